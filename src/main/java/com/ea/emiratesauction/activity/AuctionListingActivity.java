/*
 * Shows one auction node's listing and routes calls between its fragments. onCreate reads
 * AUCTION_NODE, sets Consts.CURRENT_SELECTED_AUCTION to the node's type and commits the fragments
 * in one transaction. The search bar and bottom bar are added only on phones, and the no-auction
 * view replaces the list when the node has no auction. After that, the search bar, the sort and
 * filter popups and the adapters call the public methods here, which forward to contentFrag,
 * searchBarFrag or bottomBarFrag. The isMapclicked flag decides whether search, filter and sort
 * changes reach the list at once or, for sort, are kept in sortOptionApplied; results for request
 * codes 101 and 107 arrive in onActivityResult.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.LoginRegisterDialog;
import com.ea.emiratesauction.fragments.AuctionListingFragment;
import com.ea.emiratesauction.fragments.AuctionSearchBarFragment;
import com.ea.emiratesauction.fragments.BottomBarFragment;
import com.ea.emiratesauction.fragments.FilterFragment;
import com.ea.emiratesauction.fragments.NoAuctionFragment;
import com.ea.emiratesauction.fragments.SortByFragment;
import com.ea.emiratesauction.listener.ViewChangeClickListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.PhysicalRegistration;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.ea.emiratesauction.util.Util;

/**
 * The older listing of one auction node (AUCTION_NODE, optionally AUCTION_SUB_CATEGORY_ID). It
 * hosts AuctionListingFragment in fragment_content (NoAuctionFragment when the node has no
 * auction), the search and sort bar in fragment_optionbar on phones, the bottom bar in
 * fragment_menu and the sort and filter popups in fragment_optiondialog, and relays the calls of
 * these fragments and of the list adapters to one another.
 */
public class AuctionListingActivity extends BaseSlidingACBActivity implements ViewChangeClickListener {

    /**
     * The open listing, finished by screens that restart the app's flow.
     */
    public static AuctionListingActivity activity;

    /**
     * Containers found by id in onCreate; fragment_menu and fragment_optionbar are hidden when the
     * no-auction view takes the place of the list.
     */
    public FrameLayout fragment_content;
    public FrameLayout fragment_menu;
    public FrameLayout fragment_optionbar;
    public View topBannerView;
    /**
     * The Sharjah limit banner, the request-number bar and the auction notes: this screen's
     * layout has none of them, so they stay null and the list leaves them out.
     */
    public View topBannerViewShj;
    public View requestPlateView;
    public View notesView;

    /**
     * All four fragments are created in onCreate on every device, but which of them are added
     * depends on the tablet and no-auction checks, so several forwarding methods below check
     * isAdded first.
     */
    private AuctionSearchBarFragment searchBarFrag;
    private AuctionListingFragment contentFrag;
    private NoAuctionFragment noAuctionFragment;
    private BottomBarFragment bottomBarFrag;
    /**
     * Read from the extras; its auction type keys the search flag and filter list data in
     * AuctionsManager and is passed to the sort and filter popups.
     */
    private AuctionNode auctionNode;

