/*
 * Lists one auction node's items in a swipeable list or grid and keeps that list current. REST
 * answers arrive in onAPIResponse, and Firebase listing snapshots, parsed into carsListingVO or
 * mobileListingVO, are fed there too. onAPIResponse stages the data in tempListData, promotes it
 * to listData, builds or refreshes whichever of the four adapters suits the node and the device,
 * caches it in AuctionsManager, and schedules a fixed-rate ticker that calls loadData again with
 * the last ticks value. Scroll callbacks enter and leave a full mode that slides the toolbar,
 * menus, banners and venue bar away together, with topPadding and the banner heights setting the
 * list's top padding. Direct-sale bookings and removals run one at a time through bookPlatesQueue,
 * and Handler runnables count item end times and the cart expiry down each second.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EtisalatDetailsHashActivity;
import com.ea.emiratesauction.activity.FilterOptionsActivity;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.EABaseAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.interfaces.ScrollState;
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
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DonationBanner;
import com.ea.emiratesauction.modal.ListMediaItem;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PhysicalRegistration;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.ea.emiratesauction.view.SwipeListView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One fragment instance is the callback target for clicks, pull-to-refresh, scroll, list-state and
 * four Firebase listener interfaces.
 *
 * Listing screen for one auction node. It registers itself as all four Firebase listeners when the
 * node is Firebase-enabled, and drives per-second countdowns on phones.
 *
 * Shows one auction's listing and processes every API response for it: cart booking and removal,
 * registration, and full or ticker listing loads. It also keeps the adapters, cached listing data
 * and badge counts in step.
 *
 * Auction listing screen that handles pull-to-refresh, the top donation, prayer or notes banner,
 * the physical venue bar and switching between list and grid.
 *
 * This class is responsible for all operations related to Auction Listing which includes car,
 * surplus, property and plate.
 */
