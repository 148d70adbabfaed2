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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job 40: the share icon of a lot's details hands the server's sharing message and link to the system's share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShareTest {

    @Test
    public void shareSendsTheLotsLink() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 4, 5102);
        Phone.runUntil(a -> details.getBaseAuctionDetails() != null, 15000);
        Phone.LEFT.clear();
        details.findViewById(R.id.shareImageView).performClick();
        Phone.runUntil(a -> !Phone.LEFT.isEmpty(), 5000);
        Intent chooser = Phone.LEFT.get(0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, Intent.ACTION_CHOOSER.equals(chooser.getAction())
                && text.contains("2020 Nissan Patrol") && text.contains(server.url() + "/open/carsonline/5102"));
    }
}
