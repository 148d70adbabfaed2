/*
 * Robolectric tests of app-wide jobs run against the stub server: a forced update, new general
 * terms, switching language, deep links, notifications, and the tablet home screen. Tests change
 * the server's "settings" map and the signed-in bidder's record in the store directly. They then
 * launch the app with Phone.launchTo at server.url() and assert on the screens shown and on what
 * the server recorded. restore() resets after each test the settings, bidder fields and static
 * language that the tests change. The tablet test that trims the auction types and banners puts
 * them back itself in a finally block. follow and tile are search helpers used by the link and
 * tablet tests.
 */
package com.ea.emiratesauction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ForceUpdateActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MessageDetailsActivity;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.receiver.NotificationReceiver;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsImagesViewPagerFragment;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Update prompt, new terms, language, links, notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private final StubServer server = TestApp.server();
    private final Map<String, Object> settings = server.store().map("settings");
    /**
     * These maps come from the server's own store, so a put here is what the server answers with,
     * and what the app saves appears here.
     */
    private final Map<String, Object> bidder = server.store().find("users", "email", SignIn.EMAIL);

    @After
    public void restore() {
        settings.put("forceUpdate", 0L);
        settings.put("genTnCVersion", "1");
        settings.remove("showFaqs");
        bidder.remove("genTnCVersion");
        bidder.remove("deviceLanguage");
        // CURRENTLANGUAGE is static and would otherwise carry the Arabic choice into the next test
        // run in the same JVM.
        Consts.CURRENTLANGUAGE = 0;
    }

    @SuppressWarnings("unchecked")
    private String phrase(String key, int language) {
        // Each phrase maps to a list indexed by language. The tests read index 0 for the default
        // texts and index 1 after switching to Arabic.
        return (String) ((List<Object>) server.store().map("phrases").get(key)).get(language);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void signIn() {
        Phone.freshProcess();
        TestApp.pointAppAtServer();
        SignIn.asBidder();
    }

    /** The server asks for an update: the app stops at the update screen, which opens the store. */
    @Test
    public void forcedUpdateBlocksTheAppAndOpensTheStore() {
        settings.put("forceUpdate", 1L);
        // Waits up to 30000 ms for the app to land on the update screen.
        Activity update = Phone.launchTo(server.url(), ForceUpdateActivity.class, 30000);
        assertEquals(phrase("lblNewUpdateAvailable", 0), text(update, R.id.tvNewUpdateTitle));
        update.onBackPressed();
        // Back is ignored: the update screen stays open.
        assertFalse(update.isFinishing());
        Phone.tap(update.findViewById(R.id.tvUpdateNow));
        Phone.runFor(100);
        // Phone.LEFT records intents that left the app. The last one must open the update link
        // that the server gives as a phrase.
        assertEquals(phrase("lblLinkAndroidAppUpdate", 0), Phone.LEFT.get(Phone.LEFT.size() - 1).getDataString());
        assertTrue(update.isFinishing());
    }

    /** New general terms in force: home shows them, "I agree" records the version for the bidder. */
    @Test
    public void newTermsAreShownOnHomeAndAgreed() {
        signIn();
        // Set after sign-in. The bidder has no accepted version, since restore removes it, so home
        // must show the terms.
        settings.put("genTnCVersion", "2");
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runUntil(a -> a.findViewById(R.id.newTermsLLyt).isShown(), 10000);
        assertEquals(phrase("lblTermsAlertTitle", 0), text(home, R.id.tncHeadingTextView));
        Phone.tap(home.findViewById(R.id.agreeBtn));
        Phone.runUntil(a -> !a.findViewById(R.id.newTermsLLyt).isShown(), 10000);
        // Agreeing records the version in force on the bidder.
        assertEquals("2", bidder.get("genTnCVersion"));
    }

    /** The toolbar's language item: Arabic phrases, right to left, the server told; kept after a restart, on every screen. */
    @Test
    public void switchingToArabicIsKeptAfterARestart() {
        signIn();
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(500);
        Phone.tap(StartSession.languageItem(home.getWindow().getDecorView()));
        // Waits until the server has recorded the bidder's language as "ar".
        Phone.runUntil(a -> "ar".equals(bidder.get("deviceLanguage")), 10000);
        Phone.runFor(500);
        assertEquals(phrase("lblCars", 1), tileTitle(home, 0));
        // The decor view's layout direction shows the window switched to right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());

        // A second launch must keep Arabic without tapping the item again.
        Activity restarted = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(500);
        assertEquals(phrase("lblCars", 1), tileTitle(restarted, 0));
        // a lot's details (with its photos) in Arabic
        Phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("emiratesauction://open/4/x/5101")));
        Activity details = Phone.runUntil(a -> a instanceof ItemDetailsActivity && Phone.fragment(a, DetailsImagesViewPagerFragment.class) != null, 15000);
        assertTrue(details.findViewById(R.id.pager).isShown());
    }

    private static String tileTitle(Activity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.rvAuctionItems);
        // getChildAt counts laid-out child views, not adapter positions, so position 0 is the
        // first tile on screen.
        return ((TextView) tiles.getChildAt(position).findViewById(R.id.tvAuctionTypeName)).getText().toString();
    }

    /** Links delivered as Android delivers them to the running app: in the app's forms and by URL. */
    @Test
    public void linksOpenTheirScreens() {
        signIn();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(500);
        Intent details = follow("https://app.bidhouse.example/open/4/x/5101");
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5101", details.getStringExtra("ELEMENT_ID"));
        Intent listing = follow("emiratesauction://open/1");
        // A listing link carries its auction type, 1 here, in the KEY_AUCTION extra.
        assertEquals(1, (int) ((Auction) listing.getSerializableExtra("KEY_AUCTION")).getType());
        assertEquals("42", follow("emiratesauction://ticket/42").getStringExtra("ticketID"));
        assertEquals(72, follow("https://app.bidhouse.example/messages/72").getIntExtra("itemid", 0));
        assertEquals(CommonMyPurchasesActivity.class.getName(), follow("emiratesauction://checkout").getComponent().getClassName());
        // the UAE Pass callback goes to UAE Pass, not to a screen
        assertNull(follow("emiratesauction://uaePassSuccess"));
        // A non-numeric lot id starts no screen, so follow returns null.
        assertNull(follow("emiratesauction://open/abc/x/1"));
    }

    /** Sends the link as a browser does (resolved through the manifest) and returns the screen the app then asks for. */
    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable VIEW intent must resolve, through the manifest, to MainActivity.
        assertTrue(Phone.start(view) instanceof MainActivity);
        // getNextStartedActivity returns the next intent the app started, or null when it started
        // none, which the null assertions rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** With the app closed: the link starts a new process, which loads the catalogue through the splash first. */
    @Test
    public void linksOpenTheirScreensFromAClosedApp() {
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/open/4/x/5101")));
        // Each open starts a fresh process, so the test must answer the base-URL request again
        // each time before the splash continues.
        Phone.answerBaseUrl(server.url(), 10000);
        Activity details = Phone.runUntil(a -> a instanceof ItemDetailsActivity, 30000);
        assertEquals("5101", details.getIntent().getStringExtra("ELEMENT_ID"));

        // the web site's own form of a lot's link, ending with the lot
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/cars/detail/5101")));
        Phone.answerBaseUrl(server.url(), 10000);
        details = Phone.runUntil(a -> a instanceof ItemDetailsActivity, 30000);
        assertEquals("5101", details.getIntent().getStringExtra("ELEMENT_ID"));

        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("emiratesauction://open/1")));
        Phone.answerBaseUrl(server.url(), 10000);
        Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity, 30000);
        assertEquals(1, (int) ((Auction) listing.getIntent().getSerializableExtra("KEY_AUCTION")).getType());

        signIn();
        // Signs in before the messages link, unlike the three links before it.
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/messages/72")));
        Phone.answerBaseUrl(server.url(), 10000);
        Activity message = Phone.runUntil(a -> a instanceof MessageDetailsActivity, 30000);
        assertEquals(72, message.getIntent().getIntExtra("itemid", 0));
    }

    /** A notification in the foreground shows its message; a tapped one opens its link. */
    @Test
    public void notificationsShowTheirMessageAndOpenTheirLink() {
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        // Sends the in-app notification broadcast while home is in the foreground.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("ACTION_NOTIFICATION")
                .putExtra("title", "Outbid").putExtra("message", "You have been outbid on lot 5101"));
        Phone.runFor(200);
        DialogFragment dialog = null;
        // Keeps the last DialogFragment found. If there is none, dialog stays null and the
        // assertion below throws.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        assertTrue(Phone.texts(dialog.getDialog().getWindow().getDecorView()).contains("You have been outbid on lot 5101"));

        // An explicit broadcast to NotificationReceiver, as a tapped notification would send,
        // carrying its link under this extra key.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), NotificationReceiver.class)
                .putExtra("details_dDATAata", "emiratesauction://open/1"));
        Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity, 10000);
        assertTrue(EmiratesAuction.isTriggerByNotification);
        assertEquals(1, (int) ((Auction) listing.getIntent().getSerializableExtra("KEY_AUCTION")).getType());
    }

    /** On a tablet: a tile shows its title and opens its auction; a guest gets no "My bids" or "Bid limit" items. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletHomeTilesOpenTheirAuctions() {
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(1000);
        Menu menu = ((Toolbar) home.findViewById(R.id.maintoolbar)).getMenu();
        // The test does not sign in, so both bidder-only items must be hidden.
        assertFalse(menu.findItem(R.id.action_mybids).isVisible() || menu.findItem(R.id.action_bidlimit).isVisible());
        View cars = tile(home.findViewById(R.id.home_auctionlistinglayout), phrase("lblCars", 0));
        Phone.tap(cars);
        Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity, 10000);
        // The cars tile opens auction type 4.
        assertEquals(4, (int) ((Auction) listing.getIntent().getSerializableExtra("KEY_AUCTION")).getType());
    }

    /** On a tablet with eleven tiles and no banners: no Help tile while the server's showFaqs is off. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletHomeShowsNoHelpTileWhileTheServerTurnsItOff() {
        List<Map<String, Object>> types = server.store().list("auctionTypes"), banners = server.store().list("banners");
        // Copies are taken before trimming, because types and banners are the store's live lists.
        List<Map<String, Object>> seededTypes = new ArrayList<>(types), seededBanners = new ArrayList<>(banners);
        synchronized (server.store()) {
            settings.put("showFaqs", 0L);
            // Keeps only the first eleven auction types.
            types.subList(11, types.size()).clear();
            banners.clear();
        }
        try {
            Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
            Phone.runFor(1000);
            View tiles = home.findViewById(R.id.home_auctionlistinglayout);
            assertTrue(tile(tiles, phrase("lblCars", 0)) != null);
            // The failure message lists every text found, to show what the tiles held instead.
            assertFalse(Phone.texts(tiles).toString(), Phone.texts(tiles).contains(phrase("lblHelpFAQ", 0)));
        } finally {
            // Restores the lists even when an assertion fails, since restore() does not reset
            // them.
            synchronized (server.store()) {
                types.clear();
                types.addAll(seededTypes);
                banners.addAll(seededBanners);
            }
        }
    }

    /** The tablet tile that shows the title. */
    private static View tile(View v, String title) {
        // Searches depth first from v. A match is a home_auctionitem view whose texts include the
        // title.
        if (v.getId() == R.id.home_auctionitem && Phone.texts(v).contains(title)) {
            return v;
        }
        // The instanceof check in the loop condition makes leaf views end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no tile in the subtree shows the title.
        return null;
    }
}
