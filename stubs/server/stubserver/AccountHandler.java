// Stand-in for the app's server: the account methods (sign in and out, UAE Pass, registration with captcha, OTPs, passwords, my account).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Users live in the store's "users" list (e-mail, mobile "+971501234567", password, activated,
 * profile, uaePassUuid, extra contacts). Issued one-time codes are kept in "otps" {id, userId, code,
 * purpose, tries}, captchas in "captchas" {id, text}, password-reset tokens in "resetTokens"
 * {token, userId, code, verified}, so tests can read what a real server would have sent by SMS or
 * e-mail. Profile and contact methods are in {@link ProfileHandler}.
 */
public class AccountHandler extends Handler {
    private static final Random RANDOM = new Random();

    @Override
    protected void register(StubServer s) {
        s.on("account/login", this::login);
        s.on("account/logout", this::logout);
        s.on("account/myaccount", this::myAccount);
        s.on("account/deleteaccount", this::deleteAccount);
        s.on("account/checkbidderexists", this::checkBidderExists);
        s.on("account/registerwithuaepass", this::registerWithUAEPass);
        s.on("account/LinkProfileToUAEPass", this::linkProfileToUAEPass);
        s.on("accounts/GetCaptcha", this::captcha);
        s.on("account/validate", this::validate);
        s.on("account/register", this::register);
        s.on("account/getmyotp", this::getMyOtp);
        s.on("account/resendotp", this::resendOtp);
        s.on("account/validatemyotp", this::validateOtp);
        s.on("accounts/editbiddercontact", this::editBidderContact);
        s.on("account/activate", this::activate);
        s.on("account/sendactivation", this::sendActivation);
        s.on("account/forgotpasswordnew", this::forgotPassword);
        s.on("account/resetbidderpassword", this::resetBidderPassword);
        s.on("account/getcaptcha", this::keyCaptcha);
        s.on("account/forgotpasswordsearch", this::forgotPasswordSearch);
        s.on("account/selectforgotpasswordmethod", this::selectForgotPasswordMethod);
        s.on("account/verifyresetpasswordtoken", this::verifyResetToken);
        s.on("account/setnewpassword", this::setNewPassword);
        s.on("account/changepassword", this::changePassword);
    }

    // ---- sign in and out -------------------------------------------------------------------------

    /**
     * username (e-mail or mobile with country code) + password. A wrong pair gives Error 440, a
     * blocked user 441; a user not yet activated gets VerificationRequired with a new OTP and no
     * session, unless the user may activate later (AllowSkipActivation 1, with a session); else a new session token and the user's account. UAE Pass linking sends the UAE Pass
     * profile along (uuid ...): it is linked to the account.
     */
    Object login(Req r) {
        if (r.p("username", null) == null || r.p("password", null) == null) {
            return error("440", "Please enter your user name and password.", "يرجى إدخال اسم المستخدم وكلمة المرور.");
        }
        Map<String, Object> user = store.checkPassword(r.p("username"), r.p("password"));
        if (user == null) {
            return error("440", "Incorrect user name or password.", "اسم المستخدم أو كلمة المرور غير صحيحة.");
        }
        if (Boolean.TRUE.equals(user.get("blocked"))) {
            return error("441", "Your account is blocked, please contact us.", "حسابك محظور، يرجى التواصل معنا.");
        }
        if (r.p("uuid", null) != null) user.put("uaePassUuid", r.p("uuid"));
        if (num(user.getOrDefault("activated", 1L)) == 0) {
            // a user allowed to activate later (allowSkipActivation 1) is signed in all the same
            boolean skip = num(user.getOrDefault("allowSkipActivation", 0L)) == 1;
            Map<String, Object> out = skip ? signedIn(user) : ok();
            out.putAll(Json.obj("VerificationRequired", "1", "AllowSkipActivation", skip ? "1" : "0", "IsUAEPassLinkingRequired", linkRequired(user),
                    "OTPId", str(issueOtp(user, "activate").get("id")), "mobile", user.get("mobile")));
            return out;
        }
        return signedIn(user);
    }

