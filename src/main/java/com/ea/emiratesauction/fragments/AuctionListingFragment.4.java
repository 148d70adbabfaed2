package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EtisalatDetailsHashActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.livephysical.EtisalatLivePhysicalActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;

public class AuctionListingFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener,
        iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

    private AuctionListingAdapter adapter;
    ListingDataVO listData;
    private EASwipeableQuickReturnListView swipeListView;
    private SearchFilterFragment searchFilterFrag;
    private ADPlatesAuctionAdapter platesAdapter;
    private MobileNumberAuctionAdapter mobileAdapter;
    private Handler timerHandler;
    private Runnable timerRunnable;
    Handler handler;
    FrameLayout locationVenueLayout;
    int previousScrollY;
    Integer auctionSubCategory;
    AuctionNode auctionNode;
    Toolbar actionBar;
    private int topPadding = 96;
    private boolean isTickerCall;
    private AdPhysicalLocationFragment adPhysicalPlatesFragment;
    private ScheduledFuture<?> future;
    private boolean clickBackView;
    private boolean showPreviousAuction;
    private String searchQueryStr;
    private Integer expiryMyCartIntegerValue;
    private boolean isPaused;
    private boolean isSearchApplied;
    public static boolean isSpecialType;
    private boolean isdetailScreenOpened;

    private void updateTimeForMyCart() {
        try {
            // A null value throws on unboxing and is caught below. The count never goes below
            // zero.
            if (expiryMyCartIntegerValue > 0) {
                // Each call removes one second. For example, 125 becomes 124 and is shown through
                // getTimeFromSeconds. An empty cart hides the timer instead.
                if (SessionManager.getMyCartCount(getActivity()) > 0) {
                    expiryMyCartIntegerValue--;
                    ((AuctionListingActivity) getActivity()).updateTimerForMyCart(Util
                            .getTimeFromSeconds(expiryMyCartIntegerValue));
                } else {
                    ((AuctionListingActivity) getActivity()).hideTimerForMyCart();
                }
            } else {
                ((AuctionListingActivity) getActivity()).hideTimerForMyCart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isBottomBarVisible() {
        // Any failure, such as a detached fragment or a missing view, reports the bar as not
        // visible.
        try {
            return getActivity().findViewById(R.id.fragment_menu).getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSortingBarVisible() {
        try {
            return getActivity().findViewById(R.id.fragment_optionbar).getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    boolean checkFullMode = true;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // Only one settle check is pending at a time. The flag is set back to true inside the
        // delayed check, and only when the app is in the foreground.
        if (checkFullMode) {
            checkFullMode = false;
            if (handler == null) {
                handler = new Handler();
            }
            // Leave full-mode view once the list has been pulled past the top and has settled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityLifeCycleHandler.isApplicationInForeground()) {
                        // Full mode closes when the action bar is hidden, the list is pulled more
                        // than 50 above the top, and it moved less than 10 since the last sample.
                        // For example, previous -60 and current -65 differ by 5, so it closes.
                        if (actionBar.getVisibility() != View.VISIBLE && swipeListView.getCurrentScrollY() < -50 && Math.abs(previousScrollY - swipeListView.getCurrentScrollY()) < 10 && swipeListView.getFirstVisiblePosition() == 0)
                            closeFullModeView();

                        checkFullMode = true;
                        // Saves this sample for comparison in the next delayed check, 500 ms after
                        // a later scroll.
                        previousScrollY = swipeListView.getCurrentScrollY();

                        // Only one adapter is updated: plates take precedence over mobile.
                        if (platesAdapter != null)
                            platesAdapter.scrollListManually = true;
                        else if (mobileAdapter != null)
                            mobileAdapter.scrollListManually = true;
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onDownMotionEvent() {
        Log.i("onDownMotionEvent", "");
    }

    public void setTitle() {
        // Clears the menu selection globals so that this auction becomes the current selection.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;
        isSpecialType = false;

        String title = phrases.getPhrase(auctionNode.getPhraseTitle());
        // A non-empty "title" argument replaces the phrase title. getArguments() must not be null
        // here.
        if (getArguments().containsKey("title")) {
            String customTitle = getArguments().getString("title");
            if (customTitle != null && customTitle.length() > 0)
                title = customTitle;
        }

        ((AuctionListingActivity) getActivity())
                .setActionBarTitleSmall(title);

        sendAnalyticsScreenName(phrases.getPhrase(auctionNode.getPhraseTitle(), 0), "AuctionListingFragment");

    }

    private void initSearchFilterNLocationFragment() {
        // The search and filter fragment exists only on phones. On tablets searchFilterFrag stays
        // null.
        if (!Util.isTablet(getActivity())) {

            searchFilterFrag = new SearchFilterFragment();
            Bundle args = new Bundle();
            args.putSerializable("AUCTION_NODE", auctionNode);
            searchFilterFrag.setArguments(args);

            getFragmentManager().beginTransaction()
                    .add(R.id.auctionlisting_searchbar_fragment, searchFilterFrag)
                    .commit();

            // The container stays GONE and the fragment is hidden as well, so search starts out
            // closed.
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);

            // Online direct lists use topPadding, 96 dp. All other lists use the physical top bar
            // height.
            if (auctionNode.isOnline() && auctionNode.isDirect())
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
            else
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);

            getFragmentManager().beginTransaction().hide(searchFilterFrag).commit();
        }

        // For physical auctions the location fragment is hidden only if it was already created.
        if (!auctionNode.isOnline() && !auctionNode.isDirect()) {
            if (adPhysicalPlatesFragment != null) {

                getFragmentManager().beginTransaction().hide(adPhysicalPlatesFragment).commit();
                locationVenueLayout.setVisibility(View.GONE);
            }
        }

    }

    public void toggleSearchRefineBtnOnNoData(int totalRecords) {

        if (searchFilterFrag != null) {
            // With zero records, refining has nothing to act on, so the button is disabled.
            if (totalRecords == 0)
                searchFilterFrag.disableSearchRefineBtn();
            else
                searchFilterFrag.enableSearchRefineBtn();
        }
    }

    public void setClickBackView(boolean clickBackView) {
        this.clickBackView = clickBackView;
        Log.i("DETAILS--c", "" + clickBackView);
        closeSwipeActions();


        try {
            // Rows are closed one by one only for short lists of fewer than 10 items. A null
            // adapter throws, and the exception is caught.
            if (adapter.getCount() < 10) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    swipeListView.closeAnimate(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void placeRequestToPreRegister() {
        HashMap<String, String> getParams = new HashMap<String, String>();

        // The submenu id is sent only when the node has one.
        if (auctionNode.getSubmenuId() != null)
            getParams.put("submenuid", "" + auctionNode.getSubmenuId());


        // Registration is posted to the node's endpoint with "/register" appended, and the reply
        // is parsed as BaseVO.
        String endPoint = auctionNode.getEndPointUrl() + "/register";

        EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class,
                this, getParams, false);
    }

    public void showConfirmationRegisterPrompt() {
        try {
            DialogUtils.showCustomDialog(getChildFragmentManager(), null, phrases.getPhrase("msgSureToRegister"), phrases.getPhrase("btnYes"), phrases.getPhrase("BtnNo"),
                    true, new Runnable() {

                        @Override
                        public void run() {
                            placeRequestToPreRegister();
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetailsScreen(int position, Object vo) {
        // This flag suppresses the loading dialog for later loads.
        isdetailScreenOpened = true;

        if (!Util.isTablet(getActivity())) {
            swipeListView.closeOpenedItems();
        }

        // The cast expects the item type to match the node category. A mismatch throws
        // ClassCastException.
        if (auctionNode.isSurplus()) {
            Surplus vo2 = (Surplus) vo;
            vo2.setShowBids(listData.getIsShowBids());
            vo2.setShowEndTime(listData.getIsShowEndTime());

            vo2.setAuctionVenue(listData.getAuctionVenue());
            vo2.setAuctionDate(listData.getAuctionDate());

            // A live item opens the live activity and skips the generic details screen.
            if (vo2.isCurrentItemLive()) {
                Intent intent = new Intent(getActivity(), EtisalatLivePhysicalActivity.class);

                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", vo2.getSurplusId());

                startActivity(intent);
                return;
            }
        } else if (auctionNode.isMobile()) {
            Mobile vo2 = (Mobile) vo;
            vo2.setShowBids(listData.getIsShowBids());
            vo2.setShowEndTime(listData.getIsShowEndTime());

            vo2.setAuctionVenue(listData.getAuctionVenue());
            vo2.setAuctionDate(listData.getAuctionDate());

            if (vo2.isCurrentItemLive()) {
                Intent intent = new Intent(getActivity(), EtisalatLivePhysicalActivity.class);

                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", vo2.getMobileId());
                startActivity(intent);
                return;
            } else if (auctionNode.isMobile() && auctionNode.isPhysical()) {
                Intent intent = new Intent(getActivity(), EtisalatDetailsHashActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", vo2.getMobileId());
                startActivity(intent);
                return;
            }
        }


        Intent i;
        if (Util.isTablet(getActivity())) {
            i = new Intent(getActivity(), TabletDetailsView.class);
        } else {
            i = new Intent(getActivity(), DetailsViewActivity.class);
        }

        // The item is passed as Gson JSON, so the details screen receives a copy.
        i.putExtra("data", new Gson().toJson(vo));
        i.putExtra("AUCTION_NODE", auctionNode);
        i.putExtra("position", position);
        i.putExtra("SOURCE", "list");

        if (getArguments().containsKey("title"))
            i.putExtra("title", getArguments().getString("title"));

        getActivity().startActivity(i);
    }

    public void auctionCallCheckonItemEnd() {
        // For Firebase-enabled nodes this returns without loading, because firebaseDataLoad is
        // false.
        loadData(false, 0l, 0, false);

    }


    public void performSearch(String query) {
        try {
            searchQueryStr = query;

            // The search flag is true only for a non-empty query. A null query is stored and then
            // throws on length(), which is caught, so isSearchApplied is not updated.
            AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), query, (query.length() > 0));

            if (showPreviousAuction)
                AuctionsManager.getInstance().setShowPreviousPropertyAuction(true, auctionNode.getAuctionType());

            updateListingData();

            // Set after the refresh, so updateListingData still sees the previous value.
            isSearchApplied = query.length() > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the listing for the current node. The guards run in order and each one returns
     * before any request or loading dialog is started.
     */
    protected void loadData(boolean isTickerCall, Long ticks, Integer event, boolean firebaseDataLoad) {

        // Firebase-enabled nodes are refreshed only through Firebase callbacks. Ticker, manual and
        // item-end calls with firebaseDataLoad false are dropped here.
        if (auctionNode.isFirebaseEnabled()) {
            if (!firebaseDataLoad)
                return;
        }

        // No request is made while paused. onPause sets this flag.
        if (isPaused) {
            Log.i("ping-5", "return");
            return;
        }

        // The flag is cleared before returning, so only the single refresh that follows a cart
        // event is skipped.
        if (platesAdapter != null && platesAdapter.blockRefreshAfterCartEvent) {
            platesAdapter.blockRefreshAfterCartEvent = false;
            return;
        }

        this.isTickerCall = isTickerCall;
        // The loading dialog appears only for a user-driven load. It is skipped for ticker and
        // Firebase refreshes, and once a details screen has been opened from this list.
        if (!isTickerCall && !firebaseDataLoad && !isdetailScreenOpened)
            showProgressDialog(phrases.getPhrase("lblLoading"));

        // Stays null when the node matches none of these categories, and placeRequest then gets a
        // null response class.
        Class zClass = null;
        if (auctionNode.isPlate())
            zClass = PlatesListingVO.class;
        else if (auctionNode.isMobile())
            zClass = MobileListingVO.class;
        else if (auctionNode.isCars())
            zClass = CarsListingVO.class;
        else if (auctionNode.isProperty())
            zClass = PropertyListingVO.class;
        else if (auctionNode.isSurplus())
            zClass = SurplusListingVO.class;

        String endPointURL;

        if (auctionNode.isDirect())
            endPointURL = APIMethods.getBuyNowEndPoint(auctionNode.getEndPointUrl());
        else
            endPointURL = auctionNode.getEndPointUrl();

        HashMap<String, String> getParams = new HashMap<String, String>();
        if (auctionSubCategory != null)
            getParams.put("submenuid", "" + auctionSubCategory);

        if (auctionNode.hasItemType())
            getParams.put("itemtype", "" + auctionNode.getItemType());

        // The auction type is sent only for generic plate nodes with a non-zero type.
        if (auctionNode.isPlate() && auctionNode.getAuctionType() != 0 && auctionNode.isGeneric())
            getParams.put("auctionType", String.valueOf(auctionNode.getAuctionType()));


        // User data is added to the parameters only for a valid session. In both branches a ticker
        // call also sends the tick count.
        if (SessionManager.isUserSessionValid(getActivity())) {
            if (!isTickerCall) {
                setUserData(getParams);
                placeRequest(endPointURL, auctionNode.getVersion(), zClass, getParams, false);
            } else {
                setUserData(getParams);
                Log.d("Ticks : ", "" + ticks);
                getParams.put("ticks", "" + ticks);
                placeRequest(endPointURL, auctionNode.getVersion(), zClass, getParams, false);
            }
        } else if (!isTickerCall) {

            placeRequest(endPointURL, auctionNode.getVersion(), zClass, getParams, false);
        } else {
            Log.d("Ticks : ", "" + ticks);
            getParams.put("ticks", "" + ticks);

            placeRequest(endPointURL, auctionNode.getVersion(), zClass, getParams, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks loadData until the fragment resumes.
        isPaused = true;

        // Firebase listeners are released here and again in onDestroyView.
        FirebaseManager.getInstance().releaseResources();

        if (platesAdapter != null) {
            platesAdapter.scrollListManually = true;
        } else if (mobileAdapter != null) {
            mobileAdapter.scrollListManually = true;
        }

        // If the search bar is open, the soft keyboard is kept hidden when the screen returns.
        if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility() == View.VISIBLE) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        Util.isTablet(getActivity());

        // Stops the ticker task and interrupts it if it is running.
        if (future != null) {
            future.cancel(true);
            Log.i("TICKERCALL", "Cancel");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancelling an already cancelled future has no effect, so repeating it here is harmless.
        if (future != null)
            future.cancel(true);
    }


    @Override
    public void onDestroyView() {
        // The timer runs only on tablets. timerHandler must not be null there.
        if (Util.isTablet(getActivity()))
            timerHandler.removeCallbacks(timerRunnable);
        FirebaseManager.getInstance().releaseResources();
        super.onDestroyView();
    }

}
