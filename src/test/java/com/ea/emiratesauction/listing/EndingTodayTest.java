/*
 * Two tests of the ending-today listing. The first opens Home through the launch flow, finds the
 * banner page whose texts include the ending-today phrase, and checks that its count and countdown
 * fit inside the page. It then taps the page and compares the listed titles with every lot in the
 * store whose remaining time is above zero and at most a day, and checks one surplus lot's row.
 * The second opens the ending-today listing directly, raises the auction-type sheet from the
 * filter sheet, rebuilds the activity and expects the sheet gone while the lots still show.
 */
package com.ea.emiratesauction.listing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.AuctionTypeSelectionDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SearchFilterDialog;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Home's "Ending today" banner opens the lots of every category that end within a day. */
@RunWith(RobolectricTestRunner.class)
public class EndingTodayTest {

    @Test
    public void endingTodayBannerListsTheLotsEndingWithinADay() {
        StubServer server = TestApp.server();
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        Phone.runFor(1000);
        ViewPager banners = home.findViewById(R.id.viewPager);
        View banner = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            View page = banners.getChildAt(i);
            // The last page carrying the phrase is kept.
            banner = Phone.texts(page).contains(Listings.phrase("lblEndingTodayCapitalize")) ? page : banner;
        }
        // Moves the pager to that page without animation so it is the current, tappable page.
        banners.setCurrentItem(banners.indexOfChild(banner), false);
        // the page (70 to 88 dp high) shows its lot count and countdown whole
        for (int id : new int[]{R.id.tvEndingAuctionCount, R.id.timeRemainingTextView}) {
            TextView text = banner.findViewById(id);
            // The rect starts in the text view's own coordinates and is offset into the page's, so
            // top >= 0 and bottom <= page height mean the text is not cut off; a height of at
            // least one line height means it is not squeezed.
            Rect r = new Rect(0, 0, text.getWidth(), text.getHeight());
            ((ViewGroup) banner).offsetDescendantRectToMyCoords(text, r);
            assertTrue(text.getText() + " " + r, text.getHeight() >= text.getLineHeight() && r.top >= 0 && r.bottom <= banner.getHeight());
        }
        Phone.tap(banner);
        Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity, 10000);
        List<String> titles = new ArrayList<>();
        Map<String, Object> surplus = null;
        for (Map<String, Object> lot : server.store().list("lots")) {
            long left = server.store().remaining(lot);
            // 86400 seconds is one day; a lot with nothing left has ended and is not expected.
            if (left > 0 && left <= 86400) {
                titles.add((String) lot.get("titleEn"));
                // Type 39 is taken as surplus here; of the surplus lots ending within a day, the
                // last one found is kept for the row check.
                surplus = Store.num(lot.get("type")) == 39 ? lot : surplus;
            }
        }
        Listings.showing(titles, 10000);
        // a surplus lot's row shows its title, lot number and price
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        List<String> row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.itemNameTextView);
            // Rows without itemNameTextView are passed over; the row whose name equals the surplus
            // title is read.
            row = name != null && name.getText().toString().equals(surplus.get("titleEn")) ? Phone.texts((ViewGroup) child) : row;
        }
        // The price uses the default locale's grouping, so 9500 is expected as "9,500".
        assertTrue(String.valueOf(row), row != null && row.contains(Listings.phrase("lblLot") + " #" + surplus.get("id"))
                && row.contains(String.format("%,d", Store.num(surplus.get("currentPrice")))));
    }
    /** The listing turned with the auction-type sheet up: the sheet is gone and the listing still shows its lots. */
    @Test
    public void theAuctionTypeSheetIsGoneWhenTheScreenTurns() {
        Listings.startApp(TestApp.server());
        ActivityController<AuctionListActivity> listing = Robolectric.buildActivity(AuctionListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuctionListActivity.class).putExtra("KEY_TYPE", EAAuctionType.PLACE_HOLDER_ENDING_TODAY.value())).setup();
        Phone.runFor(1000);
        // The all-auctions bar opens the filter sheet; the row holding tvSelectedAuctionTitle then
        // opens the auction-type sheet.
        Phone.tap(listing.get().findViewById(R.id.layoutAllAuctionBg));
        Phone.runFor(500);
        RecyclerView filters = Phone.fragment(listing.get(), SearchFilterDialog.class).getView().findViewById(R.id.rvFilterCategoryItems);
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (filters.getChildAt(i).findViewById(R.id.tvSelectedAuctionTitle) != null) Phone.tap(filters.getChildAt(i));
        }
        Phone.runFor(500);
        assertTrue(Phone.fragment(listing.get(), AuctionTypeSelectionDialog.class).getDialog().isShowing());
        // recreate rebuilds the activity as a rotation would; the returned activity is the new
        // instance.
        AuctionListActivity turned = listing.recreate().get();
        Phone.runFor(1000);
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AuctionTypeSelectionDialog));
        // After the rebuild, the listing must still show this lot from the stub data.
        assertTrue(Listings.scrolledTexts(turned).contains("2021 Toyota Land Cruiser"));
    }
}

