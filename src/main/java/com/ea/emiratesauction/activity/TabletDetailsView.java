/*
 * Shows one auction item on a tablet as a dialog-sized window and lets the user follow it, bid on
 * it or buy it. The AuctionNode extra sets the item kind (property, mobile number, car, plate or
 * surplus). That kind decides the tab set built in onCreate, the model parsed from the listing
 * JSON in loadData and the details endpoint requested there. Each details response reaches
 * onAPIResponse, which stores the kind's details and auctionInfo and, for list launches, writes
 * that auctionInfo back into the cached listing; it then updates the bottom-bar helper and
 * fragments and calls setBiddingUI to fill the confirm-bid panel and restart the countdown. The
 * first response with a positive refresh interval also schedules repeated background reloads.
 * Bidding takes two round trips: placeBidRequest posts auctions/placebid, a clean reply triggers
 * confirmBid, and a clean auctions/confirmbid reply runs setUpUiOnBid, which updates models and
 * status text and reloads.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.dialogs.BuyNowDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.EtisalatPackageFragment;
import com.ea.emiratesauction.fragments.EtisalatPlanTabletFragment;
import com.ea.emiratesauction.fragments.EtisalatSummaryFragment;
import com.ea.emiratesauction.fragments.FloorPlanFragment;
import com.ea.emiratesauction.fragments.FullDetailFragment;
import com.ea.emiratesauction.fragments.LocationFragment;
import com.ea.emiratesauction.fragments.PlateInfoFragment;
import com.ea.emiratesauction.fragments.PlateOnCarFragment;
import com.ea.emiratesauction.fragments.SendEnqueryFragment;
import com.ea.emiratesauction.fragments.SummaryFragment;
import com.ea.emiratesauction.fragments.TabletDescriptionFragment;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionDate;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionTerms;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.BidConfirmationVo;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlaceBidVo;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.modal.SpecialAuction;
import com.ea.emiratesauction.modal.SpecialAuctionDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.TabletDetailsBottomBarHelper;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Message dialogs report back through IQDialogListener by numeric request id. onIQDialogOk acts on
 * 102, 107 and 116 and sends every other id to the deposit screen; onIQDialogCancel acts only on
 * 107.
 */
public class TabletDetailsView extends BaseACBActivity implements IQDialogListener {


    /**
     * Listing-level models. Only the one matching the node kind is filled for the item's data. For
     * list launches loadData re-parses it from the intent JSON on every call; for deep links
     * setDetailsToEnableDeepLink rebuilds it from each details response. plateData is also parsed
     * in onCreate for every kind, because the tab setup and the bottom bar read it.
     */
    public Car carData;
    public Property propertyData;
    public Mobile mobileData;
    public Plate plateData;
    public SpecialAuction specialAuctionData;
    public Surplus surplusData;
    /**
     * Index of the item in the listing cached by AuctionsManager. It is read only for list
     * launches, is used to write fresh auctionInfo back into that listing entry, and is copied
     * into each tracked fragment in onAttachFragment.
     */
    private int position;
    Activity activity;
    /**
     * Id appended to the details URL and sent as "itemid" with bids. loadData takes it from the
     * listing model: lot for property, mobileId, carID, plateId or surplusId. For deep links it
     * comes from the ELEMENT_ID extra.
     */
    public String itemId;
    private ImageView closeImg;
    private PhrasesManager phrases;
    /**
     * Details responses. Only the field for the node kind is set, and it is replaced by each
     * refresh response. setBiddingUI, getCurrentRemainingTime and setDetailsToEnableDeepLink read
     * it without null checks, so they depend on at least one response having arrived.
     */
    public CarDetails carDetails;
    public PropertyDetails propertyDetails;
    public MobileDetails mobileDetails;
    public PlateDetails plateDetails;
    public SpecialAuctionDetails specialAuctionDetails;
    public SurplusDetails surplusDetails;
    /**
     * Price, description and gallery block inside the confirm panel. It is assigned only in
     * setBiddingUI for property, surplus and car items, so it stays null for mobile and plate
     * items.
     */
    private RelativeLayout othersLayout;
    /**
     * Bottom ViewFlipper. initInitialData chooses its child, the confirmbid success path switches
     * it to child 0, and it is handed to the bottom-bar helper. Its visibility is toggled against
     * bidnowLayout so the bar and the confirm panel are not shown together.
     */
    private ViewFlipper vf;
    /**
     * Confirm-bid panel. It is shown in place of the tabs and the bottom bar when dialog 107 is
     * accepted, and hidden again after a confirmed bid or when 107 is cancelled.
     */
    private LinearLayout bidnowLayout;
    private String titleTxt = "";
    /**
     * Created at most once, by loadBottomBar. When that call fails it stays null, which is why the
     * response handlers either null-check it or wrap their calls in try blocks.
     */
    private TabletDetailsBottomBarHelper bottomHelper = null;
    private TextView titleLotTxt;
    private EAImageGallaryView imageView;
    public ArrayList<MediaItem> mediaItems;
    private View signInRegLayout;
    private LinearLayout tabLayout;
    private String data;
    /**
     * At most one countdown runs; setTimeRemaining cancels the previous one before starting the
     * next.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read by the analytics event text and by the ended-item log. loadData keeps its lot number in
     * a local variable of the same name, so the assignments there do not reach this field.
     */
    private String lotNumber = null;
    private LinearLayout confirmBidPriceLayout;

    /**
     * Stays -1 until a property details response sets it from the start price; the other kinds do
     * not write it.
     */
    private Long startPrice = -1L;
    /**
     * Current price from the latest details response; it is 0 before the first one.
     * setReservePrice treats a value of 1 or less as "no reserve price".
     */
    private Long currentPrice = 0L;

    /**
     * Amount of the last placeBidRequest. setUpUiOnBid reuses it to stamp the listing model and to
     * compute the next suggested bid.
     */
    private long currentBidAmount ;

    /**
     * Tab tags are the label strings themselves (see addCustomTab), so tabs are identified by
     * their phrase text, not by fixed ids.
     */
    private FragmentTabHost mTabHost;
    /**
     * auctionInfo from the latest details response. placeBidRequest takes the item auction type
     * from it, setVatInfo the VAT percent, and the confirmbid handler the hasBid flag.
     */
    public AuctionInfo auctionInfo;
    private EtisalatSummaryFragment etisalatFragment;
    private SendEnqueryFragment sendEnquiryFragment;
    private LocationFragment locationFragment;
    private FloorPlanFragment floorPlanFragment;
    private FullDetailFragment fullDetailFragment;
    private SummaryFragment summaryFragment;
    private PlateInfoFragment plateFragment;
    private FragmentManager fragmentManager;
    /**
     * Last attached fragment among the classes tracked in onAttachFragment. It is passed to the
     * bottom-bar helper, and dialog 107 uses its activity to post UI work.
     */
    private Fragment fragment;
    private LinearLayout imageHolder;
    private ViewPager viewPager;
    private String categoryName;
    /**
     * Star drawable and category label for mobile items, derived from the category id in each
     * mobile response and shown by setBiddingUI. Ids outside 1 to 5 leave 0 and an empty label.
     */
    private int drawableID;
    public AuctionNode auctionNode;
    private AnimatorSet animatorSet;
    /**
     * Refresh period in seconds from the details response. Null or 0 means no periodic reload is
     * scheduled.
     */
    private Integer refreshInterval;
    /**
     * Handle of the periodic reload, cancelled in onDestroy.
     */
    private ScheduledFuture<?> future;
    public boolean isCallFromDeepLink;
    View hashLayout;
    View mobileNormalLayout;
    private TextView hashValueTextView;
    private boolean isDataLoading;
    /**
     * True until the first response with a positive refresh interval schedules the reloads. It
     * also gates the fade-in animation in loadData.
     */
    private boolean isFirstCall;
    /**
     * Guards against adding the plan or package tab again on every mobile refresh; addCustomTab
     * has no duplicate check of its own.
     */
    boolean isPlanTabAdds = false;
    boolean isDescriptionTabAdds = false;
    /**
     * Cleared when a countdown finishes and set after the ending delay in processEndingLot.
     * setTimeRemaining shows the "ended" text only when the time left is 0 and this flag is set.
     */
    boolean isEndingAPICalled = false;
    private boolean isWatchReq;
    ArrayList<Plan> planArrayList;
    /**
     * Plain storage for setElapsedEndTime/getElapsedEndTime; nothing else in this class reads it.
     */
    private long secondsElapsed;

    /**
     * Ensures the screen-view analytics are sent at most once per activity instance, even though
     * loadData runs on every refresh.
     */
    boolean eventLoggedOnce = false;

     /**
      * Terms captured from the mobile or property details when the bottom-bar helper is created,
      * otherwise null.
      */
     AuctionTerms auctionTerms = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the layout is set and before the intent extras are read.
        super.onCreate(savedInstanceState);

        // The locale is chosen before setContentView, ahead of any inflation. A CURRENTLANGUAGE of
        // 0 means English and any other value Arabic.
        if(Consts.CURRENTLANGUAGE == 0)
            Util.setLocale(this, "en");
        else
            Util.setLocale(this, "ar");

        setContentView(R.layout.activity_tablet_deatils_view);

        activity = this;
        phrases =  PhrasesManager.getInstance();
        // "data" is the listing item JSON, absent for a deep link (plateData stays null until the
        // details arrive). It is parsed as a Plate for every item type because only the plate tabs
        // and the bottom bar read plateData here.
        data = this.getIntent().getExtras().getString("data");
        // auctionNode is dereferenced without a null check from here on, so the AUCTION_NODE extra
        // is required.
        auctionNode = (AuctionNode) getIntent().getSerializableExtra("AUCTION_NODE");
        this.isCallFromDeepLink = getIntent().getExtras().getBoolean("IS_DEEPLINK",false);
        plateData = new Gson().fromJson(data, Plate.class);

