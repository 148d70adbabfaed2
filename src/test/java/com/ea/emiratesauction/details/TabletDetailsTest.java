package com.ea.emiratesauction.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.EtisalatPlanTabletFragment;
import com.ea.emiratesauction.fragments.EtisalatSummaryFragment;
import com.ea.emiratesauction.fragments.FloorPlanFragment;
import com.ea.emiratesauction.fragments.FullDetailFragment;
import com.ea.emiratesauction.fragments.LocationFragment;
import com.ea.emiratesauction.fragments.PlanDetailsWebViewFragment;
import com.ea.emiratesauction.fragments.PlateInfoFragment;
import com.ea.emiratesauction.fragments.PlateOnCarFragment;
import com.ea.emiratesauction.fragments.SummaryFragment;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The tablet details of a lot (Util.isTablet: a large screen), opened with the
 * intents MainActivity (deep link) and ADPlatesAuctionAdapter (view on car) send on a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletDetailsTest {

    /** Launches the app to Home on a tablet's screen (large, landscape), with its tablet tiles. */
    static StubServer launchOnTablet() {
        StubServer server = TestApp.server();
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        return server;
    }

    /** Opens a lot's details as a deep link does: the auction type and the lot's id, no listing row. */
    static Activity openDeepLink(int type, String id) {
        Intent intent = new Intent(Phone.current(), TabletDetailsView.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(type));
        intent.putExtra("IS_DEEPLINK", true);
        intent.putExtra("ELEMENT_ID", id);
        return Phone.start(intent);
    }

    @Test
    public void deepLinkedCarShowsTheLotFromTheServer() {
        StubServer server = launchOnTablet();
        Activity details = openDeepLink(4, "5101");
        Map<String, Object> lot = server.store().lot(5101);
        String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
        // the bottom bar suggests the next bid: the price plus the minimum increment
        String next = String.format("%,d", Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")));
        Phone.runUntil(a -> Phone.texts(a).contains("Lot #5101: Toyota Land Cruiser") && Phone.texts(a).contains(price)
                && ((TextView) a.findViewById(R.id.edtbidAmount)).getText().toString().equals(next), 15000);
        // Full details shows the price below the gallery, on the screen, and the car's specification rows
        Phone.tap(((FragmentTabHost) details.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        Phone.runUntil(a -> Phone.fragment(a, FullDetailFragment.class) != null && Phone.fragment(a, FullDetailFragment.class).getView() != null, 5000);
        Phone.runFor(500);
        View full = Phone.fragment(details, FullDetailFragment.class).getView();
        assertTrue(full.findViewById(R.id.priceTxt).getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(Phone.texts(full).containsAll(List.of("Make", "Toyota", "Mileage", "48000 km")));
        Phone.tap(((FragmentTabHost) details.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2));
        Phone.runUntil(a -> Phone.fragment(a, FloorPlanFragment.class) != null, 5000);
    }

    /** The Map tab of a property: its area and address, and its marker drawn where the map's camera looks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void propertyMapTabShowsTheAddressAndTheMarker() {
        StubServer server = launchOnTablet();
        Map<String, Object> lot = server.store().lot(9101);
        Activity details = openDeepLink(9, "9101");
        FragmentTabHost host = details.findViewById(android.R.id.tabhost);
        Phone.runUntil(a -> host.getTabWidget().getTabCount() == 5 && Phone.texts(a).stream().anyMatch(t -> t.endsWith((String) lot.get("titleEn"))), 15000);
        Phone.tap(host.getTabWidget().getChildTabViewAt(3));
        Phone.runUntil(a -> Phone.fragment(a, LocationFragment.class) != null, 5000);
        Phone.runFor(500);
        View tab = Phone.fragment(details, LocationFragment.class).getView();
        assertTrue(Phone.texts(tab).containsAll(List.of(lot.get("locationTypeEn"), lot.get("addressEn"))));
        assertTrue(Phone.drawsAMarkerInTheMiddle(tab.findViewById(R.id.map)));
    }

    /**
     * A plate's deep link carries no listing row: the plate is shown from the details alone. Its periodic refresh
     * (the server's RefreshInterval, 1 s here) shows the server's new price and keeps the one Description tab open.
     */
    @Test
    public void deepLinkedPlateShowsThePlateFromTheServer() {
        StubServer server = launchOnTablet();
        Map<String, Object> settings = server.store().map("settings");
        Map<String, Object> lot = server.store().lot(3101);
        Object interval = settings.put("refreshInterval", 1L);
        Object before = lot.get("currentPrice");
        try {
            deepLinkedPlate(server, lot);
        } finally {
            settings.put("refreshInterval", interval);
            lot.put("currentPrice", before);
            // as its onDestroy does: the screen stays open when the test ends, so its refresh would go on
            if (Phone.current() instanceof TabletDetailsView) ((TabletDetailsView) Phone.current()).scheduleTaskExecutor.shutdownNow();
        }
    }

    private static void deepLinkedPlate(StubServer server, Map<String, Object> lot) {
        openDeepLink(1, "3101");
        String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
        Activity details = Phone.runUntil(a -> a instanceof TabletDetailsView && Phone.texts(a).contains(price), 15000);
        // the plate's picture heads the panel, and the share menu stays closed (Share opens the share sheet)
        View info = Phone.fragment(details, PlateInfoFragment.class).getView();
        int[] plate = new int[2], priceAt = new int[2];
        info.findViewById(R.id.plateLyt).getLocationInWindow(plate);
        info.findViewById(R.id.priceTxt).getLocationInWindow(priceAt);
        assertTrue(plate[1] + info.findViewById(R.id.plateLyt).getHeight() <= priceAt[1]);
        assertFalse(info.findViewById(R.id.share_layout).isShown());
        // its Description tab shows the plate's description
        FragmentTabHost host = details.findViewById(android.R.id.tabhost);
        Phone.tap(host.getTabWidget().getChildTabViewAt(1));
        Phone.runUntil(a -> Phone.texts(a).contains("Abu Dhabi private plate"), 5000);
        // refreshes bring the server's new price; the tabs stay Plate info and one Description, the description still shown
        long raised = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        synchronized (server.store()) {
            lot.put("currentPrice", raised);
        }
        String next = String.format("%,d", raised + Store.num(lot.get("minIncrement")));
        Phone.runUntil(a -> ((TextView) a.findViewById(R.id.edtbidAmount)).getText().toString().equals(next), 10000);
        Phone.runFor(500);
        assertEquals(2, host.getTabWidget().getTabCount());
        assertTrue(Phone.texts(details).contains("Abu Dhabi private plate"));
    }

    /** On a tablet: a hall plate's bar shows its hall and date, and View requirements opens the requirements, their points in the screen's scroll. */
    @Test
    public void hallPlateBarOpensTheRequirements() {
        StubServer server = launchOnTablet();
        Map<?, ?> hall = (Map<?, ?>) server.store().auctionType(37).get("Physical");
        Map<?, ?> requirements = (Map<?, ?>) server.store().map("requirements").get("default");
        Activity details = openDeepLink(37, "3701");
        Phone.runUntil(a -> Phone.texts(a).containsAll(List.of(hall.get("venueEn"), hall.get("dateEn"))), 15000);
        Phone.tap(details.findViewById(R.id.viewReqTxt));
        Activity screen = Phone.runUntil(a -> a instanceof RequirementsActivity && Phone.texts(a).containsAll((List<?>) requirements.get("RequirementsEn")), 10000);
        assertTrue(inside(screen.findViewById(R.id.extra_requiments), screen.findViewById(R.id.scrollview)));
    }

    /** On a tablet: a number's plans tab lists each plan in a row of its own, and a plan's details load below the rows. */
    @Test
    public void numberPlansTabShowsEachPlanAndItsDetails() {
        StubServer server = launchOnTablet();
        Activity details = openDeepLink(11, "7102");
        FragmentTabHost host = details.findViewById(android.R.id.tabhost);
        Phone.runUntil(a -> host.getTabWidget().getTabCount() == 3, 15000);
        // the summary's share menu stays closed (Share opens the share sheet)
        assertFalse(Phone.fragment(details, EtisalatSummaryFragment.class).getView().findViewById(R.id.share_layout).isShown());
        Phone.tap(host.getTabWidget().getChildTabViewAt(2));
        Phone.runUntil(a -> Phone.fragment(a, EtisalatPlanTabletFragment.class) != null, 5000);
        List<Map<String, Object>> plans = server.store().list("mobilePlans");
        ViewGroup rows = details.findViewById(R.id.plans_options_layout);
        assertEquals(plans.size(), rows.getChildCount());
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        // the second plan (its bids start above the number's price) shows the marker that the "Applicable" legend names
        assertTrue(rows.getChildAt(1).findViewById(R.id.applicableLLyt).isShown() && rows.getChildAt(1).findViewById(R.id.applicableLLyt).getHeight() > 0);
        Phone.tap(rows.getChildAt(0));
        String pack = (String) ((Map<?, ?>) ((List<?>) plans.get(0).get("Packages")).get(0)).get("TitleEn");
        Phone.runUntil(a -> planDetails(a) != null && shadowOf((WebView) planDetails(a)
                .getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null, 10000);
        View shown = planDetails(details).getView();
        assertTrue(shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(pack));
        assertFalse(inside(shown, rows));
    }

    /** The chosen plan's details, which the plans tab holds in its own (child) fragment manager. */
    private static PlanDetailsWebViewFragment planDetails(Activity screen) {
        EtisalatPlanTabletFragment plans = Phone.fragment(screen, EtisalatPlanTabletFragment.class);
        if (plans == null) return null;
        for (Fragment f : plans.getChildFragmentManager().getFragments()) {
            if (f instanceof PlanDetailsWebViewFragment && f.getView() != null) return (PlanDetailsWebViewFragment) f;
        }
        return null;
    }

    private static boolean inside(View view, View container) {
        return view == container || view.getParent() instanceof View && inside((View) view.getParent(), container);
    }

    @Test
    public void plateViewOnCarShowsThePlateOnTheServersCars() throws Exception {
        StubServer server = launchOnTablet();
        AuctionNode node = new AuctionNode(1);
        Plate plate = null;
        try (InputStream in = new URL(server.url() + "/v2/" + node.getEndPointUrl()).openStream()) {
            for (Plate p : new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PlatesListingVO.class).getPlates()) {
                plate = p.getPlateId() == 3101 ? p : plate;
            }
        }
        plate.setPlateCode("?");
        Intent intent = new Intent(Phone.current(), TabletDetailsView.class);
        intent.putExtra("data", new Gson().toJson(plate));
        intent.putExtra("AUCTION_NODE", node);
        intent.putExtra("AUCTION_APIMETHOD", "cars/");
        Activity details = Phone.start(intent);
        String price = String.format("%,d", Store.num(server.store().lot(3101).get("currentPrice")));
        Phone.runUntil(a -> Phone.texts(a).contains("AED " + price), 15000);
        Phone.tap(((FragmentTabHost) details.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        int cars = 0;
        for (Object make : (List<?>) server.store().map("viewOnCarImages").get("0")) {
            cars += ((List<?>) ((Map<?, ?>) make).get("images")).size();
        }
        int expected = cars;
        Phone.runUntil(a -> Phone.fragment(a, PlateOnCarFragment.class) != null && pictures(a) == expected, 10000);
    }

    private static int pictures(Activity a) {
        RecyclerView list = Phone.fragment(a, PlateOnCarFragment.class).getView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** On a tablet: the bottom bar's suggested bid, agreed to and confirmed, becomes the lot's price. */
    @Test
    public void bottomBarPlacesAndConfirmsTheSuggestedBid() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5102);
        long next = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement"));
        com.ea.emiratesauction.testing.SignIn.as(BidTest.EMAIL, "Lots@12345");
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Activity details = openDeepLink(4, "5102");
        String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
        Phone.runUntil(a -> Phone.texts(a).contains(price)
                && ((TextView) a.findViewById(R.id.edtbidAmount)).getText().toString().equals(String.format("%,d", next)), 15000);
        // the bar's stepper: −, the amount and + side by side in one row
        View minus = details.findViewById(R.id.btnMinus), amount = details.findViewById(R.id.edtbidAmount), plus = details.findViewById(R.id.btnPlus);
        int[] m = new int[2], at = new int[2], p = new int[2];
        minus.getLocationInWindow(m);
        amount.getLocationInWindow(at);
        plus.getLocationInWindow(p);
        assertTrue(m[0] + minus.getWidth() <= at[0] && at[0] + amount.getWidth() <= p[0]);
        assertTrue(Math.abs(m[1] + minus.getHeight() / 2 - (p[1] + plus.getHeight() / 2)) < minus.getHeight() && at[1] < m[1] + minus.getHeight());
        Phone.tap(details.findViewById(R.id.termsChkBox));
        Phone.tap(details.findViewById(R.id.bidNowBtn));
        Phone.runUntil(a -> a.findViewById(R.id.bidnow_layout).isShown(), 10000);
        Phone.tap(details.findViewById(R.id.confirmBtn));
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == next, 10000);
        assertEquals(20L, Store.highestBidder(lot));
    }

    /** On a tablet: a bid five steps or more above the price is asked about first, with worded buttons; OK leads to the confirm step. */
    @Test
    public void aMuchHigherBidIsAskedAboutFirst() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5102);
        long high = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")) * 6;
        com.ea.emiratesauction.testing.SignIn.as(BidTest.EMAIL, "Lots@12345");
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Activity details = openDeepLink(4, "5102");
        Phone.runUntil(a -> ((TextView) a.findViewById(R.id.edtbidAmount)).getText().length() > 0, 15000);
        ((TextView) details.findViewById(R.id.edtbidAmount)).setText(String.format("%,d", high));
        Phone.tap(details.findViewById(R.id.termsChkBox));
        Phone.tap(details.findViewById(R.id.bidNowBtn));
        Phone.runUntil(a -> ((TabletDetailsView) a).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IQTextMessageDialog), 10000);
        View question = ((IQTextMessageDialog) ((TabletDetailsView) details).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IQTextMessageDialog).findFirst().get()).getDialog().getWindow().getDecorView();
        assertEquals(List.of("Your bid is much higher than the current price. Do you want to continue?", "OK", "Cancel"), Phone.texts(question));
        assertFalse(details.findViewById(R.id.bidnow_layout).isShown());
        Phone.tap(question.findViewById(R.id.ok_button));
        Phone.runUntil(a -> a.findViewById(R.id.bidnow_layout).isShown(), 10000);
    }

    /**
     * On a tablet: the toolbar's My bids lists the bidder's lots in the tablet's rows; a row opens the lot's details,
     * whose Full details (a car's, a surplus lot's, a property's) show when it ends and its description.
     */
    @Test
    public void myBidsListsTheBiddersLots() {
        StubServer server = TestApp.server();
        List<Map<String, Object>> lots = List.of(server.store().lot(5101), server.store().lot(8101), server.store().lot(9102));
        for (Map<String, Object> lot : lots) Store.listOf(lot, "bidders").add(20L);
        try {
            com.ea.emiratesauction.testing.SignIn.as(BidTest.EMAIL, "Lots@12345");
            MainActivity home = (MainActivity) Phone.launchTo(server.url(), MainActivity.class, 30000);
            for (Map<String, Object> lot : lots) {
                home.openBidsList(10);
                String price = "AED " + String.format("%,d", Store.num(lot.get("currentPrice")));
                Activity list = Phone.runUntil(a -> a instanceof com.ea.emiratesauction.activity.WatchingListingActivity
                        && Phone.texts(a).contains(lot.get("titleEn")) && Phone.texts(a).contains(price), 15000);
                // the lot's Full details, opened from its row, show when it ends (Dubai time) and each line of its description
                android.widget.AdapterView<?> rows = list.findViewById(R.id.swipeListView);
                int row = 0;
                while (!Phone.texts(rows.getChildAt(row)).contains(lot.get("titleEn"))) row++;
                rows.performItemClick(rows.getChildAt(row), rows.getFirstVisiblePosition() + row, 0);
                Activity details = Phone.runUntil(a -> a instanceof TabletDetailsView, 15000);
                // its Summary shows the lot's price and its pictures in the gallery, and the bar its number ("Lot #5101: …", "Property ID # 9102 …")
                Phone.runUntil(a -> a == details && Phone.texts(a).stream().anyMatch(t -> t.matches(".*# ?" + lot.get("id") + "\\b.*"))
                        && Phone.fragment(a, SummaryFragment.class) != null && Phone.fragment(a, SummaryFragment.class).getView() != null
                        && Phone.texts(Phone.fragment(a, SummaryFragment.class).getView()).contains(price)
                        && ((androidx.viewpager.widget.ViewPager) Phone.fragment(a, SummaryFragment.class).getView().findViewById(R.id.viewPager)).getAdapter() != null, 10000);
                Phone.tap(((FragmentTabHost) details.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
                String end = java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", java.util.Locale.ENGLISH)
                        .format(java.time.Instant.ofEpochSecond(Store.num(lot.get("endEpoch"))).atZone(java.time.ZoneId.of("Asia/Dubai")));
                Map<?, ?> data = (Map<?, ?>) lot.getOrDefault("details", lot);
                List<?> description = (List<?>) (data.containsKey("descriptionListEn") ? data : lot).get("descriptionListEn");
                Phone.runUntil(a -> a == details && Phone.fragment(a, FullDetailFragment.class) != null && Phone.fragment(a, FullDetailFragment.class).getView() != null
                        && Phone.texts(Phone.fragment(a, FullDetailFragment.class).getView()).contains("End time : " + end)
                        && description.stream().allMatch(line -> Phone.texts(Phone.fragment(a, FullDetailFragment.class).getView()).stream().anyMatch(t -> t.contains((String) line))), 10000);
            }
        } finally {
            for (Map<String, Object> lot : lots) Store.listOf(lot, "bidders").remove(20L);
        }
    }

    /**
     * On a tablet, in Arabic: Home's Cars tile, a lot's row, Bid now: the place-bid sheet opens whole (on a wide
     * screen its peek showed only its title, Place bid below the screen); the confirmed bid becomes the lot's price.
     */
    @Test
    public void bidNowSheetOpensWholeInArabic() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5105);
        long amount = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")) * 3;
        com.ea.emiratesauction.testing.SignIn.as(BidTest.EMAIL, "Lots@12345");
        openInArabic(server, "lblCars", "#" + lot.get("id"));
        com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity details = (com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity)
                Phone.runUntil(a -> a instanceof com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity
                        && a.findViewById(R.id.layoutBidNow) != null && a.findViewById(R.id.layoutBidNow).isShown(), 15000);
        Phone.runFor(500);
        Phone.tap(details.findViewById(R.id.layoutBidNow));
        View place = BidTest.sheet(details, com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlaceBidFragment.class).getView();
        Phone.runFor(500);
        ((TextView) place.findViewById(R.id.editBidAmountEditText)).setText(String.valueOf(amount));
        Phone.tap(place.findViewById(R.id.biddingConfirmBidCheckBox));
        Phone.tap(place.findViewById(R.id.biddingPlaceBidButton));
        BidTest.confirm(details);
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == amount, 10000);
    }

    /** On a tablet, in Arabic: a property opened from Home's tile reads its "ID #" at the start of the bar (the right), as the other lots' titles. */
    @Test
    public void propertyBarTitleStartsAtTheRightInArabic() {
        StubServer server = TestApp.server();
        openInArabic(server, "lblDubaiProperty", "9101");
        TextView title = Phone.runUntil(a -> a instanceof com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity
                && a.findViewById(R.id.titleTextView).isShown() && ((TextView) a.findViewById(R.id.titleTextView)).getText().toString().endsWith("9101")
                && ((TextView) a.findViewById(R.id.titleTextView)).getLayout() != null, 15000).findViewById(R.id.titleTextView);
        assertTrue(title.getLayout().getLineLeft(0) > title.getWidth() / 2f);
    }

    /** From the launcher, Home's language item, then the tile titled by the phrase and the listing's row whose lot number ends with the text. */
    private static void openInArabic(StubServer server, String tilePhrase, String lot) {
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.tap((View) home.findViewById(R.id.tv_localization).getParent());
        String title = com.ea.emiratesauction.manager.PhrasesManager.getInstance().getPhrase(tilePhrase);
        Phone.runUntil(a -> tile(a.findViewById(R.id.home_auctionlistinglayout), title) != null, 10000);
        Phone.tap(tile(home.findViewById(R.id.home_auctionlistinglayout), title));
        View[] row = new View[1];
        Phone.runUntil(a -> a instanceof com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity
                && (row[0] = row(a.findViewById(R.id.recyclerView), lot)) != null, 10000);
        Phone.tap(row[0]);
    }

    /** The tablet's Home tile that shows the title. */
    private static View tile(View v, String title) {
        if (v.getId() == R.id.home_auctionitem && Phone.texts(v).contains(title)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** The listing's row whose lot number ends with the text. */
    private static View row(ViewGroup list, String lot) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (Phone.texts(list.getChildAt(i)).stream().anyMatch(t -> t.endsWith(lot))) return list.getChildAt(i);
        }
        return null;
    }
}
