// Stand-in for the app's server: the auction methods (catalogue, listings, lot details, bids, watch list).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class AuctionsHandler extends Handler {
    @Override
    protected void register(StubServer s) {
        s.on("auctions", this::auctions);
        s.on("auctions/placebid", this::placeBid);
        s.on("auctions/confirmbid", this::confirmBid);
        s.on("{ep}", this::listing);
        s.on("{ep}/{id}", this::details);
        s.on("{ep}/watch/add", r -> watch(r, true));
        s.on("{ep}/watch/remove", r -> watch(r, false));
        s.on("account/mybids2", r -> mixList(r, "bids"));
        s.on("account/watchlist2", r -> mixList(r, "watch"));
        s.on("account/mywon2", r -> mixList(r, "won"));
        s.on("auctions/gettodayendingitems", r -> mixList(r, "today"));
        s.on("media/video/{name}", r -> mediaFile(r, true));
        s.on("media/tour/{name}", r -> mediaFile(r, false));
    }

    // ---- the catalogue -----------------------------------------------------------------------

    /**
     * AuctionsVO: "Auctions" = the data file's auctionTypes, each with "Online" / "Physical" /
     * "BuyNow" {count, endDate} counted from the open lots (left out when none); "BannersList" =
     * the banners, an "endingToday" banner getting "EndingToday" {count, endDate}; the settings
     * (forceUpdate, IsSoftUpdate, refreshInterval, update texts, showFaqs); and for a signed-in caller the
     * counts and DepositLimit. An unknown token gives SessionTimeout 1.
     */
    Object auctions(Req r) {
        List<Object> auctions = new ArrayList<>();
        for (Map<String, Object> t : store.list("auctionTypes")) {
            Map<String, Object> a = withCounts(t);
            @SuppressWarnings("unchecked") Map<String, Object> hall = (Map<String, Object>) a.get("Physical");
            if (hall != null) {
                // the hall's day as the Home tile reads it ("dd MMMM yyyy"): when its first lot ends, in Dubai
                java.time.ZonedDateTime day = java.time.Instant.ofEpochSecond(store.now() + num(hall.get("endDate"))).atZone(ListingHandler.ZONE);
                hall.put("dateEn", java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.ENGLISH).format(day));
                hall.put("dateAr", java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy", new java.util.Locale("ar")).format(day));
            }
            auctions.add(a);
        }
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : store.list("banners")) {
            Map<String, Object> banner = b.containsKey("type") ? withCounts(b) : new LinkedHashMap<>(b);
            if (Boolean.TRUE.equals(banner.remove("endingToday"))) banner.put("EndingToday", endingToday());
            banners.add(banner);
        }
        Map<String, Object> out = ok("Auctions", auctions, "BannersList", banners);
        Map<String, Object> settings = store.map("settings");
        for (String k : new String[]{"forceUpdate", "IsSoftUpdate", "refreshInterval", "updateMSGEn", "updateMSGAr", "updateURL", "showPurchases", "showFaqs", "EnableLiveChat", "Social"}) {
            if (settings.containsKey(k)) out.put(k, settings.get(k));
        }
        String token = r.token();
        Map<String, Object> user = user(r);
        if (user != null) {
            Map<String, Object> account = AccountHandler.account(store, user);
            for (String k : new String[]{"DepositLimit", "activated", "myBidsCount", "watchingCount", "myWonCount", "checkoutCount"}) {
                out.put(k, account.get(k));
            }
            out.put("MyCartCount", account.get("myCartCount"));
            out.put("messagesCount", (long) listOf(user, "messages").size());
        } else if (token != null && !token.isEmpty()) {
            out.put("SessionTimeout", 1L);
        }
        return out;
    }

    private Map<String, Object> withCounts(Map<String, Object> t) {
        Map<String, Object> a = new LinkedHashMap<>(t);
        long type = num(t.get("type"));
        putCount(a, "Online", type, "online");
        putCount(a, "Physical", type, "physical");
        putCount(a, "BuyNow", type, "buynow");
        return a;
    }

    /** Adds {count, endDate (seconds to the first end), assetId} to the part the data may already describe (venue, date). */
    @SuppressWarnings("unchecked")
    private void putCount(Map<String, Object> a, String part, long type, String mode) {
        List<Map<String, Object>> open = store.openLots(type, mode);
        if (open.isEmpty()) {
            a.remove(part);
            return;
        }
        Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) a.getOrDefault(part, Json.obj()));
        long first = Long.MAX_VALUE;
        for (Map<String, Object> lot : open) first = Math.min(first, store.remaining(lot));
        p.put("count", (long) open.size());
        p.put("endDate", first);
        p.put("assetId", open.get(0).get("id"));
        a.put(part, p);
    }

    /** Lots ending within 24 hours: {count, endDate}. */
    private Map<String, Object> endingToday() {
        long count = 0, first = 0;
        for (Map<String, Object> lot : store.list("lots")) {
            long rem = store.remaining(lot);
            if (rem > 0 && rem <= 86400) {
                count++;
                first = first == 0 ? rem : Math.min(first, rem);
            }
        }
        return Json.obj("count", count, "endDate", first);
    }

    // ---- listings and details ---------------------------------------------------------------

    /** The list key of a listing response by the type's auctionTemplate. */
    static String listKey(long template) {
        return template == 4 ? "Cars" : template == 1 ? "Plates" : template == 9 ? "Properties" : template == 11 ? "Mobiles" : "Surplus";
    }

    /**
     * GET {APITag}: the open lots of that auction type under Cars / Plates / Properties / Mobiles /
     * Surplus, each with AuctionInfo for the caller (which lots: {@link ListingHandler#listed}); with
     * "ticks" only the lots changed since then.
     * Also count, endDate, Ticks, RefreshInterval, sortOption (the type's, else endDate), the
     * caller's counts and DepositLimit, the caller's registration ({@link #addRegistration}) and the
     * type's RegisterRequirement; for a physical auction (open lots and a "Physical" part) its
     * AuctionVenue and AuctionDate.
     */
    Object listing(Req r) {
        Map<String, Object> t = store.auctionTypeByEndpoint(r.var("ep"));
        if (t == null) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        long type = num(t.get("type"));
        // a number's plan details (PlanDetailsWebViewFragment asks its type's listing with planid)
        if (num(t.get("auctionTemplate")) == 11 && r.p("planid") != null) return LotsHandler.planDetails(store, num(r.p("planid")));
        Map<String, Object> user = user(r);
        long since = r.p("ticks") == null ? -1 : num(r.p("ticks"));
        List<Object> items = new ArrayList<>();
        long first = 0, count = 0;
        for (Map<String, Object> lot : store.list("lots")) {
            if (!ListingHandler.listed(store, lot, type, r)) continue;
            count++;
            first = first == 0 ? store.remaining(lot) : Math.min(first, store.remaining(lot));
            if (since >= 0 && num(lot.get("modified")) <= since) continue;
            items.add(ListingHandler.listItem(store, item(lot, t, user), lot, t));
        }
        Map<String, Object> out = ok(listKey(num(t.get("auctionTemplate"))), items, "count", count, "endDate", first,
                "Ticks", str(store.now()), "RefreshInterval", num(store.map("settings").getOrDefault("refreshInterval", 30L)),
                "sortOption", t.getOrDefault("sortOption", "endDate"), "sortDirection", "asc", "showPrevious", ListingHandler.hasPrevious(store, type) ? 1L : 0L);
        addCallerCounts(out, user);
        addRegistration(out, t, user);
        if (num(t.get("skywards")) == 1) out.put("enableSkywardBanner", 1L);
        Object requirement = store.map("registerRequirements").get(str(t.get("type")));
        if (requirement != null) out.put("RegisterRequirement", requirement);
        @SuppressWarnings("unchecked") Map<String, Object> hall = (Map<String, Object>) withCounts(t).get("Physical");
        if (hall != null) {
            // the hall's date: when its first lot ends, in GMT as the app parses it
            String date = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'GMT'")
                    .format(java.time.Instant.ofEpochSecond(store.now() + num(hall.get("endDate"))).atZone(java.time.ZoneOffset.UTC));
            out.put("AuctionVenue", Json.obj("en", hall.get("venueEn"), "ar", hall.get("venueAr"), "lat", hall.get("lat"), "long", hall.get("long")));
            out.put("AuctionDate", Json.obj("en", hall.get("dateEn"), "ar", hall.get("dateAr"), "date", date));
        }
        return out;
    }

    /** GET {APITag}/{id}: one lot with the data file's "details" of it, AuctionInfo, the caller's DepositLimit and registration. */
    Object details(Req r) {
        Map<String, Object> t = store.auctionTypeByEndpoint(r.var("ep"));
        if (t == null) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        if (!r.var("id").matches("\\d+")) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        Map<String, Object> lot = store.lot(num(r.var("id")));
        if (lot == null || num(lot.get("type")) != num(t.get("type"))) {
            return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        }
        Map<String, Object> user = user(r);
        Map<String, Object> out = item(lot, t, user);
        @SuppressWarnings("unchecked") Map<String, Object> details = (Map<String, Object>) lot.get("details");
        if (details != null) out.putAll(details);
        long template = num(t.get("auctionTemplate"));
        if (template == 4 || template == 5 || template == 9) {
            // a lot without a place of its own (cars, surplus) is seen at the yard (checkout settings)
            Map<String, Object> settings = store.map("checkoutSettings");
            Map<String, Object> place = lot;
            if (lot.get("latitude") == null && template != 9) {
                place = new LinkedHashMap<>(CheckoutHandler.m(settings.get("yardPlace")));
                place.put("latitude", settings.get("yardGX"));
                place.put("longitude", settings.get("yardGY"));
            }
            Map<String, Object> info = Json.obj("titleEn", lot.get("titleEn"), "titleAr", lot.get("titleAr"), "image", lot.get("image"),
                    "Images", lot.getOrDefault("Images", List.of(str(lot.get("image")))), "imgCount", (long) listOf(lot, "Images").size(),
                    "descriptionListEn", out.get("descriptionListEn"), "descriptionListAr", out.get("descriptionListAr"),
                    "canbid", 1L, "showProxyBid", 1L, "AllowLotInspection", 0L, "version", out.get("version"),
                    "Documents", new ArrayList<>(), "DeliveryCharges", new ArrayList<>(), "Faqs", new ArrayList<>(),
                    "Media", media(lot),
                    "emirateLocationEn", lot.get("emirateEn"), "emirateLocationAr", lot.get("emirateAr"),
                    // the lot's place (its area, address and point: the details' Map tab; the app reads the area under both names)
                    "locationTypeEn", place.get("locationTypeEn"), "locationTypeAr", place.get("locationTypeAr"),
                    "locationEn", place.get("locationTypeEn"), "locationAr", place.get("locationTypeAr"), "addressEn", place.get("addressEn"), "addressAr", place.get("addressAr"),
                    "latitude", place.get("latitude"), "longitude", place.get("longitude"));
            ListingHandler.putDescriptions(info, lot);
            // an auction type that asks for registration first: its requirement (points, button, link),
            // until the caller has registered for it; till then the caller can not bid
            Object requirement = store.map("registerRequirements").get(str(t.get("type")));
            if (requirement != null && !registered(t, user)) {
                info.put("RegisterRequirement", List.of(requirement));
                info.put("canbid", 0L);
            }
            // a property with viewing slots: its id and the caller's viewings of it (SupportHandler)
            Map<String, Object> viewings = SupportHandler.viewings(store, lot, user);
            if (viewings != null) info.put("propertyId", viewings.remove("propertyId"));
            // any other property: its id, as its listing row gives it (the tablet details' "Property ID #" line)
            if (template == 9) info.putIfAbsent("propertyId", lot.get("id"));
            // a surplus lot's id, by which the app knows the item it builds from the details (opened by its id alone, as from global search)
            if (template == 5) info.put("surplusId", lot.get("id"));
            out.putIfAbsent("Info", info);
            // a property's description lines: the revamp details read them from the Property itself
            if (template == 9) out.putIfAbsent("Property", Json.obj("Info", info, "AuctionInfo", out.get("AuctionInfo"), "titleEn", lot.get("titleEn"), "titleAr", lot.get("titleAr"),
                    "descriptionListEn", out.get("descriptionListEn"), "descriptionListAr", out.get("descriptionListAr"), "PropertyAppointmentInfo", viewings));
        }
        if (template == 4) {
            // a car's specifications (the title the details show) from its make, model and year, where the data gives none
            out.putIfAbsent("Specifications", Json.obj("year", lot.get("year"), "titleEn", lot.get("titleEn"), "titleAr", lot.get("titleAr"),
                    "Make", Json.obj("makeEn", lot.get("makeEn"), "makeAr", lot.get("makeAr")), "Model", Json.obj("en", lot.get("modelEn"), "ar", lot.get("modelAr"))));
            // the rows of the car's full details (the tablet's tab), in each language, from its specifications
            Map<String, Object> specs = CheckoutHandler.m(out.get("Specifications"));
            out.putIfAbsent("KVSpecs", specRows(specs, lot, false));
            out.putIfAbsent("KVSpecsAr", specRows(specs, lot, true));
            // a car's paid inspection report: its price and the caller's request, paid by card
            out.putIfAbsent("PaidInspectionRequest", PaymentsHandler.paidInspection(store, user, num(lot.get("id"))));
            out.putIfAbsent("Payments", PaymentsHandler.payments(store, "PaidInspection", str(t.get("type"))));
        }
        if (template == 1) {
            // plates can be seen on a car
            out.putIfAbsent("showOnPlateOption", 1L);
            // the description as one text, as the tablet's details read it for their Description tab
            ListingHandler.putDescriptions(out, lot);
        }
        if (num(t.get("skywards")) == 1) {
            // a Skywards number: the benefits of its category and the membership bands, the one its price falls in applicable
            out.put("SkywardBenefits", store.map("skywardsBenefits").getOrDefault(str(lot.get("categoryId")), new ArrayList<>()));
            List<Object> bands = new ArrayList<>();
            long price = num(lot.get("currentPrice"));
            for (Map<String, Object> band : store.list("skywardsBands")) {
                Map<String, Object> b = new LinkedHashMap<>(band);
                b.put("Applicable", price >= num(band.get("BidFrom")) && (num(band.get("BidTo")) == 0 || price <= num(band.get("BidTo"))) ? 1L : 0L);
                bands.add(b);
            }
            out.put("SkywardBands", bands);
        } else if (template == 11 && !store.list("mobilePlans").isEmpty()) {
            out.put("hasPackages", "1");
            // the same plans as each screen reads them: the phone's details MobilePlansNew, the tablet's plans tab Plans
            out.put("MobilePlansNew", LotsHandler.plansFor(store, lot));
            out.put("Plans", out.get("MobilePlansNew"));
        }
        String link = store.base + "/open/" + t.get("APITag") + "/" + lot.get("id");
        @SuppressWarnings("unchecked") Map<String, Object> auctionInfo = (Map<String, Object>) out.get("AuctionInfo");
        ListingHandler.putEndDates(auctionInfo, lot);
        // an ended property: the price to reopen it, as the previous auctions list it (ListingHandler.listItem)
        if (template == 9 && store.remaining(lot) == 0) auctionInfo.put("priceToReOpen", ListingHandler.reopenPrice(lot));
        out.put("RefreshInterval", num(store.map("settings").getOrDefault("refreshInterval", 30L)));
        out.put("sharingLink", link);
        out.put("sharingMsgEn", "Have a look at " + lot.get("titleEn") + " " + link);
        out.put("sharingMsgAr", "شاهد " + lot.get("titleAr") + " " + link);
        out.put("Error", Json.obj());
        addCallerCounts(out, user);
        addRegistration(out, t, user);
        return out;
    }

    /** Whether the caller has registered for the auction type ({APITag}/register keeps it in their physicalRegistrations). */
    static boolean registered(Map<String, Object> type, Map<String, Object> user) {
        return user != null && listOf(user, "physicalRegistrations").contains(type.get("type"));
    }

    /** For an auction type that takes pre-registration (its "AllowPreRegister" 1): AllowPreRegister and the caller's IsRegistered. */
    private void addRegistration(Map<String, Object> out, Map<String, Object> type, Map<String, Object> user) {
        if (num(type.get("AllowPreRegister")) != 1) return;
        out.put("AllowPreRegister", 1L);
        out.put("IsRegistered", registered(type, user) ? 1L : 0L);
    }

    /** A description list as the one text the older screens read: lines joined by the two characters backslash and n, which they turn into line breaks. */
    static String text(Object lines) {
        return lines instanceof List ? String.join("\\n", ((List<?>) lines).stream().map(String::valueOf).toArray(String[]::new)) : "";
    }

    /** The lot's pictures, videos and 3-D tours as the details' media items (MediaType 1 picture, 3 video, 4 3-D tour). */
    static List<Object> media(Map<String, Object> lot) {
        List<Object> media = new ArrayList<>();
        for (Object url : lot.containsKey("Images") ? listOf(lot, "Images") : List.of(str(lot.get("image")))) {
            media.add(Json.obj("MediaType", 1L, "MainURL", url, "ThumbnailURL", url));
        }
        for (Object url : listOf(lot, "videos")) media.add(Json.obj("MediaType", 3L, "MainURL", url, "ThumbnailURL", lot.get("image")));
        for (Object url : listOf(lot, "tours")) media.add(Json.obj("MediaType", 4L, "MainURL", url, "ThumbnailURL", lot.get("image")));
        return media;
    }

    /** media/video/{name} (the data's placeholder MP4) and media/tour/{name} (a page standing for the 3-D tour). */
    Object mediaFile(Req r, boolean video) {
        if (video) {
            return new StubServer.Reply(200, java.util.Base64.getDecoder().decode(str(store.map("mediaPlaceholders").get("video"))), "video/mp4");
        }
        String page = "<!DOCTYPE html><html><body><h1>3-D tour: " + r.var("name").replaceAll("[^A-Za-z0-9-]", "") + "</h1></body></html>";
        return new StubServer.Reply(200, page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The CDN picture suffix of a plate's emirate (by its auction type), in lists, details and the cart. */
    static void putPictureSuffix(Map<String, Object> item, long t) {
        String emirate = t == 21 ? "shj" : t == 25 ? "ajm" : t == 15 ? "rak" : t == 7 ? "uq" : t == 12 ? "fuj" : t == 37 ? "dxb" : "ad";
        item.putIfAbsent("cdnSuffixLongPlate", emirate + "l");
        item.putIfAbsent("cdnSuffixShortPlate", emirate + "s");
    }

    /** A lot as an item of its auction type: the asset id fields its model reads, version, AuctionInfo and a buy-now lot's cart hold. */
    Map<String, Object> item(Map<String, Object> lot, Map<String, Object> type, Map<String, Object> user) {
        Map<String, Object> item = store.liveItem(lot, user);
        Object id = lot.get("id");
        long template = num(type.get("auctionTemplate"));
        if (template == 4) item.put("carID", id);
        else if (template == 1) {
            item.put("plateId", id);
            item.put("assetInfoId", id);
            putPictureSuffix(item, num(type.get("type")));
        }
        else if (template == 11) item.put("mobileId", id);
        else if (template != 9) item.put("surplusId", id);
        item.putIfAbsent("version", type.getOrDefault("version", "v2"));
        if ("buynow".equals(lot.get("mode"))) {
            // a buy-now lot held in a cart: the caller's, or another bidder's (reserved)
            Map<String, Object> holder = store.cartHolder(num(id));
            item.put("isInCart", holder != null && holder == user ? 1L : 0L);
            item.put("isInCartOtherBidder", holder != null && holder != user ? 1L : 0L);
        }
        return item;
    }

    private void addCallerCounts(Map<String, Object> out, Map<String, Object> user) {
        if (user == null) return;
        out.put("DepositLimit", store.depositLimits(user));
        out.put("watchingCount", (long) listOf(user, "watch").size());
        long bids = 0, won = 0;
        for (Map<String, Object> lot : store.list("lots")) {
            if (listOf(lot, "bidders").contains(num(user.get("id"))) && store.remaining(lot) > 0) bids++;
            if (store.remaining(lot) == 0 && Store.highestBidder(lot) == num(user.get("id"))) won++;
        }
        out.put("myBidsCount", bids);
        out.put("myWonCount", won);
    }

    // ---- bidding ------------------------------------------------------------------------------

    /** The lowest bid the lot takes now: current price (the start price before any bid) + increment, as the bid sheet offers. */
    static long minimumBid(Map<String, Object> lot) {
        return num(lot.get("currentPrice")) + Math.max(1, num(lot.get("minIncrement")));
    }

    /**
     * itemid, bidamount, isproxy: checks the session, that the lot is open, that the amount is at
     * least {@link #minimumBid} (else 829 with the current price) and within the bidder's available
     * limit (else 871); then holds the bid under a new bidConfirmId until confirmbid.
     */
    Object placeBid(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> lot = store.lot(num(r.p("itemid", "0")));
        if (lot == null) return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        Object problem = checkBid(user, lot, num(r.p("bidamount", "0")));
        if (problem != null) return problem;
        String id = UUID.randomUUID().toString();
        store.map("pendingBids").put(id, Json.obj("user", user.get("id"), "lot", lot.get("id"),
                "amount", num(r.p("bidamount")), "isproxy", "1".equals(r.p("isproxy"))));
        return ok("bidConfirmId", id);
    }

    private Object checkBid(Map<String, Object> user, Map<String, Object> lot, long amount) {
        if (store.remaining(lot) <= 0) return error("830", "Bidding on this item has ended.", "انتهت المزايدة على هذا العنصر.");
        if (amount < minimumBid(lot)) {
            return error("829", "The price has changed, the lowest bid is now AED " + minimumBid(lot) + ".",
                    "تم تحديث السعر، أقل مزايدة الآن " + minimumBid(lot) + " درهم.");
        }
        long depositType = store.depositTypeOf(num(lot.get("type")));
        long own = Store.highestBidder(lot) == num(user.get("id")) ? num(lot.get("currentPrice")) : 0;
        if (amount > store.availableLimit(user, depositType) + own) {
            return error("871", "Your bidding limit is not enough for this bid, please add a deposit.",
                    "حد المزايدة غير كافٍ لهذه المزايدة، يرجى إضافة تأمين.");
        }
        return null;
    }

    /**
     * confirmbidid: checks the held bid again; a plain bid becomes the lot's price, and another
     * bidder's auto-bid answers it ({@link #answerAutoBid}); an auto-bid ({@link #autoBid}) bids
     * for its bidder as others bid, up to its ceiling. Returns the new AuctionInfo.
     */
    Object confirmBid(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        @SuppressWarnings("unchecked") Map<String, Object> bid = (Map<String, Object>) store.map("pendingBids").remove(r.p("confirmbidid", ""));
        if (bid == null || num(bid.get("user")) != num(user.get("id"))) {
            return error("831", "This bid can not be confirmed, please bid again.", "لا يمكن تأكيد هذه المزايدة، يرجى المزايدة مرة أخرى.");
        }
        Map<String, Object> lot = store.lot(num(bid.get("lot")));
        long amount = num(bid.get("amount"));
        Object problem = checkBid(user, lot, amount);
        if (problem != null) return problem;
        if (Boolean.TRUE.equals(bid.get("isproxy"))) {
            autoBid(lot, num(user.get("id")), amount);
        } else {
            raise(lot, num(user.get("id")), amount);
            answerAutoBid(lot);
        }
        Map<String, Object> item = store.liveItem(lot, user);
        return ok("AuctionInfo", item.get("AuctionInfo"));
    }

    /** A bid of the user that becomes the lot's price. */
    private void raise(Map<String, Object> lot, long uid, long amount) {
        lot.put("currentPrice", amount);
        lot.put("bids", num(lot.get("bids")) + 1);
        lot.put("highestBidder", uid);
        lot.put("modified", store.now());
        List<Object> bidders = listOf(lot, "bidders");
        if (!bidders.contains(uid)) bidders.add(uid);
        listOf(lot, "history").add(Json.obj("user", uid, "amount", amount, "time", store.now()));
    }

    /**
     * An auto-bid of the user up to ceiling, kept as the lot's "autoBid" {user, ceiling} while it
     * leads. Leading already, the user only moves the ceiling; else the user bids the lowest bid
     * the lot takes, unless another bidder's auto-bid leads: then the higher ceiling wins, at one
     * increment over the other ceiling (or at its own ceiling, if lower), and the lower one is spent.
     */
    @SuppressWarnings("unchecked")
    private void autoBid(Map<String, Object> lot, long uid, long ceiling) {
        Map<String, Object> rival = (Map<String, Object>) lot.get("autoBid");
        if (Store.highestBidder(lot) == uid) {
            lot.put("autoBid", Json.obj("user", uid, "ceiling", ceiling));
            lot.put("modified", store.now());
            return;
        }
        if (rival == null || num(rival.get("user")) != Store.highestBidder(lot)) {
            raise(lot, uid, minimumBid(lot));
            lot.put("autoBid", Json.obj("user", uid, "ceiling", ceiling));
            return;
        }
        long theirs = num(rival.get("ceiling"));
        long step = Math.max(1, num(lot.get("minIncrement")));
        if (ceiling > theirs) {
            if (theirs > num(lot.get("currentPrice"))) raise(lot, num(rival.get("user")), theirs);
            raise(lot, uid, Math.min(ceiling, theirs + step));
            lot.put("autoBid", Json.obj("user", uid, "ceiling", ceiling));
        } else {
            raise(lot, uid, ceiling);
            raise(lot, num(rival.get("user")), Math.min(theirs, ceiling + step));
        }
    }

    /**
     * After a plain bid: another bidder's auto-bid bids one increment over it, if its ceiling and
     * that bidder's limit allow; else the auto-bid is spent.
     */
    @SuppressWarnings("unchecked")
    private void answerAutoBid(Map<String, Object> lot) {
        Map<String, Object> auto = (Map<String, Object>) lot.get("autoBid");
        if (auto == null) return;
        long owner = num(auto.get("user"));
        if (owner == Store.highestBidder(lot)) {
            if (num(auto.get("ceiling")) <= num(lot.get("currentPrice"))) lot.remove("autoBid");
            return;
        }
        long next = minimumBid(lot);
        Map<String, Object> bidder = store.find("users", "id", owner);
        if (next <= num(auto.get("ceiling")) && bidder != null && checkBid(bidder, lot, next) == null) {
            raise(lot, owner, next);
        } else {
            lot.remove("autoBid");
        }
    }

    // ---- watch list ---------------------------------------------------------------------------

    /** {APITag}/watch/add|remove with itemid: adds the lot to or removes it from the user's watch list. */
    Object watch(Req r, boolean add) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> lot = store.lot(num(r.p("itemid", "0")));
        if (lot == null) return error("299", "This item can not be found.", "لم يتم العثور على هذا العنصر.");
        List<Object> watch = listOf(user, "watch");
        watch.remove(lot.get("id"));
        if (add) watch.add(lot.get("id"));
        lot.put("modified", store.now());
        return ok("watchingCount", (long) watch.size(), "isWatching", add ? 1L : 0L);
    }

    // ---- my bids, watch list, won items, ending today ----------------------------------------

    /**
     * MixList: {"Auctions":[{"auctionTemplate", "AuctionTypes":[{"itemAuctionType", "APITag",
     * "titlephraseKey", "IsGeneric", "AuctionItems":[items]}]}]} with the caller's open lots that
     * they bid on ("bids"), watch ("watch"), ended lots they are highest on ("won"), or any lots
     * ending within 24 hours ("today", no sign-in needed).
     */
    @SuppressWarnings("unchecked")
    Object mixList(Req r, String which) {
        Map<String, Object> user = user(r);
        if (user == null && !"today".equals(which)) return sessionExpired();
        long uid = user == null ? -1 : num(user.get("id"));
        Map<Long, Map<String, Object>> byTemplate = new LinkedHashMap<>();
        for (Map<String, Object> t : store.list("auctionTypes")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> lot : store.list("lots")) {
                if (num(lot.get("type")) != num(t.get("type"))) continue;
                long rem = store.remaining(lot);
                boolean in = "bids".equals(which) ? rem > 0 && listOf(lot, "bidders").contains(uid)
                        : "watch".equals(which) ? listOf(user, "watch").contains(lot.get("id"))
                        : "won".equals(which) ? rem == 0 && Store.highestBidder(lot) == uid
                        : rem > 0 && rem <= 86400;
                if (in) items.add(ListingHandler.listItem(store, item(lot, t, user), lot, t));
            }
            if (items.isEmpty()) continue;
            long template = num(t.get("auctionTemplate"));
            Map<String, Object> group = byTemplate.computeIfAbsent(template, k -> Json.obj("auctionTemplate", k, "AuctionTypes", new ArrayList<>()));
            listOf(group, "AuctionTypes").add(Json.obj("itemAuctionType", t.get("type"), "APITag", t.get("APITag"),
                    "titlephraseKey", t.get("titlephraseKey"), "IsGeneric", num(t.get("IsGeneric")), "showMoreItems", 0L, "AuctionItems", items));
        }
        long count = 0;
        for (Map<String, Object> g : byTemplate.values()) for (Object t : listOf(g, "AuctionTypes")) count += listOf((Map<String, Object>) t, "AuctionItems").size();
        Map<String, Object> out = ok("Auctions", new ArrayList<>(byTemplate.values()), "count", count, "Ticks", str(store.now()),
                "RefreshInterval", num(store.map("settings").getOrDefault("refreshInterval", 30L)), "endDate", 0L);
        addCallerCounts(out, user);
        return out;
    }

    /** Keys and Values of a car's specification rows (make, model, year, mileage, body type) in one language. */
    static Map<String, Object> specRows(Map<String, Object> specs, Map<String, Object> lot, boolean ar) {
        Map<String, Object> make = CheckoutHandler.m(specs.getOrDefault("Make", Json.obj()));
        Map<String, Object> model = CheckoutHandler.m(specs.getOrDefault("Model", Json.obj()));
        Map<String, Object> body = CheckoutHandler.m(specs.getOrDefault("BodyType", Json.obj()));
        Object mileage = specs.getOrDefault("odometer", lot.get("mileage"));
        List<Object> keys = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object[][] rows = {
                {"Make", "الصانع", make.get(ar ? "makeAr" : "makeEn")},
                {"Model", "الطراز", model.get(ar ? "ar" : "en")},
                {"Year", "السنة", specs.getOrDefault("year", lot.get("year"))},
                {"Mileage", "المسافة المقطوعة", mileage == null ? null : mileage + (ar ? " كم" : " km")},
                {"Body type", "نوع الهيكل", body.get(ar ? "ar" : "en")}};
        for (Object[] row : rows) {
            if (row[2] == null) continue;
            keys.add(ar ? row[1] : row[0]);
            values.add(str(row[2]));
        }
        return Json.obj("Keys", keys, "Values", values);
    }
}
