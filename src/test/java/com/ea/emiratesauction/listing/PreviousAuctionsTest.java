/*
 * Checks that ended property lots (type 9) are listed with the price to reopen them, both in the
 * newer listing reached from the property listing's footer and in the older previous-auctions
 * screen started by hand, and that the older make chooser closes when applied with nothing listed.
 * Each test first runs Listings.startApp, so the catalogue is loaded before a Home tile intent is
 * built or a screen is started. Ended lots are taken from the stub store as type 9 lots whose
 * remaining value is 0, and reopenPrice turns one into the text the screens must show.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.activity.SortingActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The previous (ended) property auctions, opened from the foot of the property listing, and the older list of them. */
@RunWith(RobolectricTestRunner.class)
public class PreviousAuctionsTest {

    @Test
    public void footOfThePropertyListingOpensTheEndedLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(9));
        List<String> open = Listings.openTitles(server, 9);
        // The listing is kept so that the wait for the previous-auctions screen can tell the two
        // screens apart.
        Activity listing = Listings.showing(open, 10000);
        List<String> ended = new ArrayList<>();
        for (Map<String, Object> lot : server.store().list("lots")) {
            // This is the same rule endedLot uses, so the lot endedLot returns later is the first
            // title in this list.
            if (stubserver.Store.num(lot.get("type")) == 9 && server.store().remaining(lot) == 0) {
                ended.add((String) lot.get("titleEn"));
            }
        }
        // An empty list would let the wait below pass at once, since containsAll of nothing is
        // always true.
        assertFalse(ended.isEmpty());
        View footer = Phone.runUntil(a -> a.findViewById(R.id.footerCardView) != null, 5000).findViewById(R.id.footerCardView);
        Phone.tap((View) footer.getParent());
        // The ended lots open in another AuctionListActivity, so without the check against the
        // listing the wait could end on the screen that is already up.
        Activity previous = Phone.runUntil(a -> a != listing && a instanceof AuctionListActivity, 10000);
        Listings.showing(ended, 10000);
        // This fails only when every open title is among the scrolled texts; one absent open title
        // is enough to pass.
        assertFalse(Listings.scrolledTexts(previous).containsAll(open));
        // an ended lot shows the price to reopen it: 10% of its starting price
        Map<String, Object> lot = endedLot(server);
        String price = reopenPrice(lot);
        // These texts are read without scrolling, so the price must be on a row that is already
        // laid out.
        assertTrue(Phone.texts(previous).contains(price));
        // its card opens its details, whose reopen block shows that price under its label
        RecyclerView list = previous.findViewById(R.id.recyclerView);
        View card = null;
        // Only laid-out rows are children of the list; card ends as the last of them whose texts
        // hold the lot's title, and stays null if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            card = Phone.texts(list.getChildAt(i)).contains(lot.get("titleEn")) ? list.getChildAt(i) : card;
        }
        Phone.tap(card);
        Activity details = Phone.runUntil(a -> a instanceof ItemDetailsActivity && a.findViewById(R.id.layoutPropertyReopen) != null
                && a.findViewById(R.id.layoutPropertyReopen).isShown(), 10000);
        List<String> block = Phone.texts(details.findViewById(R.id.layoutPropertyReopen));
        // The block's texts are the failure message, so a failing run shows what the reopen block
        // held.
        assertTrue(block.toString(), block.contains(price) && block.contains(PhrasesManager.getInstance().getPhrase("lbl10PercentStartPrice")));
    }

    /** The older previous-auctions list (as the older listing's button opens it) shows each ended lot with its price to reopen. */
    @Test
    public void olderListShowsThePriceToReopen() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        AuctionNode node = (AuctionNode) Listings.homeTile(9).getSerializableExtra("AUCTION_NODE");
        // The extras carry the type 9 node from the Home tile and its endpoint as the API method,
        // with the online and show-previous flags set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousAuctionActivity.class)
                .putExtra("data", 9).putExtra("apimethod", node.getEndPointUrl()).putExtra("AUCTION_ISONLINE", true)
                .putExtra("IS_SHOWPREVIOUS", true).putExtra("AUCTION_NODE", node);
        Phone.start(intent);
        Map<String, Object> lot = endedLot(server);
        // Unlike the newer listing, the older screen is expected to show the price with the "AED "
        // prefix.
        String price = "AED " + reopenPrice(lot);
        // Waits until the lot's title is among the top screen's texts as laid out, without
        // scrolling.
        Activity older = Phone.runUntil(a -> Phone.texts(a).contains(lot.get("titleEn")), 10000);
        assertTrue(Phone.texts(older).toString(), Phone.texts(older).contains(price));
    }

    /** The older list's make chooser: its apply button, tapped while no make is listed, closes the chooser. */
    @Test
    public void makeChooserAppliedWithNoMakeListedCloses() {
        Listings.startApp(TestApp.server());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortingActivity.class)
                .putExtra("SORT_TYPE", "VEHICLE_MACHINERY_MAKES")
                .putExtra("AUCTION_NODE", Listings.homeTile(4).getSerializableExtra("AUCTION_NODE"));
        Activity chooser = Phone.start(intent);
        Phone.tap(chooser.findViewById(R.id.sort_button));
        // isFinishing is read straight after the tap, so finish must have been called during the
        // click itself.
        assertTrue(chooser.isFinishing());
    }

    /** The price to reopen an ended property, as its label names it: 10% of its starting price. */
    private static String reopenPrice(Map<String, Object> lot) {
        // Integer division drops the remainder: a start price of 1234567 gives 123456, formatted
        // as "123,456" with the default locale's grouping separator.
        return String.format("%,d", Store.num(lot.get("startPrice")) / 10);
    }

    /**
     * Returns the first type 9 lot, in the store's order, whose remaining value is 0; with none it
     * throws an AssertionError, so a test fails with a clear message rather than on a null.
     */
    private static Map<String, Object> endedLot(StubServer server) {
        for (Map<String, Object> lot : server.store().list("lots")) {
            if (Store.num(lot.get("type")) == 9 && server.store().remaining(lot) == 0) {
                return lot;
            }
        }
        throw new AssertionError("no ended property");
    }
}
