package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** A mobile number's details show the plans, the one its current price falls in unlocked. */
@RunWith(RobolectricTestRunner.class)
public class MobilePlansTest {

    @Test
    public void numberDetailsShowThePlanOfItsPrice() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 11, 7102);
        // 7102 stands at AED 15,000: inside the Gold plan's range (5,000 to 50,000), below the Platinum plan's
        String gold = (String) server.store().list("mobilePlans").get(0).get("nameEn");
        String platinum = (String) server.store().list("mobilePlans").get(1).get("nameEn");
        Phone.runUntil(a -> Phone.texts(a).contains(gold) && "15,000".equals(BidTest.text(details, R.id.currentPriceNewTextView)), 15000);
        // the number's header: its prefix, then the number after it
        assertEquals("056 123 4567", BidTest.text(details, R.id.codePartTextView) + " " + BidTest.text(details, R.id.numberPartTextView));
        assertEquals(details.phrasesManager.getPhrase("lblBiddingUnlocked"), status(details, gold));
        assertEquals(details.phrasesManager.getPhrase("lblBiddingLocked"), status(details, platinum));
        assertEquals(details.phrasesManager.getPhrase("lblLoginToStartBidding"), BidTest.text(details, R.id.bidNowButton));
    }

    /** The locked / unlocked status on the card of the plan. */
    private static String status(ItemDetailsActivity details, String plan) {
        ViewGroup cards = details.findViewById(R.id.rvMobilePlans);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (plan.equals(((TextView) card.findViewById(R.id.packageNameTextView)).getText().toString())) {
                return ((TextView) card.findViewById(R.id.tvLockedStatus)).getText().toString();
            }
        }
        throw new AssertionError("no card of " + plan);
    }
}
