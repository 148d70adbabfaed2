package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** Job 32: the older listing (nothing in the app starts it; started as a sub-category row would, with the node). */
@RunWith(RobolectricTestRunner.class)
public class LegacyListingTest {

    @Test
    public void legacyListingShowsTheCategorysOpenLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionListingActivity.class);
        intent.putExtra("AUCTION_NODE", Listings.homeTile(4).getSerializableExtra("AUCTION_NODE"));
        Phone.start(intent);
        List<String> titles = Listings.openTitles(server, 4);
        Activity listing = Listings.showing(titles, 10000);
        assertTrue(Listings.scrolledTexts(listing).containsAll(titles));
    }
}
