/*
 * Screen for the user's watch, bid and won lists that pairs a list fragment with a filter bar
 * fragment and routes calls between them. onCreate sets the locale and adds or recovers both
 * fragments. It places the filter bar in the side menu container on tablets or in the option bar
 * container on phones, and hides the other container. Filter and sort actions flow from the bar
 * through this activity to the list fragment, while a separate option-dialog container holds a
 * WatchListFilterFragment popup. Both fragment fields must be set by onCreate before any of the
 * delegate methods run.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.WatchListFilterBarFragment;
import com.ea.emiratesauction.fragments.WatchListFilterFragment;
import com.ea.emiratesauction.fragments.WatchListingFragment;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class WatchingListingActivity extends BaseSlidingACBActivity implements ServerCallback {

    WatchListingFragment contentFrag;
    WatchListFilterBarFragment filterFrag;
    /**
     * Holds the "tag" extra, which is compared with MY_WATCH, MY_BIDS and MY_WON; it defaults to 0
     * when absent.
     */
    int tag;
    public static final int MY_WATCH = 1;
    public static final int MY_BIDS = 2;
    public static final int MY_WON = 3;

    public View topBannerView;
    public FrameLayout fragment_content, fragment_menu, fragment_optionbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        isACBHomeBackEnabled = true;

        super.onCreate(savedInstanceState);

        // 1 is the Arabic language
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        topBannerView = findViewById(R.id.topBannerView);
        fragment_content = findViewById(R.id.fragment_content);
        fragment_content.setPadding(0, 0, 0, 0);
        // Reuses the list fragment restored into the container after recreation, so it is not
        // added a second time.
        Fragment restoredContent = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (restoredContent instanceof WatchListingFragment) {
            contentFrag = (WatchListingFragment) restoredContent;
        } else {
            contentFrag = new WatchListingFragment();
            contentFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, contentFrag).commit();
        }
        tag = getIntent().getIntExtra("tag", 0);

        // Looks in the container that matches the device type, which is the same container the bar
        // is added to below.
        Fragment restoredFilter = getSupportFragmentManager().findFragmentById(Util.isTablet(this) ? R.id.fragment_menu : R.id.fragment_optionbar);
        boolean filterRestored = restoredFilter instanceof WatchListFilterBarFragment;
        filterFrag = filterRestored ? (WatchListFilterBarFragment) restoredFilter : new WatchListFilterBarFragment();
        if (!filterRestored) filterFrag.setArguments(getIntent().getExtras());

        fragment_menu = findViewById(R.id.fragment_menu);
        fragment_menu.setVisibility(View.VISIBLE);

        fragment_optionbar = findViewById(R.id.fragment_optionbar);
        fragment_optionbar.setVisibility(View.VISIBLE);

        // Only a newly built bar is added; a restored bar already sits in its container.
        if (!Util.isTablet(this)) {
            if (!filterRestored) getSupportFragmentManager().beginTransaction().add(R.id.fragment_optionbar, filterFrag).commit();
            findViewById(R.id.fragment_menu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fragment_optionbar).setVisibility(View.GONE);
            if (!filterRestored) getSupportFragmentManager().beginTransaction().add(R.id.fragment_menu, filterFrag).commit();
        }

    }

    public void hideFilterOptions() {
        filterFrag.hideFilterOptions();
    }

    public void toggleSearchOptions() {
        contentFrag.toggleSearchOptionsVisibility();
    }

    public void toggleSortOptions() {
        contentFrag.toggleSortOptionsVisibility();
    }

    public void onEditClicked(boolean isEdit) {
        contentFrag.onEditMode(isEdit);

    }

    public void onResetClicked() {
        contentFrag.onReset();
    }

    /**
     * On phones a category click first toggles the search options panel; on tablets the panel is
     * left as it is. The bar is then updated before the list fragment gets the new type.
     */
    public void onCategoryChanged(int type, boolean isClicked, boolean isReset) {
        if (!Util.isTablet(WatchingListingActivity.this)) {
            if (isClicked) {
                toggleSearchOptions();
            }
        }

        filterFrag.onOptionSelected(false, isClicked, isReset);
        contentFrag.onCategoryChanged(type);
    }

    public void onRefresh() {
        contentFrag.onRefresh();
    }

    /**
     * Follows the same pattern for sorting but passes true as the first onOptionSelected argument;
     * on phones the panel toggle always runs.
     */
    public void onSortChanged(int type) {
        if (!Util.isTablet(this)) {
                toggleSortOptions();
            }
        filterFrag.onOptionSelected(true, false,false);
        contentFrag.onSortChanged(type);
    }

    /**
     * Changes the sort on the list without touching the filter bar or the sort panel.
     */
    public void onSortReset(int type) {
        contentFrag.onSortChanged(type);
    }

    public void resetButtons() {
        filterFrag.onOptionSelected(false, false, true);
    }

    /**
     * Clears any open option dialog first, which also resets the bar's selection, and then shows a
     * new one. IS_WON is true only when tag equals MY_WON (3).
     */
    public void showFilterOptions(boolean isSort, int offset) {
        removeSortFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("XOFFSET", offset);
        bundle.putBoolean("isSort", isSort);
        bundle.putBoolean("IS_WON", tag == MY_WON);
        findViewById(R.id.fragment_optiondialog).setVisibility(View.VISIBLE);
        WatchListFilterFragment frag = new WatchListFilterFragment();
        frag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_optiondialog, frag).commit();

    }

    /**
     * With no dialog open, only the bar reset runs.
     */
    public void removeSortFilterFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_optiondialog);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        filterFrag.onOptionSelected(false, false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }


    /**
     * Both of these bar updates apply only on tablets; on phones the call does nothing.
     */
    public void updateBottomBarListCount(String listCount) {
        if (Util.isTablet(this))
            filterFrag.updateBottomBarListCount(listCount);
    }

    public void showReset(boolean show) {
        if (Util.isTablet(this)) filterFrag.showReset(show);
    }

    @Override
    public void onAPIResponse(Object result, String command) {
        super.onAPIResponse(result, command);
        // Each removal reported by the API lowers the watching count by one, so 5 becomes 4, and
        // saves the new value to the session.
        if (command.contains("watch/remove")) {
            UserProfileManager.getInstance().
                    getUserAccountDetails().
                    setWatchingCount(UserProfileManager.getInstance().getUserAccountDetails().getWatchingCount() - 1);
            phrases.getPhrase("btnWatching");
            SessionManager.setWatchCount(this, UserProfileManager.getInstance().getUserAccountDetails().getWatchingCount());
        }
    }

    public void updateMyWonCount(Integer wonBadge) {
        // Concatenation turns the badge into text, so a null badge becomes "null".
        filterFrag.updateMyWonCount(wonBadge + "");
    }

    /**
     * Asks the bar to open the won list, then closes this screen.
     */
    public void forcefullyNavigateToResultsWhenBidsEmpty() {
        filterFrag.openWonBids();
        finish();
    }

    public void openDetailsFromFrontViewByAdapter(int pos) {
        contentFrag.openDetailsFromFrontViewByAdapter(pos);
    }

}
