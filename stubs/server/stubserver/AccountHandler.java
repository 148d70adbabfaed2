// Stand-in for the app's server: the account methods (sign in, sign out, my account).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.listOf;
import static stubserver.Store.num;

public class AccountHandler extends Handler {
    @Override
    protected void register(StubServer s) {
        s.on("account/login", this::login);
        s.on("account/logout", this::logout);
        s.on("account/myaccount", this::myAccount);
    }

    /**
     * username (e-mail or mobile with country code) + password. A wrong pair gives Error 440, a
     * blocked user 441; else a new session token and the user's account (see {@link #account}).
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
        String token = store.openSession(user);
        Map<String, Object> out = account(store, user);
        out.put("authToken", token);
        out.put("lastLogin", user.getOrDefault("lastLogin", "Just now"));
        out.put("lastLoginAr", user.getOrDefault("lastLoginAr", "الآن"));
        out.put("mobile", user.get("mobile"));
        out.put("VerificationRequired", "0");
        out.put("AllowSkipActivation", "0");
        out.put("IsUAEPassLinkingRequired", "0");
        user.put("lastLogin", "Today");
        user.put("lastLoginAr", "اليوم");
        return out;
    }

    /** Ends the session of the given token. */
    Object logout(Req r) {
        if (user(r) == null) return sessionExpired();
        store.closeSession(r.token());
        return ok();
    }

    /** The signed-in user's account: profile, deposits and limits, counts, watched items by type. */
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
        out.put("IsUAEPassLinkingRequired", "0");
        out.put("Contacts", contacts(user));
        out.put("myWishlistCount", (long) listOf(user, "wishlist").size());
        out.put("ticketsCount", String.valueOf(listOf(user, "tickets").size()));
        out.put("hasTicketHistory", listOf(user, "tickets").isEmpty() ? 0L : 1L);
        out.put("messagesCount", (long) listOf(user, "messages").size());
        out.put("paymentUrl", store.base + "/pay");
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
        return ok("Profile", profile(user),
                "DepositLimit", store.depositLimits(user),
                "activated", num(user.getOrDefault("activated", 1L)),
                "myBidsCount", bids,
                "watchingCount", (long) listOf(user, "watch").size(),
                "myWonCount", won,
                "checkoutCount", won,
                "myCartCount", 0L);
    }

    /** The user's "profile" object of the data file, with its e-mail, mobile and code. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) user.getOrDefault("profile", Json.obj()));
        p.put("email", user.get("email"));
        p.put("mobile", user.get("mobile"));
        p.put("bidderId", String.valueOf(num(user.get("id"))));
        p.putIfAbsent("code", String.valueOf(num(user.get("id"))));
        return p;
    }

    /** {"mobiles":[{id, mobile, primary, verified, enabled}], "emails":[{id, email, ...}]}: the user's mobile and e-mail. */
    static Map<String, Object> contacts(Map<String, Object> user) {
        List<Object> mobiles = new ArrayList<>();
        List<Object> emails = new ArrayList<>();
        if (user.get("mobile") != null) mobiles.add(Json.obj("id", 1L, "mobile", user.get("mobile"), "primary", 1L, "verified", 1L, "enabled", 1L));
        if (user.get("email") != null) emails.add(Json.obj("id", 1L, "email", user.get("email"), "primary", 1L, "verified", 1L, "enabled", 1L));
        return Json.obj("mobiles", mobiles, "emails", emails);
    }
}
