// Stand-in for the app's server: delivery addresses, traffic-file owners, traffic file / licence / plate info and identity documents.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Per user (its record in "users"): "addresses" [the app's DeliveryAddress fields, "addressID"],
 * "owners" [{OID, Name, NameAr, TrafficFileNumber, isself, eId, licenseNumber, documentLink}],
 * "traffic" {nameOnCertificate, unifiedNumber, emiratesId, licenseNumber, issueState, licenseLink,
 * plateNumber, plateState, plateCode}, "documents" [{documentId, documentType, expiryDate,
 * documentName, images [{sub, link}]}], "nationality", "uaeResident" and "bidderTypeId".
 * stubs/data/profile.json holds the plate states, the document types (which bidder type needs
 * which) and "profileSeed" (per e-mail, copied into that user at start). Uploaded pictures are
 * kept in "profileFiles" and served at /v2/profilefiles/{id}.
 */
public class ProfileDataHandler extends Handler {

    @Override
    @SuppressWarnings("unchecked")
    protected void register(StubServer s) {
        for (Map.Entry<String, Object> seed : store.map("profileSeed").entrySet()) {
            Map<String, Object> user = store.find("users", "email", seed.getKey());
            if (user != null) ((Map<String, Object>) seed.getValue()).forEach(user::putIfAbsent);
        }
        s.on("account/GetDeliveryAddresses", this::addresses);
        s.on("account/AddDeliveryAddress", r -> saveAddress(r, false));
        s.on("account/UpdateDeliveryAddress", r -> saveAddress(r, true));
        s.on("account/MarkPrimaryDeliveryAddress", this::markPrimary);
        s.on("account/DeleteDeliveryAddress", this::deleteAddress);
        s.on("account/GetMyOwners", this::owners);
        s.on("account/AddOwner", this::addOwner);
        s.on("account/updateowner", this::updateOwner);
        s.on("account/DeleteOwner", this::deleteOwner);
        s.on("account/trafficinfo", this::trafficInfo);
        s.on("account/trafficinfo/update", this::updateTrafficInfo);
        s.on("common/states", r -> ok("States", store.list("plateStates")));
        s.on("account/documents/list", this::documents);
        s.on("account/documents/add", r -> saveDocument(r, false));
        s.on("account/documents/update", r -> saveDocument(r, true));
        s.on("account/documents/remove", this::removeDocument);
        s.on("account/updateBidderType", this::updateBidderType);
        s.on("profilefiles/{id}", this::file);
    }

