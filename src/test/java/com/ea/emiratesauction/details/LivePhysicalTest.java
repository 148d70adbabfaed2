package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.livephysical.EtisalatLivePhysicalActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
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

/**
 * The live physical mobile-number auction shows the number under the hammer (the
 * server's current item, kept live through the Firestore stand-in) and takes a bid in two taps.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePhysicalTest {

    @Test
    public void liveAuctionTakesABidOnTheCurrentNumber() {
        StubServer server = TestApp.server();
        EtisalatLivePhysicalActivity live = open(server);
        Map<String, Object> lot = server.store().lot(7101);
        long next = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        Phone.runUntil(a -> Phone.texts(a).containsAll(List.of("050", "777 7777")) && Phone.texts(a).contains(String.format("%,d", next)), 15000);
        // the status the server gives the running lot
        assertTrue(Phone.texts(live).contains(PhrasesManager.getInstance().getPhrase("lblLiveStatusOpen")));
        Phone.tap(live.findViewById(R.id.placeBidButton));
        // the first tap places the bid (held by the server until confirmed), the second confirms it
        String confirm = PhrasesManager.getInstance().getPhrase("btnConfirmBid");
        Phone.runUntil(a -> confirm.equals(((TextView) live.findViewById(R.id.placeBidButton)).getText().toString()), 10000);
        Phone.tap(live.findViewById(R.id.placeBidButton));
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == next, 10000);
        assertEquals(20L, Store.num(lot.get("highestBidder")));
    }

    /** The amount the bidder stepped up to stays when the next poll of the current number comes in. */
    @Test
    public void steppedAmountStaysThroughThePoll() {
        StubServer server = TestApp.server();
        EtisalatLivePhysicalActivity live = open(server);
        Map<String, Object> lot = server.store().lot(7101);
        long next = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        TextView amount = live.findViewById(R.id.edtbidAmount);
        Phone.runUntil(a -> amount.getText().toString().equals(String.format("%,d", next)), 15000);
        Phone.tap(live.findViewById(R.id.btnPlus));
        String chosen = String.format("%,d", next + Store.num(lot.get("minIncrement")));
        assertEquals(chosen, amount.getText().toString());
        // the poll's answer shows the new time left
        TextView closesIn = live.findViewById(R.id.auctionLiveStatusNotesTextView);
        String shown = closesIn.getText().toString();
        Phone.runUntil(a -> !shown.equals(closesIn.getText().toString()), 15000);
        assertEquals(chosen, amount.getText().toString());
    }

    /** Signs in the bidder and opens the live mobile-number auction as a live row of the older mobile listing (AuctionListingFragment) does. */
    private static EtisalatLivePhysicalActivity open(StubServer server) {
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        AuctionNode node = new AuctionNode(11);
        node.setAuctionNature(AuctionNode.AuctionNature.PHYSICAL);
        Intent intent = new Intent(Phone.current(), EtisalatLivePhysicalActivity.class);
        intent.putExtra("AUCTION_NODE", node);
        intent.putExtra("itemid", 7101);
        return (EtisalatLivePhysicalActivity) Phone.start(intent);
    }
}
