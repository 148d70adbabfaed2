// Stand-in for the app's server: the listing methods around the lots (sub-menus, buy-now and previous lists, global search, auction calendar, special-info screen, auction alerts).
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class ListingHandler extends Handler {
    /** The zone in which the calendar's days and times are counted. */
    static final ZoneId ZONE = ZoneId.of("Asia/Dubai");

    private final AuctionsHandler auctions = new AuctionsHandler();

    @Override
    protected void register(StubServer s) {
        auctions.store = store;
        s.on("{ep}/submenu", this::submenu);
        s.on("{ep}/buynow/list", auctions::listing);
        s.on("{ep}/buynow/list/submenu", this::submenu);
        s.on("{ep}/showPrevious", auctions::listing);
        s.on("common/globalsearch", this::globalSearch);
        s.on("auctions/auctioncalendar", this::calendar);
        s.on("common/specialinfoscreen", r -> ok("specialInfoScreen", store.map("specialInfoScreen")));
        s.on("auctions/alert", this::alert);
    }

    /**
     * Whether a lot belongs to the listing asked for: its auction type; ended lots for
     * "{APITag}/showPrevious" or showPrevious=1, else open lots of the buy-now mode for
     * "{APITag}/buynow/list" or of the online and physical modes; with submenuid, or asked at a
     * sub-menu row's own endpoint, only that sub-menu's lots.
     */
    static boolean listed(Store store, Map<String, Object> lot, long type, Req r) {
        if (num(lot.get("type")) != type) return false;
        Map<String, Object> sub = subMenuByEndpoint(store, r.var("ep"));
        if (sub != null && num(sub.get("SubMenuItemId")) != num(lot.get("submenu"))) return false;
        String mode = str(lot.getOrDefault("mode", "online"));
        if ("1".equals(r.p("showPrevious")) || r.path.endsWith("/showPrevious")) {
            if (store.remaining(lot) > 0) return false;
        } else if (store.remaining(lot) <= 0 || !(r.path.endsWith("/buynow/list") ? mode.equals("buynow") : mode.equals("online") || mode.equals("physical"))) {
            return false;
        }
        return r.p("submenuid") == null || num(r.p("submenuid")) == num(lot.get("submenu"));
    }

    /** The sub-menu row whose own endpoint ("APITag" of the row in the data) is the given one, or null. */
    static Map<String, Object> subMenuByEndpoint(Store store, String apiTag) {
        Map<String, Object> t = typeOfSubMenu(store, apiTag);
        return t == null ? null : subMenuRow(t, apiTag);
    }

    /** The auction type one of whose sub-menu rows has the endpoint, or null. */
    static Map<String, Object> typeOfSubMenu(Store store, String apiTag) {
        for (Map<String, Object> t : store.list("auctionTypes")) {
            if (subMenuRow(t, apiTag) != null) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> subMenuRow(Map<String, Object> t, String apiTag) {
        for (Object o : (List<Object>) t.getOrDefault("subMenu", List.of())) {
            Map<String, Object> sub = (Map<String, Object>) o;
            if (apiTag != null && apiTag.equalsIgnoreCase(str(sub.get("APITag")))) return sub;
        }
        return null;
    }

    /** Whether the auction type has ended lots to show as previous results (showPrevious 1 in its listing). */
    static boolean hasPrevious(Store store, long type) {
        for (Map<String, Object> lot : store.list("lots")) {
            if (num(lot.get("type")) == type && store.remaining(lot) == 0) return true;
        }
        return false;
    }

    /**
     * A lot as a row of its listing: a car row carries the ids of its make, model and body type
     * (the catalogue's numbering: their rank among all cars' names), by which the app filters; a
     * property row carries its "Info" (id, titles, picture, place, emirate, description), a surplus row its description, and, once ended, the price
     * to reopen it (priceToReOpen: 10% of its starting price); the day it ended comes with every ended lot (Store.liveItem).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> listItem(Store store, Map<String, Object> item, Map<String, Object> lot, Map<String, Object> type) {
        if (num(type.get("auctionTemplate")) == 4) {
            Map<String, Object> body = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) lot.getOrDefault("details", Json.obj()))
                    .getOrDefault("Specifications", Json.obj())).getOrDefault("BodyType", Json.obj());
            java.util.TreeSet<String> makes = new java.util.TreeSet<>(), models = new java.util.TreeSet<>(), bodies = new java.util.TreeSet<>();
            for (Map<String, Object> car : store.list("lots")) {
                Map<String, Object> t = store.auctionType(num(car.get("type")));
                if (t == null || num(t.get("auctionTemplate")) != 4) continue;
                makes.add(String.valueOf(car.get("makeEn")));
                models.add(car.get("makeEn") + " " + car.get("modelEn"));
                bodies.add(String.valueOf(((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) car.getOrDefault("details", Json.obj()))
                        .getOrDefault("Specifications", Json.obj())).getOrDefault("BodyType", Json.obj())).get("en")));
            }
            item.putIfAbsent("makeID", (long) makes.headSet(String.valueOf(lot.get("makeEn"))).size() + 1);
            item.putIfAbsent("modelID", (long) models.headSet(lot.get("makeEn") + " " + lot.get("modelEn")).size() + 1);
            item.putIfAbsent("bodyId", (long) bodies.headSet(String.valueOf(body.get("en"))).size() + 1);
            item.putIfAbsent("bodyEn", body.get("en"));
            item.putIfAbsent("bodyAr", body.get("ar"));
        }
        if (num(type.get("auctionTemplate")) == 9) {
            // an ended property can be reopened by paying 10% of its starting price (the details' reopen block)
            if (store.remaining(lot) == 0) {
                Map<String, Object> info = (Map<String, Object>) item.get("AuctionInfo");
                info.put("priceToReOpen", reopenPrice(lot));
            }
            item.put("Info", Json.obj("propertyId", lot.get("id"), "titleEn", lot.get("titleEn"), "titleAr", lot.get("titleAr"),
                    "image", lot.get("image"), "area", str(lot.get("area")), "latitude", lot.get("latitude"), "longitude", lot.get("longitude"),
                    "emirateLocationEn", lot.get("emirateEn"), "emirateLocationAr", lot.get("emirateAr"),
                    "locationTypeEn", lot.get("locationTypeEn"), "locationTypeAr", lot.get("locationTypeAr"), "version", item.get("version")));
            putDescriptions((Map<String, Object>) item.get("Info"), lot);
        }
        if (num(type.get("auctionTemplate")) == 5) {
            // a surplus row carries its description itself (the tablet's older details read the row's)
            putDescriptions(item, lot);
        }
        return item;
    }

    /** The price to reopen an ended property: 10% of its starting price (lbl10PercentStartPrice). */
    static long reopenPrice(Map<String, Object> lot) {
        return Math.round(num(lot.get("startPrice")) * 0.1);
    }

    /** The lot's description lines (its own or its details') as one text in each language, as the details' Info, a plate's details and the surplus and property rows carry it. */
    @SuppressWarnings("unchecked")
    static void putDescriptions(Map<String, Object> out, Map<String, Object> lot) {
        Map<String, Object> details = (Map<String, Object>) lot.getOrDefault("details", Json.obj());
        out.put("descriptionEn", AuctionsHandler.text(details.getOrDefault("descriptionListEn", lot.get("descriptionListEn"))));
        out.put("descriptionAr", AuctionsHandler.text(details.getOrDefault("descriptionListAr", lot.get("descriptionListAr"))));
    }

    /** The lot's end in its AuctionInfo as the details, the previous auctions and the won lists show it ("Dec 8, 2025 2:30 PM", Dubai time). */
    static void putEndDates(Map<String, Object> info, Map<String, Object> lot) {
        putDates(info, "endDateEn", "endDateAr", num(lot.get("endEpoch")));
    }

    /** The moment (epoch seconds) in Dubai time under the two keys, written in English and in Arabic. */
    static void putDates(Map<String, Object> out, String enKey, String arKey, long epochSecond) {
        ZonedDateTime end = Instant.ofEpochSecond(epochSecond).atZone(ZONE);
        out.put(enKey, java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.ENGLISH).format(end));
        out.put(arKey, java.time.format.DateTimeFormatter.ofPattern("d MMMM yyyy h:mm a", new Locale("ar")).format(end));
    }

    /**
     * SubCategoryItems: one SubMenuItems entry per sub-menu of the type ("subMenu" in the data),
     * each with its own endpoint (APITag; the type's when the row has none), the count of its open lots (buy-now lots for the buy-now sub-menu, else
     * online and physical ones; IsOnline 0 when they are held at a venue, whose name, Lat and Long the data's row gives), the seconds to the first
     * end and that end as a date (EndDateEn / EndDateAr); RefreshInterval and the caller's counts.
     */
    @SuppressWarnings("unchecked")
    Object submenu(Req r) {
        Map<String, Object> t = store.auctionTypeByEndpoint(r.var("ep"));
        if (t == null) return new StubServer.Reply(404, error("404", "Unknown method " + r.path, "طريقة غير معروفة"));
        String mode = r.path.contains("/buynow/") ? "buynow" : "online";
        List<Object> items = new ArrayList<>();
        for (Object o : listOf(t, "subMenu")) {
            Map<String, Object> sub = new LinkedHashMap<>((Map<String, Object>) o);
            long count = 0, first = 0;
            boolean physical = false;
            List<Map<String, Object>> open = new ArrayList<>(store.openLots(num(t.get("type")), mode));
            if ("online".equals(mode)) open.addAll(store.openLots(num(t.get("type")), "physical"));
            for (Map<String, Object> lot : open) {
                if (num(lot.get("submenu")) != num(sub.get("SubMenuItemId"))) continue;
                count++;
                first = first == 0 ? store.remaining(lot) : Math.min(first, store.remaining(lot));
                physical |= "physical".equals(lot.get("mode"));
            }
            sub.put("ItemCount", count);
            sub.put("EndDateTime", first);
            sub.put("IsOnline", "online".equals(mode) && !physical ? 1L : 0L);
            if (first > 0) {
                // the first end as the charity card shows it (EndDateEn / EndDateAr, Dubai time)
                putDates(sub, "EndDateEn", "EndDateAr", store.now() + first);
            }
            sub.putIfAbsent("APITag", t.get("APITag"));
            sub.put("type", t.get("type"));
            sub.put("AuctionTemplate", t.get("auctionTemplate"));
            items.add(sub);
        }
        Map<String, Object> out = ok("SubMenuItems", items, "RefreshInterval", num(store.map("settings").getOrDefault("refreshInterval", 30L)));
        Map<String, Object> user = user(r);
        if (user != null) {
            out.put("watchingCount", (long) listOf(user, "watch").size());
            long bids = 0, won = 0;
            for (Map<String, Object> lot : store.list("lots")) {
                boolean mine = listOf(lot, "bidders").contains(num(user.get("id")));
                if (mine && store.remaining(lot) > 0) bids++;
                if (store.remaining(lot) == 0 && Store.highestBidder(lot) == num(user.get("id"))) won++;
            }
            out.put("myBidsCount", bids);
            out.put("myWonCount", won);
        }
        return out;
    }

    /**
     * searchkey: the open lots (and ended property lots, marked IsPreviousProperty) whose English
     * or Arabic title contains the text, ignoring case, or whose lot number is the text, as
     * {"Data":{"Items":[...],"TotalRecords"}}. A blank key finds nothing.
     */
    Object globalSearch(Req r) {
        String key = r.p("searchkey", "").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> lot : store.list("lots")) {
            Map<String, Object> t = store.auctionType(num(lot.get("type")));
            if (key.isEmpty() || t == null) continue;
            boolean open = store.remaining(lot) > 0;
            long template = num(t.get("auctionTemplate"));
            if (!open && template != 9) continue;
            boolean found = str(lot.get("titleEn")).toLowerCase(Locale.ROOT).contains(key)
                    || str(lot.get("titleAr")).toLowerCase(Locale.ROOT).contains(key) || str(lot.get("id")).equals(key);
            if (!found) continue;
            items.add(Json.obj("TitleEn", lot.get("titleEn"), "TitleAr", lot.get("titleAr"), "AuctionTypeId", t.get("type"),
                    "LotNumber", lot.get("id"), "ItemId", lot.get("id"), "IsPreviousProperty", open ? 0L : 1L,
                    "CurrentPrice", str(num(lot.get("currentPrice"))), "AuctionTemplate", template, "ImageUrl", lot.get("image"),
                    "IsBike", num(lot.get("isBike"))));
        }
        return ok("Data", Json.obj("Items", items, "TotalRecords", (long) items.size()));
    }

    /**
     * lang: the days from today to the last end of an open lot, each with its day name, number,
     * month and year, and one event per auction type with lots ending that day: the type's title
     * in that language, the time of its first end there and the number of those lots; a day's events in the order of their times.
     */
    @SuppressWarnings("unchecked")
    Object calendar(Req r) {
        boolean ar = "ar".equalsIgnoreCase(r.p("lang", "en"));
        Locale locale = ar ? new Locale("ar") : Locale.ENGLISH;
        LocalDate today = Instant.ofEpochSecond(store.now()).atZone(ZONE).toLocalDate();
        LocalDate last = today;
        for (Map<String, Object> lot : store.list("lots")) {
            if (store.remaining(lot) > 0) {
                LocalDate end = Instant.ofEpochSecond(num(lot.get("endEpoch"))).atZone(ZONE).toLocalDate();
                if (end.isAfter(last)) last = end;
            }
        }
        List<Object> days = new ArrayList<>();
        for (LocalDate day = today; !day.isAfter(last); day = day.plusDays(1)) {
            List<Object> events = new ArrayList<>();
            for (Map<String, Object> t : store.list("auctionTypes")) {
                long count = 0;
                ZonedDateTime first = null;
                for (Map<String, Object> lot : store.list("lots")) {
                    ZonedDateTime end = Instant.ofEpochSecond(num(lot.get("endEpoch"))).atZone(ZONE);
                    if (num(lot.get("type")) != num(t.get("type")) || store.remaining(lot) <= 0 || !end.toLocalDate().equals(day)) continue;
                    count++;
                    first = first == null || end.isBefore(first) ? end : first;
                }
                if (count == 0) continue;
                List<Object> title = (List<Object>) store.map("phrases").get(str(t.get("titlephraseKey")));
                events.add(Json.obj("Title", title == null ? t.get("titlephraseKey") : title.get(ar ? 1 : 0),
                        "Time", String.format(Locale.US, "%02d:%02d", first.getHour(), first.getMinute()),
                        "AuctionType", t.get("type"), "NumberOfItems", str(count)));
            }
            events.sort(java.util.Comparator.comparing(e -> str(((Map<?, ?>) e).get("Time"))));
            days.add(Json.obj("DayName", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale), "DayNumber", (long) day.getDayOfMonth(),
                    "Month", day.getMonth().getDisplayName(TextStyle.SHORT, locale), "Year", (long) day.getYear(),
                    "MonthNumber", (long) day.getMonthValue(), "Events", events));
        }
        return ok("Data", days);
    }

    /** auctiontypeid: the signed-in user is alerted when that auction opens (kept in the user's "alerts"). */
    Object alert(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> t = store.auctionType(num(r.p("auctiontypeid", "0")));
        if (t == null) return error("299", "This auction can not be found.", "لم يتم العثور على هذا المزاد.");
        List<Object> alerts = listOf(user, "alerts");
        if (!alerts.contains(t.get("type"))) alerts.add(t.get("type"));
        return ok();
    }
}
