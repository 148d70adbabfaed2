package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** Job 23: a category's listing, opened as its Home tile opens it. */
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
