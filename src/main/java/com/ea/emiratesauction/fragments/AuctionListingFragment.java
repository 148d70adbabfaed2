package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * One fragment instance is the callback target for clicks, pull-to-refresh, scroll, list-state and
 * four Firebase listener interfaces.
 */
public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener, iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

    // Quick return view states
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    /**
     * The state codes only need to be distinct. RETURNING is 10 rather than 2, so the states are
     * not a contiguous range.
     */
    private static final int STATE_RETURNING = 10;
    public static final int MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE = 10;
    public static final int VALID_SCROLL_TOP_MARGIN = -50;
    /**
     * These static flags belong to the class, not to one fragment. Every instance shares them, and
     * they outlive a fragment being destroyed and recreated.
     */
    public static boolean isSpecialType = false;
    /**
     * This is static and not final, so a change made through one instance is seen by all others.
     */
    private static int SCROLLING_POSITION = 15;
    public static boolean isListIdle = true;
    public static boolean isAllowPriorityView;
    public static final int POST_DELAY = 400;

    AuctionNode auctionNode;

    private boolean isPaused;
    ListingDataVO recentListingDataResponse;
    private boolean toUpdateTime;
    private boolean bookRequestInProcess;

    Integer auctionSubCategory;
    private String tickerValue;

    private boolean isSearchApplied;
    ListingDataVO listData;
    private AuctionListingAdapter adapter;
    private ADPlatesAuctionAdapter platesAdapter;
    private MobileNumberAuctionAdapter mobileAdapter;

    private SwipeRefreshLayout refreshLayout;
    private TextView noDataTxt;
    private LinearLayout noInternetLayout;
    private RelativeLayout sortingLayout;
    private EASwipeableQuickReturnListView swipeListView;

    /**
     * Boxed Integer fields start as null, not 0. Unboxing one before it is assigned throws a
     * NullPointerException.
     */
    private Integer refreshIntervalValue;
    private Handler timerHandler, timerHandlerMyCart;
    private Runnable timerRunnable, timerRunnableMyCart;
    Handler timerHandlerCloseView;
    Runnable timerRunnableCloseView;
    Handler handler;
    Runnable runnable;
    Runnable refreshItemTimerRunnable;
    private ScheduledFuture<?> future;
    private Integer expiryMyCartIntegerValue;

    boolean isFromSubMenu;

    FrameLayout locationVenueLayout;
    int locationVenueId;
    boolean isHashEtisalatNumbersFound;
    private ImageView searchBarCancelimg;
    private LinearLayout searchbarLayout;
    private String searchQueryStr;

    private SearchFilterFragment searchFilterFrag;
    private boolean isFilterApplied;
    private boolean isSortApplied;

    private TabletCarSmallGridAdapter carSmallGridAdapter;

    ImageView blackDownArrowImageView;
    Button closeButton;
    private boolean isResume;
    TextView notesTextView;
    LinearLayout auctionNotesLLyt;
    private View notesView;

    private ImageView iconClosePrayerBanner;

    private LinearLayout llClosePrayerBanner;
    TextView prayerBannerTextView;
    View prayerBannerView;

    ImageView bannerBg;
    ImageView bannerIconImageView;
    private View topBannerView;
    private View topBannerViewShj;
    private View requestPlateTopView;

    private AuctionBaseVO addRemoveCurrentAuctionItem;
    private TranslateAnimation animTop;
    private TranslateAnimation animbottom;
    private boolean clickBackView;
    private boolean isFirstCall;
    private boolean isGrid;
    private boolean isReset;
    private boolean isTickerCall;
    private boolean isdetailScreenOpened;
    private boolean showPreviousAuction;

    private float mActionBarHeight;
    private int mBannerViewHeightTop;
    private BaseSwipeListViewListener mBaseSwipeListViewListener;
    private int mQuickReturnHeightBottom;
    private int mQuickReturnHeightTop;
    private int mQuickReturnHeightTopPhysical;
    private FrameLayout mQuickReturnViewBottom;
    private FrameLayout mQuickReturnViewTop;
    private FrameLayout mQuickReturnViewTopPhysical;
    private int mRequestPlateHeightTop;
    private int mScrollYBottom;
    private int mScrollYTop;
    private int mScrollYTopPhysical;

    private Picasso picasso;
    private LinearLayout positionBarLinearLayout;
    private TextView positionBarTextView;
    private Button previousAuctionBtn;
    private LinearLayout previousAuctionLayout;
    private int previousListCount;
    int previousScrollY;
    private ImageView scrollToTopBtn;
    private ListingDataVO tempListData;
    private ListingDataVO testListData;

    int defaultColoumns = 1;
    int defaultGridColoumns = 2;
    boolean defaultIsGrid = false;
    private int listType = 1;
    private boolean toUpdateData = false;
    /**
     * The initial 0 equals STATE_ONSCREEN, so the quick-return view starts in the on-screen state.
     */
    private int mState = 0;
    private int mMinRawYBottom = 0;
    private int mMinRawYTop = 0;
    private int mMinRawYTopPhysical = 0;
    boolean isScrollListenerSet = false;
    boolean actionBarShown = true;
    private int physicalBarHeight = 210;
    /**
     * -1 can never be a real item count, so it stays distinct from an empty list's count of 0.
     * Because the field is boxed, compare values with equals or after unboxing, not with ==.
     */
    private Integer listDataCount = -1;
    private int bottomPadding = 70;
    protected int secondsGone = 0;
    int mfirstVisibleItem = 0;
    private int topMenuHeightWithoutSorting = 50;
    private int topMenuHeight = 96;
    private int plateRequestHeight = 67;
    private int topBannerHeight = 90;
    private int topPadding = 96;
    private String previousTickerValue = "";
    private int mOffset = 0;
    private boolean isRequestPlateTopBarShows = false;
    boolean isTopBannerHeightAdded = false;
    boolean checkFullMode = true;
    /**
     * Initialised at construction, so the queue starts empty and non-null.
     */
    private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();

    private  AdPhysicalLocationFragment adPhysicalPlatesFragment;
    Toolbar actionBar;
    public boolean isFoundSpcialPlatesBikes_Classic = false;
    /**
     * These value objects are created eagerly and are non-null from construction.
     */
    CarsListingVO carsListingVO = new CarsListingVO();
    MobileListingVO mobileListingVO = new MobileListingVO();
    boolean isUpdateBottomBarOnResponse = false;
    boolean lastPrayerBannerVisibleStatus = false;
    int bannerSideMarginsDp = 0;
    PrivateItemStatusList privateItemStatusList = new PrivateItemStatusList();
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this fragment, so the
     * fragment must be created on a thread that has one, normally the main thread. Otherwise
     * construction throws.
     */
    Handler refreshItemTimerHandler = new Handler();
    boolean isFinishInitialLoading = false;
    private long lastRequestTime = 0L;
    private boolean isShowingLimitDialog = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment requires the super call. Skipping it makes the framework throw
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
    }

}
