// Stand-in for the app's server: support and content methods (tickets, inbox, wish list, viewing appointments, signatures, donations, enquiries, FAQ, contact and content pages).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Seeded from stubs/data/support.json. Kept on each user's record (where my-account counts them; the
 * seeds' top-level lists are moved there by userId): "tickets" {id, subjectEn/Ar, statusId, created,
 * updated, messages [{id, text, at, fromUser, attachments}]}, their files in the store's
 * "ticketFiles"; "messages" (the inbox: {id, status 0 new / 1 read / 2 deleted, subject, body,
 * senderTitleEn/Ar, sentDate, replies}); "wishlist" {id, auctionType, number}. In the store:
 * "appointments" {id, userId, propertyId, lot, dateId, timeId, isDelegate, name, code, mobile,
 * cancelled, note} booked against "appointmentSlots" (per property: days from today and times,
 * each time taking settings.slotCapacity visits); "signatureReports" {lot, userId, signX, signY}
 * whose signed copies land in "signedReports"; "enquiries" and "partnershipRequests" as sent;
 * "donations" (header, items) and the gifts paid on its payment page, "donationsPaid"; "ticketCategories", "faqSections", "branches", "pages" as content.
 */
public class SupportHandler extends Handler {
    private static final String[][] STATUS = {{"0", "Waiting", "بانتظار الرد", "clrTicketWaiting"}, {"1", "Resolved", "تم الحل", "clrTicketResolved"},
            {"2", "Closed", "مغلقة", "clrTicketClosed"}, {"4", "Archived", "مؤرشفة", "clrTicketArchived"}, {"8", "Pending", "معلقة", "clrTicketPending"}};

    @Override
    protected void register(StubServer s) {
        for (String[] seed : new String[][]{{"tickets", "tickets"}, {"messages", "messages"}, {"wishes", "wishlist"}}) {
            for (Map<String, Object> m : store.list(seed[0])) listOf(store.find("users", "id", m.get("userId")), seed[1]).add(m);
            store.data.remove(seed[0]);
        }
        s.on("common/getticketcategories", r -> ok("Categories", store.list("ticketCategories")));
        s.on("account/mytickets", this::myTickets);
        s.on("account/newtickets", this::newTicket);
        s.on("account/ticketdetail", this::ticketDetail);
        s.on("account/replyticket", this::replyTicket);
        s.on("account/updateticket", this::updateTicket);
        s.on("ticketfiles/{id}", this::ticketFile);
        s.on("account/inbox", this::inbox);
        s.on("account/updatemessage", this::updateMessage);
        s.on("account/replymessage", this::replyMessage);
        s.on("account/wishlist", this::wishList);
        s.on("account/wishlist/add", this::addWish);
        s.on("account/wishlist/remove", this::removeWish);
        s.on("dxbpropertyonline/getavaildatesbyprop", this::availableDates);
        s.on("dxbpropertyonline/getavailtimessbydate", this::availableTimes);
        s.on("dxbpropertyonline/addpropertyappointmentrequest", this::bookAppointment);
        s.on("dxbpropertyonline/getmyappointments", this::myAppointments);
        s.on("dxbpropertyonline/cancelmyappointment", this::cancelAppointment);
        s.on("account/getreportforsignature", this::reportForSignature);
        s.on("account/uploadsignedreport", this::uploadSignedReport);
        s.on("reports/{lot}", r -> new StubServer.Reply(200, pdf(List.of("Report of lot " + r.var("lot"))), "application/pdf"));
        s.on("{ep}/donations", this::donations);
        s.on("pay/donation", this::donationPage);
        s.on("pay/donation/pay", this::donationPay);
        s.on("common/inquiry", this::enquiry);
        s.on("{ep}/inquiry", this::enquiry);
        s.on("common/RequestPartnershipWithUs", this::partnershipRequest);
        s.on("common/faqs", r -> ok("FaqSections", sections()));
        s.on("common/faqs/{section}", this::faqs);
        s.on("common/findus", this::findUs);
        s.on("common/contactus2", this::findUs);
        s.on("common/contactus", this::contactUs);
        s.on("common/termsandconditions", r -> ok("TermsAndConditions", page("termsandconditions")));
        s.on("common/aboutus", r -> ok("AboutUs", page("aboutus"), "image", store.map("pages").get("aboutUsImage")));
        s.on("common/socialresponsibility", r -> ok("socialresponsibility", page("socialresponsibility")));
        s.on("common/getpartnershipwithus", r -> ok("EAPartnership", page("partnership")));
    }

