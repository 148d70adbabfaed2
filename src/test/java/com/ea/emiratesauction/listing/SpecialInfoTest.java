/*
 * Checks, under Robolectric against the stub server, that the screen shown before the auction of
 * Home tile 41 loads the server's English special-info text into its web view, and that its
 * continue button then opens that auction's listing of open lots. The screen is started with the
 * extras a Home tile sends, and the auction node is copied from tile 41's own intent.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.GeneralWebViewInfoActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/** The special-info screen before a surplus auction, then its listing. */
@RunWith(RobolectricTestRunner.class)
public class SpecialInfoTest {

    @Test
    public void infoScreenShowsTheServersTextThenContinuesToTheListing() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        // what the Home tile of an auction with the info screen sends (BaseSlidingACBActivity.openAuction)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewInfoActivity.class);
        intent.putExtra("url", "common/specialinfoscreen");
        intent.putExtra("title", Listings.phrase("lblGeneral"));
        intent.putExtra("AUCTION_NODE", Listings.homeTile(41).getSerializableExtra("AUCTION_NODE"));
        Activity info = Phone.start(intent);
        WebView web = info.findViewById(R.id.webview);
        Map<String, Object> text = server.store().map("specialInfoScreen");
        // Loading is asynchronous, so the test waits up to 10 seconds for the shadow web view to
        // record a loadDataWithBaseURL call before comparing its data with the stored English
        // text.
        Phone.runUntil(a -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        assertEquals(text.get("en"), shadowOf(web).getLastLoadDataWithBaseURL().data);

        Phone.tap(info.findViewById(R.id.continueButton));
        Phone.runUntil(a -> a instanceof AuctionListActivity, 10000);
        Listings.showing(Listings.openTitles(server, 41), 10000);
    }
}
