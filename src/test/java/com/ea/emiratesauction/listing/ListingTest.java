package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;

import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import stubserver.StubServer;

/** Job 23: a category's listing, opened as its Home tile opens it: its rows on a phone, each opening its lot. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    @Test
    public void homeTileShowsTheCategorysOpenLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        List<String> titles = Listings.openTitles(server, 4);
        Activity listing = Listings.showing(titles, 10000);
        assertTrue(Listings.scrolledTexts(listing).containsAll(titles));

        // a row as shown on the phone: its title, lot number, price and time, none of a won lot's texts
        Map<String, Object> lot = server.store().openLots(4, "online").get(0);
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            row = child.findViewById(R.id.itemNameTextView) != null && Phone.texts(child).contains(lot.get("titleEn")) ? child : row;
        }
        List<String> shown = Phone.texts(row);
        assertTrue(shown.toString(), shown.contains(Listings.phrase("lblLot") + " #" + lot.get("id"))
                && shown.contains(String.format("%,d", Store.num(lot.get("currentPrice"))))
                && shown.stream().anyMatch(t -> t.matches("(\\d+d )?\\d\\d:\\d\\d(:\\d\\d)?")));
        assertFalse(shown.toString(), shown.contains(Listings.phrase("lblAuctionEndedPrice")) || shown.contains(Listings.phrase("btnSignDocument"))
                || shown.stream().anyMatch(t -> t.startsWith(Listings.phrase("lblAuctionEndedRevamp"))));
        // and it opens the lot
        Phone.tap(row);
        Phone.runUntil(a -> a instanceof ItemDetailsActivity, 10000);
    }

    /** The listing asks for the lots changed since its last answer ("ticks") every RefreshInterval seconds and shows their new price. */
    @Test
    public void tickPollingShowsAPriceChangedOnTheServer() {
        StubServer server = TestApp.server();
        Map<String, Object> settings = server.store().map("settings");
        Object interval = settings.put("refreshInterval", 2L);
        Map<String, Object> lot = server.store().openLots(4, "online").get(0);
        Map<String, Object> before = new HashMap<>(lot);
        try {
            Listings.startApp(server);
            Phone.start(Listings.homeTile(4));
            Listings.showing(Listings.openTitles(server, 4), 10000);
            synchronized (server.store()) {
                lot.put("currentPrice", 123456L);
                lot.put("bids", Store.num(lot.get("bids")) + 1);
                lot.put("modified", server.store().now() + 1);
            }
            Activity listing = Phone.runUntil(a -> Phone.texts(a).contains("123,456"), 15000);
            assertTrue(Phone.texts(listing).contains(lot.get("titleEn")));
        } finally {
            settings.put("refreshInterval", interval);
            lot.keySet().retainAll(before.keySet());
            lot.putAll(before);
        }
    }
}
