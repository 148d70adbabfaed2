/*
 * Builds and runs the app's slide-out navigation menu inside a fragment. onResume calls
 * initSideMenu, which looks up the views and applies localized phrases and direction-dependent
 * sizes and drawables (initUi, initMenu, setMenu), wires the click handlers (setClickListener),
 * and fills the header and deposit-limit cards from the stored session (updateData). Almost every
 * tap closes the drawer at once, waits delayDuration, starts the target screen, and then, through
 * closeCurrentView, finishes the hosting activity unless it is MainActivity. Two static fields,
 * selectedMenu and previousSelecedMenu, decide which row is highlighted and stop the same
 * destination from opening twice in a row. Layout direction, text sizes and icons switch on
 * Consts.CURRENTLANGUAGE, where 1 selects right-to-left.
 */
package com.ea.emiratesauction.fragments;

import static android.graphics.Typeface.BOLD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PartnershipActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity.PageTypeEnum;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.auction_calender.activity.AuctionCalenderActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity.DepositAuctionType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Android15InsetsHelper;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EATextView;

import org.json.JSONObject;

/**
 * mView and phrases are not declared in this class and come from the superclass. mView must be
 * assigned by onCreateView before any other method here runs, because every lookup goes through
 * it.
 */
public class NewSideMenuFragment extends BaseFragment {

    /**
     * Destinations the menu can mark. initMenu binds seventeen of them to rows. MY_PROFILE,
     * DEPOSIT_CARS and DEPOSIT_PROPERTIES are only recorded in previousSelecedMenu by the profile
     * and deposit handlers, and EMPTY is only the starting value of previousSelecedMenu.
     */
    public enum Menu {
        HOME,
        MY_ACCOUNT,
        ABOUT_EA,
        BRANCHES,
        OUR_SERVICES,
        OUR_FLEET,
        AWARDS,
        SELL_VEHICLE,
        NEWS,
        PARTNERSHIP,
        SOCIAL,
        CONTACT_US,
        TERMS,
        FAQ,
        LIVE_CHAT,
        MY_PROFILE,
        DEPOSIT_CARS,
        DEPOSIT_PROPERTIES,
        EMPTY,
        AUCTION_CALENDER,
        SAVED_FILTER
    }

