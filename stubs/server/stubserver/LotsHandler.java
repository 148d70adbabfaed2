// Stand-in for the app's server: the lot methods beside details and bidding (buy now and its cart hold, physical-auction registration and requirements, gallery and view-on-car pictures, mobile plans, the live physical auction, the Skywards foundation).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.listOf;
import static stubserver.Store.num;

public class LotsHandler extends Handler {
    private final AuctionsHandler auctions = new AuctionsHandler();

    @Override
    protected void register(StubServer s) {
        auctions.store = store;
        s.on("{ep}/buynow/{id}", this::buyNowDetails);
        s.on("{ep}/buynow/list/{id}", this::buyNowDetails);
        s.on("{ep}/buynow/book", this::book);
        s.on("{ep}/register", this::registerPhysical);
        s.on("{ep}/requirements", this::requirements);
        s.on("{ep}/mobileplans/{planId}", this::mobilePlan);
        s.on("{ep}/currentItem", this::currentItem);
        s.on("account/pushbidderfirebase", this::pushBidder);
        s.on("image/imageurls", r -> carImages(r.p("plateType", "0")));
        s.on("image/bikeimages", r -> carImages("1"));
        s.on("carsonline/getimages", this::galleryImages);
        s.on("skywards/foundation", r -> ok("Foundation", foundation(r)));
    }

