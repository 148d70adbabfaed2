/*
 * Shows one auction's items in a RecyclerView and keeps them current. A fetch through
 * BaseListing.fetchList returns to onResponse, which stores the listing in baseListing, derives
 * the displayed dataList by re-applying the saved filter and sort, fills the header views and
 * hands the list to the adapter. Filter, sort, search and saved-filter dialogs change
 * selectedSavedFilter, selectedSortFilter or dataList and push the result through updateAdapter. A
 * one-second handler loop drops ended lots and asks for a ticks-based or full refetch. Header
 * views exist only after onUpdateHeaderCount, and newInstance must set auction before onCreate and
 * init dereference it.
 */
package com.ea.emiratesauction.revamp.auctions.listing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionDate;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailsSkywardsFoundationActivity;
import com.ea.emiratesauction.revamp.auctions.details.dialog.ParticipateDialog;
import com.ea.emiratesauction.revamp.auctions.details.sheets.ViewOnMobileCardBottomSheet;
import com.ea.emiratesauction.revamp.auctions.extensions.HelpersKt;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.BaseListingAdapter;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.MyBidsListingAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IListingDataToTopBarListener;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnDialogFragmentListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.listener.OnHandleTopBanner;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.listener.OnUpdateListViewListener;
import com.ea.emiratesauction.revamp.map.MapFragment;
import com.ea.emiratesauction.revamp.model.Banner;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.revamp.model.BaseModel;
import com.ea.emiratesauction.revamp.model.BookItem;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.FilterItem;
import com.ea.emiratesauction.revamp.model.MixList;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.PreRegisterPhysicalAuction;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.PropertyList;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.model.Watch;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EASerialUtils;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.search_filters.adapters.SelectedFiltersAdapter;
import com.ea.emiratesauction.search_filters.adapters.SelectedFiltersEndingTodayAdapter;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.AuctionTypeSelectionDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedFiltersDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedRenameFilterDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SearchFilterDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SortFilterDialog;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.model.SortFilterItem;
import com.ea.emiratesauction.search_filters.util.FilterDisplayUtil;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;
import com.ea.emiratesauction.search_filters.util.filtersort.BaseFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.CarsFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.EndingTodayFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.MixFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.MobileFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.PhysicalAuctionFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.PlateFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.PropertyFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.SurplusFilterSort;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.DynamicHorizontalSpacingDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own network, item-event, dialog, click, listing and filter-apply listener, so
 * adapters, dialogs and request helpers all call back into this one instance. Each callback works
 * by changing the shared fields below, mainly dataList, baseListing and the filter and sort
 * selections, and then redrawing from them rather than returning data.
 */
public class AuctionListFragment extends BaseFragment implements OnNetworkResponseListener, OnHandleItemEventListener, OnDialogFragmentListener, View.OnClickListener, IListingHandleListener, SearchFilterDialog.OnFilterApplyListener {

    public static final String TAG = "AuctionListFragment";
    public static final String TAG_UNWATCH_CONFIRMATION = "TAG_UNWATCH_CONFIRMATION";

    /**
     * Gap in dp between rows; init converts it to pixels for the device density before the
     * decoration is added, e.g. 12 px at density 3.
     */
    private static final int DP_VERTICAL_ITEM_SPACE = 4;
    private static final int DP_HORIZONTAL_ITEM_SPACE = 4;
    /**
     * Full-screen mode on a downward scroll is entered only when the adapter holds more than this
     * many items, so a short list never hides its header; with exactly 4 items it stays off.
     */
    private static final int MINIMUM_ITEMS_FOR_FULL_VIEW = 4;

    /**
     * Static, so every instance shares it; init sets it to 1000 each time a view is built.
     */
    public static int ANIMATION_DURATION;

    public BaseListingAdapter baseListingAdapter;
    /**
     * Wall-clock millis of the last end-timer tick that found items. isEndDateTimerAlreadyRunning
     * treats a tick less than three seconds old as a live loop, and onDestroyView zeroes it so a
     * new view starts its own loop.
     */
    public long lastTimeEndDataTimerRun;
    private RelativeLayout layoutMainListing;

    private AuctionNode auctionNode;
    private Auction auction;
    private FrameLayout mapsFLyt;
    /**
     * True when Util.isDeviceFolded reports a folded device. It picks the grid span in init (2
     * folded, 4 otherwise) and, when false, hides the view-type toggle and count row in
     * updateItemsCount.
     */
    private boolean folded = true;
    private int gridItemSpan = 2;
    private int mixItemType;
    private EAItemsViewType listViewType;
    private boolean isFromHomeTab = false;
    /**
     * List currently shown: it starts as baseListing's items and is replaced by filtered, sorted
     * or ended-lot-pruned versions. The adapter, map, counters and end timer all read it, so every
     * path that changes the view must update it first and then call updateAdapter.
     */
    private ArrayList<?> dataList;

