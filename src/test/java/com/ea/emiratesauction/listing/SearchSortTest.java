/*
 * Exercises a listing's search field, filter sheet and sort sheet against the stub server's store.
 * Each test starts the app, opens a Home tile's listing, works the filter header's controls, then
 * compares what the screen shows, mostly through Listings.scrolledTexts, with the store's open
 * lots. Tests that change the store (a lot's bidders, type 4's sort option, or extra plate lots)
 * undo the change in a finally block, so it is reverted even when an assertion fails.
 * assertShownInOrder turns a sorted list of lots into the titles the listing must show in that
 * order.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SearchFilterDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SortFilterDialog;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

/** Search, filter and sort inside a listing. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTest {

    @Test
    public void searchInTheListingKeepsOnlyTheMatchingLots() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        List<String> titles = Listings.openTitles(server, 4);
        Activity listing = Listings.showing(titles, 10000);
        View header = listing.findViewById(R.id.cl_filter_header_id);
        // The search field is opened through tv_et_open_id before text is put into et_search_id.
        Phone.tap(header.findViewById(R.id.tv_et_open_id));
        ((EditText) header.findViewById(R.id.et_search_id)).setText("nissan");
        Phone.runFor(500);
        Set<String> shown = Listings.scrolledTexts(listing);
        for (String title : titles) {
            // The query is lower case while titles are checked for "Nissan", so the listing must
            // match without regard to case; each title is its own failure message.
            assertEquals(title, title.contains("Nissan"), shown.contains(title));
        }
    }

    /**
     * Won items opened from My Bids' banner offer their won-status filter, also after My Bids, left open beneath,
     * has reloaded its own list (every three minutes).
     */
    @Test
    public void wonItemsFilterOffersTheWonStatusAfterMyBidsBeneathReloads() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().openLots(4, "online").get(0);
        List<Object> bidders = Store.listOf(lot, "bidders");
        // Bidder 1 is added to the first open car's bidders, and the finally block takes the same
        // entry out again.
        bidders.add(1L);
        try {
            SignIn.asBidder();
            Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
            Phone.tap(home.findViewById(R.id.mybids_layout));
            Phone.runUntil(a -> a.findViewById(R.id.layoutTopBannerMyWonMyBids) != null && a.findViewById(R.id.layoutTopBannerMyWonMyBids).isShown(), 10000);
            Phone.tap(home.findViewById(R.id.layoutTopBannerMyWonMyBids));
            Activity won = Phone.runUntil(a -> a instanceof AuctionListActivity && Listings.scrolledTexts(a).contains("2019 Nissan Patrol"), 10000);
            // 185000 ms is 185 seconds, just past the three minutes of My Bids' reload, so the
            // reload beneath has run before the filter is opened.
            Phone.runFor(185000);
            Phone.tap(won.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_filter_id));
            Phone.runFor(300);
            List<String> shown = Phone.texts(Phone.fragment(won, SearchFilterDialog.class).getView());
            // The sheet's texts are the failure message, so a failing run shows which titles the
            // sheet held.
            assertTrue(String.valueOf(shown), shown.contains(Listings.phrase("lblFilterWonStatusTitle")));
        } finally {
            // With a Long argument this is List.remove(Object): it removes the entry equal to 1L,
            // not the element at index 1.
            bidders.remove(1L);
        }
    }

    /** Sorting by year (first choice: newest first) reorders the rows that the server sent. */
    @Test
    public void sortByYearShowsTheNewestLotFirst() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        // A copy, so the sort below reorders only this list.
        List<Map<String, Object>> lots = new ArrayList<>(server.store().openLots(4, "online"));
        Activity listing = Listings.showing(Listings.openTitles(server, 4), 10000);
        Phone.tap(listing.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_sort_id));
        Phone.runFor(300);
        RecyclerView choices = Phone.fragment(listing, SortFilterDialog.class).getView().findViewById(R.id.rvItemSort);
        String year = PhrasesManager.getInstance().getPhrase("lblYearSort");
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            // Only the row whose title equals the year phrase is tapped, on its layoutSortBy view.
            if (((TextView) row.findViewById(R.id.tvSortFilterTitle)).getText().toString().equals(year)) {
                Phone.tap(row.findViewById(R.id.layoutSortBy));
            }
        }
        Phone.runFor(500);
        // b is compared before a, so the order is newest first: years 2019, 2021 and 2017 become
        // 2021, 2019, 2017. List.sort is stable, so lots of equal year keep the store's order.
        lots.sort((a, b) -> Long.compare(Store.num(b.get("year")), Store.num(a.get("year"))));
        assertShownInOrder(listing, lots);
    }

    /** A listing the server sorts by mileage (low to high) shows the lowest mileage first. */
    @Test
    public void theServersMileageSortShowsTheLowestMileageFirst() {
        StubServer server = TestApp.server();
        Map<String, Object> cars = server.store().auctionType(4);
        // The option is set on the store's type 4 entry before startApp, so the catalogue the app
        // loads already carries it.
        cars.put("sortOption", "Mileage");
        try {
            Listings.startApp(server);
            Phone.start(Listings.homeTile(4));
            Activity listing = Listings.showing(Listings.openTitles(server, 4), 10000);
            List<Map<String, Object>> lots = new ArrayList<>(server.store().openLots(4, "online"));
            // Lots without a mileage are left out of the expected order; assertShownInOrder drops
            // titles it does not expect, so where those lots appear does not matter.
            lots.removeIf(lot -> lot.get("mileage") == null);
            // Ascending: mileages 30000 and 5000 put the 5000 lot first.
            lots.sort((a, b) -> Long.compare(Store.num(a.get("mileage")), Store.num(b.get("mileage"))));
            assertShownInOrder(listing, lots);
        } finally {
            cars.remove("sortOption");
        }
    }

    /** In a plates listing's filter, the number-of-digits search keeps the option whose shown text was typed. */
    @Test
    public void filterSearchFindsAnOptionByItsShownText() {
        StubServer server = TestApp.server();
        List<Map<String, Object>> added = new ArrayList<>();
        // Additions happen under the store's lock, as the removal in the finally block does.
        synchronized (server.store()) {
            // with these the open plates have numbers of one to seven digits: seven options, enough for a search field
            for (long number : new long[]{7, 12345, 123456, 1234567}) {
                // Each plate copies lot 3101's fields into a new map and then replaces its id,
                // number and title. The numbers 7, 12345, 123456 and 1234567 have 1, 5, 6 and 7
                // digits.
                Map<String, Object> plate = new LinkedHashMap<>(server.store().lot(3101));
                plate.put("id", server.store().nextId("lots"));
                plate.put("plateNumber", number);
                plate.put("titleEn", "Abu Dhabi 5 " + number);
                server.store().list("lots").add(plate);
                added.add(plate);
            }
        }
        try {
            Listings.startApp(server);
            Phone.start(Listings.homeTile(1));
            // A plates listing is awaited through its filter header being shown, not through any
            // lot titles.
            Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity && a.findViewById(R.id.cl_filter_header_id).isShown(), 10000);
            Phone.runFor(1000);
            Phone.tap(listing.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_filter_id));
            Phone.runFor(500);
            RecyclerView filters = Phone.fragment(listing, SearchFilterDialog.class).getView().findViewById(R.id.rvFilterCategoryItems);
            String title = Listings.phrase("lblFilterPlateNoOfDigitsTitle");
            View digits = null;
            // Scrolls one position at a time and checks the laid-out children after each step,
            // stopping once the digits category is found; digits stays null if no row matches.
            for (int i = 0; digits == null && i < filters.getAdapter().getItemCount(); i++) {
                filters.scrollToPosition(i);
                Phone.runFor(100);
                for (int c = 0; c < filters.getChildCount(); c++) {
                    TextView name = filters.getChildAt(c).findViewById(R.id.tvCategoryName);
                    if (name != null && name.getText().toString().equals(title)) digits = filters.getChildAt(c);
                }
            }
            String oneDigit = Listings.phrase("lblFilterOptionOneNumberDigitTypeTitle");
            Phone.tap(digits.findViewById(R.id.etSearchView));
            ((EditText) digits.findViewById(R.id.etSearchView)).setText(oneDigit);
            Phone.runFor(500);
            // the one-digit row alone, with its count (one plate)
            assertEquals(List.of(oneDigit, "1"), Phone.texts(digits.findViewById(R.id.rvFilterItems)));
        } finally {
            synchronized (server.store()) {
                // Removes the four added maps by equality, under the same lock as the additions.
                server.store().list("lots").removeAll(added);
            }
        }
    }

    /** The listing shows the lots' titles in the lots' order. */
    private static void assertShownInOrder(Activity listing, List<Map<String, Object>> lots) {
        // Expected titles follow the lots' order. The scrolled texts keep first-seen order in a
        // LinkedHashSet and retainAll strips every other text, so only the order of these titles
        // is compared; two lots with one title would be seen once and fail the comparison.
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> lot : lots) {
            expected.add((String) lot.get("titleEn"));
        }
        List<String> shown = new ArrayList<>(Listings.scrolledTexts(listing));
        shown.retainAll(expected);
        assertEquals(expected, shown);
    }
}