    private static Map<String, Object> byId(List<Object> list, String field, String id) {
        for (Object o : list) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            if (id != null && num(m.get(field)) == num(id)) return m;
        }
        return null;
    }

    private static long nextId(List<Object> list, String field) {
        long max = 0;
        for (Object o : list) max = Math.max(max, num(((Map<?, ?>) o).get(field)));
        return max + 1;
    }

    /** Keeps an uploaded picture and gives its address. */
    private String keep(byte[] bytes) {
        long id = store.nextId("profileFiles");
        store.list("profileFiles").add(Json.obj("id", id, "bytes", bytes));
        return store.base + "/v2/profilefiles/" + id;
    }

    Object file(Req r) {
        Map<String, Object> f = store.find("profileFiles", "id", num(r.var("id")));
        return f == null ? new StubServer.Reply(404, error("404", "Not found", "غير موجود"))
                : new StubServer.Reply(200, f.get("bytes"), "image/jpeg");
    }

    // ---- delivery addresses -------------------------------------------------------------------

    private static final String[][] LABELS = {{"Home", "المنزل"}, {"Office", "المكتب"}};
    private static final String[][] BUILDINGS = {{"Apartment", "شقة"}, {"Villa", "فيلا"}, {"Other", "أخرى"}};

    /** The address as the app reads it, with its label and building texts and a two-line "display". */
    static Map<String, Object> addressOut(Map<String, Object> a) {
        Map<String, Object> out = new java.util.LinkedHashMap<>(a);
        int label = (int) num(a.get("addressLabelId"));
        if (label == 1 || label == 2) {
            out.put("addressLabelTextEn", LABELS[label - 1][0]);
            out.put("addressLabelTextAr", LABELS[label - 1][1]);
        } else {
            out.put("addressLabelTextEn", a.get("otherAddressLabel"));
            out.put("addressLabelTextAr", a.get("otherAddressLabel"));
        }
        int type = (int) num(a.get("addressTypeId"));
        if (type >= 1 && type <= 3) {
            out.put("addressTypeTextEn", BUILDINGS[type - 1][0]);
            out.put("addressTypeTextAr", BUILDINGS[type - 1][1]);
        }
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        if (type == 2) add(first, "Villa ", a.get("villa"));
        else {
            add(first, "Apartment ", a.get("appartment"));
            add(first, "Floor ", a.get("floor"));
            add(first, "", a.get("building"));
        }
        add(first, "", a.get("street"));
        add(second, "", a.get("area"));
        add(second, "", a.get("city"));
        add(second, "", a.get("country"));
        out.put("display", String.join(", ", first) + "\\n" + String.join(", ", second));
        return out;
    }

    private static void add(List<String> parts, String prefix, Object value) {
        if (value != null && !value.toString().trim().isEmpty()) parts.add(prefix + value.toString().trim());
    }

    /** The user's addresses as the app reads them (also for account/myaccount's "Addresses"). */
    static List<Object> addressList(Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Object a : listOf(user, "addresses")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) a;
            out.add(addressOut(m));
        }
        return out;
    }

    Object addresses(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        return ok("Addresses", addressList(user));
    }

    /** Makes one address primary (or, with null, the first one if none is). */
    private static void setPrimary(List<Object> list, Map<String, Object> primary) {
        if (primary == null) {
            for (Object o : list) if (num(((Map<?, ?>) o).get("isPrimaryContact")) == 1) return;
            if (list.isEmpty()) return;
            @SuppressWarnings("unchecked") Map<String, Object> first = (Map<String, Object>) list.get(0);
            primary = first;
        }
        for (Object o : list) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            m.put("isPrimaryContact", m == primary ? 1L : 0L);
        }
    }

    /**
     * addressTitle, code, mobile, city, street (required), addressLabelId (3 with otherAddressLabel),
     * addressTypeId, building / villaNo, appartment, floor, buildingNo, makani, nearestLandmark,
     * gx, gy, isPrimary; addressID when updating. The first address is the primary one.
     */
    Object saveAddress(Req r, boolean update) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> list = listOf(user, "addresses");
        Map<String, Object> a = update ? byId(list, "addressID", r.p("addressID")) : Json.obj("addressID", nextId(list, "addressID"));
        if (a == null) return error("470", "This address was not found.", "العنوان غير موجود.");
        String title = r.p("addressTitle", r.p("sTitle", ""));
        if (title.isEmpty()) return error("471", "Please enter the full name.", "يرجى إدخال الاسم الكامل.");
        if (r.p("mobile", "").replaceAll("\\D", "").length() < 7) {
            return error("472", "Please enter a valid mobile number.", "يرجى إدخال رقم هاتف صحيح.");
        }
        if (r.p("city", "").isEmpty() || r.p("street", "").isEmpty()) {
            return error("473", "Please enter the city and the street.", "يرجى إدخال المدينة والشارع.");
        }
        if (num(r.p("addressLabelId", "1")) == 3 && r.p("otherAddressLabel", "").isEmpty()) {
            return error("474", "Please enter a name for this address.", "يرجى إدخال اسم لهذا العنوان.");
        }
        a.put("title", title);
        String code = r.p("code", "971").replaceAll("\\D", "");
        a.put("code", "+" + code);
        a.put("mobile", r.p("mobile").replaceAll("\\D", ""));
        a.put("phone", "+" + code + a.get("mobile"));
        a.put("email", user.get("email"));
        a.put("country", r.p("country", str(a.getOrDefault("country", "United Arab Emirates"))));
        for (String[] k : new String[][]{{"city", "city"}, {"street", "street"}, {"area", "area"}, {"building", "building"},
                {"villaNo", "villa"}, {"appartment", "appartment"}, {"floor", "floor"}, {"buildingNo", "buildingNo"},
                {"makani", "makani"}, {"nearestLandmark", "nearestLandmark"}, {"note", "note"}, {"gx", "GX"}, {"gy", "GY"},
                {"otherAddressLabel", "otherAddressLabel"}}) {
            if (r.p(k[0]) != null) a.put(k[1], r.p(k[0]).trim());
        }
        a.put("addressLabelId", num(r.p("addressLabelId", str(a.getOrDefault("addressLabelId", 1L)))));
        a.put("addressTypeId", num(r.p("addressTypeId", str(a.getOrDefault("addressTypeId", 1L)))));
        if (!update) list.add(a);
        setPrimary(list, "1".equals(r.p("isPrimary")) ? a : null);
        return ok("addressId", str(a.get("addressID")));
    }

    Object markPrimary(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> a = byId(listOf(user, "addresses"), "addressID", r.p("addressId"));
        if (a == null) return error("470", "This address was not found.", "العنوان غير موجود.");
        setPrimary(listOf(user, "addresses"), a);
        return ok();
    }

    /** addressid: removes the address; if it was primary the first one left becomes primary. */
    Object deleteAddress(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> a = byId(listOf(user, "addresses"), "addressID", r.p("addressid"));
        if (a == null) return error("470", "This address was not found.", "العنوان غير موجود.");
        listOf(user, "addresses").remove(a);
        if (num(a.get("addressID")) == num(user.get("orderAddress"))) user.remove("orderAddress");
        setPrimary(listOf(user, "addresses"), null);
        return ok();
    }

    // ---- traffic-file owners -------------------------------------------------------------------

    /** The user's owners as the app's TrafficOwner reads them (also for account/myaccount's "TrafficList"). */
    static List<Object> ownerList(Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Object o : listOf(user, "owners")) {
            Map<?, ?> m = (Map<?, ?>) o;
            boolean pending = pending(m);
            out.add(Json.obj("id", num(m.get("OID")), "name", m.get("Name"), "nameAr", m.get("NameAr"),
                    "trafficno", m.get("TrafficFileNumber"), "isself", num(m.get("isself")), "documentLink", m.get("documentLink"),
                    "selected", num(m.get("OID")) == num(user.get("orderOwner")) ? 1L : 0L, "IsOwnerDetailPending", pending ? 1L : 0L));
        }
        return out;
    }

    /** An owner whose Emirates ID or licence number is still missing: the order asks for them before paying. */
    static boolean pending(Map<?, ?> owner) {
        return str(owner.get("eId")) == null || str(owner.get("licenseNumber")) == null;
    }

    Object owners(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = ownerList(user);
        return ok("owners", out, "totalNumberOfItems", (long) out.size());
    }

    private static boolean validEmiratesId(String eid) {
        return eid != null && eid.matches("784-?\\d{4}-?\\d{7}-?\\d");
    }

    /**
     * Multipart: trafficno, name, namear, isself, eId, licenseNumber and the picture of the traffic
     * file ("documentfile"). Answers the new owner's id as plain text, as the app's upload reads it.
     */
    Object addOwner(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String trafficNo = r.p("trafficno", "");
        if (r.p("name", "").trim().indexOf(' ') < 0) {
            return error("480", "Please enter the owner's first and last name.", "يرجى إدخال الاسم الأول والأخير للمالك.");
        }
        if (!trafficNo.matches("\\d{7,11}")) return error("481", "Please enter a valid traffic file number.", "يرجى إدخال رقم ملف مروري صحيح.");
        if (!validEmiratesId(r.p("eId"))) return error("482", "Please enter a valid Emirates ID number.", "يرجى إدخال رقم هوية صحيح.");
        if (r.files.isEmpty()) return error("483", "Please attach a photo of the traffic file.", "يرجى إرفاق صورة الملف المروري.");
        List<Object> list = listOf(user, "owners");
        for (Object o : list) {
            if (trafficNo.equals(((Map<?, ?>) o).get("TrafficFileNumber"))) {
                return error("484", "This traffic file is already in your list.", "هذا الملف المروري موجود في قائمتك.");
            }
        }
        long id = nextId(list, "OID");
        list.add(Json.obj("OID", id, "Name", r.p("name").trim(), "NameAr", r.p("namear", ""), "TrafficFileNumber", trafficNo,
                "isself", num(r.p("isself", "0")), "eId", r.p("eId"), "licenseNumber", r.p("licenseNumber", null),
                "documentLink", keep(r.files.values().iterator().next())));
        return new StubServer.Reply(200, String.valueOf(id).getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
    }

    /** oId, eId, licenseNumber: completes an owner's details. */
    Object updateOwner(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> o = byId(listOf(user, "owners"), "OID", r.p("oId"));
        if (o == null) return error("485", "This traffic profile was not found.", "الملف المروري غير موجود.");
        if (!validEmiratesId(r.p("eId"))) return error("482", "Please enter a valid Emirates ID number.", "يرجى إدخال رقم هوية صحيح.");
        if (r.p("licenseNumber", "").isEmpty()) return error("486", "Please enter the driving licence number.", "يرجى إدخال رقم رخصة القيادة.");
        o.put("eId", r.p("eId"));
        o.put("licenseNumber", r.p("licenseNumber"));
        return ok();
    }

    /** oid: removes an owner; one chosen for the user's order cannot go (299). */
    Object deleteOwner(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> o = byId(listOf(user, "owners"), "OID", r.p("oid"));
        if (o == null) return error("485", "This traffic profile was not found.", "الملف المروري غير موجود.");
        if (num(o.get("OID")) == num(user.get("orderOwner"))) {
            return error("299", "This traffic profile is used by one of your purchases.", "هذا الملف المروري مستخدم في إحدى مشترياتك.");
        }
        listOf(user, "owners").remove(o);
        return ok();
    }

    // ---- traffic file, licence and plate (older screens) -------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> traffic(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("traffic", k -> Json.obj());
    }

    Object trafficInfo(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> t = traffic(user);
        return ok("Traffic", Json.obj("nameOnCertificate", t.getOrDefault("nameOnCertificate", ""), "isNameOnCertificateEditable", 1L,
                "EmiratesID", Json.obj("emiratesId", t.getOrDefault("emiratesId", "")),
                "TrafficFile", Json.obj("unifiedNumber", t.getOrDefault("unifiedNumber", ""), "unifiedLink", ""),
                "DriverLicense", Json.obj("licenseNumber", t.getOrDefault("licenseNumber", ""), "issueState", t.getOrDefault("issueState", ""),
                        "licenseLink", t.getOrDefault("licenseLink", "")),
                "VehiclePlate", Json.obj("plateNumber", t.getOrDefault("plateNumber", ""), "plateState", t.getOrDefault("plateState", ""),
                        "plateCode", t.getOrDefault("plateCode", ""), "plateLink", t.getOrDefault("plateLink", ""))));
    }

    /**
     * Any of nameoncertificate, unifiednumber (7 to 11 digits), emiratesNumber (15 digits),
     * licensenumber + issuestate (with the licence picture "licensefile"), platenumber + platestate +
     * platecode; empty values leave the stored ones.
     */
    Object updateTrafficInfo(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String unified = r.p("unifiednumber", null), eid = r.p("emiratesNumber", null), name = r.p("nameoncertificate", null);
        if (unified != null && !unified.matches("\\d{7,11}")) return error("490", "Please enter a valid traffic file number.", "يرجى إدخال رقم ملف مروري صحيح.");
        if (eid != null && !eid.matches("784\\d{12}")) return error("482", "Please enter a valid Emirates ID number.", "يرجى إدخال رقم هوية صحيح.");
        if (name != null && name.trim().indexOf(' ') < 0) return error("491", "Please enter your first and last name.", "يرجى إدخال الاسم الأول والأخير.");
        Map<String, Object> t = traffic(user);
        String[][] fields = {{"nameoncertificate", "nameOnCertificate"}, {"unifiednumber", "unifiedNumber"}, {"emiratesNumber", "emiratesId"},
                {"licensenumber", "licenseNumber"}, {"issuestate", "issueState"}, {"platenumber", "plateNumber"},
                {"platestate", "plateState"}, {"platecode", "plateCode"}};
        for (String[] f : fields) if (r.p(f[0], null) != null) t.put(f[1], r.p(f[0]).trim());
        if (r.files.containsKey("licensefile")) t.put("licenseLink", keep(r.files.get("licensefile")));
        if (r.files.containsKey("platefile")) t.put("plateLink", keep(r.files.get("platefile")));
        return ok();
    }

    // ---- identity documents and nationality ----------------------------------------------------------

    /** The document type of profile.json ("documentTypes": {type, key, images [[sub, key]], requiredFor [bidder types]}). */
    private Map<String, Object> docType(long type) {
        return store.find("documentTypes", "type", type);
    }

    private static boolean required(Map<String, Object> type, Map<String, Object> user) {
        return listOf(type, "requiredFor").stream().anyMatch(b -> num(b) == num(user.get("bidderTypeId")));
    }

    /** A document as MyDocument reads it: the user's own (doc) or the empty one to add (doc null). */
    private Map<String, Object> documentOut(Map<String, Object> type, Map<String, Object> doc, boolean mandatory) {
        List<Object> images = new ArrayList<>();
        List<Object> subs = listOf(type, "images");
        for (int i = 0; i < subs.size(); i++) {
            List<?> sub = (List<?>) subs.get(i);
            // the tablet form keeps one picture whatever the type's pages
            Map<?, ?> mine = doc == null || i >= listOf(doc, "images").size() ? null : (Map<?, ?>) listOf(doc, "images").get(i);
            images.add(Json.obj("HashID", mine == null ? null : "img" + mine.get("link").hashCode(), "documentLink", mine == null ? null : mine.get("link"),
                    "SubDocumentTypeId", num(sub.get(0)), "SubDocumentTypePhraseKey", sub.get(1), "DocumentTypeId", num(type.get("type"))));
        }
        String status = doc == null ? "Missing" : "UnderReview";
        return Json.obj("documentId", doc == null ? 0L : num(doc.get("documentId")), "documentType", num(type.get("type")),
                "documentScanType", 0L, "IsMandatory", mandatory ? 1L : 0L, "IsExpiryDateMandatory", 1L,
                "documentNumber", doc == null ? "" : doc.getOrDefault("documentNumber", ""), "documentIssuer", doc == null ? "" : doc.getOrDefault("documentIssuer", ""),
                "ExpiryDateEn", doc == null ? "" : doc.getOrDefault("expiryDate", ""),
                "documentName", doc == null ? "" : doc.get("documentName"), "DocumentStatusID", doc == null ? 0L : 1L,
                "DocumentTypePhraseKey", type.get("key"), "DocumentStatusPhraseKey", "lblDocStatus" + status,
                "DocumentColorPhraseKey", "clrDocStatus" + status, "documentLink", doc == null ? null : ((Map<?, ?>) listOf(doc, "images").get(0)).get("link"),
                "DocumentImages", images);
    }

    /**
     * Bidder (nationality, residence, bidder type, verification status), Documents (the ones the
     * bidder type needs, uploaded or not, then the others the user added) and OtherDocuments (the
     * types that can be added).
     */
    Object documents(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> docs = new ArrayList<>(), others = new ArrayList<>();
        boolean missing = false;
        for (Map<String, Object> type : store.list("documentTypes")) {
            boolean need = required(type, user);
            Map<String, Object> mine = byId(listOf(user, "documents"), "documentType", str(type.get("type")));
            if (need) {
                missing |= mine == null;
                docs.add(documentOut(type, mine, true));
            } else {
                others.add(documentOut(type, null, false));
            }
        }
        for (Object o : listOf(user, "documents")) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            Map<String, Object> type = docType(num(d.get("documentType")));
            if (type != null && !required(type, user)) docs.add(documentOut(type, d, false));
        }
        long bidderType = num(user.get("bidderTypeId"));
        String status = missing ? "Missing" : "UnderReview";
        return ok("Bidder", Json.obj("Nationality", num(user.get("nationality")), "IsUAEResident", num(user.get("uaeResident")),
                        "BidderTypeId", bidderType, "BidderTypeLabel", "lblBidderType" + bidderType, "BidderTypeColor", "clrBidderType",
                        "VerificationStatus", missing ? 0L : 1L, "VerificationStatusLabel", "lblVerification" + status,
                        "VerificationStatusColor", "clrDocStatus" + status),
                "Documents", docs, "OtherDocuments", others);
    }

    /**
     * Multipart: documenttype, expiryDate (M/d/yyyy, not past), documentname, subdocumentTypeIds and
     * one picture per page of the type (in that order); documentId when updating. Answers documentId.
     * The tablet form (UploadNewDocumentFragment) sends documentnumber, documentissuer, documenttype
     * and one picture (documentfile; an update may re-send the stored one): answers documentId and
     * the picture's url.
     */
    Object saveDocument(Req r, boolean update) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> list = listOf(user, "documents");
        Map<String, Object> doc = update ? byId(list, "documentId", r.p("documentId")) : null;
        if (update && doc == null) return error("500", "This document was not found.", "المستند غير موجود.");
        Map<String, Object> type = docType(update ? num(doc.get("documentType")) : num(r.p("documenttype", "0")));
        if (type == null) return error("501", "Please choose the type of document.", "يرجى اختيار نوع المستند.");
        if (!update && byId(list, "documentType", str(type.get("type"))) != null) {
            return error("502", "You have already added this document.", "لقد أضفت هذا المستند مسبقاً.");
        }
        if (r.p("documentnumber", null) != null) {
            if (r.p("documentnumber").isBlank() || r.p("documentissuer", "").isBlank()) {
                return error("508", "Please enter the document number and issuing authority.", "يرجى إدخال رقم المستند وجهة الإصدار.");
            }
            if (r.files.isEmpty() && doc == null) return error("505", "Please add the pictures of the document.", "يرجى إضافة صور المستند.");
            if (doc == null) {
                doc = Json.obj("documentId", nextId(list, "documentId"), "documentType", num(type.get("type")));
                list.add(doc);
            }
            doc.put("documentNumber", r.p("documentnumber"));
            doc.put("documentIssuer", r.p("documentissuer"));
            if (!r.files.isEmpty()) doc.put("images", new ArrayList<>(List.of(Json.obj("link", keep(r.files.values().iterator().next())))));
            List<?> images = doc.get("images") instanceof List ? (List<?>) doc.get("images") : List.of();
            return ok("documentId", num(doc.get("documentId")), "url", images.isEmpty() ? null : ((Map<?, ?>) images.get(0)).get("link"));
        }
        long expiry;
        try {
            SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
            f.setLenient(false);
            expiry = f.parse(r.p("expiryDate", "")).getTime() / 1000;
        } catch (ParseException e) {
            return error("503", "Please select the expiry date.", "يرجى اختيار تاريخ الانتهاء.");
        }
        if (expiry + 86400 <= store.now()) return error("504", "This document has expired.", "انتهت صلاحية هذا المستند.");
        if (r.files.isEmpty()) return error("505", "Please add the pictures of the document.", "يرجى إضافة صور المستند.");
        List<Object> images = new ArrayList<>();
        List<byte[]> files = new ArrayList<>(r.files.values());
        for (int i = 0; i < listOf(type, "images").size(); i++) {
            images.add(Json.obj("link", keep(files.get(Math.min(i, files.size() - 1)))));
        }
        if (doc == null) {
            doc = Json.obj("documentId", nextId(list, "documentId"), "documentType", num(type.get("type")));
            list.add(doc);
        }
        doc.put("expiryDate", r.p("expiryDate"));
        doc.put("documentName", r.p("documentname", ""));
        doc.put("images", images);
        return ok("documentId", str(doc.get("documentId")));
    }

    /** documentid: removes one the user added; the ones the bidder type needs stay (506). */
    Object removeDocument(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> doc = byId(listOf(user, "documents"), "documentId", r.p("documentid"));
        if (doc == null) return error("500", "This document was not found.", "المستند غير موجود.");
        Map<String, Object> type = docType(num(doc.get("documentType")));
        if (type != null && required(type, user)) return error("506", "This document is required.", "هذا المستند مطلوب.");
        listOf(user, "documents").remove(doc);
        return ok();
    }

    /** nationalityId + isUaeResident: a UAE national or resident is bidder type 1, anyone else 2. */
    Object updateBidderType(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> country = store.find("countries", "id", num(r.p("nationalityId", "0")));
        if (country == null) return error("507", "Please select your nationality.", "يرجى اختيار جنسيتك.");
        boolean resident = "1".equals(r.p("isUaeResident")) || "AE".equalsIgnoreCase(str(country.get("countryCode")));
        user.put("nationality", num(country.get("id")));
        user.put("uaeResident", "1".equals(r.p("isUaeResident")) ? 1L : 0L);
        user.put("bidderTypeId", resident ? 1L : 2L);
        return ok();
    }
}
