package com.ea.emiratesauction.details;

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
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Job 38: the Bids tab lists the lots the bidder bid on, with their standing; the Watch tab the watched ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MyBidsTest {

    @Test
    public void bidsAndWatchTabsListTheBiddersLots() {
        StubServer server = TestApp.server();
        Map<String, Object> user = server.store().find("users", "email", BidTest.EMAIL);
        // the bidder leads the property and watches a Sharjah plate
        Map<String, Object> property = server.store().lot(9101);
        Store.listOf(property, "bidders").add(20L);
        Object leader = property.put("highestBidder", 20L);
        List<Object> watch = Store.listOf(user, "watch");
        watch.add(3201L);
        try {
            SignIn.as(BidTest.EMAIL, "Lots@12345");
            Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
            home.findViewById(R.id.mybids_layout).performClick();
            String highest = PhrasesManager.getInstance().getPhrase("lblHighestBidder");
            Phone.runUntil(a -> Phone.texts(a).contains(property.get("titleEn")) && Phone.texts(a).contains(highest), 10000);
            home.findViewById(R.id.watching_layout).performClick();
            Phone.runUntil(a -> Phone.texts(a).stream().anyMatch(t -> t.contains("1111")), 10000);
            assertTrue(Phone.texts(home).stream().noneMatch(t -> t.equals(property.get("titleEn"))));
        } finally {
            Store.listOf(property, "bidders").remove(20L);
            property.put("highestBidder", leader);
            watch.remove(3201L);
        }
    }
}
