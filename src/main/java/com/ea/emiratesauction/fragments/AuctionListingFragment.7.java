package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Shows one auction's listing and processes every API response for it: cart booking and removal,
 * registration, and full or ticker listing loads. It also keeps the adapters, cached listing data
 * and badge counts in step.
 */
public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener, iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {
    /**
     * Static, so it is shared by all instances. It is rewritten on every listing response.
     */
    public static boolean isAllowPriorityView = false;

    //Main params;
    AuctionNode auctionNode;
    boolean isFromSubMenu;
    ListingDataVO listData;
    ListingDataVO recentListingDataResponse;
    int defaultColoumns = 1;
    int defaultGridColoumns = 2;
    private int listType = 1;
    private boolean toUpdateData = false;
    private boolean isFirstCall = false;
    // Count of the last non-ticker listing response, -1 until the first one arrives.
    private Integer listDataCount = -1;
    private int previousListCount;

    //Refresh list layout;
    private SwipeRefreshLayout refreshLayout;

    //Listing adapter;
    private AuctionListingAdapter adapter;
    private MobileNumberAuctionAdapter mobileAdapter;
    private ADPlatesAuctionAdapter platesAdapter;
    private TabletCarSmallGridAdapter carSmallGridAdapter;

    /**
     * Height in dp of the top menu once the sorting bar is hidden. topMenuHeight and topPadding
     * switch to it.
     */
    private int topMenuHeightWithoutSorting = 50;

    private int topMenuHeight = 96;

    private int topPadding = 96;

    //Swipe list view;
    private EASwipeableQuickReturnListView swipeListView;

    //Network Error layout;
    private LinearLayout noInternetLayout;

    private Button previousAuctionBtn;
    private boolean showPreviousAuction;

    private AdPhysicalLocationFragment adPhysicalPlatesFragment;
    int locationVenueId;
    FrameLayout locationVenueLayout;

    private boolean isSearchApplied;
    private boolean isFilterApplied;
    private boolean isSortApplied;
    /**
     * tickerValue holds the ticks from the last processed listing response and is what the
     * periodic load resumes from.
     */
    private String tickerValue, previousTickerValue = "";
    /**
     * Set for periodic ticker loads. It changes nearly every branch of the listing handling below.
     */
    private boolean isTickerCall;
    private boolean isResume;
    private boolean toUpdateTime;
    private Integer refreshIntervalValue, expiryMyCartIntegerValue;
    /**
     * Handle of the periodic ticker task, kept so it can be cancelled before a new one is
     * scheduled.
     */
    private ScheduledFuture<?> future;

    private ListingDataVO tempListData;

    private Handler timerHandlerMyCart;

    private AuctionBaseVO addRemoveCurrentAuctionItem;
    private boolean bookRequestInProcess;
    /**
     * Book requests waiting for the current one to finish. The list reloads only once the queue is
     * empty.
     */
    private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();

    private Picasso picasso;
    public boolean isFoundSpcialPlatesBikes_Classic = false;
    CarsListingVO carsListingVO = new CarsListingVO();

    boolean isHashEtisalatNumbersFound;
    boolean isUpdateBottomBarOnResponse = false;
    boolean lastPrayerBannerVisibleStatus = false;
    private boolean isShowingLimitDialog = false;

    /**
     * Responses are dispatched by request URL. The buy-now book response is handled only for
     * direct auctions; otherwise the order is RemoveFromCart, then register, then everything else
     * as a listing or ticker response. Each branch casts responseObj to the type that request
     * returns.
     */
    @Override
    public void onAPIResponse(Object responseObj, String requestUrl) {
        super.onAPIResponse(responseObj, requestUrl);
        Log.i("DEBUGING","1");
        if (auctionNode.isDirect() && requestUrl.contains("/buynow/book")) {

            // The in-process flag is cleared on any book response, error or not, before the next
            // queued request is sent.
            bookRequestInProcess = false;
            BaseVO baseVO = (BaseVO) responseObj;
            // A book response carrying an error code puts the item back out of the cart. The list
            // is reloaded only when no further book requests are queued, so a burst of taps
            // triggers one reload after the last response.
            if (baseVO.getError() != null && baseVO.getError().getCode() != null) {

                if (auctionNode.isMobile()) {
                    addRemoveCurrentAuctionItem.setIsInCart(0);
                    mobileAdapter.updateCartItemStatus(false);
                    if (bookPlatesQueue.size() == 0) {
                        mobileAdapter.notifyDataSetChanged();
                        loadData(false, 0L, 0, true);
                    }
                } else {
                    addRemoveCurrentAuctionItem.setIsInCart(0);
                    platesAdapter.updateCartItemStatus(false);
                    if (bookPlatesQueue.size() == 0) {
                        platesAdapter.notifyDataSetChanged();
                        loadData(false, 0L, 0, true);
                    }
                }
            } else {
                if (auctionNode.isMobile()) {
                    if (mobileAdapter != null) {
                        addRemoveCurrentAuctionItem.setIsInCart(1);
                        mobileAdapter.updateCartItemStatus(true);
                        Util.vibrate(getActivity(), 107);
                        if (bookPlatesQueue.size() == 0) {
                            mobileAdapter.notifyDataSetChanged();
                            loadData(false, 0L, 0, true);
                        }
                    }
                } else {
                    if (platesAdapter != null) {
                        // The limit bottom sheet is shown only for direct auctions of type 21 when
                        // no limit dialog is already up and the session still allows it. The cart
                        // update below runs either way.
                        if (auctionNode.isDirect() && auctionNode.getAuctionType() == 21 && !isShowingLimitDialog) {
                            if (SessionManager.isShjPlateLimitBottomShow(requireActivity())) {
                                showLimitationBidBottomSheetDialog();
                            }
                        }
                        addRemoveCurrentAuctionItem.setIsInCart(1);
                        platesAdapter.updateCartItemStatus(true);
                        Util.vibrate(getActivity(), 107);
                        if (bookPlatesQueue.size() == 0) {
                            platesAdapter.notifyDataSetChanged();
                            loadData(false, 0L, 0, true);
                        }
                    }
                }
            }

            // The progress indicator is dismissed before the next queued book request is sent. The
            // analytics event then reports addRemoveCurrentAuctionItem as it stands after that
            // call.
            delayDismissProgress();

            sendPendingBookRequest();
            // The id stays empty for items that are neither a Plate nor a Mobile.
            String itemId = "";

            if (addRemoveCurrentAuctionItem instanceof Plate) {
                itemId = "" + ((Plate) addRemoveCurrentAuctionItem).getPlateId();
            } else if (addRemoveCurrentAuctionItem instanceof Mobile) {
                itemId = "" + ((Mobile) addRemoveCurrentAuctionItem).getMobileId();
            }

            AnalyticsHandler.sendAddToCartEvent(getActivity(),itemId,addRemoveCurrentAuctionItem.getAuctionInfo().getCurrentPrice(),auctionNode.getAuctionType());

        } else {
            if (requestUrl.contains("account/RemoveFromCart")) {

                bookRequestInProcess = false;
                BaseVO baseVO = (BaseVO) responseObj;
                // A removal counts as successful when there is no error object or its inner error
                // is null. The plates adapter is checked first, so it wins when both adapters
                // exist.
                if (baseVO.getError() == null || baseVO.getError().getError() == null) {
                    if (platesAdapter != null) {
                        addRemoveCurrentAuctionItem.setIsInCart(0);
                        platesAdapter.updateCartItemStatus(false);
                        if (bookPlatesQueue.size() == 0) {
                            platesAdapter.notifyDataSetChanged();
                            loadData(false, 0L, 0, true);
                        }
                    } else if (mobileAdapter != null) {
                        addRemoveCurrentAuctionItem.setIsInCart(0);
                        mobileAdapter.updateCartItemStatus(false);
                        if (bookPlatesQueue.size() == 0) {
                            mobileAdapter.notifyDataSetChanged();
                            loadData(false, 0L, 0, true);
                        }
                    }
                }

                delayDismissProgress();
                sendPendingBookRequest();
                String itemId = "";
                if (addRemoveCurrentAuctionItem instanceof Plate) {
                    itemId = "" + ((Plate) addRemoveCurrentAuctionItem).getPlateId();
                } else if (addRemoveCurrentAuctionItem instanceof Mobile) {
                    itemId = "" + ((Mobile) addRemoveCurrentAuctionItem).getMobileId();
                }

                AnalyticsHandler.sendRemoveFromCartEvent(getActivity(), itemId, addRemoveCurrentAuctionItem.getAuctionInfo().getCurrentPrice(), auctionNode.getAuctionType());

            } else if(requestUrl.contains("register")) {
                BaseVO baseVO = (BaseVO) responseObj;
                // After a successful registration, the cached listing is marked registered and
                // stored before onRefresh reloads it. This way the reload starts from the
                // registered state.
                if (!baseVO.isError()){
                    showThanksRegisterPrompt();
                    listData.setIsRegistered(1);
                    AuctionsManager.getInstance().setAuctionListingData(auctionNode.getAuctionType(), listData);
                    onRefresh();
                }
            }else {
                dismissProgressDialog();
                refreshLayout.setRefreshing(false);

                ListingDataVO responseData = (ListingDataVO) responseObj;
                refreshIntervalValue = responseData.getRefreshInterval();
                expiryMyCartIntegerValue = responseData.getMyCartExpiry();

                // The cart expiry timer is started once per fragment: only when the expiry is
                // positive and no handler exists yet.
                if (expiryMyCartIntegerValue > 0 && timerHandlerMyCart == null)
                    startTimerForMyCart();

                // The raw response is kept before the merges below change the objects held by
                // listData.
                recentListingDataResponse = responseData;

                updateSideBannersMarginIfNeeded();
                setPrayerBannerIfNeeded();
                lastPrayerBannerVisibleStatus = isPrayerTopBannerBarVisible();

                calculateMediaHeight(responseObj);
                try {
                    Log.i("isSortApplied",isSortApplied + " -:- "+ isAllowPriorityView);
                    String sortOption = ((ListingDataVO) responseObj).getSortOption(auctionNode);
                    // Priority view is on only when the user has not chosen a sort and the
                    // server's sort option is "Priority", compared case-insensitively.
                    if (!isSortApplied && sortOption != null && sortOption.equalsIgnoreCase("Priority")) {
                        isAllowPriorityView = true;
                    }else{
                        isAllowPriorityView = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isAllowPriorityView = true;
                }
                try {
                    // Counts are stored only while the user session is valid. A failure here, such
                    // as the host not being an AuctionListingActivity, is logged and does not stop
                    // processing the listing.
                    if(getActivity() != null && SessionManager.isUserSessionValid(getActivity())){
                        SessionManager.setMyCartCount(getActivity(), ((ListingDataVO) responseObj).getMyCartCount());
                        SessionManager.setMyCartExpiry(getActivity(), ((ListingDataVO) responseObj).getMyCartExpiry());

                        SessionManager.setBidsCount(getActivity(), ((ListingDataVO) responseObj).getMyBidsCount());
                        SessionManager.setWatchCount(getActivity(), ((ListingDataVO) responseObj).getWatchingCount());
                        SessionManager.setWonCount(getActivity(), ((ListingDataVO) responseObj).getMyWonCount());
                        SessionManager.setCheckoutCount(getActivity(), ((ListingDataVO) responseObj).getCheckoutCount());
                        ((AuctionListingActivity) getActivity()).setBottomBarMenuItemCount();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // A response whose error code is "211" and carries an English message shows the
                // no-auction view. It skips all list processing, including ticker scheduling.
                if (responseData.getError() != null && responseData.getError().getCode() != null && responseData.getError().getCode().equals("211") && responseData.getError().getEn() != null) {
                    ((AuctionListingActivity) getActivity()).showNoAuctionView();
                } else {

                    try {
                        // An empty ticker response returns here, before tickerValue, counts and
                        // listData are touched. The next tick therefore reuses the previous ticks
                        // value, and the shown list stays as it was.
                        if(((ListingDataVO) responseObj).getCount()==0 && isTickerCall)
                            return;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (!isTickerCall && auctionNode.isPlate()) {
                        checkIfBikePlatesExists(((PlatesListingVO) responseObj).getPlates());
                    }

                    // When hash numbers are present, the search bar is told to ignore long lists.
                    if(auctionNode.isMobile() && isHashMobileNumberFound(((MobileListingVO) responseObj).getMobiles())){

                        if ( ((AuctionListingActivity) getActivity()).getSearchBarFrag() != null) {
                            ((AuctionListingActivity) getActivity()).getSearchBarFrag().setIgnoreLongList(true);
                        }

                    }

                    // Four outcomes. An empty full load keeps the response and may show the
                    // no-auction view. An empty ticker load keeps the current list. An online
                    // auction that already has data merges the response into the existing items.
                    // Anything else replaces the adapter's items. Whatever lands in tempListData
                    // becomes listData below, but only on non-ticker calls.
                    if (responseData.getCount() == 0 && !isTickerCall) {
                        tempListData = responseData;
                        toUpdateTime = false;
                        // The no-auction view appears only when a list was already held and it had
                        // at most one item. A first-ever empty response, with listData still null,
                        // does not show it.
                        if (listData != null && listData.getCount() <= 1)
                            ((AuctionListingActivity) getActivity()).showNoAuctionView();

                    } else if (responseData.getCount() == 0 && isTickerCall) {
                        // The current list stays in place as the one to commit.
                        tempListData = listData;
                        toUpdateTime = false;
                    } else if (auctionNode.isOnline() && listData != null) {
                        Log.i("API-RESPONSE","UPDATE TICKS");
                        tempListData = responseData;
                        if (auctionNode.isPlate() && platesAdapter != null) {
                            if (!isFilterApplied)
                                platesAdapter.updateDataObjects(toUpdateData, ((PlatesListingVO) responseObj).getPlates());
                            else ((PlatesListingVO) listData).updatePlates(((PlatesListingVO) responseObj).getPlates());

                            if (!isSearchApplied){
                                platesAdapter.updateDataObjects(toUpdateData, ((PlatesListingVO) responseObj).getPlates());
                            }
                            else ((PlatesListingVO) listData).updatePlates(((PlatesListingVO) responseObj).getPlates());
                            if (isFilterApplied) {
                                AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                updateListingData();
                            }else if (auctionNode.isDirect()){
                                updateListingData();
                            }
                        } else if (auctionNode.isMobile() && mobileAdapter != null) {
                            if (!isFilterApplied)
                                mobileAdapter.updateDataObjects(toUpdateData, ((MobileListingVO) responseObj).getMobiles());
                            else ((MobileListingVO) listData).updateMobileList(((MobileListingVO) responseObj).getMobiles());
                            if (isFilterApplied) {
                                AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                updateListingData();
                            }
                            mobileAdapter.notifyDataSetChanged();
                        } else if (auctionNode.isCars()) {
                            if (Util.isTablet(getActivity())) {
                                if (carSmallGridAdapter != null) {
                                    if (!isFilterApplied)
                                        carSmallGridAdapter.updateDataObjects(toUpdateData, ((CarsListingVO) responseObj).getCars());
                                    else ((CarsListingVO) listData).updateCars(((CarsListingVO) responseObj).getCars());
                                    if (isFilterApplied) {
                                        AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                        updateListingData();
                                    }
                                }
                            } else {
                                if (adapter != null) {
                                    if (!isFilterApplied)
                                        adapter.updateDataObjects(toUpdateData, ((CarsListingVO) responseObj).getCars());
                                    else ((CarsListingVO) listData).updateCars(((CarsListingVO) responseObj).getCars());
                                    if (isFilterApplied) {
                                        AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                        updateListingData();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else if (auctionNode.isProperty()) {
                            if (adapter != null) {
                                if (!isFilterApplied) {
                                    adapter.updateDataObjects(toUpdateData, ((PropertyListingVO) responseObj).getProperties());

                                    // On ticker calls the stored property list is patched only
                                    // when its size matches the response, so a payload of a
                                    // different length leaves listData's items unchanged.
                                    if (isTickerCall) {
                                        if (((PropertyListingVO) listData).getProperties().size() == ((PropertyListingVO) responseObj).getProperties().size()) {
                                            ((PropertyListingVO) listData).updateProperties(((PropertyListingVO) responseObj).getProperties());
                                        }
                                    }

                                } else
                                    ((PropertyListingVO) listData).updateProperties(((PropertyListingVO) responseObj).getProperties());
                                if (isFilterApplied) {
                                    AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                    updateListingData();
                                }
                            }
                        } else if (auctionNode.isSurplus()) {
                            if (adapter != null) {
                                if (!isFilterApplied)
                                    adapter.updateDataObjects(toUpdateData, ((SurplusListingVO) responseObj).getSurplus());
                                else ((SurplusListingVO) listData).updateSurplus(((SurplusListingVO) responseObj).getSurplus());
                                if (isFilterApplied) {
                                    AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                    updateListingData();
                                }
                                adapter.setIsShowBids(listData.getIsShowBids());
                                adapter.setIsShowEndTime(listData.getIsShowEndTime());
                            }
                        }
                        // toUpdateData is reset only in the online-merge branch. Other branches
                        // leave it set for the adapter constructors further down.
                        toUpdateData = false;
                    } else {
                        tempListData = responseData;
                        toUpdateTime = false;
                        if (platesAdapter != null) {
                            PlatesListingVO plateListingVO = (PlatesListingVO) responseData;
                            listData = plateListingVO;
                            platesAdapter.setItemsArrayList(plateListingVO.getPlates());
                            if (isFilterApplied) {
                                AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                updateListingData();
                            }
                            else if (auctionNode.isDirect()){
                                updateListingData();
                            }
                            platesAdapter.notifyDataSetChanged();
                        } else if (mobileAdapter != null) {
                            MobileListingVO mobileListingVO = (MobileListingVO) responseData;
                            listData = mobileListingVO;
                            mobileAdapter.setItemsArrayList(mobileListingVO.getMobiles());
                            if (isFilterApplied) {
                                AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), true);
                                updateListingData();
                            }
                            else if (auctionNode.isDirect()){
                                updateListingData();
                            }
                            mobileAdapter.notifyDataSetChanged();

                        } else if (auctionNode.isProperty()) {
                            try {
                                listData = (PropertyListingVO) tempListData;
                            } catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                        }
                    }

                    // Detection looks only at the first mobile, so an empty list leaves the flag
                    // from the previous response unchanged.
                    if (auctionNode.isMobile() && tempListData instanceof MobileListingVO) {
                        ArrayList<Mobile> mobileList = ((MobileListingVO) tempListData).getMobiles();
                        if (mobileList.size() > 0) {
                            isHashEtisalatNumbersFound =
                                    mobileList.get(0).isHashMobileNumberType();
                            boolean mediaItemFound = ((MobileListingVO) tempListData).isMediaItemFound();
                            // Physical auctions with hash numbers work differently per device. On
                            // phones, the sorting bar is dropped, and top height and padding
                            // shrink from 96 to 50 before the paddings are reapplied. On tablets,
                            // the venue layout is shown and the side menu is hidden.
                            if (isHashEtisalatNumbersFound&&auctionNode.isPhysical()) {
                                if (!Util.isTablet(getContext())) {
                                    topMenuHeight = topMenuHeightWithoutSorting;
                                    topPadding = topMenuHeight;
                                    ((AuctionListingActivity) getActivity()).hideSortingBar();
                                    refreshPaddings(responseObj);
                                    swipeListView.setVerticalSpacing(10);
                                } else {
                                    if (adPhysicalPlatesFragment != null)
                                        getFragmentManager().beginTransaction().remove(adPhysicalPlatesFragment);

                                    if (mediaItemFound) {
                                        locationVenueId = R.id.locationFLyt;

                                        mView.findViewById(R.id.locationFLyt).setVisibility(View.VISIBLE);
                                        if (isTopVenueBarVisible() && locationVenueLayout!=null) {
                                            if (adPhysicalPlatesFragment == null) {
                                                adPhysicalPlatesFragment = new AdPhysicalLocationFragment();
                                                Bundle args = new Bundle();
                                                args.putSerializable("AUCTION_NODE", auctionNode);
                                                adPhysicalPlatesFragment.setArguments(args);

                                                showPhysicalLocationDetails();
                                            } else {
                                                adPhysicalPlatesFragment.updateData();
                                            }
                                        }
                                        locationVenueLayout.setVisibility(View.VISIBLE);
                                    }
                                    getActivity().findViewById(R.id.fragment_menu).setVisibility(View.GONE);
                                }
                            }
                        }
                    }else if(isShowOnlyPhysicalRequirements()){
                        topMenuHeight = topMenuHeightWithoutSorting;
                        topPadding = topMenuHeight;
                        ((AuctionListingActivity) getActivity()).hideSortingBar();
                        refreshPaddings(responseObj);
                    }

                    // listDataCount tracks full loads only. Ticker calls instead post a list
                    // refresh so merged values redraw.
                    if (!isTickerCall) {
                        listDataCount = responseData.getCount();
                    } else {
                        postRefreshList();
                    }

                    tickerValue = responseData.getTicks();
                    // A missing showPrevious is treated as 0; only exactly 1 enables the
                    // previous-auction button.
                    Integer showPreviousValue = responseData.getShowPrevious() != null ? responseData.getShowPrevious() : 0;
                    showPreviousAuction = showPreviousValue == 1;
                    AuctionsManager.getInstance().setShowPreviousPropertyAuction(true, auctionNode.getAuctionType());

                    // The previous-auction click handler is attached only on tablets.
                    if(showPreviousAuction && Util.isTablet(getActivity())){
                        previousAuctionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PreviousAuctionActivity.class);
                                intent.putExtra("AUCTION_NODE", auctionNode);
                                intent.putExtra("IS_SHOWPREVIOUS", true);
                                startActivity(intent);
                            }
                        });
                    }

                    // Badge counts are refreshed here only for online auctions, and only when both
                    // bids and watching counts are present.
                    if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()) && auctionNode.isOnline()) {
                        if (responseData.getMyBidsCount() != null && responseData.getWatchingCount() != null) {
                            SessionManager.setBidsCount(getActivity(), responseData.getMyBidsCount());
                            SessionManager.setWatchCount(getActivity(), responseData.getWatchingCount());
                            SessionManager.setWonCount(getActivity(), responseData.getMyWonCount());
                            SessionManager.setCheckoutCount(getActivity(), responseData.getCheckoutCount());
                            ((AuctionListingActivity) getActivity()).setBottomBarMenuItemCount();

                        }
                    }
                    // A full load replaces listData outright. A ticker call keeps the same
                    // listData object and copies the adapter's merged items back into it. This is
                    // skipped while a filter or search is applied, because then listData's own
                    // update methods already hold the merged items.
                    if (!isTickerCall) {
                        listData = tempListData;
                    } else {
                        if (auctionNode.isPlate()) {
                            if (!isFilterApplied && !isSearchApplied)
                                ((PlatesListingVO) listData).setPlates((ArrayList) platesAdapter.getItemsArrayList());
                        } else if (auctionNode.isMobile()) {
                            if (!isFilterApplied && !isSearchApplied)
                                ((MobileListingVO) listData).setMobiles((ArrayList) mobileAdapter.getItemsArrayList());
                        } else if (auctionNode.isProperty()) {
                            if (!isFilterApplied && !isSearchApplied)
                                ((PropertyListingVO) listData).setProperties((ArrayList) adapter.getItemsArrayList());
                        } else if (auctionNode.isSurplus()) {
                            if (!isFilterApplied && !isSearchApplied)
                                ((SurplusListingVO) listData).setSurplus((ArrayList) adapter.getItemsArrayList());
                            adapter.setIsShowBids(listData.getIsShowBids());
                            adapter.setIsShowEndTime(listData.getIsShowEndTime());
                        } else if (auctionNode.isCars()) {

                            if (!isFilterApplied && !isSearchApplied) {
                                if (Util.isTablet(getActivity())) {
                                    ((CarsListingVO) listData).setCars((ArrayList) carSmallGridAdapter.getItemsArrayList());
                                } else {
                                    if (adapter != null)
                                        ((CarsListingVO) listData).setCars((ArrayList) adapter.getItemsArrayList());
                                }
                            }
                        }
                    }
                    //putting listData to map against this auction.
                    AuctionsManager.getInstance().setAuctionOnline(auctionNode.getAuctionType(), auctionNode.isOnline());
                    // Sorting data is rebuilt only after listData holds its final items for this
                    // response.
                    listData.updateSortingData();
                    noInternetLayout.setVisibility(View.GONE);
                    if (isFilterApplied) {
                        listData.setFilterEnabled(true);
                    }

                    // listData is stored in the manager before the ticker starts, so the first
                    // tick reads the stored listing.
                    AuctionsManager.getInstance().setListingData(auctionNode.getAuctionType(), listData, auctionNode);

                    // Timer for ticker;
                    if (isFirstCall && listData.getRefreshInterval() != null) {
                        try {
                            if (future != null)
                                future.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                                public void run() {
                                    // The scheduled executor runs off the main thread, so each
                                    // tick hops to the UI thread before calling loadData.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            // A tick only fires when both the stored listing and
                                            // the last response carried ticks. tickerValue must
                                            // parse as a decimal long, because it is passed to
                                            // loadData as the point to load changes from.
                                            if (listData.getTicks() != null && tickerValue != null && tickerValue.length() > 0) {
                                                loadData(true, Long.parseLong(tickerValue), refreshIntervalValue, false);
                                                previousTickerValue = tickerValue;
                                            }
                                        }
                                    });
                                }
                            }, refreshIntervalValue, refreshIntervalValue, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                        // This is cleared even when scheduling threw, so later responses never try
                        // to schedule again.
                        isFirstCall = false;
                    }

                    AuctionsManager.getInstance().setAuctionListingData(auctionNode.getAuctionType(), listData);
                    // Each auction type below follows the same rule. The adapter is built on the
                    // first response. After that, a count mismatch merges items with
                    // updateDataObjects, and an equal count swaps them with updateData.
                    if (auctionNode.isProperty()) {
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()).setInitialSortSelection(auctionNode);

                        }
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
                        if (adapter == null) {
                            adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((PropertyListingVO) listData).getProperties(), listType, this, showPreviousAuction);
                            adapter.setUpdateTime(toUpdateTime);
                            adapter.setShowPrevious(showPreviousAuction);

                            // List types 1 and 3 use the list view, and 2 and 22 use the grid. On
                            // tablets the list gets 2 columns and the grid 1; on phones both get
                            // 1. Any other type, including 4, builds the adapter without switching
                            // views. Type 4 opens the map below instead.
                            switch (listType) {
                                case 1:
                                case 3:
                                    if (Util.isTablet(getActivity())) {
                                        switchToListView(adapter, defaultGridColoumns);
                                    } else {
                                        switchToListView(adapter, defaultColoumns);
                                    }
                                    break;

                                case 2:
                                case 22:
                                    if (Util.isTablet(getActivity())) {
                                        switchToGridView(adapter, defaultColoumns);
                                    } else {
                                        switchToGridView(adapter, 1);
                                    }
                                    break;
                            }
                        } else {
                            if (adapter.getCount() != listData.getCount()) {

                                if (!isFilterApplied)
                                    adapter.updateDataObjects(toUpdateData, ((PropertyListingVO) responseObj).getProperties());
                                else
                                    ((PropertyListingVO) listData).updateProperties(((PropertyListingVO) responseObj).getProperties());
                            } else {
                                if (isSortApplied() && isTickerCall) {
                                    listData.setSortEnabled(true, ((AuctionListingActivity) getActivity()).getSortOptionApplied());
                                }
                                adapter.updateData(((PropertyListingVO) listData).getProperties());
                            }
                        }
                        adapter.setShowPrevious(showPreviousAuction);
                        adapter.notifyDataSetChanged();
                        if(listType == 4){
                            ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.GONE);
                            ((AuctionListingActivity) getActivity()).onMapOptionClicked();
                        }
                    } else if (auctionNode.isMobile()) {
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()).setInitialSortSelection(auctionNode);

                        }

                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
                        // Hash numbers never stay in list type 1. They are moved to grid type 2,
                        // and that choice is saved for this auction so it persists.
                        if(listType == 1 &&
                                isHashMobileNumberFound(((MobileListingVO) listData).getMobiles())){
                            listType = 2;
                            SessionManager.setLastSelectedListModeForAuction(getActivity(), auctionNode.getAuctionType(), listType, auctionNode.isDirect());
                        }
                        if (mobileAdapter == null) {
                            mobileAdapter = new MobileNumberAuctionAdapter<Mobile>(mView.getContext(), auctionNode, ((MobileListingVO) listData).getMobiles(), listType, null);
                            mobileAdapter.setUpdateTime(toUpdateTime);
                            if (listType == 1)
                                switchToListView(mobileAdapter, defaultColoumns);
                            else if (listType == 2)
                            {
                                switchToGridView(mobileAdapter, defaultGridColoumns);
                            }
                            else if (listType == 3){
                                switchToListView(mobileAdapter, defaultColoumns);
                            }
                        } else {
                            if (mobileAdapter.getCount() != listData.getCount()) {
                                if (!isFilterApplied) {
                                    mobileAdapter.updateDataObjects(toUpdateData, ((MobileListingVO) responseObj).getMobiles());
                                } else
                                {
                                    ((MobileListingVO) listData).updateMobileList(((MobileListingVO) responseObj).getMobiles());
                                }

                            } else {
                                mobileAdapter.updateData(((MobileListingVO) listData).getMobiles());
                            }
                            mobileAdapter.notifyDataSetChanged();
                        }
                        if (isTopVenueBarVisible()) {
                            if (adPhysicalPlatesFragment == null) {
                                adPhysicalPlatesFragment = new AdPhysicalLocationFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("AUCTION_NODE", auctionNode);
                                adPhysicalPlatesFragment.setArguments(args);

                                showPhysicalLocationDetails();
                            } else {
                                adPhysicalPlatesFragment.updateData();
                            }
                        }
                        // Column counts on tablets depend only on hash numbers: 2 with them, 3
                        // without. Phones use 2 columns for grid type 2 and 1 otherwise.
                        if (Util.isTablet(getActivity())){
                            if(isHashEtisalatNumbersFound){
                                swipeListView.setNumColumns(2);
                            }
                            else{
                                swipeListView.setNumColumns(3);
                            }
                        }
                        else {
                            if (listType == 2) {

                                swipeListView.setNumColumns(defaultGridColoumns);

                            } else {
                                swipeListView.setNumColumns(defaultColoumns);
                            }
                        }


                        ((AuctionListingActivity) getActivity()).onListDataUpdated();
                        checkNoDataFound();

                    } else if (auctionNode.isCars()) {

                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);

                        // For cars, the initial sort also waits for no search to be applied. It is
                        // set on the response object rather than on listData.
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall && !isSearchApplied) {
                            ((CarsListingVO) responseObj).setInitialSortSelection(auctionNode);
                        }
                        if (Util.isTablet(getActivity())) {
                            // Swiping is turned off for the tablet car grid.
                            swipeListView.setSwipeMode(0);
                            if (carSmallGridAdapter == null) {
                                carSmallGridAdapter = new TabletCarSmallGridAdapter<>(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), listType == 2);
                                carSmallGridAdapter.setUpdateTime(toUpdateTime);
                                if (toUpdateData) {
                                    carSmallGridAdapter.updateDataObjects(toUpdateData, ((CarsListingVO) responseObj).getCars());
                                }

                            } else {
                                // On a count mismatch, cars are merged from listData with the
                                // update flag forced to true, not from the response.
                                if (listData.getCount() != carSmallGridAdapter.getCount()) {
                                    if (!isFilterApplied)
                                        carSmallGridAdapter.updateDataObjects(true, ((CarsListingVO) listData).getCars());
                                    else
                                        ((CarsListingVO) listData).updateCars(((CarsListingVO) responseObj).getCars());
                                } else {
                                    carSmallGridAdapter.updateData(((CarsListingVO) listData).getCars());
                                }

                                carSmallGridAdapter.notifyDataSetChanged();
                            }

                            int position = swipeListView.getFirstVisiblePosition();
                            swipeListView.setSelection(position);
                            swipeListView.setAdapter(carSmallGridAdapter);
                            swipeListView.setNumColumns(defaultGridColoumns);


                            swipeListView.invalidate();
                            ((AuctionListingActivity) getActivity()).onListDataUpdated();

                            // Stops the grid's time updates two seconds after the data is set.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            if (carSmallGridAdapter instanceof TabletCarSmallGridAdapter)
                                                carSmallGridAdapter.setUpdateTime(false);
                                        }
                                    },
                                    2000);
                            if (isTopVenueBarVisible()) {
                                if (adPhysicalPlatesFragment == null) {
                                    adPhysicalPlatesFragment = new AdPhysicalLocationFragment();
                                    Bundle args = new Bundle();
                                    args.putSerializable("AUCTION_NODE", auctionNode);
                                    if(isShowOnlyPhysicalRequirements()){
                                        args.putBoolean("VISIBLE_ONLY_REQUIREMENTS",true);
                                    }
                                    adPhysicalPlatesFragment.setArguments(args);

                                    showPhysicalLocationDetails();
                                } else {
                                    adPhysicalPlatesFragment.updateData();
                                }
                            }

                        } else {
                            listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);

                            if (adapter == null) {
                                adapter = new AuctionListingAdapter<>(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), listType, this);
                                adapter.setUpdateTime(toUpdateTime);
                                if (toUpdateData) {
                                    adapter.updateDataObjects(toUpdateData, ((CarsListingVO) responseObj).getCars());
                                }
                                if (listType == 1)
                                    switchToListView(adapter, defaultColoumns);
                                else if (listType == 2)
                                    switchToGridView(adapter, defaultGridColoumns);
                            } else {
                                if (listData.getCount() != adapter.getCount()) {
                                    if (!isFilterApplied)
                                        adapter.updateDataObjects(true, ((CarsListingVO) listData).getCars());
                                    else ((CarsListingVO) listData).updateCars(((CarsListingVO) responseObj).getCars());
                                } else {
                                    adapter.updateData(((CarsListingVO) listData).getCars());
                                }
                            }
                            adapter.notifyDataSetChanged();

                        }


                    }
                    else if (auctionNode.isPlate()) {
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
                        // On tablets, bike or classic plates always switch to the grid. On phones
                        // they switch from list type 1 to type 3, and that choice is saved.
                        if (Util.isTablet(getContext()) && isFoundSpcialPlatesBikes_Classic && auctionNode.isPlate()) {
                            listType = 2;
                            onGridOptionClicked();
                        } else if (isFoundSpcialPlatesBikes_Classic && auctionNode.isPlate() && listType == 1) {
                            listType = 3;
                            SessionManager.setLastSelectedListModeForAuction(getActivity(), auctionNode.getAuctionType(), listType, auctionNode.isDirect());
                        }

                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            listData.setInitialSortSelection(auctionNode);


                        }

                        if (platesAdapter == null) {
                            platesAdapter = new ADPlatesAuctionAdapter<Plate>(mView.getContext(), auctionNode, ((PlatesListingVO) listData).getPlates(), listType);
                            platesAdapter.setUpdateTime(toUpdateTime);
                            if (toUpdateData) {
                                platesAdapter.updateDataObjects(toUpdateData, ((PlatesListingVO) responseObj).getPlates());
                            }
                            if (listType == 1 || listType == 3)
                                switchToListView(platesAdapter, defaultColoumns);
                            else if (listType == 2)
                                switchToGridView(platesAdapter, defaultGridColoumns);
                        } else {
                            // Plates compare the adapter count with the response count, not with
                            // listData's count.
                            if (platesAdapter.getCount() != ((PlatesListingVO) responseObj).getCount()) {
                                if (isFilterApplied) {
                                    ((PlatesListingVO) listData).updatePlates(((PlatesListingVO) responseObj).getPlates());
                                } else {
                                    platesAdapter.updateDataObjects(toUpdateData, ((PlatesListingVO) responseObj).getPlates());
                                }
                            } else {
                                platesAdapter.updateData(((PlatesListingVO) listData).getPlates());
                            }
                            platesAdapter.notifyDataSetChanged();
                        }
                        if (Util.isTablet(getActivity())){
                            if (listType == 2) {
                                Display display = getActivity().getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
                                // Tablet plate grids use 6 columns when the display is at least
                                // 2500 px wide, otherwise 5. For example, 2560 px gives 6 and 1920
                                // px gives 5.
                                int gridColumnCount = 5;
                                if (width >= 2500){
                                    gridColumnCount = 6;
                                }else {
                                    gridColumnCount = 5;
                                }
                                swipeListView.setNumColumns(gridColumnCount);
                            }
                            else {
                                swipeListView.setNumColumns(defaultColoumns);
                            }

                        }
                        ((AuctionListingActivity) getActivity()).onListDataUpdated();
                        checkNoDataFound();

                        if (isTopVenueBarVisible()) {
                            if (adPhysicalPlatesFragment == null) {
                                adPhysicalPlatesFragment = new AdPhysicalLocationFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("AUCTION_NODE", auctionNode);
                                adPhysicalPlatesFragment.setArguments(args);

                                showPhysicalLocationDetails();
                            } else {
                                adPhysicalPlatesFragment.updateData();
                            }

                            // When the venue bar is visible, swiping is turned off on both the
                            // plates adapter and the list view.
                            platesAdapter.setSwipeEnabled(false);
                            swipeListView.setSwipeMode(0);

                            locationVenueLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (auctionNode.isSurplus()) {
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()).setInitialSortSelection(auctionNode);

                        }
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);

                        if (adapter == null) {
                            adapter = new AuctionListingAdapter<>(mView.getContext(), auctionNode, ((SurplusListingVO) listData).getSurplus(), listType, this);
                            adapter.setUpdateTime(toUpdateTime);
                            adapter.setIsShowBids(listData.getIsShowBids());
                            adapter.setIsShowEndTime(listData.getIsShowEndTime());
                            if (toUpdateData) {
                                adapter.updateDataObjects(toUpdateData, ((SurplusListingVO) responseObj).getSurplus());
                            }
                            // Surplus handles only list types 1 and 2. Tablets get 2 columns in
                            // the list view and 1 in the grid; phones get 1 in both.
                            if (listType == 1) {
                                if (Util.isTablet(getActivity())) {
                                    switchToListView(adapter, defaultGridColoumns);
                                } else {
                                    switchToListView(adapter, defaultColoumns);
                                }

                            } else if (listType == 2) {
                                if (Util.isTablet(getActivity())) {
                                    switchToGridView(adapter, defaultColoumns);
                                } else {
                                    switchToGridView(adapter, 1);
                                }

                            }
                        } else {

                            if (adapter.getCount() != ((SurplusListingVO) responseObj).getCount()) {
                                if (!isFilterApplied)
                                    adapter.updateDataObjects(toUpdateData, ((SurplusListingVO) responseObj).getSurplus());
                                else ((SurplusListingVO) listData).updateSurplus(((SurplusListingVO) responseObj).getSurplus());
                            } else {
                                adapter.updateData(((SurplusListingVO) listData).getSurplus());
                            }
                            adapter.setIsShowBids(listData.getIsShowBids());
                            adapter.setIsShowEndTime(listData.getIsShowEndTime());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // CURRENT_VIEW is static, so the most recently loaded listing sets it for
                    // every search bar.
                    AuctionSearchBarFragment.CURRENT_VIEW = listType;
                    try {
                        ((AuctionListingActivity) getActivity()).setLastSelectedTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A listing with both an auction date and a venue always gets the location
                    // fragment and has swiping turned off. The fragment is created once; later
                    // responses only call updateData on it.
                    if (listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
                        if (adPhysicalPlatesFragment == null) {
                            adPhysicalPlatesFragment = new AdPhysicalLocationFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("AUCTION_NODE", auctionNode);
                            if(isShowOnlyPhysicalRequirements()){
                                args.putBoolean("VISIBLE_ONLY_REQUIREMENTS",true);
                            }
                            adPhysicalPlatesFragment.setArguments(args);

                            showPhysicalLocationDetails();

                        } else {
                            adPhysicalPlatesFragment.updateData();
                        }
                        if (adapter != null) {
                            adapter.setSwipeEnabled(false);
                        }
                        swipeListView.setSwipeMode(0);
                    }

                    if (getActivity() != null)
                        try {
                            ((AuctionListingActivity) getActivity()).onListDataUpdated();
                        } catch (Exception e) {
                        }
                    if (adapter != null) {
                        adapter.setPicasso(picasso);
                    }

                    checkNoDataFound();

                    // Sort options are pushed to the activity only on full loads without a user
                    // sort. Firebase-enabled car auctions read them from carsListingVO instead of
                    // the response. A missing sort direction throws, and the exception is logged.
                    if (!isTickerCall && !isSortApplied) {
                        try {
                            ListingDataVO listingDataVO = (ListingDataVO)responseObj;
                            if (auctionNode.isFirebaseEnabled() && auctionNode.isCars())
                                listingDataVO = carsListingVO;


                            ((AuctionListingActivity)getActivity()).updateSortOptions(listingDataVO.getIsShowEndTime());
                            ((AuctionListingActivity) getActivity()).applyDefaultSort(listingDataVO.getSortOption(auctionNode), listingDataVO.getSelectedSortDirection().equals("Asc"));
                            ((AuctionListingActivity) getActivity()).applyCurrentSort(isAllowPriorityView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // previousListCount follows only the shared adapter, used for property, phone
                    // car and surplus listings.
                    if (adapter != null)
                        previousListCount = adapter.getCount();
                    // A ticker or resume response posts a refresh. isResume is one-shot and is
                    // cleared after its first use.
                    if (isTickerCall || isResume) {
                        if (isResume)
                            isResume = false;
                        postRefreshList();
                    } else {
                        try {
                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            if (platesAdapter != null)
                                platesAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The bottom bar is refreshed from the first processed listing response only,
                    // once per fragment instance.
                    if(!isUpdateBottomBarOnResponse){
                        isUpdateBottomBarOnResponse = true;
                        ((AuctionListingActivity) getActivity()).updateBottomBar();
                    }

                    // The venue layout's top padding is in dp and follows topPadding. For example,
                    // 96 becomes dipToPixels(96), or 50 after the sorting bar is hidden. On
                    // tablets, requirements-only physical auctions get no padding.
                    int topLocationVenueTopPadding = topPadding;

                    if(Util.isTablet(getActivity()))
                        if(isShowOnlyPhysicalRequirements())
                            topLocationVenueTopPadding = 0;

                    locationVenueLayout.setPadding(0, Util.dipToPixels(getActivity(), topLocationVenueTopPadding), 0, 0);

                    try{
                        if(mobileAdapter != null && mobileAdapter.isHashNumberFound()){
                            ((AuctionListingActivity) getActivity()).setFilterVisibility(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (auctionNode.isOnline()||auctionNode.isDirect()) {
                        // This local shadows the topPadding field and is already in pixels. The
                        // spinner starts 20 px and ends 45 px below the list's top padding; a
                        // padding of 250 gives 270 and 295.
                        int topPadding = swipeListView.getPaddingTop();
                        refreshLayout.setProgressViewOffset(false, topPadding + 20, topPadding + 45);
                    }
                    Log.i("DEBUGING","2");
                }
            }
        }
    }


}
