package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.FilterOptionsActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * This class is responsible for all operations related to Auction Listing which includes car,
 * surplus, property and plate.
 */

public class AuctionListingFragment extends BaseFragment
        implements View.OnClickListener,
            SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener,
            iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener
{
    int defaultColoumns = 1,defaultGridColoumns = 2;
    private EASwipeableQuickReturnListView swipeListView;
    ListingDataVO listData;
    private static int SCROLLING_POSITION = 15;
    private boolean isdetailScreenOpened;

    boolean isHashEtisalatNumbersFound;
    private boolean isFilterApplied;
    private boolean isSearchApplied;
    AuctionNode auctionNode;
    Toolbar actionBar;
    private SearchFilterFragment searchFilterFrag;
    private AuctionListingAdapter adapter;
    private TabletCarSmallGridAdapter carSmallGridAdapter;
    private MobileNumberAuctionAdapter mobileAdapter;
    private ADPlatesAuctionAdapter platesAdapter;


    private SwipeRefreshLayout refreshLayout;
    private View topBannerViewShj;
    private LinearLayout positionBarLinearLayout;
    private ImageView scrollToTopBtn;
    private boolean toUpdateTime;
    private boolean showPreviousAuction;
    private View topBannerView;
    View prayerBannerView;
    private AdPhysicalLocationFragment adPhysicalPlatesFragment;
    FrameLayout locationVenueLayout;
    Handler timerHandlerCloseView;
    Runnable timerRunnableCloseView;

    /*
    Quick return view variables
     */
    private int mQuickReturnHeightTop;
    private int mQuickReturnHeightTopPhysical;
    private int mQuickReturnHeightBottom;
    private int mBannerViewHeightTop;
    private FrameLayout mQuickReturnViewTop;
    private FrameLayout mQuickReturnViewTopPhysical;
    private FrameLayout mQuickReturnViewBottom;


    private View requestPlateTopView;
    private int mRequestPlateHeightTop;
    private int bottomPadding = 70;
    private int topPadding = 96;
    private boolean isRequestPlateTopBarShows = false;
    public boolean isFoundSpcialPlatesBikes_Classic = false;
    private int listType = 1;
    public static boolean isListIdle = true;

    /**
     * Shows or hides the search bar fragment and resizes the list so rows stay below whichever top
     * bars are on screen. Returns at once if the search fragment was never created.
     */
    public void toggleSearchOptionsVisibility(boolean isShow, boolean ispastAuction) {
        if (searchFilterFrag == null) {
            return;
        }
        // A new search means the search bar is asked to show while it is already shown. Its fields
        // are reset first so the bar reopens empty.
        boolean isNewSearch = (isShow ? (searchFilterFrag.isSearchShown ? true : false) : false);
        if (isNewSearch) {
            searchFilterFrag.resetSearch();
        }
        searchFilterFrag.toggleSearchFilter(isShow, isNewSearch);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // This branch raises the search bar above the list, commits the show transaction and then
        // opens the keyboard.
        if (!isNewSearch || !searchFilterFrag.isVisible()) {
            // The venue bar is hidden while searching so it does not overlap the search bar.
            if (adPhysicalPlatesFragment != null && isTopVenueBarVisible()) {
                locationVenueLayout.setVisibility(View.GONE);
            }
            searchFilterFrag.updateSearchData();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).bringToFront();
            transaction.show(searchFilterFrag).commit();
            searchFilterFrag.showKeyboard();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
            FrameLayout vmcar_search_layout = (FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) vmcar_search_layout.getLayoutParams();
            // The search bar sits just below the top bar. With topPadding at 96, its top margin is
            // 96 dp.
            mParams.setMargins(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);
            vmcar_search_layout.setLayoutParams(mParams);
            // The list is pushed down by the top bar plus the 70 dp search bar. With topPadding at
            // 96, that is 166 dp converted to pixels.
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
            smoothScrollToPositionFromTop(swipeListView, 0);
            swipeListView.setSelection(0);
            swipeListView.invalidate();
            ((AuctionListingActivity) getActivity()).updateSearchStatusIcon(true);
        } else {
            if (isTopVenueBarVisible()) {
                // Without the search bar, the list top padding falls back to the venue bar height
                // if that bar is shown, or to the plain top bar height otherwise.
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
            } else {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
            }
            swipeListView.setSelection(0);
            swipeListView.invalidate();
            if (adPhysicalPlatesFragment != null && isTopVenueBarVisible())
                locationVenueLayout.setVisibility(View.VISIBLE);
            transaction.hide(searchFilterFrag).commit();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);
            ((AuctionListingActivity) getActivity()).updateSearchStatusIcon(false);
        }
    }

    public void showFilterOptions() {
        try {
            Intent i = new Intent(getActivity(), FilterOptionsActivity.class);
            // The auction node goes to the filter screen, so the filters there match the current
            // auction type.
            i.putExtra("AUCTION_NODE", auctionNode);
            if (isFilterApplied()) {
                i.putExtra("IS_FILTER_APPLIED", true);
            }
            if (getActivity() != null) {
                // The activity starts the filter screen, so the result comes back to the
                // activity's onActivityResult with request code 107, not to this fragment.
                getActivity().startActivityForResult(i, 107);
            }
            // This flag is set even when no activity is attached and nothing was started.
            isdetailScreenOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter for the current auction type in list mode. The listData casts below
     * assume its concrete class matches the auctionNode type, and a mismatch throws
     * ClassCastException.
     */
    public void onListOptionClicked() {
        setTitle();
        if (listData != null) {
            // On tablets, plate auctions with special plates always show the grid. Mode 3 is still
            // stored as the last selected mode. onGridOptionClicked sets listType to 2, and that
            // value is overwritten here.
            if (Util.isTablet(getContext()) && isFoundSpcialPlatesBikes_Classic && auctionNode.isPlate()) {
                onGridOptionClicked();//Showing always in grid if special plates found for tab
                listType = 3;
                SessionManager.setLastSelectedListModeForAuction(getActivity(), auctionNode.getAuctionType(), listType, auctionNode.isDirect());
                return;
            } else if (auctionNode.isMobile() && isHashEtisalatNumbersFound) {
                onGridOptionClicked();//Showing always in grid if Etisalat Numbers found
                listType = 2;
                SessionManager.setLastSelectedListModeForAuction(getActivity(), auctionNode.getAuctionType(), listType, auctionNode.isDirect());
                return;
            }
            listType = 1;
            if (auctionNode.isPlate()) {
                platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), auctionNode, ((PlatesListingVO) listData).getPlates(), listType);
                platesAdapter.setUpdateTime(toUpdateTime);
                switchToListView(platesAdapter, defaultColoumns);
                platesAdapter.notifyDataSetChanged();
            } else if (auctionNode.isMobile() && !Util.isTablet(mView.getContext())) {
                mobileAdapter = new MobileNumberAuctionAdapter(mView.getContext(), auctionNode, ((MobileListingVO) listData).getMobiles(), listType, null);
                mobileAdapter.setUpdateTime(toUpdateTime);
                switchToListView(mobileAdapter, defaultColoumns);
            } else if (auctionNode.isCars()) {
                if (Util.isTablet(getActivity())) {
                    // Tablet car lists turn swiping off and use the small grid adapter. Its last
                    // argument is false here and true in grid mode.
                    swipeListView.setSwipeMode(0);
                    carSmallGridAdapter = new TabletCarSmallGridAdapter(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), false);
                    carSmallGridAdapter.setUpdateTime(toUpdateTime);
                    switchToListView(carSmallGridAdapter, defaultGridColoumns);
                } else {
                    adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), listType, this);
                    adapter.setUpdateTime(toUpdateTime);
                    switchToListView(adapter, defaultColoumns);
                }
            } else if (auctionNode.isSurplus()) {
                adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((SurplusListingVO) listData).getSurplus(), listType, this);
                adapter.setUpdateTime(toUpdateTime);
                adapter.setIsShowBids(listData.getIsShowBids());
                adapter.setIsShowEndTime(listData.getIsShowEndTime());
                if (Util.isTablet(getActivity())) {
                    switchToListView(adapter, defaultGridColoumns);
                } else {
                    switchToListView(adapter, defaultColoumns);
                }
            } else if (auctionNode.isProperty()) {
                adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((PropertyListingVO) listData).getProperties(), listType, this, showPreviousAuction);
                adapter.setUpdateTime(toUpdateTime);
                if (Util.isTablet(getActivity())) {
                    switchToListView(adapter, defaultGridColoumns);
                } else {
                    switchToListView(adapter, defaultColoumns);
                }
                // Property rows can be swiped only in online auctions.
                if (!auctionNode.isOnline()) {
                    adapter.setSwipeEnabled(false);
                }
            }
        }
    }

    /**
     * Rebuilds the adapter for the current auction type in grid mode (listType 2). It uses the
     * same type casts as the list mode.
     */
    public void onGridOptionClicked() {
        setTitle();
        if (listData != null) {
            listType = 2;
            if (auctionNode.isPlate()) {
                platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), auctionNode, ((PlatesListingVO) listData).getPlates(), listType);
                platesAdapter.setUpdateTime(toUpdateTime);
                switchToGridView(platesAdapter, defaultGridColoumns);
                platesAdapter.notifyDataSetChanged();
            } else if (auctionNode.isMobile() && !Util.isTablet(mView.getContext())) {
                mobileAdapter = new MobileNumberAuctionAdapter(mView.getContext(), auctionNode, ((MobileListingVO) listData).getMobiles(), listType, null);
                mobileAdapter.setUpdateTime(toUpdateTime);
                switchToGridView(mobileAdapter, defaultGridColoumns);
            } else if (auctionNode.isCars()) {
                if (Util.isTablet(getActivity())) {
                    swipeListView.setSwipeMode(0);
                    carSmallGridAdapter = new TabletCarSmallGridAdapter(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), true);
                    carSmallGridAdapter.setUpdateTime(toUpdateTime);
                    switchToGridView(carSmallGridAdapter, defaultGridColoumns);
                } else {
                    adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), listType, this);
                    adapter.setUpdateTime(toUpdateTime);
                    switchToGridView(adapter, defaultGridColoumns);
                }
            } else if (auctionNode.isSurplus()) {
                adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((SurplusListingVO) listData).getSurplus(), listType, this);
                adapter.setUpdateTime(toUpdateTime);
                adapter.setIsShowBids(listData.getIsShowBids());
                adapter.setIsShowEndTime(listData.getIsShowEndTime());
                if (Util.isTablet(getActivity())) {
                    switchToGridView(adapter, defaultColoumns);
                } else {
                    // Surplus items on phones use a single-column grid.
                    switchToGridView(adapter, 1);
                }
            } else if (auctionNode.isProperty()) {
                adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((PropertyListingVO) listData).getProperties(), listType, this, showPreviousAuction);
                adapter.setUpdateTime(toUpdateTime);
                if (Util.isTablet(getActivity())) {
                    switchToGridView(adapter, defaultColoumns);
                } else {
                    switchToGridView(adapter, 1);
                }
            }
        }
    }

    /**
     * The long list exists only for plates and for mobile numbers on phones. listType still
     * becomes 3 for other types, but no adapter is changed.
     */
    public void onLongListClicked() {
        if (listData != null) {
            listType = 3;
            if (auctionNode.isPlate()) {
                platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), auctionNode, ((PlatesListingVO) listData).getPlates(), listType);
                platesAdapter.setUpdateTime(toUpdateTime);
                switchToListView(platesAdapter, defaultColoumns);
                platesAdapter.notifyDataSetChanged();
            } else if (auctionNode.isMobile() && !Util.isTablet(mView.getContext())) {
                mobileAdapter = new MobileNumberAuctionAdapter(mView.getContext(), auctionNode, ((MobileListingVO) listData).getMobiles(), listType, null);
                mobileAdapter.setUpdateTime(toUpdateTime);
                switchToListView(mobileAdapter, defaultColoumns);
            }
        }
    }

    /**
     * Maps an adapter position to an on-screen child. For example, with the first visible position
     * at 10, position 12 is child index 2. Returns null when that row is not laid out on screen.
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * After 800 ms, scrolls to the last row only if at most 2 rows lie below the last visible one.
     * For example, with 20 rows and row 17 last visible, bottom is 2 and it scrolls.
     */
    public void smoothScrollToPositionToBottom(final AbsListView view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The distance is measured on swipeListView, but the scroll is applied to the
                    // view passed in.
                    int bottom = swipeListView.getCount() - 1 - swipeListView.getLastVisiblePosition();

                    Log.i("Bottom", "Values:::" + bottom);

                    if (bottom <= 2) {
                        view.smoothScrollToPosition(view.getCount() - 1);
                        view.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }, 800);
    }

    /**
     * Scrolls smoothly to the top. If the list is far down, it first jumps to row
     * SCROLLING_POSITION (15), so the animation covers at most about 15 rows.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // Posted so it runs after the current layout pass has settled the visible positions.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (view.getFirstVisiblePosition() > SCROLLING_POSITION) {
                    view.setSelection(SCROLLING_POSITION);
                    view.invalidate();
                }
                view.smoothScrollToPosition(0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_closeimg:
                ((AuctionListingActivity) getActivity()).toggleSearchOptions(false);
                break;
            case R.id.search_vmcarmaker_layout:
                ((AuctionListingActivity) getActivity()).showSortOptions("VEHICLE_MACHINERY_MAKES", 0);
                break;
            case R.id.search_resrt_btn:
                // Reset reloads the listing from scratch.
                loadData(false, (long) 0, 0, false);
                break;
            case R.id.search_searchrefine_btn:

                break;
            case R.id.scroll_to_top:
                smoothScrollToPositionFromTop(swipeListView, 0);
                // Scrolling to top also brings the hidden bars back.
                closeFullModeView();
                break;
        }
    }

    /**
     * Closes full mode after 2 s, but only if the list is still idle at that moment. isListIdle is
     * static, so every instance shares it.
     */
    private void closeFullModeViewAfterDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isListIdle) {
                    closeFullModeView();
                }
            }
        }, 2000);
    }

    private void hideTopButtonViewAfterDelay(int delayTime) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The button is hidden before the guarded call, so a failure on the position bar
                // still leaves the button hidden.
                scrollToTopBtn.setVisibility(View.GONE);
                try {
                    positionBarLinearLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayTime);
    }

    /**
     * Cancels any pending close before scheduling a new one, so only the most recent delay fires.
     * Must be called on a thread with a Looper, because new Handler() binds to the calling thread.
     */
    private void closeFullModeViewAfterDelay(int delayTime) {
        if (timerHandlerCloseView != null && timerRunnableCloseView != null) {
            timerHandlerCloseView.removeCallbacks(timerRunnableCloseView);
        }
        timerHandlerCloseView = new Handler();
        timerRunnableCloseView = new Runnable() {
            @Override
            public void run() {
                closeFullModeView();
            }
        };
        timerHandlerCloseView.postDelayed(timerRunnableCloseView, delayTime);
    }

    /**
     * Leaves full-screen list mode. It restores the toolbar and slides the quick-return bars and
     * banners back to their resting positions.
     */
    public void closeFullModeView() {
        scrollToTopBtn.setVisibility(View.GONE);
        try {
            positionBarLinearLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The check must run before the toolbar is made visible below. Otherwise the scroll near
        // the bottom would never be scheduled.
        if (actionBar.getVisibility() != View.VISIBLE) {
            smoothScrollToPositionToBottom(swipeListView);
        }
        if (actionBar.getVisibility() != View.VISIBLE) {

            actionBar.setVisibility(View.VISIBLE);
            if (!isTopVenueBarVisible()) {
                // The bottom bar slides up from its own height to 0. Bottom padding is added only
                // when the animation ends, and only if the toolbar is still visible then, so the
                // last rows are not covered.
                ObjectAnimator moveQuickBottom = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
                moveQuickBottom.setDuration(300);
                moveQuickBottom.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (actionBar.getVisibility() == View.VISIBLE) {
                            refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
                        }
                    }
                });
                moveQuickBottom.start();
            } else {
                // When the venue bar is shown, the bottom bar is hidden rather than animated back.
                mQuickReturnViewBottom.setVisibility(View.GONE);
            }
            ObjectAnimator moveQuickTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
            moveQuickTop.setDuration(300);
            moveQuickTop.start();
            if (isRequestPlateTopBarShows) {
                // Plate-request and banner views start twice their height above the screen, so
                // they are fully off screen before sliding in.
                ObjectAnimator moverequestPlateTop = ObjectAnimator.ofFloat(requestPlateTopView, "translationY", -mRequestPlateHeightTop * 2, 0);
                moverequestPlateTop.setDuration(300);
                moverequestPlateTop.start();
                if (topBannerViewShj != null) {
                    ObjectAnimator BannershjRequestPlateTop = ObjectAnimator.ofFloat(topBannerViewShj, "translationY", -mRequestPlateHeightTop * 2, 0);
                    BannershjRequestPlateTop.setDuration(300);
                    BannershjRequestPlateTop.start();
                }
            }
            if (isTopBannerBarVisible()) {
                ObjectAnimator moveBannerTop = ObjectAnimator.ofFloat(topBannerView, "translationY", -mBannerViewHeightTop * 2, 0);
                moveBannerTop.setDuration(300);
                moveBannerTop.start();
                if (isPrayerTopBannerBarVisible()) {
                    prayerBannerView.setVisibility(View.VISIBLE);
                }
            }

            if (isSearchApplied) {
                // The search bar slides down 70 px, which matches its height in dp only at density
                // 1.
                ObjectAnimator moveSearchTop = ObjectAnimator.ofFloat(mView.findViewById(R.id.auctionlisting_searchbar_fragment), "translationY", -70, 0);
                moveSearchTop.setDuration(300);
                moveSearchTop.start();
                mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
            }
            if (mQuickReturnViewTopPhysical != null) {
                ObjectAnimator moveQuickTopPhysical = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                moveQuickTopPhysical.setDuration(300);
                moveQuickTopPhysical.start();
            }
        }
        // Set again outside the block, so the toolbar ends up visible even when it already was.
        actionBar.setVisibility(View.VISIBLE);

        // Pull to refresh is enabled only for online auctions, and only when the list's top
        // padding is at least the top bar height, meaning the bars are back in place.
        if (auctionNode != null && auctionNode.isOnline() && swipeListView.getPaddingTop() >= Util.dipToPixels(getActivity(), topPadding)) {
            refreshLayout.setActivated(true);
            refreshLayout.setEnabled(true);
        }
        if (auctionNode != null && adPhysicalPlatesFragment != null && isTopVenueBarVisible() && isSearchApplied) {
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
        }
        // The scroll-to-top button and position bar hide again after 3 s.
        hideTopButtonViewAfterDelay(3000);
    }

}
