/*
 * Three Robolectric tests check the bidder's own-lots screens against the stub server's shared
 * store. The first two change the store first (a lead, a watch entry), then launch Home, tap a tab
 * or menu entry and wait for texts to appear on screen. The third skips the UI: it opens a session
 * for a token and reads the won-items answer over HTTP through the private status helper, which
 * walks its nested groups. Every store change a test makes is undone in a finally block, so later
 * tests start from the seeded data.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/** The Bids tab lists the lots the bidder bid on, with their standing; the Watch tab the watched ones; Won items the won lots. */
@RunWith(RobolectricTestRunner.class)
public class MyBidsTest {

    @Test
    public void bidsAndWatchTabsListTheBiddersLots() {
        StubServer server = TestApp.server();
        // This is the store's own user record, so adding to its watch list changes what the server
        // answers.
        Map<String, Object> user = server.store().find("users", "email", BidTest.EMAIL);
        // the bidder leads the property and watches a Sharjah plate
        Map<String, Object> property = server.store().lot(9101);
        // Bidder 20 is added as a bidder and made the leader; put returns the previous leader,
        // which is kept so the finally block can put it back.
        Store.listOf(property, "bidders").add(20L);
        Object leader = property.put("highestBidder", 20L);
        List<Object> watch = Store.listOf(user, "watch");
        watch.add(3201L);
        // The store is changed before sign-in and launch, so the first answers the app loads
        // already carry the lead and the watch entry.
        try {
            SignIn.as(BidTest.EMAIL, "Lots@12345");
            Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
            Phone.tap(home.findViewById(R.id.mybids_layout));
            String highest = PhrasesManager.getInstance().getPhrase("lblHighestBidder");
            // Waiting for the title and the highest-bidder phrase together shows that the
            // property's row loaded with its standing.
            Phone.runUntil(a -> Phone.texts(a).contains(property.get("titleEn")) && Phone.texts(a).contains(highest), 10000);
            Phone.tap(home.findViewById(R.id.watching_layout));
            Phone.runUntil(a -> Phone.texts(a).stream().anyMatch(t -> t.contains("1111")), 10000);
            // The property was bid on but not watched, so no text on the Watch tab may equal its
            // title.
            assertTrue(Phone.texts(home).stream().noneMatch(t -> t.equals(property.get("titleEn"))));
        } finally {
            // Undoing each change here keeps the seeded lot and watch list for the tests that
            // follow, even when an assertion above fails.
            Store.listOf(property, "bidders").remove(20L);
            property.put("highestBidder", leader);
            watch.remove(3201L);
        }
    }

    /** Menu › Won items lists the lots the bidder won, each row with its title and final price. */
    @Test
    public void wonItemsListTheBiddersWonLots() {
        StubServer server = TestApp.server();
        Map<String, Object> won = server.store().lot(6101);
        SignIn.asBidder();
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.tap(home.findViewById(R.id.rl_menu_id));
        // The Won items entry is only reachable once the menu has opened, so the test waits for it
        // to be shown before tapping.
        Phone.runUntil(a -> a.findViewById(R.id.myWonLLyt) != null && a.findViewById(R.id.myWonLLyt).isShown(), 10000);
        Phone.tap(home.findViewById(R.id.myWonLLyt));
        // Formatted with grouping separators as the row shows it, e.g. 15000 becomes "15,000".
        String price = String.format("%,d", Store.num(won.get("currentPrice")));
        // scrolledTexts scrolls each shown list, so a row below the fold still counts; the price
        // only has to be part of some text.
        Phone.runUntil(a -> Lots.scrolledTexts(a).contains(won.get("titleEn")) && Lots.scrolledTexts(a).stream().anyMatch(t -> t.contains(price)), 15000);
    }

    /**
     * A won lot's standing comes from the store: awaiting the bidder's signature while a document
     * of it is unsigned (3), awaiting approval under the seller's reserve price (0), else won (1).
     */
    @Test
    public void wonLotsStatusFollowsItsDocumentAndReserve() throws Exception {
        StubServer server = TestApp.server();
        Map<String, Object> user = server.store().find("users", "email", SignIn.EMAIL);
        // openSession yields a token straight from the store, so the endpoint can be called
        // without signing in through the app.
        String token = server.store().openSession(user);
        // Baseline: with no signature report, lot 6101 counts as won.
        assertEquals(1L, status(server, token, 6101));
        // The report has no "signed" key yet, so it counts as unsigned.
        Map<String, Object> report = Json.obj("lot", 6101L, "userId", user.get("id"), "signX", 100.0, "signY", 600.0);
        server.store().list("signatureReports").add(report);
        Map<String, Object> lot = server.store().lot(6102);
        try {
            assertEquals(3L, status(server, token, 6101));
            report.put("signed", true);
            assertEquals(1L, status(server, token, 6101));
            // A reserve 1000 above the current price leaves the lot under reserve.
            lot.put("reservePrice", Store.num(lot.get("currentPrice")) + 1000);
            assertEquals(0L, status(server, token, 6102));
        } finally {
            server.store().list("signatureReports").remove(report);
            lot.remove("reservePrice");
        }
    }

    /** The winstatusId of the lot in the caller's won items (account/mywon2). */
    private static long status(StubServer server, String token, long lotId) throws Exception {
        // The URL stream is opened in try-with-resources, so it is closed before the not-found
        // error below is thrown.
        try (InputStream in = new URL(server.url() + "/v2/account/mywon2?authtoken=" + token).openStream()) {
            Map<?, ?> answer = (Map<?, ?>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The answer nests Auctions, then AuctionTypes, then AuctionItems, each item holding
            // an AuctionInfo map with the lot number and its winstatusId.
            for (Object group : (List<?>) answer.get("Auctions")) {
                for (Object type : (List<?>) ((Map<?, ?>) group).get("AuctionTypes")) {
                    for (Object item : (List<?>) ((Map<?, ?>) type).get("AuctionItems")) {
                        Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) item).get("AuctionInfo");
                        // The first item whose lot matches decides the result.
                        if (Store.num(info.get("lot")) == lotId) return Store.num(info.get("winstatusId"));
                    }
                }
            }
        }
        throw new AssertionError("lot " + lotId + " not among the won items");
    }
}
