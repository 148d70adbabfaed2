/*
 * Shows a list of previous property auctions inside PreviousAuctionActivity, with pull-to-refresh,
 * a search bar on phones and scroll-driven hiding of the action bar and the host's top and bottom
 * bars. onCreateView wires the views and resets the shared AuctionsManager sort, filter and search
 * state. onResume calls loadData, which requests the listing with showPrevious=1; onAPIResponse
 * merges the result into listData, stores it in AuctionsManager and builds or refreshes the
 * AuctionListingAdapter through switchToListView or switchToGridView. Flags such as isTickerCall,
 * isFilterApplied, isSortApplied, isSearchApplied and isdetailScreenOpened carry state between
 * these calls, so the order of load, response and resume matters. The host activity must be a
 * PreviousAuctionActivity, because many paths cast getActivity() to it.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.FilterOptionsActivity;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.interfaces.ScrollState;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.ea.emiratesauction.view.SwipeListView;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Receives its own view clicks, pull-to-refresh, scroll callbacks from the quick-return list and
 * list-state checks, so most UI events from this screen come back into this class.
 */
public class PreviousAuctionFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener {

    /**
     * Column counts passed to switchToListView and switchToGridView: 1 and 2 on phones, raised to
     * 2 and 5 on tablets in onCreateView.
     */
    int defaultColoumns = 1;
    int defaultGridColoumns = 2;
    boolean defaultIsGrid = false;
    private int auctionType;
    private boolean isGrid;
    private AuctionListingAdapter adapter;
    /**
     * Current listing model. Only non-ticker responses replace it; ticker responses merge into it.
     * onResume reads its auction date only after adPhysicalPlatesFragment exists, and that
     * fragment is created only in onAPIResponse once listData is set.
     */
    ListingDataVO listData;
    private EASwipeableQuickReturnListView swipeListView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout searchbarLayout;
    private RelativeLayout sortingLayout;
    private ImageView scrollToTopBtn;
    private ImageView searchBarCancelimg;
    private LinearLayout prevMsgLayout;

    private View topBannerView;

    private TranslateAnimation animTop;
    private TranslateAnimation animbottom;
    private LinearLayout noInternetLayout;
    private String auctionAPIMethod;
    private SearchFilterFragment searchFilterFrag;
    private AdPhysicalLocationFragment adPhysicalPlatesFragment;

    private TextView noDataTxt;

    private AuctionNode auctionNode;

    ActionBar actionBar;

    private float mActionBarHeight;

    private FrameLayout mQuickReturnViewBottom;
    private FrameLayout mQuickReturnViewTop;
    private FrameLayout mQuickReturnViewTopPhysical;

    private int mQuickReturnHeightBottom;
    private int mQuickReturnHeightTop;
    private int mQuickReturnHeightTopPhysical;

    private int mMinRawYBottom = 0;
    private int mMinRawYTop = 0;
    private int mMinRawYTopPhysical = 0;

    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 10;

    private int mState = STATE_ONSCREEN;
    private int mScrollYBottom;
    private int mScrollYTop;
    private int mScrollYTopPhysical;

    private BaseSwipeListViewListener mBaseSwipeListViewListener;
    boolean isScrollListenerSet = false;
    boolean actionBarShown = true;
    /**
     * Top padding in dp for offline nodes so the list starts below the physical location bar;
     * onCreateView sets it to 0 on tablets.
     */
    private int physicalBarHeight = 210;
    /**
     * Row count from the last non-ticker response; -1 means no data, and checkNoDataFound resets
     * it to -1 when the list is empty.
     */
    private Integer listDataCount = -1;

    private View includeList;
    /**
     * Bottom padding in dp given to the refresh layout when closeFullModeView brings the bars
     * back.
     */
    private int bottomPadding = 75;

    protected int secondsGone = 0;
    Handler handler;
    int mfirstVisibleItem = 0;

    ImageView bannerBg;
    TextView previousAuctionTextView;
    View previousAuctionView;

    private Picasso picasso;
    /**
     * The initial 55 is never used as is: onCreateView sets 130 for phones and 0 for tablets
     * before any padding is applied.
     */
    private int topPadding = 55;
    /**
     * Latest ticks value from a response; the periodic task copies it into previousTickerValue
     * when the two differ.
     */
    private String tickerValue;
    private String previousTickerValue = "";
    private Integer refreshIntervalValue;

    /**
     * True while the pending response belongs to a ticker load; loadData sets it from
     * withSetTicker and onRefresh clears it, so onAPIResponse merges rather than replaces.
     */
    private boolean isTickerCall;

    /**
     * Gates scheduling of the periodic task in onAPIResponse; onResume sets it and the first
     * response that schedules the task clears it.
     */
    private boolean isFirstCall;
    /**
     * Handle of the periodic task, cancelled in both onPause and onStop so it does not run while
     * the screen is hidden.
     */
    private ScheduledFuture<?> future;

    private boolean isFilterApplied;
    private boolean isSortApplied;
    private boolean isSearchApplied;
    private boolean isReset;
    /**
     * Set when the details or filter screen is opened. It hides the loading dialog in loadData,
     * and the next onResume uses it to reapply sort or close search before clearing it.
     */
    private boolean isdetailScreenOpened;
    private boolean isShowPrevious;

    ImageView bannerIconImageView;
    ImageView blackDownArrowImageView;

    private TextView prevMsgTxt;

