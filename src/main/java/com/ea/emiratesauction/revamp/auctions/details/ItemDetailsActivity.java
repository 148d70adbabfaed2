/*
 * Shows the detail screen for one auction item and keeps it in sync with the server while the user
 * views, bids on, watches or books the item. init finds the section containers, creates one
 * fragment per section and shows a skeleton. Every fetchDetails call (on resume, pull-to-refresh,
 * ping, retry, after bids and bookings) comes back through onResponse. onResponse dispatches on
 * requestType, and a details model goes to handleDetailsResponse. That method stores
 * baseAuctionDetails, merges its auction info into baseAuctionItem, attaches or refreshes each
 * section through refreshData, and restarts the end-of-auction countdown that drives the bid
 * bottom sheets. The shared fields auction, baseAuctionItem and baseAuctionDetails are read by
 * nearly every method. The fragments reach the same state back through getBaseAuctionItem and
 * getBaseAuctionDetails. Bidding is two calls in sequence: a place-bid request whose reply carries
 * a confirm id, then a confirm-bid request sent with that id.
 */
package com.ea.emiratesauction.revamp.auctions.details;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.ViewThreeSixtyActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.property_visit_appointment.model.Appointments;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailGalleryImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailPropertyImagesActivity;
import com.ea.emiratesauction.revamp.auctions.details.activties.DetailsTermsAndConditionsActivity;
import com.ea.emiratesauction.revamp.auctions.details.dialog.ParticipateDialog;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailCartExpiryFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsBasicInfoDescriptionFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsBidNowFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsChatNowFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsConfirmBidFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsDocumentFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsFAQFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsFullTermsFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsHighlightsFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsHowToPlaceBidFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsImagesViewPagerFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsInsufficientDeposit;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsItemInfoFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsLocationFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsMobileNumberViewFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsMobilePlansFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPaidInspectionFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlaceBidFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlateDirectSalePurchaseFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlateViewFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPropertyEndedReopenFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPropertyInspectionRequestFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsProviderFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsRequestViewingFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSimilarItemsFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSkeletonViewFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSkywardPlansFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSkywardTopViewFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSpecificationFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsTermsFragment;
import com.ea.emiratesauction.revamp.auctions.details.sheets.ViewOnMobileCardBottomSheet;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.IBidNowClickListener;
import com.ea.emiratesauction.revamp.listener.IImagesFullPageListener;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnAppointmentClickListener;
import com.ea.emiratesauction.revamp.listener.OnDialogFragmentListener;
import com.ea.emiratesauction.revamp.listener.OnGeneralClickListener;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseGalleryAuctionDetails;
import com.ea.emiratesauction.revamp.model.BaseModel;
import com.ea.emiratesauction.revamp.model.BookItem;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.ConfirmBid;
import com.ea.emiratesauction.revamp.model.GeneralRequest;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.MobileDetails;
import com.ea.emiratesauction.revamp.model.PlaceBid;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.PropertyAppointmentRequest;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.model.SurplusDetails;
import com.ea.emiratesauction.revamp.model.Watch;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the callback target for most of its own fragments and dialogs, so bid, watch,
 * appointment, gallery and share actions started inside a fragment come back to methods here.
 * Those methods read and update the same shared item state.
 */
