/*
 * Builds and runs the account screen. onCreateView inflates the layout, binds its views, switches
 * them to right-to-left when Consts.CURRENTLANGUAGE is 1, fills labels from phrases, prepares the
 * activity tiles with their badges hidden and wires the click handlers. Each onResume places an
 * "account/myaccount" request. onAPIResponse sends each reply to a branch by request code: account
 * data fills the name, badges and deposit cards, a logout reply clears the session and restarts
 * MainActivity, and a delete-account reply shows a dialog. The shared fields myAccData and
 * hasTicketHistory are set by the account reply and read later by click handlers.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.auction_calender.activity.AuctionCalenderActivity;
import com.ea.emiratesauction.bank_refund.activities.SavedBankAccountsActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AccountDeletion;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.ticketing.activities.MyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.NewTicketActivity;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The fragment casts its host to BaseSlidingACBActivity in several places, so it must be hosted by
 * that activity type; the tablet profile path further expects a MyAccountActivity.
 */
public class MyNewAccountFragment extends BaseFragment {
    private TextView profileNameTextView, manageDepositBiddingLimitTextView, refundTextView, myDocumentsTextView, documentRequiredTextView;
    private TextView preferencesTextView, logoutTextView, deleteAccountTextView,activityLabelTextView,ticketTextView;
    private TextView biddingLimitTextView;
    private TextView callUsDescriptionTextView, loginWithUAEPassTV;
    private ImageView logoutImageView,depositArrowImageView;
    private TextView activityTextView,prefTextView;
    View addDepositNowLLyt,profileLLyt;
    View propertyDepositLLyt, othersDepositLLyt,addDepositLLyt;
    private TextView depositTextView;
    private TextView linkToUAEPassTV, ticketCountTextView;
    View scrollViewParentView;
    private View signinUAEPass,  uaePassLinkedLLyt;

    View manageDepositBiddingLimitLLyt, depositRefundLLyt, ticketLLyt,bidsActivityLLyt,myWishListLLyt,myWonLLyt,myAuctionCalendar,myCartActivityLLyt
            ,myPurchasesWishListLLyt,myDocumentsLLyt, mySavedBankAccountsLLyt,mySavedCardsLLyt,myAppointmentsLLyt
            ,myPreferencesLLyt, logoutLLyt, deleteAccountLLyt,mySavedFilter, recentWatchingLLyt, haveDepositLLyt;
    /**
     * Latest account response, replaced on every "account/myaccount" reply; it stays null until
     * the first reply arrives, and only the saved-cards and appointments handlers check for that.
     */
    private MyAccountVO myAccData;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // mView is not declared in this class; it is assigned here, every lookup below searches
        // it, and it is the view returned to the fragment at the end.
        mView = inflater.inflate(R.layout.layout_my_new_account, null);
        scrollViewParentView = mView.findViewById(R.id.scrollViewParentView);
        signinUAEPass = mView.findViewById(R.id.signinUAEPass);
        uaePassLinkedLLyt = mView.findViewById(R.id.uaePassLinkedLLyt);
        profileNameTextView = (TextView) mView.findViewById(R.id.profileNameTextView);
        manageDepositBiddingLimitTextView = (TextView) mView.findViewById(R.id.manageDepositBiddingLimitTextView);
        refundTextView = (TextView) mView.findViewById(R.id.refundTextView);
        myDocumentsTextView = (TextView) mView.findViewById(R.id.myDocumentsTextView);
        documentRequiredTextView = (TextView) mView.findViewById(R.id.documentRequiredTextView);
        preferencesTextView = (TextView) mView.findViewById(R.id.preferencesTextView);
        logoutTextView = (TextView) mView.findViewById(R.id.logoutTextView);
        deleteAccountTextView = (TextView) mView.findViewById(R.id.deleteAccountTextView);
        biddingLimitTextView = (TextView) mView.findViewById(R.id.biddingLimitTextView);
        activityTextView = (TextView) mView.findViewById(R.id.activityTextView);
        prefTextView=mView.findViewById(R.id.prefTextView);
        ticketCountTextView = (TextView) mView.findViewById(R.id.ticketCountTextView);
        othersDepositLLyt = mView.findViewById(R.id.othersDepositLLyt);
        propertyDepositLLyt =  mView.findViewById(R.id.propertyDepositLLyt);
        addDepositLLyt =  mView.findViewById(R.id.addDepositLLyt);
        logoutImageView = (ImageView) mView.findViewById(R.id.logoutImageView);
        depositArrowImageView=mView.findViewById(R.id.depositArrowImageView);
        ticketTextView = (TextView) mView.findViewById(R.id.ticketTextView);
        linkToUAEPassTV = (TextView) mView.findViewById(R.id.linkToUAEPassTV);
        // Language code 1 flips the deposit cards and profile name to right-to-left and swaps in a
        // left-pointing arrow; the wider right-to-left setup follows further down, after the
        // remaining views are bound.
        if(Consts.CURRENTLANGUAGE==1){
            othersDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            propertyDepositLLyt.setTextDirection(View.TEXT_DIRECTION_RTL);
            profileNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            depositArrowImageView.setImageResource(R.drawable.white_arrow_left);
        }
        // Passing the current typeface keeps the layout's font family and only adds bold.
        profileNameTextView.setTypeface(profileNameTextView.getTypeface(), Typeface.BOLD);
        profileLLyt  = mView.findViewById(R.id.profileLLyt);
        addDepositNowLLyt = mView.findViewById(R.id.addDepositNowLLyt);