    /**
     * Builds the view once per view creation. The AUCTION_NODE argument is required, since
     * auctionNode is dereferenced below without a null check, and the host must be a
     * PreviousAuctionActivity for the quick-return bars to be found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_auctionlisting, null);
        Consts.CURRENT_SELECTED_AUCTION = 251;

        // Language flag 1 mirrors the whole layout right-to-left; the same flag decides RTL for
        // the banner below.
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        topPadding = 130;

        // Tablets show the message strip and re-anchor the list include below it. Any failure
        // here, such as a view missing from the layout, is swallowed and the list keeps its
        // original anchor.
        if(Util.isTablet(getActivity())){

            try{
                prevMsgLayout = (LinearLayout) mView.findViewById(R.id.prevAuctionMsgLayout);
                prevMsgLayout.setVisibility(View.VISIBLE);

                prevMsgTxt = (TextView) prevMsgLayout.findViewById(R.id.prevAuctionMsg);
                includeList = mView.findViewById(R.id.includeList);

                // The existing layout params are changed in place, so removeRule must run first to
                // drop the old BELOW anchor before the new one is added.
                RelativeLayout.LayoutParams lp =    (RelativeLayout.LayoutParams) includeList.getLayoutParams();

                lp.removeRule(RelativeLayout.BELOW);
                lp.addRule(RelativeLayout.BELOW, R.id.prevAuctionMsgLayout);

            }catch (Exception e){}

        }

        if(getArguments() != null)
            auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

        // The banner view belongs to the host activity; if the cast fails the exception is
        // swallowed, topBannerView stays null and the banner setup below is skipped.
        try{
            topBannerView = ((PreviousAuctionActivity) getActivity()).topBannerView;
        }catch (Exception e){}

        if(topBannerView != null) {
            topBannerView.setBackgroundColor(Color.parseColor("#e4d7da"));
            bannerBg = (ImageView) topBannerView.findViewById(R.id.bannerBg);

            try{
                previousAuctionView = topBannerView.findViewById(R.id.previousAuctionView);

                previousAuctionTextView = (TextView) previousAuctionView.findViewById(R.id.prayerBannerTextView);
                bannerIconImageView = (ImageView) previousAuctionView.findViewById(R.id.bannerIconImageView);
                blackDownArrowImageView = (ImageView) previousAuctionView.findViewById(R.id.blackDownArrowImageView);

                LinearLayout closeBtnLayout = (LinearLayout) previousAuctionView.findViewById(R.id.llClosePrayerBanner);
                closeBtnLayout.setVisibility(View.GONE);

                if(Consts.CURRENTLANGUAGE == 1){
                    previousAuctionView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }

                previousAuctionView.setVisibility(View.VISIBLE);

            }catch (Exception e){}
            // Guarded because the lookups above sit in a try block and may have left the text view
            // null; the icon is sized to 24 dp square.
            if(previousAuctionTextView != null) {
                previousAuctionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                bannerIconImageView.getLayoutParams().width = Util.dipToPixels(requireContext(), 24);
                bannerIconImageView.getLayoutParams().height = Util.dipToPixels(requireContext(), 24);
                bannerIconImageView.setImageResource(R.drawable.red_bell);
                previousAuctionTextView.setText(phrases.getPhrase("reopenPrePropertiesTopBar"));
            }
            bannerBg.setVisibility(View.GONE);

            topBannerView.setVisibility(View.VISIBLE);
        }

        picasso = Picasso.get();

        // Reads the theme's action bar size; the TypedArray must be recycled after the single
        // read.
        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        mActionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);

        // Tablets use more columns, no top padding and no physical bar padding. Offline nodes on
        // tablets get pull-to-refresh fully disabled.
        if (Util.isTablet(getActivity())) {
            defaultColoumns = 2;
            defaultGridColoumns = 5;
            topPadding = 0;
            physicalBarHeight = 0;

            if (!auctionNode.isOnline()) {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
        } else {

            // On phones with an online node the refresh spinner starts at topPadding dp (130) and
            // ends at 120 dp from the top, so it appears below the overlaid top bars.
            if(auctionNode.isOnline())
                refreshLayout.setProgressViewOffset(false, Util.dipToPixels(getActivity(), topPadding), Util.dipToPixels(getActivity(), 120));
            else
                refreshLayout.setActivated(false);
        }

        defaultIsGrid = true;

        // The quick-return bars are views owned by the host activity; this fragment only animates
        // their translationY.
        mQuickReturnViewBottom = ((PreviousAuctionActivity) getActivity()).fragment_menu;
        mQuickReturnViewTop = ((PreviousAuctionActivity) getActivity()).fragment_optionbar;

        swipeListView = (EASwipeableQuickReturnListView) mView.findViewById(R.id.swipeListView);
        // This top padding is temporary: initSearchFilterNLocationFragment on phones and onResume
        // on all devices replace it.
        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), mQuickReturnViewTop.getHeight() + topPadding), 0, 10);
        swipeListView.setScrollViewCallbacks(this);

        FrameLayout phyLocation = (FrameLayout) mView.findViewById(R.id.auctionlisting_physicallocation_fragment);
        phyLocation.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        noInternetLayout = (LinearLayout) mView
                .findViewById(R.id.auctionlisting_nointernet_layout);
        TextView noInternetTextView = (TextView) noInternetLayout
                .findViewById(R.id.auctionlisting_nonet_txt);

        noInternetTextView.setText(phrases.getPhrase("msgNoInternetConnection"));

        noDataTxt = (TextView) mView.findViewById(R.id.nodata);
        noDataTxt.setText(phrases.getPhrase("lblNoResultFound!"));
        noDataTxt.setVisibility(View.GONE);

        // Tablets use swipe mode 0, the same value set whenever swiping is turned off elsewhere;
        // phones start in mode 3 with long-press opening turned off.
        if (Util.isTablet(mView.getContext())) {
            swipeListView.setSwipeMode(0);
        } else {
            swipeListView.setSwipeMode(3);
            swipeListView.setSwipeOpenOnLongPress(false);
        }


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.cancelLongPress();

        // auctionType and auctionAPIMethod are captured once here. Because auctionAPIMethod is a
        // copy, later changes onAPIResponse makes to the node's endpoint do not change the URL
        // loadData requests.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        auctionType = auctionNode.getAuctionType();
        auctionAPIMethod = auctionNode.getEndPointUrl();

        isShowPrevious = getArguments().getBoolean("IS_SHOWPREVIOUS");


        //Need to reset all settings here for reset throughout the app
        AuctionsManager.getInstance().resetFilters(auctionType);
        // Sort index 0 with an empty direction plus a cleared search flag means the first load
        // starts unsorted and unsearched for this auction type.
        AuctionsManager.getInstance().setSortSelection(auctionType, 0);
        AuctionsManager.getInstance().setSortDirectionSelection(auctionType, "");

        AuctionsManager.getInstance().setSearchFlag(auctionType, "", false);

        Consts.CURRENT_SELECTED_AUCTION = 251;
        // Must run after swipeListView is found and auctionNode is read, since it pads the list
        // and checks whether the node is online.
        initSearchFilterNLocationFragment();

        // Row swipe callbacks. Starting to open or close a row disables pull-to-refresh so the
        // horizontal drag is not treated as a refresh, and onTouchReleased turns it back on.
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
            public void onStartOpen(int position, int action, boolean right) {
                refreshLayout.setEnabled(false);
                swipeListView.closeOtherOpenedItems();

            }

            @Override
            public void onStartClose(int position, boolean right) {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onClickFrontView(int position) {
                // Suspended rows do not open. If isSuspended throws, for example before an adapter
                // exists, the error is only logged and the details screen still opens.
                try {
                    if (adapter.isSuspended(position))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // The list stays disabled until onResume enables it again, which blocks further
                // taps while the details activity starts.
                swipeListView.setEnabled(false);
                openDetailsScreen(position, swipeListView.getAdapter().getItem(position));

            }

            @Override
            public void onClickBackView(int position) {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

            @Override
            public void onTouchReleased() {
                refreshLayout.setEnabled(true);
                super.onTouchReleased();
            }
        };

        swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
        // Plain item clicks follow the same path as front-view clicks: suspended rows are skipped,
        // then the row's object opens the details screen.
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (adapter.isSuspended(position))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                swipeListView.setEnabled(false);
                openDetailsScreen(position, parent.getItemAtPosition(position));
            }
        });

        scrollToTopBtn = (ImageView) mView.findViewById(R.id.scroll_to_top);
        scrollToTopBtn.setOnClickListener(this);

        if (Util.isTablet(getActivity())) {

        }

        return mView;
    }

    /**
     * Reloads on every resume, restarts the app when the manager has lost its auctions object,
     * restores list padding and, after a return from details on phones, reapplies sort or closes
     * search.
     */
    @Override
    public void onResume() {
        // Re-arms the throttle used by onScrollChanged so the next scroll posts a full-mode check.
        checkFullMode = true;

        loadData(false,0L,0,false);

        // When the manager holds no auctions object, the app's launch intent is started with
        // CLEAR_TOP and the host activity finishes; the load already started above still runs.
        if (AuctionsManager.getInstance().getAuctionsVO() == null) {
            Log.d("Restarting app", "Restarting app on no auctions obj instance in manager");

            try {
                Intent i =
                        getActivity().getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(
                                        getActivity().getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            getActivity().finish();
        }

        // Offline nodes pad for the 210 dp physical bar; online nodes use topPadding, which is 130
        // dp on phones and 0 on tablets.
        if (swipeListView != null) {
            swipeListView.setEnabled(true);

            if (!auctionNode.isOnline())
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), physicalBarHeight), 0, 10);

            else
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
        }