    /** A new session for the user and the account answer of sign-in (authToken, lastLogin, Profile, ...). */
    Map<String, Object> signedIn(Map<String, Object> user) {
        String token = store.openSession(user);
        Map<String, Object> out = account(store, user);
        out.put("authToken", token);
        out.put("lastLogin", user.getOrDefault("lastLogin", "Just now"));
        out.put("lastLoginAr", user.getOrDefault("lastLoginAr", "الآن"));
        out.put("mobile", user.get("mobile"));
        out.put("VerificationRequired", "0");
        out.put("AllowSkipActivation", "0");
        out.put("IsUAEPassLinkingRequired", linkRequired(user));
        user.put("lastLogin", "Today");
        user.put("lastLoginAr", "اليوم");
        return out;
    }

    /** "1" for a user whom the data marks as having to link UAE Pass (uaePassLinkRequired 1) until a UAE Pass profile is linked, else "0". */
    static String linkRequired(Map<String, Object> user) {
        return num(user.getOrDefault("uaePassLinkRequired", 0L)) == 1 && user.get("uaePassUuid") == null ? "1" : "0";
    }

    /** Ends the session of the given token. */
    Object logout(Req r) {
        if (user(r) == null) return sessionExpired();
        store.closeSession(r.token());
        return ok();
    }

    /** Records the user's request to delete the account; the account is closed by staff later. */
    Object deleteAccount(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        user.put("deletionRequested", true);
        return ok("Result", Json.obj("MessageEn", "Your request to delete your account has been received. We will contact you shortly.",
                "MessageAr", "تم استلام طلب حذف حسابك. سنتواصل معك قريباً."));
    }

    /**
     * The signed-in user's account: profile, contacts, primary address and address count, traffic-file
     * owners (the lists of ProfileDataHandler), deposits and limits, counts, watched items by type.
     */
    Object myAccount(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> out = account(store, user);
        Map<Long, Long> byType = new LinkedHashMap<>();
        for (Object id : listOf(user, "watch")) {
            Map<String, Object> lot = store.lot(num(id));
            if (lot != null) byType.merge(num(lot.get("type")), 1L, Long::sum);
        }
        List<Object> watching = new ArrayList<>();
        byType.forEach((type, count) -> watching.add(Json.obj("type", type, "count", count)));
        out.put("Watching", watching);
        out.put("IsUAEPassLinkingRequired", user.get("uaePassUuid") == null ? "1" : "0");
        out.put("Contacts", contacts(store, user));
        List<Object> addresses = ProfileDataHandler.addressList(user);
        List<Object> primary = new ArrayList<>();
        for (Object a : addresses) if (num(((Map<?, ?>) a).get("isPrimaryContact")) == 1) primary.add(a);
        out.put("Addresses", Json.obj("PrimaryAddress", primary, "TotalCount", (long) addresses.size()));
        out.put("TrafficList", ProfileDataHandler.ownerList(user));
        out.put("myWishlistCount", (long) listOf(user, "wishlist").size());
        out.put("ticketsCount", String.valueOf(listOf(user, "tickets").size()));
        out.put("hasTicketHistory", listOf(user, "tickets").isEmpty() ? 0L : 1L);
        out.put("messagesCount", (long) listOf(user, "messages").size());
        out.put("paymentUrl", store.base + "/pay");
        out.put("NetworkIntPayment", PaymentsHandler.payments(store, "Deposit", "0"));
        return out;
    }

    /** What sign-in and my-account share: Profile, DepositLimit and the counts. */
    static Map<String, Object> account(Store store, Map<String, Object> user) {
        long uid = num(user.get("id"));
        long bids = 0, won = 0;
        for (Map<String, Object> lot : store.list("lots")) {
            if (!listOf(lot, "bidders").contains(uid)) continue;
            if (store.remaining(lot) > 0) bids++;
            else if (Store.highestBidder(lot) == uid) won++;
        }
        return ok("Profile", profile(store, user),
                "DepositLimit", store.depositLimits(user),
                "activated", num(user.getOrDefault("activated", 1L)),
                "myBidsCount", bids,
                "watchingCount", (long) listOf(user, "watch").size(),
                "myWonCount", won,
                "checkoutCount", won,
                "myCartCount", 0L);
    }

