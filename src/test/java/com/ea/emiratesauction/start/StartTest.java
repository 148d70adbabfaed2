/*
 * Starts the app from its launcher against the server, as the start command does, and checks what
 * the splash and home show against the server's store. One test checks that the splash saved the
 * phrases version, the phrases and the catalogue. Another rebuilds from the store the title and
 * count each home tile should show and compares them with the tiles, then checks the hall date,
 * the banners and the tab labels. The third points the splash at a port nothing listens on and
 * checks the no-connection screen.
 */
package com.ea.emiratesauction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.SplashScreen;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.DBAdapter;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The app started from its launcher as the start command does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The splash stores the server's phrases under its version and its catalogue, then opens home. */
    @Test
    public void splashSyncsPhrasesAndCatalogueThenOpensHome() {
        StubServer server = TestApp.server();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        String version = Store.str(server.store().data.get("phrasesVersion"));
        // The phrases may be saved after home opens, so the saved version is polled for up to 5 s
        // rather than read once.
        TestApp.idleUntil(() -> version.equals(SharedPrefManager.getInstance().getSharedDataString("PHRASES_VERSION")), 5000);
        assertEquals(server.store().map("phrases").size(), DBAdapter.getInstance().getPhrasesData().size());
        // Counts only auctions that are not banners: a catalogue of 5 auctions of which 2 are
        // banners gives 3, which must equal the number of auction types.
        int types = 0;
        for (Auction auction : AuctionsManager.getInstance().getAuctionsVO().getAuctions()) {
            types += auction.isBanner() ? 0 : 1;
        }
        assertEquals(server.store().list("auctionTypes").size(), types);
    }

    /** One tile per auction type with its title phrase and its count of open lots; the banners. */
    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTheServersCategoriesCountsAndBanners() {
        StubServer server = TestApp.server();
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(1000);
        Map<String, String> expected = new LinkedHashMap<>();
        for (Map<String, Object> type : server.store().list("auctionTypes")) {
            long t = Store.num(type.get("type"));
            // The count shown is the first non-zero of online, physical and buy-now open lots: a
            // type with 0 online and 4 physical gives "4"; a type with none of any kind gives "0".
            int count = server.store().openLots(t, "online").size();
            count = count > 0 ? count : server.store().openLots(t, "physical").size();
            count = count > 0 ? count : server.store().openLots(t, "buynow").size();
            // A phrase is stored as a list, and its first entry is the text compared with the
            // tile.
            List<Object> title = (List<Object>) server.store().map("phrases").get(type.get("titlephraseKey"));
            expected.put((String) title.get(0), String.valueOf(count));
        }
        RecyclerView tiles = home.findViewById(R.id.rvAuctionItems);
        Map<String, String> shown = new LinkedHashMap<>();
        // Only tiles currently laid out are children, so only those are read. Map equality ignores
        // order, and two types with the same title would collapse into one key.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            shown.put(((TextView) tile.findViewById(R.id.tvAuctionTypeName)).getText().toString(),
                    ((TextView) tile.findViewById(R.id.tvNumbers)).getText().toString());
        }
        assertEquals(expected, shown);
        // a hall auction's tile shows its day, as "19 December"
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        Phone.runFor(500);
        List<String> hall = null;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            List<String> texts = Phone.texts(tiles.getChildAt(i));
            if (texts.contains("Dubai Plates Hall Auction")) hall = texts;
        }
        // Matches one or two digits, a space and a capitalised word, for example "19 December";
        // the failure message shows the tile's texts or "null".
        assertTrue(String.valueOf(hall), hall.stream().anyMatch(t -> t.matches("\\d{1,2} [A-Z][a-z]+")));
        tiles.scrollToPosition(0);
        Phone.runFor(500);
        ViewPager banners = home.findViewById(R.id.viewPager);
        // The banner pager must hold exactly one page per banner seeded in the store.
        assertEquals(server.store().list("banners").size(), banners.getAdapter().getCount());
        // the first banner (an auction type with open lots) shows when they end
        assertTrue(Phone.texts(banners).contains("Ends in :"));
        // The labels of home's five bottom tabs.
        assertTrue(Phone.texts(home).containsAll(List.of("Home", "Bids", "Watchlist", "Cart", "Menu")));
    }

    /** The server down: the splash shows its no-connection message with tap to retry, and the app's version. */
    @Test
    public void serverDownShowsTheSplashsNoConnectionMessage() throws Exception {
        // Binds a free port and closes it at once, so nothing is listening there and the splash's
        // requests to it fail to connect.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Phone.launch();
        Phone.answerBaseUrl("http://127.0.0.1:" + closed, 10000);
        // Polls until the splash shows its no-internet layout, for up to 15 s.
        Activity splash = Phone.runUntil(a -> a.findViewById(R.id.nointernet_layout).isShown(), 15000);
        assertTrue(splash instanceof SplashScreen);
        // Besides the layout, the splash also raises a toast with this text.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        String message = ((TextView) splash.findViewById(R.id.nonet_txt)).getText().toString();
        assertTrue(message, message.toLowerCase().endsWith("tap to retry"));
        // the manifest's version name
        assertEquals("3.4.2", ((TextView) splash.findViewById(R.id.splash_version)).getText().toString());
    }
}
