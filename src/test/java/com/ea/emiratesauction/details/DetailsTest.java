package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsHowToPlaceBidFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** A lot's details, opened from its listing row, on a phone. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void listingRowOpensTheLotsDetailsFromTheServer() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5101);
        ItemDetailsActivity details = Lots.open(server, 4, 5101);
        String price = String.format("%,d", Store.num(lot.get("currentPrice")));
        Phone.runUntil(a -> Phone.texts(a).contains(lot.get("titleEn")) && Phone.texts(a).contains(price), 15000);
        assertTrue(Phone.texts(details).contains("LOT #5101"));
        // the view is logged on the server
        Phone.runUntil(a -> {
            synchronized (server.store()) {
                return server.store().list("engagementLog").stream().anyMatch(e -> "5101".equals(e.get("itemid")));
            }
        }, 10000);
        // the details land in the screen's own containers, the price and the button in the bottom bar
        assertTrue(((ViewGroup) details.findViewById(R.id.auctionItemInfoFLyt)).getChildAt(0).isShown());
        assertEquals(price, ((TextView) details.findViewById(R.id.currentPriceNewTextView)).getText().toString());
        TextView button = details.findViewById(R.id.bidNowButton);
        assertEquals(details.phrasesManager.getPhrase("lblLoginToStartBidding"), button.getText().toString());
        // "View on mobile" is a surplus number's, not a car's
        assertFalse(details.findViewById(R.id.viewOnMobileText).isShown());
        // "How to place a bid" opens its sheet with the three steps
        Phone.tap(details.findViewById(R.id.tvHowToPlaceBid));
        Phone.runFor(500);
        DetailsHowToPlaceBidFragment sheet = Phone.fragment(details, DetailsHowToPlaceBidFragment.class);
        List<String> steps = Phone.texts(sheet.getView());
        for (String step : new String[]{"lblLoginOrCreateAccount", "lblAddASecurityDeposit", "lblPlaceYourBid"}) {
            assertTrue(steps.toString(), steps.contains(details.phrasesManager.getPhrase(step)));
        }
        sheet.dismiss();
        Phone.runFor(500);
        // a guest's bid button opens the sign-in
        Phone.tap(details.findViewById(R.id.layoutBidNow));
        Phone.runUntil(a -> a instanceof com.ea.emiratesauction.activity.LoginActivity, 10000);
    }
}
