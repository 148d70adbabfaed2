/*
 * Fetches the auctions feed and draws it as the home screen, keeping the chrome around it in step:
 * a banner pager with dots and timed auto-scroll, a deposit top bar, rotating search hints, a
 * pending-signature strip and a new-terms panel. On phones the auctions go to a RecyclerView grid
 * whose span per item comes from the auction's card type. On tablets SetAuctionOrder builds rows
 * of inflated tiles in listingLayout and tags each one "type,index"; clicks, localization and the
 * once-a-second countdown in updateTime use that index to find the Auction in the AuctionsManager
 * list. onAPIResponse branches on the request tag, and the "auctions" reply updates session
 * counters, AuctionsManager and the layout. onResume starts the hint rotation, the periodic
 * reload, banner auto-scroll and the tablet countdown, and onPause stops them. The UAE Pass
 * profile callback is also handled here: the code checks whether a bidder exists, then registers
 * or links the profile.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.EAAccountConfirmationActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.ForceUpdateActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MessageListingActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.adapter.BannerSliderViewPagerAdapter;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.global_search.activities.GlobalSearchActivity;
import com.ea.emiratesauction.interfaces.BidderProfileImp;
import com.ea.emiratesauction.interfaces.IOnLanguageChangeListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionsVO;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.BidderExists;
import com.ea.emiratesauction.modal.BidderProfile;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.GeneralTermsResponse;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp_home.CarsVideoPlayerSingleton;
import com.ea.emiratesauction.revamp_home.DialogUpdateApp;
import com.ea.emiratesauction.revamp_home.HomeAuctionItemsAdapter;
import com.ea.emiratesauction.revamp_home.PropertyVideoPlayerSingleton;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.UPHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.CustomLinearLayout;
import com.ea.emiratesauction.view.EATextView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener for the tiles, the top bar and the retry layout.
 * BidderProfileImp lets the UPHandler created in onCreateView report a UAE Pass profile back here,
 * and IOnLanguageChangeListener passes language switches on to MainActivity. Many methods cast
 * getActivity() to MainActivity or BaseSlidingACBActivity, so the fragment depends on being hosted
 * by such an activity.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BidderProfileImp, IOnLanguageChangeListener {

    /**
     * Sum of the counts of property tiles built by getAuctionView. SetAuctionOrder writes it into
     * the badge of the tile tagged with type 500 and then sets it back to 0.
     */
    private Integer totalPropertyCount = 0;
    /**
     * Index, in the auctions list, of the last type-500 tile placed by SetAuctionOrder. It is used
     * to find that tile again through its "500,index" tag; -1 means no such tile has been placed
     * yet.
     */
    private int propertyTagNum = -1;
    /**
     * Tablet tile views, in the order SetAuctionOrder created them. doLocalizationForAuctionItems
     * and updateTime walk this list and map each view back to its Auction through the index stored
     * in the view's tag.
     */
    private List<View> auctionsViewList;
    private LayoutInflater inflater;
    private LinearLayout listingLayout;
    private LinearLayout noInternetLayout;
    private ImageView propertyImg;
    private TextView propertyTxt;
    private RelativeLayout myAccLayout;
    private RecyclerView rvAuctionItems;
    /**
     * Static, so a reply handed over with setSplashAuctionResponse outlives instances until some
     * fragment reaches onResume; that fragment replays it through onAPIResponse once and clears
     * it.
     */
    private static Object splashAuctionResponse;
    private boolean isAnyoneAucitonTimeisZero;
    private boolean navigate;
    /**
     * Set in onPause and cleared at the end of onResume. Together with isAppIsInBackground it
     * turns loadData into a no-op while the fragment is paused.
     */
    private boolean isPaused;
    private boolean isFirstCall;
    private boolean isShowFaqsInHome;
    private LinearLayout hiddenLayout;
    /**
     * Handle of the periodic reload scheduled by startPingTimerIfNeeded. Only a null or cancelled
     * handle lets that method schedule a new one.
     */
    private ScheduledFuture<?> future;
    private boolean isAnyOneAuctionEnded;
    /**
     * Second half of the loadData guard. onResume clears it before its own loadData calls, so
     * those requests go out even though isPaused is still true at that point.
     */
    private boolean isAppIsInBackground = false;
    /**
     * Main-thread handler and self-reposting runnable that run updateTime once a second on
     * tablets. onResume starts them on tablets only; onPause and a forced update stop them.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;
    private GestureDetectorCompat mGestureDetector;
    AuctionsVO auctionsVO;
    private DepositLimit propertiesDepositLimit;
    private DepositLimit platesDepositLimit;
    private DepositLimit othersDepositLimit;
    UPHandler uaePassHandler;
    BidderProfile bidderProfile;
    /**
     * Which UAE Pass flow is in progress. A value of 6 sends the profile straight to the link
     * endpoint; on failure, 1 opens login and 2 opens registration.
     */
    int uaePassRequestType;
    Button btn;
    View extraTopSpace;
    private TextView myacc_topbar_info_tvdesc;
    private RelativeLayout topNoDepositLayout;
    private LinearLayout topBarLLyt;
    private boolean toShowTopBanner;
    private boolean toShowTopDepositBar;
    private ImageView topbarBankNote;
    private ImageView topbarArrowIcon;
    private TextView topBarInfo;
    private TextView tvAEDAmount;
    private View topbar;
    private LinearLayout bannersLLyt;
    private HomeAuctionItemsAdapter homeItemsAdapter;
    private TextView tvGlobalSearch;
    private ConstraintLayout layout_global_search;
    private TextSwitcher textSwitcher;
    private boolean isGlobalSearchShow = false;
    private Handler handler;
    /**
     * Upper bound on the list positions, banners included, that SetAuctionOrder turns into tablet
     * tiles. It stays 12 unless the maxAuctionCount phrase parses to another number.
     */
    int maxAuctionCount=12;
    /**
     * Reminder threshold for the soft update prompt. checkForUpdate replaces it with
     * Util.getSoftUpdateRemindLaterCount parsed as an int.
     */
    private int counterComingFromPhrase=5;
    /**
     * Position in texts of the next hint to show. It wraps with modulo and stopTextSwitcher does
     * not reset it, so a restart carries on from the same place.
     */
    private int currentIndex = 0;
    /**
     * Rotating hints for the global search box, filled by setupFlipTextView. When it is empty,
     * startTextSwitcher posts nothing.
     */
    private String[] texts=new String[]{};
    /**
     * True while switcherRunnable is posted. It stops startTextSwitcher from posting a second
     * chain, which would make the hints change twice as often.
     */
    private boolean isFlipping = false;
    private NoAuctionFragment noAuctionFragment;
    private GridLayoutManager gridLayoutManager;
    //for banner viewPager
    ViewPager bannersViewPager;
    LinearLayout sliderDotspanel;
    private int dotscount;
    /**
     * One indicator image per banner page, indexed by page position. bannerListHandler rebuilds
     * the array when the page count or the language changes, and the page change listener reads
     * it.
     */
    private ImageView[] dots;
    BannerSliderViewPagerAdapter bannerSliderViewPagerAdapter;
    Timer bannerAutoSlideTimer;
    /**
     * Banner count the auto-scroll timer was last started with. A resetting start with the same
     * count leaves the running timer alone; cancelAutoScrollBanners(true) sets it to 0 so the next
     * start always schedules.
     */
    int lastBannersCountOnAutoScroll;
    /**
     * Makes bannerListHandler add its page change listener only once per pager. onCreateView sets
     * it back to false because each new view brings a new pager.
     */
    boolean isPageChangeListenerInit = false;
    /**
     * Set just before the timer moves the pager, so onPageSelected can tell an automatic move from
     * a user swipe and restart the timer only after swipes.
     */
    private boolean isAutoScrolling = false;
    /**
     * Auctions shown in the phone grid, with banners removed when a banner pager exists. The span
     * size lookup and doLocalization read it, so it must be the same list the adapter last
     * received.
     */
    private ArrayList<Auction> filteredList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is set before any inflation so the layout and phrases resolve in the current
        // language. CURRENTLANGUAGE 0 selects "en" and any other value selects "ar".
        if (Consts.CURRENTLANGUAGE == 0) {
            Util.setLocale(getActivity(), "en");
        } else {
            Util.setLocale(getActivity(), "ar");
        }
        // Main-looper handler that carries the rotating hint runnable; startTextSwitcher creates
        // one again if this is null.
        handler = new Handler(Looper.getMainLooper());
        // Phones inflate home_layout_new, which has the global search box and the RecyclerView
        // grid. Tablets inflate home_layout and get rows of inflated tiles in listingLayout.
        // Several later lookups, such as the tablet panels, exist in only one of the two layouts.
        if(!Util.isTablet(getActivity())) {
            mView = inflater.inflate(R.layout.home_layout_new, null);
            tvGlobalSearch=(TextView)mView.findViewById(R.id.tvGlobalSearch);
            layout_global_search=(ConstraintLayout)mView.findViewById(R.id.layoutGlobalSearch);
            setBold(tvGlobalSearch);
            tvGlobalSearch.setText(phrases.getPhrase("lblWhatLookingFor"));
            layout_global_search.setOnClickListener(v -> {
                Intent intent=new Intent(requireActivity(), GlobalSearchActivity.class);
                startActivity(intent);
            });
            textSwitcher=(TextSwitcher)mView.findViewById(R.id.textSwitcher);
            // The showGlobalSearch phrase flag sets both the box's visibility and
            // isGlobalSearchShow. That field also gates startTextSwitcher and the search part of
            // doLocalization.
            if(phrases.enableNew("showGlobalSearch")){
                isGlobalSearchShow=true;
                layout_global_search.setVisibility(View.VISIBLE);
            }else{
                isGlobalSearchShow=false;
                layout_global_search.setVisibility(View.GONE);
            }
        }else{

            mView = inflater.inflate(R.layout.home_layout, null);
        }
        Log.i(LOG_TAG, "HomeFragment called");
        // Both layouts must contain layoutSignatureView, because viewArrow is looked up inside it
        // straight away and a null would throw here.
        layoutSignatureView = mView.findViewById(R.id.layoutSignatureView);
        viewArrow = layoutSignatureView.findViewById(R.id.viewArrow);
        // A missing phrase keeps the default of 12. A phrase that does not parse throws before the
        // assignment, so the default also stays.
        try {
            if(PhrasesManager.getInstance().contains("maxAuctionCount")){
                maxAuctionCount=Integer.parseInt(PhrasesManager.getInstance().getPhrase("maxAuctionCount"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        newTermsLLyt = mView.findViewById(R.id.newTermsLLyt);
        rvAuctionItems = (RecyclerView) mView.findViewById(R.id.rvAuctionItems);
        // With no item animator, refreshData redraws tiles in place without change animations.
        rvAuctionItems.setItemAnimator(null);
        if (!Util.isTablet(getActivity())) {
            // The grid has six spans, or three on a folded device. The span size lookup set in
            // SetAuctionOrder gives each auction one or more of these columns; with six spans,
            // card type 2 takes a third of a row.
            int spanCount = Util.isDeviceFolded(getActivity()) ? 3 : 6;
            gridLayoutManager = new GridLayoutManager(requireActivity(), spanCount);
            rvAuctionItems.setLayoutManager(gridLayoutManager);
            // The adapter survives view recreation within this fragment instance. Its click
            // callback builds the same AuctionNode as the tablet onClick path and opens it through
            // openAuction; a null auction is ignored.
            if (homeItemsAdapter == null) {
                homeItemsAdapter = new HomeAuctionItemsAdapter(requireActivity(), auction -> {
                    if (auction != null) {
                        AuctionNode auctionNode = new AuctionNode(auction.getType(), auction.getAuctionNature(), auction.getEndPointUrl(), auction.isGeneric());
                        auctionNode.setAuctionTemplate(auction.getAuctionTemplate());
                        openAuction(auctionNode, auction.isSpecialInfoScreenVisible());
                    }
                }, new ArrayList<>());
            }
            rvAuctionItems.setAdapter(homeItemsAdapter);
        }
        // Seeding auctionsVO from the manager's cached data lets the banners and the deposit bar
        // flag be worked out before the first reply arrives.
        if (AuctionsManager.getInstance().getAuctionsVO() != null) {
            auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
            updateTopDepositBarFlag();
        }

        listingLayout = (LinearLayout) mView.findViewById(R.id.home_auctionlistinglayout);
        noInternetLayout = (LinearLayout) mView.findViewById(R.id.nointernet_layout);
        TextView tvnoInternet = noInternetLayout.findViewById(R.id.nonet_txt);
        tvnoInternet.setText(phrases.getPhrase("msgNoInternetConnection") + ", " + phrases.getPhrase("msgTapToRetry"));
        noInternetLayout.setOnClickListener(this);

        propertyImg = (ImageView) mView.findViewById(R.id.home_property_img);
        propertyTxt = (TextView) mView.findViewById(R.id.home_property_name);
        topbar = mView.findViewById(R.id.top_bar);
        extraTopSpace = mView.findViewById(R.id.extraTopSpace);
        topBarLLyt = mView.findViewById(R.id.topBarLLyt);
        bannersLLyt = mView.findViewById(R.id.bannersLLyt);

        //extract ViewPager component
        bannersViewPager = mView.findViewById(R.id.viewPager);
        isPageChangeListenerInit = false;

        //setdots on viewPager
        sliderDotspanel = mView.findViewById(R.id.SliderDots);
        // Starts from the cached banners, or from an empty list when there is no cached reply or
        // it has no banner list.
        List<Auction>  bannersList = new ArrayList<>();
        if(auctionsVO!=null && auctionsVO.getBannersList()!=null )
        {
            bannersList = auctionsVO.getBannersList();
        }

        // The adapter takes the host cast to MainActivity, so any other host throws
        // ClassCastException here.
        bannerSliderViewPagerAdapter = new BannerSliderViewPagerAdapter((MainActivity) getActivity(), bannersList);
        if (bannersViewPager != null) {
            bannersViewPager.setAdapter(bannerSliderViewPagerAdapter);
            if (bannersViewPager != null) {
                bannersViewPager.setClipToPadding(false);
            }
        }
        // INVISIBLE rather than GONE keeps the banner area's space while banners are known to
        // exist. SetAuctionOrder later switches it to VISIBLE or GONE.
        if (bannersLLyt != null) {
            bannersLLyt.setVisibility(isTopBarBannerEnable() ? View.INVISIBLE : View.GONE);
        }

        if (topbar != null) {
            topBarInfo = (TextView) topbar.findViewById(R.id.myacc_topbar_info_tv);
            tvAEDAmount = (TextView) topbar.findViewById(R.id.tvAEDAmount);
            myacc_topbar_info_tvdesc = (TextView) topbar.findViewById(R.id.myacc_topbar_info_tvdesc);
            topBarInfo.setText(phrases.getPhrase("lblYourcurrentbiddinglimitis"));
            myacc_topbar_info_tvdesc.setText(phrases.getPhrase("lblIncreaseyourcurrentbiddinglimit/deposit"));
            // With the AED symbol flag on, Arabic puts the amount before the symbol ("0 {0}") and
            // English puts it after; with the flag off both put the symbol first. doLocalization
            // repeats the same choice on language change.
            if (phrases.enable("isShowAEDSymbol")) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    tvAEDAmount.setText(java.text.MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
                } else {
                    tvAEDAmount.setText(java.text.MessageFormat.format("0 {0}", phrases.getPhrase("lblAEDNewSymbol")));
                }
            } else {
                tvAEDAmount.setText(java.text.MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
            }
            topbarBankNote = (ImageView) topbar.findViewById(R.id.myacc_topbar_icon);
            topbarArrowIcon = (ImageView) topbar.findViewById(R.id.myacc_topbar_right_icon);
            setBold(tvAEDAmount);
            setBold(topBarInfo);
            setBold(myacc_topbar_info_tvdesc);
            topbar.setOnClickListener(this);
        }
        if (!Util.isTablet(getActivity())) {
            if (!EmiratesAuction.isHomeScreenAnimationDone) {
                topbar.setOnClickListener(this);
            }
        }
        // Only the tablet layout has the bidding limit and message panels, and onClick routes each
        // of them to its own screen.
        if (Util.isTablet(getActivity())) {
            ((RelativeLayout) mView.findViewById(R.id.home_bidlimit_layout)).setOnClickListener(this);
            ((RelativeLayout) mView.findViewById(R.id.home_msgs_layout)).setOnClickListener(this);
        }

        if (getActivity() != null) {
            ((MainActivity) getActivity()).initBottomBar();
        }

        // Runs the localization pass now that the views are found. On phones this also starts the
        // rotating hints through restartTextSwitcher.
        doLocalization();
        navigate = false;
        // The handler is created on the main thread, so its runnable updates tiles on that thread.
        // The runnable reposts itself every 1000 ms until removeCallbacks is called.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                updateTime();

                timerHandler.postDelayed(this, 1000);
            }
        };

        // UAE Pass results come back to this fragment through the BidderProfileImp methods below.
        uaePassHandler = new UPHandler(getActivity(), this);
        // On API 33 and later, the notification permission request is delayed by 2 seconds. Any
        // exception, such as one from a null activity after the fragment has gone, is swallowed.
        if (Build.VERSION.SDK_INT >= 33) {
            // Request notification permission
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Util.checkAndRequestPushNotificationPermissions(getActivity(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }

        // The first creation passes true here; onResume passes false when it runs the same check
        // again after a recent login.
        placeRequestCheckForNewTerms(true);
        EAHelper.loadCdnImageSizesFromPhrases();
        Util.loadCdnImageSizesFromPhrases();
        // The soft update check runs only when the cached reply has isSoftUpdate equal to 1. A
        // null auctionsVO throws inside the try and the check is skipped.
        try {
            if (auctionsVO.getIsSoftUpdate()==1) {
                checkForUpdate();
            }
        }catch (Exception e){
            //NullPointerException or unable to parse int data type
        }
        registerBackPressHandler();
        return mView;
    }

    /**
     * The callback is bound to the view lifecycle, so it is removed with the view. On back it
     * disables itself before calling onBackPressed; otherwise the dispatcher would route the call
     * straight back to this callback. It stays disabled afterwards, so later back presses pass it
     * by.
     */
    private void registerBackPressHandler() {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        });
    }

    /**
     * Splits the lblHomeRotatingText phrase on '~' or ';', so "A~B;C" gives three hints. It then
     * gives the switcher a factory whose text views copy the size, color and typeface of
     * tvGlobalSearch. Any exception stops the rotation. The method is reached through
     * restartTextSwitcher from doLocalization.
     */
    private void setupFlipTextView(TextSwitcher viewFlipper) {
        try {

            if (phrases.contains("lblHomeRotatingText")) {
                this.texts = phrases.getPhrase("lblHomeRotatingText").split("[~;]");
            } else {
                this.texts = new String[0];
            }
            if (texts.length > 0 && viewFlipper != null) {
                viewFlipper.setFactory(() -> {
                    EATextView tv = new EATextView(requireActivity());
                    if (tvGlobalSearch != null) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvGlobalSearch.getTextSize());
                        tv.setTextColor(tvGlobalSearch.getCurrentTextColor());
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setTypeface(tvGlobalSearch.getTypeface());
                    }
                    tv.setLayoutParams(
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return tv;
                });


                // The animations are cleared before the new ones are loaded and set, so a failed
                // load leaves the switcher without stale animations.
                viewFlipper.setInAnimation(null);
                viewFlipper.setOutAnimation(null);
                Animation animIn = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_in_from_bottom_new);
                Animation animOut = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_out_to_top_new);


                viewFlipper.setInAnimation(animIn);
                viewFlipper.setOutAnimation(animOut);
            }
        } catch (Exception e) {
            stopTextSwitcher();
        }
    }

    private void startTextSwitcher() {

        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Every condition must hold before anything is posted: not already flipping, at least one
        // hint, the global search box shown, and a switcher present.
        if (!this.isFlipping && this.texts != null && this.texts.length > 0 && isGlobalSearchShow && this.textSwitcher != null && this.handler != null) {
            this.isFlipping = true;
            this.switcherRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run shows texts[currentIndex], advances the index modulo the array
                    // length and reposts itself after 1800 ms. With three hints the order is 0, 1,
                    // 2, 0, and so on.
                    textSwitcher.setText(texts[currentIndex]);
                    currentIndex = (currentIndex + 1) % texts.length;
                    handler.postDelayed(this, 1800);
                }
            };
            this.handler.post(this.switcherRunnable);
        }
    }

    /**
     * Removing the callbacks and clearing isFlipping lets the next startTextSwitcher post a fresh
     * chain; onPause and restartTextSwitcher depend on this.
     */
    private void stopTextSwitcher() {
        if (this.handler != null && this.switcherRunnable != null) {
            this.handler.removeCallbacks(this.switcherRunnable);
        }
        this.switcherRunnable = null;
        isFlipping = false;
    }

    private Runnable switcherRunnable;

    /**
     * Only drops the runnable reference. Removing its posted callbacks is left to
     * stopTextSwitcher, which onPause runs before onDestroyView.
     */
    private void removeFragment() {
        this.switcherRunnable = null;
    }

    /**
     * Asks Play Core's AppUpdateManager for update info and posts the result to the main looper,
     * where attachment is checked again because the fragment may have been detached meanwhile. A
     * stored counter of -1, an available version code of 0, or a version of 623 or less ends the
     * check without a prompt.
     */
    private void checkForUpdate() {
        try {
            if(isAdded() && getActivity()!=null){
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(requireActivity());
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> new Handler(Looper.getMainLooper()).post(() -> {
                    if(isAdded() && getActivity()!=null) {
                    int counter= SessionManager.getLocalUpdateCounter(requireActivity());
                    if (counter == -1) {
                        return;
                        }
                    if (appUpdateInfo.availableVersionCode() == 0) {
                        return;
                    }
                    int availableVersion=appUpdateInfo.availableVersionCode();
                        counterComingFromPhrase= Integer.parseInt(Util.getSoftUpdateRemindLaterCount());
                        if(availableVersion>623){
                            // A counter from 1 up to one below the limit is only incremented. A
                            // counter of 0, or one that has reached the limit, shows the dialog,
                            // and the dialog's callback sets the counter back to 1. With a limit
                            // of 5 and a counter of 1, four checks raise it to 5 and the fifth
                            // shows the dialog.
                            if (counter < counterComingFromPhrase && counter != 0) {
                                if(isAdded() && getActivity()!=null) {
                                    counter = counter + 1;
                                    SessionManager.setLocalUpdateCounter(requireActivity(), counter);
                                }
                            }else{
                                if(isAdded() && getActivity()!=null && !requireActivity().isFinishing() && !requireActivity().isDestroyed()){
                                    FragmentManager fm = requireActivity().getSupportFragmentManager();
                                    // Showing a dialog after the fragment manager has saved its
                                    // state would throw, so the prompt is skipped in that case.
                                    if(!fm.isStateSaved()){
                                        DialogUpdateApp dialogPromptForMessageDialog = new DialogUpdateApp(() ->
                                        {
                                            // reset the counter
                                            SessionManager.setLocalUpdateCounter(requireActivity(), 1);
                                        });
                                        dialogPromptForMessageDialog.show(fm, dialogPromptForMessageDialog.getTag());
                                    }
                                }
                            }
                        }
                    }
                }));
            }
        }catch (Exception e){
            //no need to handle exception
        }
    }
    /**
     * Chooses the banner height from density buckets: up to 1 gives 70 dp, up to 1.5 gives 75, up
     * to 2 gives 80, up to 3 gives 85 (120 on a tablet), and above 3 gives 88. For example,
     * density 2.75 on a phone gives 85 dp. Any exception falls back to the
     * home_topbar_banner_height dimension.
     */
    private void setDynamicBannerHeight() {
        if(bannersViewPager == null || getActivity()==null){
            return;
        }
        try {
            int h = 78;
            if(getResources().getDisplayMetrics().density <= 1) {
                h = (int) Util.convertDipToPixel(getActivity(), 70);
            }else if(getResources().getDisplayMetrics().density <= 1.5) {
                h = (int) Util.convertDipToPixel(getActivity(), 75);
            }else if(getResources().getDisplayMetrics().density <= 2) {
                h = (int) Util.convertDipToPixel(getActivity(), 80);
            }
            else if(getResources().getDisplayMetrics().density <= 3) {
                if (Util.isTabletNew(getActivity())) {
                    h = (int) Util.convertDipToPixel(getActivity(), 120);
                }else{
                    h = (int) Util.convertDipToPixel(getActivity(), 85);
                }
            }  else{
                h = (int) Util.convertDipToPixel(getActivity(), 88);
            }

            ViewGroup.LayoutParams params = bannersViewPager.getLayoutParams();
            params.height = h;
            bannersViewPager.setLayoutParams(params);
            Log.i("banner-Height",""+h);
        }catch(Exception e){
            try {
                float dpBasedHeight = getResources().getDimension(R.dimen.home_topbar_banner_height);

                int h = (int) dpBasedHeight; // retrieve from resources
                ViewGroup.LayoutParams params = bannersViewPager.getLayoutParams();
                params.height = h;
                bannersViewPager.setLayoutParams(params);
            }catch (Exception e1){
                //issue in setting dynamic height
            }
        }
    }
    /**
     * Padding is set in absolute left/right order, so the two languages mirror each other. One
     * banner gets 7 dp on the left in English, or on the right in Arabic, and 0 on the other side.
     * Several banners get 15 dp and 10 dp, with the 15 dp on the left in English and on the right
     * in Arabic. With clipToPadding off, page content still draws into the padded area.
     */
    private void setBannerPadding() {
        int fullPaddingAr = (int) Util.convertDipToPixel(getActivity(), 15);
        int halfPaddingLeftAr = (int) Util.convertDipToPixel(getActivity(), 10);
        int halfPaddingleft = (int) Util.convertDipToPixel(getActivity(), 10);
        int fullPadding = (int) Util.convertDipToPixel(getActivity(), 15);
        int centerPadding = (int) Util.convertDipToPixel(getActivity(), 7);

        int padding;
        boolean isMultipleBanners = auctionsVO != null && auctionsVO.getBannersList() != null && auctionsVO.getBannersList().size() > 1;

        if (!isMultipleBanners) {
            padding = 0;
        } else {
            padding = 1;
        }

        if (bannersViewPager != null) {
            if (Consts.CURRENTLANGUAGE == 0) {
                bannersViewPager.setPadding(padding == 0 ? centerPadding : fullPadding, 0, padding == 0 ? 0 : halfPaddingleft, 0);
            } else {
                bannersViewPager.setPadding(padding == 0 ? 0 : halfPaddingLeftAr, 0, padding == 0 ? centerPadding : fullPaddingAr, 0);
            }
        }
    }
    /**
     * When the language is unchanged and the banner count matches the adapter, or there is no
     * reply or banner list, the adapter is kept and only its ending-today times are refreshed.
     * Otherwise the old adapter's timer is stopped and a new adapter replaces it. Dots are rebuilt
     * when their number differs from the page count or the language changed, and auto-scroll is
     * started at the end.
     */
    private void bannerListHandler(List<Auction> bannersList,boolean isLangaugeChange) {
        if (bannersViewPager != null) {
            bannersViewPager.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
            sliderDotspanel.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
            List<Auction> currentBanners = auctionsVO != null ? auctionsVO.getBannersList() : new ArrayList<>();
            if ((!isLangaugeChange && bannerSliderViewPagerAdapter != null) && (auctionsVO == null || currentBanners == null || currentBanners.size() == bannerSliderViewPagerAdapter.getCount())) {
                if(currentBanners != null){
                    bannerSliderViewPagerAdapter.updateOnlyEndingTodayTime(currentBanners);
                }
            } else {
                if (bannerSliderViewPagerAdapter != null) {
                    bannerSliderViewPagerAdapter.stopTimer();
                }
                // Both callers check auctionsVO and pass its banner list, so it is non-null on
                // this path; the bannersList argument is then applied through setBanners.
                bannerSliderViewPagerAdapter = new BannerSliderViewPagerAdapter((MainActivity) getActivity(), auctionsVO.getBannersList());
                bannersViewPager.setAdapter(bannerSliderViewPagerAdapter);
                bannerSliderViewPagerAdapter.setBanners(bannersList);
                setDynamicBannerHeight();
            }
            Log.i("Banner","bannerListHandler + Eng: "+(Consts.CURRENTLANGUAGE == 0));
            dotscount = bannerSliderViewPagerAdapter.getCount();
            bannerSliderViewPagerAdapter.notifyDataSetChanged();
            // The dot row appears only when there is more than one banner.
            sliderDotspanel.setVisibility(bannersList.size() > 1 ? View.VISIBLE : View.GONE);
            if (sliderDotspanel.getChildCount() != dotscount || isLangaugeChange) {
                dots = new ImageView[dotscount];
                sliderDotspanel.removeAllViews();
                for (int i = 0; i < dotscount; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.not_selected));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // These margins are raw pixels, not dp, so the gap between dots changes with
                    // screen density.
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }
                bannerSliderViewPagerAdapter.notifyDataSetChanged();
                // The first dot starts selected to match page 0. This needs at least one page,
                // because an empty array has no index 0.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selected_img));
                // The listener reads the dots and dotscount fields each time it fires, so rebuilt
                // arrays are picked up without adding it again.
                if (!isPageChangeListenerInit) {//to avoid multiple listener initialization
                    isPageChangeListenerInit = true;
                    if (bannersViewPager != null) {
                        bannersViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                Log.i("onPageSelected",""+i);
                                // All dots are reset first, then only the dot of the selected page
                                // is marked.
                                for (int i1 = 0; i1 < dotscount; i1++)
                                    dots[i1].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.not_selected));

                                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selected_img));
                                // A swipe restarts the timer without the count check, so the next
                                // automatic move waits a full period after the user's page change.
                                // The flag is cleared after every selection, whichever way it
                                // came.
                                if (!isAutoScrolling) {
                                    startAutoScrollBanners(false);
                                }
                                isAutoScrolling=false;

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                    }
                }
            }
            startAutoScrollBanners();
        }
    }
    /**
     * The resetting form schedules only when the banner count differs from the count the timer was
     * last started with.
     */
    private void startAutoScrollBanners() {
        startAutoScrollBanners(true);
    }
    /**
     * Schedules a java.util.Timer when there are at least two banners and the
     * enable_auto_scroll_banner phrase is "1". With isResetTimer, an unchanged banner count since
     * the last start leaves the current timer running, so repeated replies do not restart its
     * period.
     */
    private void startAutoScrollBanners(boolean isResetTimer) {
        try {

            if (bannersViewPager != null) {
                boolean isCallAutoScroll = bannerSliderViewPagerAdapter != null && bannerSliderViewPagerAdapter.getCount() > 1 && PhrasesManager.getInstance().contains("enable_auto_scroll_banner") && PhrasesManager.getInstance().getPhrase("enable_auto_scroll_banner").equalsIgnoreCase("1");
                if (isResetTimer) {
                    isCallAutoScroll = isCallAutoScroll && lastBannersCountOnAutoScroll != bannerSliderViewPagerAdapter.getCount();
                }
                if (isCallAutoScroll) {
                    if (isResetTimer) {
                        lastBannersCountOnAutoScroll = bannerSliderViewPagerAdapter.getCount();
                    }
                    // Both the first delay and the period come from auto_scroll_banner_time, in
                    // seconds, with a default of 3. For example, "5" gives a first move after 5000
                    // ms and then one every 5000 ms; an unparsable value keeps 3.
                    int autoScrollTimeInSeconds = 3;
                    try {
                        if (PhrasesManager.getInstance().contains("auto_scroll_banner_time")) {
                            autoScrollTimeInSeconds = Integer.parseInt(PhrasesManager.getInstance().getPhrase("auto_scroll_banner_time"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any earlier timer is cancelled without zeroing the stored count. A new Timer
                    // is created because a cancelled one cannot take new tasks.
                    cancelAutoScrollBanners(false);
                    bannerAutoSlideTimer = new Timer();
                    final long DELAY_MS = ((long) autoScrollTimeInSeconds) * 1000;//delay in milliseconds before task is to be executed
                    final long PERIOD_MS = ((long) autoScrollTimeInSeconds) * 1000;//time in milliseconds between successive task executions.
                    bannerAutoSlideTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {

                                if (bannersViewPager != null) {
                                    // The task runs on the Timer's own thread, so the page change
                                    // is posted to the pager to run on the main thread.
                                    bannersViewPager.post(() -> {
                                        try {
                                            isAutoScrolling = true;
                                            int nextItem = bannersViewPager.getCurrentItem() + 1;
                                            // Past the last page the pager goes back to 0,
                                            // animated only when there are exactly two banners.
                                            // With three banners on page 2, the next tick jumps to
                                            // page 0 without animation.
                                            if (nextItem >= bannerSliderViewPagerAdapter.getCount()) {
                                                bannersViewPager.setCurrentItem(0, bannerSliderViewPagerAdapter.getCount() == 2);
                                            } else {
                                                bannersViewPager.setCurrentItem(nextItem, true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, DELAY_MS, PERIOD_MS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cancelling stops further ticks. With isResetTimer the stored count goes to 0, so the next
     * resetting start always schedules; onPause relies on this by passing true.
     */
    private void cancelAutoScrollBanners(boolean isResetTimer) {
        if (bannerAutoSlideTimer != null) {
            try {
                bannerAutoSlideTimer.cancel();
                if (isResetTimer) {
                    lastBannersCountOnAutoScroll = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only intent data whose scheme matches the app's custom scheme is treated as a UAE Pass
     * callback. The full data string is handed to UPHandler.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && "emiratesauction".equalsIgnoreCase(uri.getScheme())) {
                String callbackUrl = intent.getDataString();
                Log.i("UAEPASS", callbackUrl);
                handleUAEPassIntent(callbackUrl);
            }
        }
    }

    /**
     * Records the flow type before asking UPHandler for the profile, because the success and
     * failure callbacks branch on it.
     */
    public void requestForUAEPassProfile(int type) {
        uaePassRequestType = type;
        uaePassHandler.getProfile();
    }

    /**
     * Only records the flow type; nothing is requested here.
     */
    public void requestForUAEPassSignDoc(int type) {
        uaePassRequestType = type;
    }

    public void handleUAEPassIntent(String callbackUrl) {
        uaePassHandler.handleUAECallback(callbackUrl);
    }

    /**
     * Type 6 links the profile to the current session and skips the existence check. Other types
     * keep the profile and send its non-null identifiers to account/checkbidderexists.
     * onAPIResponse then registers the bidder or opens the confirmation screen, and it needs
     * bidderProfile still set when the reply arrives.
     */
    @Override
    public void handleBidderProfileOnSuccess(BidderProfile bidderProfile) {
        if (uaePassRequestType == 6) {
            registerWithUAEPass("account/LinkProfileToUAEPass", bidderProfile, true);
            return;
        }
        // Profile obtained from UAE Pass
        showProgressDialog("");
        this.bidderProfile = bidderProfile;
        HashMap<String, String> map = new HashMap<String, String>();
        if (bidderProfile.code != null)
            map.put("code", bidderProfile.code);

        if (bidderProfile.mobile != null)
            map.put("mobile", bidderProfile.mobile);

        if (bidderProfile.email != null)
            map.put("email", bidderProfile.email);

        if (bidderProfile.uuid != null)
            map.put("uuid", bidderProfile.uuid);

        if (bidderProfile.eidNumber != null)
            map.put("eidNumber", bidderProfile.eidNumber);
        placeRequest("account/checkbidderexists", BidderExists.class, map, true);
    }

    /**
     * Builds the registration or link request from the profile. Null fields are left out, and the
     * address is also left out when empty. Location is added only when LocationServiceHandler
     * reports a valid fix, and the session token only for the link endpoint. The progress dialog
     * is shown here only for linking, because the registration path already showed one before the
     * existence check.
     */
    public void registerWithUAEPass(String endPoint, BidderProfile bidderProfile, boolean isLinkMobile) {
        if (isLinkMobile) {
            showProgressDialog("");
        }
        HashMap<String, String> map = new HashMap<>();
        if (LocationServiceHandler.isValidLocation()) {
            map.put("gx", "" + LocationServiceHandler.getGx());
            map.put("gy", "" + LocationServiceHandler.getGy());
            map.put("accuracy", "" + LocationServiceHandler.getAccuracy());
        }

        if (endPoint.equalsIgnoreCase("account/LinkProfileToUAEPass")) {
            map.put("authtoken", SessionManager.getSessionToken(getActivity()));
        }

        if (bidderProfile.code != null)
            map.put("code", bidderProfile.code);
        if (bidderProfile.mobile != null)
            map.put("mobile", bidderProfile.mobile);
        if (bidderProfile.email != null)
            map.put("email", bidderProfile.email);
        if (bidderProfile.uuid != null) {
            map.put("uuid", bidderProfile.uuid);
        }
        if (bidderProfile.nationality != null) {
            map.put("nationality", bidderProfile.nationality);
        }
        if (bidderProfile.firstName != null) {
            map.put("firstName", bidderProfile.firstName);
        }
        if (bidderProfile.lastName != null) {
            map.put("lastName", bidderProfile.lastName);
        }
        if (bidderProfile.firstNameAR != null) {
            map.put("firstNameAR", bidderProfile.firstNameAR);
        }
        if (bidderProfile.lastNameAR != null) {
            map.put("lastNameAR", bidderProfile.lastNameAR);
        }
        if (bidderProfile.eidNumber != null)
            map.put("eidNumber", bidderProfile.eidNumber);
        if (bidderProfile.gender != null)
            map.put("gender", bidderProfile.gender);
        if (bidderProfile.address != null && bidderProfile.address.length() > 0) {
            map.put("address", bidderProfile.address);
        }

        if (bidderProfile.userType != null) {
            map.put("userType", bidderProfile.userType);
        }

        if (bidderProfile.fullnameEN != null) {
            map.put("fullnameEN", bidderProfile.fullnameEN);
        }

        if (bidderProfile.fullnameAR != null) {
            map.put("fullnameAR", bidderProfile.fullnameAR);
        }

        if (bidderProfile.SPUUID != null) {
            map.put("SPUUID", bidderProfile.SPUUID);
        }

        if (bidderProfile.idType != null) {
            map.put("idType", bidderProfile.idType);
        }

        if (bidderProfile.titleEN != null) {
            map.put("titleEN", bidderProfile.titleEN);
        }

        if (bidderProfile.titleAR != null) {
            map.put("titleAR", bidderProfile.titleAR);
        }

        if (bidderProfile.profileType != null) {
            map.put("profileType", bidderProfile.profileType);
        }

        if (bidderProfile.unifiedID != null) {
            map.put("unifiedID", bidderProfile.unifiedID);
        }

        if (bidderProfile.nationalityAR != null) {
            map.put("nationalityAR", bidderProfile.nationalityAR);
        }

        if (bidderProfile.sub != null) {
            map.put("sub", bidderProfile.sub);
        }

        // lang follows the same rule as the rest of the class: 0 sends "en" and anything else
        // sends "ar".
        map.put("lang", (Consts.CURRENTLANGUAGE == 0) ? "en" : "ar");
        // The reply comes back to onAPIResponse with the endpoint as its tag, and that tag picks
        // the branch that handles it.
        placeRequest(endPoint, UserAccountVO.class, map, true);
    }

    /**
     * On failure, type 1 falls back to the normal login screen and type 2 to registration marked
     * with IS_REGISTRATION. Other types, including 6, do nothing.
     */
    @Override
    public void handleBidderProfileOnFailure(String errorCode,
                                             String errorMessage) {
        if (uaePassRequestType == 1) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        } else if (uaePassRequestType == 2) {
            Intent i = new Intent(getActivity(), RegistrationActivity.class);
            i.putExtra("IS_REGISTRATION", true);
            startActivity(i);
        }
    }

    /**
     * The activity performs the switch and is expected to call back into doLocalization; nothing
     * is changed here directly.
     */
    @Override
    public void onLanguageChange() {
        if (getActivity() != null) {
            MainActivity ma = (MainActivity) getActivity();
            ma.switchLocalization();
        }
    }


    /**
     * Restarts what onPause stops, in this order: hints, tiles from cached auctions, per-visit
     * flags, session-dependent views, then a data load or splash replay, the periodic reload, the
     * tablet countdown, deposit bar visibility and banner auto-scroll.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTextSwitcher();
        try {
            // Drawing from the manager's cache first puts tiles on screen before any new request
            // returns.
            if (null != AuctionsManager.getInstance().getAuctionsVO()) {
                SetAuctionOrder(AuctionsManager.getInstance().getAuctionsVO().getAuctions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selected auction and the side menu selections are reset each time home comes back to
        // the front.
        Consts.CURRENT_SELECTED_AUCTION = 0;
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;
        updateUserLoggedInStatus();
        updateTopDepositBarFlag();
        // After a recent login the terms check runs again. The flag is cleared first, so the check
        // runs once per login.
        if (isRecentLogin()) {
            setRecentLogin(false);
            placeRequestCheckForNewTerms(false);
        }
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (navigate) {
            if (null != AuctionsManager.getInstance().getAuctionsVO()) {
                SetAuctionOrder(AuctionsManager.getInstance().getAuctionsVO()
                        .getAuctions());
            } else {
                return;
            }
            navigate = true;
        }

        if (Util.isTablet(getActivity())) {
            getActivity().invalidateOptionsMenu();
        }

        // Coming back from a pause with no cached auctions loads from the server and returns
        // early. That return also skips the splash replay, the periodic reload, the countdown and
        // the banner restart below.
        if (isPaused) {
            if (null == AuctionsManager.getInstance().getAuctionsVO() || null == AuctionsManager
                    .getInstance().getAuctionsVO().getAuctions()) {
                isAppIsInBackground = false;
                loadData(false);
                Log.d("call auctions :", " onResume auctions == null call");
                return;
            } else {
                if (Util.isTablet(getActivity())) {
                    SetAuctionOrder(AuctionsManager.getInstance()
                            .getAuctionsVO().getAuctions());
                }


                if (null == AuctionsManager.getInstance().getAuctionsVO()) {
                    return;
                }
            }
        }

        // The splash reply is posted to listingLayout to run after the current pass, then cleared,
        // so only one resume consumes it; without a splash reply a fresh request goes out.
        if (splashAuctionResponse != null) {
            listingLayout.post(new Runnable() {

                @Override
                public void run() {
                    onAPIResponse(splashAuctionResponse, "auctions");
                    splashAuctionResponse = null;
                }
            });
        } else {
            isAppIsInBackground = false;
            loadData(false);
        }
        // Both pause flags are cleared only here, so reloads fired by the ping timer after this
        // point pass the loadData guard.
        isPaused = false;
        isAppIsInBackground = false;

        startPingTimerIfNeeded();

        if (Util.isTablet(getActivity())) {
            // Removing the callbacks first keeps a repeated resume from doubling the once-a-second
            // tick.
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        }
        if (!Util.isTablet(getActivity())) {
            if (!toShowTopDepositBar) {
                topbar.setVisibility(View.GONE);
            } else {
                topbar.setVisibility(View.VISIBLE);
            }
        }

        startAutoScrollBanners();
    }

    /**
     * Hiding the panel also drops the cached terms reply, so doLocalization stops redrawing it.
     */
    public void showTermsView(boolean toShow) {
        newTermsLLyt.setVisibility(toShow ? View.VISIBLE : View.GONE);
        if (!toShow) {
            generalTermsResponseForLocalization = null;
        }
    }

    /**
     * Schedules a periodic reload only when none is live and cached auctions exist. The refresh
     * interval in seconds is both the first delay and the period, so 30 gives reloads at 30 s, 60
     * s and so on, each run on the UI thread. An interval of 0 or less makes scheduleAtFixedRate
     * throw IllegalArgumentException; the catch absorbs it and no reload is scheduled.
     */
    private void startPingTimerIfNeeded() {
        try {
            if ((future == null || future.isCancelled()) && AuctionsManager.getInstance().getAuctionsVO() != null &&
                    AuctionsManager.getInstance().getAuctionsVO().getAuctions() != null) {
                if (future != null) {
                    future.cancel(true);
                }
                // launch page renewal
                int refreshIntervalInSeconds = AuctionsManager.getInstance().getAuctionsVO().getRefreshInterval();
                future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // update ui
                                loadData(true);
                                isFirstCall = false;
                            }
                        });
                    }
                }, refreshIntervalInSeconds, refreshIntervalInSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the current reply has a non-empty banner list. The deposit bar flag, the
     * banner area's visibility and the top bar height all depend on it.
     */
    public boolean isTopBarBannerEnable() {
        return auctionsVO != null && auctionsVO.getBannersList() != null && auctionsVO.getBannersList().size() > 0;
    }


    /**
     * With banners present the deposit bar is hidden. Otherwise, while an activity is attached,
     * SessionManager's has-deposit flag decides the result and an invalid session forces false;
     * the deposit loop's result stands only when getActivity() is null. The user account details
     * and their deposit list must be non-null here.
     */
    private void updateTopDepositBarFlag() {
        if (isTopBarBannerEnable()) {
            toShowTopDepositBar = false;
            return;
        }
        if (UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().size() > 0) {
            for (int i = 0; i < UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().size(); i++) {
                if (UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().get(i).getDeposit() > 0) {
                    toShowTopDepositBar = false;
                    break;
                } else {
                    toShowTopDepositBar = true;
                }
            }
        }
        if (getActivity() != null) {
            if (SessionManager.getHasDeposit(getActivity())) {
                toShowTopDepositBar = true;
            } else {
                toShowTopDepositBar = false;
            }
            if(!SessionManager.isUserSessionValid(getActivity())){
                toShowTopDepositBar=false;
            }
        }
        if (isTopBarBannerEnable()) {
            int h = Util.getScreenHeightInPixels(getActivity());
            if(h<1800){
                toShowTopDepositBar=false;
            }
            Log.i("height: ",""+h);
        }
    }

    /**
     * Stops each repeating job the fragment started: hints, the periodic reload, adapter timers,
     * the banner timer, the countdown and auto-scroll. The reload handle is nulled so
     * startPingTimerIfNeeded schedules a new one on resume, and cancel(true) also interrupts a run
     * in progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTextSwitcher();
        isPaused = true;
        isAppIsInBackground = true;

        if (future != null) {
            future.cancel(true);
            future = null;
        }

        if (homeItemsAdapter != null) {
            homeItemsAdapter.onPauseAdapter();
        }
        if (bannerSliderViewPagerAdapter != null) {
            bannerSliderViewPagerAdapter.stopTimer();
        }
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        cancelAutoScrollBanners(true);
    }

    /**
     * The reload handle is cancelled here but not nulled; a cancelled handle still lets
     * startPingTimerIfNeeded schedule a fresh one later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeFragment();
        if (bannerSliderViewPagerAdapter != null) {
            bannerSliderViewPagerAdapter.stopTimer();
        }
        if (future != null) {
            future.cancel(true);
        }
        CarsVideoPlayerSingleton.releasePlayer();
        PropertyVideoPlayerSingleton.releasePlayer();
    }

    /**
     * On phones the deposit bar shows only with a valid session and toShowTopDepositBar set. On
     * tablets the messages panel shows the new-message count when it is above 0, and otherwise the
     * no-new-messages phrase formatted with the watch count. The watchlist label gets "(n)"
     * appended when n is above 0.
     */
    @Override
    public void updateUserLoggedInStatus() {
        super.updateUserLoggedInStatus();

        if (!Util.isTablet(getActivity())) {
            if (!SessionManager.isUserSessionValid(getActivity())) {
                topbar.setVisibility(View.GONE);
            } else if (!toShowTopDepositBar) {
                topbar.setVisibility(View.GONE);
            } else {
                topbar.setVisibility(View.VISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).updateBottomBarState();
            }
        }
        if (Util.isTablet(getActivity())) {
            try {
                String msg = AuctionsManager.getInstance().getAuctionsVO() != null && AuctionsManager.getInstance().getAuctionsVO()
                        .getMessagesCount() != null
                        && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() > 0 ?
                        java.text.MessageFormat.format(
                                phrases.getPhrase("lblYouhavenewmessagesinyourinbox."), AuctionsManager.getInstance().getAuctionsVO()
                                        .getMessagesCount() + "")
                        : java.text.MessageFormat.format(phrases.getPhrase("lblnonewMessages"),
                        SessionManager.getWatchCount(getActivity()) + "");
                if (mView.findViewById(R.id.home_msgs_txt) != null) {
                    ((TextView) mView.findViewById(R.id.home_msgs_txt)).setText(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                String watchlist = SessionManager.getWatchCount(getActivity()) > 0 ?
                        phrases.getPhrase("lblWatchlist") + " (" + SessionManager.getWatchCount(getActivity()) + ")" :
                        phrases.getPhrase("lblWatchlist");
                ((TextView) mView.findViewById(R.id.home_watchlist_txt)).setText(watchlist);
                TextView txtAdPlatesBtm;
                TextView txtPropertyBtm;
                TextView txtOtherBtm;
                TextView txtAdPlatesBtm2;
                TextView txtPropertyBtm2;
                TextView txtOtherBtm2;
                // In Arabic the label views and amount views swap roles: labels go into the price
                // views and amounts into the text views, which mirrors the row.
                if (Consts.CURRENTLANGUAGE == 0) {
                    txtAdPlatesBtm = (TextView) mView.findViewById(R.id.home_adplates_txt);
                    txtPropertyBtm = (TextView) mView.findViewById(R.id.home_propetybtm_txt);
                    txtOtherBtm = (TextView) mView.findViewById(R.id.home_otherauctionbtm_txt);
                    txtAdPlatesBtm2 = (TextView) mView.findViewById(R.id.home_adplates_price);
                    txtPropertyBtm2 = (TextView) mView.findViewById(R.id.home_propetybtm_price);
                    txtOtherBtm2 = (TextView) mView.findViewById(R.id.home_otherauctionbtm_price);

                } else {
                    txtAdPlatesBtm = (TextView) mView.findViewById(R.id.home_adplates_price);
                    txtPropertyBtm = (TextView) mView.findViewById(R.id.home_propetybtm_price);
                    txtOtherBtm = (TextView) mView.findViewById(R.id.home_otherauctionbtm_price);
                    txtAdPlatesBtm2 = (TextView) mView.findViewById(R.id.home_adplates_txt);
                    txtPropertyBtm2 = (TextView) mView.findViewById(R.id.home_propetybtm_txt);
                    txtOtherBtm2 = (TextView) mView.findViewById(R.id.home_otherauctionbtm_txt);
                }
                ((TextView) mView.findViewById(R.id.home_bidlimit_title)).setText(phrases.getPhrase("lblBiddingLimit"));
                txtAdPlatesBtm.setText(phrases.getPhrase("lblADPlatesauction"));
                txtPropertyBtm.setText(phrases.getPhrase("lblProperty:"));
                txtOtherBtm.setText(phrases.getPhrase("lblOtherAuction"));
                if (Consts.CURRENTLANGUAGE == 0) {
                    // Limits are stored as digit strings and formatted with US grouping, so
                    // "250000" becomes "250,000", placed after the symbol in English and before it
                    // in Arabic. A value that is not a whole number makes parseLong throw, and the
                    // catch then skips every remaining line.
                    if (SessionManager.getPlatesLimit(getActivity()) != null && !SessionManager.getPlatesLimit(getActivity()).isEmpty()) {
                        txtAdPlatesBtm2.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getPlatesLimit(getActivity()))));
                    }
                    if (SessionManager.getPropertyLimit(getActivity()) != null && !SessionManager.getPropertyLimit(getActivity()).isEmpty()) {
                        txtPropertyBtm2.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getPropertyLimit(getActivity()))));
                    }
                    if (SessionManager.getOthersLimit(getActivity()) != null && !SessionManager.getOthersLimit(getActivity()).isEmpty()) {
                        txtOtherBtm2.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getOthersLimit(getActivity()))));
                    }

                } else {
                    if (SessionManager.getPlatesLimit(getActivity()) != null && !SessionManager.getPlatesLimit(getActivity()).isEmpty()) {
                        txtAdPlatesBtm2.setText(NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getPlatesLimit(getActivity()))) + " " + phrases.getPhrase("lblAEDNewSymbol"));
                    }
                    if (SessionManager.getPropertyLimit(getActivity()) != null && !SessionManager.getPropertyLimit(getActivity()).isEmpty()) {
                        txtPropertyBtm2.setText(NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getPropertyLimit(getActivity()))) + " " + phrases.getPhrase("lblAEDNewSymbol"));
                    }
                    if (SessionManager.getOthersLimit(getActivity()) != null && !SessionManager.getOthersLimit(getActivity()).isEmpty()) {
                        txtOtherBtm2.setText(NumberFormat.getNumberInstance(Locale.US)
                                .format(Long.parseLong(SessionManager.getOthersLimit(getActivity()))) + " " + phrases.getPhrase("lblAEDNewSymbol"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Skipped only while both pause flags are set. A logged-in request carries the user data from
     * setUserData; a guest request carries no parameters. Either reply returns to onAPIResponse
     * with the "auctions" tag.
     */
    public void loadData(boolean isPageRenewalCall) {
        if (isPaused && isAppIsInBackground) {
            return;
        }

        if (SessionManager.isUserSessionValid(getActivity())) {
            HashMap<String, String> map = new HashMap<String, String>();
            setUserData(map);
            placeRequest("auctions", AuctionsVO.class, map, false);
        } else {
            placeRequest("auctions", AuctionsVO.class, null, false);
        }

    }
    /**
     * Sent only with a valid session. Its reply hides the terms panel and clears the recent login
     * flag.
     */
    public void placeRequestUpdateAgreeNewTerms(String tncVersion){
        if (SessionManager.isUserSessionValid(getActivity())) {
            showProgressDialog("");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("GenTnCVersion",tncVersion);
            setUserData(map);
            placeRequest("account/UpdateGenTnCVersion", BaseVO.class, map, false);
        }

    }
    /**
     * Every successful reply first hides the no-internet layout and the activity's network error
     * bar, then branches on the tag. Any tag not matched below is treated as an auctions reply and
     * cast to AuctionsVO.
     */
    @Override
    public void onAPIResponse(final Object response, String tag) {
        super.onAPIResponse(response, tag);

        noInternetLayout.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideNetworkErrorBar();
        }
        if (tag.equals("account/checkbidderexists")) {
            BidderExists bidderExists = (BidderExists) response;
            // Registration goes ahead only when the server reports an existing bidder, the bidder
            // count is exactly 1 and the profile is still cached. Every other case closes the
            // dialog and opens the confirmation screen with the count.
            if (!bidderExists.isBidderExists() || bidderProfile == null || bidderExists.getBiddersCount() != 1) {
                dismissProgressDialog();
                showConfirmationAlreadyExistsAccount(bidderExists.getBiddersCount());
            } else {
                this.registerWithUAEPass("account/registerwithuaepass", bidderProfile, false);
            }
            return;
        } else if (tag.equals("account/registerwithuaepass")) {
            dismissProgressDialog();
            UserAccountVO vo = (UserAccountVO) response;
            // A reply without a token or profile counts as a failed login and sends the user to
            // the login screen. Otherwise the login details are stored and onResume is called
            // directly to redraw with the new session.
            if (vo.getAuthToken() == null || vo.getAuthToken().length() <= 0 || vo.getProfile() == null) {
                Toast.makeText(getActivity(), phrases.getPhrase("msgUnableToLogin"), Toast.LENGTH_LONG).show();
                getActivity().setResult(Activity.RESULT_CANCELED);
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            } else {
                setLoginDetailsOnSuccess(response, vo, false, true);
                onResume();
                getActivity().setResult(Activity.RESULT_OK);
            }
            return;
        } else if (tag.equals("account/LinkProfileToUAEPass")) {
            dismissProgressDialog();
            UserAccountVO vo = (UserAccountVO) response;
            if (vo.getAuthToken() == null || vo.getAuthToken().length() <= 0 || vo.getProfile() == null) {
                Toast.makeText(getActivity(), phrases.getPhrase("msgUnableToLogin"), Toast.LENGTH_LONG).show();
                getActivity().setResult(Activity.RESULT_CANCELED);
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            } else {
                setLoginDetailsOnSuccess(response, vo, false, true);
                onResume();
                getActivity().setResult(Activity.RESULT_OK);
            }

            return;
        }else if(tag.equals("account/UpdateGenTnCVersion")){
            dismissProgressDialog();
            setRecentLogin(false);
            showTermsView(false);
            return;
        }
        else if (tag.equals("account/GetGenTnCVersion")){
            return;
        }else {
            auctionsVO = (AuctionsVO) response;

            if (auctionsVO != null) {

                // In the court build, when a type is configured and the reply has items of it,
                // that listing opens straight away and processing continues below. Otherwise a
                // forced update opens the update screen, stops the countdown and returns before
                // anything is cached.
                if (EARequestManager.IS_APP_FOR_EMIRATE_COURT) {
                    if (EARequestManager.EMIRATE_TYPE != -1) {
                        Auction auctionsList = auctionsVO.getAuctionOfType(EARequestManager.EMIRATE_TYPE);
                        if (auctionsList != null && auctionsList.getCount() > 0) {
                            AuctionNode auctionNode = new AuctionNode(auctionsList.getType(), auctionsList.getAuctionNature());
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).openListing(auctionNode);
                            }
                        }
                    }
                } else {
                    if (auctionsVO.getForceUpdate() == 1) {
                        showUpdateDialog(auctionsVO);
                        if (timerHandler != null && timerRunnable != null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        return;
                    }
                }

            } else {
                return;
            }

            // The activation state is stored only when the reply marks it as valid, so a reply
            // without the flag keeps the stored value.
            if (auctionsVO.isValidActivatedFlag()) {
                SessionManager.setActivated(getActivity(), auctionsVO.getActivated());
            }

            if (auctionsVO.isShowFaqs() == 1) {
                isShowFaqsInHome = true;
            } else {
                isShowFaqsInHome = false;
            }

            // Deposit and counter data are stored only with a valid session. Counters that are
            // missing from the reply keep their previous stored values.
            if (SessionManager.isUserSessionValid(getActivity())) {
                try {
                    if (auctionsVO.getDepositLimit() != null) {
                        // Only deposit types 9 and 0 are saved; other types in the list are
                        // ignored.
                        for (int i = 0; i < auctionsVO.getDepositLimit().size(); i++) {
                            DepositLimit depositLimit = auctionsVO.getDepositLimit().get(i);
                            if (auctionsVO.getDepositLimit().get(i).getType() == 9) {// 9 : Property
                                SessionManager.updatePropertyDepositInfo("" + depositLimit.getLimit(), "" + depositLimit.getDeposit(),
                                        "" + depositLimit.getTotallimit());
                            } else if (auctionsVO.getDepositLimit().get(i).getType() == 0) {// 0 : Others
                                SessionManager.updateOtherDepositInfo("" + depositLimit.getLimit(), "" + depositLimit.getDeposit(),
                                        "" + depositLimit.getTotallimit());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                if (auctionsVO != null && auctionsVO.getWatchingCount() != null) {
                    SessionManager.setWatchCount(getActivity(), auctionsVO.getWatchingCount());
                }

                if (auctionsVO != null && auctionsVO.getMyBidsCount() != null) {
                    SessionManager.setBidsCount(getActivity(), auctionsVO.getMyBidsCount());
                }

                if (auctionsVO != null && auctionsVO.getMyWonCount() != null) {
                    SessionManager.setWonCount(getActivity(), auctionsVO.getMyWonCount());
                }

                if (auctionsVO != null && auctionsVO.getCheckoutCount() != null) {
                    SessionManager.setCheckoutCount(getActivity(), auctionsVO.getCheckoutCount());
                }
                if (auctionsVO != null && auctionsVO.getMyCartCount() != null) {
                    SessionManager.setMyCartCount(getActivity(), auctionsVO.getMyCartCount());
                }
                if (auctionsVO != null && auctionsVO.getMessagesCount() != null) {
                    SessionManager.setMessagesCount(getActivity(), auctionsVO.getMessagesCount());
                }
            }

            // Only the full auctions reply, including periodic reloads, rebuilds the screen.
            if (tag.equals("auctions")) {

                // End points and missing title keys are filled in on every auction before anything
                // is drawn, because tiles and clicks read them.
                for (final Auction auction : auctionsVO.getAuctions()) {
                    setAuctionEndPoints(auction);
                    if (auction.getTitlephraseKey() == null || auction.getTitlephraseKey().length() == 0) {
                        auction.setTitlephraseKey(Util.getAuctionPhrase(auction));
                    }
                }

                // The banner pager is rebuilt only while banners exist; with none, the banner area
                // keeps the state SetAuctionOrder gives it.
                if (isTopBarBannerEnable()) {
                    if (auctionsVO != null) {
                        bannerListHandler(auctionsVO.getBannersList(),false);
                    }
                }

                updateTopDepositBarFlag();
                if (!Util.isTablet(getActivity())) {
                    if (topbar != null) {
                        if (!toShowTopDepositBar) {
                            topbar.setVisibility(View.GONE);
                        } else {
                            topbar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The manager is initialised before SetAuctionOrder because tablet localization,
                // the countdown and clicks map each tile's tag index into the manager's list, not
                // into this reply.
                AuctionsManager.getInstance().init(auctionsVO);
                try {
                    SetAuctionOrder(auctionsVO.getAuctions());
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                try {
                    setMessageCount();
                    // A pending customer signature shows the strip with localized texts and the
                    // gradient title; tapping it opens the placeholder results list. Without a
                    // pending signature the strip is hidden.
                    if (auctionsVO.getIsCustomerSignaturePending()) {
                        if (layoutSignatureView != null) {
                            layoutSignatureView.setVisibility(View.VISIBLE);
                            stubTitle = layoutSignatureView.findViewById(R.id.tv_complete_sign_id);
                            stubDetail = layoutSignatureView.findViewById(R.id.tv_complete_sign_detail_id);
                            updatePendingSignatureTextViews();
                            applyGradientForSignatureBanner(stubTitle);
                            layoutSignatureView.setOnClickListener(v -> {
                                try {
                                    if (getActivity() != null) {
                                        ((BaseSlidingACBActivity) getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_RESULTS, null);
                                    }
                                } catch (Exception ignored) {

                                }
                            });
                        }
                    } else {
                        if (layoutSignatureView != null) {
                            layoutSignatureView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {

                }
            }


        }
    }

    private ConstraintLayout layoutSignatureView;
    private TextView stubTitle, stubDetail;
    private ImageView viewArrow;

    /**
     * The text views are found only once a pending-signature reply arrives, so before that these
     * calls fail and the exception is swallowed.
     */
    private void updatePendingSignatureTextViews() {
        try {
            stubTitle.setText(phrases.getPhrase("lblCompleteYourSign"));
            stubDetail.setText(phrases.getPhrase("lblCompleteYourSignDetail"));
        } catch (Exception ignored) {

        }
    }

    private void gradientColorSignaturePendingView(TextView textView) {
        try {
            textView.post(() -> {
                Paint paint = textView.getPaint();
                float width = paint.measureText(textView.getText().toString());
                boolean isArabic = Consts.CURRENTLANGUAGE == 1;
                Shader textShader =
                        new LinearGradient(isArabic ? 0 : width, 0, isArabic ? width : 0, 0,
                                new int[]{
                                        Color.parseColor("#000000"),
                                        Color.parseColor("#4E0914"),
                                        Color.parseColor("#CE0E2D")},
                                null, Shader.TileMode.CLAMP);
                paint.setShader(textShader);
                textView.invalidate();
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * The work is posted so that it runs after layout; before layout getWidth returns 0 and the
     * gradient would have no length. The gradient runs diagonally across the view width and one
     * text height, and CLAMP repeats the end colors beyond it.
     */
    private void applyGradientForSignatureBanner(TextView view) {
        try {
            view.post(() -> {
                int viewWidth = view.getWidth();
                float textSize = view.getTextSize();
                LinearGradient gradient;
                if (Consts.CURRENTLANGUAGE == 1) {
                     // Arabic: gradient runs from the right edge
                     gradient = new LinearGradient(
                            viewWidth, 0, 0, textSize,
                            new int[]{
                                    Color.parseColor("#CE0E2D"),
                                    Color.parseColor("#000000"),
                                    Color.parseColor("#000000")
                            },
                            null,
                            Shader.TileMode.CLAMP
                    );
                } else {
                    // English: gradient runs from the left edge
                    gradient = new LinearGradient(
                            0, 0, viewWidth, textSize,
                            new int[]{
                                    Color.parseColor("#CE0E2D"),
                                    Color.parseColor("#000000"),
                                    Color.parseColor("#000000"),
                            },
                            null,
                            Shader.TileMode.CLAMP
                    );
                }
                view.getPaint().setShader(gradient);
                view.invalidate();
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * The profile extra can be null, because this also runs when no profile is cached.
     */
    public void showConfirmationAlreadyExistsAccount(int count) {
        Intent intent = new Intent(getActivity(), EAAccountConfirmationActivity.class);
        intent.putExtra("PROFILE_DATA", bidderProfile);
        intent.putExtra("BIDERS_COUNT", count);
        startActivity(intent);
    }

    /**
     * Sets the online flag when there are online items. An end point is built from the type,
     * special type and sale modes only when the server sent none and hasAnyAuction() is true.
     */
    public void setAuctionEndPoints(final Auction auction) {
        if (auction.getOnline() != null && auction.getOnline().getCount() > 0) {
            auction.setIsAuctionOnline(auction.hasOnline());
        }
        if (auction.getEndPointUrl() == null && auction.hasAnyAuction()) {
            String url = Util.getAuctionUrl(auction.getType(), auction.getSpecialType(), auction.hasOnline(), auction.hasDirect(),
                    auction.hasPhysical());
            auction.setEndPointUrl(url);
        }
    }

    /**
     * Tablet only, with the same text rule as updateUserLoggedInStatus; unlike that method it does
     * not null-check the view.
     */
    private void setMessageCount() {
        if (Util.isTablet(getActivity())) {
            String msg = AuctionsManager.getInstance().getAuctionsVO() != null && AuctionsManager.getInstance().getAuctionsVO()
                    .getMessagesCount() != null
                    && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() > 0 ?
                    java.text.MessageFormat.format(
                            phrases.getPhrase("lblYouhavenewmessagesinyourinbox."),
                            AuctionsManager.getInstance().getAuctionsVO()
                                    .getMessagesCount() + "")
                    : java.text.MessageFormat.format(phrases.getPhrase("lblnonewMessages"),
                    SessionManager.getWatchCount(getActivity()) + "");
            ((TextView) mView.findViewById(R.id.home_msgs_txt)).setText(msg);
        }
    }

    /**
     * Only NoConnectionError shows the activity's network error bar; other errors are left to the
     * base class.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {

        super.onErrorResponse(error, tag);
        if (error instanceof NoConnectionError) {
            if (getActivity() != null) ((MainActivity) getActivity()).showNetworkErrorBar();
        }
    }

    /**
     * Picks the message for the current language, opens the update screen, and finishes both the
     * host and the listing activity held in a static field, so neither stays behind it.
     */
    private void showUpdateDialog(AuctionsVO auctionsVO) {
        try {
            String message;
            Intent intent = new Intent(getContext(), ForceUpdateActivity.class);
            if (Consts.CURRENTLANGUAGE == 0) {
                message = auctionsVO.getUpdateMSGEn();
            } else {
                message = auctionsVO.getUpdateMSGAr();
            }
            intent.putExtra("message", message);
            getActivity().overridePendingTransition(R.anim.anim_fade_in_new, R.anim.anim_fade_out_new);
            startActivity(intent);
            getActivity().finish();
            if (AuctionListingActivity.activity != null)
                AuctionListingActivity.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }
    /**
     * The stop must come first because startTextSwitcher ignores a call while isFlipping is true.
     * The rebuild reads the phrase again, so the hints change to the new language.
     */
    private void restartTextSwitcher() {
        if (textSwitcher != null) {
            stopTextSwitcher();
            setupFlipTextView(textSwitcher);
            startTextSwitcher();
        }
    }
    /**
     * Re-applies language-dependent text and layout direction to the whole screen; it runs from
     * onCreateView and from any caller of this public method. On phones the grid is refreshed from
     * filteredList and the hints restart. On tablets the tiles are relabelled. Banners are rebuilt
     * with the language flag, and a visible terms panel is redrawn from the cached reply.
     */
    @Override
    public void doLocalization() {
        super.doLocalization();
        if (topBarInfo != null) {
            topBarInfo.setText(phrases.getPhrase("lblYourcurrentbiddinglimitis"));
            myacc_topbar_info_tvdesc.setText(phrases.getPhrase("lblIncreaseyourcurrentbiddinglimit/deposit"));
            if (phrases.enable("isShowAEDSymbol")) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    tvAEDAmount.setText(MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
                } else {
                    tvAEDAmount.setText(MessageFormat.format("0 {0}", phrases.getPhrase("lblAEDNewSymbol")));
                }
            } else {
                tvAEDAmount.setText(MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
            }
        }
        // homeItemsAdapter is created only on phones, so this block never runs on tablets.
        if(homeItemsAdapter!=null && !Util.isTablet(getActivity())){
            if (Consts.CURRENTLANGUAGE == 0) {
                topbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                topbarArrowIcon.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                rvAuctionItems.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                topbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                topbarArrowIcon.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                rvAuctionItems.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // The grid is refreshed only when it already holds items, so an empty first pass does
            // not push an empty list to the adapter.
            if(rvAuctionItems!=null){
                if(filteredList!=null && !filteredList.isEmpty()){
                    homeItemsAdapter.updateHomeVideos();
                    homeItemsAdapter.refreshData(filteredList);
                }

            }
            // Search texts and hints are redone only when the box is shown, because
            // startTextSwitcher refuses to run otherwise.
            if(layout_global_search!=null && tvGlobalSearch!=null && isGlobalSearchShow){
                tvGlobalSearch.setText(phrases.getPhrase("lblWhatLookingFor"));
                if (Consts.CURRENTLANGUAGE == 0) {
                    layout_global_search.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }else{
                    layout_global_search.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                restartTextSwitcher();
            }
        }

        // The strip is redone only when the current reply says a signature is pending. The title
        // is bold, the detail is normal weight, and the gradient is reapplied in the new
        // direction.
        if(auctionsVO!=null && auctionsVO.getIsCustomerSignaturePending()){
            if(layoutSignatureView!=null){
                updatePendingSignatureTextViews();
                if (Consts.CURRENTLANGUAGE == 0) {

                    layoutSignatureView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    viewArrow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                } else {
                    layoutSignatureView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    viewArrow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                if (stubTitle != null) {
                    stubTitle.setTypeface(stubTitle.getTypeface(), Typeface.BOLD);
                }
                if (stubDetail != null) {
                    stubDetail.setTypeface(stubDetail.getTypeface(), Typeface.NORMAL);
                }
                if (stubTitle != null) {
                    applyGradientForSignatureBanner(stubTitle);
                }

            }

        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateBottomBarLocalization();
        }
        // Banner height and padding depend on density and language, so both are recomputed on
        // every localization pass.
        if (bannersViewPager != null) {
            setDynamicBannerHeight();
            setBannerPadding();
        }
        if (Util.isTablet(getActivity())) {
            doLocalizationForAuctionItems();
        }
        updateUserLoggedInStatus();
        if (!Util.isTablet(getActivity())) {

            // Runs only when listingLayout has more than one child, and casts every child to
            // CustomLinearLayout, so any other child type would throw here.
            if (listingLayout != null && listingLayout.getChildCount() > 1) {
                if (Consts.CURRENTLANGUAGE == 1) {
                    for (int i = 0, count = listingLayout.getChildCount(); i < count; i++) {
                        CustomLinearLayout cly = (CustomLinearLayout) listingLayout.getChildAt(i);
                        cly.switchLyt(true);
                    }
                } else {
                    for (int i = 0, count = listingLayout.getChildCount(); i < count; i++) {
                        CustomLinearLayout cly = (CustomLinearLayout) listingLayout.getChildAt(i);
                        cly.switchLyt(false);
                    }
                }
            }
        }
        // Passing true forces a new banner adapter and new dots, so pages and indicators follow
        // the new direction.
        if (isTopBarBannerEnable()) {
            if (auctionsVO != null) {
                bannerListHandler(auctionsVO.getBannersList(), true);
            }
        }
        // A terms panel that is still showing is filled again from the cached reply, so its texts
        // and underline link switch language.
        if(newTermsLLyt!=null && newTermsLLyt.getVisibility()==View.VISIBLE && generalTermsResponseForLocalization!=null){
            showTermsDialogIfNeeded(generalTermsResponseForLocalization);
        }
    }

    /**
     * Unlike updateTopDepositBarFlag, a positive deposit in the account list makes this true even
     * with an activity attached. The session's has-deposit flag can also make it true, and an
     * invalid session forces false.
     */
    public boolean hasDeposite() {
        boolean hasDeposit = false;
        if (UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().size() > 0) {
            for (int i = 0; i < UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().size(); i++) {
                if (UserProfileManager.getInstance().getUserAccountDetails().getDepositLimit().get(i).getDeposit() > 0) {
                    hasDeposit = true;
                }

            }
        }

        if (getActivity() != null) {
            if (SessionManager.getHasDeposit(getActivity())) {
                hasDeposit = true;
            }
            if(!SessionManager.isUserSessionValid(getActivity())){
                hasDeposit = false;
            }
        }
        return hasDeposit;
    }


    /**
     * Reads the current view visibility, so it reflects the last visibility pass rather than fresh
     * data.
     */
    public boolean isTopBarsVisible() {
        boolean toShow = false;
        if (topbar != null && topbar.getVisibility() == View.VISIBLE) {
            toShow = true;
        } else if (bannersLLyt != null && bannersLLyt.getVisibility() == View.VISIBLE) {
            toShow = true;
        }
        return toShow;
    }
    public boolean isBannerVisible() {
        boolean toShow = false;
        if (bannersLLyt != null && bannersLLyt.getVisibility() == View.VISIBLE) {
            toShow = true;
        }
        return toShow;
    }
    /**
     * Also true when the flag is set but the bar has not been made visible yet.
     */
    public boolean isDepositTopBarVisible() {
        return topbar != null && (topbar.getVisibility() == View.VISIBLE || toShowTopDepositBar);
    }


    /**
     * Recomputes the deposit flag, then returns 5% of layoutHeight when either top bar is visible
     * and 8% otherwise, truncated by integer division. For example, 1000 px gives 50 or 80, and
     * 1999 px gives 99 or 159.
     */
    public int getTopSpacerHeight(int layoutHeight) {
        updateTopDepositBarFlag();
        int ratio = 8;

        if (isTopBarsVisible()) {
            ratio = 5;
        }
        int reqheight = (layoutHeight * ratio) / 100;
        Log.i("layoutHeight:: ratio", "" + toShowTopDepositBar + " : " + ratio + " : " + hasDeposite() + " : " + reqheight);
        return reqheight;
    }
    /**
     * Adds the deposit bar dimension for a valid session with the bar flag set, plus the banner
     * dimension when banners exist. A failure is logged and the sum built so far is returned.
     */
    public int getTopBarHeight(){
       int topBarHeight=0;
        try {
            if (SessionManager.isUserSessionValid(getActivity())) {
                if (toShowTopDepositBar) {
                    topBarHeight = (int) getResources().getDimension(R.dimen.home_topbar_height);
                }
                topBarHeight = (topBarHeight == 0 ? Util.dipToPixels(getActivity(), 0) : topBarHeight);
            } else {
                topBarHeight = Util.dipToPixels(getActivity(), 0);
            }
            topBarHeight += (isTopBarBannerEnable() ? (int) getResources().getDimension(R.dimen.home_topbar_banner_height) : 0);
        }catch(Exception ignored){
            Log.d("HomeFragment", ignored.getMessage());
        }
        return topBarHeight;
    }

    /**
     * On phones, hands the filtered list to the grid and returns. On tablets, builds rows of tiles
     * in listingLayout, tags each tile for later lookups, and then fills in texts and badges.
     */
    private void SetAuctionOrder(List<Auction> auctions) {

        if(!Util.isTablet(getActivity())){
            boolean hasBanners=false;
            try {
                hasBanners= !auctionsVO.getBannersList().isEmpty();
            }catch (Exception ignored){
                //has no banners
            }
            rvAuctionItems.setVisibility(View.VISIBLE);
            filteredList=new ArrayList<>();
            // With banners in the pager, banner auctions are left out of the grid so they are not
            // shown twice.
            if(hasBanners){
                for (Auction auction : auctions) {
                    if(!auction.isBanner()) {
                        filteredList.add(auction);
                    }
                }
            }else{
                filteredList.addAll(auctions);
            }
            homeItemsAdapter.refreshData(filteredList);
            // The lookup is set again on every call and reads filteredList when asked, so it
            // follows the newest list.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    try{
                        // Card type 3 takes one span, and any other card type uses its own value
                        // as the span count. If reading it throws, the types listed in isLarge
                        // take two spans and the rest take one. With six spans, card type 2 fills
                        // a third of a row.
                        if(filteredList.get(position).getCardType()==3){
                            return 1;
                        }else{
                            return filteredList.get(position).getCardType();
                        }
                    }catch (Exception ignored){
                        return isLarge(filteredList.get(position).getType()) ? 2 : 1;
                    }
                }
            });


            if (bannersLLyt != null) {
                bannersLLyt.setVisibility(isTopBarBannerEnable() ? View.VISIBLE : View.GONE);
            }
            return;
        }else{
            // Tablets hide the grid and use listingLayout instead.
            rvAuctionItems.setVisibility(View.GONE);
        }
        // calculate layout parameters for listing and handle visibility of the banner
        int listHeight = 0;

        if (getActivity() == null) {
            return;
        }

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int displayHeight = point.y;
        int statusBarHeight = 0;
        int resheight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resheight > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resheight);
        }
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        int topOffset = getTopBarHeight();
        // Old rows are removed before rebuilding, so each reply draws a fresh set of tiles.
        listingLayout.removeAllViews();

        if (bannersLLyt != null) {
            bannersLLyt.setVisibility(isTopBarBannerEnable() ? View.VISIBLE : View.GONE);
        }
        int screenHeightInPixels = Util.getScreenHeightInPixels(getContext());

        // Before the many-auctions branch, listHeight is 17% of the screen height with banners and
        // 18% without; a 2000 px screen gives 340 or 360.
        int bannerRatio = isTopBarBannerEnable() ? 17 : 18;
        listHeight = (screenHeightInPixels * bannerRatio) / 100;

        // With more than 12 auctions, listHeight is derived from the screen height left after the
        // toolbar (50 dp), the bottom space (70 dp), the deposit bar (48 dp, when visible), the
        // banner dimension (when banners exist) and the top item space, divided by a ratio of
        // visible rows.
        if (auctions.size() > 12) {
            if (isBannerVisible()) {
                int autionItemSpace = (int) getResources().getDimension(R.dimen.auction_top_item_space_when_banner);
                listingLayout.setPadding(0, autionItemSpace, 0, 0);
            } else {
                int autionItemSpace = (int) getResources().getDimension(R.dimen.auction_top_item_space);
                listingLayout.setPadding(0, autionItemSpace, 0, 0);
            }

            screenHeightInPixels = Util.getScreenHeightInPixels(getContext());//screen height
            int toolbar = Util.dipToPixels(getContext(), 50);//app toolbar
            int navigationBarHeight = Util.dipToPixels(getContext(), 48);//deposit top bar height
            int bottomMex = Util.dipToPixels(getContext(), 70);
            int topBanner = (int) getResources().getDimension(R.dimen.home_topbar_banner_height);//top banner height
            int rvTopSpace = (int) getResources().getDimension(isBannerVisible() ? R.dimen.auction_top_item_space_when_banner : R.dimen.auction_top_item_space);
            int screenHeightInDP = Util.getScreenHeightInDP(getContext());
            // Screens taller than 720 dp lose another 20 dp. Shorter ones gain 40 dp, because the
            // value is negative and is then subtracted.
            int exceptionalSpacer = screenHeightInDP > 720 ? Util.dipToPixels(getContext(), 20) : -Util.dipToPixels(getContext(), 40);

            int numOfItems = auctions != null ? auctions.size() : 12;
            int whatsNewHeight = 0;
            int bannerHeight = 0;
            if (isDepositTopBarVisible()) {
                whatsNewHeight = navigationBarHeight;
            }
            if (isTopBarBannerEnable()) {
                bannerHeight = topBanner;
            }
            // ratioDecider is the pixel value Util.dipToPixels gives for 1, and it becomes 3 when
            // outside 0 to 4. The ratio gains a tenth of it, then another 0.15 on screens under
            // 2500 px when the decider is above 2, or else 0.25 on screens under smallScreenHeight
            // (default 2050). Example: base 4, decider 3, height 2400 gives 4.45, so 1800 px left
            // over gives 404.
            double ratioDecider = Util.dipToPixels(getContext(), 1);
            int finalHeight = screenHeightInPixels - toolbar - bottomMex - whatsNewHeight - bannerHeight-rvTopSpace-exceptionalSpacer;
            double alternativeScreen=2050;
            if (PhrasesManager.getInstance().contains("smallScreenHeight")) {
                alternativeScreen = Double.parseDouble(PhrasesManager.getInstance().getPhrase("smallScreenHeight"));
            }
            double ratio = 4;
            // The small-screen value comes from visibleAuctionRowsCountForSmallScreen, but both
            // values are read only when visibleAuctionRowsCount exists; any parse failure keeps 4.
            if (PhrasesManager.getInstance().contains("visibleAuctionRowsCount")) {
                try {
                    if (screenHeightInPixels < alternativeScreen) {
                        ratio = Double.parseDouble(PhrasesManager.getInstance().getPhrase("visibleAuctionRowsCountForSmallScreen"));
                    } else {
                        ratio = Double.parseDouble(PhrasesManager.getInstance().getPhrase("visibleAuctionRowsCount"));
                    }
                } catch (Exception e) {
                    ratio = 4;
                }
            }
            if(ratioDecider<0 || ratioDecider>4){
                ratioDecider=3;
            }
            ratio = ratio + (ratioDecider / 10);
            if (screenHeightInPixels < 2500 && ratioDecider > 2) {
                ratio = ratio + 0.15;
            }else 	if (screenHeightInPixels < alternativeScreen) {
                ratio = ratio + 0.25;
            }

            // Inside this branch numOfItems is always above 12, so the computed ratio is the
            // divisor.
            listHeight = (int) (finalHeight / (numOfItems > 12 ? ratio : 4));
        }


        // set height for line item
        listHeight = listHeight == 0 ? 0:listHeight;

        // Off tablets the row height is listHeight. Tablets get MATCH_PARENT with weight 1, so
        // their rows share listingLayout's height equally.
        LinearLayout.LayoutParams lLyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, !Util.isTablet(getActivity()) ?
                listHeight : LinearLayout.LayoutParams.MATCH_PARENT);
        lLyParams.weight = Util.isTablet(getActivity()) ? 1 : 0;
        lLyParams.gravity = Gravity.CENTER;

        // set height and margin for auction item
        LinearLayout.LayoutParams lLyParamsForAuctions = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lLyParamsForAuctions.weight = 1;
        lLyParamsForAuctions.gravity = Gravity.CENTER;
        // Tiles fill their row equally by weight, with a 5-unit top margin on tablets and 1 unit
        // elsewhere, each scaled by Consts.dip.
        if (Util.isTablet(getActivity())) {
            lLyParamsForAuctions.setMargins(0, 5 * Consts.dip, 0, 0);
        } else {
            lLyParamsForAuctions.setMargins(0, 1 * Consts.dip, 0, 0);
        }

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        auctionsViewList = new ArrayList<View>();
        int mainIndex = 0;

        // Both i and j advance inside the inner loop, so when it ends i is already past the row;
        // the i-- below cancels the outer i++. With four columns and ten auctions, rows start at
        // 0, 4 and 8. maxAuctionCount caps positions, including banners, which take a slot but no
        // tile.
        for (int i = 0; i < auctions.size() && i < maxAuctionCount; i++) {
            CustomLinearLayout ll = new CustomLinearLayout(listingLayout.getContext());
            ll.setGravity(Gravity.CENTER);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            int count = 4;
            try {
                // Tablets take the column count from tablet_column_count, default 4; an unparsable
                // value keeps 4.
                if (phrases.contains("tablet_column_count")) {
                    count = Integer.parseInt(phrases.getPhrase("tablet_column_count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!Util.isTablet(getActivity())) {
                count = 3;
            }

            int lineInc = count + i;
            int lineCount = 0;
            for (int j = i; j < lineInc && j < auctions.size() && i < maxAuctionCount; j++, i++) {
                Auction auction = auctions.get(j);
                // Banner auctions consume a position in the row but get no tile and no tag.
                if(auction.isBanner()){
                    continue;
                }
                mainIndex++;
                lineCount++;
                int playoutId = -1;

                AuctionNode auctionNode = new AuctionNode(auction);
                // Plate auctions pick a layout by plate type. Others pick one by special type,
                // then fall back to the node's category, and finally to the general layout.
                if (auctionNode.isPlate()) {
                    switch (AuctionNode.AuctionTypeEnum.getAuctionTypeEnum(auctionNode.getAuctionType())) {
                        case AD:
                        case AD_PHYSICAL:
                            playoutId = R.layout.layout_adplates_item;
                            break;
                        case SHJ:
                            playoutId = R.layout.layout_shjplates_item;
                            break;
                        case AJM:
                            playoutId = R.layout.layout_ajmplates_item;
                            break;
                        case RAK:
                            playoutId = R.layout.layout_rakplates_item;
                            break;
                        case FUJ:
                            playoutId = R.layout.layout_fujplates_item;
                            break;
                        case UAQ:
                            playoutId = R.layout.layout_uaqplates_item;
                            break;
                        default:
                            playoutId = R.layout.layout_adplates_item;
                            break;
                    }
                } else {
                    // Special types 6, 9 and 500 share the property layout; unlisted values fall
                    // to the category checks in default.
                    switch (auction.getSpecialType()) {
                        case 4:
                            playoutId = R.layout.layout_vm_item;
                            break;
                        case 5:
                            playoutId = R.layout.layout_general_item;
                            break;
                        case 6:
                        case 9:
                        case 500:
                            playoutId = R.layout.layout_dubaiproperty_item;
                            break;
                        case 11:
                            playoutId = R.layout.layout_mobileitem;
                            break;
                        case 30:
                            playoutId = R.layout.layout_showroom_item;
                            break;
                        case 32:
                            playoutId = R.layout.layout_rtaplates_item;
                            break;
                        case 19:
                            playoutId = R.layout.layout_special_auction_item;
                            break;
                        default:
                            if (auctionNode.isPlate()) {
                                playoutId = R.layout.layout_adplates_item;
                            } else if (auctionNode.isCars()) {
                                playoutId = R.layout.layout_vm_item;
                            } else if (auctionNode.isSurplus()) {
                                playoutId = R.layout.layout_general_item;
                            } else if (auctionNode.isProperty()) {
                                playoutId = R.layout.layout_dubaiproperty_item;
                            } else if (auctionNode.isMobile()) {
                                playoutId = R.layout.layout_mobileitem;
                            }
                            else {
                                playoutId = R.layout.layout_general_item;
                            }
                            break;
                    }
                }
                View auctionView = getAuctionView(playoutId, auction);

                ll.addView(auctionView, lLyParamsForAuctions);
                ll.setBackgroundColor(0xFF0000);
                if (auction.getType() == 500) {
                    propertyTagNum = i;
                }
                // The "type,index" tag holds the tile's position in the auctions list. The
                // countdown, localization and onClick parse it to find the Auction, and the
                // property badge uses it to find the type-500 tile.
                auctionView.setTag(auction.getType() + "," + i);
                auctionsViewList.add(auctionView);
                if (auction.getOnline() != null && auction.getOnline().getCount() != 0 || auction.getPhysical() != null &&
                        auction.getPhysical().getCount() != 0 || auction.getDirect() != null && auction.getDirect().getCount() != 0
                        || auction.getType() == 500) {

                    auctionView.setOnClickListener(this);
                } else {
                    auctionView.setOnClickListener(this);
                }


            }
            // Only a row that received at least one tile is adjusted, added and faded in.
            if (lineCount != 0) {
                i--;
                // The FAQ tile fills the twelfth slot when FAQs are enabled, exactly eleven tiles
                // have been placed, and there are fewer than twelve auctions. Its tag type, 10007,
                // sends clicks to the FAQ screen.
                if (isShowFaqsInHome && mainIndex == 11 && auctions.size() < 12) {
                    faqHomeItem = getFaqView();
                    faqHomeItem.setTag("10007" + "," + i);
                    faqHomeItem.setOnClickListener(this);
                    ll.addView(faqHomeItem, lLyParamsForAuctions);
                    ll.setBackgroundColor(0xFF0000);
                }
                if (!Util.isTablet(getActivity())) {
                    if (Consts.CURRENTLANGUAGE == 1) {
                        ll.switchLyt(true);
                    }
                }
                listingLayout.addView(ll, lLyParams);

                // Each new row fades from half to full opacity over 400 ms.
                AnimatorSet animSet = new AnimatorSet();
                ObjectAnimator oa = ObjectAnimator.ofFloat(ll, "alpha", 0.5f, 1f);
                animSet.playTogether(oa);
                animSet.setInterpolator(new LinearInterpolator());
                animSet.setDuration(400);
                animSet.start();
            }
        }


        try {
            // The summed property count goes on the badge of the type-500 tile found by its tag.
            // Both the count and the tag lookup must succeed; a failure is only logged.
            if (totalPropertyCount > 0) {
                if (propertyTagNum != -1) {
                    ((TextView) listingLayout.findViewWithTag("500,"
                            + propertyTagNum).findViewById(R.id.home_badge_count)).setVisibility(View.VISIBLE);
                    ((TextView) listingLayout.findViewWithTag("500,"
                            + propertyTagNum).findViewById(R.id.home_badge_count)).setText("" + totalPropertyCount);
                    totalPropertyCount = 0;

                }

            }

        } catch (Exception e) {
            Log.d("HomeFragment", e.getMessage());
        }

        // Texts, badges and dates are filled only here, once every tile is in auctionsViewList.
        doLocalizationForAuctionItems();

        AuctionsManager.getInstance().setPropertyFlag(false);
    }

    private View faqHomeItem;

    /**
     * Uses the inflater field set in SetAuctionOrder, so it must run after that assignment. The
     * FAQ content is placed inside the generic tile's image container, and localizeFaqIfNeeded
     * sets its title.
     */
    private View getFaqView() {
        View auctionItemView = inflater.inflate(R.layout.layout_auctionitem, null);
        View imageLayout = inflater.inflate(R.layout.layout_faq_homeitem,
                (ViewGroup) auctionItemView.findViewById(R.id.home_imglayout));
        return auctionItemView;
    }

    /**
     * @param playoutId auction line item layout
     * @param auction   Auction represented by the line item
     * @return View line item view
     */

    private View getAuctionView(int playoutId, Auction auction) {
        int itemId = R.layout.layout_auctionitem;

        AuctionNode auctionNode = new AuctionNode(auction.getActualType());
        // Each tile starts from the generic item layout, and the type-specific content goes into
        // its image container.
        View auctionItemView = inflater.inflate(itemId, null);
        auctionItemView.post(() -> auctionItemView.getHeight());
        // inflate with a non-null root attaches the content and returns the root, so imageLayout
        // is the home_imglayout container; lookups through it still reach the added content.
        View imageLayout = inflater.inflate(playoutId,
                (ViewGroup) auctionItemView.findViewById(R.id.home_imglayout));
        int count = auction.getCount();
        TextView badge = (TextView) imageLayout.findViewById(R.id.home_badge_count);

        if (auctionNode.isProperty()) {
            // Every property tile adds its count to the total that SetAuctionOrder later shows on
            // the type-500 tile.
            totalPropertyCount = totalPropertyCount + count;
        }
        String imageUrl =  auction.getImageWebUrl();
        // A web image URL loads the icon and positions the badge. Without one, surplus tiles move
        // their badge with a fixed 150 px left margin when it is visible. getImageWebUrl must not
        // return null here.
        if (imageUrl.length() > 0) {
            loadHomeIcon(auction, imageLayout);

        } else if (auctionNode.isSurplus()) {

            TextView badgeView = (TextView) imageLayout.findViewById(R.id.home_badge_count);

            if(auction.isBadgeVisible() && auction.getCount() > 0) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                relativeLayoutParams.setMargins(150, relativeLayoutParams.topMargin,
                        relativeLayoutParams.rightMargin,
                        relativeLayoutParams.bottomMargin);
                badgeView.setLayoutParams(relativeLayoutParams);
                badgeView.setVisibility(View.VISIBLE);
            }
            else{
                badgeView.setVisibility(View.GONE);
            }
        }
        // The count decides the badge last, so a positive count shows it even where the branches
        // above hid it.
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + count);
            badge.invalidate();
            imageLayout.invalidate();
        } else {
            badge.setVisibility(View.GONE);
        }
        return auctionItemView;
    }




    /**
     * Places the badge using the auction's spacing values, sizes and centers the icon, adds
     * optional vertical margins, and starts the image download with its progress view. Any
     * exception leaves the tile with its layout defaults.
     */
    private void loadHomeIcon(Auction auction, View imageLayout) {

        if (auction != null &&  auction.getImageWebUrl().length() > 0) {
            try {
                int topSpacing = Util.dipToPixels(getContext(), auction.getBadgeTopSpacing());
                int rightSpacing = Util.dipToPixels(getContext(), auction.getBadgeRightSpacing());
                // Badge spacing is applied only when at least one of the two values is positive,
                // and only to a badge that is set visible with a positive count.
                if(topSpacing>0 || rightSpacing>0){
                    TextView badgeView = (TextView) imageLayout.findViewById(R.id.home_badge_count);
                    if(auction.isBadgeVisible() && auction.getCount() > 0) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                        relativeLayoutParams.setMargins(rightSpacing, topSpacing,
                                relativeLayoutParams.rightMargin,
                                relativeLayoutParams.bottomMargin);
                        badgeView.setLayoutParams(relativeLayoutParams);
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    else{
                        badgeView.setVisibility(View.GONE);
                    }
                }

                ImageView progressBar = imageLayout.findViewById(R.id.progresslayout_frames);
                ImageView iconImg = imageLayout.findViewById(R.id.home_item_img);
                TextView backidgeView = (TextView) imageLayout.findViewById(R.id.home_badge_count);

                // The icon width in dp comes from the auction's icon size when positive; otherwise
                // it is 142 on smaller tablets, 190 on tablets and 90 elsewhere.
                int width = 90;
                if (null != auction.getIconSize() && auction.getIconSize() > 0) {
                    width = auction.getIconSize();
                }else {
                    width=Util.isSmallerTablet(getContext()) ? 142 : (Util.isTablet(getContext()) ? 190
                            : 90);
                }

                iconImg.getLayoutParams().width = (int) Util.convertDipToPixel((getContext()), width);
                int topMargin = 0;
                try
                {
                    // The params are rebuilt as RelativeLayout params, centered horizontally with
                    // a top margin of 0, which replaces the rules the XML gave the icon.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams( iconImg.getLayoutParams());

                    params.setMargins(0, topMargin,0,0);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);

                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    // Set the RelativeLayout parameters to the ImageView
                    iconImg.setLayoutParams(layoutParams);

                }catch (Exception e){
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // Icon padding adds 4 dp margins above and below the icon, keeping its side
                // margins.
                if(auction.isIconPaddingVisible()){
                    int padding = (int) Util.convertDipToPixel(getContext(), 4);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImg.getLayoutParams();
                    params.setMargins(params.leftMargin,
                            padding, /* Top padding */
                            params.rightMargin,
                            padding  /* Bottom padding */
                    );
                    iconImg.setLayoutParams(params);
                }

                Util.loadCdnImage(getContext(), auction.getImageWebUrl(), iconImg,
                        null, progressBar);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * The FAQ tile has no Auction behind it, so its title is set here from lblHelpFAQ rather than
     * in the tile loop.
     */
    private void localizeFaqIfNeeded() {
        if (isShowFaqsInHome && faqHomeItem != null) {
            TextView tv = faqHomeItem.findViewById(R.id.home_name_txt);
            tv.setText(phrases.getPhrase("lblHelpFAQ"));
        }
    }

    /**
     * Fills each tablet tile from the manager's auctions: badge count, title, icon, date and
     * place. Counts come from online items first, then physical, then direct. Any exception is
     * only logged and stops the remaining tiles.
     */
    private void doLocalizationForAuctionItems() {
        try {
            if (!Util.isTablet(getActivity())) {
                if (Consts.CURRENTLANGUAGE == 1) {
                    topbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    topbarArrowIcon.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    topbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    topbarArrowIcon.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }

            if (auctionsViewList != null && auctionsViewList.size() > 0) {

                if (null == AuctionsManager.getInstance().getAuctionsVO()) {
                    return;
                }
                List<Auction> auctions = AuctionsManager.getInstance()
                        .getAuctionsVO().getAuctions();
                localizeFaqIfNeeded();
                // Each view is paired with its auction through the index in its tag, so the
                // manager's list must stay in the order the tiles were built from.
                for (int i = 0; i < auctionsViewList.size(); i++) {
                    View auctionItemView = auctionsViewList.get(i);
                    // The index parsed from the tag must match the manager's list; onAPIResponse
                    // initialises the manager before the tiles are built to keep them in step.
                    Auction auction = auctions.get(Integer.parseInt(((String) auctionItemView.getTag()).split(",")[1]));
                    TextView badge = (TextView) auctionItemView
                            .findViewById(R.id.home_badge_count);
                    boolean onlineAuction = false;
                    boolean physicalAuction = false;
                    // The badge count starts from the auction's total and is replaced by the
                    // online count when that is positive.
                    int auctionCount = auction.getCount();
                    if (auction.getOnline() != null && auction.getOnline().getCount() > 0) {
                        auctionCount = auction.getOnline().getCount();
                        onlineAuction = true;
                        if (auction.getOnline().getVenueEn() != null) {
                            physicalAuction = true;
                        }
                    } else if (auction.getPhysical() != null && auction.getPhysical()
                            .getCount() > 0) {
                        physicalAuction = auction.getPhysical().isPlaceVisible();
                    } else if (auction.getDirect() != null) {
                        int directCount = auction.getDirect().getCount();
                    }

                    if (auctionCount > 0) {
                        badge.setVisibility(View.VISIBLE);
                        badge.setText("" + auctionCount);
                        badge.invalidate();
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                    // Special type 19 under type 5 uses lblSpecial. A title key already stored on
                    // the auction wins over both; otherwise the computed key is stored for next
                    // time.
                    String titleKey = Util.getAuctionPhrase(auction);

                    if(auction.getType()==5 && auction.getSpecialType()==19){
                        titleKey="lblSpecial";
                    }

                    if(auction.getTitlephraseKey()!=null && auction.getTitlephraseKey().length()>0){
                        titleKey = auction.getTitlephraseKey();
                    }else{
                        auction.setTitlephraseKey(titleKey);
                    }

                    View imageLayout = auctionItemView
                            .findViewById(R.id.home_imglayout);
                    TextView tv = (TextView) imageLayout.findViewById(R.id.home_badge_count);
                    ImageView img = (ImageView) auctionItemView
                            .findViewById(R.id.home_item_img);
                    TextView txt = (TextView) auctionItemView
                            .findViewById(R.id.home_name_txt);
                    TextView date = (TextView) auctionItemView
                            .findViewById(R.id.home_date_txt);
                    ImageView onlineIcon = (ImageView) auctionItemView
                            .findViewById(R.id.home_onlineicon);
                    TextView place = (TextView) auctionItemView
                            .findViewById(R.id.home_place_txt);
                    LinearLayout placeLLyt = (LinearLayout) auctionItemView
                            .findViewById(R.id.placeLLyt);
                    if (placeLLyt != null) {
                        if (Consts.CURRENTLANGUAGE == 1) {
                            placeLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        } else {
                            placeLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        }
                        placeLLyt.setVisibility(physicalAuction ? View.VISIBLE : View.GONE);
                    }
                    txt.setText(phrases.getPhrase(titleKey));
                    // Four fixed types get bundled drawables; a web image URL then takes over the
                    // icon.
                    if (auction.getType() == 15) {
                        img.setImageDrawable(getResources().getDrawable(R.drawable.home_rak));
                    }
                    if (auction.getType() == 21) {
                        img.setImageDrawable(getResources().getDrawable(
                                R.drawable.home_sharjah));
                    }
                    if (auction.getType() == 25) {
                        img.setImageDrawable(getResources().getDrawable(
                                R.drawable.home_ajman));
                    }
                    if (auction.getType() == 32) {
                        img.setImageDrawable(getResources().getDrawable(
                                R.drawable.rta_home_icon));
                    }
                    // A tile with a web icon and icon padding also pushes its title down by 4 dp
                    // so it stays clear of the icon.
                    if (auction.getImageWebUrl().length() > 0) {
                        loadHomeIcon(auction, imageLayout);
                        if (auction.isIconPaddingVisible()) {
                            try {
                                int padding = (int) Util.convertDipToPixel(getContext(), 4);

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txt.getLayoutParams();
                                params.setMargins(params.leftMargin,
                                        padding, /* Top padding */
                                        params.rightMargin,
                                        params.bottomMargin
                                );
                                txt.setLayoutParams(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Online auctions show their display date and venue; physical ones show their
                    // display date and venue; direct sales show lblDirectSale as the date text.
                    String displayDate = "";
                    if (onlineAuction) {
                        displayDate = auction.getOnline().getDisplayDate();
                        tv.setText("" + auction.getOnline().getCount());
                        if (auction.getOnline().getCount() == 0) {
                            tv.setVisibility(View.GONE);
                        }

                        if (auction.getOnline().getCount() == 0) {
                            date.setVisibility(View.INVISIBLE);
                        } else {
                            date.setVisibility(View.VISIBLE);
                        }

                        if (auction.getOnline().getVenueEn() != null) {
                            place.setVisibility(View.VISIBLE);
                            date.setVisibility(View.VISIBLE);
                            if (Consts.CURRENTLANGUAGE == 0) {
                                place.setText(auction.getOnline().getVenueEn());
                            } else {
                                place.setText(auction.getOnline().getVenueAr());
                            }
                        } else {
                            onlineIcon.setVisibility(View.INVISIBLE);
                            place.setVisibility(View.INVISIBLE);

                        }
                    } else if (auction.getPhysical() != null &&
                            auction.getPhysical().getCount() > 0) {
                        displayDate = auction.getPhysical().getDisplayDate();
                        onlineIcon.setVisibility(View.VISIBLE);
                        place.setVisibility(View.VISIBLE);
                        if (Consts.CURRENTLANGUAGE == 0) {
                            place.setText(auction.getPhysical().getVenueEn());
                        } else {
                            place.setText(auction.getPhysical().getVenueAr());
                        }

                        tv.setText("" + auction.getPhysical().getCount());
                        if (auction.getPhysical().getCount() == 0) {
                            date.setVisibility(View.INVISIBLE);
                            place.setVisibility(View.INVISIBLE);
                            onlineIcon.setVisibility(View.INVISIBLE);
                            tv.setVisibility(View.GONE);
                        } else {
                            date.setVisibility(View.VISIBLE);
                            place.setVisibility(View.VISIBLE);
                            onlineIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (auction.getDirect() != null &&
                            auction.getDirect().getCount() > 0) {
                        if (auction.getDirect().getCount() == 0) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setText("" + auction.getDirect().getCount());
                        }
                        place.setVisibility(View.INVISIBLE);
                        date.setVisibility(View.VISIBLE);
                        displayDate = phrases.getPhrase("lblDirectSale");
                    }

                    // Auctions with a submenu always show their total count on the badge text,
                    // over the per-mode count.
                    if (auction.hasSubMenu()) {
                        tv.setText("" + auction.getCount());
                    }
                    date.setText(displayDate);
                    // Whatever the branches above set, the place text ends empty and hidden.
                    try {
                        place.setText("");
                        place.setVisibility(View.GONE);
                    } catch (Exception ignored) {

                    }

                }
            }
        } catch (Exception e) {
            Log.d("HomeFragment", e.getMessage());
        }

    }

    /**
     * Each tick subtracts one second from the online end date stored on the shared Auction object
     * and redraws the date from it, so 3600 becomes 3599. Physical auctions show a fixed date and
     * direct sales hide it. Any exception is logged and ends that tick.
     */
    private void updateTime() {

        if (auctionsViewList != null && auctionsViewList.size() > 0) {

            if (null == AuctionsManager.getInstance().getAuctionsVO()) {
                return;
            }
            List<Auction> auctions = AuctionsManager.getInstance()
                    .getAuctionsVO().getAuctions();
            View auctionItemView;
            try {
                for (int i = 0; i < auctionsViewList.size(); i++) {
                    auctionItemView = auctionsViewList.get(i);
                    Auction auction = auctions.get(Integer.parseInt(((String) auctionItemView.getTag()).split(",")[1]));

                    TextView date = (TextView) auctionItemView
                            .findViewById(R.id.home_date_txt);
                    // Online items are checked first, so an auction with both online and physical
                    // data is always timed as online.
                    if (auction.getOnline() != null && auction.getOnline().getCount() >= 0) {
                        if (auction.getOnline().getCount() > 0) {
                            int seconds = auction.getOnline().getEndDate() - 1;
                            auction.getOnline().setEndDate(seconds);
                            date.setText(auction.getOnline().getUpDatedDisplayDate());
                        } else {
                            // A finished online auction hides its date only when it was marked
                            // online by setAuctionEndPoints.
                            if (auction.isAuctionOnline())
                                date.setVisibility(View.INVISIBLE);
                        }
                    } else if (auction.getPhysical() != null && auction.getPhysical().getCount() >= 0) {
                        if (auction.getPhysical().getCount() > 0) {
                            date.setText(auction.getPhysical().getDisplayDate());
                        } else {
                            date.setVisibility(View.INVISIBLE);
                        }
                    } else if (auction.getDirect() != null && auction.getDirect().getCount() >= 0) {
                        date.setVisibility(View.INVISIBLE);
                    } else if (auction.getOnline() != null &&
                            (auction.getOnline().getCount() == 0 || auction.getOnline().getEndDate() == 0)) {
                        if (!isAnyOneAuctionEnded) {
                            isAnyOneAuctionEnded = true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("HomeFragment", e.getMessage());
            }
        }
    }

    /**
     * Handles tile taps, the messages panel, the top bar or bidding limit panel, and the retry
     * layout.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        int id;

        // While the no-internet layout is visible, any click is treated as a retry.
        if (noInternetLayout.getVisibility() == View.VISIBLE) {
            id = R.id.nointernet_layout;
        } else {
            id = v.getId();
        }

        if (id == R.id.home_auctionitem) {
            if (null != AuctionsManager.getInstance().getAuctionsVO()) {
                List<Auction> auctions = AuctionsManager.getInstance()
                        .getAuctionsVO().getAuctions();
                // The tag's first part is the type and the second the list index; type 10007 marks
                // the FAQ tile and opens the FAQ screen.
                String tag = (String) v.getTag();
                int index = Integer.parseInt(tag.split(",")[1]);
                int tagType=Integer.parseInt(tag.split(",")[0]);
                if(tagType==10007){
                    Intent i = new Intent(getActivity(), FaqHelpActivity.class);
                    i.putExtra("IS_FAQ", true);
                    startActivity(i);
                }else{
                    // The index points into the manager's auctions list, so the list must not have
                    // been reordered since the tiles were built.
                    Auction auction = auctions.get(index);
                    propertyImg = (ImageView) v
                            .findViewById(R.id.home_item_img);
                    propertyTxt = (TextView) v
                            .findViewById(R.id.home_name_txt);
                    TextView date = (TextView) v
                            .findViewById(R.id.home_date_txt);
                    ImageView onlineIcon = (ImageView) v
                            .findViewById(R.id.home_onlineicon);
                    TextView place = (TextView) v
                            .findViewById(R.id.home_place_txt);
                    AuctionNode auctionNode = new AuctionNode(auction.getType(), auction.getAuctionNature(), auction.getEndPointUrl(), auction.isGeneric());
                    auctionNode.setAuctionTemplate(auction.getAuctionTemplate());
                    openAuction(auctionNode, auction.isSpecialInfoScreenVisible());

                    Log.i(LOG_TAG, "Item:" + v.getTag());
                }
            }
        } else if (id == R.id.home_msgs_layout) {
            startActivity(new Intent(getActivity(), MessageListingActivity.class));
        } else if (id == R.id.top_bar || id == R.id.home_bidlimit_layout) {
            if (SessionManager.isUserActivated(getActivity())) {
                startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
            } else {
                ((BaseSlidingACBActivity)getActivity()).promptUserActivationDialog(true);
            }
        } else if (id == R.id.nointernet_layout) {
            loadData(false);
        }

    }

    /**
     * Opens the auction through MainActivity and records its type as the current selection; on
     * tablets it also hides the bidding limit panel.
     */
    private void openAuction(final AuctionNode auctionNode, boolean isInfoScreenVisible) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).openAuction(auctionNode, isInfoScreenVisible);
        }
        // onResume sets this back to 0 when home is shown again.
        Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();

        if (Util.isTablet(getActivity()) && getActivity() != null) {
            ((MainActivity) getActivity()).hideBitLimitLayout();
        }
    }

    /**
     * Stores a reply for the next onResume of any instance to replay once.
     */
    public static void setSplashAuctionResponse(final Object auctionResponse) {
        splashAuctionResponse = auctionResponse;
    }
    GeneralTermsResponse generalTermsResponseForLocalization;
    View newTermsLLyt;
    /**
     * Acts only when the reply says an update is required; otherwise it clears the recent login
     * flag. The reply is cached so doLocalization can redraw the panel. The agree button sends the
     * reply's terms version.
     */
    public void showTermsDialogIfNeeded(GeneralTermsResponse generalTermsResponse) {

        if (generalTermsResponse != null && generalTermsResponse.isUpdateRequired()) {
            generalTermsResponseForLocalization=generalTermsResponse;
            TextView tvHeadingTermsAndCon = newTermsLLyt.findViewById(R.id.tncHeadingTextView);
            TextView tvTncMsg = newTermsLLyt.findViewById(R.id.tncMsgTextView);
            Button btnAgree = newTermsLLyt.findViewById(R.id.agreeBtn);
            tvHeadingTermsAndCon.setTypeface(tvHeadingTermsAndCon.getTypeface(), Typeface.BOLD);
            tvHeadingTermsAndCon.setText(phrases.getPhrase("lblTermsAlertTitle"));
            String message = phrases.getPhrase("lblTermsAlertDescription");
            btnAgree.setText(phrases.getPhrase("lblIAgree"));
            btnAgree.setOnClickListener(v ->
                    placeRequestUpdateAgreeNewTerms(generalTermsResponse.getGenTnCVersion()));
            String textToUnderline = phrases.getPhrase("lblTermsAlertUnderlineText");
            int startIndex = message.indexOf(textToUnderline);

            // The underline link is added only when the text is found past position 0. For "Please
            // read Terms" with "Terms", the span covers 12 to 17; text at position 0 or not found
            // at all stays plain.
            if (startIndex > 0) {
                SpannableString spannableString = new SpannableString(message);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Handle click
                        Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
                        intent.putExtra("IS_ABOUTUS", false);
                        intent.putExtra("TERMS_VERSION", generalTermsResponse.getGenTnCVersion());
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true); // Add underline
                    }
                };

                // Apply the ClickableSpan to the specific text
                spannableString.setSpan(clickableSpan, startIndex, startIndex + textToUnderline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTncMsg.setText(spannableString);
                tvTncMsg.setMovementMethod(LinkMovementMethod.getInstance());
                tvTncMsg.setHighlightColor(Color.TRANSPARENT); // Remove highlight
                tvTncMsg.setText(spannableString);
            } else {
                tvTncMsg.setText(message);
            }

            showTermsView(true);

            // Make the TextView clickable
            tvTncMsg.setMovementMethod(LinkMovementMethod.getInstance());
            tvTncMsg.setClickable(true);
        }else{
            setRecentLogin(false);
        }
    }



    /**
     * Returns false for flings longer than 120 px with speed above 200 px/s on either axis, and
     * defers to the default handling for all others.
     */
    class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down lets the detector deliver the later fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            Log.d(DEBUG_TAG, "onFling: " + event1.toString() + event2.toString());
            // A horizontal fling is checked before a vertical one, so a diagonal fling past both
            // thresholds returns at the horizontal check.
            if ((event1.getX() - event2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Right to left
                return false;
            } else if ((event2.getX() - event1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Left to right
                return false;
            }

            if ((event1.getY() - event2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Bottom to top
                return false;
            } else if ((event2.getY() - event1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Top to bottom
                return false;
            }

            return super.onFling(event1, event2, velocityX, velocityY);
        }
    }

    /**
     * Detects vertical swipes from the down and up positions and only logs them through the two
     * callbacks.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        static final int MIN_DISTANCE = 100;
        static final String logTag = "ActivitySwipeDetector";
        private float downX, downY, upX, upY;

        public void onTopToBottomSwipe() {
            Log.i(logTag, "onTopToBottomSwipe!");
        }

        public void onBottomToTopSwipe() {
            Log.i(logTag, "onBottomToTopSwipe!");
        }

        /**
         * Only ACTION_UP measures the swipe; other actions besides down return true and consume
         * the event.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // The down position is stored for the up event; returning false leaves the down
                // event to other handlers.
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    return false;
                }
                // A vertical move of more than 100 px counts as a swipe. A negative delta means
                // the finger moved down, which calls onTopToBottomSwipe; a positive delta calls
                // onBottomToTopSwipe.
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();
                    upY = event.getY();

                    float deltaY = downY - upY;

                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            this.onTopToBottomSwipe();
                            return true;
                        }
                        if (deltaY > 0) {
                            this.onBottomToTopSwipe();
                            return true;
                        }
                    } else {
                        return false; // We don't consume the event
                    }
                    return false;
                }
                default: {
                    return true;
                }

            }
        }
    }

    /**
     * Types 4, 9 and 39 take two grid spans when the card type cannot be read.
     */
    private boolean isLarge(int type){
        return type == 4 || type == 9 || type == 39;
    }

}
