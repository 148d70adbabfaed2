package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job 31: the previous (ended) property auctions, opened from the foot of the property listing. */
@RunWith(RobolectricTestRunner.class)
public class PreviousAuctionsTest {

    @Test
    public void footOfThePropertyListingOpensTheEndedLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(9));
        List<String> open = Listings.openTitles(server, 9);
        Activity listing = Listings.showing(open, 10000);
        List<String> ended = new ArrayList<>();
        for (Map<String, Object> lot : server.store().list("lots")) {
            if (stubserver.Store.num(lot.get("type")) == 9 && server.store().remaining(lot) == 0) {
                ended.add((String) lot.get("titleEn"));
            }
        }
        assertFalse(ended.isEmpty());
        View footer = Phone.runUntil(a -> a.findViewById(R.id.footerCardView) != null, 5000).findViewById(R.id.footerCardView);
        Phone.tap((View) footer.getParent());
        Activity previous = Phone.runUntil(a -> a != listing && a instanceof AuctionListActivity, 10000);
        Listings.showing(ended, 10000);
        assertFalse(Listings.scrolledTexts(previous).containsAll(open));
    }
}
