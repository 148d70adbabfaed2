package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;

import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The older listing (nothing in the app starts it; started as a sub-category row would, with the node). */
@RunWith(RobolectricTestRunner.class)
public class LegacyListingTest {

    @Test
    public void legacyListingShowsTheCategorysOpenLots() {
        List<String> titles = Listings.openTitles(TestApp.server(), 4);
        Activity listing = openCarsListing(titles);
        assertTrue(Listings.scrolledTexts(listing).containsAll(titles));
    }

    /** The grid (as its bar button picks it) shows the first card's title and price in sight, within the card. */
    @Test
    public void legacyGridShowsTheCardsTitleAndPrice() {
        List<String> titles = Listings.openTitles(TestApp.server(), 4);
        Activity listing = openCarsListing(titles);
        Phone.tap(listing.findViewById(R.id.list_rdbtn_grid_2x2));
        Phone.runUntil(a -> a.findViewById(R.id.carname_txt) != null && inSight(a.findViewById(R.id.carname_txt))
                && titles.contains(((TextView) a.findViewById(R.id.carname_txt)).getText().toString())
                && inSight(a.findViewById(R.id.price_txt)) && ((TextView) a.findViewById(R.id.price_txt)).getText().toString().startsWith("AED "), 10000);
    }

    /** A signed-in bidder taps Watch on the second row: that row, not the last one bound, turns to Unwatch. */
    @Test
    public void watchOnTheSecondRowMarksThatRow() {
        List<String> titles = Listings.openTitles(TestApp.server(), 4);
        List<Object> watch = Store.listOf(TestApp.server().store().find("users", "email", SignIn.EMAIL), "watch");
        List<Object> before = new ArrayList<>(watch);
        try {
            SignIn.asBidder();
            Activity listing = openCarsListing(titles);
            View row = ((ViewGroup) listing.findViewById(R.id.swipeListView)).getChildAt(1);
            TextView label = row.findViewById(R.id.watchtxt);
            String was = label.getText().toString();
            Phone.tap(row.findViewById(R.id.watchLyt));
            assertEquals(was.equals("Watch") ? "Unwatch" : "Watch", label.getText().toString());
        } finally {
            watch.clear();
            watch.addAll(before);
        }
    }

    /** The numbers listing scrolled through, a hashtag number without a price first: the next number's row still shows its price. */
    @Test
    public void aNumberAfterAHashtagNumberWithoutAPriceShowsItsPrice() {
        Map<String, Object> hashtag = TestApp.server().store().lot(7101);
        Map<String, Object> before = new HashMap<>(hashtag);
        try {
            hashtag.putAll(Map.of("ItemType", 2L, "Number", "### 7777", "startPrice", 0L, "currentPrice", 0L));
            Listings.startApp(TestApp.server());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionListingActivity.class);
            intent.putExtra("AUCTION_NODE", Listings.homeTile(11).getSerializableExtra("AUCTION_NODE"));
            Phone.start(intent);
            Activity listing = Listings.showing(List.of("### 7777", "123 4567"), 10000);
            ViewGroup rows = listing.findViewById(R.id.swipeListView);
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                row = Phone.texts(rows.getChildAt(i)).contains("123 4567") ? rows.getChildAt(i) : row;
            }
            assertTrue(String.valueOf(Phone.texts(row)), Phone.texts(row).contains("AED 15,000"));
        } finally {
            hashtag.keySet().retainAll(before.keySet());
            hashtag.putAll(before);
        }
    }

    /** Starts the app, then the older listing of cars as a sub-category row would (with the node); waits for the titles. */
    private static Activity openCarsListing(List<String> titles) {
        Listings.startApp(TestApp.server());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionListingActivity.class);
        intent.putExtra("AUCTION_NODE", Listings.homeTile(4).getSerializableExtra("AUCTION_NODE"));
        Phone.start(intent);
        return Listings.showing(titles, 10000);
    }

    private static boolean inSight(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && view.getHeight() > 0;
    }
}
