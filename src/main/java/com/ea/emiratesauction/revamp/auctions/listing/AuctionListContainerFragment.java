/*
 * Hosts an auction listing screen built from child fragments: a top bar, a list body, a skeleton
 * placeholder and two empty-state fragments, all passed this object as their listener. The
 * arguments pick one of two modes: a single auction shown as a grid, or a "mix" view that builds a
 * placeholder auction from a type code. Fetch results reported by the list drive the top-bar
 * count, the empty states and a PingController that refetches periodically while the fragment is
 * resumed. Full-screen requests slide the top and bottom bars away and animate the body's top
 * padding, queuing any request that arrives mid-animation. Also shows a watch-list toast with undo
 * and a document-signature success toast.
 */
package com.ea.emiratesauction.revamp.auctions.listing;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.fragments.NoAuctionFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Online;
import com.ea.emiratesauction.revamp.auctions.listing.components.NoItemFoundFragment;
import com.ea.emiratesauction.revamp.auctions.listing.fragments.ListingSkeletonViewFragment;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IListingDataToTopBarListener;
import com.ea.emiratesauction.revamp.listener.IListingViewTypeListener;
import com.ea.emiratesauction.revamp.listener.OnHandleDefaultTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnHandleListingTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnHandleTopBanner;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.listener.OnPingNetworkListener;
import com.ea.emiratesauction.revamp.listener.OnUpdateListViewListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.revamp.model.BaseModel;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.model.Watch;
import com.ea.emiratesauction.revamp.navigation.BottomBarFragment;
import com.ea.emiratesauction.revamp.navigation.ListingTopBarFragment;
import com.ea.emiratesauction.revamp.sign_doc.activities.DocumentViewerActivity;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.revamp.util.PingController;
import com.ea.emiratesauction.util.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Each listener interface is served by this one instance, which hands itself to
 * ListingTopBarFragment and AuctionListFragment so their events come back here and get routed to
 * the other child.
 */