    /**
     * The user's "profile" object of the data file with its e-mail, mobile and mobile country code,
     * and the bidder id; nationality and country as the app reads them, ids of the countries list
     * (the data file may name them).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> profile(Store store, Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) user.getOrDefault("profile", Json.obj()));
        String[] mobile = splitMobile(store, str(user.get("mobile")));
        p.put("email", user.get("email"));
        p.put("code", mobile[0]);
        p.put("mobile", mobile[1]);
        p.put("bidderId", String.valueOf(num(user.get("id"))));
        for (String k : new String[]{"nationality", "country"}) {
            Map<String, Object> c = store.find("countries", "en", p.get(k));
            if (c != null) p.put(k, String.valueOf(num(c.get("id"))));
        }
        return p;
    }

    /** "+971501234567" as {"+971", "501234567"}: the country code is the longest stdCode of the countries that starts it. */
    static String[] splitMobile(Store store, String mobile) {
        if (mobile == null) return new String[]{"", ""};
        String digits = mobile.replaceAll("\\D", "");
        String best = "";
        for (Map<String, Object> c : store.list("countries")) {
            String code = str(c.get("stdCode")).replaceAll("\\D", "");
            if (!code.isEmpty() && digits.startsWith(code) && code.length() > best.length()) best = code;
        }
        return new String[]{best.isEmpty() ? "" : "+" + best, digits.substring(best.length())};
    }

    /** {"mobiles":[{id, code, mobile, primary, verified, enabled}], "emails":[{id, email, ...}]}: see {@link ProfileHandler#contactList}. */
    static Map<String, Object> contacts(Store store, Map<String, Object> user) {
        return Json.obj("mobiles", ProfileHandler.contactList(store, user, "mobiles"), "emails", ProfileHandler.contactList(store, user, "emails"));
    }

    // ---- UAE Pass --------------------------------------------------------------------------------

    /** The users that the UAE Pass profile names: by linked uuid, e-mail, mobile or Emirates ID. */
    private List<Map<String, Object>> uaePassMatches(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String mobile = r.p("mobile", "-").replaceAll("\\D", "");
        for (Map<String, Object> u : store.list("users")) {
            boolean match = r.p("uuid", "-").equals(u.get("uaePassUuid"))
                    || r.p("email", "-").equalsIgnoreCase(str(u.get("email")))
                    || (!mobile.isEmpty() && mobile.equals(str(u.get("mobile")).replaceAll("\\D", "")))
                    || r.p("eidNumber", "-").equals(u.get("eidNumber"));
            if (match) out.add(u);
        }
        return out;
    }

    Object checkBidderExists(Req r) {
        int count = uaePassMatches(r).size();
        return ok("BidderExists", count > 0 ? 1L : 0L, "BiddersCount", (long) count);
    }

    /**
     * Signs in the one bidder the UAE Pass profile names, linking it; with none, creates an
     * activated account from the profile. Several matches cannot be told apart: Error 442.
     */
    Object registerWithUAEPass(Req r) {
        if (r.p("uuid", null) == null) return error("442", "UAE Pass profile is missing.", "ملف الهوية الرقمية مفقود.");
        List<Map<String, Object>> matches = uaePassMatches(r);
        if (matches.size() > 1) {
            return error("442", "More than one account matches your UAE Pass, please sign in and link it.", "يوجد أكثر من حساب، يرجى تسجيل الدخول وربط الهوية الرقمية.");
        }
        Map<String, Object> user = matches.isEmpty() ? null : matches.get(0);
        if (user == null) {
            String name = r.p("fullnameEN", (r.p("firstName", "") + " " + r.p("lastName", "")).trim());
            String mobile = r.p("mobile", "").replaceAll("\\D", "");
            user = newUser(r.p("email", null), mobile.isEmpty() ? null : "+" + mobile, UUID.randomUUID().toString(), name);
            user.put("activated", 1L);
            user.put("eidNumber", r.p("eidNumber", null));
        }
        user.put("uaePassUuid", r.p("uuid"));
        return signedIn(user);
    }