public class ItemDetailsActivity extends BaseActivity implements OnHandleDetailsTopBarListener,
        SwipeRefreshLayout.OnRefreshListener, IRecentItemInfo,
        DetailsFullTermsFragment.IHandleCloseFullSpecs, IBidNowClickListener,
        DetailsPlaceBidFragment.IPlaceBidListener, DetailsConfirmBidFragment.IConfirmBidListener,
        IImagesFullPageListener, OnDialogFragmentListener,
        DetailsRequestViewingFragment.IRequestNowClickListener,
        OnAppointmentClickListener,
        OnGeneralClickListener, DetailsSkywardTopViewFragment.OnImageSave {
    /**
     * Dialog tag passed to showDismissibleDialog when a response error code starts with "299", so
     * that dialog's later handling can tell it apart from other error dialogs.
     */
    public static final String TAG_ITEM_CANNOT_FOUND = "TAG_ITEM_CANNOT_FOUND";
    /**
     * Request code matched in onActivityResult. Only results with this code are turned into a
     * PaymentStatusActivity launch.
     */
    public static final int CHECKOUT_PAYMENT = 97;

    /**
     * Selects the bottom panel in showBottomView. FULL_SPECS, CONFIRM_BID and HOW_TO_PLACE_BID
     * fall through to empty cases there. The confirm-bid and how-to-bid sheets are opened by
     * showConfirmBidBottomView and onHowToPlaceBidClickListener instead.
     */
    public enum EABottomViewType {
        FULL_SPECS,
        BID_NOW,
        PLACE_BID,
        CONFIRM_BID,
        DIRECT_SALE,
        INSUFFICIENT_DEPOSIT,
        HOW_TO_PLACE_BID
    }

    /**
     * Read from the KEY_AUCTION extra in init. showBottomView, refreshData, getScreenTitle and the
     * timer code dereference it without a null check, so the screen expects this extra to be
     * present.
     */
    private Auction auction;
    /**
     * Stays null until the first details response reaches handleDetailsResponse. Until then, code
     * that needs details (the mobile header, ping interval, watch sync) either skips its work or
     * returns defaults.
     */
    private BaseAuctionDetails baseAuctionDetails;
    /**
     * Comes from the KEY_BASE_AUCTION_ITEM extra when the caller has it. Otherwise
     * handleDetailsResponse builds it from the first details response. Its auction info is
     * overwritten from every later response.
     */
    private BaseAuctionItem baseAuctionItem;
    private DetailsTopBarFragment detailsTopBarFragment;
    private DetailsPlateViewFragment detailsPlateViewFragment;
    private DetailsBidNowFragment detailsBidNowFragment;
    private DetailsBasicInfoDescriptionFragment detailsBasicInfoDescriptionFragment;
    private DetailsHighlightsFragment detailsHighlightsFragment;
    private DetailsMobilePlansFragment detailsMobilePlansFragment;
    private DetailsSkywardPlansFragment detailsSkywardPlansFragment;
    private DetailsSkywardTopViewFragment detailsSkywardTopViewFragment;
    private DetailsMobileNumberViewFragment detailsMobileNumberViewFragment;
    private DetailsSpecificationFragment detailsSpecificationFragment;
    private DetailsTermsFragment detailsTermsFragment;
    private DetailsChatNowFragment detailsChatNowFragment;
    private DetailsPaidInspectionFragment detailsPaidInspectionFragment;
    private DetailsProviderFragment detailsProviderFragment;
    private DetailsLocationFragment detailsLocationFragment;
    private DetailsPlaceBidFragment detailsPlaceBidFragment;
    private DetailsFAQFragment detailsFAQFragment;
    private DetailsInsufficientDeposit detailsInsufficientDeposit;
    private DetailsHowToPlaceBidFragment detailsHowToPlaceBidFragment;
    private DetailsPropertyInspectionRequestFragment detailsPropertyInspectionRequestFragment;
    private DetailsPropertyEndedReopenFragment detailsPropertyEndedReopenFragment;
    private DetailsPlateDirectSalePurchaseFragment detailsPlateDirectSalePurchaseFragment;
    private DetailsDocumentFragment detailsDocumentFragment;
    private DetailsItemInfoFragment detailsItemInfoFragment;
    private DetailsConfirmBidFragment confirmBidFragment;
    private DetailsSimilarItemsFragment detailsSimilarItemsFragment;
    private DetailCartExpiryFragment detailCartExpiryFragment;
    private DetailsImagesViewPagerFragment imagesViewPagerFragment;
    /**
     * Null until showBottomView first runs. handleDetailsResponse uses the null value to show the
     * default bottom view only once for online auctions.
     */
    private EABottomViewType selectedBottomViewType;
    private DetailsSkeletonViewFragment detailsSkeletonViewFragment;
    /**
     * Despite its name, this flag becomes true once the skeleton has been hidden on the first
     * response. After that, later responses do not touch the skeleton again.
     */
    boolean isSkeletonShowing = false;
    /**
     * Seconds left until the auction ends, taken from getEndTime on each details response. Zero
     * means the auction has ended. startEndingTimer multiplies it by 1000 to get the countdown
     * length in milliseconds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimerCartExpiry;

    /**
     * Used for the first bottom view of an online auction. The KEY_BOTTOM_VIEW intent extra can
     * override it, for example to open straight into PLACE_BID.
     */
    private EABottomViewType defaultBottomViewType = EABottomViewType.BID_NOW;

    /**
     * Remembered by placeBidRequest so the confirm-bid sheet and the bid analytics events can
     * report the amount after the asynchronous response arrives.
     */
    private long currentBiddingPrice;
    /**
     * Set true just before the delayed re-fetch in processEndingLot, and reset to false on the
     * countdown's last tick. startEndingTimer shows the ended message for a zero end time only
     * while this is true, that is, only for the refresh that follows the countdown reaching zero.
     */
    private boolean isEndingAPICalled = false;
    /**
     * Remembers that a response reported end time 0. A later response with a non-zero end time can
     * then restore the BID_NOW panel exactly once.
     */
    private boolean isAuctionEnded = false;
    /**
     * When true, the item id comes from the ELEMENT_ID extra rather than the passed item. The
     * version is taken from the auction, and the watch response and title setup follow their
     * deep-link branches.
     */
    private boolean isCallFromDeepLink;
    private String itemID = "";
    private FrameLayout basicInfoFLyt, specificationsFLyt, detailsHighlightFLyt, documentsFLyt,
            auctionItemInfoFLyt, locationFLyt,
            termsFLyt, galleryFLyt, bottomFLyt, skeletonViewFLyt, chatNowFLyt, providedFLyt,
            detailsSimilarItemsFLyt, bottomCartExpiryFLyt, plansInfoFLyt, faqsFLyt, propertyInspectionFLyt,
            paidInspectionFLyt;
    private View viewTransparent;
    private ViewStub addedToWatchViewStub;
    private View addToWatchViewStub;
    private ViewStub removedViewStub;
    private View removedFromWatchViewStub;
    /**
     * Shared by both countdown timers. Each timer clears it when started with a non-zero duration
     * and sets it in its onFinish.
     */
    private boolean isTimerFinished;
    /**
     * Seconds left before the cart reservation expires, copied from getMyCartExpiry when the cart
     * count is positive.
     */
    private long timeRemainingMyCart;
    /**
     * Seconds left at the latest countdown tick. The last-tick branch sets it to 0.
     * needToShowLastBidAlert compares it against 60.
     */
    protected long updatedEndTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final int PERMISSION_REQUEST_CODE_STORAGE = 100;
    /**
     * Kept from onImageSave so that onRequestPermissionsResult can still save the card after the
     * storage permission prompt returns.
     */
    private String memberShipCardUrl = "";
    private ImageView toolbarImageView;

    // Syncs the watch state back after returning from the full-page gallery
    private final ActivityResultLauncher<Intent> launcherSavedFilterActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Acts only on RESULT_OK with data. It copies the watch flag held in
                // baseAuctionDetails onto baseAuctionItem, then calls EAHelper.toggleWatch with
                // that item, so the watch request is sent with the state the details currently
                // hold.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    if (baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null) {
                        int isWatching = baseAuctionDetails.getAuctionInfo().getIsWatching();
                        baseAuctionItem.getAuctionInfo().setIsWatching(isWatching);
                        EAHelper.toggleWatch(this, baseAuctionItem, auction, this, false, false);
                    }
                }
            });

    /**
     * After the base class handles the retry, this re-requests the details, so the screen reloads
     * without waiting for the next resume or ping.
     */
    @Override
    public void retryInternetConnection() {
        super.retryInternetConnection();
        fetchDetails();
    }

    @Override
    protected int getLayout() {
        return R.layout.auction_details;
    }

    /**
     * Runs before onResume's first fetchDetails. It finds every container view, shows the top bar
     * and creates the section fragments without attaching them. Most sections are attached later
     * by refreshData, once a response says they have content. The skeleton shown here stays
     * visible until onResponse hides it.
     */
    @Override
    protected void init() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        auction = (Auction) getIntent().getSerializableExtra("KEY_AUCTION");
        baseAuctionItem = (BaseAuctionItem) getIntent().getSerializableExtra("KEY_BASE_AUCTION_ITEM");
        isCallFromDeepLink = getIntent().getBooleanExtra("IS_DEEPLINK",false);
        // On a deep link no item is usually passed, so getItemId falls back to this id for the
        // details request.
        if(isCallFromDeepLink){
            itemID = getIntent().getStringExtra("ELEMENT_ID");
        }

        toolbarImageView = findViewById(R.id.iv_toolbar_id_1);
        auctionItemInfoFLyt = findViewById(R.id.auctionItemInfoFLyt);
        basicInfoFLyt = findViewById(R.id.basicInfoFLyt);
        detailsHighlightFLyt = findViewById(R.id.detailsHighlightFLyt);
        plansInfoFLyt = findViewById(R.id.plansInfoFLyt);
        specificationsFLyt = findViewById(R.id.specificationsFLyt);
        documentsFLyt = findViewById(R.id.documentsFLyt);
        locationFLyt = findViewById(R.id.locationFLyt);
        termsFLyt = findViewById(R.id.termsFLyt);
        galleryFLyt = findViewById(R.id.galleryFLyt);
        faqsFLyt = findViewById(R.id.faqsFLyt);
        bottomFLyt = findViewById(R.id.bottomFLyt);
        skeletonViewFLyt = findViewById(R.id.skeletonViewFLyt);
        chatNowFLyt = findViewById(R.id.chatNowFLyt);
        providedFLyt = findViewById(R.id.providedFLyt);
        detailsSimilarItemsFLyt = findViewById(R.id.detailsSimilarItemsFLyt);
        bottomCartExpiryFLyt = findViewById(R.id.bottomCartExpiryFLyt);
        propertyInspectionFLyt = findViewById(R.id.propertyInspectionFLyt);
        paidInspectionFLyt = findViewById(R.id.paidInspectionFLyt);
        paidInspectionFLyt = findViewById(R.id.paidInspectionFLyt);
        viewTransparent = findViewById(R.id.viewTransparent);
        addedToWatchViewStub = findViewById(R.id.vs_add_to_watchlist_id);
        removedViewStub = findViewById(R.id.vs_removed_from_watchlist_id);
        // The top bar is attached immediately because collapse handling, watch updates and title
        // setting all call into it before and after the first response.
        detailsTopBarFragment = DetailsTopBarFragment.newInstance(auction, false, this);
        detailsTopBarFragment.show(this, R.id.topNavigationBarFLyt);
        // A passed item is enough to draw the plate or image header at once. Without one, the
        // header waits for handleDetailsResponse, which calls handleTopItemView again.
        if (baseAuctionItem != null){
            handleTopItemView();
        }
        // These instances are only constructed here. refreshData decides per fragment, through
        // needToShow, whether to attach it into its container or to push new data into it.
        detailsItemInfoFragment = DetailsItemInfoFragment.newInstance(auction, this, this);
        detailsSkeletonViewFragment = DetailsSkeletonViewFragment.newInstance(auction);
        detailsBasicInfoDescriptionFragment = DetailsBasicInfoDescriptionFragment.newInstance(auction, this);
        detailsHighlightsFragment = DetailsHighlightsFragment.newInstance(auction, this);
        detailsMobilePlansFragment = DetailsMobilePlansFragment.newInstance(this);
        detailsSkywardPlansFragment = DetailsSkywardPlansFragment.newInstance(auction, this);
        detailsSpecificationFragment = DetailsSpecificationFragment.newInstance(auction, this);
        detailsPropertyInspectionRequestFragment = DetailsPropertyInspectionRequestFragment.newInstance(auction, this, this);
        detailsDocumentFragment = DetailsDocumentFragment.newInstance(auction, this);
        detailsLocationFragment = DetailsLocationFragment.newInstance(auction, this);
        detailsChatNowFragment = DetailsChatNowFragment.newInstance(auction, this);
        detailsProviderFragment = DetailsProviderFragment.newInstance(auction, this);
        detailsSimilarItemsFragment = DetailsSimilarItemsFragment.newInstance(auction, this, this);
        detailsTermsFragment = DetailsTermsFragment.newInstance(auction, this, this);
        detailsPaidInspectionFragment = DetailsPaidInspectionFragment.newInstance(auction, this);
        detailsFAQFragment = DetailsFAQFragment.newInstance(this);

        // The caller may pre-select the first bottom panel, for example PLACE_BID. It is applied
        // by handleDetailsResponse on the first response of an online auction.
        if (getIntent().hasExtra("KEY_BOTTOM_VIEW")) {
            defaultBottomViewType = (EABottomViewType) getIntent().getSerializableExtra("KEY_BOTTOM_VIEW");
        }
        if (auction != null) {
            // Direct-sale items get the cart-expiry bar pinned in its own container. The bar stays
            // hidden later only if handleDirectSaleMyCartExpiry finds an empty cart.
            if (auction.getAuctionNature() == AuctionNode.AuctionNature.DIRECT) {
                detailCartExpiryFragment = DetailCartExpiryFragment.newInstance(auction);
                detailCartExpiryFragment.show(this, R.id.bottomCartExpiryFLyt);
                bottomCartExpiryFLyt.setVisibility(View.VISIBLE);
            }
        }


        swipeRefreshLayout.setOnRefreshListener(this);


        if (auction != null) {
            if (auction.getAuctionNature() == AuctionNode.AuctionNature.DIRECT) {
                // For direct sales the purchase panel goes into bottomFLyt before any data
                // arrives. handleDirectSaleResponse then runs refreshData while baseAuctionDetails
                // is still null.
                showBottomView(EABottomViewType.DIRECT_SALE);
                handleDirectSaleResponse();

            }
        }

        // The skeleton covers the empty sections until the first response of any type arrives.
        if (detailsSkeletonViewFragment != null && !isSkeletonShowing) {
            detailsSkeletonViewFragment.show(this, R.id.skeletonViewFLyt);
            detailsSkeletonViewFragment.showHideSkeletonView(true);
            skeletonViewFLyt.setVisibility(View.VISIBLE);
        }
        if (auction != null) {
            // An online auction viewed from previous results gets the ended/reopen panel in
            // bottomFLyt. showBottomView returns early for previous results, so no bid panel
            // replaces it.
            if (auction.isAuctionOnline() && auction.isPreviousResults()) {
                detailsPropertyEndedReopenFragment = DetailsPropertyEndedReopenFragment.newInstance(this);
                detailsPropertyEndedReopenFragment.show(this, R.id.bottomFLyt);
            }
        }
        if (auction != null) {
            // Physical auctions turn off pull-to-refresh, so onRefresh is never triggered from a
            // swipe on this screen.
            if (auction.isPhysical()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        }
        handleBottomBarSize();


        // Plate items with direct sale or physical auctions get a fixed, flat, transparent app bar
        // instead of the collapsing one.
        if (auction != null && auction.isPlate() && (auction.hasDirect() || auction.isPhysical())) {
            handleCollapsingBehavior();
        }
        handleExpandCollapseTitle();
        sendAnalytics();
        handleTransParentView();
    }

    /**
     * Builds the phrase key from the auction type, for example type 3 gives
     * "detailTransparentView_3". It hides the overlay only when that key exists and is disabled. A
     * missing key or missing phrases leaves the overlay as the layout defines it.
     */
    private void handleTransParentView() {
        if(auction != null && auction.getType() != null && phrasesManager != null) {
            String detailTransparentKey = "detailTransparentView_" + auction.getType();
            if (phrasesManager.contains(detailTransparentKey) && !phrasesManager.enable(detailTransparentKey)) {
                if (viewTransparent != null) {
                    viewTransparent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A scroll flag of 0 pins the collapsing area so it no longer scrolls away. Removing the
     * scrims, elevations and outline providers drops the collapse tint and shadows, and the app
     * bar background becomes transparent. Any exception here, such as layout params that are not
     * AppBarLayout.LayoutParams, is swallowed and the layout keeps its defaults.
     */
    private void handleCollapsingBehavior() {
        try{
            AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (appBarLayout != null && collapsingToolbarLayout != null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                params.setScrollFlags(0);
                collapsingToolbarLayout.setLayoutParams(params);
                collapsingToolbarLayout.setContentScrim(null);
                collapsingToolbarLayout.setStatusBarScrim(null);
                appBarLayout.setElevation(0.0f);
                collapsingToolbarLayout.setElevation(0f);
                if (toolbar != null) {
                    toolbar.setElevation(0.0f);
                }
                appBarLayout.setOutlineProvider(null);
                collapsingToolbarLayout.setOutlineProvider(null);
                if (toolbar != null) {
                    toolbar.setOutlineProvider(null);
                }
                appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        catch (Exception e){

        }

    }

    /**
     * Chooses the header fragment for the auction type. Each branch checks for null or not added
     * before showing a fragment, so calling this on every details response does not add a second
     * copy. Types without a case get no header here.
     */
    private void handleTopItemView() {
        switch (auction.getAuctionType()) {
            case PLATES:
                if (detailsPlateViewFragment == null || !detailsPlateViewFragment.isAdded()) {
                    detailsPlateViewFragment = DetailsPlateViewFragment.newInstance(auction, (Plate) baseAuctionItem, this);
                    detailsPlateViewFragment.show(this, R.id.auctionItemFLyt);
                }
                break;
            case PROPERTY:
                if (imagesViewPagerFragment == null || !imagesViewPagerFragment.isAdded()) {
                    imagesViewPagerFragment = DetailsImagesViewPagerFragment.newInstance(auction, this);
                    imagesViewPagerFragment.show(this, R.id.auctionItemFLyt);
                }
                break;
            case MOBILE:
            case SKYWARDS:
                // Mobile headers need MobileDetails, so before the first response this branch does
                // nothing. Once details arrive it flattens the app bar and shows the toolbar
                // image. Depending on isSkyWards it then places one of two fragments in
                // auctionItemFLytTop.
                if (baseAuctionDetails != null && baseAuctionDetails instanceof MobileDetails) {
                    MobileDetails mobileDetails = (MobileDetails) baseAuctionDetails;
                    viewTransparent.setVisibility(View.GONE);
                    toolbarImageView.setVisibility(View.VISIBLE);
                    handleCollapsingBehavior();
                    if (mobileDetails.getAuctionInfo() != null) {
                        if (mobileDetails.getAuctionInfo().isSkyWards()) {
                            if (detailsSkywardTopViewFragment == null || !detailsSkywardTopViewFragment.isAdded()) {
                                detailsSkywardTopViewFragment = DetailsSkywardTopViewFragment.newInstance(auction, this, this);
                                detailsSkywardTopViewFragment.show(this, R.id.auctionItemFLytTop);
                            }
                        } else {
                            toolbarImageView.setImageResource(R.drawable.header_etisilat_plate);
                            if (detailsMobileNumberViewFragment == null || !detailsMobileNumberViewFragment.isAdded()) {
                                detailsMobileNumberViewFragment = DetailsMobileNumberViewFragment.newInstance(auction, baseAuctionItem, this);
                                detailsMobileNumberViewFragment.show(this, R.id.auctionItemFLytTop);
                            }
                        }
                    }
                }
                break;
            case CARS:
            case SURPLUS:
                // A car or surplus whose info carries a plate shows the plate view. Anything else,
                // including the case where details have not loaded yet, shows the image pager. For
                // example, a surplus response with info.getPlate() set places a
                // DetailsPlateViewFragment in auctionItemFLyt.
                if (baseAuctionDetails != null && baseAuctionDetails instanceof BaseGalleryAuctionDetails) {
                    BaseGalleryAuctionDetails baseGalleryAuctionDetails = (BaseGalleryAuctionDetails) baseAuctionDetails;
                    if (baseGalleryAuctionDetails.getInfo() != null && baseGalleryAuctionDetails.getInfo().getPlate() != null) {
                        if (detailsPlateViewFragment == null || !detailsPlateViewFragment.isAdded()) {
                            detailsPlateViewFragment = DetailsPlateViewFragment.newInstance(auction, baseGalleryAuctionDetails.getInfo().getPlate(), this);
                            detailsPlateViewFragment.show(this, R.id.auctionItemFLyt);
                        }
                    } else {
                        if (imagesViewPagerFragment == null || !imagesViewPagerFragment.isAdded()) {
                            imagesViewPagerFragment = DetailsImagesViewPagerFragment.newInstance(auction, this);
                            imagesViewPagerFragment.show(this, R.id.auctionItemFLyt);
                        }
                    }
                } else {
                    if (imagesViewPagerFragment == null || !imagesViewPagerFragment.isAdded()) {
                        imagesViewPagerFragment = DetailsImagesViewPagerFragment.newInstance(auction, this);
                        imagesViewPagerFragment.show(this, R.id.auctionItemFLyt);
                    }
                }
                break;


        }
    }


    /**
     * Swaps the top-bar title as the app bar collapses. The offset is normalised to 0..1. With a
     * scroll range of 500 and an offset of -490 the value is 0.98, which counts as collapsed. An
     * offset of -400 gives 0.8, which counts as expanded. A zero range always counts as expanded.
     */
    private void handleExpandCollapseTitle() {
        try {
            AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                private Boolean lastCollapsedState;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    int totalScrollRange = appBarLayout.getTotalScrollRange();
                    float normalizedOffset = totalScrollRange == 0 ? 0f : Math.abs(verticalOffset) * 1f / totalScrollRange;
                    final float THRESHOLD = 0.96f; // near-collapse threshold
                    boolean isCollapsedStateNow = normalizedOffset >= THRESHOLD;
                    // lastCollapsedState starts null, so the first callback always sets a title.
                    // After that the title changes only when the collapsed state flips, not on
                    // every pixel of scroll.
                    if (lastCollapsedState == null || lastCollapsedState != isCollapsedStateNow) {
                        lastCollapsedState = isCollapsedStateNow;
                        if (detailsTopBarFragment != null) {
                            // When collapsed, the item title is shown unless it is blank or the
                            // item auction type is 46; those cases and the expanded state use
                            // getScreenTitle.
                            if (isCollapsedStateNow && baseAuctionItem != null && baseAuctionItem.getTitle() != null && !baseAuctionItem.getTitle().trim().isEmpty()) {
                                if (baseAuctionItem.getAuctionInfo() != null && baseAuctionItem.getAuctionInfo().getItemAuctionType() != null &&
                                        baseAuctionItem.getAuctionInfo().getItemAuctionType() == 46) {
                                    detailsTopBarFragment.setTitle(getScreenTitle());
                                } else {
                                    detailsTopBarFragment.setTitle(baseAuctionItem.getTitle());
                                }
                            } else {
                                detailsTopBarFragment.setTitle(getScreenTitle());
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Pads the root layout by the system bar insets on the left, right and bottom, but never on
     * top. The bottom padding drops to 0 while the keyboard is visible. For example, a 48 px
     * navigation bar with the keyboard hidden gives 48 px of bottom padding, and 0 when the
     * keyboard opens.
     */
    private void handleBottomBarSize(){
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootLayout), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                boolean isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                v.setPadding(systemBars.left, 0, systemBars.right, isKeyboardVisible ? 0 : systemBars.bottom);
                return insets;
            }
        });
    }


    /**
     * Fetches on every return to the foreground, including the first start right after init, so
     * the data is fresh after returning from bidding, payment or login screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchDetails();
    }

    /**
     * Any exception from the framework's state saving is logged instead of crashing the activity.
     * The same applies to restoring in the next method.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            EALog.error("Error saving instance state: " + e.getMessage());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            EALog.error("Error restoring instance state: " + e.getMessage());
        }
    }

    /**
     * Both countdowns are cancelled here so their ticks stop reaching fragments after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimerCartExpiry != null) {
            countDownTimerCartExpiry.cancel();
        }
        super.onDestroy();
    }

    /**
     * A passed item that did not come from a deep link supplies its asset id, chosen by
     * auction.isGeneric(), turned into a string. Otherwise the deep-link id is used, or "" if none
     * was given. The first branch needs auction to be non-null.
     */
    private String getItemId() {
        if (baseAuctionItem != null && !isCallFromDeepLink){
            return baseAuctionItem.getAssetId(auction.isGeneric()) + "";
        }else {
            return itemID;
        }
    }

    /**
     * The item's own version is used only for a non-deep-link item that has one. Otherwise the
     * auction's version is used, and "v2" when neither exists. The reply comes back to onResponse
     * or onErrorResponse through this listener.
     */
    private void fetchDetails() {
        String version;
        if (baseAuctionItem != null && !isCallFromDeepLink && baseAuctionItem.getVersion() != null) {
            version = baseAuctionItem.getVersion();
        }else {
            version = auction != null && auction.getVersion() != null ? auction.getVersion() : "v2";
        }
        BaseAuctionDetails.sendDetailsRequest(this, auction, getItemId(), version, this);
    }

    /**
     * The loading dialog shown here is closed by hideLoadingDialog in onResponse. The PlaceBid
     * reply decides whether the confirm sheet opens.
     */
    public void placeBidRequest(long bidAmount, boolean isTriggerUserNotification) {
        currentBiddingPrice = bidAmount;
        showLoadingDialog();
        PlaceBid.sendRequest(this, auction, baseAuctionItem, bidAmount, isTriggerUserNotification, this);
    }

    /**
     * Second step of bidding. bidConfirmId comes from the PlaceBid reply through the confirm
     * sheet. The ConfirmBid reply updates both auction-info copies and triggers a re-fetch.
     */
    public void placeConfirmBidRequest(String bidConfirmId) {
        showLoadingDialog();
        ConfirmBid.sendRequest(this, auction, baseAuctionItem, bidConfirmId, this);
    }


    @Override
    public void onHandleCloseFullSpecs() {
        showBottomView(EABottomViewType.BID_NOW);
    }

    @Override
    public void onBidNowClickListener() {
        showBottomView(EABottomViewType.PLACE_BID);
    }

    /**
     * A logged-out user is sent to login instead of seeing the deposit sheet.
     */
    @Override
    public void onInsufficientDepositListener() {
        if (isUserLoggedIn()) {
            showBottomView(EABottomViewType.INSUFFICIENT_DEPOSIT);
        } else {
            openLogin();
        }
    }

   /**
    * True right after hideAllBottomSheet runs. Every path that opens a sheet sets it back to
    * false, so an auction reaching end time 0 dismisses open sheets once instead of on every
    * response.
    */
   private boolean isAllBottomSheetHide = false;

    /**
     * Creates a fresh how-to sheet on each click and re-arms hideAllBottomSheet, so an auction
     * ending while this sheet is open still dismisses it.
     */
    @Override
    public void onHowToPlaceBidClickListener() {
        isAllBottomSheetHide = false;
        detailsHowToPlaceBidFragment = DetailsHowToPlaceBidFragment.newInstance(auction, this);
        detailsHowToPlaceBidFragment.show(getSupportFragmentManager(),
                detailsHowToPlaceBidFragment.getTag());
    }

    @Override
    public void onHandlePlaceBidEvent(long price, boolean isAutoBidEnable) {
        placeBidRequest(price, isAutoBidEnable);
    }

    @Override
    public void onHandleConfirmBidEvent(String bidConfirmId) {
        placeConfirmBidRequest(bidConfirmId);
    }

    /**
     * Closing the confirm sheet and the place-bid sheet both go through the activity's normal back
     * handling.
     */
    @Override
    public void onCloseConfirmBidFragment() {
        onBackPressed();
    }

    @Override
    public void onEditPlaceBid() {
        showBottomView(EABottomViewType.PLACE_BID);
    }

    @Override
    public void onClosePlaceBidFragment() {
        onBackPressed();
    }

    /**
     * Requires both details and the item's auction info. Cars open the gallery with the lot id.
     * Other types open the property image viewer with media taken from the gallery details' info.
     * The activity is launched through launcherSavedFilterActivity, so a watch change made there
     * is applied on return.
     */
    @Override
    public void onClickImagesFullPage(ArrayList<MediaItem> model) {

        if (baseAuctionDetails != null && baseAuctionItem.getAuctionInfo() != null) {
            Intent detailsIntent;
            if (auction.isCars()) {
                detailsIntent = new Intent(getApplicationContext(), DetailGalleryImagesActivity.class);
                detailsIntent.putExtra("KEY_ITEM_NAME", getBaseAuctionItem().getTitle());
                detailsIntent.putExtra("KEY_DETAIL_ITEM_ID", baseAuctionDetails.getAuctionInfo().getLot());
            } else {
                detailsIntent = new Intent(getApplicationContext(), DetailPropertyImagesActivity.class);
                Info info = baseAuctionDetails.getBaseGalleryAuctionDetails().getInfo();
                detailsIntent.putExtra("KEY_ITEM_NAME", getBaseAuctionItem().getTitle());
                detailsIntent.putExtra("KEY_MEDIA_GALLERY_ITEMS_PROPERTY", info.getPropertyMediaImages());
            }
            detailsIntent.putExtra("KEY_BASE_AUCTION_ITEM", getBaseAuctionItem());
            detailsIntent.putExtra("KEY_DETAIL_SHARING_MSG", baseAuctionDetails.getSharingMessage());
            detailsIntent.putExtra("KEY_DETAIL_SHARING_LINK", baseAuctionDetails.getSharingLink());
            detailsIntent.putExtra("KEY_IS_WATCHING", baseAuctionDetails.getAuctionInfo().isWatching());
            if (detailsTopBarFragment != null) {
                detailsIntent.putExtra("KEY_IS_WATCH_SHOWING", detailsTopBarFragment.isMyWatchIconShowing());
            }
            launcherSavedFilterActivity.launch(detailsIntent);
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    /**
     * Property items pass the given viewer URL. Other items pass their lot number as the "itemid"
     * string. Any exception, such as missing details, is swallowed and no screen opens.
     */
    @Override
    public void onClickThreeSixtyMetaView(String metaPortUrl) {
        try {
            Intent threeSixtyIntent = new Intent(this, ViewThreeSixtyActivity.class);
            if (auction != null && auction.isProperty()) {
                threeSixtyIntent.putExtra("META_PORT_URL", metaPortUrl);
            } else {
                threeSixtyIntent.putExtra("itemid", String.valueOf(baseAuctionDetails.getAuctionInfo().getLot()));
            }
            startActivity(threeSixtyIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Only surplus details open this sheet. It receives the isEtislatItem flag and the item title.
     * Other detail types ignore the click.
     */
    @Override
    public void onViewOnMobileClick() {
        if (baseAuctionDetails != null && baseAuctionDetails instanceof SurplusDetails) {
            SurplusDetails surplusDetails = (SurplusDetails) baseAuctionDetails;
            ViewOnMobileCardBottomSheet viewOnMobileCardBottomSheet = ViewOnMobileCardBottomSheet.Companion.newInstance(surplusDetails.isEtislatItem(),
                    surplusDetails.getInfo().getTitle());
            viewOnMobileCardBottomSheet.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Only the traffic-profile dialog has a positive action here. It opens the account screen with
     * the ACCOUNT_TRAFFICFILE_UPLOAD flag set.
     */
    @Override
    public void handlePositiveDialogClickEvent(String dialogTag, Bundle bundleData) {
        if (dialogTag.equals("TAG_TRAFFIC_PROFILE_UPDATE")) {
            Intent intent = new Intent(this, MyAccountActivity.class);
            intent.putExtra("ACCOUNT_TRAFFICFILE_UPLOAD", true);
            startActivity(intent);
        }
    }

    @Override
    public void handleCancelDialogEvent(String dialogTag, Bundle bundleData) {
    }

    /**
     * The extras depend on the item. A non-zero lot sends image, title and lot, plus the property
     * id for properties. Otherwise a plate sends its code, CDN suffix, number and id, and a mobile
     * sends its id and number. For example, a plate with lot 0 takes the plate branch. Price and
     * auction type are added inside a try, so a missing auction info still lets the payment screen
     * open.
     */
    @Override
    public void onAddDepositClickListener() {
        Intent intent = new Intent(this, PaymentMethodActivity.class);
            if (baseAuctionItem != null && baseAuctionItem.getAuctionInfo() != null && baseAuctionItem.getAuctionInfo().getLot() != null
                    && baseAuctionItem.getAuctionInfo().getLot() != 0) {
                intent.putExtra("IMAGE_PATH", baseAuctionItem.getImage());
                intent.putExtra("title", baseAuctionItem.getTitle());
                intent.putExtra("LOT_NUMBER", baseAuctionItem.getAuctionInfo().getLot());
                if (baseAuctionItem instanceof Property) {
                    intent.putExtra("PROPERTY_ID", ((Property) baseAuctionItem).getInfo().getPropertyId());
                }
            } else if (baseAuctionItem instanceof Plate) {
                Plate plate = (Plate) baseAuctionItem;
                intent.putExtra("title", plate.getPlateCode());
                intent.putExtra("PLATE_CDN", plate.getCdnSuffixShortPlate());
                intent.putExtra("PLATE_NUMBER", plate.getPlateNumber());
                intent.putExtra("PLATE_ID", getItemId());
            } else if (baseAuctionItem instanceof Mobile) {
                Mobile mobile = (Mobile) baseAuctionItem;
                intent.putExtra("mobileid", mobile.getMobileId());
                intent.putExtra("title", mobile.getMobileNumber());
            }
            try {
                intent.putExtra("CURRENT_PRICE", baseAuctionItem.getAuctionInfo().getPriceReadable());
                intent.putExtra("auctiontypeid", baseAuctionItem.getAuctionInfo().getItemAuctionType());
            } catch (Exception e) {

            }
            // Property auctions use the PROPERTIES deposit type. Every other auction is sent as
            // CARS_PLATES.
            intent.putExtra("DEPOSIT_AUCTION_TYPE", auction.isProperty()
                    ? IncreaseDepositActivity.DepositAuctionType.PROPERTIES
                    : IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
            startActivity(intent);
    }

    /**
     * Reuses the general appointment sheet layout. The go-back button and divider are hidden, the
     * booked count is shown, and the number of days until the next appointment is filled into the
     * description phrase. Nothing is shown once the activity is finishing.
     */
    @Override
    public void showRequestLimitReachedDialog(PropertyAppointmentInfo requestLimitReached) {
        if (!isActivityFinished()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
            ImageView imageView = bottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);
            if (imageView != null){
                imageView.setImageResource(R.drawable.icon_limitreach_appointment);
            }

            TextView tvSlotsTitle = bottomSheetDialog.findViewById(R.id.tvSlotsTitle);
            TextView tvDescSlots = bottomSheetDialog.findViewById(R.id.tvDescSlots);
            TextView totalCountBooked = bottomSheetDialog.findViewById(R.id.totalCountBooked);
            TextView tvGoBack = bottomSheetDialog.findViewById(R.id.tvGoBack);
            View view = bottomSheetDialog.findViewById(R.id.view);
            TextView tvRequestDifferentSlot = bottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);
            if (totalCountBooked != null) {
                totalCountBooked.setVisibility(View.VISIBLE);
                CalendarUtils.updateAppointmentCount(totalCountBooked, requestLimitReached);
            }
            if (tvGoBack != null) {
                tvGoBack.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (tvSlotsTitle != null) {
                tvSlotsTitle.setText(phrasesManager.getPhrase("lblReqLimitReached"));
            }
            if (tvDescSlots != null) {
                tvDescSlots.setText(CalendarUtils.replaceMultiplePlaceholders(phrasesManager.getPhrase("msgMaxlimitReachedForAppointments"),
                        String.valueOf(requestLimitReached.getNextAppointmentInDays())));
            }
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setText(phrasesManager.getPhrase("lblUnderstood"));
            }
            Util.setBold(tvSlotsTitle);
            Util.setBold(tvRequestDifferentSlot);
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                });
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Same layout as the limit dialog, but the count is hidden and the single button dismisses the
     * sheet and opens the contact screen.
     */
    @Override
    public void showFullyBookedAppointmentDialog() {
        if (!isActivityFinished()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
            ImageView imageView = bottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);
            if (imageView != null){
                imageView.setImageResource(R.drawable.icon_fully_booked);
            }
            TextView tvSlotsTitle = bottomSheetDialog.findViewById(R.id.tvSlotsTitle);
            TextView tvDescSlots = bottomSheetDialog.findViewById(R.id.tvDescSlots);
            TextView totalCountBooked = bottomSheetDialog.findViewById(R.id.totalCountBooked);
            TextView tvGoBack = bottomSheetDialog.findViewById(R.id.tvGoBack);
            View view = bottomSheetDialog.findViewById(R.id.view);
            TextView tvRequestDifferentSlot = bottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);
            if (totalCountBooked != null) {
                totalCountBooked.setVisibility(View.GONE);
            }
            if (tvGoBack != null) {
                tvGoBack.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (tvSlotsTitle != null) {
                tvSlotsTitle.setText(phrasesManager.getPhrase("lblAppointmentFullyBooked"));
            }
            if (tvDescSlots != null) {
                tvDescSlots.setText(phrasesManager.getPhrase("msgAppointmentFullyBooked"));
            }
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setText(phrasesManager.getPhrase("btnContactSupport"));
            }
            Util.setBold(tvSlotsTitle);
            Util.setBold(tvRequestDifferentSlot);
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setOnClickListener( v->{
                    bottomSheetDialog.dismiss();
                    Intent i = new Intent(ItemDetailsActivity.this, ContactUsActivity.class);
                    startActivity(i);
                });
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * The cancel button starts with no tag, so clicks do nothing until the reason field has
     * non-blank text. The text watcher sets the tag to "enable" or "disable" and swaps the
     * background to match. For example, typing only spaces keeps it disabled.
     */
    @Override
    public void showCancelAppointmentDialog(Appointments appointments) {
        if (!isActivityFinished()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_cancel_appointment);
            TextView cancelAppointmentTextView = bottomSheetDialog.findViewById(R.id.tvCancelAppointment);
            TextView cancellationMsgChargesTextView = bottomSheetDialog.findViewById(R.id.chargesMsgTextView);
            TextView cancellationReasonTextView = bottomSheetDialog.findViewById(R.id.tvCancelationReason);
            TextView tvCancelAppointmentBtn = bottomSheetDialog.findViewById(R.id.tvCancelAppointmentBtn);
            TextView tvDescAppointment = bottomSheetDialog.findViewById(R.id.tvDescAppointment);
            EditText etCancelationReason = bottomSheetDialog.findViewById(R.id.etCancelationReason);
            TextView tvWordCount = bottomSheetDialog.findViewById(R.id.tvWordCount);

            Util.setBold(cancelAppointmentTextView);
            Util.setBold(cancellationMsgChargesTextView);
            Util.setBold(cancellationReasonTextView);
            Util.setBold(tvCancelAppointmentBtn);

            if (tvCancelAppointmentBtn != null) {
                tvCancelAppointmentBtn.setText(phrasesManager.getPhrase("lblCancelAppointment"));
            }
            if (cancelAppointmentTextView != null) {
                cancelAppointmentTextView.setText(phrasesManager.getPhrase("lblCancelAppointment"));
            }
            if (tvDescAppointment != null) {
                tvDescAppointment.setText(phrasesManager.getPhrase("lblSureWantToCancel"));
            }
            if (cancellationMsgChargesTextView != null) {
                cancellationMsgChargesTextView.setText(phrasesManager.getPhrase("msgCancellingBeforeAppointment"));
            }
            if (cancellationReasonTextView != null) {
                cancellationReasonTextView.setText(phrasesManager.getPhrase("lblCancelReason"));
            }
            if (etCancelationReason != null) {
                etCancelationReason.setHint(phrasesManager.getPhrase("lblEnterCancelationReason"));
                // While a finger is on the reason field, the parent is asked not to intercept
                // touches, so the multi-line field can scroll inside the sheet. Interception is
                // allowed again on ACTION_UP. Returning false leaves normal EditText handling in
                // place.
                etCancelationReason.setOnTouchListener((v, event) -> {
                    if (v.getId() == R.id.etCancelationReason) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                    }
                    return false;
                });
                etCancelationReason.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        if (tvCancelAppointmentBtn != null) {
                            int textLength = s == null ? 0 : s.length();
                            if (tvWordCount != null) {
                                // Shows characters typed against 500, for example "42/500". The
                                // count is the raw length, including spaces.
                                tvWordCount.setText(MessageFormat.format("{0}/500", String.valueOf(textLength)));
                            }
                            if (s != null) {
                                if (s.toString().trim().isEmpty()) {
                                    tvCancelAppointmentBtn.setTag("disable");
                                    tvCancelAppointmentBtn.setBackgroundResource(R.drawable.bg_paynow_disable);
                                } else {
                                    tvCancelAppointmentBtn.setTag("enable");
                                    tvCancelAppointmentBtn.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                                }

                            }
                        }
                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            if (tvCancelAppointmentBtn != null) {
                tvCancelAppointmentBtn.setOnClickListener(v -> {
                    // The tag check is what actually disables the button, because the view itself
                    // stays clickable.
                    if ("enable".equals(tvCancelAppointmentBtn.getTag())) {
                        bottomSheetDialog.dismiss();
                        if (etCancelationReason != null) {
                            cancelAppointment(appointments, etCancelationReason.getText().toString());
                        }
                    }
                });
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Holds the appointment being cancelled until the asynchronous reply arrives, so the success
     * dialog can show its date and time.
     */
    private Appointments selectedAppointment = null;

    /**
     * Sends the appointment id and the free-text reason as a GET request. The reply is handled by
     * the cancel-appointment branch of onResponse, which closes this progress dialog.
     */
    private void cancelAppointment(Appointments appointment, String reason) {
        this.selectedAppointment = appointment;
        Util.showProgressDialog(this, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(appointment.getAppointmentId()));
        map.put("note", reason);
        PropertyAppointmentRequest.sendRequest(this,
                GeneralRequest.requestTypeCancelAppointment, EARequestMethod.GET, map,
                this);
    }

    /**
     * The date and time of the cancelled appointment are filled into the success phrase. If no
     * appointment is stored, the description keeps its layout default.
     */
    public void showCancellationSuccessfullyDialog(Appointments selectedAppointment) {
        if (!isActivityFinished()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
            TextView tvSlotsTitle = bottomSheetDialog.findViewById(R.id.tvSlotsTitle);
            TextView tvDescSlots = bottomSheetDialog.findViewById(R.id.tvDescSlots);
            TextView totalCountBooked = bottomSheetDialog.findViewById(R.id.totalCountBooked);
            TextView tvGoBack = bottomSheetDialog.findViewById(R.id.tvGoBack);
            View view = bottomSheetDialog.findViewById(R.id.view);
            TextView tvRequestDifferentSlot = bottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);
            if (totalCountBooked != null) {
                totalCountBooked.setVisibility(View.GONE);
            }
            if (tvGoBack != null) {
                tvGoBack.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (tvSlotsTitle != null) {
                tvSlotsTitle.setText(phrasesManager.getPhrase("lblAppointmentCancelled"));
            }
            if (tvDescSlots != null && selectedAppointment != null) {
                tvDescSlots.setText(CalendarUtils.replaceMultiplePlaceholders(phrasesManager.getPhrase("msgAppointmentSuccessfullyCancelled"),
                        selectedAppointment.getDateDetails().getDate(), selectedAppointment.getTimeDetails().getTime()));
            }
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setText(phrasesManager.getPhrase("lblContinue"));
            }
            Util.setBold(tvSlotsTitle);
            Util.setBold(tvRequestDifferentSlot);
            if (tvRequestDifferentSlot != null) {
                tvRequestDifferentSlot.setOnClickListener(v -> bottomSheetDialog.dismiss());
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Passes the terms text from the loaded details. For isSkyWards items no KEY_TITLE extra is
     * added. Every other item gets getScreenTitle as the title.
     */
    @Override
    public void onTermsAndConditionsClick() {
        Intent detailsTermsAndConditionsActivityIntent = new Intent(this, DetailsTermsAndConditionsActivity.class);
        detailsTermsAndConditionsActivityIntent.putExtra("KEY_DETAIL_TERMS_AND_CONDITIONS", baseAuctionDetails.getTermsAndConditionText());
        if (baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null && baseAuctionDetails.getAuctionInfo().isSkyWards()) {
            if (baseAuctionItem instanceof Mobile) {
                Mobile mobile = (Mobile) baseAuctionItem;
            }
        } else {
            detailsTermsAndConditionsActivityIntent.putExtra("KEY_TITLE", getScreenTitle());
        }
        startActivity(detailsTermsAndConditionsActivityIntent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void auctionEndedShow() {
        if (detailsTopBarFragment != null && detailsTopBarFragment.isAdded()) {
            detailsTopBarFragment.hideMyWatchView();
        }
    }

    /**
     * The place-bid sheet is dismissed first so only one bid sheet is open. The confirm sheet then
     * gets the amount stored by placeBidRequest together with the server's confirm id.
     */
    private void showConfirmBidBottomView(String bidConfirmId) {
        if (isPlaceBidAdded()) {
            detailsPlaceBidFragment.dismiss();
        }
        isAllBottomSheetHide = false;
        confirmBidFragment = DetailsConfirmBidFragment.newInstance(auction, this, this,
                currentBiddingPrice, bidConfirmId);
        confirmBidFragment.show(getSupportFragmentManager(), confirmBidFragment.getTag());
    }

    /**
     * Does nothing for previous-results auctions. BID_NOW and DIRECT_SALE are embedded in
     * bottomFLyt. PLACE_BID and INSUFFICIENT_DEPOSIT open as sheets through the support fragment
     * manager. A new bid-now or sheet instance is created on every call. The direct-sale panel is
     * created once and reused.
     */
    private void showBottomView(EABottomViewType currentView) {
        if (!auction.isPreviousResults()) {
            selectedBottomViewType = currentView;
            switch (selectedBottomViewType) {
                case FULL_SPECS:
                    break;
                case BID_NOW:
                    // WRAP_CONTENT lets the container fit the bid-now panel, whatever height it
                    // had before.
                    bottomFLyt.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    detailsBidNowFragment = DetailsBidNowFragment.newInstance(auction, this, this);
                    detailsBidNowFragment.show(this, R.id.bottomFLyt);
                    break;
                case PLACE_BID:
                    isAllBottomSheetHide = false;
                    detailsPlaceBidFragment = DetailsPlaceBidFragment.newInstance(auction, this, this);
                    detailsPlaceBidFragment.show(getSupportFragmentManager(), detailsPlaceBidFragment.getTag());
                    break;
                case CONFIRM_BID:
                    break;
                case DIRECT_SALE:
                    if (detailsPlateDirectSalePurchaseFragment == null) {
                        detailsPlateDirectSalePurchaseFragment = DetailsPlateDirectSalePurchaseFragment.newInstance(auction, this, this);
                    }
                    detailsPlateDirectSalePurchaseFragment.show(this, R.id.bottomFLyt);
                    break;
                case INSUFFICIENT_DEPOSIT:
                    isAllBottomSheetHide = false;
                    detailsInsufficientDeposit = DetailsInsufficientDeposit.newInstance(auction, this, this);
                    detailsInsufficientDeposit.show(getSupportFragmentManager(), detailsInsufficientDeposit.getTag());
                    break;
                case HOW_TO_PLACE_BID:
                    break;
            }
        }
    }

    /**
     * The base class pings at the interval given in the loaded details. It gets 0 until the first
     * response arrives.
     */
    @Override
    protected int getPingIntervalInSeconds() {
        if (baseAuctionDetails != null) {
            return baseAuctionDetails.getRefreshInterval();
        }
        return 0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        showNetworkErrorBar();
    }

    /**
     * Every request made by this screen answers here. Specific request types are matched first.
     * For the remaining types, the PlaceBid and ConfirmBid replies are checked before the generic
     * error test and the details case. Any response first hides the network bar, the first
     * response hides the skeleton, and the refresh spinner and loading dialog are cleared.
     */
    @Override
    public void onResponse(Object model, String requestType, int requestCode, Bundle extras) {
        super.onResponse(model, requestType, requestCode, extras);
        hideNetworkErrorBar();
        if (!isActivityFinished()) {
            if (detailsSkeletonViewFragment != null && !isSkeletonShowing) {
                 isSkeletonShowing = true;
                detailsSkeletonViewFragment.showHideSkeletonView(false);
                skeletonViewFLyt.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
            hideLoadingDialog(false);
            // A successful booking marks the plate as in the cart. It then either shows the
            // plate-limit sheet or goes to the cart, depending on isSHJPlate, whether the sheet is
            // already showing, and the SessionManager flag. The cart bar is updated and
            // add-to-cart analytics are sent.
            if (requestType.equalsIgnoreCase(BookItem.bookRequestType)) {
                if (!((BaseModel) model).isError()) {
                    updateBookStatus(true);
                    if (detailCartExpiryFragment != null) {
                        if (auction.isSHJPlate() && !isShowingLimitDialog && SessionManager.isShjPlateLimitBottomShow(this)) {
                            showPlatePurchaseMaximumDialog();
                        } else {
                            detailCartExpiryFragment.gotoMyCart();
                        }
                        detailCartExpiryFragment.showCartView(true, (Plate) baseAuctionItem);
                    }
                    AnalyticsHandler.sendAddToCartEvent(this, baseAuctionItem.getAssetId(auction.isGeneric()) + "", baseAuctionItem.getAuctionInfo().getCurrentPrice(), auction.getAuctionType().value());
                }
            } else if (requestType.equalsIgnoreCase(BookItem.removeCartRequestType)) {
                if (!((BaseModel) model).isError()) {
                    updateBookStatus(false);
                    if (detailCartExpiryFragment != null) {
                        detailCartExpiryFragment.showCartView(false, null);
                    }

                    AnalyticsHandler.sendRemoveFromCartEvent(this, baseAuctionItem.getAssetId(auction.isGeneric()) + "", baseAuctionItem.getAuctionInfo().getCurrentPrice(), auction.getAuctionType().value());
                }
            } else if (requestType.equalsIgnoreCase(Watch.requestType)) {
                Util.dismissProgressDialog();
                final int watchingNow = baseAuctionDetails.getAuctionInfo().isWatching() ? 1 : 0;
                if (isCallFromDeepLink) {
                    if (detailsTopBarFragment != null) {
                        detailsTopBarFragment.updateWatchStatusIcon(watchingNow != 0);
                    }
                    baseAuctionDetails.getAuctionInfo().setIsWatching(watchingNow);
                }else {
                    if (detailsTopBarFragment != null) {
                        detailsTopBarFragment.updateWatchStatusIcon(watchingNow == 0);
                    }
                    baseAuctionDetails.getAuctionInfo().setIsWatching(watchingNow == 0 ? 1 : 0);
                }
            } else if (requestType.equalsIgnoreCase(GeneralRequest.requestTypeCancelAppointment)) {
                Util.dismissProgressDialog();
                if (!((PropertyAppointmentRequest) model).isError()) {
                    showCancellationSuccessfullyDialog(selectedAppointment);
                    fetchDetails();
                }
            } else {
                if (requestType.equals(PlaceBid.requestType)) {
                    PlaceBid placeBid = (PlaceBid) model;
                    // PRICE_UPDATED re-fetches the details. ADD_DEPOSIT_LIMIT closes all bid
                    // sheets, and TRAFFIC_FILE_UPDATE takes no action here. A non-error reply with
                    // a confirm id opens the confirm sheet. The place-bid analytics event is sent
                    // whatever the status.
                    if (placeBid.getStatus().equals(BaseModel.ErrorStatus.PRICE_UPDATED)) {
                        fetchDetails();
                    } else if (placeBid.getStatus().equals(BaseModel.ErrorStatus.TRAFFIC_FILE_UPDATE)
                            || placeBid.getStatus().equals(BaseModel.ErrorStatus.ADD_DEPOSIT_LIMIT)) {
                        if (placeBid.getStatus().equals(BaseModel.ErrorStatus.ADD_DEPOSIT_LIMIT)) {
                            hideAllBottomSheet();
                        }

                    } else if (!placeBid.isError()) {
                        if (placeBid.getBidConfirmId() != null) {
                            showConfirmBidBottomView(placeBid.getBidConfirmId());
                        }
                    }
                    AnalyticsHandler.sendPlaceBidEvent(this, "list", currentBiddingPrice + "", getItemId());
                } else if (requestType.equals(ConfirmBid.requestType)) {
                    // The confirmed auction info is merged into both the item and the details
                    // copies, then a fresh fetch follows. The last-minute alert appears only with
                    // fewer than 60 seconds left and the "showLastMinuteAlert" phrase enabled.
                    ConfirmBid confirmBid = (ConfirmBid) model;
                    baseAuctionItem.getAuctionInfo().updateAuctionInfoAfterBidding(confirmBid.getAuctionInfo());
                    baseAuctionDetails.getAuctionInfo().updateAuctionInfoAfterBidding(confirmBid.getAuctionInfo());
                    fetchDetails();
                    AnalyticsHandler.sendConfirmBidEvent(this, "list", currentBiddingPrice + "", getItemId());
                    if (needToShowLastBidAlert() && PhrasesManager.getInstance().enable("showLastMinuteAlert")) {
                        showDialogAvoidLastMinute();
                    }
                } else if (((BaseModel) model).isError()) {
                    BaseModel baseModel = (BaseModel) model;
                    String errorCode = baseModel.getErrorCode();
                    // Errors whose code begins with "299" are shown with TAG_ITEM_CANNOT_FOUND.
                    // All other errors show a plain dismissible dialog. errorCode is used without
                    // a null check.
                    if (errorCode.startsWith("299")) {

                        showDismissibleDialog(baseModel.getErrorMessage(), TAG_ITEM_CANNOT_FOUND);
                    } else {
                        showDismissibleDialog(baseModel.getErrorMessage());

                    }
                } else if (model instanceof BaseAuctionDetails) {
                    handleDetailsResponse(model);
                }
            }
        }
    }

    /**
     * updatedEndTime is in seconds. For example, 45 seconds left and the Util condition true
     * returns true, while 75 seconds returns false.
     */
    public boolean needToShowLastBidAlert() {
        return Util.isNeedToShowLastTimeBidAlert() && updatedEndTime < 60;
    }

    /**
     * Casts the item to Plate, so this is only for plate bookings, and needs the direct-sale panel
     * created in init. The cart flag is set to 1 or 0, the panel redraws, and the details are
     * re-fetched.
     */
    private void updateBookStatus(boolean isBooked) {
        Plate plate = (Plate) baseAuctionItem;
        int bookedStatus = isBooked ? 1 : 0;
        plate.setIsInCart(bookedStatus);
        detailsPlateDirectSalePurchaseFragment.onUpdateData();
        fetchDetails();
    }

    /**
     * The order matters here. Details are stored first, then the item is built or merged, the
     * header and bottom view are placed, and the end time is read. Only after that do refreshData
     * and the timer run, since both read baseAuctionDetails and timeRemaining.
     */
    private void handleDetailsResponse(Object model) {
        this.baseAuctionDetails = (BaseAuctionDetails) model;

        if (getApplicationContext() != null) {
            // A deep-link start has no item, so it is built from the details. The detail-view
            // analytics that could not be sent in init are sent now.
            if (baseAuctionItem == null || baseAuctionItem.getAuctionInfo() == null) {
                baseAuctionItem = baseAuctionDetails.getBaseAuctionItem(getApplicationContext(), auction);
                sendAnalytics();
            }
            if (baseAuctionItem != null && baseAuctionItem.getAuctionInfo() != null && baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null) {
                baseAuctionItem.getAuctionInfo().updateAuctionInfo(baseAuctionDetails.getAuctionInfo());
            }
            handleTopItemView();
            // Shows the default bottom view only the first time, while no panel has been chosen
            // yet, and only for online auctions.
            if (selectedBottomViewType == null && auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE) {
                showBottomView(defaultBottomViewType);
            }
            if (auction.isAuctionOnline() && !auction.isPreviousResults()){
                initPingControllerIfNeeded();
            }

            if (baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null) {
                timeRemaining = baseAuctionDetails.getAuctionInfo().getEndTime();
                if (auction.isAuctionOnline() && !auction.isPreviousResults()) {
                    // An end time of 0 hides the bottom bar and closes any open bid sheets. A
                    // later response with a non-zero end time while isAuctionEnded is set brings
                    // back the BID_NOW panel and clears the flag.
                    if (timeRemaining == 0) {
                        isAuctionEnded = true;
                        bottomFLyt.setVisibility(View.GONE);
                        // Auction has ended: close any bottom sheet still open
                        if (!isAllBottomSheetHide){
                            hideAllBottomSheet();
                        }
                    }
                    if (timeRemaining != 0 && isAuctionEnded) {
                        showBottomView(EABottomViewType.BID_NOW);
                        bottomFLyt.setVisibility(View.VISIBLE);
                        isAuctionEnded = false;
                    }
                }
            }
            refreshData();
            updateEndingNowColor(timeRemaining);
            startEndingTimer();
            // Direct-sale plates refresh the purchase panel. They update the cart count when it is
            // positive and restart or stop the cart-expiry countdown from the same response.
            if (auction.isPlate() && auction.hasDirect() && baseAuctionDetails != null) {
                detailsPlateDirectSalePurchaseFragment.onUpdateData();
                if (detailCartExpiryFragment != null && baseAuctionDetails.getMyCartCount() > 0) {
                    detailCartExpiryFragment.updateCartCount(baseAuctionDetails.getMyCartCount());
                }
                handleDirectSaleMyCartExpiry(baseAuctionDetails);
            }
            // For deep links the title is set once from the loaded item. Once topBarTitle is
            // non-empty, later responses skip this.
            if (isCallFromDeepLink){
                if (topBarTitle != null && topBarTitle.isEmpty()){
                    if (detailsTopBarFragment != null){
                        setupTitleDetail();
                    }
                }
            }
        }
    }

    /**
     * Sets the top-bar title from the item. Item auction type 46 uses getScreenTitle without
     * storing it in topBarTitle, so for that type this runs again on each response. A blank title
     * falls back to getScreenTitle and stores it.
     */
    private void setupTitleDetail() {
        if (baseAuctionItem != null && baseAuctionItem.getTitle() != null && !baseAuctionItem.getTitle().trim().isEmpty()) {
            if (baseAuctionItem.getAuctionInfo() != null && baseAuctionItem.getAuctionInfo().getItemAuctionType() != null &&
                    baseAuctionItem.getAuctionInfo().getItemAuctionType() == 46) {
                detailsTopBarFragment.setTitle(getScreenTitle());
            } else {
                topBarTitle = baseAuctionItem.getTitle();
                detailsTopBarFragment.setTitle(topBarTitle);
            }
        } else {
            topBarTitle = getScreenTitle();
            detailsTopBarFragment.setTitle(topBarTitle);
        }
    }

    /**
     * Dismisses each bid sheet that is currently added and visible, then records that everything
     * is hidden so the ended-auction path does not repeat this.
     */
    private void hideAllBottomSheet() {
        if (isPlaceBidAdded()) {
            detailsPlaceBidFragment.dismiss();
        }
        if (isInsufficientAdded()) {
            detailsInsufficientDeposit.dismiss();
        }
        if (isConfirmBidAdded()) {
            confirmBidFragment.dismiss();
        }
        if (isHowToBidAdded()) {
            detailsHowToPlaceBidFragment.dismiss();
        }
        isAllBottomSheetHide = true;
    }

    private void handleDirectSaleResponse() {
        refreshData();
    }

    /**
     * For each section fragment: if needToShow is true it is attached on first use or given fresh
     * data, and its container is made visible. Sections whose needToShow is false keep their
     * container's layout visibility.
     */
    private void refreshData() {
        // Cars, surplus and property feed the loaded details into the image pager. It may receive
        // null details when called from init for a direct sale.
        if (auction.isCars() || auction.isSurplus()  || auction.isProperty() ) {
            if (imagesViewPagerFragment != null) {
                imagesViewPagerFragment.addImages(baseAuctionDetails);
            }
        } else {
            if (auction.isMobileORSkywards()) {
                if (baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null && baseAuctionDetails.getAuctionInfo().isSkyWards()) {
                    if (detailsSkywardTopViewFragment != null && detailsSkywardTopViewFragment.isAdded()) {
                        detailsSkywardTopViewFragment.onUpdateData();
                    }
                    if (detailsSkywardPlansFragment != null && detailsSkywardPlansFragment.needToShow()) {
                        if (!detailsSkywardPlansFragment.isAdded()) {
                            // The fragment's view is not ready right after show. Observing its
                            // view-lifecycle owner delays onUpdateData until the view exists, and
                            // null owners are skipped.
                            detailsSkywardPlansFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                                if (viewLifecycleOwner != null) {
                                    detailsSkywardPlansFragment.onUpdateData();
                                }
                            });
                            detailsSkywardPlansFragment.show(this, R.id.plansInfoFLyt);
                        } else {
                            detailsSkywardPlansFragment.onUpdateData();
                        }
                        plansInfoFLyt.setVisibility(View.VISIBLE);
                    }
                    // The FAQ fragment gets data only when its view is first created. Once
                    // attached, later responses do not call onUpdateData on it.
                    if (detailsFAQFragment != null && detailsFAQFragment.needToShow()) {
                        if (!detailsFAQFragment.isAdded()) {
                            detailsFAQFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                                if (viewLifecycleOwner != null) {
                                    detailsFAQFragment.onUpdateData();
                                }
                            });
                            detailsFAQFragment.show(this, R.id.faqsFLyt);
                        }
                        faqsFLyt.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (detailsMobileNumberViewFragment != null) {
                        if (!detailsMobileNumberViewFragment.isAdded()) {
                            detailsMobileNumberViewFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                                if (viewLifecycleOwner != null) {
                                    detailsMobileNumberViewFragment.onUpdateData();
                                }
                            });
                            // Outside the isSkyWards path, the mobile number view is shown into
                            // auctionItemFLyt here if handleTopItemView has not already added it.
                            detailsMobileNumberViewFragment.show(this, R.id.auctionItemFLyt);
                        } else {
                            detailsMobileNumberViewFragment.onUpdateData();
                        }
                    }
                    if (detailsMobilePlansFragment != null && detailsMobilePlansFragment.needToShow()) {
                        if (!detailsMobilePlansFragment.isAdded()) {
                            detailsMobilePlansFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                                if (viewLifecycleOwner != null) {
                                    detailsMobilePlansFragment.onUpdateData();
                                }
                            });
                            detailsMobilePlansFragment.show(this, R.id.plansInfoFLyt);
                        } else {
                            detailsMobilePlansFragment.onUpdateData();
                        }
                        plansInfoFLyt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Item info has no needToShow check, so it is attached and shown for every item.
        if (detailsItemInfoFragment != null) {
            if (!detailsItemInfoFragment.isAdded()) {
                detailsItemInfoFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                    if (viewLifecycleOwner != null) {
                        detailsItemInfoFragment.onUpdateData();
                    }
                });
                detailsItemInfoFragment.show(this, R.id.auctionItemInfoFLyt);
            } else {
                detailsItemInfoFragment.onUpdateData();
            }
            auctionItemInfoFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsPlateViewFragment != null && detailsPlateViewFragment.isAdded()) {
            detailsPlateViewFragment.onUpdateData();
        }
        if (detailsPropertyEndedReopenFragment != null && detailsPropertyEndedReopenFragment.isAdded()) {
            detailsPropertyEndedReopenFragment.onUpdateData();
        }
        if (detailsBasicInfoDescriptionFragment != null && detailsBasicInfoDescriptionFragment.needToShow()) {
            if (!detailsBasicInfoDescriptionFragment.isAdded()) {
                detailsBasicInfoDescriptionFragment.show(this, R.id.basicInfoFLyt);
            } else {
                detailsBasicInfoDescriptionFragment.onUpdateData();
            }
            basicInfoFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsHighlightsFragment != null && detailsHighlightsFragment.needToShow()) {
            if (!detailsHighlightsFragment.isAdded()) {
                detailsHighlightsFragment.show(this, R.id.detailsHighlightFLyt);
            } else {
                detailsHighlightsFragment.onUpdateData();
            }
            detailsHighlightFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsSpecificationFragment != null && detailsSpecificationFragment.needToShow()) {
            if (!detailsSpecificationFragment.isAdded()) {
                detailsSpecificationFragment.show(this, R.id.specificationsFLyt);
            } else {
                detailsSpecificationFragment.onUpdateData();
            }
            specificationsFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsPaidInspectionFragment != null && detailsPaidInspectionFragment.needToShow()) {
            if (!detailsPaidInspectionFragment.isAdded()) {
                detailsPaidInspectionFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                    if (viewLifecycleOwner != null) {
                        detailsPaidInspectionFragment.onUpdateData();
                    }
                });
                detailsPaidInspectionFragment.show(this, R.id.paidInspectionFLyt);
            } else {
                detailsPaidInspectionFragment.onUpdateData();
            }
            paidInspectionFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsPropertyInspectionRequestFragment != null && detailsPropertyInspectionRequestFragment.needToShow()) {
            if (!detailsPropertyInspectionRequestFragment.isAdded()) {
                detailsPropertyInspectionRequestFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                    if (viewLifecycleOwner != null) {
                        detailsPropertyInspectionRequestFragment.onUpdateData();
                    }
                });
                detailsPropertyInspectionRequestFragment.show(this, R.id.propertyInspectionFLyt);
            } else {
                detailsPropertyInspectionRequestFragment.onUpdateData();
            }
            propertyInspectionFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsDocumentFragment != null && detailsDocumentFragment.needToShow()) {
            if (!detailsDocumentFragment.isAdded()) {
                detailsDocumentFragment.show(this, R.id.documentsFLyt);
            } else {
                detailsDocumentFragment.onUpdateData();
            }
            documentsFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsLocationFragment != null && detailsLocationFragment.needToShow()) {
            if (!detailsLocationFragment.isAdded()) {
                detailsLocationFragment.show(this, R.id.locationFLyt);
            } else {
                detailsLocationFragment.onUpdateData();
            }
            locationFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsChatNowFragment != null && detailsChatNowFragment.needToShow()) {
            if (!detailsChatNowFragment.isAdded()) {
                detailsChatNowFragment.show(this, R.id.chatNowFLyt);
            } else {
                detailsChatNowFragment.onUpdateData();
            }
            chatNowFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsSimilarItemsFragment != null && detailsSimilarItemsFragment.needToShow()) {
            if (!detailsSimilarItemsFragment.isAdded()) {
                detailsSimilarItemsFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                    if (viewLifecycleOwner != null) {
                        detailsSimilarItemsFragment.onUpdateData();
                    }
                });
                detailsSimilarItemsFragment.show(this, R.id.detailsSimilarItemsFLyt);
            } else {
                detailsSimilarItemsFragment.onUpdateData();
            }
            detailsSimilarItemsFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsProviderFragment != null && detailsProviderFragment.needToShow()) {
            if (!detailsProviderFragment.isAdded()) {
                detailsProviderFragment.show(this, R.id.providedFLyt);
            } else {
                detailsProviderFragment.onUpdateData();
            }
            providedFLyt.setVisibility(View.VISIBLE);
        }
        if (detailsTermsFragment != null && detailsTermsFragment.needToShow()) {
            if (!detailsTermsFragment.isAdded()) {
                detailsTermsFragment.getViewLifecycleOwnerLiveData().observe(this, viewLifecycleOwner -> {
                    if (viewLifecycleOwner != null) {
                        detailsTermsFragment.onUpdateData();
                    }
                });
                detailsTermsFragment.show(this, R.id.termsFLyt);
            } else {
                detailsTermsFragment.onUpdateData();
            }
            termsFLyt.setVisibility(View.VISIBLE);
        }
        // The watch icon is synced to the server flag on each refresh, but only for online
        // auctions.
        if (auction.isAuctionOnline() && baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null) {
            if (detailsTopBarFragment != null) {
                detailsTopBarFragment.updateWatchStatusIcon(baseAuctionDetails.getAuctionInfo().isWatching());
            }
        }
        // Bottom panels get new data only while added and visible. A dismissed sheet is skipped,
        // and the next sheet created reads the current state.
        if (isBidNowAdded()) {
            detailsBidNowFragment.onUpdateData();
        }
        if (isPlaceBidAdded()) {
            detailsPlaceBidFragment.onUpdateData();
        }
        if (isInsufficientAdded()) {
            detailsInsufficientDeposit.onUpdateData();
        }

        if (isConfirmBidAdded()) {
            confirmBidFragment.onUpdateData();
        }
    }

    /**
     * Caches the title set by setupTitleDetail. An empty value lets handleDetailsResponse run the
     * deep-link title setup.
     */
    private String topBarTitle = "";

    /**
     * Builds a title by auction type. Plates and mobiles use a phrase key. Cars and surplus get
     * the upper-cased lblLot phrase plus " #" and the lot, so lot 1234 gives that phrase followed
     * by " #1234". Property gives "ID #" with the property id. Any other type returns "". A null
     * item clears topBarTitle and returns "".
     */
    @Override
    public String getScreenTitle() {
        if (baseAuctionItem == null) {
            topBarTitle = "";
            return "";
        }
        String title = "";
        switch (auction.getAuctionType()) {
            case PLATES:
            case MOBILE:
                if (auction.getTitlephraseKey() != null) {
                    title = PhrasesManager.getInstance().getPhrase(auction.getTitlephraseKey());
                } else {
                    title = PhrasesManager.getInstance().getPhrase(Util.getAuctionPhrase(auction));
                }
                break;
            case CARS:
            case SURPLUS:
                title = PhrasesManager.getInstance().getPhrase("lblLot").toUpperCase()
                        + " #" + baseAuctionItem.getLot();
                break;
            case PROPERTY:
                title = "ID #" + ((Property) baseAuctionItem).getInfo().getPropertyId();
                break;
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns literal backslash-n pairs in the server message into real line breaks. When
     * CURRENTLANGUAGE is 1 and the item is surplus of item type 2 or 3, the text also goes through
     * Util.fixMixedDirection. Nothing is shared until the details are loaded.
     */
    @Override
    public void handleShare() {
        if (baseAuctionDetails != null && baseAuctionDetails.getSharingMessage() != null) {
            if (Consts.CURRENTLANGUAGE == 1 && baseAuctionItem instanceof Surplus && ((Surplus) baseAuctionItem).getItemType() != null
                    && (((Surplus) baseAuctionItem).getItemType() == 2 || ((Surplus) baseAuctionItem).getItemType() == 3)) {
                Util.shareAuctionItem(this, Util.fixMixedDirection(baseAuctionDetails.getSharingMessage().replace("\\n", "\n")), baseAuctionDetails.getSharingLink());

            } else {
                Util.shareAuctionItem(this, baseAuctionDetails.getSharingMessage().replace("\\n", "\n"), baseAuctionDetails.getSharingLink());

            }
        }
    }

    /**
     * Copies the details' watch flag onto the item, shows the toast for the action about to happen
     * (removed if currently watching, added if not), then sends the toggle. The reply updates icon
     * and flag in onResponse.
     */
    @Override
    public void handleFavourite() {
        if (baseAuctionDetails != null && baseAuctionDetails.getAuctionInfo() != null) {
            int isWatching = baseAuctionDetails.getAuctionInfo().getIsWatching();
            (baseAuctionItem.getAuctionInfo()).setIsWatching(isWatching);
            boolean isWatchingNow = baseAuctionDetails.getAuctionInfo().isWatching();
            if (isWatchingNow){
                showRemovedFromWatchListToast(baseAuctionItem);
            }else {
                showAddToWatchListToast(baseAuctionItem);
            }
            EAHelper.toggleWatch(this, baseAuctionItem, auction, this, false, false);
        }
    }

    /**
     * The stub is inflated once and reused, and the add toast is hidden so only one toast shows.
     * For a plate with code "" or "0", the classic-car or motorbike phrase stands in, giving text
     * such as that phrase + " - 123". Undo calls handleFavourite again, which toggles back. The
     * toast hides after 3000 ms.
     */
    public void showRemovedFromWatchListToast(BaseAuctionItem baseAuctionItem) {
        if (removedFromWatchViewStub == null) {
            removedFromWatchViewStub = this.removedViewStub.inflate();
        }
        if (addToWatchViewStub != null && addToWatchViewStub.getVisibility() == View.VISIBLE){
            addToWatchViewStub.setVisibility(View.GONE);
        }
        TextView titleTextView = removedFromWatchViewStub.findViewById(R.id.tv_title_id);
        TextView titleUndoView = removedFromWatchViewStub.findViewById(R.id.tv_undo_id);
        titleTextView.setText(phrasesManager.getPhrase("lblItemRemovedWatchlistMsg"));
        titleUndoView.setText(phrasesManager.getPhrase("lblUndo"));
        TextView itemText = removedFromWatchViewStub.findViewById(R.id.tv_add_to_watch_item_text_id);
        itemText.setVisibility(View.GONE);
        try {
            String titleValue = "";
            if (baseAuctionItem != null) {
                AuctionInfo auctionInfo = baseAuctionItem.getAuctionInfo();
                // The item line appears only when the item has auction info with an item auction
                // type. Any exception while building the text leaves the line hidden.
                if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                    if (baseAuctionItem instanceof Plate) {
                        Plate plate = (Plate) baseAuctionItem;
                        String code = plate.getPlateCode();
                        if (code.isEmpty() || "0".equalsIgnoreCase(code)) {
                            if (plate.isClassic()) {
                                code = PhrasesManager.getInstance().getPhrase("lblClassicCar");
                            } else if (plate.isBike()) {
                                code = PhrasesManager.getInstance().getPhrase("lblForMotorBike");
                            }
                        }
                        titleValue = code + " - " + plate.getPlateNumber();
                    } else if (baseAuctionItem instanceof Mobile) {
                        Mobile mobile = (Mobile) baseAuctionItem;
                        if (mobile.isSkyward()) {
                            titleValue = mobile.getMobileNumber();
                        } else if (mobile.isPremiumMobileNumberType()) {
                            titleValue = mobile.getCode() + " " + mobile.getNumber();
                        } else {
                            titleValue = mobile.getNumber();
                        }
                    } else if (baseAuctionItem instanceof Car) {
                        Car car = (Car) baseAuctionItem;
                        titleValue = car.getTitle().trim();

                    } else if (baseAuctionItem instanceof Surplus) {
                        Surplus surplus = (Surplus) baseAuctionItem;
                        if (surplus.getPlate() != null) {
                            Plate plate = surplus.getPlate();
                            titleValue = plate.getPlateCode() + " - " + plate.getPlateNumber();
                        } else {
                            titleValue = surplus.getTitle();
                        }
                    } else if (baseAuctionItem instanceof Property) {
                        Property property = (Property) baseAuctionItem;
                        titleValue = property.getTitle();
                    }
                    itemText.setVisibility(View.VISIBLE);
                    itemText.setText(titleValue);
                }
            }
        }catch (Exception e){

        }
        titleUndoView.setOnClickListener(v->{
            if (baseAuctionItem != null) {
                Util.showProgressDialog(this,"");
                handleFavourite();
            }
            removedFromWatchViewStub.setVisibility(View.GONE);
        });
        removedFromWatchViewStub.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            removedFromWatchViewStub.setVisibility(View.GONE);
        }, 3000);
    }

    /**
     * Mirrors the removed-from-watchlist toast with its own stub and texts. Undo toggles back
     * through handleFavourite, and the toast hides after 3000 ms.
     */
    public void showAddToWatchListToast(BaseAuctionItem baseAuctionItem) {
        if (addToWatchViewStub == null) {
            addToWatchViewStub = this.addedToWatchViewStub.inflate();
        }
        if (removedFromWatchViewStub != null && removedFromWatchViewStub.getVisibility() == View.VISIBLE){
            removedFromWatchViewStub.setVisibility(View.GONE);
        }
        TextView titleTextView = addToWatchViewStub.findViewById(R.id.tv_add_to_watch_title_id);
        TextView itemText = addToWatchViewStub.findViewById(R.id.tv_add_to_watch_item_text_id);
        TextView titleUndoView = addToWatchViewStub.findViewById(R.id.tv_undo_id);

        titleTextView.setText(phrasesManager.getPhrase("lblAddedToWishlist"));
        titleUndoView.setText(phrasesManager.getPhrase("lblUndo"));
        itemText.setVisibility(View.GONE);
        try {
            String titleValue = "";
            if (baseAuctionItem != null) {
                AuctionInfo auctionInfo = baseAuctionItem.getAuctionInfo();
                if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                    if (baseAuctionItem instanceof Plate) {
                        Plate plate = (Plate) baseAuctionItem;
                        String code = plate.getPlateCode();
                        if (code.isEmpty() || "0".equalsIgnoreCase(code)) {
                            if (plate.isClassic()) {
                                code = PhrasesManager.getInstance().getPhrase("lblClassicCar");
                            } else if (plate.isBike()) {
                                code = PhrasesManager.getInstance().getPhrase("lblForMotorBike");
                            }
                        }
                        titleValue = code + " - " + plate.getPlateNumber();
                    } else if (baseAuctionItem instanceof Mobile) {
                        Mobile mobile = (Mobile) baseAuctionItem;
                        if (mobile.isSkyward()) {
                            titleValue = mobile.getMobileNumber();
                        } else if (mobile.isPremiumMobileNumberType()) {
                            titleValue = mobile.getCode() + " " + mobile.getNumber();
                        } else {
                            titleValue = mobile.getNumber();
                        }
                    } else if (baseAuctionItem instanceof Car) {
                        Car car = (Car) baseAuctionItem;
                        titleValue = car.getTitle().trim();

                    } else if (baseAuctionItem instanceof Surplus) {
                        Surplus surplus = (Surplus) baseAuctionItem;
                        if (surplus.getPlate() != null) {
                            Plate plate = surplus.getPlate();
                            titleValue = plate.getPlateCode() + " - " + plate.getPlateNumber();
                        } else {
                            titleValue = surplus.getTitle();
                        }
                    } else if (baseAuctionItem instanceof Property) {
                        Property property = (Property) baseAuctionItem;
                        titleValue = property.getTitle();
                    }
                    itemText.setVisibility(View.VISIBLE);
                    itemText.setText(titleValue);
                }
            }
        }catch (Exception e){

        }
        titleUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseAuctionItem != null) {
                    Util.showProgressDialog(ItemDetailsActivity.this,"");
                    handleFavourite();
                }
                addToWatchViewStub.setVisibility(View.GONE);
            }
        });

        addToWatchViewStub.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            addToWatchViewStub.setVisibility(View.GONE);
        }, 3000);
    }


    /**
     * A pull-to-refresh reloads details. The spinner is stopped in onResponse.
     */
    @Override
    public void onRefresh() {
        fetchDetails();
    }

    /**
     * Each ping re-fetches details only for items that are neither direct sale nor previous
     * results.
     */
    @Override
    public void sendPingRequest() {
        super.sendPingRequest();
        if (!auction.hasDirect() && !auction.isPreviousResults()) {
            fetchDetails();
        }
    }

    /**
     * Only online auctions count down. The old timer is cancelled so just one runs. The timer
     * lasts timeRemaining × 1000 ms with 1 s ticks. For example, 90 seconds gives 90000 ms, and a
     * tick at 45000 ms passes 45 seconds and its formatted time to each visible bid panel.
     */
    private void startEndingTimer() {
        if (auction.isAuctionOnline()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // A zero end time shows the ended view only when it comes from the re-fetch scheduled
            // by processEndingLot. A non-zero end time re-arms isTimerFinished.
            if (timeRemaining == 0) {
                if (isEndingAPICalled) {
                    showEndingMessage();
                    Log.i("details", "Auction has ended for this item " + baseAuctionItem.getLot());
                }
            } else {
                isTimerFinished = false;
            }
            countDownTimer = new CountDownTimer(timeRemaining * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (millisUntilFinished > 1000) {
                        millisUntilFinished = millisUntilFinished / 1000;
                        if (isBidNowAdded()) {
                            detailsBidNowFragment.onItemEnding(EAUtil.getTimeFromSeconds(millisUntilFinished, true),
                                    millisUntilFinished);
                        }
                        if (isInsufficientAdded()) {
                            detailsInsufficientDeposit.onItemEnding(EAUtil.getTimeFromSeconds(millisUntilFinished, true),
                                    millisUntilFinished);
                        }
                        if (isPlaceBidAdded()) {
                            detailsPlaceBidFragment.onItemEnding(EAUtil.getTimeFromSeconds(millisUntilFinished, true),
                                    millisUntilFinished);
                        }
                        if (isConfirmBidAdded()) {
                            confirmBidFragment.onItemEnding(EAUtil.getTimeFromSeconds(millisUntilFinished, true),
                                    millisUntilFinished);
                        }

                    } else {
                        // With at most one second left the seconds value becomes 0. The ending
                        // view is shown and isEndingAPICalled is cleared before the delayed
                        // re-fetch is scheduled.
                        millisUntilFinished = millisUntilFinished / 1000;

                        showEndingMessage();
                        isEndingAPICalled = false;
                        processEndingLot();

                    }

                    updatedEndTime = millisUntilFinished;

                    // Ticks stop as soon as the activity is finishing, even if onDestroy has not
                    // run yet.
                    if (isActivityFinished()) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        if (!isTimerFinished) {
                            isTimerFinished = true;
                        }
                        countDownTimer.cancel();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The delay comes from the "ItemEndingSec" phrase, 1 second by default or when parsing fails.
     * For example, "3" waits 3000 ms. The flag is then set and the details re-fetched, so the
     * response with end time 0 shows the ended message in startEndingTimer.
     */
    private void processEndingLot() {
        int itemEndingSec = 1;
        try{
            String itemEndingSecStg = phrasesManager!= null ? phrasesManager.getPhrase("ItemEndingSec") : "1";
            itemEndingSec = Integer.parseInt(itemEndingSecStg);
        }catch (Exception e){

        }

        new Handler().postDelayed(() -> {
            try {
                if (!isActivityFinished()) {
                    isEndingAPICalled = true;
                    fetchDetails();
                }
            } catch (Exception e) {

            }
        }, itemEndingSec * 1000L);
    }


    /**
     * Passes the remaining seconds to every visible bid panel so each can adjust its bid button.
     * Hidden panels are skipped.
     */
    private void updateEndingNowColor(long timeRemaining) {
        if (isBidNowAdded()) {
            detailsBidNowFragment.updateBidNowButtonClickEvent(timeRemaining);
        }
        if (isInsufficientAdded()) {
            detailsInsufficientDeposit.updateBidNowButtonClickEvent(timeRemaining);
        }
        if (isPlaceBidAdded()) {
            detailsPlaceBidFragment.updateBidNowButtonClickEvent(timeRemaining);
        }
        if (isConfirmBidAdded()) {
            confirmBidFragment.updateBidNowButtonClickEvent(timeRemaining);
        }
    }

    private void showEndingMessage() {
        if (isBidNowAdded()) {
            detailsBidNowFragment.updateEndingNowView();
        }
        if (isInsufficientAdded()) {
            detailsInsufficientDeposit.updateEndingNowView();
        }
        if (isPlaceBidAdded()) {
            detailsPlaceBidFragment.updateEndingNowView();
        }
        if (isConfirmBidAdded()) {
            confirmBidFragment.updateEndingNowView();
        }
    }

    /**
     * A positive cart count stores the expiry seconds and restarts the cart countdown. An empty
     * cart hides the bar and runs the timer's finish logic before cancelling it. This else branch
     * needs detailCartExpiryFragment, which init creates only for direct auctions.
     */
    private void handleDirectSaleMyCartExpiry(BaseAuctionDetails baseAuctionItemDirectDetails) {
        if (baseAuctionItemDirectDetails.getMyCartCount() > 0) {
            this.timeRemainingMyCart = baseAuctionItemDirectDetails.getMyCartExpiry();
            startMyCartEndingTimer(baseAuctionItemDirectDetails.getMyCartCount());
        } else {
            detailCartExpiryFragment.setVisibilityCartView(false);
            if (countDownTimerCartExpiry != null) {
                countDownTimerCartExpiry.onFinish();
                countDownTimerCartExpiry.cancel();
            }
        }
    }

    /**
     * Checks only that the fragment exists, not whether it is added or visible.
     */
    private boolean isMyCartExpiryBottomBarAdded() {
        return detailCartExpiryFragment != null;
    }

    /**
     * Updates the cart count, replaces any running cart timer, and counts down timeRemainingMyCart
     * × 1000 ms in 1 s steps. For example, 600 seconds ticks from 10 minutes down. The bar is
     * hidden in onFinish.
     */
    private void startMyCartEndingTimer(int totalCartCount) {
        if (isMyCartExpiryBottomBarAdded()) {
            detailCartExpiryFragment.updateCartCount(totalCartCount);
        }
        if (countDownTimerCartExpiry != null) {
            countDownTimerCartExpiry.cancel();
        }
        if (timeRemainingMyCart == 0) {
            EALog.info("My Cart timer expires");
        } else {
            isTimerFinished = false;
        }
        countDownTimerCartExpiry = new CountDownTimer(timeRemainingMyCart * 1000, 1000) {
            @Override
            public void onTick(long l) {
                l = l / 1000;

                if (isMyCartExpiryBottomBarAdded()) {
                    detailCartExpiryFragment.onItemEnding(EAUtil.getTimeFromSeconds(l, true));
                }

                if (isActivityFinished()) {
                    countDownTimerCartExpiry.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimerCartExpiry != null) {
                    if (!isTimerFinished) {
                        isTimerFinished = true;
                    }
                    detailCartExpiryFragment.setVisibilityCartView(false);
                    countDownTimerCartExpiry.cancel();
                }
            }
        };
        countDownTimerCartExpiry.start();
    }

    /**
     * The added and visible checks below let ticks and refreshes skip sheets that have been
     * dismissed but are still referenced.
     */
    private boolean isPlaceBidAdded() {
        return detailsPlaceBidFragment != null && detailsPlaceBidFragment.isAdded() && detailsPlaceBidFragment.isVisible();
    }

    private boolean isInsufficientAdded() {
        return detailsInsufficientDeposit != null && detailsInsufficientDeposit.isAdded() && detailsInsufficientDeposit.isVisible();
    }

    private boolean isBidNowAdded() {
        // The bid-now panel is an embedded fragment and is checked with the fragment's own isAdded
        // overload that takes the activity.
        return detailsBidNowFragment != null && detailsBidNowFragment.isAdded(this) && detailsBidNowFragment.isVisible();
    }

    private boolean isConfirmBidAdded() {
        return confirmBidFragment != null && confirmBidFragment.isAdded() && confirmBidFragment.isVisible();
    }

    private boolean isHowToBidAdded() {
        return detailsHowToPlaceBidFragment != null && detailsHowToPlaceBidFragment.isAdded()
                && detailsHowToPlaceBidFragment.isVisible();
    }

    @Override
    public BaseAuctionDetails getBaseAuctionDetails() {
        return baseAuctionDetails;
    }

    @Override
    public BaseAuctionItem getBaseAuctionItem() {
        return baseAuctionItem;
    }

    @Override
    public void showHowToParticipateDialog(RegisterRequirement registerRequirement) {
        // Display the dialog
        try {
            ParticipateDialog dialog = new ParticipateDialog(registerRequirement, true);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestNowClickListener() {
    }


    /**
     * Only checkout results are handled. On success the order reference and amount come from the
     * "ref" and "amount" query parameters of the returned "url" extra, so "…?ref=A1&amount=500"
     * gives order A1 and amount 500. Other result codes start nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataResponse) {
        super.onActivityResult(requestCode, resultCode, dataResponse);
        if (requestCode == CHECKOUT_PAYMENT) {
            Intent paymentIntent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
            if (resultCode == RESULT_OK) {
                Uri data = Uri.parse(dataResponse.getStringExtra("url"));
                String merchantOrderNumber = data.getQueryParameter("ref");
                String amount = data.getQueryParameter("amount");
                paymentIntent.putExtra("paymentSuccess", true);
                paymentIntent.putExtra("paymentOrderNumber", merchantOrderNumber);
                paymentIntent.putExtra("paymentAmount", amount);
                paymentIntent.putExtra("isFromOrderSummary", false);
                paymentIntent.putExtra("IS_CARS_CHECKOUT", true);
                startActivity(paymentIntent);
            } else if (resultCode == RESULT_CANCELED) {
                // The default failure text is replaced by a non-empty "message" query parameter
                // when the URL has one.
                String message = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
                try {
                    Uri data = Uri.parse(dataResponse.getStringExtra("url"));
                    String errorMessage = data.getQueryParameter("message");
                    if (errorMessage != null && errorMessage.length() > 0) {
                        message = errorMessage;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentIntent.putExtra("paymentSuccess", false);
                paymentIntent.putExtra("message", message);
                paymentIntent.putExtra("isFromOrderSummary", false);
                paymentIntent.putExtra("IS_CARS_CHECKOUT", true);
                startActivity(paymentIntent);
            }
        }
    }

    /**
     * Called from init and again once a deep-link item has been built. With no item yet it sends
     * nothing, and any failure is only printed.
     */
    private void sendAnalytics() {
        try {

            if (baseAuctionItem != null) {
                AnalyticsHandler.sendDetailsAPIEvent(this, auction.getType() + "", baseAuctionItem.getAssetId(auction.isGeneric()) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Prevents a second plate-limit sheet while one is open. The close button resets it.
     */
    private boolean isShowingLimitDialog = false;

    /**
     * The sheet cannot be cancelled by back or an outside tap, so only the close button ends it.
     * That button calls SessionManager.setShjPlateLimitBottomShow, which the booking branch checks
     * before showing the sheet again. In the description each "~" becomes a line break, and the
     * sub-phrase is styled by EAUtil.getSpannableString.
     */
    private void showPlatePurchaseMaximumDialog() {
        if (!isActivityFinished()) {
            try {
                isShowingLimitDialog = true;
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_limit_reach_plate_purchase);
                Button btnClose = bottomSheetDialog.findViewById(R.id.btn_close);
                TextView tvTitlePlateAlert = bottomSheetDialog.findViewById(R.id.tvTitlePlateAlert);
                TextView tvDescPlateAlert = bottomSheetDialog.findViewById(R.id.tvDescPlateAlert);
                if (tvTitlePlateAlert != null) {
                    tvTitlePlateAlert.setText(phrasesManager.getPhrase("lblPleaseNote"));
                }
                if (tvDescPlateAlert != null) {
                    String phraseFull = phrasesManager.getPhrase("lblNoOfPlatesLimitDesc");
                    String phraseSub = phrasesManager.getPhrase("shjDirectSaleTopMsgBoldText");
                    tvDescPlateAlert.setText(EAUtil.getSpannableString(this, phraseFull.replaceAll("~", "\n"), phraseSub));
                }
                if (btnClose != null) {
                    btnClose.setText(phrasesManager.getPhrase("lblClose"));
                    btnClose.setOnClickListener(view -> {
                        SessionManager.setShjPlateLimitBottomShow(this);
                        isShowingLimitDialog = false;
                        bottomSheetDialog.dismiss();
                    });
                }
                bottomSheetDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Also non-cancellable. Acknowledging dismisses it and records the acknowledgement through
     * Util.setLastTimeBidAlertDone.
     */
    private void showDialogAvoidLastMinute() {
        if (isActivityFinished()) return;

        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_last_minute);
            TextView avoidLastMinText = bottomSheetDialog.findViewById(R.id.avoidLastMinText);
            TextView infoTextOne = bottomSheetDialog.findViewById(R.id.infoTextOne);
            TextView infoMsgTwo = bottomSheetDialog.findViewById(R.id.infoMsgTwo);
            TextView infoMsgThree = bottomSheetDialog.findViewById(R.id.infoMsgThree);
            Button acknowledgeTextView = bottomSheetDialog.findViewById(R.id.acknowledgeTextView);
            if (avoidLastMinText != null) {
                avoidLastMinText.setText(phrasesManager.getPhrase("lblAvoidLastMin"));
            }
            if (infoTextOne != null) {
                String lastTextOne = phrasesManager.getPhrase("msgLastMinOne");
                infoTextOne.setText(lastTextOne);
            }
            if (infoMsgTwo != null) {
                String lastTextTwo = phrasesManager.getPhrase("msgLastMinTwo");
                infoMsgTwo.setText(lastTextTwo);
            }
            if (infoMsgThree != null) {
                String lastTextTwo = phrasesManager.getPhrase("msgLastMinThree");
                infoMsgThree.setText(lastTextTwo);
            }
            if (acknowledgeTextView != null) {
                acknowledgeTextView.setText(phrasesManager.getPhrase("lblAcknowledge"));
                acknowledgeTextView.setOnClickListener(view -> {
                    bottomSheetDialog.dismiss();
                    Util.setLastTimeBidAlertDone();
                });
            }
            bottomSheetDialog.show();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onCreate() {

    }

    /**
     * Saves the card only when the first requested permission was granted and onImageSave stored a
     * non-empty URL beforehand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (memberShipCardUrl != null && !memberShipCardUrl.isEmpty()) {
                EAUtil.saveBitmapOldVersions(this, memberShipCardUrl, phrasesManager);
            }
        }
    }

    /**
     * Above Android Q the card is saved directly without the storage permission. On older versions
     * it is saved now if the permission is already held, otherwise after
     * onRequestPermissionsResult grants it.
     */
    @Override
    public void onImageSave(String memberShipCardUrl) {
        this.memberShipCardUrl = memberShipCardUrl;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            EAUtil.saveBitmapNewVersions(this, memberShipCardUrl, phrasesManager);
        } else {
            if (Util.checkAndRequestStoragePermissions(this, PERMISSION_REQUEST_CODE_STORAGE)) {
                EAUtil.saveBitmapOldVersions(this, memberShipCardUrl, phrasesManager);
            }
        }

    }


}
