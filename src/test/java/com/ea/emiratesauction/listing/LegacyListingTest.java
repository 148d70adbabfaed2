package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.ea.emiratesauction.R;

import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 32: the older listing (nothing in the app starts it; started as a sub-category row would, with the node). */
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