public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener, iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

    // Quick return view states
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 10;
    /**
     * Largest change in pixels of the list's scroll Y between two full-mode checks 500 ms apart
     * for the list to count as settled; onScrollChanged leaves full mode only below this
     * difference.
     */
    public static final int MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE = 10;
    /**
     * Scroll Y, in pixels, that the list must be below before onScrollChanged leaves full mode. A
     * value of -60 passes and -40 does not, so the list must be pulled past its top.
     */
    public static final int VALID_SCROLL_TOP_MARGIN = -50;
    /**
     * Static flag that setTitle resets to false each time the title is set.
     */
    public static boolean isSpecialType = false;
    /**
     * Row that smoothScrollToPositionFromTop jumps to before it animates to the top, when the
     * first visible row is beyond it. The smooth scroll then covers at most 15 rows.
     */
    private static int SCROLLING_POSITION = 15;
    /**
     * Static flag that both scroll listeners set true only in SCROLL_STATE_IDLE.
     * isReadyToNotifyDataSetChanged returns it and closeFullModeViewAfterDelay checks it, so
     * redraws and bar changes wait for the list to stop.
     */
    public static boolean isListIdle = true;
    /**
     * Static flag passed to the activity's applyCurrentSort. onAPIResponse and reloadList set it
     * true when no user sort is applied and the server's default sort option is "Priority", and
     * also when reading the sort option throws.
     */
    public static boolean isAllowPriorityView;
    public static final int POST_DELAY = 400;

    /**
     * Node read from the "AUCTION_NODE" argument in onCreateView. Its type checks (cars, plate,
     * mobile, property, surplus, online, direct, physical, Firebase) choose almost every branch in
     * this class, and it is handed to every screen this fragment opens.
     */
    AuctionNode auctionNode;

    /**
     * Set in onPause and cleared in onResume. While it is true, loadData returns at once, so
     * ticker runs scheduled before the pause send nothing.
     */
    private boolean isPaused;
    /**
     * Last listing response handled in onAPIResponse, kept even when listData keeps older data.
     * The banner, prayer, notes and physical-requirement checks all read it, and it is null until
     * the first response.
     */
    ListingDataVO recentListingDataResponse;
    /**
     * Handed to each new adapter through setUpdateTime. onAPIResponse sets it false whenever it
     * stages a response outside the online merge path.
     */
    private boolean toUpdateTime;
    /**
     * True from the moment a book or remove request is sent until its response arrives.
     * requestBuyNow and deleteCartItem queue items while it is true and the last request is less
     * than 3 seconds old.
     */
    private boolean bookRequestInProcess;

    /**
     * Sub-menu id from the "AUCTION_SUB_CATEGORY_ID" argument, also stored on auctionNode. When it
     * is set, loadData sends it as "submenuid".
     */
    Integer auctionSubCategory;
    /**
     * Ticks string from the last listing response. The ticker task parses it with Long.parseLong
     * and sends it as "ticks".
     */
    private String tickerValue;

    /**
     * True when the last performSearch query was non-empty. It changes the list padding, decides
     * whether ticker data is copied back into listData, and selects the no-result text.
     */
    private boolean isSearchApplied;
    /**
     * Listing shown now. A full load replaces it with tempListData. A ticker load keeps the same
     * object and copies the adapter's merged items into it, unless a filter or search is active.
     */
    ListingDataVO listData;
    /**
     * Adapter for cars on phones, and for surplus and property; null until the first matching
     * response.
     */
    private AuctionListingAdapter adapter;
    /**
     * Adapter for plate listings. It also carries the blockRefreshAfterCartEvent and direct-menu
     * click flags that loadData and the click handlers consume.
     */
    private ADPlatesAuctionAdapter platesAdapter;
    /**
     * Adapter for mobile-number listings. getCurrentAdapter prefers it over the plates and general
     * adapters.
     */
    private MobileNumberAuctionAdapter mobileAdapter;

    private SwipeRefreshLayout refreshLayout;
    private TextView noDataTxt;
    private LinearLayout noInternetLayout;
    private RelativeLayout sortingLayout;
    /**
     * One view serves as both the swipe list and the grid; setNumColumns switches between one
     * column and several.
     */
    private EASwipeableQuickReturnListView swipeListView;

    /**
     * Seconds between ticker loads, taken from the response. It is both the initial delay and the
     * period of the scheduled ticker task.
     */
    private Integer refreshIntervalValue;
    /**
     * timerHandler repeats updateTime every second while the view exists. timerHandlerMyCart
     * drives the cart-expiry countdown; when it is null no countdown runs, and that is the
     * condition for starting one.
     */
    private Handler timerHandler, timerHandlerMyCart;
    private Runnable timerRunnable, timerRunnableMyCart;
    /**
     * Pending close of full mode posted by closeFullModeViewAfterDelay(int), kept so that a newer
     * call can cancel the older one.
     */
    Handler timerHandlerCloseView;
    Runnable timerRunnableCloseView;
    /**
     * Created lazily by onScrollChanged and reused for its delayed full-mode checks.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Debounce runnable for Firebase child updates. Each update during initial loading removes it
     * and posts a new one 1 second later.
     */
    Runnable refreshItemTimerRunnable;
    /**
     * Handle of the fixed-rate ticker task. It is cancelled in onPause, in onStop and before a new
     * one is scheduled, so at most one task runs from this field.
     */
    private ScheduledFuture<?> future;
    /**
     * Seconds left before the user's cart expires, from getMyCartExpiry. updateTimeForMyCart
     * counts it down once per second while the cart holds items.
     */
    private Integer expiryMyCartIntegerValue;

    /**
     * True when the fragment was opened with a sub-category. It is passed to SessionManager so the
     * saved list type is looked up for the sub-menu case.
     */
    boolean isFromSubMenu;

    /**
     * Container for the AdPhysicalLocationFragment venue bar. showPhysicalLocationDetails makes it
     * mQuickReturnViewTopPhysical, so it slides with the other bars.
     */
    FrameLayout locationVenueLayout;
    /**
     * Container id the venue fragment is added to. It starts as the physical location frame and
     * switches to R.id.locationFLyt on tablets with hash-type mobile numbers and media.
     */
    int locationVenueId;
    /**
     * Set from the first mobile's isHashMobileNumberType in each mobile response. It forces grid
     * mode, selects the compact top menu on physical phone listings, and sets two tablet columns.
     */
    boolean isHashEtisalatNumbersFound;
    private ImageView searchBarCancelimg;
    private LinearLayout searchbarLayout;
    /**
     * Query last passed to performSearch; onResume runs it again on phones while a search is
     * applied.
     */
    private String searchQueryStr;

    /**
     * Search and filter panel, added on phones only. It is null on tablets, where the activity
     * handles search.
     */
    private SearchFilterFragment searchFilterFrag;
    /**
     * Set through setFilterApplied and copied from listData's filter flag in updateListingData.
     * While it is true, responses are merged into listData and the adapter is rebuilt from that
     * listing.
     */
    private boolean isFilterApplied;
    /**
     * True once a sort other than "Priority" is chosen through reloadWithSortOptions. It stops
     * responses from resetting the sort to the server default.
     */
    private boolean isSortApplied;

    /**
     * Car adapter used on tablets in both small-grid and list modes.
     */
    private TabletCarSmallGridAdapter carSmallGridAdapter;

    ImageView blackDownArrowImageView;
    Button closeButton;
    /**
     * Set in onResume. The next listing response clears it and schedules the delayed sort and
     * redraw.
     */
    private boolean isResume;
    TextView notesTextView;
    LinearLayout auctionNotesLLyt;
    /**
     * Full-screen notes panel owned by the activity. Tapping the banner opens it when the response
     * carries notes, and its close button or the back key closes it.
     */
    private View notesView;

    private ImageView iconClosePrayerBanner;

    /**
     * Close area of the prayer banner, hidden when the banner shows auction notes instead.
     */
    private LinearLayout llClosePrayerBanner;
    TextView prayerBannerTextView;
    View prayerBannerView;

    ImageView bannerBg;
    ImageView bannerIconImageView;
    /**
     * Banner strip owned by the activity that holds the image, prayer and notes banners. In full
     * mode it slides by mBannerViewHeightTop.
     */
    private View topBannerView;
    /**
     * Second banner owned by the activity. showBannerInfoSharjah fills it, and it slides together
     * with the request-number bar.
     */
    private View topBannerViewShj;
    /**
     * Request-number bar owned by the activity, shown for plates and mobiles on phones when the
     * activity asks for it.
     */
    private View requestPlateTopView;

    /**
     * Item of the book or remove request in flight. The response handlers set its isInCart to 1 or
     * 0 and report it to analytics.
     */
    private AuctionBaseVO addRemoveCurrentAuctionItem;
    private TranslateAnimation animTop;
    private TranslateAnimation animbottom;
    /**
     * Set by onClickBackView and closeSwipeActions so that the item click produced by the same tap
     * is swallowed. The item click handler clears it.
     */
    private boolean clickBackView;
    /**
     * True after onResume. The next listing response with a refresh interval schedules the ticker
     * task and clears this flag, so one schedule is made per resume.
     */
    private boolean isFirstCall;
    /**
     * True while switchToGridView's layout is in use. The phone scroll listener turns row swipes
     * back on only when it is false.
     */
    private boolean isGrid;
    /**
     * While this is false, updateListingData copies listData's filter flag into isFilterApplied.
     */
    private boolean isReset;
    /**
     * Whether the request in flight is a ticker load. loadData sets it and onAPIResponse reads it
     * when the response arrives.
     */
    private boolean isTickerCall;
    /**
     * Guard against opening a second details screen before the first appears. openDetailsScreen
     * and showFilterOptions set it, and onResume clears it.
     */
    private boolean isdetailScreenOpened;
    /**
     * Set when the response's showPrevious value equals 1. It adds a previous-auction footer row
     * on phones and a button bar at the end of the list on tablets.
     */
    private boolean showPreviousAuction;

    /**
     * Action bar height in pixels, taken from the theme's actionBarSize attribute.
     */
    private float mActionBarHeight;
    /**
     * Distance in pixels the banner slides up in full mode: topBannerHeight plus 96 dp, converted.
     * A 90 dp banner gives 186 dp in pixels.
     */
    private int mBannerViewHeightTop;
    private BaseSwipeListViewListener mBaseSwipeListViewListener;
    /**
     * Bottom menu height in pixels, measured again on each global layout. It is the distance the
     * menu slides down in full mode.
     */
    private int mQuickReturnHeightBottom;
    /**
     * Option bar height in pixels, measured again on each global layout. The bar slides up by this
     * amount.
     */
    private int mQuickReturnHeightTop;
    /**
     * Venue bar height in pixels, from getPhysicalTopBarHeight. The venue bar slides up by this
     * amount.
     */
    private int mQuickReturnHeightTopPhysical;
    private FrameLayout mQuickReturnViewBottom;
    private FrameLayout mQuickReturnViewTop;
    private FrameLayout mQuickReturnViewTopPhysical;
    /**
     * Slide distance for the request-number bar: option bar height plus request bar height, plus
     * topBannerHeight when a top banner shows. The animations move the bar by twice this value.
     */
    private int mRequestPlateHeightTop;
    private int mScrollYBottom;
    private int mScrollYTop;
    private int mScrollYTopPhysical;

    private Picasso picasso;
    private LinearLayout positionBarLinearLayout;
    private TextView positionBarTextView;
    private Button previousAuctionBtn;
    private LinearLayout previousAuctionLayout;
    /**
     * Adapter item count after the last listing response.
     */
    private int previousListCount;
    /**
     * Scroll Y recorded at each full-mode check and compared with the next check 500 ms later.
     */
    int previousScrollY;
    /**
     * Floating button shown while the list scrolls down. Tapping it scrolls to the top and leaves
     * full mode.
     */
    private ImageView scrollToTopBtn;
    /**
     * Staging slot for a response before it becomes listData. isTopVenueBarVisible also reads it,
     * so an empty full load still keeps the venue bar.
     */
    private ListingDataVO tempListData;
    private ListingDataVO testListData;

    /**
     * List columns: 1 on phones and 2 on tablets, set in onCreateView.
     */
    int defaultColoumns = 1;
    /**
     * Grid columns: 2 on phones; on tablets 6 when the display is at least 2500 pixels wide, else
     * 5.
     */
    int defaultGridColoumns = 2;
    boolean defaultIsGrid = false;
    /**
     * Current layout. The click handlers set 1 for list, 2 for grid and 3 for long list; other
     * values come from SessionManager, and 4 makes the property branch open the map option.
     */
    private int listType = 1;
    /**
     * Passed as the first argument to the adapters' updateDataObjects. The online merge path
     * clears it after each use.
     */
    private boolean toUpdateData = false;
    private int mState = 0;
    private int mMinRawYBottom = 0;
    private int mMinRawYTop = 0;
    private int mMinRawYTopPhysical = 0;
    boolean isScrollListenerSet = false;
    boolean actionBarShown = true;
    /**
     * Top space in dp reserved for the venue bar on phones. It is 210 by default, recomputed in
     * calculateMediaHeight, and 0 on tablets.
     */
    private int physicalBarHeight = 210;
    /**
     * Item count of the last full load. checkNoDataFound resets it to -1 when the list is empty.
     */
    private Integer listDataCount = -1;
    /**
     * Bottom padding in dp that keeps the list clear of the bottom menu: 70 while the menu and
     * toolbar show, else 0.
     */
    private int bottomPadding = 70;
    protected int secondsGone = 0;
    int mfirstVisibleItem = 0;
    /**
     * Compact top menu height in dp. It is used when the sort bar is hidden for physical
     * hash-number listings and physical-requirement listings.
     */
    private int topMenuHeightWithoutSorting = 50;
    private int topMenuHeight = 96;
    private int plateRequestHeight = 67;
    private int topBannerHeight = 90;
    /**
     * Top padding of the list in dp. It starts at 96; with the request-number bar it becomes 96 +
     * 67 + 5 = 168. A shown banner adds topBannerHeight once, and the compact menu sets it to 50.
     */
    private int topPadding = 96;
    /**
     * Ticks value used by the latest ticker load.
     */
    private String previousTickerValue = "";
    /**
     * Subtracted from the item count before the tablet scroll listener decides whether the end of
     * the list is reached.
     */
    private int mOffset = 0;
    /**
     * True on phones when the request-number bar shows for plates or mobiles. It adds that bar's
     * slide animations.
     */
    private boolean isRequestPlateTopBarShows = false;
    /**
     * Records that topBannerHeight is already part of topPadding, so the height is added once and
     * removed once.
     */
    boolean isTopBannerHeightAdded = false;
    /**
     * Allows one pending full-mode check at a time. onScrollChanged clears it and the delayed
     * check sets it again.
     */
    boolean checkFullMode = true;
    /**
     * FIFO of cart actions waiting for the one in flight. TAG 1 marks a booking and any other TAG
     * a removal. onResume clears it.
     */
    private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();

    /**
     * Venue bar fragment, created on the first response that has both an auction date and a venue.
     */
    private  AdPhysicalLocationFragment adPhysicalPlatesFragment;
    /**
     * Toolbar of the activity. The scroll and close methods test its visibility to tell whether
     * full mode is on.
     */
    Toolbar actionBar;
    /**
     * Set true when any plate in a full plate load is a CDN plate. It forces grid on tablets and
     * long list on phones.
     */
    public boolean isFoundSpcialPlatesBikes_Classic = false;
    /**
     * Collects Firebase car data. Auction-level data, full item lists, single-item updates and
     * removals all change this one object.
     */
    CarsListingVO carsListingVO = new CarsListingVO();
    /**
     * Receives Firebase mobile listings; listData points to it after each mobile snapshot.
     */
    MobileListingVO mobileListingVO = new MobileListingVO();
    /**
     * Makes the activity's updateBottomBar run on the first listing response only.
     */
    boolean isUpdateBottomBarOnResponse = false;
    /**
     * Visibility of the prayer or notes banner as of the previous response.
     * setPrayerBannerIfNeeded compares it with the current value so it acts only on changes.
     */
    boolean lastPrayerBannerVisibleStatus = false;
    /**
     * Banner side margin in dp, from the "bannerSideMargins" phrase; it is added to
     * topBannerHeight.
     */
    int bannerSideMarginsDp = 0;
    /**
     * Latest private item status list from Firebase, returned by getPrivateItemStatusList.
     */
    PrivateItemStatusList privateItemStatusList = new PrivateItemStatusList();
    Handler refreshItemTimerHandler = new Handler();
    /**
     * False until Firebase child updates stop for 1 second after a full snapshot. Until then,
     * child updates are not applied.
     */
    boolean isFinishInitialLoading = false;
    /**
     * Time in ms of the last requestBuyNow or deleteCartItem call. A new call within 3000 ms of it
     * is queued while a request is in flight.
     */
    private long lastRequestTime = 0L;
    /**
     * Set when the plate-limit bottom sheet is shown. onAPIResponse checks it, so the sheet
     * appears at most once per fragment instance.
     */
    private boolean isShowingLimitDialog = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and reads the node from the arguments. It wires the activity's shared bars,
     * banners and toolbar, and sets pull-to-refresh and swipe behaviour per device and node. It
     * resets the manager's filter, sort and search state for the auction type, adds the search
     * panel, and installs the click listeners and the per-second timer. It needs the
     * "AUCTION_NODE" argument and an AuctionListingActivity host, because the activity is cast to
     * reach its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_auctionlisting, null);

        locationVenueId = R.id.auctionlisting_physicallocation_fragment;
        locationVenueLayout = (FrameLayout) mView.findViewById(locationVenueId);

        // Only tablets use the previous-auction button bar. It stays hidden until the tablet
        // scroll listener reaches the end of the list.
        if (Util.isTablet(getActivity())) {
            previousAuctionLayout = (LinearLayout) mView.findViewById(R.id.previousAuctionBtnLayout);
            previousAuctionBtn = (Button) previousAuctionLayout.findViewById(R.id.previousAuctionBtn);
            previousAuctionBtn.setText(phrases.getPhrase("lblPreviousAuction").toUpperCase());
            previousAuctionLayout.setVisibility(View.GONE);
        }

        // Every later branch reads auctionNode, so the "AUCTION_NODE" argument must be present.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");

        // A sub-category is also written into the node, so every request and every saved list type
        // uses it.
        if (getArguments().containsKey("AUCTION_SUB_CATEGORY_ID")) {
            auctionSubCategory = getArguments().getInt("AUCTION_SUB_CATEGORY_ID");
            auctionNode.setSubmenuId(auctionSubCategory);
            isFromSubMenu = true;
        }

        positionBarTextView = (TextView) mView.findViewById(R.id.positionBarTextView);
        positionBarLinearLayout = (LinearLayout) mView.findViewById(R.id.positionBarLinearLayout);

        // Phones that show the request-number bar for plates or mobiles need extra top space:
        // topPadding = 96 + 67 + 5 = 168 dp. The search panel frame gets a top margin of 166 dp so
        // it sits under the bars.
        if (!Util.isTablet(getActivity()) && ((AuctionListingActivity) getActivity()).isShowRequestNumberTopBar() && (auctionNode.isPlate() || auctionNode.isMobile())) {
            topPadding = topMenuHeight + plateRequestHeight + 5;
            isRequestPlateTopBarShows = true;

            FrameLayout fl = (FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment);
            ViewGroup.LayoutParams lp = fl.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp).setMargins(0, Util.dipToPixels(getActivity(), topPadding - 2), 0, 0);

            fl.setLayoutParams(lp);
        }

        // Shared Picasso instance, later handed to AuctionListingAdapter for loading images.
        picasso = Picasso.get();
        // Reads the theme's actionBarSize; recycle returns the TypedArray once the value is taken.
        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mActionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        /* get reference to SwipeRefreshLayout to use it as pulltorefresh */
        refreshLayout = (SwipeRefreshLayout) mView
                .findViewById(R.id.swipe_container);

        // defaultIsGrid only feeds the sort-selection call below, where both branches pass 0.
        defaultIsGrid = true;

        // get QuickReturnView refrence
        mQuickReturnViewBottom = ((AuctionListingActivity) getActivity()).fragment_menu;
        // The bottom menu and option bar belong to the activity; these are the views slid off
        // screen in full mode.
        mQuickReturnViewTop = ((AuctionListingActivity) getActivity()).fragment_optionbar;
        swipeListView = (EASwipeableQuickReturnListView) mView
                .findViewById(R.id.swipeListView);
        requestPlateTopView = ((AuctionListingActivity) getActivity()).requestPlateView;
        topBannerViewShj = ((AuctionListingActivity) getActivity()).topBannerViewShj;
        topBannerView = ((AuctionListingActivity) getActivity()).topBannerView;
        notesView = ((AuctionListingActivity) getActivity()).notesView;
        // The "topBannerMargin" phrase sets equal left, top and right banner padding in dp. A
        // missing or non-numeric phrase throws, and the padding stays as it was.
        try {
            int topBannerMargin = Integer.parseInt(phrases.getPhrase("topBannerMargin"));
            int topBannerMargPx = Util.dipToPixels(getActivity(), topBannerMargin);
            topBannerView.setPadding(topBannerMargPx, topBannerMargPx, topBannerMargPx, 0);
        } catch (Exception e) {
        }
        // topBannerHeight in dp is the banner dimension in pixels divided by density, plus the
        // side margins. For example, 270 px at density 3 with no margin gives 90.
        topBannerHeight = (int) (getResources().getDimension(R.dimen.listing_topbar_banner_height) / getResources().getDisplayMetrics().density) + bannerSideMarginsDp;
        if (topBannerView != null) {
            bannerBg = (ImageView) topBannerView.findViewById(R.id.bannerBg);
            prayerBannerView = topBannerView.findViewById(R.id.prayerBannerView);
            prayerBannerTextView = (TextView) topBannerView.findViewById(R.id.prayerBannerTextView);
            iconClosePrayerBanner = (ImageView) topBannerView.findViewById(R.id.iconClosePrayerBanner);
            llClosePrayerBanner = (LinearLayout) topBannerView.findViewById(R.id.llClosePrayerBanner);
            // Closing the prayer banner records the choice in the session and requests a reload.
            // Firebase nodes skip that reload, because loadData needs firebaseDataLoad true for
            // them.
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
                // Close hides the notes panel; onBackPressedHandle does the same for the back key.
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
        // Banner slide distance: the banner height plus 96 dp, converted to pixels.
        mBannerViewHeightTop = Util.dipToPixels(getActivity(), topBannerHeight + 96);
        // Tablets get 2 list columns, 5 or 6 grid columns depending on display width, and no top
        // padding or venue space. Physical auctions on tablets have pull-to-refresh turned off.
        if (Util.isTablet(getActivity())) {
            // by default 2 columns are needed
            defaultColoumns = 2;
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            if (size.x >= 2500)
                defaultGridColoumns = 6;
            else
                defaultGridColoumns = 5;

            topPadding = physicalBarHeight = 0;
            if (auctionNode.isPhysical()) {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
        } else {
            // On phones, pull-to-refresh is on only for online and direct auctions. The spinner
            // travels from 2 × topPadding to 25 dp more, e.g. 192 to 217 dp for topPadding 96;
            // other nodes turn it off.
            if (auctionNode.isOnline() || auctionNode.isDirect()) {
                refreshLayout.setProgressViewOffset(false,
                        Util.dipToPixels(getActivity(), 0 + topPadding * 2),
                        Util.dipToPixels(getActivity(), 25 + topPadding * 2));
            } else {
                refreshLayout.setActivated(false);
                refreshLayout.setEnabled(false);
            }
            // The bottom padding keeps the last row above the bottom menu.
            refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
        }

        defaultIsGrid = true;

        // get QuickReturnView refrence
        mQuickReturnViewBottom = ((AuctionListingActivity) getActivity()).fragment_menu;
        mQuickReturnViewTop = ((AuctionListingActivity) getActivity()).fragment_optionbar;
        swipeListView = (EASwipeableQuickReturnListView) mView
                .findViewById(R.id.swipeListView);
        // Scroll and motion callbacks from the list arrive at onScrollChanged and
        // onUpOrCancelMotionEvent.
        swipeListView.setScrollViewCallbacks(this);

        // The venue bar container starts below the top bars.
        locationVenueLayout.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);

        // get ActionBar refrence
        actionBar = ((BaseSlidingACBActivity) getActivity()).getToolbar();

        // handle error msg
        ((TextView) (noInternetLayout = (LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout))
                .findViewById(R.id.auctionlisting_nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
        // The empty-state text stays hidden until checkNoDataFound finds zero items.
        noDataTxt = (TextView) mView.findViewById(R.id.nodata);
        noDataTxt.setText(phrases.getPhrase("lblNoResultFound!"));
        noDataTxt.setVisibility(View.GONE);
        // swipe view
        if (Util.isTablet(mView.getContext())) {
            // Swipe mode 0 turns row swipes off. Tablets never swipe, non-direct phone lists start
            // in mode 3, and a visible venue bar forces 0 below.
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
        // Each new view starts with no filter, the first sort selection, an empty sort direction
        // and no search for this auction type, whatever the manager held from an earlier visit.
        AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), "", false);
        AuctionsManager.getInstance().resetFilterItemTypeNSelection();


        // Global record of the auction on screen; setTitle also writes it.
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();

        // Needs swipeListView to be found already, because it sets the list's padding.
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

            // Only one row stays open: starting to open a row closes the others. Pull-to-refresh
            // stays off until onTouchReleased.
            @Override
            public void onStartOpen(int position, int action, boolean right) {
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
                // Opens details for the tapped row. Suspended rows do nothing. A tap while details
                // are already opening, or one the plates adapter consumed through its direct-menu
                // flag, only clears that flag. The list is disabled until onResume enables it
                // again, so further taps are ignored in between.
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
                    if (!isdetailScreenOpened && (platesAdapter == null || !platesAdapter.isDirectMenuItemClickEvent())) {
                        swipeListView.setEnabled(false);

                        try {
                            // When the tapped row lies more than 20 rows above the first visible
                            // one, the list jumps to its top first.
                            if (swipeListView.getFirstVisiblePosition() - position > 20) {
                                swipeListView.setSelection(0);
                                swipeListView.invalidate();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Object item = swipeListView.getAdapter().getItem(position);
                        if(item!=null)
                            openDetailsScreen(position, item);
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
                // The item click for the same tap arrives after this and is swallowed because of
                // this flag.
                clickBackView = true;
                Log.i("DETAILS--", "onClickBackView " + clickBackView);
            }

            @Override
            public void onTouchReleased() {
                // Pull-to-refresh was off while a row moved; releasing the touch turns it back on.
                refreshLayout.setEnabled(true);
                super.onTouchReleased();
            }

            // no swipe for direct auctions and the previous auction row; direction depends on language
            @Override
            public int onChangeSwipeMode(int position) {
                // Returns 0 (no swipe) for direct auctions and for the last row when it is the
                // previous-auction footer; otherwise 3 for language 0 and 2 for any other
                // language.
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
                        // Item clicks go through the same guards as onClickFrontView, plus two
                        // more: a click that follows a back-view tap is swallowed once, and a
                        // direct plate held in another bidder's cart cannot be opened.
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
                                // Only direct plate listings check the cart status of other
                                // bidders.
                                if (auctionNode.isPlate() && auctionNode.isDirect()) {
                                    Object object = swipeListView.getAdapter().getItem(position);
                                    // if item is in cart by other bidder than don't allow perform any action
                                    if (object instanceof Plate && ((Plate) object).isInCartOtherBidder())
                                        return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Disabling the list blocks double taps until onResume enables it
                            // again.
                            swipeListView.setEnabled(false);
                            openDetailsScreen(position, parent.getItemAtPosition(position));
                        } else {
                            if (platesAdapter != null) platesAdapter.setDirectMenuItemClickEvent(false);
                        }
                    }
                });

        // Refreshes a plates adapter kept from an earlier view of this fragment.
        if (platesAdapter != null) platesAdapter.notifyDataSetChanged();

        timerHandler = new Handler();

        // Per-second countdown. Each run first removes any queued copy of itself, so a repost from
        // onResume does not start a second chain. It then updates times and posts itself again
        // after 1000 ms. onDestroyView removes it.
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
        // Tablets start the countdown here for online auctions; phones start it in onResume for
        // non-direct ones.
        if (Util.isTablet(getActivity()) && auctionNode.isOnline()) {
            timerHandler.postDelayed(timerRunnable, 1000);
        }

        // Physical car auctions do not show the sorting bar.
        if (auctionNode.isPhysical() && (auctionNode.isCars())) {
            ((AuctionListingActivity) getActivity()).hideSortingBar();
        }

        // Direct auction type 21 shows the info banner until the user closes it, which
        // SessionManager records.
        if (auctionNode.isDirect() && auctionNode.getAuctionType() == 21 && SessionManager.isShjPlateLimitBannerShow(requireActivity())) {
            showBannerInfoSharjah();
        }

        return mView;
    }

    /**
     * Lets the host consume the back key. It returns true after switching a landscape venue video
     * back to portrait, and false otherwise or when the venue fragment throws.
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
     * Runs for physical surplus listings that have an image banner and the "bannerSideMargins"
     * phrase. It pads the banner by that margin on three sides, tints the venue background when
     * the margin is positive, and derives both banner heights again including the margin. Example:
     * an 8 dp margin on a 90 dp banner gives topBannerHeight 98 and a slide distance of 194 dp in
     * pixels.
     */
    private void updateSideBannersMarginIfNeeded() {
        try {
            if (phrases.contains("bannerSideMargins") && auctionNode.isSurplus() && auctionNode.isPhysical() && isOnlyAuctionBannerBarVisible()) {
                bannerSideMarginsDp = Integer.parseInt(phrases.getPhrase("bannerSideMargins"));
                int bannerSideMartpx = Util.dipToPixels(getActivity(), bannerSideMarginsDp);
                topBannerView.setPadding(bannerSideMartpx, bannerSideMartpx, bannerSideMartpx, 0);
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
     * True when the latest response carries a banner with a non-empty image URL; false when there
     * is no response or banner view.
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

    /**
     * True when an image banner or a prayer or notes banner is showing, judged from the latest
     * response; false before any response arrives.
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

    /**
     * True when there is no image banner and the response says prayer time has started, or when
     * the response carries an auction-notes phrase key. It returns false once the fragment is
     * detached.
     */
    public boolean isPrayerTopBannerBarVisible() {
        boolean retValue = false;
        try{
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

    /**
     * Applies full-screen video mode only while the venue fragment's media and video are visible.
     * It hides the list and toolbar and removes the venue bar's top padding, or restores all
     * three, then passes the new mode to the venue fragment.
     */
    public void onConfigurationChanged(boolean isFullModeOn) {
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

    /**
     * True when the venue fragment exists and reports its media visible; errors count as not
     * visible.
     */
    public boolean isMediaVisible() {
        try{
            if(adPhysicalPlatesFragment!=null && adPhysicalPlatesFragment.isMediaVisible()) {
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Phones only. Recomputes the venue bar height from the listing object and pads the venue
     * container by topPadding. The list is padded by the venue bar height when the venue shows
     * without a search, otherwise by topPadding plus 70 dp when the search panel shows. The
     * physical bar's slide distance is updated to match.
     */
    private void refreshPaddings(Object listObject) {
        if(!Util.isTablet(getContext())) {
            calculateMediaHeight(listObject);
            locationVenueLayout.setPadding(0,Util.dipToPixels(getActivity(),topPadding),0,0);
            if (isTopVenueBarVisible() && !isSearchApplied) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
            }else {
                int top = topPadding + (isSearchFragmentVisible()?70:0);
                swipeListView.setPadding(0,Util.dipToPixels(getActivity(),top),0,10);
            }
            if (isTopVenueBarVisible() && !isSearchApplied) {
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
                mQuickReturnHeightTopPhysical = Util.dipToPixels(getActivity(), getPhysicalTopBarHeight());
            }
        }
    }

    /**
     * Opens details when an adapter reports a front-view tap, under the same guard as
     * onClickFrontView: while details are opening or the plates adapter has its direct-menu flag
     * set, only that flag is cleared.
     */
    public void openDetailsFromFrontViewByAdapter(int positionsss){
            Log.i("DETAILS--",""+positionsss+" | " + swipeListView.getFirstVisiblePosition() + " onClickAdapter "+isdetailScreenOpened);
            if (isdetailScreenOpened || (platesAdapter!=null && platesAdapter.isDirectMenuItemClickEvent())) {
                if(platesAdapter!=null) {
                    platesAdapter.setDirectMenuItemClickEvent(false);
                }
            } else {
                swipeListView.setEnabled(false);
                openDetailsScreen(positionsss, swipeListView.getAdapter().getItem(positionsss));
            }
    }

    /**
     * Runs every second. If exactly one item is listed and its end date equals 3, a full refresh
     * is requested. For cars, surplus and property, each item's end date drops by 1, or its end
     * time when the date is null, e.g. 125 becomes 124. Only the first non-null adapter in the
     * order general, mobile, small-grid, plates is marked for second updates and redrawn.
     */
    private void updateTime() {
        try {
            if(adapter!=null) {
                adapter.setSecondsUpdateTime(true);
                try {
                    if(adapter.getItemsArrayList().size()==1 && ((AuctionBaseVO) adapter.getItemsArrayList().get(0)).getAuctionInfo().getEndDate()==3) {
                        onRefresh();
                    }
                }catch (Exception e){e.printStackTrace();}
                if (auctionNode.isCars()) {
                    // setEndDate also receives the node's Firebase flag.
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
     * True when either listData or tempListData holds both an auction date and a venue.
     */
    public boolean isTopVenueBarVisible() {
        if((listData==null || listData.getAuctionDate()==null || listData.getAuctionVenue()==null) && (tempListData==null || tempListData.getAuctionDate()==null || tempListData.getAuctionVenue()==null)) {
            return false;
        }
        return true;
    }

    /**
     * Firebase path. Once the manager reports auction data loaded and the car list is non-empty,
     * listData points at carsListingVO and the priority flag is derived from its default sort. The
     * activity then updates its sort options, applies the default sort (ascending when the
     * direction is "Asc") and sorts again.
     */
    private void reloadList() {
        try {
            if(FirebaseManager.getInstance().isFirebaseAuctionDataLoadedCompleted==true) {
                if(carsListingVO!=null && carsListingVO.getCars()!=null && carsListingVO.getCars().size()>0) {
                    try {
                        listData = carsListingVO;
                        String defaultSort = listData.getSortOption(auctionNode);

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
     * Connections are reset before this fragment registers as the private, auction-data, listing
     * and child listener. Registration comes before connecting, so the first snapshots reach these
     * callbacks.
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

    /**
     * True when the search panel frame is visible; errors count as hidden.
     */
    private boolean isSearchFragmentVisible() {
        try {
            return mView.findViewById(R.id.auctionlisting_searchbar_fragment).getVisibility() == View.VISIBLE;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Resets per-visit state and reloads. Firebase nodes reconnect and show progress until the
     * listing snapshot arrives. Pending cart actions and the adapters' static cart references are
     * dropped, and the list is enabled and padded again. If the manager has no auctions object,
     * the app is relaunched. Phones always reload, tablets only without a filter, search or sort,
     * and Firebase nodes skip those reloads inside loadData. The phone countdown restarts for
     * non-direct auctions.
     */
    @Override
    public void onResume() {
        Log.i("https://","onResume listing....");
        super.onResume();
        if(auctionNode!=null && auctionNode.isFirebaseEnabled()) {
            showProgressDialog("");
            loadFirebaseItems();
        }
        // After a recent login the base class checks for new terms.
        if(isRecentLogin()) {
            placeRequestCheckForNewTerms(false);
        }
        // These flags return the fragment to its first-load state for cart actions, the detail
        // guard and full mode.
        isResume = true;
        isPaused = false;
        isdetailScreenOpened = false;
        checkFullMode = true;
        bookRequestInProcess = false;
        bookPlatesQueue.clear();
        addRemoveCurrentAuctionItem = null;
        EABaseAdapter.recentCartActionAuctionBaseObj = null;
        EABaseAdapter.recentCartActionViewHolder = null;
        if(platesAdapter!=null) {
            platesAdapter.notifyDataSetChangedManually(true);
        } else if(mobileAdapter!=null) {
            mobileAdapter.notifyDataSetChangedManually(true);
        }

        // Without an auctions object in the manager the screen cannot work, so the app's launch
        // intent is started with CLEAR_TOP and this activity finishes.
        if(AuctionsManager.getInstance().getAuctionsVO()==null){
            Log.d("Restarting app","Restarting app on no auctions obj instance in manager");
            try {
                Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e){e.printStackTrace();e.printStackTrace();}
            getActivity().finish();
        }
        // The list was disabled when details opened. It is enabled again here, and on phones its
        // top padding is recomputed.
        if(swipeListView!=null){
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
        // Makes the next listing response schedule a fresh ticker task.
        isFirstCall = true;

        // Phones run an active search again first, then reload.
        if(!Util.isTablet(getActivity())) {
            if(!isSortApplied() && isSearchApplied && !isTickerCall && !searchQueryStr.isEmpty()) {
                performSearch(searchQueryStr);
            }
            if(isFilterApplied) {
                if(tickerValue!=null) {
                    loadData(isdetailScreenOpened, Long.parseLong(tickerValue), 0, false);
                }else {
                    loadData(false, 0L, 0, false);
                }
            }else {
                loadData(false, 0L, 0, false);
            }


        }


        else {
            // Tablets keep any applied filter, search or sort and reload only when none is
            // applied.
            if(!isFilterApplied() && !isSearchApplied && !isSortApplied) {
                loadData(false, 0L, 0, false);
                isFirstCall = true;
            }
        }

        // The venue bar shows only when its fragment exists, a venue is known and no search is
        // active.
        if (adPhysicalPlatesFragment != null && isTopVenueBarVisible() && !isSearchApplied && !isSearchFragmentVisible()) {
            locationVenueLayout.setVisibility(View.VISIBLE);
        } else {
            locationVenueLayout.setVisibility(View.GONE);
        }

        ((AuctionListingActivity) getActivity()).setBottomBarMenuItemCount();

        if (!Util.isTablet(getActivity())) {

            if(!auctionNode.isDirect()) {
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        }

        // A forced update requested through the manager is consumed here.
        if(AuctionsManager.getInstance().isForceListUpdate()) {
            AuctionsManager.getInstance().setForceListUpdate(false);
            loadData(false, 0L, 0, false);
        }
        // While the search panel is visible, the list is pushed 70 dp further down.
        if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility()==View.VISIBLE) {
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70),0,10);
        }

    }

    /**
     * Bottom padding is 70 dp only when both the bottom menu and the toolbar are visible, else 0;
     * errors leave it unchanged.
     */
    public void updateBottomPadding() {
       try {
           bottomPadding  = (isBottomBarVisible() && actionBar.getVisibility()==View.VISIBLE) ? 70 : 0 ;
           refreshLayout.setPadding(0,0,0,Util.dipToPixels(getActivity(),bottomPadding));
       }catch (Exception e){}
    }

    /**
     * Seconds left on the cart countdown.
     */
    public int getExpiryTime() {
        return expiryMyCartIntegerValue;
    }

    /**
     * Starts the cart countdown. Each second updateTimeForMyCart runs. When the value reaches 0,
     * the listing reloads, the activity hides the timer, and the handler is set to null so a later
     * response with a positive expiry can start a new countdown. Example: expiry 3 with items in
     * the cart reaches 0 on the third run. Starting also clears the adapters' static cart
     * references and reloads at once. A missing or finishing activity stops the chain.
     */
    private void startTimerForMyCart() {
        timerHandlerMyCart = new Handler();
        timerRunnableMyCart = new Runnable() {

            @Override
            public void run() {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        timerHandlerMyCart.removeCallbacks(timerRunnableMyCart);
                        updateTimeForMyCart();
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

    /**
     * While the cart count is positive, decrements the expiry by one and shows it as time text. An
     * empty cart or a zero expiry hides the timer instead.
     */
    private void updateTimeForMyCart() {
        try {
            if (expiryMyCartIntegerValue > 0) {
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

    /**
     * Reads the activity's bottom menu visibility; errors count as hidden.
     */
    private boolean isBottomBarVisible() {
        try {
            return getActivity().findViewById(R.id.fragment_menu).getVisibility() == View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the activity's option bar visibility; errors count as hidden.
     */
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

    /**
     * At most one check is pending. 500 ms after a scroll change, full mode is left when the
     * toolbar is hidden, the scroll Y is below -50, the list moved less than 10 px since the
     * previous check, and the first visible row is 0. For example, -80 then -75 is a move of 5 px
     * and closes full mode. The check re-arms only while the app is in the foreground; otherwise
     * it stays off until onResume.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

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
                        if (actionBar.getVisibility() != View.VISIBLE && swipeListView.getCurrentScrollY() < VALID_SCROLL_TOP_MARGIN && Math.abs(previousScrollY - swipeListView.getCurrentScrollY()) < MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE && swipeListView.getFirstVisiblePosition() == 0)
                            closeFullModeView();

                        checkFullMode = true;
                        previousScrollY = swipeListView.getCurrentScrollY();

                        // Marks the adapter's list as scrolled by hand.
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

    /**
     * Clears the side-menu and account selections held in static fields and marks this auction as
     * current. The title comes from the node's phrase, or from the "title" argument when that is
     * non-empty, and the screen name is reported to analytics.
     */
    public void setTitle() {
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;
        isSpecialType = false;

        String title = phrases.getPhrase(auctionNode.getPhraseTitle());
        if (getArguments().containsKey("title")) {
            String customTitle = getArguments().getString("title");
            if (customTitle != null && customTitle.length() > 0)
                title = customTitle;
        }

        ((AuctionListingActivity) getActivity())
                .setActionBarTitleSmall(title);

        sendAnalyticsScreenName(phrases.getPhrase(auctionNode.getPhraseTitle(), 0), "AuctionListingFragment");

    }

    /**
     * Phones add the search panel into its frame and hide both the frame and the fragment at once.
     * The list is then padded by topPadding for online direct auctions, otherwise by the venue bar
     * height. For nodes that are neither online nor direct, an existing venue fragment is hidden.
     */
    private void initSearchFilterNLocationFragment() {
        if (!Util.isTablet(getActivity())) {

            searchFilterFrag = new SearchFilterFragment();
            Bundle args = new Bundle();
            args.putSerializable("AUCTION_NODE", auctionNode);
            searchFilterFrag.setArguments(args);

            getFragmentManager().beginTransaction()
                    .add(R.id.auctionlisting_searchbar_fragment, searchFilterFrag)
                    .commit();

            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);

            if (auctionNode.isOnline() && auctionNode.isDirect())
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
            else
                swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);

            getFragmentManager().beginTransaction().hide(searchFilterFrag).commit();
        }

        if (!auctionNode.isOnline() && !auctionNode.isDirect()) {
            if (adPhysicalPlatesFragment != null) {

                getFragmentManager().beginTransaction().hide(adPhysicalPlatesFragment).commit();
                locationVenueLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Disables the panel's refine button for 0 records and enables it otherwise; it has no effect
     * on tablets.
     */
    public void toggleSearchRefineBtnOnNoData(int totalRecords) {

        if (searchFilterFrag != null) {
            if (totalRecords == 0)
                searchFilterFrag.disableSearchRefineBtn();
            else
                searchFilterFrag.enableSearchRefineBtn();
        }
    }

    /**
     * Stores the flag and closes open swipe rows. With fewer than 10 items, each row is also
     * animated closed.
     */
    public void setClickBackView(boolean clickBackView) {
        this.clickBackView = clickBackView;
        Log.i("DETAILS--c", "" + clickBackView);
        closeSwipeActions();


        try {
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

    /**
     * Sends the pre-registration request to the node's endpoint plus "/register", with the
     * sub-menu id when it is set. onAPIResponse matches the reply by "register" in its URL.
     */
    public void placeRequestToPreRegister() {
        HashMap<String, String> getParams = new HashMap<String, String>();

        if (auctionNode.getSubmenuId() != null)
            getParams.put("submenuid", "" + auctionNode.getSubmenuId());


        String endPoint = auctionNode.getEndPointUrl() + "/register";

        EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class,
                this, getParams, false);
    }

    /**
     * Asks for confirmation and registers only on the positive button.
     */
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

    /**
     * Sets the detail guard, closes swipe rows on phones and picks the target screen. Surplus and
     * mobile items first receive the listing's show-bids, show-end-time, venue and date. A live
     * surplus or mobile item opens the live-physical activity with its id, and a physical mobile
     * opens the hash details activity. All other items open the tablet or phone details screen
     * with the item as Gson JSON, the node, the position, source "list" and the optional title.
     */
    private void openDetailsScreen(int position, Object vo) {
        isdetailScreenOpened = true;

        if (!Util.isTablet(getActivity())) {
            swipeListView.closeOpenedItems();
        }

        if (auctionNode.isSurplus()) {
            Surplus surplus = (Surplus) vo;
            surplus.setShowBids(listData.getIsShowBids());
            surplus.setShowEndTime(listData.getIsShowEndTime());

            surplus.setAuctionVenue(listData.getAuctionVenue());
            surplus.setAuctionDate(listData.getAuctionDate());

            if (surplus.isCurrentItemLive()) {
                Intent intent = new Intent(getActivity(), EtisalatLivePhysicalActivity.class);

                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", surplus.getSurplusId());

                startActivity(intent);
                return;
            }
        } else if (auctionNode.isMobile()) {
            Mobile mobile = (Mobile) vo;
            mobile.setShowBids(listData.getIsShowBids());
            mobile.setShowEndTime(listData.getIsShowEndTime());

            mobile.setAuctionVenue(listData.getAuctionVenue());
            mobile.setAuctionDate(listData.getAuctionDate());

            if (mobile.isCurrentItemLive()) {
                Intent intent = new Intent(getActivity(), EtisalatLivePhysicalActivity.class);

                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", mobile.getMobileId());
                startActivity(intent);
                return;
            } else if (auctionNode.isMobile() && auctionNode.isPhysical()) {
                Intent intent = new Intent(getActivity(), EtisalatDetailsHashActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("itemid", mobile.getMobileId());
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

        i.putExtra("data", new Gson().toJson(vo));
        i.putExtra("AUCTION_NODE", auctionNode);
        i.putExtra("position", position);
        i.putExtra("SOURCE", "list");

        if (getArguments().containsKey("title"))
            i.putExtra("title", getArguments().getString("title"));

        getActivity().startActivity(i);
    }

    /**
     * Reload requested when an item ends. It is a plain full load, which Firebase nodes skip.
     */
    public void auctionCallCheckonItemEnd() {
        loadData(false, 0l, 0, false);

    }

    /**
     * Stores the query and sets the manager's search flag, which is on for a non-empty query. It
     * keeps the previous-auction flag when the footer shows, rebuilds the adapter from listData
     * through updateListingData, and only then sets isSearchApplied.
     */
    public void performSearch(String query) {
        try {
            searchQueryStr = query;

            AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), query, (query.length() > 0));

            if (showPreviousAuction)
                AuctionsManager.getInstance().setShowPreviousPropertyAuction(true, auctionNode.getAuctionType());

            updateListingData();

            isSearchApplied = query.length() > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the listing request. Firebase nodes pass only with firebaseDataLoad true, a
     * paused fragment sends nothing, and a one-shot block set by the plates adapter after a cart
     * event swallows one call. The response class follows the node type, and direct auctions use
     * the buy-now endpoint. The answer comes back in onAPIResponse.
     */
    protected void loadData(boolean isTickerCall, Long ticks, Integer event, boolean firebaseDataLoad) {

        if (auctionNode.isFirebaseEnabled()) {
            if (!firebaseDataLoad)
                return;
        }

        if (isPaused) {
            Log.i("ping-5", "return");
            return;
        }

        if (platesAdapter != null && platesAdapter.blockRefreshAfterCartEvent) {
            platesAdapter.blockRefreshAfterCartEvent = false;
            return;
        }

        this.isTickerCall = isTickerCall;
        // The loading dialog appears only for full, non-Firebase loads while no details screen is
        // opening.
        if (!isTickerCall && !firebaseDataLoad && !isdetailScreenOpened)
            showProgressDialog(phrases.getPhrase("lblLoading"));

        Class responseClass = null;
        if (auctionNode.isPlate())
            responseClass = PlatesListingVO.class;
        else if (auctionNode.isMobile())
            responseClass = MobileListingVO.class;
        else if (auctionNode.isCars())
            responseClass = CarsListingVO.class;
        else if (auctionNode.isProperty())
            responseClass = PropertyListingVO.class;
        else if (auctionNode.isSurplus())
            responseClass = SurplusListingVO.class;

        String endPointURL;

        if (auctionNode.isDirect())
            endPointURL = APIMethods.getBuyNowEndPoint(auctionNode.getEndPointUrl());
        else
            endPointURL = auctionNode.getEndPointUrl();

        // Parameters: submenuid when a sub-category is set, itemtype when the node has one, and
        // auctionType for generic plates with a non-zero type.
        HashMap<String, String> getParams = new HashMap<String, String>();
        if (auctionSubCategory != null)
            getParams.put("submenuid", "" + auctionSubCategory);

        if (auctionNode.hasItemType())
            getParams.put("itemtype", "" + auctionNode.getItemType());

        if (auctionNode.isPlate() && auctionNode.getAuctionType() != 0 && auctionNode.isGeneric())
            getParams.put("auctionType", String.valueOf(auctionNode.getAuctionType()));


        // setUserData adds the user's session parameters only when the session is valid. Ticker
        // loads also add "ticks", e.g. ticks=5000.
        if (SessionManager.isUserSessionValid(getActivity())) {
            if (!isTickerCall) {
                setUserData(getParams);
                placeRequest(endPointURL, auctionNode.getVersion(), responseClass, getParams, false);
            } else {
                setUserData(getParams);
                Log.d("Ticks : ", "" + ticks);
                getParams.put("ticks", "" + ticks);
                placeRequest(endPointURL, auctionNode.getVersion(), responseClass, getParams, false);
            }
        } else if (!isTickerCall) {

            placeRequest(endPointURL, auctionNode.getVersion(), responseClass, getParams, false);
        } else {
            Log.d("Ticks : ", "" + ticks);
            getParams.put("ticks", "" + ticks);

            placeRequest(endPointURL, auctionNode.getVersion(), responseClass, getParams, false);
        }
    }

    /**
     * Stops traffic. loadData is blocked, Firebase resources are released, the adapters are marked
     * as scrolled by hand, the keyboard is hidden when the search panel is visible, and the ticker
     * task is cancelled. onResume schedules a new one through isFirstCall.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

        FirebaseManager.getInstance().releaseResources();

        if (platesAdapter != null) {
            platesAdapter.scrollListManually = true;
        } else if (mobileAdapter != null) {
            mobileAdapter.scrollListManually = true;
        }

        if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility() == View.VISIBLE) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        Util.isTablet(getActivity());

        if (future != null) {
            future.cancel(true);
            Log.i("TICKERCALL", "Cancel");
        }
    }

    /**
     * Cancels the ticker task again on stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (future != null)
            future.cancel(true);
    }

    @Override
    public void onDestroyView() {
        // The timer runs on both tablets and phones, so it is stopped here for both.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
        // Firebase listeners are released together with the view.
        FirebaseManager.getInstance().releaseResources();
        super.onDestroyView();
    }

   @Override
   public void onUpOrCancelMotionEvent(ScrollState scrollState) {
      // Scroll-driven show/hide only runs on phones, and only when the list and its adapter are
      // set and the list has at least 4 rows. Short lists and tablets keep their bars fixed.
      if ((swipeListView != null && swipeListView.getAdapter() != null && swipeListView.getAdapter().getCount() >= 4)
            && !Util.isTablet(getActivity())) {
         // When the search panel is visible on a physical auction,
         // toggleSearchOptionsVisibility(true, true) runs if the query is empty and no hash
         // numbers are listed, or whenever hash numbers are listed.
         if (searchFilterFrag.isVisible() && auctionNode.isPhysical()) {
            if (!isHashEtisalatNumbersFound && (searchQueryStr == null || searchQueryStr.length() == 0))
               toggleSearchOptionsVisibility(true, true);
            else if (isHashEtisalatNumbersFound)
               toggleSearchOptionsVisibility(true, true);
         }

         // Scrolling up, away from the last row, enters full mode while the toolbar still shows.
         // The toolbar is hidden, the bottom padding removed, every bar slid off, and the search
         // panel and keyboard hidden.
         if (scrollState == ScrollState.UP && swipeListView.getLastVisiblePosition() != swipeListView
                                                                                           .getAdapter()
                                                                                           .getCount() - 1)
            if (actionBar.getVisibility() == View.VISIBLE) {
               actionBar.setVisibility(View.GONE);
               refreshLayout.setPadding(0, 0, 0, 0);
               // At the top, the first row is scrolled up by the padding height so it meets the
               // screen edge once the bars are gone.
               if (swipeListView.getFirstVisiblePosition() == 0) {
                  swipeListView.clearFocus();
                  swipeListView.post(new Runnable() {
                     @Override
                     public void run() {
                        swipeListView.smoothScrollToPositionFromTop(0, -swipeListView.getPaddingTop());
                     }
                  });
               }
               // Without a venue bar, the bottom menu slides down by its height over 300 ms and
               // the navigation swipe is turned off. With a venue bar, the menu is simply hidden.
               if (!isTopVenueBarVisible()) {
                  ((AuctionListingActivity) getActivity()).setNavigationSwipe(false);
                  ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", 0, mQuickReturnHeightBottom);
                  bottomAnimator.setDuration(300);
                  bottomAnimator.start();
               } else
                  mQuickReturnViewBottom.setVisibility(View.GONE);

               ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", 0, -mQuickReturnHeightTop);
               topAnimator.setDuration(300);
               topAnimator.start();

               if (isRequestPlateTopBarShows) {
                  // The request-number bar and the second banner move up by twice
                  // mRequestPlateHeightTop.
                  ObjectAnimator RequestPlatetopAnimator = ObjectAnimator.ofFloat(requestPlateTopView, "translationY", 0, -mRequestPlateHeightTop * 2);
                  RequestPlatetopAnimator.setDuration(300);
                  RequestPlatetopAnimator.start();
                  if (topBannerViewShj != null) {
                     ObjectAnimator topViewTopAnimator = ObjectAnimator.ofFloat(topBannerViewShj, "translationY", 0, -mRequestPlateHeightTop * 2);
                     topViewTopAnimator.setDuration(300);
                     topViewTopAnimator.start();
                  }
               }
               // The banner slides up by mBannerViewHeightTop, and the prayer view is kept visible
               // so it slides with it.
               if (isTopBannerBarVisible()) {
                  ObjectAnimator bannerTopAnimator = ObjectAnimator.ofFloat(topBannerView, "translationY", 0, -mBannerViewHeightTop);
                  bannerTopAnimator.setDuration(300);
                  bannerTopAnimator.start();
                  if (isPrayerTopBannerBarVisible()) {
                     prayerBannerView.setVisibility(View.VISIBLE);
                  }
               }

               if (mQuickReturnViewTopPhysical != null) {
                  ObjectAnimator topPhysicalAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", 0, -mQuickReturnHeightTopPhysical);
                  topPhysicalAnimator.setDuration(300);
                  topPhysicalAnimator.start();
               }

               if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility() == View.VISIBLE) {
                  mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);
                  getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
               }
            }

         // Scrolling down, away from the last row, leaves full mode. The toolbar shows, the list
         // is padded again for the venue and search state, the navigation swipe is turned on, and
         // every bar slides back.
         if (scrollState == ScrollState.DOWN) {
            if (swipeListView.getLastVisiblePosition() != swipeListView.getAdapter().getCount() - 1) {
               if (actionBar.getVisibility() != View.VISIBLE) {

                  actionBar.setVisibility(View.VISIBLE);

                  if (isTopVenueBarVisible()) {
                     if (isSearchFragmentVisible()) {
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
                     } else
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);

                  } else {
                     if (isSearchFragmentVisible())
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
                     else
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
                  }

                  ((AuctionListingActivity) getActivity()).setNavigationSwipe(true);
                  if (!isTopVenueBarVisible()) {
                     ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
                     bottomAnimator.setDuration(300);
                     // Bottom padding returns only when the slide ends and the toolbar still
                     // shows, since another upward scroll may have hidden it within those 300 ms.
                     bottomAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                           if (actionBar.getVisibility() == View.VISIBLE)
                              refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
                        }
                     });
                     bottomAnimator.start();
                  } else
                     mQuickReturnViewBottom.setVisibility(View.GONE);

                  ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
                  topAnimator.setDuration(300);
                  topAnimator.start();

                  if (isRequestPlateTopBarShows) {
                     ObjectAnimator RequestPlatetopAnimator = ObjectAnimator.ofFloat(requestPlateTopView, "translationY", -mRequestPlateHeightTop * 2, 0);
                     RequestPlatetopAnimator.setDuration(300);
                     RequestPlatetopAnimator.start();
                     if (topBannerViewShj != null) {
                        ObjectAnimator topViewTopAnimator = ObjectAnimator.ofFloat(topBannerViewShj, "translationY", -mRequestPlateHeightTop * 2, 0);
                        topViewTopAnimator.setDuration(300);
                        topViewTopAnimator.start();
                     }
                  }

                  if (isTopBannerBarVisible()) {
                     ObjectAnimator bannerTopAnimator = ObjectAnimator.ofFloat(topBannerView, "translationY", -mBannerViewHeightTop, 0);
                     bannerTopAnimator.setDuration(300);
                     bannerTopAnimator.start();
                     if (isPrayerTopBannerBarVisible()) {
                        prayerBannerView.setVisibility(View.VISIBLE);
                     }
                  }

                  // An active search brings its panel back, sliding it in from -70 px.
                  if (isSearchApplied) {
                     ObjectAnimator searchfilterTopAnimator = ObjectAnimator.ofFloat(mView.findViewById(R.id.auctionlisting_searchbar_fragment), "translationY", -70, 0);
                     searchfilterTopAnimator.setDuration(300);
                     searchfilterTopAnimator.start();
                     mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
                  }

                  if (mQuickReturnViewTopPhysical != null) {
                     ObjectAnimator topPhysicalAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                     topPhysicalAnimator.setDuration(300);
                     topPhysicalAnimator.start();
                  }
               }
               actionBar.setVisibility(View.VISIBLE);
            }
            // The scroll-to-top button and the position bar disappear 3 s after any downward
            // release.
            hideTopButtonViewAfterDelay(3000);
            // Pull-to-refresh returns for online auctions once the first row is at the top and the
            // padding is at least topPadding.
            if (auctionNode.isOnline() && swipeListView.getFirstVisiblePosition() == 0 && swipeListView
                                                                                                .getPaddingTop() >= Util
                                                                                                                          .dipToPixels(getActivity(), topPadding)) {
               refreshLayout.setActivated(true);
               refreshLayout.setEnabled(true);
            }
         }

         if ((scrollState == ScrollState.DOWN || scrollState == ScrollState.UP) && auctionNode.isOnline() && swipeListView
                                                                                                                    .getFirstVisiblePosition() == 0 && swipeListView
                                                                                                                                                             .getPaddingTop() >= Util
                                                                                                                                                                                         .dipToPixels(
                                                                                                                                                                                               getActivity(),
                                                                                                                                                                                               topPadding)) {
            refreshLayout.setActivated(true);
            refreshLayout.setEnabled(true);
         }
      }
   }

   // Applies the padding carried by a delayed message from setDelayPadding
   class PostHandler extends Handler {
      /**
       * Applies the PaddingInfo carried in msg.obj.
       */
      @Override
      public void handleMessage(Message msg) {
         PaddingInfo pi = (PaddingInfo) msg.obj;
         pi.view.setPadding(pi.left, pi.top, pi.right, pi.bottom);
      }
   }

   /**
    * Holds a target view and its four padding values for PostHandler.
    */
   class PaddingInfo {
      public PaddingInfo(View view, int left, int top, int right, int bottom) {
         this.view = view;
         this.left = left;
         this.top = top;
         this.right = right;
         this.bottom = bottom;
      }

      View view;
      int left;
      int top;
      int right;
      int bottom;
   }

   /**
    * Posts the padding change to a new PostHandler after delay ms. The handler binds to the
    * calling thread's Looper, so the caller must be on a Looper thread such as the UI thread.
    */
   public void setDelayPadding(View view, int delay, final int left, final int top, final int right, final int bottom) {
      PostHandler handler = new PostHandler();
      Message msg = new Message();
      PaddingInfo pi = new PaddingInfo(view, left, top, right, bottom);
      msg.obj = pi;
      handler.sendMessageDelayed(msg, delay);
   }

   /**
    * Parses auction-level Firebase data into the shared car listing and applies the sort again.
    */
   @Override
   public void onAuctionDataConnectionUpdate(DataSnapshot datasnapshot) {
      carsListingVO.parseAuctionDataFromFirebase(datasnapshot);
      reloadList();
   }

   /**
    * For cars and mobiles, parses the full snapshot with the server tick time and passes it
    * through onAPIResponse with an empty URL, so the listing branch handles it. The sort is then
    * applied again, and 1 second later initial loading restarts and the child listener is
    * attached. For mobiles, a missing snapshot turns the node's Firebase flag off, which lets
    * loadData use REST. The progress dialog shown in onResume is dismissed.
    */
   @Override
   public void onListingConnectionUpdate(DataSnapshot dataSnapshot, final AuctionNode node) {

      if (node.isCars()) {
         Log.i("DataSnapshot", "Start parsing");
         carsListingVO.parseItemsFromFirebase(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());
         listData = carsListingVO;
         onAPIResponse(listData, "");
         reloadList();
         Log.i("DataSnapshot", "List loading finished!");
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               isFinishInitialLoading = false;
               FirebaseManager.getInstance().startChildEventListener(node);
            }
         }, 1000);
      } else if (node.isMobile()) {
         node.setFirebaseEnabled(dataSnapshot.exists());
         mobileListingVO.parseItemsFromFirebase(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());

         listData = mobileListingVO;
         onAPIResponse(listData, "");
         reloadList();
         Log.i("DataSnapshot", "List loading finished!");
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               isFinishInitialLoading = false;
               FirebaseManager.getInstance().startChildEventListener(node);
            }
         }, 1000);
      }
      dismissProgressDialog();
   }

   /**
    * Stores the private item statuses and applies the sort again.
    */
   @Override
   public void onPrivateConnectionUpdate(PrivateItemStatusList privateList) {
      privateItemStatusList = privateList;
      reloadList();
   }

   public PrivateItemStatusList getPrivateItemStatusList() {
      return privateItemStatusList;
   }

   /**
    * Scrolls with offset 0.
    */
   public void scrollToPosition(final SwipeListView mNewsList, final int idxCurrent, final boolean isOneRowHide) {
      scrollToPositionFromTop(mNewsList, idxCurrent, 0, isOneRowHide);
   }

   public void scrollToPositionFromTop(final SwipeListView mNewsList, final int idxCurrent, final int offset, final boolean isOneRowHide) {

      // The position index is used as is; the list applies its own top padding.
      int itemPosition = idxCurrent;

      mNewsList.setSelectionFromTop(itemPosition, offset);
   }

   /**
    * Debounces child updates for cars. During initial loading, each update restarts a 1-second
    * timer and is not applied. Once 1 second passes with no update, later updates are applied one
    * item at a time and fed through onAPIResponse. For example, updates at 0, 0.4 and 0.9 s end
    * the initial phase at 1.9 s.
    */
   @Override
   public void onChildItemUpdateConnection(DataSnapshot dataSnapshot, AuctionNode node) {
      if (node.isCars()) {
         if (!isFinishInitialLoading) {
            refreshItemTimerHandler.removeCallbacks(refreshItemTimerRunnable);
            refreshItemTimerRunnable = () -> {
               isFinishInitialLoading = true;
               Log.i("FB-Child", "FB-Child-UPDATE----1");
            };
            refreshItemTimerHandler.postDelayed(refreshItemTimerRunnable, 1000);
         } else {
            Log.i("FB-Child", "FB-Child-UPDATE----2");
            carsListingVO.updateCarItem(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());
            listData = carsListingVO;
            onAPIResponse(listData, "");
         }
      }
   }

   /**
    * Removes the car from the shared listing and redraws through onAPIResponse.
    */
   @Override
   public void onChildItemRemovedConnection(DataSnapshot dataSnapshot, AuctionNode node) {
      if (node.isCars()) {
         carsListingVO.removeItem(dataSnapshot);
         listData = carsListingVO;
         onAPIResponse(listData, "");
      }
   }

    /**
     * Installed once, by the first switch to list or grid. A global layout listener measures the
     * bar heights again after every layout. Phones get a listener that manages swipes and the
     * position bar; tablets get one that toggles the list-type controls and the previous-auction
     * bar.
     */
    private void setCustomScrollListener() {
        isScrollListenerSet = true;
        ViewTreeObserver viewTreeObserver = swipeListView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mQuickReturnHeightBottom = mQuickReturnViewBottom.getHeight();
                mQuickReturnHeightTop = mQuickReturnViewTop.getHeight();
                if (isRequestPlateTopBarShows) {
                    // Sum of the option bar and request bar heights, plus topBannerHeight when a
                    // banner shows.
                    mRequestPlateHeightTop = mQuickReturnHeightTop + requestPlateTopView.getHeight() + (isTopBannerBarVisible() ? topBannerHeight : 0);
                }
            }
        });
        if (!Util.isTablet(getActivity())) {
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mLastFirstVisibleItem;
                private int maxVisibleItemCount;

                // While the list moves, open rows close and swipes are turned off. When it stops,
                // single-column online non-direct lists get swipe mode 3 or 2 back by language,
                // private surplus excepted, and non-direct lists get the swipe listener back. A
                // venue bar keeps swipes off in every state.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mView.getContext();
                    isListIdle = (scrollState == SCROLL_STATE_IDLE);
                    if (scrollState != SCROLL_STATE_IDLE) {
                        swipeListView.closeOpenedItems();
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if(auctionNode.isOnline()&&swipeListView.getNumColumns()==1 &&
                                !isGrid&&!auctionNode.isDirect()){
                            if(Consts.CURRENTLANGUAGE==0){
                                swipeListView.setSwipeMode(3);
                            }else{
                                swipeListView.setSwipeMode(2);
                            }
                            disableSwipeForPrivateAuction();
                        }
                        if (!auctionNode.isDirect()) {
                            swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
                        } else {
                            swipeListView.setSwipeListViewListener(null);
                        }
                    } else {
                        swipeListView.setSwipeMode(0);
                        swipeListView.setSwipeListViewListener(null);
                    }
                    if (isTopVenueBarVisible()) {
                        swipeListView.setSwipeMode(0);
                    }
                }

                // Position text reads "last visible of total". For example, first row 10 with 6
                // visible out of 30 reads "16 of 30". With a previous-auction footer the total
                // drops to 29 and the last index is capped at it.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastCurrentVisibleItem = firstVisibleItem + visibleItemCount;
                    mfirstVisibleItem = firstVisibleItem;
                    // The last row holds the previous-auction footer, so it is not counted
                    if (showPreviousAuction && !Util.isTablet(getActivity())) {
                        if (lastCurrentVisibleItem > --totalItemCount) {
                            lastCurrentVisibleItem = totalItemCount;
                        }
                    }
                    // Lists with fewer than 10 items keep a 10 px bottom padding.
                    if (totalItemCount < 10) {
                        swipeListView.setPadding(0, swipeListView.getPaddingTop(), 0, 10);
                    }
                    if (mLastFirstVisibleItem > firstVisibleItem) {
                        setPositioningText(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    // Scrolling down shows the scroll-to-top button and hides the search panel and
                    // the keyboard.
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                        setPositioningText(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                        if(((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility()==View.VISIBLE) {
                            ((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).setVisibility(View.GONE);
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            });
        } else {
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                int mLastFirstVisibleItem, mtotalItemCount = 0;

                // The list-type toggles are disabled while the tablet list scrolls.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    isListIdle = (scrollState == SCROLL_STATE_IDLE);
                    if (scrollState == SCROLL_STATE_IDLE) {
                        ((AuctionListingActivity) getActivity()).toggleDisablityOfListTypesToggle(true);
                    } else {
                        ((AuctionListingActivity) getActivity()).toggleDisablityOfListTypesToggle(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastCurrentVisibleItem = firstVisibleItem + visibleItemCount;
                    mfirstVisibleItem = firstVisibleItem;
                    if (showPreviousAuction && !Util.isTablet(getActivity())) {
                        if (lastCurrentVisibleItem > --totalItemCount) {
                            lastCurrentVisibleItem = totalItemCount;
                        }
                    }
                    // Tablets show the position in the activity's bottom bar instead.
                    mtotalItemCount = totalItemCount;
                    if (mLastFirstVisibleItem > firstVisibleItem) {
                        ((AuctionListingActivity) getActivity()).updateBottomBarListCount(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        ((AuctionListingActivity) getActivity()).updateBottomBarListCount(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                    // The button bar shows when the last visible index reaches the total minus
                    // mOffset in a non-empty list; first row 34 with 6 visible out of 40 shows it.
                    int totalVisibleItemCOunt = totalItemCount - mOffset;
                    // Show the previous-auction bar once the end of the list is reached
                    if (showPreviousAuction && Util.isTablet(getActivity())) {
                        if (lastCurrentVisibleItem >= totalVisibleItemCOunt && totalItemCount > 0) {
                            previousAuctionLayout.setVisibility(View.VISIBLE);
                        } else {
                            previousAuctionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Back closes an open notes panel and reports the key as handled.
     */
    public boolean onBackPressedHandle() {
        if (null != notesView && notesView.getVisibility() == View.VISIBLE) {
            notesView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Shows the position text and its bar; errors are logged.
     */
    public void setPositioningText(String positionText) {
        try {
            positionBarTextView.setText(positionText);
            positionBarLinearLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Acts only in full mode: it scrolls to the top and restores the bars.
     */
    public void scrollToTop() {
        if (actionBar.getVisibility() != View.VISIBLE) {
            smoothScrollToPositionFromTop(swipeListView, 0);
            closeFullModeView();
        }
    }

    /**
     * Dismisses the progress dialog 1.5 s later.
     */
    private void delayDismissProgress() {
        try {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                        }
                    },
                    1500);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the list's top padding: the venue bar height when no search is applied, otherwise
     * topPadding plus 70 dp while the search panel shows. It then jumps to row 0.
     */
    private void refreshListPadding() {
        if (isTopVenueBarVisible() && !isSearchApplied) {
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
        } else {
            int paddingTop = topPadding + (isSearchFragmentVisible() ? 70 : 0);
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), paddingTop), 0, 10);
        }
        swipeListView.setSelection(0);
        swipeListView.invalidate();
    }

    /**
     * Scrolls to row 0 on the next frame, after pending layout changes.
     */
    private void movesToFirstItem() {
        swipeListView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeListView.smoothScrollToPositionFromTop(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Venue bar height in dp, including a shown banner: 210 + 90 gives 300.
     */
    public int getPhysicalTopBarHeight() {
        if (isTopBannerBarVisible()) {
            return physicalBarHeight + topBannerHeight;
        }

        return physicalBarHeight;
    }

    /**
     * Sends the oldest queued cart action: a booking for TAG 1, a removal otherwise. It is called
     * after each booking or removal response, so the queue drains one request at a time.
     */
    private void sendPendingBookRequest() {
        if (bookPlatesQueue.size() > 0) {
            AuctionBaseVO plateVO = bookPlatesQueue.get(0);
            bookPlatesQueue.remove(0);
            // Tag 1 marks a booking, anything else a booking removal
            if (plateVO.getTAG() == 1) {
                sendBookRequest(plateVO);
            } else {
                sendRemoveBookingRequest(plateVO);
            }
        }
    }

    /**
     * Flags the listing when any plate is a CDN plate, stopping at the first one, and tells the
     * search bar fragment to ignore the long list when flagged.
     */
    private void checkIfBikePlatesExists(ArrayList<Plate> dataNodes) {
        try {
            for (Plate plate : dataNodes) {
                if (plate.isCdnPlate()) {
                    isFoundSpcialPlatesBikes_Classic = true;
                    break;
                }
            }
            Log.i("PlateBikes", "" + isFoundSpcialPlatesBikes_Classic);
            if (((AuctionListingActivity) getActivity()).getSearchBarFrag() != null)
                ((AuctionListingActivity) getActivity()).getSearchBarFrag().setIgnoreLongList(isFoundSpcialPlatesBikes_Classic);
        }catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for responses, chosen by URL: buy-now booking, removal from cart,
     * registration, and otherwise a listing. A listing response updates banners, counts and the
     * cart timer, stages or merges the data, and builds or refreshes the adapter for the node
     * type. It also shows the venue bar, applies the sort, and schedules the ticker on the first
     * response after resume.
     */
    @Override
    public void onAPIResponse(Object responseObj, String requestUrl) {
        super.onAPIResponse(responseObj, requestUrl);
        Log.i("DEBUGING","1");
        // Booking reply. An error code marks the item out of the cart; success marks it in and
        // vibrates. The list reloads only when no cart action is queued, with firebaseDataLoad
        // true so Firebase nodes reload too.
        if (auctionNode.isDirect() && requestUrl.contains("/buynow/book")) {

            bookRequestInProcess = false;
            BaseVO baseVO = (BaseVO) responseObj;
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
                        // Direct auction type 21 shows the plate-limit sheet when the session flag
                        // allows it and it has not yet been shown in this fragment.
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

            // The progress indicator is dismissed and the analytics event reports the current
            // item before the next queued book request is sent.
            delayDismissProgress();

            // Analytics id is the plate id or the mobile id, and empty for other types.
            String itemId = "";

            if (addRemoveCurrentAuctionItem instanceof Plate) {
                itemId = "" + ((Plate) addRemoveCurrentAuctionItem).getPlateId();
            } else if (addRemoveCurrentAuctionItem instanceof Mobile) {
                itemId = "" + ((Mobile) addRemoveCurrentAuctionItem).getMobileId();
            }

            AnalyticsHandler.sendAddToCartEvent(getActivity(),itemId,addRemoveCurrentAuctionItem.getAuctionInfo().getCurrentPrice(),auctionNode.getAuctionType());

            sendPendingBookRequest();

        } else {
            // Removal reply. It counts as success when there is no error object or its error is
            // null. The item was already marked out of the cart when sent with an empty queue;
            // here it is marked again and the list reloads once the queue is empty.
            if (requestUrl.contains("account/RemoveFromCart")) {

                bookRequestInProcess = false;
                BaseVO baseVO = (BaseVO) responseObj;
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
                // The refresh interval and the cart expiry come from each listing response; a
                // countdown starts only when none is running.
                refreshIntervalValue = responseData.getRefreshInterval();
                expiryMyCartIntegerValue = responseData.getMyCartExpiry();

                if (expiryMyCartIntegerValue > 0 && timerHandlerMyCart == null)
                    startTimerForMyCart();

                // Stored before the banner methods, which read it. lastPrayerBannerVisibleStatus
                // is updated only after setPrayerBannerIfNeeded, so that method compares the
                // previous response with this one.
                recentListingDataResponse = responseData;

                updateSideBannersMarginIfNeeded();
                setPrayerBannerIfNeeded();
                lastPrayerBannerVisibleStatus = isPrayerTopBannerBarVisible();

                // Recomputes the venue bar height for this response before any padding uses it.
                calculateMediaHeight(responseObj);
                try {
                    Log.i("isSortApplied",isSortApplied + " -:- "+ isAllowPriorityView);
                    String sortOption = ((ListingDataVO) responseObj).getSortOption(auctionNode);
                    if (!isSortApplied && sortOption != null && sortOption.equalsIgnoreCase("Priority")) {
                        isAllowPriorityView = true;
                    }else{
                        isAllowPriorityView = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isAllowPriorityView = true;
                }
                // Badge counts are saved for logged-in users and the bottom bar is refreshed.
                try {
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

                // Error code "211" with English text shows the activity's no-auction view and
                // skips the rest.
                if (responseData.getError() != null && responseData.getError().getCode() != null && responseData.getError().getCode().equals("211") && responseData.getError().getEn() != null) {
                    ((AuctionListingActivity) getActivity()).showNoAuctionView();
                } else {

                    // An empty ticker reply carries no changes, so processing stops here.
                    try {
                        if(((ListingDataVO) responseObj).getCount()==0 && isTickerCall)
                            return;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only full plate loads look for CDN plates.
                    if (!isTickerCall && auctionNode.isPlate()) {
                        checkIfBikePlatesExists(((PlatesListingVO) responseObj).getPlates());
                    }

                    if(auctionNode.isMobile() && isHashMobileNumberFound(((MobileListingVO) responseObj).getMobiles())){

                        if ( ((AuctionListingActivity) getActivity()).getSearchBarFrag() != null) {
                            ((AuctionListingActivity) getActivity()).getSearchBarFrag().setIgnoreLongList(true);
                        }

                    }

                    // Four cases. An empty full load is staged and shows the no-auction view when
                    // the current list has at most one item. An empty ticker load keeps listData.
                    // An online listing with existing data is merged into the adapters. Otherwise
                    // the response is staged, and the plates or mobile adapter takes its items
                    // directly.
                    if (responseData.getCount() == 0 && !isTickerCall) {
                        tempListData = responseData;
                        toUpdateTime = false;
                        if (listData != null && listData.getCount() <= 1)
                            ((AuctionListingActivity) getActivity()).showNoAuctionView();

                    } else if (responseData.getCount() == 0 && isTickerCall) {
                        tempListData = listData;
                        toUpdateTime = false;
                    } else if (auctionNode.isOnline() && listData != null) {
                        Log.i("API-RESPONSE","UPDATE TICKS");
                        tempListData = responseData;
                        // Plates merge into the adapter when no filter is applied, and again when
                        // no search is applied; a filter or a search merges them into listData
                        // instead. Under a filter, or for direct auctions, the adapter is then
                        // rebuilt from listData.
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

                                    // Ticker property data is copied into listData only when the
                                    // list sizes match.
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
                        // toUpdateData applies to one merge only.
                        toUpdateData = false;
                    } else {
                        // First or non-online loads: plates and mobiles replace listData and the
                        // adapter's items, and property takes tempListData.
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

                    // Physical hash-number listings. Phones switch to the 50 dp menu without the
                    // sort bar, pad again and use 10 px spacing. Tablets hide the bottom menu and,
                    // when media exists, move the venue bar into locationFLyt and create or
                    // refresh its fragment.
                    if (auctionNode.isMobile() && tempListData instanceof MobileListingVO) {
                        ArrayList<Mobile> mobileList = ((MobileListingVO) tempListData).getMobiles();
                        if (mobileList.size() > 0) {
                            isHashEtisalatNumbersFound =
                                    mobileList.get(0).isHashMobileNumberType();
                            boolean mediaItemFound = ((MobileListingVO) tempListData).isMediaItemFound();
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

                    // Full loads record the count; ticker loads schedule a delayed sort and
                    // redraw.
                    if (!isTickerCall) {
                        listDataCount = responseData.getCount();
                    } else {
                        postRefreshList();
                    }

                    // Ticks are kept for the next ticker load. A showPrevious value of 1 turns the
                    // previous-auction footer on, and null counts as 0.
                    tickerValue = responseData.getTicks();
                    Integer showPreviousValue = responseData.getShowPrevious() != null ? responseData.getShowPrevious() : 0;
                    showPreviousAuction = showPreviousValue == 1;
                    AuctionsManager.getInstance().setShowPreviousPropertyAuction(showPreviousAuction, auctionNode.getAuctionType());

                    // On tablets the previous-auction button opens PreviousAuctionActivity for
                    // this node.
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

                    // Online listings refresh the badge counts again when the bids and watching
                    // counts are present.
                    if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()) && auctionNode.isOnline()) {
                        if (responseData.getMyBidsCount() != null && responseData.getWatchingCount() != null) {
                            SessionManager.setBidsCount(getActivity(), responseData.getMyBidsCount());
                            SessionManager.setWatchCount(getActivity(), responseData.getWatchingCount());
                            SessionManager.setWonCount(getActivity(), responseData.getMyWonCount());
                            SessionManager.setCheckoutCount(getActivity(), responseData.getCheckoutCount());
                            ((AuctionListingActivity) getActivity()).setBottomBarMenuItemCount();

                        }
                    }
                    // Full loads promote tempListData to listData. Ticker loads keep listData and
                    // copy the adapter's merged items into it, except under a filter or search.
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
                    // Sorting data is refreshed and the no-internet overlay is hidden.
                    listData.updateSortingData();
                    noInternetLayout.setVisibility(View.GONE);
                    // The filter flag is stored on the listing so the manager's copy keeps it.
                    if (isFilterApplied) {
                        listData.setFilterEnabled(true);
                    }

                    // Cached in the manager per auction type, together with the node.
                    AuctionsManager.getInstance().setListingData(auctionNode.getAuctionType(), listData, auctionNode);

                    // Timer for ticker;
                    if (isFirstCall && listData.getRefreshInterval() != null) {
                        // First response after resume. Any earlier ticker is cancelled and a new
                        // one runs on the activity's executor every refreshIntervalValue seconds,
                        // starting after one interval; a value of 10 gives loads at 10, 20 and 30
                        // s. Each run moves to the UI thread and loads only when the listing has
                        // ticks and tickerValue is non-empty.
                        try {
                            if (future != null)
                                future.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                                public void run() {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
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
                        isFirstCall = false;
                    }

                    // Also cached as the auction's listing data; the branches below read the
                    // manager's copy to set the initial sort.
                    AuctionsManager.getInstance().setAuctionListingData(auctionNode.getAuctionType(), listData);
                    // Property: the initial sort is set on the manager's copy when nothing is
                    // applied, and the list type comes from the session. A new adapter opens in
                    // list mode for types 1 and 3, with tablets using the grid column count, or in
                    // grid mode for 2 and 22, with 2 columns on tablets and 1 on phones. An
                    // existing adapter merges on a count change and otherwise takes the listing's
                    // items.
                    if (auctionNode.isProperty()) {
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()).setInitialSortSelection(auctionNode);

                        }
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
                        if (adapter == null) {
                            adapter = new AuctionListingAdapter(mView.getContext(), auctionNode, ((PropertyListingVO) listData).getProperties(), listType, this, showPreviousAuction);
                            adapter.setUpdateTime(toUpdateTime);
                            adapter.setShowPrevious(showPreviousAuction);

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
                        // List type 4 hides the sort-by option and opens the map option.
                        if(listType == 4){
                            ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.GONE);
                            ((AuctionListingActivity) getActivity()).onMapOptionClicked();
                        }
                    } else if (auctionNode.isMobile()) {
                        // Mobile: a saved list type 1 becomes grid 2, which is saved, when hash
                        // numbers are present. Tablets use 2 columns for hash numbers and 3
                        // otherwise; phones use the grid or list column count by type.
                        if (!isSortApplied && !isFilterApplied() && !isTickerCall) {
                            AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()).setInitialSortSelection(auctionNode);

                        }

                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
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

                        // Cars: the response gets its initial sort selection when no sort, filter,
                        // search or ticker applies.
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);

                        if (!isSortApplied && !isFilterApplied() && !isTickerCall && !isSearchApplied) {
                            ((CarsListingVO) responseObj).setInitialSortSelection(auctionNode);
                        }
                        // Tablet cars use the small-grid adapter, attached again on each response,
                        // with swipes off and its time updates turned off after 2 s.
                        if (Util.isTablet(getActivity())) {
                            swipeListView.setSwipeMode(0);
                            if (carSmallGridAdapter == null) {
                                carSmallGridAdapter = new TabletCarSmallGridAdapter<>(mView.getContext(), auctionNode, ((CarsListingVO) listData).getCars(), listType == 2);
                                carSmallGridAdapter.setUpdateTime(toUpdateTime);
                                if (toUpdateData) {
                                    carSmallGridAdapter.updateDataObjects(toUpdateData, ((CarsListingVO) responseObj).getCars());
                                }

                            } else {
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
                            // Physical car listings with a date and a venue carry only
                            // requirements, which the venue fragment learns through
                            // "VISIBLE_ONLY_REQUIREMENTS".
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
                            // Phone cars open in list mode for type 1 and grid mode for type 2. An
                            // existing adapter merges on a count change and otherwise takes the
                            // listing's cars.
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
                        // Plates: CDN plates force grid on tablets and turn a phone's list type 1
                        // into long list 3, which is saved.
                        listType = SessionManager.getLastSelectedListTypeFromAuction(getActivity(), auctionNode, isFromSubMenu);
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
                            // An existing plates adapter merges when its count differs from the
                            // response count, and otherwise takes the listing's plates.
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
                        // Tablet plate grids use 6 columns at 2500 px or wider, else 5.
                        if (Util.isTablet(getActivity())){
                            if (listType == 2) {
                                Display display = getActivity().getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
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

                            // With a venue bar, plate rows cannot swipe.
                            platesAdapter.setSwipeEnabled(false);
                            swipeListView.setSwipeMode(0);

                            locationVenueLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (auctionNode.isSurplus()) {
                        // Surplus: a new adapter receives the show-bids and end-time flags. Type 1
                        // opens in list mode (tablets use the grid count) and type 2 in grid mode
                        // (2 columns on tablets, 1 on phones).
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

                    // The search bar fragment reads the current list type from this static field.
                    AuctionSearchBarFragment.CURRENT_VIEW = listType;
                    try {
                        ((AuctionListingActivity) getActivity()).setLastSelectedTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Any listing with a date and a venue gets the venue fragment, created once
                    // and refreshed afterwards, and its rows stop swiping.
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
                    // Picasso is handed to the general adapter after each response.
                    if (adapter != null) {
                        adapter.setPicasso(picasso);
                    }

                    checkNoDataFound();

                    // Full loads without a user sort let the activity set its sort options and
                    // apply the default; Firebase cars use carsListingVO's sort data.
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
                    if (adapter != null)
                        previousListCount = adapter.getCount();
                    // Ticker loads and the first load after resume redraw after a delay; other
                    // loads redraw at once.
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

                    // The bottom bar is built once, on the first response.
                    if(!isUpdateBottomBarOnResponse){
                        isUpdateBottomBarOnResponse = true;
                        ((AuctionListingActivity) getActivity()).updateBottomBar();
                    }

                    // The venue container's padding is topPadding, except 0 on tablets for
                    // physical listings that carry only requirements.
                    int topLocationVenueTopPadding = topPadding;

                    if(Util.isTablet(getActivity()))
                        if(isShowOnlyPhysicalRequirements())
                            topLocationVenueTopPadding = 0;

                    locationVenueLayout.setPadding(0, Util.dipToPixels(getActivity(), topLocationVenueTopPadding), 0, 0);

                    // Hash numbers hide the activity's filter option.
                    try{
                        if(mobileAdapter != null && mobileAdapter.isHashNumberFound()){
                            ((AuctionListingActivity) getActivity()).setFilterVisibility(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The refresh spinner starts 20 px and ends 45 px below the list's current top
                    // padding in pixels; a padding of 300 gives 320 to 345.
                    if (auctionNode.isOnline()||auctionNode.isDirect()) {
                        int topPadding = swipeListView.getPaddingTop();
                        refreshLayout.setProgressViewOffset(false, topPadding + 20, topPadding + 45);
                    }
                    Log.i("DEBUGING","2");
                }
            }
        }
    }

    /**
     * Pull-to-refresh. At the top, the list loses focus, full mode ends and the list scrolls to
     * row 0 on the next frame. A full load follows with firebaseDataLoad true. Without a sort,
     * filter or search, the search panel is reset, and on tablets the activity's search too;
     * otherwise the spinner is stopped after 5 s.
     */
    @Override
    public void onRefresh() {
        // make a server custom call
        if (this.swipeListView.getFirstVisiblePosition() == 0) {
            try {
                if (this.swipeListView.hasFocus()) {
                    this.swipeListView.clearFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeFullModeView();
            this.swipeListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeListView.smoothScrollToPositionFromTop(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        this.isTickerCall = false;
        loadData(false, 0l, 0, true);
        if (!this.isSortApplied && !isFilterApplied() && !isSearchApplied) {
            if (searchFilterFrag != null) {
                searchFilterFrag.resetSearch();
                searchFilterFrag.resetFilters();
            }
            if (Util.isTablet(getActivity())) {
                ((AuctionListingActivity) getActivity()).resetSearch();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }

    }

    /**
     * True for car listings whose latest response has both an auction date and a venue.
     */
    public boolean isShowOnlyPhysicalRequirements() {
        return recentListingDataResponse != null && recentListingDataResponse.getAuctionDate() != null && recentListingDataResponse.getAuctionVenue() != null && auctionNode.isCars();
    }

    /**
     * Shows one of three banner states. An image banner is loaded from the CDN, shown, its height
     * added once to topPadding, and linked to DonationActivity when redirection is enabled. A
     * prayer or notes banner changes the layout only when its visibility differs from the previous
     * response, then shows prayer text or the notes title. Otherwise the banner hides, its height
     * leaves topPadding once, and the list is padded again.
     */
    public void setPrayerBannerIfNeeded() {
        DonationBanner banner = recentListingDataResponse != null ? recentListingDataResponse.getBanner() : null;
        if (banner != null && banner.getBannerUrl() != null && banner.getBannerUrl().length() > 0 && bannerBg != null) {
            Util.loadCdnImage(getActivity(), recentListingDataResponse.getBanner().getBannerUrl(), bannerBg, null, null);
            if (topBannerView != null) {
                topBannerView.setVisibility(View.VISIBLE);
            }
            if (!isTopBannerHeightAdded) {
                topPadding += topBannerHeight;
                isTopBannerHeightAdded = true;
                refreshListPadding();

            }
            if(banner.isEnableRedirection()) {
                bannerBg.setOnClickListener(v -> {
                    Intent mIntent = new Intent(getActivity(), DonationActivity.class);
                    mIntent.putExtra("DONATION_TYPE_ID", "" + banner.getDonationTypeId());
                    mIntent.putExtra("apimethod", auctionNode.getEndPointUrl());
                    startActivity(mIntent);
                });
            }
        } else if (recentListingDataResponse != null && isPrayerTopBannerBarVisible()) {

            if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible()){
                // The prayer banner uses its own height dimension, and the slide distance becomes
                // 96 dp plus that height.
                topBannerHeight = ((int)(getResources().getDimension(R.dimen.listing_topbar_prayer_banner_height) / getResources().getDisplayMetrics().density));
                mBannerViewHeightTop = Util.dipToPixels(getActivity(), 96 + topBannerHeight);
                if (topBannerView != null) {
                    topBannerView.setVisibility(View.VISIBLE);
                    bannerBg.setVisibility(View.GONE);
                }
                if (!isTopBannerHeightAdded) {
                    topPadding += topBannerHeight;
                    isTopBannerHeightAdded = true;
                }
                refreshListPadding();
                // Near the top, the list scrolls to row 0 with the banner visible; further down,
                // the banner is placed but kept invisible.
                if(swipeListView.getFirstVisiblePosition() < 2) {
                    movesToFirstItem();
                    prayerBannerView.setVisibility(View.VISIBLE);
                } else {
                    movesPrayerBannerToUpToHide();
                    prayerBannerView.setVisibility(View.INVISIBLE);
                }
            }
            if(notesView !=null) {
                if(!recentListingDataResponse.isContainsAuctionNotesPhraseKey()) {
                    blackDownArrowImageView.setVisibility(View.GONE);
                    prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));
                    prayerBannerTextView.setTypeface(prayerBannerTextView.getTypeface(), Typeface.NORMAL);
                    bannerIconImageView.setImageResource(R.drawable.block_info);
                } else {
                    // Notes mode: the arrow shows, the close area hides, the notes title is bold
                    // at 16 dp, the notes icon is 28 dp wide, and the note rows are built once.
                    blackDownArrowImageView.setVisibility(View.VISIBLE);
                    if(llClosePrayerBanner != null)
                        llClosePrayerBanner.setVisibility(View.GONE);
                    prayerBannerTextView.setText(phrases.getPhrase("lblAuctionNotes"));
                    prayerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    prayerBannerTextView.setTypeface(prayerBannerTextView.getTypeface(), Typeface.BOLD);
                    int width = Util.dipToPixels(getActivity(), 28);
                    bannerIconImageView.getLayoutParams().width = width;
                    bannerIconImageView.setImageResource(R.drawable.notes);
                    if(auctionNotesLLyt.getChildCount() == 0) {
                        addAuctionNotes();
                    }
                }
            }
        } else {
            if (topBannerView != null) {
                topBannerView.setVisibility(View.GONE);
                prayerBannerView.setVisibility(View.GONE);
            }
            // Removes the banner height from topPadding once.
            if(isTopBannerHeightAdded) {
                if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible()){
                    topPadding -= topBannerHeight;
                }else {
                    topPadding = topPadding - topBannerHeight;
                }
                isTopBannerHeightAdded = false;
            }

            refreshListPadding();
            // When the banner's visibility changed and the list is near the top, the list scrolls
            // to row 0.
            if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible() && swipeListView.getFirstVisiblePosition() < 2){
                movesToFirstItem();
            }
        }
    }

    /**
     * Builds the notes panel from the notes phrase, split on "/". Each part becomes a 17 dp black
     * text row with 10 dp vertical and 5 dp side margins and 5 dp extra line spacing, and a 1 dp
     * rule separates consecutive rows; "A/B/C" gives A, rule, B, rule, C. Arabic switches both
     * views to right-to-left. Tapping the banner opens the panel.
     */
    private void addAuctionNotes() {
        if(auctionNotesLLyt == null)
            return;
        auctionNotesLLyt.removeAllViews();
        String[] allLines = phrases.getPhrase(recentListingDataResponse.getAuctionNotesPhraseKey()).split("/");
        int margin1 = Util.dipToPixels(getActivity(), 10);
        int margin2 = Util.dipToPixels(getActivity(), 5);
        if(Consts.CURRENTLANGUAGE == 1){
            notesView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            auctionNotesLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        int j = 0;
        for(String line : allLines) {
            LinearLayout.LayoutParams tvPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvPram.setMargins(margin2, margin1, margin2, margin1);
            TextView tv = new TextView(getActivity());
            EAUtil.applyCustomFontToTextView(getActivity(), tv);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv.setTextColor(Color.parseColor("#000000"));
            try {
                tv.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1.0f);
            } catch (Exception e) { e.printStackTrace(); }
            tv.setLayoutParams(tvPram);
            tv.setText(line);
            auctionNotesLLyt.addView(tv);
            // separator between consecutive notes
            if(j<allLines.length-1){
                View v = new View(getActivity());
                LinearLayout.LayoutParams vPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dipToPixels(getActivity(), 1));
                vPram.setMargins(margin2, 0, margin2, 0);
                v.setLayoutParams(vPram);
                v.setBackgroundColor(Color.parseColor("#f0f0f0"));
                auctionNotesLLyt.addView(v);
            }
            j++;
        }
        prayerBannerView.setOnClickListener(v -> {
            notesView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * When a top banner shows, moves it into place from twice its slide distance above over 10 ms.
     */
    private void movesPrayerBannerToUpToHide() {
        if (isTopBannerBarVisible()) {
            ObjectAnimator topBannerITransAnim = ObjectAnimator.ofFloat(topBannerView, "translationY", -mBannerViewHeightTop*2, 0);
            topBannerITransAnim.setDuration(10);
            topBannerITransAnim.start();
        }
    }

    /**
     * Phones, physical auctions: the venue bar height in dp is the media player height when media
     * items exist, plus 210 with the sort bar, 160 for car listings that carry only requirements,
     * else 170. A 200 dp player with the sort bar gives 410.
     */
    public void calculateMediaHeight(Object auctionList) {
        if (!Util.isTablet(getContext())) {
            ArrayList<ListMediaItem> lstItems = ((ListingDataVO) auctionList).getListMediaItems();
            if (auctionNode.isPhysical()) {
                int mediaPlayerHeight = (lstItems != null && lstItems.size() > 0) ? (int) (getResources().getDimension(R.dimen.media_player_height) / getResources().getDisplayMetrics().density) : 0;
                physicalBarHeight = mediaPlayerHeight + (((AuctionListingActivity) getActivity()).isSortBarVisible() ? 210 : (isShowOnlyPhysicalRequirements() ? 160 : 170));
            }
        }
    }

    /**
     * Needs listData; returns its physical registration.
     */
    public PhysicalRegistration getPhysicalRegistration() {
        return listData.getPhysicalRegistration();
    }

    /**
     * False until a listing exists.
     */
    public boolean isPhysicalRegistrationEnable() {
        return listData != null && listData.isPhysicalRegistrationEnable();
    }

    public void showThanksRegisterPrompt() {
        try {
            DialogUtils.showCustomDialog(getChildFragmentManager(), null, phrases.getPhrase("msgAfterRegisteration"), phrases.getPhrase("btnOk"), null, false, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the current sort again after 1.5 s, then redraws 1 s after that, 2.5 s in all;
     * skipped once the activity is gone.
     */
    private void postRefreshList() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (getActivity() != null) {
                            ((AuctionListingActivity) getActivity()).applyCurrentSort(isAllowPriorityView);
                            postNotifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the general and plates adapters 1 s later.
     */
    private void postNotifyDataSetChanged() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (platesAdapter != null) {
                            platesAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both spinners. A no-connection error also brings the no-internet overlay to the front.
     */
    @Override
    public void onErrorResponse(VolleyError error, String extras) {
        super.onErrorResponse(error, extras);
        dismissProgressDialog();
        this.refreshLayout.setRefreshing(false);
        if (error instanceof NoConnectionError) {
            this.noInternetLayout.setVisibility(View.VISIBLE);
            noInternetLayout.bringToFront();
        }
    }

    /**
     * Pads the list by the venue bar height and makes the venue container the physical
     * quick-return view with its slide distance. It then adds the venue fragment to
     * locationVenueId and brings the container to the front; errors are logged.
     */
    private void showPhysicalLocationDetails() {

        try {
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
            mQuickReturnHeightTopPhysical = Util.dipToPixels(getActivity(), (getPhysicalTopBarHeight()));
            mQuickReturnViewTopPhysical = locationVenueLayout;
            getFragmentManager().beginTransaction().add(locationVenueId, adPhysicalPlatesFragment).commit();
            mQuickReturnViewTopPhysical.setVisibility(View.VISIBLE);
        mQuickReturnViewTopPhysical.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts adapter into the list as a grid of columns. Only an exact AuctionListingAdapter is told
     * it is a grid and gets Picasso; with one column it becomes a single grid without swipe.
     * Swipes turn off, the scroll listener is installed once, and plates on displays 2500 px or
     * wider use 6 columns. The first visible row is kept, and after 2 s the adapter's time updates
     * stop.
     */
    protected void switchToGridView(final BaseAdapter adapter, final int columns) {
        try{
            this.isGrid = true;
            if (adapter.getClass().equals(AuctionListingAdapter.class)) {
                ((AuctionListingAdapter) adapter).setGrid(true);
                ((AuctionListingAdapter) adapter).setPicasso(this.picasso);
            }
            this.swipeListView.setSwipeMode(0);
            this.swipeListView.setSwipeListViewListener(null);
            int firstVisiblePosition = this.swipeListView.getFirstVisiblePosition();
            if (adapter instanceof AuctionListingAdapter && columns == 1) {
                ((AuctionListingAdapter) adapter).setIsSingleGrid(true);
                ((AuctionListingAdapter) adapter).setSwipeEnabled(false);
            }

            swipeListView.setAdapter(adapter);
            if (!isScrollListenerSet) {
                setCustomScrollListener();
            }
            int col = columns;
            if (auctionNode.isPlate()) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                col = size.x < 2500 ? columns : 6;
            }
            this.swipeListView.setNumColumns(col);
            this.swipeListView.setSelection(firstVisiblePosition);
            this.swipeListView.invalidate();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (adapter instanceof AuctionListingAdapter) {
                        ((AuctionListingAdapter) adapter).setUpdateTime(false);
                        if (columns == 1) {
                            ((AuctionListingAdapter) adapter).setIsSingleGrid(true);
                        }
                    } else if (adapter instanceof MobileNumberAuctionAdapter)
                        ((MobileNumberAuctionAdapter) adapter).setUpdateTime(false);
                    else if (adapter instanceof TabletCarSmallGridAdapter)
                        ((TabletCarSmallGridAdapter) adapter).setUpdateTime(false);
                    else if (adapter instanceof ADPlatesAuctionAdapter)
                        ((ADPlatesAuctionAdapter) adapter).setUpdateTime(false);

                }
            }, 2000);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Puts adapter into the list with the given number of columns. Tablets never swipe, and
     * non-direct phone lists swipe in mode 3 or 2 by language. Physical listings with a date and a
     * venue, a visible venue bar or a private surplus auction turn swipes off. Non-online nodes
     * need listData set. The first visible row is kept, and after 2 s the adapter's time updates
     * stop.
     */
    protected void switchToListView(final BaseAdapter adapter, final int columns) {
        this.isGrid = false;
        if (adapter.getClass().equals(AuctionListingAdapter.class)) {
            ((AuctionListingAdapter) adapter).setGrid(false);
            ((AuctionListingAdapter) adapter).setPicasso(this.picasso);
        }
        if (Util.isTablet(getActivity())) {
            this.swipeListView.setSwipeMode(0);
        } else {
            if (!auctionNode.isDirect()) {
                this.swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
                if (Consts.CURRENTLANGUAGE == 0) {
                    this.swipeListView.setSwipeMode(3);
                } else {
                    this.swipeListView.setSwipeMode(2);
                }
            } else {
                this.swipeListView.setSwipeMode(0);
                this.swipeListView.setSwipeListViewListener(null);
            }
        }
        if (!auctionNode.isOnline() && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            this.swipeListView.setSwipeMode(0);
        }

        if (isTopVenueBarVisible()) {
            this.swipeListView.setSwipeMode(0);
        }

        disableSwipeForPrivateAuction();

        int firstVisiblePosition = this.swipeListView.getFirstVisiblePosition();
        this.swipeListView.setAdapter(adapter);

        if (!isScrollListenerSet) {
            setCustomScrollListener();
        }


        this.swipeListView.setNumColumns(columns);
        this.swipeListView.setSelection(firstVisiblePosition);


        this.swipeListView.invalidate();

        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) adapter).setUpdateTime(false);

                } else if (adapter instanceof MobileNumberAuctionAdapter)
                    ((MobileNumberAuctionAdapter) adapter).setUpdateTime(false);
                else if (adapter instanceof TabletCarSmallGridAdapter)
                    ((TabletCarSmallGridAdapter) adapter).setUpdateTime(false);
                else if (adapter instanceof ADPlatesAuctionAdapter)
                    ((ADPlatesAuctionAdapter) adapter).setUpdateTime(false);

            }
        }, 2000);


        if (!auctionNode.isOnline() && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            if (adapter != null) {
                if (adapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) adapter).setSwipeEnabled(false);
                } else if (adapter instanceof MobileNumberAuctionAdapter) {
                    ((MobileNumberAuctionAdapter) adapter).setSwipeEnabled(false);
                } else if (adapter instanceof ADPlatesAuctionAdapter) {
                    ((ADPlatesAuctionAdapter) adapter).setSwipeEnabled(false);
                }
            }
            this.swipeListView.setSwipeMode(0);
        }
    }

    /**
     * Turns swipes off when the first surplus item is a private auction.
     */
    private void disableSwipeForPrivateAuction() {
        if (this.auctionNode.isSurplus()) {
            try {
                ArrayList<Surplus> surplus = ((SurplusListingVO) listData).getSurplus();
                if (surplus.size() > 0 && surplus.get(0).isPrivateAuction()) {
                    this.swipeListView.setSwipeMode(0);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When isShow is true and the search is already shown, the search is reset. If that is not the
     * case, or the panel is hidden, the panel opens: the venue bar hides, data is updated, and the
     * frame comes to the front with a top margin of topPadding. The keyboard shows and the list
     * moves down 70 dp to the top. Otherwise the panel closes and the list is padded again for the
     * venue bar.
     */
    public void toggleSearchOptionsVisibility(boolean isShow, boolean ispastAuction) {
        if (searchFilterFrag == null) {
            return;
        }
        boolean isNewSearch = (isShow ? (searchFilterFrag.isSearchShown ? true : false) : false);
        if (isNewSearch) {
            searchFilterFrag.resetSearch();
        }
        searchFilterFrag.toggleSearchFilter(isShow, isNewSearch);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!isNewSearch || !searchFilterFrag.isVisible()) {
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
            mParams.setMargins(0, Util.dipToPixels(getActivity(), topPadding), 0, 0);
            vmcar_search_layout.setLayoutParams(mParams);
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
            smoothScrollToPositionFromTop(swipeListView, 0);
            swipeListView.setSelection(0);
            swipeListView.invalidate();
            ((AuctionListingActivity) getActivity()).updateSearchStatusIcon(true);
        } else {
            if (isTopVenueBarVisible()) {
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

    /**
     * Opens the filter screen, whose result returns to the activity, and flags an applied filter.
     * It sets the detail guard so list taps wait for onResume.
     */
    public void showFilterOptions() {
        try {
            Intent i = new Intent(getActivity(), FilterOptionsActivity.class);
            i.putExtra("AUCTION_NODE", auctionNode);
            if (isFilterApplied()) {
                i.putExtra("IS_FILTER_APPLIED", true);
            }
            if (getActivity() != null) {
                getActivity().startActivityForResult(i, 107);
            }
            isdetailScreenOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Switches to list mode with a new adapter built from listData. On tablets, CDN plates go to
     * grid instead, saved as type 3; hash mobiles go to grid, saved as type 2. Tablet mobile
     * listings keep their adapter. Property on non-online auctions cannot swipe.
     */
    public void onListOptionClicked() {
        setTitle();
        if (listData != null) {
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
                if (!auctionNode.isOnline()) {
                    adapter.setSwipeEnabled(false);
                }
            }
        }
    }

    /**
     * Switches to grid mode with a new adapter built from listData. Surplus and property use 2
     * columns on tablets and 1 on phones; the others use the grid column count.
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
     * Long list mode exists only for plates and for phone mobile listings.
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
     * Child view for an adapter position: index = position minus the first visible position.
     * Position 7 with first visible 5 gives child 2; off-screen positions give null.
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
     * After 800 ms, scrolls to the last row when at most 2 rows lie below the last visible one; 50
     * rows with row 48 visible leaves 1.
     */
    public void smoothScrollToPositionToBottom(final AbsListView view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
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

    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // A list scrolled past row 15 jumps there first, so the smooth scroll to row 0 stays
        // short. The position argument affects only the early return.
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

    /**
     * Handles the search close, car maker sort, search reset and scroll-to-top buttons.
     */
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
                loadData(false, (long) 0, 0, false);
                break;
            case R.id.search_searchrefine_btn:

                break;
            case R.id.scroll_to_top:
                smoothScrollToPositionFromTop(swipeListView, 0);
                closeFullModeView();
                break;
        }
    }

    /**
     * Leaves full mode after 2 s if the list is idle by then.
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

    /**
     * Hides the scroll-to-top button and the position bar after delayTime ms.
     */
    private void hideTopButtonViewAfterDelay(int delayTime) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
     * Leaves full mode after delayTime ms, cancelling any earlier pending close.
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
     * Hides the button and the position bar. In full mode it nudges the list to the end when
     * within 2 rows, then shows the toolbar and slides every bar back, the banner from twice its
     * distance. Pull-to-refresh returns for online auctions whose padding is at least topPadding.
     * The search panel returns when a venue bar and an active search exist, and the button hides
     * after 3 s.
     */
    public void closeFullModeView() {
        scrollToTopBtn.setVisibility(View.GONE);
        try {
            positionBarLinearLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actionBar.getVisibility() != View.VISIBLE) {
            smoothScrollToPositionToBottom(swipeListView);
        }
        if (actionBar.getVisibility() != View.VISIBLE) {

            actionBar.setVisibility(View.VISIBLE);
            if (!isTopVenueBarVisible()) {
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
                mQuickReturnViewBottom.setVisibility(View.GONE);
            }
            ObjectAnimator moveQuickTop = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
            moveQuickTop.setDuration(300);
            moveQuickTop.start();
            if (isRequestPlateTopBarShows) {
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
        actionBar.setVisibility(View.VISIBLE);

        if (auctionNode != null && auctionNode.isOnline() && swipeListView.getPaddingTop() >= Util.dipToPixels(getActivity(), topPadding)) {
            refreshLayout.setActivated(true);
            refreshLayout.setEnabled(true);
        }
        if (auctionNode != null && adPhysicalPlatesFragment != null && isTopVenueBarVisible() && isSearchApplied) {
            mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
        }
        hideTopButtonViewAfterDelay(3000);
    }

	/**
	 * Any sort other than "Priority" counts as applied by the user. The choice is saved to the
	 * manager and the activity, and the adapter is rebuilt from listData.
	 */
	public void reloadWithSortOptions(String sortTxtFromBX, boolean isSortedByPriority, String priorityClause) {
		if (!sortTxtFromBX.equalsIgnoreCase("Priority")) {
			isSortApplied = true;
		}
		// Update sort option on manager
		AuctionsManager.getInstance().setSortListData(auctionNode.getAuctionType(), sortTxtFromBX != null ? sortTxtFromBX : ((AuctionListingActivity) getActivity()).getSortOptionApplied());
		((AuctionListingActivity) getActivity()).setSortOptionApplied(sortTxtFromBX);
		updateListingData();
	}

	public ListingDataVO getListData() {
		return listData;
	}

	/**
	 * Pushes listData's items into the adapter for the node type and redraws. Each branch expects
	 * its adapter to exist; plate errors are logged.
	 */
	private void updateDataFromManager() {
		if (auctionNode.isProperty()) {
			adapter.updateData(((PropertyListingVO) listData).getProperties());
			adapter.notifyDataSetChanged();

		} else if (auctionNode.isMobile()) {
			mobileAdapter.updateData(((MobileListingVO) listData).getMobiles());
			mobileAdapter.notifyDataSetChanged();
			((AuctionListingActivity) getActivity()).onListDataUpdated();
		} else if (auctionNode.isCars()) {
			if (Util.isTablet(getActivity())) {
				carSmallGridAdapter.updateData(((CarsListingVO) listData).getCars());
				carSmallGridAdapter.notifyDataSetChanged();
			} else {
				adapter.updateData(((CarsListingVO) listData).getCars());
				adapter.notifyDataSetChanged();
			}
		} else if (auctionNode.isPlate()) {
			try {
				platesAdapter.updateData(((PlatesListingVO) listData).getPlates());
				platesAdapter.notifyDataSetChanged();
				((AuctionListingActivity) getActivity()).onListDataUpdated();
			}catch (Exception e){
				e.printStackTrace();
				e.printStackTrace();
			}
		} else if (auctionNode.isSurplus()) {
			adapter.updateData(((SurplusListingVO) listData).getSurplus());
			adapter.setIsShowBids(listData.getIsShowBids());
			adapter.setIsShowEndTime(listData.getIsShowEndTime());
			adapter.notifyDataSetChanged();
		}
		if (getActivity()!=null)
		((AuctionListingActivity) getActivity()).onListDataUpdated();



	}

	/**
	 * Counts the items in the adapter for the node type; phone cars use the general adapter and
	 * tablets the small grid. It updates the refine button. On zero, it shows "no result" under a
	 * search or filter, otherwise "no auction running" for an existing empty adapter, and resets
	 * listDataCount to -1. A non-zero count hides the text.
	 */
	public void checkNoDataFound() {
		int count = 0;
		try {
			if (auctionNode.isProperty()
					|| (auctionNode.isSurplus())) {
				if (adapter != null && adapter.getCount()>=0) {
					count = adapter.getCount();
				}
			} else if (auctionNode.isMobile()) {
				if (mobileAdapter != null && (mobileAdapter).getCount()>=0) {
					count = mobileAdapter.getCount();
				}
			}else if (auctionNode.isCars()) {
				if (adapter != null && adapter.getCount()>=0) {
					count = adapter.getCount();
				}else{

					if (carSmallGridAdapter != null && carSmallGridAdapter.getCount()>=0) {
						count = carSmallGridAdapter.getCount();
					}

				}
			} else if (auctionNode.isPlate()) {
				if (platesAdapter != null && (platesAdapter).getCount()>=0) {
					count = platesAdapter.getCount();
				}
			}
			toggleSearchRefineBtnOnNoData(count);
			if (count == 0) {
				if (isSearchApplied || isFilterApplied){
					showNoDataText(phrases.getPhrase("lblNoResultFound!"), true);
				}else {
					if (auctionNode.isProperty()) {
						if (adapter != null && adapter.getCount() == 0)
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
					} else if (auctionNode.isMobile()) {
						if (mobileAdapter != null && (mobileAdapter).getCount()== 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					}else if (auctionNode.isCars()) {
						if (adapter != null && adapter.getCount() == 0){
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}else{
							if (carSmallGridAdapter != null && carSmallGridAdapter.getCount() == 0){
								showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
							}
						}
					} else if (auctionNode.isPlate()) {
						if (platesAdapter != null && platesAdapter.getCount() == 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					} else if (auctionNode.isSurplus()) {
						if (adapter != null && adapter.getCount() == 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					}
				}
				listDataCount =-1;
			} else {
				noDataTxt.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	/**
	 * Shows the empty-state text.
	 */
	private void showNoDataText(String noDataText, boolean addReloadText) {

		noDataTxt.setVisibility(View.VISIBLE);
		noDataTxt.setText(noDataText);

	}

	/**
	 * Rebuilds the adapter from listData, picks up its filter flag unless isReset is set, and
	 * checks for an empty list. Does nothing without a listing.
	 */
	public void updateListingData() {

		if (listData != null) {
			updateDataFromManager();
			if (!isReset) {
				if (listData.isFilterEnabled())
					isFilterApplied = true;
			}
			checkNoDataFound();
		}
	}

	/**
	 * Resets the panel's search and filters and clears both flags.
	 */
	public void resetAllFilters(){
		if(searchFilterFrag != null){
			searchFilterFrag.resetSearch();
			searchFilterFrag.resetFilters();
		}
		isFilterApplied = false;
		isSortApplied = false;
	}

	public boolean isFilterApplied() {
		return isFilterApplied;
	}

	/**
	 * Also stores the flag on listData so the cached listing carries it.
	 */
	public void setFilterApplied(boolean isFilterApplied) {
		if (listData != null) {
			listData.setFilterEnabled(isFilterApplied);
		}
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
	 * Marks the next item click to be swallowed and closes open rows; with fewer than 10 items,
	 * each row is also animated closed.
	 */
	public void closeSwipeActions() {
		clickBackView = true;
		swipeListView.closeOpenedItems();
		try{
			if (getCurrentAdapter().getCount() < 10) {
				for (int i = 0; i < getCurrentAdapter().getCount(); i++) {
					swipeListView.closeAnimate(i);
				}
			}

		}catch (Exception e){e.printStackTrace();}
	}

	public void setAllowPriorityView(boolean flag) {
		isAllowPriorityView = flag;
	}

	/**
	 * Returns the mobile adapter first, then the plates adapter, then the general one, which may
	 * be null.
	 */
	private BaseAdapter getCurrentAdapter() {
		if (mobileAdapter != null) {
			return mobileAdapter;
		} else if (platesAdapter != null) {
			return platesAdapter;
		}
		return adapter;
	}

	/**
	 * Books an item or queues it. A tap at 0 s sends; a tap at 1.2 s with no reply yet is queued
	 * with TAG 1; a tap at 5 s, 3.8 s after the previous one, clears the flag and sends directly.
	 * lastRequestTime moves with every call, so taps less than 3 s apart keep queueing.
	 */
	public void requestBuyNow(AuctionBaseVO auctionBaseVO) {
		// While a booking request is in flight (for up to 3 seconds), queue the item instead
		if (bookRequestInProcess && (lastRequestTime<=0 || System.currentTimeMillis()-lastRequestTime <= 3000)) {
			auctionBaseVO.setTAG(1);
			bookPlatesQueue.add(auctionBaseVO);
		}  else {
			bookRequestInProcess=false;
			sendBookRequest(auctionBaseVO);
		}
		lastRequestTime =System.currentTimeMillis();
	}

	/**
	 * Sends the buy-now booking for a plate (auctionType and assetId for generic nodes, plateid
	 * otherwise) or a mobile (mobileid), with the session token, and records the item for the
	 * reply. Other types send nothing.
	 */
	private void sendBookRequest(AuctionBaseVO auctionBaseVO) {
		if (auctionBaseVO instanceof Plate) {
			Plate model = (Plate) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			HashMap<String, String> params = new HashMap<String, String>();
			String endPoint;
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			if(auctionNode.isGeneric()){
				params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
				params.put("assetId", String.valueOf(model.getAssetInfoId()));
			}else {
				params.put("plateid", model.getPlateId()+"");
			}
			endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());

			EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, params, false);
		} else if (auctionBaseVO instanceof Mobile) {
			Mobile model = (Mobile) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			params.put("mobileid", model.getMobileId()+"");
			String endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());
			EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, params, false);
		}

	}

	/**
	 * Queues the same way as requestBuyNow, with TAG 0 marking a removal.
	 */
	public void deleteCartItem(AuctionBaseVO auctionBaseVO) {
		Log.i("lastReq: ",""+(System.currentTimeMillis()-lastRequestTime));
		if (bookRequestInProcess && (lastRequestTime<=0 || System.currentTimeMillis()-lastRequestTime <= 3000) ) {
			auctionBaseVO.setTAG(0);
			bookPlatesQueue.add(auctionBaseVO);
		}  else {
			bookRequestInProcess=false;
			sendRemoveBookingRequest(auctionBaseVO);
		}
		lastRequestTime =System.currentTimeMillis();
	}

	/**
	 * When nothing is queued, marks the item out of the cart at once. It then sends the removal
	 * with the user data, the plate or mobile id and the auction type.
	 */
	private void sendRemoveBookingRequest(AuctionBaseVO auctionBaseVO) {
		if (auctionBaseVO instanceof Plate) {
			Plate model = (Plate) auctionBaseVO;
			Log.i("TTTTT", "sendRemoveBookingRequest " + model.getPlateNumber());
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			if(bookPlatesQueue.size()==0) {
				addRemoveCurrentAuctionItem.setIsInCart(0);
				platesAdapter.updateCartItemStatus(false);
				platesAdapter.notifyDataSetChanged();
			}
			HashMap<String, String> params = new HashMap<String, String>();
			setUserData(params);
			params.put("PlateId", model.getPlateId()+"");
			params.put("AuctionType", auctionNode.getAuctionType() + "");

			placeRequest("account/RemoveFromCart", BaseVO.class, params, false);
		} else if (auctionBaseVO instanceof Mobile) {
			Mobile model = (Mobile) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			if(bookPlatesQueue.size()==0) {
				addRemoveCurrentAuctionItem.setIsInCart(0);
				mobileAdapter.updateCartItemStatus(false);
				mobileAdapter.notifyDataSetChanged();
			}
			HashMap<String, String> params = new HashMap<String, String>();
			setUserData(params);
			params.put("mobileid", model.getMobileId()+"");
			params.put("AuctionType", auctionNode.getAuctionType() + "");
			placeRequest("account/RemoveFromCart", BaseVO.class, params, false);
		}

	}

	/**
	 * Adapters ask this before redrawing; true only while the list is idle.
	 */
	@Override
	public boolean isReadyToNotifyDataSetChanged() {
		return isListIdle;
	}

	/**
	 * True when any mobile is of hash type; a null or empty list gives false.
	 */
	public boolean isHashMobileNumberFound(ArrayList<Mobile> mobiles){
		if(mobiles!=null && mobiles.size()>0)
			for(Mobile mob:mobiles){
				if(mob.isHashMobileNumberType())
					return mob.isHashMobileNumberType();
			}
		return false;
	}

	/**
	 * Fills the second banner with the info icon and the "shjDirectSaleTopMsg" text, then shows
	 * it. The empty click listener makes the layout clickable, so taps stop there. Closing records
	 * the choice in the session and hides the banner. Arabic uses right-to-left and 13 dp text.
	 * Errors are ignored.
	 */
	private void showBannerInfoSharjah() {
		try {
			if (topBannerViewShj != null) {
				TextView topBaneerTxt = (TextView) topBannerViewShj.findViewById(R.id.prayerBannerTextView);
				LinearLayout prayerLayout = (LinearLayout) topBannerViewShj.findViewById(R.id.limitBannerInfoSharjah);
				ImageView closeIcon = (ImageView) topBannerViewShj.findViewById(R.id.iconClosePrayerBanner);
				ImageView bannerIcon = (ImageView) topBannerViewShj.findViewById(R.id.bannerIconImageView);
				prayerLayout.setOnClickListener(v -> {
				});
				bannerIcon.setImageResource(R.drawable.icon_info_limit);
				topBaneerTxt.setText(phrases.getPhrase("shjDirectSaleTopMsg"));
				if (Consts.CURRENTLANGUAGE == 1) {
					prayerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
					topBaneerTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				}
				closeIcon.setOnClickListener(v -> {
					SessionManager.setShjPlateLimitBannerShow(requireActivity());
					topBannerViewShj.setVisibility(View.GONE);
					prayerLayout.setVisibility(View.GONE);
				});
				topBannerViewShj.setVisibility(View.VISIBLE);
				prayerLayout.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){}
	}

	/**
	 * Shows a non-cancelable bottom sheet that only its "understood" button closes, recording that
	 * in the session. Each "~" in the description phrase becomes a line break, so "A~B" shows two
	 * lines. isShowingLimitDialog is set first, so onAPIResponse shows the sheet once per
	 * fragment.
	 */
	private void showLimitationBidBottomSheetDialog(){
		try {
			isShowingLimitDialog = true;
			final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
			dialog.setContentView(R.layout.bottomsheet_limitation_onbid);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			TextView txtdesc = (TextView) dialog.findViewById(R.id.tvDesc);
			TextView txtUnderstood = (TextView) dialog.findViewById(R.id.tvUnderstood);
			setBold(txtTitle);
			setBold(txtUnderstood);
			if(txtTitle!=null){
				txtTitle.setText(phrases.getPhrase("lblImportantNotice"));
			}
			if(txtdesc!=null){
				String text = phrases.getPhrase("lblNoOfPlatesLimitDesc");
				text = text.replaceAll("~", "\n");
				txtdesc.setText(text);
			}
			if(txtUnderstood!=null){
				txtUnderstood.setText(phrases.getPhrase("btnUnderstood"));
			}
			if (txtUnderstood != null) {
				txtUnderstood.setOnClickListener(v -> {
					SessionManager.setShjPlateLimitBottomShow(requireActivity());
					dialog.dismiss();
				});
			}
			dialog.show();
		}catch (Exception e){}
	}

}