    /** Links the UAE Pass profile to the signed-in user; answers as sign-in does, with the caller's session. */
    Object linkProfileToUAEPass(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if (r.p("uuid", null) == null) return error("442", "UAE Pass profile is missing.", "ملف الهوية الرقمية مفقود.");
        user.put("uaePassUuid", r.p("uuid"));
        Map<String, Object> out = signedIn(user);
        store.closeSession(str(out.get("authToken")));
        out.put("authToken", r.token());
        return out;
    }

    // ---- registration ------------------------------------------------------------------------------

    private static final String[][] CAPTCHA_ICONS = {{"car", "lblCaptchaCar"}, {"plate", "lblCaptchaPlate"},
            {"house", "lblCaptchaHouse"}, {"phone", "lblCaptchaPhone"}, {"boat", "lblCaptchaBoat"}, {"key", "lblCaptchaKey"}};

    /**
     * Five pictures and the name of the one to pick; HashText is the captcha's text in Base64 (the
     * scheme of util.CryptoHelper), kept under Id until a registration uses it.
     */
    Object captcha(Req r) {
        List<Object> icons = new ArrayList<>();
        for (int k = 0; k < 5; k++) {
            icons.add(Json.obj("id", (long) k + 1, "phraseKey", CAPTCHA_ICONS[k][1], "iconUrl", store.base + "/img/captcha-" + CAPTCHA_ICONS[k][0] + ".png"));
        }
        String[] pick = CAPTCHA_ICONS[RANDOM.nextInt(5)];
        String text = pick[0] + "-" + (1000 + RANDOM.nextInt(9000));
        long id = store.nextId("captchas");
        store.list("captchas").add(Json.obj("id", id, "text", text));
        return ok("Captcha", icons, "PhraseKey", pick[1], "Id", id,
                "HashText", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** ?email= or ?code=&mobile=: valid 1 when no account uses it yet, else 0. */
    Object validate(Req r) {
        if (r.p("email", null) != null) return ok("valid", store.find("users", "email", r.p("email")) == null ? 1L : 0L);
        if (r.p("mobile", null) != null) return ok("valid", userByMobile(r.p("code", "") + r.p("mobile")) == null ? 1L : 0L);
        return ok("valid", 0L);
    }

    private Map<String, Object> userByMobile(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        for (Map<String, Object> u : store.list("users")) {
            if (!digits.isEmpty() && digits.equals(str(u.get("mobile")).replaceAll("\\D", ""))) return u;
        }
        return null;
    }

    /**
     * name, code, mobile, email, password, countryCodeName, captchaId and hashText (MD5 in hex of
     * the captcha's text). Checks the captcha (used once), the fields and that e-mail (Error 202)
     * and mobile (203) are free; creates the account, not activated, signs it in and sends the
     * activation OTP (Profile.OTPId).
     */
    Object register(Req r) {
        Map<String, Object> captcha = store.find("captchas", "id", r.p("captchaId", "0"));
        if (captcha == null || !md5(str(captcha.get("text"))).equalsIgnoreCase(r.p("hashText", ""))) {
            return error("204", "The verification failed, please try again.", "فشل التحقق، يرجى المحاولة مرة أخرى.");
        }
        store.list("captchas").remove(captcha);
        if (r.p("name", null) == null || r.p("email", null) == null || r.p("mobile", null) == null || r.p("password", "").length() < 6) {
            return error("205", "Please fill in all the fields.", "يرجى تعبئة جميع الحقول.");
        }
        if (store.find("users", "email", r.p("email")) != null) {
            return error("202", "This e-mail address is already registered.", "البريد الإلكتروني مسجل مسبقاً.");
        }
        String mobile = "+" + (r.p("code", "") + r.p("mobile")).replaceAll("\\D", "");
        if (userByMobile(mobile) != null) {
            return error("203", "This mobile number is already registered.", "رقم الهاتف مسجل مسبقاً.");
        }
        Map<String, Object> user = newUser(r.p("email"), mobile, r.p("password"), r.p("name"));
        Map<String, Object> country = store.find("countries", "countryCode", r.p("countryCodeName", "-"));
        if (country != null) user.put("profile", Json.obj("name", r.p("name"), "country", String.valueOf(num(country.get("id")))));
        user.put("activated", 0L);
        Map<String, Object> profile = profile(store, user);
        profile.put("OTPId", str(issueOtp(user, "activate").get("id")));
        return ok("authToken", store.openSession(user), "activated", 0L, "Profile", profile, "AllowSkipActivation", "0");
    }

    private Map<String, Object> newUser(String email, String mobile, String password, String name) {
        Map<String, Object> user = Json.obj("id", store.nextId("users"), "email", email, "mobile", mobile, "password", password,
                "activated", 1L, "profile", Json.obj("name", name), "deposits", new ArrayList<>(), "watch", new ArrayList<>(),
                "wishlist", new ArrayList<>(), "tickets", new ArrayList<>(), "messages", new ArrayList<>());
        store.list("users").add(user);
        return user;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- one-time codes ------------------------------------------------------------------------------

    /** A new 4-digit code for the user; purpose "activate", "reset" or "contact" (with the contact). */
    Map<String, Object> issueOtp(Map<String, Object> user, String purpose) {
        Map<String, Object> otp = Json.obj("id", store.nextId("otps"), "userId", user.get("id"), "purpose", purpose,
                "code", String.valueOf(1000 + RANDOM.nextInt(9000)), "tries", 0L, "sends", 1L);
        store.list("otps").add(otp);
        return otp;
    }

    /** otpType 1: a new activation code for the signed-in user. */
    Object getMyOtp(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        boolean needed = num(user.getOrDefault("activated", 1L)) == 0;
        return ok("otpId", str(issueOtp(user, "activate").get("id")), "mobile", user.get("mobile"),
                "VerificationRequired", needed ? "1" : "0", "IsUAEPassLinkingRequired", linkRequired(user));
    }

    /**
     * Sends the code of otpId again (a new code under a new id); after 3 sends Error 1479 (too
     * many attempts). The answer's Error carries code 0 on success.
     */
    Object resendOtp(Req r) {
        Map<String, Object> otp = store.find("otps", "id", r.p("otpId", "0"));
        if (otp == null) return error("1478", "The code has expired, please start again.", "انتهت صلاحية الرمز، يرجى البدء من جديد.");
        if (num(otp.get("sends")) >= 3) {
            return error("1479", "Too many attempts, please try again later.", "محاولات كثيرة، يرجى المحاولة لاحقاً.");
        }
        Map<String, Object> next = new LinkedHashMap<>(otp);
        next.put("id", store.nextId("otps"));
        next.put("code", String.valueOf(1000 + RANDOM.nextInt(9000)));
        next.put("sends", num(otp.get("sends")) + 1);
        next.put("tries", 0L);
        store.list("otps").remove(otp);
        store.list("otps").add(next);
        Map<String, Object> out = ok("OTPId", str(next.get("id")), "VerificationRequired", "1");
        out.put("Error", Json.obj("code", "0"));
        return out;
    }

    /**
     * otpId + otpCode. A wrong code (Message) counts a try, after 5 the code is void. A right one
     * does the code's purpose: activates the account, allows a password reset, or verifies the
     * contact it was sent to; and signs the user in (the caller's session when it has one).
     */
    Object validateOtp(Req r) {
        Map<String, Object> otp = store.find("otps", "id", r.p("otpId", "0"));
        if (otp == null || num(otp.get("tries")) >= 5) {
            return ok("Message", arabic(r) ? "انتهت صلاحية الرمز، يرجى طلب رمز جديد." : "The code has expired, please request a new one.");
        }
        if (!str(otp.get("code")).equals(r.p("otpCode", ""))) {
            otp.put("tries", num(otp.get("tries")) + 1);
            return ok("Message", arabic(r) ? "الرمز الذي أدخلته غير صحيح." : "The code you entered is incorrect.");
        }
        store.list("otps").remove(otp);
        Map<String, Object> user = store.find("users", "id", otp.get("userId"));
        String purpose = str(otp.get("purpose"));
        if (purpose.equals("activate")) user.put("activated", 1L);
        if (purpose.equals("reset")) user.put("resetAllowed", true);
        if (purpose.equals("contact")) ProfileHandler.verified(store, user, otp);
        Map<String, Object> out = signedIn(user);
        if (user(r) != null) {
            store.closeSession(str(out.get("authToken")));
            out.put("authToken", r.token());
        }
        out.put("OTPId", str(otp.get("id")));
        return out;
    }

    /** Changes the signed-in (not yet activated) user's mobile to code + mobile and sends a new code there. */
    Object editBidderContact(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String mobile = "+" + (r.p("code", "") + r.p("mobile", "")).replaceAll("\\D", "");
        Map<String, Object> other = userByMobile(mobile);
        if (other != null && other != user) {
            return error("203", "This mobile number is already registered.", "رقم الهاتف مسجل مسبقاً.");
        }
        user.put("mobile", mobile);
        Map<String, Object> profile = profile(store, user);
        profile.put("OTPId", str(issueOtp(user, "activate").get("id")));
        return ok("authToken", r.token(), "activated", num(user.getOrDefault("activated", 1L)), "Profile", profile);
    }

    /** Legacy activation: activationcode = the latest activation code sent to the signed-in user. */
    Object activate(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        for (Map<String, Object> otp : store.list("otps")) {
            if (otp.get("userId").equals(user.get("id")) && "activate".equals(otp.get("purpose"))
                    && str(otp.get("code")).equals(r.p("activationcode", "").trim())) {
                store.list("otps").remove(otp);
                user.put("activated", 1L);
                return ok();
            }
        }
        return error("206", "The activation code is incorrect.", "رمز التفعيل غير صحيح.");
    }

    /** Legacy: sends a new activation code to the signed-in user (to code + mobile when given). */
    Object sendActivation(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if (r.p("mobile", null) != null && r.p("code", null) != null) {
            user.put("mobile", "+" + (r.p("code") + r.p("mobile")).replaceAll("\\D", ""));
        }
        Map<String, Object> profile = profile(store, user);
        profile.put("OTPId", str(issueOtp(user, "activate").get("id")));
        return ok("authToken", r.token(), "activated", num(user.getOrDefault("activated", 1L)), "Profile", profile);
    }

    // ---- passwords -------------------------------------------------------------------------------

    /** The user named by an e-mail address or a mobile number with its country code. */
    private Map<String, Object> userByName(String email, String mobile) {
        if (email != null) return store.find("users", "email", email.trim());
        return mobile == null ? null : userByMobile(mobile);
    }

    /** mobile (with country code) or email: sends a reset code (OTPId, BidderId) to that account. */
    Object forgotPassword(Req r) {
        Map<String, Object> user = userByName(r.p("email", null), r.p("mobile", null));
        if (user == null) return error("443", "No account was found with these details.", "لم يتم العثور على حساب بهذه البيانات.");
        return ok("OTPId", num(issueOtp(user, "reset").get("id")), "BidderId", num(user.get("id")),
                "MobileNumber", user.get("mobile"), "Email", user.get("email"));
    }

    /** bidderid + password: sets the password once a reset code sent to that bidder has been entered. */
    Object resetBidderPassword(Req r) {
        Map<String, Object> user = store.find("users", "id", r.p("bidderid", "0"));
        if (user == null || !Boolean.TRUE.equals(user.remove("resetAllowed"))) {
            return error("444", "Please verify your account again.", "يرجى التحقق من حسابك مرة أخرى.");
        }
        if (r.p("password", "").length() < 6) return error("445", "The password is too short.", "كلمة المرور قصيرة جداً.");
        user.put("password", r.p("password"));
        return ok();
    }

    /** The key captcha of the newer reset flow: six pictures and the one to pick. */
    Object keyCaptcha(Req r) {
        List<Object> keys = new ArrayList<>();
        for (int k = 0; k < CAPTCHA_ICONS.length; k++) {
            keys.add(Json.obj("Id", (long) k + 1, "PhraseKey", CAPTCHA_ICONS[k][1], "ImageURL", store.base + "/img/captcha-" + CAPTCHA_ICONS[k][0] + ".png"));
        }
        return ok("Captcha", keys, "SelectCaptcha", keys.get(RANDOM.nextInt(keys.size())));
    }

    /** searchValue (e-mail or mobile): the ways to reach that account, masked, and a token for the next step. */
    Object forgotPasswordSearch(Req r) {
        String value = r.p("searchValue", "");
        Map<String, Object> user = value.contains("@") ? userByName(value, null) : userByName(null, value);
        if (user == null) return error("443", "No account was found with these details.", "لم يتم العثور على حساب بهذه البيانات.");
        String token = UUID.randomUUID().toString();
        store.list("resetTokens").add(Json.obj("token", token, "userId", user.get("id")));
        String email = str(user.get("email")), mobile = str(user.get("mobile"));
        return ok("token", token, "Method", List.of(
                Json.obj("methodType", 1L, "value", email, "displayValue", email.charAt(0) + "***" + email.substring(email.indexOf('@')), "ResetLink", "1"),
                Json.obj("methodType", 2L, "value", mobile, "displayValue", "*******" + mobile.substring(mobile.length() - 3), "ResetLink", "0")));
    }

    /**
     * token (of the search) + methodType: 1 e-mails a reset link (its token in "link"), 2 sends a
     * 4-digit code by SMS; either way a new token names the request.
     */
    Object selectForgotPasswordMethod(Req r) {
        Map<String, Object> t = store.find("resetTokens", "token", r.p("token", "-"));
        if (t == null) return error("446", "Your request has expired, please start again.", "انتهت صلاحية طلبك، يرجى البدء من جديد.");
        String token = UUID.randomUUID().toString();
        store.list("resetTokens").add(Json.obj("token", token, "userId", t.get("userId"), "method", num(r.p("methodType", "2")),
                "code", String.valueOf(1000 + RANDOM.nextInt(9000)), "link", "emiratesauction://restorePassword?t=" + token));
        return ok("token", token);
    }

    /** token (+ code for the SMS method): checks the reset request; the token then allows one new password. */
    Object verifyResetToken(Req r) {
        Map<String, Object> t = store.find("resetTokens", "token", r.p("token", "-"));
        if (t == null || !t.containsKey("method")) return error("446", "Your request has expired, please start again.", "انتهت صلاحية طلبك، يرجى البدء من جديد.");
        if (num(t.get("method")) == 2 && !str(t.get("code")).equals(r.p("code", ""))) {
            return error("447", "The code you entered is incorrect.", "الرمز الذي أدخلته غير صحيح.");
        }
        t.put("verified", true);
        return ok("token", t.get("token"));
    }

    /** token + password: sets the password of a verified reset request. */
    Object setNewPassword(Req r) {
        Map<String, Object> t = store.find("resetTokens", "token", r.p("token", "-"));
        if (t == null || !Boolean.TRUE.equals(t.get("verified"))) {
            return error("446", "Your request has expired, please start again.", "انتهت صلاحية طلبك، يرجى البدء من جديد.");
        }
        if (r.p("password", "").length() < 6) return error("445", "The password is too short.", "كلمة المرور قصيرة جداً.");
        store.list("resetTokens").remove(t);
        store.find("users", "id", t.get("userId")).put("password", r.p("password"));
        return ok();
    }

    /** oldpassword + password for the signed-in user; a wrong old password gives Error 448. */
    Object changePassword(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        if (!r.p("oldpassword", "").equals(user.get("password"))) {
            return error("448", "Your current password is incorrect.", "كلمة المرور الحالية غير صحيحة.");
        }
        if (r.p("password", "").length() < 6) return error("445", "The password is too short.", "كلمة المرور قصيرة جداً.");
        user.put("password", r.p("password"));
        return ok();
    }
}
