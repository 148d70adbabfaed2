package com.ea.emiratesauction.fragments;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.adapter.PaidInspectionFeaturesAdapter;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.HyazaOrigin;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PrivateAuctionItemStatus;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.SpecialAuction;
import com.ea.emiratesauction.modal.SpecialAuctionDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * The fragment registers itself as the callback for list selection, pager position changes and
 * video full-screen events, so those events are handled here rather than in separate listener
 * objects.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener,
        VideoFullScreenListener {
    private static final int CHECKOUT_REQUEST = 990;
    boolean isCallFromDeepLink;
    AuctionNode auctionNode;
    private AuctionInfo auctionInfo;
    View checkoutInfo;
    TextView finalBidTextView, infoTextOne, infoMsgTwo, infoMsgThree;
    MediaPagerAdapter mediaPagerAdapter;
    ArrayList<MediaItem> mediaItems;
    private ViewFlipper vf;
    private LoopViewPager viewPager;
    /**
     * These strings start empty rather than null, so calling methods on them before data arrives
     * does not throw a NullPointerException.
     */
    private String titleTxt = "", endTime = "";
    private String detailsTxt = "";
    /**
     * isWatch is a boxed Integer that starts at 0, so unboxing it is safe until something assigns
     * null to it.
     */
    private Integer isWatch = 0;
    private boolean isDocumentsAdded = false, isOptionssAdded = false;
    private boolean showAnimation = true;
    private String carYear = "", carModel = "";
    /**
     * Unlike the neighbouring strings, these start as null and need a null check before use.
     */
    private String lotNumber = null, itemID = null;
    private String latitude;
    private String longitude, aucitonLocation;
    private LinearLayout lineView, bannersViewImportantNotice;
    View bannersView;

    View bannersItemSeparatorView;

    private LinearLayout itemDetailsLayout;
    /**
     * These boxed Integers default to null, so unboxing them before they are assigned throws a
     * NullPointerException.
     */
    private Integer refreshInterval, shareItemId;
    private TextView hashNameTextView, hashValueTextView;
    private LinearLayout hashLLyt, watchLyt, shareWatchBtnLayout;
    private int currentBid;
    /**
     * A CountDownTimer keeps ticking until it finishes or cancel() is called, regardless of the
     * fragment's lifecycle.
     */
    private CountDownTimer countDownTimer;
    private TextView timeRemaining, txtBidsNumber;
    private TextView watchBtnTv;
    private String detailsData;
    private long timeRemainingTxt;
    /**
     * These default to null, so unboxing them before they are assigned throws a
     * NullPointerException.
     */
    private Integer noOfBids, minIncrementAmtTxt;
    private boolean isFirstCall;
    private PaidInspectionFeaturesAdapter paidInspectionFeaturesAdapter;
    private RecyclerView recyclerView;
    private CheckBox proxyCb;
    private String sharingLink;
    private String sharingMessage;

    protected long updatedEndTime;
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
     * Keeping this handle is what allows the scheduled task to be cancelled later.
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
     * This flag is separate from timerFinished, and setting one never changes the other.
     */
    private boolean isTimerFinished;
    /**
     * This defaults to null, so unboxing it before it is assigned throws a NullPointerException.
     */
    private Integer minIcrementvalue;
    private PhrasesManager phrases;
    private View transparentViewLLyt;

    /**
     * Both Longs default to null, so they cannot be unboxed until they are assigned.
     */
    private Long currentPrice, currentValue;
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
    /**
     * This is a second timer, independent of countDownTimer, so each one has to be cancelled on
     * its own.
     */
    private CountDownTimer kezadStartTimer;
    private boolean timerFinished;
    private TextView tvPlateUnAvailable, tvPlateUnAvailableDesc;
    private ConstraintLayout layoutPlateUnAvailable;
    private RelativeLayout auctionLocationLayout;
    private ConstraintLayout specificationView;
    private CheckBox confirmBidCheckBox;
    private ImageButton btnMinus, btnPlus;
    Button confirmButton;
    private Button bidnowBtn;
    PrivateAuctionItemStatus privateAuctionItemStatus;
    private Button signInBtn, registerBtn;

    LinearLayout hyazaLLyt;
    LinearLayout hyazaLLytField;
    TextView hyazaTitleTextView, hyazaGroupTextView, selectedHyazaTitleTextView;
    HyazaOrigin hyazaOrigin;
    TextView prayerBannerTextView;
    View prayerLLyt;
    TextView odometerBannerTextView;
    View odometerLLyt;

    private ViewFlipper bidnowLayout;
    boolean eventLoggedOnce = false;
    int itemEndingSec = 3;

    private boolean isNoNetwork = false;

    ImageView rightImageView;
    ImageView leftImageView;
    private View frontScrollViewRLyt;

    private boolean kezadWaitingTimeEnded;
    private int densityDpi;
    private int totalScroll;
    private boolean isImagesSet;
    /**
     * This is a third timer, and cancelling either of the others does not stop it.
     */
    private CountDownTimer kezadCountDownTimer;
    int processSecCount;
    private boolean isUnWatchReq;
    private boolean isWatchReq;
    private boolean isShowingLimitDialog = false;

    int position;
    private ArrayList<String> optionsArray;

    String GAItemInfo = "";
    /**
     * Pager positions are never negative, so -1 guarantees the first reported position counts as a
     * change.
     */
    int previousViewPagerPosition = -1;
    boolean isEndingAPICalled = false;
    boolean isItemAlive = false;
    boolean isFromPreviousAuction = false;
    /**
     * This starts at 0L rather than null, so it can be unboxed before any value is assigned.
     */
    Long priceToBeOpenForPreviousProperty = 0L;

}