        // Only logs whether the soft keyboard is accepting text; it has no effect on the screen.
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            Log.d("", "Software Keyboard was shown");
        } else {
            Log.d("", "Software Keyboard was not shown");
        }

        tabLayout = (LinearLayout) findViewById(R.id.tablayout);
        titleLotTxt = findViewById(R.id.titleTxt);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // Registered before any tab exists. When the tab whose label equals the btnSummary phrase
        // is selected, the current mediaItems are pushed into the summary fragment, if one is
        // attached.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                Log.d("TAB HOST ID: ", "" + tabId);
                if (tabId.equalsIgnoreCase(phrases.getPhrase("btnSummary"))) {
                    if(summaryFragment != null)
                        summaryFragment.setImages(mediaItems);
                }
            }
        });

        // FragmentTabHost must be set up before addTab is called; the tab content goes into
        // realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // List launches carry a listing position and take itemId from the parsed model later. Deep
        // links carry the item id directly and have no position.
        if(!isCallFromDeepLink)
            position = getIntent().getExtras().getInt("position");
        else
            itemId = getIntent().getExtras().getString("ELEMENT_ID");

        bidnowLayout = findViewById(R.id.bidnow_layout);


        // Direct (buy-now) auctions swap the bidding bottom bar for the buy-now bar. The button
        // text falls back to the lblBuyNow phrase when btnBuyNow resolves to an empty string.
        if (auctionNode.isDirect()) {
            findViewById(R.id.bottomLytParent).setVisibility(View.GONE);
            findViewById(R.id.bottomLytParentBuyNow).setVisibility(View.VISIBLE);
            String buyNow = phrases.getPhrase("btnBuyNow");
            if (buyNow.length() == 0) {
                buyNow = phrases.getPhrase("lblBuyNow");
            }
            ((Button) findViewById(R.id.buyNowBtn)).setText(buyNow);
            ((Button) findViewById(R.id.buyNowBtn)).setOnClickListener(this);
        }

        // In Arabic (1) the tab order is reversed so the summary tab sits at the right end.
        // setCurrentTab(4) then selects it as the fifth of five tabs, matching English, where it
        // is tab 0 and selected by default.
        if(auctionNode.isCars()) {
            if(Consts.CURRENTLANGUAGE == 1) {
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnLocationInspectionMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnFulldetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                mTabHost.setCurrentTab(4);
            } else {
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnFulldetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnLocationInspectionMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
            }
        } else if(auctionNode.isProperty()) {

            // Same mirrored layout as cars but with the map and details labels. Summary is again
            // index 4 in Arabic.
            if(Consts.CURRENTLANGUAGE == 1) {
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnDetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                mTabHost.setCurrentTab(4);
            } else {
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnDetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
            }
        } else if(auctionNode.isPlate()) {

            // Plates get a plate-info tab plus, for non-bike plates flagged for it, a plate-on-car
            // tab. Because of the !isBike() guard, the label lookup inside always resolves to
            // btnPlateonCar. With plateData null (deep link) only the info tab is added.
            if(Consts.CURRENTLANGUAGE == 0) {
                addCustomTab(this, phrases.getPhrase("btnPlateInfo"), PlateInfoFragment.class, mTabHost);
                if(plateData != null && !plateData.isBike() && plateData.isShowOnPlateOption()) {
                    addCustomTab(this, phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnPlateonCar"), PlateOnCarFragment.class, mTabHost);
                }
            } else {
                // In Arabic the optional on-car tab comes first. Selecting index 1 keeps plate
                // info as the opening tab when the on-car tab exists. With plateData null the
                // isBike() call throws and the catch leaves the default selection.
                if(plateData != null && !plateData.isBike() && plateData.isShowOnPlateOption()) {
                    addCustomTab(this, phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnPlateonCar"), PlateOnCarFragment.class, mTabHost);
                }
                addCustomTab(this, phrases.getPhrase("btnPlateInfo"), PlateInfoFragment.class, mTabHost);

                try {
                    if(!plateData.isBike())
                        mTabHost.setCurrentTab(1);
                } catch(Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        } else if (auctionNode.isMobile()) {

            // Mobile items use the same two tabs in both languages. A plan or package tab may be
            // appended later when the details arrive (tablets only).
            if(Consts.CURRENTLANGUAGE == 0) {
                addCustomTab(this, phrases.getPhrase("btnSummary"), EtisalatSummaryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
            } else {
                addCustomTab(this, phrases.getPhrase("btnSummary"), EtisalatSummaryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
            }
        } else if (auctionNode.isSurplus()) {

            // Unlike cars and property, the English order for surplus is the unmirrored branch
            // (language 0). Arabic again reverses it and selects Summary at index 4.
            if(Consts.CURRENTLANGUAGE == 0) {
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnFulldetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
            } else {
                addCustomTab(this, phrases.getPhrase("btnSendEnquiry"), SendEnqueryFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnMap"), LocationFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("lblDocuments"), FloorPlanFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnFulldetails"), FullDetailFragment.class, mTabHost);
                addCustomTab(this, phrases.getPhrase("btnSummary"), SummaryFragment.class, mTabHost);
                mTabHost.setCurrentTab(4);
            }


        }

        // The grey-line drawable is applied as the divider between tab indicators.
        final Drawable divider = getResources().getDrawable(R.drawable.grey_line);
        divider.setBounds(-1, -1, -1, -1);
        mTabHost.getTabWidget().setDividerDrawable(divider);

        // Runs after the tabs exist and bidnowLayout is found, because initInitialData writes into
        // bidnowLayout and tabLayout and starts the first loadData.
        initInitialData(true);

        // Must follow initInitialData, since the helper receives vf, which is assigned there.
        // plateData is null for deep links, so the call throws and bottomHelper stays null unless
        // loadBottomBar is called again.
        try {
            loadBottomBar(plateData.getAuctionInfo() , null , null , false);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    /**
     * The ViewFlipper child is 1 for physical property, mobile, surplus items and plates (the bar's
     * date, place and requirements page), 0 for cars. Any other combination keeps the current child.
     */
    public void initInitialData(boolean isFirstCall) {
        // The close icon routes through onClick, which finishes the activity.
        closeImg = (ImageView) this.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);

        vf = (ViewFlipper) this.findViewById(R.id.bottomLyt);
        if (auctionNode.isPhysical() && (auctionNode.isProperty() || auctionNode.isMobile() || auctionNode.isSurplus())) {
            vf.setDisplayedChild(1);
        } else if (auctionNode.isCars()) {
            vf.setDisplayedChild(0);
        } else if (auctionNode.isPhysical() && auctionNode.isPlate()) {
            vf.setDisplayedChild(1);
        }

        // The sign-in and register buttons are labelled and wired but then hidden unconditionally.
        // updateUserLoggedInStatus hides them again on every resume.
        signInRegLayout = (LinearLayout) findViewById(R.id.bottomLyt_signinreg_layout);
        if (signInRegLayout != null) {
            ((Button) signInRegLayout.findViewById(R.id.bottom_loginbtn)).setText(phrases.getPhrase("lblSignin"));
            signInRegLayout.findViewById(R.id.bottom_loginbtn).setOnClickListener(this);
            ((Button) signInRegLayout.findViewById(R.id.bottom_signupbtn)).setText(phrases.getPhrase("btnRegister"));
            signInRegLayout.findViewById(R.id.bottom_signupbtn).setOnClickListener(this);
        }
        signInRegLayout.setVisibility(View.GONE);
        vf.setVisibility(View.VISIBLE);

        ((TextView) bidnowLayout.findViewById(R.id.confirmbid_txtview)).setText(phrases.getPhrase("btnConfirmBid").toUpperCase());


        // Kept in a field because setBiddingUI fills its price and setReservePrice may replace its
        // label later.
        confirmBidPriceLayout = (LinearLayout) bidnowLayout.findViewById(R.id.confirmbid_pricelayout);
        ((TextView) confirmBidPriceLayout.findViewById(R.id.currentPriceTxt)).setText(phrases.getPhrase("lblCurrentPrice") + " : ");
        ((TextView) confirmBidPriceLayout.findViewById(R.id.bidsTxt)).setText(" : ");
        ((TextView) bidnowLayout.findViewById(R.id.endTimeTxt)).setText(phrases.getPhrase("lblEndTime"));
        ((TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt)).setText(phrases.getPhrase("lblTimeremaining"));
        ((TextView) bidnowLayout.findViewById(R.id.yourBidTxt)).setText(phrases.getPhrase("lblYourBidAmount"));

        ((TextView) bidnowLayout.findViewById(R.id.confirmBidAedTxt)).setText(phrases.getPhrase("lblAEDNewSymbol"));

        ((Button) bidnowLayout.findViewById(R.id.confirmBtn)).setText(phrases.getPhrase("btnConfirmBid").toUpperCase());
        ((Button) bidnowLayout.findViewById(R.id.editBtn)).setText(phrases.getPhrase("btnEditBid"));

        // LightingColorFilter multiplies each channel by the first colour and adds the second.
        // Adding white drives every channel to 255, so the clock shape is drawn solid white
        // whatever its colours were, with alpha kept.
        Drawable timedrawable = getResources().getDrawable(R.drawable.clock);
        timedrawable.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
        ((ImageView) bidnowLayout.findViewById(R.id.timeImage)).setImageDrawable(timedrawable);
        phrases = PhrasesManager.getInstance();
        // Starts empty. Detail responses for property, car and surplus replace it with the item's
        // media list.
        mediaItems = new ArrayList<MediaItem>();
        data = this.getIntent().getExtras().getString("data");


        // The tabs, confirm panel and bottom flipper fade from 0 to 1 alpha together over 1000 ms.
        // loadData starts the fade only while isFirstCall is true.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(tabLayout, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(bidnowLayout, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(vf, "alpha", 0f, 1f)
        );

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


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

        animatorSet.setStartDelay(0);
        animatorSet.setDuration(1000);


        // loadData runs before this.isFirstCall is assigned, so its animation check sees the
        // earlier value. Responses handled after the assignment see true and can schedule the
        // periodic refresh.
        loadData(data, false);
        this.isFirstCall = isFirstCall;
    }

    /**
     * Overload for refresh callers; it reuses the intent JSON kept in data.
     */
    public void loadData(boolean showBG) {
        loadData(data, showBG);
    }

    /**
     * Re-parses the listing model on each call, fires the details request and logs analytics once.
     * showBg true suppresses the blocking progress dialog, which is how periodic and
     * end-of-countdown reloads stay silent.
     */
    public void loadData(String data, boolean showBg) {
        isDataLoading = true;
        Class endPointModel = null;
        // Local copy shadowing the field. Assignments in the branches below fill only this local,
        // for the analytics at the end.
        String lotNumber = this.lotNumber;
        // For list launches the intent JSON is parsed again on every call, so the listing model
        // becomes a fresh copy each refresh. The id sources differ by kind: for a car with carID 5
        // and lot 12, itemId is "5" (used in the URL) while analytics uses lot "12".
        if (auctionNode.isProperty()) {
            if (!isCallFromDeepLink) {
                propertyData = new Property();
                propertyData = new Gson().fromJson(data, Property.class);
                itemId = "" + propertyData.getAuctionInfo().getLot();
                lotNumber = ""+propertyData.getAuctionInfo().getLot();
            }
            endPointModel = PropertyDetails.class;
        } else if (auctionNode.isMobile()) {
            if (!isCallFromDeepLink) {
                mobileData = new Mobile();
                mobileData = new Gson().fromJson(data, Mobile.class);
                itemId = "" + mobileData.getMobileId();
                lotNumber = ""+mobileData.getMobileId();
            }
            endPointModel = MobileDetails.class;
        } else if (auctionNode.isCars()) {
            if (!isCallFromDeepLink) {
                carData = new Car();
                carData = new Gson().fromJson(data, Car.class);
                itemId = "" + carData.getCarID();
                lotNumber = ""+carData.getAuctionInfo().getLot();
            }
            endPointModel = CarDetails.class;
        } else if (auctionNode.isPlate()) {
            if (!isCallFromDeepLink){
                plateData = new Plate();
                plateData = new Gson().fromJson(data, Plate.class);
                itemId = "" + plateData.getPlateId();
                lotNumber = ""+plateData.getPlateId();
            }
            // Plates set the title straight from the node's phrase; the other kinds set their
            // titles when the details arrive.
            titleLotTxt.setText(phrases.getPhrase(auctionNode.getPhraseTitle()));
            endPointModel = PlateDetails.class;

        } else if (auctionNode.isSurplus()) {
            if (!isCallFromDeepLink) {
                surplusData = new Surplus();
                surplusData = new Gson().fromJson(data, Surplus.class);
                itemId = "" + surplusData.getSurplusId();
                lotNumber = ""+surplusData.getAuctionInfo().getLot();
            }
            endPointModel = SurplusDetails.class;
        }
        if (!showBg) {
            showProgressDialog(phrases.getPhrase("lblLoading"));
        }
        // endPointModel stays null when the node matches none of the five kinds, and then no
        // request is sent.
        if (endPointModel != null) {
            HashMap<String, String> postDatas = new HashMap<>();
            // Logged-in users get their session fields added by setUserData. Generic auctions also
            // send their auction type.
            if (SessionManager.isUserSessionValid(this)) {
                setUserData(postDatas);
            }
            if (auctionNode.isGeneric()) {
                postDatas.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            }
            // The URL is the node's endpoint plus "/" plus itemId. The response class selects the
            // cast used in onAPIResponse, and the node's version is passed with the request.
            placeRequest(auctionNode.getEndPointUrl() + "/" + itemId, auctionNode.getVersion(), endPointModel, postDatas, false);
        }

        if (isFirstCall) {
            animatorSet.start();
        }

        // The flag is set before the lot check, so a missing lot skips the screen-view analytics
        // for the whole activity. A null lot concatenated with "" becomes the string "null", which
        // is why that string is also rejected.
        if(!eventLoggedOnce) {

            eventLoggedOnce = true;
            try {
                if (lotNumber == null || lotNumber.length() <= 0 || lotNumber.equalsIgnoreCase("null")) {
                    return;
                }

                // Example: English, auction type 3, lot 1205 gives "Details/en/3/1205". The same
                // lot goes to the details analytics event.
                String screenName = "Details/" + (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar") + "/" + auctionNode.getAuctionType()+"/"+ lotNumber;
                sendGAViewScreenStatic(screenName);
                AnalyticsHandler.sendDetailsAPIEvent(this , ""+auctionNode.getAuctionType() , lotNumber);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Dispatches clicks for the close icon, the login and register buttons, the gallery arrows and
     * the buy-now button. Gallery arrows only exist after setBiddingUI built a gallery for
     * property, car or surplus items. A logged-in tap on buy-now does nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeImg) {
            finish();
        } else if (v.getId() == R.id.bottom_loginbtn) {
            showLogin("LOGIN_VIEW", Util.getTrackingUri("Details", auctionNode.getAuctionType() + "", itemId));
        } else if (v.getId() == R.id.bottom_signupbtn) {
            showLogin("SIGNUP_VIEW", Util.getTrackingUri("Details", auctionNode.getAuctionType() + "", itemId));
        } else if (v.getId() == R.id.details_rightimg_icon) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (v.getId() == R.id.details_leftimg_icon) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v.getId() == R.id.buyNowBtn) {
            if(!SessionManager.isUserSessionValid(this)) {
                showLoginView();
            }
        }
    }


    /**
     * Runs on every resume. It re-hides the login strip, then sizes the window as a floating
     * panel: height wraps content and width is 90% of the screen, e.g. 1200 px becomes 1080 px.
     * Content behind the window is dimmed by half.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.updateUserLoggedInStatus();
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        float scale = getResources().getDisplayMetrics().density;
        layoutParams.width = (Util.getScreenWidthInPixels(getApplicationContext()) * 90) / 100;
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);

    }

    /**
     * The flipper is restored only when the confirm panel is hidden. Otherwise resuming
     * mid-confirmation would show the bottom bar over the panel.
     */
    private void updateUserLoggedInStatus() {
        if (signInRegLayout != null)
            signInRegLayout.setVisibility(View.GONE);
        if (vf != null && bidnowLayout.getVisibility() == View.GONE)
            vf.setVisibility(View.VISIBLE);
    }

    /**
     * Books a buy-now purchase. The auth token is always sent; plates add plateid, and direct
     * generic plates also add auctionType and assetId. The reply arrives in onAPIResponse, whose
     * first branch handles direct plate nodes.
     */
    public void requestBuyNow() {
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("authtoken", SessionManager.getSessionToken(this));
        if(auctionNode.isPlate()) {
            postData.put("plateid", plateData.getPlateId() + "");
            if(auctionNode.isDirect() && auctionNode.isGeneric()) {
                postData.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                postData.put("assetId",plateData.getAssetInfoId()+"");
            }
        }
        EARequestManager.getInstance(this).placeRequest(APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl()), BaseVO.class, this, postData, false);
    }

    /**
     * Closes the details window so the listing behind it shows again.
     */
    public void backToListPressed() {
        finish();
    }

    /**
     * Shows BuyNowDialog through a new fragment transaction; show() commits it under
     * BuyNowDialog.TAG.
     */
    public void buyNowPressed() {
        BuyNowDialog buyNowDialog = new BuyNowDialog();
        FragmentManager fragmentMg = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentMg.beginTransaction();
        buyNowDialog.show(fragmentTransaction, BuyNowDialog.TAG);
    }

    /**
     * Routes every reply by node kind and endpoint. Direct plate replies and the two bid endpoints
     * are handled first; everything else is treated as a details payload for the node kind. The
     * order matters because a direct plate node never reaches the placebid and confirmbid checks.
     */
    @Override
    public void onAPIResponse(Object response, String endpoint) {
        super.onAPIResponse(response, endpoint);
        dismissProgressDialog();
        // For direct plate auctions each reply is cast to BaseVO. One with no error code forces a
        // listing refresh and opens the purchases screen in direct-checkout mode. One with an
        // error code falls through to the detail handling below.
        if ((auctionNode.isPlate() && auctionNode.isDirect())) {
            BaseVO baseVO = ((BaseVO) response);
            if (baseVO.getError() == null || baseVO.getError().getCode() == null) {
                AuctionsManager.getInstance().setForceListUpdate(true);
                Intent intent = new Intent(this, CommonMyPurchasesActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                intent.putExtra("DIRECT_CHECKOUT", true);
                intent.putExtra("mainCheckout", false);
                startActivity(intent);
                return;
            }
        } else if (endpoint.equals("auctions/placebid")) {
            PlaceBidVo placeBidResult = (PlaceBidVo) response;
            if (placeBidResult.getError().getCode() == null) {
                confirmBid(placeBidResult.getBidConfirmId());
            } else {
                if (placeBidResult.getError().getCode().equals("873")) {
                    promptUserActivationDialog();
                }else if (placeBidResult.getError().getCode().equals("871")) {
                    IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                    iqTextMessageDialog.init(100, Consts.CURRENTLANGUAGE == 0 ? placeBidResult.getError().getEn() : placeBidResult.getError().getAr(), false, phrases.getPhrase("btnIncreaseyourdeposit"), true, phrases.getPhrase("btnCancel"));
                    iqTextMessageDialog.setiQDialogListener(this);
                    iqTextMessageDialog.show(getSupportFragmentManager(), "");
                }else if (placeBidResult.getError().getCode().equals("871"))
                    startActivity(new Intent(this, IncreaseDepositActivity.class));
                else if (placeBidResult.getError().getCode().equals("898")) {
                    IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                    iqTextMessageDialog.init(116, Consts.CURRENTLANGUAGE == 0 ? placeBidResult.getError().getEn() : placeBidResult.getError().getAr(), false, phrases.getPhrase("btnOk"), true, phrases.getPhrase("btnCancel"));
                    iqTextMessageDialog.setiQDialogListener(this);
                    iqTextMessageDialog.show(getSupportFragmentManager(), "");
                }else
                    Toast.makeText(getBaseContext(), Consts.CURRENTLANGUAGE == 0 ? placeBidResult.getError().getEn() : placeBidResult.getError().getAr(), Toast.LENGTH_LONG).show();
            }
            return;
        } else if (endpoint.equals("auctions/confirmbid")) {
            dismissProgressDialog();
            BidConfirmationVo bidConfirmation = (BidConfirmationVo) response;
            if (bidConfirmation.getError().getEn() == null) {
                vf.setDisplayedChild(0);
                if (auctionInfo != null && auctionInfo.getHasBid() != null && auctionInfo.getHasBid() != 1) {
                    int bidsCount = SessionManager.getBidsCount(getApplicationContext());
                    SessionManager.setBidsCount(getApplicationContext(), bidsCount + 1);
                }
                bottomHelper.currentValue = bidConfirmation.getAuctionInfo().getCurrentPrice();
                setUpUiOnBid(bidConfirmation);
                sendGAEvent("Bidding",
                        "Confirm Bidding Success" + phrases.getPhrase(auctionNode.getPhraseTitle(), 0) +
                                (lotNumber != null ? ", Lot# " + lotNumber : "") + ", Item Id " + itemId + ", Online");
            } else
                Toast.makeText(getBaseContext(), Consts.CURRENTLANGUAGE == 0 ? bidConfirmation.getError().getEn() : bidConfirmation.getError().getAr(), Toast.LENGTH_LONG).show();
            return;
        }

        // propertyDetails must be assigned before setDetailsToEnableDeepLink, which rebuilds
        // propertyData from it.
        if (auctionNode.isProperty()) {
            propertyDetails = new PropertyDetails();
            propertyDetails = (PropertyDetails) response;
            if (isCallFromDeepLink) {
                setDetailsToEnableDeepLink();
            }

            refreshInterval = propertyDetails.getRefreshInterval();
            auctionInfo = propertyDetails.getProperty().getAuctionInfo();
            // When the server says the user cannot bid, the register requirement supplies the
            // bid-button phrase key and the registration link. Otherwise the helper reverts to its
            // normal button and drops the link.
            if (propertyDetails != null && propertyDetails.getProperty() != null && propertyDetails.getProperty().getInfo() != null && !propertyDetails.getProperty().getInfo().getCanbid()) {
                RegisterRequirement requirement = propertyDetails.getProperty().getInfo().getRegisterRequirement();
                if(requirement !=null &&bottomHelper!=null) {
                    bottomHelper.updateBidButton(requirement.getBtnTextPhraseKey(), false);
                    bottomHelper.setRegisterRequirments(true,requirement.getLnkRegistrationLink());
                }
            } else {
                if(bottomHelper!=null)
                {
                bottomHelper.resetBidButtonText();
                bottomHelper.setRegisterRequirments(false,null);
                }
            }
            // Writes the fresh auctionInfo into the cached listing entry at position so the list
            // shows the new price. A wrong listing type or an out-of-range index is only printed.
            if (!isCallFromDeepLink) {
                try {
                    PropertyListingVO propertyListingVO = (PropertyListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                    Property pro = propertyListingVO.getProperties().get(position);
                    pro.setAuctionInfo(auctionInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mediaItems = propertyDetails.getProperty().getInfo().getMediaItems();

            titleTxt = Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getInfo().getTitleEn() : propertyDetails.getProperty().getInfo().getTitleAr();
            // Title format: the property-id phrase, " # ", the id and two spaces, followed by the
            // localized title.
            String lotTitle = phrases.getPhrase("lblPropId") + " # " + propertyDetails.getProperty().getInfo().getPropertyId()+"  ";
            titleLotTxt.setText(lotTitle + titleTxt);
            // No null check here: the summary fragment is assumed to be attached, since every
            // property tab set includes a summary tab.
            summaryFragment.onDataLoadedOnActivity();
            // The suggested bid is current price plus minimum increment, e.g. 50,000 + 1,000 gives
            // 51,000. It is set only for online property auctions.
            if (auctionNode.isProperty() && auctionNode.isOnline()) {
                if (this.bottomHelper != null)
                    this.bottomHelper.updateBidPrice(propertyDetails.getProperty().getAuctionInfo().getCurrentPrice() + propertyDetails.getProperty().getAuctionInfo().getMinIncrement());
            }
            setBiddingUI(auctionNode.getAuctionType());

            currentPrice = propertyDetails.getProperty().getAuctionInfo().getCurrentPrice();
            startPrice = propertyDetails.getProperty().getAuctionInfo().getStartPrice();
        } else if (auctionNode.isMobile()) {
            mobileDetails = (MobileDetails) response;
            if (isCallFromDeepLink) {
                setDetailsToEnableDeepLink();
            }

            // A mobile error needs a code and both language texts before it is shown. finish()
            // only schedules the close, so the rest of this branch still runs on this response.
            if (mobileDetails.getError()!=null && mobileDetails.getError().getCode() != null && mobileDetails.getError().getEn() != null &&
                    mobileDetails.getError().getAr() != null ) {
                String message = Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getError().getEn() : mobileDetails.getError().getAr();
                showToast(message);
                finish();
            }

            auctionInfo = mobileDetails.getAuctionInfo();
            refreshInterval = mobileDetails.getRefreshInterval();
            planArrayList = mobileDetails.getPlansList();
            // Tablets get one extra tab, added once. With plans, it is titled "<mobile name>
            // <plans phrase>", or just the plan's name when there is exactly one plan. Without
            // plans, a package-details tab is added instead, unless the listing mobile is missing
            // or of the hash number type.
            if(Util.isTablet(this)) {
                if (mobileDetails.getPlansList() !=null && mobileDetails.getPlansList().size()>0) {
                    String tabTitle = Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getNameEn() : mobileDetails.getNameAr();
                    tabTitle += " "+phrases.getPhrase("lblPlans");
                    if(planArrayList != null && planArrayList.size()==1) {
                        Plan plan = planArrayList.get(0);
                        tabTitle = Consts.CURRENTLANGUAGE == 0 ? plan.getNameEn() : plan.getNameAr();
                    }

                    if(!isPlanTabAdds) {
                        isPlanTabAdds = true;
                        addCustomTab(this, tabTitle, EtisalatPlanTabletFragment.class, mTabHost);
                    }
                } else if(!isPlanTabAdds) {
                    isPlanTabAdds = true;
                    if (mobileData != null && !mobileData.isHashMobileNumberType()) {
                        addCustomTab(this, phrases.getPhrase("lblPackageDetails"), EtisalatPackageFragment.class, mTabHost);
                    }
                }
            }
            if (!isCallFromDeepLink) {
                try {
                    MobileListingVO mobileListingVO = (MobileListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                    Mobile mob = mobileListingVO.getMobiles().get(position);
                    mob.setAuctionInfo(auctionInfo);
                } catch(Exception e ) {
                    e.printStackTrace();
                }
            }
            drawableID = 0;
            categoryName = "";
            // Category ids 1 to 5 each select a star drawable and a tier phrase, e.g. 2 gives the
            // grey star and lblPlatinum.
            if (mobileDetails.getCategoryId() == 1) {
                drawableID = R.drawable.star_yellow_big;
                categoryName = phrases.getPhrase("lblGold");
            } else if (mobileDetails.getCategoryId() == 2) {
                drawableID = R.drawable.star_grey;
                categoryName = phrases.getPhrase("lblPlatinum");
            } else if (mobileDetails.getCategoryId() == 3) {
                drawableID = R.drawable.star_black;
                categoryName = phrases.getPhrase("lblDiamond");
            } else if (mobileDetails.getCategoryId() == 4) {
                drawableID = R.drawable.star_blue;
                categoryName = phrases.getPhrase("lblDiamondPlus");
            } else if (mobileDetails.getCategoryId() == 5) {
                drawableID = R.drawable.star_silver;
                categoryName = phrases.getPhrase("lblSilver");
            }
            titleLotTxt.setText(phrases.getPhrase("lblEtisalatVipPlans"));
            // The mobile summary fragment is called without a null check and receives the star and
            // label derived above.
            etisalatFragment.onDataLoadedOnActivity(drawableID, categoryName);
            if (auctionNode.isOnline()) {
                if (this.bottomHelper != null)
                    this.bottomHelper.updateBidPrice(mobileDetails.getAuctionInfo().getCurrentPrice() + mobileDetails.getAuctionInfo().getMinIncrement());
            }
            setBiddingUI(auctionNode.getAuctionType());

            currentPrice = mobileDetails.getAuctionInfo().getCurrentPrice();

            // Runs after setBiddingUI, which looks up the hash and normal number views that
            // updateUI toggles.
            updateUI();

        } else if (auctionNode.isCars()) {
            carDetails = (CarDetails) response;
            if (isCallFromDeepLink) {
                setDetailsToEnableDeepLink();
            }
            refreshInterval = carDetails.getRefreshInterval();
            auctionInfo = carDetails.getAuctionInfo();
            mediaItems = carDetails.getInfo().getMediaItems();
            // Same register-requirement handling as property, but skipped entirely when
            // bottomHelper is null.
            if (carDetails != null && carDetails.getInfo() != null && !carDetails.getInfo().getCanbid()) {
                 RegisterRequirement requirement = carDetails.getInfo().getRegisterRequirement();
                 if(requirement !=null && bottomHelper!=null) {
                     bottomHelper.updateBidButton(requirement.getBtnTextPhraseKey(), false);
                     bottomHelper.setRegisterRequirments(true,requirement.getLnkRegistrationLink());
                 }
            } else if(bottomHelper!=null) {
                bottomHelper.resetBidButtonText();
                bottomHelper.setRegisterRequirments(false,null);
            }
            if (!isCallFromDeepLink) {
               try {
                   CarsListingVO carsListingVO = (CarsListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                   Car car = carsListingVO.getCars().get(position);
                   car.setAuctionInfo(auctionInfo);
               } catch (Exception e) {
                   e.printStackTrace();

               }
            }
            // Title is "<lot phrase><lot>: <make> <model>" in the current language.
            titleTxt = Consts.CURRENTLANGUAGE == 0 ? carDetails.getSpecifications().getMake().getMakeEn() + " " + carDetails.getSpecifications().getModel().getEn() :
                    carDetails.getSpecifications().getMake().getMakeAr() + " " + carDetails.getSpecifications().getModel().getAr();
            String lotTitle = phrases.getPhrase("lblLotHash") + carDetails.getAuctionInfo().getLot()+": ";
            titleLotTxt.setText(lotTitle+titleTxt);
            summaryFragment.onDataLoadedOnActivity();
            try {
                // The try also covers a null bottomHelper on deep links, where onCreate could not
                // create it.
                this.bottomHelper.updateBidPrice(carDetails.getAuctionInfo().getCurrentPrice() + carDetails.getAuctionInfo().getMinIncrement());

            } catch (Exception e) {
                e.printStackTrace();

            }
            setBiddingUI(auctionNode.getAuctionType());
            currentPrice = carDetails.getAuctionInfo().getCurrentPrice();

        } else if (auctionNode.isPlate()) {
            plateDetails = (PlateDetails) response;
            if (isCallFromDeepLink) {
                setDetailsToEnableDeepLink();
            }
            refreshInterval = plateDetails.getRefreshInterval();
            auctionInfo = plateDetails.getAuctionInfo();
            if (!isCallFromDeepLink) {
                try {
                    PlatesListingVO platesListingVO = (PlatesListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                    Plate plate = platesListingVO.getPlates().get(position);
                    plate.setAuctionInfo(auctionInfo);
                } catch (Exception e) {
                }
            }
            // The description is handed to TabletDescriptionFragment statically before its tab is
            // created, because the fragment is built by the tab host and receives no arguments.
            // isDescriptionTabAdds keeps the tab from being added again on each refresh.
            try {
                String description = Consts.CURRENTLANGUAGE == 0 ? plateDetails.getDescriptionEn() : plateDetails.getDescriptionAr();
                if (description != null && description.length() > 0) {
                    TabletDescriptionFragment.setDetailsTxt(description);
                    if (!isDescriptionTabAdds) {
                        isDescriptionTabAdds = true;
                        addCustomTab(this, phrases.getPhrase("btnDescription"), TabletDescriptionFragment.class, mTabHost);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The plate-info fragment is assumed attached; every plate tab set includes it.
            plateFragment.onDataLoadedOnActivity();
            try {
                this.bottomHelper.updateBidPrice(plateDetails.getAuctionInfo().getCurrentPrice() + plateDetails.getAuctionInfo().getMinIncrement());
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentPrice = plateDetails.getAuctionInfo().getCurrentPrice();
            setBiddingUI(auctionNode.getAuctionType());

        } else if (auctionNode.isSurplus()) {
            surplusDetails = (SurplusDetails) response;
            if (isCallFromDeepLink) {
                setDetailsToEnableDeepLink();
            }
            refreshInterval = surplusDetails.getRefreshInterval();
            auctionInfo = surplusDetails.getAuctionInfo();
            mediaItems = surplusDetails.getInfo().getMediaItems();
            if (!isCallFromDeepLink) {
                try {
                    SurplusListingVO surplusListingVO = (SurplusListingVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                    Surplus surplus = surplusListingVO.getSurplus().get(position);
                    surplus.setAuctionInfo(auctionInfo);
                } catch (Exception e) {
                }
            }
            titleTxt = Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getInfo().getTitleEn() : surplusDetails.getInfo().getTitleAr();
            String lotTitle = phrases.getPhrase("lblLotHash") + surplusDetails.getAuctionInfo().getLot()+ ": ";
            titleLotTxt.setText(lotTitle+ titleTxt);
            summaryFragment.onDataLoadedOnActivity();
            // The price suggestion is null-checked, but the register-requirement block below calls
            // bottomHelper directly.
            if(this.bottomHelper != null)
                this.bottomHelper.updateBidPrice(surplusDetails.getAuctionInfo().getCurrentPrice() + surplusDetails.getAuctionInfo().getMinIncrement());

            if (surplusDetails != null && surplusDetails.getInfo() != null && !surplusDetails.getInfo().getCanbid()) {
                RegisterRequirement requirement = surplusDetails.getInfo().getRegisterRequirement();
                if(requirement !=null) {
                    bottomHelper.updateBidButton(requirement.getBtnTextPhraseKey(), false);
                    bottomHelper.setRegisterRequirments(true,requirement.getLnkRegistrationLink());
                }
            } else {
                bottomHelper.resetBidButtonText();
                bottomHelper.setRegisterRequirments(false,null);
            }
            currentPrice = surplusDetails.getAuctionInfo().getCurrentPrice();
            setBiddingUI(auctionNode.getAuctionType());
        }
        // Only the first response with a positive interval schedules reloads. The initial delay
        // and the period both equal the interval, e.g. 30 gives reloads at 30 s, 60 s and so on.
        // Each reload is posted to the UI thread with showBg true. A response without an interval
        // leaves isFirstCall true, so a later one can still schedule.
        if (isFirstCall) {
            if (refreshInterval != null && refreshInterval > 0) {
                try {
                    future = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // UI operations.
                                    loadData(data, true);
                                }
                            });

                        }
                    }, refreshInterval, refreshInterval, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                isFirstCall = false;
            }
        }
        // Runs after every details response and after a direct-plate reply that carried an error.
        // The two bid endpoints return earlier and skip it.
        setReservePrice();
    }

    /**
     * Prices of 1 or less on physical or property items are shown as "no reserve": the labels
     * switch to that phrase and the amount and currency are hidden. For mobile and plate items
     * othersLayout is null, so the second setText throws and only the first label changes.
     */
    private void setReservePrice() {
        try {
            if(currentPrice!=null && currentPrice <=1 && (auctionNode.isPhysical() || auctionNode.isProperty())) {
                ((TextView) confirmBidPriceLayout.findViewById(R.id.currentPriceTxt)).setText(phrases.getPhrase("lblNoReservePrice"));
                ((TextView) othersLayout.findViewById(R.id.currentOthersPriceTxt)).setText(phrases.getPhrase("lblNoReservePrice"));
                ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setVisibility(View.GONE);
                ((TextView) bidnowLayout.findViewById(R.id.confirmBidAedTxt)).setVisibility(View.GONE);
            }
        } catch(Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Deep links have no listing JSON, so the listing model other code reads is assembled from the
     * details response. It runs on every refresh. The property id comes from itemId, so a
     * non-numeric ELEMENT_ID throws NumberFormatException. Car and surplus ids are taken from the
     * lot.
     */
    private void setDetailsToEnableDeepLink() {
        if (auctionNode.isProperty()) {
            propertyData = new Property();
            propertyData.setAuctionInfo(propertyDetails.getProperty().getAuctionInfo());
            propertyData.setInfo(propertyDetails.getProperty().getInfo());
            propertyData.getInfo().setPropertyId(Integer.parseInt(itemId));
            propertyData.setDetailsEn(propertyDetails.getProperty().getDetailsEn());
            propertyData.setDetailsAr(propertyDetails.getProperty().getDetailsAr());
            return;
        } else if (auctionNode.isMobile()) {
            mobileData = new Mobile();
            mobileData.setMobileId(mobileDetails.getMobileId());
            mobileData.setCategoryId(mobileDetails.getCategoryId());
            mobileData.setNameEn(mobileDetails.getNameEn());
            mobileData.setNameAr(mobileDetails.getNameAr());
            mobileData.setDescriptionEn(mobileDetails.getDescriptionEn());
            mobileData.setDescriptionAr(mobileDetails.getDescriptionAr());
            mobileData.setSharingLink(mobileDetails.getSharingLink());
            mobileData.setMobileNumber(mobileDetails.getMobileNumber());
            mobileData.setAuctionInfo(mobileDetails.getAuctionInfo());
            return;
        } else if (auctionNode.isCars()) {
            carData = new Car();
            carData.setCarID(carDetails.getAuctionInfo().getLot());
            carData.setMakeEn(carDetails.getSpecifications().getMake().getMakeEn());
            carData.setMakeAr(carDetails.getSpecifications().getMake().getMakeAr());
            carData.setModelEn(carDetails.getSpecifications().getModel().getEn());
            carData.setModelAr(carDetails.getSpecifications().getModel().getAr());
            carData.setYear(carDetails.getSpecifications().getYear());
            carData.setAuctionInfo(carDetails.getAuctionInfo());
            carData.setInfo(carDetails.getInfo());
            return;
        } else if (auctionNode.isPlate()) {
            plateData = new Plate();
            plateData.setPlateId(plateDetails.getPlateId());
            plateData.setPlateCode(plateDetails.getPlateCode());
            plateData.setAuctionInfo(plateDetails.getAuctionInfo());
            plateData.setPlateNumber(plateDetails.getPlateNumber());
            plateData.setIsBike(plateDetails.getIsBike());
            plateData.setIsClassic(plateDetails.getIsClassic());
            plateData.setCdnSuffixShortPlate(plateDetails.getCdnSuffixShortPlate());
            plateData.setCdnSuffixLongPlate(plateDetails.getCdnSuffixLongPlate());
            return;
        } else if (auctionNode.isSurplus()) {
            surplusData = new Surplus();
            surplusData.setSurplusId(surplusDetails.getAuctionInfo().getLot());
            surplusData.setAuctionInfo(surplusDetails.getAuctionInfo());
            surplusData.setInfo(surplusDetails.getInfo());
            surplusData.setDescriptionEn(surplusDetails.getInfo().getDescriptionEn());
            surplusData.setDescriptionAr(surplusDetails.getInfo().getDescriptionAr());
        }
    }

    /**
     * The argument is treated as seconds left. Example: 90 creates a 90,000 ms timer that ticks
     * every second and shows 90 then 89 and so on (milliseconds divided by 1000, truncated). Each
     * tick re-enables the confirm button.
     */
    private void setTimeRemaining(long secondsLeft) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The ended text appears only once processEndingLot has finished its delayed check. A
        // timer is still started afterwards, and with 0 seconds it finishes at once.
        if(secondsLeft == 0 && isEndingAPICalled) {
            ((TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt)).setText(phrases.getPhrase("lblTimeremaining")+" : "+ phrases.getPhrase("lblItemEnded"));
            Log.i("details", "Auction has ended for this item "+lotNumber);
        }
        countDownTimer = new CountDownTimer(secondsLeft * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                ((TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt)).setText(phrases.getPhrase("lblTimeremaining") + " : " + Util.getTimeFromSeconds(millisUntilFinished / 1000));
                ((Button) bidnowLayout.findViewById(R.id.confirmBtn)).setEnabled(true);
            }

            // On expiry: clear the ending flag, reload silently, queue the delayed ending check
            // and disable the confirm button. The null check skips this when the timer has already
            // been cleared.
            public void onFinish() {
                if (countDownTimer != null) {
                    isEndingAPICalled = false;
                    loadData(data, true);
                    processEndingLot();

                    ((Button) bidnowLayout.findViewById(R.id.confirmBtn)).setEnabled(false);

                    countDownTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * Exposes the ending flag to code outside this class.
     */
    public boolean isEndingAPICalled() {
        return isEndingAPICalled;
    }

    /**
     * The delay is 3 seconds unless the ItemEndingSec phrase parses as an integer, e.g. "5" gives
     * 5000 ms. After the delay the flag is set and a reload runs only if the latest details still
     * report 0 remaining, so the next countdown can show the ended text.
     */
    private void processEndingLot() {
        long endingDelaySec = 3;

        try {
            endingDelaySec = Integer.parseInt(phrases.getPhrase("ItemEndingSec"));
        } catch(Exception e) {

        }
        new Handler().postDelayed(() -> {
            try {
                isEndingAPICalled = true;
                if (getCurrentRemainingTime() == 0) {
                    loadData(data, true);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }, endingDelaySec * 1000);
    }


    /**
     * Reads the end value from the details of the current kind; 0 for any other kind. A null value
     * throws on unboxing, and processEndingLot's try catches it.
     */
    private long getCurrentRemainingTime() {
        long remainingTime  = 0l;

        if (auctionNode.isProperty()) {
            remainingTime = propertyDetails.getProperty().getAuctionInfo().getEndDate();
        } else if (auctionNode.isCars()) {
            remainingTime = carDetails.getAuctionInfo().getEndDate();
        } else if (auctionNode.isMobile()) {
            remainingTime = mobileDetails.getAuctionInfo().getEndDate();
        } else if (auctionNode.isSurplus()) {
            remainingTime = surplusDetails.getAuctionInfo().getEndDate();
        } else  if (auctionNode.isPlate()) {
            remainingTime = plateDetails.getAuctionInfo().getEndDate();
        }

        return remainingTime;
    }

    /**
     * Only stores the list; the summary fragment and the gallery receive it elsewhere.
     */
    public void setImages(ArrayList<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    /**
     * Fills the confirm panel from the current details and restarts the countdown. Property,
     * surplus and car share the gallery-and-description layout; mobile and plate use the price row
     * and their own number or plate views.
     */
    private void setBiddingUI(int typeId) {


        if (auctionNode.isProperty() || auctionNode.isSurplus() || auctionNode.isCars()) {
            setImages(mediaItems);
            // A new gallery view is built for itemId on each call and appended to imageHolder. The
            // arrow icons inside it are routed to onClick, which moves viewPager.
            imageView = new EAImageGallaryView(this, itemId);
            viewPager = (ViewPager) imageView.findViewById(R.id.viewPager);
            othersLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_others_layout);
            imageHolder = (LinearLayout) othersLayout.findViewById(R.id.imageHolder);
            ((ImageView) imageView.findViewById(R.id.details_rightimg_icon)).setOnClickListener(this);
            ((ImageView) imageView.findViewById(R.id.details_leftimg_icon)).setOnClickListener(this);
            imageView.hideViewsForTablet();
            imageHolder.addView(imageView);
            if (mediaItems != null) {
                imageView.setMediaImages(mediaItems);
                if(summaryFragment != null)
                    summaryFragment.setImages(mediaItems);
            }
            ((TextView) othersLayout.findViewById(R.id.currentOthersPriceTxt)).setText(phrases.getPhrase("lblCurrentPrice"));

            TextView endTimeTxt = (TextView) bidnowLayout.findViewById(R.id.endTimeTxt);
            TextView timeRemainingTxt = (TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt);
            LinearLayout confirmPriceLayout = (LinearLayout) bidnowLayout.findViewById(R.id.confirmbid_pricelayout);
            // These three kinds show the price inside othersLayout, so the generic price row is
            // hidden.
            confirmPriceLayout.setVisibility(View.GONE);
            if (auctionNode.isProperty()) {
                // An empty catch covers the whole property block, so a missing field leaves the
                // labels after it unset. Amounts use US grouping, e.g. 1250000 becomes
                // "1,250,000", with the currency before it in English and after it in Arabic.
                try {
                    ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setText(Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(propertyDetails.getProperty().getAuctionInfo().getCurrentPrice()) :  NumberFormat.getNumberInstance(Locale.US).format(propertyDetails.getProperty().getAuctionInfo().getCurrentPrice()) + " " + propertyDetails.getProperty().getAuctionInfo().getCurrencyAr());
                    // The replacements turn literal backslash-n markers into HTML breaks, and
                    // Html.fromHtml renders them. The "-" and "|" variants go first so the leading
                    // mark disappears with the break, e.g. "Pool-\nGym" becomes "Pool<br/>Gym".
                    String descStr = (Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getInfo().getDescriptionEn() : propertyDetails.getProperty().getInfo().getDescriptionAr()).replace("-\\n", "<br/>").replace("|\\n", "<br/>").replace("\\n", "<br/>");
                    ((TextView) othersLayout.findViewById(R.id.descpTxt)).setText(Html.fromHtml(descStr));
                    ((TextView) othersLayout.findViewById(R.id.currentOtherBidsTxt)).setText(" : " + propertyDetails.getProperty().getAuctionInfo().getBids());

                    // End time is preferred over end date as the countdown source for property,
                    // car, surplus and mobile; plates check in the other order.
                    if (propertyDetails.getProperty().getAuctionInfo().getEndTime() != null) {
                        endTimeTxt.setText(phrases.getPhrase("lblEndTime")+ " : "
                                + (Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getAuctionInfo().getEndDateEn() : propertyDetails.getProperty().getAuctionInfo().getEndDateAr()));
                        setTimeRemaining(propertyDetails.getProperty().getAuctionInfo().getEndTime());
                    } else if (propertyDetails.getProperty().getAuctionInfo().getEndDate() != null) {
                        endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "
                                + (Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getAuctionInfo().getEndDateEn() : propertyDetails.getProperty().getAuctionInfo().getEndDateAr()));

                        setTimeRemaining(propertyDetails.getProperty().getAuctionInfo().getEndDate());
                    }
                    TextView confirmbidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
                    // Mirrors the bid typed in the bottom bar. Unlike the car and surplus paths,
                    // commas are not stripped before parsing here.
                    confirmbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(bottomHelper.edtBidAmount.getText().toString())));
                    Log.i("VAT", "VAT-4");
                } catch (Exception e) {

                }
            } else if (auctionNode.isCars()) {
                ((TextView) othersLayout.findViewById(R.id.yearTxt)).setText(phrases.getPhrase("lblYear") + " : " + carData.getYear());
                ((TextView) othersLayout.findViewById(R.id.milTxt)).setText(phrases.getPhrase("lblMil") + " : " + carDetails.getSpecifications().getOdometer());
                if (Consts.CURRENTLANGUAGE == 0) {
                    ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setText(carDetails.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(carDetails.getAuctionInfo().getCurrentPrice()));
                    String descStr = carDetails.getInfo().getDescriptionEn().replace("-\\n", "<br/>").replace("|\\n", "<br/>").replace("\\n", "<br/>");
                    ((TextView) othersLayout.findViewById(R.id.descpTxt)).setText(Html.fromHtml(descStr));
                } else {
                    ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setText(NumberFormat.getNumberInstance(Locale.US).format(carDetails.getAuctionInfo().getCurrentPrice()) + " " + carDetails.getAuctionInfo().getCurrencyAr());
                    String descStr = carDetails.getInfo().getDescriptionAr().replace("-\\n", "<br/>").replace("|\\n", "<br/>").replace("\\n", "<br/>");
                    ((TextView) othersLayout.findViewById(R.id.descpTxt)).setText(Html.fromHtml(descStr));
                }
                ((TextView) othersLayout.findViewById(R.id.currentOtherBidsTxt)).setText(" : " + carDetails.getAuctionInfo().getBids());

                if (carDetails.getAuctionInfo().getEndTime() != null) {
                    endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : "
                            + (Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionInfo().getEndDateEn() : carDetails.getAuctionInfo().getEndDateAr()));
                    setTimeRemaining(carDetails.getAuctionInfo().getEndTime());
                } else if (carDetails.getAuctionInfo().getEndDate() != null) {
                    endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "
                            + (Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionInfo().getEndDateEn() : carDetails.getAuctionInfo().getEndDateAr()));
                    setTimeRemaining(carDetails.getAuctionInfo().getEndDate());
                }
                TextView confirmbidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
                // Commas are stripped before parsing, e.g. "51,000" becomes 51000 and is shown
                // again as "51,000".
                confirmbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(bottomHelper.edtBidAmount.getText().toString().replace(",", ""))));
                Log.i("VAT", "VAT-2");

            } else if (auctionNode.isSurplus()) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setText(surplusDetails.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(surplusDetails.getAuctionInfo().getCurrentPrice()));
                    String descStr = surplusDetails.getInfo().getDescriptionEn().replace("-\\n", "<br/>").replace("|\\n", "<br/>").replace("\\n", "<br/>");
                    ((TextView) othersLayout.findViewById(R.id.descpTxt)).setText(Html.fromHtml(descStr));
                } else {
                    ((TextView) othersLayout.findViewById(R.id.currentOtherPriceAmt)).setText(NumberFormat.getNumberInstance(Locale.US).format(surplusDetails.getAuctionInfo().getCurrentPrice()) + " " + surplusDetails.getAuctionInfo().getCurrencyAr());
                    String descStr = surplusDetails.getInfo().getDescriptionAr().replace("-\\n", "<br/>").replace("|\\n", "<br/>").replace("\\n", "<br/>");
                    ((TextView) othersLayout.findViewById(R.id.descpTxt)).setText(Html.fromHtml(descStr));
                }

                ((TextView) othersLayout.findViewById(R.id.currentOtherBidsTxt)).setText(" : " + surplusDetails.getAuctionInfo().getBids());
                if (surplusDetails.getAuctionInfo().getEndTime() != null) {
                    endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "
                            + (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionInfo().getEndDateEn() : surplusDetails.getAuctionInfo().getEndDateAr()));
                    setTimeRemaining(surplusDetails.getAuctionInfo().getEndTime());
                } else if (surplusDetails.getAuctionInfo().getEndDate() != null) {
                    endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "
                            + (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionInfo().getEndDateEn() : surplusDetails.getAuctionInfo().getEndDateAr()));
                    setTimeRemaining(surplusDetails.getAuctionInfo().getEndDate());
                }
                TextView confirmbidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
                confirmbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(bottomHelper.edtBidAmount.getText().toString().replace(",", ""))));
                Log.i("VAT", "VAT-3");

            } else {
                ((TextView) othersLayout.findViewById(R.id.yearTxt)).setVisibility(View.GONE);
                ((TextView) othersLayout.findViewById(R.id.milTxt)).setVisibility(View.GONE);
            }
        } else if (auctionNode.isMobile()) {
            TextView currentPriceAmt = (TextView) confirmBidPriceLayout.findViewById(R.id.currentPriceAmt);
            // Falls back to the start price while no current price exists.
            long value = mobileDetails.getAuctionInfo().getCurrentPrice() != null ? mobileDetails.getAuctionInfo().getCurrentPrice() : mobileDetails.getAuctionInfo().getStartPrice();
            RelativeLayout mobilenoLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout);
            mobileNormalLayout = mobilenoLayout.findViewById(R.id.details_mobileno_layout);
            hashLayout = mobilenoLayout.findViewById(R.id.topRLyt);
            hashValueTextView = mobilenoLayout.findViewById(R.id.hashValueTextView);
            ((ImageView) mobilenoLayout.findViewById(R.id.details_mobileno_imgStar)).setImageResource(drawableID);
            ((TextView) mobilenoLayout.findViewById(R.id.details_mobileno_categorytxt)).setText(categoryName);
            // Hash-type numbers are shown whole, with tag chips that are hidden when none are
            // produced. Other numbers longer than three characters are split, e.g. "0501234567"
            // shows "050" as the prefix and "1234567" as the number.
            if (mobileDetails.isHashMobileNumberType()) {
                ((TextView) mobilenoLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileDetails.getMobileNumber());
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = mobilenoLayout.findViewById(R.id.hashLLyt);

                int count = addHashNames(inflater, linearLayout, mobileDetails.getMobileTagWords());


                if (count == 0)
                    linearLayout.setVisibility(View.GONE);
                else
                    linearLayout.setVisibility(View.VISIBLE);
                mobilenoLayout.findViewById(R.id.topRLyt).setVisibility(View.VISIBLE);
            } else {
                // First three digits are the prefix, the rest is the number
                if (mobileDetails.getMobileNumber().length() > 3) {
                    ((TextView) mobilenoLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileDetails.getMobileNumber().substring(3, mobileDetails.getMobileNumber().length()));
                    ((TextView) mobilenoLayout.findViewById(R.id.details_mobilestd_txt)).setText(mobileDetails.getMobileNumber().substring(0, 3));
                }
            }
            if (Consts.CURRENTLANGUAGE == 0) {
                currentPriceAmt.setText(mobileDetails.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(value));
            } else {
                currentPriceAmt.setText(NumberFormat.getNumberInstance(Locale.US).format(value) + " " + mobileDetails.getAuctionInfo().getCurrencyAr());
            }
            ((TextView) bidnowLayout.findViewById(R.id.bidsTxt)).setText(" : " + mobileDetails.getAuctionInfo().getBids());
            TextView endTimeTxt = (TextView) bidnowLayout.findViewById(R.id.endTimeTxt);
            TextView timeRemainingTxt = (TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt);
            TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
            if (mobileDetails.getAuctionInfo().getEndTime() != null) {
                endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionInfo().getEndDateEn() : mobileDetails.getAuctionInfo().getEndDateAr()));
                setTimeRemaining(mobileDetails.getAuctionInfo().getEndTime());
            } else if (mobileDetails.getAuctionInfo().getEndDate() != null) {
                endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionInfo().getEndDateEn() : mobileDetails.getAuctionInfo().getEndDateAr()));
                setTimeRemaining(mobileDetails.getAuctionInfo().getEndDate());
            }
        } else if (auctionNode.isPlate()) {
            // Auction types 1, 12, 15, 21 and 25 each fill their own plate layout; any other type
            // uses the uaq layout. CDN plates hide that layout and show the rendered plate image
            // instead.
            int typeID = auctionNode.getAuctionType();
            try {
                if (typeID == 1) {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        LinearLayout adPlateLayout = (LinearLayout) bidnowLayout.findViewById(R.id.adplates_layout);
                        ((TextView) adPlateLayout.findViewById(R.id.adPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) adPlateLayout.findViewById(R.id.adPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                } else if (typeID == 12) {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        RelativeLayout fujPlatesLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout);
                        ((TextView) fujPlatesLayout.findViewById(R.id.txtFujPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) fujPlatesLayout.findViewById(R.id.txtFujPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                } else if (typeID == 15) {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        RelativeLayout rakPlatesLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout);
                        ((TextView) rakPlatesLayout.findViewById(R.id.txtRakPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) rakPlatesLayout.findViewById(R.id.txtRakPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                } else if (typeID == 21) {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        RelativeLayout shjPlatesLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout);
                        ((TextView) shjPlatesLayout.findViewById(R.id.txtShjPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) shjPlatesLayout.findViewById(R.id.txtShjPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                } else if (typeID == 25) {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_ajmplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        LinearLayout ajmPlatesLayout = (LinearLayout) bidnowLayout.findViewById(R.id.confirmbid_ajmplates_layout);
                        ((TextView) ajmPlatesLayout.findViewById(R.id.txtAjmPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) ajmPlatesLayout.findViewById(R.id.txtAjmPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                } else {
                    if(plateData.isCdnPlate()) {
                        bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
                        showCdnImageView();
                    } else {
                        RelativeLayout uqPlatesLayout = (RelativeLayout) bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout);
                        ((TextView) uqPlatesLayout.findViewById(R.id.txtUqPlateCode)).setText("" + plateData.getPlateCode());
                        ((TextView) uqPlatesLayout.findViewById(R.id.txtUqPlateNumber)).setText("" + plateData.getPlateNumber());
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            TextView currentPriceAmt = (TextView) confirmBidPriceLayout.findViewById(R.id.currentPriceAmt);
            TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
            // Same start-price fallback as mobile items.
            long value = plateDetails.getAuctionInfo().getCurrentPrice() != null ? plateDetails.getAuctionInfo().getCurrentPrice() : plateDetails.getAuctionInfo().getStartPrice();
            if (Consts.CURRENTLANGUAGE == 0) {
                currentPriceAmt.setText(plateDetails.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(value));
            } else {
                currentPriceAmt.setText(NumberFormat.getNumberInstance(Locale.US).format(value) + " " + plateDetails.getAuctionInfo().getCurrencyAr());
            }
            ((TextView) bidnowLayout.findViewById(R.id.bidsTxt)).setText(" : " + plateDetails.getAuctionInfo().getBids());
            TextView endTimeTxt = (TextView) bidnowLayout.findViewById(R.id.endTimeTxt);
            TextView timeRemainingTxt = (TextView) bidnowLayout.findViewById(R.id.timeReaminingTxt);
            if (plateDetails.getAuctionInfo().getEndDate() != null) {
                endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails.getAuctionInfo().getEndDateAr()));
                setTimeRemaining(plateDetails.getAuctionInfo().getEndDate());
            } else if (plateDetails.getAuctionInfo().getEndTime() != null) {
                endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails.getAuctionInfo().getEndDateAr()));
                setTimeRemaining(plateDetails.getAuctionInfo().getEndTime());
            }
            confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
            try {
                // An empty bid field leaves the confirm amount unchanged instead of failing the
                // parse.
                if (!bottomHelper.edtBidAmount.getText().toString().isEmpty()) {
                    confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(bottomHelper.edtBidAmount.getText().toString().replace(",", ""))));
                    Log.i("VAT", "VAT-1-2");
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the hash-number layout when either the details or the listing model is of the hash
     * type, and the plain number layout otherwise. The views may still be null if setBiddingUI has
     * not run, hence the checks.
     */
    private void updateUI() {
        if (mobileDetails != null || mobileData != null) {
            if ((mobileDetails == null || !mobileDetails.isHashMobileNumberType()) && (mobileData == null || !mobileData.isHashMobileNumberType())) {
                if (hashLayout != null) {
                    hashLayout.setVisibility(View.GONE);
                }

                if (mobileNormalLayout != null) {
                    mobileNormalLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (hashLayout != null) {
                hashLayout.setVisibility(View.VISIBLE);
            }
            if (mobileNormalLayout != null) {
                mobileNormalLayout.setVisibility(View.GONE);
            }
            if (hashValueTextView != null) {
                hashValueTextView.setText(mobileDetails.getNumber());
            }
        }
    }

    /**
     * Applies a confirmed bid. The bid amount is set on the model's existing auctionInfo before
     * the confirmation's auctionInfo replaces it. In Arabic the summary-side tab is selected:
     * index 4 for five-tab kinds, 1 for mobile and plate. English returns to tab 0.
     */
    private void setUpUiOnBid(BidConfirmationVo bidResult) {
        if (auctionNode.isProperty()) {
            propertyData.getAuctionInfo().setCurrentPrice(currentBidAmount);
            propertyData.setAuctionInfo(bidResult.getAuctionInfo());
            propertyData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            if(Consts.CURRENTLANGUAGE == 1)
                mTabHost.setCurrentTab(4);
        } else if (auctionNode.isMobile()) {
            mobileData.getAuctionInfo().setCurrentPrice(currentBidAmount);
            mobileData.setAuctionInfo(bidResult.getAuctionInfo());
            mobileData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            if(Consts.CURRENTLANGUAGE == 1)
                mTabHost.setCurrentTab(1);
        } else if (auctionNode.isCars()) {
            carData.getAuctionInfo().setCurrentPrice(currentBidAmount);
            carData.setAuctionInfo(bidResult.getAuctionInfo());
            carData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            carData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            if(Consts.CURRENTLANGUAGE == 1)
                mTabHost.setCurrentTab(4);
        } else if (auctionNode.isPlate()) {
            plateData.getAuctionInfo().setCurrentPrice(currentBidAmount);
            plateData.setAuctionInfo(bidResult.getAuctionInfo());
            plateData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            if(Consts.CURRENTLANGUAGE == 1)
                mTabHost.setCurrentTab(1);
        } else if (auctionNode.isSurplus()) {
            surplusData.getAuctionInfo().setCurrentPrice(currentBidAmount);
            surplusData.setAuctionInfo(bidResult.getAuctionInfo());
            surplusData.getAuctionInfo().setIsHighest(bidResult.getAuctionInfo().getIsHighest());
            if(Consts.CURRENTLANGUAGE == 1)
                mTabHost.setCurrentTab(4);
        }

        if(Consts.CURRENTLANGUAGE == 0)
            mTabHost.setCurrentTab(0);

        try {
            // The next suggestion is the bid plus the helper's minimum increment, e.g. 51,000 +
            // 1,000 gives 52,000. The button switches to "bid again" and proxy bidding is
            // unchecked.
            bottomHelper.updateBidPrice(currentBidAmount+bottomHelper.minIcrementvalue);
            bottomHelper.bidNowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
            bottomHelper.proxyCheckBox.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isHighest 1 shows a green "bid confirmed" status and 0 a yellow "outbid" status, on the
        // first attached of summary, plate-info or mobile summary fragment. Any other value hides
        // the summary status and assumes that fragment exists.
        if (bidResult.getAuctionInfo().getIsHighest() == 1) {
            if(summaryFragment != null) {
                summaryFragment.onDataLoadedOnActivity();
                summaryFragment.statusTxt.setVisibility(View.VISIBLE);
                summaryFragment.statusTxt.setText(phrases.getPhrase("lblBid confirmed"));
                summaryFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_green));
            } else if(plateFragment != null) {
                plateFragment.onDataLoadedOnActivity();
                plateFragment.statusTxt.setVisibility(View.VISIBLE);
                plateFragment.statusTxt.setText(phrases.getPhrase("lblBid confirmed"));
                plateFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_green));
            } else if(etisalatFragment != null) {
                etisalatFragment.onDataLoadedOnActivity(etisalatFragment.drawableID, etisalatFragment.categoryName);
                    etisalatFragment.statusTxt.setVisibility(View.VISIBLE);
                    etisalatFragment.statusTxt.setText(phrases.getPhrase("lblBid confirmed"));
                    etisalatFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_green));
            }
        } else if (bidResult.getAuctionInfo().getIsHighest() == 0) {
            if(summaryFragment != null) {
                summaryFragment.onDataLoadedOnActivity();
                summaryFragment.statusTxt.setVisibility(View.VISIBLE);
                summaryFragment.statusTxt.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                summaryFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_yellow));
            } else if(plateFragment != null) {
                plateFragment.onDataLoadedOnActivity();
                plateFragment.statusTxt.setVisibility(View.VISIBLE);
                plateFragment.statusTxt.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                plateFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_yellow));
            } else if (etisalatFragment != null) {
                etisalatFragment.onDataLoadedOnActivity(etisalatFragment.drawableID, etisalatFragment.categoryName);
                etisalatFragment.statusTxt.setVisibility(View.VISIBLE);
                etisalatFragment.statusTxt.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                etisalatFragment.statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_yellow));
            }
        } else {
            summaryFragment.statusTxt.setVisibility(View.GONE);
            summaryFragment.onDataLoadedOnActivity();
        }

        // Returns from the confirm panel to tabs and bottom bar, then reloads with the progress
        // dialog so the screen shows the server's state.
        tabLayout.setVisibility(View.VISIBLE);
        vf.setVisibility(View.VISIBLE);
        bidnowLayout.setVisibility(View.GONE);

        loadData(data, false);

    }


    /**
     * Adds one chip per comma-separated tag and returns how many were added. A null layout, or
     * null or empty tags, gives 0 with the layout hidden. Java's split drops trailing empties, so
     * "a,b," gives 2 chips, while "a,,b" gives 3 with an empty middle chip.
     */
    public int addHashNames(LayoutInflater inflater, LinearLayout linearLayout, String mobileTagWords) {
        if (linearLayout == null)
            return 0;

        try {
            linearLayout.setVisibility(View.GONE);
            if (mobileTagWords != null && mobileTagWords.length() > 0) {
                linearLayout.removeAllViews();
                String[] splits = mobileTagWords.split(",");
                TextView textView = null;
                int count = 0;
                for (String string : splits) {
                    textView = (TextView) inflater.inflate(R.layout.hash_name, null, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    count = count + 1;
                    // Every chip except the last gets a 15 px right margin, e.g. three tags put
                    // margins on the first two only.
                    if (count < splits.length)
                        params.setMargins(0, 0, 15, 0);
                    textView.setText(string);
                    linearLayout.addView(textView, params);
                }
                if (splits.length > 0)
                    linearLayout.setVisibility(View.VISIBLE);

                return splits.length;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;

    }

    /**
     * Starts a bid. The amount is kept for setUpUiOnBid. The auction type comes from the item's
     * auctionInfo when present, else from the node. Example body: auctiontype=3, bidamount=51000,
     * isproxy=1, itemid=42.
     */
    public void placeBidRequest(long bidAmount, int isProxy) {


        HashMap<String, String> postDatas = new HashMap<>();
        showProgressDialog("");
        currentBidAmount = bidAmount;

        if(auctionInfo != null && auctionInfo.getItemAuctionType() != null)
            postDatas.put("auctiontype", auctionInfo.getItemAuctionType()+"");
        else
            postDatas.put("auctiontype", auctionNode.getAuctionType() + "");

        postDatas.put("bidamount", bidAmount + "");
        postDatas.put("isproxy", isProxy + "");
        postDatas.put("itemid", itemId);

        // The "Bidding Success" analytics event is sent before the request, whatever the server
        // answers.
        sendGAEvent("Bidding",
                "Bidding Success " + phrases.getPhrase(auctionNode.getPhraseTitle(), 0) +
                        (lotNumber != null ? ", Lot # " + lotNumber : "" )  +  ", Item Id " + itemId + ", Online ");

        placeRequest("auctions/placebid", PlaceBidVo.class, postDatas, false);
    }

    /**
     * Sends the confirm id from the placebid reply; the reply is handled in onAPIResponse's
     * confirmbid branch.
     */
    private void confirmBid(String bidConfirmId) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("confirmbidid", bidConfirmId);
        placeRequest("auctions/confirmbid", BidConfirmationVo.class, postData, false);
    }

    /**
     * A missing connection closes the screen after a toast. Every error, including that one, is
     * still passed to the base handler.
     */
    @Override
    public void onErrorResponse(VolleyError error, String endPoint) {
        dismissProgressDialog();
        if ((error instanceof NoConnectionError)) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
            finish();
        }
        super.onErrorResponse(error, endPoint);
    }

    /**
     * The label is also the tab tag, which the tab-change listener compares against.
     * FragmentTabHost builds the fragment from cls with null arguments, so tab fragments get their
     * data from this activity instead.
     */
    private void addCustomTab(Context context, String label,
                              Class<?> cls, FragmentTabHost tabHost) {
        // Create a custom TabIndicator view
        View customIndicator = LayoutInflater.from(context).inflate(R.layout.tab_header, null, false);

        TextView tabTitle = customIndicator.findViewById(R.id.tabtitle);
        tabTitle.setText(label);


        // Create a custom tab and set its indicator and content
        TabHost.TabSpec myTabSpec = tabHost.newTabSpec(label)
                .setIndicator(customIndicator);
        tabHost.addTab(myTabSpec, cls, null);
    }

    /**
     * Keeps references to fragments of seven exact classes; subclasses and the other tab fragments
     * are not matched. Each gets the listing position. The last tracked one becomes this.fragment,
     * which loadBottomBar and dialog 107 use.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment.getClass().equals(SummaryFragment.class)) {
            summaryFragment = ((SummaryFragment) fragment);
            summaryFragment.position = position;
            this.fragment = summaryFragment;
        } else if (fragment.getClass().equals(PlateInfoFragment.class)) {
            plateFragment = ((PlateInfoFragment) fragment);
            plateFragment.position = position;
            this.fragment = plateFragment;
        } else if (fragment.getClass().equals(EtisalatSummaryFragment.class)) {
            etisalatFragment = ((EtisalatSummaryFragment) fragment);
            etisalatFragment.position = position;
            this.fragment = etisalatFragment;
        } else if (fragment.getClass().equals(FullDetailFragment.class)) {
            fullDetailFragment = ((FullDetailFragment) fragment);
            fullDetailFragment.position = position;
            this.fragment = fullDetailFragment;
        } else if (fragment.getClass().equals(FloorPlanFragment.class)) {
            floorPlanFragment = ((FloorPlanFragment) fragment);
            floorPlanFragment.position = position;
            this.fragment = floorPlanFragment;
        } else if (fragment.getClass().equals(LocationFragment.class)) {
            locationFragment = ((LocationFragment) fragment);
            locationFragment.position = position;
            this.fragment = locationFragment;
        }
        else if (fragment.getClass().equals(SendEnqueryFragment.class)) {
            sendEnquiryFragment = ((SendEnqueryFragment) fragment);
            sendEnquiryFragment.position = position;
            this.fragment = sendEnquiryFragment;
        }
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Creates the helper only once; later calls with new info are ignored. Terms come from mobile
     * or property details when already loaded, else stay null. vf, bidnowLayout, tabLayout,
     * fragmentManager, fragment and plateData are passed as they are at call time.
     */
    public void loadBottomBar(final AuctionInfo ainfo, final AuctionVenue auctionVenue, final AuctionDate auctionDate, final boolean isRegistered) {
        if (bottomHelper == null) {
            try {
                if(auctionNode.isMobile() && mobileDetails != null)
                    auctionTerms = mobileDetails.getAuctionTerms();
                else if(auctionNode.isProperty() && propertyDetails!=null)
                {
                    auctionTerms = propertyDetails.getAuctionTerms();
                }

            } catch(Exception e) {
                e.printStackTrace();

            }
            bottomHelper = new TabletDetailsBottomBarHelper(this, auctionNode.getAuctionType(), ainfo, auctionNode, auctionVenue, auctionDate, vf, isRegistered, bidnowLayout, tabLayout, fragmentManager, fragment, this ,plateData, auctionTerms);
        }
    }

    /**
     * Stops the periodic reload, interrupting it if it is running, so no further reloads are
     * posted to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (future != null) {
            future.cancel(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling dialog 107 restores tabs and bottom bar and hides the confirm panel.
     */
    @Override
    public void onIQDialogCancel(int reqId, boolean isOkSelected) {
        if (reqId == 107) {
            tabLayout.setVisibility(View.VISIBLE);
            vf.setVisibility(View.VISIBLE);
            bidnowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 102 opens OTP activation and 116 the account screen's traffic-file section. 107 swaps tabs
     * and bottom bar for the confirm panel. Any other id, including 100 from the deposit-limit
     * dialog, opens the deposit screen.
     */
    @Override
    public void onIQDialogOk(int reqID, Object data) {

        if (reqID == 102) {
            startActivity(new Intent(this, OTPActivity.class));
        } else if (reqID == 107) {
            tabLayout.setVisibility(View.GONE);
            vf.setVisibility(View.GONE);
            bidnowLayout.setVisibility(View.VISIBLE);

            // Every detail sub-layout is hidden first, then only the one for the node kind is
            // revealed; plates show only the CDN image path here.
            bidnowLayout.findViewById(R.id.confirmbid_ajmplates_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
            bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);
            if (auctionNode.isProperty() || auctionNode.isCars() || auctionNode.isSurplus()) {
                bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.VISIBLE);
            } else if (auctionNode.isPlate()) {
                if(plateData.isCdnPlate()) {
                    showCdnImageView();
                }
            } else if (auctionNode.isMobile()) {
                bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.VISIBLE);
            }

            // Parses the bottom-bar bid with commas removed, e.g. "51,000" becomes 51000. It shows
            // the amount formatted and updates the VAT line. Integer.parseInt throws above
            // Integer.MAX_VALUE, and the catch leaves the labels unchanged.
            fragment.getActivity().runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         try {
                                                             // This gets executed on the UI thread so it can safely modify Views
                                                             bottomHelper.currentBid = Integer.parseInt(bottomHelper.edtBidAmount.getText().toString().replace(",", ""));
                                                             ((TextView) bidnowLayout.findViewById(R.id.confirmBidAmount)).setText(NumberFormat.getNumberInstance(Locale.US).format(bottomHelper.currentBid));
                                                             setVatInfo(bottomHelper.currentBid);
                                                             Log.i("VAT", "VAT-1-7");
                                                         } catch(Exception  e) {
                                                             e.printStackTrace();
                                                             e.printStackTrace();
                                                         }
                                                     }
                                                 }

            );
        } else if(reqID==116){
            Intent intent=new Intent(this, MyAccountActivity.class);
            intent.putExtra("ACCOUNT_TRAFFICFILEINFO",true);
            startActivity(intent);
        }else {
            startActivity(new Intent(this, IncreaseDepositActivity.class));
        }
    }

    /**
     * Hides all eight confirm-panel detail layouts and shows the plate image container. Bike
     * plates load the bike image and classic plates the classic image, both with the short-plate
     * suffix; other plates load nothing here.
     */
    private void showCdnImageView() {
        bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);
        bidnowLayout.findViewById(R.id.confirmbid_ajmplates_layout).setVisibility(View.GONE);

        bidnowLayout.findViewById(R.id.plateImageViewRLyt).setVisibility(View.VISIBLE);
        ImageView plateImageView = (ImageView) bidnowLayout.findViewById(R.id.plateImageView);
        ImageView imageLoader = (ImageView) bidnowLayout.findViewById(R.id.progresslayout_frames);

        if(auctionNode.isPlate()) {
            if(plateImageView != null){
                if(plateData.isBike())
                    Util.loadBikePlateImage(getApplicationContext(), plateData.getPlateCode(), plateData.getPlateNumber()+"", plateData.getCdnSuffixShortPlate(), plateImageView, imageLoader);
                else if(plateData.isClassic()) {
                    Util.loadClassicPlateImage(getApplicationContext(), plateData.getPlateCode(), plateData.getPlateNumber()+"", plateData.getCdnSuffixShortPlate(), plateImageView, imageLoader);
                }
            }

            try{
                // The hide-logo flag picks which bike label is used, the outside or the inside
                // one. With the logo hidden the label turns bold and the bike icon is hidden. In
                // Arabic the icon variant changes and the row is laid out right to left.
                boolean isHideImageLogo = plateData.isHidePlateLogo();
                TextView bikeTextView = (TextView)bidnowLayout.findViewById((isHideImageLogo?R.id.bikeTextView:R.id.insideBikeTextView));
                if(plateData.isBike()) {
                    if(Consts.CURRENTLANGUAGE == 1) {
                        ((ImageView)bidnowLayout.findViewById(R.id.bikeImageView)).setImageDrawable(getResources().getDrawable(R.drawable.bike_icon_ar));
                        bidnowLayout.findViewById(R.id.bikeClassicViewRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    bikeTextView.setVisibility(View.VISIBLE);
                    bikeTextView.setText(phrases.getPhrase("lblForMotorBike"));
                    if(isHideImageLogo) {
                        bikeTextView.setTypeface(bikeTextView.getTypeface(), Typeface.BOLD);
                        bidnowLayout.findViewById(R.id.bikeImageView).setVisibility(View.GONE);
                    } else {
                        bidnowLayout.findViewById(R.id.bikeImageView).setVisibility(View.VISIBLE);
                    }
                } else {
                    bikeTextView.setVisibility(View.GONE);
                    bidnowLayout.findViewById(R.id.bikeImageView).setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the VAT-inclusive amount only when both the VAT percent and the bid are positive;
     * otherwise the row becomes INVISIBLE and keeps its space. A null auctionInfo throws and is
     * only printed.
     */
    private void setVatInfo(long bidAmount) {
        try {
            Float vatPercenteage = auctionInfo.getVATPercent();
            if(vatPercenteage != null && vatPercenteage > 0 && bidAmount > 0) {
                Float priceWithVat = Util.getPriceWithVAT(Float.valueOf(""+bidAmount), vatPercenteage);
                bidnowLayout.findViewById(R.id.vat_layout).setVisibility(View.VISIBLE);
                ((TextView)bidnowLayout.findViewById(R.id.vatInclusiveTextView)).setText(phrases.getPhrase("lblVatInclusive") + " : ");

                ((TextView)bidnowLayout.findViewById(R.id.vatAedTxt)).setText(phrases.getPhrase("lblAEDNewSymbol"));

                ((TextView)bidnowLayout.findViewById(R.id.vatAmount)).setText(NumberFormat.getNumberInstance(Locale.US).format(priceWithVat));

                // In Arabic the row reads right to left, but the price row is forced left to right
                // so the number keeps its digit order.
                if(Consts.CURRENTLANGUAGE == 1) {
                    bidnowLayout.findViewById(R.id.vat_layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    bidnowLayout.findViewById(R.id.vat_price_layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                bidnowLayout.findViewById(R.id.vat_layout).invalidate();
                bidnowLayout.findViewById(R.id.vat_price_layout).invalidate();
            } else {
                bidnowLayout.findViewById(R.id.vat_layout).setVisibility(View.INVISIBLE);
            }
        } catch(Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Close, selection and reset dialog events need no action on this screen.
     */
    @Override
    public void onIQDialogClose(int requestId, boolean isResetSelected) {

    }

    @Override
    public void onIQDialogSelection(int reqId, Object data) {

    }

    @Override
    public void onIQDialogReset(int reqId, Object data) {

    }



    /**
     * Request id 102: choosing yes routes through onIQDialogOk to the OTP activation screen.
     */
    public void promptUserActivationDialog() {
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(102, phrases.getPhrase("lblActivationPrompt"), false, phrases.getPhrase("btnYes"), true, phrases.getPhrase("bntLater"));
        iqTextMessageDialog.setiQDialogListener(this);
        iqTextMessageDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the login view with a tracking URI built from "Details", the auction type and the item
     * id, the same as the bottom login button.
     */
    public void showLoginView() {
        showLogin("LOGIN_VIEW", Util.getTrackingUri("Details", auctionNode.getAuctionType() + "", itemId));
    }

    /**
     * Toggles all bottom-bar bid controls together and the overlay that covers the bar while
     * disabled. A null helper or a missing view only logs the message.
     */
    public void setBidNowBtnEnabled(boolean enabled) {
        try {
            bottomHelper.bidNowBtn.setEnabled(enabled);
            bottomHelper.termsChkBox.setEnabled(enabled);
            bottomHelper.proxyCheckBox.setEnabled(enabled);
            bottomHelper.edtBidAmount.setEnabled(enabled);
            bottomHelper.btnMinus.setEnabled(enabled);
            bottomHelper.btnPlus.setEnabled(enabled);
            vf.getCurrentView().setEnabled(enabled);

            if(!enabled) {
                vf.findViewById(R.id.disableLayout).setVisibility(View.VISIBLE);
            } else {
                vf.findViewById(R.id.disableLayout).setVisibility(View.GONE);
            }

        } catch(Exception e) {
            Log.d("Tablet details :",""+e.getMessage());
        }
    }


    /**
     * Stored for callers of getElapsedEndTime; this class does not use the value itself.
     */
    public void setElapsedEndTime(long secondsElapsed) {
        this.secondsElapsed = secondsElapsed;
    }

    public long getElapsedEndTime() {
        return secondsElapsed;
    }

    /**
     * Plans from the latest mobile details; null before a mobile response arrives and for the
     * other kinds.
     */
    public ArrayList<Plan> getPlanArrayList() {
        return planArrayList;
    }
}
