/*
 * Shows the details of one auction item and keeps them current. onCreateView resolves the auction
 * node from the arguments, binds the views and starts loadData, which parses the list JSON into
 * the type's model and requests the full details. Replies come back through onAPIResponse: watch,
 * cart, inspection and hyaza replies are routed by tag, and everything else goes to showView,
 * which fills the type fields before setData paints prices, timers, venue and buttons. Updates
 * also come from a fixed-rate reload task started after the first reply, from countdown timers,
 * from a delayed reload when an online item ends, and for cars from Firebase snapshots fed through
 * the same onAPIResponse path. onPause stops all of these and onResume reloads and restarts them.
 * State is shared through fields, such as the watch request flags, the bid button tag that records
 * cart state, and guards that keep option rows and the media pager from being built twice.
 */
package com.ea.emiratesauction.fragments;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.activity.OptionsActivity;
import com.ea.emiratesauction.activity.PackageDetailsActivity;
import com.ea.emiratesauction.activity.PackagePlanListingActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.activity.SurplusDescriptionActivity;
import com.ea.emiratesauction.activity.VehiclesSpecificationsActivity;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.adapter.AlertListAdapter;
import com.ea.emiratesauction.adapter.CarSpecificationAdapter;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.adapter.PaidInspectionFeaturesAdapter;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.checkout.delivery.summary.AdditionalServicesActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.HyazaOrigin;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.InspectionRequest;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.NetworkIntPayment;
import com.ea.emiratesauction.modal.PackageDetails;
import com.ea.emiratesauction.modal.PaidInspectionRequest;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PrivateAuctionItemStatus;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.modal.ResultConstant;
import com.ea.emiratesauction.modal.SpecialAuction;
import com.ea.emiratesauction.modal.SpecialAuctionDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.GridSpacingItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The fragment registers itself as the callback for list selection, pager position changes and
 * video full-screen events, so those events are handled here rather than in separate listener
 * objects.
 *
 * Detail screen for a single auction item. It switches sections on or off by auction type (plate,
 * mobile, property, surplus, cars) and by nature (online, physical, direct), and handles media
 * paging, cart or bid actions and property visit booking.
 *
 * Details screen for one auction item: media pager, plate rendering, the paid inspection purchase,
 * and the bid or buy button state.
 *
 * Details screen for one auction item. The auctionNode flags (property, mobile, cars, plate,
 * surplus) decide which model is parsed, which endpoint is called and which rows are built.
 *
 * This is the details screen for one auction item. onClick dispatches on the clicked view id and
 * routes to the matching activity, using whichever details object is loaded for the item's type.
 *
 * Details screen for one auction item: property, mobile number, car, plate or surplus. It applies
 * details and watch responses to the views, starts the periodic refresh, and keeps the cached
 * listing entry up to date.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener,
        VideoFullScreenListener {
    /**
     * Request code checked in onActivityResult; a result that carries it finishes the host
     * activity instead of refreshing this screen.
     */
    private static final int CHECKOUT_REQUEST = 990;
    /**
     * Read from the IS_DEEPLINK argument. When true there is no list JSON to parse, so itemID
     * comes from ELEMENT_ID, the cached listing entry is never updated, and
     * setRequiredDetailsForDeepLink fills the titles and lot number after each details response.
     */
    boolean isCallFromDeepLink;
    /**
     * Holds the type flags (plate, mobile, property, surplus, cars) and the nature (online,
     * physical, direct) that pick layouts, endpoints and models. Almost every method dereferences
     * it without a null check, so onCreateView must resolve it from the AUCTION_NODE argument or
     * from the item JSON before anything else runs.
     */
    AuctionNode auctionNode;
    /**
     * Last auction info handed to showBidOutBidView or built from a Firebase snapshot. The pager
     * change handler reads getHasBid from it, and the appointment click reads its end time value
     * and lot.
     */
    private AuctionInfo auctionInfo;
    View checkoutInfo;
    TextView finalBidTextView, infoTextOne, infoMsgTwo, infoMsgThree;
    MediaPagerAdapter mediaPagerAdapter;
    /**
     * Media for the pager, taken from the details response. It reaches the adapter only once (see
     * isImagesSet), and the same list is passed to the enlarged viewer and to MakeBidActivity.
     */
    ArrayList<MediaItem> mediaItems;
    private ViewFlipper vf;
    private LoopViewPager viewPager;
    /**
     * endTime is the localized end date text; it fills the end time row, the won date in the
     * checkout section and the END_TIME extra for MakeBidActivity. titleTxt fills the item name
     * row.
     */
    private String titleTxt = "", endTime = "";
    /**
     * HTML description. showView turns the escaped line-break sequences into <br/> tags, and
     * setData strips the remaining pipe characters and hides the details block when the result is
     * empty.
     */
    private String detailsTxt = "";
    /**
     * Watching flag from the auction info; 0 gives the watch label and eye icon in setData, any
     * other value gives the unwatch label and icon.
     */
    private Integer isWatch = 0;
    /**
     * Guards so document rows and option rows are inflated only once into the shared options
     * layout; resetDocumentsList clears both flags together with the rows.
     */
    private boolean isDocumentsAdded = false, isOptionssAdded = false;
    /**
     * Lets only the first general details response run the fade-in of viewLayout.
     */
    private boolean showAnimation = true;
    private String carYear = "", carModel = "";
    /**
     * itemID is the identifier appended to the details URL and sent with watch and cart requests;
     * lotNumber is a string copy of the lot used for analytics, the Firebase connection and the
     * inspection report link.
     */
    private String lotNumber = null, itemID = null;
    /**
     * latitude, longitude and aucitonLocation are copied by setData from the venue of whichever
     * details object is loaded, and the map branch of onClick sends exactly these values.
     */
    private String latitude;
    private String longitude, aucitonLocation;
    private LinearLayout lineView, bannersViewImportantNotice;
    View bannersView;

    View bannersItemSeparatorView;

    private LinearLayout itemDetailsLayout;
    /**
     * refreshInterval is the number of seconds between silent reloads, taken from the details
     * response; shareItemId is the lot or item id of the loaded details.
     */
    private Integer refreshInterval, shareItemId;
    private TextView hashNameTextView, hashValueTextView;
    private LinearLayout hashLLyt, watchLyt, shareWatchBtnLayout;
    private int currentBid;
    /**
     * Counts down the remaining time for online items. setData cancels it and builds a new one on
     * every details response, so only one timer writes to the remaining-time text.
     */
    private CountDownTimer countDownTimer;
    private TextView timeRemaining, txtBidsNumber;
    private TextView watchBtnTv;
    private String detailsData;
    /**
     * Seconds left until the item ends, taken from the details auction info. Values of 300 or less
     * switch the remaining-time color, values above 0 are printed, and 0 or less puts an online
     * item into the ended state.
     */
    private long timeRemainingTxt;
    /**
     * noOfBids is shown in the bid counter and sent as NO_OF_BIDS; minIncrementAmtTxt is the
     * minimum increment shown on screen and added to the price to suggest the next bid.
     */
    private Integer noOfBids, minIncrementAmtTxt;
    /**
     * True until the first response that brings a positive refreshInterval starts the periodic
     * reload, so later responses do not schedule a second task.
     */
    private boolean isFirstCall;
    private PaidInspectionFeaturesAdapter paidInspectionFeaturesAdapter;
    private RecyclerView recyclerView;
    private CheckBox proxyCb;
    private String sharingLink;
    private String sharingMessage;

    /**
     * Seconds left as of the most recent tick; both the online timer and the kezad end timer write
     * it.
     */
    protected long updatedEndTime;
    /**
     * Seconds left until bidding starts, written by the kezad start timer on every tick.
     */
    protected long updatedKezadTime;
    private String filterKey;
    private TextView biddingStartTextView, biddingEndTextView;
    private LinearLayout detailsPlateLayout, signInRegLayout;
    private RelativeLayout detailLayout, platesLayout, mobileLayout, viewLayout,
            detailsSmallPlateLayout, endTimeLayout, kezadEndTimeRLyt;
    private TextView inspectionRequestTextView;
    private TextView inspectionRequestNotesTextView;
    private TextView tvScheduleYourVisit;
    private Plate plateData;
    private Mobile mobileData;
    private Car carData;
    private Surplus surplusData;
    private SurplusDetails surplusDetails;
    private Property propertyData;
    private View makeBidLayout;
    private View imageDeatilsLayout;

    private LinearLayout inspectionRequestLLyt;
    private LinearLayout inspectionRequestBtnLLyt;
    private ImageView closeImg;

    LinearLayout layoutPaidInspection;
    TextView tvPaidInspectionAmount;
    private Button btnFullInspectionReport;
    LinearLayout layoutViewInspectionReport;
    /**
     * Handle to the periodic reload task created by startTimer. onPause cancels it, and onResume
     * treats a cancelled handle as the sign that a reload and, for online items, a new task are
     * needed.
     */
    private ScheduledFuture<?> future;

    RelativeLayout enlargeLyt;
    private TextView confirmBidBtn, paymentConfirmation;
    private PlateDetails plateDetails;
    private SpecialAuction specialAuction;
    private SpecialAuctionDetails specialAuctionDetails;
    private MobileDetails mobileDetails;
    private CarDetails carDetails;
    private PropertyDetails propertyDetails;
    /**
     * Set once the online countdown reaches onFinish; it is cleared whenever a new response brings
     * time remaining.
     */
    private boolean isTimerFinished;
    private Integer minIcrementvalue;
    private PhrasesManager phrases;
    private View transparentViewLLyt;

    /**
     * currentPrice is the current price, or the start price when the auction info has none, and
     * drives the price text, the reserve check and the bid extras. currentValue keeps the raw
     * current price from the details.
     */
    private Long currentPrice, currentValue;
    /**
     * Localized currency text from the auction info, passed to MakeBidActivity as CURRENCY_LOCALE.
     */
    private String currencyLocale;
    private ViewGroup optionLayout;
    private View addCalendarLyt, virtualLiveBiddingView;
    View acknowledgeButtonLLyt, lastMinInfoView, inspectionRequested, inspectionReady,
            inspectionAvailable;
    private TextView add_calendar_txt;
    TextView acknowledgeTextView, avoidLastMinText;
    private EditText edtBidAmount;
    private ConstraintLayout propertyVisitAppointmentView;
    private RelativeLayout paymentConfirmationLayout;
    private CountDownTimer kezadStartTimer;
    /**
     * Guards the kezad end timer so that its onFinish triggers a single silent reload.
     */
    private boolean timerFinished;
    private TextView tvPlateUnAvailable, tvPlateUnAvailableDesc;
    private ConstraintLayout layoutPlateUnAvailable;
    private RelativeLayout auctionLocationLayout;
    private ConstraintLayout specificationView;
    private CheckBox confirmBidCheckBox;
    private ImageButton btnMinus, btnPlus;
    Button confirmButton;
    private Button bidnowBtn;
    /**
     * Bidder status from the Firebase private item connection; when present it is merged into the
     * car auction info before the bid banner is redrawn.
     */
    PrivateAuctionItemStatus privateAuctionItemStatus;
    private Button signInBtn, registerBtn;

    LinearLayout hyazaLLyt;
    LinearLayout hyazaLLytField;
    TextView hyazaTitleTextView, hyazaGroupTextView, selectedHyazaTitleTextView;
    /**
     * Origin picked in the hyaza dialog through onSelectListener; updateHyazaOrigin sends its id.
     */
    HyazaOrigin hyazaOrigin;
    TextView prayerBannerTextView;
    View prayerLLyt;
    TextView odometerBannerTextView;
    View odometerLLyt;

    private ViewFlipper bidnowLayout;
    /**
     * Makes logAnaylyticEvent send the screen and details events only for the first response of
     * this fragment instance.
     */
    boolean eventLoggedOnce = false;
    int itemEndingSec = 3;

    /**
     * Set after a NoConnectionError and passed to MakeBidActivity under NETWORK_AVAILABILITY.
     */
    private boolean isNoNetwork = false;

    ImageView rightImageView;
    ImageView leftImageView;
    private View frontScrollViewRLyt;

    /**
     * Guards the kezad start timer so that its onFinish triggers a single silent reload.
     */
    private boolean kezadWaitingTimeEnded;
    private int densityDpi;
    private int totalScroll;
    /**
     * Set once the pager adapter has been created, so refreshes update texts and timers without
     * rebuilding the media pager.
     */
    private boolean isImagesSet;
    private CountDownTimer kezadCountDownTimer;
    int processSecCount;
    /**
     * isUnWatchReq and isWatchReq mark the next response as the reply to an unwatch or watch call;
     * showView checks them before treating a response as item details and clears the one it
     * handles.
     */
    private boolean isUnWatchReq;
    private boolean isWatchReq;
    /**
     * True while the plate limit sheet is on screen; it stops the buy-now reply from opening the
     * cart before the sheet is acknowledged.
     */
    private boolean isShowingLimitDialog = false;

    /**
     * Index of this item in the cached listing; each details response writes its auction info back
     * into the entry at this index when the ids match.
     */
    int position;
    /**
     * Titles of the option rows. Each row's tag is its index in this list, also for a row that is
     * skipped, so onClick can look the title up again from the tag.
     */
    private ArrayList<String> optionsArray;

    /**
     * Item identifier passed to OptionsActivity as the tag extra: the mobile number, the lot or
     * the plate number, depending on type.
     */
    String GAItemInfo = "";
    /**
     * Page selected before the current one; -1 until the first page change, so no video is paused
     * on the first switch.
     */
    int previousViewPagerPosition = -1;
    /**
     * Set just before the delayed reload in processEndingLot and cleared on the last tick, so
     * setData shows the ended label for the reload that follows the countdown.
     */
    boolean isEndingAPICalled = false;
    /**
     * Set when an online item is drawn with time remaining.
     */
    boolean isItemAlive = false;
    /**
     * Comes from the PREVIOUS_AUCTION argument and switches the property layout to the reopen view
     * and its labels.
     */
    boolean isFromPreviousAuction = false;
    /**
     * Read with getLong, which yields 0 when the AUCTION_TO_BE_OPEN key is absent, so this field
     * is never null after onCreateView.
     */
    Long priceToBeOpenForPreviousProperty = 0L;

    /**
     * Builds the screen in a fixed order: set the locale, inflate, bind views and phrases, read
     * the arguments, resolve auctionNode, start the first load, then show or hide sections by type
     * and nature. loadData parses the list JSON before it returns, so plateData and mobileData are
     * ready for the later steps here even though the details arrive later through onAPIResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Language 1 selects the Arabic locale and anything else English; it is set before
        // inflating so the layout's resources resolve in that language.
        if (Consts.CURRENTLANGUAGE==1) {
            Util.setLocale(getActivity(), "ar");
        } else {
            Util.setLocale(getActivity(), "en");
        }
        // Inflated without a parent; mView is returned as the fragment's root and every later
        // findViewById searches inside it.
        mView = inflater.inflate(R.layout.activity_details, null);

        phrases  = PhrasesManager.getInstance();

        hashValueTextView    = (TextView) mView.findViewById(R.id.hashValueTextView);
        hashNameTextView    = (TextView) mView.findViewById(R.id.hashNameTextView);
        transparentViewLLyt    = mView.findViewById(R.id.transparentViewLLyt);
        specificationView    = mView.findViewById(R.id.specificationView);
        propertyVisitAppointmentView    = mView.findViewById(R.id.propertyVisitAppointmentView);
        layoutPlateUnAvailable    = mView.findViewById(R.id.layoutPlateUnAvailable);
        tvScheduleYourVisit  = mView.findViewById(R.id.tvScheduleYourVisit);
        tvPlateUnAvailableDesc  = mView.findViewById(R.id.tvPlateUnAvailableDesc);
        tvPlateUnAvailable  = mView.findViewById(R.id.tvPlateUnAvailable);
        layoutPaidInspection  = mView.findViewById(R.id.layoutPaidInspection);
        tvPaidInspectionAmount  = mView.findViewById(R.id.tvPaidInspectionAmount);
        tvPlateUnAvailable.setText(phrases.getPhrase("lblPlateUnavailable"));
        tvPlateUnAvailableDesc.setText(phrases.getPhrase("lblPlateUnavailableDesc"));

        setBold(tvPlateUnAvailable);
        setBold(tvScheduleYourVisit);

        // Logged-in users either book a visit or see their appointments; others are sent to login
        propertyVisitAppointmentView.setOnClickListener(view -> {
            if (SessionManager.isUserSessionValid(getActivity())) {
                // Booking runs only when the node, property, auction info and list data are all
                // present and the label tag is RequestAppointment; in every other case, including
                // missing data, the user is taken to the appointments list.
                if (!(auctionNode == null || propertyData == null ||
                        auctionInfo == null || !tvScheduleYourVisit.getTag().equals("RequestAppointment"))) {
                    PropertyAppointmentInfo propertyAppointmentInfo = propertyData.getPropertyAppointmentInfo();
                    // A property that cannot take bookings shows the fully booked sheet; one that
                    // can, but where the bidder has reached the limit, shows the limit sheet;
                    // otherwise the booking screen opens.
                    if (propertyAppointmentInfo.getIsBookingAvailable()) {
                        if (propertyAppointmentInfo.getIsBidderMaxReached()) {
                            showRequestLimitReachedDialog(propertyAppointmentInfo);
                        } else {
                            // The booking screen receives the property id, the end time value and
                            // the lot as ints, plus the title and image, wrapped in one
                            // PropertyInfo together with the node version.
                            startActivity(new Intent(requireActivity(), PropertyVisitAppointmentActivity.class)
                                    .putExtra("version", auctionNode.getVersion())
                                    .putExtra("propertyInfo", new PropertyInfo(propertyData.getInfo().getPropertyId().intValue(),
                                            auctionInfo.getEndTimeValue().intValue(), auctionInfo.getLot().intValue(), propertyData.getInfo().getPropertyTitle(), propertyData.getInfo().getImage(), -1)
                                    ));
                        }
                    } else {
                        showFullyBookedAppointmentDialog();
                    }



                } else {
                    startActivity(new Intent(requireActivity(), MyAppointmentsActivity.class));
                    Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
                }

            } else {
                // Guests go to login with a tracking URI built from the auction type and item id;
                // the result is requested with LOGIN_REGISTER.
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("TRACKING_URI", Util.getTrackingUri("Details", auctionNode.getAuctionType()+"", itemID));
                startActivityForResult(loginIntent, RequestConstant.LOGIN_REGISTER);
            }
        });


        enlargeLyt = (RelativeLayout) mView.findViewById(R.id.enlargeLyt);

        bidnowLayout = (ViewFlipper) mView.findViewById(R.id.bottomLyt);
        bidnowBtn   = (Button) mView.findViewById(R.id.details_bidnow_btn);
        addCalendarLyt   = mView.findViewById(R.id.addCalendarLyt);
        add_calendar_txt = (TextView) mView.findViewById(R.id.add_calendar_txt);
        finalBidTextView = (TextView) mView.findViewById(R.id.finalBidTextView);

        TextView tvImportantNotice = mView.findViewById(R.id.tvImportantNotice);
        TextView tvImpNoticeDesc = mView.findViewById(R.id.tvImpNoticeDesc);
        inspectionAvailable = mView.findViewById(R.id.inspectionAvailable);
        inspectionRequested = mView.findViewById(R.id.inspectionRequested);
        inspectionReady = mView.findViewById(R.id.inspectionReady);


        finalBidTextView.setTypeface(finalBidTextView.getTypeface(), Typeface.BOLD);
        setBold(tvImportantNotice);

        tvImpNoticeDesc.setText(phrases.getPhrase("lblCancelledInsurance"));
        tvImportantNotice.setText(phrases.getPhrase("lblImportantNote"));
        bidnowBtn.setText(phrases.getPhrase("btnbidnow_caps"));
        add_calendar_txt.setText(PhrasesManager.getInstance().getPhrase("btnAddtocalendar"));

        virtualLiveBiddingView   = mView.findViewById(R.id.virtualLiveBiddingView);
        // Arabic mirrors the virtual live bidding strip.
        if (Consts.CURRENTLANGUAGE == 1) {
            virtualLiveBiddingView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        biddingStartTextView = (TextView) mView.findViewById(R.id.biddingStartTextView);
        biddingStartTextView.setText(phrases.getPhrase("lblBiddingWillStart"));

        biddingEndTextView   = (TextView) mView.findViewById(R.id.biddingEndTextView);
        biddingEndTextView.setTypeface(biddingEndTextView.getTypeface(), Typeface.BOLD);


        checkoutInfo            =  mView.findViewById(R.id.checkoutInfo);

        watchBtnTv    = (TextView) mView.findViewById(R.id.details_watch_txt);
        leftImageView = (ImageView) mView.findViewById(R.id.details_leftimg_icon);
        rightImageView = (ImageView) mView.findViewById(R.id.details_rightimg_icon);

        frontScrollViewRLyt     = mView.findViewById(R.id.frontScrollViewRLyt);



        lastMinInfoView         = mView.findViewById(R.id.lastMinInfoView);
        avoidLastMinText        = (TextView) mView.findViewById(R.id.avoidLastMinText);
        infoTextOne             = (TextView) mView.findViewById(R.id.infoTextOne);
        infoMsgTwo             = (TextView) mView.findViewById(R.id.infoMsgTwo);
        infoMsgThree             = (TextView) mView.findViewById(R.id.infoMsgThree);
        acknowledgeTextView     = (TextView) mView.findViewById(R.id.acknowledgeTextView);
        acknowledgeButtonLLyt   =  mView.findViewById(R.id.acknowledgeButtonLLyt);

        setBold(avoidLastMinText);
        setBold(acknowledgeTextView);


        avoidLastMinText.setText(phrases.getPhrase("lblAvoidLastMin"));
        infoTextOne.setText(phrases.getPhrase("msgLastMinOne"));
        infoMsgTwo.setText(phrases.getPhrase("msgLastMinTwo"));
        infoMsgThree.setText(phrases.getPhrase("msgLastMinThree"));
        acknowledgeTextView.setText(phrases.getPhrase("lblAcknowledge"));
        bannersView    = mView.findViewById(R.id.bannersView);
        prayerLLyt     = mView.findViewById(R.id.prayerLLyt);
        prayerBannerTextView = (TextView) mView.findViewById(R.id.prayerBannerTextView);
        // The prayer and odometer banner views are null-checked before use because findViewById
        // may return null for them.
        if( prayerBannerTextView!=null) {
            prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));
        }

        if (prayerLLyt != null) {
            // Arabic mirrors the banner and uses a 13dp text size.
            if (Consts.CURRENTLANGUAGE == 1) {
                prayerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                prayerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }
        }

        bannersItemSeparatorView =  mView.findViewById(R.id.bannersItemSeparatorView);
        odometerLLyt    = mView.findViewById(R.id.odometerLLyt);
        odometerBannerTextView = (TextView) mView.findViewById(R.id.odometerBannerTextView);
        if( odometerBannerTextView!=null) {
            odometerBannerTextView.setText(phrases.getPhrase("lblOdometerBannerDescription"));
        }

        if (odometerLLyt != null) {
            if (Consts.CURRENTLANGUAGE == 1) {
                odometerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                odometerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }
        }



        hyazaLLyt  = (LinearLayout) mView.findViewById(R.id.hyazaLLyt);
        selectedHyazaTitleTextView     = (TextView) mView.findViewById(R.id.selectedHyazaTitleTextView);
        hyazaGroupTextView= (TextView) mView.findViewById(R.id.hyazaGroupTextView);
        hyazaGroupTextView.setTypeface(hyazaGroupTextView.getTypeface(), Typeface.BOLD);
        hyazaLLytField  = hyazaLLyt.findViewById(R.id.hyazaLLytField);
        hyazaTitleTextView= hyazaLLyt.findViewById(R.id.titleTextView);


        inspectionRequestLLyt       = mView.findViewById(R.id.inspectionRequestLLyt);
        inspectionRequestBtnLLyt    =  mView.findViewById(R.id.inspectionRequestBtnLLyt);
        inspectionRequestTextView   = (TextView) mView.findViewById(R.id.inspectionRequestTextView);
        inspectionRequestNotesTextView        = (TextView) mView.findViewById(R.id.inspectionRequestNotesTextView);
        kezadEndTimeRLyt               = (RelativeLayout) mView.findViewById(R.id.kezadEndTimeRLyt);


        // getArguments must be non-null here; IS_DEEPLINK, data and AUCTION_NODE decide how the
        // item is identified and loaded.
        isCallFromDeepLink = getArguments().getBoolean("IS_DEEPLINK");
        detailsData = getArguments().getString("data");
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");


        isFromPreviousAuction = getArguments().getBoolean("PREVIOUS_AUCTION",false);
        priceToBeOpenForPreviousProperty = getArguments().getLong("AUCTION_TO_BE_OPEN");

        // A node marked NO_AUCTION is treated as online from here on, so the online layout, timers
        // and ended state apply to it.
        if(auctionNode!=null && auctionNode.getAuctionNature()!=null && auctionNode.getAuctionNature().equals(
                AuctionNode.AuctionNature.NO_AUCTION))
        {
            auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
        }

        // No node passed in: build one from the serialized item data
        if(auctionNode==null && detailsData!=null){
            // Only the auction type and title are taken from the item JSON: the node is built from
            // the item auction type, and the title is kept when it is not empty.
            AuctionBaseVO vo =  new Gson().fromJson(detailsData, AuctionBaseVO.class);
            auctionNode=new AuctionNode(vo.getAuctionInfo().getItemAuctionType().intValue());
            if(vo!=null && vo.getTitle()!=null && vo.getTitle().length()>0){
                titleTxt= vo.getTitle();
            }
        }


        // The view-on-car link is only for plates sold online or directly; loadPlateIfNeeded later
        // sets its final visibility from the plate itself.
        if(auctionNode.isPlate() && (auctionNode.isOnline() || auctionNode.isDirect())) {
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.GONE);
        }



        // The plate block is made visible for every type; platesLayout is the container that
        // loadPlateIfNeeded inflates the plate views into.
        detailsPlateLayout   = (LinearLayout) mView.findViewById(R.id.details_plates_layout);
        detailsPlateLayout.setVisibility(View.VISIBLE);
        platesLayout		 = (RelativeLayout)detailsPlateLayout.findViewById(R.id.details_numberplates_layout);

        // Allows the first response with a positive interval to start the periodic reload.
        isFirstCall=true;
        // The fragment is the click listener for this and the following views; onClick tells them
        // apart by view id.
        bidnowBtn.setOnClickListener(this);

        closeImg=(ImageView)mView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);


        watchLyt=(LinearLayout)mView.findViewById(R.id.watchLyt);
        watchLyt.setOnClickListener(this);
        txtBidsNumber=(TextView)mView.findViewById(R.id.txtBidsNumber);
        paymentConfirmationLayout = (RelativeLayout)mView.findViewById(R.id.paymentConfirmationLayout);


        hashLLyt   		 = (LinearLayout)mView.findViewById(R.id.hashLLyt);
        lineView   		 = (LinearLayout)mView.findViewById(R.id.lineView);

        paymentConfirmation = (TextView)mView.findViewById(R.id.payment_confirmation);
        // Mobile items use a different checkout description phrase from the other types.
        paymentConfirmation.setText(phrases.getPhrase(auctionNode.isMobile()?
                "checkOutDescriptionForMobile": "checkOutDescription"));


        endTimeLayout = (RelativeLayout) mView.findViewById(R.id.detail_endtime_layout);
        itemDetailsLayout = (LinearLayout) mView.findViewById(R.id.detail_itemdetails_layout);
        makeBidLayout = mView.findViewById(R.id.detail_makebid_layout);
        shareWatchBtnLayout = (LinearLayout) mView.findViewById(R.id.detail_btns_layout);



        // A normal launch carries the list position used to update the cached listing; a deep link
        // carries only the element id, which becomes itemID directly.
        if(isCallFromDeepLink==false){
            position   = getArguments().getInt("position");
        }
        else{
            itemID = getArguments().getString("ELEMENT_ID");
        }


        viewLayout= (RelativeLayout)mView.findViewById(R.id.viewLayout);
        // The view area is hidden for online items and for physical surplus; onAPIResponse makes
        // it visible again once a reply arrives.
        if( viewLayout!=null) {
            if (auctionNode.isOnline() || (auctionNode.isPhysical() && auctionNode.isSurplus())) {
                viewLayout.setVisibility(View.GONE);
            }
        }


        detailLayout  = (RelativeLayout)mView.findViewById(R.id.image_detail_layout);


        viewPager = (LoopViewPager)mView.findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
                // Shows the page number as 1-based (page 0 shows 1), refreshes the enlarge button
                // for the new page, then pauses any video on the page selected before. The pause
                // must run before previousViewPagerPosition is overwritten with the new page.
                TextView imgTxt=(TextView)mView.findViewById(R.id.details_imgcount_txt);
                imgTxt.setText(""+(viewPager.getCurrentItem()+1));
                onViewPagerItemChanged();
                if(mediaPagerAdapter!=null){
                    if(previousViewPagerPosition>-1)
                    mediaPagerAdapter.pauseCurrentVideoIfNeeded(previousViewPagerPosition);
                }

                Log.i("currentPosition",  currentPosition +" : "+previousViewPagerPosition);
                previousViewPagerPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        // Only 360 and matterport items react to a tap; see handleViewPagerTouch.
        viewPager.setOnViewPagerClickListener(viewPager -> {
            handleViewPagerTouch();
        });



        // Direct plates with list JSON are parsed locally and no request is sent here; direct
        // plates without JSON, and every other item, load from the server.
        if(auctionNode.isDirect() && auctionNode.isPlate()){
            if(auctionNode.isDirect() && detailsData==null) {
                loadData(detailsData, false);
            }else {
                plateData = new Gson().fromJson(detailsData, Plate.class);
            }
        }else{
            loadData(detailsData, false);
        }


        if(auctionNode.isMobile())
        {
            // Mobile numbers have no media: the pager, counters, like icon and arrows are hidden,
            // and the image area is shrunk to the mobile_detail_scroll_view height.
            viewPager.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
            layoutParams.height=(int)getResources().getDimension(R.dimen.mobile_detail_scroll_view);
            detailLayout.setLayoutParams(layoutParams);

            RelativeLayout view_counter_bg=(RelativeLayout)mView.findViewById(R.id.view_counter_bg);
            view_counter_bg.setVisibility(View.GONE);

            TextView counterTextView=(TextView)mView.findViewById(R.id.details_like_count);
            counterTextView.setVisibility(View.GONE);

            ImageView likeIconImageView=(ImageView)mView.findViewById(R.id.details_like_icon);
            likeIconImageView.setVisibility(View.GONE);

            rightImageView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.GONE);

            mobileLayout= (RelativeLayout)mView.findViewById(R.id.details_mobileno_layout);
            mobileLayout.setVisibility(View.VISIBLE);
            TextView mainTitleText = (TextView)mView.findViewById(R.id.detail_item_details);
            mainTitleText.setVisibility(View.VISIBLE);
            // Physical mobile auctions replace the bid controls with an enquiry button and a venue
            // panel.
            if(auctionNode.isPhysical() && auctionNode.isMobile())
            {
                ((LinearLayout)mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout)mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
                ((TextView)mView.findViewById(R.id.details_requestdetails)).setText(
                        phrases.getPhrase("btnSendEnquiry"));
                endTimeLayout.setVisibility(View.GONE);
                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                // inflate with a root attaches the venue layout to that container and returns the
                // container, so auctionLocationLayout still points at the container that setData
                // later fills.
                auctionLocationLayout = (RelativeLayout) inflater.inflate(auctionNode.isCars()?
                        R.layout.new_details_location_layout : R.layout.details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);
                bidnowLayout.setVisibility(View.GONE);
                ((RelativeLayout)mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout)mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
            }
            else if(auctionNode.isDirect() && auctionNode.isMobile())
            {
                ((RelativeLayout)mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout)mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
            }

        }




        // Physical auctions never show the minimum increment or the bid count.
        if (auctionNode.isPhysical()) {
            mView.findViewById(R.id.detail_minincre_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.bidsLyt).setVisibility(View.GONE);
        }


        // Plates hide the view counter and arrows; loadPlateIfNeeded returns at once when no plate
        // data has been parsed yet.
        if(auctionNode.isPlate()){
            RelativeLayout view_counter_bg=(RelativeLayout)mView.findViewById(R.id.view_counter_bg);
            view_counter_bg.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.GONE);
            loadPlateIfNeeded(this.plateData);
        }

        if(auctionNode.isProperty() || auctionNode.isSurplus() || auctionNode.isCars()){


            // Cars keep the enquiry button hidden here but still get its click listener and label.
            if (!auctionNode.isCars()) {
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
            }
            ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(
                    phrases.getPhrase("btnSendEnquiry"));
            ((TextView) mView.findViewById(R.id.details_requestdetails)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // At this point isVenueBarVisible can only see surplusData from the list JSON, since
            // no surplus details have arrived yet.
            if(auctionNode.isPhysical() || isVenueBarVisible()) {

                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                auctionLocationLayout = (RelativeLayout) inflater.inflate(auctionNode.isCars() ?
                        R.layout.new_details_location_layout : R.layout.details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);

                // Physical items lose the end time, the bid bar, the bid count, the increment and
                // the watch button.
                if(auctionNode.isPhysical()) {
                    endTimeLayout.setVisibility(View.GONE);
                    bidnowLayout.setVisibility(View.GONE);
                    ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                    ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                    watchLyt.setVisibility(View.GONE);
                }
            }
        }







        ((LinearLayout)mView.findViewById(R.id.details_share_layout)).setOnClickListener(this);
        if( addCalendarLyt!=null) {
            addCalendarLyt.setOnClickListener(this);
        }



        if(auctionNode.isDirect()){

            // Direct plates: another bidder's cart disables the button with the unavailable label.
            // Otherwise the tag records the cart state, 1 when the plate is in the cart so a tap
            // removes it, 0 when a tap should book it.
            if(plateData!=null){
                if(plateData.isInCartOtherBidder()==true){
                    showHideUnAvailabilityPlates(true);
                    bidnowBtn.setText(phrases.getPhrase("lblUnavailableCaps"));
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared_dark);
                    bidnowBtn.setEnabled(false);
                    bidnowBtn.setAllCaps(false);
                    bidnowBtn.setTag(0);
                }else{
                    showHideUnAvailabilityPlates(false);
                    bidnowBtn.setEnabled(true);
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared);
                    bidnowBtn.setText(phrases.getPhrase(plateData.isInCart()==false? "btnBuyNow": "btnRemoveToCart"));
                    bidnowBtn.setTag(plateData.isInCart()==false?0:1);
                }
            }else {
                bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                bidnowBtn.setTag(0);
            }

            // For direct mobile items the mobile cart state replaces whatever the plate block
            // above set.
            if(auctionNode.isMobile()){
                if (mobileData != null){
                    bidnowBtn.setText(phrases.getPhrase(mobileData.isInCart()==false? "btnBuyNow": "btnRemoveToCart"));
                    bidnowBtn.setTag(mobileData.isInCart()==false?0:1);
                }else {
                    bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                    bidnowBtn.setTag(0);
                }
            }else {
                // showView gets the raw JSON string here. For direct plates it builds plateDetails
                // from plateData and does not cast the response.
                showView(detailsData);
            }


        }

        recyclerView = mView.findViewById(R.id.rvSpecification);
        bannersViewImportantNotice = (LinearLayout) mView.findViewById(R.id.bannersViewImportantNotice);
        TextView tvSpecification = mView.findViewById(R.id.tvSpecification);
        tvSpecification.setText(phrases.getPhrase("lblSpecifications"));
        setBold(tvSpecification);

        TextView tvViewAllSpecification = mView.findViewById(R.id.tvViewAllSpecification);
        tvViewAllSpecification.setText(phrases.getPhrase("lblViewAllSpec"));
        setBold(tvViewAllSpecification);
        // Three columns for the specification grid that showView fills for cars.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        tvViewAllSpecification.setOnClickListener(view -> {
            gotoSpecification();
        });
        // Sets up the static paid-inspection labels; showView decides later which inspection state
        // is visible.
        handleInspectionReport();



        return mView;
    }

    /**
     * Sets the labels of the paid inspection section and of its received and ready states, and
     * builds the two-column feature grid. btnFullInspectionReport and layoutViewInspectionReport
     * are kept as fields because showView attaches their click handlers once the car details are
     * known.
     */
    private void handleInspectionReport()
    {
        RecyclerView rvAdvantages = mView.findViewById(R.id.rv_advantages);
        TextView tvViewMore = mView.findViewById(R.id.tvViewMorePaidInspection);
        ImageView loadingImage = mView.findViewById(R.id.itemLoadingImageView);
        TextView tvAmountDetails = mView.findViewById(R.id.tv_amount_details);
        TextView tvPaidInspectionDescription = mView.findViewById(R.id.tv_inspection_description);
        TextView tvPaidInspectionTitle = mView.findViewById(R.id.tv_inspection_title);
        btnFullInspectionReport = mView.findViewById(R.id.btnFullInspectionReport);
        TextView tvCurrency = mView.findViewById(R.id.tvCurrencyInspectionReport);

        tvViewMore.setPaintFlags(tvViewMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The 12dp spacing and 8dp edge are converted to pixels for the current density; at
        // density 2.0 they become 24 and 16 pixels.
        int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                        .getDisplayMetrics());

        int edge = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                        .getDisplayMetrics());

        tvCurrency.setText(phrases.getPhrase("lblAEDNewSymbol"));
        tvAmountDetails.setText(phrases.getPhrase("lblVatDesc"));
        tvViewMore.setText(phrases.getPhrase("lblViewMoreSpecs"));
        tvPaidInspectionDescription.setText(phrases.getPhrase("lblInspectionReportDesc"));
        tvPaidInspectionTitle.setText(phrases.getPhrase("lblInspectionReport"));
        btnFullInspectionReport.setText(phrases.getPhrase("lblGetFullReport"));

        setBold(tvPaidInspectionTitle);
        setBold(tvCurrency);
        setBold(btnFullInspectionReport);
        setBold(tvPaidInspectionAmount);
        setBold(tvViewMore);
        paidInspectionFeaturesAdapter = new PaidInspectionFeaturesAdapter(Util.getPaidInspectionList());
        rvAdvantages.addItemDecoration(new GridSpacingItemDecoration(2, space, edge));
        rvAdvantages.setAdapter(paidInspectionFeaturesAdapter);

        tvViewMore.setOnClickListener(view ->
        {
            // The label is chosen from the state before onMoreClicked flips it: an expanded list
            // gets the view-more label because it is about to collapse.
            if (paidInspectionFeaturesAdapter.isShowFullData())
                tvViewMore.setText(phrases.getPhrase("lblViewMoreSpecs"));
            else
                tvViewMore.setText(phrases.getPhrase("lblViewLessSpecs"));

            paidInspectionFeaturesAdapter.onMoreClicked();
        });


        TextView tvInspectionRequestReceived = mView.findViewById(R.id.tvInspectionRequestReceived);
        TextView tvInspectionRequestReceivedMsg = mView.findViewById(R.id.tvInspectionRequestReceivedMsg);

        tvInspectionRequestReceived.setText(phrases.getPhrase("lblInspectionRequestReceived"));
        tvInspectionRequestReceivedMsg.setText(phrases.getPhrase("lblInspectionRequestReceivedDesc"));


        setBold(tvInspectionRequestReceived);

        TextView tvInspectionReportTitle = mView.findViewById(R.id.tvInspectionReportTitle);
        TextView tvInspectionReportSubTitle = mView.findViewById(R.id.tvInspectionReportSubTitle);
        TextView tvInspectionReportReady = mView.findViewById(R.id.tvInspectionReportReady);
        layoutViewInspectionReport = mView.findViewById(R.id.layoutViewInspectionReport);

        tvInspectionReportTitle.setText(phrases.getPhrase("lblInspectionReady"));
        tvInspectionReportSubTitle.setText(phrases.getPhrase("lblInspectionReportGeneratedDesc"));
        tvInspectionReportReady.setText(phrases.getPhrase("lblViewReport"));

        setBold(tvInspectionReportTitle);
        setBold(tvInspectionReportReady);
    }

    /**
     * Starts payment for the paid inspection of the loaded car; depositamount is the amount plus
     * VAT as text. With network payment enabled it opens saved cards with a PAID_INSPECTION
     * deposit info and returns. Otherwise it builds a checkout URL from the car payment URL, the
     * payment model and lotNumber. That checkout is started from the activity, so its result
     * reaches the activity's onActivityResult with CHECKOUT_PAYMENT rather than this fragment.
     * Without carDetails or a payment model nothing happens; any exception shows the server error
     * toast.
     */
    private void proceedPaymentInspectionReport(String depositamount) {

        try {
            if (carDetails != null) {
                if (carDetails.isEnableNetworkPayment()) {
                    Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                    intent.putExtra("isFromSavedCards", false);
                    intent.putExtra("depositamount", depositamount);
                    intent.putExtra("DEPOSIT_INFO", new DepositInfo(carDetails.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.PAID_INSPECTION));
                    intent.putExtra("IDS", lotNumber);
                    requireActivity().startActivity(intent);
                    return;
                }
                NetworkIntPayment networkIntPaymentModel = carDetails.getNetworkIntPaymentModel();
                if (networkIntPaymentModel != null) {
                    // lang={0} becomes lang=e in English and lang=a in Arabic, then the payment
                    // type, auction type and lot ids are appended.
                    String completeUrl = carDetails.getPaymentUrl().replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"))
                            + "&pType=" + networkIntPaymentModel.getPType() + "&auctiontype=" + networkIntPaymentModel.getAuctionType() + "&ids=" + lotNumber + "&aid=0&dmethodid=0";
                    // For an amount of 315 the URL gains &callback=eaandroidcallback&amount=315
                    // and the auth token, and any type=dep& part is removed.
                    String url = completeUrl
                            .concat("&callback=eaandroidcallback").concat("&amount=" + depositamount).replace("type=dep&", "")
                            .concat("&authToken=" + SessionManager.getSessionToken(getActivity()));
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("DIRECT_CHECKOUT", false);
                    intent.putExtra("IS_CARS_CHECKOUT", true);
                    intent.putExtra("paidinspection", true);
                    intent.putExtra("url", url);
                    requireActivity().startActivityForResult(intent, DetailsViewActivity.CHECKOUT_PAYMENT);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(phrases.getPhrase("errServerError"));
        }
    }

    // paid inspection End

    private void showHideUnAvailabilityPlates(boolean value) {
        if (value) {
            layoutPlateUnAvailable.setVisibility(View.VISIBLE);
        } else
            layoutPlateUnAvailable.setVisibility(View.GONE);
    }

    /**
     * Shows the last-minute bidding notice over a transparent overlay. The acknowledge button
     * records it through Util.setLastTimeBidAlertDone and hides both views; onResume decides when
     * it appears.
     */
    private void showLastMinBidInfoView() {
        transparentViewLLyt.setVisibility(View.VISIBLE);
        lastMinInfoView.setVisibility(View.VISIBLE);
        acknowledgeButtonLLyt.setOnClickListener(view -> {
            Util.setLastTimeBidAlertDone();
            transparentViewLLyt.setVisibility(View.GONE);
            lastMinInfoView.setVisibility(View.GONE);
        });
    }

    /**
     * Video pages hide the enlarge button; image pages show it and the image label. For a video
     * the label is hidden only when the user has not bid, because after a bid it carries the
     * highest or outbid status. The size check avoids reading past the list.
     */
    private void onViewPagerItemChanged() {
        if (viewPager != null && mediaItems != null) {
            int position = viewPager.getCurrentItem();
            if (mediaItems.size() > position) {
                if (mediaItems.get(position).isVideo()) {
                    if (auctionInfo.getHasBid() != 1) {
                        TextView imageTextView = ((TextView) mView.findViewById(R.id.details_image_txt));
                        imageTextView.setVisibility(View.GONE);
                    }
                    enlargeLyt.setVisibility(View.GONE);

                } else {


                    enlargeLyt.setVisibility(View.VISIBLE);
                    TextView imageTextView = ((TextView) mView.findViewById(R.id.details_image_txt));
                    imageTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Renders the plate once a Plate is known, either from the list JSON or built from the details
     * response. It returns at once for other types, a null plate or a detached fragment. Direct
     * sales also refresh the cart button here, because the method runs again after details
     * responses. Exceptions are logged and the rest of the plate setup is skipped.
     */
    private void loadPlateIfNeeded(Plate plate) {
        try {
            if (!auctionNode.isPlate() || plate == null || getActivity() == null) {
                return;
            }
            viewLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Density multiplied by 160 gives dots per inch; a density of 2.0 gives 320.
            densityDpi = (int) (getActivity().getResources().getDisplayMetrics().density * 160);
            if (auctionNode.isDirect()) {
                if (plate.isInCartOtherBidder()) {
                    showHideUnAvailabilityPlates(true);
                    bidnowBtn.setText(phrases.getPhrase("lblUnavailableCaps"));
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared_dark);
                    bidnowBtn.setEnabled(false);
                    bidnowBtn.setAllCaps(false);
                    bidnowBtn.setTag(0);
                } else {
                    showHideUnAvailabilityPlates(false);
                    bidnowBtn.setEnabled(true);
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared);
                    bidnowBtn.setText(phrases.getPhrase(plate.isInCart() ? "btnRemoveToCart" : "btnBuyNow"));
                    bidnowBtn.setTag(plate.isInCart() ? 1 : 0);
                }
            }


            // Inflated with attachToRoot true, so the returned view is platesLayout and the plate
            // views are looked up inside it.
            View platesView = inflater.inflate(R.layout.layout_allplatedetails, platesLayout, true);

            View largePlate = platesView.findViewById(R.id.details_longplate_layout);
            View smallPlate = platesView.findViewById(R.id.details_smallplate_layout);

            View longPlateCdn = largePlate.findViewById(R.id.plateCdnLyt);
            View smallPlateCdn = smallPlate.findViewById(R.id.plateCdnLyt);

            // Standard plates load a long and a short image, selected by the last flag of
            // getPlateCdnSuffix. CDN plates keep only the small container visible here and hide
            // both plate layouts further down.
            if (!plate.isCdnPlate()) {

                Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plate, auctionNode.getAuctionType(), false), plate.getPlateCode(),
                        plate.getPlateNumber().toString(), (ImageView) longPlateCdn.findViewById(R.id.plateCdnImageView),
                        (ImageView) longPlateCdn.findViewById(R.id.plateCdnImageViewProgressAnimation));

                Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plate, auctionNode.getAuctionType(), true), plate.getPlateCode(),
                        plate.getPlateNumber().toString(), (ImageView) smallPlateCdn.findViewById(R.id.plateCdnImageView),
                        (ImageView) smallPlateCdn.findViewById(R.id.plateCdnImageViewProgressAnimation));

                longPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
                smallPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            } else {
                longPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
                smallPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            }

            viewPager.setVisibility(View.GONE);
            //hide the long and small plate for CDN (bike / classic) plates

            if (plate.isCdnPlate()) {

                platesView.findViewById(R.id.details_longplate_layout).setVisibility(View.GONE);
                platesView.findViewById(R.id.details_smallplate_layout).setVisibility(View.GONE);

                View plateImageViewRLyt = platesView.findViewById(R.id.plateImageViewRLyt);

                plateImageViewRLyt.setVisibility(View.VISIBLE);

                ImageView plateImageView = (ImageView) platesView.findViewById(R.id.plateImageView);
                ImageView progressresourceHandler = (ImageView) platesView.findViewById(R.id.progresslayout_frames);

                if (plateImageView != null) {
                    // Bike and classic plates use a single image from their own loaders; any other
                    // CDN plate leaves the image view as it is.
                    if (plate.isBike()) {
                        Util.loadBikePlateImage(getContext(), plate.getPlateCode(), plate.getPlateNumber() + "",
                                plate.getCdnSuffixShortPlate(), plateImageView, progressresourceHandler);
                    } else if (plate.isClassic()) {
                        Util.loadClassicPlateImage(getContext(), plate.getPlateCode(), plate.getPlateNumber() + "",
                                plate.getCdnSuffixShortPlate(), plateImageView, progressresourceHandler);
                    }
                }

                try {
                    // With the plate logo hidden the outer bike text is used, in bold and without
                    // the icon; otherwise the inner text is used next to the icon. Arabic uses the
                    // mirrored icon and RTL direction.
                    boolean isBikeIconHide = plate.isHidePlateLogo();
                    TextView bikeTxtView = (TextView) platesView.findViewById(isBikeIconHide ? R.id.bikeTextView : R.id.insideBikeTextView);
                    ImageView bikeImgView = (ImageView) platesView.findViewById(R.id.bikeImageView);

                    if (Consts.CURRENTLANGUAGE == 1) {
                        bikeImgView.setImageDrawable(getResources().getDrawable(R.drawable.bike_icon_ar));
                        platesView.findViewById(R.id.bikeClassicViewRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }

                    if (plate.isBike()) {
                        bikeTxtView.setText(phrases.getPhrase("lblForMotorBike"));

                        if (isBikeIconHide) {
                            bikeTxtView.setTypeface(bikeTxtView.getTypeface(), android.graphics.Typeface.BOLD);
                            bikeImgView.setVisibility(View.GONE);
                        } else {
                            bikeImgView.setVisibility(View.VISIBLE);
                        }

                        bikeTxtView.setVisibility(View.VISIBLE);
                    } else {
                        bikeTxtView.setVisibility(View.GONE);
                        bikeImgView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else {
                platesView.findViewById(R.id.details_longplate_layout).setVisibility(View.VISIBLE);
                platesView.findViewById(R.id.details_smallplate_layout).setVisibility(View.VISIBLE);
            }

            // The link reads view on bike or view on car and is underlined over its full length;
            // tapping it reaches the view-on-car branch in onClick.
            String viewOnPlate = phrases.getPhrase(plate.isBike() ? "btnViewonBike" : "btnViewonCar");
            SpannableString ss = new SpannableString(viewOnPlate);
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            TextView detailsimage_txtView = ((TextView) mView.findViewById(R.id.details_viewoncar_txt));
            detailsimage_txtView.setText(ss);
            detailsimage_txtView.setOnClickListener(this);
            if (plate.isBike()) {
                mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.INVISIBLE);
            }
            // This call decides the final visibility: VISIBLE when the plate allows the view-on
            // option, INVISIBLE otherwise, which keeps its space in the layout.
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(plate.isShowOnPlateOption() ? View.VISIBLE : View.INVISIBLE);
            // Physical plates get a request-details button and the venue panel, and the bid bar
            // and end time are hidden.
            if (auctionNode.isPlate() && auctionNode.isPhysical()) {
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
                TextView requestDetailstTextView = ((TextView) mView.findViewById(R.id.details_requestdetails));
                requestDetailstTextView.setText(phrases.getPhrase("btnRequestDetails"));
                endTimeLayout.setVisibility(View.GONE);
                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                auctionLocationLayout = (RelativeLayout) inflater.inflate(!auctionNode.isCars() ? R.layout.details_location_layout : R.layout.new_details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);
                bidnowLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from showView for property, car and surplus items before setData; it applies the
     * enlarge rules for the current page and binds the enlarge button.
     */
    public void hideViewsForMobile() {
        onViewPagerItemChanged();
        enlargeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnlargedView();
            }
        });
    }

    /**
     * Opens the full-screen viewer on the current page with the whole media list; used by the
     * enlarge button and when a video goes full screen.
     */
    private void openEnlargedView() {
        Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
        intent.putExtra("MEDIA_LIST", mediaItems);
        intent.putExtra("position", viewPager.getCurrentItem());
        intent.putExtra("itemid", itemID);
        getActivity().startActivity(intent);
    }

    /**
     * Only 360, matterport and web 360 items open the full-screen viewer on tap; other items
     * ignore it. Errors, such as a tap before the adapter exists, are logged.
     */
    public void handleViewPagerTouch() {
        try {
            int current = viewPager.getCurrentItem();
            MediaItem mediaItem = mediaPagerAdapter.getItem(current);
            if (!(mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web())) {
                return;
            }
            showEnlargedView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same intent as openEnlargedView, but failures are caught and logged.
     */
    public void showEnlargedView() {
        try {
            Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
            intent.putExtra("MEDIA_LIST", mediaItems);
            intent.putExtra("position", viewPager.getCurrentItem());
            intent.putExtra("itemid", itemID);
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new adapter with this fragment as its pager position and full-screen listener.
     * Arrows show only for two or more items: a single photo gives a count of 1 and both arrows
     * are hidden.
     */
    public void setImages(ArrayList<MediaItem> mediaItemList) {
        mediaPagerAdapter = new MediaPagerAdapter(getActivity(), mediaItemList,this);
        mediaPagerAdapter.setVideoFullScreenListener(this);
        viewPager.setAdapter(mediaPagerAdapter);
        if(getMaxImagesCount()<2)
        {
            leftImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
        }
        else
        {
            rightImageView.setVisibility(View.VISIBLE);
            leftImageView.setVisibility(View.VISIBLE);
        }

    }

    public int getCurrentImageItemCount() {
        return viewPager.getCurrentItem();
    }

    /**
     * Requires setImages to have run; setData uses the count for the image total text.
     */
    public int getMaxImagesCount() {
        return mediaPagerAdapter.getCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The bundle is not read; the details are reloaded with the progress dialog so the screen
     * shows the bid just confirmed.
     */
    public void updateDataFromConfirmBid(Bundle bundle) {
        loadData(detailsData, false);
    }

    /**
     * Because the check also requires isCars, this is what keeps loadData from sending the car
     * request and makes onPause release the Firebase item listener.
     */
    public boolean isFirebaseEnabled() {
        // Firebase updates apply only to car items whose node enables them. A null node counts
        // as disabled.
        return auctionNode != null && auctionNode.isFirebaseEnabled() && auctionNode.isCars();
    }

    /**
     * Stops every source of background updates: the periodic reload (interrupting it if running),
     * the three countdowns, a full-screen video and the Firebase item listener. onResume reads the
     * cancelled reload handle to decide whether to reload.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (future != null) {
            future.cancel(true);
        }
        if (kezadStartTimer != null) {
            kezadStartTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (kezadCountDownTimer != null) {
            kezadCountDownTimer.cancel();
        }
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.pauseCurrentVideoIfNeededOnFullScreen();
        }
        if (isFirebaseEnabled()) {
            FirebaseManager.getInstance().releaseFirebaseItemDetails();
        }
    }

	/**
	 * Subscribes to live car data. A valid session also subscribes to the bidder's private status,
	 * which is merged into the car auction info. Each item snapshot is turned into CarDetails
	 * through a Gson round trip, its end time is computed from the Firebase server clock, and it
	 * is fed to onAPIResponse with an empty tag, which lands in the general details branch just
	 * like a server reply.
	 */
	private void connectFirebaseServer(String auctionID) {


		if (SessionManager.isUserSessionValid(getActivity())) {
			FirebaseManager.getInstance().connectFirebaseToPrivateItemConnection(getActivity(), auctionNode, auctionID, dataSnapshot -> {
				if (dataSnapshot.exists()) {
					Gson gson = new Gson();
					privateAuctionItemStatus = gson.fromJson(gson.toJson(dataSnapshot.getValue()), PrivateAuctionItemStatus.class);

					if (privateAuctionItemStatus != null) {
						if (carDetails != null) {
							privateAuctionItemStatus.setAttributesForObject(carDetails.getAuctionInfo());
							showBidOutBidView(carDetails.getAuctionInfo());
						}
					}
				}
			});

		}

		// lotNumber is the id passed in; for normal launches onResume assigns it for cars before
		// calling this method.
		if (auctionID != null && auctionID.length() > 0)
			FirebaseManager.getInstance().connectFirebaseDetailsItem(auctionNode, auctionID, dataSnapshot -> {
				Object value = dataSnapshot.getValue();
				if (auctionNode.isCars()) {
					Gson gson = new Gson();
					// refresh the car details from the Firebase snapshot
					carDetails = gson.fromJson(gson.toJson(value), CarDetails.class);
					// getServerDateTicks gives the reference time for turning the snapshot's end
					// time into time remaining.
					carDetails.getAuctionInfo().calculateAndSetEndTimeForFirebase(FirebaseManager.getInstance().getServerDateTicks());
					auctionInfo = carDetails.getAuctionInfo();



					// Snapshots flagged as errors update the fields but do not redraw the screen.
					if (!carDetails.isError()) {

						if (privateAuctionItemStatus != null) {
							if (carDetails != null) {
								privateAuctionItemStatus.setAttributesForObject(carDetails.getAuctionInfo());
								showBidOutBidView(carDetails.getAuctionInfo());
							}
						}

						onAPIResponse(carDetails, "");
					}
				}

			});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The notice needs both the activity's decision and the showLastMinuteAlert phrase switch.
		if (((DetailsViewActivity) requireActivity()).needToShowLastBidAlert() && PhrasesManager.getInstance().enable("showLastMinuteAlert")) {
			showLastMinBidInfoView();
		}

		// Runs the new-terms check when the user has just logged in.
		if (isRecentLogin()) {
			//Check for new terms
			placeRequestCheckForNewTerms(false);
		}
		// The data is reloaded when the refresh task or a countdown was stopped on pause. The
		// refresh task restarts only for online auctions.
		if (future != null && future.isCancelled()) {
			loadData(detailsData, true);
			if (auctionNode.isOnline())
				startTimer();
		} else if (countDownTimer != null || kezadCountDownTimer != null) {
			loadData(detailsData, true);
		}

		((DetailsViewActivity) getActivity()).setActionTitleCenterAligned();

		// The title defaults to the node's phrase and is replaced by a non-empty title argument.
		String actionTitle = phrases.getPhrase(auctionNode.getPhraseTitle());
		if (getArguments().containsKey("title")) {
			String title = getArguments().getString("title");
			if (title != null && title.length() > 0) {
				actionTitle = title;
			}
		}
		((DetailsViewActivity) getActivity()).setActionBarTitle(actionTitle);

		// These read the models parsed from the list JSON, which a deep link does not have; for
		// deep links setRequiredDetailsForDeepLink sets the same texts from the details.
		if (!isCallFromDeepLink) {
			if (auctionNode.isMobile()) {
				try {
					// The first three characters are shown as the prefix and the rest as the
					// number: "12345678" becomes "123" and "45678".
					if (mobileData.getMobileNumber().length() > 3) {
						((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileData.getMobileNumber().substring(3));
						((TextView) mobileLayout.findViewById(R.id.txtStdNumber)).setText("" + mobileData.getMobileNumber().substring(0, 3));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (auctionNode.isProperty()) {
				((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + propertyData.getInfo().getPropertyId());
				lotNumber = "" + propertyData.getAuctionInfo().getLot();
			}
			if (!auctionNode.isMobile()) {
				if (auctionNode.isCars()) {
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + carData.getAuctionInfo().getLot());
					lotNumber = "" + carData.getAuctionInfo().getLot();
				} else if (auctionNode.isSurplus()) {
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + surplusData.getAuctionInfo().getLot());
					lotNumber = "" + surplusData.getAuctionInfo().getLot();
				}
			}
		}

		// The keyboard is kept hidden whenever the screen returns.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// Picks the identifier used as the OptionsActivity tag by type; a missing model
			// throws, is logged and leaves the previous value.
			if (auctionNode.isMobile())
				GAItemInfo = mobileData.getMobileNumber();
			else if (auctionNode.isProperty())
				GAItemInfo = "" + propertyData.getAuctionInfo().getLot();
			else if (auctionNode.isCars())
				GAItemInfo = "" + carData.getAuctionInfo().getLot();
			else if (auctionNode.isSurplus())
				GAItemInfo = "" + surplusData.getAuctionInfo().getLot();
			else if (auctionNode.isPlate()) {
				GAItemInfo = "" + (plateData != null ? plateData.getPlateNumber() : itemID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Firebase is connected only after lotNumber has been set above.
		if (isFirebaseEnabled()) {
			connectFirebaseServer(lotNumber);
		}
	}

	/**
	 * Sends the screen name and details event once per fragment instance, from the first response.
	 * The id is lotNumber, or the plate or mobile id when no lot is known; the screen name reads
	 * like Details/ar/<type>/<id>. Failures are logged and not retried, since the flag is already
	 * set.
	 */
	private void logAnaylyticEvent() {
		if (!eventLoggedOnce) {
			eventLoggedOnce = true;

			String itemId = lotNumber;

			try {
				if (itemId == null) {
					if (auctionNode.isPlate()) {
						itemId = "" + plateData.getPlateId();
					} else if (auctionNode.isMobile()) {
						itemId = "" + mobileData.getMobileId();
					}
				}
				String eventName = "Details/" + (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar") + "/" + auctionNode.getAuctionType() + "/" + itemId;


				sendAnalyticsScreenName(eventName, "DetailsViewFragment");

				AnalyticsHandler.sendDetailsAPIEvent(requireActivity(), "" + auctionNode.getAuctionType(), itemId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Only two request codes matter here: the checkout code finishes the activity, and the
	 * document payment checkout refreshes and reports. Other results, such as login, pass through
	 * untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CHECKOUT_REQUEST) {
			getActivity().finish();
		} else if (requestCode == RequestConstant.TASJEEL_CHECKOUT) {
			// On success the document rows are cleared so addDocumentOptions can rebuild them from
			// the reloaded details, then the status screen opens.
			if (resultCode == Activity.RESULT_OK) {
				resetDocumentsList();
				loadData(detailsData, false);
				showPaymentStatus(true, data);
			} else {
				showPaymentStatus(false, data);
			}
		}
	}

	/**
	 * Opens the payment status screen for a document payment. The success path expects data with a
	 * url extra and has no catch, unlike the failure path.
	 */
	private void showPaymentStatus(boolean isSuccess, Intent data) {
		Intent intent = new Intent(getContext(), PaymentStatusActivity.class);
		if (isSuccess) {


			// The order number and amount come from the query of the checkout URL: a URL ending
			// ?ref=77&amount=100 gives order 77 and amount 100.
			Uri uri = Uri.parse(data.getStringExtra("url"));
			String orderSequence = uri.getQueryParameter("ref");
			String amount = uri.getQueryParameter("amount");

			//success
			intent.putExtra("paymentSuccess", true);
			intent.putExtra("paymentOrderNumber", orderSequence);
			intent.putExtra("paymentAmount", amount);

			intent.putExtra("IS_TASJEEL_CHECKOUT", true);

			startActivity(intent);
		} else {
			//failure
			String failureMessage = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
			// A non-empty message query value replaces the default payment failed phrase; a parse
			// error keeps the default.
			try {
				Uri uri = Uri.parse(data.getStringExtra("url"));
				String message = uri.getQueryParameter("message");
				if (message != null && message.length() > 0)
					failureMessage = message;
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("paymentSuccess", false);
			intent.putExtra("message", failureMessage);
			intent.putExtra("IS_TASJEEL_CHECKOUT", true);

			startActivity(intent);

		}
	}

	/**
	 * True when the surplus details, or failing that the surplus list data, carry both an auction
	 * date and a venue. Items that are not surplus have neither object, so the result is false;
	 * exceptions also give false.
	 */
	private boolean isVenueBarVisible() {
		boolean visible = false;
		try {
			if (surplusDetails == null || surplusDetails.getAuctionDate() == null || surplusDetails.getAuctionVenue() == null) {
				if (surplusData == null || surplusData.getAuctionDate() == null || surplusData.getAuctionVenue() == null) {
					visible = false;
				} else {
					visible = true;
				}
			} else {
				visible = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return visible;
	}

	/**
	 * Shows the reopen panel for a property from a previous auction, with the reopen price in US
	 * grouping and the currency symbol placed by language: 1500000 becomes the symbol then
	 * 1,500,000 in English and 1,500,000 then the symbol in Arabic. A price of 0 or less hides the
	 * price. It runs from setData after showView has set currentPrice; any exception is logged.
	 */
	private void setPreviousPropertyReopenView() {

		try {
			mView.findViewById(R.id.propertyReopenLLyt).setVisibility(View.VISIBLE);
			TextView tvPrice10, tvPriceToReopen, tvPriceDetails;
			if (auctionNode.isProperty()) {
				if (propertyDetails != null) {

					String price = Consts.CURRENTLANGUAGE == 0 ? phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPrice)
							: NumberFormat.getNumberInstance(Locale.US).format(currentPrice) + " " + phrases.getPhrase("lblAEDNewSymbol");

					tvPriceToReopen = mView.findViewById(R.id.idPriceToReopenTextView);
					tvPriceToReopen.setTypeface(tvPriceToReopen.getTypeface(), Typeface.BOLD);
					tvPriceToReopen.setText(price);

					if (currentPrice <= 0) {
						tvPriceToReopen.setVisibility(View.GONE);
					}

					tvPrice10 = mView.findViewById(R.id.idPrice10PerTextView);
					tvPrice10.setText(phrases.getPhrase("previousPropertyDetails10Per"));

					tvPriceDetails = mView.findViewById(R.id.idPriceDetailsTextView);
					tvPriceDetails.setText(phrases.getPhrase("reopenPreviousAuctionDescription"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // Fills the item details screen with prices, timers, location and button states.
    private void setData() {
        try {
            // The reopen panel is drawn first; the regular rows below then change their labels for
            // previous-auction items.
            if (auctionNode.isProperty() && isFromPreviousAuction) {
                setPreviousPropertyReopenView();
            }
            rightImageView.setOnClickListener(this);
            leftImageView.setOnClickListener(this);

            ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblCurrentPrice"));
            if (Consts.CURRENTLANGUAGE == 1) {
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.RIGHT);
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.RIGHT);
            }
            ((TextView) mView.findViewById(R.id.detail_minincre_txt)).setText(phrases.getPhrase("lblMinimumIncrement"));
            // A missing increment is shown as 0.
            if (minIncrementAmtTxt == null) {
                minIncrementAmtTxt = 0;
            }
            // US grouping is used in both languages, so 2500 becomes 2,500, with the symbol after
            // the number in Arabic and before it in English.
            if (Consts.CURRENTLANGUAGE == 1) {
                ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(minIncrementAmtTxt) + " " + phrases.getPhrase("lblAEDNewSymbol"));
            } else {
                ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minIncrementAmtTxt));
            }

            // A null currentPrice makes format throw; the catch logs it and the previous price
            // text stays.
            try {
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice));
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).invalidate();
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice));
            } catch (Exception e) {
                Log.e("DetailsViewfragment", "Current Price is null");
            }
            txtBidsNumber.setText(phrases.getPhrase("lblNumberOfBids") + " : ");
            ((TextView) mView.findViewById(R.id.txtBids)).setText(noOfBids + "");
            ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setText(phrases.getPhrase("lblAEDNewSymbol"));
            ((TextView) mView.findViewById(R.id.detail_endtime)).setText(phrases.getPhrase("lblEndTime") + " : ");
            ((TextView) mView.findViewById(R.id.detail_timeend_txt)).setText(endTime + "");
            timeRemaining = (TextView) mView.findViewById(R.id.detail_timeremaining);
            timeRemaining.setText(phrases.getPhrase("lblTimeremaining") + " : ");
            // Previous-auction items show the won end time and the reopen price label, and hide
            // the increment and the remaining time.
            if (isFromPreviousAuction) {
                ((LinearLayout) mView.findViewById(R.id.detail_currentprice_layout)).setPadding(Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5), Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5));
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_endtime)).setText(phrases.getPhrase("lblWonEndTime") + " : ");
                ((TextView) mView.findViewById(R.id.detail_timeremaining)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblPriceReopenAuctionDetails"));
            }
            // 300 seconds or less (five minutes) uses the first color; 301 and above use the
            // second.
            if (timeRemainingTxt <= 300) {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FFE51937"));
            } else {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FF272727"));
            }
            // Only positive values are printed; at zero the text is left for the ended or ending
            // messages.
            if (timeRemainingTxt > 0) {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(timeRemainingTxt));
            }
            setPropertyReserve();
            // The old timer is cancelled first so repeated responses never leave two timers
            // writing the same text.
            if (auctionNode.isOnline()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Zero seconds shows the ended label here only when this reload came from
                // processEndingLot; the ended layout itself is applied further down.
                if (timeRemainingTxt == 0) {
                    if (isEndingAPICalled) {
                        ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(phrases.getPhrase("lblItemEnded"));
                        Log.i("details", "Auction has ended for this item " + lotNumber);
                    }
                } else {
                    isTimerFinished = false;
                }
                // Counts timeRemainingTxt seconds in one-second ticks, so 90 seconds gives a 90000
                // ms timer. A zero value still creates a timer, which finishes at once.
                countDownTimer = new CountDownTimer(timeRemainingTxt * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Above one second the remaining time is printed. In the last second the
                        // item is marked ending, bidding is disabled and a delayed silent reload
                        // is scheduled, which brings the server's final state.
                        if (millisUntilFinished > 1000)
                            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(millisUntilFinished / 1000));
                        else {
                            showEndingMessage();
                            isEndingAPICalled = false;
                            processEndingLot();
                        }
                        // Stored in whole seconds, so 61500 ms left is stored as 61.
                        updatedEndTime = millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        // Finishing only records the state and cancels; the reload was already
                        // scheduled on the last tick.
                        if(countDownTimer != null) {
                            if (!isTimerFinished) {
                                isTimerFinished = true;
                            }
                            countDownTimer.cancel();
                        }
                    }
                }.start();

            }
            ((TextView) mView.findViewById(R.id.details_share_txt)).setText(phrases.getPhrase("btnShare"));
            if (isWatch == 0) {
                watchBtnTv.setText(phrases.getPhrase("btnWatch"));
                watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye2, 0, 0, 0);
            } else {
                watchBtnTv.setText(phrases.getPhrase("btnUnWatch"));
                watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unwatch, 0, 0, 0);
            }

            // Physical items: the view-on-car link is hidden, and for plates the watch button is
            // reused as the view-on-car or view-on-bike button, which onClick handles for plates
            // that are not online. The price is labelled as the start price and enlarged.
            if (auctionNode.isPhysical()) {
                if (auctionNode.isPhysical()) {
                    ((TextView) mView.findViewById(R.id.details_viewoncar_txt)).setVisibility(View.GONE);
                    mView.findViewById(R.id.plateBottomSpacerView).setVisibility(View.VISIBLE);
                    if(auctionNode.isProperty() || auctionNode.isSurplus() || auctionNode.isCars()) {
                        watchLyt.setVisibility(View.GONE);
                    }
                    if(auctionNode.isCars()) {
                        addCalendarLyt.setVisibility(View.VISIBLE);
                    }
                    if (plateData != null) {
                        watchLyt.setVisibility(View.VISIBLE);
                        watchBtnTv.setText(phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnViewonCar"));
                        watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (plateData.isBike() && !plateData.isShowOnPlateOption()) {
                            watchLyt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    watchLyt.setVisibility(View.GONE);
                }
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblStartPrice"));
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.CENTER_HORIZONTAL);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_unit)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_txt)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);

                ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(phrases.getPhrase("btnRequestDetails"));
            } else {
                ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(phrases.getPhrase("btnSendEnquiry"));
            }
            // "|\\n" in the source is a pipe followed by a backslash and n as text. showView has
            // already turned those sequences into <br/>, so here mostly leftover pipes are
            // removed: "A|B" becomes "AB".
            try {
                detailsTxt = detailsTxt.replace("|\\n", "<br/>");
                detailsTxt = detailsTxt.replace("|", "");
                ((TextView) mView.findViewById(R.id.detail_item_details)).setText(Html.fromHtml(detailsTxt));
                if (detailsTxt.length() == 0) {
                    itemDetailsLayout.setVisibility(View.GONE);
                } else {
                    itemDetailsLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            ((TextView) mView.findViewById(R.id.details_name_title)).setText(titleTxt);
            // The pager is filled once; later refreshes keep the media from the first response.
            if (!isImagesSet) {
                setImages(mediaItems);
                isImagesSet = true;
            }
            ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setText(getMaxImagesCount() + "");
            // Copies the venue coordinates and localized name and date from the loaded details
            // into the fields and the venue panel; the map click sends these values.
            if (isVenueBarVisible() || auctionNode.isPhysical()) {
                if (auctionNode.isProperty() || auctionNode.isMobile() || auctionNode.isSurplus() || auctionNode.isCars()) {
                    setPhysicalAuctionDetails();
                    if (auctionNode.isMobile()) {
                        latitude = mobileDetails.getAuctionVenue().getLat();
                        longitude = mobileDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionVenue().getEn() : mobileDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionDate().getEn() : mobileDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isProperty()) {
                        latitude = propertyDetails.getAuctionVenue().getLat();
                        longitude = propertyDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getAuctionVenue().getEn() : propertyDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getAuctionDate().getEn() : propertyDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isSurplus()) {
                        latitude = surplusDetails.getAuctionVenue().getLat();
                        longitude = surplusDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionVenue().getEn() : surplusDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionDate().getEn() : surplusDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isCars()) {
                        latitude = carDetails.getAuctionVenue().getLat();
                        longitude = carDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionVenue().getEn() : carDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionDate().getEn() : carDetails.getAuctionDate().getAr());
                        // Car venues are underlined because the whole location row is clickable
                        // for cars; Arabic uses the mirrored direction icon.
                        SpannableString spanString = new SpannableString(aucitonLocation);
                        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(spanString);
                        if(Consts.CURRENTLANGUAGE == 1) {
                            ImageView imageView = (ImageView) mView.findViewById(R.id.directionImageView);
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.direction_arb);
                            }
                        }
                    }
                }
            }
            // Plates take the venue from plateDetails, which must already be set.
            if ((auctionNode.isPhysical() || isVenueBarVisible()) && auctionNode.isPlate()) {
                setPhysicalAuctionDetails();
                latitude = plateDetails.getAuctionVenue().getLat();
                longitude = plateDetails.getAuctionVenue().getLong();
                aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionVenue().getEn() : plateDetails.getAuctionVenue().getAr());
                ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionDate().getEn() : plateDetails.getAuctionDate().getAr());
                ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
            }
            // Online items with no time left hide and disable share, watch and bid and show the
            // ended label; with time left all three are enabled again, which undoes an earlier
            // ended state after a refresh.
            if (auctionNode.isOnline()) {
                if (timeRemainingTxt <= 0) {
                    mView.findViewById(R.id.details_share_layout).setEnabled(false);
                    shareWatchBtnLayout.setEnabled(false);
                    watchLyt.setEnabled(false);
                    watchBtnTv.setEnabled(false);
                    bidnowBtn.setEnabled(false);
                    bidnowLayout.setVisibility(View.GONE);
                    shareWatchBtnLayout.setVisibility(View.GONE);
                    showEndedMessage();
                } else {
                    mView.findViewById(R.id.details_share_layout).setEnabled(true);
                    shareWatchBtnLayout.setEnabled(true);
                    watchLyt.setEnabled(true);
                    watchBtnTv.setEnabled(true);
                    bidnowBtn.setEnabled(true);
                    bidnowLayout.setVisibility(View.VISIBLE);
                    shareWatchBtnLayout.setVisibility(View.VISIBLE);
                    isItemAlive = true;
                }
            }
            // Direct sales show a larger price without its label, the payment confirmation note
            // and spacers, and hide the end time, watch and share. For plates the view-on-car link
            // follows isShowOnPlateOption.
            if (auctionNode.isDirect()) {
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_txt)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_unit)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

                ((RelativeLayout) mView.findViewById(R.id.paymentConfirmationLayout)).setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.GONE);
                mView.findViewById(R.id.plateBottomSpacerView).setVisibility(View.VISIBLE);

                if (mView.findViewById(R.id.buyNowDetailsSpacer) != null)
                    mView.findViewById(R.id.buyNowDetailsSpacer).setVisibility(View.VISIBLE);

                watchLyt.setVisibility(View.GONE);
                watchBtnTv.setVisibility(View.GONE);
                mView.findViewById(R.id.details_share_layout).setVisibility(View.GONE);
                if (auctionNode.isPlate() && plateData != null) {
                    watchBtnTv.setText(phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnViewonCar"));
                    watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (plateData.isBike() && !plateData.isShowOnPlateOption()) {
                        watchLyt.setVisibility(View.GONE);
                    }
                    mView.findViewById(R.id.details_viewoncar_txt).setVisibility(plateData.isShowOnPlateOption()?View.VISIBLE:View.INVISIBLE);
                }
            }
            if(auctionNode.isMobile() && auctionNode.isDirect()) {
                watchLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The surplus flags run in their own try so a failure above does not skip them.
        try {
            // Hide the number of bids element if getIsShowBids is false
            if (surplusDetails != null && !surplusDetails.getIsShowBids()) {
                ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblStartPrice"));
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.CENTER_HORIZONTAL);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                bidnowLayout.setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_currentprice_layout)).setPadding(Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5), Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5));
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                watchLyt.setVisibility(View.GONE);
            }
            // Hide the current price element if the current price is 0. Applicable only when the auction is online
            if (auctionNode.isSurplus() && auctionNode.isOnline()) {
                mView.findViewById(R.id.detail_currentprice_layout).setVisibility(currentPrice == 0 ? View.INVISIBLE : View.VISIBLE);
            }
            // Hide the end time if getIsShowEndTime is false
            if (surplusDetails != null && !surplusDetails.getIsShowEndTime()) {
                mView.findViewById(R.id.detail_endtime_layout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the remaining time with the ended label; bid controls are handled by setData.
     */
    private void showEndedMessage() {
        TextView timeRemainigTextview = mView.findViewById(R.id.detail_timeremaining_txt);
        timeRemainigTextview.setText(phrases.getPhrase("lblItemEnded"));
    }

    /**
     * Besides the ending label, disables the bid button; the next setData re-enables it when time
     * remains.
     */
    private void showEndingMessage() {

        TextView timeRemainigTextview = mView.findViewById(R.id.detail_timeremaining_txt);
        timeRemainigTextview.setText(phrases.getPhrase("lblItemEnding"));
        bidnowBtn.setEnabled(false);
    }

    /**
     * Reloads the details silently after a short delay, once the online countdown reaches its last
     * second. The delay in seconds comes from the ItemEndingSec phrase; a missing or non-numeric
     * phrase keeps 1, and "3" gives 3000 ms.
     */
    private void processEndingLot() {

        int timeout_inSeconds = 1;

        try {

            timeout_inSeconds = Integer.parseInt(phrases.getPhrase("ItemEndingSec"));

        } catch (Exception e) {

        }

        // Reload the details silently once the configured ending delay has passed
        new Handler().postDelayed(() -> {
            try {
                // The flag is set before the reload so the following setData, seeing zero time,
                // shows the ended label.
                isEndingAPICalled = true;
                loadData(detailsData, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, timeout_inSeconds * 1000);
    }

    /**
     * For physical items and properties a price of 1 or less is shown as no reserve price, without
     * the price label and currency: 1 takes this path, 2 does not. Other non-direct items get the
     * label and currency back, which undoes the reserve layout after the price changes. A null
     * price skips the reserve path.
     */
    private void setPropertyReserve() {
        try {
            if (currentPrice != null && currentPrice <= 1 && (auctionNode.isPhysical() || auctionNode.isProperty())) {
                // The local TextView named currentPrice shadows the field only inside this branch,
                // after the condition has already read the field.
                TextView currentPrice = mView.findViewById(R.id.detail_currentprice);
                currentPrice.setVisibility(View.GONE);
                TextView curramt_txt = mView.findViewById(R.id.detail_curramt_txt);
                curramt_txt.setText(phrases.getPhrase("lblNoReservePrice"));
                TextView currencyUnit = mView.findViewById(R.id.detail_curramt_unit);
                currencyUnit.setVisibility(View.GONE);

            } else {
                if (!auctionNode.isDirect()) {
                    TextView currentPrice = mView.findViewById(R.id.detail_currentprice);
                    currentPrice.setVisibility(View.VISIBLE);

                    TextView unitTxtView = mView.findViewById(R.id.detail_curramt_unit);
                    unitTxtView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Labels the venue panel, using Venue for cars and Location otherwise, and underlines the map
     * link. The link, and for cars the whole location row, go to the map branch of onClick.
     * auctionLocationLayout must have been inflated by onCreateView or loadPlateIfNeeded.
     */
    private void setPhysicalAuctionDetails() {
        TextView auctionTxtView = auctionLocationLayout.findViewById(R.id.details_auction_auctiontxt);
        auctionTxtView.setText(phrases.getPhrase("lblAuction") + ":");
        if (auctionNode.isCars()) {
            TextView locationTxtView = auctionLocationLayout.findViewById(R.id.details_location_auctiontxt);
            locationTxtView.setText(phrases.getPhrase("lblVenue") + ":");
        } else {
            TextView locationTxtView = auctionLocationLayout.findViewById(R.id.details_location_auctiontxt);
            locationTxtView.setText(phrases.getPhrase("lblLocation") + ":");
        }
        String string = phrases.getPhrase("btnMap");
        SpannableString content = new SpannableString(string);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        TextView viewOnMapTxtView = auctionLocationLayout.findViewById(R.id.details_location_viewonmap);
        viewOnMapTxtView.setText(content);
        viewOnMapTxtView.setOnClickListener(this);
        if (auctionNode.isCars()) {
            View locationLayout = auctionLocationLayout.findViewById(R.id.details_location_layout);
            locationLayout.setOnClickListener(this);
        }
    }

    /**
     * itemJson is the item JSON from the list. Each type takes its itemID (and, for some types,
     * price, bids and end time) from it, then requests the full details. The user data is added to
     * the parameters only with an attached activity and a valid session. When Firebase is enabled,
     * the mobile, car and surplus requests are skipped, while property and plate requests are
     * always sent.
     */
    private void loadData(String itemJson, boolean isLoadingSilent) {
        // Silent loads (timer, resume, ending, refresh) skip the dialog; onAPIResponse and
        // onErrorResponse dismiss it.
        if (!isLoadingSilent)
            showProgressDialog(phrases.getPhrase("lblLoading"));
        Gson gson = new Gson();
        if (auctionNode.isProperty()) {
            // Properties take itemID from the lot in the list JSON, and physical properties show
            // the requirements label before the details arrive.
            if (!isCallFromDeepLink) {
                propertyData = new Property();
                propertyData = gson.fromJson(itemJson, Property.class);
                if (propertyData != null && propertyData.getInfo() != null) {
                    itemID = propertyData.getAuctionInfo().getLot() + "";
                    if (propertyData.getInfo().isPhysicalAuctionItem()) {
                        bidnowBtn.setText(phrases.getPhrase("btnRequirements"));
                    }
                }
            }

            HashMap<String, String> params = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params);
            // Only the property request passes the node version.
            placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, auctionNode.getVersion(), PropertyDetails.class, params, false);


        } else if (auctionNode.isMobile()) {
            if (!isCallFromDeepLink) {
                // Every call re-parses the same list JSON, so the price fields hold the list
                // values again until the response overwrites them.
                mobileData = gson.fromJson(itemJson, Mobile.class);
                minIncrementAmtTxt = mobileData.getAuctionInfo().getMinIncrement();
                // A missing current price falls back to the start price.
                if (mobileData.getAuctionInfo().getCurrentPrice() != null) {
                    currentPrice = mobileData.getAuctionInfo().getCurrentPrice();
                } else {
                    currentPrice = mobileData.getAuctionInfo().getStartPrice();
                }

                itemID = mobileData.getMobileId() + "";
            }
            HashMap<String, String> params = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params);
            // Direct sales use the buy-now details endpoint built from the node endpoint.
            String urlString = auctionNode.isDirect() ? APIMethods.getBuyNowDetailsEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();

            if (!isFirebaseEnabled())
                placeRequest(urlString + "/" + itemID, MobileDetails.class, params, false);

        } else if (auctionNode.isCars()) {
            if (!isCallFromDeepLink) {
                carData = gson.fromJson(itemJson, Car.class);
                itemID = carData.getCarID() + "";
            }

            HashMap<String, String> params = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params);

            // With Firebase enabled the car request is not sent; connectFirebaseServer supplies
            // the details instead.
            if (!isFirebaseEnabled())
                placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, CarDetails.class, params, false);
        } else if (auctionNode.isPlate()) {
            if (!isCallFromDeepLink) {
                plateData = gson.fromJson(itemJson, Plate.class);

                // Generic auctions identify the plate by asset info id, the others by plate id.
                if (auctionNode.isGeneric()) itemID = plateData.getAssetInfoId() + "";
                else itemID = plateData.getPlateId() + "";

                minIncrementAmtTxt = plateData.getAuctionInfo().getMinIncrement();
                if (plateData.getAuctionInfo().getCurrentPrice() != null) {
                    currentPrice = plateData.getAuctionInfo().getCurrentPrice();
                } else {
                    currentPrice = plateData.getAuctionInfo().getStartPrice();
                }
                noOfBids = plateData.getAuctionInfo().getBids();

                endTime = Consts.CURRENTLANGUAGE == 0 ? plateData.getAuctionInfo().getEndDateEn() : plateData.getAuctionInfo().getEndDateAr();
                // The plate is drawn from the list data before the details arrive.
                loadPlateIfNeeded(plateData);
            }

            HashMap<String, String> params = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params);
            // Generic direct sales use the buy-now details endpoint, other direct sales the
            // buy-now endpoint, and auctions the node endpoint. Generic auctions also send their
            // type.
            String urlString = null;
            if (auctionNode.isGeneric()) {
                urlString = auctionNode.isDirect() ? APIMethods.getBuyNowDetailsEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();
            } else
                urlString = auctionNode.isDirect() ? APIMethods.getBuyNowEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();

            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            }
            placeRequest(urlString + "/" + itemID, PlateDetails.class, params, false);
            // Plate loads reset the share, enquiry and remaining-time labels.
            TextView textView = mView.findViewById(R.id.details_share_txt);
            textView.setText(phrases.getPhrase("btnShare"));
            TextView enquiryTextView = mView.findViewById(R.id.details_requestdetails);
            enquiryTextView.setText(phrases.getPhrase("btnSendEnquiry"));
            TextView timeremainingTextView = mView.findViewById(R.id.detail_timeremaining);
            timeremainingTextView.setText(phrases.getPhrase("lblTimeremaining") + " : ");

        } else if (auctionNode.isSurplus()) {
            if (!isCallFromDeepLink) {
                surplusData = gson.fromJson(itemJson, Surplus.class);
                itemID = surplusData.getSurplusId() + "";
                // Surplus price and end time parsing is guarded; a failure leaves the previous
                // values in place.
                try {
                    minIncrementAmtTxt = surplusData.getAuctionInfo().getMinIncrement();
                    if (surplusData.getAuctionInfo().getCurrentPrice() != null) {
                        currentPrice = surplusData.getAuctionInfo().getCurrentPrice();
                    } else {
                        currentPrice = surplusData.getAuctionInfo().getStartPrice();
                    }
                    noOfBids = surplusData.getAuctionInfo().getBids();
                    endTime = Consts.CURRENTLANGUAGE == 0 ? surplusData.getAuctionInfo().getEndDateEn() : surplusData.getAuctionInfo().getEndDateAr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HashMap<String, String> params = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params);
            if (!isFirebaseEnabled())
                placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, SurplusDetails.class, params, false);
        }

    }

    /**
     * Adds one row per document to the options layout on phones, once per fragment. The flag is
     * set after the first call whatever happens, so a first response without documents, or a
     * tablet, means no rows until resetDocumentsList clears it. Exceptions are logged.
     */
    private void addDocumentOptions(List<Document> detailsOptionsTitle, final int lotID) {
        try {
            if (!Util.isTablet(getActivity())) {
                if (detailsOptionsTitle != null && !isDocumentsAdded) {
                    LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < detailsOptionsTitle.size(); i++) {
                        optionLayout = mView.findViewById(R.id.details_options_layout);
                        final View optionView = inflater.inflate(R.layout.layout_detailoptions_row, null);

                        // The visible text follows the language; the tag keeps the English title
                        // for the click handler.
                        if (Consts.CURRENTLANGUAGE == 0) {
                            filterKey = detailsOptionsTitle.get(i).getTitleEn();
                        } else {
                            filterKey = detailsOptionsTitle.get(i).getTitleAr();
                        }

                        TextView textView = optionView.findViewById(R.id.detail_option_txt);
                        textView.setText(filterKey);
                        textView.setTag(detailsOptionsTitle.get(i).getTitleEn());
                        // The first row of an empty container has no divider; every later row,
                        // including rows after existing option rows, shows one.
                        if (i > 0 || optionLayout.getChildCount() > 0) {
                            Log.i("Line", "If1-" + i + " : " + filterKey);
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.VISIBLE);
                        } else {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.GONE);
                        }
                        ImageView optionImageView = optionView.findViewById(R.id.arrowImageView);
                        if (Consts.CURRENTLANGUAGE == 1) {
                            optionImageView.setImageResource(R.drawable.arrow_black_left);
                        }
                        optionLayout.addView(optionView);
                        // Held in final locals so each row's click handler keeps its own lot and
                        // link.
                        final int lotNumber = lotID;
                        optionView.setTag(i);
                        final String documentLink;
                        if (detailsOptionsTitle.get(i).getLink() == null || detailsOptionsTitle.get(i).getLink().length() == 0) {
                            documentLink = detailsOptionsTitle.get(i).getLink();
                        } else {
                            documentLink = detailsOptionsTitle.get(i).getLink();
                        }
                        Document document = detailsOptionsTitle.get(i);


                        optionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String tag = "";

                                try {
                                    TextView textView = optionView.findViewById(R.id.detail_option_txt);
                                    tag = (String) textView.getTag();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Documents that need login open login; payment documents go to
                                // proceedPayment; the rest open the document viewer with the lot,
                                // the visible title, the English tag and the link.
                                if (document.isNeedLogin()) {
                                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(loginIntent, RequestConstant.LOGIN_REGISTER);
                                } else if (document.isPaymentLink()) {
                                    proceedPayment(document.getPaymentUrl());
                                } else {
                                    Intent iDocument = new Intent(getActivity(), DocumentViewActivity.class);
                                    iDocument.putExtra("LOT_NUMBER", lotNumber);
                                    iDocument.putExtra("IS_DOCS_LIST", false);
                                    iDocument.putExtra("documentid", ((TextView) optionView.findViewById(R.id.detail_option_txt)).getText().toString());
                                    iDocument.putExtra("tag", tag);
                                    iDocument.putExtra("data", documentLink);
                                    startActivity(iDocument);
                                }
                            }
                        });
                    }

                }
            }
            isDocumentsAdded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both row guards and every row, since documents and options share one container; the
     * next details response rebuilds them. A missing container is logged.
     */
    private void resetDocumentsList() {
        try {

            isDocumentsAdded = false;
            isOptionssAdded = false;
            optionLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the language and callback placeholders of a document payment URL and opens checkout
     * for a result with TASJEEL_CHECKOUT, which onActivityResult here handles. In Arabic lang={0}
     * becomes lang=a, and callback={0} becomes callback=eaandroidcallback. A null URL does
     * nothing.
     */
    private void proceedPayment(String url) {
        if (url != null) {
            try {
                String finalUrl = "";

                String base_url = url;

                base_url = base_url.replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"))
                        .replace("callback={0}", "callback=" + "eaandroidcallback").replace("callbackfailure={0}", "callbackfailure=" + "eaandroidcallbackFailure");

                finalUrl = base_url;

                Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                intent.putExtra("DIRECT_CHECKOUT", false);
                intent.putExtra("IS_CARS_CHECKOUT", false);
                intent.putExtra("mycart", false);
                intent.putExtra("IS_TASJEEL_CHECKOUT", true);
                intent.putExtra("url", finalUrl);
                startActivityForResult(intent, RequestConstant.TASJEEL_CHECKOUT);

                sendGAEvent("Tasjeel-Payment", "Start");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the options list, adds its rows once on phones, and labels the sign-in and register
     * panel. Mobile items get the single package row only when the details have packages; other
     * types take the list from AuctionsManager for this node and the take-a-look permission. Runs
     * after every details response; the row guard stops rows from repeating.
     */
    private void initDetailsOptions(boolean allow_takealook) {

        try {

            if (this.auctionNode.isMobile()) {
                if (mobileDetails != null && mobileDetails.getHasPackages()) {
                    this.optionsArray = getDetailsOptionsForMobileAuction();
                }
            } else {
                this.optionsArray = AuctionsManager.getInstance().getDetailsOptionsForAuction(auctionNode, allow_takealook);
            }

            // A car with a specification grid drops the separate Specifications row, since the
            // grid is shown inline; a car without one hides the grid. Any error also hides it.
            if (auctionNode.isCars()) {
                try {
                    if ((carDetails.getSpecificationsNew() == null) || (carDetails.getSpecificationsNew().getGridViewArrayList() == null) || (carDetails.getSpecificationsNew().getGridViewArrayList().isEmpty())) {
                        specificationView.setVisibility(View.GONE);
                    } else {
                        if (optionsArray.contains(phrases.getPhrase("lblSpecifications"))) {
                            optionsArray.remove(phrases.getPhrase("lblSpecifications"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    specificationView.setVisibility(View.GONE);
                }
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!Util.isTablet(getContext())) {
                if (this.optionsArray != null && !isOptionssAdded) {
                    optionLayout = mView.findViewById(R.id.details_options_layout);
                    for (int i = 0; i < this.optionsArray.size(); i++) {
                        final View optionView = inflater.inflate(R.layout.layout_detailoptions_row, null);
                        String optionStr = this.optionsArray.get(i);
                        TextView textView = optionView.findViewById(R.id.detail_option_txt);
                        textView.setText(optionStr);
                        ImageView optionImageView = optionView.findViewById(R.id.arrowImageView);

                        if (Consts.CURRENTLANGUAGE == 1) {
                            optionImageView.setImageResource(R.drawable.arrow_black_left);
                        }
                        if (i > 0 || optionLayout.getChildCount() > 0) {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.VISIBLE);
                            Log.i("Line", "If-" + i + " : " + optionStr);
                        } else {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.GONE);
                        }
                        // The Options row is only added for cars that have options, but its tag
                        // still carries index i, so tags stay aligned with optionsArray.
                        if (this.optionsArray.get(i).equals(phrases.getPhrase("btnOptions"))) {
                            if (carDetails != null && !carDetails.getOptions().isEmpty())
                                optionLayout.addView(optionView);
                        } else {
                            optionLayout.addView(optionView);
                        }
                        optionView.setTag(i);
                        optionView.setOnClickListener(this);
                    }
                    isOptionssAdded = true;
                }
            }

            // vf is the same bottom flipper as bidnowLayout; child 0 is shown first, and the
            // sign-in buttons return it to 0 after use.
            vf = mView.findViewById(R.id.bottomLyt);
            signInRegLayout = vf.findViewById(R.id.bottomLyt_signinreg_layout);
            TextView signRegisterTxt = signInRegLayout.findViewById(R.id.signRegisterTxt);
            signRegisterTxt.setText(phrases.getPhrase("msgPleaseSignRegisterToWatch"));
            signInBtn = signInRegLayout.findViewById(R.id.signin_btn);
            signInBtn.setText(phrases.getPhrase("lblSignin"));
            signInBtn.setOnClickListener(this);
            registerBtn = signInRegLayout.findViewById(R.id.register_btn);
            registerBtn.setText(phrases.getPhrase("btnRegister"));
            registerBtn.setOnClickListener(this);
            vf.setDisplayedChild(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the full specification list of the loaded car; carDetails must already be set. Nothing
     * happens when it has no new-style specifications.
     */
    private void gotoSpecification() {

        if (carDetails.getSpecificationsNew() != null) {
            Intent intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);
            intent.putExtra("isFromCar", true);
            intent.putExtra("auctiontype", this.auctionNode.getAuctionType());
            intent.putExtra("SpecificationsNew", carDetails.getSpecificationsNew());
            intent.putExtra("AUCTION_NODE", this.auctionNode);
            intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
            startActivityForResult(intent, ResultConstant.VEHICLE_SPECS_ACTIVITY);
        }
    }

    /**
     * Routes every click the fragment listens for by view id. Option rows look up their title in
     * optionsArray and compare it with phrases, so matching depends on AuctionsManager building
     * titles from the same phrases.
     */
    @Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.addCalendarLyt) {
			addToCalendar();

	    }else if (viewId == R.id.details_rightimg_icon) {
	    	// The arrows move the pager one page forward or back.
	    	viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

    	}else if (viewId == R.id.closeImg) {
	    	// Returns the bottom flipper to its first child.
	    	bidnowLayout.setDisplayedChild(0);

    	}else if (viewId == R.id.details_leftimg_icon) {
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);

		} else if (viewId == R.id.details_option_row) {
			// Option click, here we check on the type of the clicked option, then navigate to the right activity

			Integer selectedRow  = (Integer) view.getTag();
			// The tag is the row index in optionsArray, set by initDetailsOptions.
			String selectedButtonTitle = optionsArray.get(selectedRow);

			if (selectedButtonTitle.equals(phrases.getPhrase("btnOptions"))) {
				// Click on view options

				if (carDetails != null) { // 'carDetails' contains the options to show in OptionsActivity, so it shouldn't be null

					// Picked an option that belongs to a car, so navigate to options activity ...
					Intent intent;

					intent = new Intent(getActivity(), OptionsActivity.class);

					ArrayList<String> arr = new ArrayList<>();

					// Option names in the current language.
					for (int dataIndex = 0; dataIndex < carDetails.getOptions().size(); dataIndex++) {
						arr.add((Consts.CURRENTLANGUAGE == 0) ? carDetails.getOptions().get(dataIndex).getEn() : carDetails.getOptions().get(dataIndex).getAr());
					}

					intent.putStringArrayListExtra("data", arr);
					intent.putExtra("tag", GAItemInfo);
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					// Started with request code 100, which onActivityResult here passes over.
					startActivityForResult(intent, 100);

				} else {

					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblSpecifications"))) {
				// Click on specs

				if (carDetails != null) {

					Intent intent;

					intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);

					ArrayList<String> arr = new ArrayList<>();
					ArrayList<String> specs = new ArrayList<>();

					// Keys and values come from the English or Arabic KV specs and are passed as
					// two parallel lists.
					if (Consts.CURRENTLANGUAGE == 0) {
						arr = (ArrayList<String>)carDetails.getKVSpecs().getKeys();
						specs = (ArrayList<String>)carDetails.getKVSpecs().getValues();
					} else {
						arr = (ArrayList<String>)carDetails.getKVSpecsAr().getKeys();
						specs = (ArrayList<String>)carDetails.getKVSpecsAr().getValues();
					}

					intent.putExtra("isFromCar",false);
					intent.putStringArrayListExtra("data", arr);
					intent.putStringArrayListExtra("SPECS_DATA", specs);
					intent.putExtra("auctiontype",auctionNode.getAuctionType());
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					startActivityForResult(intent, ResultConstant.VEHICLE_SPECS_ACTIVITY);

				} else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("btnSendEnquiry"))) {

				if (carDetails != null) {
					// With live chat enabled the chat is tried first; the enquiry screen opens
					// only when it cannot start.
					if (AuctionsManager.getInstance().getAuctionsVO()!=null && AuctionsManager.getInstance().getAuctionsVO().isEnableLiveChat()) {
						boolean isChatStarted =	Util.startChat(requireActivity());

						if (!isChatStarted) {
							Intent intent = new Intent(getActivity(), EnquiryActivity.class);
							intent.putExtra("AUCTION_NODE", auctionNode);
							intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
							startActivityForResult(intent, ResultConstant.ENQUIRY_ACTIVITY);
						}

					} else {
						Intent intent = new Intent(getActivity(), EnquiryActivity.class);
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
						startActivityForResult(intent, ResultConstant.ENQUIRY_ACTIVITY);
					}

				} else {
					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("btnDetails"))) {

				// Surplus items use surplusDetails. Other types never load surplusDetails, which
				// is how the property and car branches below are reached.
				if (surplusDetails != null) {
					if (auctionNode.isSurplus()) {

						Intent intent = new Intent(getActivity(), SurplusDescriptionActivity.class);
						intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());

						if (Consts.CURRENTLANGUAGE == 1) {
							// The description goes under the details_dDATAata key in the current
							// language.
							intent.putExtra("details_dDATAata",surplusDetails.getInfo().getDescriptionAr());
						}else {
							intent.putExtra("details_dDATAata",surplusDetails.getInfo().getDescriptionEn());
						}
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("IS_DOCS_LIST", true);
						startActivity(intent);
				    } else {
						showToast(phrases.getPhrase("errServerError"));
					}

				}else if (auctionNode.isProperty()) {

					if (propertyDetails != null) {

						Intent intent;

						// Property details reuse the specification screen in description mode.
						intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);
		
						ArrayList<String> arr = new ArrayList<>();
						ArrayList<String> specs = new ArrayList<>();
		
						if (Consts.CURRENTLANGUAGE == 0) {
							arr = (ArrayList<String>)propertyDetails.getProperty().getDetailsEn().getKeys();
							specs = (ArrayList<String>)propertyDetails.getProperty().getDetailsEn().getValues();
						} else {
							arr = (ArrayList<String>)propertyDetails.getProperty().getDetailsAr().getKeys();
							specs = (ArrayList<String>)propertyDetails.getProperty().getDetailsAr().getValues();
						}
		
						intent.putStringArrayListExtra("data", arr);
						intent.putStringArrayListExtra("SPECS_DATA", specs);
						intent.putExtra("VEHICLE_NAME", (Consts.CURRENTLANGUAGE == 0) ? propertyDetails.getProperty().getTitleEn() : propertyDetails.getProperty().getTitleAr());
						intent.putExtra("isFromCar",false);
						intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getInfo().getPropertyId());
						intent.putExtra("IS_DESCRIPTION", true);
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("auctiontype",auctionNode.getAuctionType());
						startActivityForResult(intent, ResultConstant.VEHICLE_SPECS_ACTIVITY);

					} else {

						showToast(phrases.getPhrase("errServerError"));
					}
				} else if (auctionNode.isCars()) {
				
					if (carDetails != null) {

						// Car details open the documents list built from the car info as JSON.
						Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					    intent.putExtra("data", new Gson().toJson(carDetails.getInfo()));
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("IS_DOCS_LIST", true);
						startActivity(intent);
				    }

				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblManifest"))) {

				// The manifest opens the document viewer with the surplus info as JSON.
				if (surplusDetails != null) {
					if (auctionNode.isSurplus()) {
						Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());
						intent.putExtra("data", new Gson().toJson(surplusDetails.getInfo()));
						startActivity(intent);

				    }
				} else {
					showToast(phrases.getPhrase("errServerError"));
				}
			
			}else if (selectedButtonTitle.equals(phrases.getPhrase("lblFloorPlan"))) {
				
				if (auctionNode.isProperty()) {

					if (propertyDetails != null) {

						Intent intent;
						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
					    intent.putExtra("data", new Gson().toJson(propertyDetails.getProperty().getInfo()));
						startActivity(intent);
					
				    } else {

						showToast(phrases.getPhrase("errServerError"));
					}

				}
			} else if (auctionNode.isSurplus()
				&& selectedButtonTitle.equals(phrases.getPhrase("lblSurplusLocation"))) {
			
			
				// The surplus location is passed to the map as a one-property listing with the
				// location and address.
				if (surplusDetails != null ) {

					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(surplusDetails.getInfo().getLocationAr());
					auction_venue.setEn(surplusDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(surplusDetails.getInfo().getLat());
					info.setLongitude(surplusDetails.getInfo().getLong());
					info.setAddressAr(surplusDetails.getInfo().getAddressAr());
					info.setAddressEn(surplusDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					// The map reads its data from this static JSON string rather than the intent,
					// so it must be set before startActivity.
					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction); 
					intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());
					intent.putExtra("IS_CARS", false); // Cars? No
					intent.putExtra("IS_ZOOM", true);

					startActivity(intent);
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			}else if (auctionNode.isMobile()) {
				// For mobile items any title not matched above ends here. With plans the plan
				// listing opens; otherwise only the package details.
				if (mobileDetails != null ) {

					if (mobileDetails.getMobilePlansNewList() != null && mobileDetails.getMobilePlansNewList().size() > 0) {
						// Plans available: show the plan listing

						Intent intent;

						intent = new Intent(getActivity(), PackagePlanListingActivity.class);

						intent.putExtra("LOT_NUMBER", mobileDetails.getAuctionInfo().getLot());
						intent.putExtra("mobileid", mobileDetails.getMobileId());
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("MOBILE_NUMBER", mobileDetails.getMobileNumber());
						// Direct sales have no current price to pass.
						if (!auctionNode.isDirect()) {
							intent.putExtra("CURRENT_PRICE", mobileDetails.getAuctionInfo().getCurrentPrice());
						}
						intent.putExtra("data", new Gson().toJson(mobileDetails.getPackageDetails(), PackageDetails.class));
						intent.putExtra("plans", mobileDetails.getMobilePlansNewList());
						intent.putExtra("name", Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getNameEn() : mobileDetails.getNameAr());
						startActivity(intent);

					} else {
						// No plans: show the package details only

						Intent intent;

						intent = new Intent(getActivity(), PackageDetailsActivity.class);
						intent.putExtra("LOT_NUMBER", mobileDetails.getAuctionInfo().getLot());				
						intent.putExtra("data", new Gson().toJson(mobileDetails.getPackageDetails(), PackageDetails.class));
						startActivity(intent);
					}
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (auctionNode.isCars() && selectedButtonTitle.equals(phrases.getPhrase("btnLocationInspectionMap"))) {

				// The car inspection map uses the same static hand-off, flagged as cars.
				if (carDetails != null) {

					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());
					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(carDetails.getInfo().getLocationAr());
					auction_venue.setEn(carDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(carDetails.getInfo().getLat());
					info.setLongitude(carDetails.getInfo().getLong());
					info.setAddressAr(carDetails.getInfo().getAddressAr());
					info.setAddressEn(carDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);
					
					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);
					
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					
					intent.putExtra("IS_CARS", true); // Cars? Yes
					
					startActivity(intent);
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblShowroomLocation"))) {

				// Showroom location

				if (specialAuctionDetails != null ) {

					// The showroom location comes from specialAuctionDetails.
					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(specialAuctionDetails.getInfo().getLocationAr());
					auction_venue.setEn(specialAuctionDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(specialAuctionDetails.getInfo().getLat());
					info.setLongitude(specialAuctionDetails.getInfo().getLong());
					info.setAddressAr(specialAuctionDetails.getInfo().getAddressAr());
					info.setAddressEn(specialAuctionDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction); 
					intent.putExtra("LOT_NUMBER", specialAuctionDetails.getAuctionInfo().getLot());
					intent.putExtra("IS_CARS", false); // Cars? No
					intent.putExtra("IS_ZOOM", true);

					startActivity(intent);

				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblPropertyMap"))) {

				// Preview property map
				if (propertyDetails != null) {
					// The property map also carries the title and land use.
					Intent intent;
					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(propertyDetails.getProperty().getInfo().getLocationAr());
					auction_venue.setEn(propertyDetails.getProperty().getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(propertyDetails.getProperty().getInfo().getLatitude());
					info.setLongitude(propertyDetails.getProperty().getInfo().getLongitude());
					info.setAddressAr(propertyDetails.getProperty().getInfo().getLocationAr());
					info.setAddressEn(propertyDetails.getProperty().getInfo().getLocationEn());
					info.setTitleAr(propertyDetails.getProperty().getInfo().getTitleAr());
					info.setTitleEn(propertyDetails.getProperty().getInfo().getTitleEn());
					info.setLandUseAr(propertyDetails.getProperty().getInfo().getLandUseAr());
					info.setLandUseEn(propertyDetails.getProperty().getInfo().getLandUseEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);
					intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getInfo().getPropertyId());

					startActivity(intent);
				} else {
					showToast(phrases.getPhrase("errServerError"));
				}

			}

	    }else if(viewId == R.id.details_share_layout){
	    	// Shares the message and link of the loaded details; both stay null until a response
	    	// arrives.
	    	Util.shareAuctionItem(getContext(), sharingMessage, sharingLink);

    	}else if(viewId == R.id.details_bidnow_btn){

	    	// Physical properties open the requirements screen and stop, before any login check.
	    	try {

	    		if((propertyDetails != null && propertyDetails.getProperty().getInfo().isPhysicalAuctionItem()) || (propertyData != null && propertyData.getInfo() != null && propertyData.getInfo().isPhysicalAuctionItem())) {

					Intent intent;

					intent = new Intent(getActivity(), RequirementsActivity.class);
					intent.putExtra("AUCTION_NODE", auctionNode);
					startActivity(intent);
					return;
				}
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	}

	    	try {

				// Items whose info says the user cannot bid open the registration link of the
				// register requirement, titled by its button phrase.
				if(auctionNode.isCars() && carDetails.getInfo() != null && !carDetails.getInfo().getCanbid()) {
					Intent intent;

					intent = new Intent(getActivity(), DocumentViewActivity.class);
					intent.putExtra("title", phrases.getPhrase(carDetails.getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
					intent.putExtra("IS_DOCS_LIST", false);
					intent.putExtra("data", carDetails.getInfo().getRegisterRequirement().getLnkRegistrationLink());
					startActivity(intent);

					}else if(auctionNode.isSurplus() && surplusDetails.getInfo() != null && !surplusDetails.getInfo().getCanbid()) {
						Intent intent;

						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("title", phrases.getPhrase(surplusDetails.getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
						intent.putExtra("IS_DOCS_LIST", false);
						intent.putExtra("data", surplusDetails.getInfo().getRegisterRequirement().getLnkRegistrationLink());
						startActivity(intent);

				} else if (auctionNode.isProperty() && propertyDetails != null && propertyDetails.getProperty() != null && propertyDetails.getProperty().getInfo() != null && !propertyDetails.getProperty().getInfo().getCanbid()) {
						Intent intent;

						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("title", phrases.getPhrase(propertyDetails.getProperty().getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
						intent.putExtra("IS_DOCS_LIST", false);
						intent.putExtra("data", propertyDetails.getProperty().getInfo().getRegisterRequirement().getLnkRegistrationLink());
						startActivity(intent);

				}else if(SessionManager.isUserSessionValid(getActivity())) {
	        	
					// Signed-in users who are not activated get the activation prompt and nothing
					// else.
					if (!SessionManager.isUserActivated(getActivity())) {
					    ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
						return;
					}
					// Direct sales toggle the cart: tag 1 removes the item, tag 0 or no tag books
					// it. The local in-cart flag changes at once; the button label changes in
					// onAPIResponse when the server answers.
					if (auctionNode.isDirect()) {
						if (bidnowBtn.getTag() != null) {
							if (((Integer) bidnowBtn.getTag()).intValue() == 1) {
								deleteCartItem();
								if (auctionNode.isMobile()) {
									mobileData.setIsInCart(0);
								} else if (plateData!=null){
									plateData.setIsInCart(0);
								}
							} else {
								buyNowPressed();

								if (auctionNode.isMobile()) {
									mobileData.setIsInCart(1);
								} else if (plateData!=null){
									plateData.setIsInCart(1);
								}
							}
						} else {
							buyNowPressed();
						}
					} else {

					Intent intent;

					// The bid screen gets prices, increment, currency, media, bid count, network
					// state and source, plus the remaining time and end date.
					intent = new Intent(getActivity(), MakeBidActivity.class);
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("CURRENT_PRICE", (currentPrice != null) ? currentPrice.longValue() : 0);
					// CURRENT_BID is price plus increment, so 10000 with 500 gives 10500; missing
					// values give 0, and remaining time below zero is sent as 0.
					intent.putExtra("CURRENT_BID", ((currentPrice != null && minIncrementAmtTxt != null) ? currentPrice.longValue()+minIncrementAmtTxt.intValue() : 0));
					intent.putExtra("MIN_INCREMENT", (minIncrementAmtTxt != null) ? minIncrementAmtTxt.intValue() : 0);
					intent.putExtra("CURRENCY_LOCALE", currencyLocale);
					intent.putExtra("MEDIA_LIST", mediaItems);
					intent.putExtra("IS_MAKEBID", true);
					intent.putExtra("NO_OF_BIDS", noOfBids);
					intent.putExtra("NETWORK_AVAILABILITY", isNoNetwork);
					intent.putExtra("SOURCE", getArguments().getString("SOURCE"));

					// Bid status extras are only added when the auction info has a bid flag.
					if(auctionInfo!=null && auctionInfo.getHasBid()!=null) {
						intent.putExtra("IS_ALREADY_BID", auctionInfo.getHasBid().intValue() == 1);
						intent.putExtra("IS_HIGHEST_BID", auctionInfo.getIsHighest().intValue() == 1);
					}
					intent.putExtra("TIME_REMAINING", (timeRemainingTxt > 0) ? timeRemainingTxt : 0);
					intent.putExtra("END_TIME", ""+endTime);

					// Each type sends a minimal model built from its details object, as JSON under
					// data.
					if (auctionNode.isPlate()) {

						Plate plate =  new Plate();

						plate.setPlateId(plateDetails.getPlateId());
						plate.setPlateCode(plateDetails.getPlateCode());
						plate.setAuctionInfo(plateDetails.getAuctionInfo());
						plate.setPlateNumber(plateDetails.getPlateNumber());
						plate.setIsBike(plateDetails.getIsBike());
						if (auctionNode.isGeneric()) {
							plate.setAssetInfoId(plateDetails.getAssetInfoId());
						}

						plate.setHideBikeLogo(plateDetails.hideBikeLogo);
						plate.setIsClassic(plateDetails.getIsClassic());
						plate.setCdnSuffixShortPlate(plateDetails.getCdnSuffixShortPlate());
						plate.setCdnSuffixLongPlate(plateDetails.getCdnSuffixLongPlate());

						intent.putExtra("data", new Gson().toJson(plate));

					}else if(auctionNode.isMobile()){

						Mobile mobile = new Mobile();

						mobile.setMobileId(mobileDetails.getMobileId());
						mobile.setCategoryId(mobileDetails.getCategoryId());
						mobile.setNameEn(mobileDetails.getNameEn());
						mobile.setNameAr(mobileDetails.getNameAr());
						mobile.setDescriptionEn(mobileDetails.getDescriptionEn());
						mobile.setDescriptionAr(mobileDetails.getDescriptionAr());
						mobile.setSharingLink(mobileDetails.getSharingLink());
						mobile.setMobileNumber(mobileDetails.getMobileNumber());
						mobile.setAuctionInfo(mobileDetails.getAuctionInfo());

						intent.putExtra("data", new Gson().toJson(mobile));

					} else if (auctionNode.isProperty()) {
						Property property = new Property();
					    property.setAuctionInfo(propertyDetails.getProperty().getAuctionInfo());
					    property.setInfo(propertyDetails.getProperty().getInfo());
					    property.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(property));
					} else if (auctionNode.isCars()) {
						Car car = new Car();
						car.setCarID(carDetails.getAuctionInfo().getLot());
						car.setMakeEn(carDetails.getSpecifications().getMake().getMakeEn());
						car.setMakeAr(carDetails.getSpecifications().getMake().getMakeAr());
						car.setModelEn(carDetails.getSpecifications().getModel().getEn());
						car.setModelAr(carDetails.getSpecifications().getModel().getAr());
						car.setYear(carDetails.getSpecifications().getYear());
						car.setAuctionInfo(carDetails.getAuctionInfo());
						car.setInfo(carDetails.getInfo());
						car.setTitleEn(carDetails.getSpecifications().getTitleEn());
						car.setTitleAr(carDetails.getSpecifications().getTitleAr());
						car.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(car));
					} else if (auctionNode.isSurplus()) {
						Surplus surplus = new Surplus();
						surplus.setSurplusId(surplusDetails.getAuctionInfo().getLot());
						surplus.setAuctionInfo(surplusDetails.getAuctionInfo());
						surplus.setInfo(surplusDetails.getInfo());
						surplus.setDescriptionEn(surplusDetails.getInfo().getDescriptionEn());
						surplus.setDescriptionAr(surplusDetails.getInfo().getDescriptionAr());
						surplus.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(surplus));
					}
					startActivity(intent);
				}
	        }else{
				// Users without a session go to login.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
				startActivityForResult(intent, RequestConstant.LOGIN_REGISTER);
	        }
    	}catch (Exception e1){
	    	e1.printStackTrace();
		}

    }else if(viewId == R.id.details_viewoncar_txt){

    	// The view-on-car screen gets one comma-joined string: code, number, sharing link, auction
    	// type, endpoint, plate id and sharing message. The link falls back to the stored
    	// sharingLink; deep links take the values from plateDetails and put ea in the last slot.
    	if(plateData != null){

    		Intent intent;

			intent = new Intent(getActivity(), ViewOnCarActivity.class);
			if (!isCallFromDeepLink) {
				intent.putExtra("data", plateData.getPlateCode() + ","+ plateData.getPlateNumber() + ","
						+ ((plateData.getSharingLink()==null)?sharingLink:plateData.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," +plateData.getPlateId() +"," + ((Consts.CURRENTLANGUAGE==0)?plateData.getSharingMsgEn():plateData.getSharingMsgAr()));
			} else {
				intent.putExtra("data", plateDetails.getPlateCode() + ","	+ plateDetails.getPlateNumber() + ","
						+ ((plateDetails.getSharingLink()==null)?sharingLink:plateDetails.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," +plateDetails.getPlateId() +"," + "ea");
			}
			// The original item JSON goes along as objectdata.
			intent.putExtra("objectdata", detailsData);

			startActivityForResult(intent, ResultConstant.VIEWON_CAR_ACTIVITY);

		}

	}else if(viewId == R.id.details_request_layout){

		// With live chat enabled the chat is tried first; otherwise, or when chat cannot start,
		// the enquiry screen opens.
		if (AuctionsManager.getInstance().getAuctionsVO()!=null && AuctionsManager.getInstance().getAuctionsVO().isEnableLiveChat()){
			boolean isChatStarted =	Util.startChat(requireActivity());

			if(!isChatStarted) {
				Intent intent = new Intent(getActivity(), EnquiryActivity.class);

				try {
					// The lot is taken from the text after # in the action bar title; any failure
					// (no #, no action bar, not a number) falls back to the loaded details by
					// type. Other types send no lot.
					String[] lot_array = getActivity().getActionBar().getTitle().toString().split("#");
					intent.putExtra("LOT_NUMBER", Integer.parseInt(lot_array[1]));
				} catch (Exception e) {
					try {
						if (auctionNode.isProperty()) {
							if (propertyDetails != null) {
								intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
							}
						} else if (auctionNode.isCars()) {
							if (carDetails != null) {
								intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
							}
						} else if (auctionNode.isPlate()) {
							if (plateData != null) {
								int plateId = 0;
								// Plates prefer the list plate id and fall back to the details
								// plate id.
								if (plateData != null && plateData.getPlateId() != null) {
									plateId = plateData.getPlateId();
								} else if (plateDetails != null && plateDetails.getPlateId() != null) {
									plateId = plateDetails.getPlateId();
								}
								intent.putExtra("LOT_NUMBER", plateId);
							}
						}
					} catch (Exception e1) {
					}
				}

				intent.putExtra("AUCTION_NODE", auctionNode);
				startActivityForResult(intent, ResultConstant.ENQUIRY_ACTIVITY);
			}

		} else {
			Intent intent = new Intent(getActivity(), EnquiryActivity.class);

			try {
				String[] lot_array = getActivity().getActionBar().getTitle().toString().split("#");
				intent.putExtra("LOT_NUMBER", Integer.parseInt(lot_array[1]));
			} catch (Exception e) {
				try {
					if (auctionNode.isProperty()) {
						if (propertyDetails != null) {
							intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
						}
					} else if (auctionNode.isCars()) {
						if (carDetails != null) {
							intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
						}
					} else if (auctionNode.isPlate()) {
						if (plateData != null) {
							int plateId = 0;
							if (plateData != null && plateData.getPlateId() != null) {
								plateId = plateData.getPlateId();
							} else if (plateDetails != null && plateDetails.getPlateId() != null) {
								plateId = plateDetails.getPlateId();
							}
							intent.putExtra("LOT_NUMBER", plateId);
						}
					}
				} catch (Exception e1) {
				}
			}

			intent.putExtra("AUCTION_NODE", auctionNode);
			startActivityForResult(intent, ResultConstant.ENQUIRY_ACTIVITY);
		}

	} else if(viewId == R.id.details_location_viewonmap || viewId == R.id.details_location_layout) {
			// The map shows the venue stored by setData, with the same location text for both
			// languages.
			Log.i("MAP", "---" + ((DetailsViewActivity) getActivity()).getActionBarTitle());
			Intent intent;
			intent = new Intent(getActivity(), PropertyMapActivity.class);
			intent.putExtras(getArguments());
			intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

			PropertyListingVO auction = new PropertyListingVO();
			AuctionVenue auction_venue = new AuctionVenue();
			auction_venue.setAr(aucitonLocation);
			auction_venue.setEn(aucitonLocation);
			auction.setAuctionVenue(auction_venue);

			Info info = new Info();

			info.setLatitude(latitude);
			info.setLongitude(longitude);

			Property property = new Property();
			property.setInfo(info);

			ArrayList<Property> propertyList = new ArrayList<>();
			propertyList.add(property);

			auction.setProperties(propertyList);

			PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);

			startActivity(intent);
	}else if(viewId == R.id.signin_btn){
		// Sign-in and register both carry a tracking URI and return the flipper to its first
		// child.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
		startActivityForResult(intent, RequestConstant.LOGIN_REGISTER);
	    bidnowLayout.setDisplayedChild(0);
		
	}else if(viewId == R.id.register_btn){
		Intent intent = new Intent(getActivity(), RegistrationActivity.class);
		intent.putExtra("IS_REGISTRATION", true);
		intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
		startActivity(intent);
		
		bidnowLayout.setDisplayedChild(0);
	}else if (viewId == R.id.watchLyt){

		   // Plates that are not online reuse the watch button as view-on-car, with the same
		   // extras as the link.
		   if(auctionNode.isPlate()&&!auctionNode.isOnline()&&plateData!=null) {
			   Intent intent;

			   intent = new Intent(getActivity(), ViewOnCarActivity.class);
			   if (!isCallFromDeepLink) {
					intent.putExtra("data", plateData.getPlateCode() + ","+ plateData.getPlateNumber() + ","
							+ ((plateData.getSharingLink()==null)?sharingLink:plateData.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," + plateData.getPlateId() + "," + ((Consts.CURRENTLANGUAGE == 0) ? plateData.getSharingMsgEn() : plateData.getSharingMsgAr()));
				} else {
			   intent.putExtra("data", plateDetails.getPlateCode() + "," + plateDetails.getPlateNumber() + ","
					   + ((plateDetails.getSharingLink()==null)?sharingLink:plateDetails.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," + plateDetails.getPlateId()+"," + "ea");
				}
			   intent.putExtra("objectdata", detailsData);

			   startActivityForResult(intent, ResultConstant.VIEWON_CAR_ACTIVITY);
		   }else{
			   try {
				   // Watch state is read from the button label. If it shows the btnUnWatch phrase,
				   // the item is currently watched and is unwatched. Any exception here is
				   // logged and shown as the server-error message.
				   if (watchBtnTv.getText().toString().equals(phrases.getPhrase("btnUnWatch"))) {
					   unWatch();
				   } else {
					   addToWatchList();
				   }
			   } catch (Exception e) {
				   e.printStackTrace();
				   showToast(phrases.getPhrase("errServerError"));
			   }
		   }
		}
	}

    /**
     * Guests are sent to login. Otherwise the watch request is sent with the token and item id,
     * and generic auctions also send their type. isWatchReq is set before the request so showView
     * reads the reply as a watch result.
     */
    protected void addToWatchList() {
        if (!SessionManager.isUserSessionValid(getActivity())) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.putExtra("TRACKING_URI", Util.getTrackingUri("Details", "" + auctionNode.getAuctionType(), itemID));
            startActivityForResult(i, RequestConstant.LOGIN_REGISTER);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            params.put("itemid", itemID);
            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            }
            isWatchReq = true;
            placeRequest(auctionNode.getEndPointUrl() + "/watch/add", BaseVO.class, params, false);
        }
    }

    /**
     * Reads the can-bid flag of the loaded car, property or surplus details. Other types, or items
     * whose details have not loaded, count as able to bid; showBidOutBidView uses it to decide on
     * the bid again label.
     */
    public boolean canUserBid() {
        if (auctionNode.isCars() && carDetails != null)
            return carDetails.getInfo().getCanbid();
        else if (auctionNode.isProperty() && propertyDetails != null)
            return propertyDetails.getProperty().getInfo().getCanbid();
        else if (auctionNode.isSurplus() && surplusDetails != null)
            return surplusDetails.getInfo().getCanbid();
        else
            return true;
    }

    /**
     * Sends the remove request with the session token and item id; isUnWatchReq is set first so
     * showView reads the reply as an unwatch result.
     */
    protected void unWatch() {

        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        params.put("itemid", itemID);
        String endpoint = auctionNode.getEndPointUrl();
        endpoint += "/watch/remove";

        if (auctionNode.isGeneric()) {
            params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
        }
        isUnWatchReq = true;
        placeRequest(endpoint, BaseVO.class, params, false);
    }

    /**
     * Dispatches on the request tag: inspection request, hyaza update, cart removal, buy-now
     * booking, and everything else (details, watch replies and Firebase snapshots with an empty
     * tag) to showView. After any branch it reapplies the reserve layout, shows the view area,
     * closes the progress dialog and logs the first analytics event; exceptions are logged so the
     * dialog is still closed.
     */
    @Override
    public void onAPIResponse(Object response, String requestTag) {
        super.onAPIResponse(response, requestTag);

        try {
            // Matched with contains, so the tag only has to include addinspectionrequest.
            if (requestTag.contains("addinspectionrequest")) {
                InspectionRequest res = (InspectionRequest) response;
                // A valid result shows its message and turns the inspection button into the
                // submitted state.
                if (res.hasValidResult()) {
                    showErrorMessage(res.getResult().getMessage());
                    updateInspectionStatus(false);
                }
            } else if (requestTag.equals("carsonline/updatehyazaorigin")) {
                BaseVO result = (BaseVO) response;

                // After the origin is saved the details are reloaded with the progress dialog.
                onRefresh(true);
            } else if (requestTag.equals("account/RemoveFromCart")) {
                // The item left the cart, so the button returns to buy with tag 0.
                bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                bidnowBtn.setTag(0);
                String plateId = "";
                try {
                    plateId = "" + plateData.getPlateId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Mobile items have no plateData, so the analytics id falls back to an empty
                // string.
                AnalyticsHandler.sendRemoveFromCartEvent(getActivity(), "" + plateId, currentPrice, auctionNode.getAuctionType());
            } else if (auctionNode.isDirect() && requestTag.contains("/buynow/book")) {

                // A booking error resets the button to buy and reloads to show the current state.
                // Success switches it to remove with tag 1, then either shows the plate limit
                // sheet, whose button opens the cart, or opens the cart straight away.
                if (((BaseVO) response).getError() != null && ((BaseVO) response).getError().getCode() != null) {
                    bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                    bidnowBtn.setTag(0);
                    onRefresh(false);
                } else {
                    bidnowBtn.setText(phrases.getPhrase("btnRemoveToCart"));
                    bidnowBtn.setTag(1);
                    // Auction type 21: show the plate limit notice once before going to the cart
                    if (auctionNode.getAuctionType() == 21 && !isShowingLimitDialog && SessionManager.isShjPlateLimitBottomShow(requireActivity())) {
                        showLimitationBidBottomSheetDialog();
                    } else if (!isShowingLimitDialog) {
                        gotoCart();
                    }
                }
            } else {
                // Only the first such response fades the view area in, from half to full opacity
                // over 600 ms.
                if (showAnimation) {
                    showAnimation = false;
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(viewLayout, "alpha", 0.5f, 1f));
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.setDuration(600);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            viewLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                }
                showView(response);
                try {
                    // Plates without list data, and direct plates, adopt the details as plateData
                    // and redraw the plate. detailsData is replaced with the details JSON, so
                    // later reloads parse the same object.
                    if (auctionNode.isPlate() && (plateData == null || auctionNode.isDirect()))
                    {
                        plateDetails = (PlateDetails) response;

                        Plate plate = new Plate();
                        plate.loadDataFromDetailsObject(((PlateDetails) response));
                        plateData = plate;
                        loadPlateIfNeeded(plateData);

                        detailsData = new Gson().toJson(response);
                        setData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            setPropertyReserve();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.viewLayout != null)
            this.viewLayout.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        logAnaylyticEvent();
    }

    /**
     * Marks the listings for refresh, opens the native cart, vibrates, logs add-to-cart with the
     * plate id (empty for mobiles) and then closes this activity.
     */
    private void gotoCart() {
        AuctionsManager.getInstance().setForceListUpdate(true);
        BaseSlidingACBActivity activity = (BaseSlidingACBActivity) getActivity();
        activity.openNativeMyCart();
        Util.vibrate(getActivity(), 107);
        String plateId = "";
        try {
            plateId = "" + plateData.getPlateId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsHandler.sendAddToCartEvent(getActivity(), plateId, currentPrice, auctionNode.getAuctionType());
        activity.finish();
    }

    /**
     * Shows the plate limit notice as a bottom sheet that back presses and outside taps cannot
     * close. Understood records the acknowledgement in the session, clears the flag and opens the
     * cart.
     */
    private void showLimitationBidBottomSheetDialog() {
        try {
            isShowingLimitDialog = true;
            final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            dialog.setContentView(R.layout.bottomsheet_limitation_onbid);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvDesc = dialog.findViewById(R.id.tvDesc);
            TextView tvUnderstood = dialog.findViewById(R.id.tvUnderstood);
            setBold(tvTitle);
            setBold(tvUnderstood);
            if (tvTitle != null) {
                tvTitle.setText(phrases.getPhrase("lblImportantNotice"));
            }
            if (tvDesc != null) {
                // Each ~ in the phrase becomes a line break, so "A~B" shows as two lines.
                tvDesc.setText(phrases.getPhrase("lblNoOfPlatesLimitDesc").replaceAll("~", "\n"));
            }
            if (tvUnderstood != null) {
                tvUnderstood.setText(phrases.getPhrase("btnUnderstood"));
            }

            if (tvUnderstood != null) {
                tvUnderstood.setOnClickListener(view -> {
                    SessionManager.setShjPlateLimitBottomShow(requireActivity());
                    dialog.dismiss();
                    isShowingLimitDialog = false;
                    gotoCart();
                });
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a single-choice list of the car's hyaza origins. The adapter reports the pick through
     * onSelectListener, which stores it and enables confirm; confirm closes the dialog and calls
     * updateHyazaOrigin.
     */
    private void showHyazaIfNeeded() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_list_radio, null, false);

        builder.setView(view);
        ListView mListView = (ListView) view.findViewById(R.id.hyazaListView);
        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        title.setText(PhrasesManager.getInstance().getPhrase("hyazaDialogTitle"));

        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        confirmButton.setText(PhrasesManager.getInstance().getPhrase("btnConfirm"));
        mListView.setAdapter(new AlertListAdapter(carDetails.getHyazaOrigins(), getActivity(), this));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(view);

        final AlertDialog ad = builder.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ad.dismiss();
                updateHyazaOrigin();
            }
        });
    }

    /**
     * Prayer and odometer banners share one container: the separator shows only when both are on,
     * and the container hides when both are off. Prayer on and odometer off shows the container
     * without the separator. The important notice is independent of both.
     */
    private void handleBannersView(boolean showPrayer, boolean showOdometer, boolean showNotice) {

        if (bannersView != null) {
            if (prayerLLyt != null) {
                if (showPrayer) {
                    prayerLLyt.setVisibility(View.VISIBLE);
                } else {
                    prayerLLyt.setVisibility(View.GONE);
                }
            }
            if (odometerLLyt != null) {
                if (showOdometer) {
                    odometerLLyt.setVisibility(View.VISIBLE);
                } else {
                    odometerLLyt.setVisibility(View.GONE);
                }
            }
            if (bannersItemSeparatorView != null) {
                bannersItemSeparatorView.setVisibility((showPrayer && showOdometer) ? View.VISIBLE : View.GONE);
            }
            bannersView.setVisibility((!showPrayer && !showOdometer) ? View.GONE : View.VISIBLE);
        }
        if (bannersViewImportantNotice != null) {
            bannersViewImportantNotice.setVisibility((!showNotice) ? View.GONE : View.VISIBLE);
        }
    }

	/**
	 * Applies one response. Watch and unwatch replies toast the localized error, or flip the watch
	 * button and adjust the stored watch count by one. Anything else is item details: the type
	 * branch fills the fields, updates the cached listing entry and calls setData. Afterwards the
	 * periodic reload may start, the option rows are built with the take-a-look rule, and deep
	 * links get their titles.
	 */
	private void showView(Object response) {
		if (isWatchReq || isUnWatchReq) {
			if (isWatchReq) {
				isWatchReq = false;
				BaseVO baseVO = (BaseVO) response;
				// A reply with an English error text counts as a failure; the message is shown in
				// the current language.
				if (baseVO.getError().getEn() != null) {
					if (Consts.CURRENTLANGUAGE == 0) {
						showToast(baseVO.getError().getEn());
					} else {
						showToast(baseVO.getError().getAr());
					}
				} else {
					showToast(phrases.getPhrase("msgStartedWatching"));

					watchBtnTv.setText(phrases.getPhrase("btnUnWatch"));
					watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unwatch, 0, 0, 0);

					// The stored count goes up by one on watch and down by one on unwatch.
					int watchCount = SessionManager.getWatchCount(getActivity());
					watchCount = watchCount + 1;
					SessionManager.setWatchCount(getActivity(), watchCount);
				}
			} else if (isUnWatchReq) {
				isUnWatchReq = false;
				BaseVO baseVO = (BaseVO) response;
				if (baseVO.getError().getEn() != null) {
					if (Consts.CURRENTLANGUAGE == 0) {
						showToast(baseVO.getError().getEn());
					} else {
						showToast(baseVO.getError().getAr());
					}
				} else {
					showToast(phrases.getPhrase("msgUnwatched"));
					watchBtnTv.setText(phrases.getPhrase("btnWatch"));
					watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye2, 0, 0, 0);

					int watchCount = SessionManager.getWatchCount(getActivity());
					watchCount = watchCount - 1;
					SessionManager.setWatchCount(getActivity(), watchCount);
				}
			}
		} else {
			((TextView)mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.details_of_txt)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.VISIBLE);
			// Property: media, refresh interval, prayer banner, documents and button state come
			// first, then prices and timers, then setData; the appointment button comes last
			// because it reads propertyData, which may be replaced here.
			if (auctionNode.isProperty()) {
				propertyDetails = new PropertyDetails();
				propertyDetails = (PropertyDetails) response;
				mediaItems	= propertyDetails.getProperty().getInfo()
						.getMediaItems();
					refreshInterval = propertyDetails.getRefreshInterval();
					// show floating banners
					handleBannersView(propertyDetails.isPrayerTimeStarts(),false,false);
					addDocumentOptions(propertyDetails.getProperty().getInfo()!=null ?
							propertyDetails.getProperty().getInfo().getDocuments() : null,
							propertyDetails.getProperty().getAuctionInfo().getLot());

				// Physical properties show the requirements label; a property the user cannot bid
				// on shows its register requirement label, or a disabled button when there is
				// none.
				if (propertyDetails.getProperty().getInfo().isPhysicalAuctionItem()) {
					bidnowBtn.setText(phrases.getPhrase("btnRequirements"));
				}

				if (propertyDetails.getProperty().getInfo() != null && !propertyDetails.getProperty().getInfo().getCanbid()) {
					RegisterRequirement registerRequirement = propertyDetails.getProperty().getInfo().getRegisterRequirement();
					if(registerRequirement != null) {
						bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
						bidnowBtn.setAllCaps(false);
						bidnowBtn.setEnabled(true);
					} else {
						bidnowBtn.setEnabled(false);
					}
				} else {
					bidnowBtn.setEnabled(true);
				}

				// take the property from the details response when it has a valid lot
				if(propertyData!=null && propertyData.getAuctionInfo()!=null
						&& propertyDetails.getProperty()!=null
						&& propertyDetails.getProperty().getAuctionInfo()!=null
						&& propertyDetails.getProperty().getAuctionInfo().getLot()!=null
						&& propertyDetails.getProperty().getAuctionInfo().getLot()>0){
					// The details property replaces the list copy, which is where the appointment
					// info read below comes from.
					propertyData = propertyDetails.getProperty();
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId")+" # "+propertyData.getInfo().getPropertyId());
					lotNumber = ""+propertyData.getAuctionInfo().getLot();
				}

				mediaItems	= propertyDetails.getProperty().getInfo()
						.getMediaItems();
				// Title and subtitle joined by a space in the current language.
				titleTxt = Consts.CURRENTLANGUAGE == 0
						? propertyDetails.getProperty().getInfo().getTitleEn()
								+ " "
								+ propertyDetails.getProperty().getInfo().getSubTitleEn()
						: propertyDetails.getProperty().getInfo().getTitleAr()
								+ " "
								+ propertyDetails.getProperty().getInfo().getSubTitleAr();

				minIncrementAmtTxt = (propertyDetails.getProperty()
						.getAuctionInfo().getMinIncrement()) != null ? (propertyDetails
						.getProperty().getAuctionInfo().getMinIncrement())
						: 0;

				// Current price, else start price.
				currentPrice = (propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice()) != null ? (propertyDetails
						.getProperty().getAuctionInfo().getCurrentPrice())
						: (propertyDetails.getProperty().getAuctionInfo()
						.getStartPrice());

				// For previous-auction properties the reopen price replaces it.
				if(isFromPreviousAuction && propertyDetails.getProperty().getAuctionInfo()
						.getPriceToReOpen() != null) {
					currentPrice = (propertyDetails.getProperty().getAuctionInfo()
							.getPriceToReOpen());
				}

				// The argument field is never null, so for a previous-auction item this replaces
				// the reopen price with the argument value, 0 when the argument was absent.
				if(isFromPreviousAuction && priceToBeOpenForPreviousProperty!=null) {
					currentPrice = (priceToBeOpenForPreviousProperty);
				}

				noOfBids = (propertyDetails.getProperty().getAuctionInfo()
						.getBids()) != null ? (propertyDetails.getProperty()
						.getAuctionInfo().getBids()) : 0;

				// getEndDate is the seconds remaining that drive the timer; the localized end date
				// is the display text.
				if (propertyDetails.getProperty().getAuctionInfo().getEndDate() != null) {
					endTime = Consts.CURRENTLANGUAGE == 0 ? propertyDetails
							.getProperty().getAuctionInfo().getEndDateEn()
							: propertyDetails.getProperty().getAuctionInfo()
							.getEndDateAr();
					timeRemainingTxt = propertyDetails.getProperty()
							.getAuctionInfo().getEndDate();

				}

				/**
				 * If no bids are there, adjust the current price padding and
				 * hide the min increment, bids and watch views.
				 */
				if (noOfBids == 0
						&& propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice() == null) {
					LinearLayout detailcurrentpricelayout = (LinearLayout) mView
							.findViewById(R.id.detail_currentprice_layout);

					detailcurrentpricelayout.setPadding(
							Util.dipToPixels(getActivity(), 20), Util
									.dipToPixels(getActivity(), 5), Util
									.dipToPixels(getActivity(), 20), Util
									.dipToPixels(getActivity(), 5));

					LinearLayout detailMinInLayout = (LinearLayout) mView
							.findViewById(R.id.detail_minincre_layout);
					detailMinInLayout.setVisibility(View.GONE);

					RelativeLayout detailsbidslayout	= (RelativeLayout) mView.findViewById(R.id.bidsLyt);
					detailsbidslayout.setVisibility(View.GONE);

					watchLyt.setVisibility(View.GONE);

				}
				shareItemId = propertyDetails.getProperty().getAuctionInfo().getLot();
				sharingLink = propertyDetails.getSharingLink();
				sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? propertyDetails.getSharingMessageEn() : propertyDetails.getSharingMessageAr();

					if (!isCallFromDeepLink) {
						try {
							// The cached listing entry at position is updated only when its lot
							// matches itemID, so a reordered list does not take another item's
							// data; an out-of-range position is caught.
							ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
							if (listingData instanceof PropertyListingVO) {
								if (itemID.equalsIgnoreCase(((PropertyListingVO) listingData).getProperties().get(position).getAuctionInfo()
										.getLot() + "")) {
									((PropertyListingVO) listingData).getProperties().get(position).setAuctionInfo(propertyDetails.getProperty().getAuctionInfo());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							e.printStackTrace();
						}
					}
				// show bid and out bid view
				showBidOutBidView(propertyDetails.getProperty().getAuctionInfo());

				detailsTxt	= (Consts.CURRENTLANGUAGE == 0 ? propertyDetails
						.getProperty().getInfo().getDescriptionEn()
						: propertyDetails.getProperty().getInfo()
						.getDescriptionAr());

				// The escaped sequences are plain text: "-\n" and "|\n" go first so their leading
				// character is dropped, then a bare "\n" becomes <br/>. "Sea view-\nPool" becomes
				// "Sea view<br/>Pool".
				detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
						"|\\n", "<br/>");
				detailsTxt = detailsTxt.replace("\\n", "<br/>");

				noOfBids = propertyDetails.getProperty().getAuctionInfo()
						.getBids();
				minIcrementvalue = propertyDetails.getProperty()
						.getAuctionInfo().getMinIncrement();
				currentValue = propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice();

				currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? propertyDetails
						.getProperty().getAuctionInfo().getCurrencyEn()
						: propertyDetails.getProperty().getAuctionInfo()
						.getCurrencyAr());
				isWatch = propertyDetails.getProperty().getAuctionInfo()
						.getIsWatching();
				// Binds the enlarge button before setData creates the pager.
				hideViewsForMobile();

				setData();
				try {
					handleInspectionRequestIfApplicable(propertyDetails.getProperty().getInfo(), ""+
							propertyDetails.getProperty().getAuctionInfo().getLot());
				}catch (Exception e){
					e.printStackTrace();
				}

				// The appointment button appears only with appointment info; its tag selects
				// booking or viewing in the click listener set in onCreateView.
				if(propertyData!=null && propertyData.getPropertyAppointmentInfo()!=null){
					propertyVisitAppointmentView.setVisibility(View.VISIBLE);
					if(propertyData.getPropertyAppointmentInfo().getIsAppointmentAlreadyRequested()){
							tvScheduleYourVisit.setTag("ViewAppointment");
							tvScheduleYourVisit.setText(phrases.getPhrase("lblViewAppointment"));
					} else{
						tvScheduleYourVisit.setTag("RequestAppointment");
						tvScheduleYourVisit.setText(phrases.getPhrase("lblRequestAppointment"));
					}
				}else{
					propertyVisitAppointmentView.setVisibility(View.GONE);
				}

			} else if (auctionNode.isMobile()) {
				mobileDetails = (MobileDetails) response;
				refreshInterval = mobileDetails.getRefreshInterval();
				// show floating banners
				handleBannersView(mobileDetails.isPrayerTimeStarts(),false,false);
				// Hash-type numbers show code and number in their own header and the tag words as
				// chips, and hide the pager and number layout; INVISIBLE keeps their space.
				if (mobileDetails.isHashMobileNumberType()) {
					try {
						hashValueTextView.setText(mobileDetails.getNumber());
						hashNameTextView.setText(mobileDetails.getCode());
						LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// No tag words hides the chip row and the separator line.
						int hashTagsAdded = addHashNames(inflater,hashLLyt,mobileDetails.getMobileTagWords());
						if (hashTagsAdded == 0) {
							hashLLyt.setVisibility(View.GONE);
							lineView.setVisibility(View.GONE);
						} else {
							hashLLyt.setVisibility(View.VISIBLE);
						}
						if (frontScrollViewRLyt != null) {
							frontScrollViewRLyt.setBackgroundResource(R.drawable.app_bg_small);
						}
						viewPager.setVisibility(View.INVISIBLE);
						mobileLayout.setVisibility(View.INVISIBLE);
						View hashDetailsSpacer = mView
								.findViewById(R.id.hashDetailsSpacer);
						hashDetailsSpacer.setVisibility(View.VISIBLE);
						View hashTopRLyt = mView
								.findViewById(R.id.hashTopRLyt);
						hashTopRLyt.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				addDocumentOptions(mobileDetails.getDocuments() != null ? mobileDetails.getDocuments() : null,
						mobileDetails.getMobileId());

				if (mobileDetails.getAuctionInfo() != null) {

					noOfBids = mobileDetails.getAuctionInfo().getBids();
					// Without an end date the end time, remaining time and increment keep their
					// previous values.
					if (mobileDetails.getAuctionInfo().getEndDate() != null) {
						endTime = Consts.CURRENTLANGUAGE == 0 ? mobileDetails
								.getAuctionInfo().getEndDateEn()
								: mobileDetails.getAuctionInfo().getEndDateAr();
						timeRemainingTxt = mobileDetails.getAuctionInfo()
								.getEndDate();
						minIncrementAmtTxt = (mobileDetails.getAuctionInfo()
								.getMinIncrement()) != null ? (mobileDetails
								.getAuctionInfo().getMinIncrement()) : 0;
					}

					int starId = 0;
					String categoryName = "";
					// The category id selects the star icon and category label; any other id
					// leaves no icon and an empty label.
					if (mobileDetails.getCategoryId() == 1) {
						starId = R.drawable.star_yellow_big;
						categoryName = phrases.getPhrase("lblGold");
					} else if (mobileDetails.getCategoryId() == 2) {
						starId = R.drawable.star_grey;
						categoryName = phrases.getPhrase("lblPlatinum");
					} else if (mobileDetails.getCategoryId() == 3) {
						starId = R.drawable.star_black;
						categoryName=phrases.getPhrase("lblDiamond");
					} else if (mobileDetails.getCategoryId() == 4) {
						starId = R.drawable.star_blue;
						categoryName = phrases.getPhrase("lblDiamondPlus");
					} else if (mobileDetails.getCategoryId() == 5) {
						starId = R.drawable.star_silver;
						categoryName = phrases.getPhrase("lblSilver");
					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
							if (listingData instanceof MobileListingVO) {
								if (itemID.equalsIgnoreCase(((MobileListingVO) listingData).getMobiles().get(position).getMobileId() + "")) {
									((MobileListingVO) listingData).getMobiles().get(position).setAuctionInfo(mobileDetails.getAuctionInfo());
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
							e.printStackTrace();
						}
					}

					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails
							.getDescriptionEn() : mobileDetails.getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");
					showBidOutBidView(mobileDetails.getAuctionInfo());
					noOfBids = mobileDetails.getAuctionInfo().getBids();
					shareItemId = mobileDetails.getMobileId();
					sharingLink = mobileDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? mobileDetails.getSharingMessageEn() : mobileDetails.getSharingMessageAr();
					TextView categoryTxtTv = (TextView) mobileLayout
							.findViewById(R.id.details_mobileno_categorytxt);
					categoryTxtTv.setText(categoryName);
					ImageView starImgTv = (ImageView) mobileLayout
							.findViewById(R.id.details_mobileno_imgStar);
					starImgTv.setImageResource(starId);

					minIcrementvalue	= mobileDetails.getAuctionInfo().getMinIncrement();
					currentValue		= mobileDetails.getAuctionInfo().getCurrentPrice();

					if ((mobileDetails.getAuctionInfo().getCurrentPrice()) != null)
						currentPrice	= (mobileDetails.getAuctionInfo().getCurrentPrice());
					else
						currentPrice = (mobileDetails.getAuctionInfo().getStartPrice());

					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails
							.getAuctionInfo().getCurrencyEn()
							: mobileDetails.getAuctionInfo().getCurrencyAr());
					isWatch = mobileDetails.getAuctionInfo().getIsWatching();




				} else {
					// A reply without auction info but with an error disables and hides share,
					// watch and bid.
					if (mobileDetails.getError() != null
							&& mobileDetails.getError().getCode() != null
							&& mobileDetails.getError().getEn() != null) {
						mView.findViewById(R.id.details_share_layout).setEnabled(false);
						shareWatchBtnLayout.setEnabled(false);
						watchLyt.setEnabled(false);
						watchBtnTv.setEnabled(false);
						bidnowBtn.setEnabled(false);
						bidnowLayout.setVisibility(View.GONE);
						shareWatchBtnLayout.setVisibility(View.GONE);

					}

				}
				setData();

			} else if (auctionNode.isCars()) {
				carDetails = (CarDetails) response;
				mediaItems		= carDetails.getInfo().getMediaItems();
					// show floating banners
					handleBannersView(carDetails.isPrayerTimeStarts(),carDetails.isOdometerIncorrect(),carDetails.getEnableCanceledByBanner());
				// A car the user cannot bid on shows its register requirement label, or hides the
				// bid bar when there is none.
				if (carDetails.getInfo() != null && !carDetails.getInfo().getCanbid()) {
					RegisterRequirement registerRequirement = carDetails.getInfo().getRegisterRequirement();
					if(registerRequirement != null) {
						bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
						bidnowBtn.setAllCaps(false);
						bidnowBtn.setEnabled(true);
						bidnowLayout.setVisibility(View.VISIBLE);
					} else {
						bidnowLayout.setVisibility(View.GONE);
					}
				} else {
					bidnowBtn.setEnabled(true);
				}
					// Paid inspection has three states; all three views are hidden first and only
					// the matching one is shown.
					PaidInspectionRequest paidInspectionRequest = carDetails.getPaidInspectionRequest();
					if (paidInspectionRequest != null) {
						layoutPaidInspection.setVisibility(View.VISIBLE);
						PaidInspectionRequest.ReportStatus reportStatus = paidInspectionRequest.getStatus();
						inspectionAvailable.setVisibility(View.GONE);
						inspectionRequested.setVisibility(View.GONE);
						inspectionReady.setVisibility(View.GONE);
						switch (reportStatus) {
							case REQUEST_AVAILABLE:
								tvPaidInspectionAmount.setText(String.valueOf(paidInspectionRequest.getPaidInspectionAmount()));
								inspectionAvailable.setVisibility(View.VISIBLE);
								btnFullInspectionReport.setOnClickListener(view -> {
									if (SessionManager.isUserSessionValid(getActivity())) {
										// The purchase charges getPaidInspectionAmount() +
										// getPaidInspectionVat(), converted to text; guests go to
										// login.
										proceedPaymentInspectionReport(String.valueOf(paidInspectionRequest.getPaidInspectionAmount() + paidInspectionRequest.getPaidInspectionVat()));
									} else {
										Intent intent = new Intent(getActivity(), LoginActivity.class);
										intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details", "" + auctionNode.getAuctionType(), itemID));
										startActivityForResult(intent, RequestConstant.LOGIN_REGISTER);
									}

								});
								break;
							case REQUESTED:
								inspectionRequested.setVisibility(View.VISIBLE);
								break;

							case READY:
								inspectionReady.setVisibility(View.VISIBLE);
								layoutViewInspectionReport.setOnClickListener(view -> {
									//open report here
									String dataUri = paidInspectionRequest.getInspectionReportUrl();
									// The report opens only with a URL and a lot number; lotNumber
									// is set for cars in onResume.
									if (dataUri != null && !dataUri.isEmpty() && lotNumber!=null) {
										Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
										intent.putExtra("LOT_NUMBER", Integer.parseInt(lotNumber));
										intent.putExtra("IS_DOCS_LIST", false);
										intent.putExtra("data", dataUri);
										startActivity(intent);
									}
								});
								break;
						}
					} else {
						layoutPaidInspection.setVisibility(View.GONE);
					}
				refreshInterval = carDetails.getRefreshInterval();

				// add documents section
				addDocumentOptions(carDetails.getInfo()!=null ? carDetails.getInfo().getDocuments() : null,
						carDetails.getAuctionInfo().getLot());

				// hyaza origin selection
				hyazaLLyt.setVisibility(carDetails.isRequireSelectHyaza() ? View.VISIBLE : View.GONE);
				hyazaGroupTextView.setVisibility(carDetails.isRequireSelectHyaza() ? View.VISIBLE : View.GONE);
				hyazaGroupTextView.setText(PhrasesManager.getInstance().getPhrase("hyazaOriginTitle"));

				// Hyaza selection shows only for cars that require it; once the bidder has chosen,
				// the chosen title replaces the selector.
				if (carDetails.isRequireSelectHyaza()) {
					if (carDetails.hasBidderHyazaSelected()) {
						selectedHyazaTitleTextView.setVisibility(View.VISIBLE);
						selectedHyazaTitleTextView.setText(carDetails.getBidderHyazaOriginTitle());
						hyazaLLyt.setVisibility(View.GONE);
					}
					else {
						hyazaTitleTextView.setText(PhrasesManager.getInstance().getPhrase("hyazaOriginSelectCertificate"));
						hyazaLLytField.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showHyazaIfNeeded();
							}
						});
					}
				}
				if (!isCallFromDeepLink) {
					try {
						ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
						if (listingData instanceof CarsListingVO) {
							// The cached car entry is updated when the car id at position matches
							// itemID.
							if (itemID.equalsIgnoreCase(((CarsListingVO) listingData).getCars().get(position).getCarID() + "")) {
								((CarsListingVO) listingData).getCars().get(position).setAuctionInfo(carDetails.getAuctionInfo());
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
						e.printStackTrace();
					}
				}
				// show current bid and out bid view
				showBidOutBidView(carDetails.getAuctionInfo());
				shareItemId = carDetails.getAuctionInfo().getLot();
				sharingLink = carDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? carDetails.getSharingMessageEn() : carDetails.getSharingMessageAr();
					// A specification title takes precedence. Without one, the title is make,
					// model and year, and a year of 0 is blanked, leaving a trailing space.
					// Without specifications the title is left as it was.
					if (carDetails != null && carDetails.getSpecifications() != null
							&& carDetails.getSpecifications().getTitle() != null
							&& carDetails.getSpecifications().getTitle().length() > 0) {
						titleTxt = carDetails.getSpecifications().getTitle();
					} else if (carDetails.getSpecifications() != null) {
						carYear = "" + carDetails.getSpecifications().getYear();
						carYear = carYear.equals("0") ? "" : carYear;
						titleTxt = (Consts.CURRENTLANGUAGE == 0) ? (carDetails.getSpecifications().getMake().getMakeEn() + " " + carDetails.getSpecifications().getModel().getEn()) : (carDetails.getSpecifications().getMake().getMakeAr() + " " + carDetails.getSpecifications().getModel().getAr());
						titleTxt = titleTxt + " " + carYear;
					}

					// Increment defaults to 0; the current price falls back to the start price
					// below, and currentValue is only updated when a current price exists.
					minIncrementAmtTxt = (carDetails.getAuctionInfo()
							.getMinIncrement()) != null ? (carDetails
							.getAuctionInfo().getMinIncrement()) : 0;

					currentPrice = (carDetails.getAuctionInfo()
							.getCurrentPrice());
					noOfBids = carDetails.getAuctionInfo().getBids();
					endTime = Consts.CURRENTLANGUAGE == 0 ? carDetails
							.getAuctionInfo().getEndDateEn() : carDetails
							.getAuctionInfo().getEndDateAr();
					timeRemainingTxt = carDetails.getAuctionInfo()
							.getEndDate();
					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? carDetails.getInfo()
							.getDescriptionEn() : carDetails.getInfo()
							.getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");
					minIcrementvalue = carDetails.getAuctionInfo()
							.getMinIncrement();
					if (carDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = carDetails.getAuctionInfo()
								.getCurrentPrice();
						currentValue = carDetails.getAuctionInfo()
								.getCurrentPrice();
					} else {
						currentPrice = (carDetails.getAuctionInfo()
								.getStartPrice());
					}

					currencyLocale = Consts.CURRENTLANGUAGE == 0 ? carDetails
							.getAuctionInfo().getCurrencyEn() : carDetails
							.getAuctionInfo().getCurrencyAr();
					isWatch = carDetails.getAuctionInfo().getIsWatching();
					noOfBids = carDetails.getAuctionInfo().getBids();


					// Physical cars hide the increment, bid count and watch.
					if (auctionNode.isPhysical()) {
						LinearLayout detailcurrentpricelayout = (LinearLayout) mView.findViewById(R.id.detail_currentprice_layout);

						detailcurrentpricelayout.setPadding(
								Util.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5), Util
										.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5));

						LinearLayout detailMinInLayout = (LinearLayout) mView
								.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);

						RelativeLayout detailsbidslayout = (RelativeLayout) mView.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);

						watchLyt.setVisibility(View.GONE);

						// A price of 0 or less hides the whole price block.
						if (currentPrice <= 0) {
							mView.findViewById(
									R.id.detail_currentprice_layout)
									.setVisibility(View.GONE);
						}

					}
					hideViewsForMobile();

				setData();

				// Checkout and delivery info come after setData so they can override its rows.
				showCheckoutDetailsIfNeeded(carDetails);
				try {
					handleInspectionRequestIfApplicable(carDetails.getInfo(), carDetails.getAuctionInfo().getLot()+"");
				}catch (Exception e){
					e.printStackTrace();
				}

				try {
					// The new specification grid is shown inline when it has entries and hidden
					// otherwise, also on error.
					if(carDetails.getSpecificationsNew()!=null
							&& carDetails.getSpecificationsNew().getGridViewArrayList()!=null
							&& !carDetails.getSpecificationsNew().getGridViewArrayList().isEmpty()){
						specificationView.setVisibility(View.VISIBLE);
						CarSpecificationAdapter adapter = new CarSpecificationAdapter(carDetails.getSpecificationsNew().getGridViewArrayList(), 1);
						recyclerView.setAdapter(adapter);
					}else{
						specificationView.setVisibility(View.GONE);
					}
				}catch (Exception e){
					specificationView.setVisibility(View.GONE);
				}

			} else if (auctionNode.isPlate()) {
				// Plates have no option rows.
				if(optionLayout!=null){
					optionLayout.setVisibility(View.INVISIBLE);
				}
				// Direct plates with list data build the details from that data, since the
				// response may be the raw JSON string passed from onCreateView.
				if (auctionNode.isDirect() && plateData != null) {
					plateDetails = new PlateDetails();
					plateDetails.setPlateCode(plateData.getPlateCode());
					plateDetails.setPlateNumber(plateData.getPlateNumber());
					plateDetails.setAuctionInfo(plateData.getAuctionInfo());
					plateDetails.setPlateId(plateData.getPlateId());
					if (auctionNode.isGeneric()) {
						plateDetails.setAssetInfoId(plateData.getAssetInfoId());
					}
					plateDetails.setSharingLink(plateData.getSharingLink());
					plateDetails.setSharingMessageEn(plateData.getSharingMsgEn());
					plateDetails.setSharingMessageAr(plateData.getSharingMsgAr());
				} else {
					plateDetails = (PlateDetails) response;
				}

					if (bannersView != null && plateDetails != null) {
						handleBannersView(plateDetails.isPrayerTimeStarts(),false,false);
					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
							if (listingData instanceof PlatesListingVO) {
								// The cached plate entry is updated when the plate id at position
								// matches itemID; details data wins over list data.
								if (itemID != null && itemID.equalsIgnoreCase(((PlatesListingVO) listingData).getPlates().get(position).getPlateId() + "")) {
									if (plateDetails != null) {
										((PlatesListingVO) listingData).getPlates().get(position).setAuctionInfo(plateDetails.getAuctionInfo());
									} else if (plateData != null) {
										((PlatesListingVO) listingData).getPlates().get(position).setAuctionInfo(plateData.getAuctionInfo());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					try {
						detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getDescriptionEn() : plateDetails.getDescriptionAr());
						detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace("|\\n", "<br/>");
						detailsTxt = detailsTxt.replace("\\n", "<br/>");
					} catch (Exception e) {
						e.printStackTrace();
					}


				if (plateDetails != null) {
					// show bid and out bid view
					showBidOutBidView(plateDetails.getAuctionInfo());
					shareItemId = plateDetails.getPlateId();
					sharingLink = plateDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? plateDetails.getSharingMessageEn() : plateDetails.getSharingMessageAr();
					refreshInterval = plateDetails.getRefreshInterval();
					// No bid count, or no bids and no current price, hides the increment and bid
					// count.
					if (plateDetails.getAuctionInfo().getBids() == null
							|| (plateDetails.getAuctionInfo().getBids() == 0 && plateDetails.getAuctionInfo().getCurrentPrice() == null)) {
						LinearLayout detailMinInLayout = (LinearLayout) mView.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);
						RelativeLayout detailsbidslayout = (RelativeLayout) mView.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);
					}

					minIncrementAmtTxt = (plateDetails.getAuctionInfo().getMinIncrement()) != null ? (plateDetails.getAuctionInfo().getMinIncrement()) : 0;

					minIcrementvalue = plateDetails.getAuctionInfo().getMinIncrement();
					if (plateDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = (plateDetails.getAuctionInfo().getCurrentPrice());
					} else {
						currentPrice = (plateDetails.getAuctionInfo().getStartPrice());
					}

					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getCurrencyEn() :
							plateDetails.getAuctionInfo().getCurrencyAr());

					isWatch = plateDetails.getAuctionInfo().getIsWatching();
					noOfBids = plateDetails.getAuctionInfo().getBids();
					// getEndTime is preferred over getEndDate for the remaining seconds.
					if (plateDetails.getAuctionInfo() != null && plateDetails.getAuctionInfo().getEndTime() != null) {
						timeRemainingTxt = plateDetails.getAuctionInfo().getEndTime();
					} else if (plateDetails.getAuctionInfo().getEndDate() != null) {
						timeRemainingTxt = plateDetails.getAuctionInfo().getEndDate();
					}

					endTime = Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails.getAuctionInfo().getEndDateAr();

					// setData only runs when a plate details object exists.
					setData();
				}

			} else if (auctionNode.isSurplus()) {
				surplusDetails = (SurplusDetails) response;
				try {
					mediaItems = surplusDetails.getInfo().getMediaItems();
					// A private surplus with a bidding start time shows the virtual live strip and
					// counts down to the start instead of showing the bid button. Otherwise a
					// register requirement changes the label, a virtual live node shows the stream
					// strip, and anything else disables bidding.
					if (surplusDetails.getInfo() != null && !surplusDetails.getInfo().getCanbid()) {
						if(surplusDetails.isPrivateAuction() && surplusDetails.getInfo().getBidStartTime()!=null){
							virtualLiveBiddingView.setVisibility(View.VISIBLE);
							bidnowBtn.setVisibility(View.GONE);
							kezadStartTime();
						}else{
							RegisterRequirement registerRequirement = surplusDetails.getInfo().getRegisterRequirement();
							if(registerRequirement != null) {
								bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
								bidnowBtn.setAllCaps(false);
								bidnowBtn.setEnabled(true);
							}else if (auctionNode.isVirtualLive()) {
								setVirtualLiveButtonVisible(true);
							} else {
								bidnowBtn.setEnabled(false);
							}
						}
					} else {
						virtualLiveBiddingView.setVisibility(View.GONE);
						bidnowBtn.setVisibility(View.VISIBLE);
						bidnowBtn.setEnabled(true);
					}

					// show floating banners
					handleBannersView(surplusDetails.isPrayerTimeStarts(),surplusDetails.isOdometerIncorrect(),false);
					addDocumentOptions(surplusDetails.getInfo() != null ? surplusDetails.getInfo().getDocuments() : null,
							surplusDetails.getAuctionInfo().getLot());

					titleTxt = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getInfo().getTitleEn() : surplusDetails.getInfo()
							.getTitleAr());
					minIncrementAmtTxt = (surplusDetails.getAuctionInfo()
							.getMinIncrement()) != null ? (surplusDetails
							.getAuctionInfo().getMinIncrement()) : 0;

					if (surplusDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = surplusDetails.getAuctionInfo()
								.getCurrentPrice();
					} else {
						currentPrice = (surplusDetails.getAuctionInfo()
								.getStartPrice());
					}
					// Physical surplus hides increment, bid count and watch; a private surplus
					// that is not physical hides sharing.
					if (auctionNode.isPhysical()) {
						LinearLayout detailcurrentpricelayout = (LinearLayout) mView
								.findViewById(R.id.detail_currentprice_layout);

						detailcurrentpricelayout.setPadding(
								Util.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5), Util
										.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5));

						LinearLayout detailMinInLayout = (LinearLayout) mView
								.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);

						RelativeLayout detailsbidslayout = (RelativeLayout) mView
								.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);

						watchLyt.setVisibility(View.GONE);

					} else if (surplusDetails.isPrivateAuction()) {
						mView.findViewById(R.id.details_share_layout).setVisibility(View.GONE);
					}


					noOfBids = surplusDetails.getAuctionInfo().getBids();
					endTime = Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getAuctionInfo().getEndDateEn() : surplusDetails
							.getAuctionInfo().getEndDateAr();

					timeRemainingTxt = surplusDetails.getAuctionInfo()
								.getEndDate();


					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getInfo().getDescriptionEn()
							: surplusDetails.getInfo().getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");

					try {
						handleInspectionRequestIfApplicable(surplusDetails.getInfo(), surplusDetails.getAuctionInfo().getLot()+"");
					}catch (Exception e){
						e.printStackTrace();
					}

					// KEZAD private auction: show its own countdown instead of the end time
					if (surplusDetails.getInfo().getBidStartTime() != null && surplusDetails.isPrivateAuction()) {
						kezadEndTimeRLyt.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.GONE);
						((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);

						kezadCountDownTimer();
					} else {
						kezadEndTimeRLyt.setVisibility(View.GONE);
						endTimeLayout.setVisibility(View.VISIBLE);
						((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.VISIBLE);

					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
							if (listingData instanceof SurplusListingVO) {
								// The cached surplus entry is updated when the surplus id at
								// position matches itemID.
								if (itemID.equalsIgnoreCase(((SurplusListingVO) listingData).getSurplus().get(position).getSurplusId() + "")) {
									((SurplusListingVO) listingData).getSurplus().get(position).setAuctionInfo(surplusDetails.getAuctionInfo());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							e.printStackTrace();
						}
					}

					showBidOutBidView(surplusDetails.getAuctionInfo());
					refreshInterval = surplusDetails.getRefreshInterval();
					shareItemId = surplusDetails.getInfo().getSurplusId();
					sharingLink = surplusDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? surplusDetails.getSharingMessageEn() : surplusDetails.getSharingMessageAr();
					minIcrementvalue = surplusDetails.getAuctionInfo().getMinIncrement();
					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionInfo().getCurrencyEn() :
							surplusDetails.getAuctionInfo().getCurrencyAr());

					isWatch = surplusDetails.getAuctionInfo().getIsWatching();
					hideViewsForMobile();

					noOfBids = surplusDetails.getAuctionInfo().getBids();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setData();
			}
		}

		// The reload task starts once, from the first response with a positive interval, and never
		// for direct sales.
		if (isFirstCall&&refreshInterval != null && refreshInterval > 0&&!auctionNode.isDirect()) {
			startTimer();
			isFirstCall = false;
		}

		// Take-a-look needs a non-empty latitude and the customer inspection flag; car details are
		// checked before surplus details.
		boolean isAllowcheckout = true;
		String itemLatLong = "";

		try {
			if (carDetails != null) {
				itemLatLong = carDetails.getInfo().getLat();
				isAllowcheckout = carDetails.isAllowCustomerInspection();
			} else if (surplusDetails != null) {
				itemLatLong = surplusDetails.getInfo().getLat();
				isAllowcheckout = surplusDetails.isAllowCustomerInspection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty latitude, including one left empty by an exception above, gives false.
		boolean isValidLatLong = itemLatLong != null && itemLatLong.length() > 0;

		if (!isValidLatLong || !isAllowcheckout) {
			isAllowcheckout = false;
		}
		initDetailsOptions(isAllowcheckout);
		// a deep link needs its details filled in
		if (isCallFromDeepLink) {
			setRequiredDetailsForDeepLink();
		}
	}

    /**
     * Shows the inspection request button when the item allows it and a lot is known; otherwise
     * its visibility is left unchanged. A status of 1 means a request can still be made; any other
     * value shows the submitted state. Signed-in users confirm in a dialog before
     * requestInspectionRequest runs; guests go to login.
     */
    public void handleInspectionRequestIfApplicable(Info info, String lot) {
        boolean allowLotInspection = info.isAllowLotInspection();
        int lotInspectionRequestStatus = info.getAllowLotInspection();

        if (allowLotInspection && lot != null) {
            updateInspectionStatus(lotInspectionRequestStatus==1);
            inspectionRequestLLyt.setOnClickListener(clickedView -> {
                    if (SessionManager.isUserSessionValid(getActivity())) {
                        showAlertMessage(phrases.getPhrase("lblInspectionReqConfirmationaAlert"), phrases.getPhrase("btnConfirm"), phrases.getPhrase("btnCancel"), new IQDialogListener() {
                            @Override
                            public void onIQDialogSelection(int requestCode, Object data) {

                            }

                            @Override
                            public void onIQDialogCancel(int requestCode, boolean cancelled) {

                            }

                            @Override
                            public void onIQDialogClose(int requestCode, boolean cancelled) {

                            }

                            @Override
                            public void onIQDialogOk(int requestCode, Object data) {
                                requestInspectionRequest(lot);
                            }

                            @Override
                            public void onIQDialogReset(int requestCode, Object data) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("TRACKING_URI",Util.getTrackingUri("Details",auctionNode.getAuctionType()+"",itemID));
                        startActivityForResult(intent, RequestConstant.LOGIN_REGISTER);
                    }
                }
            );
            inspectionRequestLLyt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows or hides the bid button, enabling it when shown, and hides the virtual live strip in
     * both cases.
     */
    private void setBidButtonVisible(boolean bidButtonVisible) {
        int visibility = bidButtonVisible ? View.VISIBLE : View.GONE;
        bidnowBtn.setVisibility(visibility);
        if (bidButtonVisible) {
            bidnowBtn.setEnabled(true);
        }

        virtualLiveBiddingView.setVisibility(View.GONE);
    }

    /**
     * Shows either the virtual live strip or the bid button, not both.
     */
    private void setVirtualLiveButtonVisible(boolean stream) {
        this.virtualLiveBiddingView.setVisibility((stream ? View.VISIBLE : View.GONE));
        this.bidnowBtn.setVisibility((stream ? View.GONE : View.VISIBLE));
    }

    /**
     * Enabled shows the request label at full opacity; disabled shows the submitted label, the
     * already-received note, half opacity and a disabled button.
     */
    private void updateInspectionStatus(boolean enabled) {
        inspectionRequestTextView.setText(PhrasesManager.getInstance().getPhrase(enabled ? "lblInspectionRequest" : "lblInspectionReqSubmitted"));
        inspectionRequestNotesTextView.setText(phrases.getPhrase("msgAlreadyReceivedLotInspectionReq"));
        inspectionRequestNotesTextView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        inspectionRequestBtnLLyt.setAlpha(enabled ? 1f : 0.5f);
        inspectionRequestTextView.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.smoke_white));
        inspectionRequestLLyt.setEnabled(enabled);
    }

    /**
     * True only when the car has checkout info and hasRequestStatus accepts the delivery flag and
     * status; any exception, such as no car details while the status argument is missing, gives
     * false. The delivery flag defaults to true.
     */
    private boolean hasCheckoutRequestShow() {
        try {
            // Argument values take precedence over the values from the car details.
            int deliveryStatusValue = getArguments().containsKey("DELIVERY_STATUS_VALUE")?getArguments().getInt("DELIVERY_STATUS_VALUE"):carDetails.getCarCheckoutDeliveryDetails().getDeliveryStatus();
            boolean deliveryRequest = getArguments().containsKey("IS_ENABLE_DELIVERY_REQUEST")  ? getArguments().getBoolean("IS_ENABLE_DELIVERY_REQUEST") : true;
            if (carDetails != null && carDetails.getCheckOutInfo() != null) {
                if (carDetails.hasRequestStatus(deliveryRequest,deliveryStatusValue))
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *This function shows comma separated items in a linear layout.
     *@apiNote - View will be visible if there is atleast one item available in the string
    if no items it will be hidden.

     * */
    public int addHashNames(LayoutInflater layoutInflater, LinearLayout linearLayout, String labelsToAdd) {
        if (linearLayout == null) return 0;
        try {
            // Set layout to hidden
            linearLayout.setVisibility(View.GONE);
            // A null or empty string leaves the row hidden and returns 0.
            if (labelsToAdd == null || labelsToAdd.length() <= 0)
                return 0;

            // Old chips are removed before the new ones are added.
            linearLayout.removeAllViews();
            // Java drops trailing empty parts, so "a,b," gives two chips. Each chip except the
            // last gets a 15-pixel right margin, and the return value is the number of parts.
            String[] split = labelsToAdd.split(",");
            int i = 0;
            for (String keyString : split) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.hash_name, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                i++;
                if (i < split.length) {
                    params.setMargins(0, 0, 15, 0);
                }
                textView.setText(keyString);
                linearLayout.addView(textView, params);
            }
            if (split.length > 0) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            return split.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fills the car's post-auction sections. Additional services go into the checkout container
     * when the checkout bar applies, or the outside container otherwise. The delivery bar and its
     * estimate, address and driver rows appear only with checkout details and when
     * hasCheckoutRequestShow is true. Items that ended with the user as highest bidder show the
     * won label and end date instead of the increment, end time and bids.
     */
    public void showCheckoutDetailsIfNeeded(CarDetails carDetails) {
        try {
            //region:ADDITIONAL SERVICES
            LinearLayout additionsServicesLLyt = (LinearLayout) mView.findViewById(hasCheckoutRequestShow() ? R.id.additionsServicesLLyt : R.id.additionsServicesLLytOutsideCheckout);
            // Only the outside container is mirrored for Arabic here.
            if (!hasCheckoutRequestShow() && Consts.CURRENTLANGUAGE == 1)
                additionsServicesLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            if (carDetails != null && carDetails.containsAdditionalServices()) {
                additionsServicesLLyt.setVisibility(View.VISIBLE);
                ((TextView) additionsServicesLLyt.findViewById(R.id.additionalServicesTextView)).setText(PhrasesManager.getInstance().getPhrase("lblAdditionalServices"));
                ((ImageView) additionsServicesLLyt.findViewById(R.id.orderArrowImageView)).setImageResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.right_arrow : R.drawable.left_arrow);
                additionsServicesLLyt.setOnClickListener(view -> {
                    Intent additionalServicesIntent = new Intent(getActivity(), AdditionalServicesActivity.class);
                    additionalServicesIntent.putExtra("itemid", carDetails.getAuctionInfo().getLot());
                    additionalServicesIntent.putExtra("KEYS", carDetails.getKeyServiceModel());
                    additionalServicesIntent.putExtra("POLISH", carDetails.getPolishServiceModel());
                    startActivity(additionalServicesIntent);
                });
            } else {
                additionsServicesLLyt.setVisibility(View.GONE);
            }
            //endregion


            //FOR CHECKOUT CHECK OUT DELIVERY DETAILS OBJECT IN CARDETAILS IS NOT NULL BUT THAT DOESN'T MEANS AUCTION IS WON.
            if (carDetails != null && carDetails.getCarCheckoutDeliveryDetails() != null) {
                if (hasCheckoutRequestShow()) {


                    // region DELIVERY TOP BAR

                    setDeliveryTopBar(carDetails);


                    //endregion

                    checkoutInfo.setVisibility(View.VISIBLE);
                    if (Consts.CURRENTLANGUAGE == 1) {
                        checkoutInfo.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        checkoutInfo.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView estimateTitleTextView = (TextView) mView.findViewById(R.id.estimateTimeTitleTextView);
                    TextView estimateValueTextView = (TextView) mView.findViewById(R.id.estimateTimeValueTextView);

                    TextView addressTitleTextView = (TextView) mView.findViewById(R.id.addressDetailsTitleTextView);
                    TextView addressValue1TextView = (TextView) mView.findViewById(R.id.addressDetails1ValueTextView);
                    TextView addressValue2TextView = (TextView) mView.findViewById(R.id.addressDetails2ValueTextView);

                    TextView driverTitleTextView = (TextView) mView.findViewById(R.id.driverInfoTitleTextView);
                    TextView driverNamenTextView = (TextView) mView.findViewById(R.id.driverInfoNameTextView);
                    TextView driverValuenTextView = (TextView) mView.findViewById(R.id.driverInfoNumberValueTextView);

                    // Each row appears only when its value is present; the address separator only
                    // when the estimate row is shown too.
                    if (carDetails.getCheckOutInfo().getExpectedDeliveryDate() != null && carDetails.getCheckOutInfo().getExpectedDeliveryDate().length() > 0) {
                        mView.findViewById(R.id.estimateTimeLLyt).setVisibility(View.VISIBLE);
                        estimateTitleTextView.setText(phrases.getPhrase("lblEstimatedDeliveryTitle"));
                        estimateValueTextView.setText(carDetails.getCheckOutInfo().getExpectedDeliveryDate());
                    } else {
                        mView.findViewById(R.id.estimateTimeLLyt).setVisibility(View.GONE);
                    }

                    if (carDetails.getCarCheckoutDeliveryDetails() != null && carDetails.getCarCheckoutDeliveryDetails().getDeliveryTitle() != null) {
                        mView.findViewById(R.id.addressDetailsLLyt).setVisibility(View.VISIBLE);
                        if (carDetails.getCheckOutInfo().getExpectedDeliveryDate() != null && carDetails.getCheckOutInfo().getExpectedDeliveryDate().length() > 0) {
                            mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.VISIBLE);
                        } else {
                            mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.GONE);
                        }
                        addressTitleTextView.setText(phrases.getPhrase("lblDeliveryTitle"));
                        addressTitleTextView.setVisibility(View.GONE);
                        addressValue1TextView.setText(carDetails.getCarCheckoutDeliveryDetails().getDeliveryTitle());
                        addressValue2TextView.setText(carDetails.getCarCheckoutDeliveryDetails().getAddressString());
                    } else {
                        mView.findViewById(R.id.addressDetailsLLyt).setVisibility(View.GONE);
                        mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.GONE);
                    }

                    if (carDetails.getCheckOutInfo() != null) {
                        driverTitleTextView.setText(phrases.getPhrase("lblDriverInfoTitle"));
                        if (carDetails.getCheckOutInfo().getRecDriverName() != null && carDetails.getCheckOutInfo().getRecDriverName().length() > 0) {
                            mView.findViewById(R.id.driverInfoLLyt).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.driverInfoSeperatorView).setVisibility(View.VISIBLE);
                            driverNamenTextView.setText(carDetails.getCheckOutInfo().getRecDriverName());
                            driverValuenTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            // The driver's phone is underlined and opens the dialer on tap.
                            final String phoneNumber = carDetails.getCheckOutInfo().getRecDriverPhone();
                            SpannableString content = new SpannableString(phoneNumber);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            driverValuenTextView.setText(content);
                            mView.findViewById(R.id.driverInfoLLyt).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                                        startActivity(callIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("Calling facility not found in your device");
                                    }
                                }
                            });

                        } else {
                            mView.findViewById(R.id.driverInfoLLyt).setVisibility(View.GONE);
                            mView.findViewById(R.id.driverInfoSeperatorView).setVisibility(View.GONE);

                        }

                    }
                    // All three rows hidden hides the whole delivery block and its title.
                    if (mView.findViewById(R.id.estimateTimeLLyt).getVisibility() == View.GONE && mView.findViewById(R.id.addressDetailsLLyt).getVisibility() == View.GONE && mView.findViewById(R.id.driverInfoLLyt).getVisibility() == View.GONE) {
                        mView.findViewById(R.id.deliveryDetailsLLyt).setVisibility(View.GONE);
                        mView.findViewById(R.id.deliveryTextView).setVisibility(View.GONE);
                    }
                }

                //NOTE:DISPLAY WON LABEL AND END DATE IF AUCTION HAS ENDED AND THE USER IS THE HIGHEST BIDDER.
                if (carDetails.getAuctionInfo().getEndDate() != null && carDetails.getAuctionInfo().getEndDate() == 0 && carDetails.getAuctionInfo().getIsHighest() != null && carDetails.getAuctionInfo().getIsHighest() == 1) {

                    // An end date of 0 with the highest-bidder flag swaps the bid rows for the won
                    // row.
                    mView.findViewById(R.id.detail_minincre_layout).setVisibility(View.GONE);
                    mView.findViewById(R.id.detailCheckoutendLLyt).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.detail_endtime_layout).setVisibility(View.GONE);
                    mView.findViewById(R.id.bidsLyt).setVisibility(View.GONE);

                    TextView endTextView = (TextView) mView.findViewById(R.id.endedOnTextView);
                    TextView endDateTextView = (TextView) mView.findViewById(R.id.endDateTextView);
                    TextView noOfBidsTextView = (TextView) mView.findViewById(R.id.noBidsTextView);
                    endDateTextView.setText(endTime);
                    endTextView.setText(phrases.getPhrase("lblWonEndTime"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the delivery or pickup progress bar from the checkout info. In delivery mode, request
     * statuses 1 to 4 highlight one step with the status text in a bubble and show its progress
     * bar; other statuses leave the steps unset. Otherwise a two-step pickup bar is drawn with the
     * middle step hidden.
     */
    private void setDeliveryTopBar(CarDetails carDetails) {
        CheckOutInfo checkOutInfo = carDetails.getCheckOutInfo();
        TextView deliveryStatus1 = (TextView) mView.findViewById(R.id.deliveryStatus1TextView);
        TextView deliveryStatus2 = (TextView) mView.findViewById(R.id.deliveryStatus2TextView);
        TextView deliveryStatus3 = (TextView) mView.findViewById(R.id.deliveryStatus3TextView);

        TextView deliveryLabel = (TextView) mView.findViewById(R.id.deliveryTextView);
        deliveryLabel.setText(phrases.getPhrase("lblDeliveryDetails"));

        TextView endedOnTextView = (TextView) mView.findViewById(R.id.endedOnTextView);
        endedOnTextView.setText(phrases.getPhrase("lblEndedOn"));
        TextView RecoveryStatusTextView = (TextView) mView.findViewById(R.id.recoveryStatusTextView);
        RecoveryStatusTextView.setText(phrases.getPhrase("lblRecoveryStatus"));

        View shipmentView = mView.findViewById(R.id.shipmentView);
        shipmentView.setVisibility(View.VISIBLE);
        View progress1 = mView.findViewById(R.id.greenProgress1LLyt);
        View progress2 = mView.findViewById(R.id.greenProgress2LLyt);
        View progress3 = mView.findViewById(R.id.greenProgress3LLyt);
        boolean isEnglish = Consts.CURRENTLANGUAGE == 0;
        PhrasesManager phrases = PhrasesManager.getInstance();
        int deliveryRequestStatus = checkOutInfo.getDeliveryRequestStatus();
        mView.findViewById(R.id.shipmentView).setVisibility(View.VISIBLE);
        if (!isEnglish) {
            shipmentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        final int deliveryStatusValue = carDetails.getCarCheckoutDeliveryDetails().getDeliveryStatus();
        final String deliveryStatus = checkOutInfo.getDelivery();

        try {
            deliveryStatus1.setBackgroundColor(Color.TRANSPARENT);
            deliveryStatus2.setBackgroundColor(Color.TRANSPARENT);
            deliveryStatus3.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A && (!A || s != 1000) is the same as A && s != 1000, so delivery mode needs delivery
        // requests allowed and that status value.
        if (carDetails.getCheckOutInfo().isAllowDeliveryRequest() && (!carDetails.getCheckOutInfo().isAllowDeliveryRequest() || deliveryStatusValue != 1000)) {
            switch (deliveryRequestStatus) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (deliveryRequestStatus == 1) {
                        deliveryStatus1.setText(deliveryStatus);
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipment"));
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                        try {
                            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) mView.findViewById(R.id.firstProgressImageView)).getLayoutParams();
                            ImageView iv = (ImageView) mView.findViewById(R.id.firstProgressImageView);
                            // The first step widens the first progress image to weight 1.3.
                            layoutParams.weight = 1.3f;
                            iv.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        deliveryStatus1.setTextColor(Color.WHITE);
                        deliveryStatus1.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress1.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 2) {
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(deliveryStatus);
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                        deliveryStatus2.setTextColor(Color.WHITE);
                        deliveryStatus2.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress2.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 3) {
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                        deliveryStatus3.setText(deliveryStatus);
                        deliveryStatus3.setTextColor(Color.WHITE);
                        deliveryStatus3.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress3.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 4) {
                        // Status 4 shows all three steps done, with the last highlighted as
                        // delivered.
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivered"));
                        deliveryStatus3.setTextColor(Color.WHITE);
                        deliveryStatus3.setBackground(getContext().getResources().getDrawable(R.drawable.message_bubble));
                        progress3.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        } else {
            // Status 1 highlights the first pickup step; any other value marks it done and
            // highlights the last.
            switch (deliveryRequestStatus) {

                case 1:
                    deliveryStatus1.setText(deliveryStatus);
                    deliveryStatus3.setText(phrases.getPhrase("lblPickupToBeCompleted"));
                    deliveryStatus1.setTextColor(Color.WHITE);
                    deliveryStatus1.setBackground(getResources().getDrawable(R.drawable.message_bubble));
                    progress1.setVisibility(View.VISIBLE);
                    break;
                default:
                    deliveryStatus1.setText(phrases.getPhrase("lblPickupRequestProcessed"));
                    deliveryStatus3.setText(deliveryStatus);
                    deliveryStatus1.setTextColor(getResources().getColor(R.color.checkout_delivery_status_done));
                    deliveryStatus3.setTextColor(Color.WHITE);
                    deliveryStatus3.setBackground(getResources().getDrawable(R.drawable.message_bubble));
                    progress3.setVisibility(View.VISIBLE);
                    ;
                    break;

            }
            deliveryStatus2.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules loadData on the activity's shared executor at a fixed rate, first after one
     * interval: with 10 seconds it runs at 10, 20, 30 and so on. Each run is posted to the UI
     * thread because loadData touches views. The handle goes into future for onPause.
     */
    private void startTimer() {


        future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {


            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadData(detailsData,true);
                    }
                });
            }
        }, refreshInterval, refreshInterval, TimeUnit.SECONDS);
    }

    //region Kezad Count down
    private void kezadCountDownTimer(){
        // Counts down the surplus end time in the kezad end row, replacing any earlier timer. An
        // end time of 0 shows the ended label at once. The first onFinish reloads silently;
        // timerFinished keeps later ones from reloading again.
        if(kezadCountDownTimer!=null){
            kezadCountDownTimer.cancel();
        }
        if (surplusDetails.getAuctionInfo().getEndDate()==0){
            ((TextView)mView.findViewById(R.id.kezadEndTime)).setText(phrases.getPhrase("lblItemEnded"));
            Log.i("details", "Auction has ended for this item "+lotNumber);
        }else {
            timerFinished = false;
        }
        // Seconds times 1000 give the timer length, with one-second ticks written to the end row
        // and to updatedEndTime.
        kezadCountDownTimer = new CountDownTimer(surplusDetails.getAuctionInfo().getEndDate() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                TextView tv =  (TextView) mView.findViewById(R.id.kezadEndTime);
                long seconds = millisUntilFinished / 1000;
                tv.setText(Util.getTimeFromSeconds(seconds));
                updatedEndTime = seconds;
            }

            public void onFinish() {
                if(kezadCountDownTimer !=null) {
                    if (!timerFinished) {
                        loadData(detailsData, true);
                        timerFinished = true;
                    }
                    kezadCountDownTimer.cancel();
                }
            }

        }.start();
    }
    //endregion

    private void kezadStartTime() {
        // Counts down to the bidding start of a private surplus when it is in the future,
        // replacing any earlier timer, and reloads once at the end so the bid state can switch. A
        // start time of 0 or less starts nothing.
        if (kezadStartTimer != null) {
            kezadStartTimer.cancel();
        }
        if (surplusDetails.getInfo().getBidStartTime() > 0) {
            kezadWaitingTimeEnded = false;
            // Multiplied by 1000L so the product is computed in long arithmetic.
            kezadStartTimer = new CountDownTimer(surplusDetails.getInfo().getBidStartTime() * 1000L, 1000L) {

                public void onTick(long millisUntilFinished) {
                    long ticks = (millisUntilFinished / 1000);
                    String time = Util.getTimeFromSeconds(ticks);
                    if (time != null && time.length() > 0) {
                        biddingEndTextView.setText(time);
                    }
                    updatedKezadTime = ticks;
                }

                public void onFinish() {
                    Log.i("OnTicks-onFinish", "");
                    if (kezadStartTimer != null) {
                        if (!kezadWaitingTimeEnded) {
                            loadData(detailsData, true);
                            kezadWaitingTimeEnded = true;
                        }
                        kezadStartTimer.cancel();
                    }
                }
            }.start();
        }
    }

    /**
     * Fills, from the details objects, what onResume fills for normal launches: plate texts, the
     * mobile number split, the action bar title and lotNumber. Plate errors are ignored.
     */
    private void setRequiredDetailsForDeepLink() {

        if (auctionNode.isPlate()) {//for plates
            try {
                ((TextView) platesLayout.findViewById(R.id.txtPlateNumber)).setText(plateDetails.getPlateNumber().toString());
                ((TextView) platesLayout.findViewById(R.id.txtPlateCode)).setText(plateDetails.getPlateCode());

                ((TextView) platesLayout.findViewById(R.id.details_txtSmallPlateNumber)).setText(plateDetails.getPlateNumber().toString());
                ((TextView) platesLayout.findViewById(R.id.details_txtSmallPlateCode)).setText(plateDetails.getPlateCode());
            } catch (Exception ex) {

            }
        }


        if (auctionNode.isMobile()) {//for mobile

            // first three digits are the prefix, the rest is the number
            if (mobileDetails.getMobileNumber().length() > 3) {
                ((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileDetails.getMobileNumber().substring(3, mobileDetails.getMobileNumber().length()));
                ((TextView) mobileLayout.findViewById(R.id.txtStdNumber)).setText("" + mobileDetails.getMobileNumber().substring(0, 3));
            }
        }
        if (auctionNode.isProperty()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + propertyDetails.getProperty().getInfo().getPropertyId());
            lotNumber = "" + propertyDetails.getProperty().getAuctionInfo().getLot();
        }
        if (auctionNode.isMobile()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblNEtisalatVipPlans"));
        } else if (auctionNode.isCars()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + carDetails.getAuctionInfo().getLot());
            lotNumber = "" + carDetails.getAuctionInfo().getLot();
        } else if (auctionNode.isSurplus()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + surplusDetails.getAuctionInfo().getLot());
            lotNumber = "" + surplusDetails.getAuctionInfo().getLot();
        }

    }

    /**
     * Stores the auction info and repaints the status banner over the images. Nothing changes when
     * the bid or highest flag is missing. A win title with a color takes precedence; then come
     * highest bidder, outbid and no-bid. Highest and outbid relabel the button as bid again when
     * canUserBid allows.
     */
    private void showBidOutBidView(AuctionInfo information) {

        auctionInfo = information;

        if (information.getHasBid() == null || information.getIsHighest() == null) {

        } else {

            ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblImage"));

            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.VISIBLE);

            // The color arrives as hex without #, so "80FF0000" is parsed as "#80FF0000".
            if (information.getWincolor() != null && information.getWintitleAr()!=null && information.getWintitleEn()!=null
                    && !information.getWincolor().equals("")) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(Consts.CURRENTLANGUAGE == 0 ? information.getWintitleEn() : information.getWintitleAr());
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#" + information.getWincolor()));
                return;
            }

            if (information.getHasBid() == 1 && information.getIsHighest() == 1) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblYouarethehighestbidder"));
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#8000FF00"));

                if (canUserBid()) {
                    bidnowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
                }

            } else if (information.getHasBid() == 1 && information.getIsHighest() == 0) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#80E7BA52"));

                if (canUserBid()) {
                    bidnowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
                }
            } else if (information.getHasBid() == 0 && information.getIsHighest() == 0) {

                // Mobile and plate items hide the whole counter when the user has not bid; other
                // types keep the image counter and set the of word.
                if (auctionNode.isMobile() || auctionNode.isPlate()) {
                    ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                    ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.GONE);
                    ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);

                    ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                    ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                } else {
                    if (information.getIsHighest() == 0) {
                        ((TextView) mView.findViewById(R.id.details_of_txt)).setText(phrases.getPhrase("lblof"));
                    }
                }
            }
        }
    }

    /**
     * Closes the progress dialog. With no connection the image banner shows the no-internet
     * message and isNoNetwork is set; server errors get no extra handling.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        super.onErrorResponse(error, tag);
        dismissProgressDialog();

        if (error instanceof NoConnectionError) {

            ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.VISIBLE);
            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.VISIBLE);

            ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);

            ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
            ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#FFFFFF"));
            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#80000000"));

            isNoNetwork = true;

        } else if (error instanceof ServerError) {

        }
    }

    /**
     * Reloads silently, optionally with a blank progress dialog that onAPIResponse closes.
     */
    public void onRefresh(boolean showProgress) {
        if (showProgress)
            showProgressDialog("");
        loadData(detailsData, true);
    }

    public void buyNowPressed() {
        requestBuyNow();
    }

    /**
     * Books the direct item for the cart. Plates send the plate id, or itemID without list data;
     * generic auctions also send their type and asset id. onAPIResponse recognises the reply by a
     * tag containing /buynow/book.
     */
    public void requestBuyNow() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));

        if (auctionNode.isPlate()) {

            if(auctionNode.isGeneric()){
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                params.put("assetId", String.valueOf(plateData.getAssetInfoId()));
            }

            params.put("plateid", "" + (plateData != null ? plateData.getPlateId() : itemID));
        } else if (auctionNode.isMobile()) {
            params.put("mobileid", "" + mobileData.getMobileId());
        }

        String endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());
        EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, params, false);
    }

    /**
     * Sends the inspection request with propertyid for properties and ciaid otherwise; properties
     * go through the versioned request. The reply is handled by the addinspectionrequest branch of
     * onAPIResponse.
     */
    public void requestInspectionRequest(String productID) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        if (auctionNode.isProperty()) {
            params.put("propertyid", productID);
        } else {
            params.put("ciaid", productID);
        }
        String endPoint = auctionNode.getEndPointUrl() + "/addinspectionrequest";
        if (auctionNode.isProperty()) {
            placeRequest(endPoint,auctionNode.getVersion(),InspectionRequest.class, params,false);
        } else {
            EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, InspectionRequest.class, this, params, false);
        }
    }

    /**
     * Removes the direct item from the cart; mobiles send mobileid, plates PlateId, falling back
     * to itemID. The reply tag is account/RemoveFromCart.
     */
    public void deleteCartItem() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        if (auctionNode.isMobile()) {
            params.put("mobileid", "" + mobileData.getMobileId());
        } else {
            params.put("PlateId", "" + (plateData != null ? plateData.getPlateId() : itemID));
        }

        params.put("AuctionType", "" + auctionNode.getAuctionType());

        placeRequest("account/RemoveFromCart", BaseVO.class, params, false);
    }

    /**
     * Saves the chosen hyaza origin for the car lot; hyazaOrigin must have been picked in the
     * dialog. The reply triggers a reload.
     */
    public void updateHyazaOrigin() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("ciaId", "" + carDetails.getAuctionInfo().getLot());
        params.put("hayazaOriginId", "" + hyazaOrigin.getId());
        placeRequest("carsonline/updatehyazaorigin",BaseVO.class,params,true);
    }

    /**
     * A single option titled by the mobile details in the current language; the mobile branch of
     * onClick handles it.
     */
    public ArrayList<String> getDetailsOptionsForMobileAuction() {
        ArrayList<String> options = new ArrayList<>();

        options.add(Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getDetailsButtonTextEn() : mobileDetails.getDetailsButtonTextAr());
        return options;
    }

    /**
     * Stores the picked origin and enables confirm in the hyaza dialog.
     */
    @Override
    public void onSelectListener(HyazaOrigin hyazaOrigin) {
        this.hyazaOrigin = hyazaOrigin;
        if (confirmButton != null)
            confirmButton.setEnabled(true);
    }

    /**
     * Lets the media adapter ask which page is current.
     */
    @Override
    public int getViewPagerPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * A video going full screen opens the enlarged viewer instead.
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            openEnlargedView();
        }
    }

    /**
     * Opens the calendar editor for car auctions with a fixed title, the localized venue and the
     * auction start in milliseconds, not all day. Other types do nothing; any failure, including a
     * date that does not parse, is logged and no editor opens.
     */
    private void addToCalendar() {

        if (auctionNode.isCars()) {
            try {
                String dateTime = "";

                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, "EMIRATES AUCTION");

                if (carDetails.getAuctionVenue() != null) {
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionVenue().getEn() : carDetails.getAuctionVenue().getAr());
                    dateTime = carDetails.getAuctionDate().getDate();
                }
                //Extract Dat
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
                // The date string must match "yyyy-MM-dd HH:mm:ss z". When the venue is null,
                // dateTime stays empty and parse throws, so no calendar screen opens.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = formatter.parse(dateTime);

                GregorianCalendar calDate = new GregorianCalendar();
                calDate.setTime(date);
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());

                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }

    }

    /**
     * Reuses the appointment dialog layout for the limit case: booked count shown, back button and
     * divider hidden, the message filled with the days until the next appointment, and an
     * Understood button that only closes the sheet.
     */
    private void showRequestLimitReachedDialog(PropertyAppointmentInfo information) {

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
        ImageView imgSlotsNotAvailable = mBottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);

        if (imgSlotsNotAvailable != null) {
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_limitreach_appointment);
        }

        TextView lblOops = mBottomSheetDialog.findViewById(R.id.tvSlotsTitle);
        TextView descOops = mBottomSheetDialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = mBottomSheetDialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = mBottomSheetDialog.findViewById(R.id.tvGoBack);
        View view = mBottomSheetDialog.findViewById(R.id.view);
        TextView chooseAnotherSlot = mBottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null) {
            totalCountBooked.setVisibility(View.VISIBLE);
            // CalendarUtils writes the booked appointment count for this bidder into the text.
            CalendarUtils.updateAppointmentCount(totalCountBooked, information);
        }

        if (tvGoBack != null) {
            tvGoBack.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (lblOops != null) {
            lblOops.setText(phrases.getPhrase("lblReqLimitReached"));
        }

        if (descOops != null) {
            // The placeholder in the phrase is replaced with the number of days until the next
            // appointment can be made.
            descOops.setText(CalendarUtils.replaceMultiplePlaceholders(phrases.getPhrase("msgMaxlimitReachedForAppointments"), String.valueOf(information.getNextAppointmentInDays())));
        }

        if (chooseAnotherSlot != null) {
            chooseAnotherSlot.setText(phrases.getPhrase("lblUnderstood"));
        }

        setBold(lblOops);
        setBold(chooseAnotherSlot);

        if (chooseAnotherSlot != null) {
            chooseAnotherSlot.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });
        }

        mBottomSheetDialog.show();

    }

    /**
     * Same layout for the fully booked case: count, back button and divider hidden, and the button
     * closes the sheet and opens contact us.
     */
    private void showFullyBookedAppointmentDialog() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
        ImageView imgSlotsNotAvailable = mBottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);

        if (imgSlotsNotAvailable != null) {
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_fully_booked);
        }

        TextView lblFullyBooked = mBottomSheetDialog.findViewById(R.id.tvSlotsTitle);
        TextView descFullyBooked = mBottomSheetDialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = mBottomSheetDialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = mBottomSheetDialog.findViewById(R.id.tvGoBack);
        View view = mBottomSheetDialog.findViewById(R.id.view);
        TextView contactSupportBtn = mBottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null) {
            totalCountBooked.setVisibility(View.GONE);
        }

        if (tvGoBack != null) {
            tvGoBack.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (lblFullyBooked != null) {
            lblFullyBooked.setText(phrases.getPhrase("lblAppointmentFullyBooked"));
        }

        if (descFullyBooked != null) {
            descFullyBooked.setText(phrases.getPhrase("msgAppointmentFullyBooked"));
        }

        if (contactSupportBtn != null) {
            contactSupportBtn.setText(phrases.getPhrase("btnContactSupport"));
        }

        setBold(lblFullyBooked);
        setBold(contactSupportBtn);

        if (contactSupportBtn != null) {
            contactSupportBtn.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();

                Intent intent = new Intent(requireActivity(), ContactUsActivity.class);
                startActivity(intent);
            });
        }

        mBottomSheetDialog.show();
    }

    private void showFinalBidEndingMessage(final boolean isHighestBidder, final boolean isLastThreeDays) {
    }

}
