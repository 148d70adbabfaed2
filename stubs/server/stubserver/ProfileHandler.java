// Stand-in for the app's server: the profile methods (contacts and their verification, profile and e-mail updates, communication preferences).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * A user's contacts are kept in its "mobiles" [{id, code, mobile, primary, verified, enabled}] and
 * "emails" [{id, email, ...}], made on first use from the user's mobile and e-mail (the primary
 * ones, which sign-in uses and which stay in step with the lists), and its "lang" ("e" or "a").
 */
public class ProfileHandler extends Handler {
    private final AccountHandler account = new AccountHandler();

    @Override
    protected void register(StubServer s) {
        account.store = store;
        s.on("account/verifybiddercontacts", this::verifyNewContact);
        s.on("account/verifybiddercontacts/verify", this::verifyContact);
        s.on("account/deletebiddercontacts/{kind}", this::deleteContact);
        s.on("account/setcontactprimary/{kind}", this::setPrimary);
        s.on("account/updateprofile", this::updateProfile);
        s.on("account/changeemail", this::changeEmail);
        s.on("account/communications", this::communications);
        s.on("account/communications/update", this::updateCommunication);
        s.on("common/mobilecodes", this::mobileCodes);
        s.on("account/documents", this::documents);
    }

    /**
     * The older documents summary: the user's uploaded documents (kept by ProfileDataHandler:
     * documentId, documentType, documentName or the tablet form's documentNumber and documentIssuer, images), with the deposits and counts of the account.
     */
    Object documents(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> docs = new ArrayList<>();
        for (Object o : Store.listOf(user, "documents")) {
            Map<?, ?> d = (Map<?, ?>) o;
            List<?> images = d.get("images") instanceof List ? (List<?>) d.get("images") : List.of();
            docs.add(Json.obj("documentId", num(d.get("documentId")), "documentType", num(d.get("documentType")),
                    "documentNumber", d.containsKey("documentNumber") ? d.get("documentNumber") : d.get("documentName"), "documentIssuer", d.get("documentIssuer"),
                    "titleEn", d.get("documentName"), "titleAr", d.get("documentName"),
                    "documentLink", images.isEmpty() ? null : ((Map<?, ?>) images.get(0)).get("link")));
        }
        Map<String, Object> out = AccountHandler.account(store, user);
        out.put("Documents", docs);
        return out;
    }

