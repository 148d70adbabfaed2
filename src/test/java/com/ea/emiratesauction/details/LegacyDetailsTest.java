/*
 * Reaches the older details screen directly by intent, after first launching the app to its main
 * screen against the stub server. The first test checks the title, price and bid button against
 * the store and layout, and that a guest's tap leads to sign-in. The second test signs in and
 * follows the bid screen and its confirm fragment. It then polls the store's lot map until the
 * price rises by one increment.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.fragments.ConfirmBidFragment;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The older phone details of a lot (as a statement of purchase opens it) and its bid screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDetailsTest {

    /** Launches the app, then opens a car's older details as InvoiceDetailsFragment.onClickItem does. */
    static Activity open(StubServer server, long lotId) {
        // Launching first provides a current activity to build the intent from, with the app
        // pointed at the stub server's URL.
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Intent intent = new Intent(Phone.current(), DetailsViewActivity.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(4));
        // The lot id goes in as a string extra, while the node is passed as an object extra.
        intent.putExtra("ELEMENT_ID", String.valueOf(lotId));
        intent.putExtra("IS_DEEPLINK", true);
        return Phone.start(intent);
    }

    /**
     * Returns "" instead of failing when the view is absent. The polling predicates receive
     * whatever activity is current, which may not contain this id.
     */
    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The title, the price and the bid button are on the first screenful; a guest's button opens the sign-in. */
    @Test
    public void olderDetailsShowTheLotFromTheServer() {
        StubServer server = TestApp.server();
        Activity details = open(server, 5101);
        // "%,d" formats the stored price with grouping separators, matching the price text on the
        // screen.
        String price = String.format("%,d", Store.num(server.store().lot(5101).get("currentPrice")));
        Phone.runUntil(a -> "2021 Toyota Land Cruiser".equals(text(a, R.id.details_name_title)) && price.equals(text(a, R.id.detail_curramt_txt)), 15000);
        assertTrue(Phone.texts(details).contains("Lot # 5101"));
        // The decor view's height is the screen bottom. Each of the three views must be partly
        // visible and end at or above it, meaning it is on the first screenful without scrolling.
        int screen = details.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.details_name_title, R.id.detail_curramt_txt, R.id.details_bidnow_btn}) {
            Rect seen = new Rect();
            // getGlobalVisibleRect returns false for a view fully hidden or off screen, and the
            // assertion fails in that case too.
            assertTrue(details.findViewById(id).getGlobalVisibleRect(seen) && seen.bottom <= screen);
        }
        // the flipper shows the bid panel, not the sign-in panel
        assertFalse(details.findViewById(R.id.signin_btn).isShown());
        Phone.tap(details.findViewById(R.id.details_bidnow_btn));
        Phone.runUntil(a -> a instanceof LoginActivity, 10000);
    }

    @Test
    public void olderBidScreenPlacesAndConfirmsTheSuggestedBid() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5102);
        // The suggested bid is the current price plus the minimum increment. For example, 40000 +
        // 500 gives 40500, which the bid field shows as "40,500".
        long next = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        Activity details = open(server, 5102);
        Phone.runUntil(a -> "2020 Nissan Patrol".equals(text(a, R.id.details_name_title)), 15000);
        Phone.tap(details.findViewById(R.id.details_bidnow_btn));
        // The bid screen is accepted only once its amount field shows that formatted suggestion.
        Activity bid = Phone.runUntil(a -> a instanceof MakeBidActivity && String.format("%,d", next).equals(text(a, R.id.edtbidAmount)), 10000);
        Phone.tap(bid.findViewById(R.id.confirmBidcheckBox));
        Phone.tap(bid.findViewById(R.id.bidnowconfim));
        // Waits for ConfirmBidFragment to be attached before reaching into its view, because the
        // lookup returns null until then.
        Phone.runUntil(a -> Phone.fragment(bid, ConfirmBidFragment.class) != null, 10000);
        Phone.tap(Phone.fragment(bid, ConfirmBidFragment.class).getView().findViewById(R.id.confirmbidbtn));
        // The test polls the store's own lot map, which the confirmed bid changes asynchronously,
        // until the price equals the suggested amount.
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == next, 10000);
        assertEquals(20L, Store.num(lot.get("highestBidder")));
    }
}
