package com.ea.emiratesauction.modal;

/**
 * A deep link in the forms the app opens directly (scheme and host already removed; matching
 * ignores case):
 * <ul>
 * <li>{@code open/{auctionType}} (listing) and {@code open/{auctionType}/{any}/{lot}} (details);</li>
 * <li>{@code ticket/{ticketId}};</li>
 * <li>{@code signature/{lot}} (the document of a won lot to sign);</li>
 * <li>{@code webpage/{title}/{url}} (the url may have lost its scheme; https is assumed).</li>
 * </ul>
 * Anything else parses to null and is left to the older link handling.
 */
public class DeeplinkData {

    public enum DeeplinkNature {
        AUCTION, TICKET, SIGNATURE, WEB_PAGE
    }

    private static final String AUCTION = "open/";
    private static final String TICKET = "ticket/";
    private static final String SIGNATURE = "signature/";
    private static final String WEB_PAGE = "webpage/";

    private DeeplinkNature deeplinkNature;
    private int auctionType;
    private String deeplinkData;
    private String tag;

    public static boolean isContainsTicketsData(String link) {
        return link != null && link.toLowerCase().contains(TICKET);
    }

    /**
     * @return the link's data, or null when the link is not in one of the forms above.
     */
    public static DeeplinkData parse(String link) {
        if (link == null) {
            return null;
        }
        String lower = link.toLowerCase();
        DeeplinkData data = new DeeplinkData();
        try {
            if (lower.startsWith(AUCTION)) {
                String[] parts = link.substring(AUCTION.length()).split("/");
                data.deeplinkNature = DeeplinkNature.AUCTION;
                data.auctionType = Integer.parseInt(parts[0].trim());
                if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                    data.deeplinkData = parts[2].trim();
                }
            } else if (lower.startsWith(TICKET)) {
                data.deeplinkNature = DeeplinkNature.TICKET;
                data.deeplinkData = firstSegment(link.substring(TICKET.length()));
            } else if (lower.startsWith(SIGNATURE)) {
                data.deeplinkNature = DeeplinkNature.SIGNATURE;
                data.deeplinkData = firstSegment(link.substring(SIGNATURE.length()));
            } else if (lower.startsWith(WEB_PAGE)) {
                String rest = link.substring(WEB_PAGE.length());
                int slash = rest.indexOf('/');
                if (slash < 0) {
                    return null;
                }
                data.deeplinkNature = DeeplinkNature.WEB_PAGE;
                data.tag = android.net.Uri.decode(rest.substring(0, slash));
                String url = rest.substring(slash + 1);
                data.deeplinkData = url.contains("://") ? url : "https://" + url;
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return data;
    }

    private static String firstSegment(String s) {
        int end = s.indexOf('/');
        return (end < 0 ? s : s.substring(0, end)).trim();
    }

    public DeeplinkNature getDeeplinkNature() {
        return deeplinkNature;
    }

    public int getAuctionType() {
        return auctionType;
    }

    /**
     * The lot (auction links, null for a listing), the ticket id, the lot to sign, or the page URL.
     */
    public String getDeeplinkData() {
        return deeplinkData;
    }

    /**
     * The page title of a web page link.
     */
    public String getTag() {
        return tag;
    }
}