    private View searchFilterSortView;
    private ConstraintLayout layoutPrayerBanner;
    private ConstraintLayout layoutSharjahMaximumPlateAlert;
    private ConstraintLayout layoutCompleteSignatureHeaderBanner;
    private View layoutTowOption;
    private LinearLayout layoutAllAuctionBg;
    private LinearLayout layoutPriceRangeBg;
    private TextView tvAllAuctionID;
    private ImageView imageDropDownAllAuction;
    private ImageView imgDotAllAuction;
    private TextView tvPriceAuctionID;
    private ImageView imgDotPrice;
    private View layoutEndingTodayAppliedFilter;
    private View layoutRvSelectedFilterItems;
    private ImageView imagePriceRangeDropDown;
    private ImageView imageFilterIcon;
    private IListingDataToTopBarListener iListingDataToTopBarListener;
    private ImageView filterImgBtn;
    private ImageView sortImgBtn;
    private ImageView savedFilterImgBtn;
    private EditText etSearchViewPhysical;
    private EditText etSearchFilter;
    private TextWatcher searchTextWatcher;
    private ConstraintLayout searchLayout;
    /**
     * Set once the end timer sees any row with endTime under 3600 and then kept; the
     * keep-screen-on window flag added at the same moment is not cleared in this class.
     */
    private boolean needKeepScreenOn = false;
    /**
     * Ticks since the last periodic redraw of rows; it stops growing at 120 and is set back to 0
     * whenever the timer redraws.
     */
    private int endTimerCycleCount;
    private Handler updateEndTimeHandler;
    private Runnable updateEndTimeRunnable;
    private boolean isPreviousResultsItemAdded = false;
    private boolean isPrayerBannerInitialized = false;
    private boolean isSignatureRequiredBannerInitialized = false;
    private boolean isSharjahBannerInitialized = false;
    /**
     * Together with the next flag, makes the skeleton show and hide once per fragment instance:
     * the first fetch shows it, the first listing response hides it, and later refreshes leave it
     * alone.
     */
    private boolean isSkeletonShowCalled = false;
    private boolean isSkeletonHideCalled = false;
    private TextView tvSavedFilter;
    /**
     * Whether the Save filter button should appear: set when a dialog applies filters that are not
     * already saved, cleared when a saved filter is chosen, saved or cleared.
     */
    private boolean isSaveFilterBtnNeedToShow = false;
    private TextView showETLayoutText;
    /**
     * Full-screen state driven by scroll distance; pull-to-refresh, reaching the top while idle
     * and the scroll-to-top button all leave it.
     */
    private boolean isFullScreenMode = false;
    /**
     * Scroll distance in pixels that switches full-screen on or off; init sets both thresholds to
     * 20dp, e.g. 60 px at density 3.
     */
    private int hideThresholdPx = 0;
    private int showThresholdPx = 0;
    /**
     * Running vertical scroll in one direction. It is reset on a direction change, after each mode
     * switch and when scrolling stops, so only one continuous swipe past the threshold counts.
     */
    private int cumulativeDy = 0;
    private int selectedFilterCount = 0;
    /**
     * True while the user has applied a search or filter. It lets an empty result show the filter
     * empty view instead of the no-auctions screen in onResponse, and keeps the count row logic on
     * its normal path.
     */
    private boolean isSearchFilterAppliedByUser = false;
    /**
     * Set when the ending-today auction-type choice is all; it decides whether the ending-today
     * header shows the two option buttons or the chip list.
     */
    private boolean isAllAuctionTypeFilterSelected = false;
    private OnHandleTopBanner onHandleTopBanner;
    private BaseListing baseListing;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private ImageView iv_add_calendar;
    private ImageView iv_direction;
    private TextView tv_location;
    private TextView tv_date;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView scrollToTopImageView;
    private SwipeRecyclerView recyclerView;
    private Plate recentAddedRemovePlateInCart;
    /**
     * Lets the first header update call setViewType(false) once to draw the starting toggle icon.
     * updateItemsCount and handlePhysicalSearchViewLayout share it, so whichever runs first
     * consumes it.
     */
    boolean isCallAgain = true;
    private View countView;
    private MixList mixList;
    private View headerView;
    /**
     * Keeps the tablet height override of the charity banner to a single layout change.
     */
    boolean isBannerHeightAlreadySet = false;
    /**
     * Filters currently in force. An empty SavedFilter means none, and null is also treated as
     * none by applyFilterAndSortOnBaseListing and updateAppliedFilterView.
     */
    private SavedFilter selectedSavedFilter = null;
    /**
     * Ending-today filter groups from the last dialog apply; the auction-type picker refills this
     * list in place and hands the same list to selectedSavedFilter.
     */
    private ArrayList<FilterItemSearch> selectedSearchFilters = null;
    private SortFilterItem selectedSortFilter = null;
    /**
     * Sort choices offered in the sort dialog, built in onCreate from the auction kind. Surplus
     * listings rebuild it once data exists, because the plate-number option is only added when
     * dataList holds a surplus row with a plate.
     */
    private ArrayList<SortFilterItem> sortFilterItems;
    private boolean isSortAppliedByUser = false; // Track if user applied sorting
    /**
     * Millis of the last full fetch; doWeNeedFullRefresh compares against it so that after 180
     * seconds the timer asks for a full fetch instead of a ticks-based one.
     */
    private long refreshFullListAt;
    private View viewFilterBackground;
    private View appliedFilterView;
    private View layoutEmptyViewFilter;
    private TextView positionBarTextView;
    private View itemsScrollInfoRLyt;
    private ImageView iconViewType;
    private View requestPlateLayout;
    private TextView itemsCountHeaderTextView;
    private Button btn_requirements;
    private Button btn_pre_register;
    private Button btn_catalouge;
    private OnUpdateListViewListener updateListViewListener;
    private View charityBannerParentView;
    public MapFragment mapFragment;
    /**
     * True while the property map replaces the list; updateAdapter and onSearchAndFilter also push
     * their lists to mapFragment while it holds.
     */
    private boolean isPropertyMapVisible = false;

    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the fragment is started; the Manage action in the saved-filters sheet launches it.
     */
    private final ActivityResultLauncher<Intent> launcherSavedFilterActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A returned filter is applied directly. Without one, a true reloadFilter extra
                // only refreshes the filter badge and the saved-filter icon, and the listed items
                // stay as they are.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    SavedFilter newFilter = (SavedFilter) result.getData().getSerializableExtra("selectedSaveFilter");
                    if (newFilter != null) {
                        applySavedFilter(newFilter);
                    } else {
                        boolean isReloadSavedFilterView = result.getData().getBooleanExtra("reloadFilter", false);
                        if (isReloadSavedFilterView) {
                            if (updateListViewListener != null) {
                                updateListViewListener.onUpdateFilterView(true, selectedFilterCount);
                                checkIfSavedFiltersStateChanged();
                            }
                        }
                    }
                }
            });

    /**
     * Keyboard state tracked by the global layout listener in init; only the change from open to
     * closed acts, collapsing the search field.
     */
    private boolean isKeyboardOpen = false;
    private boolean lastKeyboardState = false;

    public AuctionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because newInstance has already set auction. dataList is still null at this
        // point, so hasSurplusWithPlate is false and surplus listings get their plate-number
        // option only when applyDefaultSorting rebuilds the list.
        sortFilterItems = getAvailableSortFilterItems();
    }

    @Override
    public void onUpdateData() {

    }

    /**
     * Ending-today apply from SearchFilterDialog. filterList is already filtered by the dialog, so
     * false re-runs only the sort before the adapter and the ending-today header are redrawn;
     * isAlreadySaved is inverted into the Save button state.
     */
    @Override
    public void onFilterApplyForEndingToday(ArrayList<?> filterList, SavedFilter selectedSavedFilterNew, int filterCount, boolean isAlreadySaved, ArrayList<FilterItemSearch> mainFilterList, boolean isAllAuctionTypeSelected) {
        selectedSearchFilters = mainFilterList;
        selectedFilterCount = filterCount;
        isSaveFilterBtnNeedToShow = !isAlreadySaved;
        isSearchFilterAppliedByUser = true;
        this.selectedSavedFilter = selectedSavedFilterNew;
        isAllAuctionTypeFilterSelected = isAllAuctionTypeSelected;

        this.dataList = filterList;
        applyFilterAndSortOnBaseListing(false);
        updateAdapter(dataList);
        updateEndingTodayAppliedFilterView();
    }


    /**
     * General filter apply: same flow as the ending-today variant, plus the filter badge count,
     * the saved-filter icon, the chip row and the host's search item. Passing false keeps the
     * dialog's filtered list instead of re-filtering the full listing.
     */
    @Override
    public void onFilterApply(ArrayList<?> filterList, SavedFilter selectedSavedFilter, int filterCount, boolean isAlreadySaved) {
        this.selectedFilterCount = filterCount;
        isSaveFilterBtnNeedToShow = !isAlreadySaved;
        isSearchFilterAppliedByUser = true;
        this.selectedSavedFilter = selectedSavedFilter;
        this.dataList = filterList;
        applyFilterAndSortOnBaseListing(false);
        updateAdapter(dataList);
        if (updateListViewListener != null) {
            updateListViewListener.onUpdateFilterView(true, filterCount);
            checkIfSavedFiltersStateChanged();
        }
        updateAppliedFilterView();
        checkIfSearchFilterNeed();
    }

    /**
     * Zeroes the count only when a host listener exists; without one selectedFilterCount keeps its
     * value.
     */
    private void clearFilterViewCount() {
        if (updateListViewListener != null) {
            selectedFilterCount = 0;
            updateListViewListener.onUpdateFilterView(true, 0);
            checkIfSavedFiltersStateChanged();
        }
    }

    /**
     * The dim layer behind the chip row is toggled only while the map fragment is visible; in list
     * mode this does nothing, and setMapView sets the layer itself when switching.
     */
    private void filterBackgroundVisibleStatus(boolean isVisible) {
        if (mapFragment != null && mapFragment.isVisible() && viewFilterBackground != null) {
            viewFilterBackground.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dialog closed without applying: all filters are dropped by installing an empty SavedFilter,
     * the full listing is restored and re-sorted, and Save is hidden. Any exception, for example
     * from a null baseListing before the first response, is swallowed.
     */
    @Override
    public void onFilterViewDismissCall() {
        try {
            isSearchFilterAppliedByUser = false;
            clearFilterViewCount();
            selectedSavedFilter = new SavedFilter("", auction.getType(), auction.getTitlePhraseKeyForSaveFilter(), "", new ArrayList<>());
            if (appliedFilterView != null) {
                appliedFilterView.setVisibility(View.GONE);
                filterBackgroundVisibleStatus(false);
            }
            this.dataList = baseListing.getItemsList();
            // With an empty filter list true skips filtering, so this call only re-applies the
            // current sort.
            applyFilterAndSortOnBaseListing(true);
            updateAdapter(dataList);
            isSaveFilterBtnNeedToShow = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the filter sheet with the filter model that matches the auction. The checks run in
     * order, so a physical auction uses the physical model even if a later test would also match.
     * Nothing opens before the first listing response has set baseListing.
     */
    public void onFilterCall() {
        if (isAdded() && getActivity() != null) {
            if (auction != null) {
                boolean hasDirect = auction.hasDirect();
                boolean isSkyWard = auction.isSkyWard();
                if (baseListing != null) {
                    SearchFilterDialog dialog = new SearchFilterDialog();

                    if (auction.isPhysical()) {
                        // The boolean passed to getFilterSort depends on the kind: true for
                        // physical, hasDirect for plates and isSkyWard for mobiles; the other
                        // kinds use the no-argument form.
                        PhysicalAuctionFilterSort physicalAuctionFilterSort = (PhysicalAuctionFilterSort) baseListing.getFilterSort(true);
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, physicalAuctionFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isEndingTodayView()) {
                        EndingTodayFilterSort filterSortModel = (EndingTodayFilterSort) baseListing.getFilterSort();

                        // Reopening keeps the user's auction-type choice: the first selected
                        // option of the AUCTION_TYPE_SELECTOR group, or all when none is selected,
                        // is written back into the model before the sheet is built.
                        if (selectedSearchFilters != null && !selectedSearchFilters.isEmpty()) {

                            FilterItemSearch selectedFilterItemAuctionType = selectedSearchFilters.stream()
                                    .filter(item -> item.filterViewType == FilterViewType.AUCTION_TYPE_SELECTOR)
                                    .findFirst()
                                    .orElse(null);

                            String selectedOptionId = "all";

                            if (selectedFilterItemAuctionType != null && selectedFilterItemAuctionType.options != null) {
                                for (Option opt : selectedFilterItemAuctionType.options) {
                                    if (opt.isSelected()) {
                                        selectedOptionId = opt.getOptionId();
                                        break;
                                    }
                                }
                            }

                            filterSortModel.setSelectedAuctionType(selectedOptionId);
                        }
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, filterSortModel, baseListing, selectedSavedFilter, this);
                    } else if (auction.isMixView()) {
                        MixFilterSort mixFilterSort = (MixFilterSort) baseListing.getFilterSort();
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, mixFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isCars()) {
                        CarsFilterSort carsFilterSort = (CarsFilterSort) baseListing.getFilterSort();
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, carsFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isProperty()) {
                        PropertyFilterSort propertyFilterSort = (PropertyFilterSort) baseListing.getFilterSort();
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, propertyFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isPlate()) {
                        PlateFilterSort plateFilterSort = (PlateFilterSort) baseListing.getFilterSort(hasDirect);
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, plateFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isMobile()) {
                        MobileFilterSort mobileFilterSort = (MobileFilterSort) baseListing.getFilterSort(isSkyWard);
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, mobileFilterSort, baseListing, selectedSavedFilter, this);
                    } else if (auction.isSurplus()) {
                        SurplusFilterSort surplusFilterSort = (SurplusFilterSort) baseListing.getFilterSort();
                        dialog = new SearchFilterDialog(phrases, getActivity(), isSaveFilterBtnNeedToShow, auction, surplusFilterSort, baseListing, selectedSavedFilter, this);
                    }

                    dialog.show(getActivity().getSupportFragmentManager(), dialog.getTag());
                }
            }
        }
    }

    /**
     * Ignored while nothing is listed. The filters are applied to the full listing, so a saved
     * selection replaces what is shown rather than narrowing the current result; Save is hidden
     * because the filter already exists.
     */
    private void applySavedFilter(SavedFilter newFilter) {
        if (dataList != null && !dataList.isEmpty()) {
            isSaveFilterBtnNeedToShow = false;
            this.selectedSavedFilter = newFilter;
            this.dataList = baseListing.getItemsList();
            applyFilterAndSortOnBaseListing(true);
            updateAdapter(dataList);
            updateAppliedFilterView();
            checkIfSearchFilterNeed();
        }
    }

    /**
     * Chip tap in the ending-today header: the auction-type chip opens the short type picker, and
     * any other chip opens the full filter sheet focused on that item with the current selections.
     */
    private void handleFilterItemClick(FilterItemSearch filterItem) {

        if (!isAdded() || getActivity() == null || auction == null || filterItem == null || baseListing == null) {
            return;
        }

        if (filterItem.filterCategoryType == FilterCategoryType.AUCTION_TYPE) {
            showAuctionTypeSelectionDialog(filterItem);
            return;
        }

        EndingTodayFilterSort baseFilterSort = (EndingTodayFilterSort) baseListing.getFilterSort();

        SearchFilterDialog dialog = new SearchFilterDialog(
                phrases, getActivity(), isSaveFilterBtnNeedToShow, auction,
                baseFilterSort, baseListing, selectedSavedFilter,
                this, filterItem, selectedSearchFilters
        );
        dialog.show(getActivity().getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Preselects the first selected option, or all when none is. A new choice writes the type into
     * the ending-today model, rebuilds the selected filter groups from it, filters the full
     * listing again and redraws the ending-today header.
     */
    private void showAuctionTypeSelectionDialog(FilterItemSearch filterItem) {

        String selectedOptionId = "all";

        for (Option opt : filterItem.options) {
            if (opt.isSelected()) {
                selectedOptionId = opt.getOptionId();
                break;
            }
        }

        AuctionTypeSelectionDialog auctionTypeSelectionDialog = new AuctionTypeSelectionDialog(
                getActivity(),
                selectedOptionId,
                phrases,
                filterItem,
                newSelectedOptionId -> {

                    if (baseListing != null) {
                        if (filterItem.filterViewType == FilterViewType.AUCTION_TYPE_SELECTOR) {
                            // Only all sets the flag here; choosing a specific type leaves it as
                            // the last dialog apply set it.
                            if (newSelectedOptionId.equals("all")) {
                                isAllAuctionTypeFilterSelected = true;
                            }
                            EndingTodayFilterSort baseFilterSort = (EndingTodayFilterSort) baseListing.getFilterSort();
                            baseFilterSort.setSelectedAuctionType(newSelectedOptionId);

                            ArrayList<FilterItemSearch> list = baseFilterSort.getMainFilterList();
                            // Refilled in place so selectedSavedFilter, which is given this same
                            // list on the next line, stays in step with it.
                            selectedSearchFilters.clear();
                            selectedSearchFilters.addAll(list);
                            selectedSavedFilter.setSelectedFilters(selectedSearchFilters);
                            // Filtering starts again from baseListing, so successive type choices
                            // do not compound.
                            this.dataList = baseListing.getFilterList(list, auction.hasDirect());
                            updateAdapter(dataList);
                            updateEndingTodayAppliedFilterView();
                        }
                    }

                });
        auctionTypeSelectionDialog.show(getActivity().getSupportFragmentManager(), auctionTypeSelectionDialog.getTag());
    }

    /**
     * Sheet of stored filters for this auction type: a tap applies one through applySavedFilter,
     * and Manage opens SavedFiltersActivity through the launcher whose result is handled near the
     * top of the class.
     */
    public void showSavedFilterDialog() {
        if (isAdded() && getActivity() != null) {
            SavedFiltersDialog savedFiltersDialog = new SavedFiltersDialog(auction.getType(), new SavedFiltersDialog.OnSavedFilterClick() {
                @Override
                public void onSavedFilterClick(SavedFilter selectedFilter, View view) {
                    applySavedFilter(selectedFilter);
                }

                @Override
                public void onSavedFilterLongClick(SavedFilter selectedFilter, View view) {
                }

                @Override
                public void onManageFilterClick() {
                    Intent intent = new Intent(getActivity(), SavedFiltersActivity.class);
                    intent.putExtra("selectedAuctionFilterType", auction.getType());
                    launcherSavedFilterActivity.launch(intent);
                }
            });

            savedFiltersDialog.show(getActivity().getSupportFragmentManager(), savedFiltersDialog.getTag());
        }
    }

    /**
     * Swaps the adapter list and refreshes the counts only while the list is idle; during a scroll
     * it re-posts itself to the next frame, so the change is applied later rather than lost. The
     * title count is the list size, e.g. 37 filtered rows report 37.
     */
    private void updateAdapter(ArrayList<?> dataList) {
        if (baseListingAdapter != null && recyclerView != null && baseListingAdapter != null) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                baseListingAdapter.setItemsList(dataList);
                updateItemsCount(dataList);
                updateListViewListener.onUpdateTitleCount(dataList.size());

                notifyDataSetChanged();
                // The property map is given the same list so its pins match the rows.
                if (auction != null && auction.isProperty() && isPropertyMapVisible) {
                    mapFragment.setItemLocationInfoArrayList((ArrayList<BaseAuctionItem>) dataList);
                }
            } else {
                recyclerView.post(() -> updateAdapter(dataList));
            }
        }
    }

    private void checkIfSearchFilterNeed() {
        if (updateListViewListener != null) {
            updateListViewListener.onHandleSearchItem();
        }
    }

    /**
     * A chosen sort sets isSortAppliedByUser so later responses stop replacing it with the server
     * default, then re-sorts dataList as it stands without filtering it again.
     */
    public void showSortFilterDialog() {

        if (isAdded() && getActivity() != null && baseListing != null) {
            SortFilterDialog sortFilterDialog = new SortFilterDialog(getActivity(), auction, selectedSortFilter, sortFilterItems, item -> {
                selectedSortFilter = item;
                isSortAppliedByUser = true;
                applyFilterAndSortOnBaseListing(false);
                updateAdapter(dataList);
                checkIfSearchFilterNeed();
            });
            sortFilterDialog.show(getActivity().getSupportFragmentManager(), sortFilterDialog.getTag());
        }
    }

    /**
     * Null or empty lists pass through untouched. A fresh filter-sort model for the auction kind
     * does the sorting, and an auction of no known kind keeps the order unchanged.
     */
    private ArrayList<?> getSortListedItems(SortFilterItem selectedSortFilter, ArrayList<?> dataList) {
        if (dataList == null || dataList.isEmpty()) return dataList;

        BaseFilterSort<?> filterModelSort = getFilterSortInstance();
        if (filterModelSort == null) return dataList;

        return applySorting(filterModelSort, selectedSortFilter, dataList);
    }

    /**
     * A new instance on each call; the order of the checks decides the model when more than one
     * kind applies.
     */
    private BaseFilterSort<?> getFilterSortInstance() {
        if (auction.isEndingTodayView()) return new EndingTodayFilterSort();
        if (auction.isMixView()) return new MixFilterSort(auction.isMyWonList());
        if (auction.isCars()) return new CarsFilterSort();
        if (auction.isProperty()) return new PropertyFilterSort();
        if (auction.isPlate()) return new PlateFilterSort(auction.hasDirect());
        if (auction.isMobile()) return new MobileFilterSort(auction.isSkyWard());
        if (auction.isPhysical()) return new PhysicalAuctionFilterSort();
        if (auction.isSurplus()) return new SurplusFilterSort();

        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> applySorting(BaseFilterSort<T> filterModelSort, SortFilterItem sortFilterItem, ArrayList<?> dataList) {
        boolean isAscending = sortFilterItem.isAscending();

        switch (sortFilterItem.getSortFilterType()) {
            case PRICE:
                return filterModelSort.sortByPrice((ArrayList<T>) dataList, isAscending);
            case ENDING_TIME:
                return filterModelSort.sortByEndingTime((ArrayList<T>) dataList, isAscending);
            case MODEL_YEAR:
                return filterModelSort.sortByModelYear((ArrayList<T>) dataList, isAscending);
            case BIDS:
                return filterModelSort.sortByBids((ArrayList<T>) dataList, isAscending);
            case MILEAGE:
                return filterModelSort.sortByMileage((ArrayList<T>) dataList, isAscending);
            case PRIORITY:
                return filterModelSort.sortByPriority((ArrayList<T>) dataList);
            case NUMBER:
                return filterModelSort.sortByNumber((ArrayList<T>) dataList, isAscending);
            default:
                return (ArrayList<T>) dataList;
        }
    }

    /**
     * Turns the listing's server sort into a SortFilterItem taken from a fresh option list, with
     * its direction and changed flag set. A sort type the auction does not offer falls back to an
     * untitled PRIORITY item, which applySorting sorts by priority; a null sort means no default.
     */
    private SortFilterItem applyDefaultSorting(SortType defaultSort, boolean isAscending) {
        if (defaultSort == null) return null;
        ArrayList<SortFilterItem> sortFilterItems = getAvailableSortFilterItems();

        // Only surplus replaces the stored option list, because its plate-number entry depends on
        // dataList, which is filled by the time a response calls this.
        if (auction != null && auction.isSurplus()) {
            this.sortFilterItems = sortFilterItems;
        }

        for (SortFilterItem sortFilterItem : sortFilterItems) {
            if (sortFilterItem.getSortFilterType() == defaultSort) {
                sortFilterItem.setAssending(isAscending);
                sortFilterItem.setChangedCall(true);
                return sortFilterItem;
            }
        }

        return new SortFilterItem("", SortType.PRIORITY, isAscending, R.drawable.icon_sort_price);
    }

    /**
     * Options depend on the auction: price except physical; number for plates, surplus with plates
     * and non-isSkyWard mobiles; ending time and bids unless direct or physical, bids also not for
     * won lists; year and mileage for cars. Without an auction the list is empty. Example: a timed
     * car auction gets price, ending time, year, bids, mileage in that order.
     */
    private ArrayList<SortFilterItem> getAvailableSortFilterItems() {
        ArrayList<SortFilterItem> sortFilterItems = new ArrayList<>();

        if (auction != null) {

            boolean isPhysical = auction.isPhysical();

            if (!isPhysical) {
                sortFilterItems.add(new SortFilterItem("lblPriceSort", SortType.PRICE, false, R.drawable.icon_sort_price));
            }

            if (auction.isPlate()) {
                sortFilterItems.add(new SortFilterItem("lblPlateNumberSort", SortType.NUMBER, true, R.drawable.icon_sort_plate_no));
            }

            if (auction.isSurplus() && hasSurplusWithPlate()) {
                sortFilterItems.add(new SortFilterItem("lblPlateNumberSort", SortType.NUMBER, true, R.drawable.icon_sort_plate_no));
            }

            if (!auction.hasDirect() && !isPhysical) {
                // Won lists label the same ending-time sort as auction ended.
                String title = auction.isMyWonList() ? "lblSortAuctionEnded" : "lblEndTimeSort";
                sortFilterItems.add(new SortFilterItem(title, SortType.ENDING_TIME, true, R.drawable.icon_sort_ending));
            }

            if (auction.isCars()) {
                sortFilterItems.add(new SortFilterItem("lblYearSort", SortType.MODEL_YEAR, false, R.drawable.icon_sort_year));
            }

            if (auction.isMobile() && !auction.isSkyWard()) {
                sortFilterItems.add(new SortFilterItem("lblMobileNumberSort", SortType.NUMBER, true, R.drawable.icon_sort_plate_no));
            }

            if (!auction.hasDirect() && !auction.isMyWonList() && !isPhysical)  {
                sortFilterItems.add(new SortFilterItem("lblBidsSort", SortType.BIDS, false, R.drawable.icon_bid_sort));
            }

            if (auction.isCars()) {
                sortFilterItems.add(new SortFilterItem("lblMileageSort",SortType.MILEAGE, true, R.drawable.icon_sort_mileage));
            }
        }

        return sortFilterItems;
    }

    /**
     * True as soon as one Surplus row carries a plate; false for a null or empty list, for lists
     * without surplus rows, or when the scan throws.
     */
    private boolean hasSurplusWithPlate() {
        try {
            if (dataList != null && !dataList.isEmpty()) {
                for (Object obj : dataList) {
                    if (obj instanceof Surplus) {
                        Surplus surplus = (Surplus) obj;
                        if (surplus.getPlate() != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The bundle stays empty and everything is stored in fields of this instance. Callers must
     * pass a non-null auction, because onCreate and init use it directly.
     */
    public static AuctionListFragment newInstance(Auction auction, int mixItemType, AuctionNode auctionNode,
                                                  EAItemsViewType listViewType, boolean isFromHomeTab,
                                                  OnUpdateListViewListener updateListViewListener, OnHandleTopBanner onHandleTopBanner,
                                                  IListingDataToTopBarListener iListingDataToTopBarListener) {
        Bundle args = new Bundle();
        AuctionListFragment fragment = new AuctionListFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.auctionNode = auctionNode;
        fragment.isFromHomeTab = isFromHomeTab;
        fragment.mixItemType = mixItemType;
        fragment.listViewType = listViewType;
        fragment.updateListViewListener = updateListViewListener;
        fragment.onHandleTopBanner = onHandleTopBanner;
        fragment.iListingDataToTopBarListener = iListingDataToTopBarListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.auction_listing_recyclerview;
    }

    @Override
    public void init(View view) {
        viewFilterBackground = view.findViewById(R.id.viewFilterBackground);
        layoutMainListing = view.findViewById(R.id.layoutMainListing);
        // Starts with an empty filter of this auction type so later code can call
        // getSelectedFilters without a null check.
        selectedSavedFilter = new SavedFilter("", auction.getType(), auction.getTitlePhraseKeyForSaveFilter(), "", new ArrayList<>());

        folded = Util.isDeviceFolded(getActivity());
        // Two columns when folded, four otherwise; onChangeViewType narrows property lists on
        // unfolded screens to three.
        gridItemSpan = folded ? 2 : 4;
        // isScrollingDisabled is false here unless setScrollingDisabled ran before the view was
        // built; the overrides stop these managers from scrolling the list themselves.
        if (isScrollingDisabled) {
            gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            listLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan);
            listLayoutManager = new LinearLayoutManager(mContext);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        mapsFLyt = view.findViewById(R.id.mapsFLyt);

        // Vertical spacing is 4dp between rows; horizontal spacing uses the edge gap plus an inner
        // gap, which ending today takes from its own dimension.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(EAUtil.dipToPixels(getActivity(), DP_VERTICAL_ITEM_SPACE)));
        int edgeSpacingHorizontal = getResources().getDimensionPixelSize(R.dimen.list_edge_spacing_horizontal);
        int innerGridSpacingHorizontal;
        if (auction != null && auction.isEndingTodayView()) {
            innerGridSpacingHorizontal = getResources().getDimensionPixelSize(R.dimen.ending_today_list_inner_grid_spacing_horizontal);
        } else {
            innerGridSpacingHorizontal = getResources().getDimensionPixelSize(R.dimen.list_inner_grid_spacing_horizontal);
        }
        recyclerView.addItemDecoration(new DynamicHorizontalSpacingDecoration(edgeSpacingHorizontal, innerGridSpacingHorizontal));

        recyclerView.setHasFixedSize(true);

        if (isScrollingDisabled) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        // Keeps up to 20 off-screen rows bound, so short back-and-forth scrolls reuse them without
        // rebinding.
        recyclerView.setItemViewCacheSize(20);

        listLayoutManager.setSmoothScrollbarEnabled(true);
        listLayoutManager.setStackFromEnd(false);

        // Minimum height is one screen plus 200 px, e.g. 2600 px on a 2400 px display, so the list
        // area is taller than the viewport even with few rows.
        recyclerView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels + 200);

        // This manager stays in place only while the view type is MAP_VIEW: onChangeViewType below
        // installs listLayoutManager or gridLayoutManager for every other type, and those use the
        // default smooth scroll.
        LinearLayoutManager layoutManager = isScrollingDisabled
                ? new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        // Ignore scroll
                    }
                }
                : new LinearLayoutManager(getContext()) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public PointF computeScrollVectorForPosition(int targetPosition) {
                                return super.computeScrollVectorForPosition(targetPosition);
                            }

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel: 150 divided by densityDpi, e.g. 0.3125
                                // ms at 480 dpi, so 1000 px take about 313 ms; the library default
                                // uses 25, so this scroller runs six times slower.
                                return 150f / displayMetrics.densityDpi;
                            }

                            @Override
                            protected int getVerticalSnapPreference() {
                                // Aligns the target row with the top edge when the scroll ends.
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);
                    }
                };

        recyclerView.setLayoutManager(layoutManager);

        if (!isScrollingDisabled) {
            // Uses the platform's scaled touch slop so small finger movements are not read as
            // scrolls.
            recyclerView.setScrollingTouchSlop(ViewConfiguration.get(getContext()).getScaledTouchSlop());

            // Returning false leaves flings to RecyclerView's default handling.
            recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    return false;
                }
            });
        }

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.pull_to_refresh_1, R.color.pull_to_refresh_2, R.color.pull_to_refresh_3, R.color.pull_to_refresh_4);

        // Pull-to-refresh is off while scrolling is disabled and for physical auctions.
        if (isScrollingDisabled) {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
        }
        if (auction != null && auction.isPhysical()) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        itemsScrollInfoRLyt = view.findViewById(R.id.itemsScrollInfoRLyt);


        scrollToTopImageView = view.findViewById(R.id.scrollToTopImageView);
        positionBarTextView = view.findViewById(R.id.positionBarTextView);
        scrollToTopImageView.setOnClickListener(this);
        // The adapter kind comes from the auction and the initial view type; this fragment is
        // passed in two listener roles.
        baseListingAdapter = BaseListingAdapter.getListingAdapter(getActivity(), auction, recyclerView, listViewType, this, this);
        baseListingAdapter.setOnHandleItemEventListener(this);
        recyclerView.setAdapter(baseListingAdapter);
        addScrollListener();
        addPullToRefreshListener();
        // Applies the starting view type, which also picks the layout manager and tells the host
        // whether the map is shown.
        onChangeViewType(listViewType);

        ANIMATION_DURATION = 1000;
        hideThresholdPx = EAUtil.dipToPixels(getActivity(), 20);
        showThresholdPx = EAUtil.dipToPixels(getActivity(), 20);

        // Direct-sale lists lift the scroll-to-top button by 75dp; lists on the home tab lift both
        // it and the position bar by 80dp.
        if (auction != null && auction.hasDirect())
            setScrollToTopViewBottomMargin(75);

        if (isFromHomeTab) {
            setBottomLayoutMargin();
        }
        // Runs on every layout pass. Height hidden below the visible frame counts as keyboard when
        // above 15 percent of the root height, e.g. root 2400 px and visible bottom 1500 px give
        // 900 px, above 360, so open.
        layoutMainListing.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            layoutMainListing.getWindowVisibleDisplayFrame(r);
            int screenHeight = layoutMainListing.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;

            isKeyboardOpen = keypadHeight > screenHeight * 0.15; // If more than 15% of the screen height, keyboard is open

            // Acts only on the open-to-closed change: the typed text is copied to the collapsed
            // label, set right-to-left when CURRENTLANGUAGE is 1, and the edit field loses focus
            // and is hidden.
            if (lastKeyboardState && !isKeyboardOpen) {
                // Keyboard was open and now closed
                if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE && etSearchFilter != null) {
                    showETLayoutText.setText(etSearchFilter.getText().toString());
                    if (Consts.CURRENTLANGUAGE == 1) {
                        showETLayoutText.setTextDirection(View.TEXT_DIRECTION_RTL);
                        showETLayoutText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    etSearchFilter.clearFocus();
                    searchLayout.setVisibility(View.GONE);
                }
            }
            lastKeyboardState = isKeyboardOpen;
        });
    }

    /**
     * Switches between the list and the property map. Entering disables list scrolling, creates a
     * MapFragment from the current dataList and search text once a listing exists, and hides the
     * prayer banner and filter row. Leaving restores the background and filter row and removes the
     * map. Both paths redraw the chip row with the colours for the new mode.
     */
    public void setMapView(boolean isPropertyMapView) {
        isPropertyMapVisible = isPropertyMapView;
        mapsFLyt.setVisibility(isPropertyMapView ? View.VISIBLE : View.GONE);
        setScrollingDisabled(isPropertyMapView);
        if (isPropertyMapView) {
            layoutMainListing.setBackgroundResource(0);
            if (baseListing != null) {

                mapFragment = MapFragment.newInstance("", auction, "", getSearchText(), (ArrayList<BaseAuctionItem>) dataList, iListingDataToTopBarListener);
                if (layoutPrayerBanner != null) {
                    layoutPrayerBanner.setVisibility(View.GONE);
                }

                if (searchFilterSortView != null) {
                    searchFilterSortView.setVisibility(View.GONE);
                }
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.mapsFLyt, mapFragment)
                        .commit();
            }

            // Keeps the dim layer behind visible chips while the map shows.
            if (appliedFilterView != null && appliedFilterView.getVisibility() == View.VISIBLE) {
                viewFilterBackground.setVisibility(View.VISIBLE);
            }

        } else {
            viewFilterBackground.setVisibility(View.GONE);
            layoutMainListing.setBackgroundColor(Color.parseColor("#F0F0F0"));

            if (mapFragment != null) {
                mapFragment.remove(requireActivity());
            }

            if (searchFilterSortView != null) {
                searchFilterSortView.setVisibility(View.VISIBLE);
            }
        }
        updateAppliedFilterView();
    }

    /**
     * Every return to the screen refreshes the rows, clears the physical search field and triggers
     * a full fetch, so the list is reloaded even after short detours.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataList != null && dataList.size() > 0) {
            notifyDataSetChanged();
        }
        try {
            if (etSearchViewPhysical != null)
                etSearchViewPhysical.setText("");
        } catch (Exception e) {
        }
        fetchAuctionList(false);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Every request of this fragment ends here, told apart by requestType. The error bar is
     * cleared before the attach check, so it hides even when the result is then dropped. Cart and
     * watch successes trigger a full refetch, pre-registration shows a thank-you and marks the
     * listing registered, and any other response is the listing itself.
     */
    @SuppressWarnings("unchecked")
    public void onResponse(Object object, String requestType, int requestId, Bundle data) {
        super.onResponse(object, requestType, requestId, data);
        hideLoadingDialog();
        if (isFromHomeTab) {
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).hideNetworkErrorBar();
        } else {
            if (updateListViewListener != null) {
                updateListViewListener.handleNetWorkError(false);
            }
        }
        if (!isAdded() || getActivity() == null) return;

        if (requestType.equalsIgnoreCase(BookItem.bookRequestType)) {
            BaseModel bookItem = (BaseModel) object;
            if (!bookItem.isError()) {
                fetchAuctionList(false);
                if (recentAddedRemovePlateInCart != null) {
                    AnalyticsHandler.sendAddToCartEvent(getActivity(), "" + recentAddedRemovePlateInCart.getAssetId(auction.isGeneric()), recentAddedRemovePlateInCart.getAuctionInfo().getCurrentPrice(), auctionNode.getAuctionType());
                }
                boolean isShjPlatesAction = auction.isSHJPlate();
                boolean showLimitReachToast = true;
                // The limit sheet opens only for isSHJPlate auctions, when none is already open
                // and SessionManager still allows it; showLimitReachToast is always true here.
                if (isShjPlatesAction && !isShowingLimitDialog && showLimitReachToast && SessionManager.isShjPlateLimitBottomShow(requireActivity())) {
                    showPlatePurchaseMaximumDialog();
                }
            }
        } else if (requestType.equalsIgnoreCase(BookItem.removeCartRequestType)) {
            BaseModel bookItem = (BaseModel) object;
            if (!bookItem.isError()) {
                fetchAuctionList(false);
                if (recentAddedRemovePlateInCart != null) {
                    AnalyticsHandler.sendRemoveFromCartEvent(getActivity(), "" + recentAddedRemovePlateInCart.getAssetId(auction.isGeneric()), recentAddedRemovePlateInCart.getAuctionInfo().getCurrentPrice(), auctionNode.getAuctionType());
                }
            }
        } else if (requestType.equalsIgnoreCase(Watch.requestType)) {
            BaseModel base = (BaseModel) object;
            if (!base.isError()) {
                fetchAuctionList(false);
            }
        } else if (requestType.equalsIgnoreCase(PreRegisterPhysicalAuction.requestType)) {
            BaseVO base = (BaseVO) object;

            if (!base.isError()) {
                showThanksRegisterPrompt();
                baseListing.setIsRegistered(1);
                // The listing is marked registered at once, then refetched so the pre-register
                // button changes label.
                fetchAuctionList(false);
            }
        } else {
            if (object instanceof BaseListing) {
                // Request id 1 replaces the listing; any other id is merged into the previous
                // listing through updatePingList before it replaces it.
                if (requestId == 1) {
                    baseListing = (BaseListing) object;
                } else {
                    BaseListing baseListing = (BaseListing) object;
                    baseListing.updatePingList(auction, this.baseListing);
                    this.baseListing = baseListing;
                }

                // dataList starts from the listing's items on each response, so the filtering and
                // sorting below run on fresh data.
                this.dataList = this.baseListing.getItemsList();


                if (!isSkeletonHideCalled) {
                    isSkeletonHideCalled = true;
                    if (updateListViewListener != null) {
                        updateListViewListener.showHideSkeletonView(listViewType, false);
                    }
                }

                // With the isForcefullyRemoveEndedLots phrase enabled, online lists drop rows
                // whose endTime is exactly 0, except mix views and previous results.
                boolean isForcefullyRemoveEndedLotsFlag = phrases.enable("isForcefullyRemoveEndedLots");
                if (isForcefullyRemoveEndedLotsFlag && auction.isAuctionOnline()) {

                    if (dataList != null && !dataList.isEmpty() && !auction.isMixView() && !auction.isPreviousResults()) {
                        Log.i("TAG_LIST",""+dataList.size());
                            dataList.removeIf(item -> {
                                AuctionInfo auctionInfo = ((BaseAuctionItem) item).getAuctionInfo();
                                return auctionInfo.getEndTime() == 0;
                            });

                    }
                }

                // The server's default sort is adopted until the user picks one; after that the
                // user's choice survives every refresh.
                if (!isSortAppliedByUser && this.baseListing.getSortOption() != null) {
                    selectedSortFilter = applyDefaultSorting(this.baseListing.getSortOption(), this.baseListing.isAscendingSort());
                }

                // Re-applies the saved filter to the fresh items, then the sort.
                applyFilterAndSortOnBaseListing(true);


                // An empty non-mix list without a user filter shows the no-auction screen and
                // stops here, leaving header, timer and adapter untouched. An empty mix list
                // reports its bids and won counts and zeroes the top bar. An empty non-mix list
                // with a user filter takes the normal path so the filter empty view can appear.
                if (dataList.isEmpty() && !isSearchFilterAppliedByUser && !auction.isMixView()) {
                    updateListViewListener.showNoAuctionView();
                    Util.dismissProgressDialog();

                    return;
                } else if (dataList.isEmpty() && auction.isMixView()) {
                    updateListViewListener.showNoItemsFound(this.baseListing.getMyBidsCount(), this.baseListing.getMyWonCount());
                    if (iListingDataToTopBarListener != null) {
                        try {
                            iListingDataToTopBarListener.checkListSize(0, 0);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    updateItemsCount(dataList);
                    showSearchSortFilterView();
                    handleSkywardDonateView(dataList, this.baseListing.isSkywardBannerShowing());
                    handleTopBannerMyBidMyWon(this.baseListing.getMyBidsCount(), this.baseListing.getMyWonCount());
                    handleEndingTodayFilterViews();
                    updateListViewListener.onUpdateTitleCount(dataList.size());

                    // Mix views also hand the whole response to the mix adapter, which needs it
                    // beyond the item list.
                    if (auction.isMixView()) {
                        mixList = (MixList) object;
                        ((MyBidsListingAdapter) baseListingAdapter).setMixList(mixList);
                    }
                    baseListingAdapter.setItemsList(dataList);
                    baseListingAdapter.notifyDataSetChanged();
                    Util.dismissProgressDialog();
                    // isUserAction tells the host whether a booking caused this response; it is
                    // cleared right after so later refreshes do not carry it.
                    updateListViewListener.handleOnFetchItemsList(this.baseListing, requestId == 2, isUserAction, recentAddedRemovePlateInCart);
                    isUserAction = false;
                    if (auction.isPreviousResults()) {
                        this.updateListViewListener.onUpdateInfoBar(this.baseListing.getNote());
                        setScrollToTopViewBottomMargin(100);
                    }
                    // Starts the end-time loop unless a tick ran within the last three seconds.
                    if (dataList != null && !dataList.isEmpty()) {
                        startEndDateTimerIfNeeded();
                    }
                    if (isAdded() && getActivity() != null) {
                        // Banners are redrawn on each response with the latest prayer-time and
                        // session state.
                        updatePrayerBannerInHeader(this.baseListing.isPrayerTimeStarts(getActivity()));
                        initSharjahBannerInHeader();
                    }
                    // The charity banner is shown only for isADPlate auctions.
                    if (isAdded() && getActivity() != null && auction != null && auction.isADPlate()) {
                        showCharityBanner();
                    }
                    addPreviousResultsIfNeeded();
                }
            }
        }
    }

    /**
     * Ending-today header: hides the generic filter icon, looks up the two option buttons with
     * their dots and arrows, labels them and makes both open the filter sheet. The views found
     * here are stored in fields that updateEndingTodayAppliedFilterView reads.
     */
    private void handleEndingTodayFilterViews() {
        if (auction != null && auction.isEndingTodayView() && headerView != null) {
            if (filterImgBtn != null) {
                filterImgBtn.setVisibility(View.GONE);
            }
            layoutEndingTodayAppliedFilter = headerView.findViewById(R.id.layoutEndingTodayAppliedFilter);
            layoutTowOption = headerView.findViewById(R.id.cl_end_today_two_options_id);
            layoutEndingTodayAppliedFilter.setVisibility(View.VISIBLE);
            layoutAllAuctionBg = headerView.findViewById(R.id.layoutAllAuctionBg);
            tvAllAuctionID = headerView.findViewById(R.id.tvAllAuctionID);
            imageDropDownAllAuction = headerView.findViewById(R.id.imageDropDownAllAuction);
            imgDotAllAuction = headerView.findViewById(R.id.imgDotAllAuction);

            layoutPriceRangeBg = headerView.findViewById(R.id.layoutPriceRangeBg);
            tvPriceAuctionID = headerView.findViewById(R.id.tvPriceAuctionID);
            imagePriceRangeDropDown = headerView.findViewById(R.id.imagePriceRangeDropDown);
            imgDotPrice = headerView.findViewById(R.id.imgDotPrice);

            tvAllAuctionID.setText(phrases.getPhrase("lblAllAuctions"));
            tvPriceAuctionID.setText(phrases.getPhrase("lblPriceRangeEndingToday"));
            layoutAllAuctionBg.setOnClickListener(v -> {
                onFilterCall();
            });
            layoutPriceRangeBg.setOnClickListener(v -> {
                onFilterCall();
            });
        }
    }

    /**
     * Passes the full dataList size and the given shown count to the top bar; exceptions from the
     * listener are ignored.
     */
    private void updateTopBarFragCounter(int size) {
        if (iListingDataToTopBarListener != null) {
            try {
                iListingDataToTopBarListener.checkListSize(dataList.size(), size);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gives both the scroll-to-top button and the position bar an 80dp bottom margin, e.g. 240 px
     * at density 3; any exception, such as unexpected layout params, is ignored.
     */
    private void setBottomLayoutMargin() {
        try {
            // Cast the LayoutParams to RelativeLayout.LayoutParams
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollToTopImageView.getLayoutParams();
            // Convert 80dp to pixels
            int marginInPixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80,
                    scrollToTopImageView.getResources().getDisplayMetrics()
            );

            // Set the bottom margin
            layoutParams.bottomMargin = marginInPixels;

            RelativeLayout.LayoutParams layoutParamsScroll = (RelativeLayout.LayoutParams) itemsScrollInfoRLyt.getLayoutParams();
            layoutParamsScroll.bottomMargin = marginInPixels;

            scrollToTopImageView.setLayoutParams(layoutParams);
            itemsScrollInfoRLyt.setLayoutParams(layoutParamsScroll);
        } catch (Exception e) {

        }
    }

    /**
     * Converts the dp value for the current density and applies it to the scroll-to-top button
     * only; direct sale uses 75dp and previous results 100dp.
     */
    private void setScrollToTopViewBottomMargin(int dp) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollToTopImageView.getLayoutParams();
            int marginInPixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    scrollToTopImageView.getResources().getDisplayMetrics()
            );
            layoutParams.bottomMargin = marginInPixels;
            scrollToTopImageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With shouldConsiderFilter true and filters present, dataList is rebuilt from the full
     * listing through those filters, passing hasDirectOrPhysical. The sort then runs on whatever
     * dataList holds. Callers that already hold a filtered list pass false so it is not replaced.
     */
    public void applyFilterAndSortOnBaseListing(boolean shouldConsiderFilter) {
        if (shouldConsiderFilter && selectedSavedFilter != null && !selectedSavedFilter.getSelectedFilters().isEmpty()) {
            this.dataList = baseListing.getFilterList(selectedSavedFilter.getSelectedFilters(), auction.hasDirectOrPhysical());
        }
        if (selectedSortFilter != null) this.dataList = getSortListedItems(selectedSortFilter, dataList);
    }

    public EAItemsViewType getSelectedListViewType() {
        return listViewType;
    }


    /**
     * Shown only when prayer time has started for an online auction that is not a won list. The
     * views are set up the first time the banner must show, and visibility is left alone while the
     * map is visible.
     */
    private void updatePrayerBannerInHeader(boolean isStartPrayerTime) {
        if (headerView == null || auction == null) return;

        try {
            boolean isValidFlow = isStartPrayerTime && auction.isAuctionOnline() && !auction.isMyWonList();
            boolean showBanner =  isValidFlow;

            // Initialize banner components only once
            if (!isPrayerBannerInitialized && showBanner) {
                initializePrayerBannerComponents();
            }

            // Control visibility
            if (layoutPrayerBanner != null && !isPropertyMapVisible) {
                layoutPrayerBanner.setVisibility(showBanner ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Looks up the banner in the current header and fills title and description; closing records
     * the choice with SessionManager before hiding. The initialized flag is set only when the
     * layout exists, so a header without it is tried again next time.
     */
    private void initializePrayerBannerComponents() {
        try {
            layoutPrayerBanner = headerView.findViewById(R.id.layoutPrayerBanner);
            if (layoutPrayerBanner != null) {
                TextView tvTitle = layoutPrayerBanner.findViewById(R.id.tvPrayerBannerTitle);
                TextView tvDesc = layoutPrayerBanner.findViewById(R.id.tvPrayerBannerDesc);
                ImageView imgClose = layoutPrayerBanner.findViewById(R.id.imageClosePrayerBanner);

                // Set initial text if components exist
                if (tvTitle != null) {
                    tvTitle.setText(phrases.getPhrase("lblPleaseNoteRevamp"));
                }
                if (tvDesc != null) {
                    initPrayerBannerText(tvDesc);
                }
                if (imgClose != null) {
                    imgClose.setOnClickListener(view -> {
                        SessionManager.setHidePrayerBanner(requireActivity());
                        layoutPrayerBanner.setVisibility(View.GONE);
                    });
                }

                isPrayerBannerInitialized = true;
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Acts once until reset: after the first call the flag blocks further changes until an item
     * click or document signature clears it. The background is the plain gradient for
     * CURRENTLANGUAGE 0 and the _rtl drawable otherwise.
     */
    private void setSignatureBanner(boolean showBanner) {
        if (!isSignatureRequiredBannerInitialized && layoutCompleteSignatureHeaderBanner != null) {
            isSignatureRequiredBannerInitialized = true;
            layoutCompleteSignatureHeaderBanner.setVisibility(showBanner ? View.VISIBLE : View.GONE);
            if(getActivity() != null) {

                if (Consts.CURRENTLANGUAGE == 0) {
                    layoutCompleteSignatureHeaderBanner.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_complete_sign_bg_grdient));
                }else{
                    layoutCompleteSignatureHeaderBanner.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_complete_sign_bg_grdient_rtl));
                }
            }
        }

    }

    /**
     * Looks up the signature banner in the header and wires its texts and close button; visibility
     * is left to setSignatureBanner.
     */
    private void initializeSignatureCompleteBannerComponents() {
        try {
            layoutCompleteSignatureHeaderBanner = headerView.findViewById(R.id.layoutCompleteSignatureHeaderBanner);

            if (layoutCompleteSignatureHeaderBanner != null) {
                TextView tvTitle = layoutCompleteSignatureHeaderBanner.findViewById(R.id.tv_complete_sign_id);
                TextView tvDesc = layoutCompleteSignatureHeaderBanner.findViewById(R.id.tv_complete_sign_detail_id);
                ImageView imgClose = layoutCompleteSignatureHeaderBanner.findViewById(R.id.viewClose);

                if (tvTitle != null) {
                    tvTitle.setText(phrases.getPhrase("lblCompleteYourSignHeader"));
                }
                if (tvDesc != null) {
                    tvDesc.setText(phrases.getPhrase("lblCompleteYourSignDetailHeader"));
                }
                if (imgClose != null) {
                    imgClose.setOnClickListener(view -> {
                        layoutCompleteSignatureHeaderBanner.setVisibility(View.GONE);
                    });
                }

            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Same pattern as the prayer banner: closing records the dismissal through
     * setShjPlateLimitBannerShow before hiding, and the initialized flag is set only when the
     * layout exists.
     */
    private void initializeSharjahBannerComponents() {
        try {
            layoutSharjahMaximumPlateAlert = headerView.findViewById(R.id.layoutSharjahMaximumPlateAlert);

            if (layoutSharjahMaximumPlateAlert != null) {
                TextView tvTitle = layoutSharjahMaximumPlateAlert.findViewById(R.id.tvPlateBannerTop);
                TextView tvDesc = layoutSharjahMaximumPlateAlert.findViewById(R.id.tvPlateBannerTopDesc);
                ImageView imgClose = layoutSharjahMaximumPlateAlert.findViewById(R.id.imageClosePlateBanner);

                if (tvTitle != null) {
                    tvTitle.setText(phrases.getPhrase("lblPleaseNote"));
                }
                if (tvDesc != null) {
                    String msgPart1 = phrases.getPhrase("shjDirectSaleTopMsg");
                    String msgPart2 = phrases.getPhrase("shjDirectSaleTopMsgBoldText");
                    tvDesc.setText(EAUtil.getSpannableString(requireActivity(), msgPart1, msgPart2));
                }
                if (imgClose != null) {
                    imgClose.setOnClickListener(view -> {
                        SessionManager.setShjPlateLimitBannerShow(requireActivity());
                        layoutSharjahMaximumPlateAlert.setVisibility(View.GONE);
                    });
                }

                isSharjahBannerInitialized = true;
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Bolds the first occurrence of the bold phrase inside the message with the bold font for the
     * current language; when the phrase is absent the text stays plain. Example: message "Bidding
     * pauses at prayer time" with bold part "prayer time" bolds characters 18 to 29.
     */
    private void initPrayerBannerText(TextView tvDesc) {
        try {
            String msgPart1 = phrases.getPhrase("msgPrayerTimes");
            String msgPart2 = phrases.getPhrase("prayerTimesBoldText");
            Typeface typefaceRegular;
            if (Consts.CURRENTLANGUAGE == 0) {
                typefaceRegular = ResourcesCompat.getFont(requireActivity(), R.font.inter_regular);
            } else {
                typefaceRegular = ResourcesCompat.getFont(requireActivity(), R.font.gess_roboto);
            }

            Typeface typefaceBold;
            if (Consts.CURRENTLANGUAGE == 0) {
                typefaceBold = ResourcesCompat.getFont(requireActivity(), R.font.inter_bold);
            } else {
                typefaceBold = ResourcesCompat.getFont(requireActivity(), R.font.gess_bold);
            }

            SpannableString spannableString = new SpannableString(msgPart1);
            int startIndex = msgPart1.indexOf(msgPart2);
            if (startIndex != -1) {
                int endIndex = startIndex + msgPart2.length();
                spannableString.setSpan(new CustomTypefaceSpan("", typefaceBold), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDesc.setText(spannableString);
        } catch (Exception e) {
            EALog.error(e);
        }

    }

    /**
     * Shown for direct-sale isSHJPlate auctions while SessionManager allows the banner; its views
     * are looked up the first time it must show, and later calls only set visibility.
     */
    private void initSharjahBannerInHeader() {
        if (headerView == null || auction == null) return;

        try {
            boolean showBanner = false;
            boolean isShjPlateLimitAlertAllowed = auction.hasDirect()
                    && auction.isSHJPlate()
                    && SessionManager.isShjPlateLimitBannerShow(requireActivity());

            showBanner = isShjPlateLimitAlertAllowed;

            if (!isSharjahBannerInitialized && showBanner) {
                initializeSharjahBannerComponents();
            }

            if (layoutSharjahMaximumPlateAlert != null) {
                layoutSharjahMaximumPlateAlert.setVisibility(showBanner ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Shows the network error bar through MainActivity on the home tab or through the host
     * listener elsewhere, then stops the spinners; list data stays as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (isFromHomeTab) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showNetworkErrorBar();
            } else {
                if (updateListViewListener != null) {
                    updateListViewListener.handleNetWorkError(true);
                }
            }
            hideLoadingDialog();
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Stops the pull-to-refresh spinner before the base loading dialog is hidden.
        swipeRefreshLayout.setRefreshing(false);
        super.hideLoadingDialog();
    }


    /**
     * Only property listings that are a PropertyList show the previous-results footer, as the
     * listing's flag says.
     */
    private void addPreviousResultsIfNeeded() {
        if (auction != null && auction.isProperty() && baseListing != null && baseListing instanceof PropertyList && baseListingAdapter != null) {
            baseListingAdapter.setFooterVisibleStatus(baseListing.isShowPrevious());
        }
    }

    /**
     * The field is remapped from CARD_LIST_VIEW to NORMAL_LIST_VIEW for non-property auctions,
     * while the switch and the adapter use the argument as given. List modes use one column except
     * property on unfolded screens, which get a three-column grid; grid and mix use gridItemSpan;
     * MAP_VIEW only tells the host and keeps the current manager. Setting the adapter again
     * rebinds every row.
     */
    public void onChangeViewType(EAItemsViewType viewType) {
        this.listViewType = viewType;
        if (viewType.equals(EAItemsViewType.CARD_LIST_VIEW)) {
            if (auction.isProperty()) {
                listViewType = EAItemsViewType.CARD_LIST_VIEW;
            } else {
                listViewType = EAItemsViewType.NORMAL_LIST_VIEW;
            }
        }
        switch (viewType) {
            case NORMAL_LIST_VIEW:
            case CARD_LIST_VIEW:
            case MY_WON_LIST_VIEW:

                updateListViewListener.setMapView(false);
                if (!folded && auction.isProperty()) {
                    gridItemSpan = 3;
                    if (isScrollingDisabled) {
                        gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan) {
                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }

                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                    } else {
                        gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan);
                    }

                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    recyclerView.setLayoutManager(listLayoutManager);
                }

                break;
            case GRID_VIEW:
            case MIX_ITEMS_LIST_VIEW:
                updateListViewListener.setMapView(false);
                if (isScrollingDisabled) {
                    gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                } else {
                    gridLayoutManager = new GridLayoutManager(mContext, gridItemSpan);
                }
                recyclerView.setLayoutManager(gridLayoutManager);
                break;
            case MAP_VIEW:
                updateListViewListener.setMapView(true);

                break;
        }
        baseListingAdapter.setListViewType(viewType);
        recyclerView.setAdapter(baseListingAdapter);
        notifyDataSetChanged();
    }

    /**
     * With isFromTick the listing's ticks go with the request; a full fetch sends none, resets the
     * previous-results flag and restarts the 180-second full-refresh clock. The reply comes back
     * through onResponse or onErrorResponse.
     */
    public void fetchAuctionList(boolean isFromTick) {
        String ticks = null;
        if (isFromTick && baseListing != null) {
            ticks = baseListing.getTicks();
        }

        if (!isFromTick)
            isPreviousResultsItemAdded = false;

        if (!isFromTick){
            refreshFullListAt = System.currentTimeMillis();
        }

        if(!isSkeletonShowCalled) {
            isSkeletonShowCalled = true;
            if (updateListViewListener != null) {
                updateListViewListener.showHideSkeletonView(listViewType, true);
            }
        }

        BaseListing.fetchList(mContext, auction, ticks, this);
    }

    /**
     * Skips the refresh unless isReadyForNotifyDataSetChanged allows it; a refresh that throws is
     * retried once on the next frame under the same check.
     */
    public void notifyDataSetChanged() {
        if (!isReadyForNotifyDataSetChanged()) return;

        try {
            if (baseListingAdapter != null && recyclerView != null) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    baseListingAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.post(() -> {
                        try {
                            if (baseListingAdapter != null && isReadyForNotifyDataSetChanged()) {
                                baseListingAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            EALog.error("Retry notifyDataSetChanged failed: " + e.getMessage());
                        }
                    });
                }
            }
        } catch (Exception e) {
            EALog.error("Error during notifyDataSetChanged: " + e.getMessage());
            if (recyclerView != null) {
                recyclerView.post(() -> {
                    try {
                        if (baseListingAdapter != null && isReadyForNotifyDataSetChanged()) {
                            baseListingAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e2) {
                        EALog.error("Retry notifyDataSetChanged failed: " + e2.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Smooth scroll back to the first row.
     */
    public void onFullViewMode() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A refresh first leaves full-screen so the header is back, then asks for a full fetch.
     */
    private void addPullToRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    isFullScreenMode = false;
                    setFullScreenView(false);
                } catch (Exception ignored) {

                }
                fetchAuctionList(false);
            }
        });
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy != 0) {
                    // Any vertical movement refreshes the position text and the scroll-to-top
                    // button.
                    updateCountBottom();
                    // Reset cumulativeDy if scrolling direction changes
                    if ((cumulativeDy > 0 && dy < 0) || (cumulativeDy < 0 && dy > 0)) {
                        cumulativeDy = 0;
                    }

                    cumulativeDy += dy;

                    // Example with a 60 px threshold: moves of 25, 25 and 15 px sum to 65 and
                    // enter full-screen if more than 4 items are listed; an upward move resets the
                    // sum first, and -65 then leaves full-screen. The sum is cleared after each
                    // crossing so the next switch needs another full threshold.
                    if (cumulativeDy > hideThresholdPx) {
                        if (!isFullScreenMode && baseListingAdapter.getItemCount() > MINIMUM_ITEMS_FOR_FULL_VIEW) {
                            isFullScreenMode = true;
                            setFullScreenView(true);
                        }
                        cumulativeDy = 0;
                    } else if (cumulativeDy < -showThresholdPx) {
                        if (isFullScreenMode) {
                            isFullScreenMode = false;
                            setFullScreenView(false);
                        }
                        cumulativeDy = 0;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle: apply deferred refreshes, tell the adapter scrolling stopped, and leave
                // full-screen once the list is back at its top. Any other state marks the adapter
                // as scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyDataSetChanged();
                    baseListingAdapter.updateRecyclerViewScrollingState(false);
                    try {
                        if (!recyclerView.canScrollVertically(-1) && isFullScreenMode) {
                            isFullScreenMode = false;
                            setFullScreenView(false);
                        }
                    } catch (Exception ignored) {

                    }
                    cumulativeDy = 0;
                } else {
                    notifyDataSetChanged();
                    baseListingAdapter.updateRecyclerViewScrollingState(true);
                }
            }
        });
    }

    /**
     * Tells the host to expand or restore its chrome, and shows the position bar only in
     * full-screen.
     */
    public void setFullScreenView(boolean isShowFull) {
        updateListViewListener.handleOnFullScreenChangeListener(isShowFull);
        updateItemPosition(isShowFull);
    }

    /**
     * Search and filter run over dataList, not the full listing, so they narrow the current
     * filtered and sorted set. With both set, a row must contain the text in getSearchString and
     * match the filter type; text alone uses matchesSearch; a filter alone matches type only. With
     * neither, all of dataList is shown again. Whatever happens, the host gets the adapter's final
     * size.
     */
    public void onSearchAndFilter(String searchString, FilterItem filterItem) {
        try {
            if (dataList != null && (searchString.length() != 0 || filterItem != null)) {
                ArrayList<BaseAuctionItem> filteredList = new ArrayList<>();
                Object selectedFilterType = null;

                if (filterItem != null) {
                    // An applied criterion takes precedence over the filter's base criterion.
                    if (filterItem.getAppliedFilterCriteria() != null) {
                        selectedFilterType = filterItem.getAppliedFilterCriteria();
                    } else {
                        selectedFilterType = filterItem.getCriteria();
                    }
                }

                for (BaseAuctionItem item : (ArrayList<BaseAuctionItem>) dataList) {
                    if (searchString.length() > 0 && filterItem != null) {
                        if (item.getSearchString().contains(searchString) && item.isEqualType(selectedFilterType)) {
                            filteredList.add(item);
                        }
                    } else if (searchString.length() > 0) {
                        if (item.matchesSearch(searchString)) {
                            filteredList.add(item);
                        }
                    } else if (filterItem != null && item.isEqualType(selectedFilterType)) {
                        filteredList.add(item);
                    }
                }

                if (baseListingAdapter != null && recyclerView != null) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

                        baseListingAdapter.setItemsList(filteredList);
                        if (auction != null && auction.isProperty() && isPropertyMapVisible) {
                            try {
                                mapFragment.setItemLocationInfoArrayList(filteredList);
                            } catch (Exception ignored) {

                            }
                        }
                        // An empty result counts as a user filter so the filter empty view appears
                        // instead of a blank list.
                        if (filteredList.isEmpty()) isSearchFilterAppliedByUser = true;
                        showHideEmptyViewFilterApplied(filteredList.isEmpty());
                        updateItemsCount(filteredList);
                        notifyDataSetChanged();
                    } else {
                        // While the list scrolls, the list update is posted to the next frame.
                        recyclerView.post(() -> {
                            baseListingAdapter.setItemsList(filteredList);
                            if (filteredList.isEmpty()) isSearchFilterAppliedByUser = true;
                            showHideEmptyViewFilterApplied(filteredList.isEmpty());
                            updateItemsCount(filteredList);
                            notifyDataSetChanged();
                        });
                    }
                }
            } else if (dataList != null) {
                showAllItems();
                updateItemsCount(dataList);
                showHideEmptyViewFilterApplied(dataList.isEmpty());
                if (auction != null && auction.isProperty() && isPropertyMapVisible) {
                    try {
                        mapFragment.setItemLocationInfoArrayList((ArrayList<BaseAuctionItem>) dataList);
                    } catch (Exception ignored) {

                    }
                }
            }
        } catch (Exception e) {
            EALog.error(e);

        }
        updateListViewListener.onApplySearchFilter(baseListingAdapter.getItemsList().size());
    }


    /**
     * Restores dataList to the adapter, deferring to the next frame while the list scrolls, and
     * reports the count to the host either way.
     */
    public void showAllItems() {
        if (baseListingAdapter != null && recyclerView != null) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                baseListingAdapter.setItemsList(dataList);
                notifyDataSetChanged();
                updateListViewListener.onApplySearchFilter(baseListingAdapter.getItemsList().size());
            } else {
                recyclerView.post(() -> {
                    baseListingAdapter.setItemsList(dataList);
                    notifyDataSetChanged();
                    updateListViewListener.onApplySearchFilter(baseListingAdapter.getItemsList().size());
                });
            }
        }
    }

    /**
     * The adapter's list, which can be narrower than dataList after a search.
     */
    public ArrayList<?> getItemsList() {
        return baseListingAdapter.getItemsList();
    }


    /***
     * Starts a countdown timer to refresh list when end date approaches
     */
    private void startEndDateTimerIfNeeded() {
        // Only online auctions other than the results placeholder and previous results get the
        // loop, and only when no tick ran in the last three seconds. Any earlier runnable is
        // cancelled first so two loops never run at once.
        if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE
                && auction.getAuctionType() != EAAuctionType.PLACE_HOLDER_RESULTS
                && !auction.isPreviousResults()
                && !isEndDateTimerAlreadyRunning()) {
            if (updateEndTimeHandler != null && updateEndTimeRunnable != null) {
                updateEndTimeHandler.removeCallbacks(updateEndTimeRunnable);
            }
            // Handler on the calling thread's looper; each tick is posted 1000 ms after the last.
            updateEndTimeHandler = new Handler();
            updateEndTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean continueTimer = false;
                    boolean needFullRefresh = false;
                    boolean hasEndedItems = false;
                    try {
                        // An empty list ends the loop without rescheduling or refetching.
                        if (dataList == null || dataList.size() == 0) {
                            return;
                        }
                        lastTimeEndDataTimerRun = System.currentTimeMillis();
                        ArrayList<BaseAuctionItem> endedItems = new ArrayList<>();
                        boolean hasItemEndingSoon = false;
                        for (Object obj : dataList) {
                            BaseAuctionItem item = (BaseAuctionItem) obj;
                            Integer endTime = item.getAuctionInfo().getEndTime();
                            // An endTime of 1 or less counts as ended; these rows are collected
                            // and removed after the scan so the list is not changed while it is
                            // iterated.
                            if (endTime <= 1) {
                                endedItems.add(item);
                                hasEndedItems = true;
                                continue;
                            }
                            // Any row still running keeps the loop alive.
                            continueTimer = true;
                            // Keep the screen on once an item is less than an hour from ending
                            if (!needKeepScreenOn && endTime < 3600) {
                                needKeepScreenOn = true;
                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            if (endTime < 3600) {
                                hasItemEndingSoon = true;
                            }
                            // A single remaining row at exactly 3 asks for a full refetch instead
                            // of waiting for it to end.
                            if (dataList.size() == 1 && endTime == 3) {
                                needFullRefresh = true;
                            }
                        }
                        // Ended rows leave the fragment list, the adapter and the listing, so
                        // later ticks and refreshes no longer see them.
                        for (BaseAuctionItem item : endedItems) {
                            dataList.remove(item);
                            baseListingAdapter.removeItem(item);
                            baseListing.removeItem(item);
                        }
                        // Rows are redrawn on every tick while something ends within 3600,
                        // otherwise about once a minute: after 60 quiet ticks the counter reads
                        // 60, triggers a redraw and restarts at 0.
                        if (isReadyForNotifyDataSetChanged() && (hasItemEndingSoon || endTimerCycleCount >= 60)) {
                            notifyInUiThread();
                            endTimerCycleCount = 0;
                        }
                        if (endTimerCycleCount < 120) {
                            endTimerCycleCount++;
                        }
                    } catch (Exception e) {
                        EALog.error(e);
                    }
                    // With rows left, the next tick is posted only while the activity runs and a
                    // row is still live. A refetch follows only while the host activity runs: full
                    // after 180 seconds since the last full fetch or for the single-row case,
                    // ticks-based when rows ended on this tick. With no rows left a full fetch
                    // always follows.
                    if (dataList.size() > 0) {
                        if (!isActivityFinished() && continueTimer) {
                            updateEndTimeHandler.postDelayed(this, 1000);
                        }
                        if (updateListViewListener.isActivityRunning()) {
                            if (doWeNeedFullRefresh() || needFullRefresh) {
                                fetchAuctionList(false);
                            } else if (hasEndedItems) {
                                fetchAuctionList(true);
                            }
                        }
                    } else {
                        fetchAuctionList(false);
                    }
                }
            };
            updateEndTimeHandler.postDelayed(updateEndTimeRunnable, 1000);
        }
    }

    /**
     * True when the last tick is under three seconds old: 2500 ms gives 2, below 3, so running;
     * 3000 ms gives 3, not running. A zero timestamp or a clock set back reads as not running.
     */
    public boolean isEndDateTimerAlreadyRunning() {
        long diff = System.currentTimeMillis() - lastTimeEndDataTimerRun;
        return diff > 0 && diff / 1000 < 3;
    }

    /**
     * True once more than 180 whole seconds passed since the last full fetch: 180999 ms gives 180,
     * false; 181000 ms gives 181, true.
     */
    public boolean doWeNeedFullRefresh() {
        long diff = System.currentTimeMillis() - refreshFullListAt;
        return diff > 0 && diff / 1000 > 180;
    }

    @Override
    public boolean isReadyForNotifyDataSetChanged() {
        // Refreshes are allowed only when the list is idle, attached and not in a layout pass, the
        // fragment has an activity and the host reports the UI ready; RecyclerView throws if the
        // adapter is notified during a layout computation.
        try {
            return recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && getActivity() != null
                    && updateListViewListener != null && updateListViewListener.isReadyForUIUpdate()
                    && !recyclerView.isComputingLayout() && recyclerView.isAttachedToWindow();
        } catch (Exception e) {
            EALog.error(e);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the scroll-to-top button and the header's filter, saved-filter and sort icons,
        // which register this fragment as their click listener.
        int id = view.getId();
        if (id == R.id.scrollToTopImageView) {
            scrollToTopPosition();
        } else if (id == R.id.iv_filter_id) {
            onFilterCall();
        } else if (id == R.id.iv_saved_filter_id) {
            showSavedFilterDialog();
        } else if (id == R.id.iv_sort_id) {
            showSortFilterDialog();
        }
    }

    /**
     * Jumps without animation, hides the button at once and restores the normal header.
     */
    private void scrollToTopPosition() {
        recyclerView.scrollToPosition(0);
        scrollToTopImageView.setVisibility(View.GONE);
        setFullScreenView(false);
    }

    @Override
    public void handleItemClickEvent(BaseAuctionItem auctionItem) {
        // Clearing the flag lets the signature banner be evaluated again on the next response.
        isSignatureRequiredBannerInitialized = false;
        ItemDetailsActivity.EABottomViewType eaBottomViewType = ItemDetailsActivity.EABottomViewType.BID_NOW;
        showDetailsView(auctionItem, eaBottomViewType);

    }

    /**
     * Works on a serialized copy so changes never reach this fragment's auction. In a mix view the
     * copy takes type, endpoint, template and generic flag from the tapped item, and is set to the
     * bids view and online.
     */
    private void showDetailsView(BaseAuctionItem auctionItem, ItemDetailsActivity.EABottomViewType eaBottomViewType) {
        Auction auction = (Auction) EASerialUtils.cloneObject(this.auction);
        if (auction.isMixView()) {
            auction.setType(auctionItem.getType());
            auction.setBidsView(true);
            auction.setOnline(auction.getOnline());
            auction.setIsOnline(true);
            auction.setIsGeneric(auctionItem.getIsGenericMixList());
            auction.setEndPointUrl(auctionItem.getEndPointUrl());
            auction.setAuctionTemplate(auctionItem.getAuctionTemplate());
        }
        Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
        intent.putExtra("KEY_AUCTION", auction);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", auctionItem);
        intent.putExtra("KEY_BOTTOM_VIEW", eaBottomViewType);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

    }


    @Override
    public void handleCancelDialogEvent(String tag, Bundle data) {

    }

    @Override
    public void handleItemClickCrossEvent(BaseAuctionItem auctionItem) {

    }

    @Override
    public void handlePositiveDialogClickEvent(String tag, Bundle data) {

    }

    @Override
    public void handleItemClickViewOnCarEvent(BaseAuctionItem auctionItem) {

    }

    @Override
    public void handlePlaceBid(BaseAuctionItem auctionItem) {

    }

    @Override
    public void handleReservedPlate(Plate item) {
        showReservedPlateDialog(item);
    }

    @Override
    public void handleDocSignature(String lotNumber) {
        // Clears the flag so the signature banner is evaluated again on the next response, then
        // lets the host handle the lot.
        if (updateListViewListener != null) {
            isSignatureRequiredBannerInitialized = false;
            updateListViewListener.handleDocSignature(lotNumber);
        }
    }

    public void setEditMode(BaseListingAdapter.EAListMode listMode) {
        // Only mix views support list modes; other auctions ignore the call.
        if (auction.isMixView()) {
            baseListingAdapter.setListMode(listMode);
            notifyDataSetChanged();
        }

    }

    public void removeItemFromList(BaseAuctionItem item) {
        for (BaseAuctionItem listItem : (ArrayList<BaseAuctionItem>) baseListingAdapter.getItemsList()) {
        }
    }

    @Override
    public void handleFooterClickEvent(Auction auction) {
        // The previous-results footer acts for property only: a copy of the auction flagged as
        // previous results opens in a new AuctionListActivity with the same node; other types do
        // nothing.
        switch (auction.getAuctionType()) {
            case PROPERTY:
                auction = (Auction) EASerialUtils.cloneObject(auction);
                auction.setPreviousResults(true);
                Intent intent = new Intent(getActivity(), AuctionListActivity.class);
                intent.putExtra("KEY_AUCTION", auction);
                intent.putExtra("AUCTION_NODE", auctionNode);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void handlePreviousResultsClickEvent() {

    }

    @Override
    public void onUpdateHeaderCount(View header) {
        // A different header object makes the cached banner and button references stale, so they
        // are dropped and looked up again in the new one; direct-sale and banner state are then
        // redrawn if a listing exists.
        if (headerView != header) {
            resetBannerInitialization();
            searchFilterSortView = null;
            savedFilterImgBtn = null;
            filterImgBtn = null;
            sortImgBtn = null;
        }

        this.headerView = header;
        if (auction != null && auction.hasDirect()) {
            showDirectSaleRequest();
        }
        if (baseListing != null && isAdded() && getActivity() != null) {
            updatePrayerBannerInHeader(baseListing.isPrayerTimeStarts(getActivity()));
            initSharjahBannerInHeader();
        }
    }

    private void resetBannerInitialization() {
        layoutPrayerBanner = null;
        layoutSharjahMaximumPlateAlert = null;
        isPrayerBannerInitialized = false;
        isSharjahBannerInitialized = false;
    }

    @Override
    public void onDestroyView() {
        // Stops the end timer and zeroes its timestamp so a recreated view restarts it
        // immediately; banner and header references are dropped because they belong to the
        // destroyed view.
        if (updateEndTimeHandler != null && updateEndTimeRunnable != null) {
            updateEndTimeHandler.removeCallbacks(updateEndTimeRunnable);
        }
        lastTimeEndDataTimerRun = 0;
        resetBannerInitialization();
        headerView = null;
        super.onDestroyView();
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void bidOnAuctionItem(BaseAuctionItem item) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 150);
    }

    @Override
    public void shareAuctionItem(BaseAuctionItem item) {
        EAHelper.shareAuctionItem(getActivity(), item);
    }

    @Override
    public void toggleWatch(int position, BaseAuctionItem currentItemToBeUpdated, boolean isWatching) {
        if (!isAdded() || getActivity() == null || currentItemToBeUpdated == null || currentItemToBeUpdated.getAuctionInfo() == null) {
            return;
        }

        // Watch lists, ending today and my bids count as my-watch contexts, in which the helper
        // sends only the watch event; the toast variant flag excludes my bids. && binds tighter
        // than ||, so only the tag test needs a non-null tag.
        boolean isMyWatch = auction != null && (auction.getTag() != null && auction.getTag().equals(EAAuctionType.PLACE_HOLDER_WATCHING)
                || auction.isMyWatchList()
                || auction.isEndingTodayView()
                || auction.isMyBidsView());

        boolean isWatchItemFromMyWatch = auction != null && (auction.getTag() != null && auction.getTag().equals(EAAuctionType.PLACE_HOLDER_WATCHING) || auction.isMyWatchList() || auction.isEndingTodayView());

        boolean needToCallWatchEventOnly = isMyWatch;
        boolean isToShowOnlyWatchToast = isWatchItemFromMyWatch;


        // Work is delayed 150 ms and needs a host implementing IAuctionListHost, parent fragment
        // first, then activity; without one nothing is sent.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdded() && getActivity() != null) {

                IAuctionListHost host;
                if (getParentFragment() instanceof IAuctionListHost) {
                    host = (IAuctionListHost) getParentFragment();
                } else if (getActivity() instanceof IAuctionListHost) {
                    host = (IAuctionListHost) getActivity();
                } else {
                    return;
                }

                if (isWatching) {
                    // Unwatching in a my-watch context shows progress only for ending today;
                    // elsewhere progress always shows.
                    if (needToCallWatchEventOnly) {
                        if (auction != null && auction.isEndingTodayView()) {
                            Util.showProgressDialog(getActivity(), "");
                        }
                    } else {
                        Util.showProgressDialog(getActivity(), "");
                    }

                    EAHelper.toggleWatch(getActivity(), currentItemToBeUpdated, auction, AuctionListFragment.this, false, needToCallWatchEventOnly);

                    // An item that was being watched is marked unwatched locally, and the row at
                    // position is refreshed.
                    currentItemToBeUpdated.getAuctionInfo().setIsWatching(0);
                    if (baseListingAdapter != null) {
                        baseListingAdapter.notifySpeceficPosition(position);
                    }

                    host.showWatchListToast(currentItemToBeUpdated, true, isToShowOnlyWatchToast);

                } else {
                    // For an item not yet watched, the toast and progress dialog appear only if the
                    // session is valid; the toggle is sent either way.
                    if (isUserLoggedIn()) {
                        host.showWatchListToast(currentItemToBeUpdated, false, false);
                        Util.showProgressDialog(getActivity(), "");
                    }
                    EAHelper.toggleWatch(getActivity(), currentItemToBeUpdated, auction, AuctionListFragment.this, false, needToCallWatchEventOnly);
                }
            }
        }, 150);
    }

    /**
     * addToCart true books and false unbooks. Only a booking marks the next list response as
     * user-triggered. The plate is kept for the analytics event sent on success.
     */
    @Override
    public void handleBookItem(BaseAuctionItem auctionItem, boolean addToCart, Plate item) {
        recentAddedRemovePlateInCart = item;
        if (addToCart) {
            isUserAction = true;
            BookItem.sendBookRequest(getContext(), auction, auctionItem, this);
        } else {
            BookItem.sendUnBookRequest(getContext(), auction, auctionItem, this);
        }
    }

    @Override
    public void onViewOnMobileClick(Surplus surplus) {
        // Opens the view-on-mobile sheet with the surplus item's flag and title; a null item is
        // ignored.
        if (surplus != null) {
            ViewOnMobileCardBottomSheet viewOnMobileCardBottomSheet = ViewOnMobileCardBottomSheet.Companion.newInstance(surplus.isEtislatItem(), surplus.getTitle());
            viewOnMobileCardBottomSheet.show(getParentFragmentManager(), "");
        }
    }

    private void updateSaveFilterView() {
        if (tvSavedFilter != null) {
            // Physical auctions never show the Save filter button.
            if (isSaveFilterBtnNeedToShow && !auction.isPhysical()) {
                tvSavedFilter.setVisibility(View.VISIBLE);
            } else {
                tvSavedFilter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by a booking and cleared once the next listing response has been passed to the host.
     */
    boolean isUserAction = false;

    private void showHideEmptyViewFilterApplied(boolean isListEmpty) {
        // Views are looked up and labelled once; the icon URL comes from the phrase
        // icon.filter.<type> and is loaded with Glide. The view shows only when the list is empty
        // and a user filter is in force.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || headerView == null) return;

        if (layoutEmptyViewFilter == null) {
            layoutEmptyViewFilter = headerView.findViewById(R.id.layoutEmptyViewFilter);
            TextView tvNoItemFoundTitle = headerView.findViewById(R.id.tvNoItemFoundTitle);
            TextView tvNoItemFoundDesc = headerView.findViewById(R.id.tvNoItemFoundDesc);
            ImageView imageEmptyView = headerView.findViewById(R.id.imageEmptyView);

            tvNoItemFoundTitle.setText(phrases.getPhrase("lblNoItemMatchFilter"));
            tvNoItemFoundDesc.setText(phrases.getPhrase("lblAdjustYourFilters"));

            if (auction != null && auction.getType() != null) {
                String filterIconPhrasePath = "icon.filter." + auction.getType();
                String filterIconUrl = phrases.getPhrase(filterIconPhrasePath);

                Glide.with(getActivity())
                        .load(filterIconUrl)
                        .into(imageEmptyView);
            }
        }

        if (isListEmpty && isSearchFilterAppliedByUser) {
            layoutEmptyViewFilter.setVisibility(View.VISIBLE);
        } else {
            layoutEmptyViewFilter.setVisibility(View.GONE);
        }
    }


    private void showSearchSortFilterView() {
        // Runs after each non-empty listing response: shows the search, filter and sort row,
        // labels it and rebinds the search field. This method only makes the row visible;
        // setMapView hides it.
        if (!isAdded() || getActivity() == null || headerView == null) return;

        if (searchFilterSortView == null) {
            searchFilterSortView = headerView.findViewById(R.id.cl_filter_header_id);
        }

        if (dataList != null && !dataList.isEmpty()) {
            searchFilterSortView.setVisibility(View.VISIBLE);
        }

        etSearchFilter = searchFilterSortView.findViewById(R.id.et_search_id);
        ImageView ivSearch = searchFilterSortView.findViewById(R.id.iv_search_id);
        ImageView imageClearSearch = searchFilterSortView.findViewById(R.id.imageClearSearch);
        TextView tvClear = searchFilterSortView.findViewById(R.id.tv_clear_id);
        searchLayout = searchFilterSortView.findViewById(R.id.cl_edit_text_id);
        showETLayoutText = searchFilterSortView.findViewById(R.id.tv_et_open_id);
        showETLayoutText.setHint(phrases.getPhrase("lblSearch"));
        etSearchFilter.setHint(phrases.getPhrase("lblSearch"));
        tvClear.setText(phrases.getPhrase("lblClear"));

        if (Consts.CURRENTLANGUAGE == 1) {
            etSearchFilter.setTextDirection(View.TEXT_DIRECTION_RTL);
            etSearchFilter.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        if (auction != null && auction.isPlate()) {
            // Plate searches take numbers only.
            etSearchFilter.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Tapping the collapsed label opens the edit field and shows the keyboard 300 ms later,
        // once the field is visible and focused.
        showETLayoutText.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
            etSearchFilter.requestFocus();
            new Handler().postDelayed(() -> HelpersKt.showKeyboard(etSearchFilter), 300);
        });

        // The previous watcher is removed first; one added per response would run the search
        // several times per keystroke.
        if (searchTextWatcher != null) {
            etSearchFilter.removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // With CURRENTLANGUAGE 1 the end margin shrinks from 16dp to 4dp once text
                    // exists, e.g. 48 px to 12 px at density 3.
                    if (Consts.CURRENTLANGUAGE == 1) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) etSearchFilter.getLayoutParams();
                        if (s.toString().isEmpty()) {
                            params.setMarginEnd((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 16,
                                    etSearchFilter.getResources().getDisplayMetrics()));
                        } else {
                            params.setMarginEnd((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 4,
                                    etSearchFilter.getResources().getDisplayMetrics()));
                        }
                        etSearchFilter.setLayoutParams(params);
                    }
                } catch (Exception ignored) {
                }
                if (s.toString().isEmpty()) {
                    tvClear.setVisibility(View.GONE);
                } else {
                    tvClear.setVisibility(View.VISIBLE);
                }
                showETLayoutText.setText(s.toString());
                // Each keystroke filters the current dataList by text only.
                onSearchAndFilter(s.toString(), null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etSearchFilter.addTextChangedListener(searchTextWatcher);

        // The cross empties the text, which through the watcher restores the full list, and
        // collapses the field; Clear only empties the text.
        imageClearSearch.setOnClickListener(view -> {
            etSearchFilter.setText("");
            searchLayout.setVisibility(View.GONE);
        });

        tvClear.setOnClickListener(view -> etSearchFilter.setText(""));

        checkSortFilterAndInitListener();
    }


    public boolean isSearchActive() {
        // Also false before the header exists, when the field is still null.
        try {
            if (etSearchFilter.getText().length() > 0) return true;
        } catch (Exception ignored) {
        }
        return false;


    }

    public String getSearchText() {
        // Empty before the header exists; setMapView passes this to the map as its starting
        // search.
        try {
            return etSearchFilter.getText().toString();
        } catch (Exception ignored) {
        }
        return "";
    }


    private void checkSortFilterAndInitListener() {
        // Buttons are cached until a new header arrives. The saved-filter icon appears only when
        // preferences hold filters for this auction type, and the sort icon is hidden for physical
        // auctions.
        if (headerView != null) {
            if (searchFilterSortView == null) {
                searchFilterSortView = headerView.findViewById(R.id.cl_filter_header_id);
            }
            if (getActivity() != null) {
                if (savedFilterImgBtn == null) {
                    savedFilterImgBtn = searchFilterSortView.findViewById(R.id.iv_saved_filter_id);
                }

                ArrayList<SavedFilter> savedFilters = FilterPrefsUtil.loadFilterList(getActivity(), auction.getType());
                if (savedFilters.isEmpty()) {
                    savedFilterImgBtn.setVisibility(View.GONE);
                } else {
                    savedFilterImgBtn.setVisibility(View.VISIBLE);
                }
                savedFilterImgBtn.setOnClickListener(this);
                if (filterImgBtn == null) {
                    filterImgBtn = searchFilterSortView.findViewById(R.id.iv_filter_id);
                }
                filterImgBtn.setOnClickListener(this);
                if (sortImgBtn == null) {
                    sortImgBtn = searchFilterSortView.findViewById(R.id.iv_sort_id);
                }
                sortImgBtn.setOnClickListener(this);
                if (auction != null && auction.isPhysical()) {
                    sortImgBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    public void checkIfSavedFiltersStateChanged() {
        // Re-reads the stored filters and shows the icon only if any remain; any exception, such
        // as the button not yet looked up, is ignored.
        try {
            ArrayList<SavedFilter> savedFilters = FilterPrefsUtil.loadFilterList(getActivity(), auction.getType());

            if (savedFilters.isEmpty()) {
                savedFilterImgBtn.setVisibility(View.GONE);
            } else {
                savedFilterImgBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    private void showDirectSaleRequest() {
        // Direct-sale header card: a valid session opens WishListActivity with the auction node,
        // otherwise the login screen opens.
        if (!isAdded() || getActivity() == null || headerView == null) return;

        if (requestPlateLayout == null) {
            requestPlateLayout = headerView.findViewById(R.id.cl_direct_sale);
        }

        TextView tv_get_unique_number_title = headerView.findViewById(R.id.tv_get_unique_number_title);
        TextView tv_get_unique_number_detail = headerView.findViewById(R.id.tv_get_unique_number_detail);
        TextView tv_request_now = headerView.findViewById(R.id.tv_request_now);

        tv_get_unique_number_title.setText(phrases.getPhrase("lblGetYourUniqueNumber"));
        tv_get_unique_number_detail.setText(phrases.getPhrase("lblRequestCustomPlateNumber"));
        tv_request_now.setText(phrases.getPhrase("lblRequestNow"));

        requestPlateLayout.setVisibility(View.VISIBLE);
        requestPlateLayout.setOnClickListener(v -> {
            if (SessionManager.isUserSessionValid(getActivity())) {
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("AUCTION_TYPE", auctionNode.getAuctionType());
                intent.putExtra("AUCTION_NODE", auctionNode);
                startActivity(intent);
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;
            } else {
                gotoLogin();
            }
        });
    }

    private void gotoLogin() {
        // Login gets a tracking URI naming the listing screen and the auction type.
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        loginIntent.putExtra("TRACKING_URI", Util.getTrackingUri("Listing", auctionNode.getAuctionType() + "", ""));
        startActivity(loginIntent);
    }

    public void updateAppliedFilterView() {
        // Draws the chip row of active filters, the Save and Clear all actions and the filtered
        // count; with no filters the row and its map backdrop are hidden. Views are looked up on
        // each call because the header can change.
        if (!isAdded() || getActivity() == null || headerView == null) return;

        appliedFilterView = headerView.findViewById(R.id.appliedFilterView);
        if (selectedSavedFilter != null && !selectedSavedFilter.getSelectedFilters().isEmpty()) {
            appliedFilterView.setVisibility(View.VISIBLE);
            filterBackgroundVisibleStatus(true);
            tvSavedFilter = headerView.findViewById(R.id.tvSavedFilter);
            TextView tvClearAllFilter = headerView.findViewById(R.id.tvClearAllFilter);

            RecyclerView rvAppliedSearchFilters = headerView.findViewById(R.id.rvAppliedSearchFilters);
            rvAppliedSearchFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            tvClearAllFilter.setText(phrases.getPhrase("btnListFilterClearAll"));
            tvSavedFilter.setText(phrases.getPhrase("btnSaveFilter"));
            tvSavedFilter.setTextColor(Color.parseColor(isPropertyMapVisible ? "#F5F5F5" : "#1874D1"));
            updateSaveFilterView();
            showHideEmptyViewFilterApplied(dataList.isEmpty());
            ArrayList<SelectedFiltersAdapter.FilterDisplayItem> filterDisplayItems = FilterDisplayUtil.createFilterDisplayItems(selectedSavedFilter.getSelectedFilters());

            SelectedFiltersAdapter adapter = new SelectedFiltersAdapter(filterDisplayItems, false, isPropertyMapVisible, new SelectedFiltersAdapter.OnFilterItemRemovedListener() {
                @Override
                public void onFilterItemRemoved(Option option, FilterItemSearch parentFilter, int selectedFilterCounter) {
                    FilterDisplayUtil.removeOptionFromFilter(option, parentFilter, selectedSavedFilter.getSelectedFilters());
                    dataList = baseListing.getItemsList();
                    isSaveFilterBtnNeedToShow = !isOnlyEndDateFiltersSelected();
                    selectedFilterCount = selectedFilterCounter;

                    if (updateListViewListener != null) {
                        updateListViewListener.onUpdateFilterView(true, selectedFilterCount);
                        checkIfSavedFiltersStateChanged();
                    }
                    if (selectedSavedFilter == null || selectedSavedFilter.getSelectedFilters().isEmpty()) {
                        isSaveFilterBtnNeedToShow = false;
                        appliedFilterView.setVisibility(View.GONE);
                        filterBackgroundVisibleStatus(false);
                        isSearchFilterAppliedByUser = false;
                        clearFilterViewCount();
                        selectedSavedFilter = null;
                    }

                    applyFilterAndSortOnBaseListing(true);
                    updateAdapter(dataList);
                    updateSaveFilterView();
                }

                @Override
                public void onLongClickListener() {

                }
            });
            // The text fills the tilde placeholders of lblFiltersAppliedShowing with the shown and
            // total sizes, e.g. 12 and 80.
            if (countView != null && itemsCountHeaderTextView != null && countView.getVisibility() == View.VISIBLE) {
                String count1 = Util.getReadablePriceWithoutCurrency(dataList.size());
                String count2 = Util.getReadablePriceWithoutCurrency(baseListing.getItemsList().size());
                String filterText = phrases.getPhrase("lblFiltersAppliedShowing");
                filterText = Util.replaceTildePlaceholders(filterText, count1, count2);
                itemsCountHeaderTextView.setText(filterText);
            }
            rvAppliedSearchFilters.setAdapter(adapter);
            tvSavedFilter.setOnClickListener(view -> showSaveFilterDialog());
            // Clear all nulls the filter, so the following apply call only re-sorts the full
            // listing.
            tvClearAllFilter.setOnClickListener(view -> {
                isSearchFilterAppliedByUser = false;
                selectedSavedFilter = null;
                appliedFilterView.setVisibility(View.GONE);
                filterBackgroundVisibleStatus(false);
                dataList = baseListing.getItemsList();
                applyFilterAndSortOnBaseListing(true);
                updateAdapter(dataList);
                clearFilterViewCount();
            });
        } else {
            appliedFilterView.setVisibility(View.GONE);
            filterBackgroundVisibleStatus(false);
        }
    }

    public void updateEndingTodayAppliedFilterView() {
        // With the all type, the two option buttons show, and the price button turns dark with a
        // dot when its group has a selection, light otherwise. With a specific type, chips replace
        // them and each chip opens its own picker. Uses the option views looked up by
        // handleEndingTodayFilterViews.
        if (!isAdded() || getActivity() == null || headerView == null) return;
        layoutRvSelectedFilterItems = headerView.findViewById(R.id.cl_end_today_select_item_id);
        if (selectedSearchFilters != null && !selectedSearchFilters.isEmpty()) {
            if (isAllAuctionTypeFilterSelected) {
                layoutRvSelectedFilterItems.setVisibility(View.GONE);
                layoutTowOption.setVisibility(View.VISIBLE);

                for (FilterItemSearch parent : selectedSearchFilters) {
                    if (parent.filterCategoryType == FilterCategoryType.PRICE) {
                        if (parent.hasSelectedItems) {
                            imgDotPrice.setVisibility(View.VISIBLE);
                            tvPriceAuctionID.setTextColor(Color.WHITE);
                            layoutPriceRangeBg.setBackgroundResource(R.drawable.bg_black);
                            imagePriceRangeDropDown.setColorFilter(Color.WHITE);
                        } else {
                            imgDotPrice.setVisibility(View.GONE);
                            tvPriceAuctionID.setTextColor(Color.BLACK);
                            layoutPriceRangeBg.setBackgroundResource(R.drawable.bg_white_ending_today);
                            imagePriceRangeDropDown.setColorFilter(Color.BLACK);
                        }
                    }
                }
            } else {
                layoutTowOption.setVisibility(View.GONE);
                layoutRvSelectedFilterItems.setVisibility(View.VISIBLE);
                imageFilterIcon = headerView.findViewById(R.id.iv_filter_end_auction_id);
                RecyclerView rvSelectedSearchFilters = headerView.findViewById(R.id.rvSelectedSearchFilters);
                rvSelectedSearchFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                showHideEmptyViewFilterApplied(dataList.isEmpty());
                SelectedFiltersEndingTodayAdapter adapter = new SelectedFiltersEndingTodayAdapter(selectedSearchFilters);

                adapter.setOnFilterItemClickListener((item, position) -> {
                    handleFilterItemClick(item);
                });

                imageFilterIcon.setOnClickListener(v -> {
                    onFilterCall();
                });

                rvSelectedSearchFilters.setAdapter(adapter);
            }
        }
    }

    private boolean isOnlyEndDateFiltersSelected() {
        // True only when at least one filter exists and every one is END_DATE; Save is hidden in
        // that case.
        if (selectedSavedFilter == null || selectedSavedFilter.getSelectedFilters() == null ||
                selectedSavedFilter.getSelectedFilters().isEmpty()) {
            return false;
        }

        for (FilterItemSearch filterItem : selectedSavedFilter.getSelectedFilters()) {
            if (filterItem.filterCategoryType != FilterCategoryType.END_DATE) {
                return false;
            }
        }
        return true;
    }

    private void showSaveFilterDialog() {
        // Stores the current selections under the entered name with the current date formatted as
        // dd MMM yyyy in the device locale; an empty name stores nothing. Afterwards the
        // saved-filter icon is refreshed and Save is hidden.
        if (!isAdded() || getActivity() == null || (selectedSavedFilter == null || selectedSavedFilter.getSelectedFilters().isEmpty()))
            return;

        SavedRenameFilterDialog savedRenameFilterDialog = new SavedRenameFilterDialog(false, filterName -> {
            if (TextUtils.isEmpty(filterName)) return;
            String dateString = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
            SavedFilter newFilter = new SavedFilter(filterName, auction.getType(), auction.getTitlePhraseKeyForSaveFilter(), dateString, selectedSavedFilter.getSelectedFilters());
            FilterPrefsUtil.saveFilter(getActivity(), newFilter);

            if (updateListViewListener != null) {
                updateListViewListener.onUpdateFilterView(true, selectedFilterCount);
                checkIfSavedFiltersStateChanged();
            }
            isSaveFilterBtnNeedToShow = false;
            updateSaveFilterView();
        });
        savedRenameFilterDialog.show(getActivity().getSupportFragmentManager(), savedRenameFilterDialog.getTag());
    }

    public void handleSkywardDonateView(ArrayList<?> dataList, boolean isEmiratesFoundationBarShowing) {
        // Only for isSkyWard auctions. The background is chosen by language; the card and top bar
        // are shown when the listing flag is set and the list is not empty, and the card is hidden
        // when the flag is off. An empty list leaves visibility untouched.
        try {
            if (headerView != null && auction != null && auction.isSkyWard()) {
                View layoutSkywardViewDonateView = headerView.findViewById(R.id.layoutSkywardViewDonateView);
                if(getActivity() != null) {
                    if (Consts.CURRENTLANGUAGE == 0) {
                        layoutSkywardViewDonateView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bgdonationskywards));
                    } else {
                        layoutSkywardViewDonateView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bgdonationskywards_rtl));
                    }
                }
                if (layoutSkywardViewDonateView != null && dataList != null && !dataList.isEmpty() && getActivity() != null) {
                    if (isEmiratesFoundationBarShowing) {
                        LinearLayout layoutFoundationTopBar = headerView.findViewById(R.id.layoutFoundationTopBar);
                        TextView tvHeaderView = headerView.findViewById(R.id.tvHeaderView);
                        layoutFoundationTopBar.setVisibility(View.VISIBLE);
                        tvHeaderView.setText(phrases.getPhrase("lblCollaborationWithEmiratesFoundation"));
                        TextView foundationTitle = headerView.findViewById(R.id.tvTitleFoundation);
                        TextView foundationDesc = headerView.findViewById(R.id.tvTitleFoundationDesc);

                        foundationTitle.setText(phrases.getPhrase("lblEmiratesAirlineFoundation"));
                        foundationDesc.setText(phrases.getPhrase("lblEmiratesAirlineFoundationSubDetails"));

                        layoutSkywardViewDonateView.setVisibility(View.VISIBLE);
                        layoutSkywardViewDonateView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DetailsSkywardsFoundationActivity.class)));
                    } else {
                        layoutSkywardViewDonateView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    private boolean isSupportCardListView() {
        return false;
    }

    private Bitmap getMyBidsIcon() {
        Bitmap myBidsIconNewBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_mybid_revamp);
        if (Consts.CURRENTLANGUAGE == 1) {
            myBidsIconNewBitmap = Util.mirrorBitmapHorizontal(myBidsIconNewBitmap);
        }
        return myBidsIconNewBitmap;
    }

    public void showCharityBanner() {
        // The view is looked up once; on tablets its height is set once to 120dp, e.g. 240 px at
        // density 2. The image URL follows the language, and the banner hides when the listing has
        // none or the load call throws.
        if (isAdded() && getActivity() != null) {
            if (headerView != null && charityBannerParentView == null) {
                charityBannerParentView = headerView.findViewById(R.id.cl_charity_id);
                if (Util.isTabletNew(getActivity()) && !isBannerHeightAlreadySet) {
                    isBannerHeightAlreadySet = true;
                    final int targetHeightPx = (int) (120 * getResources().getDisplayMetrics().density); // 120dp
                    ViewGroup.LayoutParams params = charityBannerParentView.getLayoutParams();
                    params.height = targetHeightPx;
                    charityBannerParentView.setLayoutParams(params);
                }
            }
            ImageView ivBannerCharity = charityBannerParentView.findViewById(R.id.iv_banner_list_charity_id);
            ImageView progressBannerCharity = charityBannerParentView.findViewById(R.id.progresslayout_frames);

            try {
                charityBannerParentView.setVisibility(View.VISIBLE);
                if (baseListing != null && baseListing.getCharityBanner() != null) {
                    Banner banner = baseListing.getCharityBanner();
                    String imageUrl = Consts.CURRENTLANGUAGE == 0 ? banner.getBannerUrlEN() : banner.getBannerUrlAR();
                    Util.loadCdnImageNew(getActivity(), imageUrl, ivBannerCharity, null, progressBannerCharity);
                } else {
                    charityBannerParentView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                charityBannerParentView.setVisibility(View.GONE);
            }
        }
    }

    public void handleTopBannerMyBidMyWon(int myBidsCount, int myWonCount) {
        // For bids and won lists only. A won list links to my bids and shows the banner when bids
        // exist; a bids list links to won results when wins exist. Won lists also look for a row
        // whose win status id is 3 to show the signature banner.
        try {
            if (headerView != null && auction != null && auction.isMyWonMyBidsList() && getActivity() != null) {
                boolean isMyWonList = auction.isMyWonList();
                boolean showBanner = false;

                if (isMyWonList) {
                    boolean hasSignatureRequired = false;

                    for (Object obj : baseListing.getItemsList()) {
                        if (obj instanceof BaseAuctionItem) {
                            BaseAuctionItem item = (BaseAuctionItem) obj;
                            AuctionInfo info = item.getAuctionInfo();
                            if (info != null &&
                                    info.getWinstatusId() != null &&
                                    info.getWinstatusId() == 3) {
                                hasSignatureRequired = true;
                                initializeSignatureCompleteBannerComponents();
                                break;
                            }
                        }
                    }
                    if (hasSignatureRequired) {
                        setSignatureBanner(true);
                    } else {
                        setSignatureBanner(false);
                    }
                }

                showBanner = isMyWonList ? myBidsCount > 0 : myWonCount > 0;

                View bannerView = headerView.findViewById(R.id.layoutTopBannerMyWonMyBids);
                if (bannerView != null) {
                    if (showBanner) {
                        TextView tvTitle = headerView.findViewById(R.id.tvTitleBanner);
                        TextView tvTitleDesc = headerView.findViewById(R.id.tvTitleDesc);
                        ImageView iconBannerView = headerView.findViewById(R.id.iconBannerView);

                        Intent intent = new Intent(mContext, AuctionListActivity.class);

                        if (isMyWonList) {
                            Bitmap myBidsIconNewBitmap = getMyBidsIcon();
                            iconBannerView.setImageBitmap(myBidsIconNewBitmap);
                            tvTitle.setText(phrases.getPhrase("lblMyBidsBannerTitle"));
                            tvTitleDesc.setText(phrases.getPhrase("lblMyBidsBannerDesc"));
                            intent.putExtra("KEY_TYPE", EAAuctionType.PLACE_HOLDER_MY_BIDS.value());
                        } else {
                            iconBannerView.setImageResource(R.drawable.icon_mywon_revamp);
                            tvTitle.setText(phrases.getPhrase("lblMyWonBannerTitle"));
                            tvTitleDesc.setText(phrases.getPhrase("lblMyWonBannerDesc"));
                            intent.putExtra("KEY_TYPE", EAAuctionType.PLACE_HOLDER_RESULTS.value());
                        }
                        // Navigation depends on how the screen was reached: from menu navigation
                        // the target opens and this screen finishes; from the home tab the target
                        // opens on top; otherwise a won list finishes this screen and a bids list
                        // opens the target.
                        bannerView.setOnClickListener(view -> {
                            if (auction != null) {
                                intent.putExtra("KEY_AUCTION_TYPE", auction.getAuctionType());
                            }
                            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isFromMenuNavigation", false)) {
                                intent.putExtra("isFromMenuNavigation", true);
                                startActivity(intent);
                                getActivity().
                                        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                                getActivity().finish();
                            } else {
                                if (isFromHomeTab) {
                                    startActivity(intent);
                                    getActivity().
                                            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                                } else {
                                    if (isMyWonList) {
                                        getActivity().finish();
                                        getActivity().
                                                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                                    } else {
                                        startActivity(intent);
                                        getActivity().
                                                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                                    }
                                }
                            }
                        });
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateItemsCount(ArrayList<?> dataList) {
        // Physical auctions get their own header and return early. An empty list without a user
        // filter hides the count and zeroes the top bar. With the chip row visible the text reads
        // shown of total; otherwise it is the count and a suffix phrase for the auction type,
        // falling back to the generic phrase when the lookup returns its own key.
        if (headerView != null) {
            if (auction.getAuctionNature() == AuctionNode.AuctionNature.PHYSICAL) {
                handlePhysicalSearchViewLayout();
                updatePhysicalAuctionViews(baseListing.getAuctionVenue(), baseListing.getAuctionDate());
                return;
            }
            countView = headerView.findViewById(R.id.countView);
            if (dataList.isEmpty() && !isSearchFilterAppliedByUser) {
                countView.setVisibility(View.GONE);

                if (iListingDataToTopBarListener != null) {
                    try {
                        iListingDataToTopBarListener.checkListSize(0, 0);
                    } catch (Exception e) {
                    }
                }
                return;
            }


            itemsCountHeaderTextView = headerView.findViewById(R.id.countTextView);
            iconViewType = headerView.findViewById(R.id.iconViewType);

            if (appliedFilterView != null && appliedFilterView.getVisibility() == View.VISIBLE) {
                updateTopBarFragCounter(dataList.size());
                String count1 = Util.getReadablePriceWithoutCurrency(dataList.size());
                String count2 = Util.getReadablePriceWithoutCurrency(baseListing.getItemsList().size());
                String filterText = phrases.getPhrase("lblFiltersAppliedShowing");
                filterText = Util.replaceTildePlaceholders(filterText, count1, count2);

                itemsCountHeaderTextView.setText(filterText);
            } else {
                String itemsCountSuffixText;
                try {
                    String itemsCountSuffixTextKey = "lblAvailableItemsSectionHeader." + auction.getType();
                    itemsCountSuffixText = phrases.getPhrase(itemsCountSuffixTextKey);

                    if (itemsCountSuffixTextKey.equals(itemsCountSuffixText)) {
                        itemsCountSuffixText = phrases.getPhrase("lblAvailableItemsSectionHeader");
                    }
                } catch (Exception e) {
                    itemsCountSuffixText = phrases.getPhrase("lblAvailableItemsSectionHeader");
                }
                String countText = Util.getReadablePriceWithoutCurrency(dataList.size());
                String textToShow = MessageFormat.format("{0} {1}", countText, itemsCountSuffixText);
                itemsCountHeaderTextView.setText(textToShow);
                updateTopBarFragCounter(dataList.size());
            }
            countView.setVisibility(View.GONE);
            showViewTypeListGrid(true);
            showHideEmptyViewFilterApplied(dataList.isEmpty());

            // Direct plate lists and unfolded screens hide and disable the view-type toggle.
            if ((auction.isPlate() && auction.getAuctionNature().equals(AuctionNode.AuctionNature.DIRECT)) || !folded) {
                iconViewType.setVisibility(View.INVISIBLE);
                showViewTypeListGrid(false);
                iconViewType.setEnabled(false);
            }
            // First call only: draws the starting toggle icon without changing the type.
            if (isCallAgain) {
                isCallAgain = false;
                setViewType(false);
            }
            if (iconViewType != null) {
                iconViewType.setOnClickListener(view -> setViewType(true));
            }
            countView.setBackgroundResource(R.drawable.shape_bg_white_alpha50);
            if (auction != null && auction.isMixView() || !folded) {
                countView.setVisibility(View.GONE);
                showViewTypeListGrid(false);
            }
        }
    }

    private void showViewTypeListGrid(boolean isShow) {
        if (iListingDataToTopBarListener != null) {
            iListingDataToTopBarListener.showListGridItem(isShow);
        }
    }

    private void setImageResource(int resId) {
        // Sets the toggle icon and mirrors it to the top bar so both show the same icon.
        if (iconViewType != null) {
            iconViewType.setImageResource(resId);
            if (iListingDataToTopBarListener != null) {
                iListingDataToTopBarListener.changeViewTypeGridList(resId);
            }
        }
    }

    public void showListViewButton() {
        setImageResource(R.drawable.icon_list);
    }

    private void showCardViewButton() {
        setImageResource(R.drawable.menu_cardview);
    }

    private void showGridViewButton() {
        setImageResource(R.drawable.icon_grid);
    }

    public void showGridViewButtonForProperty() {
        setImageResource(R.drawable.icon_gridview_property);
    }

    private void showMapViewButton() {
        setImageResource(R.drawable.menu_map);
    }


    public void setViewType(boolean next) {
        // With next false only the icon is refreshed; with true the type advances and
        // onChangeViewType applies it. Since isSupportCardListView returns false, non-property
        // lists alternate between list and grid, and property lists alternate between card and
        // normal list, with grid or map leading back to card.
        if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {

            if (next) {
                if (isSupportCardListView()) {
                    listViewType = EAItemsViewType.CARD_LIST_VIEW;
                    if (auction.isProperty()) {
                        showMapViewButton();
                    } else {
                        showGridViewButton();
                    }
                } else {
                    listViewType = auction.isProperty() ? EAItemsViewType.CARD_LIST_VIEW : EAItemsViewType.GRID_VIEW;
                    showListViewButton();
                }
            } else {
                if (isSupportCardListView()) {
                    showCardViewButton();
                } else {
                    if (auction.isProperty()) {
                        showGridViewButtonForProperty();
                    } else {
                        showGridViewButton();
                    }
                }
            }

        } else if (listViewType == EAItemsViewType.CARD_LIST_VIEW) {
            if (next) {
                listViewType = auction.isProperty() ? EAItemsViewType.NORMAL_LIST_VIEW : EAItemsViewType.GRID_VIEW;
                if (auction.isProperty()) {
                    if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                        showGridViewButtonForProperty();
                    } else {
                        showListViewButton();
                    }
                } else {
                    showListViewButton();
                }
            } else {
                showListViewButton();
            }
        } else if (listViewType == EAItemsViewType.GRID_VIEW || listViewType == EAItemsViewType.MAP_VIEW) {
            if (next) {
                if (auction.isProperty()) {
                    listViewType = EAItemsViewType.CARD_LIST_VIEW;
                    showCardViewButton();
                } else {
                    listViewType = EAItemsViewType.NORMAL_LIST_VIEW;
                    if (isSupportCardListView()) {
                        showCardViewButton();
                    } else {
                        showGridViewButton();
                    }
                }
            } else {
                showListViewButton();
            }

        }
        onChangeViewType(listViewType);
    }

    /***
     * Notify data set on main thread.
     */
    private void notifyInUiThread() {
        // Posts the refresh to the UI thread and checks attachment again there, since the fragment
        // can detach before it runs.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (isAdded() && getActivity() != null) {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    EALog.error(e);
                }
            });
        }
    }

    public boolean isAuctionsGoingToEnd() {
        // Stays true once the end timer has seen a row ending within 3600.
        return needKeepScreenOn;
    }

    public BaseListing getBaseListing() {
        return baseListing;
    }

    public void updatePhysicalAuctionViews(AuctionVenue venue, AuctionDate date) {
        // Needs the physical header views from handlePhysicalSearchViewLayout plus a venue and
        // date; otherwise nothing is bound.
        if (btn_requirements == null || btn_catalouge == null || tv_date == null || tv_location == null || iv_direction == null || iv_add_calendar == null || venue == null || date == null) {
            return;
        }

        tv_date.setText(date.getValue());
        tv_location.setText(venue.getVenue());
        iv_direction.setOnClickListener(view -> {
            try {
                // The isShowRoutePhysicalAuction phrase picks a route to the venue in the Google
                // Maps app over a plain location view; either falls back to the web map when the
                // app is not installed, and coordinates that fail to parse are ignored.
                if (phrases.enable("isShowRoutePhysicalAuction")) {
                    try {
                        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates.
                        String uriBegin = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(venue.getLat()), Double.parseDouble(venue.getLong()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uriBegin));
                        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        Uri gmmIntentUri = Uri.parse("https://www.google.com/maps?q=loc:" + Double.parseDouble(venue.getLat()) + "," + Double.parseDouble(venue.getLong()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(mapIntent);
                    }
                } else {
                    String uriBegin = "http://maps.google.com/maps?q=loc:" + Double.parseDouble(venue.getLat()) + "," + Double.parseDouble(venue.getLong());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uriBegin));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        Uri gmmIntentUri = Uri.parse("https://www.google.com/maps?q=loc:" + Double.parseDouble(venue.getLat()) + "," + Double.parseDouble(venue.getLong()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        });
        if (btn_pre_register != null) {
            // Registered users see the registered label and background; the button shows only when
            // pre-registration is allowed.
            btn_pre_register.setText((baseListing != null && baseListing.isUserAlreadyRegister()) ? phrases.getPhrase("lblPhysicalRegistered") : phrases.getPhrase("lblPhysicalPreRegister"));
            btn_pre_register.setVisibility((baseListing != null && baseListing.getAllowPreRegister()) ? View.VISIBLE : View.GONE);
            btn_pre_register.setBackgroundResource((baseListing != null && baseListing.isUserAlreadyRegister()) ? R.drawable.bguserregistered : R.drawable.bgphysicalauction);
        }
        iv_add_calendar.setOnClickListener(view -> {
            try {
                Util.addToCalendarPhysicalAuction(getActivity(), phrases.getPhrase("lblPhysicalAuction"), date.getDate(), date.getEn());
            } catch (Exception ignored) {
            }
        });

        btn_requirements.setOnClickListener(view -> {
            showHowToParticipateDialog();
        });

        btn_catalouge.setOnClickListener(view -> {
            // The catalogue opens in DocumentViewActivity with the link phrase for this auction
            // type as its data.
            if(auction == null || auction.getType() == null) {
                return;
            }
            Intent i = new Intent(getActivity(), DocumentViewActivity.class);
            i.putExtra("DOCUMENT_SHARE_NAME", "Auctions_Catalogue");
            i.putExtra("IS_DOCS_LIST", false);
            i.putExtra("DOCUMENT_SHARE", true);
            i.putExtra("documentid", "");
            i.putExtra("title", phrases.getPhrase("lblPhysicalCatalogueTitle"));

            i.putExtra("tag", "");
            i.putExtra("data", phrases.getPhrase("catalogLink_"+ auction.getType()));
            startActivity(i);
        });
    }

    public void showHowToParticipateDialog() {
        // Does nothing until the listing supplies registration requirements.
        try {
            if (baseListing != null && baseListing.getRegisterRequirement() != null && getActivity() != null) {
                ParticipateDialog participateDialog = new ParticipateDialog(baseListing.getRegisterRequirement(), false);
                participateDialog.show(getActivity().getSupportFragmentManager(), participateDialog.getTag());
            }
        } catch (Exception ignored) {
        }
    }

    private boolean isPhraseAvailable(int auctionType, int index) {
        // Checks the key headerUrl.<type>.<index>; lookup failures count as absent.
        try {
            String phraseKey = "headerUrl." + auctionType + "." + index;
            return phrases.contains(phraseKey);
        } catch (Exception ignored) {
            return false;
        }
    }

    public void handlePhysicalSearchViewLayout() {
        // Sets up the physical auction header on each count update: header image from the phrase
        // when present, else a bundled drawable; sort hidden; catalogue button only when its link
        // phrase resolves to something other than its key. Pre-register asks for confirmation only
        // for a logged-in user not yet registered where registration is allowed.
        if (headerView != null && auction != null) {
            ConstraintLayout layoutHeaderPhysicalAuction = headerView.findViewById(R.id.layoutHeaderPhysicalAuction);
            iconViewType = layoutHeaderPhysicalAuction.findViewById(R.id.iconViewType);
            layoutHeaderPhysicalAuction.setVisibility(View.VISIBLE);
            etSearchViewPhysical = layoutHeaderPhysicalAuction.findViewById(R.id.etSearchViewPhysical);
            ImageView imageClearSearch = layoutHeaderPhysicalAuction.findViewById(R.id.imageClearSearch);
            ImageView bgHeaderViewPhysicalAuction = layoutHeaderPhysicalAuction.findViewById(R.id.bgHeaderViewPhysicalAuction);

            if (isPhraseAvailable(auction.getType(), 2)) {
                Glide.with(this).load(phrases.getPhrase(HelpersKt.getHeaderImgPhraseUrl(auction.getType(), 2))).into(bgHeaderViewPhysicalAuction);
            } else {
                bgHeaderViewPhysicalAuction.setImageResource(R.drawable.bg_bottom_physical);
            }
            etSearchViewPhysical.setHint(phrases.getPhrase("lblSearchForPhysicalAuction"));
            if (sortImgBtn != null) {
                sortImgBtn.setVisibility(View.GONE);
            }
            tv_date = layoutHeaderPhysicalAuction.findViewById(R.id.tv_date);
            tv_location = layoutHeaderPhysicalAuction.findViewById(R.id.tv_location);
            iv_direction = layoutHeaderPhysicalAuction.findViewById(R.id.iv_direction);
            iv_add_calendar = layoutHeaderPhysicalAuction.findViewById(R.id.iv_add_calendar);
            btn_requirements = layoutHeaderPhysicalAuction.findViewById(R.id.btn_requirements);
            btn_catalouge = layoutHeaderPhysicalAuction.findViewById(R.id.btn_catalouge);
            btn_pre_register = layoutHeaderPhysicalAuction.findViewById(R.id.btn_pre_register);


            if (Consts.CURRENTLANGUAGE == 1) {
                btn_requirements.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }

            try {
                String catalogLinkKey = "catalogLink_" + auction.getType();
                String url = phrases.getPhrase(catalogLinkKey);
                if (url != null && !url.isEmpty() && !url.equals(catalogLinkKey)) {
                    btn_catalouge.setText(phrases.getPhrase("lblPhysicalCatalogueTitle"));
                    btn_catalouge.setVisibility(View.VISIBLE);
                } else {
                    btn_catalouge.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
                btn_catalouge.setVisibility(View.GONE);
            }
            btn_pre_register.setOnClickListener(view -> {
                if (SessionManager.isUserSessionValid(getActivity())) {
                    if (baseListing != null && !baseListing.isUserAlreadyRegister() && baseListing.getAllowPreRegister()) {
                        showConfirmationRegisterPrompt();
                    }
                } else {
                    gotoLogin();
                }
            });
            btn_requirements.setText(phrases.getPhrase("btnRequirements"));
            // isCallAgain is shared with updateItemsCount, so the starting icon and the
            // clear-search listener are set only if this call consumes it first.
            if (isCallAgain) {
                isCallAgain = false;
                setViewType(false);
                imageClearSearch.setOnClickListener(view -> etSearchViewPhysical.setText(""));
            }
            if (iconViewType != null) {
                iconViewType.setOnClickListener(view -> setViewType(true));
            }

        }
    }

    public void showConfirmationRegisterPrompt() {
        try {
            String msg = phrases.getPhrase("msgSureToRegister");
            // Yes sends the pre-registration request; its reply is handled in onResponse.
            DialogUtils.showCustomDialog(getChildFragmentManager(), null, msg, phrases.getPhrase("btnYes"), phrases.getPhrase("BtnNo"), true, () -> placeRequestToPreRegister(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showThanksRegisterPrompt() {
        try {
            String msg = phrases.getPhrase("msgAfterRegisteration");
            DialogUtils.showCustomDialog(getChildFragmentManager(), null, msg, phrases.getPhrase("btnOk"), null, false, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void placeRequestToPreRegister() {
        Util.showProgressDialog(getActivity(), "");
        PreRegisterPhysicalAuction.registerForPhysicalAuction(getActivity(), auction, this);
    }

    private void updateCountBottom() {
        // Position text is the last visible row as a 1-based number against the adapter count,
        // e.g. index 9 of 40 gives 10 of 40; values past the count are clamped. The scroll-to-top
        // button hides while row 0 is fully visible; the cast holds because GridLayoutManager
        // extends LinearLayoutManager.
        if (recyclerView != null && recyclerView.getLayoutManager() != null && baseListingAdapter != null) {
            int lastVisibleItemPosition = getLastVisibleItemPosition();
            int itemCount = baseListingAdapter.getItemCount();

            if (itemCount > 0 && lastVisibleItemPosition >= 0) {
                lastVisibleItemPosition += 1; // Convert index to 1-based

                if (lastVisibleItemPosition > itemCount) {
                    lastVisibleItemPosition = itemCount;
                }

                String ofText = phrases.getPhrase("lblof");
                positionBarTextView.setText(lastVisibleItemPosition + " " + ofText + " " + itemCount);
            }
        }

        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            scrollToTopImageView.setVisibility(View.GONE);
        } else {
            scrollToTopImageView.setVisibility(View.VISIBLE);
        }
    }

    private void updateItemPosition(boolean isFullView) {
        // Same 1-based position text as updateCountBottom, computed only when full-screen shows
        // the bar.
        itemsScrollInfoRLyt.setVisibility(isFullView ? View.VISIBLE : View.GONE);
        if (isFullView) {
            int lastVisibleItemPosition = getLastVisibleItemPosition();
            int itemCount = baseListingAdapter.getItemCount();

            // Ensure lastVisibleItemPosition is valid
            if (itemCount > 0 && lastVisibleItemPosition >= 0) {
                lastVisibleItemPosition += 1; // Convert index to 1-based

                // Ensure lastVisibleItemPosition does not exceed itemCount
                if (lastVisibleItemPosition > itemCount) {
                    lastVisibleItemPosition = itemCount;
                }

                String ofText = phrases.getPhrase("lblof");
                positionBarTextView.setText(lastVisibleItemPosition + " " + ofText + " " + itemCount);
            }
        }
    }

    /**
     * False by default; setMapView sets it so the list stops moving under the map.
     */
    private boolean isScrollingDisabled = false;

    public int getLastVisibleItemPosition() {

        // GridLayoutManager extends LinearLayoutManager, so both answer through the first test;
        // any other manager yields 0.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return 0;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public void setScrollingDisabled(boolean disabled) {
        // Applies at once by rebuilding the current manager with the same span count and the new
        // scroll rule, and turns pull-to-refresh on or off; before the view exists only the flag
        // is recorded.
        this.isScrollingDisabled = disabled;


        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(!disabled);
            recyclerView.setOverScrollMode(disabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) lm).getSpanCount();
                // Re-create GridLayoutManager with updated scroll behavior.
                if (disabled) {
                    gridLayoutManager = new GridLayoutManager(mContext, spanCount) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                } else {
                    gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                }

                recyclerView.setLayoutManager(gridLayoutManager);

            } else if (lm instanceof LinearLayoutManager) {
                // Re-create LinearLayoutManager with updated scroll behavior.
                if (disabled) {
                    listLayoutManager = new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                } else {
                    listLayoutManager = new LinearLayoutManager(mContext);
                }
                recyclerView.setLayoutManager(listLayoutManager);
            }
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!disabled);
            if (disabled) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void showReservedPlateDialog(Plate item) {

        // Bottom sheet explaining a reserved plate, with the plate image loaded from its CDN
        // suffix, code and number; it closes by tapping outside or Close, and errors while
        // building it are ignored.
        if (!isAdded() || getActivity() == null) return;
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.MyBottomSheetDialogNew);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_reserved_plate);
            Button btnClose = bottomSheetDialog.findViewById(R.id.btn_close);
            TextView textTitle = bottomSheetDialog.findViewById(R.id.tvReservedPlate);
            TextView textDesc = bottomSheetDialog.findViewById(R.id.tvReservedPlateDesc);
            ImageView ivPlate = bottomSheetDialog.findViewById(R.id.iv_plate);
            ImageView plateProgressImageView = bottomSheetDialog.findViewById(R.id.plateProgressImageView);

            if (textTitle != null) {
                textTitle.setText(phrases.getPhrase("lblReservedPlate"));
            }

            if (textDesc != null) {
                textDesc.setText(phrases.getPhrase("msgReservedPlate"));
            }

            EAHelper.loadPlateImage(getActivity(), item.getCdnSuffixShortPlate(), item.getPlateCode(), item.getPlateNumber() + "", ivPlate, plateProgressImageView, false);

            if (btnClose != null) {
                btnClose.setText(phrases.getPhrase("lblClose"));
                btnClose.setOnClickListener(v -> bottomSheetDialog.dismiss());
            }

            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * Prevents a second limit sheet while one is open; only its Close button clears it.
     */
    private boolean isShowingLimitDialog = false;

    private void showPlatePurchaseMaximumDialog() {
        // Not cancelable, so Close is the only way out, and it records through
        // setShjPlateLimitBottomShow that the sheet was seen. Tildes in the description become
        // line breaks before the bold part is styled.
        if (!isAdded() || getActivity() == null) return;
        try {
            isShowingLimitDialog = true;
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.MyBottomSheetDialogNew);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_limit_reach_plate_purchase);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            Button btnClose = bottomSheetDialog.findViewById(R.id.btn_close);
            TextView textTitle = bottomSheetDialog.findViewById(R.id.tvTitlePlateAlert);
            TextView textDesc = bottomSheetDialog.findViewById(R.id.tvDescPlateAlert);

            if (textTitle != null) {
                textTitle.setText(phrases.getPhrase("lblPleaseNote"));
            }

            if (textDesc != null) {
                String msgPart1 = phrases.getPhrase("lblNoOfPlatesLimitDesc");
                String msgPart2 = phrases.getPhrase("shjDirectSaleTopMsgBoldText");
                msgPart1 = msgPart1.replaceAll("~", "\n");
                textDesc.setText(EAUtil.getSpannableString(getActivity(), msgPart1, msgPart2));
            }

            if (btnClose != null) {
                btnClose.setText(phrases.getPhrase("lblClose"));
                btnClose.setOnClickListener(v -> {
                    SessionManager.setShjPlateLimitBottomShow(getActivity());
                    isShowingLimitDialog = false;
                    bottomSheetDialog.dismiss();
                });
            }
            bottomSheetDialog.show();
        } catch (Exception ignored) {
        }

    }

    private void showUnWatchDialog(int position, BaseAuctionItem auctionItem) {
        if (!isAdded() || getActivity() == null) return;
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.MyBottomSheetDialogNew);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_unwatch);
            TextView tvTitleUnwatch = bottomSheetDialog.findViewById(R.id.tvTitleUnwatch);
            TextView tvRemoveItem = bottomSheetDialog.findViewById(R.id.tvRemoveItem);
            TextView tvCancel = bottomSheetDialog.findViewById(R.id.tv_cancal);
            TextView tvDetails = bottomSheetDialog.findViewById(R.id.tv_details);
            try {
                if (auction != null && auctionItem != null && tvDetails != null) {
                    String titleNewLot = "";
                    AuctionInfo auctionInfo = auctionItem.getAuctionInfo();
                    if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                        if (auctionItem instanceof Plate) {
                            Plate plate = (Plate) auctionItem;
                            titleNewLot = PhrasesManager.getInstance().getPhrase(auction.getWatchListItemTitle(auctionItem.getAuctionInfo().getItemAuctionType())) + "\n";
                            titleNewLot += plate.getPlateCode() + " - " + plate.getPlateNumber();
                        } else if (auctionItem instanceof Mobile) {
                            Mobile mobile = (Mobile) auctionItem;
                            if (((Mobile) auctionItem).isSkyward()) {
                                titleNewLot = PhrasesManager.getInstance().getPhrase(auction.getWatchListItemTitle(auctionItem.getAuctionInfo().getItemAuctionType())) + "\n";
                                titleNewLot += mobile.getMobileNumber();
                            } else {
                                if (mobile.isPremiumMobileNumberType()) {
                                    titleNewLot = phrases.getPhrase("lblSingleMobileNumber") + "\n";
                                    titleNewLot += mobile.getCode() + " " + mobile.getNumber();
                                } else {
                                    titleNewLot = phrases.getPhrase("lblHashtags") + "\n";
                                    titleNewLot += mobile.getNumber();
                                }
                            }
                        } else if (auctionItem instanceof Car) {
                            Car car = (Car) auctionItem;
                            titleNewLot = car.getTitle().trim() + "\n" + phrases.getPhrase("lblLot") + " #" + car.getAuctionInfo().getLot();
                        } else if (auctionItem instanceof Surplus) {
                            Surplus surplus = (Surplus) auctionItem;
                            titleNewLot = surplus.getTitle() + "\n" + phrases.getPhrase("lblLot") + " # " + surplus.getAuctionInfo().getLot();
                        } else if (auctionItem instanceof Property) {
                            Property property = (Property) auctionItem;
                            titleNewLot = property.getTitle() + "\n" + phrases.getPhrase("lblLot") + " # " + MessageFormat.format("{0} {1}", phrases.getPhrase("lblPropertyID"), String.valueOf(property.getInfo().getPropertyId()));
                        }
                        tvDetails.setVisibility(View.VISIBLE);
                        tvDetails.setText(titleNewLot);
                    }
                }
            } catch (Exception ignored) {

            }
            if (tvTitleUnwatch != null) {
                tvTitleUnwatch.setText(phrases.getPhrase("lblunwatchthisitem"));
            }
            if (tvCancel != null) {
                tvCancel.setText(phrases.getPhrase("BtnNo"));
            }
            if (tvCancel != null) {
                tvCancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
            }
            if (tvRemoveItem != null) {
                tvRemoveItem.setText(phrases.getPhrase("btnYesPlease"));
                tvRemoveItem.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    if (auctionItem != null) {
                        Util.showProgressDialog(getActivity(), "");

                        EAHelper.toggleWatch(getActivity(), auctionItem, auction, AuctionListFragment.this, false, false);

                        auctionItem.getAuctionInfo().setIsWatching(0);
                        baseListingAdapter.notifySpeceficPosition(position);
                    }
                });
            }
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show();
        } catch (Exception ignored) {

        }
    }
}