    /**
     * Set only by onMapOptionClicked and cleared by the list, grid, long-list and tablet handlers;
     * performSearch, updateFilterListData and toggleOption read it.
     */
    private boolean isMapclicked;
    /**
     * Mirrors the last visibility passed to toggleSortByVisibility, and is true until that is
     * first called.
     */
    private boolean isSortBarVisible = true;
    /**
     * Null until a sort is chosen in map mode, response 120 arrives or setSortOptionApplied is
     * called; once it is non-null, applyDefaultSort does nothing.
     */
    private String sortOptionApplied;
    /**
     * Set by toggleOption, and by applyDefaultSort while no sort has been applied.
     */
    private boolean sortDirectionIsacending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        // Orientation is requested before super.onCreate: portrait on phones, sensor landscape on
        // tablets. If the request throws, the exception is only printed and the screen carries on.
        try {
            if (Consts.IS_SMARTPHONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Registered as the open listing once the base setup is done; onDestroy clears it.
        activity = this;

        // The same extras bundle becomes the arguments of all four fragments below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            auctionNode = (AuctionNode) extras.getSerializable("AUCTION_NODE");
        }
        // The global current auction type is set before the fragments below are committed.
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();

        topBannerView = findViewById(R.id.topBannerView);
        fragment_content = findViewById(R.id.fragment_content);
        // Padding is cleared so the list fills its container edge to edge.
        fragment_content.setPadding(0, 0, 0, 0);
        fragment_menu = findViewById(R.id.fragment_menu);
        fragment_optionbar = findViewById(R.id.fragment_optionbar);

        contentFrag = new AuctionListingFragment();
        contentFrag.setArguments(extras);
        noAuctionFragment = new NoAuctionFragment();
        noAuctionFragment.setArguments(extras);
        searchBarFrag = new AuctionSearchBarFragment();
        searchBarFrag.setArguments(extras);
        searchBarFrag.setListener(this);
        bottomBarFrag = new BottomBarFragment();
        // Tells the bottom bar that it sits on a listing, whether the node is direct, and which
        // auction type to report as referrer.
        bottomBarFrag.isFromListing = true;
        bottomBarFrag.isDirectListing = auctionNode.isDirect();
        bottomBarFrag.setAuctionTypeForReferrer(auctionNode.getAuctionType());

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tablets get no search bar and no bottom bar: the option bar container is hidden and
        // nothing is added to fragment_menu.
        if (Util.isTablet(this)) {
            fragment_optionbar.setVisibility(View.GONE);
        } else {
            transaction.add(R.id.fragment_optionbar, searchBarFrag);
            transaction.add(R.id.fragment_menu, bottomBarFrag);
        }
        // A node without an auction gets NoAuctionFragment and loses the bottom bar container;
        // contentFrag is then never added, which is why onBackPressed checks isAdded.
        if (auctionNode.isNoAuction()) {
            transaction.add(R.id.fragment_content, noAuctionFragment);
            fragment_menu.setVisibility(View.GONE);
        } else {
            transaction.add(R.id.fragment_content, contentFrag);
        }
        // A single commit for every addition, so the bars and the content appear together.
        transaction.commit();
        setActionTitleCenterAligned();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom bar counts are refreshed each time the screen comes back to the front.
        setBottomBarMenuItemCount();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points here, so destroying an older listing does not
        // drop the reference to a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The list first closes what it has open (a landscape venue video, the notes); then the
        // screen closes.
        if (contentFrag.isAdded() && (contentFrag.onHandleBackPressed() || contentFrag.onBackPressedHandle())) {
            return;
        }
        // Once nothing in the list is left open, back closes the screen by the same path as the
        // back icon.
        onBackIconPressed();
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    // ---- the list ----------------------------------------------------------------------------

    public ListingDataVO getListData() {
        // This and the following list calls go straight to contentFrag, with no isAdded check.
        return contentFrag.getListData();
    }

    public void onRefresh() {
        contentFrag.onRefresh();
    }

    public void closeAllOpenedSwipes() {
        contentFrag.closeSwipeActions();
    }

    public void openDetailsFromFrontViewByAdapter(int position) {
        contentFrag.openDetailsFromFrontViewByAdapter(position);
    }

    public int getExpiryTime() {
        return contentFrag.getExpiryTime();
    }

    public PrivateItemStatusList getPrivateAuctionItemStatus() {
        return contentFrag.getPrivateItemStatusList();
    }

    public PhysicalRegistration getPhysicalRegistration() {
        return contentFrag.getPhysicalRegistration();
    }

    public boolean isPhysicalRegistrationEnable() {
        return contentFrag.isPhysicalRegistrationEnable();
    }

    public void placeRequestToPreRegister() {
        contentFrag.placeRequestToPreRegister();
    }

    /**
     * Replaces the list with the no-auction view when the listing comes back empty.
     */
    public void showNoAuctionView() {
        // The check stops a second replace when the view is already shown. commitAllowingStateLoss
        // lets the swap go through even after the activity state is saved, where commit would
        // throw.
        if (!noAuctionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, noAuctionFragment).commitAllowingStateLoss();
        }
        // Both bars are hidden whatever the check above found, so repeated calls leave the same
        // state.
        fragment_menu.setVisibility(View.GONE);
        fragment_optionbar.setVisibility(View.GONE);
    }