        myDocumentsLLyt = mView.findViewById(R.id.myDocumentsLLyt);
        mySavedBankAccountsLLyt=mView.findViewById(R.id.mySavedBankAccountsLLyt);
        mySavedCardsLLyt=mView.findViewById(R.id.mySavedCardsLLyt);
        myAppointmentsLLyt=mView.findViewById(R.id.myAppointmentsLLyt);
        // These three labels are locals because they are only given text once, below, and never
        // touched again.
        TextView mySavedBanksTextView=mView.findViewById(R.id.mySavedBanksTextView);
        TextView mySavedCardsTextView=mView.findViewById(R.id.mySavedCardsTextView);
        TextView myAppointmentsTextView=mView.findViewById(R.id.myAppointmentsTextView);
        myPreferencesLLyt  = mView.findViewById(R.id.myPreferencesLLyt);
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
        myPurchasesWishListLLyt = mView.findViewById(R.id.myPurchasesWishListLLyt);
        recentWatchingLLyt = mView.findViewById(R.id.recentWatchingLLyt);
        depositTextView=mView.findViewById(R.id.depositTextView);
        callUsDescriptionTextView=mView.findViewById(R.id.callUsDescriptionTextView);
        loginWithUAEPassTV = (TextView) mView.findViewById(R.id.loginWithUAEPassTV);
        activityLabelTextView = (TextView) mView.findViewById(R.id.activityLabelTextView);




