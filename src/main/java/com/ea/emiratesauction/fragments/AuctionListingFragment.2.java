package com.ea.emiratesauction.fragments;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DonationBanner;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.squareup.picasso.Picasso;

public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener, iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

    private ImageView scrollToTopBtn;
    private AuctionListingAdapter adapter;
    private ADPlatesAuctionAdapter platesAdapter;
    // For grid
    int defaultColoumns = 1, defaultGridColoumns = 2;
    boolean defaultIsGrid = false;
    /**
     * swipeListView: List/GridView implements pull to refresh support.
     */
    private EASwipeableQuickReturnListView swipeListView;

    /**
     * BaseSwipeListViewListener: Swipe on Item callback.
     */
    private BaseSwipeListViewListener mBaseSwipeListViewListener;

    /**
     * noInternetLayout, noDataTxt: Listing error and no items views
     */
    private LinearLayout noInternetLayout;
    private TextView noDataTxt;

    /**
     * swipeRefreshLayout: Pull to refresh
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * mActionBarHeight: ActionBar height set 0 if not shows
     */
    private float mActionBarHeight;

    /**
     * mQuickReturnViewBottom: Bottom bar view for set QuickReturnListView
     */
    private FrameLayout mQuickReturnViewBottom;

    /**
     * mQuickReturnViewTop: Top bar view for set QuickReturnListView
     */
    private FrameLayout mQuickReturnViewTop;

    /*get instance of picasso to load image asynchronusly*/
    private Picasso picasso;

    /* show previous auction button*/
    private LinearLayout previousAuctionLayout;
    private Button previousAuctionBtn;
    private boolean showPreviousAuction;

    /**
     * FRAGMENT_LOCATION: Physical plates map
     */
    private AdPhysicalLocationFragment adPhysicalPlatesFragment;

    FrameLayout locationVenueLayout;
    int locationVenueId;

    /**
     * All values are in dp. topPadding starts at topMenuHeight (96) because field initializers run
     * in order, and it is later raised for the request-plate bar or zeroed on tablets.
     */
    private int physicalBarHeight = 210, bottomPadding = 70, topMenuHeight = 96, plateRequestHeight = 67, topBannerHeight = 90, topPadding = topMenuHeight;

    private boolean isRequestPlateTopBarShows = false;

    private boolean clickBackView;
    private Handler timerHandler;
    private Runnable timerRunnable;
    AuctionNode auctionNode;
    private int mBannerViewHeightTop;
    Integer auctionSubCategory;
    Toolbar actionBar;
    int bannerSideMarginsDp = 0;
    TextView notesTextView;
    LinearLayout auctionNotesLLyt;
    Button closeButton;
    private boolean isdetailScreenOpened;
    boolean isFromSubMenu;
    private View requestPlateTopView, topBannerViewShj, topBannerView, notesView;
    private TextView positionBarTextView;
    private LinearLayout positionBarLinearLayout;
    ImageView bannerBg;
    ImageView bannerIconImageView;
    ImageView blackDownArrowImageView;
    private ImageView iconClosePrayerBanner;
    private LinearLayout llClosePrayerBanner;
    TextView prayerBannerTextView;
    View prayerBannerView;
    ListingDataVO recentListingDataResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_auctionlisting, null);

        locationVenueId = R.id.auctionlisting_physicallocation_fragment;
        locationVenueLayout = (FrameLayout) mView.findViewById(locationVenueId);

        // The previous-auction views are looked up only on tablets; on phones they stay null.
        if (Util.isTablet(getActivity())) {
            previousAuctionLayout = (LinearLayout) mView.findViewById(R.id.previousAuctionBtnLayout);
            previousAuctionBtn = (Button) previousAuctionLayout.findViewById(R.id.previousAuctionBtn);
            previousAuctionBtn.setText(phrases.getPhrase("lblPreviousAuction").toUpperCase());
            previousAuctionLayout.setVisibility(View.GONE);
        }

        // The arguments must carry AUCTION_NODE; most of this method reads auctionNode without a
        // null check.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

        // The key is checked first because getInt would give 0 when the key is absent, and 0 would
        // then be set as the submenu id.
        if (getArguments().containsKey("AUCTION_SUB_CATEGORY_ID")) {
            auctionSubCategory = getArguments().getInt("AUCTION_SUB_CATEGORY_ID");
            auctionNode.setSubmenuId(auctionSubCategory);
            isFromSubMenu = true;
        }

        positionBarTextView = (TextView) mView.findViewById(R.id.positionBarTextView);
        positionBarLinearLayout = (LinearLayout) mView.findViewById(R.id.positionBarLinearLayout);

        // Assumes the host is an AuctionListingActivity; the cast fails for any other activity.
        if (!Util.isTablet(getActivity()) && ((AuctionListingActivity) getActivity()).isShowRequestNumberTopBar() && (auctionNode.isPlate() || auctionNode.isMobile())) {
            // Makes room for the request-plate bar: 96 + 67 + 5 = 168 dp. The search bar below is
            // offset 2 dp less, at 166 dp.
            topPadding = topMenuHeight + plateRequestHeight + 5;
            isRequestPlateTopBarShows = true;

            FrameLayout fl = (FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment);
            ViewGroup.LayoutParams lp = fl.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp).setMargins(0, Util.dipToPixels(getActivity(), topPadding - 2), 0, 0);

            fl.setLayoutParams(lp);
        }

        picasso = Picasso.get();
        // Reads the theme action bar size in pixels, falling back to 0, and recycles the array
        // right away.
        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mActionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        /* get reference to SwipeRefreshLayout to use it as pulltorefresh */
        refreshLayout = (SwipeRefreshLayout) mView
                .findViewById(R.id.swipe_container);

        defaultIsGrid = true;

        // get QuickReturnView refrence
        mQuickReturnViewBottom = ((AuctionListingActivity) getActivity()).fragment_menu;
        mQuickReturnViewTop = ((AuctionListingActivity) getActivity()).fragment_optionbar;
        swipeListView = (EASwipeableQuickReturnListView) mView
                .findViewById(R.id.swipeListView);
        requestPlateTopView = ((AuctionListingActivity) getActivity()).requestPlateView;
        topBannerViewShj = ((AuctionListingActivity) getActivity()).topBannerViewShj;
        topBannerView = ((AuctionListingActivity) getActivity()).topBannerView;
        notesView = ((AuctionListingActivity) getActivity()).notesView;
        // A missing or non-numeric topBannerMargin phrase, or a null topBannerView, is ignored and
        // the banner keeps its padding.
        try {
            int topBannerMargin = Integer.parseInt(phrases.getPhrase("topBannerMargin"));
            int topBannerMargPx = Util.dipToPixels(getActivity(), topBannerMargin);
            topBannerView.setPadding(topBannerMargPx, topBannerMargPx, topBannerMargPx, 0);
        } catch (Exception e) {
        }
        // Converts the banner dimension from pixels back to dp by dividing by density, then adds
        // the side margin in dp. For example, 180 px at density 2.0 gives 90 dp, plus 0 dp of
        // margin, so 90.
        topBannerHeight = (int) (getResources().getDimension(R.dimen.listing_topbar_banner_height) / getResources().getDisplayMetrics().density) + bannerSideMarginsDp;
        if (topBannerView != null) {
            bannerBg = (ImageView) topBannerView.findViewById(R.id.bannerBg);
            prayerBannerView = (View) topBannerView.findViewById(R.id.prayerBannerView);
            prayerBannerTextView = (TextView) topBannerView.findViewById(R.id.prayerBannerTextView);
            iconClosePrayerBanner = (ImageView) topBannerView.findViewById(R.id.iconClosePrayerBanner);
            llClosePrayerBanner = (LinearLayout) topBannerView.findViewById(R.id.llClosePrayerBanner);
            // Stores the hide choice in the session first, so the reload right after it no longer
            // shows the prayer banner.
            iconClosePrayerBanner.setOnClickListener(view -> {
                SessionManager.setHidePrayerBanner(requireActivity());
                loadData(false, 0L, 0, false);
            });
            bannerIconImageView = (ImageView) topBannerView.findViewById(R.id.bannerIconImageView);
            blackDownArrowImageView = (ImageView) topBannerView.findViewById(R.id.blackDownArrowImageView);
            if (notesView != null) {
                auctionNotesLLyt = (LinearLayout) notesView.findViewById(R.id.auctionNotesLLyt);
                notesTextView = (TextView) notesView.findViewById(R.id.notesTextView);
                closeButton = (Button) notesView.findViewById(R.id.closeButton);
                notesTextView.setText(phrases.getPhrase("lblAuctionNotes"));
                notesTextView.setTypeface(notesTextView.getTypeface(), Typeface.BOLD);
                closeButton.setText(phrases.getPhrase("lblClose"));
                closeButton.setOnClickListener((view) -> {
                    notesView.setVisibility(View.GONE);
                });
            }
            prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));
            // Arabic
            if (Consts.CURRENTLANGUAGE == 1) {
                prayerBannerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                prayerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
        }
        // 96 dp is added to the banner height here, the same figure as topMenuHeight.
        // updateSideBannersMarginIfNeeded recomputes this value when side margins apply.
        mBannerViewHeightTop = Util.dipToPixels(getActivity(), topBannerHeight + 96);
        if (Util.isTablet(getActivity())) {
            // by default 2 columns are needed
            defaultColoumns = 2;
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Screens 2500 px wide or more get 6 grid columns, narrower tablets get 5.
            if (size.x >= 2500)
                defaultGridColoumns = 6;
            else
                defaultGridColoumns = 5;

            // Tablets show no top bars here, so all top offsets collapse to 0. The request-plate
            // branch above is phone-only.
            topPadding = physicalBarHeight = 0;
            if (auctionNode.isPhysical()) {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
        } else {
            if (auctionNode.isOnline() || auctionNode.isDirect()) {
                // The spinner starts at twice topPadding and ends 25 dp lower. With topPadding 96
                // that is 192 and 217 dp, and with the request-plate bar (168) it is 336 and 361
                // dp.
                refreshLayout.setProgressViewOffset(false,
                        Util.dipToPixels(getActivity(), 0 + topPadding * 2),
                        Util.dipToPixels(getActivity(), 25 + topPadding * 2));
            } else {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
            refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
        }

        defaultIsGrid = true;

        // get QuickReturnView refrence
        mQuickReturnViewBottom = ((AuctionListingActivity) getActivity()).fragment_menu;
        mQuickReturnViewTop = ((AuctionListingActivity) getActivity()).fragment_optionbar;
        swipeListView = (EASwipeableQuickReturnListView) mView
                .findViewById(R.id.swipeListView);
        swipeListView.setScrollViewCallbacks(this);

        // The map area is pushed below the top bars; on tablets this is 0.
        locationVenueLayout.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);

        // get ActionBar refrence
        actionBar = ((BaseSlidingACBActivity) getActivity()).getToolbar();

        // handle error msg
        ((TextView) (noInternetLayout = (LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout))
                .findViewById(R.id.auctionlisting_nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
        noDataTxt = (TextView) mView.findViewById(R.id.nodata);
        noDataTxt.setText(phrases.getPhrase("lblNoResultFound!"));
        noDataTxt.setVisibility(View.GONE);
        // swipe view
        if (Util.isTablet(mView.getContext())) {
            // Tablets never swipe. Phones use mode 3 except in direct auctions, where the mode is
            // left as set by the layout.
            swipeListView.setSwipeMode(0);
        } else if (!auctionNode.isDirect()) {
            swipeListView.setSwipeMode(3);
            // open swipe item on long press in list view
            swipeListView.setSwipeOpenOnLongPress(false);
        }
        // disable swipe for venue change bar in surplus and industrial auction
        if (isTopVenueBarVisible()) {
            swipeListView.setSwipeMode(0);
        }

        // / Pull to refresh listener
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.cancelLongPress();

		/* Reset filter and sorting values */
        AuctionsManager.getInstance().resetFilters(auctionNode.getAuctionType());// Reset
        // Filter Criteria
        AuctionsManager.getInstance().setSortSelection(
                auctionNode.getAuctionType(),
                defaultIsGrid ? 0 : 0); // Sets to first immediate list view
        // level submenu
        AuctionsManager.getInstance().setSortDirectionSelection(
                auctionNode.getAuctionType(), "");
        AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), "", false);
        AuctionsManager.getInstance().resetFilterItemTypeNSelection();


        // A global value read outside this fragment; it is switched to this auction type on every
        // onCreateView.
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();

        initSearchFilterNLocationFragment();

        // Swipe listener
        mBaseSwipeListViewListener = new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                // Pull to refresh is turned off while a row is being swiped so the drag is not
                // read as a pull. onTouchReleased turns it back on.
                refreshLayout.setEnabled(false);
                //if any other item is opened, close it
                swipeListView.closeOtherOpenedItems();
            }

            @Override
            public void onStartClose(int position, boolean right) {
                refreshLayout.setEnabled(false);
            }

            /**
             * List/Grid view on click option
             */
            @Override
            public void onClickFrontView(int position) {
                Log.i("DETAILS--", position + " | " + swipeListView.getFirstVisiblePosition() + " onClickFrontView " + isdetailScreenOpened);
                try {
                    if (adapter != null && adapter.isSuspended(position)) {
                        Log.i("suspended", "suspended----");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // get details about selected item
                try {
                    // Opens details only if none is open yet and the tap was not already used by a
                    // plates menu item. Otherwise that menu-item flag is cleared so the next tap
                    // is handled normally.
                    if (!isdetailScreenOpened && (platesAdapter == null || !platesAdapter.isDirectMenuItemClickEvent())) {
                        // The list is disabled before the details screen opens so further taps do
                        // not reach it.
                        swipeListView.setEnabled(false);

                        try {
                            // Jumps back to the top when the tapped position is more than 20 rows
                            // above the first visible row. For example, first visible 30 and
                            // position 5 gives 25, which triggers the jump.
                            if (swipeListView.getFirstVisiblePosition() - position > 20) {
                                swipeListView.setSelection(0);
                                swipeListView.invalidate();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Object o = swipeListView.getAdapter().getItem(position);
                        if(o!=null)
                            openDetailsScreen(position, o);
                    } else {
                        if (platesAdapter != null) platesAdapter.setDirectMenuItemClickEvent(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickBackView(int position) {
                clickBackView = true;
                Log.i("DETAILS--", "onClickBackView " + clickBackView);
            }

            @Override
            public void onTouchReleased() {
                refreshLayout.setEnabled(true);
                super.onTouchReleased();
            }

            // no swipe for direct auctions and the previous auction row; direction depends on language
            @Override
            public int onChangeSwipeMode(int position) {
                // 0 means no swipe. The last row counts as the previous-auction row only while
                // showPreviousAuction is set.
                return auctionNode.isDirect() || (showPreviousAuction && adapter != null && adapter.getCount() - 1 == position) ? 0 : (Consts.CURRENTLANGUAGE == 0) ? 3 : 2;
            }

        };

        // set listener if listview is not direct plate
        if (!auctionNode.isDirect())
            swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
        else
            swipeListView.setSwipeListViewListener(null);

		/*
         * List/Grid view on click listener
		 */
        swipeListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            final int position, long id) {
                        Log.i("DETAILS--", position + " setOnItemClickListener " + isdetailScreenOpened + " - " + clickBackView);
                        try {
                            if (adapter != null && adapter.isSuspended(position)) {
                                Log.i("suspended", "suspended----");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // disable back click as swipe views needed to be closed first
                        if (!auctionNode.isDirect() && clickBackView) {
                            clickBackView = false;
                            return;
                        }

                        // Get details about selected item
                        if (!isdetailScreenOpened && (platesAdapter == null || !platesAdapter.isDirectMenuItemClickEvent())) {
                            try {
                                // Only direct plate auctions check whether another bidder already
                                // holds the item in the cart.
                                if (auctionNode.isPlate() && auctionNode.isDirect()) {
                                    Object object = swipeListView.getAdapter().getItem(position);
                                    // if item is in cart by other bidder than don't allow perform any action
                                    if (object instanceof Plate && ((Plate) object).isInCartOtherBidder())
                                        return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            swipeListView.setEnabled(false);
                            openDetailsScreen(position, parent.getItemAtPosition(position));
                        } else {
                            if (platesAdapter != null) platesAdapter.setDirectMenuItemClickEvent(false);
                        }
                    }
                });

        if (platesAdapter != null) platesAdapter.notifyDataSetChanged();

        timerHandler = new Handler();

        // Each tick clears any pending copy of itself before reposting, so only one update is
        // queued at a time and updateTime runs about once per second.
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                timerHandler.removeCallbacks(timerRunnable);
                updateTime();
                timerHandler.postDelayed(this, 1000);
            }
        };
        scrollToTopBtn = (ImageView) mView.findViewById(R.id.scroll_to_top);
        scrollToTopBtn.setOnClickListener(AuctionListingFragment.this);
        if (Util.isTablet(getActivity()) && auctionNode.isOnline()) {
            // The one-second timer is started only on tablets and only for online auctions.
            timerHandler.postDelayed(timerRunnable, 1000);
        }

        if (auctionNode.isPhysical() && (auctionNode.isCars())) {
            ((AuctionListingActivity) getActivity()).hideSortingBar();
        }

        // This banner is shown only for direct auctions of type 21, and only while the session
        // still allows it.
        if (auctionNode.isDirect() && auctionNode.getAuctionType() == 21 && SessionManager.isShjPlateLimitBannerShow(requireActivity())) {
            showBannerInfoSharjah();
        }

        return mView;
    }

    /**
     * Returns true when the back press was handled here. A landscape video on the physical plates
     * map is first returned to portrait, and any error counts as not handled.
     */
    public boolean onHandleBackPressed() {
        try {
            if (adPhysicalPlatesFragment != null && adPhysicalPlatesFragment.isVideoVisible() && adPhysicalPlatesFragment.isLandscape()) {
                adPhysicalPlatesFragment.setPortraitMode();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Applies side margins only to physical surplus auctions whose listing has a banner. The
     * banner heights are then recomputed, for example 90 + 8 = 98 dp, so the top height becomes
     * 194 dp.
     */
    private void updateSideBannersMarginIfNeeded() {
        try {
            if (phrases.contains("bannerSideMargins") && auctionNode.isSurplus() && auctionNode.isPhysical() && isOnlyAuctionBannerBarVisible()) {
                bannerSideMarginsDp = Integer.parseInt(phrases.getPhrase("bannerSideMargins"));
                int bannerSideMartpx = Util.dipToPixels(getActivity(), bannerSideMarginsDp);
                topBannerView.setPadding(bannerSideMartpx, bannerSideMartpx, bannerSideMartpx, 0);
                // The tinted background only shows around the banner when the margin is above 0
                // px.
                if (bannerSideMartpx > 0)
                    locationVenueLayout.setBackgroundColor(Color.parseColor("#fceff2"));

                topBannerHeight = (int) (getResources().getDimension(R.dimen.listing_topbar_banner_height) / getResources().getDisplayMetrics().density) + bannerSideMarginsDp;
                mBannerViewHeightTop = Util.dipToPixels(getActivity(), topBannerHeight + 96);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the latest listing response has a banner with a non-empty URL and the banner
     * view exists. Any error gives false.
     */
    private boolean isOnlyAuctionBannerBarVisible() {
        try {
            if (recentListingDataResponse != null && topBannerView != null) {
                DonationBanner bannerVO = recentListingDataResponse.getBanner();
                if (bannerVO != null && bannerVO.getBannerUrl() != null && bannerVO.getBannerUrl().length() > 0)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
