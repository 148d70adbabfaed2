/*
 * Builds the account menu screen. onCreateView inflates the layout, looks up the rows and labels,
 * and mirrors views right-to-left when Consts.CURRENTLANGUAGE is 1. It then fills labels from the
 * inherited phrases store and wires click handlers. Each resume with a valid session sends
 * "account/myaccount"; a guest sees the sign-in controls instead. onAPIResponse dispatches replies
 * on the request path: it fills badges and deposit cards, ends the session after logout, or shows
 * the account-deletion message. The reply is kept in myAccData and hasTicketHistory, which later
 * taps read, so some rows act only after a reply has arrived.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PartnershipActivity;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.auction_calender.activity.AuctionCalenderActivity;
import com.ea.emiratesauction.bank_refund.activities.SavedBankAccountsActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.dialogs.DialogDeleteAccountConfirmation;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.interfaces.IOnLanguageChangeListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AccountDeletion;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.ticketing.activities.MyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.NewTicketActivity;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.ext.StylesKt;
import com.ea.emiratesauction.view.EATextView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * mView, phrases, placeRequest and the progress dialog helpers come from BaseFragment or its
 * ancestors. The overrides of onClick, onAPIResponse and onErrorResponse here each call super
 * before doing their own work.
 */
public class MyNewMenuFragment extends BaseFragment {

    private EATextView logoutTextView;
    private EATextView deleteAccountTextView;
    private EATextView manageDepositBiddingLimitTextView;
    private EATextView refundTextView;
    private EATextView myDocumentsTextView;
    private EATextView preferencesTextView;
    private ImageView logoutImageView;
    private EATextView versionLabelTextView;
    private EATextView depositTextView;
    private EATextView dashBoardDeposit;
    private EATextView callUsDescriptionTextView;
    private TextView mySavedBanksTextView;
    private EATextView loginWithUAEPassTV;
    private TextView myAppointmentsTextView;
    private TextView mySavedCardsTextView;

    private EATextView biddingLimitTextView;
    private EATextView profileNameTextView;
    private EATextView activityLabelTextView;
    private EATextView activityTextView;
    private EATextView prefTextView;
    /**
     * Holds the parent fragment when it implements IOnLanguageChangeListener. It stays null when
     * the fragment sits directly in an activity or when the parent is of another type.
     */
    private IOnLanguageChangeListener iOnLanguageChangeListener;
    /**
     * signinUAEPass gets its click handler only inside setViews, so it does nothing until the
     * first account reply has been handled.
     */
    private View signinUAEPass, uaePassLinkedLLyt;
    private EATextView ticketCountTextView;
    private EATextView ticketTextView;
    /**
     * Last "account/myaccount" reply, null until the first one arrives. The saved-cards and
     * appointments taps check it for null. The add-deposit handler and the tablet profile path
     * read it as it is at tap time.
     */
    private MyAccountVO myAccData;


    /**
     * Labels for the signed-out state; setPhrases gives them their text, and the sign-in and
     * sign-up taps call the host's showLogin.
     */
    private EATextView tvSignInMenu, tvSignUpMenu;
    private EATextView tvWelcome, tvWelcomeEmiratesAuction;
    private EATextView tv_ready_to_bid, tv_ready_to_bid_desc;
    private EATextView tvSellYourCarTitle, tvSellYourCarDesc, tvFollowUs;
    private EATextView tvLangTitle, tvSelectedLang;
    /**
     * These labels are found in initViews and relabeled in setPhrases. All except
     * tvEngageAndDiscover, tvSupport and tvCurrentVersion are routed to onClick through
     * initViewListener.
     */
    private EATextView tvEngageAndDiscover, tvAboutEA, tvAuctionCalendar, tvFindUs, tvStartPartnership,
            tvOurServices, tvOurFleet, tvAwardsAndAchievements, tvNews, tvSocialRes, tvContactUs, tvRateus,
            tvFeedback, tvSupport, tvCurrentVersion;
    private EATextView tvAccountVerification, tvAccountVerificationDetail, tvVerifyNowBtn;
    private EATextView tvTermsAndCondition, tvHelpFaqs, tvChat;

    /**
     * Hidden by onResume while the account request is in flight and shown again in onAPIResponse,
     * so rows are not visible half filled during a resume fetch.
     */
    private ScrollView scrollViewParentView;
    private EATextView linkToUAEPassTV;
    /**
     * Switched as a set: onResume shows layoutUserLogout and hides the other two for guests, and
     * the account reply does the reverse.
     */
    private View layoutUserLoginInControls, layoutUserLogout, layoutLogoutDeleteOptions;
    private EATextView documentRequiredTextView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the XML root are ignored. The returned view
        // is attached by the fragment manager and kept in the inherited mView, which
        // updateLayoutDirection also uses.
        mView = inflater.inflate(R.layout.layout_my_new_account, null);
        scrollViewParentView = mView.findViewById(R.id.scrollViewParentView);
        signinUAEPass = mView.findViewById(R.id.signinUAEPass);
        uaePassLinkedLLyt = mView.findViewById(R.id.uaePassLinkedLLyt);
        profileNameTextView = mView.findViewById(R.id.profileNameTextView);
        manageDepositBiddingLimitTextView = mView.findViewById(R.id.manageDepositBiddingLimitTextView);
        refundTextView = mView.findViewById(R.id.refundTextView);
        myDocumentsTextView = mView.findViewById(R.id.myDocumentsTextView);
        documentRequiredTextView = mView.findViewById(R.id.documentRequiredTextView);
        preferencesTextView = mView.findViewById(R.id.preferencesTextView);
        logoutTextView = mView.findViewById(R.id.logoutTextView);
        deleteAccountTextView = mView.findViewById(R.id.deleteAccountTextView);
        biddingLimitTextView = mView.findViewById(R.id.biddingLimitTextView);
        activityTextView = mView.findViewById(R.id.activityTextView);
        prefTextView = mView.findViewById(R.id.prefTextView);
        ticketCountTextView = mView.findViewById(R.id.ticketCountTextView);
        // These three deposit views are fields declared further down. They must be found here
        // because the right-to-left block just below sets their text direction.
        othersDepositLLyt = mView.findViewById(R.id.othersDepositLLyt);
        propertyDepositLLyt = mView.findViewById(R.id.propertyDepositLLyt);
        addDepositLLyt = mView.findViewById(R.id.addDepositLLyt);
        logoutImageView = mView.findViewById(R.id.logoutImageView);
        ticketTextView = mView.findViewById(R.id.ticketTextView);
        versionLabelTextView = mView.findViewById(R.id.versionLabelTextView);
        layoutUserLogout = mView.findViewById(R.id.layoutUserLogout);
        layoutUserLoginInControls = mView.findViewById(R.id.layoutUserLoginInControls);
        layoutLogoutDeleteOptions = mView.findViewById(R.id.layoutLogoutDeleteOptions);

        tvSignInMenu = mView.findViewById(R.id.tvSignInMenu);
        tvSignUpMenu = mView.findViewById(R.id.tvSignUpMenu);
        tvWelcome = mView.findViewById(R.id.tvWelcome);
        tvWelcomeEmiratesAuction = mView.findViewById(R.id.tvWelcomeEmiratesAuction);
        tv_ready_to_bid = mView.findViewById(R.id.tv_ready_to_bid);
        tv_ready_to_bid_desc = mView.findViewById(R.id.tv_ready_to_bid_desc);