        // For language code 1 the whole layout is mirrored, each label's text direction is forced
        // to right-to-left, and the logout icon, the eight red arrows and the add-deposit card
        // background are replaced with their mirrored drawables.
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
            logoutImageView.setImageResource(R.drawable.logout_ar);
            ((ImageView)mView.findViewById(R.id.arrow1)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow2)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow3)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow4)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow5)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow6)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow7)).setImageResource(R.drawable.arrow_red_left);
            ((ImageView)mView.findViewById(R.id.arrow8)).setImageResource(R.drawable.arrow_red_left);
            addDepositNowLLyt.setBackgroundResource(R.drawable.add_deposit_card_ar);
        }

        // Every visible label comes from the phrases lookup by key, so the shown text follows the
        // current language instead of strings fixed in the layout.
        depositTextView.setText(phrases.getPhrase("lblAddDepositNow"));
        callUsDescriptionTextView.setText(phrases.getPhrase("lblEmbarakYourJourney"));
        loginWithUAEPassTV.setText(phrases.getPhrase("lblLinkWithUAEPass"));

        biddingLimitTextView.setText(phrases.getPhrase("lblBiddingLimit"));
        activityLabelTextView.setText(phrases.getPhrase("lblYourActivity"));
        manageDepositBiddingLimitTextView.setText(phrases.getPhrase("lblMngDepositBiddingLimit"));
        refundTextView.setText(phrases.getPhrase("btnDepositRefund"));
        myDocumentsTextView.setText(phrases.getPhrase("btnMyDocuments"));
        documentRequiredTextView.setText(phrases.getPhrase("lblMyDocsDesc"));
        prefTextView.setText(phrases.getPhrase("lblCommunicationCenter"));
        preferencesTextView.setText(phrases.getPhrase("btnCommunicationPreferences"));
        logoutTextView.setText(phrases.getPhrase("lblLogout"));
        deleteAccountTextView.setText(phrases.getPhrase("lblDeleteAccount"));
        linkToUAEPassTV.setText(phrases.getPhrase("lblLinkedWithUAEPass"));
        mySavedBanksTextView.setText(phrases.getPhrase("lblSavedBankAccounts"));
        mySavedCardsTextView.setText(phrases.getPhrase("lblSavedCard"));
        ticketTextView.setText(phrases.getPhrase("lblSupportTickets"));
        myAppointmentsTextView.setText(phrases.getPhrase("lblMyAppointments"));


        // Each tile shares one sub-layout; initActivityUi sets its icon and title and hides its
        // badge, so no count shows until the account reply arrives and setBadgeCount runs.
        initActivityUi(bidsActivityLLyt, R.drawable.myaccount_mybids, phrases.getPhrase("btnMyBids"));
        initActivityUi(myWishListLLyt, R.drawable.myaccount_wisilist, phrases.getPhrase("lblMyWishList"));
        initActivityUi(myWonLLyt, R.drawable.myaccount_won, phrases.getPhrase("lblMyWonItems"));
        initActivityUi(myAuctionCalendar, R.drawable.icon_property_ended_reopen, phrases.getPhrase("lblAuctionCalendar"));
        initActivityUi(mySavedFilter, R.drawable.icon_saved_filter_new, phrases.getPhrase("lblSavedFiltersTitle"));
        initActivityUi(myCartActivityLLyt, R.drawable.myaccount_mycart, phrases.getPhrase("lblCart"));
        initActivityUi(myPurchasesWishListLLyt, R.drawable.myaccount_mypurchases, phrases.getPhrase("lblPurchases"));
        initActivityUi(recentWatchingLLyt, R.drawable.myaccount_watch, phrases.getPhrase("lblRecentWatching"));
        // Handlers are attached only after every field above is bound, because they read those
        // fields when clicked.
        setClickListener();


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the request goes out on every resume, the shown counts and deposits are reloaded
        // each time the user comes back from a screen started here; the progress dialog is closed
        // at the top of onAPIResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        placeRequest("account/myaccount", MyAccountVO.class, new HashMap<String, String>(), false);
        // Writes 100 into the shared Consts.CURRENT_SELECTED_MYACCOUNT_ITEM; the click handlers
        // below overwrite it with their own codes such as 102, 103, 106, 107, 108, 110, 111 and
        // 112.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 100;
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnMyAccount"));


    }

    @Override
    public void onAPIResponse(Object response, String requestCode) {
        // The progress dialog is dismissed before branching, so it closes for every request code,
        // including any not handled below.
        super.onAPIResponse(response, requestCode);
        dismissProgressDialog();
        // The branch strings must match the endpoint names passed to placeRequest exactly, or a
        // reply falls through untouched.
        if (requestCode.equals("account/myaccount")) {
            myAccData = (MyAccountVO) response;
            // The two views are toggled opposite each other, so exactly one of the link prompt and
            // the linked notice shows.
            signinUAEPass.setVisibility(myAccData.IsUAEPassLinkingRequired() ? View.VISIBLE : View.GONE);
            uaePassLinkedLLyt.setVisibility(myAccData.IsUAEPassLinkingRequired() ? View.GONE : View.VISIBLE);
            // Kept in a field because the ticket handler reads it later to choose between the
            // ticket list and a new ticket.
            hasTicketHistory = myAccData.getHasTicketHistory();
            profileNameTextView.setText(myAccData.getProfile().getName());
            // The ticket count arrives as a string and is parsed here; for example "3" shows a
            // badge reading 3, while "0" hides the badge.
            if (Integer.parseInt(myAccData.getTicketsCount()) > 0) {
                ticketCountTextView.setVisibility(View.VISIBLE);
                ticketCountTextView.setText(String.valueOf(myAccData.getTicketsCount()));
            } else {
                ticketCountTextView.setVisibility(View.GONE);
            }


            // setBadgeCount hides the badge for counts of zero or less. The badges were first
            // hidden by initActivityUi when the view was created.
            setBadgeCount(bidsActivityLLyt, myAccData.getMyBidsCount());
            setBadgeCount(myWishListLLyt, myAccData.getMyWishlistCount());
            setBadgeCount(myWonLLyt, myAccData.getMyWonCount());
            setBadgeCount(myCartActivityLLyt, myAccData.getMyCartCount());
            setBadgeCount(myPurchasesWishListLLyt, myAccData.getCheckoutCount());
            setBadgeCount(recentWatchingLLyt, myAccData.getWatchingCount());
            // The scroll content is made visible here, only after the name, badges and ticket
            // count have been bound.
            scrollViewParentView.setVisibility(View.VISIBLE);

            // setViews picks which deposit cards appear and replaces their click handlers with
            // ones bound to this response.
            setViews(myAccData);





        } else if (requestCode.equals("account/logout")) {
            // Logout counts as successful only when the reply's error code is null; any other code
            // leaves the session and screen as they are.
            BaseVO baseVO = (BaseVO) response;
            if (baseVO.getError().getCode() == null) {
                dismissProgressDialog();
                // Session data and the cached watch, bids and won counters are reset before the
                // drawer and logged-in state are refreshed, so the host redraws as logged out.
                SessionManager.clearUserSession(getActivity());
                SessionManager.setWatchCount(getActivity(), 0);
                SessionManager.setBidsCount(getActivity(), 0);
                SessionManager.setWonCount(getActivity(), 0);
                ((BaseSlidingACBActivity) getActivity()).closeDrawer();
                ((BaseSlidingACBActivity) getActivity()).updateUserLoggedInStatus();
                Util.clearSessionData(requireContext());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the task, so MainActivity starts as
                // its only activity and back cannot return to the account screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                try {
                    // The bottom bar is refreshed only when the host is an AuctionListingActivity;
                    // any exception from that call is printed and ignored.
                    if (getActivity() instanceof AuctionListingActivity) {
                        ((AuctionListingActivity) getActivity()).updateBottomBar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        } else if (requestCode.equals("account/deleteaccount")) {
            // Only the server's result message is shown; this branch clears no session data
            // itself.
            AccountDeletion accountDeletion = (AccountDeletion) response;
            showAlertMsg(accountDeletion.getResult().getMessage());
        }
    }

    /**
     * Shows msg in a single-button dialog under id 100 with an OK label from PhrasesManager;
     * registering this fragment as listener sends the dialog's callbacks back here.
     */
    private void showAlertMsg(String msg) {
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(100, msg, true, PhrasesManager.getInstance().getPhrase("btnOk"), false, "");
        iqTextMessageDialog.setiQDialogListener(this);
        iqTextMessageDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Sends the delete request straight away with the session token as "authtoken"; the reply is
     * handled by the "account/deleteaccount" branch of onAPIResponse.
     */
    private void deleteAccountRequest() {
        showProgressDialog("");
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/deleteaccount", AccountDeletion.class, requestMap, false);
    }

    /**
     * The parameter shadows the field, so the lambdas below capture this response. Cases: others
     * only shows the others card and an add card for properties (type 9); property only shows the
     * property card and an add card for car plates (type 0); both shows two cards and hides the
     * add card; neither shows addDepositNowLLyt and runs no branch, leaving the card views as they
     * were.
     */
    private void setViews(MyAccountVO myAccData){
        boolean hasDeposit = false;
        boolean showTwoLimits = false;
        if (myAccData.hasOtherDeposit() || myAccData.hasPropertyDeposit()) {
            hasDeposit = true;
        }
        // True only when both deposits exist; it also makes setDepositLimitView use the short
        // increase layout, since two cards share the row.
        showTwoLimits = myAccData.hasOtherDeposit() && myAccData.hasPropertyDeposit();

        addDepositNowLLyt.setVisibility(hasDeposit ? View.GONE : View.VISIBLE);
        haveDepositLLyt.setVisibility(hasDeposit ? View.VISIBLE : View.GONE);
        // Hands the combined deposit limit to Util before the per-type cards are filled.
        Util.updatedDeposit(myAccData.getDepositLimit());
        if (myAccData.hasOtherDeposit() && !myAccData.hasPropertyDeposit()) {
            othersDepositLLyt.setVisibility(View.VISIBLE);
            propertyDepositLLyt.setVisibility(View.GONE);
            addDepositLLyt.setVisibility(View.VISIBLE);
            setDepositLimitView(othersDepositLLyt, myAccData.getOtherDepositLimit(), 0, showTwoLimits);
            setAddDeposit(9);
        } else if (!myAccData.hasOtherDeposit() && myAccData.hasPropertyDeposit()) {
            othersDepositLLyt.setVisibility(View.GONE);
            propertyDepositLLyt.setVisibility(View.VISIBLE);
            addDepositLLyt.setVisibility(View.VISIBLE);
            setDepositLimitView(propertyDepositLLyt, myAccData.getPropertyDepositLimit(), 9, showTwoLimits);
            setAddDeposit(0);
        } else if (showTwoLimits) {
            othersDepositLLyt.setVisibility(View.VISIBLE);
            propertyDepositLLyt.setVisibility(View.VISIBLE);
            addDepositLLyt.setVisibility(View.GONE);
            setDepositLimitView(othersDepositLLyt, myAccData.getOtherDepositLimit(), 0, showTwoLimits);
            setDepositLimitView(propertyDepositLLyt, myAccData.getPropertyDepositLimit(), 9, showTwoLimits);
        }


        // These handlers are replaced on every account reply, so each click uses the deposit data
        // and payment details from the latest response.
        othersDepositLLyt.setOnClickListener(view ->{
            Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
            intent.putExtra("DEPOSIT_INFO", new DepositInfo(myAccData.getDepositLimit(), myAccData.getPaymentUrl(), myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
            startActivity(intent);
        });

        propertyDepositLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.PROPERTIES);
            intent.putExtra("DEPOSIT_INFO", new DepositInfo(myAccData.getDepositLimit(), myAccData.getPaymentUrl(), myAccData.getNetworkIntPaymentModel(),DepositInfo.TransactionNature.DEPOSIT));
            startActivity(intent);
        });

        // Restarts MainActivity with request type 6 and CLEAR_TOP, then marks the host's result as
        // RESULT_OK; any exception is printed and the click does nothing further.
        signinUAEPass.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("UAE_PASS_REQUEST_TYPE", 6);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                (getActivity()).setResult(Activity.RESULT_OK);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        });
    }

    /**
     * depositType 0 labels the card as car plates and others; any other value is treated as
     * properties. The value is also stored as the view's tag, and the lambda captures it so the
     * handler opens the matching deposit type.
     */
    private void setAddDeposit(int depositType){
        TextView limitTextView = (TextView) addDepositLLyt.findViewById(R.id.limitTextView);
        TextView addDepositTextView = (TextView) addDepositLLyt.findViewById(R.id.addDepositTextView);

        limitTextView.setText(phrases.getPhrase(depositType == 0 ? "lblCarPlatesOthers" : "lblProperties"));
        addDepositTextView.setText(phrases.getPhrase("lblAddDeposit"));
        setBold(limitTextView);
        addDepositLLyt.setTag(depositType);
        // Unlike setViews, this handler reads the myAccData field at click time, so it uses
        // whichever response was stored most recently.
        addDepositLLyt.setOnClickListener(view -> {
            if(depositType == 0){
                Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
                intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(myAccData.getDepositLimit(), myAccData.getPaymentUrl(), myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                startActivity(intent);
            }
            else{
                Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
                intent.putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.PROPERTIES);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(myAccData.getDepositLimit(), myAccData.getPaymentUrl(), myAccData.getNetworkIntPaymentModel(),DepositInfo.TransactionNature.DEPOSIT));
                startActivity(intent);
            }
        });
    }

    /**
     * Fills one deposit card from depositLimit; a null limit returns without touching the card.
     * depositType 0 or 9 chooses the title, and any other value leaves the title as it was.
     */
    private void setDepositLimitView(View depositLimitView, DepositLimit depositLimit, int depositType, boolean showTwoLimits) {
        if (depositLimit != null) {
            TextView depositNameTextView = (TextView) depositLimitView.findViewById(R.id.depositNameTextView);
            TextView biddingLimitValueTextView = (TextView) depositLimitView.findViewById(R.id.biddingLimitValueTextView);
            biddingLimitValueTextView.setTypeface(biddingLimitValueTextView.getTypeface(), Typeface.BOLD);
            TextView remainingTextView = (TextView) depositLimitView.findViewById(R.id.remainingTextView);
            TextView totalValueTextView = (TextView) depositLimitView.findViewById(R.id.totalValueTextView);
            TextView increaseTextView = (TextView) depositLimitView.findViewById(R.id.increaseTextView);
            LinearLayout increaseLimitFullLLyt = (LinearLayout) depositLimitView.findViewById(R.id.increaseLimitFullLLyt);
            View increaseLimitShortLLyt = depositLimitView.findViewById(R.id.increaseLimitShortLLyt);
            ImageView remainingViewBar = (ImageView) depositLimitView.findViewById(R.id.remainingViewBar);
            // Language 0 uses greyViewBar and every other language uses greyViewBarAr, matching
            // the mirrored remaining bar set just below.
            final ImageView greyViewBar = (ImageView) depositLimitView.findViewById(Consts.CURRENTLANGUAGE == 0 ? R.id.greyViewBar : R.id.greyViewBarAr);

            setBold(depositNameTextView);
            if(Consts.CURRENTLANGUAGE == 1) remainingViewBar.setImageResource(R.drawable.remaining_limit_img_ar);
            // A positive total is required before dividing by it; with a zero total the grey bar
            // is not resized and no percentage is computed.
            if(depositLimit.getTotallimit() > 0) {

                // The grey bar covers the used share (exposure) of the full bar width
                remainingViewBar.post(() -> {
                    try {
                        float percentage = (float) (depositLimit.getExposure()) / (float) (depositLimit.getTotallimit()) * 100;
                        ViewGroup.LayoutParams lp = greyViewBar.getLayoutParams();
                        lp.width = (int) (percentage * remainingViewBar.getWidth()) / 100;
                        greyViewBar.requestLayout();
                        greyViewBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }




            // Two cards side by side get the short increase layout and a single card the full one,
            // so exactly one of the two shows.
            increaseLimitFullLLyt.setVisibility(showTwoLimits ? View.GONE : View.VISIBLE);
            increaseLimitShortLLyt.setVisibility(showTwoLimits ? View.VISIBLE : View.GONE);
            increaseTextView.setText(phrases.getPhrase("lblIncrease"));
            remainingTextView.setText(phrases.getPhrase("lblRemainingOf"));

            // The remaining limit is total minus exposure; with a total of 10000 and exposure of
            // 2500 this shows 7500, formatted by Util.getReadablePriceWithoutAED.
            biddingLimitValueTextView.setText("" + Util.getReadablePriceWithoutAED(depositLimit.getTotallimit() - depositLimit.getExposure()));
            totalValueTextView.setText("" + Util.getReadablePriceWithoutAED(depositLimit.getTotallimit()));
            if(depositType == 0) {
                depositNameTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
            }else if(depositType == 9){
                depositNameTextView.setText(phrases.getPhrase("lblProperties"));
            }
        }
    }

    /**
     * Profile, add-deposit-now and bids first check SessionManager.isUserActivated and otherwise
     * show the activation prompt; the other tiles open their screens without that check.
     */
    private void setClickListener() {
        // On a tablet the profile opens inside MyAccountActivity through a bundle holding
        // myAccData serialized to JSON by Gson; on a phone it starts MyProfileActivity.
        profileLLyt.setOnClickListener(v -> {
            if (SessionManager.isUserActivated(getActivity())) {
                if (Util.isTablet(requireActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ACCOUNT_EDITPROFILE", true);
                    bundle.putString("data", new Gson().toJson(myAccData));
                    ((MyAccountActivity) getActivity()).updateFragmentContent(bundle);
                } else {
                    startActivity(new Intent(requireContext(), MyProfileActivity.class));
                }

            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }

        });

        addDepositNowLLyt.setOnClickListener(view -> {
            if (SessionManager.isUserActivated(getActivity())) {
                startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));

            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }
        });

        // After the bids list is shown, Consts.CURRENT_SELECTED_AUCTION is set to -1 so no single
        // auction stays marked as selected.
        bidsActivityLLyt.setOnClickListener(view -> {
            if (SessionManager.isUserActivated(getActivity())) {
                ((BaseSlidingACBActivity) getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_MY_BIDS, null);
                Consts.CURRENT_SELECTED_AUCTION = -1;
            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(false);
            }
        });

        myWishListLLyt.setOnClickListener(view -> {
            Intent intent =new Intent(getActivity(), WishListActivity.class);
            startActivity(intent);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;
        });

        myWonLLyt.setOnClickListener(view -> {
            ((BaseSlidingACBActivity)getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_RESULTS, null);
        });

        myAuctionCalendar.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AuctionCalenderActivity.class));
        });

        // A filter type of -1 is passed so the saved-filters screen opens without an auction type
        // preselected.
        mySavedFilter.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), SavedFiltersActivity.class)
                    .putExtra("selectedAuctionFilterType", -1));
        });
        myCartActivityLLyt.setOnClickListener(view -> {
            ((BaseSlidingACBActivity)getActivity()).openMyCart();
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 111;
        });
        myPurchasesWishListLLyt.setOnClickListener(view -> {
            ((BaseSlidingACBActivity)getActivity()).openCheckout();
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
        });
        recentWatchingLLyt.setOnClickListener(view -> {
            ((BaseSlidingACBActivity)getActivity()).showMixListView(EAAuctionType.PLACE_HOLDER_WATCHING, null);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 102;
        });

        myDocumentsLLyt.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), MyMissingDocumentsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });

        mySavedBankAccountsLLyt.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), SavedBankAccountsActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        });
        mySavedCardsLLyt.setOnClickListener(view -> {

            // Nothing happens if the account reply has not arrived yet, because DepositInfo is
            // built from myAccData.
            if (myAccData != null) {
                Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                intent.putExtra("DEPOSIT_INFO", new DepositInfo(myAccData.getDepositLimit(), myAccData.getPaymentUrl(), myAccData.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                intent.putExtra("isFromSavedCards", true);
                startActivity(intent);
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
            }

        });
        myAppointmentsLLyt.setOnClickListener(view -> {

            if (myAccData != null) {

                startActivity(new Intent(requireActivity(), MyAppointmentsActivity.class));

                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
            }

        });

        myPreferencesLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyAccountActivity.class);
            intent.putExtra("ACCOUNT_COMMUNICATION_PREF", true);
            startActivity(intent);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 108;
        });

        // The request is sent as soon as the row is tapped; deleteAccountRequest itself shows the
        // progress dialog.
        deleteAccountLLyt.setOnClickListener(view -> {
            deleteAccountRequest();
        });

        // Only the request is placed here; the session is cleared in the "account/logout" branch
        // of onAPIResponse, and only when that reply reports no error code.
        logoutLLyt.setOnClickListener(view -> {
            showProgressDialog("");
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("authtoken", SessionManager.getSessionToken(getActivity()));
            placeRequest("account/logout", BaseVO.class, requestMap, false);
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 110;
        });

        manageDepositBiddingLimitLLyt.setOnClickListener(view -> {
            startActivity(new Intent(requireActivity(), MyNewDepositActivity.class));
        });

        depositRefundLLyt.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), RefundActivity.class));
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 106;
        });

        // A history flag of 1 opens the ticket list; null, before the first reply, or any other
        // value opens the new-ticket screen. Launching through launcher lets the result be handled
        // below.
        ticketLLyt.setOnClickListener(view -> {
            Intent intent = hasTicketHistory != null && hasTicketHistory == 1 ? new Intent(requireActivity(), MyTicketActivity.class)
                    : new Intent(requireActivity(), NewTicketActivity.class);
            launcher.launch(intent);
        });

    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires. On RESULT_OK with "callMyTicket" true it opens the
     * ticket list, adding a success message when "closeticket" is also true.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),(ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData().getBooleanExtra("callMyTicket", false)) {
                        Intent intent = new Intent(requireActivity(), MyTicketActivity.class);
                        if(result.getData().getBooleanExtra("closeticket", false))
                            intent.putExtra("successMessage",phrases.getPhrase("lblTicketSuccessMsg"));
                        startActivity(intent);
                    }
                }
            });

    /**
     * Each tile layout must contain activityImageView, activityTextView and badgeTextView, since
     * all three are looked up by id without null checks.
     */
    private void initActivityUi(View view, int iconResId, String title){
        ImageView activityImageView = (ImageView)view.findViewById(R.id.activityImageView);
        TextView activityTextView = (TextView)view.findViewById(R.id.activityTextView);
        TextView badgeTextView = (TextView)view.findViewById(R.id.badgeTextView);
        activityImageView.setImageResource(iconResId);
        activityTextView.setText(title);
        badgeTextView.setVisibility(View.GONE);
    }
    /**
     * A count of 5 shows a badge reading 5; zero or any negative count hides the badge.
     */
    private void setBadgeCount(View view, int count) {
        TextView badgeTextView = (TextView) view.findViewById(R.id.badgeTextView);
        if(count>0) {
            badgeTextView.setVisibility(View.VISIBLE);
            badgeTextView.setText("" + count);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
    }
    /**
     * Boxed so it stays null until the first account reply, which the ticket handler treats the
     * same as having no history.
     */
    private Integer hasTicketHistory;
}
