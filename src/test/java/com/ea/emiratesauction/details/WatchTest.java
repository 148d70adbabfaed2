package com.ea.emiratesauction.details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The heart on a lot's details adds it to the bidder's watch list and takes it off again. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    @Test
    public void heartAddsThenRemovesTheLot() {
        StubServer server = TestApp.server();
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        Map<String, Object> user = server.store().find("users", "email", BidTest.EMAIL);
        List<Object> watch = Store.listOf(user, "watch");
        ItemDetailsActivity details = Lots.open(server, 21, 3202);
        // the heart acts once the details (with the lot's watch state) have arrived
        String bidNow = details.phrasesManager.getPhrase("btnBidNowRevamp");
        Phone.runUntil(a -> a.findViewById(R.id.bidNowButton) != null
                && bidNow.equals(((TextView) a.findViewById(R.id.bidNowButton)).getText().toString()), 15000);
        Phone.tap(details.findViewById(R.id.imageMyWatch));
        Phone.runUntil(a -> watch.contains(3202L), 10000);
        // the heart now stands for "watching": a second tap takes the lot off the list
        Phone.runFor(500);
        Phone.tap(details.findViewById(R.id.imageMyWatch));
        Phone.runUntil(a -> !watch.contains(3202L), 10000);
        assertFalse(watch.contains(3202L));
        assertTrue(Phone.texts(details).contains(details.phrasesManager.getPhrase("lblItemRemovedWatchlistMsg")));
    }
}