        // Language code 1 selects right-to-left. The deposit cards and profile name get RTL text
        // direction first; the rest of the mirroring follows once the remaining views are found.
        if (Consts.CURRENTLANGUAGE == 1) {

            othersDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            profileNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        profileLLyt = mView.findViewById(R.id.profileLLyt);
        addDepositNowLLyt = mView.findViewById(R.id.addDepositNowLLyt);
        myDocumentsLLyt = mView.findViewById(R.id.myDocumentsLLyt);
        mySavedBankAccountsLLyt = mView.findViewById(R.id.mySavedBankAccountsLLyt);
        mySavedCardsLLyt = mView.findViewById(R.id.mySavedCardsLLyt);
        myAppointmentsLLyt = mView.findViewById(R.id.myAppointmentsLLyt);
        mySavedBanksTextView = mView.findViewById(R.id.mySavedBanksTextView);
        mySavedCardsTextView = mView.findViewById(R.id.mySavedCardsTextView);
        myAppointmentsTextView = mView.findViewById(R.id.myAppointmentsTextView);
        myPreferencesLLyt = mView.findViewById(R.id.myPreferencesLLyt);
        logoutLLyt = mView.findViewById(R.id.logoutLLyt);
        deleteAccountLLyt = mView.findViewById(R.id.deleteAccountLLyt);
        haveDepositLLyt = mView.findViewById(R.id.haveDepositLLyt);
        manageDepositBiddingLimitLLyt = mView.findViewById(R.id.manageDepositBiddingLimitLLyt);
        depositRefundLLyt = mView.findViewById(R.id.depositRefundLLyt);
        ticketLLyt = mView.findViewById(R.id.ticketLLyt);

        bidsActivityLLyt = mView.findViewById(R.id.bidsActivityLLyt);
        myWishListLLyt = mView.findViewById(R.id.myWishListLLyt);
        myWonLLyt = mView.findViewById(R.id.myWonLLyt);
        myAuctionCalendar = mView.findViewById(R.id.myAuctionCalendar);
        mySavedFilter = mView.findViewById(R.id.mySavedFilter);
        myCartActivityLLyt = mView.findViewById(R.id.myCartActivityLLyt);
        mySavedBanksLLyt = mView.findViewById(R.id.mySavedBanksLLyt);
        myPurchasesWishListLLyt = mView.findViewById(R.id.myPurchasesWishListLLyt);
        recentWatchingLLyt = mView.findViewById(R.id.recentWatchingLLyt);

        // The ll_* rows and the *LLyt rows below use the row template that initActivityUi fills
        // with an icon and a label.
        requestsLayout = mView.findViewById(R.id.ll_my_requests_id);
        appointmentLayout = mView.findViewById(R.id.ll_my_appointments);
        ticketsLayout = mView.findViewById(R.id.ll_my_tickets);
        ll_my_documents = mView.findViewById(R.id.ll_my_documents);
        savedCardsLayout = mView.findViewById(R.id.ll_saved_cards);
        myListingsLayout = mView.findViewById(R.id.ll_my_listings);


        depositTextView = mView.findViewById(R.id.depositTextView);
        dashBoardDeposit = mView.findViewById(R.id.tv_deposit_dashboard_id);
        callUsDescriptionTextView = mView.findViewById(R.id.callUsDescriptionTextView);
        loginWithUAEPassTV = mView.findViewById(R.id.loginWithUAEPassTV);
        activityLabelTextView = mView.findViewById(R.id.activityLabelTextView);
        // Mirrors the whole tree, sets RTL text direction on the labels, and swaps arrows 1, 3, 5,
        // 6, 7 and 8 to the left-pointing drawable. These lookups run only while building the
        // view; a later language switch goes through updateLayoutDirection.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            manageDepositBiddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            refundTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            preferencesTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            logoutTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            deleteAccountTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            biddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            activityLabelTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            ticketTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            prefTextView.setTextDirection(View.TEXT_DIRECTION_RTL);

            ImageView ivArrow = mView.findViewById(R.id.arrow1);
            ivArrow.setImageResource(R.drawable.arrow_red_left);

            ImageView ivArrow3 = mView.findViewById(R.id.arrow3);
            ivArrow3.setImageResource(R.drawable.arrow_red_left);

            ImageView ivArrow5 = mView.findViewById(R.id.arrow5);
            ivArrow5.setImageResource(R.drawable.arrow_red_left);

            ImageView ivArrow6 = mView.findViewById(R.id.arrow6);
            ivArrow6.setImageResource(R.drawable.arrow_red_left);

            ImageView ivArrow7 = mView.findViewById(R.id.arrow7);
            ivArrow7.setImageResource(R.drawable.arrow_red_left);

            ImageView ivArrow8 = mView.findViewById(R.id.arrow8);
            ivArrow8.setImageResource(R.drawable.arrow_red_left);

        }

        // initViews must come before setPhrases. setPhrases writes to linkToUAEPassTV and the tv*
        // labels that only initViews assigns, and would hit null fields otherwise.
        initViews(mView);
        setPhrases();

        // The gradient is applied after setPhrases has put the text in place.
        // tvAccountVerification is assigned only in initViews, so this call depends on the same
        // order.
        applyGradientOnTextView(depositTextView);
        applyGradientOnTextView(dashBoardDeposit);
        applyGradientOnTextView(tv_ready_to_bid);
        applyGradientOnTextView(tvAccountVerification);

