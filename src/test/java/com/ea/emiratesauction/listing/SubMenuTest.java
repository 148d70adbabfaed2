/*
 * Drives the sub-menu screen opened from Home tiles 5 and 43 against the stub server. The first
 * test reads each visible row's name and count. It then checks that tapping Electronics lists only
 * auction 5's open online lots whose submenu is 501. The second test taps the direction link of a
 * charity row held at a venue and checks the map screen it opens.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionSubCategoryActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

/** The sub-menu of a category whose Home tile has one. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuTest {

    @Test
    public void subMenuShowsEachGroupsOpenLotCountAndOpensTheListing() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(5));
        // Waiting for the Furniture text as well as the activity type means the rows have arrived
        // from the server, not only that the screen has started.
        Activity menu = Phone.runUntil(a -> a instanceof AuctionSubCategoryActivity && Phone.texts(a).contains("Furniture"), 10000);
        RecyclerView rows = menu.findViewById(R.id.recyclerView);
        Map<String, String> counts = new LinkedHashMap<>();
        View electronics = null;
        // getChildCount counts only attached row views, so this reads just the rows laid out on
        // screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.nameTextView)).getText().toString();
            counts.put(name, ((TextView) row.findViewById(R.id.countTextView)).getText().toString());
            // Keeps the Electronics row for the tap below; if no row has that name the map
            // comparison fails before the tap.
            electronics = name.equals("Electronics") ? row : electronics;
        }
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Electronics", "2");
        expected.put("Furniture", "1");
        // Map equality ignores insertion order, so this checks each group's name and open-lot
        // count, not the row order.
        assertEquals(expected, counts);

        // the row opens the listing at its own endpoint: Electronics' lots, not Furniture's
        Phone.tap(electronics);
        Phone.runUntil(a -> a instanceof AuctionListActivity, 10000);
        List<String> own = new ArrayList<>(), others = new ArrayList<>();
        // Splits auction 5's stored open online lots: those with submenu 501 must be listed, and
        // the rest must not appear even after scrolling.
        for (Map<String, Object> lot : server.store().openLots(5, "online")) {
            (Store.num(lot.get("submenu")) == 501 ? own : others).add((String) lot.get("titleEn"));
        }
        Activity listing = Listings.showing(own, 10000);
        Set<String> shown = Listings.scrolledTexts(listing);
        for (String title : others) {
            assertFalse(title, shown.contains(title));
        }
    }

    /** A charity auction's sub-menu row held at a venue: Get direction opens the map of that venue, its marker in the middle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void charityRowsGetDirectionOpensTheVenuesMap() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(43));
        Activity menu = Phone.runUntil(a -> a instanceof AuctionSubCategoryActivity && Phone.texts(a).contains("Charity hall, Jumeirah, Dubai"), 10000);
        RecyclerView rows = menu.findViewById(R.id.recyclerView);
        Phone.tap(rows.getChildAt(0).findViewById(R.id.layoutDirection));
        Activity map = Phone.runUntil(a -> a instanceof PropertyMapActivity, 10000);
        // The extra marks the map as an auction location; the venue text and a marker centred on
        // the map are checked after 500 ms of native drawing.
        assertTrue(map.getIntent().getBooleanExtra("IS_AUCTIONLOCATION", false));
        assertTrue(Phone.texts(map).contains("Charity hall, Jumeirah, Dubai"));
        Phone.runFor(500);
        assertTrue(Phone.drawsAMarkerInTheMiddle(map.findViewById(R.id.map)));
    }
}