public class AuctionListContainerFragment extends Fragment implements
        OnHandleListingTopBarListener,
        OnUpdateListViewListener,
        OnHandleDefaultTopBarListener,
        OnHandleTopBanner,
        BottomBarFragment.OnFilterClickListener,
        ListingTopBarFragment.OnFilterClickListener,
        IListingDataToTopBarListener,
        IListingViewTypeListener,
        OnPingNetworkListener,
        IAuctionListHost {
    /**
     * Comes from the KEY_AUCTION argument, or is a placeholder from getMixAuctionPlaceHolder in
     * mix mode; handleMixEvent later changes its type and tag in place.
     */
    private Auction auction;
    private AuctionNode auctionNode;
    private FrameLayout topNavigationBarFLyt, bodyFLyt;
    private ListingTopBarFragment listingTopBarFragment;
    private AuctionListFragment auctionListFragment;
    private ListingSkeletonViewFragment listingSkeletonViewFragment;
    private FrameLayout listingSkeletonView;
    private NoAuctionFragment noAuctionFragment;
    /**
     * Only set in mix mode from the "title" argument; otherwise the top bar gets an empty string.
     */
    private String topBarTitle = "";
    /**
     * -1 when KEY_TYPE is absent, and it stays -1 in single-auction mode, where it is still passed
     * to AuctionListFragment.
     */
    private int mixItemType = -1;
    /**
     * Duration of the body-padding animation; the bar slides use their own 300 and 400 ms.
     */
    public static final int ANIMATION_DURATION = 500;
    private static final int NAVIGATION_SPACER = 0;
    private NoItemFoundFragment noItemFoundFragment;
    private FrameLayout bottomFLyt;
    private ImageView bgHeaderViewForAllAuctions;
    /**
     * True whenever the arguments lack KEY_AUCTION; it decides the item view type and whether a
     * NoItemFoundFragment exists.
     */
    private boolean isMixItemsView;
    /**
     * Set while the top-bar translate animation runs; while true, full-screen requests are queued
     * and isReadyForUIUpdate reports false.
     */
    private boolean isAnimatedFullScreenView;
    private boolean isCurrentFullScreenView;
    /**
     * Only the latest request made during an animation is kept; earlier ones are overwritten.
     */
    private boolean hasPendingFullScreenChange = false;
    private boolean pendingFullScreenState = false;
    /**
     * Re-read from the top bar's height at the start of each full-screen animation.
     */
    private int navigationBarTopSpacer = 0;
    /**
     * Distance the bottom bar slides down in full screen: its height plus its bottom margin,
     * measured in initBodyContentPosition.
     */
    private int bottomBarBottomSpacer;
    /**
     * Equals the measured top-bar height, so the list starts below the bar laid over it;
     * setFullScreenPadding animates back to this value.
     */
    private int bodyTopPadding;
    /**
     * Copied from every fetched listing; initPingControllerIfNeeded only acts when it is above 1.
     */
    private int refreshInterval = 0;
    private PingController pingController;
    /**
     * Reported to the PingController through isActivityOnForeground; set in onResume and cleared
     * in onPause.
     */
    private boolean isFragmentOnForeground;
    private View infoAlertBottomView;
    private PhrasesManager phrasesManager;
    /**
     * The stub is replaced by watchListToastView on first inflation, and a ViewStub can be
     * inflated only once, so the inflated view is cached.
     */
    private ViewStub watchListToastViewStub;
    private View watchListToastView;
    /**
     * Kept so a new toast can cancel the previous pending hide.
     */
    private Runnable hideWatchToastRunnable;
    private final Handler watchToastHandler = new Handler(Looper.getMainLooper());
    private static final int WATCH_TOAST_AUTO_HIDE_DELAY_MS = 3000;
    /**
     * Guards checkListSize so it re-runs initBodyContentPosition only once; it is never reset.
     */
    private boolean isInitBodCalledAfterSearchView = false;
    /**
     * The first body-position pass waits for the top bar to be measured; later passes just post to
     * the body view.
     */
    private boolean isFirstBodyPositionInit = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phrasesManager = PhrasesManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.auction_listing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound to the view lifecycle, so the callback goes away with the view; it is created
        // enabled, so it consumes back presses rather than letting them pop the stack.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        });

        if (getArguments() != null) {
            if (getArguments().containsKey("AUCTION_NODE"))
                auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

            // The presence of KEY_AUCTION, not its value, selects single-auction mode; a null
            // value here leaves auction null and no child fragments get built.
            if (getArguments().containsKey("KEY_AUCTION")) {
                auction = (Auction) getArguments().getSerializable("KEY_AUCTION");
                isMixItemsView = false;
            } else {
                isMixItemsView = true;
                // KEY_TYPE is read only in mix mode and also sets the placeholder auction's type.
                mixItemType = getArguments().getInt("KEY_TYPE", -1);
                auction = getMixAuctionPlaceHolder(mixItemType);
                // Created only in mix mode, so showNoItemsFound does nothing in single-auction
                // mode.
                noItemFoundFragment = NoItemFoundFragment.newInstance(auction, mixItemType,false);
                if (getArguments().containsKey("title")){
                    topBarTitle = getArguments().getString("title");
                }
            }
        }

        // Created in both modes and given the same arguments bundle as this fragment;
        // showNoAuctionView swaps it into the body.
        noAuctionFragment = new NoAuctionFragment();
        if (getArguments() != null) {
            noAuctionFragment.setArguments(getArguments());
        }

        watchListToastViewStub = view.findViewById(R.id.vs_removed_from_watchlist_id);
        // Null marks the stub as not yet inflated; showWatchListToast inflates it lazily.
        watchListToastView = null;

        bgHeaderViewForAllAuctions = view.findViewById(R.id.bgHeaderViewForAllAuctions);

        // The header image is sized to 100 dp but stays hidden; nothing in this fragment makes it
        // visible.
        if (bgHeaderViewForAllAuctions != null) {
            ViewGroup.LayoutParams topBannerParamsForAllAuctions = bgHeaderViewForAllAuctions.getLayoutParams();
            topBannerParamsForAllAuctions.height = EAUtil.dipToPixels(requireActivity(), 100);
            bgHeaderViewForAllAuctions.setLayoutParams(topBannerParamsForAllAuctions);
            bgHeaderViewForAllAuctions.setVisibility(View.GONE);
        }

        topNavigationBarFLyt = view.findViewById(R.id.topNavigationBarFLyt);

        bodyFLyt = view.findViewById(R.id.bodyFLyt);
        bottomFLyt = view.findViewById(R.id.bottomFLyt);
        listingSkeletonView = view.findViewById(R.id.listingSkeletonView);
        infoAlertBottomView = view.findViewById(R.id.infoAlertBottomView);

        // getItemViewType needs auction and isMixItemsView, so this block runs only after the
        // argument parsing above; the skeleton fragment is created here but only shown through
        // showHideSkeletonView.
        if (auction != null) {
            EAItemsViewType itemsViewType = getItemViewType();
            listingSkeletonViewFragment = ListingSkeletonViewFragment.newInstance(auction, itemsViewType);
            listingTopBarFragment = ListingTopBarFragment.newInstance(auction, topBarTitle, itemsViewType, true, this, this, this, this);
            showChildFragment(listingTopBarFragment, R.id.topNavigationBarFLyt);
            // The flag passed here is true, while handleMixEvent passes false when rebuilding the
            // list.
            auctionListFragment = AuctionListFragment.newInstance(auction, mixItemType, auctionNode, itemsViewType, true, this, this, this);
            showChildFragment(auctionListFragment, R.id.bodyFLyt);
            // showChildFragment executes pending transactions, so both children are already added
            // when the body position is first measured.
            initData();
            setBottomMarginForToast();

            if (getActivity() instanceof MainActivity && getView() != null) {
                ((MainActivity) getActivity()).refreshBottomBarBlur();
            }
        }
    }

    /**
     * Places the watch-list toast 80 dp above the bottom, for example 240 px on a density-3.0
     * screen; any failure, such as a missing stub or non-RelativeLayout params, is swallowed and
     * the stub keeps its layout margin.
     */
    private void setBottomMarginForToast() {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    watchListToastViewStub.getLayoutParams();
            int marginBottomPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80,
                    watchListToastViewStub.getResources().getDisplayMetrics()
            );
            params.bottomMargin = marginBottomPx;
            watchListToastViewStub.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces whatever occupies the container, tagging the fragment with getTagName;
     * commitAllowingStateLoss avoids the exception after state is saved, and
     * executePendingTransactions makes the fragment added before the caller continues. Exceptions,
     * such as calling this while the manager is already executing transactions, are only logged.
     */
    private void showChildFragment(BaseFragment fragment, @IdRes int containerID) {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(containerID, fragment, fragment.getTagName()).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Builds an Auction marked online with an online count of 1 and bids view on, typed with the
     * given code, so the list and top bar can treat a mix view like a live auction.
     */
    private Auction getMixAuctionPlaceHolder(int placeHolderType) {
        Online online = new Online();
        online.setCount(1);
        Auction mixAuction = new Auction();
        mixAuction.setType(placeHolderType);
        mixAuction.setOnline(online);
        mixAuction.setIsOnline(true);
        mixAuction.setBidsView(true);
        return mixAuction;
    }


    /**
     * Mix mode maps my-bids, watching and ending-today to MIX_ITEMS_LIST_VIEW, and results or any
     * other placeholder to MY_WON_LIST_VIEW; single-auction mode is always GRID_VIEW.
     */
    private EAItemsViewType getItemViewType() {
        if (isMixItemsView) {
            switch (auction.getPlaceHolderType(mixItemType)) {
                case PLACE_HOLDER_MY_BIDS:
                case PLACE_HOLDER_WATCHING:
                case PLACE_HOLDER_ENDING_TODAY:
                    return EAItemsViewType.MIX_ITEMS_LIST_VIEW;
                case PLACE_HOLDER_RESULTS:
                default:
                    return EAItemsViewType.MY_WON_LIST_VIEW;
            }
        } else {
            return EAItemsViewType.GRID_VIEW;
        }
    }


    private void initData() {
        initBodyContentPosition();
    }

    /**
     * Pads the body by the top bar's height and records the bottom bar's slide distance; nothing
     * happens if either container is missing.
     */
    private void initBodyContentPosition() {
        if (bodyFLyt != null &&
                topNavigationBarFLyt != null) {
            if (isFirstBodyPositionInit){
                isFirstBodyPositionInit = false;
                // On the first pass the bar may not be laid out yet, so a pre-draw listener keeps
                // cancelling frames until it has a height.
                topNavigationBarFLyt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (topNavigationBarFLyt.getHeight() == 0) {
                            // If height is not measured yet, return false to keep waiting
                            return false;
                        }
                        // Remove listener to avoid multiple calls
                        topNavigationBarFLyt.getViewTreeObserver().removeOnPreDrawListener(this);
                        // For example, a top bar 180 px tall gives a body top padding of 180.
                        bodyTopPadding = topNavigationBarFLyt.getHeight();
                        bodyFLyt.setPadding(0, bodyTopPadding, 0, 0);
                        if (bottomFLyt != null) {
                            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomFLyt.getLayoutParams();
                            bottomBarBottomSpacer = bottomFLyt.getHeight() + bottomBarParams.bottomMargin;
                        }
                        // The frame is cancelled even after measuring; the padding change triggers
                        // a fresh layout and draw.
                        return false;
                    }
                });
            }else {
                // Later calls post to the body's queue so the heights are read after any pending
                // layout, such as the top bar changing size.
                bodyFLyt.post(() -> {
                    bodyTopPadding = topNavigationBarFLyt.getHeight();
                    bodyFLyt.setPadding(0, bodyTopPadding, 0, 0);
                    if (bottomFLyt != null) {
                        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomFLyt.getLayoutParams();
                        bottomBarBottomSpacer = bottomFLyt.getHeight() + bottomBarParams.bottomMargin;
                    }
                });
            }
        }
    }

    /**
     * False when no list fragment exists, so callers then skip re-applying the search.
     */
    private boolean isSearchActive() {
        if (auctionListFragment != null) {
            return auctionListFragment.isSearchActive();
        }
        return false;
    }

    /**
     * Re-applies the list's current search text through handleSearchQuery with no filter argument.
     */
    private void handleSearch() {
        if (auctionListFragment != null) {
            handleSearchQuery(auctionListFragment.getSearchText());
        }
    }

    private void updateCount(int count) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.updateAuctionCount(count);
        }
    }

    /**
     * Always null; this host keeps no sort state of its own.
     */
    @Override
    public SortType getCurrentSortType() {
        return null;
    }

    @Override
    public boolean isAscendingSort() {
        return false;
    }


    /**
     * Passes false, whereas sendPingRequest passes true for the periodic ping fetch.
     */
    public void refresh() {
        if (auctionListFragment != null) {
            auctionListFragment.fetchAuctionList(false);
        }
    }

    /**
     * Mutates the shared auction's type and tag, then builds a new list fragment in place of the
     * old one in the body.
     */
    @Override
    public void handleMixEvent(EAAuctionType auctionType) {
        auction.setType(auctionType.value());
        auction.setTag(auctionType);
        auctionListFragment = AuctionListFragment.newInstance(auction, mixItemType, auctionNode, getItemViewType(), false,
                this, this, this);
        showChildFragment(auctionListFragment, R.id.bodyFLyt);
    }

    /**
     * The sorted auction argument is not used; the existing list is just told to redraw.
     */
    @Override
    public void handleOnSortSuccess(Auction auction) {
        if (auctionListFragment != null) {
            auctionListFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void handleSortEvent(SortType sortType, boolean isAscending, final boolean isReset) {

    }

    @Override
    public void handleSearchQuery(String searchText) {
        if (auctionListFragment != null) {
            auctionListFragment.onSearchAndFilter(searchText, null);
        }
    }

    /**
     * Address suggestions go to the map only while the list's map fragment exists and is visible;
     * otherwise the query is dropped.
     */
    @Override
    public void handleSearchQuerySuggestions(String query) {
        if (auctionListFragment != null && auctionListFragment.mapFragment != null && auctionListFragment.mapFragment.isVisible()) {
            auctionListFragment.mapFragment.searchAddressWithText(query);
        }
    }

    @Override
    public void handleNetWorkError(boolean showError) {

    }

    @Override
    public void showHideSkeletonView(EAItemsViewType eaItemsViewType, boolean isPending) {
        // Showing re-places the skeleton fragment in its container each time; hiding only toggles
        // visibility and leaves the fragment attached.
        if (listingSkeletonView != null && listingSkeletonViewFragment != null) {
            if (isPending) {
                showChildFragment(listingSkeletonViewFragment, R.id.listingSkeletonView);
                listingSkeletonView.setVisibility(View.VISIBLE);
                listingSkeletonViewFragment.showHideSkeletonView(true);
            } else {
                listingSkeletonView.setVisibility(View.GONE);
                listingSkeletonViewFragment.showHideSkeletonView(false);
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * fragment is created, as registerForActivityResult requires; only RESULT_OK shows the success
     * toast.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    showSignatureSuccessToast();
                }
            }
    );

    /**
     * Opens the document viewer for the given lot number; the result is handled by launcher.
     */
    @Override
    public void handleDocSignature(@NonNull String lotNumber) {
        launcher.launch(new Intent(requireActivity(), DocumentViewerActivity.class).putExtra("LOT_NUMBER", lotNumber));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the existing ping controller when the fragment returns; none exists until a
        // qualifying listing has been fetched.
        isFragmentOnForeground = true;
        if (pingController != null) {
            try {
                pingController.start();
            } catch (Exception e) {
                EALog.error(e);
            }
        }
    }

    @Override
    public void onPause() {
        // The foreground flag is cleared before the ping is cancelled.
        isFragmentOnForeground = false;
        if (pingController != null) {
            pingController.cancel();
        }
        super.onPause();
    }

    @Override
    public void handleOnFetchItemsList(BaseListing baseListing, boolean isPartialUpdate, boolean isUserAction, BaseAuctionItem auctionItem) {
        // Each fetch may change the interval, and initPingControllerIfNeeded replaces the
        // controller only when it differs.
        refreshInterval = baseListing.getRefreshInterval();
        // Polling runs only for online auctions that are neither previous results nor the won
        // list.
        if (auction != null && auction.isAuctionOnline() && !auction.isPreviousResults() && !auction.isMyWonList()) {
            initPingControllerIfNeeded();
        }
        // A successful fetch while the no-items view is showing removes it and shows the list
        // again, reversing showNoItemsFound; the bottom bar returns except for previous results.
        if (noItemFoundFragment != null && noItemFoundFragment.isAdded() && auctionListFragment != null &&
                auctionListFragment.isAdded()) {
            try {
                getChildFragmentManager().beginTransaction().remove(noItemFoundFragment).show(auctionListFragment).commitAllowingStateLoss();
                if (bottomFLyt != null && auction != null && !auction.isPreviousResults()) {
                    bottomFLyt.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                EALog.error(e);
            }

        }
        // Re-applies an active search so newly fetched items are filtered by it too.
        if (isSearchActive()) {
            handleSearch();
        }
    }

    @Override
    public void onUpdateTitleCount(int count) {
        updateCount(count);
    }

    @Override
    public void initBodySize() {
        initBodyContentPosition();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(Object response, String requestType, int requestCode, Bundle arguments) {

    }

    @Override
    public void onFilterViewClick() {
        if (auctionListFragment != null) {
            auctionListFragment.onFilterCall();
        }
    }

    @Override
    public void onSavedFilterViewClick() {
        if (auctionListFragment != null) {
            auctionListFragment.showSavedFilterDialog();
        }
    }

    @Override
    public void onSortFilterViewClick() {
        if (auctionListFragment != null) {
            auctionListFragment.showSortFilterDialog();
        }
    }

    /**
     * Both arguments are ignored; only the top bar's saved-filter state is rechecked.
     */
    @Override
    public void onUpdateFilterView(boolean isFilterCall, int numberOfSelectedFilter) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.checkIfSavedFiltersStateChanged();
        }
    }

    @Override
    public void onEmptyList() {

    }

    @Override
    public void onApplySearchFilter(int itemCount) {

    }

    @Override
    public void onHandleSearchItem() {
        if (isSearchActive()) {
            handleSearch();
        }
    }

    /**
     * Only the first call re-runs initBodyContentPosition; later list-size changes update the
     * filter view but not the padding.
     */
    @Override
    public void checkListSize(int size, int filterCount) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.checkFilterViewVisibility(size, filterCount);
        }
        if(!isInitBodCalledAfterSearchView){
            isInitBodCalledAfterSearchView = true;
            initBodyContentPosition();
        }
    }

    /**
     * Returns the same fixed English title in both modes, not a phrase from PhrasesManager.
     */
    @Override
    public String getScreenTitle() {
        return "Previous Auction Results";
    }

    @Override
    public void onHideSharjahTopBanner() {

    }

    /**
     * Requests matching the current state are ignored. For example, if exit and then enter arrive
     * while an enter animation runs, only enter is kept; it replays when the animation ends and,
     * since the screen is already full, does nothing.
     */
    @Override
    public void handleOnFullScreenChangeListener(boolean isFullScreen) {
        if (!isAnimatedFullScreenView){
            if (isFullScreen && !this.isCurrentFullScreenView){
                this.isCurrentFullScreenView = true;
                animateFullScreen(true);
            }else if (!isFullScreen && isCurrentFullScreenView){
                this.isCurrentFullScreenView = false;
                animateFullScreen(false);
            }
        }else {
            this.hasPendingFullScreenChange = true;
            this.pendingFullScreenState = isFullScreen;
        }
    }

    /**
     * Entering slides the top bar up by its height while fading it to transparent, and slides the
     * bottom bar down by bottomBarBottomSpacer; leaving reverses both.
     */
    private void animateFullScreen(boolean enter) {
        if (topNavigationBarFLyt == null ||
                bottomFLyt == null) {
            return;
        }
        setFullScreenPadding(enter);

        // Example: a 180 px top bar and a 200 px spacer give 0 to -180 and 0 to 200 over 300 ms on
        // enter, and -180 to 0 and 200 to 0 over 400 ms on exit.
        navigationBarTopSpacer = topNavigationBarFLyt.getHeight();
        int fromY = enter ? 0 : -navigationBarTopSpacer;
        int toY = enter ? -navigationBarTopSpacer : 0;
        int fromBottomY = enter ? 0 : bottomBarBottomSpacer;
        int toBottomY = enter ? bottomBarBottomSpacer : 0;

        int duration = enter ? 300 : 400;
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(topNavigationBarFLyt, "translationY", fromY, toY);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topNavigationBarFLyt, "alpha",
                enter ? 1f : 0f,
                enter ? 0f : 1f);

        ObjectAnimator bottomBarAnimator = ObjectAnimator.ofFloat(bottomFLyt, "translationY", fromBottomY, toBottomY);

        translateAnimator.setDuration(duration);
        alphaAnimator.setDuration(duration);
        bottomBarAnimator.setDuration(duration);

        // Only the translate animator carries the listener, so the busy flag follows it; the alpha
        // and bottom-bar animators share its duration.
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatedFullScreenView = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimatedFullScreenView = false;
                // The queued request is replayed through the public entry point so the same state
                // checks apply.
                if (hasPendingFullScreenChange){
                    hasPendingFullScreenChange = false;
                    handleOnFullScreenChangeListener(pendingFullScreenState);
                }
            }
        });

        translateAnimator.start();
        alphaAnimator.start();
        bottomBarAnimator.start();
    }

    /**
     * Animates from the current padding rather than a fixed start, so an interrupted transition
     * continues from where it is; for example 180 to 0 over 500 ms on enter.
     */
    private void setFullScreenPadding(boolean isFullScreen) {
        if (bodyFLyt == null) return;
        final int startTopPadding = bodyFLyt.getPaddingTop();
        final int endTopPadding = isFullScreen ? 0 : bodyTopPadding;
        ValueAnimator animator = ValueAnimator.ofInt(startTopPadding, endTopPadding);
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            bodyFLyt.setPadding(0, animatedValue, 0, 0);
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    @Override
    public boolean isActivityRunning() {
        // isAdded is checked first so requireActivity is not reached when detached, where it would
        // throw.
        return isAdded() && !requireActivity().isFinishing() && !requireActivity().isDestroyed();
    }

    /**
     * List updates are held off while the bars are sliding.
     */
    @Override
    public boolean isReadyForUIUpdate() {
        return !isAnimatedFullScreenView;
    }

    @Override
    public void changeViewTypeGridList(int viewTypeId) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.changeViewTypeIconListGrid(viewTypeId);
        }
    }

    @Override
    public void onListGridItemClick() {
        if (auctionListFragment != null) {
            auctionListFragment.setViewType(true);
        }
    }

    @Override
    public void showListGridItem(boolean show) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.setListGridViewTypeVisibility(show);
        }
    }

    @Override
    public void resetTopBarSearchState(String text, boolean isResult) {
        if (listingTopBarFragment != null) {
            listingTopBarFragment.hideEditTextInMaps(text, isResult);
        }
    }

    @Override
    public void showNoAuctionView() {
        // Mix views never swap in the no-auction fragment; they only reset the top bar's sort to
        // PRICE for my bids and GENERAL for other placeholders.
        if (auction != null && auction.isMixView() && listingTopBarFragment != null) {
            listingTopBarFragment.setSortType(auction.getAuctionType() == EAAuctionType.PLACE_HOLDER_MY_BIDS ? SortType.PRICE : SortType.GENERAL, false, false);
            return;
        }
        updateCount(0);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Skipped when the no-auction fragment is already shown or state is saved; the check runs
        // before the posted commit.
        if (noAuctionFragment != null && !noAuctionFragment.isAdded() && !fragmentManager.isStateSaved()) {
            // The replacement runs on the UI thread and hides the bottom bar along with showing
            // the empty view.
            requireActivity().runOnUiThread(() -> {
                fragmentManager.beginTransaction().replace(R.id.bodyFLyt, noAuctionFragment).commitAllowingStateLoss();
                if (bottomFLyt != null) {
                    bottomFLyt.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Lays the no-items fragment over the body instead of replacing the list, so
     * handleOnFetchItemsList can remove it and show the list again.
     */
    @Override
    public void showNoItemsFound(int myBidsCount, int myWonCount) {
        if (noItemFoundFragment != null) {
            // Already showing, so only the banner counts are refreshed.
            if (noItemFoundFragment.isAdded()) {
                noItemFoundFragment.updateTopBannerViewForMyBidsMyWon(myBidsCount, myWonCount);
            } else {
                // The counts need the no-items view, which does not exist yet, so they are applied
                // once its view lifecycle owner appears; the observer lives as long as this
                // fragment's view.
                noItemFoundFragment.getViewLifecycleOwnerLiveData().observe(getViewLifecycleOwner(), lifecycleOwner -> {
                    if (lifecycleOwner != null) {
                        noItemFoundFragment.updateTopBannerViewForMyBidsMyWon(myBidsCount, myWonCount);
                    }
                });
                try {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    // Hides the list fragment when it is added; executePendingTransactions makes
                    // the no-items fragment added right away.
                    fragmentManager.beginTransaction().hide((auctionListFragment != null && auctionListFragment.isAdded()) ?
                            auctionListFragment : noItemFoundFragment).add(R.id.bodyFLyt,
                            noItemFoundFragment, noItemFoundFragment.getTagName()).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    EALog.error(e);
                }

                if (bottomFLyt != null) {
                    bottomFLyt.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setMapView(boolean isMap) {
        if (auctionListFragment != null) {
            auctionListFragment.setMapView(isMap);
        }
    }

    /**
     * Does nothing without an item carrying auction info; one inflated view is reused for every
     * toast.
     */
    @Override
    public void showWatchListToast(BaseAuctionItem item, boolean isRemovedFromWatchList, boolean canUndo) {
        if (item != null && item.getAuctionInfo() != null) {
            if (watchListToastView == null && watchListToastViewStub != null) {
                watchListToastView = watchListToastViewStub.inflate();
            }
            if (watchListToastView != null) {
                TextView tvTitle = watchListToastView.findViewById(R.id.tv_title_id);
                TextView tvItemText = watchListToastView.findViewById(R.id.tv_add_to_watch_item_text_id);
                TextView tvUndoMessage = watchListToastView.findViewById(R.id.tv_undo_id);
                tvTitle.setText(isRemovedFromWatchList
                        ? phrasesManager.getPhrase("lblItemRemovedWatchlistMsg")
                        : phrasesManager.getPhrase("lblAddedToWishlist"));

                String itemTitle = getTitleFromBaseAuction(item);
                // Items with no derivable title hide the item line instead of showing an empty
                // row.
                if (itemTitle.isEmpty()) {
                    tvItemText.setVisibility(View.GONE);
                } else {
                    tvItemText.setVisibility(View.VISIBLE);
                    tvItemText.setText(itemTitle);
                }

                // Undo is offered only for removals that allow it; otherwise the click listener is
                // cleared so an undo from an earlier toast cannot fire.
                if (isRemovedFromWatchList && canUndo) {
                    tvUndoMessage.setVisibility(View.VISIBLE);
                    tvUndoMessage.setText(phrasesManager.getPhrase("lblUndo"));
                    tvUndoMessage.setOnClickListener(v -> handleUndoWatch(item, watchListToastView));
                } else {
                    tvUndoMessage.setVisibility(View.GONE);
                    tvUndoMessage.setOnClickListener(null);
                }
                watchListToastView.setVisibility(View.VISIBLE);
                handleToastHideAndShow(watchListToastView);
            }
        }
    }

    /**
     * Re-toggles watching for the item through EAHelper, behind a progress dialog that either
     * callback dismisses.
     */
    private void handleUndoWatch(BaseAuctionItem item, View watchListToastView) {
        if (item != null && item.getAuctionInfo() != null && auction != null) {
            Util.showProgressDialog(requireActivity(), "");
            EAHelper.toggleWatch(requireActivity(), item, auction, new OnNetworkResponseListener() {
                @Override
                public void onResponse(Object response, String requestType, int requestCode, Bundle arguments) {
                    Util.dismissProgressDialog();
                    if (requestType != null) {
                        if (requestType.equalsIgnoreCase(Watch.requestType)) {
                            if (!((BaseModel) response).isError()) {
                                checkAndAddAgainAuctionListFragmentAfterUndo();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Util.dismissProgressDialog();
                }
            }, false, true);
            // The item is marked as watched and the toast hidden right away, before the network
            // reply arrives.
            item.getAuctionInfo().setIsWatching(1);
            watchListToastView.setVisibility(View.GONE);
        } else {
            watchListToastView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful undo so the restored item reappears in the list.
     */
    private void checkAndAddAgainAuctionListFragmentAfterUndo() {
        // A list fragment still attached to an activity is simply refetched.
        if (auctionListFragment != null && auctionListFragment.isAdded() && auctionListFragment.getActivity() != null) {
            auctionListFragment.fetchAuctionList(false);
        } else {
            // Otherwise a new list fragment is built as on first creation and placed in the body;
            // showChildFragment adds it synchronously, so the fetch below reaches an attached
            // fragment.
            EAItemsViewType itemType = getItemViewType();
            auctionListFragment = AuctionListFragment.newInstance(auction, mixItemType, auctionNode, itemType, true,
                    this, this, this);
            showChildFragment(auctionListFragment, R.id.bodyFLyt);
            if (bottomFLyt != null && auction != null && !auction.isPreviousResults()) {
                bottomFLyt.setVisibility(View.VISIBLE);
            }
            auctionListFragment.fetchAuctionList(false);
        }
    }

    /**
     * Builds the toast label per item type: a plate gives code, " - ", number, such as "A -
     * 12345"; a mobile gives the mobile number when skyward, code and number when premium, else
     * the number; a car gives its trimmed title; a surplus uses its plate format when it has one,
     * else its title; a property gives its title.
     */
    private String getTitleFromBaseAuction(BaseAuctionItem baseAuctionItem) {
        try {
            if (baseAuctionItem != null) {
                AuctionInfo auctionInfo = baseAuctionItem.getAuctionInfo();
                if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                    if (baseAuctionItem instanceof Plate) {
                        Plate item = (Plate) baseAuctionItem;
                        return item.getPlateCode() + " - " + item.getPlateNumber();
                    } else if (baseAuctionItem instanceof Mobile) {
                        Mobile item = (Mobile) baseAuctionItem;
                        if (item.isSkyward()) {
                            return item.getMobileNumber();
                        }
                        if (item.isPremiumMobileNumberType()) {
                            return item.getCode() + " " + item.getNumber();
                        }
                        return item.getNumber();
                    } else if (baseAuctionItem instanceof Car) {
                        Car item = (Car) baseAuctionItem;
                        return item.getTitle().trim();
                    } else if (baseAuctionItem instanceof Surplus) {
                        Surplus item = (Surplus) baseAuctionItem;
                        if (item.getPlate() != null) {
                            Plate surPlusPlate = item.getPlate();
                            return surPlusPlate.getPlateCode() + " - " + surPlusPlate.getPlateNumber();
                        }
                        return item.getTitle();
                    } else if (baseAuctionItem instanceof Property) {
                        Property item = (Property) baseAuctionItem;
                        return item.getTitle();
                    }
                }

            }
        } catch (Exception ignored) {
        }
        // Other item types, missing auction info or item auction type, and any exception all yield
        // an empty title.
        return "";

    }

    /**
     * A new toast cancels the previous pending hide, so each showing gets the full delay: shown at
     * 0 s and again at 2 s, it hides at 5 s rather than 3 s.
     */
    private void handleToastHideAndShow(View watchListToastView) {
        if (hideWatchToastRunnable != null) {
            watchToastHandler.removeCallbacks(hideWatchToastRunnable);
        }

        // Captures the view passed in so the runnable hides that same view.
        hideWatchToastRunnable = () -> {
            if (watchListToastView != null) {
                watchListToastView.setVisibility(View.GONE);
            }
        };

        watchToastHandler.postDelayed(hideWatchToastRunnable, WATCH_TOAST_AUTO_HIDE_DELAY_MS);
    }

    /**
     * Fills the shared bottom alert with the signature phrases; the close icon hides it early.
     */
    public void showSignatureSuccessToast() {
        if (infoAlertBottomView == null) {
            return;
        }
        TextView titleTextView = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView messageTextView = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        ImageView closeIcon = infoAlertBottomView.findViewById(R.id.iconCloseToast);

        titleTextView.setText(phrasesManager.getPhrase("lblSignatureSubmitSuccessfully"));
        messageTextView.setText(phrasesManager.getPhrase("lblSignDocumentPending"));

        closeIcon.setOnClickListener(v -> {
            infoAlertBottomView.setVisibility(View.GONE);
        });

        infoAlertBottomView.setVisibility(View.VISIBLE);

        // Uses its own Handler on the calling thread's looper, independent of the watch-toast
        // timer; the 3-second hide is skipped only if the alert view is null.
        new Handler().postDelayed(() -> {
            if (infoAlertBottomView != null) {
                infoAlertBottomView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Back from this screen selects bottom-bar tab 1 instead of popping; outside MainActivity the
     * press is consumed with no effect.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomBarTabSelected(1);
        }
    }

    /**
     * Called by the PingController each period; passes true to mark the fetch as a ping.
     */
    @Override
    public void sendPingRequest() {
        if (auctionListFragment != null) {
            auctionListFragment.fetchAuctionList(true);
        }
    }

    /**
     * Lets the PingController know whether the fragment is between onResume and onPause.
     */
    @Override
    public boolean isActivityOnForeground() {
        return isFragmentOnForeground;
    }

    /**
     * isResult is ignored; only the view type is forwarded to the list.
     */
    @Override
    public void onMapItemClick(EAItemsViewType itemsViewType, boolean isResult) {
        if (auctionListFragment != null) {
            auctionListFragment.onChangeViewType(itemsViewType);
        }
    }

    @Override
    public void onOpenPhysicalRequirements() {

    }

    @Override
    public void onUpdatePrayerBanner(boolean show) {

    }

    /**
     * Shows or hides address suggestions only while the map fragment exists and is visible.
     */
    @Override
    public void onShowMapsSuggestionAddresses(boolean show) {
        if (auctionListFragment != null && auctionListFragment.mapFragment != null && auctionListFragment.mapFragment.isVisible()) {
            auctionListFragment.mapFragment.showSuggestedAddressRecyclerview(show);
        }
    }

    @Override
    public void onUpdateInfoBar(String message) {

    }

    // Replaces the ping controller when the refresh interval changes:
    // the old one is cancelled and a new one is started after a short delay.
    public void initPingControllerIfNeeded() {
        // Intervals of 0 or 1 leave any existing controller untouched. refreshInterval is passed
        // unchanged and compared with getPeriodSeconds: 30 followed by 30 keeps the running
        // controller, while 30 followed by 60 replaces it.
        if (refreshInterval > 1) {
            int newPeriodMs = refreshInterval;
            if (pingController == null || pingController.getPeriodSeconds() != newPeriodMs) {
                if (pingController != null) {
                    pingController.cancel();
                }
                pingController = new PingController(newPeriodMs, this);
                // The start is posted 10 ms later on the main thread and rechecks the field, since
                // cancelPing may have cleared it meanwhile.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    EALog.info("Ping-Start-" + getClass().getSimpleName());
                    if (pingController != null) {
                        try {
                            pingController.start();
                        } catch (Exception e) {
                            EALog.error(e);
                        }
                    }
                }, 10);
            }
        }
    }

    /**
     * Clearing the field stops onResume from restarting the old controller, and the next
     * qualifying fetch builds a new one.
     */
    private void cancelPing() {
        try {
            if (pingController != null) {
                pingController.cancel();
                pingController = null;
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending watch-toast hides are removed and polling stopped before the view goes away.
        if (watchToastHandler != null) {
            watchToastHandler.removeCallbacksAndMessages(null);
        }
        cancelPing();
        super.onDestroyView();
    }
}