    /**
     * The request-number bar is shown only where this screen has one.
     */
    public boolean isShowRequestNumberTopBar() {
        return requestPlateView != null;
    }

    public void showLoginRegisterPopup() {
        // Each call shows a new dialog, tagged with the dialog's class name.
        new LoginRegisterDialog().show(getSupportFragmentManager(), LoginRegisterDialog.class.getSimpleName());
    }

    // ---- search, filter and sort ------------------------------------------------------------

    public AuctionSearchBarFragment getSearchBarFrag() {
        return searchBarFrag;
    }

    /**
     * Opens the search panel of the list, or closes it when it is open.
     */
    public void toggleSearchOptions(boolean isPastAuction) {
        // The first flag is fixed at true; only isPastAuction comes from the caller.
        contentFrag.toggleSearchOptionsVisibility(true, isPastAuction);
    }

    public void toggleFilterOptions(boolean shouldDisable) {
        contentFrag.showFilterOptions();
    }

    /**
     * The search flag is stored in every case; the list is filtered again only outside map mode.
     */
    public void performSearch(String queryString) {
        // The third argument follows the query length: for "" the flag is false, for "bmw" it is
        // true and the query is stored with it.
        AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), queryString, queryString.length() > 0);
        if (!isMapclicked) {
            contentFrag.performSearch(queryString);
        }
    }

    public void resetSearch() {
        // Guarded because on tablets the search bar is never added.
        if (searchBarFrag != null && searchBarFrag.isAdded()) {
            searchBarFrag.resetSearch();
        }
    }

    public void resetAllFilters() {
        contentFrag.resetAllFilters();
    }

    public void updateFilterListData() {
        if (!isMapclicked) {
            contentFrag.updateListingData();
        }
    }

    public void setFilterVisibility(boolean isVisible) {
        // Shows or hides the phone option bar container, which holds the search bar.
        fragment_optionbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The year range is stored for the auction type and the list is filtered again.
     */
    public void filterByRange(int min, int max) {
        AuctionsManager.getInstance().setYearRange(true, min, max);
        // Any open sort or filter popup is removed before the list reloads with the new range.
        removeSortFilterFragment();
        contentFrag.updateListingData();
    }

    /**
     * Phones pick the sort in SortingActivity (result 101); tablets get SortByFragment at the
     * given offset in fragment_optiondialog.
     */
    public void showSortOptions(String sortBy, int offset) {
        if (!Util.isTablet(this)) {
            Intent intent = new Intent(this, SortingActivity.class);
            intent.putExtra("SORT_TYPE", sortBy);
            intent.putExtra("AUCTION_NODE", auctionNode);
            // Request code 101 is matched in onActivityResult, which applies the sort that
            // SortingActivity returns.
            startActivityForResult(intent, 101);
        } else {
            // Any open popup is removed first so that only one sits in fragment_optiondialog; the
            // container is made visible before the add.
            removeSortFilterFragment();
            SortByFragment frag = new SortByFragment();
            Bundle args = new Bundle();
            args.putInt("XOFFSET", offset);
            args.putSerializable("AUCTION_NODE", auctionNode);
            frag.setArguments(args);
            findViewById(R.id.fragment_optiondialog).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_optiondialog, frag).commit();
        }
    }

    /**
     * The filter values of one key in a popup at the given offset.
     */
    public void showFilterOptions(String filterKey, int offset) {
        // As in the tablet sort branch: the open popup is removed, the container is shown and a
        // FilterFragment is added with the key, offset and node.
        removeSortFilterFragment();
        FilterFragment frag = new FilterFragment();
        Bundle args = new Bundle();
        args.putInt("XOFFSET", offset);
        args.putSerializable("AUCTION_NODE", auctionNode);
        args.putString("FILTER_KEY", filterKey);
        frag.setArguments(args);
        findViewById(R.id.fragment_optiondialog).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_optiondialog, frag).commit();
    }

    public void removeSortFilterFragment() {
        // Only the fragment currently in fragment_optiondialog is removed; the container keeps its
        // visibility.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_optiondialog);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
        }
    }

    /**
     * A sort chosen on the sort bar: the option and its direction become the list's sort.
     */
    public void toggleOption(String sortOption, boolean isAscending, boolean isSelectedListType) {
        sortDirectionIsacending = isAscending;
        // The direction goes into the list data as "asc" or "desc" whether or not map mode is on.
        if (contentFrag.getListData() != null) {
            contentFrag.getListData().setSelectedSortDirection(isAscending ? "asc" : "desc");
        }
        if (!isMapclicked) {
            // Outside map mode the list reloads with the sort at once. In map mode the option is
            // only remembered, which also stops later defaults in applyDefaultSort.
            contentFrag.reloadWithSortOptions(sortOption, isAscending, "");
        } else {
            sortOptionApplied = sortOption;
        }
    }

    /**
     * The choice of SortByFragment, in either direction.
     */
    public void onSortSelection(String value, boolean isAscending) {
        // The popup is closed before the list reloads.
        removeSortFilterFragment();
        toggleOption(value, isAscending, false);
    }

    public void updateSortOptions(boolean isShowEndTime) {
        searchBarFrag.updateSortOptions(isShowEndTime);
    }

    public void applyDefaultSort(String sortOption, boolean isAscending) {
        // A default only takes effect while nothing has been applied; for example, once
        // sortOptionApplied is "price", a later default is ignored.
        if (sortOptionApplied == null) {
            sortDirectionIsacending = isAscending;
            searchBarFrag.appDefaultSort(sortOption, isAscending);
        }
    }

    public void applyCurrentSort(boolean isSelectedListType) {
        searchBarFrag.applyCurrentSelectedSort(isSelectedListType);
    }

    public void toggleSortByVisibility(int visibility) {
        // Only VISIBLE counts as visible; INVISIBLE and GONE both record false.
        isSortBarVisible = visibility == View.VISIBLE;
        searchBarFrag.toggleSortByVisibility(visibility);
    }

    public void hideSortingBar() {
        toggleSortByVisibility(View.GONE);
    }

    public boolean isSortBarVisible() {
        return isSortBarVisible;
    }

    public String getSortOptionApplied() {
        return sortOptionApplied;
    }

    public void setSortOptionApplied(String sortOptionApplied) {
        this.sortOptionApplied = sortOptionApplied;
    }

    public boolean isSortDirectionIsacending() {
        return sortDirectionIsacending;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // super is called first so that FragmentActivity can route results of requests its
        // fragments started.
        super.onActivityResult(requestCode, responseCode, data);
        // Without a result intent nothing is applied, for either request code.
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            if (responseCode == RESULT_OK) {
                // A missing direction extra counts as ascending.
                onSortSelection(data.getStringExtra("SORT_BY_ITEM"), data.getBooleanExtra("SORT_BY_ASCENDING_DESCENDING", true));
            } else if (responseCode == 120) {
                // Response 120 reloads the list with the returned item, ascending, under the
                // VEHICLE_MACHINERY_MAKES key.
                sortOptionApplied = data.getStringExtra("SORT_BY_ITEM");
                contentFrag.reloadWithSortOptions(sortOptionApplied, true, "VEHICLE_MACHINERY_MAKES");
            }
        } else if (requestCode == 107) {
            // An OK result that is not a reset marks the filters as applied, both for this auction
            // type and on the list. The list data is then updated in every case, unless map mode
            // holds it back.
            if (responseCode == RESULT_OK && !data.getBooleanExtra("isReSet", false)) {
                AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                contentFrag.setFilterApplied(true);
            }
            updateFilterListData();
        }
    }

    // ---- list types and map ---------------------------------------------------------------------

    @Override
    public void onListTypeOptionClicked(int listType) {
        // 1 = list, 2 = grid, 3 = long list
        if (listType == 1) {
            onListOptionClicked();
        } else if (listType == 2) {
            onGridOptionClicked();
        } else if (listType == 3) {
            // The long list has its own handler in the list fragment, separate from the list and
            // grid switches.
            isMapclicked = false;
            contentFrag.onLongListClicked();
        }
    }

    @Override
    public void onMapOptionClicked() {
        // While in map mode, sort, search and filter changes do not reach the list.
        isMapclicked = true;
        // Only the title is refreshed; the list is not reloaded.
        contentFrag.setTitle();
    }

    @Override
    public void onListOptionClicked() {
        isMapclicked = false;
        contentFrag.onListOptionClicked();
    }

    @Override
    public void onTabletGridClicked(int columnCount) {
        isMapclicked = false;
        // The tablet grid goes through the same contentFrag grid switch as the phone grid.
        contentFrag.onGridOptionClicked();
    }

    @Override
    public void onTabletListClicked() {
        isMapclicked = false;
        // The list is switched only while its fragment is visible, so this does nothing while the
        // no-auction view is shown.
        if (contentFrag.isVisible()) {
            contentFrag.onListOptionClicked();
        }
    }

    @Override
    public void onGridOptionClicked() {
        isMapclicked = false;
        contentFrag.onGridOptionClicked();
    }

    public void onListDataUpdated() {
        // Guarded because the search bar is only added on phones.
        if (searchBarFrag != null && searchBarFrag.isAdded()) {
            searchBarFrag.onListDataUpdated();
        }
    }

    public void setLastSelectedTypeList() {
        searchBarFrag.setLastSelectedTypeList();
    }

    public void toggleDisablityOfListTypesToggle(boolean enabled) {
        searchBarFrag.toggleDisablityOfListTypesToggle(enabled);
    }

    public void updateBottomBarListCount(String countTitle) {
        // The count title goes to the search bar, not the bottom bar.
        searchBarFrag.updateBottomBarListCount(countTitle);
    }

    public void setNavigationSwipe(boolean enable) {
        // Forwards to the drawer swipe setting of the base class.
        setDrawerNavigationSwipe(enable);
    }

    // ---- the bottom bar -----------------------------------------------------------------------

    public void setBottomBarMenuItemCount() {
        // Each bottom bar call is skipped when the bar is not added, as on tablets.
        if (bottomBarFrag != null && bottomBarFrag.isAdded()) {
            bottomBarFrag.setBottomBarMenuItemCount();
        }
    }

    /**
     * After sign-in or sign-out: the bottom bar shows the buttons for the new state.
     */
    public void updateBottomBar() {
        if (bottomBarFrag != null && bottomBarFrag.isAdded()) {
            bottomBarFrag.updateUserLoggedInStatus();
        }
    }

    public void updateTimerForMyCart(String timer) {
        if (bottomBarFrag != null && bottomBarFrag.isAdded()) {
            // The timer text is handed to the bar as given; hideTimerForMyCart removes it again.
            bottomBarFrag.updateMyCarTimer(timer);
        }
    }

    public void hideTimerForMyCart() {
        if (bottomBarFrag != null && bottomBarFrag.isAdded()) {
            bottomBarFrag.hideMyCartTimer();
        }
    }
}