    /** {"MobileCodes":[{code, country, countryAr}]}: the dialling codes of the data file's countries. */
    Object mobileCodes(Req r) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> c : store.list("countries")) {
            codes.add(Json.obj("code", c.get("stdCode"), "country", c.get("en"), "countryAr", c.get("ar")));
        }
        return ok("MobileCodes", codes);
    }

    /** The user's mobiles or emails, made from the user's own mobile / e-mail when missing. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> contactList(Store store, Map<String, Object> user, String kind) {
        if (!user.containsKey(kind)) {
            List<Map<String, Object>> list = new ArrayList<>();
            boolean mobiles = kind.equals("mobiles");
            Object value = user.get(mobiles ? "mobile" : "email");
            if (value != null) list.add(mobiles ? mobile(store, 1, str(value)) : Json.obj("id", 1L, "email", value));
            for (Map<String, Object> c : list) c.putAll(Json.obj("primary", 1L, "verified", 1L, "enabled", 1L));
            user.put(kind, list);
        }
        return (List<Map<String, Object>>) user.get(kind);
    }

    private static Map<String, Object> mobile(Store store, long id, String full) {
        String[] parts = AccountHandler.splitMobile(store, full);
        return Json.obj("id", id, "code", parts[0], "mobile", parts[1]);
    }

    private static String full(Map<String, Object> mobile) {
        return "+" + (str(mobile.get("code")) + str(mobile.get("mobile"))).replaceAll("\\D", "");
    }

    /** Whether any account already has this mobile (digits compared) or e-mail among its contacts. */
    private boolean taken(String kind, String value) {
        for (Map<String, Object> u : store.list("users")) {
            for (Map<String, Object> c : contactList(store, u, kind)) {
                String v = kind.equals("mobiles") ? full(c).replaceAll("\\D", "") : str(c.get("email"));
                if (kind.equals("mobiles") ? v.equals(value.replaceAll("\\D", "")) : v.equalsIgnoreCase(value)) return true;
            }
        }
        return false;
    }

    /** A contact-verification code for a contact, new (value) or the user's own (contactId). */
    private Object sendCode(Map<String, Object> user, String kind, Object value, Object contactId) {
        Map<String, Object> otp = account.issueOtp(user, "contact");
        otp.put("kind", kind);
        otp.put("value", value);
        otp.put("contactId", contactId);
        return ok("OTPId", str(otp.get("id")));
    }

    /** otpType 1/4 with code + mobile, or 2 with email: sends a code to a contact to be added; a used one gives 451 / 479. */
    Object verifyNewContact(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if ("2".equals(r.p("otpType"))) {
            if (r.p("email", "").indexOf('@') < 1) return error("450", "Please enter a valid e-mail address.", "يرجى إدخال بريد إلكتروني صحيح.");
            if (taken("emails", r.p("email"))) return error("479", "This e-mail address is already in use.", "البريد الإلكتروني مستخدم مسبقاً.");
            return sendCode(user, "emails", r.p("email"), null);
        }
        String mobile = "+" + (r.p("code", "") + r.p("mobile", "")).replaceAll("\\D", "");
        if (r.p("mobile", "").replaceAll("\\D", "").length() < 7) return error("450", "Please enter a valid mobile number.", "يرجى إدخال رقم هاتف صحيح.");
        if (taken("mobiles", mobile)) return error("451", "This mobile number is already in use.", "رقم الهاتف مستخدم مسبقاً.");
        return sendCode(user, "mobiles", mobile, null);
    }

    /** id + otpType: sends a code to one of the user's own unverified contacts. */
    Object verifyContact(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String kind = "2".equals(r.p("otpType")) ? "emails" : "mobiles";
        Map<String, Object> c = contact(user, kind, r.p("id", "0"));
        if (c == null) return error("452", "Contact not found.", "جهة الاتصال غير موجودة.");
        return sendCode(user, kind, null, c.get("id"));
    }

    /** Called when a contact code was entered: marks the contact verified, or adds the new one verified. */
    static void verified(Store store, Map<String, Object> user, Map<String, Object> otp) {
        String kind = str(otp.get("kind"));
        List<Map<String, Object>> list = contactList(store, user, kind);
        if (otp.get("contactId") != null) {
            for (Map<String, Object> c : list) if (num(c.get("id")) == num(otp.get("contactId"))) c.put("verified", 1L);
            return;
        }
        long id = 1;
        for (Map<String, Object> c : list) id = Math.max(id, num(c.get("id")) + 1);
        Map<String, Object> c = kind.equals("mobiles") ? mobile(store, id, str(otp.get("value"))) : Json.obj("id", id, "email", otp.get("value"));
        c.putAll(Json.obj("primary", 0L, "verified", 1L, "enabled", 1L));
        list.add(c);
    }

    private Map<String, Object> contact(Map<String, Object> user, String kind, String id) {
        for (Map<String, Object> c : contactList(store, user, kind)) if (num(c.get("id")) == num(id)) return c;
        return null;
    }

    /** id: removes one of the user's contacts; the primary one cannot be removed (453). */
    Object deleteContact(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String kind = r.var("kind").equalsIgnoreCase("email") ? "emails" : "mobiles";
        Map<String, Object> c = contact(user, kind, r.p("id", "0"));
        if (c == null) return error("452", "Contact not found.", "جهة الاتصال غير موجودة.");
        if (num(c.get("primary")) == 1) return error("453", "The primary contact cannot be removed.", "لا يمكن حذف جهة الاتصال الأساسية.");
        contactList(store, user, kind).remove(c);
        return ok();
    }

    /** id: makes a verified contact the primary one, which sign-in and the profile then use. */
    Object setPrimary(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String kind = r.var("kind").equalsIgnoreCase("email") ? "emails" : "mobiles";
        Map<String, Object> c = contact(user, kind, r.p("id", "0"));
        if (c == null) return error("452", "Contact not found.", "جهة الاتصال غير موجودة.");
        if (num(c.get("verified")) != 1) return error("454", "Please verify this contact first.", "يرجى التحقق من جهة الاتصال أولاً.");
        for (Map<String, Object> o : contactList(store, user, kind)) o.put("primary", o == c ? 1L : 0L);
        user.put(kind.equals("emails") ? "email" : "mobile", kind.equals("emails") ? c.get("email") : full(c));
        return ok();
    }

    /**
     * name, nationality, address, city, country, pobox, and the contacts as comma lists: code +
     * mobile (the first is the primary mobile) and email (extra addresses; the primary e-mail stays).
     * Contacts not listed are removed, new ones added.
     */
    @SuppressWarnings("unchecked")
    Object updateProfile(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> profile = (Map<String, Object>) user.computeIfAbsent("profile", k -> Json.obj());
        for (String k : new String[]{"name", "nationality", "address", "city", "country", "pobox"}) {
            if (r.p(k, null) != null) profile.put(k, r.p(k));
        }
        if (r.p("mobile", null) != null) {
            String[] codes = r.p("code", "").split(","), numbers = r.p("mobile").split(",");
            List<String> wanted = new ArrayList<>();
            for (int k = 0; k < numbers.length; k++) {
                if (!numbers[k].trim().isEmpty()) wanted.add("+" + ((k < codes.length ? codes[k] : "") + numbers[k]).replaceAll("\\D", ""));
            }
            List<Map<String, Object>> mobiles = contactList(store, user, "mobiles");
            mobiles.removeIf(c -> !wanted.contains(full(c)));
            long id = 1;
            for (Map<String, Object> c : mobiles) id = Math.max(id, num(c.get("id")) + 1);
            for (String m : wanted) {
                if (mobiles.stream().noneMatch(c -> full(c).equals(m))) {
                    Map<String, Object> c = mobile(store, id++, m);
                    c.putAll(Json.obj("primary", 0L, "verified", 1L, "enabled", 1L));
                    mobiles.add(c);
                }
            }
            if (!wanted.isEmpty()) {
                for (Map<String, Object> c : mobiles) c.put("primary", full(c).equals(wanted.get(0)) ? 1L : 0L);
                user.put("mobile", wanted.get(0));
            }
        }
        if (r.p("email", null) != null) {
            List<String> wanted = new ArrayList<>();
            for (String e : r.p("email").split(",")) if (!e.trim().isEmpty()) wanted.add(e.trim().toLowerCase());
            List<Map<String, Object>> emails = contactList(store, user, "emails");
            emails.removeIf(c -> num(c.get("primary")) != 1 && !wanted.contains(str(c.get("email")).toLowerCase()));
            long id = 1;
            for (Map<String, Object> c : emails) id = Math.max(id, num(c.get("id")) + 1);
            for (String e : wanted) {
                if (emails.stream().noneMatch(c -> str(c.get("email")).equalsIgnoreCase(e))) {
                    emails.add(Json.obj("id", id++, "email", e, "primary", 0L, "verified", 1L, "enabled", 1L));
                }
            }
        }
        return ok();
    }

    /** oldemail + email: replaces the primary e-mail; the old one must match and the new one be free. */
    Object changeEmail(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if (!r.p("oldemail", "").equalsIgnoreCase(str(user.get("email")))) {
            return error("455", "Your current e-mail address is incorrect.", "بريدك الإلكتروني الحالي غير صحيح.");
        }
        if (r.p("email", "").indexOf('@') < 1) return error("450", "Please enter a valid e-mail address.", "يرجى إدخال بريد إلكتروني صحيح.");
        if (taken("emails", r.p("email"))) return error("479", "This e-mail address is already in use.", "البريد الإلكتروني مستخدم مسبقاً.");
        for (Map<String, Object> c : contactList(store, user, "emails")) {
            if (num(c.get("primary")) == 1) c.put("email", r.p("email"));
        }
        user.put("email", r.p("email"));
        return ok();
    }

    /** The user's contacts with their enabled flags and the preferred language. */
    Object communications(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        return ok("Contacts", AccountHandler.contacts(store, user), "lang", user.getOrDefault("lang", "e"));
    }

    /** email, or mobile + code, with enabled (1/0): switches messages to that contact on or off; lang (e/a) sets the language. */
    Object updateCommunication(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if (r.p("lang", null) != null) {
            user.put("lang", r.p("lang"));
            return ok();
        }
        boolean isEmail = r.p("email", null) != null;
        String wanted = isEmail ? r.p("email") : "+" + (r.p("code", "") + r.p("mobile", "")).replaceAll("\\D", "");
        for (Map<String, Object> c : contactList(store, user, isEmail ? "emails" : "mobiles")) {
            if (isEmail ? str(c.get("email")).equalsIgnoreCase(wanted) : full(c).equals(wanted)) {
                c.put("enabled", num(r.p("enabled", "0")));
                return ok();
            }
        }
        return error("452", "Contact not found.", "جهة الاتصال غير موجودة.");
    }
}
