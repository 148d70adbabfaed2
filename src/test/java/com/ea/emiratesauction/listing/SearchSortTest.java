package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SortFilterDialog;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
        Phone.tap(header.findViewById(R.id.tv_et_open_id));
        ((EditText) header.findViewById(R.id.et_search_id)).setText("nissan");
        Phone.runFor(500);
        Set<String> shown = Listings.scrolledTexts(listing);
        for (String title : titles) {
            assertEquals(title, title.contains("Nissan"), shown.contains(title));
        }
    }

    /** Sorting by year (first choice: newest first) reorders the rows that the server sent. */
    @Test
    public void sortByYearShowsTheNewestLotFirst() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        List<Map<String, Object>> lots = new ArrayList<>(server.store().openLots(4, "online"));
        Activity listing = Listings.showing(Listings.openTitles(server, 4), 10000);
        Phone.tap(listing.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_sort_id));
        Phone.runFor(300);
        RecyclerView choices = Phone.fragment(listing, SortFilterDialog.class).getView().findViewById(R.id.rvItemSort);
        String year = PhrasesManager.getInstance().getPhrase("lblYearSort");
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvSortFilterTitle)).getText().toString().equals(year)) {
                Phone.tap(row.findViewById(R.id.layoutSortBy));
            }
        }
        Phone.runFor(500);
        lots.sort((a, b) -> Long.compare(Store.num(b.get("year")), Store.num(a.get("year"))));
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> lot : lots) {
            expected.add((String) lot.get("titleEn"));
        }
        List<String> shown = new ArrayList<>(Listings.scrolledTexts(listing));
        shown.retainAll(expected);
        assertEquals(expected, shown);
    }
}