        // Fills each listed row with its icon and label and hides its badge; counts appear only
        // once the account reply calls setBadgeCount.
        initViewsWithPhrases();
        // Runs last because it attaches listeners to row views found above, including the deposit
        // and profile rows.
        setClickListener();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Register Fragment's OnBackPressedCallback
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(getActivity() instanceof MainActivity) {
            // The constructor flag enables the callback only when the host is MainActivity, so
            // other hosts handle back as usual. Registering it with getViewLifecycleOwner removes
            // it when this view is destroyed.
            @Override
            public void handleOnBackPressed() {

                // Back from the menu selects bottom tab position 1 instead of leaving the screen.
                selectTab(1);

            }
        });
    }

    /**
     * Selects a tab of the bottom bar where the menu is MainActivity's, as the bar's own taps do; a row that opens a
     * tab's list selects that tab, so that the Menu tab takes a tap again.
     */
    private void selectTab(int position) {
        // In any other host this does nothing, so rows that select a tab still run their own
        // action there.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomBarTabSelected(position);
        }
    }


    /**
     * Called on creation and again after a language switch, so each row it covers is relabeled
     * from phrases. Because initActivityUi hides the badge, counts vanish until the next account
     * reply, which after a switch is requested only for a valid session.
     */
    private void initViewsWithPhrases() {
        initActivityUi(bidsActivityLLyt, R.drawable.myaccount_mybids, phrases.getPhrase("btnMyBids"));
        initActivityUi(myWishListLLyt, R.drawable.myaccount_wisilist, phrases.getPhrase("lblMyWishList"));
        initActivityUi(myWonLLyt, R.drawable.icon_won_item_menu, phrases.getPhrase("lblWonItems"));
        initActivityUi(savedCardsLayout, R.drawable.icon_saved_cards_menu, phrases.getPhrase("lblSavedCard"));
        initActivityUi(myAuctionCalendar, R.drawable.icon_property_ended_reopen, phrases.getPhrase("lblAuctionCalendar"));
        initActivityUi(mySavedFilter, R.drawable.icon_saved_filter_new, phrases.getPhrase("lblSavedFiltersTitle"));
        initActivityUi(myListingsLayout, R.drawable.icon_listings_menu, phrases.getPhrase("lblMyListings"));
        initActivityUi(myCartActivityLLyt, R.drawable.myaccount_mycart, phrases.getPhrase("lblMyCart"));
        initActivityUi(mySavedBanksLLyt, R.drawable.icon_saved_banks_menu, phrases.getPhrase("lblSavedBankAccounts"));
        initActivityUi(myPurchasesWishListLLyt, R.drawable.icon_my_purchase_menu, phrases.getPhrase("lblMyPurchases"));
        initActivityUi(recentWatchingLLyt, R.drawable.myaccount_watch, phrases.getPhrase("lblRecentWatching"));

        // The request, appointment, ticket and document rows use the same template and the same
        // badge view.
        initActivityUi(requestsLayout, R.drawable.icon_requests, phrases.getPhrase("lblRequests"));
        initActivityUi(appointmentLayout, R.drawable.icon_appointments, phrases.getPhrase("lblMyAppointments"));
        initActivityUi(ticketsLayout, R.drawable.icon_tickets, phrases.getPhrase("lblTickets"));
        initActivityUi(ll_my_documents, R.drawable.icon_documents_menu, phrases.getPhrase("lblDocuments"));

    }


    /**
     * Assigns the engage, support, verification and sign-up-area labels that setPhrases and
     * updateLayoutDirection use, then attaches their click handlers.
     */
    private void initViews(View mView) {
        linkToUAEPassTV = mView.findViewById(R.id.tv_view_profile_id);
        tvEngageAndDiscover = mView.findViewById(R.id.tv_engage_and_discover);
        tvAboutEA = mView.findViewById(R.id.tv_about_ea_id);
        tvAuctionCalendar = mView.findViewById(R.id.tv_auction_calendar_id);
        tvFindUs = mView.findViewById(R.id.tv_find_us_id);
        tvStartPartnership = mView.findViewById(R.id.tv_start_partnership_id);
        tvOurServices = mView.findViewById(R.id.tv_our_services_id);
        tvOurFleet = mView.findViewById(R.id.tv_our_fleet_id);
        tvAwardsAndAchievements = mView.findViewById(R.id.tv_awards_id);
        tvNews = mView.findViewById(R.id.tv_news_id);
        tvSocialRes = mView.findViewById(R.id.tv_social_res_id);
        tvContactUs = mView.findViewById(R.id.tv_contact_us_id);
        tvRateus = mView.findViewById(R.id.tv_rate_us_on_playstore_id);
        tvLangTitle = mView.findViewById(R.id.tv_language_text);
        tvSelectedLang = mView.findViewById(R.id.tv_selected_lang_id);
        tvFeedback = mView.findViewById(R.id.tv_feedback_id);

        tvSellYourCarTitle = mView.findViewById(R.id.tv_sell_ur_car_text);
        tvSellYourCarDesc = mView.findViewById(R.id.tv_sell_ur_car_detail);
        tvFollowUs = mView.findViewById(R.id.tv_follow_us_id);
        tvCurrentVersion = mView.findViewById(R.id.versionTextView);
        tvVerifyNowBtn = mView.findViewById(R.id.tv_verify_now_id);
        tvAccountVerificationDetail = mView.findViewById(R.id.tv_account_verification_detail);
        tvAccountVerification = mView.findViewById(R.id.tv_account_verification_title);
        tvTermsAndCondition = mView.findViewById(R.id.tvTermsAndCondition);
        tvHelpFaqs = mView.findViewById(R.id.tvHelpFaqs);
        tvChat = mView.findViewById(R.id.tvChat);
        tvSupport = mView.findViewById(R.id.tvSupport);


        initViewListener(mView);

    }

    private void initViewListener(View mView) {
        // Every listener here is this fragment, so taps land in onClick and are told apart by view
        // id. The language row, sell-your-car row and social icons have no field and are found
        // directly.
        tvAboutEA.setOnClickListener(this);
        tvAuctionCalendar.setOnClickListener(this);
        tvFindUs.setOnClickListener(this);
        tvStartPartnership.setOnClickListener(this);
        tvOurServices.setOnClickListener(this);
        tvOurFleet.setOnClickListener(this);
        tvAwardsAndAchievements.setOnClickListener(this);
        tvNews.setOnClickListener(this);
        tvSocialRes.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        tvRateus.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        mView.findViewById(R.id.rl_language_id).setOnClickListener(this);
        mView.findViewById(R.id.rl_sell_ur_car_id).setOnClickListener(this);
        tvTermsAndCondition.setOnClickListener(this);
        tvHelpFaqs.setOnClickListener(this);
        tvChat.setOnClickListener(this);

        //Social media
        mView.findViewById(R.id.iv_fb_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_twitter_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_insta_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_youtube_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_tiktok_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_linkedin_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_snapchat_id).setOnClickListener(this);
        mView.findViewById(R.id.iv_threads_id).setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // getParentFragment returns null for a fragment hosted directly by an activity, and
        // instanceof is false for null, so the field stays null. Any exception here is swallowed.
        try {
            Fragment f = getParentFragment();
            if (f instanceof IOnLanguageChangeListener) {
                iOnLanguageChangeListener = (IOnLanguageChangeListener) f;
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onClick(View view) {
        // super.onClick runs first for every id, so base handling happens before the branches
        // below.
        super.onClick(view);
        int id = view.getId();
        // Each social icon reads its link from a phrase key and hands it to
        // openSocialMediaAccount, which catches failures such as no app handling the link.
        if (id == R.id.iv_fb_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_fb_Link"));
        } else if (id == R.id.iv_twitter_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_twitter_link"));
        } else if (id == R.id.iv_insta_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_insta_link"));
        } else if (id == R.id.iv_youtube_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_youtube_link"));
        } else if (id == R.id.iv_tiktok_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_tiktok_link"));
        } else if (id == R.id.iv_linkedin_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_linkedin_link"));
        } else if (id == R.id.iv_snapchat_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_snap_link"));
        } else if (id == R.id.iv_threads_id) {
            openSocialMediaAccount(phrases.getPhrase("ea_thread_link"));
        } else if (id == R.id.rl_sell_ur_car_id) {
            openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum.SELL_YOUR_VEHICLE);
        } else if (id == R.id.rl_language_id) {
            // Only a MainActivity host switches the language here. The following steps read
            // Consts.CURRENTLANGUAGE and phrases, so they see whatever switchLocalization changed,
            // and they run in any host.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).switchLocalization();
            }
            // Direction and fonts are re-applied before relabeling. setPhrases and
            // initViewsWithPhrases then rewrite the labels, which also hides the row badges.
            updateLayoutDirection();
            setPhrases();
            initViewsWithPhrases();

            // A fresh account reply restores the badges and the deposit card texts in the new
            // language; guests keep hidden badges. The cast that follows needs the host to be a
            // BaseSlidingACBActivity, whose toolbar then selects tab 5.
            if (SessionManager.isUserSessionValid(getActivity())) {
                fetchAccountApi();
            }

            ((BaseSlidingACBActivity) getActivity()).setSelectedTabToolbar(5);


        } else if (id == R.id.tv_about_ea_id) {
            openAboutEA();
        } else if (id == R.id.tv_auction_calendar_id) {
            startActivity(new Intent(getActivity(), AuctionCalenderActivity.class));

        } else if (id == R.id.tv_find_us_id) {
            // FindUsActivity receives CheckoutType.OTHERS under the "type" key.
            Intent intent = new Intent(getActivity(), FindUsActivity.class);
            intent.putExtra("type", CheckoutType.OTHERS);
            startActivity(intent);

        } else if (id == R.id.tv_start_partnership_id) {
            openPartnership();
        } else if (id == R.id.tv_our_services_id) {
            openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum.OUR_SERVICES);

        } else if (id == R.id.tv_our_fleet_id) {
            openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum.OUR_FLEET);
        } else if (id == R.id.tv_awards_id) {
            openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum.AWARDS_AND_ACHIEVEMENTS);
        } else if (id == R.id.tv_news_id) {
            openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum.NEWS);
        } else if (id == R.id.tv_social_res_id) {

            showSocialResp();
        } else if (id == R.id.tv_contact_us_id) {
            startActivity(new Intent(getActivity(), (ContactUsActivity.class)));

        } else if (id == R.id.tv_rate_us_on_playstore_id) {

            // Both store intents share one try, so a device with no app for the link scheme prints
            // the failure instead of crashing.
            try {

                // The appmarket scheme is used when EAStoreType reports that store build.
                // Otherwise the event is sent through AnalyticsHandler before the market link
                // opens.
                if (EAStoreType.isHuaweiStore()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.ea.emiratesauction")));
                } else {
                    // Tracking Google Play Rate us
                    AnalyticsHandler.sendAppApiEvent(requireActivity());

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ea.emiratesauction")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.tv_feedback_id) {
            // Feedback has no action
        } else if (id == R.id.tvTermsAndCondition) {
            openTermsConditions();
        } else if (id == R.id.tvHelpFaqs) {
            openFAQ();
        } else if (id == R.id.tvChat) {
            // Util starts the chat with the host activity as context.
            Util.startChat(requireActivity());

        }


    }

    /**
     * TermsAndConditionsActivity also serves the About page; IS_ABOUTUS false here is the same
     * flag that openAboutEA sets to true.
     */
    private void openTermsConditions() {
        Intent intent = null;
        intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
        intent.putExtra("IS_ABOUTUS", false);
        startActivity(intent);
    }

    /**
     * FaqHelpActivity receives IS_FAQ true.
     */
    private void openFAQ() {
        Intent intent = new Intent(getActivity(), FaqHelpActivity.class);
        intent.putExtra("IS_FAQ", true);
        startActivity(intent);
    }

    /**
     * The enum goes in as a Serializable extra under "SelectedPageTypeEnum", the key openAboutEA
     * also uses for ABOUT_US.
     */
    private void openResponsivePagesActivity(ResponsivePagesActivity.PageTypeEnum pageTypeEnum) {
        Intent intent = new Intent(getActivity(), ResponsivePagesActivity.class);
        intent.putExtra("SelectedPageTypeEnum", pageTypeEnum);
        startActivity(intent);
    }

    private void openAboutEA() {
        // contains is checked first, so a missing key never reaches getPhrase. Only a value equal
        // to "1" opens ABOUT_US in ResponsivePagesActivity. A missing key or any other value falls
        // back to TermsAndConditionsActivity with IS_ABOUTUS true.
        if (phrases.contains("loadAboutUsFromLink") && phrases.getPhrase("loadAboutUsFromLink").equalsIgnoreCase("1")) {
            Intent intent = new Intent(getActivity(), ResponsivePagesActivity.class);
            intent.putExtra("SelectedPageTypeEnum", ResponsivePagesActivity.PageTypeEnum.ABOUT_US);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
            intent.putExtra("IS_ABOUTUS", true);
            startActivity(intent);
        }
    }

    private void openPartnership() {
        startActivity(new Intent(getActivity(), PartnershipActivity.class));

    }

    /**
     * Uri.parse and startActivity share the try, so a null link or one no app can open is printed
     * and ignored.
     */
    private void openSocialMediaAccount(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Labels are read from phrases by key. The method runs on creation and again after a language
     * switch, and it needs the fields assigned in both onCreateView and initViews.
     */
    private void setPhrases() {
        depositTextView.setText(phrases.getPhrase("lblSecurityDeposit"));
        dashBoardDeposit.setText(phrases.getPhrase("lblDespositDashboard"));
        callUsDescriptionTextView.setText(phrases.getPhrase("lblAddSecurityDepositDesc"));
        loginWithUAEPassTV.setText(phrases.getPhrase("lblLinkWithUAEPass"));
        biddingLimitTextView.setText(phrases.getPhrase("lblYourDeposit"));
        activityLabelTextView.setText(phrases.getPhrase("lblAccount"));
        manageDepositBiddingLimitTextView.setText(phrases.getPhrase("lblDespositDashboardDesc"));
        refundTextView.setText(phrases.getPhrase("btnDepositRefund"));
        myDocumentsTextView.setText(phrases.getPhrase("btnMyDocuments"));
        documentRequiredTextView.setText(phrases.getPhrase("lblMyDocsDesc"));
        prefTextView.setText(phrases.getPhrase("lblCommunicationCenter"));
        preferencesTextView.setText(phrases.getPhrase("btnCommunicationPreferences"));
        logoutTextView.setText(phrases.getPhrase("lblLogout"));
        deleteAccountTextView.setText(phrases.getPhrase("lblDeleteAccount"));
        linkToUAEPassTV.setText(phrases.getPhrase("lblViewProfile"));
        mySavedBanksTextView.setText(phrases.getPhrase("lblSavedBankAccounts"));
        mySavedCardsTextView.setText(phrases.getPhrase("lblSavedCard"));
        ticketTextView.setText(phrases.getPhrase("lblSupportTickets"));
        myAppointmentsTextView.setText(phrases.getPhrase("lblMyAppointments"));

        // Update tv
        tvEngageAndDiscover.setText(phrases.getPhrase("lblEngageAndDiscover"));
        tvAboutEA.setText(phrases.getPhrase("lblaboutus"));
        tvAuctionCalendar.setText(phrases.getPhrase("lblAuctionCalendar"));
        tvFindUs.setText(phrases.getPhrase("lblFindus"));
        tvStartPartnership.setText(phrases.getPhrase("lblStartPartnership"));
        tvOurServices.setText(phrases.getPhrase("lblOurServices"));
        tvOurFleet.setText(phrases.getPhrase("lblOurFleet"));
        tvAwardsAndAchievements.setText(phrases.getPhrase("lblAwardsAndAcheivements"));
        tvNews.setText(phrases.getPhrase("lblNews"));
        tvSocialRes.setText(phrases.getPhrase("lblSocialResponsibilities"));
        tvContactUs.setText(phrases.getPhrase("btnContactus"));
        tvRateus.setText(phrases.getPhrase("lblRateUsOnPlayStore"));
        tvFeedback.setText(phrases.getPhrase("lblFeedback"));

        tvLangTitle.setText(phrases.getPhrase("lblLanguage"));

        tvSellYourCarTitle.setText(phrases.getPhrase("lblSellUrVehicle"));
        tvSellYourCarDesc.setText(phrases.getPhrase("lblSellYourCarDesc"));
        tvFollowUs.setText(phrases.getPhrase("lblFollowUs"));

        // Account Verification
        tvVerifyNowBtn.setText(phrases.getPhrase("btnVerifyNow"));
        tvAccountVerificationDetail.setText(phrases.getPhrase("lblAccountVerificationDesc"));
        tvAccountVerification.setText(phrases.getPhrase("lblAccountVerification"));

        // Arabic.
        tvSelectedLang.setText(phrases.getPhrase("lblArabic"));

        // Terms & conditions
        tvTermsAndCondition.setText(phrases.getPhrase("btnTermsandConditions"));
        tvHelpFaqs.setText(phrases.getPhrase("lblHelpFAQ"));
        tvChat.setText(phrases.getPhrase("lblChat"));
        tvSupport.setText(phrases.getPhrase("lblSupport"));

        // The colon is appended in code, so the phrase holds only the label text.
        versionLabelTextView.setText(phrases.getPhrase("lblAppVersion") + ":");

        tvSignInMenu.setText(phrases.getPhrase("lblSignin"));
        tvSignUpMenu.setText(phrases.getPhrase("btnSignUp"));
        tvWelcome.setText(phrases.getPhrase("lblWelcomeTo"));
        tvWelcomeEmiratesAuction.setText(phrases.getPhrase("lblEmiratesAuction"));
        tv_ready_to_bid.setText(phrases.getPhrase("lblReadyToBid"));
        tv_ready_to_bid_desc.setText(phrases.getPhrase("lblSignInDesc"));


        // The version text is a literal, not a phrase, so it stays the same in every language.
        tvCurrentVersion.setText("3.4.2");
    }


    /**
     * Both branches set every direction explicitly, so switching back to left-to-right undoes
     * earlier mirroring instead of leaving it in place.
     */
    private void updateLayoutDirection() {
        if (Consts.CURRENTLANGUAGE == 1) {

            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            othersDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            profileNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            manageDepositBiddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            refundTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            preferencesTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            logoutTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            deleteAccountTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            biddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            activityLabelTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            ticketTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            prefTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            // Both deposit cards contain the same ids, so each inner text is found through its own
            // card rather than through mView.
            othersDepositLLyt.findViewById(R.id.depositNameTextView).setTextDirection(View.TEXT_DIRECTION_RTL);
            othersDepositLLyt.findViewById(R.id.biddingLimitTextView).setTextDirection(View.TEXT_DIRECTION_RTL);
            othersDepositLLyt.findViewById(R.id.biddingLimitValueTextView).setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.findViewById(R.id.depositNameTextView).setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.findViewById(R.id.biddingLimitTextView).setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.findViewById(R.id.biddingLimitValueTextView).setTextDirection(View.TEXT_DIRECTION_RTL);

            ImageView ivArrow = mView.findViewById(R.id.arrow2);
            ivArrow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {

            mView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            othersDepositLLyt.setTextDirection(View.TEXT_DIRECTION_LTR);
            propertyDepositLLyt.setTextDirection(View.TEXT_DIRECTION_LTR);
            profileNameTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            manageDepositBiddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            refundTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            preferencesTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            logoutTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            deleteAccountTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            biddingLimitTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            activityLabelTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            ticketTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            prefTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            othersDepositLLyt.findViewById(R.id.depositNameTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            othersDepositLLyt.findViewById(R.id.biddingLimitTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            othersDepositLLyt.findViewById(R.id.biddingLimitValueTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            propertyDepositLLyt.findViewById(R.id.depositNameTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            propertyDepositLLyt.findViewById(R.id.biddingLimitTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            propertyDepositLLyt.findViewById(R.id.biddingLimitValueTextView).setTextDirection(View.TEXT_DIRECTION_LTR);
            // Only the left-to-right branch sets the logout icon.
            logoutImageView.setImageResource(R.drawable.logout);

            ImageView ivArrow = mView.findViewById(R.id.arrow2);
            ivArrow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Fonts are re-applied after each direction change. Every helper passes gess_roboto as the
        // second font to EATextView.setFontResources.
        setInterMediumFont(ticketTextView);
        setInterMediumFont(preferencesTextView);
        setInterMediumFont(tvAboutEA);
        setInterMediumFont(tvAuctionCalendar);
        setInterMediumFont(tvFindUs);
        setInterMediumFont(tvStartPartnership);
        setInterMediumFont(tvOurServices);
        setInterMediumFont(tvOurFleet);
        setInterMediumFont(tvAwardsAndAchievements);
        setInterMediumFont(tvNews);
        setInterMediumFont(tvSocialRes);
        setInterMediumFont(tvContactUs);
        setInterMediumFont(tvLangTitle);
        setInterMediumFont(tvRateus);
        setInterMediumFont(tvTermsAndCondition);
        setInterMediumFont(tvHelpFaqs);
        setInterMediumFont(tvChat);
        setInterMediumFont(deleteAccountTextView);
        setInterMediumFont(logoutTextView);
        setInterMediumFont(logoutTextView);
        setInterMediumFont(versionLabelTextView);


        // Variants inter font
        setInterRegularFont(tv_ready_to_bid_desc);
        setInterRegularFont(tvWelcome);
        setInterRegularFont(tvSellYourCarDesc);

        setInterRegularFont(linkToUAEPassTV);

        setInterSemiBoldFont(tvWelcomeEmiratesAuction);
        setInterSemiBoldFont(tvSignInMenu);
        setInterSemiBoldFont(tvSignUpMenu);

        setInterBold(tvSellYourCarTitle);


        // Helvetica
        setHelveticaFont(biddingLimitTextView);
        setHelveticaFont(dashBoardDeposit);
        setHelveticaFont(depositTextView);
        setHelveticaFont(tvAccountVerification);
        setHelveticaFont(activityLabelTextView);
        setHelveticaFont(prefTextView);
        setHelveticaFont(tvEngageAndDiscover);
        setHelveticaFont(tvSupport);
        setHelveticaFont(tvFollowUs);
        setHelveticaMediumFont(profileNameTextView);
        setHelveticaFont(tv_ready_to_bid);

        // Asks for a new measure and layout pass so the changed directions and fonts take effect.
        mView.requestLayout();
    }

    /**
     * The font helpers differ only in their first font resource; the second, gess_roboto, is the
     * same in all six.
     */
    private void setInterMediumFont(EATextView tv) {
        tv.setFontResources(R.font.inter_medium, R.font.gess_roboto);
    }

    private void setInterRegularFont(EATextView tv) {
        tv.setFontResources(R.font.inter_regular, R.font.gess_roboto);
    }

    private void setInterBold(EATextView tv) {
        tv.setFontResources(R.font.inter_bold, R.font.gess_roboto);
    }

    private void setInterSemiBoldFont(EATextView tv) {
        tv.setFontResources(R.font.inter_semibold, R.font.gess_roboto);
    }

    private void setHelveticaFont(EATextView tv) {
        tv.setFontResources(R.font.helvetica_neue_condensed_bold, R.font.gess_roboto);
    }

    private void setHelveticaMediumFont(EATextView tv) {
        tv.setFontResources(R.font.helvetica_neue_condensed_medium, R.font.gess_roboto);
    }

    /**
     * Calls the Kotlin extension in StylesKt as a static method, passing the view and three color
     * resources for the gradient.
     */
    private void applyGradientOnTextView(TextView tvAsGradient) {

        StylesKt.setGradientTextView(
                tvAsGradient,
                R.color.deposit_grad1,
                R.color.deposit_grad2,
                R.color.deposit_grad3
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume with a valid session refetches the account and hides the scroll view until
        // onAPIResponse reveals it. Without a session, the guest layout and the calendar label are
        // shown, and the signed-in controls and logout/delete options are hidden.
        if (SessionManager.isUserSessionValid(getActivity())) {
            scrollViewParentView.setVisibility(View.GONE);
            fetchAccountApi();

        } else {
            layoutUserLogout.setVisibility(View.VISIBLE);
            tvAuctionCalendar.setVisibility(View.VISIBLE);
            layoutUserLoginInControls.setVisibility(View.GONE);
            layoutLogoutDeleteOptions.setVisibility(View.GONE);

        }
    }

    /**
     * Package-visible view fields assigned in onCreateView. The row views are filled by
     * initActivityUi and get their handlers in setClickListener.
     */
    View mySavedCardsLLyt;
    View profileLLyt;
    View mySavedBankAccountsLLyt;
    View myPreferencesLLyt;
    View logoutLLyt, haveDepositLLyt, depositRefundLLyt, ticketLLyt, bidsActivityLLyt, myWishListLLyt, myWonLLyt,
            myCartActivityLLyt;

    View othersDepositLLyt, propertyDepositLLyt, addDepositNowLLyt, manageDepositBiddingLimitLLyt, mySavedFilter,
            myAuctionCalendar;
    View mySavedBanksLLyt, myPurchasesWishListLLyt, recentWatchingLLyt;
    View requestsLayout, appointmentLayout, ticketsLayout, ll_my_documents, savedCardsLayout, myDocumentsLLyt, myAppointmentsLLyt, deleteAccountLLyt,
            myListingsLayout;
    View addDepositLLyt;
    /**
     * Ticket-history flag from the account reply. Only the value 1 sends ticket taps to
     * MyTicketActivity; null before the first reply, or any other value, sends them to
     * NewTicketActivity.
     */
    private Integer hasTicketHistory;

    public void fetchAccountApi() {
        // Shows the loading dialog, then places the request with empty parameters. The reply
        // returns to onAPIResponse under the same path string, or to onErrorResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        placeRequest("account/myaccount", MyAccountVO.class, new HashMap<String, String>(), false);
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 100;

    }

    @Override
    public void onErrorResponse(VolleyError error, String type) {
        super.onErrorResponse(error, type);
        if (getActivity() instanceof MainActivity && SessionManager.isUserSessionValid(getActivity()))
            ((MainActivity) getActivity()).showNetworkErrorBar();
    }

    @Override
    public void onAPIResponse(Object data, String type) {
        super.onAPIResponse(data, type);
        // Any reply dismisses the loading dialog and hides the error bar before the dispatch on
        // the request path.
        dismissProgressDialog();
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).hideNetworkErrorBar();

        if (type.equals("account/myaccount")) {
            // Kept so later taps and the add-deposit handler read the newest reply.
            myAccData = (MyAccountVO) data;
            hasTicketHistory = myAccData.getHasTicketHistory();
            profileNameTextView.setText(myAccData.getProfile().getName());

            // The ticket count arrives as text and is parsed to an int for the badge.
            int ticketCount = Integer.parseInt(myAccData.getTicketsCount());


            // Both branches hide ticketCountTextView, so the count appears only as the badge on
            // the tickets row; for 0, setBadgeCount hides that badge too.
            if (ticketCount > 0) {
                ticketCountTextView.setVisibility(View.GONE);
                ticketCountTextView.setText(String.valueOf(myAccData.getTicketsCount()));
                setBadgeCount(ticketsLayout, ticketCount);
            } else {
                ticketCountTextView.setVisibility(View.GONE);
                setBadgeCount(ticketsLayout, ticketCount);
            }

            setBadgeCount(bidsActivityLLyt, myAccData.getMyBidsCount());
            setBadgeCount(myWishListLLyt, myAccData.getMyWishlistCount());
            setBadgeCount(requestsLayout, myAccData.getMyWishlistCount());
            setBadgeCount(myWonLLyt, myAccData.getMyWonCount());
            setBadgeCount(myCartActivityLLyt, myAccData.getMyCartCount());
            setBadgeCount(myPurchasesWishListLLyt, myAccData.getCheckoutCount());
            setBadgeCount(recentWatchingLLyt, myAccData.getWatchingCount());
            // Switches to the signed-in set: the guest layout and calendar label are hidden, and
            // the account controls and logout/delete options are shown.
            layoutUserLogout.setVisibility(View.GONE);
            layoutUserLoginInControls.setVisibility(View.VISIBLE);
            layoutLogoutDeleteOptions.setVisibility(View.VISIBLE);
            tvAuctionCalendar.setVisibility(View.GONE);
            // The scroll view is made visible just before setViews fills the deposit cards. Both
            // steps run in the same main-thread pass, so the filled state is what gets drawn.
            scrollViewParentView.setVisibility(View.VISIBLE);
            setViews(myAccData);

        } else if (type.equals("account/logout")) {
            BaseVO vo = (BaseVO) data;
            // A null error code marks success. Any other code leaves the session as it is, with
            // the loading dialog already dismissed above.
            if (vo.getError().getCode() == null) {
                dismissProgressDialog();
                // Clear the user session.
                SessionManager.clearUserSession(getActivity());
                // The stored watch, bids and won counters are reset to 0 along with the session.
                SessionManager.setWatchCount(getActivity(), 0);
                SessionManager.setBidsCount(getActivity(), 0);
                SessionManager.setWonCount(getActivity(), 0);


                ((BaseSlidingACBActivity) getActivity()).closeDrawer();
                ((BaseSlidingACBActivity) getActivity()).updateUserLoggedInStatus();
                // Runs after the host has closed its drawer and refreshed its login state; Util
                // then clears the remaining session data.
                Util.clearSessionData(requireContext());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the task MainActivity starts in, so the back
                // stack starts over from a fresh MainActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                try {
                    // Only an AuctionListingActivity host has its bottom bar refreshed; any
                    // failure there is printed.
                    if (getActivity() instanceof AuctionListingActivity)
                        ((AuctionListingActivity) getActivity()).updateBottomBar();

                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }


        } else if (type.equals("account/deleteaccount")) {
            // The server's result message is shown in a dialog; this branch does not clear the
            // session.
            AccountDeletion vo = (AccountDeletion) data;
            showAlertMsg(vo.getResult().getMessage());
        }
    }

    private void showAlertMsg(String dialogMsgText) {
        // Dialog id 100 is passed to init, and this fragment is set as the listener, so the
        // dialog's button callbacks come back to it.
        IQTextMessageDialog msgDialog = new IQTextMessageDialog();
        msgDialog.init(100, dialogMsgText, true,
                PhrasesManager.getInstance().getPhrase("btnOk"), false, "");
        msgDialog.setiQDialogListener(this);
        msgDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    private void deleteAccountRequest() {
        // Runs only from the confirmation dialog's callback. The session token goes as
        // "authtoken", and the reply returns to onAPIResponse as "account/deleteaccount".
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/deleteaccount", AccountDeletion.class, params, false);
    }

    /**
     * With no deposit, the add-deposit-now prompt shows and the summary is hidden. With one kind,
     * that card shows plus an add card for the missing kind. With both, both cards show and the
     * add card is hidden.
     */
    private void setViews(MyAccountVO myAccountVO) {


        // True when either kind of deposit exists. It drives the "add
        // deposit now" prompt versus the deposit summary.
        boolean hasAnyDeposit = myAccountVO.hasOtherDeposit() || myAccountVO.hasPropertyDeposit();
        // hasBothDeposit also tells setDepositLimitView to use the short increase row instead of
        // the full one.
        boolean hasBothDeposit = myAccountVO.hasOtherDeposit() && myAccountVO.hasPropertyDeposit();

        addDepositNowLLyt.setVisibility(hasAnyDeposit ? View.GONE : View.VISIBLE);
        biddingLimitTextView.setVisibility(hasAnyDeposit ? View.VISIBLE : View.GONE);
        haveDepositLLyt.setVisibility(hasAnyDeposit ? View.VISIBLE : View.GONE);
        // Util receives the overall deposit limit from the reply before any per-kind card is
        // filled.
        Util.updatedDeposit(myAccountVO.getDepositLimit());

        // Other-only case: tag 0 draws the card as cars, plates and other, and setAddDeposit(9)
        // turns the add card into the property offer.
        if (myAccountVO.hasOtherDeposit() && !myAccountVO.hasPropertyDeposit()) {

            // others deposit available
            othersDepositLLyt.setVisibility(View.VISIBLE);
            propertyDepositLLyt.setVisibility(View.GONE);
            addDepositLLyt.setVisibility(View.VISIBLE);
            setDepositLimitView(othersDepositLLyt,
                    myAccountVO.getOtherDepositLimit(), 0, hasBothDeposit);
            setAddDeposit(9);

            // Moves the add card right after the others card: remove it, find the others card in
            // the shorter child list, and insert at index + 1. For example, [add, others,
            // property] becomes [others, property], others is at 0, and the result is [others,
            // add, property].
            ViewGroup parentView = (ViewGroup) addDepositLLyt.getParent();
            if (parentView != null) {
                parentView.removeView(addDepositLLyt);

                int index = parentView.indexOfChild(othersDepositLLyt);
                parentView.addView(addDepositLLyt, index + 1);
            }

        } else if (!myAccountVO.hasOtherDeposit() && myAccountVO.hasPropertyDeposit()) {

            // Property deposit available
            othersDepositLLyt.setVisibility(View.GONE);
            propertyDepositLLyt.setVisibility(View.VISIBLE);
            addDepositLLyt.setVisibility(View.VISIBLE);
            setDepositLimitView(propertyDepositLLyt,
                    myAccountVO.getPropertyDepositLimit(), 9, hasBothDeposit);
            setAddDeposit(0);

            // Inserting at the property card's own index puts the add card just before it. For
            // example, [others, property, add] becomes [others, property], property is at 1, and
            // inserting at 1 gives [others, add, property].
            ViewGroup parentView = (ViewGroup) addDepositLLyt.getParent();
            if (parentView != null) {
                parentView.removeView(addDepositLLyt);

                int index = parentView.indexOfChild(propertyDepositLLyt);
                parentView.addView(addDepositLLyt, index);
            }
        } else if (hasBothDeposit) {

            // Both deposits available
            othersDepositLLyt.setVisibility(View.VISIBLE);

            propertyDepositLLyt.setVisibility(View.VISIBLE);
            addDepositLLyt.setVisibility(View.GONE);
            setDepositLimitView(othersDepositLLyt,
                    myAccountVO.getOtherDepositLimit(), 0, hasBothDeposit);
            setDepositLimitView(propertyDepositLLyt,
                    myAccountVO.getPropertyDepositLimit(), 9, hasBothDeposit);
        }

        // Both card handlers capture this reply's myAccountVO and open PaymentMethodActivity with
        // the overall deposit limit; only the DEPOSIT_AUCTION_TYPE extra differs.
        othersDepositLLyt.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
            intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                    myAccountVO.getDepositLimit(), myAccountVO.getPaymentUrl(),
                    myAccountVO.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
            startActivity(intent);
        });

        propertyDepositLLyt.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.PROPERTIES);
            intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                    myAccountVO.getDepositLimit(), myAccountVO.getPaymentUrl(),
                    myAccountVO.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
            startActivity(intent);
        });

        signinUAEPass.setOnClickListener(v -> {
            try {
                // Restarts MainActivity with UAE_PASS_REQUEST_TYPE 6 and CLEAR_TOP, then marks the
                // host's result OK; any exception is printed.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("UAE_PASS_REQUEST_TYPE", 6);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Turns the add card into an offer for the kind the user lacks. Tag 0 gives the cars, plates
     * and other title and CARS_PLATES payment; any other tag gives the property title and
     * PROPERTIES payment. The icon is set only for 0 and 9.
     */
    private void setAddDeposit(int orderTag) {
        TextView limitTextView = addDepositLLyt.findViewById(R.id.limitTextView);
        TextView addDepositTextView = addDepositLLyt.findViewById(R.id.addDepositTextView);
        TextView increaseAddDepositTextView = addDepositLLyt.findViewById(R.id.increaseAddDepositTextView);
        TextView inOrderToAddTextView = addDepositLLyt.findViewById(R.id.tv_in_order_to_add);
        ImageView carsPlatesPropertiesImageView = addDepositLLyt.findViewById(R.id.iv_cars_and_property);

        limitTextView.setText(phrases.getPhrase(
                orderTag == 0 ? "lblCarPlatesOtherTitle" : "lblDubaiProperty"));
        addDepositTextView.setText(phrases.getPhrase("lblAdd"));
        increaseAddDepositTextView.setText(phrases.getPhrase("lblAdd"));
        setBold(limitTextView);
        inOrderToAddTextView.setText(phrases.getPhrase("lblAddSecurityDepositDesc"));
        // The gradient goes on after the title text and bold style are set.
        applyGradientOnTextView(limitTextView);

        // The tag is stored on the view. The click handler reads myAccData at tap time, so it uses
        // the newest reply rather than the one passed to setViews.
        addDepositLLyt.setTag(orderTag);
        addDepositLLyt.setOnClickListener(v -> {
            if (orderTag == 0) {

                Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
                intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                        myAccData.getDepositLimit(), myAccData.getPaymentUrl(),
                        myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                startActivity(intent);
            } else {

                Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
                intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.PROPERTIES);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                        myAccData.getDepositLimit(), myAccData.getPaymentUrl(),
                        myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                startActivity(intent);
            }
        });

        if (orderTag == 0) {
            carsPlatesPropertiesImageView.setImageResource(R.drawable.icon_car_and_other);
        } else if (orderTag == 9) {
            carsPlatesPropertiesImageView.setImageResource(R.drawable.icon_property);
        }
    }

    /**
     * Does nothing for a null limit; otherwise fills one card's labels, amounts and usage bar. The
     * ids are found inside parent, since both cards share them.
     */
    private void setDepositLimitView(View parent, DepositLimit depositLimit, int orderTag, boolean hasBothDeposit) {
        if (depositLimit != null) {
            TextView depositNameTextView = parent.findViewById(R.id.depositNameTextView);
            TextView biddingLimitValueTextView = parent.findViewById(R.id.biddingLimitValueTextView);
            biddingLimitValueTextView.setTypeface(biddingLimitValueTextView.getTypeface(), Typeface.BOLD);
            TextView remainingTextView = parent.findViewById(R.id.remainingTextView);
            TextView totalValueValueTextView = parent.findViewById(R.id.totalValueTextView);
            TextView increaseTextView = parent.findViewById(R.id.increaseTextView);
            EATextView biddingLimitTextView = parent.findViewById(R.id.biddingLimitTextView);
            TextView increaseAddDepositTextView = parent.findViewById(R.id.increaseAddDepositTextView);
            LinearLayout increaseLimitFullLLyt = parent.findViewById(R.id.increaseLimitFullLLyt);
            View increaseLimitShortLLyt = parent.findViewById(R.id.increaseLimitShortLLyt);
            ImageView remainingViewBar = parent.findViewById(R.id.remainingViewBar);
            ImageView carsPlatesPropertiesImageView = parent.findViewById(R.id.iv_cars_and_property);
            // Language 0 uses greyViewBar and every other value uses greyViewBarAr.
            ImageView greyViewBar = parent.findViewById(Consts.CURRENTLANGUAGE == 0 ? R.id.greyViewBar : R.id.greyViewBarAr);

            biddingLimitTextView.setText(phrases.getPhrase("lblAvailableLimit"));
            increaseAddDepositTextView.setText(phrases.getPhrase("lblIncrease"));

            setBold(depositNameTextView);
            setInterRegularFont(biddingLimitTextView);
            applyGradientOnTextView(depositNameTextView);
            if (Consts.CURRENTLANGUAGE == 1) {
                remainingViewBar.setImageResource(R.drawable.remaining_limit_img_ar);
            }
            // A total of 0 or less skips the bar, which also keeps the division below from
            // dividing by zero.
            if (depositLimit.getTotallimit() > 0) {
                // post defers the sizing until the bar has been laid out, when getWidth returns
                // its real width rather than 0.
                remainingViewBar.post(() -> {
                    try {
                        // The float cast makes the division fractional. Exposure 25000 of total
                        // 100000 gives 25.0, and a 400 px bar then gets a 100 px grey part.
                        float usedPercentage = (float) depositLimit.getExposure() / depositLimit.getTotallimit() * 100;

                        // Width of the used part, relative to the full bar width
                        int usedWidthInPx = (int) ((usedPercentage * remainingViewBar.getWidth()) / 100);

                        // Size the grey bar to the used part
                        ViewGroup.LayoutParams layoutParams = greyViewBar.getLayoutParams();
                        layoutParams.width = usedWidthInPx;
                        greyViewBar.requestLayout();
                        greyViewBar.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            // With both cards shown, the compact increase row is used; a single card gets the full
            // row.
            increaseLimitFullLLyt.setVisibility(hasBothDeposit ? View.GONE : View.VISIBLE);
            increaseLimitShortLLyt.setVisibility(hasBothDeposit ? View.VISIBLE : View.GONE);
            increaseTextView.setText(phrases.getPhrase("lblIncrease"));
            remainingTextView.setText(phrases.getPhrase("lblRemainingOf"));
            // The main figure is what remains: total 100000 less exposure 25000 shows 75000, while
            // the total field shows 100000, both formatted by Util.
            biddingLimitValueTextView.setText("" + Util.getReadablePriceWithoutAED(
                    Long.valueOf(depositLimit.getTotallimit() - depositLimit.getExposure())));
            totalValueValueTextView.setText("" + Util.getReadablePriceWithoutAED(
                    depositLimit.getTotallimit()));

            // Tags 0 and 9 pick the title and icon; any other tag leaves them as they were.
            if (orderTag == 0) {
                depositNameTextView.setText(phrases.getPhrase("lblCarPlatesOtherTitle"));
                carsPlatesPropertiesImageView.setImageResource(R.drawable.icon_car_and_other);
            } else if (orderTag == 9) {
                carsPlatesPropertiesImageView.setImageResource(R.drawable.icon_property);
                depositNameTextView.setText(phrases.getPhrase("lblDubaiProperty"));
            }
        }
    }

    private void setClickListener() {

        // Only activated users reach the profile. On tablets the host must be a MyAccountActivity,
        // which gets ACCOUNT_EDITPROFILE true and the reply as JSON under "data". Phones open
        // MyProfileActivity. Otherwise the host shows the activation dialog.
        profileLLyt.setOnClickListener((view) -> {
            if (SessionManager.isUserActivated(getActivity())) {
                if (Util.isTablet(requireActivity())) {
                    Bundle dataBundle = new Bundle();
                    dataBundle.putBoolean("ACCOUNT_EDITPROFILE", true);
                    // Gson writes the text "null" when no reply has arrived yet.
                    dataBundle.putString("data", new Gson().toJson(myAccData));
                    ((MyAccountActivity) getActivity()).updateFragmentContent(dataBundle);

                } else {
                    startActivity(new Intent(requireContext(), MyProfileActivity.class));
                }


            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }
        });

        addDepositNowLLyt.setOnClickListener((view) -> {
            // Only activated users can open IncreaseDepositActivity from the prompt; others get
            // the host's activation dialog.
            if (SessionManager.isUserActivated(getActivity())) {
                startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }
        });

        bidsActivityLLyt.setOnClickListener((view) -> {
            if (SessionManager.isUserActivated(getActivity())) {
                // The bottom bar moves to tab 2 before the host shows the bids list.
                // CURRENT_SELECTED_AUCTION is reset to -1 afterwards.
                selectTab(2);
                ((BaseSlidingACBActivity) getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_MY_BIDS, null);
                Consts.CURRENT_SELECTED_AUCTION = -1;
            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }
        });

        myWishListLLyt.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), WishListActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;

        });


        // Won items go through this fragment's showMixListView, which starts AuctionListActivity
        // directly, with no tab change.
        myWonLLyt.setOnClickListener((view) -> showMixListView(EAAuctionType.PLACE_HOLDER_RESULTS, null));

        myAuctionCalendar.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), AuctionCalenderActivity.class));
        });

        mySavedFilter.setOnClickListener((view) -> {
            // SavedFiltersActivity receives -1 as selectedAuctionFilterType.
            startActivity(new Intent(getActivity(), SavedFiltersActivity.class).putExtra("selectedAuctionFilterType", -1));
        });

        savedCardsLayout.setOnClickListener((view) -> {

            // Taps before the first reply are ignored, since DepositInfo is built from myAccData.
            if (myAccData != null) {
                Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                        myAccData.getDepositLimit(), myAccData.getPaymentUrl(),
                        myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                intent.putExtra("isFromSavedCards", true);
                startActivity(intent);
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;

            }
        });

        myListingsLayout.setOnClickListener((view) -> {

        });

        requestsLayout.setOnClickListener((view) -> {
            startActivity(new Intent(requireActivity(), WishListActivity.class));
        });

        appointmentLayout.setOnClickListener((view) -> {
            // Also ignored until a reply exists.
            if (myAccData != null) {
                startActivity(new Intent(requireActivity(), MyAppointmentsActivity.class));

                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
            }
        });

        ticketsLayout.setOnClickListener((view) -> {

            Intent intent = null;
            // A history flag of 1 opens the ticket list; anything else, including null, opens a
            // new ticket. Both go through launcher, so the returned result can open the list
            // afterwards.
            if (hasTicketHistory != null && hasTicketHistory == 1) {
                intent = new Intent(requireActivity(), MyTicketActivity.class);
                launcher.launch(intent);
            } else {
                intent = new Intent(requireActivity(), NewTicketActivity.class);
                launcher.launch(intent);
            }

        });


        myCartActivityLLyt.setOnClickListener((view) -> {
            // Tab 4 is selected before the host opens the cart.
            selectTab(4);
            ((BaseSlidingACBActivity) getActivity()).openMyCart();
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 111;
        });

        mySavedBanksLLyt.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), SavedBankAccountsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });

        ll_my_documents.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), MyMissingDocumentsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });

        // The host opens checkout with no tab change; as with the other host casts, it must be a
        // BaseSlidingACBActivity.
        myPurchasesWishListLLyt.setOnClickListener((view) -> {
            ((BaseSlidingACBActivity) getActivity()).openCheckout();
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
        });

        recentWatchingLLyt.setOnClickListener((view) -> {
            // Tab 3 is selected before the host shows the watching list.
            selectTab(3);
            ((BaseSlidingACBActivity) getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_WATCHING, null);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 102;
        });

        myDocumentsLLyt.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), MyMissingDocumentsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });

        mySavedBankAccountsLLyt.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), SavedBankAccountsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });

        mySavedCardsLLyt.setOnClickListener((view) -> {

        });

        myAppointmentsLLyt.setOnClickListener((view) -> {

        });

        myPreferencesLLyt.setOnClickListener((view) -> {
            // MyAccountActivity receives ACCOUNT_COMMUNICATION_PREF true.
            Intent intent = new Intent(getActivity(), MyAccountActivity.class);
            intent.putExtra("ACCOUNT_COMMUNICATION_PREF", true);
            startActivity(intent);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 108;

        });

        deleteAccountLLyt.setOnClickListener((view) -> {
            // The dialog gets deleteAccountRequest as a method reference, so nothing is sent until
            // the user confirms.
            DialogDeleteAccountConfirmation dialog = new DialogDeleteAccountConfirmation(this::deleteAccountRequest);
            dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
        });


        logoutLLyt.setOnClickListener((view) -> {
            // Sends the token as "authtoken". The session is cleared only when onAPIResponse gets
            // a logout reply with a null error code.
            showProgressDialog("");
            HashMap<String, String> params = new HashMap<>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            placeRequest("account/logout", BaseVO.class, params, false);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 110;
        });

        manageDepositBiddingLimitLLyt.setOnClickListener((view) -> {
            startActivity(new Intent(requireActivity(), MyNewDepositActivity.class));
        });

        depositRefundLLyt.setOnClickListener((view) -> {
            Intent intent = new Intent(getActivity(), RefundActivity.class);


            startActivity(intent);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 106;

        });

        ticketLLyt.setOnClickListener((view) -> {
            Intent intent = null;
            // Same rule as the tickets row: only a history flag of 1 opens MyTicketActivity.
            if (hasTicketHistory != null && hasTicketHistory == 1) {
                intent = new Intent(requireActivity(), MyTicketActivity.class);
                launcher.launch(intent);
            } else {
                intent = new Intent(requireActivity(), NewTicketActivity.class);
                launcher.launch(intent);
            }
        });


        // Sign in and sign up both call the host's showLogin with a tracking URI built from
        // "Home"; only the view key differs.
        tvSignInMenu.setOnClickListener((view) -> {
            ((BaseSlidingACBActivity) getActivity()).showLogin("LOGIN_VIEW", Util.getTrackingUri("Home", "", ""));
        });

        tvSignUpMenu.setOnClickListener((view) -> {
            ((BaseSlidingACBActivity) getActivity()).showLogin("SIGNUP_VIEW", Util.getTrackingUri("Home", "", ""));
        });

    }

    // Opens the ticket list after a ticket screen asks for it
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // -1 is the value of Activity.RESULT_OK, so other results do nothing. The launcher
                // is a field initializer because registerForActivityResult must be called before
                // the fragment is created.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    // callMyTicket true opens the ticket list; when closeticket is also true, the
                    // list gets the success message.
                    boolean callMyTicket = data.getBooleanExtra("callMyTicket", false);
                    if (callMyTicket) {

                        Intent intent = new Intent(requireActivity(), MyTicketActivity.class);

                        if (data.getBooleanExtra("closeticket", false)) {
                            intent.putExtra("successMessage",
                                    phrases.getPhrase("lblTicketSuccessMsg"));
                        }

                        startActivity(intent);


                    }

                }

            });


    public void showMixListView(EAAuctionType apiType, Auction auction) {
        Intent intent = new Intent(getActivity(), AuctionListActivity.class);
        // KEY_TYPE carries apiType.value() and isFromMenuNavigation is true; KEY_AUCTION_TYPE is
        // added only for a non-null auction.
        intent.putExtra("KEY_TYPE", apiType.value());
        intent.putExtra("isFromMenuNavigation", true);
        if (auction != null)
            intent.putExtra("KEY_AUCTION_TYPE", auction.getAuctionType());
        // The launch and fade transition go through the host activity, so
        // overridePendingTransition applies to this launch.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    private void initActivityUi(View rootView, int imageId, String text) {
        // Each view passed here must contain activityImageView, activityTextView and
        // badgeTextView. The badge starts hidden, and the label gets the same font pair as
        // setInterMediumFont.
        ImageView activityImageView = rootView.findViewById(R.id.activityImageView);
        EATextView activityTextView = rootView.findViewById(R.id.activityTextView);
        TextView badgeTextView = rootView.findViewById(R.id.badgeTextView);
        activityImageView.setImageResource(imageId);
        activityTextView.setText(text);
        badgeTextView.setVisibility(View.GONE);
        activityTextView.setFontResources(R.font.inter_medium, R.font.gess_roboto);
    }

    /**
     * A count of zero or less hides the badge.
     */
    private void setBadgeCount(View rootView, int count) {
        TextView badgeTextView = rootView.findViewById(R.id.badgeTextView);
        if (count > 0) {
            badgeTextView.setVisibility(View.VISIBLE);
            // A count of 3 shows "3"; concatenating with the empty string turns the int into text.
            badgeTextView.setText("" + count);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
    }
}
