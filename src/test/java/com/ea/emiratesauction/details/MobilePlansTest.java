package com.ea.emiratesauction.details;

import static org.junit.Assert.assertTrue;

import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** Job 45: a mobile number's details show the plans, the one its current price falls in unlocked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MobilePlansTest {

    @Test
    public void numberDetailsShowThePlanOfItsPrice() {
        StubServer server = TestApp.server();
        ItemDetailsActivity details = Lots.open(server, 11, 7102);
        // 7102 stands at AED 15,000: inside the Gold plan's range (5,000 to 50,000)
        String gold = (String) server.store().list("mobilePlans").get(0).get("nameEn");
        String unlocked = details.phrasesManager.getPhrase("lblBiddingUnlocked");
        Phone.runUntil(a -> Phone.texts(a).contains(gold), 15000);
        List<String> texts = Phone.texts(details);
        assertTrue(texts.toString(), texts.indexOf(unlocked) > texts.indexOf(gold));
    }
}
