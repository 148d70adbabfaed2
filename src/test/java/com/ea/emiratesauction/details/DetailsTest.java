package com.ea.emiratesauction.details;

import static org.junit.Assert.assertTrue;

import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Job 33: a lot's details, opened from its listing row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DetailsTest {

    @Test
    public void listingRowOpensTheLotsDetailsFromTheServer() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5101);
        ItemDetailsActivity details = Lots.open(server, 4, 5101);
        String price = String.format("%,d", Store.num(lot.get("currentPrice")));
        Phone.runUntil(a -> Phone.texts(a).contains(lot.get("titleEn")) && Phone.texts(a).contains(price), 15000);
        assertTrue(Phone.texts(details).contains("LOT #5101"));
    }
}
