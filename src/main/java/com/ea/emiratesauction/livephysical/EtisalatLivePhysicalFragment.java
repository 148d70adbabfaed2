package com.ea.emiratesauction.livephysical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.PackagePlanDetailsActivity;
import com.ea.emiratesauction.activity.PackagePlanListingActivity;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.EtisalatPlanTabletFragment;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.BidConfirmationVo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.FirebaseServerInfo;
import com.ea.emiratesauction.modal.LiveBaseAuctionVO;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.PackageDetails;
import com.ea.emiratesauction.modal.PlaceBidVo;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.modal.PrivateAuctionItemStatus;
import com.ea.emiratesauction.modal.PrivateBidderStatus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.Circle;
import com.ea.emiratesauction.view.CircleAngleAnimation;
import com.ea.emiratesauction.view.EditTextBackEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements ViewPagerPositionListener so the media pager adapter can ask for the pager's current
 * page, since setImages passes this fragment to that adapter. The fragment is also the click
 * listener for the pager arrows and the listener of its message dialogs, whose ok, cancel and
 * close callbacks are overridden near the end of the class.
 */
public class EtisalatLivePhysicalFragment extends BaseFragment implements ViewPagerPositionListener {

    /**
     * Extra scale added on the enlarged steps of animatePriceChanged. With a base scale of 1.0 the
     * price pulses between 1.0 and 1.2.
     */
    private static final float SCALE_DIFF = 0.2f;
    RelativeLayout topBarRLyt,moneyLyt,breakLLyt,countDownRLyt;
    /**
     * Placed in front of the music type by getSoundPhrase to build a phrase key. For example, type
     * 3 gives live_auction_sound_type_3.
     */
    private static final String SOUND_PHRASE_SUFFIX = "live_auction_sound_type_";
    private static final String TAG_FIREBASE = "TAG-FIREBASE";
    TextView minIncrementTxt;

    TextView soldTextView,bidderStatusTextView,auctionDescriptionTabletTextView;

    /**
     * These are the two values of statusBidStep. While it is 1 the bid button calls
     * placeBidRequest, and for any other value it calls confirmBidRequest. preparePlaceBid and
     * prepareConfirmBid switch between the two.
     */
    private static final int STATUS_PLACE_BID = 1;
    private static final int STATUS_CONFIRM_BID = 2;

    LinearLayout topLLyt, bodyLLyt, bottomLLyt;
    TextView numberTextView;
    TextView categoryTextView;

    TextView currentPriceValueTextView;
    TextView aedtxt;
    EditTextBackEvent edtbidAmount;

    RelativeLayout enlargeLyt;
    private LoopViewPager viewPager;
    ImageView rightImageView, leftImageView;

    RecyclerView documentRecyclerView;
    LiveAuctionDocumentAdapter liveAuctionDocumentAdapter;

    ImageView statusImageView, bidStatusImageView,starImageView;
    TextView auctionStatusTextView, aedPriceTextView;
    TextView priceTextView;
    TextView currentPriceTextView;
    TextView auctionDescriptionTextView, auctionLiveStatusNotesTextView;
    ImageButton btnMinus;
    ImageButton btnPlus;

    TextView breakStatusTextView;
    TextView breakDescriptionTextView, breakLiveStatusNotesTextView;
    ImageView breakBgImage, breakImageView;
    ImageView wonImageView;
    LinearLayout wonLyt,biddingPriceLyt,wonBidPriceLyt,minIncrementLyt;
    TextView codeTextView;
    TextView aedWonTextView,aedMinIncrementTextView;
    TextView winTitleTextView,winPriceTextView;
    int statusBidStep;
    TextView packageBenefitsTextView;
    View etisalatTopView,viewPagerTopView,transparentMoneyLytView;
    Button placeBidButton;
    /**
     * minIncreAmt and currentPrice are copied from auctionInfo on every setData, and currentBid is
     * derived from them. currentPrice stays 0 until the first item arrives, and setData uses that
     * 0 to skip its price-change checks on the first load.
     */
    private int minIncreAmt;
    private long currentBid;
    private long currentPrice;
    FrameLayout plansFrameLyt;
    ArrayList<Plan> planArrayList;

    SurplusDetails surplusDetails;
    MobileDetails mobileDetails;
    String bidConfirmId;

    ArrayList<MediaItem> mediaItems;
    int priceMaxTextSize;
    LinearLayout parentLLyt,currentPriceLLyt;
    int priceTextSize;
    Circle circle;
    TextView countDownText;
    /**
     * This is the last value that the Enter key wrote into the bid field after rounding it to a
     * valid increment step.
     */
    protected long roundedOffValue;
    /**
     * Holds the amount shown in the bid field when the field gained focus. Enter on an empty field
     * restores it, raised if needed to at least one increment above the current price.
     */
    long recentedtbidAmount = 0;
    /**
     * While this is true, setData leaves the bid field alone, so a live price update does not
     * overwrite an amount the user typed or stepped. preparePlaceBid, a lot change and Enter on an
     * empty field reset it to false.
     */
    boolean isPriceInteractByUser = false;
    /**
     * Holds the lot last shown and is compared case-insensitively with each new item to set
     * isItemChanged. It starts empty, so the first item counts as a change unless its own
     * identifier is empty.
     */
    String currentLotNumber = "";
    /**
     * Set by requestToPushBidderFirebase and never cleared in this class. Because of that, the
     * private-record listeners ask the server to create the bidder's record at most once per
     * fragment instance.
     */
    boolean isCallAPIToPushBidderFirebase = false;


    private DatabaseReference publicDataRef;
    AuctionNode auctionNode;
    LiveBaseAuctionVO liveBaseAuction;
    AuctionInfo auctionInfo;
    Integer itemId;
    /**
     * This field is static, so every instance of the fragment shares it. onResume sets it and
     * onPause clears it, and setData restarts a cancelled polling timer only while it is true.
     */
    private static boolean active;

    private ValueEventListener publicServerInfoValueEventListener;

    private ValueEventListener publicValueEventListener;
    private DatabaseReference publicServerInfoDataRef;


    private DatabaseReference privateBidderRef;

    private ValueEventListener privateSessionValueEventListener;

    private DatabaseReference privateItemDataRef;
    private ValueEventListener privateValueEventListener;

    PrivateBidderStatus privateBidderStatus;
    /**
     * Seconds left in the closing countdown, decremented once per animationDuration by the
     * countdown handler. isBiddingEnable reads it to decide whether online bidders may still bid,
     * and releaseResources sets it back to 0.
     */
    int initialCount;
    Handler handler;
    /**
     * True while a countdown is running. animateCountDown uses it to avoid restarting on every
     * update, and showStatus uses it to leave the blinking status line alone.
     */
    boolean isCountDownStart;
    Handler textAnimationTimer;
    Handler priceChangeAnimation;
    /**
     * These are milliseconds per step: 1,000 per countdown tick, 250 per blink of the status text
     * and 400 per price-pulse step.
     */
    private int animationDuration = 1000;
    private int animationDurationText = 250;
    private int animationDurationPrice = 400;
    int initialCountText;
    int initialCountPrice;
    /**
     * 0 before any countdown, 1 while the countdown sound loops, 2 after the end sound has played.
     * playEndSoundIfNeeded plays the end sound only on the change from 1 to 2, so it plays once
     * per countdown.
     */
    int playSoundTag =0;
    /**
     * Sets the number of pulses in animatePriceChanged. A value of 4 gives 4 * 2 + 1 = 9 steps of
     * 400 ms, about 3.6 seconds in all.
     */
    int repeatAprxSeconds = 4;
    /**
     * Handle of the polling task from startTimer. setData restarts polling when this is null or
     * cancelled.
     */
    private ScheduledFuture<?> future;
    boolean isDocumentsAdded;
    MediaPagerAdapter mediaPagerAdapter;
    /**
     * Stays -1 until the first page change, so no video is paused before any page has been
     * selected.
     */
    int previousViewPagerPosition = -1;

    /**
     * Set by setMobileData and setSurplusData when the lot identifier differs from the one shown
     * before. setData then resets the bidder bar and the typed amount and rebinds the private item
     * listener.
     */
    boolean isItemChanged;
    /**
     * Chooses Firestore (true) or the Realtime Database (false) in every Firebase connect method.
     * Nothing in this class reassigns it, so Firestore is used.
     */
    boolean isFireStore = true;
    ListenerRegistration currentItemRegistration;
    ListenerRegistration privateSessionRegistration;
    ListenerRegistration privateItemRegistration;
    /**
     * Read from the auction node in onCreate. When it is true, data comes from listeners, and both
     * the polling timer and the fetch after a countdown are skipped.
     */
    boolean isFirebaseEnabled;

    /**
     * Server time read together with each public item update. While it is 0, getSinceLastUpdate
     * returns 0 in Firebase mode, so no countdown starts.
     */
    long serverDateTicks;

    @Override
    public int getViewPagerPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The auction node is read from the arguments and then asked for isFirebaseEnabled.
            // itemId stays null when no itemid key is given and is later taken from each loaded
            // item.
            auctionNode = (AuctionNode) bundle.getSerializable("AUCTION_NODE");
            if (bundle.containsKey("itemid")) {
                itemId = bundle.getInt("itemid");
            }

