/*
 * Checks that a category with no open online lot shows the alert button, and that tapping it shows
 * the success toast and adds the category to the signed-in bidder's alerts in the stub store. The
 * test empties the category by pushing each of its open lots' ends into the past, then puts every
 * end back in the finally block so later tests see the store as it was.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** A category with no open lot offers an alert for when its auction opens. */
@RunWith(RobolectricTestRunner.class)
public class AuctionAlertTest {

    @Test
    public void emptyCategoryRegistersTheSignedInBiddersAlert() {
        StubServer server = TestApp.server();
        List<Map<String, Object>> lots = server.store().openLots(41, "online");
        Map<Map<String, Object>, Object> ends = new HashMap<>();
        try {
            SignIn.asBidder();
            Listings.startApp(server);
            for (Map<String, Object> lot : lots) {
                // put returns the previous end, so ends keeps each lot's original value for the
                // restore; one second before now puts the lot's end in the past.
                ends.put(lot, lot.put("endEpoch", server.store().now() - 1));
            }
            Phone.start(Listings.homeTile(41));
            // The button exists only once the empty state has loaded, so the wait is for the view
            // to appear.
            Activity empty = Phone.runUntil(a -> a.findViewById(R.id.noauction_register_alertbtn) != null, 10000);
            Phone.tap(empty.findViewById(R.id.noauction_register_alertbtn));
            Phone.runUntil(a -> ShadowToast.getTextOfLatestToast() != null, 10000);
            assertEquals(Listings.phrase("msgPlateRequestSuccess"), ShadowToast.getTextOfLatestToast());
            Map<String, Object> bidder = server.store().find("users", "email", SignIn.EMAIL);
            assertTrue(Store.listOf(bidder, "alerts").contains(41L));
        } finally {
            // Runs even when an assertion fails; only lots already changed are in ends, so only
            // they are put back.
            ends.forEach((lot, end) -> lot.put("endEpoch", end));
        }
    }
}
