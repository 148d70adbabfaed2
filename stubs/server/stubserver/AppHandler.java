// Stand-in for the app's server: the app-wide account settings (general terms version agreed, device language, push token, engagement log).
package stubserver;

import java.util.Map;

public class AppHandler extends Handler {
    @Override
    protected void register(StubServer s) {
        s.on("account/GetGenTnCVersion", this::termsVersion);
        s.on("account/UpdateGenTnCVersion", this::agreeTerms);
        s.on("account/setbidderdevicelanguage", this::deviceLanguage);
        s.on("account/addfcmtoken", this::addFcmToken);
        s.on("accounts/setbidderengagelog", this::engageLog);
    }

    /** The general terms in force (settings "genTnCVersion"); a user without an agreed version has agreed to "1". */
    private String currentTerms() {
        return Store.str(store.map("settings").getOrDefault("genTnCVersion", "1"));
    }

    /**
     * {"UpdateRequired": 1 when the signed-in user agreed to an older version than the one in force,
     * "GenTnCVersion"}, with no Error object: the app reads a terms answer only when it has none.
     */
    Object termsVersion(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long agreed = Store.num(user.getOrDefault("genTnCVersion", "1"));
        return Json.obj("UpdateRequired", agreed < Store.num(currentTerms()) ? 1L : 0L, "GenTnCVersion", currentTerms());
    }

    /** GenTnCVersion: the version the user agrees to; only the one in force is accepted. */
    Object agreeTerms(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        String version = r.p("GenTnCVersion", "");
        if (!version.equals(currentTerms())) {
            return error("400", "These terms are no longer in force, please read the current terms.", "هذه الشروط لم تعد سارية، يرجى قراءة الشروط الحالية.");
        }
        user.put("genTnCVersion", version);
        return ok();
    }

    /** lang "en" or "ar": the language the signed-in bidder's messages are sent in; a guest has none to keep. */
    Object deviceLanguage(Req r) {
        String lang = r.p("lang", "");
        if (!lang.equals("en") && !lang.equals("ar")) {
            return error("400", "Unknown language.", "لغة غير معروفة.");
        }
        Map<String, Object> user = user(r);
        if (user != null) user.put("deviceLanguage", lang);
        return ok();
    }

    /** token: the device's push token, kept in "devices" with the signed-in bidder's id (a guest's device has none). */
    Object addFcmToken(Req r) {
        String token = r.p("token", "");
        if (token.isEmpty()) {
            return error("400", "Missing push token.", "رمز الإشعارات مفقود.");
        }
        Map<String, Object> device = store.find("devices", "fcmToken", token);
        boolean known = device != null;
        if (!known) device = Json.obj("fcmToken", token);
        Map<String, Object> user = user(r);
        if (user != null) device.put("userId", user.get("id"));
        if (!known) store.list("devices").add(device);
        return ok();
    }

    /** eventname (ITEM_DETAILS with auctiontype and itemid, RATE_APP): kept in "engagementLog" with the signed-in bidder's id and the time. */
    Object engageLog(Req r) {
        Map<String, Object> user = user(r);
        store.list("engagementLog").add(Json.obj("eventname", r.p("eventname"), "auctiontype", r.p("auctiontype"), "itemid", r.p("itemid"),
                "userId", user == null ? null : user.get("id"), "at", store.now()));
        return ok();
    }
}