    /** The foundation's causes, each with its country in the language of the request ("lang" header). */
    private List<Object> foundation(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cause : store.list("skywardsFoundation")) {
            Map<String, Object> copy = new java.util.LinkedHashMap<>(cause);
            if (arabic(r) && cause.get("CountryAr") != null) copy.put("Country", cause.get("CountryAr"));
            out.add(copy);
        }
        return out;
    }

    // ---- buy now -------------------------------------------------------------------------------

    /** Seconds until the first of the user's held items runs out (0 with an empty cart) and their count. */
    private long[] cartState(Map<String, Object> user) {
        long count = 0, until = 0;
        for (Object o : listOf(user, "cart")) {
            long u = num(((Map<?, ?>) o).get("until"));
            if (u > store.now()) {
                count++;
                until = until == 0 ? u : Math.min(until, u);
            }
        }
        return new long[]{count, until == 0 ? 0 : until - store.now()};
    }

    /** GET {APITag}/buynow/{id} (or .../buynow/list/{id}): a buy-now lot's details (with isInCart, isInCartOtherBidder) and the caller's cart count and expiry. */
    @SuppressWarnings("unchecked")
    Object buyNowDetails(Req r) {
        Map<String, Object> lot = r.var("id").matches("\\d+") ? store.lot(num(r.var("id"))) : null;
        if (lot == null || !"buynow".equals(lot.get("mode"))) {
            return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        }
        Object out = auctions.details(r);
        if (!(out instanceof Map)) return out;
        Map<String, Object> details = (Map<String, Object>) out;
        Map<String, Object> user = user(r);
        if (user != null) {
            long[] cart = cartState(user);
            details.put("MyCartCount", cart[0]);
            details.put("MyCartExpiry", cart[1]);
        }
        return details;
    }

    /**
     * {APITag}/buynow/book with plateid (or assetId): holds an open buy-now lot in the caller's cart
     * for settings.cartMinutes; a lot already held by another bidder, or in the caller's cart, is refused.
     */
    Object book(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> lot = store.lot(num(r.p("plateid", r.p("assetId", "0"))));
        if (lot == null || !"buynow".equals(lot.get("mode")) || store.remaining(lot) <= 0) {
            return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        }
        Map<String, Object> holder = store.cartHolder(num(lot.get("id")));
        if (holder == user) return error("870", "This item is already in your cart.", "هذا العنصر موجود في سلتك.");
        if (holder != null) return error("869", "This item is reserved by another bidder.", "هذا العنصر محجوز لمزايد آخر.");
        long minutes = num(store.map("settings").getOrDefault("cartMinutes", 15L));
        listOf(user, "cart").add(Json.obj("lot", lot.get("id"), "until", store.now() + 60 * minutes));
        lot.put("modified", store.now());
        long[] cart = cartState(user);
        return ok("MyCartCount", cart[0], "MyCartExpiry", cart[1]);
    }

    // ---- physical auctions ---------------------------------------------------------------------

    /** {APITag}/register: registers the caller for the physical auction of that type (once). */
    Object registerPhysical(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> type = store.auctionTypeByEndpoint(r.var("ep"));
        if (type == null) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        if (AuctionsHandler.registered(type, user)) {
            return error("880", "You are already registered for this auction.", "أنت مسجل في هذا المزاد مسبقاً.");
        }
        listOf(user, "physicalRegistrations").add(type.get("type"));
        return ok("IsRegistered", 1L);
    }

    /** {APITag}/requirements: what to bring to a physical auction (the type's own, else the default). */
    @SuppressWarnings("unchecked")
    Object requirements(Req r) {
        Map<String, Object> all = store.map("requirements");
        Map<String, Object> req = (Map<String, Object>) all.getOrDefault(r.var("ep"), all.get("default"));
        Map<String, Object> out = ok();
        if (req != null) out.putAll(req);
        return out;
    }

    /**
     * {APITag}/currentItem: the lot under the hammer at a live physical auction: a lot whose hammer fell
     * in the last settings.liveSoldSeconds (shown sold), else the type's first open lot (buy-now lots
     * are not auctioned), with its AuctionInfo for the caller, a number's plans (the package link) and
     * its live state ({@link #putLiveState}).
     */
    Object currentItem(Req r) {
        Map<String, Object> type = store.auctionTypeByEndpoint(r.var("ep"));
        if (type == null) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        long soldFor = num(store.map("settings").getOrDefault("liveSoldSeconds", 60L));
        List<Map<String, Object>> open = new ArrayList<>();
        Map<String, Object> sold = null;
        for (Map<String, Object> lot : store.list("lots")) {
            if (num(lot.get("type")) != num(type.get("type")) || "buynow".equals(lot.get("mode"))) continue;
            long since = store.now() - num(lot.get("endEpoch"));
            if (since < 0) open.add(lot);
            else if (since < soldFor && (sold == null || num(lot.get("endEpoch")) > num(sold.get("endEpoch")))) sold = lot;
        }
        Map<String, Object> lot = sold != null ? sold : open.isEmpty() ? null : open.get(0);
        if (lot == null) return error("404", "There is no item in the auction now.", "لا يوجد عنصر في المزاد الآن.");
        open.remove(lot);
        Map<String, Object> user = user(r);
        Map<String, Object> item = auctions.item(lot, type, user);
        if (num(type.get("auctionTemplate")) == 11 && !store.list("mobilePlans").isEmpty()) item.put("MobilePlans", plansFor(store, lot));
        // the older live screen's number (modal.MobileDetails) reads its prefix as Code, the number after it as Number
        if (num(type.get("auctionTemplate")) == 11) item.put("Code", lot.get("code"));
        putLiveState(item, lot, open.isEmpty() ? null : open.get(0), user);
        item.put("Error", Json.obj());
        return item;
    }

    /**
     * The live state of the lot under the hammer, as LiveBaseAuctionVO reads it, with its "Status" texts
     * from the data's phrases: ended, isAuctionFinished (won by the caller as the highest bidder, sold
     * to another, or not sold without bids) and the next lot; before its "breakEpoch" (unix seconds: the
     * hall pauses until then before this lot), IsInBreak and the minutes until it resumes; in its last
     * settings.liveEndingSeconds, closeOnlineBids with SinceLastUpdate the seconds left (the app counts
     * them down); else open, with the bids and the time left.
     */
    void putLiveState(Map<String, Object> item, Map<String, Object> lot, Map<String, Object> next, Map<String, Object> user) {
        long left = store.remaining(lot), bids = num(lot.get("bids"));
        long breakLeft = left == 0 ? 0 : Math.max(0, num(lot.get("breakEpoch")) - store.now());
        // after a break this lot comes up; after the hammer, the next one
        Map<String, Object> upNext = breakLeft > 0 ? lot : next;
        String state, title, desc, note;
        Object[] vars = {"bids", bids, "time", String.format(java.util.Locale.ROOT, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60),
                "minutes", (breakLeft + 59) / 60,
                "next", upNext == null ? null : new Object[]{upNext.get("titleEn"), upNext.get("titleAr")}};
        String bidsDesc = bids == 0 ? "lblLiveStatusNoBids" : "lblLiveStatusBids";
        String nextNote = next == null ? "lblLiveStatusLast" : "lblLiveStatusNext";
        if (left == 0) {
            boolean won = user != null && Store.highestBidder(lot) == num(user.get("id"));
            state = won ? "won" : bids > 0 ? "sold" : "notsold";
            title = won ? "lblLiveStatusWon" : bids > 0 ? "lblLiveStatusSold" : "lblLiveStatusNotSold";
            desc = bids > 0 ? "lblLiveStatusBids" : "lblLiveStatusNotSoldDesc";
            note = nextNote;
        } else if (breakLeft > 0) {
            state = "break";
            title = "lblLiveStatusBreak";
            desc = "lblLiveStatusBreakDesc";
            note = nextNote;
        } else if (left <= num(store.map("settings").getOrDefault("liveEndingSeconds", 30L))) {
            state = "lastcall";
            title = "lblLiveStatusLastCall";
            desc = "lblLiveStatusLastCallDesc";
            note = bidsDesc;
        } else {
            state = "open";
            title = "lblLiveStatusOpen";
            desc = bidsDesc;
            note = "lblLiveStatusClosesIn";
        }
        String icon = store.base + "/img/live-" + state + ".png";
        Map<String, Object> status = Json.obj("StatusIconEn", icon, "StatusIconAr", icon);
        String[] keys = {"Status", title, "StatusDesc", desc, "StatusDescNote", note};
        for (int k = 0; k < keys.length; k += 2) {
            String[] text = phrase(keys[k + 1], vars);
            status.put(keys[k] + "En", text[0]);
            status.put(keys[k] + "Ar", text[1]);
        }
        if (breakLeft > 0) {
            status.put("StatusIconBGEn", store.base + "/img/live-break-hall.png");
            status.put("StatusIconBGAr", store.base + "/img/live-break-hall.png");
        }
        item.put("Status", status);
        item.put("isAuctionFinished", left == 0 ? 1L : 0L);
        item.put("IsInBreak", breakLeft > 0 ? 1L : 0L);
        item.put("closeOnlineBids", "lastcall".equals(state) ? 1L : 0L);
        item.put("SinceLastUpdate", "lastcall".equals(state) ? left : 0L);
    }

    /** A phrase of the data (key: [en, ar]) with its "{name}" parts filled: vars name, value pairs, a value an Object[] {en, ar} or one for both. */
    @SuppressWarnings("unchecked")
    private String[] phrase(String key, Object[] vars) {
        List<Object> texts = (List<Object>) store.map("phrases").get(key);
        String[] out = {String.valueOf(texts.get(0)), String.valueOf(texts.get(1))};
        for (int k = 0; k < vars.length; k += 2) {
            for (int lang = 0; lang < 2; lang++) {
                Object v = vars[k + 1] instanceof Object[] ? ((Object[]) vars[k + 1])[lang] : vars[k + 1];
                out[lang] = out[lang].replace("{" + vars[k] + "}", String.valueOf(v));
            }
        }
        return out;
    }

    /** account/pushbidderfirebase: records the caller's push token for the live auction. */
    Object pushBidder(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        user.put("liveToken", r.p("token", r.token()));
        return ok();
    }

    // ---- pictures ------------------------------------------------------------------------------

    /**
     * image/imageurls (plateType 0 car, 1 bike, 2 classic) and image/bikeimages: the makes with their
     * model pictures ("CarImages") and the same pictures as one list ("ImageUrls").
     */
    @SuppressWarnings("unchecked")
    Object carImages(String plateType) {
        List<Object> makes = (List<Object>) store.map("viewOnCarImages").getOrDefault(plateType, new ArrayList<>());
        List<Object> urls = new ArrayList<>();
        for (Object make : makes) {
            for (Object image : listOf((Map<String, Object>) make, "images")) urls.add(((Map<?, ?>) image).get("url"));
        }
        return ok("CarImages", makes, "ImageUrls", urls);
    }

    /**
     * carsonline/getimages with ciaId (the lot): the lot's pictures by category ("Categories":
     * its own "galleryCategories", else one "Exterior" category of all its Images) and Has360Images.
     */
    Object galleryImages(Req r) {
        Map<String, Object> lot = store.lot(num(r.p("ciaId", "0")));
        if (lot == null) return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        Object categories = lot.get("galleryCategories");
        if (categories == null) {
            categories = List.of(Json.obj("CategoryId", 1L, "CategoryEn", "Exterior", "CategoryAr", "الخارج",
                    "ImageURLs", lot.getOrDefault("Images", List.of(lot.get("image")))));
        }
        return ok("Categories", categories, "Has360Images", lot.get("image360") != null ? 1L : 0L);
    }

    // ---- mobile plans --------------------------------------------------------------------------

    /** {APITag}/mobileplans/{planId}: the packages of one mobile plan. */
    Object mobilePlan(Req r) {
        for (Map<String, Object> plan : store.list("mobilePlans")) {
            if (String.valueOf(num(plan.get("id"))).equals(r.var("planId"))) {
                return ok("Packages", plan.get("Packages"));
            }
        }
        return error("404", "This plan can not be found.", "لم يتم العثور على هذه الباقة.");
    }

    /**
     * A plan's details as the tablet's plans tab asks them (its number type's listing with planid):
     * Details {en, ar}, each package's title and its benefits, one a line ("\\n", as the app reads them).
     */
    @SuppressWarnings("unchecked")
    static Object planDetails(Store store, long planId) {
        for (Map<String, Object> plan : store.list("mobilePlans")) {
            if (num(plan.get("id")) != planId) continue;
            StringBuilder en = new StringBuilder(), ar = new StringBuilder();
            for (Object o : listOf(plan, "Packages")) {
                Map<String, Object> pack = (Map<String, Object>) o;
                en.append("<b>").append(pack.get("TitleEn")).append("</b>\\n");
                ar.append("<b>").append(pack.get("TitleAr")).append("</b>\\n");
                for (Object b : listOf(pack, "MobilePackageBenefits")) {
                    Map<String, Object> benefit = (Map<String, Object>) b;
                    en.append(benefit.get("BenefitTypeNameEn")).append(": ").append(benefit.get("BenefitNameEn")).append("\\n");
                    ar.append(benefit.get("BenefitTypeNameAr")).append(": ").append(benefit.get("BenefitNameAr")).append("\\n");
                }
                en.append("\\n");
                ar.append("\\n");
            }
            return ok("Details", Json.obj("en", en.toString(), "ar", ar.toString()));
        }
        return error("404", "This plan can not be found.", "لم يتم العثور على هذه الباقة.");
    }

    /**
     * The mobile plans as a number's details list them: each with Applicable 1 when the lot's price
     * lies in its bid range (bidto 0 = no upper end).
     */
    public static List<Object> plansFor(Store store, Map<String, Object> lot) {
        long price = num(lot.get("currentPrice"));
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> plan : store.list("mobilePlans")) {
            Map<String, Object> p = new java.util.LinkedHashMap<>(plan);
            boolean inRange = price >= num(plan.get("bidfrom")) && (num(plan.get("bidto")) == 0 || price <= num(plan.get("bidto")));
            p.put("Applicable", inRange ? 1L : 0L);
            plans.add(p);
        }
        return plans;
    }
}