            isFirebaseEnabled = auctionNode.isFirebaseEnabled();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Sets the app's chosen language before inflating so the layout resolves matching
        // resources. A value of 1 selects Arabic and any other value selects English.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(getActivity(), "ar");
        } else {
            Util.setLocale(getActivity(), "en");
        }

        mView = inflater.inflate(R.layout.activity_livephysical_etisalat, null);
        parentLLyt = mView.findViewById(R.id.parentLLyt);
        // The whole content stays hidden until setData finishes its first pass, so empty fields
        // are never shown while the first item loads.
        parentLLyt.setVisibility(View.GONE);
        circle =  mView.findViewById(R.id.circle);
        countDownText =  mView.findViewById(R.id.countDownText);
        countDownText.setTypeface(countDownText.getTypeface(), Typeface.BOLD);
        etisalatTopView =  mView.findViewById(R.id.etisalatTopView);
        viewPagerTopView =  mView.findViewById(R.id.viewPagerTopView);
        priceTextSize = (int) getResources().getDimension(R.dimen.etisalat_live_price);
        priceMaxTextSize = (int) getResources().getDimension(R.dimen.etisalat_live_price_max_increase);

        // The documents strip starts with an empty list. setSurplusData fills it when a surplus
        // item has documents and hides it otherwise.
        documentRecyclerView = mView.findViewById(R.id.documentRecyclerView);
        documentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        liveAuctionDocumentAdapter = new LiveAuctionDocumentAdapter(getActivity(), new ArrayList<>());
        documentRecyclerView.setAdapter(liveAuctionDocumentAdapter);
        documentRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10));


        codeTextView = mView.findViewById(R.id.codeTextView);

        numberTextView = mView.findViewById(R.id.numberTextView);
        minIncrementTxt = mView.findViewById(R.id.minIncrementTxt);
        priceTextView = mView.findViewById(R.id.priceTextView);
        currentPriceTextView = mView.findViewById(R.id.currentPriceTextView);
        aedPriceTextView = mView.findViewById(R.id.aedPriceTextView);
        currentPriceValueTextView = mView.findViewById(R.id.currentPriceValueTextView);
        aedtxt = mView.findViewById(R.id.aedtxt);
        aedMinIncrementTextView = mView.findViewById(R.id.aedMinIncrementTextView);
        edtbidAmount = mView.findViewById(R.id.edtbidAmount);

        packageBenefitsTextView = mView.findViewById(R.id.packageBenefitsTextView);
        auctionStatusTextView = mView.findViewById(R.id.auctionStatusTextView);

        auctionDescriptionTextView = mView.findViewById(R.id.auctionDescriptionTextView);
        auctionDescriptionTabletTextView = mView.findViewById(R.id.auctionDescriptionTabletTextView);
        categoryTextView = mView.findViewById(R.id.categoryTextView);
        bidStatusImageView = mView.findViewById(R.id.bidStatusImageView);
        auctionLiveStatusNotesTextView = mView.findViewById(R.id.auctionLiveStatusNotesTextView);

        winTitleTextView = mView.findViewById(R.id.winTitleTextView);
        aedWonTextView = mView.findViewById(R.id.aedWonTextView);

        plansFrameLyt = mView.findViewById(R.id.plansFrameLyt);
        breakStatusTextView = mView.findViewById(R.id.breakStatusTextView);
        breakDescriptionTextView = mView.findViewById(R.id.breakDescriptionTextView);
        breakLiveStatusNotesTextView = mView.findViewById(R.id.breakLiveStatusNotesTextView);
        breakBgImage = mView.findViewById(R.id.breakBgImage);
        breakImageView = mView.findViewById(R.id.breakImageView);
        bidderStatusTextView = mView.findViewById(R.id.bidderStatusTextView);
        transparentMoneyLytView = mView.findViewById(R.id.transparentMoneyLytView);

        topBarRLyt = mView.findViewById(R.id.topBarRLyt);
        moneyLyt = mView.findViewById(R.id.moneyLyt);
        wonLyt = mView.findViewById(R.id.wonLyt);
        biddingPriceLyt = mView.findViewById(R.id.biddingPriceLyt);
        wonBidPriceLyt = mView.findViewById(R.id.wonBidPriceLyt);
        minIncrementLyt = mView.findViewById(R.id.minIncrementLyt);
        wonImageView = mView.findViewById(R.id.wonImageView);
        winPriceTextView = mView.findViewById(R.id.winPriceTextView);
        soldTextView = mView.findViewById(R.id.soldTextView);

        // Layout direction follows the same language flag, so the price and bid controls mirror
        // for Arabic.
        if (Consts.CURRENTLANGUAGE == 1) {
            parentLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            parentLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Shows the mobile-number header only for mobile lots and the image pager header only for
        // surplus lots.
        if(auctionNode!=null){
            etisalatTopView.setVisibility(auctionNode.isMobile() ?View.VISIBLE : View.GONE);
            viewPagerTopView.setVisibility(auctionNode.isSurplus() ?View.VISIBLE : View.GONE);
        }

        starImageView = mView.findViewById(R.id.starImageView);
        placeBidButton = mView.findViewById(R.id.placeBidButton);
        btnMinus = mView.findViewById(R.id.btnMinus);
        btnPlus = mView.findViewById(R.id.btnPlus);
        statusImageView = mView.findViewById(R.id.statusImageView);
        topLLyt = mView.findViewById(R.id.topLLyt);
        bodyLLyt = mView.findViewById(R.id.bodyLLyt);
        breakLLyt = mView.findViewById(R.id.breakLLyt);
        countDownRLyt = mView.findViewById(R.id.countDownRLyt);
        bottomLLyt = mView.findViewById(R.id.bottomLLyt);
        currentPriceLLyt = mView.findViewById(R.id.currentPriceLLyt);

        numberTextView.setTypeface(numberTextView.getTypeface(), Typeface.BOLD);
        currentPriceValueTextView.setTypeface(currentPriceValueTextView.getTypeface(), Typeface.BOLD);
        priceTextView.setTypeface(priceTextView.getTypeface(), Typeface.BOLD);
        // These views may be absent from the inflated layout, so they are checked for null before
        // use.
        if(winPriceTextView!=null){
            winPriceTextView.setTypeface(winPriceTextView.getTypeface(), Typeface.BOLD);
        }

        auctionStatusTextView.setTypeface(auctionStatusTextView.getTypeface(), Typeface.BOLD);
        aedMinIncrementTextView.setTypeface(aedMinIncrementTextView.getTypeface(), Typeface.BOLD);
        if(soldTextView!=null){
            soldTextView.setTypeface(soldTextView.getTypeface(), Typeface.BOLD);
        }
        if(breakStatusTextView!=null){
            breakStatusTextView.setTypeface(breakStatusTextView.getTypeface(), Typeface.BOLD);
        }
        minIncrementTxt.setText(PhrasesManager.getInstance().getPhrase("lblMinimumIncrement"));
        currentPriceTextView.setText(PhrasesManager.getInstance().getPhrase("lblCurrentPrice"));
        aedtxt.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        if(aedWonTextView!=null){
            aedWonTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        }

        aedPriceTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        aedMinIncrementTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));

        if(winTitleTextView!=null){
            winTitleTextView.setText(PhrasesManager.getInstance().getPhrase("lblWinningBid"));
        }

        edtbidAmount.clearFocus();


        if(packageBenefitsTextView!=null){
            // Underlines the whole phrase, from 0 to its length, so the benefits label reads as a
            // link to the package screens.
            SpannableString spanString = new SpannableString(PhrasesManager.getInstance().getPhrase("lblViewPackageBenefits"));
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            packageBenefitsTextView.setText(spanString);
            packageBenefitsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPackageDetails();
                }
            });
        }

        placeBidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bid needs a valid session. Without one, the login screen opens with request
                // code 105 and no bid request is sent.
                if (!SessionManager.isUserSessionValid(getActivity())) {
                    Intent iIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(iIntent, 105);
                    return;
                }

                // The same button serves both steps of the bid, and statusBidStep decides which
                // request it sends.
                if(statusBidStep==STATUS_PLACE_BID){
                    placeBidRequest();
                }else{
                    confirmBidRequest();
                }
            }
        });
        // init wires the bid-amount controls and puts the screen in the place-bid step before any
        // item arrives.
        init();

        return mView;
    }

    /**
     * Shows the countdown ring, hides the status icon and enables the bid button. When the
     * countdown stops, updateUIOnStopAnimation reverses this and recomputes the button from
     * isBiddingEnable.
     */
    private void updateUIForTimerStarted() {
            countDownRLyt.setVisibility(View.VISIBLE);
            bidStatusImageView.setVisibility(View.INVISIBLE);
            placeBidButton.setEnabled(true);
    }

    /**
     * Starts a countdown of initialCount seconds, or leaves a running one alone. A new countdown
     * begins when none is running, or when the new value exceeds the seconds left by more than
     * one. For example, with 3 seconds left, an update of 5 restarts the countdown and an update
     * of 4 does not. After a restart, two handlers run: one ticks the number down each second with
     * a fade-and-grow effect, and the other blinks the status text four times a second.
     */
    private void animateCountDown(final int initialCount) {

        // Runs before the check, so every update during a running countdown keeps the ring visible
        // and the button enabled.
        updateUIForTimerStarted();

        if(!isCountDownStart || initialCount-1>this.initialCount) {
            // Clears the previous handlers before restarting. stopAnimation also resets
            // isCountDownStart, which is set again a few lines below.
            stopAnimation();
            // Starts the looping countdown sound. playEndSoundIfNeeded stops it when the countdown
            // ends or is replaced.
            Util.playAssetSoundLoop(getActivity(),"countdown.mp3",true);
            updateUIForTimerStarted();

            isCountDownStart = true;
            playSoundTag =1;
            final float scaleSize = countDownText.getTextScaleX();
            this.initialCount = initialCount;
            // The text blinker takes four 250 ms steps per second, so a 5-second countdown gives
            // 20 steps.
            initialCountText = this.initialCount*4;
            // The ring starts full at 360 degrees and animates to 0 over the whole countdown, for
            // example over 5,000 ms for a count of 5.
            circle.setAngle(360);
            CircleAngleAnimation animation = new CircleAngleAnimation(circle, 0);
            animation.setDuration(this.initialCount * animationDuration);
            circle.startAnimation(animation);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each tick decrements first and then shows the new value. A count of 5
                        // therefore displays 4, 3, 2, 1 and 0 over five seconds, and the next tick
                        // finds 0 and stops.
                        if (EtisalatLivePhysicalFragment.this.initialCount > 0){
                            EtisalatLivePhysicalFragment.this.initialCount = EtisalatLivePhysicalFragment.this.initialCount - 1;
                            // Restores the scale and opacity that the previous tick's animation
                            // left behind, before starting the next animation.
                            countDownText.setScaleX(scaleSize);
                            countDownText.setScaleY(scaleSize);
                            countDownText.setAlpha(1);

                            countDownText.setText("" + EtisalatLivePhysicalFragment.this.initialCount);
                            countDownText.setAlpha(1f);


                            // Fades the number out while growing it by 2 over one tick.
                            countDownText.animate()
                                    .alpha(0)
                                    .scaleX(scaleSize + ( 2  * 1))
                                    .scaleY(scaleSize + ( 2  * 1))
                                    .setDuration(animationDuration)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                        }
                                    });
                            handler.postDelayed(this, animationDuration);
                        } else {
                            // At zero the countdown ends: the sound loop stops, the end sound
                            // plays once, and in polling mode the item is fetched right away
                            // instead of waiting for the next timer tick.
                            stopAnimation();
                            playEndSoundIfNeeded();
                            if (!isFirebaseEnabled) {
                                fetchCurrentItem();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },0);

            textAnimationTimer = new Handler();
            textAnimationTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("Handler", "initialCount= " + EtisalatLivePhysicalFragment.this.initialCount);
                        // Blinks while both counters are positive, alternating black and red on
                        // each step. After that, the normal live status text and black colour come
                        // back.
                        if (initialCountText > 0 && EtisalatLivePhysicalFragment.this.initialCount > 0) {
                            auctionStatusTextView.setTextColor(getResources().getColor(initialCountText % 2 == 0 ? R.color.black : R.color.ea_red));
                            auctionStatusTextView.setText(phrases.getPhrase("lblLiveItemEndingIn") + " " + EtisalatLivePhysicalFragment.this.initialCount + " " + phrases.getPhrase("lblSecond"));
                            initialCountText = initialCountText - 1;
                            textAnimationTimer.postDelayed(this, animationDurationText);
                        } else {
                            auctionStatusTextView.setText(liveBaseAuction.getMobileLiveStatus().getStatus());
                            auctionStatusTextView.setTextColor(getResources().getColor(R.color.black));
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },0);

        }
    }

    /**
     * Pulses the price text after a price change, for nine steps of 400 ms that end at normal
     * scale. The starting count of 9 is odd, so the first step is at normal size and steps 8, 6, 4
     * and 2 are enlarged.
     */
    private void animatePriceChanged(){
        final float scaleSize = currentPriceValueTextView.getTextScaleX();
        initialCountPrice = (repeatAprxSeconds*2)+1;
        priceChangeAnimation = new Handler();
        priceChangeAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (initialCountPrice > 0) {
                        // Pulse the price: enlarge on even steps, back to normal on odd steps
                        currentPriceValueTextView.animate()
                                .alpha(1f)
                                .scaleX(initialCountPrice % 2 == 0 ? (scaleSize + SCALE_DIFF) : scaleSize)
                                .scaleY(initialCountPrice % 2 == 0 ? (scaleSize + SCALE_DIFF) : scaleSize)
                                .setDuration(animationDurationPrice)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                    }
                                });
                        initialCountPrice = initialCountPrice - 1;
                        priceChangeAnimation.postDelayed(this, animationDurationPrice);
                    } else {
                        // The final step sets the base scale and full opacity directly, so the
                        // text ends at its normal size even if an animation step was cut short.
                        currentPriceValueTextView.setScaleX(scaleSize);
                        currentPriceValueTextView.setScaleY(scaleSize);
                        currentPriceValueTextView.setAlpha(1);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        },0);
    }

    /**
     * Returns the screen to its idle state. It hides the ring, shows the status icon unless the
     * auction is finished, sets the bid button from isBiddingEnable and restores the black status
     * colour.
     */
    private void updateUIOnStopAnimation(){
        try {
            isCountDownStart = false;
            countDownRLyt.setVisibility(View.INVISIBLE);
            bidStatusImageView.setVisibility(isAuctionFinished() ? View.INVISIBLE : View.VISIBLE);
            placeBidButton.setEnabled(isBiddingEnable());
            auctionStatusTextView.setTextColor(getResources().getColor(R.color.black));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the countdown and blink handlers after clearing their pending messages. The next
     * animateCountDown creates fresh ones.
     */
    private void stopAnimation(){
        try {
            if (handler != null) {
                handler.removeMessages(0);
                handler = null;
            }

            if (textAnimationTimer != null) {
                textAnimationTimer.removeMessages(0);
                textAnimationTimer = null;
            }
            updateUIOnStopAnimation();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up the bid field. Minus and plus step the amount by minIncreAmt, focus empties the
     * field for typing, and Enter rounds the typed value to a valid step.
     */
    private void init() {
        btnMinus = mView.findViewById(R.id.btnMinus);
        btnPlus = mView.findViewById(R.id.btnPlus);
        // Starts in the place-bid step with no confirm id.
        preparePlaceBid();

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field shows grouped digits such as 5,500, so commas are removed before
                // parsing. A value that cannot be parsed falls back to the last currentBid.
                if (edtbidAmount.getText() != null && edtbidAmount.getText().toString().length() > 0) {
                    long val;
                    try {
                        val = Long.parseLong(edtbidAmount.getText().toString().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        val = currentBid;
                    }
                    // Minus never goes below one increment above the current price. For example,
                    // with price 5,000 and increment 500, 6,000 steps down to 5,500, but 5,500
                    // stays as it is.
                    if (val > currentPrice + minIncreAmt) {
                        val = val - minIncreAmt;
                        currentBid = val;
                        edtbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(val));
                        edtbidAmount.setSelection(edtbidAmount.getText().length());
                    }
                    // This is set even when no step was taken, so the next live update leaves the
                    // field as the user left it.
                    isPriceInteractByUser = true;
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtbidAmount.getText() != null && edtbidAmount.getText().toString().length() > 0) {
                    long val;
                    try {
                        val = Long.parseLong(edtbidAmount.getText().toString().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        val = currentBid;
                    }
                    // Plus has no upper limit, and each press adds one increment, for example
                    // 5,500 to 6,000.
                    val = val + minIncreAmt;
                    currentBid = val;
                    edtbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(val));
                    edtbidAmount.setSelection(edtbidAmount.getText().length());
                    isPriceInteractByUser = true;
                }
            }
        });

        edtbidAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the shown amount is saved and the field is emptied for typing. The plus
                // and minus buttons stay disabled until hideKeyboard enables them again. An amount
                // outside the int range fails to parse, so the earlier saved value is kept.
                if (hasFocus) {
                    try {
                        recentedtbidAmount = Integer.parseInt(edtbidAmount.getText().toString().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    edtbidAmount.setText("");
                    btnMinus.setEnabled(false);
                    btnPlus.setEnabled(false);
                    isPriceInteractByUser = true;
                } else {
                    // Losing focus enables the plus and minus buttons again and closes the
                    // keyboard.
                    hideKeyboard();
                }
            }
        });


        edtbidAmount.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // Only Enter is handled here. Returning false still lets the field process the
                    // key in its usual way.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (edtbidAmount.getText().toString().length() > 0) {
                            long val = Long.parseLong(edtbidAmount.getText().toString().replace(",", ""));
                            // Round the entered amount down to a valid increment step
                            if (val >= currentBid + minIncreAmt && minIncreAmt > 0) {
                                // For example, with currentBid 5,500, increment 500 and a typed
                                // 6,730: 6,730 - (1,230 % 500) = 6,730 - 230 = 6,500.
                                roundedOffValue = val - ((val - currentBid) % minIncreAmt);
                            } else {
                                // A typed value below currentBid plus one increment, or any value
                                // when the increment is 0, is replaced by the current price plus
                                // one increment.
                                roundedOffValue = currentPrice + minIncreAmt;
                            }
                            edtbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
                            edtbidAmount.setSelection(edtbidAmount.getText().length());
                        } else {
                            // An empty field gets back the amount saved on focus, raised to at
                            // least one increment above the current price. isPriceInteractByUser
                            // is cleared so live updates drive the field again. When nothing was
                            // saved, the field stays empty.
                            if (recentedtbidAmount > 0) {
                                recentedtbidAmount = recentedtbidAmount > currentPrice + minIncreAmt ? recentedtbidAmount : currentPrice + minIncreAmt;
                                edtbidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(recentedtbidAmount));
                                isPriceInteractByUser = false;
                            }
                        }
                        hideKeyboard();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }

        });


    }

    /**
     * Shows the progress dialog until the first item is applied, since setData and onAPIResponse
     * dismiss it. It then starts one load path: a REST fetch, whose reply starts the polling
     * timer, or the Firebase listeners.
     */
    @Override
    public void onResume() {
        active = true;
        super.onResume();
        showProgressDialog("");
        if (!isFirebaseEnabled) {
            fetchCurrentItem();
        } else {
            connectFirebaseDataBase();
        }
    }

    public void connectFirebaseDataBase() {
        connectFirebaseIfNeeded();
    }

    /**
     * active is cleared before the release, so setData does not restart polling for a paused
     * fragment.
     */
    @Override
    public void onPause() {
        active = false;
        releaseResources();
        super.onPause();
    }

    /**
     * Undoes what onResume started, so nothing updates the view while the fragment is paused:
     * sounds, the countdown, the polling timer and every listener field. initialCount is set to 0
     * so later bidding checks see no countdown in progress. Each removal has its own try, so one
     * failure does not skip the rest.
     */
    public void releaseResources() {
        Util.stopSound();
        Util.stopAssestSoundLoop();
        stopAnimation();
        // Passing true interrupts a polling run that is already executing.
        if (future != null)
            future.cancel(true);
        initialCount = 0;
        placeBidButton.setEnabled(false);


        if (privateSessionRegistration != null) {
            try {
                privateSessionRegistration.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (privateItemRegistration != null) {
            try {
                privateItemRegistration.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentItemRegistration != null) {
            try {
                currentItemRegistration.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (publicValueEventListener != null && publicDataRef != null) {
            try {
                publicDataRef.removeEventListener(publicValueEventListener);
            } catch (Exception e) {
            }
        }
        if (publicServerInfoValueEventListener != null && publicServerInfoDataRef != null) {
            try {
                publicServerInfoDataRef.removeEventListener(publicServerInfoValueEventListener);
            } catch (Exception e) {
            }
        }
        if (privateValueEventListener != null && privateItemDataRef != null) {
            try {
                privateItemDataRef.removeEventListener(privateValueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (privateSessionValueEventListener!= null && privateBidderRef != null) {
            try {
                privateBidderRef.removeEventListener(privateSessionValueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables the plus and minus buttons that were disabled while typing, then closes the
     * keyboard.
     */
    private void hideKeyboard() {
        btnMinus.setEnabled(true);
        btnPlus.setEnabled(true);
        Util.hideKeyboard(getActivity(), edtbidAmount);

    }

    /**
     * Holds the last currentItem URL that fetchCurrentItem built. onAPIResponse compares each
     * reply URL with it to recognise item replies.
     */
    String url;

    /**
     * Requests the current item over REST and adds the user's data to the parameters only when a
     * session is valid. The reply is parsed as MobileDetails or SurplusDetails according to the
     * node type, and a node of neither type sends no request.
     */
    public void fetchCurrentItem() {
        final HashMap<String, String> map = new HashMap<>();
        if(getActivity()!=null) {
            if (SessionManager.isUserSessionValid(getActivity())) {
                setUserData(map);
            }
        }
        url = auctionNode.getEndPointUrl() + "/currentItem";
        if (auctionNode.isMobile()) {
            placeRequest(url, MobileDetails.class, map, false);
        }else if (auctionNode.isSurplus()) {
            placeRequest(url, SurplusDetails.class, map, false);
        }
    }

    /**
     * Asks the server to create this bidder's private Firebase record. A successful reply makes
     * onAPIResponse reconnect the listeners after two seconds, so the private record is read
     * again.
     */
    public void requestToPushBidderFirebase() {
        isCallAPIToPushBidderFirebase = true;
        final HashMap<String, String> map = new HashMap<>();
        if(getActivity()!=null) {
            if (SessionManager.isUserSessionValid(getActivity())) {
                setUserData(map);
            }
        }
        String url = "account/pushbidderfirebase";
        placeRequest(url, BaseVO.class, map, false);
    }


    /**
     * Returns to the first bid step. It clears the confirm id, hands the bid field back to live
     * updates and hides the overlay on the money area.
     */
    private void preparePlaceBid(){
        placeBidButton.setText(PhrasesManager.getInstance().getPhrase("lblMakeaBid"));
        statusBidStep = STATUS_PLACE_BID;
        isPriceInteractByUser = false;
        bidConfirmId="";
        transparentMoneyLytView.setVisibility(View.GONE);
    }

    /**
     * Moves to the second step: the same button now confirms, and the overlay over the money area
     * is shown. The overlay's visibility is also how needToShowPriceChangeAlert detects that a
     * confirm is pending.
     */
    private  void prepareConfirmBid(){
        placeBidButton.setText(PhrasesManager.getInstance().getPhrase("btnConfirmBid"));
        statusBidStep = STATUS_CONFIRM_BID;
        transparentMoneyLytView.setVisibility(View.VISIBLE);
    }

    /**
     * True while a confirm is pending. setData then drops back to the place step when the price
     * rises, so the user has to place a new bid at the new price.
     */
    private boolean needToShowPriceChangeAlert(){
        return transparentMoneyLytView.getVisibility()==View.VISIBLE;
    }

    /**
     * Handles every REST reply. Any error in a reply is shown first, whatever the URL; the reply
     * is then routed by URL to the place-bid, confirm-bid, current-item or push-bidder handling.
     * The progress dialog is dismissed at the end in every case.
     */
    @Override
    public void onAPIResponse(final Object response, String url) {


        BaseVO baseVO = ((BaseVO) response);
        com.ea.emiratesauction.modal.Error error = baseVO.getError();

        if(error!=null && error.hasError()){
            // A no-items error uses dialog type 200, and every callback of that dialog finishes
            // the activity.
            if(error.isNoItemsError()){
                showNoItemInAuctionMessage(error.getErrorMessage());
            }else{
                showErrorMessage(error.getErrorMessage());
            }
        }

        if (url.equals("auctions/placebid")) {
            PlaceBidVo placeBidVo = (PlaceBidVo) response;
            // A confirm id in the reply moves the screen to the confirm step. Without one, polling
            // mode refreshes the item straight away.
            if(placeBidVo.getBidConfirmId()!=null){
                bidConfirmId = placeBidVo.getBidConfirmId();
                prepareConfirmBid();
            } else {
                if (!isFirebaseEnabled) {
                    fetchCurrentItem();
                }
            }
        } else if (url.equals("auctions/confirmbid")) {
            // The confirm step ends whatever the result, so the button offers a fresh place-bid
            // next.
            preparePlaceBid();
            BidConfirmationVo bidConfirmationVo = (BidConfirmationVo) response;
            // A reply whose error has no English text counts as success.
            if(bidConfirmationVo.getError().getEn()==null) {
                if (!isFirebaseEnabled) {
                    fetchCurrentItem();
                }
            } else {
                IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                // The dialog text follows the language setting, where 0 picks English and any
                // other value Arabic. The dialog callbacks handle only type 200, so closing this
                // type 100 dialog just dismisses it.
                iqTextMessageDialog.init(Consts.CURRENTLANGUAGE == 0 ? bidConfirmationVo.getError().getEn() : bidConfirmationVo.getError().getAr(), false);
                iqTextMessageDialog.setIQDialogType(100);
                iqTextMessageDialog.setiQDialogListener(this);
                iqTextMessageDialog.show(getFragmentManager(), "");
                // Error code 829 sets a shared flag in Consts that other code can read.
                if(bidConfirmationVo.getError().getCode().equals("829")){
                    Consts.IS_BIDDIND_INVALID_AMOUNT = true;
                }
            }
        } else if (url!=null && url.equals(this.url)) {
            liveBaseAuction = (LiveBaseAuctionVO) response;
            handleCurrentItemResponse(response);
        } else if(url.equals("account/pushbidderfirebase") && !baseVO.isError()){
            // After a successful push-bidder reply, the Firebase listeners are reconnected 2,000
            // ms later so the private record is read again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectFirebaseDataBase();
                }
            }, 2000);
        }
        dismissProgressDialog();
    }

    /**
     * Applies a REST item reply. The bidder status (canBid, hallBidder) and the per-item status
     * (hasBid, isHighest) come from the reply itself rather than from listeners. setData runs only
     * when the reply has no error.
     */
    private void handleCurrentItemResponse(Object response) {
        if (auctionNode.isMobile()) {
            mobileDetails = (MobileDetails) response;
            setMobileData(mobileDetails);
        } else {
            surplusDetails = (SurplusDetails) response;
            setSurplusData(surplusDetails);
        }

        if (!liveBaseAuction.isError()) {
            privateBidderStatus = new PrivateBidderStatus(liveBaseAuction.canBid, liveBaseAuction.hallBidder);
            // hasBid and isHighest arrive as numbers, and only 1 counts as true.
            updateBiddingStatus(new PrivateAuctionItemStatus(auctionInfo.getHasBid().intValue()==1, auctionInfo.getIsHighest().intValue()==1, auctionInfo.getItemAuctionType()));
            setData();
        }
    }


    /**
     * Listener data arrives as a map, so Gson writes it to JSON and reads it back as the detail
     * class for the node's type. Errors are shown here because this data never reaches
     * onAPIResponse. Bidder status is left to the private listeners. For surplus lots,
     * liveBaseAuction is set inside setSurplusData before the error check reads it.
     */
    private void handleFirebaseCurrentItemResponse(Object response) {
        if (auctionNode.isMobile() && response instanceof HashMap) {
            Gson gson = new Gson();
            String data = gson.toJson(response);
            mobileDetails = gson.fromJson(data, MobileDetails.class);
            liveBaseAuction = mobileDetails;
            setMobileData(mobileDetails);
            if (!liveBaseAuction.isError()) {
                setData();
            } else {
                com.ea.emiratesauction.modal.Error error = liveBaseAuction.getError();
                if(error!=null && error.hasError()){
                    if(error.isNoItemsError()){
                        showNoItemInAuctionMessage(error.getErrorMessage());
                    }else{
                        showErrorMessage(error.getErrorMessage());
                    }
                }
            }
        } else if (auctionNode.isSurplus() && response instanceof HashMap) {
            Gson gson = new Gson();
            String data = gson.toJson(response);
            surplusDetails = gson.fromJson(data, SurplusDetails.class);
            setSurplusData(surplusDetails);
            if (!liveBaseAuction.isError()) {
                setData();
            } else {
                com.ea.emiratesauction.modal.Error error = liveBaseAuction.getError();
                if(error!=null && error.hasError()){
                    if(error.isNoItemsError()){
                        showNoItemInAuctionMessage(error.getErrorMessage());
                    }else{
                        showErrorMessage(error.getErrorMessage());
                    }
                }
            }
        }
    }

    /**
     * Copies a mobile lot into the view and sets liveBaseAuction, auctionInfo and itemId, which
     * setData and the private listeners read afterwards. isItemChanged is computed before
     * currentLotNumber is updated, so it compares the new number with the one shown before.
     */
    private void setMobileData(MobileDetails response) {
        if (response != null) {
            liveBaseAuction = response;
            auctionInfo = response.getAuctionInfo();
            itemId = response.getMobileId();
            isItemChanged = !currentLotNumber.equalsIgnoreCase(response.getMobileNumber());
            currentLotNumber = response.getMobileNumber();
            codeTextView.setText(response.getCode());
            numberTextView.setText(response.getNumber());
            categoryTextView.setText(Consts.CURRENTLANGUAGE == 0 ? response.getNameEn() : response.getNameAr());

            // Categories 1 to 5 each pick a star image. Any other value, or null, keeps the image
            // already shown.
            Integer categoryId = response.getCategoryId();
            if(categoryId!=null){
                if(categoryId==1){
                    starImageView.setImageResource(R.drawable.star_yellow_big);
                } else if(categoryId==2){
                    starImageView.setImageResource(R.drawable.star_grey);
                } else if(categoryId==3){
                    starImageView.setImageResource(R.drawable.star_black);
                } else if(categoryId==4){
                    starImageView.setImageResource(R.drawable.star_blue);
                } else if(categoryId==5){
                    starImageView.setImageResource(R.drawable.star_silver);
                }
            }

            // On tablets the plan list is saved for getPlanArrayList, and the plan fragment is
            // replaced only when the lot changes, so frequent updates of the same lot do not
            // rebuild it.
            if (Util.isTablet(getActivity())) {
                if (isItemChanged) {
                    planArrayList = response.getPlansList();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    EtisalatPlanTabletFragment etipaFragment = new EtisalatPlanTabletFragment();
                    transaction.replace(R.id.plansFrameLyt, etipaFragment);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Applies the latest item to the screen. It runs after every REST item reply and every public
     * Firebase update, so each step has to tolerate repeats. The price pulse and the confirm reset
     * fire only on a real change, the bid field is rewritten only when the user is not editing,
     * and the private item listener is rebound only for a new lot. Exceptions are caught, so the
     * content is still shown and the dialog dismissed.
     */
    private void setData() {
        try {
            // A pending confirm is cancelled when the price rises above the price the bid was
            // placed against, for example from 5,000 to 5,500.
            if (currentPrice > 0 && currentPrice < auctionInfo.getCurrentPrice() && needToShowPriceChangeAlert()) {
                preparePlaceBid();
            }
            if (currentPrice > 0 && currentPrice != auctionInfo.getCurrentPrice()) {
                animatePriceChanged();
            }
            currentPrice = auctionInfo.getCurrentPrice();


            minIncreAmt = auctionInfo.getMinIncrement();
            // This is the suggested bid, e.g. price 5,000 and increment 500 gives 5,500. It is
            // written into the field on each update unless the user has typed or stepped an amount
            // not yet placed.
            currentBid = (currentPrice + minIncreAmt);
            Log.i("setData", "Price= "+currentPrice);

            // A new lot hides the bidder bar from the previous lot, drops any typed amount and
            // points the private item listener at the new itemId.
            if(isItemChanged) {
                topBarRLyt.setVisibility(View.GONE);
                isPriceInteractByUser = false;
                connectFirebaseToPrivateItemConnection();
            }

            // A positive playMusic value that differs from the saved key is stored, so each new
            // value passes this branch only once. The phrase for the music type is then looked up.
            if(liveBaseAuction.getPlayMusic()>0 && !liveBaseAuction.getPlayMusic().equals(Util.getLiveAuctionSoundVersionKey())){
                Util.saveLiveAuctionSoundVersionKey(liveBaseAuction.getPlayMusic());
                String phraseKey  = getSoundPhrase(liveBaseAuction.getMusicType());
                PhrasesManager.getInstance().getPhrase(phraseKey);
            }

            if (!isPriceInteractByUser) {
                String bidText = NumberFormat.getNumberInstance(Locale.US).format(currentBid);
                edtbidAmount.setText(bidText);
                edtbidAmount.setSelection(edtbidAmount.getText().length());
            }
            priceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(minIncreAmt));
            // Phones show the currency symbol inside the winning-price text, and tablets show the
            // bare number.
            if(!Util.isTablet(getActivity())) {
                winPriceTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getCurrentPrice()));
            } else {
                winPriceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getCurrentPrice()));

            }
            currentPriceValueTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPrice));


            showStatus();

            // A price of 0 hides the current-price block and its label.
            if (currentPriceLLyt != null){
                currentPriceLLyt.setVisibility(currentPrice==0?View.INVISIBLE:View.VISIBLE);
            }
            if(currentPriceTextView!=null){
                currentPriceTextView.setVisibility(currentPrice!=0?View.VISIBLE:View.INVISIBLE);
            }

            // Starts polling when no timer exists yet, or restarts it when onPause cancelled it
            // and the fragment is active again. Firebase mode never polls.
            if(future==null ||(future!=null && future.isCancelled() && active)){
                if (!isFirebaseEnabled) {
                    startTimer(liveBaseAuction.getRefreshInterval());
                }
            }

            // Runs after showStatus, so the layouts and countdown are set from the same item the
            // text came from.
            showScreensAccordingToStatus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.invalidate();
                }
            }, 2000);

            // In Firebase mode the bidder's private listener is attached once an item id is known.
            // That method removes any earlier listener first, so repeated setData calls do not
            // stack listeners.
            if(isFirebaseEnabled) {
                if (itemId != null) {
                    connectFirebaseToPrivateConnection();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        parentLLyt.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    /**
     * Switches between the bidding layout and the finished layout, then starts, continues or stops
     * the countdown.
     */
    private void showScreensAccordingToStatus(){

        if(liveBaseAuction!=null){
            if(wonLyt!=null) {
                wonLyt.setVisibility(isAuctionFinished() ? View.VISIBLE : View.GONE);
                wonBidPriceLyt.setVisibility(isAuctionFinished() ? View.VISIBLE : View.GONE);
            }
            biddingPriceLyt.setVisibility(!isAuctionFinished() ? View.VISIBLE : View.GONE);

            moneyLyt.setVisibility(!isAuctionFinished() ? View.VISIBLE : View.GONE);
            placeBidButton.setVisibility(!isAuctionFinished() ? View.VISIBLE : View.GONE);
            minIncrementLyt.setVisibility(!isAuctionFinished() ? View.VISIBLE : View.GONE);

            bidStatusImageView.setVisibility(!isAuctionFinished() ? View.VISIBLE : View.GONE);
            auctionStatusTextView.setVisibility(isAuctionFinished() ? View.INVISIBLE : View.VISIBLE);

            if(isAuctionFinished()){
                countDownRLyt.setVisibility(View.INVISIBLE);
            }



            // A countdown runs only when online bids are closing, the item is neither finished nor
            // in a break, and the seconds left are positive; for example, 5 starts or continues a
            // 5-second countdown. Otherwise any countdown ends with its end sound, and the live
            // status text is restored.
            if (liveBaseAuction.isCloseOnlineBids() && !isAuctionFinished() && getSinceLastUpdate() > 0 && !liveBaseAuction.isInBreak()) {
                animateCountDown((int)getSinceLastUpdate());
            } else {
                playEndSoundIfNeeded();
                stopAnimation();
                auctionStatusTextView.setText(liveBaseAuction.getMobileLiveStatus().getStatus());
            }
        }
    }

    /**
     * Returns the seconds for the countdown. In Firebase mode it is computed from the server time
     * read with the item, with negative results clamped to 0, and it is 0 while the server time is
     * unknown. REST mode takes the value straight from the reply.
     */
    private  Integer getSinceLastUpdate(){
        if(isFirebaseEnabled){
            if(serverDateTicks!=0) {
                int interval = liveBaseAuction.getSinceLastUpdateForFirebase(serverDateTicks);
                Log.i("interval", "---- "+interval);
                return interval>=0?interval:0;
            } else {
                return 0;
            }
        } else {
            return liveBaseAuction.getSinceLastUpdate();
        }
    }

    /**
     * The loop sound always stops, and the end sound plays only when a countdown was actually
     * running.
     */
    private void playEndSoundIfNeeded(){
        Util.stopAssestSoundLoop();
        if(playSoundTag==1) {
            playSoundTag =2;
            Util.playAssetSound(getActivity(), "countdown_end.mp3");
        }
    }

    private boolean isAuctionFinished(){
        return liveBaseAuction.isAuctionFinished();
    }



    /**
     * Writes the status, description and notes. The status line is skipped during a countdown
     * because the blink handler is writing it then. A break shows the break panel with its images
     * and hides the bidding panels. Otherwise the status icon goes to the bidding icon, or to the
     * won icon once the auction is finished.
     */
    private void showStatus() {
        String status = liveBaseAuction.getMobileLiveStatus().getStatus();
        String description = liveBaseAuction.getMobileLiveStatus().getStatusDesc();
        String statusNotes  = liveBaseAuction.getMobileLiveStatus().getStatusDescNote();

        if(!isCountDownStart) {
            auctionStatusTextView.setText(status);
        }
        auctionDescriptionTextView.setText(description);
        auctionLiveStatusNotesTextView.setText(statusNotes);

        // Refreshes the bid button from the latest bidder status.
        updateBidderStatus(privateBidderStatus);

        if(breakLLyt!=null) {
            breakLLyt.setVisibility(liveBaseAuction.isInBreak() ? View.VISIBLE : View.GONE);
        }
        topLLyt.setVisibility(!liveBaseAuction.isInBreak() ? View.VISIBLE : View.GONE);
        bottomLLyt.setVisibility(!liveBaseAuction.isInBreak() ? View.VISIBLE : View.GONE);
        bodyLLyt.setVisibility(!liveBaseAuction.isInBreak() ? View.VISIBLE : View.GONE);

        // The tablet description is hidden here and shown again only in the finished branch below.
        if(auctionDescriptionTabletTextView!=null){
            auctionDescriptionTabletTextView.setVisibility(View.GONE);
        }


        if (liveBaseAuction.isInBreak()) {
            Util.loadCdnImage(getActivity(), liveBaseAuction.getMobileLiveStatus().getStatusIconBG(), breakBgImage, null, null);
            Util.loadCdnImage(getActivity(), liveBaseAuction.getMobileLiveStatus().getStatusIcon(), breakImageView, null, null);
            breakStatusTextView.setText(status);
            breakDescriptionTextView.setText(description);
            breakLiveStatusNotesTextView.setText(statusNotes);
        } else {
            if(!isAuctionFinished()) {
                Util.loadCdnImage(getActivity(), liveBaseAuction.getMobileLiveStatus().getStatusIcon(), bidStatusImageView, null, null);
                if(soldTextView!=null) {
                    soldTextView.setText(status);
                }
            } else {
                Util.loadCdnImage(getActivity(), liveBaseAuction.getMobileLiveStatus().getStatusIcon(), wonImageView, null, null);
                if(soldTextView!=null) {
                    soldTextView.setText(status);
                }
                if(auctionDescriptionTabletTextView!=null){
                    auctionDescriptionTabletTextView.setVisibility(View.VISIBLE);
                    auctionDescriptionTabletTextView.setText(description);
                }
            }

        }
    }


    /**
     * Polls fetchCurrentItem every interval seconds, with the first run one interval from now, on
     * the host activity's shared executor. Each run moves to the UI thread before fetching. Any
     * earlier timer is cancelled first, so only one runs at a time. The host must be a
     * BaseSlidingACBActivity, because the executor is taken through a cast.
     */
    private void startTimer(int interval) {
        if (!isFirebaseEnabled) {
            if (future != null)
                future.cancel(true);
            ScheduledExecutorService scheduleTaskExecutor = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor;
            future = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                public void run() {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchCurrentItem();
                        }
                    });
                }
            }, interval, interval, TimeUnit.SECONDS);
        }
    }

    /**
     * First bid step. It sends the field's amount without commas as a non-proxy bid for this
     * auction type and item. A confirm id in the reply moves the screen to the confirm step.
     */
    public void placeBidRequest() {
        showProgressDialog("");
        HashMap<String, String> map = new HashMap<>();
        map.put("authtoken", SessionManager.getSessionToken(getActivity()));
        map.put("bidamount", "" + edtbidAmount.getText().toString().replaceAll(",", ""));
        map.put("isproxy", "0" );
        map.put("auctiontype", "" + auctionNode.getAuctionType());
        map.put("itemid", "" + itemId);

        placeRequest("auctions/placebid", PlaceBidVo.class, map, false);


    }

    /**
     * Second bid step. It sends the confirm id from the place-bid reply, and the device location
     * when LocationServiceHandler reports a valid fix, then logs a confirm event with the auction
     * type.
     */
    private void confirmBidRequest() {
        showProgressDialog("");
        HashMap<String,String> bodyMap = new HashMap<>();

        if(LocationServiceHandler.isValidLocation()){
            bodyMap.put("gx", "" + LocationServiceHandler.getGx());
            bodyMap.put("gy", "" + LocationServiceHandler.getGy());
            bodyMap.put("accuracy", "" + LocationServiceHandler.getAccuracy());
            bodyMap.put("locationType", "" + LocationServiceHandler.getProvider());
        }

        HashMap<String, String> headerMap = new HashMap<>();
        // The confirm id goes in the request parameters and is cleared right after the request is queued.
        headerMap.put("confirmbidid", bidConfirmId);
        placeRequest("auctions/confirmbid", BidConfirmationVo.class, headerMap,bodyMap, false);
        bidConfirmId="";
        Util.trackInAppsFB_FlyerEvent(getContext(), "af_confirm_bid", auctionNode.getAuctionType());
    }


    /**
     * Back during the confirm step cancels the confirm and returns to the place step instead of
     * leaving the screen.
     */
    @Override
    public boolean onBackPressed() {
        if(statusBidStep == STATUS_CONFIRM_BID){
            preparePlaceBid();
            return true;
        }
        return super.onBackPressed();
    }
    /**
     * Subscribes to the public current item of this auction type and removes any earlier
     * subscription first, so reconnects do not stack. Each update hands the item data to
     * connectFirebaseServerInfoIfNeeded, which reads the server time before the item is applied.
     */
    private void connectFirebaseIfNeeded() {
        if (!isFireStore) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();

            if (publicValueEventListener != null && publicDataRef != null) {
                try {
                    publicDataRef.removeEventListener(publicValueEventListener);
                } catch (Exception e) {
                }
            }

            // The Realtime Database path is built from the auction type, so each auction type has
            // its own current-item node.
            publicDataRef = database.getReference("Public/AuctionTypes/" + auctionNode.getAuctionType() + "/CurrentItem");
            // Read from the database
            publicValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.
                    Object values = dataSnapshot.getValue();
                    Log.i("----TAG-FIREBASE", "Value is: " + dataSnapshot);
                    connectFirebaseServerInfoIfNeeded(values);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.i(TAG_FIREBASE, "Failed to read value.", error.toException());
                }
            };
            publicDataRef.addValueEventListener(publicValueEventListener);
        } else {
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

            if (currentItemRegistration != null) {
                currentItemRegistration.remove();
            }

            // In Firestore the item is the Mobile field of the Item document, and that field is
            // passed on whatever the node type is.
            currentItemRegistration = firebaseFirestore.collection("Auctions/" + auctionNode.getAuctionType() + "/CurrentItem").document("Item").addSnapshotListener((snapshot, e) -> {
                if (e != null) {
                    Log.i(TAG_FIREBASE, "Listen failed.", e);
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    Log.i(TAG_FIREBASE, "CurrentItem : " + snapshot.getData());
                    Object values = ((HashMap<String,Object>)snapshot.getData()).get("Mobile");
                    connectFirebaseServerInfoIfNeeded(values);
                } else {
                    Log.i(TAG_FIREBASE, "CurrentItem: null");
                }
            });
        }
    }

    /**
     * Reads the server time and only then hands the item data to
     * handleFirebaseCurrentItemResponse, so the countdown is computed against a time read together
     * with that item. With the Realtime Database it replaces the previous server-info listener,
     * whose callback held the older item. With Firestore it performs one read per item update.
     */
    private void connectFirebaseServerInfoIfNeeded(Object values) {
        if (!isFireStore) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();

            if (publicServerInfoValueEventListener != null) {
                if (publicServerInfoDataRef != null && publicServerInfoValueEventListener != null) {
                    try {
                        publicServerInfoDataRef.removeEventListener(publicServerInfoValueEventListener);
                    } catch (Exception e) {
                    }
                }
            }

            publicServerInfoDataRef = database.getReference("Public/ServerInfo");
            // Read from the database
            publicServerInfoValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.
                    Object value = dataSnapshot.getValue();
                    Log.i(TAG_FIREBASE, "ServerTicks: " + dataSnapshot);

                    if (value instanceof HashMap) {
                        Gson gson = new Gson();
                        String data = gson.toJson(value);
                        FirebaseServerInfo firebaseServerInfo = gson.fromJson(data, FirebaseServerInfo.class);
                        serverDateTicks = firebaseServerInfo.getServerDate();
                        handleFirebaseCurrentItemResponse(values);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.i(TAG_FIREBASE, "Failed to read value.", error.toException());
                }
            };
            publicServerInfoDataRef.addValueEventListener(publicServerInfoValueEventListener);
        } else {
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            DocumentReference publicServerInfoDocRef = firebaseFirestore.collection("Auctions").document("Public");
            publicServerInfoDocRef.get().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                        if (document.exists()) {
                            Map<String,Object> map = document.getData();

                            if(map instanceof HashMap){
                                Map<String, Object> serverInfonMap = (Map) ((HashMap)map).get("ServerInfo");
                                // The time is the ServerDate entry of the ServerInfo map in the
                                // Auctions/Public document, read as a Long.
                                serverDateTicks = (Long) serverInfonMap.get("ServerDate");
                                handleFirebaseCurrentItemResponse(values);
                                Log.i(TAG_FIREBASE, "ServerTicks: " + serverDateTicks);
                            }
                        } else {
                            Log.i(TAG_FIREBASE, "ServerTicks no such document");
                        }
                    } else {
                        Log.i(TAG_FIREBASE, "get failed with ", task.getException());
                    }
                }
            });
        }
    }

    /**
     * Closes any open error dialog and shows a type 200 dialog instead. Ok, cancel and close on
     * that dialog each finish the activity.
     */
    public void showNoItemInAuctionMessage(String message) {
        dismisErrorMsgDialog();
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(message, false);
        iqTextMessageDialog.setIQDialogType(200);
        iqTextMessageDialog.setiQDialogListener(this);
        iqTextMessageDialog.show(getFragmentManager(), "");
    }

    // User related dynamic data
    private void connectFirebaseToPrivateConnection() {
        if (!SessionManager.isUserSessionValid(getActivity())) {
            return ;
        }
        if (!isFireStore) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();

            if (privateSessionValueEventListener!= null) {
                if (privateBidderRef != null && privateSessionValueEventListener!= null) {
                    try {
                        privateBidderRef.removeEventListener(privateSessionValueEventListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            privateBidderRef = database.getReference("Private/" + SessionManager.getSessionToken(getActivity()));
            // Read from the database
            privateSessionValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.
                    Log.i(TAG_FIREBASE, "Private Connection: " + dataSnapshot.getValue());

                    // The per-item listener is rebound on every private update, and that method
                    // first removes the previous listener.
                    if(dataSnapshot.exists()){
                        connectFirebaseToPrivateItemConnection();
                    } else if(!isCallAPIToPushBidderFirebase) {
                        requestToPushBidderFirebase();
                    }

                    if (dataSnapshot.exists() && dataSnapshot.getValue() instanceof HashMap) {
                        Gson gson = new Gson();
                        String datastr = gson.toJson(dataSnapshot.getValue());
                        privateBidderStatus = gson.fromJson(datastr, PrivateBidderStatus.class);
                        updateBidderStatus(privateBidderStatus);
                    } else {
                        placeBidButton.setEnabled(true);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.i(TAG_FIREBASE, "Failed to read value.", error.toException());
                }
            };
            privateBidderRef.addValueEventListener(privateSessionValueEventListener);
        } else {
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            if (privateSessionRegistration != null) {
                privateSessionRegistration.remove();
            }
            privateSessionRegistration = firebaseFirestore.collection("Private/").document(SessionManager.getSessionToken(getActivity())).addSnapshotListener((snapshot, e) -> {
                if (e != null) {
                    Log.i(TAG_FIREBASE, "Listen failed.", e);
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    Log.i(TAG_FIREBASE, "Private Connection: " + snapshot.getData());
                    connectFirebaseToPrivateItemConnection();
                } else {
                    if (!isCallAPIToPushBidderFirebase) {
                        requestToPushBidderFirebase();
                    }
                }

                if (snapshot.exists() && snapshot.getData() instanceof HashMap) {
                    privateBidderStatus = PrivateBidderStatus.parseBidderStatus((HashMap) snapshot.getData());
                    updateBidderStatus(privateBidderStatus);
                } else {
                    placeBidButton.setEnabled(true);
                }
            });
        }

    }

    /**
     * Listens to this bidder's status on the current itemId and shows the highest-bidder or outbid
     * bar. In the Realtime Database each item has its own path; in Firestore all items share one
     * Items document keyed by id. The path uses itemId at call time, which setMobileData or
     * setSurplusData set before setData calls this.
     */
    private void connectFirebaseToPrivateItemConnection() {
        if (!SessionManager.isUserSessionValid(getActivity())) {
            return ;
        }
        if (!isFireStore) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();

            if (privateValueEventListener != null) {
                if (privateItemDataRef != null && privateValueEventListener != null) {
                    try {
                        privateItemDataRef.removeEventListener(privateValueEventListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            privateItemDataRef = database.getReference("Private/" + SessionManager.getSessionToken(getActivity()) + "/AuctionType/" + auctionNode.getAuctionType() + "/" + itemId);
            // Read from the database
            privateValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This method is called once with the initial value and again
                    // whenever data at this location is updated.
                    Object value = dataSnapshot.getValue();
                    Log.i(TAG_FIREBASE, "Value is: " + dataSnapshot);
                    if (value instanceof HashMap) {
                        Gson gson = new Gson();
                        String data = gson.toJson(value);
                        PrivateAuctionItemStatus privateAuctionItemStatus = gson.fromJson(data, PrivateAuctionItemStatus.class);
                        updateBiddingStatus(privateAuctionItemStatus);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.i(TAG_FIREBASE, "Failed to read value.", error.toException());
                }
            };
            privateItemDataRef.addValueEventListener(privateValueEventListener);
        } else {
            String path = "Private/" + SessionManager.getSessionToken(getActivity()) + "/" +auctionNode.getAuctionType();
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

            if (privateItemRegistration != null) {
                privateItemRegistration.remove();
            }
            privateItemRegistration = firebaseFirestore.collection(path).document("Items").addSnapshotListener((snapshot, e) -> {
                if (e != null) {
                    Log.i(TAG_FIREBASE, "Listen failed.", e);
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    Map<String, Object> map = snapshot.getData();
                    if (map instanceof HashMap) {
                        // Item ids are the map keys as strings. A missing or empty entry leaves
                        // the bar as it is.
                        HashMap itemMap = (HashMap) ((HashMap)map).get(""+itemId);
                        if(itemMap!=null && itemMap.size()>0){
                            updateBiddingStatus(PrivateAuctionItemStatus.parsePrivateAuctionItem(itemMap));
                        }
                    }
                }
            });
        }
    }

    /**
     * Highest bidder takes precedence over outbid: a bidder who is highest sees the first bar, a
     * bidder who has bid but is not highest sees the second, and a bidder with no bids gets no
     * bar.
     */
    private void updateBiddingStatus(PrivateAuctionItemStatus privateAuctionItemStatus) {
        if (privateAuctionItemStatus.isHighestBidder()) {
            bidderStatusTextView.setText(phrases.getPhrase("lblYouarethehighestbidder"));
            topBarRLyt.setBackgroundColor(Color.parseColor("#8000FF00"));
            topBarRLyt.setVisibility(View.VISIBLE);
        } else if (privateAuctionItemStatus.isHasBids()) {
            bidderStatusTextView.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
            topBarRLyt.setBackgroundColor(Color.parseColor("#80E7BA52"));
            topBarRLyt.setVisibility(View.VISIBLE);
        } else {
            topBarRLyt.setVisibility(View.GONE);
        }
    }

    /**
     * The button is changed only when a status exists and a session is valid; otherwise it keeps
     * its current state.
     */
    private void updateBidderStatus(PrivateBidderStatus privateBidderStatus){
        if(privateBidderStatus!=null) {
            if (SessionManager.isUserSessionValid(getActivity())) {
                placeBidButton.setEnabled(isBiddingEnable());
            }
        }
    }

    /**
     * With no bidder status yet, bidding is allowed; with one, canBid is required. The inner check
     * reduces to allowing bids unless online bids are closing and initialCount is at or below 0,
     * or the bidder is a hall bidder. For example, while closing with 3 seconds left an online
     * bidder can bid, and at 0 only a hall bidder can. Any exception yields true.
     */
    private boolean isBiddingEnable() {
        try {
            boolean isBiddingEnable = true;
            if (privateBidderStatus != null) {
                // Once online bids are closed and the countdown is over, only hall bidders may bid
                isBiddingEnable = privateBidderStatus.canBid() && (!(liveBaseAuction.isCloseOnlineBids() && (!liveBaseAuction.isCloseOnlineBids() || initialCount <= 0)) || (privateBidderStatus != null && privateBidderStatus.isHallBidder()));
                Log.i("isBiddingEnable: ", "" + isBiddingEnable + " - canBid: " + privateBidderStatus.canBid() + " HallBidder: " + privateBidderStatus.isHallBidder() + " : closeOnlineBids: " + liveBaseAuction.isCloseOnlineBids() + " : " + initialCount);
            }
            return isBiddingEnable;
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Reads mobileDetails, so it serves mobile lots. A single plan opens its detail screen
     * directly. Several plans open the listing with the lot, the mobile id and number, the package
     * details as JSON, the plans and the name. Direct auctions omit the current price.
     */
    private void openPackageDetails() {
        if(liveBaseAuction!=null) {
            ArrayList<Plan> mobilePlans = mobileDetails.getPlansList();
            if (mobilePlans != null && mobilePlans.size() > 0) {
                if (mobilePlans.size() == 1) {
                    Intent intent = new Intent(getActivity(), PackagePlanDetailsActivity.class);
                    intent.putExtra("plan", mobilePlans.get(0));
                    intent.putExtra("AUCTION_NODE",auctionNode);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PackagePlanListingActivity.class);
                    intent.putExtra("LOT_NUMBER", auctionInfo.getLot());
                    intent.putExtra("mobileid", mobileDetails.getMobileId());
                    // the listing's title
                    intent.putExtra("MOBILE_NUMBER", mobileDetails.getMobileNumber());
                    intent.putExtra("AUCTION_NODE",auctionNode);
                    if(!auctionNode.isDirect()) {
                        intent.putExtra("CURRENT_PRICE", auctionInfo.getCurrentPrice());
                    }
                    Gson gson = new Gson();
                    PackageDetails packageinfo = mobileDetails.getPackageDetails();
                    String data = gson.toJson(packageinfo, PackageDetails.class);
                    intent.putExtra("data", data);
                    intent.putExtra("plans", mobilePlans);
                    intent.putExtra("name",Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getNameEn() : mobileDetails.getNameAr());
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Builds the phrase key, for example 3 gives live_auction_sound_type_3. A value of 0 or less
     * gives an empty key.
     */
    public String getSoundPhrase(Integer playMusic){
        if(playMusic>0) {
            return SOUND_PHRASE_SUFFIX + playMusic;
        }
        return "";
    }

    /**
     * Only the no-items dialog, type 200, finishes the activity; any other dialog type just
     * closes.
     */
    @Override
    public void onIQDialogOk(int iDialogType, Object objData) {

        if (iDialogType == 200) {
            getActivity().finish();
        }
    }

    @Override
    public void onIQDialogCancel(int iDialogType, boolean isCancelCall) {

        if (iDialogType == 200) {
            getActivity().finish();
        }
    }

    @Override
    public void onIQDialogClose(int iDialogType, boolean isCloseCall) {
        if (iDialogType == 200) {
            getActivity().finish();
        }
    }

    /**
     * Holds the plans that setMobileData saves on a tablet lot change; it is null before that.
     */
    public ArrayList<Plan> getPlanArrayList() {
        return planArrayList;
    }

    public Integer getItemId() {
        return itemId;
    }
//For Surplus


    private void setSurplusData(SurplusDetails surplusDetails) {
        // Sets up a surplus lot. It detects a lot change by lot number, builds the image pager
        // with arrows, page counter and enlarge action, and fills the documents strip. The pager
        // and its listeners are looked up and attached again on every update.
        try{
            liveBaseAuction = surplusDetails;
            auctionInfo = surplusDetails.getAuctionInfo();
            isItemChanged = !currentLotNumber.equalsIgnoreCase(""+ surplusDetails.getAuctionInfo().getLot());
            currentLotNumber = ""+ surplusDetails.getAuctionInfo().getLot();


            enlargeLyt =  viewPagerTopView.findViewById(R.id.enlargeLyt);
            enlargeLyt.setBackground(null);
            leftImageView =  viewPagerTopView.findViewById(R.id.details_leftimg_icon);
            rightImageView =  viewPagerTopView.findViewById(R.id.details_rightimg_icon);
            viewPager =  viewPagerTopView.findViewById(R.id.viewPager);
            viewPagerTopView.findViewById(R.id.view_counter_bg).setVisibility(View.GONE);
            rightImageView.setOnClickListener(this);
            leftImageView.setOnClickListener(this);

            mediaItems = surplusDetails.getInfo().getMediaItems();
            setImages(mediaItems);
            // itemId comes from the surplus info, and setData and the private item listener read
            // it after this method returns.
            itemId = surplusDetails.getInfo().getSurplusId();
            enlargeLyt.setVisibility(View.VISIBLE);
            float margin = Util.convertDipToPixel(getActivity(),5);
            // Vertical padding is 5 dp converted to pixels plus 20 pixels, at both top and bottom.
            enlargeLyt.setPadding(enlargeLyt.getPaddingLeft(),(int) margin+20,enlargeLyt.getPaddingRight(),(int) margin+20);
            viewPagerTopView.findViewById(R.id.details_image_txt).setVisibility(View.VISIBLE);


            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based. The video on the page being left is paused, and the
                    // enlarge action is shown only when the new page is not a video.
                    TextView positionTxt =  (TextView) viewPagerTopView.findViewById(R.id.details_imgcount_txt);
                    positionTxt.setText((viewPager.getCurrentItem()+1)+"");
                    onViewPagerItemChanged();
                    if(mediaPagerAdapter!=null && previousViewPagerPosition>-1) {
                        mediaPagerAdapter.pauseCurrentVideoIfNeeded(previousViewPagerPosition);
                    }
                    Log.i("currentPosition", position + " : "+ previousViewPagerPosition);
                    previousViewPagerPosition = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
                @Override
                public void onPageScrollStateChanged(int arg0) {}
            });

            enlargeLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the full-screen viewer on the page currently shown, with the whole
                    // media list.
                    Intent iIntent = new Intent(getActivity(), EnlargedImageActivity.class);
                    iIntent.putExtra("MEDIA_LIST", mediaItems);
                    iIntent.putExtra("position", viewPager.getCurrentItem());
                    getActivity().startActivity(iIntent);
                }
            });


            try {
                // The documents strip is shown only when the list is non-empty, so an item without
                // documents leaves no blank strip.
                if (surplusDetails != null && surplusDetails.getInfo() != null && surplusDetails.getInfo().getDocuments() != null && surplusDetails.getInfo().getDocuments().size() > 0) {
                    documentRecyclerView.setVisibility(View.VISIBLE);
                    liveAuctionDocumentAdapter.setDocList(surplusDetails.getInfo().getDocuments());
                    liveAuctionDocumentAdapter.notifyDataSetChanged();
                } else {
                    documentRecyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Hides the enlarge action on video pages and shows it on image pages. The size check skips
     * positions beyond the list.
     */
    private void onViewPagerItemChanged() {
        if(viewPager!=null && mediaItems!=null) {
            int currentItem = viewPager.getCurrentItem();
            if(mediaItems.size()>currentItem) {
                MediaItem item = mediaItems.get(currentItem);
                if (item.isVideo()) {
                    enlargeLyt.setVisibility(View.GONE);
                } else {
                    enlargeLyt.setVisibility(View.VISIBLE);
                    viewPagerTopView.findViewById(R.id.details_image_txt).setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * A new adapter is created on every call, and the arrows appear only when the pager reports
     * two or more pages.
     */
    public  void setImages(ArrayList<MediaItem> mediaItems){
        mediaPagerAdapter = new MediaPagerAdapter(getActivity(), mediaItems, this);
        viewPager.setAdapter(mediaPagerAdapter);

        if(getMaxImagesCount()<2){
            leftImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
        }else{
            rightImageView.setVisibility(View.VISIBLE);
            leftImageView.setVisibility(View.VISIBLE);
        }

    }
    public int getMaxImagesCount(){
        return mediaPagerAdapter.getCount();
    }

    /**
     * Each arrow moves the pager one page forward or back, and the pager decides what happens at
     * either end.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.details_rightimg_icon){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }else if(v.getId()==R.id.details_leftimg_icon){
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
    }

}