    /**
     * Static, so the highlighted row survives recreation of the fragment and is shared by every
     * instance. setMenuAsSelected writes it, and setMenu reads it to choose red or grey icons and
     * label colors.
     */
    public static Menu selectedMenu = Menu.HOME;
    /**
     * Last destination actually opened. Every delayed handler compares against it and does nothing
     * when the same destination is requested again. For example, tapping News twice opens one
     * page. It starts as EMPTY, so the first tap on any row goes through, and because it is static
     * the guard spans fragment instances.
     */
    public static Menu previousSelecedMenu = Menu.EMPTY;
    HorizontalScrollView depositHorizontalScrollView;
    /**
     * Kept in a field so setClickListener can unregister the previous listener before registering
     * a new one. initSideMenu runs on every onResume, so this keeps a single scroll listener on
     * the view tree observer.
     */
    private ViewTreeObserver.OnScrollChangedListener depositScrollListener;
    EATextView emiratesAuctionTextView, versionTextView, welcomeTextView, biddingLimitTextView, engageDiscoverTextView, supportTextView, feedbackTextView, interestedTextView,
            depositTextView, loginbtn, signupbtn, rateAppTextView, shareAppTextView, profileNameTextView, showProfileTextView, empowerYourBiddingTextView;
    ImageView rateImageView, shareImageView, depositImageView, showProfileArrowImageView, closeImageView;
    ImageView socialFBImageView, twitterImageView,instaImageView,youtubeImageView, linkedInImageView, tiktokImageView, snapchatImageView, threadImageView ;
    View othersDepositLLyt, addDepositNowLLyt, propertyDepositLLyt, addDepositLLyt, shareShadow, feedbackShadow;
    LinearLayout loginLLyt, signupLLyt, rateAppLLyt, shareAppLLyt, profileLLyt, loginLogoutLLyt, depositLimitLLyt, haveDepositLLyt;
    ScrollView mScrollView;
    ImageView startFadeImageView, endFadeImageView;
    /**
     * Milliseconds between a tap, which starts the drawer closing, and the action the tap
     * triggers.
     */
    long delayDuration = 300;
    /**
     * Milliseconds closeCurrentView waits after a destination is launched before finishing the
     * host activity.
     */
    long delayDurationCloseCurrentView = 500;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        // The returned view is attached by the fragment machinery.
        mView = inflater.inflate(R.layout.revamp_sidemenu_layout, null);
        // The lookup is checked for null before use. When the background view exists, the fragment
        // itself is registered as its click listener.
        if (mView.findViewById(R.id.layout_bg)!=null) {
            mView.findViewById(R.id.layout_bg).setOnClickListener(this);
        }
        // phrases is fetched here, before onResume runs initSideMenu, because every label set
        // later is read from it.
        phrases = PhrasesManager.getInstance();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the whole menu on every resume. This lets login state, deposit limits, language
        // and the highlighted row reflect changes made while another screen was in front.
        initSideMenu();
    }

    /**
     * Order matters: initUi fills the view fields that setClickListener and updateData
     * dereference, so calling either one first would hit null fields on the first run.
     */
    public void initSideMenu() {
        // Direction is set on the root so child layouts mirror automatically. Images and fades
        // further down are swapped by hand because they are drawables, not layout positions.
        mView.findViewById(R.id.mainRLyt).setLayoutDirection(Consts.CURRENTLANGUAGE == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        Android15InsetsHelper.applyMinimalTopInsets(mView.findViewById(R.id.mainRLyt));
        initUi();
        setClickListener();
        updateData();
    }

    /**
     * Posted so the scroll runs after pending layout work, when the content height is current. It
     * does nothing if initUi has not yet assigned mScrollView.
     */
    public void resetPosition() {
        if (mScrollView != null) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Finds the views, then sets language-dependent text sizes, icon sizes, images and texts. A
     * CURRENTLANGUAGE of 0 takes the first option of each ternary (for example, 16dp login text),
     * and any other value takes the second (12dp).
     */
    private void initUi() {
        mScrollView = mView.findViewById(R.id.scrollView);
        loginLLyt = mView.findViewById(R.id.loginLLyt);
        signupLLyt = mView.findViewById(R.id.signupLLyt);
        loginbtn = mView.findViewById(R.id.loginbtn);
        signupbtn = mView.findViewById(R.id.signupbtn);
        rateAppTextView = mView.findViewById(R.id.rateAppTextView);
        shareAppTextView = mView.findViewById(R.id.shareAppTextView);
        depositLimitLLyt = mView.findViewById(R.id.depositLimitLLyt);
        depositLimitLLyt.setLayoutDirection(Consts.CURRENTLANGUAGE == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        rateImageView = mView.findViewById(R.id.rateImageView);
        shareImageView = mView.findViewById(R.id.shareImageView);
        depositImageView = mView.findViewById(R.id.depositImageView);
        feedbackShadow = mView.findViewById(R.id.feedbackShadow);
        shareShadow = mView.findViewById(R.id.shareShadow);

        loginbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 16 : 12);
        signupbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 16 : 12);
        rateAppTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 12 : 10);
        shareAppTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 12 : 10);

        // With language 0 the icon is 16dp square; otherwise it is 14dp. Util.dipToPixels converts
        // the size to pixels, and requestLayout makes the changed layout params take effect.
        rateImageView.getLayoutParams().width = Util.dipToPixels(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? 16 : 14);
        rateImageView.getLayoutParams().height = Util.dipToPixels(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? 16 : 14);
        rateImageView.requestLayout();

        // The share icon uses a separate drawable when the language is not 0, in addition to the
        // size change below.
        shareImageView.setImageResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.sidemenu_share : R.drawable.sidemenu_share_ar);
        shareImageView.getLayoutParams().width = Util.dipToPixels(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? 16 : 14);
        shareImageView.getLayoutParams().height = Util.dipToPixels(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? 16 : 14);
        shareImageView.requestLayout();


        loginbtn.setText(phrases.getPhrase("btnLogin"));
        signupbtn.setText(phrases.getPhrase("btnRegister"));
        rateAppTextView.setText(phrases.getPhrase("lblRateApp"));
        shareAppTextView.setText(phrases.getPhrase("lblShareApp"));
        depositHorizontalScrollView = mView.findViewById(R.id.depositHorizontalScrollView);
        startFadeImageView = mView.findViewById(R.id.startFadeImageView);
        endFadeImageView = mView.findViewById(R.id.endFadeImageView);
        welcomeTextView = mView.findViewById(R.id.welcomeTextView);
        welcomeTextView.setTypeface(welcomeTextView.getTypeface(), BOLD);
        welcomeTextView.setText(phrases.getPhrase("lblWelcomeTo"));
        emiratesAuctionTextView = mView.findViewById(R.id.emiratesAuctionTextView);
        emiratesAuctionTextView.setTypeface(emiratesAuctionTextView.getTypeface(), BOLD);
        emiratesAuctionTextView.setText(phrases.getPhrase("lblEmiratesAuction"));
        profileNameTextView = mView.findViewById(R.id.profileNameTextView);
        profileNameTextView.setTypeface(profileNameTextView.getTypeface(), BOLD);
        showProfileTextView = mView.findViewById(R.id.showProfileTextView);
        showProfileTextView.setText(phrases.getPhrase("lblShowProfile"));
        showProfileArrowImageView = mView.findViewById(R.id.showProfileArrowImageView);
        loginLogoutLLyt = mView.findViewById(R.id.loginLogoutLLyt);
        addDepositNowLLyt = mView.findViewById(R.id.addDepositNowLLyt);
        addDepositNowLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.add_deposit_card : R.drawable.add_deposit_card_ar);
        closeImageView = mView.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(v -> closeDrawer());
        depositTextView = mView.findViewById(R.id.depositTextView);
        depositTextView.setTypeface(depositTextView.getTypeface(), BOLD);
        depositTextView.setText(phrases.getPhrase("lblAddDepositNow"));
        empowerYourBiddingTextView = mView.findViewById(R.id.empowerYourBiddingTextView);
        empowerYourBiddingTextView.setText(phrases.getPhrase("lblEmbarakYourJourney"));
        biddingLimitTextView = mView.findViewById(R.id.biddingLimitTextView);
        biddingLimitTextView.setText(phrases.getPhrase("lblBiddingLimit"));
        engageDiscoverTextView = mView.findViewById(R.id.engageDiscoverTextView);
        supportTextView = mView.findViewById(R.id.supportTextView);
        engageDiscoverTextView.setText(phrases.getPhrase("lblEngageAndDiscover"));
        supportTextView.setText(phrases.getPhrase("lblSupport"));
        versionTextView = mView.findViewById(R.id.versionTextView);
        feedbackTextView = mView.findViewById(R.id.feedbackTextView);
        feedbackTextView.setTypeface(feedbackTextView.getTypeface(), BOLD);
        feedbackTextView.setText(phrases.getPhrase("lblHappyToGetFeedback"));
        interestedTextView = mView.findViewById(R.id.interestedTextView);
        interestedTextView.setTypeface(interestedTextView.getTypeface(), BOLD);
        interestedTextView.setText(phrases.getPhrase("lblKnowSomeone"));
        feedbackTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 14 : 12);
        interestedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 14 : 12);

        socialFBImageView = mView.findViewById(R.id.socialFBImageView);
        twitterImageView = mView.findViewById(R.id.twitterImageView);
        instaImageView = mView.findViewById(R.id.instaImageView);
        youtubeImageView = mView.findViewById(R.id.youtubeImageView);
        linkedInImageView = mView.findViewById(R.id.linkedInImageView);
        tiktokImageView = mView.findViewById(R.id.tiktokImageView);
        snapchatImageView = mView.findViewById(R.id.snapchatImageView);
        threadImageView = mView.findViewById(R.id.threadImageView);

        haveDepositLLyt = mView.findViewById(R.id.haveDepositLLyt);
        othersDepositLLyt = mView.findViewById(R.id.othersDepositLLyt);
        propertyDepositLLyt = mView.findViewById(R.id.propertyDepositLLyt);
        addDepositLLyt = mView.findViewById(R.id.addDepositLLyt);
        rateAppLLyt = mView.findViewById(R.id.rateAppLLyt);
        shareAppLLyt = mView.findViewById(R.id.shareAppLLyt);
        profileLLyt = mView.findViewById(R.id.profileLLyt);

        // In right-to-left the start and end fade images swap between the left and right fade
        // drawables, matching the mirrored layout.
        startFadeImageView.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.right_white_fade : R.drawable.left_white_fade);
        endFadeImageView.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.left_white_fade : R.drawable.right_white_fade);
        showProfileArrowImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.arrow_red_left : R.drawable.arrow_red_right);
        depositImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.white_arrow_left : R.drawable.white_arrow_right);
        feedbackTextView.setTextDirection(Consts.CURRENTLANGUAGE == 1 ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        interestedTextView.setTextDirection(Consts.CURRENTLANGUAGE == 1 ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        profileNameTextView.setTextDirection(Consts.CURRENTLANGUAGE == 1 ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        feedbackShadow.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.left_white_fade : R.drawable.right_white_fade);
        shareShadow.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.left_white_fade : R.drawable.right_white_fade);

        // Posted so it runs after layout, when the strip's content width is known. In
        // right-to-left the first card sits on the right, so FOCUS_RIGHT brings it into view.
        depositHorizontalScrollView.post(() -> {
            depositHorizontalScrollView.fullScroll(Consts.CURRENTLANGUAGE == 1 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
        });
        if (versionTextView != null) {
            String appVersionNumber = Util.getVersionNumber(requireActivity());
            // Appends ".0" to a version with no dot. For example, "42" is shown as "42.0", while
            // "4.2" is shown unchanged.
            appVersionNumber = appVersionNumber.contains(".") ? appVersionNumber : appVersionNumber + ".0";
            versionTextView.setText(appVersionNumber);
        }
        // Runs on every resume, rebinding all rows with colors taken from the current
        // selectedMenu.
        initMenu();
        // initMenu configures the calendar row either way. It is only shown when the
        // showAuctionCalendar phrase flag is enabled.
        if (phrases.enable("showAuctionCalendar")) {
            mView.findViewById(R.id.auctionCalender).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.auctionCalender).setVisibility(View.GONE);
        }

    }

    /**
     * Binds each row view to its Menu value. setMenuAsSelected calls this again after a tap, so
     * the highlight colors of all rows are recomputed, not just the tapped one.
     */
    private void initMenu() {
        setMenu(mView.findViewById(R.id.homeLLyt), Menu.HOME);
        setMenu(mView.findViewById(R.id.auctionCalender), Menu.AUCTION_CALENDER);
        setMenu(mView.findViewById(R.id.myAccountLLyt), Menu.MY_ACCOUNT);
        setMenu(mView.findViewById(R.id.savedFilterLyt), Menu.SAVED_FILTER);
        setMenu(mView.findViewById(R.id.aboutEALLyt), Menu.ABOUT_EA);
        setMenu(mView.findViewById(R.id.contactUsLLyt), Menu.CONTACT_US);
        setMenu(mView.findViewById(R.id.findBranchLLyt), Menu.BRANCHES);
        setMenu(mView.findViewById(R.id.partnershipLLyt), Menu.PARTNERSHIP);
        setMenu(mView.findViewById(R.id.ourServicesLLyt), Menu.OUR_SERVICES);
        setMenu(mView.findViewById(R.id.outFleetLLyt), Menu.OUR_FLEET);
        setMenu(mView.findViewById(R.id.awardsLLyt), Menu.AWARDS);
        setMenu(mView.findViewById(R.id.sellVehicleLLyt), Menu.SELL_VEHICLE);
        setMenu(mView.findViewById(R.id.newsLLyt), Menu.NEWS);
        setMenu(mView.findViewById(R.id.responsibilityLLyt), Menu.SOCIAL);
        setMenu(mView.findViewById(R.id.termsLLyt), Menu.TERMS);
        setMenu(mView.findViewById(R.id.faqLLyt), Menu.FAQ);
        setMenu(mView.findViewById(R.id.liveChatLLyt), Menu.LIVE_CHAT);
    }

    /**
     * Each row layout must contain sidemenuImageView and sidemenuLabelTextView; if either is
     * missing, the next calls throw NullPointerException. Each call replaces the row's click
     * listener, so repeated binding does not stack handlers.
     */
    private void setMenu(View menuView, Menu menu) {
        ImageView sidemenuImageView = menuView.findViewById(R.id.sidemenuImageView);
        TextView sidemenuLabelTextView = menuView.findViewById(R.id.sidemenuLabelTextView);
        sidemenuLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 14 : 13);
        // Label colors change only when the selection is not null and not LIVE_CHAT. After a tap
        // on chat, every label keeps the color it had for the previous selection.
        if (selectedMenu != null && selectedMenu != Menu.LIVE_CHAT) {
            sidemenuLabelTextView.setTextColor(Color.parseColor(selectedMenu == menu ? "#e51937" : "#0b0b0b"));
        }
        // Each case sets the icon, the phrase label and a click handler. The icon is red when this
        // row is selectedMenu and grey otherwise, except About, Live chat and Saved filter, which
        // use a fixed icon. Every handler follows the same steps: setMenuAsSelected, then after
        // delayDuration check previousSelecedMenu, launch, record the destination, and call
        // closeCurrentView.
        switch (menu) {
            case ABOUT_EA:
                sidemenuImageView.setImageResource(R.drawable.sidemenu_aboutus_red);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblaboutus"));
                menuView.setOnClickListener(v -> {
                    // Runs at once. selectedMenu becomes this row, the drawer starts closing and
                    // all rows are redrawn, all before the delayed launch below.
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    // The Handler is created on the main thread during the click, so the delayed
                    // block also runs on the main thread, 300 ms later.
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.ABOUT_EA) {
                                showAboutUs();
                                // selectedMenu already equals this row here, because
                                // setMenuAsSelected set it. Recording it makes the guard above
                                // block a second launch of the same destination.
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case BRANCHES:
                sidemenuImageView.setImageResource(selectedMenu == Menu.BRANCHES ? R.drawable.sidemenu_branches_red : R.drawable.sidemenu_branches_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblFindus"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.BRANCHES) {
                                // The branches screen is opened with CheckoutType.OTHERS in the
                                // "type" extra.
                                Intent propIntent = new Intent(getActivity(), FindUsActivity.class);
                                propIntent.putExtra("type", CheckoutType.OTHERS);
                                startActivity(propIntent);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case OUR_SERVICES:
                sidemenuImageView.setImageResource(selectedMenu == Menu.OUR_SERVICES ? R.drawable.sidemenu_ourservices_red : R.drawable.sidemenu_ourservices_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblOurServices"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.OUR_SERVICES) {
                                // Our services, our fleet, awards, sell vehicle and news all open
                                // ResponsivePagesActivity. They differ only in the PageTypeEnum
                                // passed in the SelectedPageTypeEnum extra.
                                Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
                                i.putExtra("SelectedPageTypeEnum", PageTypeEnum.OUR_SERVICES);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case OUR_FLEET:
                sidemenuImageView.setImageResource(selectedMenu == Menu.OUR_FLEET ? R.drawable.sidemenu_ourfleet_red : R.drawable.sidemenu_ourfleet_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblOurFleet"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.OUR_FLEET) {
                                Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
                                i.putExtra("SelectedPageTypeEnum", PageTypeEnum.OUR_FLEET);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case AWARDS:
                sidemenuImageView.setImageResource(selectedMenu == Menu.AWARDS ? R.drawable.sidemenu_awards_red : R.drawable.sidemenu_awards_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblAwardsAndAcheivements"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.AWARDS) {
                                Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
                                i.putExtra("SelectedPageTypeEnum", PageTypeEnum.AWARDS_AND_ACHIEVEMENTS);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case SELL_VEHICLE:
                sidemenuImageView.setImageResource(selectedMenu == Menu.SELL_VEHICLE ? R.drawable.sidemenu_sellvehicle_red : R.drawable.sidemenu_sellvehicle_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblSellUrVehicle"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.SELL_VEHICLE) {
                                // This is the only row that sends an analytics event, and it does
                                // so only when the previousSelecedMenu guard lets the launch
                                // through.
                                AnalyticsHandler.sendSellYourVehicleEvent(requireActivity());
                                Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
                                i.putExtra("SelectedPageTypeEnum", PageTypeEnum.SELL_YOUR_VEHICLE);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case NEWS:
                sidemenuImageView.setImageResource(selectedMenu == Menu.NEWS ? R.drawable.sidemenu_news_red : R.drawable.sidemenu_news_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblNews"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.NEWS) {
                                Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
                                i.putExtra("SelectedPageTypeEnum", PageTypeEnum.NEWS);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case PARTNERSHIP:
                sidemenuImageView.setImageResource(selectedMenu == Menu.PARTNERSHIP ? R.drawable.sidemenu_partnership_red : R.drawable.sidemenu_partnership_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblStartPartnership"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.PARTNERSHIP) {
                                openPartnership();
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case SOCIAL:
                sidemenuImageView.setImageResource(selectedMenu == Menu.SOCIAL ? R.drawable.sidemenu_social_red : R.drawable.sidemenu_social_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblSocialResponsibilities"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.SOCIAL) {
                                showSocialResp();
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case CONTACT_US:
                sidemenuImageView.setImageResource(selectedMenu == Menu.CONTACT_US ? R.drawable.sidemenu_contactus_red : R.drawable.sidemenu_contactus_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblContactus"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.CONTACT_US) {
                                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case TERMS:
                sidemenuImageView.setImageResource(selectedMenu == Menu.TERMS ? R.drawable.sidemenu_terms_red : R.drawable.sidemenu_terms_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("btnTermsandConditions"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.TERMS) {
                                openTermsConditions();
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case FAQ:
                sidemenuImageView.setImageResource(selectedMenu == Menu.FAQ ? R.drawable.sidemenu_help_red : R.drawable.sidemenu_help_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblHelpFAQ"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.FAQ) {
                                openFAQ();
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case LIVE_CHAT:
                sidemenuImageView.setImageResource(R.drawable.sidemenu_chat_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblChat"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.LIVE_CHAT) {
                                // The activity is handed to Util.startChat. This row's icon stays
                                // grey whatever the selection.
                                Util.startChat(requireActivity());
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case HOME:
                sidemenuImageView.setImageResource(selectedMenu == Menu.HOME ? R.drawable.sidemenu_home_red : R.drawable.sidemenu_home_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("btnHome"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            // Home is the only row that neither starts an activity nor calls
                            // closeCurrentView, so the host stays open. It asks the host, cast to
                            // BaseSlidingACBActivity, to open home. A host of another type throws
                            // ClassCastException, which the catch below absorbs.
                            if (previousSelecedMenu != Menu.HOME) {
                                ((BaseSlidingACBActivity) requireActivity()).openHome();
                                previousSelecedMenu = selectedMenu;
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case MY_ACCOUNT:
                sidemenuImageView.setImageResource(selectedMenu == Menu.MY_ACCOUNT ? R.drawable.sidemenu_account_red : R.drawable.sidemenu_account_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("btnMyAccount"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.MY_ACCOUNT) {
                                Intent accountIntent = new Intent(getActivity(), MyAccountActivity.class);
                                // The account screen is opened with ACCOUNT_DASHBOARD set. The
                                // tablet profile path in setClickListener opens the same activity
                                // with ACCOUNT_EDITPROFILE instead.
                                accountIntent.putExtra("ACCOUNT_DASHBOARD", true);
                                startActivity(accountIntent);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case AUCTION_CALENDER:
                sidemenuImageView.setImageResource(selectedMenu == Menu.AUCTION_CALENDER ? R.drawable.sidemenu_calender_red : R.drawable.sidemenu_calender_grey);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblAuctionCalendar"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.AUCTION_CALENDER) {
                                Intent i = new Intent(getActivity(), AuctionCalenderActivity.class);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
            case SAVED_FILTER:
                sidemenuImageView.setImageResource(R.drawable.filter_bottom_icon);
                sidemenuLabelTextView.setText(phrases.getPhrase("lblSavedFilter"));
                menuView.setOnClickListener(v -> {
                    setMenuAsSelected(menu, sidemenuLabelTextView, sidemenuImageView);
                    new Handler().postDelayed(() -> {
                        try {
                            if (previousSelecedMenu != Menu.SAVED_FILTER) {
                                // The saved filters screen receives -1 in
                                // selectedAuctionFilterType. Its icon is fixed rather than tied to
                                // the selection.
                                Intent i = new Intent(getActivity(), SavedFiltersActivity.class).putExtra("selectedAuctionFilterType", -1);
                                startActivity(i);
                                previousSelecedMenu = selectedMenu;
                                closeCurrentView();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }, delayDuration);
                });
                break;
        }
    }

    /**
     * Wires the controls that are not menu rows. These schedule their delayed action first and
     * close the drawer afterwards. They never change selectedMenu, so tapping them does not move
     * the row highlight.
     */
    private void setClickListener() {
        // Removes the listener registered on the previous resume before creating a new one.
        // Without this, each resume would add one more listener to the observer.
        depositHorizontalScrollView.getViewTreeObserver().removeOnScrollChangedListener(depositScrollListener);
        depositScrollListener = () -> {
            int scrollPosition = depositHorizontalScrollView.getScrollX();
            // mirror the scroll position for right-to-left layouts
            if (Consts.CURRENTLANGUAGE == 1)
                scrollPosition = 490 - scrollPosition;
            // Thresholds apply to the possibly mirrored position: below 80 hides the start fade,
            // between 80 and 420 shows both fades, and above 420 hides the end fade. In
            // right-to-left, a raw scroll of 100 becomes 390, so both fades show. A position of
            // exactly 80 or 420 matches no branch and leaves both fades as they were.
            if (scrollPosition < 80) {
                startFadeImageView.setVisibility(View.GONE);
                endFadeImageView.setVisibility(View.VISIBLE);
            } else if (scrollPosition > 80 && scrollPosition < 420) {
                startFadeImageView.setVisibility(View.VISIBLE);
                endFadeImageView.setVisibility(View.VISIBLE);
            } else if (scrollPosition > 420) {
                startFadeImageView.setVisibility(View.VISIBLE);
                endFadeImageView.setVisibility(View.GONE);
            }
        };
        // The observer calls this for scroll changes anywhere in the view tree, including the
        // vertical menu scroll. Each call recomputes from the deposit strip's own scrollX, so
        // unrelated scrolls leave the result unchanged.
        depositHorizontalScrollView.getViewTreeObserver().addOnScrollChangedListener(depositScrollListener);

        // Opens this package's store listing. EAStoreType.isHuaweiStore picks which market scheme
        // is used, and only the other branch sends the analytics event.
        rateAppLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    if (EAStoreType.isHuaweiStore()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.ea.emiratesauction")));
                    }else{
                        AnalyticsHandler.sendAppApiEvent(requireActivity());
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ea.emiratesauction")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, delayDuration);
            // The drawer starts closing immediately, and the store launch follows 300 ms later.
            closeDrawer();
        });

        // Shows the share dialog built from the share title and message phrases, after the drawer
        // has begun closing.
        shareAppLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    Util.showSharingDialog(getContext(), phrases.getPhrase("lblShareAppTitle"), phrases.getPhrase("lblShareAppMessage"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        // Acts only for a valid session, and only when the profile was not the last destination.
        // Tablets get the account screen in edit-profile mode; other devices get
        // MyProfileActivity. previousSelecedMenu is set straight to MY_PROFILE because this header
        // is not a menu row and selectedMenu is left as it was.
        profileLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    if (previousSelecedMenu != Menu.MY_PROFILE && SessionManager.isUserSessionValid(getActivity())) {
                        if (Util.isTablet(requireActivity())) {
                            Intent accountIntent = new Intent(getActivity(), MyAccountActivity.class);
                            accountIntent.putExtra("ACCOUNT_EDITPROFILE", true);
                            startActivity(accountIntent);
                        } else {
                            startActivity(new Intent(requireContext(), MyProfileActivity.class));
                        }
                        previousSelecedMenu = Menu.MY_PROFILE;
                        closeCurrentView();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        // updateData shows this banner only when neither deposit type has a positive total. The
        // launch goes through MainActivity.activity.launcher, so MainActivity.activity must be
        // set; otherwise the resulting exception is caught and nothing opens.
        addDepositNowLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    // Shares the DEPOSIT_CARS marker with the car deposit card. After this launch,
                    // a tap on that card is ignored until previousSelecedMenu changes.
                    if (previousSelecedMenu != Menu.DEPOSIT_CARS) {
                        Intent paymentIntent = new Intent(requireActivity(), IncreaseDepositActivity.class);
                        MainActivity.activity.launcher.launch(paymentIntent);
                        previousSelecedMenu = Menu.DEPOSIT_CARS;
                        closeCurrentView();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        // Each social icon opens a link read from phrases. The first two icons delay the launch
        // and wrap it in a try.
        socialFBImageView.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_fb_Link"))));
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        twitterImageView.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_twitter_link"))));
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        // This icon and the five after it launch immediately, outside any try. An exception from
        // startActivity, such as no app to open the link, leaves the handler before closeDrawer
        // runs.
        instaImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_insta_link"))));
            closeDrawer();
        });

        youtubeImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_youtube_link"))));
            closeDrawer();
        });
        linkedInImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_linkedin_link"))));
            closeDrawer();
        });
        tiktokImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_tiktok_link"))));
            closeDrawer();
        });
        snapchatImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_snap_link"))));
            closeDrawer();
        });
        threadImageView.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phrases.getPhrase("ea_thread_link"))));
            closeDrawer();
        });

        // Login and sign-up both call showLogin on the host, differing only in the view key, with
        // a tracking URI tagged "SideMenu". The host must be a BaseSlidingACBActivity.
        loginLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    ((BaseSlidingACBActivity) requireActivity()).showLogin("LOGIN_VIEW", Util.getTrackingUri("SideMenu", "", ""));
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });

        signupLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    ((BaseSlidingACBActivity) requireActivity()).showLogin("SIGNUP_VIEW", Util.getTrackingUri("SideMenu", "", ""));
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });
    }

    /**
     * Only the Menu argument is used. The method stores the selection, starts closing the drawer,
     * and rebinds every row through initMenu, so the old highlight is cleared along with the new
     * one set.
     */
    private void setMenuAsSelected(Menu selectedMemnu, TextView sidemenuLabelTextView, ImageView sidemenuImageView) {
        selectedMenu = selectedMemnu;
        closeDrawer();
        initMenu();
    }

    /**
     * Switches the header between the guest and signed-in states. For a signed-in user it also
     * builds the deposit cards from four limit strings kept by SessionManager. Guests see the
     * welcome texts and the login and sign-up buttons; signed-in users see the profile name and
     * the My account row. The saved filter row is hidden in both states.
     */
    private void updateData() {
        boolean isValidSession = isValidSession();
        welcomeTextView.setVisibility(isValidSession ? View.GONE : View.VISIBLE);
        emiratesAuctionTextView.setVisibility(isValidSession ? View.GONE : View.VISIBLE);
        profileNameTextView.setVisibility(isValidSession ? View.VISIBLE : View.GONE);
        showProfileTextView.setVisibility(isValidSession ? View.VISIBLE : View.GONE);
        showProfileArrowImageView.setVisibility(isValidSession ? View.VISIBLE : View.GONE);
        loginLogoutLLyt.setVisibility(isValidSession ? View.GONE : View.VISIBLE);
        if (isValidSession) {
            try {
                // The name is read from Profile.name in the stored profile JSON. If the JSON is
                // missing or malformed, the exception is printed and the name view keeps its
                // previous text.
                final JSONObject jsonObject = new JSONObject(SessionManager.getUserProfileJson(requireActivity()));
                final String name = jsonObject.getJSONObject("Profile").getString("name");
                profileNameTextView.setText(name);

            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            mView.findViewById(R.id.myAccountLLyt).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.savedFilterLyt).setVisibility(View.GONE);

            // These parses are outside any try. A null or non-numeric limit string throws out of
            // updateData, and so out of onResume.
            double otherUsedLimit = Double.parseDouble(SessionManager.getOthersLimit(requireActivity()));
            double otherTotalLimit = Double.parseDouble(SessionManager.getOtherTotalLimit(requireActivity()));
            double propertyUsedLimit = Double.parseDouble(SessionManager.getPropertyLimit(requireActivity()));
            double propertyTotalLimit = Double.parseDouble(SessionManager.getPropertyTotalLimit(requireActivity()));
            // A type is enabled when its total limit is above 0. For example, an others total of
            // 50000 and a property total of 0 make only others enabled. That shows the others card
            // plus an add-deposit card for properties.
            final boolean isOtherEnabled = otherTotalLimit > 0;
            final boolean isPropertyEnabled = propertyTotalLimit > 0;
            final boolean isELigibleForPurchase = isOtherEnabled || isPropertyEnabled;
            // True only when both types are enabled; it is passed on to setDepositLimitView.
            final boolean canAddOther = isOtherEnabled && isPropertyEnabled;

            // When neither type has a positive total, only the add-deposit-now banner shows, and
            // none of the three branches below runs.
            addDepositNowLLyt.setVisibility(isELigibleForPurchase ? View.GONE : View.VISIBLE);
            haveDepositLLyt.setVisibility(isELigibleForPurchase ? View.VISIBLE : View.GONE);
            // auction type id: 0 = cars, plates and others, 9 = properties
            if (isOtherEnabled && !isPropertyEnabled) {
                othersDepositLLyt.setVisibility(View.VISIBLE);
                propertyDepositLLyt.setVisibility(View.GONE);
                addDepositLLyt.setVisibility(View.VISIBLE);
                setDepositLimitView(othersDepositLLyt, otherUsedLimit, otherTotalLimit, 0, canAddOther);
                setAddDeposit(9);
            } else if (!isOtherEnabled && isPropertyEnabled) {
                othersDepositLLyt.setVisibility(View.GONE);
                propertyDepositLLyt.setVisibility(View.VISIBLE);
                addDepositLLyt.setVisibility(View.VISIBLE);
                setDepositLimitView(propertyDepositLLyt, propertyUsedLimit, propertyTotalLimit, 9, canAddOther);
                setAddDeposit(0);
            } else if (isOtherEnabled && isPropertyEnabled) {
                othersDepositLLyt.setVisibility(View.VISIBLE);
                propertyDepositLLyt.setVisibility(View.VISIBLE);
                addDepositLLyt.setVisibility(View.GONE);
                startFadeImageView.setVisibility(View.VISIBLE);
                setDepositLimitView(othersDepositLLyt, otherUsedLimit, otherTotalLimit, 0, canAddOther);
                setDepositLimitView(propertyDepositLLyt, propertyUsedLimit, propertyTotalLimit, 9, canAddOther);
            }

            // These card listeners are set on every signed-in pass, even when a card is hidden,
            // and each pass replaces the old ones. Both open PaymentMethodActivity through
            // MainActivity.activity.launcher with the matching DepositAuctionType. They record
            // DEPOSIT_CARS or DEPOSIT_PROPERTIES so a repeated tap is ignored.
            othersDepositLLyt.setOnClickListener(v -> {
                new Handler().postDelayed(() -> {
                    try {
                        if (previousSelecedMenu != Menu.DEPOSIT_CARS) {
                            Intent paymentIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
                            paymentIntent.putExtra("DEPOSIT_AUCTION_TYPE", DepositAuctionType.CARS_PLATES);
                            MainActivity.activity.launcher.launch(paymentIntent);
                            previousSelecedMenu = Menu.DEPOSIT_CARS;
                            closeCurrentView();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }, delayDuration);
                closeDrawer();
            });

            propertyDepositLLyt.setOnClickListener(v -> {
                new Handler().postDelayed(() -> {
                    try {
                        if (previousSelecedMenu != Menu.DEPOSIT_PROPERTIES) {
                            Intent paymentIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
                            paymentIntent.putExtra("DEPOSIT_AUCTION_TYPE", DepositAuctionType.PROPERTIES);
                            MainActivity.activity.launcher.launch(paymentIntent);
                            previousSelecedMenu = Menu.DEPOSIT_PROPERTIES;
                            closeCurrentView();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }, delayDuration);
                closeDrawer();
                closeDrawer();
            });
        } else {
            // Guests get neither the My account row nor the saved filter row, and the deposit
            // cards are left untouched.
            mView.findViewById(R.id.myAccountLLyt).setVisibility(View.GONE);
            mView.findViewById(R.id.savedFilterLyt).setVisibility(View.GONE);
        }
    }

    /**
     * Configures the single add-deposit card for the type the user has no limit for. An id of 0
     * labels it for cars, plates and others; any other value labels it for properties. The id is
     * also stored as the view's tag and captured by the click handler, which picks the matching
     * DepositAuctionType and previousSelecedMenu marker.
     */
    private void setAddDeposit(int auction_type_id) {
        TextView limitTextView = addDepositLLyt.findViewById(R.id.limitTextView);
        TextView addDepositTextView = addDepositLLyt.findViewById(R.id.addDepositTextView);

        limitTextView.setText(phrases.getPhrase(auction_type_id == 0 ? "lblCarPlatesOthers" : "lblProperties"));
        addDepositTextView.setText(phrases.getPhrase("lblAddDeposit"));

        setBold(limitTextView);

        addDepositLLyt.setTag(auction_type_id);

        addDepositLLyt.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                try {
                    if (auction_type_id == 0) {
                        if (previousSelecedMenu != Menu.DEPOSIT_CARS) {
                            Intent paymentIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
                            paymentIntent.putExtra("DEPOSIT_AUCTION_TYPE", DepositAuctionType.CARS_PLATES);
                            MainActivity.activity.launcher.launch(paymentIntent);
                            previousSelecedMenu = Menu.DEPOSIT_CARS;
                            closeCurrentView();
                        }
                    } else {
                        if (previousSelecedMenu != Menu.DEPOSIT_PROPERTIES) {
                            Intent paymentIntent = new Intent(requireActivity(), PaymentMethodActivity.class);
                            paymentIntent.putExtra("DEPOSIT_AUCTION_TYPE", DepositAuctionType.PROPERTIES);
                            MainActivity.activity.launcher.launch(paymentIntent);
                            previousSelecedMenu = Menu.DEPOSIT_PROPERTIES;
                            closeCurrentView();
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }, delayDuration);
            closeDrawer();
        });
    }

    /**
     * Fills one deposit card. The grey bar width is the remaining amount divided by the total,
     * times the measured width of remainingViewBar. For example, a total of 100000 and used 25000
     * leave 75000, which is 75 percent, so a 400 px bar gives a 300 px grey bar. The value text
     * shows total minus remaining, which is the used 25000, and the remaining label shows the
     * total.
     */
    private void setDepositLimitView(View view, double usedLimit, double totalLimit, int auction_type_id, boolean canAddOther) {
        TextView depositNameTextView = view.findViewById(R.id.depositNameTextView);
        TextView biddingLimitValueTextView = view.findViewById(R.id.biddingLimitValueTextView);
        biddingLimitValueTextView.setTypeface(biddingLimitValueTextView.getTypeface(), BOLD);
        TextView remainingTextView = view.findViewById(R.id.remainingTextView);
        TextView totalValueTextView = view.findViewById(R.id.totalValueTextView);
        TextView increaseTextView = view.findViewById(R.id.increaseTextView);
        LinearLayout increaseLimitFullLLyt = view.findViewById(R.id.increaseLimitFullLLyt);
        View increaseLimitShortLLyt = view.findViewById(R.id.increaseLimitShortLLyt);
        ImageView remainingViewBar = view.findViewById(R.id.remainingViewBar);
        ImageView greyViewBar = view.findViewById(R.id.greyViewBar);
        ImageView greyViewBarAr = view.findViewById(R.id.greyViewBarAr);
        ImageView arrowImageView = view.findViewById(R.id.arrowImageView);
        arrowImageView.setVisibility(View.VISIBLE);
        // Resets the card each time: both increase-limit layouts are hidden and only the grey bar
        // for the current language is shown, so nothing carries over from the previous resume.
        increaseLimitFullLLyt.setVisibility(View.GONE);
        increaseLimitShortLLyt.setVisibility(View.GONE);
        greyViewBar.setVisibility(Consts.CURRENTLANGUAGE == 0 ? View.VISIBLE : View.GONE);
        greyViewBarAr.setVisibility(Consts.CURRENTLANGUAGE == 1 ? View.VISIBLE : View.GONE);
        depositNameTextView.setTypeface(depositNameTextView.getTypeface(), BOLD);

        remainingViewBar.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.remaining_limit_img_ar : R.drawable.remaining_limit_img);
        arrowImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.red_left_arrow : R.drawable.red_arrow_right);
        double remainingAmount = totalLimit - usedLimit;
        // Skipped for a total of zero or below, which avoids dividing by a zero total. updateData
        // only calls this method with totals above 0.
        if (totalLimit > 0) {
            // Posted because getWidth returns 0 before layout. Inside, language 0 uses greyViewBar
            // and any other value uses greyViewBarAr.
            remainingViewBar.post(() -> {
                ImageView greyBar = greyViewBar;
                try {
                    if (Consts.CURRENTLANGUAGE != 0) {
                        greyBar = greyViewBarAr;
                    }
                    double percentage = ((remainingAmount / totalLimit) * 100.0);
                    double width = (percentage * remainingViewBar.getWidth()) / 100.0;
                    // The cast drops the fraction of the computed width; for example, 300.8
                    // becomes 300.
                    greyBar.getLayoutParams().width = (int) width;
                    greyBar.requestLayout();
                    greyBar.setVisibility(View.VISIBLE);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            });
        }

        increaseTextView.setText(phrases.getPhrase("lblIncrease"));
        // Both amounts are cast to long, dropping any fraction, before
        // Util.getReadablePriceWithoutAED formats them.
        remainingTextView.setText(phrases.getPhrase("lblRemainingOf") + " " + Util.getReadablePriceWithoutAED(Long.valueOf((long) totalLimit)));
        biddingLimitValueTextView.setText("" + Util.getReadablePriceWithoutAED(Long.valueOf((long) (totalLimit - remainingAmount))));
        totalValueTextView.setVisibility(View.GONE);


        // Only ids 0 and 9 set a name. Any other id leaves the label's previous text.
        if (auction_type_id == 0) {
            depositNameTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
        } else if (auction_type_id == 9) {
            depositNameTextView.setText(phrases.getPhrase("lblProperties"));
        }
    }

    /**
     * Returns exactly what SessionManager reports for the current activity. requireActivity throws
     * if the fragment is detached.
     */
    private boolean isValidSession() {
        if (SessionManager.isUserSessionValid(requireActivity()))
            return true;
        else return false;
    }


    /**
     * The host must be a BaseSlidingACBActivity. Most callers invoke this outside a try, so a
     * detached fragment or a host of another type throws from the click handler.
     */
    private void closeDrawer() {
        ((BaseSlidingACBActivity) requireActivity()).closeDrawer();
    }

    /**
     * The activity is captured now, before the delay, so the one finished 500 ms later is the one
     * that launched the destination. MainActivity is never finished, so from the main screen the
     * new page stacks on top; from any other host, the host closes behind it. Because callers run
     * inside 300 ms delayed blocks, the finish lands about 800 ms after the tap.
     */
    private void closeCurrentView() {
        Activity currentActivity = requireActivity();
        new Handler().postDelayed(() -> {
            try {
                if (!(currentActivity instanceof MainActivity))
                    currentActivity.finish();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }, delayDurationCloseCurrentView);

    }


    @Override
    public void showAboutUs() {
        // If the loadAboutUsFromLink phrase exists and equals "1", ignoring case, the responsive
        // page of type ABOUT_US opens. If it is missing or has any other value,
        // TermsAndConditionsActivity opens with IS_ABOUTUS true.
        if (phrases.contains("loadAboutUsFromLink") && phrases.getPhrase("loadAboutUsFromLink").equalsIgnoreCase("1")) {
            Intent i = new Intent(getActivity(), ResponsivePagesActivity.class);
            i.putExtra("SelectedPageTypeEnum", PageTypeEnum.ABOUT_US);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), TermsAndConditionsActivity.class);
            i.putExtra("IS_ABOUTUS", true);
            startActivity(i);
        }
    }

    @Override
    public void showSocialResp() {
        // Both branches open TermsAndConditionsActivity with IS_SOCIAL true and IS_ABOUTUS false.
        // The flag only decides whether the socialResp_url phrase is also passed as the url extra.
        // The key is spelled loadSocailRespFromLink here and must match the phrase key exactly.
        if (phrases.contains("loadSocailRespFromLink") && phrases.getPhrase("loadSocailRespFromLink").equalsIgnoreCase("1")) {
            String social_url = phrases.getPhrase("socialResp_url");

            Intent i = new Intent(getActivity(), TermsAndConditionsActivity.class);
            i.putExtra("IS_SOCIAL", true);
            i.putExtra("IS_ABOUTUS", false);
            i.putExtra("url", social_url);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), TermsAndConditionsActivity.class);
            i.putExtra("IS_SOCIAL", true);
            i.putExtra("IS_ABOUTUS", false);
            startActivity(i);
        }


    }

    /**
     * Uses the same activity as the about-us and social pages, launched here with only IS_ABOUTUS
     * set to false and no IS_SOCIAL extra.
     */
    private void openTermsConditions() {
        Intent i = new Intent(getActivity(), TermsAndConditionsActivity.class);
        i.putExtra("IS_ABOUTUS", false);
        startActivity(i);
    }

    /**
     * Starts PartnershipActivity with no extras. The Partnership row handler records the
     * destination and calls closeCurrentView.
     */
    private void openPartnership() {
        startActivity(new Intent(getActivity(), PartnershipActivity.class));
    }

    /**
     * Opens FaqHelpActivity with IS_FAQ set to true.
     */
    private void openFAQ() {
        Intent i = new Intent(getActivity(), FaqHelpActivity.class);
        i.putExtra("IS_FAQ", true);
        startActivity(i);
    }

}