        super.onResume();
        ((PreviousAuctionActivity) getActivity()).setActionTitleCenterAligned();

        setTitle();

        // Only after returning from details or filter on a phone: a sort without search is
        // reapplied unless a ticker load is pending, and a search without sort is closed through
        // the host.
        if (isdetailScreenOpened && swipeListView.getAdapter() != null) {

            if (!Util.isTablet(getActivity())) {
                if (isSortApplied() && !isSearchApplied && !isTickerCall) {
                    reloadWithSortOptions(((PreviousAuctionActivity) getActivity()).getSortOptionApplied(),
                            ((PreviousAuctionActivity) getActivity()).isSortDirectionIsacending(), "");
                }

                if (isSearchApplied && !isSortApplied()) {
                    ((PreviousAuctionActivity) getActivity()).toggleSearchOptions(false);
                }
            }

        }

        // Phones always re-arm the periodic task on resume; tablets re-arm it only when no filter,
        // search or sort is active. The old task was cancelled in onPause.
        if (!Util.isTablet(getActivity())) {
            isFirstCall = true;
        } else if (!isFilterApplied() && !isSearchApplied && !isSortApplied) {
            isFirstCall = true;
        }

        if(isdetailScreenOpened){
            isdetailScreenOpened = false;
        }

        // The physical location container is visible only for an offline node whose listing has
        // both date and venue and whose location fragment has been created.
        if (adPhysicalPlatesFragment != null && !auctionNode.isOnline()
                && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.GONE);
        }

        ((PreviousAuctionActivity) getActivity()).setBottomBarMenuItemCount();

        if (Util.isTablet(getActivity())) {

        }

    }

    /**
     * Clears the side menu selection flags and sets the my-account index to -1, then sets the
     * title and reports the screen view with the phrase in variant 0.
     */
    public void setTitle() {
       Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;
        ((PreviousAuctionActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPreviousAuction"));
        sendGAViewScreen(phrases
                .getPhrase("lblPreviousAuction", 0));
    }

    /**
     * On phones the search and filter fragment is added to its container and then hidden in a
     * second transaction, with the container set to GONE, so the search bar starts closed.
     */
    private void initSearchFilterNLocationFragment() {
        if (!Util.isTablet(getActivity())) {

            searchFilterFrag = new SearchFilterFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("AUCTION_NODE", auctionNode);

            searchFilterFrag.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .add(R.id.auctionlisting_searchbar_fragment, searchFilterFrag).commit();

            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);

            if (!auctionNode.isOnline()) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), physicalBarHeight), 0, 10);
            } else {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
            }

            getFragmentManager().beginTransaction().hide(searchFilterFrag).commit();

        }

        if (!auctionNode.isOnline()) {
            if (adPhysicalPlatesFragment != null) {
                getFragmentManager().beginTransaction().hide(adPhysicalPlatesFragment).commit();
                mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A count of 0 disables the search refine button and any other count enables it; on tablets
     * searchFilterFrag is null and nothing happens.
     */
    public void toggleSearchRefineBtnOnNoData(int dataCount) {
        if (searchFilterFrag != null) {
            if (dataCount == 0) {
                searchFilterFrag.disableSearchRefineBtn();
            } else {
                searchFilterFrag.enableSearchRefineBtn();
            }
        }
    }


    /**
     * Debounce flag: it is set when a details screen opens and cleared 1500 ms later, so taps
     * inside that window are ignored.
     */
    boolean clickDetailsScreenNow = false;


    /**
     * Serializes the tapped row to JSON and starts the tablet or phone details activity. A second
     * call within 1.5 s returns at once; the row object must be an AuctionBaseVO.
     */
    private void openDetailsScreen(int position, Object objToOpen) {
        if (clickDetailsScreenNow) {
            return;
        } else {
            clickDetailsScreenNow = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickDetailsScreenNow = false;
                }
            }, 1500);
        }
        AuctionBaseVO auction = (AuctionBaseVO) objToOpen;

        Intent detailIntent;

        if (Util.isTablet(getActivity()))
            detailIntent = new Intent(getActivity(), TabletDetailsView.class);
        else
            detailIntent = new Intent(getActivity(), DetailsViewActivity.class);

        AuctionNode clonedAuctionNode = auctionNode.clone();

        // A clone is changed so this fragment's node keeps its endpoint. replaceAll removes every
        // "/showPrevious" occurrence, so the suffix onAPIResponse appends on each property
        // response is gone however many times it was added.
        clonedAuctionNode.setEndPointUrl(clonedAuctionNode.getEndPointUrl().replaceAll("/showPrevious", ""));

        detailIntent.putExtra("data", new Gson().toJson(auction));
        detailIntent.putExtra("AUCTION_NODE", clonedAuctionNode);
        detailIntent.putExtra("PREVIOUS_AUCTION", true);
        detailIntent.putExtra("position", position);
        detailIntent.putExtra("AUCTION_TO_BE_OPEN", auction.getAuctionInfo().getPriceToReOpen());
        // Marks the return path for onResume and stops the next loadData from showing the loading
        // dialog.
        isdetailScreenOpened = true;
        getActivity().startActivity(detailIntent);
    }

    /**
     * Runs a full non-ticker reload, the same call onResume makes.
     */
    public void auctionCallCheckonItemEnd() {
        loadData(false, 0L, 0, false);
    }

    /**
     * An empty name clears the search flag both here and in the manager. updateListingData then
     * re-renders from listData and also marks the filter as applied whenever isReset is false.
     */
    public void performSearch(String name) {
        isSearchApplied = name.length() > 0;
        AuctionsManager.getInstance().setSearchFlag(auctionType, name, (name.length() > 0));
        updateListingData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Records whether this is a ticker load and shows the loading dialog only for visible
     * non-ticker loads with no details return pending. Only property nodes send a request, and
     * every branch sends the same request with showPrevious=1 regardless of session or ticker
     * flag; results are handled in onAPIResponse or onErrorResponse.
     */
    protected void loadData(boolean withSetTicker, Long tickerValue, Integer startFrom, boolean isSilentCall) {
        isTickerCall = withSetTicker;
        if (!withSetTicker && !isSilentCall && !isdetailScreenOpened)
            this.showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params;

        if (auctionNode.isProperty()) {
            if (SessionManager.isUserSessionValid(getActivity())) {
                if (!withSetTicker) {
                    params = new HashMap<>();
                    params.put("showPrevious","1");
                    placeRequest(auctionAPIMethod, auctionNode.getVersion(), PropertyListingVO.class, params, false);
                } else{
                    params = new HashMap<>();
                    params.put("showPrevious","1");
                    placeRequest(auctionAPIMethod, auctionNode.getVersion(), PropertyListingVO.class, params, false);

                }
            } else {
                if (!withSetTicker) {
                    params = new HashMap<>();
                    params.put("showPrevious","1");
                    placeRequest(auctionAPIMethod, auctionNode.getVersion(), PropertyListingVO.class, params, false);
                }else{
                    params = new HashMap<>();
                    params.put("showPrevious","1");
                    placeRequest(auctionAPIMethod, auctionNode.getVersion(), PropertyListingVO.class, params, false);
                }
            }
        }
    }

    /**
     * Stops the periodic task. If the search bar is open, it is closed through the host and the
     * soft keyboard is kept hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (future != null)
            future.cancel(true);

        if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility() == View.VISIBLE) {
            ((PreviousAuctionActivity) getActivity()).toggleSearchOptions(true);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }


        if (Util.isTablet(getActivity())) {

        }

    }

    /**
     * Cancels the periodic task again in case the fragment stops without a matching pause path
     * having cancelled it.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (future != null)
            future.cancel(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Util.isTablet(getActivity())) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Throttles full-mode checks to one per 500 ms. For example, with the bar hidden,
     * previousScrollY -60 and current -55, the difference is 5 (<10), -55 is below -50 and the
     * first row is visible, so closeFullModeView runs; the current value is then stored for the
     * next check.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        if (checkFullMode) {
            checkFullMode = false;
            if (handler == null)
                handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!ActivityLifeCycleHandler.isApplicationInForeground())
                        return;
                    if (!actionBar.isShowing()) {
                        if (swipeListView.getCurrentScrollY() < VALID_SCROLL_TOP_MARGIN && Math.abs(previousScrollY - swipeListView.getCurrentScrollY()) < MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE && swipeListView.getFirstVisiblePosition() == 0)
                            closeFullModeView();
                    }
                    checkFullMode = true;
                    previousScrollY = swipeListView.getCurrentScrollY();
                }

            }, 500);

        }
    }

    /**
     * A scroll below -50 counts as being at the top, and a change under 10 between two checks
     * counts as the list having settled.
     */
    public static final int MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE = 10, POST_DELAY = 400, VALID_SCROLL_TOP_MARGIN = -50;

    int previousScrollY;
    boolean checkFullMode = true;

    /**
     * Hides the scroll-to-top button and, if the action bar is hidden, shows it and slides all
     * bars back over 300 ms. Refresh is re-enabled only for online nodes whose list top padding is
     * at least topPadding dp.
     */
    public void closeFullModeView() {
        scrollToTopBtn.setVisibility(View.GONE);
        if (!actionBar.isShowing()) {
            actionBar.show();

            ObjectAnimator animationBottom = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
            animationBottom.setDuration(300);
            animationBottom.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bottom padding is restored only if the bar is still showing when the
                    // animation ends, since a new upward scroll may have hidden it again.
                    if (actionBar.isShowing()) {
                        refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
                    }
                }
            });
            animationBottom.start();

            ObjectAnimator animationTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
            animationTop.setDuration(300);
            animationTop.start();

            //translate physical Barrier
            if (mQuickReturnViewTopPhysical != null) {
                ObjectAnimator animationTopPhysical = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                animationTopPhysical.setDuration(300);
                animationTopPhysical.start();
            }
        }

        if (auctionNode.isOnline() && swipeListView.getPaddingTop() >= Util.dipToPixels(getActivity(), topPadding)) {
            refreshLayout.setActivated(true);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Drives quick return on phones. An upward gesture hides the action bar and slides the bars
     * off screen; a downward gesture brings them back. A list of 6 rows returns early, and a null
     * adapter skips the count test and goes on.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        // Quick return only on phones and only for longer lists
        if ((swipeListView != null && swipeListView.getAdapter() != null && swipeListView.getAdapter().getCount() < 7) || Util.isTablet(getActivity())) {
            return;
        }

        // Hiding is done only once, while the bar is showing. Each bar moves by its own height,
        // which the global layout listener keeps current.
        if (scrollState == ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
                if (swipeListView.getFirstVisiblePosition() == 0) {
                    swipeListView.clearFocus();
                    swipeListView.post(new Runnable() {

                        @Override
                        public void run() {
                            // The negative padding offset puts the first row at the very top edge
                            // now that the bars are gone. It is posted so it runs after clearFocus
                            // has taken effect.
                            swipeListView.smoothScrollToPositionFromTop(0, -swipeListView.getPaddingTop());
                        }
                    });
                }

                ((PreviousAuctionActivity) getActivity()).setNavigationSwipe(false);

                ObjectAnimator animationBottom = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", 0, mQuickReturnHeightBottom);
                animationBottom.setDuration(300);
                animationBottom.start();

                ObjectAnimator animationTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", 0, -mQuickReturnHeightTop);
                animationTop.setDuration(300);
                animationTop.start();

                //translate physical Barrier
                if (mQuickReturnViewTopPhysical != null) {
                    ObjectAnimator animationTopPhysical = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", 0, -mQuickReturnHeightTopPhysical);
                    animationTopPhysical.setDuration(300);
                    animationTopPhysical.start();
                }

                FrameLayout searchLayout = (FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment);
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    ((PreviousAuctionActivity) getActivity()).toggleSearchOptions(true);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }

            // Pull-to-refresh is turned off while the bars are hidden on online nodes, so an
            // upward fling near the top does not start a reload.
            if (auctionNode.isOnline()) {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
        } else if (scrollState == ScrollState.DOWN) {
            // Showing again restores the top padding first (210 dp offline, topPadding online) so
            // the first rows are not under the returning bars.
            if (!actionBar.isShowing()) {
                actionBar.show();


                if (!auctionNode.isOnline()) {
                    swipeListView.setPadding(0, Util.dipToPixels(getActivity(), physicalBarHeight), 0, 10);
                } else {
                    swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
                }


                ((PreviousAuctionActivity) getActivity()).setNavigationSwipe(true);
                ObjectAnimator animationBottom = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
                animationBottom.setDuration(300);
                animationBottom.start();

                ObjectAnimator animationTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
                animationTop.setDuration(300);
                animationTop.start();

                //translate physical Barrier
                if (mQuickReturnViewTopPhysical != null) {
                    ObjectAnimator animationTopPhysical = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                    animationTopPhysical.setDuration(300);
                    animationTopPhysical.start();
                }

                // Refresh comes back only at the first row with non-zero top padding, which
                // matches the state the hide branch left.
                if (auctionNode.isOnline() && swipeListView.getFirstVisiblePosition() == 0 && swipeListView.getPaddingTop() != 0) {
                    refreshLayout.setActivated(true);
                    refreshLayout.setEnabled(true);
                }
            }
        }
    }


    /**
     * Always reports ready, so the list never delays a data change notification on this screen.
     */
    @Override
    public boolean isReadyToNotifyDataSetChanged() {
        return true;
    }

    public void scrollToPosition(SwipeListView absListView, int i, boolean smoothScroll) {
        scrollToPositionFromTop(absListView, i, 0, smoothScroll);
    }


    /**
     * Jumps at once with setSelectionFromTop; the offset is measured from the list's top edge.
     */
    public void scrollToPositionFromTop(SwipeListView absListView, int i, int top, boolean smoothScroll) {
        // The position index is used as is; the list applies its own top padding.
        int firstPosition = i;

        absListView.setSelectionFromTop(firstPosition, top);
    }

    /**
     * Installs the scroll listener once; switchToGridView and switchToListView call it only while
     * isScrollListenerSet is false. The global layout listener updates the bar heights on every
     * layout so the slide distances match the real bar sizes.
     */
    private void setCustomScrollListener() {
        isScrollListenerSet = true;

        swipeListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mQuickReturnHeightBottom = mQuickReturnViewBottom.getHeight();
                        mQuickReturnHeightTop = mQuickReturnViewTop.getHeight();
                    }
                });


        if (!Util.isTablet(getActivity())) {
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                private int mLastFirstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Any non-idle state closes opened rows so a half-open row does not scroll
                    // away.
                    if (scrollState != 0)
                        swipeListView.closeOpenedItems();


                    // When scrolling stops, restore swiping on the list
                    if (scrollState == SCROLL_STATE_IDLE) {

                        // Swiping returns only for an online single-column list: mode 3 when the
                        // language flag is 0, mode 2 otherwise. The listener is reattached in
                        // every idle case.
                        if (auctionNode.isOnline() && swipeListView.getNumColumns() == 1 && !isGrid) {
                            if (Consts.CURRENTLANGUAGE == 0) {
                                swipeListView.setSwipeMode(3);
                            } else {
                                swipeListView.setSwipeMode(2);
                            }
                        }
                        swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
                    } else {

                        // While the list moves, swiping is off and the listener is detached, so
                        // row open and front-click callbacks cannot fire mid-scroll.
                        swipeListView.setSwipeMode(0);
                        swipeListView.setSwipeListViewListener(null);
                    }
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    mfirstVisibleItem = firstVisibleItem;

                    // With fewer than 10 rows the bottom padding shrinks to 10 px and the top
                    // padding is kept.
                    if (totalItemCount < 10) {
                        swipeListView.setPadding(0, swipeListView.getPaddingTop(), 0, 10);
                    }

                    // Scrolling toward later rows shows the scroll-to-top button and closes an
                    // open search bar; reaching the first row hides the button again.
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                        FrameLayout searchLayout = (FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment);
                        if (searchLayout.getVisibility() == View.VISIBLE) {
                            ((PreviousAuctionActivity) getActivity()).toggleSearchOptions(true);
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }


                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    }

                    mLastFirstVisibleItem = firstVisibleItem;
                }
            });
        } else {

            // Tablet listener: the list-type toggle is enabled only when idle, and the bottom bar
            // shows a running count. For example, first row 20, 10 visible, 100 total gives "30",
            // the lblof phrase, then "100".
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                int mLastFirstVisibleItem;
                int mtotalItemCount = 0;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    if (scrollState == 0) {
                        ((PreviousAuctionActivity) getActivity()).toggleDisablityOfListTypesToggle(true);
                    } else {
                        ((PreviousAuctionActivity) getActivity()).toggleDisablityOfListTypesToggle(false);
                    }
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    mfirstVisibleItem = firstVisibleItem;
                    mtotalItemCount = totalItemCount;

                    // The count is refreshed only when the first visible row changes; scrolling
                    // inside the same first row leaves the text unchanged.
                    if (mLastFirstVisibleItem > (firstVisibleItem)) {
                        ((PreviousAuctionActivity) getActivity()).updateBottomBarListCount((firstVisibleItem + visibleItemCount) + " " + phrases.getPhrase("lblof") + " " + totalItemCount);
                    }

                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        ((PreviousAuctionActivity) getActivity()).updateBottomBarListCount(visibleItemCount + firstVisibleItem + " " + phrases.getPhrase("lblof") + " " + totalItemCount);
                    }

                    mLastFirstVisibleItem = firstVisibleItem;
                }
            });
        }
    }

    /**
     * Handles listing responses. It stops the indicators, picks the data to show, publishes it to
     * AuctionsManager, schedules the periodic task on the first call, then creates or updates the
     * adapter and refreshes the no-data and physical location views.
     */
    @Override
    public void onAPIResponse(Object response, String method) {
        super.onAPIResponse(response, method);
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);


        ListingDataVO listingDataVO = (ListingDataVO) response;

        refreshIntervalValue = listingDataVO.getRefreshInterval();



        //To show prev auction messages
        if (!Util.isTablet(getActivity())) {
            // On phones the response must be a PropertyListingVO. A non-empty list shows getNoteEn
            // when the language flag is 0, otherwise getNoteAr; an empty list clears the message.
            PropertyListingVO nodeInfo = (PropertyListingVO) response;
            if (nodeInfo.getProperties().size() > 0) {
                ((PreviousAuctionActivity) getActivity()).showPreviousAuctionMsg((Consts.CURRENTLANGUAGE == 0) ? listingDataVO.getNoteEn() :listingDataVO.getNoteAr());
            } else {
                ((PreviousAuctionActivity) getActivity()).showPreviousAuctionMsg("");
            }
        }


        // Chooses tempListData. With a count of 0, a normal load takes the response and a ticker
        // load keeps the current listData. A count not above the current one is merged on ticker
        // loads and taken whole otherwise. A larger count, or no listData yet, takes the response.
        // For example, listData 40 and a ticker response of 35 merges; a normal response of 35
        // replaces.
        if(listingDataVO.getCount() == 0 && !isTickerCall){
            tempListData = listingDataVO;
            toUpdateTime = false;
        }else if(listingDataVO.getCount() == 0 && isTickerCall) {
            tempListData = listData;
            toUpdateTime = false;
        }else if (listData != null && listingDataVO.getCount() <= listData.getCount()) {

            // Ticker merges go into the adapter when unfiltered, or into listData when filtered;
            // the sort is then reapplied, and filtered lists are re-rendered through
            // updateListingData.
            if (isTickerCall) {
                if (adapter != null) {


                    if(!isFilterApplied){
                        adapter.updateDataObjects(toUpdateData, ((PropertyListingVO) response).getProperties());
                    }else{
                        ((PropertyListingVO) listData).updateProperties(((PropertyListingVO) response).getProperties());
                    }


                    reloadWithSortOptions(((PreviousAuctionActivity) getActivity()).getSortOptionApplied(), ((PreviousAuctionActivity) getActivity()).isSortDirectionIsacending(), "");

                    if (isFilterApplied) {
                        AuctionsManager.getInstance().setFilterListData(auctionType, true);
                        updateListingData();
                    }
                }
            } else {
                tempListData = listingDataVO;
            }
            toUpdateData = false;
        } else {
            tempListData = listingDataVO;
            toUpdateTime = false;
        }

        // Only full loads update the stored count, so ticker responses cannot change the no-data
        // bookkeeping.
        if (!isTickerCall) {
            listDataCount = listingDataVO.getCount();
        }

        tickerValue = listingDataVO.getTicks();

        Log.d("Ticker Value resp: ", "" + tickerValue);

        // Bid, watch, won and checkout counts are stored only for a valid session on an online
        // node, and only when both bid and watch counts are present.
        if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()) && auctionNode.isOnline()) {
            if (listingDataVO.getMyBidsCount() != null && listingDataVO.getWatchingCount() != null) {
                SessionManager.setBidsCount(getActivity(), listingDataVO.getMyBidsCount());
                SessionManager.setWatchCount(getActivity(), listingDataVO.getWatchingCount());
                SessionManager.setWonCount(getActivity(), listingDataVO.getMyWonCount());
                SessionManager.setCheckoutCount(getActivity(), listingDataVO.getCheckoutCount());
                ((PreviousAuctionActivity) getActivity()).setBottomBarMenuItemCount();
            }
        }


        // A full load adopts tempListData. A ticker load instead copies the adapter's merged rows
        // back into listData unless a filter is active, in which case listData was already updated
        // in place.
        if (!isTickerCall) {

            if (auctionNode.isProperty()) {
                listData = (PropertyListingVO) tempListData;
            }
        } else {

            if (auctionNode.isProperty()) {
                if (!isFilterApplied)
                    ((PropertyListingVO) listData).setProperties((ArrayList) adapter.getItemsArrayList());
            }
        }

        AuctionsManager.getInstance().setAuctionOnline(auctionType, auctionNode.isOnline());
        listData.updateSortingData();


        noInternetLayout.setVisibility(View.GONE);
        if (isFilterApplied)
            listData.setFilterEnabled(true);
        
        // The listing is published to the shared manager under this auctionType, after sort data
        // is refreshed and the filter flag is carried over.
        AuctionsManager.getInstance().setListingData(auctionType, listData, auctionNode);


        // Scheduled only on the first call after a resume and only when the listing has a refresh
        // interval. With an interval of 30 it first runs after 30 s and then every 30 s on the
        // host's executor, hopping to the UI thread to record a changed tickerValue.
        if (isFirstCall && listData.getRefreshInterval() != null) {
            future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (listData.getTicks() != null) {
                                if (!previousTickerValue.equals(tickerValue)) {
                                    //keep track of the latest ticker value
                                    previousTickerValue = tickerValue;
                                }
                            }
                        }
                    });
                }
            }, refreshIntervalValue, refreshIntervalValue, TimeUnit.SECONDS);

            isFirstCall = false;
        }

        if (auctionNode.isProperty()) {
            // The initial sort choice is set only on full loads with no sort or filter active, so
            // user choices are not overwritten.
            if (!isSortApplied && !isFilterApplied()) {
                if (!isTickerCall) {
                    AuctionsManager.getInstance().getAuctionListingData(auctionType).setInitialSortSelection(auctionNode);
                }
            }

            // The suffix is appended to the shared node on each property response;
            // openDetailsScreen removes it from its clone.
            auctionNode.setEndPointUrl(auctionNode.getEndPointUrl()+"/showPrevious");

            listType = 1;

            // The first response creates the adapter from the response rows: tablets start in grid
            // form with defaultColoumns (2) and phones in list form with 1 column.
            if (adapter == null) {

                adapter = new AuctionListingAdapter<>(mView.getContext(), auctionNode,
                        ((PropertyListingVO) response).getProperties(), listType, PreviousAuctionFragment.this);

                adapter.setUpdateTime(toUpdateTime);
                if (Util.isTablet(getActivity())) {
                    switchToGridView(adapter, defaultColoumns);
                } else {
                    switchToListView(adapter, defaultColoumns);
                }

            } else {

                // Later responses compare the adapter's row count with the listing count. A
                // mismatch merges the response rows; a match reapplies the sort on ticker loads
                // and reloads the adapter from listData.
                if (adapter.getCount() != ((PropertyListingVO) listData).getCount()) {

                    if (!isFilterApplied) {
                        adapter.updateDataObjects(toUpdateData, ((PropertyListingVO) response).getProperties());
                    } else {
                        ((PropertyListingVO) listData).updateProperties(((PropertyListingVO) response).getProperties());
                    }

                } else {
                    if (isSortApplied() && isTickerCall) {
                        ((PropertyListingVO) listData).setSortEnabled(true, ((PreviousAuctionActivity) getActivity()).getSortOptionApplied());
                    }
                    adapter.updateData(((PropertyListingVO) listData).getProperties());
                }
                adapter.notifyDataSetChanged();
            }

            // CURRENT_VIEW is static and shared with the search bar fragment, so it is kept in
            // step with listType here.
            AuctionSearchBarFragment.CURRENT_VIEW = listType;
            ((PreviousAuctionActivity) getActivity()).setLastSelectedTypeList();

        }

        // On tablets in grid mode the grid has 5 columns, or 6 when the display is at least 2500
        // px wide.
        if (Util.isTablet(getActivity())) {
            if (listType == 2) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                int numberofcolumns = 5;

                if (width >= 2500) {
                    numberofcolumns = 6;
                }

                swipeListView.setNumColumns(numberofcolumns);
            }

        }

        ((PreviousAuctionActivity) getActivity()).onListDataUpdated();

        checkNoDataFound();

        // Offline listings with both date and venue get a new location fragment on every such
        // response; it receives the API method as an argument, and swiping is turned off.
        if (!auctionNode.isOnline() && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            adPhysicalPlatesFragment = new AdPhysicalLocationFragment();

            Bundle bundle = new Bundle();
            bundle.putString("apimethod", auctionAPIMethod);

            adPhysicalPlatesFragment.setArguments(bundle);

            showPhysicalLocationDetails();

            swipeListView.setSwipeMode(0);
            mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.VISIBLE);
        }

        AuctionSearchBarFragment.CURRENT_VIEW = listType;
        ((PreviousAuctionActivity) getActivity()).setLastSelectedTypeList();
        checkNoDataFound();
    }

    /**
     * Stops the dialog and spinner on any error; only a no-connection error shows the no-internet
     * overlay, brought in front of the list.
     */
    @Override
    public void onErrorResponse(VolleyError error, String method) {
        super.onErrorResponse(error, method);
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);
        if (error instanceof NoConnectionError) {
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetLayout.bringToFront();
        }
    }

    /**
     * Holds the listing chosen by the count branches in onAPIResponse until it is assigned to
     * listData on full loads.
     */
    private ListingDataVO tempListData;
    private ListingDataVO testListData;

    /**
     * Passed to adapter.updateDataObjects when rows are merged; onAPIResponse resets it to false
     * after the count branches.
     */
    private boolean toUpdateData = false;

    /**
     * Given to a newly created adapter through setUpdateTime. Most response branches clear it, and
     * the switch methods also clear the adapter's flag 2 s after switching.
     */
    private boolean toUpdateTime;

    /**
     * Pads the list by physicalBarHeight dp and sets the bar's quick-return distance to the same
     * size in pixels. On a phone that is 210 dp; on a tablet both are 0. replace() swaps out any
     * earlier location fragment in the container.
     */
    private void showPhysicalLocationDetails() {

        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), physicalBarHeight), 0, 10);
        mQuickReturnHeightTopPhysical = Util.dipToPixels(getActivity(), physicalBarHeight);
        mQuickReturnViewTopPhysical = (FrameLayout) mView.findViewById(R.id.auctionlisting_physicallocation_fragment);

        getFragmentManager().beginTransaction()
                .replace(R.id.auctionlisting_physicallocation_fragment, adPhysicalPlatesFragment).commit();
        mQuickReturnViewTopPhysical.setVisibility(View.VISIBLE);
        mQuickReturnViewTopPhysical.bringToFront();
    }

    /**
     * 1 selects the list adapter layout and 2 the grid; onAPIResponse sets 1 on every property
     * response.
     */
    private int listType = 1;

    /**
     * Turns swiping off, puts the adapter in grid mode and keeps the first visible row across
     * setAdapter. A colSpan of 1 marks the adapter as single-grid without swipe.
     */
    protected void switchToGridView(BaseAdapter mAdapter, int colSpan) {
        isGrid = true;
        swipeListView.setSwipeMode(0);
        swipeListView.setSwipeListViewListener(null);

        // getClass().equals matches only AuctionListingAdapter itself, not subclasses, unlike the
        // instanceof checks below.
        if (mAdapter.getClass().equals(AuctionListingAdapter.class)) {
            ((AuctionListingAdapter) mAdapter).setGrid(true);
            ((AuctionListingAdapter) mAdapter).setPicasso(picasso);
        }

        int firstIndex = swipeListView.getFirstVisiblePosition();

        if (mAdapter instanceof AuctionListingAdapter) {
            if (colSpan == 1) {
                ((AuctionListingAdapter) mAdapter).setIsSingleGrid(true);
                ((AuctionListingAdapter) mAdapter).setSwipeEnabled(false);
            }
        }

        swipeListView.setAdapter(mAdapter);

        if (!isScrollListenerSet) {
            setCustomScrollListener();
        }

        int numberofcolumns = colSpan;
        // Plate nodes on displays at least 2500 px wide get 6 columns whatever colSpan was passed.
        if (auctionNode.isPlate()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            if (width >= 2500) {
                numberofcolumns = 6;
            }
        }

        swipeListView.setNumColumns(numberofcolumns);

        swipeListView.setSelection(firstIndex);
        swipeListView.invalidate();

        // After 2 s the adapter's update-time flag is cleared, and single-grid is set again for a
        // 1-column grid; each adapter type is handled through its own cast.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mAdapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) mAdapter).setUpdateTime(false);
                    if (colSpan == 1)
                        ((AuctionListingAdapter) mAdapter).setIsSingleGrid(true);
                } else if (mAdapter instanceof MobileNumberAuctionAdapter) {
                    ((MobileNumberAuctionAdapter) mAdapter).setUpdateTime(false);
                } else if (mAdapter instanceof TabletCarSmallGridAdapter) {
                    ((TabletCarSmallGridAdapter) mAdapter).setUpdateTime(false);
                } else if (mAdapter instanceof ADPlatesAuctionAdapter) {
                    ((ADPlatesAuctionAdapter) mAdapter).setUpdateTime(false);
                }
            }
        }, 2000);

    }

    /**
     * Puts the adapter in list mode with swiping by language on phones (mode 3 for flag 0,
     * otherwise 2), keeps the first visible row, then clears the update-time flag after 2 s and
     * refreshes the adapter.
     */
    protected void switchToListView(BaseAdapter mAdapter, int colSpan) {
        isGrid = false;

        if (mAdapter.getClass().equals(AuctionListingAdapter.class)) {
            ((AuctionListingAdapter) mAdapter).setGrid(false);
            ((AuctionListingAdapter) mAdapter).setPicasso(picasso);

        }

        if (Util.isTablet(getActivity())) {
            swipeListView.setSwipeMode(0);
        } else {
            swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
            if (Consts.CURRENTLANGUAGE == 0) {
                swipeListView.setSwipeMode(3);
            } else {
                swipeListView.setSwipeMode(2);
            }
        }

        // Offline listings with date and venue keep swiping off, since the physical location bar
        // occupies the top; this runs again after setAdapter to turn off the adapter's own swipe.
        if (!auctionNode.isOnline()) {

            if (listData.getAuctionDate() != null
                    && listData.getAuctionVenue() != null) {
                swipeListView.setSwipeMode(0);
            }
        }

        int firstIndex = swipeListView.getFirstVisiblePosition();

        swipeListView.setAdapter(mAdapter);

        if (!isScrollListenerSet) {
            setCustomScrollListener();
        }

        swipeListView.setNumColumns(colSpan);
        swipeListView.setSelection(firstIndex);
        swipeListView.invalidate();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mAdapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) mAdapter).setUpdateTime(false);
                    ((AuctionListingAdapter) mAdapter).notifyDataSetChanged();
                } else if (mAdapter instanceof MobileNumberAuctionAdapter) {
                    ((MobileNumberAuctionAdapter) mAdapter).setUpdateTime(false);
                } else if (mAdapter instanceof TabletCarSmallGridAdapter) {
                    ((TabletCarSmallGridAdapter) mAdapter).setUpdateTime(false);
                } else if (mAdapter instanceof ADPlatesAuctionAdapter) {
                    ((ADPlatesAuctionAdapter) mAdapter).setUpdateTime(false);
                }
            }
        }, 2000);

        if (!auctionNode.isOnline()) {

            if (listData.getAuctionDate() != null
                    && listData.getAuctionVenue() != null) {


                if (mAdapter != null) {
                    if (mAdapter instanceof AuctionListingAdapter) {
                        ((AuctionListingAdapter) mAdapter).setSwipeEnabled(false);
                    } else if (mAdapter instanceof MobileNumberAuctionAdapter) {
                        ((MobileNumberAuctionAdapter) mAdapter).setSwipeEnabled(false);
                    } else if (mAdapter instanceof ADPlatesAuctionAdapter) {
                        ((ADPlatesAuctionAdapter) mAdapter).setSwipeEnabled(false);
                    }
                }

                swipeListView.setSwipeMode(0);
            }

        }

        if (mAdapter.getClass().equals(AuctionListingAdapter.class)) {
            ((AuctionListingAdapter) mAdapter).notifyDataSetChanged();
        }

    }

    /**
     * Returns the live child for an on-screen position, otherwise a detached view built by the
     * adapter. With first row 10 and 5 children, position 12 gives child 2 and position 20 calls
     * getView(20, null, list).
     */
    private View getViewByPosition(int pos, EASwipeableQuickReturnListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Silent online reload with no dialog. The spinner stops on the response or error, and at once
     * for an offline node, which loads nothing. With sort or filter it is also stopped after 5 s.
     */
    @Override
    public void onRefresh() {
        // When the first row is visible the list is smoothly settled at its top before the reload
        // starts.
        if (swipeListView.getFirstVisiblePosition() == 0) {
            swipeListView.clearFocus();
            swipeListView.post(new Runnable() {

                @Override
                public void run() {
                    swipeListView.smoothScrollToPositionFromTop(0, 0);
                }
            });
        }
        // Cleared so the response is treated as a full load and replaces listData.
        isTickerCall = false;
        if (auctionNode.isOnline())
            loadData(false, 0L, 0, true);
        else
            refreshLayout.setRefreshing(false);

        if (isSortApplied || isFilterApplied()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshLayout.setRefreshing(false);
                }

            }, 5000);

        }
    }

    /**
     * Opens or closes the phone search bar; it returns at once on tablets, where searchFilterFrag
     * is null. Closing happens only when a hide is forced while search is shown and the fragment
     * is visible; every other call opens it.
     */
    public void toggleSearchOptionsVisibility(boolean forceSearchHide, boolean forceSearchReset) {


        if (searchFilterFrag == null)
            return;

        boolean make = forceSearchHide && (searchFilterFrag.isSearchShown) ? true
                : false;

        searchFilterFrag.toggleSearchFilter(forceSearchHide, forceSearchReset);

        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();

        // Closing restores the normal top padding, jumps to the first row, shows the physical
        // location bar again for offline listings with date and venue, and hides the search
        // fragment.
        if (make && searchFilterFrag.isVisible()) {

            if (!auctionNode.isOnline()) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), physicalBarHeight), 0, 10);
            } else {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
            }

            swipeListView.setSelection(0);
            swipeListView.invalidate();


            if (adPhysicalPlatesFragment != null) {
                if (!auctionNode.isOnline()) {
                    if (listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
                        mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.VISIBLE);
                    }
                }
            }


            ft.hide(searchFilterFrag).commit();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);


        } else {

            if (adPhysicalPlatesFragment != null) {
                if (!auctionNode.isOnline()) {
                    if (listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
                        mView.findViewById(R.id.auctionlisting_physicallocation_fragment).setVisibility(View.GONE);
                    }
                }
            }


            searchFilterFrag.updateSearchData();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).bringToFront();
            ft.show(searchFilterFrag).commit();
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
            // Opening adds 70 dp to topPadding, so a phone list is padded by 200 dp to clear the
            // open search bar.
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
            swipeListView.setSelection(0);
            swipeListView.invalidate();
        }
    }

    /**
     * Flags a return path for onResume and passes the current filter state to the filter screen.
     * The result, request code 107, goes to the host activity's onActivityResult.
     */
    public void showFilterOptions() {
        isdetailScreenOpened = true;
        Intent filterIntent = new Intent(getActivity(), FilterOptionsActivity.class);
        filterIntent.putExtra("AUCTION_NODE", auctionNode);
        if (isFilterApplied()) {
            filterIntent.putExtra("IS_FILTER_APPLIED", true);
        }
        getActivity().startActivityForResult(filterIntent, 107);
    }


    /**
     * Rebuilds the adapter in list form from the current listing: 5 columns on tablets and 1 on
     * phones. Swiping is off for offline nodes, and nothing happens before the first response.
     */
    public void onListOptionClicked() {

        setTitle();

        if (listData == null) {
            return;
        }

        listType = 1;

        if (auctionNode.isProperty()) {
            adapter = new AuctionListingAdapter<>(mView.getContext(), auctionNode,
                    ((PropertyListingVO) listData).getProperties(), listType, PreviousAuctionFragment.this);

            adapter.setUpdateTime(toUpdateTime);
            if (Util.isTablet(getActivity())) {
                switchToListView(adapter, defaultGridColoumns);
            } else {
                switchToListView(adapter, defaultColoumns);
            }
            if (!auctionNode.isOnline())
                adapter.setSwipeEnabled(false);
        }
    }

    /**
     * Rebuilds the adapter in grid form: defaultColoumns columns on tablets (2) and a
     * single-column grid on phones.
     */
    public void onGridOptionClicked() {

        setTitle();

        if (listData == null) {
            return;
        }

        listType = 2;

        if (auctionNode.isProperty()) {
            adapter = new AuctionListingAdapter<>(mView.getContext(), auctionNode,
                    ((PropertyListingVO) listData).getProperties(), listType, PreviousAuctionFragment.this);
            adapter.setUpdateTime(toUpdateTime);
            if (Util.isTablet(getActivity())) {
                switchToGridView(adapter, defaultColoumns);
            } else {
                switchToGridView(adapter, 1);
            }

        }

    }

    /**
     * Scroll-to-top jumps to the first row, hides the button, re-enables refresh and slides the
     * bars back if the action bar was hidden. The reset button reloads the listing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_bar_closeimg) {
            ((PreviousAuctionActivity) getActivity()).toggleSearchOptions(false);
        } else if (id == R.id.search_vmcarmaker_layout) {
            ((PreviousAuctionActivity) getActivity()).showSortOptions("VEHICLE_MACHINERY_MAKES", 0);
        } else if (id == R.id.search_resrt_btn) {
            loadData(false, 0L, 0, false);
        } else if (id == R.id.scroll_to_top) {

            swipeListView.setSelection(0);
            scrollToTopBtn.setVisibility(View.GONE);

            refreshLayout.setEnabled(true);

            if (!actionBar.isShowing()) {
                actionBar.show();


                ObjectAnimator animationBottom = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
                animationBottom.setDuration(300);
                animationBottom.start();

                ObjectAnimator animationTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
                animationTop.setDuration(300);
                animationTop.start();

                //translate physical Barrier
                if (mQuickReturnViewTopPhysical != null) {
                    ObjectAnimator animationTopPhysical = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                    animationTopPhysical.setDuration(300);
                    animationTopPhysical.start();
                }
            }
        }
    }

    /**
     * Records the sort in the manager, falling back to the host's current option when fieldName is
     * null, then re-renders from listData through updateListingData.
     */
    public void reloadWithSortOptions(String fieldName, boolean isAscending, String keyword) {

        isSortApplied = true;

        AuctionsManager.getInstance().setSortListData(auctionType, fieldName != null ? fieldName : ((PreviousAuctionActivity) getActivity()).getSortOptionApplied());
        ((PreviousAuctionActivity) getActivity()).setSortOptionApplied(fieldName);
        updateListingData();


    }


    public ListingDataVO getListData() {
        return listData;
    }


    /**
     * Pushes listData's rows into the adapter on full loads; ticker loads have already merged
     * rows, so only a refresh runs. The adapter must exist, which holds once listData is set by a
     * response.
     */
    private void updateDataFromManager() {



        if (auctionNode.isProperty()) {
            if(!isTickerCall)
                adapter.updateData(((PropertyListingVO) listData).getProperties());
            adapter.notifyDataSetChanged();
        }

        if (getActivity() != null)
            ((PreviousAuctionActivity) getActivity()).onListDataUpdated();
    }


    /**
     * Counts the adapter's rows. An empty list with search or filter shows the no-result text;
     * otherwise it shows the no-previous-auctions text and resets listDataCount to -1. Any rows
     * hide the text.
     */
    public void checkNoDataFound() {

        int count = auctionNode.isProperty() && adapter != null && adapter.getCount() >= 0 ? adapter.getCount() : 0;

        toggleSearchRefineBtnOnNoData(count);

        if (count == 0) {
            if (isSearchApplied || isFilterApplied) {
                showNoDataText(phrases.getPhrase("lblNoResultFound!"), true);

            } else {

                if (auctionNode.isProperty() && adapter != null && adapter.getCount() == 0) {
                    showNoDataText(phrases.getPhrase("lblNoPreviousAuctionsLabel"), true);
                }
            }
            listDataCount = -1;
        } else {
            noDataTxt.setVisibility(View.GONE);
        }

    }

    private void showNoDataText(String msg, boolean setNoMessage) {
        noDataTxt.setVisibility(View.VISIBLE);
        noDataTxt.setText(msg);

    }




    /**
     * Updates only the countdown text of one on-screen row, avoiding a full list redraw. An
     * off-screen position is skipped, and any failure, such as a row without a time field, is
     * ignored.
     */
    public void updateListView(int itemPosition, String loggerString) {


        try {
            // Calculate the visible range of items and update those instead of the whole list
            int firstListItemPosition = swipeListView.getFirstVisiblePosition();
            int lastListItemPosition = swipeListView.getLastVisiblePosition();

            if (itemPosition >= firstListItemPosition && itemPosition <= lastListItemPosition) {
                int childIndex = itemPosition - firstListItemPosition;

                View view = swipeListView.getChildAt(childIndex);
                AuctionBaseVO itemVo = ((AuctionBaseVO) adapter.getItem(itemPosition));

                TextView timeTextview = ((TextView) view.findViewById(R.id.time_txt));

                // The row's end value in seconds is reduced by 1 and formatted, so an end value of
                // 3600 is shown as the formatted 3599.
                String time = Util.getTimeFromSeconds(itemVo.getAuctionInfo().getEndDate().intValue()-1);
                timeTextview.setText(time);


            }

        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before the first response. Otherwise it re-renders from listData, marks the
     * filter as applied unless isReset is set, and refreshes the no-data view.
     */
    public void updateListingData() {

        if (listData == null)
            return;

        updateDataFromManager();

        if (!isReset)
            isFilterApplied = true;

        checkNoDataFound();

    }

    public void updateFilterData(int filterType, String text, int count) {

    }

    /**
     * Resets the search and filter UI on phones and clears both flags; it does not reload the
     * list.
     */
    public void resetAllFilters() {
        if (searchFilterFrag != null) {
            searchFilterFrag.resetSearch();
            searchFilterFrag.resetFilters();
        }
        isFilterApplied = false;
        isSortApplied = false;
    }

    public void resetListView() {
        swipeListView.removeAllViews();
    }

    @Override
    public void onDownMotionEvent() {

    }

    public void onLongListClicked() {

    }

    private void updateListData(int currentCount, List<ListingDataVO> listData) {
    }

    private void updateView() {
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public void setFilterApplied(boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    public boolean isSortApplied() {
        return isSortApplied;
    }

    public void setSortApplied(boolean isSortApplied) {
        this.isSortApplied = isSortApplied;
    }

    public boolean isSearchApplied() {
        return isSearchApplied;
    }



    /**
     * An empty message hides the message strip; a non-empty one only sets the text and relies on
     * the visibility set in onCreateView.
     */
    public void showPreviousAuctionMsg(String msg) {
        //hidden if empty message
        if (msg.isEmpty()) {
            prevMsgLayout.setVisibility(View.GONE);
        } else {
            prevMsgTxt.setText(msg);
        }
    }
}