    // ---- support tickets ---------------------------------------------------------------------

    Object myTickets(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : mine("tickets", user)) out.add(0, ticket(t, false, arabic(r)));
        return ok("Tickets", out);
    }

    /** categoryid, subcategoryid, message and the attached "files" (multipart). */
    Object newTicket(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> category = store.find("ticketCategories", "CategoryId", r.p("categoryid", "0"));
        Map<String, Object> sub = null;
        if (category != null) {
            for (Object o : listOf(category, "SubCategories")) {
                if (num(((Map<?, ?>) o).get("SubCategoryId")) == num(r.p("subcategoryid", "0"))) sub = cast(o);
            }
        }
        if (sub == null) return error("460", "Please select a category and a sub-category.", "يرجى اختيار الفئة والفئة الفرعية.");
        if (r.p("message", null) == null) return error("461", "Please enter your message.", "يرجى إدخال رسالتك.");
        long id = nextId("tickets");
        Map<String, Object> t = Json.obj("id", id, "statusId", 0L, "created", store.now(),
                "subjectEn", category.get("CategoryEn") + " - " + sub.get("SubCategoryEn"),
                "subjectAr", category.get("CategoryAr") + " - " + sub.get("SubCategoryAr"));
        listOf(user, "tickets").add(t);
        addTicketMessage(t, r, true);
        return ok("TicketId", str(id));
    }

    Object ticketDetail(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> t = ticketOf(user, r.p("id"));
        return t == null ? noTicket() : ok("Ticket", ticket(t, true, arabic(r)));
    }

    /** id, message and files: the user's reply; it reopens a resolved or archived ticket. */
    Object replyTicket(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> t = ticketOf(user, r.p("id"));
        if (t == null) return noTicket();
        if (num(t.get("statusId")) == 2) return error("463", "This ticket is closed.", "هذه التذكرة مغلقة.");
        if (r.p("message", null) == null) return error("461", "Please enter your message.", "يرجى إدخال رسالتك.");
        t.put("statusId", 0L);
        return ok("MessageId", str(addTicketMessage(t, r, true)));
    }

    /** id and status: the user closes a ticket (status 2). */
    Object updateTicket(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> t = ticketOf(user, r.p("id"));
        if (t == null) return noTicket();
        if (num(r.p("status", "-1")) != 2) return error("464", "This change is not allowed.", "هذا التغيير غير مسموح.");
        t.put("statusId", 2L);
        t.put("updated", store.now());
        return ok();
    }

    Object ticketFile(Req r) {
        Map<String, Object> f = store.find("ticketFiles", "id", r.var("id"));
        if (f == null) return new StubServer.Reply(404, error("404", "Not found", "غير موجود"));
        return new StubServer.Reply(200, f.get("bytes"), str(f.get("mime")));
    }

    /** Adds a message (text and uploaded files) to the ticket; returns its id. */
    public long addTicketMessage(Map<String, Object> t, Req r, boolean fromUser) {
        List<Object> attachments = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            long fid = store.nextId("ticketFiles");
            String name = r.p(f.getKey() + ".filename", "file");
            String mime = name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/" + (name.toLowerCase().endsWith(".png") ? "png" : "jpeg");
            store.list("ticketFiles").add(Json.obj("id", fid, "bytes", f.getValue(), "mime", mime));
            attachments.add(Json.obj("FileName", name, "FileSize", str((long) f.getValue().length), "MimeType", mime,
                    "url", store.base + "/v2/ticketfiles/" + fid));
        }
        long id = 0;
        for (Map<String, Object> tk : all("tickets")) id += listOf(tk, "messages").size();
        listOf(t, "messages").add(Json.obj("id", id + 1, "text", r.p("message"), "at", store.now(), "fromUser", fromUser, "attachments", attachments));
        t.put("updated", store.now());
        return id + 1;
    }

    /** The status name in the app's language (its "lang" header, "ar" or "en"). */
    private Map<String, Object> ticket(Map<String, Object> t, boolean withMessages, boolean ar) {
        String[] status = STATUS[0];
        for (String[] s : STATUS) if (num(s[0]) == num(t.get("statusId"))) status = s;
        Map<String, Object> out = Json.obj("Id", t.get("id"), "CreatedDate", day(num(t.get("created"))), "LastUpdated", day(num(t.get("updated"))),
                "LastUpdatedTime", num(t.get("updated")), "Status", status[ar ? 2 : 1], "StatusId", num(status[0]), "StatusColor", status[3],
                "CanReOpenTicket", num(t.getOrDefault("canReopen", 1L)), "SubjectEn", t.get("subjectEn"), "SubjectAr", t.get("subjectAr"));
        if (withMessages) {
            Map<String, Object> byDay = new LinkedHashMap<>();
            for (Object o : listOf(t, "messages")) {
                Map<String, Object> m = cast(o);
                boolean fromUser = Boolean.TRUE.equals(m.get("fromUser"));
                Map<String, Object> group = cast(byDay.computeIfAbsent(day(num(m.get("at"))), d -> Json.obj("Date", d, "Messages", new ArrayList<>())));
                listOf(group, "Messages").add(Json.obj("Id", m.get("id"), "Message", m.get("text"), "CreatedDate", day(num(m.get("at"))),
                        "CreatedTime", time(num(m.get("at"))), "IsSender", fromUser ? 1L : 0L, "Sender", fromUser ? "You" : "Support",
                        "Attachments", m.get("attachments")));
            }
            out.put("Data", new ArrayList<>(byDay.values()));
        }
        return out;
    }

    private Map<String, Object> ticketOf(Map<String, Object> user, String id) {
        for (Map<String, Object> t : mine("tickets", user)) if (id != null && String.valueOf(t.get("id")).equals(id.trim())) return t;
        return null;
    }

    private static Map<String, Object> noTicket() {
        return error("462", "Ticket not found.", "التذكرة غير موجودة.");
    }

    // ---- inbox -------------------------------------------------------------------------------

    Object inbox(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = new ArrayList<>();
        long fresh = 0;
        for (Map<String, Object> m : mine("messages", user)) {
            if (num(m.get("status")) == 2) continue;
            if (num(m.get("status")) == 0) fresh++;
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.remove("userId");
            copy.remove("replies");
            // the subject and text in the call's language
            if (arabic(r) && m.get("subjectAr") != null) {
                copy.put("subject", m.get("subjectAr"));
                copy.put("body", m.get("bodyAr"));
            }
            copy.remove("subjectAr");
            copy.remove("bodyAr");
            out.add(copy);
        }
        return ok("totalMSG", (long) out.size(), "newMSG", fresh, "readMSG", out.size() - fresh, "page", 1L, "totalPage", 1L,
                "itemPerPage", (long) out.size(), "messages", out);
    }

    /** id and status: 1 marks the message read, 2 deletes it. */
    Object updateMessage(Req r) {
        Map<String, Object> m = message(r);
        if (m == null) return user(r) == null ? sessionExpired() : error("470", "Message not found.", "الرسالة غير موجودة.");
        long status = num(r.p("status", "0"));
        if (status != 1 && status != 2) return error("471", "This change is not allowed.", "هذا التغيير غير مسموح.");
        m.put("status", status);
        return ok();
    }

    Object replyMessage(Req r) {
        Map<String, Object> m = message(r);
        if (m == null) return user(r) == null ? sessionExpired() : error("470", "Message not found.", "الرسالة غير موجودة.");
        if (r.p("message", null) == null) return error("461", "Please enter your message.", "يرجى إدخال رسالتك.");
        listOf(m, "replies").add(Json.obj("text", r.p("message"), "at", store.now()));
        return ok();
    }

    private Map<String, Object> message(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return null;
        for (Map<String, Object> m : mine("messages", user)) if (num(m.get("id")) == num(r.p("id", "-1")) && num(m.get("status")) != 2) return m;
        return null;
    }

    // ---- wish list ---------------------------------------------------------------------------

    /** Requests per type (1 AD, 7 UAQ, 12 Fujairah, 15 RAK, 21 Sharjah, 25 Ajman plates; 11 mobiles, 63 Skywards). */
    private static final Object[][] WISH_TYPES = {{1L, "ADPlates", "adPlatesMaxRequest"}, {7L, "UQPlates", "uqPlatesMaxRequest"},
            {12L, "FujPlates", "fujPlatesMaxRequest"}, {15L, "RAKPlates", "rakPlatesMaxRequest"}, {21L, "ShjPlates", "shjPlatesMaxRequest"},
            {25L, "AjmPlates", "ajmPlatesMaxRequest"}, {11L, "Mobiles", "mobileMaxRequest"}, {63L, "EmirateSkywards", "skywardMaxRequest"}};

    Object wishList(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> out = ok("sharingMsgEn", "My wish list", "sharingMsgAr", "قائمة أمنياتي");
        for (Object[] type : WISH_TYPES) {
            List<Object> items = new ArrayList<>();
            boolean mobile = (long) type[0] == 11 || (long) type[0] == 63;
            for (Map<String, Object> w : mine("wishlist", user)) {
                if (num(w.get("auctionType")) != (long) type[0]) continue;
                items.add(mobile ? Json.obj("mobileId", w.get("id"), "mobileNumber", w.get("number"))
                        : Json.obj("plateId", w.get("id"), "plateNumber", num(w.get("number")), "plateCode", ""));
            }
            out.put((String) type[1], items);
            out.put((String) type[2], Math.max(0, wishMax() - items.size()));
        }
        return out;
    }

    /** auctiontype and number: a new request while the type has requests left. */
    Object addWish(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long type = num(r.p("auctiontype", "0"));
        String number = r.p("number", null);
        boolean known = false;
        for (Object[] t : WISH_TYPES) known |= (long) t[0] == type;
        if (!known || number == null || !number.matches("\\d{1,10}")) {
            return error("480", "Please enter a valid number.", "يرجى إدخال رقم صحيح.");
        }
        long count = 0;
        for (Map<String, Object> w : mine("wishlist", user)) {
            if (num(w.get("auctionType")) != type) continue;
            if (number.equals(w.get("number"))) return error("481", "This number is already in your wish list.", "هذا الرقم موجود في قائمة أمنياتك.");
            count++;
        }
        if (count >= wishMax()) return error("482", "You have reached the maximum number of requests.", "لقد وصلت إلى الحد الأقصى للطلبات.");
        listOf(user, "wishlist").add(Json.obj("id", nextId("wishlist"), "auctionType", type, "number", number));
        return ok();
    }

    Object removeWish(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> w = null;
        for (Map<String, Object> m : mine("wishlist", user)) if (num(m.get("id")) == num(r.p("id", "-1"))) w = m;
        if (w == null) return error("483", "Request not found.", "الطلب غير موجود.");
        listOf(user, "wishlist").remove(w);
        return ok();
    }

    private long wishMax() {
        return num(store.map("settings").getOrDefault("wishMax", 3L));
    }

    // ---- property viewing appointments ------------------------------------------------------

    /** propertyid: the days (from today, before the auction ends) with a free slot; ids are propertyId*100+day. */
    Object availableDates(Req r) {
        if (user(r) == null) return sessionExpired();
        return ok("AvailableDates", openDays(store.find("appointmentSlots", "propertyId", r.p("propertyid", "-1"))));
    }

    private List<Object> openDays(Map<String, Object> slots) {
        List<Object> out = new ArrayList<>();
        if (slots != null) {
            Map<String, Object> lot = store.lot(num(slots.get("lot")));
            for (Object d : listOf(slots, "days")) {
                long dateId = num(slots.get("propertyId")) * 100 + num(d);
                long at = dayStart(num(d));
                boolean open = lot == null || at < num(lot.get("endEpoch"));
                boolean free = false;
                for (Map<String, Object> time : times(slots, dateId)) free |= num(time.get("IsSlotAvailable")) == 1;
                if (open && free) out.add(Json.obj("Id", dateId, "AvailableDate", format("dd/MM/yyyy", at)));
            }
        }
        return out;
    }

    Object availableTimes(Req r) {
        if (user(r) == null) return sessionExpired();
        long dateId = num(r.p("dateid", "0"));
        Map<String, Object> slots = store.find("appointmentSlots", "propertyId", dateId / 100);
        return ok("AvailableTimes", slots == null ? new ArrayList<>() : times(slots, dateId));
    }

    /**
     * dateid, timeid, lot, isdelegate (name, code, mobile) and id when rescheduling. Status 3 booked,
     * -1 the user already has a visit of this property, 1 no such slot, 2 the slot is full.
     */
    Object bookAppointment(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long dateId = num(r.p("dateid", "0"));
        long timeId = num(r.p("timeid", "0"));
        Map<String, Object> slots = store.find("appointmentSlots", "propertyId", dateId / 100);
        Map<String, Object> time = null;
        if (slots != null) for (Map<String, Object> t : times(slots, dateId)) if (num(t.get("Id")) == timeId) time = t;
        if (time == null) return ok("Status", 1L);
        if (num(time.get("IsSlotAvailable")) == 0) return ok("Status", 2L);
        Map<String, Object> existing = null;
        for (Map<String, Object> a : mine("appointments", user)) {
            if (num(a.get("propertyId")) == num(slots.get("propertyId")) && !Boolean.TRUE.equals(a.get("cancelled"))) existing = a;
        }
        String reschedule = r.p("id", null);
        if (existing != null && (reschedule == null || num(reschedule) != num(existing.get("id")))) return ok("Status", -1L);
        if (existing == null) {
            existing = Json.obj("id", store.nextId("appointments"), "userId", user.get("id"), "propertyId", slots.get("propertyId"), "lot", slots.get("lot"));
            store.list("appointments").add(existing);
        }
        boolean delegate = "1".equals(r.p("isdelegate"));
        existing.put("dateId", dateId);
        existing.put("timeId", timeId);
        existing.put("isDelegate", delegate ? 1L : 0L);
        existing.put("name", delegate ? r.p("name") : null);
        existing.put("code", delegate ? r.p("code") : null);
        existing.put("mobile", delegate ? r.p("mobile") : null);
        return ok("Status", 3L);
    }

    Object myAppointments(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : mine("appointments", user)) {
            if (!Boolean.TRUE.equals(a.get("cancelled"))) out.add(appointment(a));
        }
        return ok("Result", out);
    }

    /** One booked visit as the app's Appointments model reads it. */
    private Map<String, Object> appointment(Map<String, Object> a) {
        Map<String, Object> slots = store.find("appointmentSlots", "propertyId", a.get("propertyId"));
        Map<String, Object> lot = store.lot(num(a.get("lot")));
        long at = dayStart(num(a.get("dateId")) % 100);
        String timeText = "";
        for (Map<String, Object> t : times(slots, num(a.get("dateId")))) if (num(t.get("Id")) == num(a.get("timeId"))) timeText = str(t.get("AvailableTime"));
        return Json.obj("AppointmentId", a.get("id"), "PropertyId", a.get("propertyId"), "Lot", a.get("lot"),
                "TitleEn", lot == null ? "" : lot.get("titleEn"), "TitleAr", lot == null ? "" : lot.get("titleAr"), "image", lot == null ? null : lot.get("image"),
                "IsDelegate", a.get("isDelegate"), "Name", a.get("name"), "Code", a.get("code"), "Mobile", a.get("mobile"),
                "EndDate", lot == null ? 0L : store.remaining(lot), "IsRescheduleAvailable", lot != null && store.remaining(lot) > 0 ? 1L : 0L,
                "DateDetails", Json.obj("DateId", str(a.get("dateId")), "Date", format("MMM dd, yyyy", at), "Month", format("MMM", at), "Day", format("dd", at)),
                "TimeDetails", Json.obj("TimeId", str(a.get("timeId")), "Time", timeText));
    }

    /**
     * A property lot's viewings for its details (AuctionsHandler): its propertyId and the details'
     * "PropertyAppointmentInfo" (booking open while a day before the end has a free slot; the
     * caller's visits and the one of this property), or null when the lot has no viewing slots.
     */
    static Map<String, Object> viewings(Store store, Map<String, Object> lot, Map<String, Object> user) {
        SupportHandler h = new SupportHandler();
        h.store = store;
        Map<String, Object> slots = store.find("appointmentSlots", "lot", lot.get("id"));
        if (slots == null) return null;
        Map<String, Object> visit = null;
        long count = 0;
        for (Map<String, Object> a : user == null ? new ArrayList<Map<String, Object>>() : h.mine("appointments", user)) {
            if (Boolean.TRUE.equals(a.get("cancelled"))) continue;
            count++;
            if (num(a.get("propertyId")) == num(slots.get("propertyId"))) visit = a;
        }
        return Json.obj("propertyId", slots.get("propertyId"), "isBookingAvailable", h.openDays(slots).isEmpty() ? 0L : 1L, "isBidderMaxReached", 0L,
                "bidderTotalRequestCount", count, "isBidderHasRequest", visit == null ? 0L : 1L, "AppointmentInfo", visit == null ? null : h.appointment(visit));
    }

    /** id and note (the reason). */
    Object cancelAppointment(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> a = store.find("appointments", "id", r.p("id", "-1"));
        if (a == null || num(a.get("userId")) != num(user.get("id")) || Boolean.TRUE.equals(a.get("cancelled"))) {
            return error("490", "Appointment not found.", "الموعد غير موجود.");
        }
        a.put("cancelled", true);
        a.put("note", r.p("note"));
        return ok();
    }

    /** The times of one day: ids dateId*10+index, free while fewer than settings.slotCapacity visits are booked. */
    private List<Map<String, Object>> times(Map<String, Object> slots, long dateId) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (slots == null) return out;
        long capacity = num(store.map("settings").getOrDefault("slotCapacity", 2L));
        List<Object> times = listOf(slots, "times");
        for (int i = 0; i < times.size(); i++) {
            long id = dateId * 10 + i;
            long booked = 0;
            for (Map<String, Object> a : store.list("appointments")) {
                if (num(a.get("timeId")) == id && !Boolean.TRUE.equals(a.get("cancelled"))) booked++;
            }
            out.add(Json.obj("Id", id, "AvailableTime", times.get(i), "IsSlotAvailable", booked < capacity ? 1L : 0L));
        }
        return out;
    }

    private long dayStart(long daysFromToday) {
        long now = store.now();
        return now - now % 86400 + daysFromToday * 86400;
    }

    // ---- document signature -----------------------------------------------------------------

    /** lot: the report to sign, served as a PDF at /v2/reports/{lot}. */
    Object reportForSignature(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> report = report(user, r.p("lot", "-1"));
        if (report == null) return error("500", "There is no document to sign for this lot.", "لا يوجد مستند للتوقيع لهذه القطعة.");
        if (Boolean.TRUE.equals(report.get("signed"))) return error("501", "This document is already signed.", "تم توقيع هذا المستند بالفعل.");
        return ok("PDFDocumentURL", store.base + "/v2/reports/" + report.get("lot") + ".pdf", "SignX", report.get("signX"), "SignY", report.get("signY"),
                "TermsandCondition", Json.obj("titleEn", "Terms and conditions", "titleAr", "الشروط والأحكام", "link", store.base + "/v2/common/termsandconditions"));
    }

    /** lot and the signed PDF ("file"). */
    Object uploadSignedReport(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> report = report(user, r.p("lot", "-1"));
        byte[] file = r.files.get("file");
        if (report == null) return error("500", "There is no document to sign for this lot.", "لا يوجد مستند للتوقيع لهذه القطعة.");
        if (file == null || !new String(file, 0, Math.min(5, file.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            return error("502", "Please attach the signed document.", "يرجى إرفاق المستند الموقع.");
        }
        report.put("signed", true);
        store.list("signedReports").add(Json.obj("lot", report.get("lot"), "userId", user.get("id"), "size", (long) file.length, "at", store.now()));
        return ok();
    }

    private Map<String, Object> report(Map<String, Object> user, String lot) {
        for (Map<String, Object> rep : mine("signatureReports", user)) if (num(rep.get("lot")) == num(lot.replace(".pdf", ""))) return rep;
        return null;
    }

    /** A one-page PDF showing the lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 56 760 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") Tj T*");
        String stream = text.append(" ET").toString();
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- donations, enquiries, partnership ---------------------------------------------------

    /** The charity's header and preset amounts; the payment page is the payment site's (declines unless paid). */
    Object donations(Req r) {
        Map<String, Object> d = store.map("donations");
        if (store.auctionTypeByEndpoint(r.var("ep")) == null) return error("404", "Unknown auction", "مزاد غير معروف");
        String pay = store.base + "/v2/pay/donation?ep=" + r.var("ep") + "&type=" + r.p("DonationTypeId", "1");
        return ok("Donation Header", d.get("header"), "Donation Items", d.get("items"), "PaymentURLEn", pay, "PaymentURLAr", pay);
    }

    /**
     * The donation's payment page (its PaymentURL with the app's amount, callback, l and authtoken
     * or bidderId): the charity, the amount and a card form posting to pay/donation/pay.
     */
    Object donationPage(Req r) {
        String amount = r.p("amount", "");
        if (!amount.matches("\\d+") || Long.parseLong(amount) == 0) return CheckoutHandler.html("Donation", "<p>Please choose an amount.</p>");
        Map<String, Object> header = cast(store.map("donations").get("header"));
        StringBuilder fields = new StringBuilder();
        for (String k : new String[]{"ep", "type", "amount", "callback", "authtoken", "bidderId", "l"}) {
            fields.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(r.p(k, "")).append("\">");
        }
        return CheckoutHandler.html("Payment", "<h1>" + header.get("a".equals(r.p("l")) ? "HeaderTitleAr" : "HeaderTitleEn") + "</h1><p id=\"amount\">AED " + amount + "</p>"
                + "<form method=\"post\" action=\"" + store.base + "/v2/pay/donation/pay\">" + fields + "<input name=\"card\"><button>Pay</button></form>");
    }

    /**
     * The card form of the donation page. The card gateway is not rebuilt: a gift is declined unless
     * settings "webPaymentOutcome" is "paid" (a test's own call sets it); a paid one is kept in
     * "donationsPaid". Answers the page that sends the web view to the app's callback
     * ({base}/{callback}?ref=..&amount=.. or {base}/{callback}Failure?message=..).
     */
    Object donationPay(Req r) {
        String amount = r.p("amount", "");
        if ("paid".equals(store.map("settings").get("webPaymentOutcome")) && amount.matches("\\d+") && Long.parseLong(amount) > 0) {
            Map<String, Object> user = user(r);
            long ref = store.nextId("donationsPaid");
            store.list("donationsPaid").add(Json.obj("id", ref, "ep", r.p("ep"), "type", r.p("type"), "amount", Long.parseLong(amount),
                    "userId", user == null ? null : user.get("id"), "bidderId", r.p("bidderId")));
            return CheckoutHandler.toCallback(store, r, "DN" + ref, Long.parseLong(amount));
        }
        return CheckoutHandler.toCallback(store, r, null, 0);
    }

    /** name, mobile, email, message (and subject, itemid): stored for the sales team. */
    Object enquiry(Req r) {
        if (r.p("name", null) == null || r.p("message", null) == null) {
            return error("510", "Please fill in your name and message.", "يرجى إدخال الاسم والرسالة.");
        }
        if (r.p("email", null) != null && !r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("511", "Please enter a valid e-mail address.", "يرجى إدخال بريد إلكتروني صحيح.");
        }
        Map<String, Object> e = Json.obj("id", store.nextId("enquiries"), "endpoint", r.var("ep") == null ? "common" : r.var("ep"));
        for (String k : new String[]{"name", "mobile", "email", "message", "subject", "itemid"}) e.put(k, r.p(k));
        store.list("enquiries").add(e);
        return ok("Message", "Thank you, we will contact you soon.");
    }

    Object partnershipRequest(Req r) {
        if (r.p("fullName", null) == null || r.p("mobile", null) == null || r.p("email", null) == null) {
            return error("520", "Please fill in all the required fields.", "يرجى تعبئة جميع الحقول المطلوبة.");
        }
        Map<String, Object> p = Json.obj("id", store.nextId("partnershipRequests"));
        for (String k : new String[]{"fullName", "code", "mobile", "email", "companyName", "message"}) p.put(k, r.p(k));
        store.list("partnershipRequests").add(p);
        return ok();
    }

    // ---- content: FAQ, branches, contact, pages ----------------------------------------------

    private List<Object> sections() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : store.list("faqSections")) out.add(Json.obj("Id", s.get("Id"), "TitleEn", s.get("TitleEn"), "TitleAr", s.get("TitleAr")));
        return out;
    }

    Object faqs(Req r) {
        Map<String, Object> s = store.find("faqSections", "Id", r.var("section"));
        return ok("Faqs", s == null ? new ArrayList<>() : s.get("Faqs"));
    }

    /**
     * Branches by city; ischeckdeploc=1 keeps the cheque drop-off points, ispropertydeploc=1 the
     * property ones (the pickup points, kind "pickup", are the checkout handler's pickuplocations).
     */
    Object findUs(Req r) {
        String only = "1".equals(r.p("ischeckdeploc")) ? "cheque" : "1".equals(r.p("ispropertydeploc")) ? "property" : null;
        Map<String, Object> b = store.map("branches");
        List<Object> cities = new ArrayList<>();
        for (Object o : listOf(b, "Cities")) {
            Map<String, Object> city = cast(o);
            List<Object> branches = new ArrayList<>();
            for (Object br : listOf(city, "Branches")) if (only == null || listOf(cast(br), "kinds").contains(only)) branches.add(br);
            if (!branches.isEmpty()) cities.add(Json.obj("NameEn", city.get("NameEn"), "NameAr", city.get("NameAr"), "Branches", branches));
        }
        return ok("telephone", b.get("telephone"), "fax", b.get("fax"), "email", b.get("email"), "Cities", cities, "ContactUs", b.get("ContactUs"));
    }

    /** The head offices (older contact screen). */
    Object contactUs(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object o : listOf(store.map("branches"), "ContactUs")) {
            Map<String, Object> c = cast(o);
            out.add(Json.obj("addressEn", c.get("addressEn"), "addressAr", c.get("addressAr"), "telephone", c.get("telephone"), "fax", c.get("fax"),
                    "email", c.get("email"), "latitude", c.get("latitude"), "longitude", c.get("longitude"),
                    "workingHoursEn", String.join("\n", Store.listOf(c, "workingHoursEn").toArray(new String[0])),
                    "workingHoursAr", String.join("\n", Store.listOf(c, "workingHoursAr").toArray(new String[0]))));
        }
        return ok("ContactUs", out);
    }

    private Object page(String name) {
        return store.map("pages").get(name);
    }

    /** A company page ({base}/web/{name}, e.g. our-services: the "pages" entry ourservices) as plain HTML, in Arabic when ar. */
    static StubServer.Reply webPage(Store store, String name, boolean ar) {
        Object page = store.map("pages").get(name.replace("-", ""));
        if (!(page instanceof Map)) return new StubServer.Reply(404, error("404", "Not found", "غير موجود"));
        String body = str(cast(page).get(ar ? "ar" : "en"));
        return CheckoutHandler.html(name, ar ? "<div dir=\"rtl\">" + body + "</div>" : body);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The entries of a list kept on the users' records, of all users. */
    private List<Map<String, Object>> all(String list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : store.list("users")) for (Object o : listOf(u, list)) out.add(cast(o));
        return out;
    }

    private long nextId(String list) {
        long max = 0;
        for (Map<String, Object> m : all(list)) max = Math.max(max, num(m.get("id")));
        return max + 1;
    }

    /** The user's entries: of the list on the user's record (tickets, messages, wishlist), else of the store's list by userId. */
    private List<Map<String, Object>> mine(String list, Map<String, Object> user) {
        if (list.equals("tickets") || list.equals("messages") || list.equals("wishlist")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : listOf(user, list)) out.add(cast(o));
            return out;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.list(list)) if (num(m.get("userId")) == num(user.get("id"))) out.add(m);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static String day(long epoch) {
        return format("dd MMM yyyy", epoch);
    }

    private static String time(long epoch) {
        return format("hh:mm a", epoch);
    }

    private static String format(String pattern, long epoch) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epoch * 1000));
    }
}
