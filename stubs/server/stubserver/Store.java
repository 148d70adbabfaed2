// Stand-in for the app's server: its in-memory store, seeded from stubs/data/store.json.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The data file's top-level lists ("auctionTypes", "banners", "lots", "users", "countries", ...)
 * and the "phrases" map are kept as plain JSON maps and lists, changed in place by the handlers.
 * "{base}" in the file becomes the server's own address. A lot's "endsIn" (seconds from start)
 * becomes "endEpoch" (unix seconds). Tests may change anything here, e.g. {@link #setNow}.
 */
public final class Store {
    public final Map<String, Object> data;
    public final String base;
    /** Session token to user id. */
    public final Map<String, Long> sessions = new LinkedHashMap<>();
    private Long fixedNow;

    @SuppressWarnings("unchecked")
    Store(Path file, String base) throws IOException {
        this.base = base;
        data = read(file);
        // each area may seed its own data beside the main file (e.g. stubs/data/checkout.json): its top-level
        // lists are appended to the main file's, its objects merged into them
        try (java.util.stream.Stream<Path> others = Files.list(file.toAbsolutePath().getParent())) {
            for (Path other : (Iterable<Path>) others.sorted()::iterator) {
                if (other.toString().endsWith(".json") && !other.getFileName().equals(file.getFileName())) {
                    for (Map.Entry<String, Object> e : read(other).entrySet()) {
                        Object mine = data.get(e.getKey());
                        if (mine instanceof List) ((List<Object>) mine).addAll((List<Object>) e.getValue());
                        else if (mine instanceof Map) ((Map<String, Object>) mine).putAll((Map<String, Object>) e.getValue());
                        else data.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        long start = now();
        for (Map<String, Object> lot : list("lots")) {
            if (!lot.containsKey("endEpoch")) lot.put("endEpoch", start + num(lot.get("endsIn")));
            lot.putIfAbsent("bids", 0L);
            lot.putIfAbsent("currentPrice", lot.get("startPrice"));
            lot.putIfAbsent("bidders", new ArrayList<>());
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(Path file) throws IOException {
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base));
    }

    /** Unix seconds; fixed by {@link #setNow} for tests. */
    public long now() {
        return fixedNow != null ? fixedNow : System.currentTimeMillis() / 1000;
    }

    public void setNow(Long epochSeconds) {
        fixedNow = epochSeconds;
    }

    // ---- plain access -------------------------------------------------------------------

    /** A top-level list of the data file (created empty when absent). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A top-level object of the data file (created empty when absent). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        return (Map<String, Object>) data.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first entry of a list whose field equals value (numbers compared as numbers). */
    public Map<String, Object> find(String listName, String field, Object value) {
        for (Map<String, Object> m : list(listName)) {
            Object v = m.get(field);
            if (v == null || value == null) continue;
            if (v instanceof Number || value instanceof Number) {
                try {
                    if (num(v) == num(value)) return m;
                } catch (NumberFormatException ignored) {
                }
            } else if (v.toString().equalsIgnoreCase(value.toString())) {
                return m;
            }
        }
        return null;
    }

    /** The next free "id" of a list. */
    public long nextId(String listName) {
        long max = 0;
        for (Map<String, Object> m : list(listName)) max = Math.max(max, num(m.get("id")));
        return max + 1;
    }

    public static long num(Object o) {
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).longValue();
        String s = o.toString().trim();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    public static String str(Object o) {
        return o == null ? null : o.toString();
    }

    @SuppressWarnings("unchecked")
    public static List<Object> listOf(Map<String, Object> m, String field) {
        return (List<Object>) m.computeIfAbsent(field, k -> new ArrayList<>());
    }

    // ---- users and sessions -------------------------------------------------------------

    public Map<String, Object> userByToken(String token) {
        if (token == null || !sessions.containsKey(token)) return null;
        return find("users", "id", sessions.get(token));
    }

    /** The user whose e-mail or mobile is the user name, when the password matches. */
    public Map<String, Object> checkPassword(String username, String password) {
        if (username == null || password == null) return null;
        String u = username.trim();
        for (Map<String, Object> user : list("users")) {
            boolean named = u.equalsIgnoreCase(str(user.get("email"))) || digits(u).equals(digits(str(user.get("mobile"))));
            if (named && password.equals(user.get("password"))) return user;
        }
        return null;
    }

    private static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.isEmpty() ? "-" : d;
    }

    public String openSession(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, num(user.get("id")));
        return token;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    // ---- lots ------------------------------------------------------------------------------

    public Map<String, Object> auctionType(long type) {
        return find("auctionTypes", "type", type);
    }

    public Map<String, Object> auctionTypeByEndpoint(String apiTag) {
        Map<String, Object> t = find("auctionTypes", "APITag", apiTag);
        // a sub-menu row's own endpoint stands for its auction type (ListingHandler.listed lists only the row's lots)
        return t != null ? t : ListingHandler.typeOfSubMenu(this, apiTag);
    }

    public Map<String, Object> lot(long id) {
        return find("lots", "id", id);
    }

    /** Seconds until the lot ends (0 once ended). */
    public long remaining(Map<String, Object> lot) {
        return Math.max(0, num(lot.get("endEpoch")) - now());
    }

    /** Lots of a type in a mode ("online", "physical", "buynow") that have not ended. */
    public List<Map<String, Object>> openLots(long type, String mode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> lot : list("lots")) {
            if (num(lot.get("type")) == type && mode.equals(lot.getOrDefault("mode", "online")) && remaining(lot) > 0) out.add(lot);
        }
        return out;
    }

    /** The user whose cart holds the lot now (a buy-now hold that has not run out), or null. */
    public Map<String, Object> cartHolder(long lotId) {
        for (Map<String, Object> u : list("users")) {
            for (Object o : listOf(u, "cart")) {
                Map<?, ?> entry = (Map<?, ?>) o;
                if (num(entry.get("lot")) == lotId && num(entry.get("until")) > now()) return u;
            }
        }
        return null;
    }

    /** Id of the user whose bid is the lot's current price, or 0. */
    public static long highestBidder(Map<String, Object> lot) {
        return num(lot.get("highestBidder"));
    }

    // ---- deposits and bidding limits ---------------------------------------------------------

    /**
     * One entry per deposit type of the user ("deposits": [{"type":0,"deposit":5000}, ...]):
     * totallimit = deposit x the type's "limitFactor" (settings, default 10); exposure = the sum
     * of the current prices of open lots where the user is highest; limit = what is left; and the
     * bounds of a new deposit ({@link #newDepositBounds}).
     */
    public List<Map<String, Object>> depositLimits(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : listOf(user, "deposits")) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            long type = num(d.get("type"));
            long deposit = num(d.get("deposit"));
            long total = deposit * limitFactor();
            long exposure = exposure(user, type);
            Map<String, Object> limit = Json.obj("type", type, "deposit", deposit, "totallimit", total, "exposure", exposure,
                    "limit", Math.max(0, total - exposure), "cashdeposit", deposit, "onlinedeposit", 0L, "chequedeposit", 0L);
            limit.putAll(newDepositBounds());
            out.add(limit);
        }
        return out;
    }

    /**
     * A new deposit's bounds, as the bidding limit it gives (deposit = percentage of the limit):
     * percentage, the limit's min and max (settings minDeposit and maxCardDeposit) and the increment.
     */
    public Map<String, Object> newDepositBounds() {
        long factor = Math.max(1, limitFactor());
        return Json.obj("percentage", 100 / factor, "min", num(map("settings").getOrDefault("minDeposit", 1000L)) * factor,
                "max", num(map("settings").getOrDefault("maxCardDeposit", 500000L)) * factor, "increment", 1000L);
    }

    public long limitFactor() {
        Object f = map("settings").get("limitFactor");
        return f == null ? 10 : num(f);
    }

    /** The deposit type that a lot of this auction type draws on: 9 for property, else 0. */
    public long depositTypeOf(long auctionType) {
        Map<String, Object> t = auctionType(auctionType);
        return t != null && num(t.get("auctionTemplate")) == 9 ? 9 : 0;
    }

    public long exposure(Map<String, Object> user, long depositType) {
        long sum = 0;
        long uid = num(user.get("id"));
        for (Map<String, Object> lot : list("lots")) {
            if (highestBidder(lot) == uid && remaining(lot) > 0 && depositTypeOf(num(lot.get("type"))) == depositType) {
                sum += num(lot.get("currentPrice"));
            }
        }
        return sum;
    }

    public long availableLimit(Map<String, Object> user, long depositType) {
        for (Map<String, Object> d : depositLimits(user)) {
            if (num(d.get("type")) == depositType) return num(d.get("limit"));
        }
        return 0;
    }

    // ---- the Firebase live tree -------------------------------------------------------------

    /**
     * The live tree that the older screens listen to, computed from the store:
     * Public/ServerInfo {serverDate}, Public/AuctionTypes/{type}/AuctionData {count, endDate, Ticks,
     * RefreshInterval}, Public/AuctionTypes/{type}/Items/{lotId} and .../List/Items/{lotId} (the lot's
     * live AuctionInfo with EndTimeTicks), Private/{token}/AuctionType/{type}/{lotId} (the signed-in
     * bidder's status), and for Firestore Auctions/Public and Auctions/{type}/CurrentItem/Item.
     */
    public Map<String, Object> liveTree() {
        Map<String, Object> types = new LinkedHashMap<>();
        Map<String, Object> fsAuctions = new LinkedHashMap<>();
        for (Map<String, Object> t : list("auctionTypes")) {
            long type = num(t.get("type"));
            Map<String, Object> items = new LinkedHashMap<>();
            long minEnd = 0;
            Map<String, Object> current = null;
            for (Map<String, Object> lot : list("lots")) {
                if (num(lot.get("type")) != type || remaining(lot) <= 0) continue;
                items.put(str(lot.get("id")), liveItem(lot, null));
                minEnd = minEnd == 0 ? remaining(lot) : Math.min(minEnd, remaining(lot));
                if (current == null) current = liveItem(lot, null);
            }
            Map<String, Object> node = Json.obj(
                    "AuctionData", Json.obj("count", (long) items.size(), "endDate", minEnd, "Ticks", str(now()),
                            "RefreshInterval", num(map("settings").getOrDefault("refreshInterval", 30L))),
                    "Items", items,
                    "List", Json.obj("Items", items));
            if (current != null) node.put("CurrentItem", current);
            types.put(str(type), node);
            if (current != null) fsAuctions.put(str(type), Json.obj("CurrentItem", Json.obj("Item", current)));
        }
        Map<String, Object> serverInfo = Json.obj("serverDate", now());
        fsAuctions.put("Public", serverInfo);
        Map<String, Object> priv = new LinkedHashMap<>();
        for (Map.Entry<String, Long> s : sessions.entrySet()) {
            Map<String, Object> user = find("users", "id", s.getValue());
            Map<String, Object> byType = new LinkedHashMap<>();
            for (Map<String, Object> lot : list("lots")) {
                if (!listOf(lot, "bidders").contains(s.getValue()) && !listOf(user, "watch").contains(lot.get("id"))) continue;
                @SuppressWarnings("unchecked") Map<String, Object> tn = (Map<String, Object>)
                        byType.computeIfAbsent(str(lot.get("type")), k -> new LinkedHashMap<>());
                tn.put(str(lot.get("id")), Json.obj("itemid", lot.get("id"), "isHighest", highestBidder(lot) == s.getValue() ? 1L : 0L,
                        "hasBid", listOf(lot, "bidders").contains(s.getValue()) ? 1L : 0L,
                        "isWatching", listOf(user, "watch").contains(lot.get("id")) ? 1L : 0L));
            }
            priv.put(s.getKey(), Json.obj("AuctionType", byType));
        }
        return Json.obj("Public", Json.obj("ServerInfo", serverInfo, "AuctionTypes", types), "Private", priv, "Auctions", fsAuctions);
    }

    /** The node at a slash-separated path of the live tree, or null. */
    @SuppressWarnings("unchecked")
    public Object liveNode(String path) {
        Object node = liveTree();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(seg);
        }
        return node;
    }

    /**
     * A lot as the app's item models read it: the lot's own fields (minus the store's bookkeeping)
     * plus "AuctionInfo" computed now. user (may be null) gives isWatching/isHighest/hasBid.
     */
    public Map<String, Object> liveItem(Map<String, Object> lot, Map<String, Object> user) {
        Map<String, Object> item = new LinkedHashMap<>(lot);
        for (String k : new String[]{"endsIn", "endEpoch", "bidders", "highestBidder", "mode", "startPrice",
                "currentPrice", "bids", "minIncrement", "details", "history", "modified", "reservePrice", "autoBid"}) {
            item.remove(k);
        }
        long uid = user == null ? -1 : num(user.get("id"));
        long rem = remaining(lot);
        Map<String, Object> t = auctionType(num(lot.get("type")));
        item.put("AuctionInfo", Json.obj(
                "itemid", lot.get("id"), "lot", lot.get("id"), "bids", num(lot.get("bids")),
                "currentPrice", num(lot.get("currentPrice")), "startPrice", num(lot.get("startPrice")),
                "minIncrement", num(lot.get("minIncrement")), "endDate", rem, "EndTimeTicks", num(lot.get("endEpoch")),
                "currencyEn", "AED", "currencyAr", "درهم", "priority", 0L,
                "isWatching", user != null && listOf(user, "watch").contains(lot.get("id")) ? 1L : 0L,
                "hasBid", listOf(lot, "bidders").contains(uid) ? 1L : 0L,
                "isHighest", highestBidder(lot) == uid ? 1L : 0L,
                "HasProxyBid", autoBidOf(lot, uid) > 0 && highestBidder(lot) == uid ? 1L : 0L, "ProxyBidPrice", autoBidOf(lot, uid),
                "itemAuctionType", num(lot.get("type")),
                "auctionID", t == null ? 0L : num(t.getOrDefault("auctionID", t.get("type"))),
                "isStop", 0L));
        @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) item.get("AuctionInfo");
        @SuppressWarnings("unchecked") Map<String, Object> hall = t == null ? null : (Map<String, Object>) t.get("Physical");
        if ("physical".equals(lot.get("mode")) && hall != null) {
            // a hall lot takes no online bids (the apps tell it by an AuctionInfo without bids); its hall and the day it comes up, in GMT as the app parses it
            info.remove("bids");
            item.put("AuctionVenue", Json.obj("en", hall.get("venueEn"), "ar", hall.get("venueAr"), "lat", hall.get("lat"), "long", hall.get("long")));
            item.put("AuctionDate", Json.obj("en", hall.get("dateEn"), "ar", hall.get("dateAr"), "date", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'GMT'")
                    .format(java.time.Instant.ofEpochSecond(now() + rem).atZone(java.time.ZoneOffset.UTC))));
        }
        // the lot's end (the day an ended lot ended), as the details, the won lists and the tablet's older details show it
        ListingHandler.putEndDates(info, lot);
        if (rem == 0 && uid != -1 && highestBidder(lot) == uid) {
            // a lot the caller won: its status (the data's "winStatuses" give each its colour and titles)
            long status = winStatus(lot, uid);
            info.put("winstatusId", status);
            @SuppressWarnings("unchecked") Map<String, Object> look = (Map<String, Object>) map("winStatuses").getOrDefault(str(status), Json.obj());
            info.put("wincolor", look.get("color"));
            info.put("wintitleEn", look.get("titleEn"));
            info.put("wintitleAr", look.get("titleAr"));
        }
        return item;
    }

    /** The ceiling of the user's auto-bid on the lot (AuctionsHandler.autoBid), or 0. */
    @SuppressWarnings("unchecked")
    public static long autoBidOf(Map<String, Object> lot, long uid) {
        Map<String, Object> auto = (Map<String, Object>) lot.get("autoBid");
        return auto != null && num(auto.get("user")) == uid ? num(auto.get("ceiling")) : 0;
    }

    /**
     * The standing of a lot the user won: 3 while a document of it waits for the user's signature
     * (an unsigned "signatureReports" entry), 0 while its final price is under the seller's
     * "reservePrice" (the sale awaits approval), else 1 (approved).
     */
    public long winStatus(Map<String, Object> lot, long uid) {
        for (Map<String, Object> report : list("signatureReports")) {
            if (num(report.get("lot")) == num(lot.get("id")) && num(report.get("userId")) == uid && !Boolean.TRUE.equals(report.get("signed"))) return 3;
        }
        return num(lot.get("currentPrice")) < num(lot.get("reservePrice")) ? 0 : 1;
    }
}
