package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.EABaseAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.DonationBanner;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;

import java.util.ArrayList;

/**
 * Listing screen for one auction node. It registers itself as all four Firebase listeners when the
 * node is Firebase-enabled, and drives per-second countdowns on phones.
 */
public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener,iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener,iChildItemFirebaseListener {

    private View topBannerView;
    FrameLayout locationVenueLayout;
    private int topPadding = 96;
    private int bottomPadding  = 70;
    boolean checkFullMode = true;
    public static boolean isAllowPriorityView;
    private ADPlatesAuctionAdapter platesAdapter;
    private MobileNumberAuctionAdapter mobileAdapter;
    private TabletCarSmallGridAdapter carSmallGridAdapter;
    private EASwipeableQuickReturnListView swipeListView;
    AuctionNode auctionNode;
    private SwipeRefreshLayout refreshLayout;
    private String tickerValue ;
    private boolean isSearchApplied ;
    private boolean isFilterApplied ;
    private boolean isSortApplied ;
    private String searchQueryStr ;
    private AuctionListingAdapter adapter;
    private int mQuickReturnHeightTopPhysical;
    private boolean isTickerCall ;
    private Handler timerHandler;
    private Runnable timerRunnable;
    private AuctionBaseVO addRemoveCurrentAuctionItem;
    private boolean isdetailScreenOpened ;
    private boolean isFirstCall ;
    private boolean isResume;
    private boolean isPaused;
    Toolbar actionBar;
    ListingDataVO listData;
    private ListingDataVO tempListData;
    private AdPhysicalLocationFragment adPhysicalPlatesFragment;
    private Handler timerHandlerMyCart;
    private Runnable timerRunnableMyCart;
    private Integer expiryMyCartIntegerValue;
    private boolean bookRequestInProcess ;
    ListingDataVO recentListingDataResponse;
    private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();


    CarsListingVO carsListingVO = new CarsListingVO();



    /**
     * Needs both the latest listing response and the banner view. A banner counts only with a
     * non-empty URL; otherwise the prayer or notes bar decides.
     */
    public boolean isTopBannerBarVisible() {
        if(recentListingDataResponse != null && topBannerView != null) {
            DonationBanner donationBanner = recentListingDataResponse.getBanner();
            if(donationBanner!=null && donationBanner.getBannerUrl()!=null && donationBanner.getBannerUrl().length()>0) {
                return true;
            }
            if(isPrayerTopBannerBarVisible()) {
                return true;
            }
        }
        return false;
    }

    public boolean isPrayerTopBannerBarVisible() {
        boolean retValue = false;
        try{
            // requireActivity() below throws IllegalStateException when the fragment is detached,
            // so a detached fragment reports no bar.
            if (!isAdded()){return false;}
        }catch (Exception e){e.printStackTrace();
        }
        if(!isOnlyAuctionBannerBarVisible() && recentListingDataResponse!= null && recentListingDataResponse.isPrayerTimeStarts(requireActivity())) {
            retValue =  true;
        }else if(recentListingDataResponse.isContainsAuctionNotesPhraseKey()){
            retValue = true;
        }
        return retValue;
    }

    public void onConfigurationChanged(boolean isFullModeOn) {
        // Acts only while the physical-location video is showing. Full mode hides the list and
        // action bar and drops the top padding so the media fills the screen.
        if(isMediaVisible() && adPhysicalPlatesFragment.isVideoVisible() ) {
            mView.findViewById(R.id.includeList).setVisibility(isFullModeOn ? View.GONE : View.VISIBLE);
            if(isFullModeOn) {
                actionBar.setVisibility(View.GONE);
                locationVenueLayout.setPadding(0, 0, 0, 0);
            }else {
                actionBar.setVisibility(View.VISIBLE);
                locationVenueLayout.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);
            }
            adPhysicalPlatesFragment.onConfigurationChanged(isFullModeOn);
        }
    }




    public boolean isMediaVisible() {
        try{
            if(adPhysicalPlatesFragment!=null && adPhysicalPlatesFragment.isMediaVisible()) {
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Phones only; tablets keep their layout padding. Values are in dp, converted per call.
     */
    private void refreshPaddings(Object listObject) {
        if(!Util.isTablet(getContext())) {
            calculateMediaHeight(listObject);
            locationVenueLayout.setPadding(0,Util.dipToPixels(getActivity(),topPadding),0,0);
            if (isTopVenueBarVisible() && !isSearchApplied) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
            }else {
                // The search bar adds 70 dp, so with topPadding 96 the list starts at 166 dp.
                int top = topPadding + (isSearchFragmentVisible()?70:0);
                swipeListView.setPadding(0,Util.dipToPixels(getActivity(),top),0,10);
            }
            if (isTopVenueBarVisible() && !isSearchApplied) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
                // The quick-return height is stored in pixels, and only while the venue bar shows.
                // Otherwise the previous value is kept.
                mQuickReturnHeightTopPhysical = Util.dipToPixels(getActivity(), getPhysicalTopBarHeight());
            }
        }
    }

    public void openDetailsFromFrontViewByAdapter(int positionsss){
            Log.i("DETAILS--",""+positionsss+" | " + swipeListView.getFirstVisiblePosition() + " onClickAdapter "+isdetailScreenOpened);
            // A tap is ignored while a detail screen is open, or when the plates adapter flagged a
            // direct menu click. The flag is cleared so the next tap goes through.
            if (isdetailScreenOpened || (platesAdapter!=null && platesAdapter.isDirectMenuItemClickEvent())) {
                if(platesAdapter!=null) {
                    platesAdapter.setDirectMenuItemClickEvent(false);
                }
            } else {
                // Disabled to block a second tap while details open; onResume re-enables it.
                swipeListView.setEnabled(false);
                openDetailsScreen(positionsss, swipeListView.getAdapter().getItem(positionsss));
            }
    }
    /**
     * One countdown tick. Only the first non-null adapter, in the order checked here, is
     * refreshed. Any exception, such as a cast that does not match the node type, aborts the whole
     * tick.
     */
    private void updateTime() {
        try {
            if(adapter!=null) {
                adapter.setSecondsUpdateTime(true);
                try {
                    // With exactly one item whose end date reads 3, a full refresh is requested. A
                    // null end date throws here and is caught, so the countdown still runs.
                    if(adapter.getItemsArrayList().size()==1 && ((AuctionBaseVO) adapter.getItemsArrayList().get(0)).getAuctionInfo().getEndDate()==3) {
                        onRefresh();
                    }
                }catch (Exception e){e.printStackTrace();}
                // Each item loses one second from its end date when present, else from its end
                // time. Items with neither are left unchanged.
                if (auctionNode.isCars()) {
                    for (int count = 0; count < adapter.getItemsArrayList().size(); count++) {
                        if (((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate() != null) {
                            ((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndDate(auctionNode.isFirebaseEnabled(),((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate()-1);
                        }else if(((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime() != null) {
                            ((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndTime(((Car) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime()-1);
                        }
                    }
                }else if (auctionNode.isSurplus()){
                    for (int count = 0; count < adapter.getItemsArrayList().size(); count++) {
                        if (((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate() != null) {
                            ((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndDate(auctionNode.isFirebaseEnabled(),((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate()-1);
                        }else if(((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime() != null) {
                            ((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndTime(((Surplus) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime()-1);
                        }
                    }
                }else if (auctionNode.isProperty()){
                    for (int count = 0; count < adapter.getItemsArrayList().size(); count++) {
                        if (((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate() != null) {
                            ((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndDate(auctionNode.isFirebaseEnabled(),((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndDate()-1);
                        }else if(((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime() != null) {
                            ((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().setEndTime(((Property) adapter.getItemsArrayList().get(count)).getAuctionInfo().getEndTime()-1);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }else if(mobileAdapter!=null) {
                mobileAdapter.setSecondsUpdateTime(true);
                mobileAdapter.notifyDataSetChanged();
            }else if(carSmallGridAdapter!=null) {
                carSmallGridAdapter.setSecondsUpdateTime(true);
                carSmallGridAdapter.notifyDataSetChanged();
                Log.v("Dana Ticker Call","notifyDatasetChanged get called");
            }
            else if(platesAdapter!=null) {
                platesAdapter.setSecondsUpdateTime(true);
                platesAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * True when either listData or tempListData carries both an auction date and a venue.
     */
    public boolean isTopVenueBarVisible() {
        if((listData==null || listData.getAuctionDate()==null || listData.getAuctionVenue()==null) && (tempListData==null || tempListData.getAuctionDate()==null || tempListData.getAuctionVenue()==null)) {
            return false;
        }
        return true;
    }

    private void reloadList() {
        try {
            // Runs only after the Firebase auction data has fully loaded and the car list is
            // non-empty.
            if(FirebaseManager.getInstance().isFirebaseAuctionDataLoadedCompleted==true) {
                if(carsListingVO!=null && carsListingVO.getCars()!=null && carsListingVO.getCars().size()>0) {
                    try {
                        listData = carsListingVO;
                        String defaultSort = listData.getSortOption(auctionNode);

                        // Priority view is allowed only when the user has not chosen a sort and
                        // the default sort is "Priority" (case-insensitive). A failure here falls
                        // back to allowing it.
                        if(!isSortApplied && defaultSort!=null && defaultSort.equalsIgnoreCase("Priority")) {
                            isAllowPriorityView = true;
                        }else {
                            isAllowPriorityView = false;
                        }
                    }catch (Exception e){e.printStackTrace(); isAllowPriorityView = true;}

                    ((AuctionListingActivity)getActivity()).updateSortOptions(carsListingVO.getIsShowEndTime());
                    ((AuctionListingActivity)getActivity()).applyDefaultSort(carsListingVO.getSortOption(auctionNode),carsListingVO.getSelectedSortDirection().equals("Asc"));
                    ((AuctionListingActivity)getActivity()).applyCurrentSort(isAllowPriorityView);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Existing connections are reset first, then all four listeners are set, and only then is the
     * connection opened. Events from the new connection therefore find this fragment already
     * registered.
     */
    private void loadFirebaseItems() {
        Log.i("FB-List|Item","Connects FB ......");
        FirebaseManager.getInstance().resetConnections();
        FirebaseManager.getInstance().setPrivateConnection(this);
        FirebaseManager.getInstance().setAuctionDataConnection(this);
        FirebaseManager.getInstance().setListingConnection(this);
        FirebaseManager.getInstance().setChildConnection(this);
        FirebaseManager.getInstance().connectFirebaseServerForListing(getActivity(),auctionNode);
    }

    private boolean isSearchFragmentVisible() {
        try {
            // A missing view or any other failure counts as not visible.
            return mView.findViewById(R.id.auctionlisting_searchbar_fragment).getVisibility() == View.VISIBLE;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    @Override
    public void onResume() {
        Log.i("https://","onResume listing....");
        super.onResume();
        if(auctionNode!=null && auctionNode.isFirebaseEnabled()) {
            showProgressDialog("");
            loadFirebaseItems();
        }
        if(isRecentLogin()) {
            placeRequestCheckForNewTerms(false);
        }
        // Per-visit state is reset on every resume. This includes the static cart-action
        // references shared through EABaseAdapter, so no pending cart action carries over.
        isResume = true;
        isPaused = false;
        isdetailScreenOpened = false;
        checkFullMode = true;
        bookRequestInProcess = false;
        // Queued plate bookings from the previous visit are dropped along with the in-process
        // flag.
        bookPlatesQueue.clear();
        addRemoveCurrentAuctionItem = null;
        EABaseAdapter.recentCartActionAuctionBaseObj = null;
        EABaseAdapter.recentCartActionViewHolder = null;
        if(platesAdapter!=null) {
            platesAdapter.notifyDataSetChangedManually(true);
        } else if(mobileAdapter!=null) {
            mobileAdapter.notifyDataSetChangedManually(true);
        }

        if(AuctionsManager.getInstance().getAuctionsVO()==null){
            Log.d("Restarting app","Restarting app on no auctions obj instance in manager");
            try {
                // With no auctions object in the manager, the app is relaunched from its launcher
                // intent and this activity is finished.
                Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e){e.printStackTrace();e.printStackTrace();}
            getActivity().finish();
        }
        if(swipeListView!=null){
            // Re-enables the list that openDetailsFromFrontViewByAdapter disabled.
            swipeListView.setEnabled(true);
            if(!Util.isTablet(getContext())) {
                if (isTopVenueBarVisible() && !isSearchApplied) {
                    swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
                }else {
                    int top = topPadding + (isSearchFragmentVisible()?70:0);
                    swipeListView.setPadding(0,Util.dipToPixels(getActivity(),top),0,10);
                }
            }
        }
        ((AuctionListingActivity)getActivity()).setActionTitleCenterAligned();
        setTitle();

        // When Revisit from Detail Screen
        if (isdetailScreenOpened && swipeListView.getAdapter()!= null && !Util.isTablet(getActivity())) {

            if(!isSortApplied() && !isSearchApplied && !isTickerCall) {
                reloadWithSortOptions(((AuctionListingActivity)getActivity()).getSortOptionApplied(),((AuctionListingActivity)getActivity()).isSortDirectionIsacending(),"");
            }
            if(isSearchApplied && !isSortApplied()) {
                ((AuctionListingActivity)getActivity()).toggleSearchOptions(false);
            }
        }
        isFirstCall = true;

        if(!Util.isTablet(getActivity())) {
            if(!isSortApplied() && isSearchApplied && !isTickerCall && !searchQueryStr.isEmpty()) {
                performSearch(searchQueryStr);
            }
            if(isFilterApplied) {
                if(tickerValue!=null) {
                    // tickerValue must parse as a decimal long here; anything else throws
                    // NumberFormatException.
                    loadData(isdetailScreenOpened, Long.parseLong(tickerValue), 0, false);
                }else {
                    loadData(false, 0L, 0, false);
                }
            }else {
                loadData(false, 0L, 0, false);
            }


        }


        else {
            // Tablets reload only when no filter, search or sort is active, so applied criteria
            // are not overwritten.
            if(!isFilterApplied() && !isSearchApplied && !isSortApplied) {
                loadData(false, 0L, 0, false);
                isFirstCall = true;
            }
        }

        // The venue strip needs the physical-location fragment and venue data, and shows only
        // while no search is applied or visible.
        if (adPhysicalPlatesFragment != null && isTopVenueBarVisible() && !isSearchApplied && !isSearchFragmentVisible()) {
            locationVenueLayout.setVisibility(View.VISIBLE);
        } else {
            locationVenueLayout.setVisibility(View.GONE);
        }

        ((AuctionListingActivity) getActivity()).setBottomBarMenuItemCount();

        if (!Util.isTablet(getActivity())) {

            // The countdown runs only on phones and never for direct auctions. The first tick
            // comes after 1000 ms.
            if(!auctionNode.isDirect()) {
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        }

        if(AuctionsManager.getInstance().isForceListUpdate()) {
            // The force flag is cleared before reloading, so one request causes one extra load.
            AuctionsManager.getInstance().setForceListUpdate(false);
            loadData(false, 0L, 0, false);
        }
        // A visible search bar overrides the padding set above with topPadding + 70 dp.
        if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility()==View.VISIBLE) {
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70),0,10);
        }

    }



    public void updateBottomPadding() {
       try {
           // 70 dp is reserved only when both the bottom bar and the action bar are visible;
           // otherwise 0.
           bottomPadding  = (isBottomBarVisible() && actionBar.getVisibility()==View.VISIBLE) ? 70 : 0 ;
           refreshLayout.setPadding(0,0,0,Util.dipToPixels(getActivity(),bottomPadding));
       }catch (Exception e){}
    }

    public int getExpiryTime() {
        // Unboxes the Integer, so this throws NullPointerException before any expiry value is set.
        return expiryMyCartIntegerValue;
    }

    /**
     * The cart timer's Handler binds to the calling thread's looper. An immediate refresh follows
     * the first scheduling.
     */
    private void startTimerForMyCart() {
        timerHandlerMyCart = new Handler();
        timerRunnableMyCart = new Runnable() {

            @Override
            public void run() {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Pending callbacks are removed before each tick, so at most one tick
                        // stays queued.
                        timerHandlerMyCart.removeCallbacks(timerRunnableMyCart);
                        updateTimeForMyCart();
                        // Ticks repeat every 1000 ms while time remains. At zero the list
                        // refreshes, the cart timer is hidden, and the handler is dropped, which
                        // ends the cycle.
                        if (expiryMyCartIntegerValue > 0) {
                            timerHandlerMyCart.postDelayed(this, 1000);
                        } else {
                            onRefresh();
                            ((AuctionListingActivity) getActivity()).hideTimerForMyCart();
                            timerHandlerMyCart = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                    // Any failure also drops the handler, so the cart countdown stops instead of
                    // retrying.
                    timerHandlerMyCart = null;
                }

            }
        };
        if(timerHandlerMyCart!=null){
        timerHandlerMyCart.postDelayed(timerRunnableMyCart, 1000);}
        EABaseAdapter.recentCartActionAuctionBaseObj = null;
        EABaseAdapter.recentCartActionViewHolder = null;
        onRefresh();
    }


}
