package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.fragments.ConfirmBidFragment;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Jobs 34 and 42: the older phone details of a lot (as a statement of purchase opens it) and its bid screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDetailsTest {

    /** Launches the app, then opens a car's older details as InvoiceDetailsFragment.onClickItem does. */
    static Activity open(StubServer server, long lotId) {
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Intent intent = new Intent(Phone.current(), DetailsViewActivity.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(4));
        intent.putExtra("ELEMENT_ID", String.valueOf(lotId));
        intent.putExtra("IS_DEEPLINK", true);
        return Phone.start(intent);
    }

    @Test
    public void olderDetailsShowTheLotFromTheServer() {
        StubServer server = TestApp.server();
        Activity details = open(server, 5101);
        Phone.runUntil(a -> Phone.texts(a).contains("2021 Toyota Land Cruiser") && Phone.texts(a).contains(String.format("%,d", Store.num(server.store().lot(5101).get("currentPrice")))), 15000);
        assertTrue(Phone.texts(details).contains("Lot # 5101"));
    }

    @Test
    public void olderBidScreenPlacesAndConfirmsTheSuggestedBid() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5102);
        long next = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        Activity details = open(server, 5102);
        Phone.runUntil(a -> Phone.texts(a).contains("2020 Nissan Patrol"), 15000);
        Phone.tap(details.findViewById(R.id.details_bidnow_btn));
        Activity bid = Phone.runUntil(a -> a instanceof MakeBidActivity && Phone.texts(a).contains(String.format("%,d", next)), 10000);
        ((CheckBox) bid.findViewById(R.id.confirmBidcheckBox)).setChecked(true);
        ((CheckBox) bid.findViewById(R.id.confirmBidcheckBoxWithLinks)).setChecked(true);
        Phone.tap(bid.findViewById(R.id.bidnowconfim));
        Phone.runUntil(a -> Phone.fragment(bid, ConfirmBidFragment.class) != null, 10000);
        Phone.tap(Phone.fragment(bid, ConfirmBidFragment.class).getView().findViewById(R.id.confirmbidbtn));
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == next, 10000);
        assertEquals(20L, Store.num(lot.get("highestBidder")));
    }
}
