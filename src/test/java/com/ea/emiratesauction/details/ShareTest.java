/*
 * Opens lot 5102 of auction type 4 as its listing row would, waits for its details and price, taps
 * the share icon and checks the chooser intent recorded in Phone.LEFT.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The share icon of a lot's details hands the server's sharing message and link to the system's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsTheLotsLink() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 4, 5102);
        String price = String.format("%,d", stubserver.Store.num(server.store().lot(5102).get("currentPrice")));
        Phone.runUntil(a -> details.getBaseAuctionDetails() != null && price.equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        // Emptied first so that only intents the tap starts are counted.
        Phone.LEFT.clear();
        Phone.tap(details.findViewById(R.id.shareImageView));
        Phone.runUntil(a -> !Phone.LEFT.isEmpty(), 5000);
        Intent chooser = Phone.LEFT.get(0);
        // The chooser wraps the real share intent, whose EXTRA_TEXT carries the message and link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the failure message; the link is built from the server's URL, so the
        // check holds whatever address it runs on.
        assertTrue(text, Intent.ACTION_CHOOSER.equals(chooser.getAction())
                && text.contains("2020 Nissan Patrol") && text.contains(server.url() + "/open/carsonline/5102"));
    }
}
