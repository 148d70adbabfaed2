/*
 * Drives a car listing's filter sheet, the "Save filter" name sheet and the Saved filters screen:
 * a make filter is applied and saved under a name, checked in the listing and in the saved list,
 * then deleted through the row's long-press menu and its confirm sheet. Other tests save filters
 * straight through FilterPrefsUtil, rename one from a type tab, or recreate the listing with a
 * sheet up to check that the sheet does not come back. Sheets are found as fragments by class
 * through dialog, views by id through shownWithId, and filter options through rows. Phone.runFor
 * calls sit between steps, so each read of the screen comes after the phone has run.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.DeleteFilterBottomSheet;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedFiltersDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedRenameFilterDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SearchFilterDialog;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.util.CustomTextInputView;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/** A filter chosen in a listing saved under a name, shown in Menu › Saved filters, and deleted from its menu there. */
@RunWith(RobolectricTestRunner.class)
public class SavedFiltersTest {

    @Test
    public void savedMakeFilterKeepsItsLotsAndIsListedUnderItsName() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Phone.start(Listings.homeTile(4));
        List<String> titles = Listings.openTitles(server, 4);
        Activity listing = Listings.showing(titles, 10000);
        // The filter icon sits inside the filter header, so it is looked up under
        // cl_filter_header_id.
        Phone.tap(listing.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_filter_id));
        Phone.runFor(500);
        View filters = dialog(listing, SearchFilterDialog.class).getView();
        // Every option row titled exactly "Toyota" is tapped, not just the first.
        for (View row : rows(filters, new ArrayList<>())) {
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals("Toyota")) {
                Phone.tap(row);
            }
        }
        Phone.runFor(500);
        Phone.tap(filters.findViewById(R.id.btnApplyFilter));
        Phone.runFor(500);
        // the header's "Save filter" link keeps its text off the screen's edge, as "Clear all" does
        View link = shownWithId(listing.getWindow().getDecorView(), R.id.tvSavedFilter);
        int[] at = new int[2];
        link.getLocationInWindow(at);
        // at[0] is the link's left edge in the window, and getTotalPaddingLeft adds the space
        // before its text, so the sum is where the text starts: a left edge of -8 with 12 of
        // padding gives 4 and passes, while 6 of padding gives -2 and fails.
        assertTrue(at[0] + ((TextView) link).getTotalPaddingLeft() > 0);
        Phone.tap(link);
        Phone.runFor(500);
        View name = dialog(listing, SavedRenameFilterDialog.class).getView();
        ((CustomTextInputView) name.findViewById(R.id.etRenameSaveFilter)).setText("My Toyotas");
        Phone.tap(name.findViewById(R.id.tvRenameSaveFilter));
        Phone.runFor(1000);
        // Read after the save, so it checks that the filter still applies once it has been saved.
        Set<String> shown = Listings.scrolledTexts(listing);
        for (Map<String, Object> lot : server.store().openLots(4, "online")) {
            // Each open car must be shown exactly when its English make is "Toyota". A lot with no
            // make counts as not Toyota, since equals on null is false, and the title is the
            // failure message.
            assertEquals(lot.get("titleEn").toString(), "Toyota".equals(lot.get("makeEn")), shown.contains(lot.get("titleEn")));
        }

        // The saved filters screen is started on its own intent, with -1 as the selected filter
        // type.
        Activity saved = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SavedFiltersActivity.class)
                .putExtra("selectedAuctionFilterType", -1));
        Phone.runFor(500);
        assertTrue(Listings.scrolledTexts(saved).contains("My Toyotas"));

        // held down, the saved filter's menu deletes it once the sheet confirms
        RecyclerView list = saved.findViewById(R.id.rv_saved_filters);
        // The first laid-out row is expected to be "My Toyotas", the only filter this test saved.
        list.getChildAt(0).performLongClick();
        Phone.runFor(500);
        // The row menu is reached through ShadowDialog's latest dialog rather than the fragment
        // manager, and its delete entry leads to the DeleteFilterBottomSheet confirmed below.
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete));
        Phone.runFor(500);
        Phone.tap(dialog(saved, DeleteFilterBottomSheet.class).getView().findViewById(R.id.tv_deleteFilter));
        Phone.runFor(500);
        assertFalse(Listings.scrolledTexts(saved).contains("My Toyotas"));
        // The stored list is checked as well as the screen: no type 4 filter may be left in the
        // prefs.
        assertTrue(FilterPrefsUtil.loadFilterList(saved, 4).isEmpty());
    }

    /** A renamed filter is listed again under the auction type the user picked, not under all types. */
    @Test
    public void renamingKeepsThePickedAuctionType() {
        StubServer server = TestApp.server();
        Listings.startApp(server);
        Context app = RuntimeEnvironment.getApplication();
        // Two filters of different types are written straight to the prefs, each with the title
        // phrase key of its own auction type.
        FilterPrefsUtil.saveFilter(app, new SavedFilter("My Toyotas", 4, AuctionsManager.getInstance().getAuctionByType(4).getTitlePhraseKeyForSaveFilter(), "1 Jan 2026", new ArrayList<>()));
        Phone.runFor(10);
        FilterPrefsUtil.saveFilter(app, new SavedFilter("My Plates", 9, AuctionsManager.getInstance().getAuctionByType(9).getTitlePhraseKeyForSaveFilter(), "1 Jan 2026", new ArrayList<>()));
        Activity saved = Phone.start(new Intent(app, SavedFiltersActivity.class).putExtra("selectedAuctionFilterType", -1));
        Phone.runFor(500);
        // the tabs are All, then the types in the order they were saved
        Phone.tap(((RecyclerView) saved.findViewById(R.id.rv_selections)).getChildAt(1));
        Phone.runFor(500);
        ((RecyclerView) saved.findViewById(R.id.rv_saved_filters)).getChildAt(0).performLongClick();
        Phone.runFor(500);
        // The rename entry sits in the same long-press menu as delete.
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_rename));
        Phone.runFor(500);
        View name = dialog(saved, SavedRenameFilterDialog.class).getView();
        ((CustomTextInputView) name.findViewById(R.id.etRenameSaveFilter)).setText("Toyotas");
        Phone.tap(name.findViewById(R.id.tvRenameSaveFilter));
        Phone.runFor(500);
        Set<String> shown = Listings.scrolledTexts(saved);
        assertTrue(shown.contains("Toyotas"));
        // "My Plates" is the type 9 filter, so its absence shows the list stayed on the type 4 tab
        // rather than going back to all types.
        assertFalse(shown.contains("My Plates"));
    }

    /** The listing turned with the "Save filter" name sheet up: the sheet is gone and the listing still shows its lots. */
    @Test
    public void theSaveFilterSheetIsGoneWhenTheScreenTurns() {
        Listings.startApp(TestApp.server());
        // setup runs the listing through create, start and resume, and the controller it returns
        // can recreate the activity later.
        ActivityController<AuctionListActivity> listing = Robolectric.buildActivity(AuctionListActivity.class, Listings.homeTile(4)).setup();
        Phone.runFor(1000);
        Phone.tap(listing.get().findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_filter_id));
        Phone.runFor(500);
        View filters = dialog(listing.get(), SearchFilterDialog.class).getView();
        // Any option serves here: the test needs some filter applied, not a particular one.
        Phone.tap(rows(filters, new ArrayList<>()).get(0));
        Phone.runFor(500);
        Phone.tap(filters.findViewById(R.id.btnApplyFilter));
        Phone.runFor(500);
        Phone.tap(shownWithId(listing.get().getWindow().getDecorView(), R.id.tvSavedFilter));
        Phone.runFor(500);
        assertTrue(dialog(listing.get(), SavedRenameFilterDialog.class).getDialog().isShowing());
        // recreate destroys the activity and builds a new instance as on a configuration change,
        // and get returns that new instance.
        AuctionListActivity turned = listing.recreate().get();
        Phone.runFor(1000);
        // The new activity's fragment manager must hold no rename sheet at all, not merely a
        // hidden one.
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SavedRenameFilterDialog));
        // This car title must still appear once the listing is scrolled through after the
        // recreation.
        assertTrue(Listings.scrolledTexts(turned).contains("2021 Toyota Land Cruiser"));
    }

    /** The listing turned with the saved filters sheet up: the sheet is gone and the saved filters button opens it again. */
    @Test
    public void theSavedFiltersSheetIsGoneWhenTheScreenTurns() {
        Listings.startApp(TestApp.server());
        // The filter is saved before the listing is built.
        FilterPrefsUtil.saveFilter(RuntimeEnvironment.getApplication(), new SavedFilter("My Toyotas", 4,
                AuctionsManager.getInstance().getAuctionByType(4).getTitlePhraseKeyForSaveFilter(), "1 Jan 2026", new ArrayList<>()));
        ActivityController<AuctionListActivity> listing = Robolectric.buildActivity(AuctionListActivity.class, Listings.homeTile(4)).setup();
        Phone.runFor(1000);
        // The saved filters icon, like the filter icon, is looked up under the filter header.
        Phone.tap(listing.get().findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_saved_filter_id));
        Phone.runFor(500);
        assertTrue(dialog(listing.get(), SavedFiltersDialog.class).getDialog().isShowing());
        AuctionListActivity turned = listing.recreate().get();
        Phone.runFor(1000);
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SavedFiltersDialog));
        Phone.tap(turned.findViewById(R.id.cl_filter_header_id).findViewById(R.id.iv_saved_filter_id));
        Phone.runFor(500);
        // The same icon must open the sheet again on the recreated activity.
        assertTrue(dialog(turned, SavedFiltersDialog.class).getDialog().isShowing());
    }

    /**
     * Returns the first fragment of the class in the activity's support fragment manager, or
     * throws an AssertionError naming the class. The activity must be a FragmentActivity, or the
     * cast throws a ClassCastException.
     */
    private static DialogFragment dialog(Activity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Searches depth first, a parent before its children, and returns the first shown view with
     * the id. A hidden match is skipped but its children are still searched, and the result is
     * null when nothing matches.
     */
    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The option rows (those with a title and a count) under the view. */
    private static List<View> rows(View view, List<View> into) {
        // findViewById also finds a tvCount further down, so the parent check keeps only the view
        // that holds tvCount directly. Once a row is found its children are not searched, so no
        // row is ever collected inside another.
        View count = view.findViewById(R.id.tvCount);
        if (count != null && count.getParent() == view) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
