/*
 * Builds a contact screen that fills every label from the phrase lookup and wires taps to a
 * support ticket, live chat, branches, partnership, selling a vehicle, email, the dialer and
 * social links. A bank-accounts panel is an overlay plus a bottom view. It opens only for a valid
 * session, then requests bank info. The response fills a horizontal bank list and shows the first
 * bank's details. Picking another bank comes back through onSelectBank, which refills the fields
 * and rebinds the share action. The back key and a tap on the overlay close the panel before the
 * screen itself can be left.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.PartnershipActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfo;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfos;
import com.ea.emiratesauction.deposit.manage_deposit.BankNamesAdapter;
import com.ea.emiratesauction.deposit.manage_deposit.OnBankSelectListener;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.activities.CreateNewTicketActivity;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

/**
 * Implements OnBankSelectListener so the BankNamesAdapter built in setupBankDetails can report a
 * tapped bank back here through onSelectBank.
 */
public class ContactUsNewFragment extends BaseFragment implements OnBankSelectListener {

    LinearLayout chatLLyt;
    LinearLayout callLLyt;
    LinearLayout emailLLyt;
    LinearLayout shareAccountDetailsLLyt;
    /**
     * Holds the most recent "common/getbanksinfo" response; it is replaced each time the panel is
     * opened and the request answers.
     */
    BankDepositInfos bankDepositInfos;
    ConstraintLayout layoutCreateNewTicket, layoutStartLiveChat, layoutOurBranches;
    LinearLayout layoutPartnerWithUs, layoutSellYourVehicle;
    TextView tv_inspection_title, tvOurBranches, tvOurBranchesDesc, tveAccountTitle, tveAccountTitleDesc, tvAccountDetails,
            tvPartnerWithUs, tvPartnerWithUsDesc, tvSellYourVehicle, tvSellYourVehicleDesc, tvStartLiveChat, tvStartLiveChatDesc,
            tvCreateTicket, tvCreateTicketDesc, emailUsTextView, emailUsDescriptionTextView, emailAddressTextView, emailAddressIdTextView,
            callUsTextView, call24by7TextView, callUsDescriptionTextView, hotlineTextView, callTextView, getInTouchTextView,
            getInTouchDescriptionTextView, chatWithUsTextView, eaBankAccountTextView, bankTextView, accountTextView, accountNoLabelTextView,
            ibanLabelTextView, swiftCodeLabelTextView, routingNumberLabelTextView, bankAccountNameTextView, accountNameTextView,
            accountNoTextView, ibanTextView, swiftCodeTextView, routingNumberTextView, shareDetailsTextView, closeTextView;
    RecyclerView bankNamesRecyclerView;
    private int previousOpenedGroupPosition = -1;
    ImageView copyIbanTextImageView, copySwiftTextImageView;
    /**
     * While the overlay is showing, a back press closes the panel and returns false, so the screen
     * stays open. Otherwise the host activity is finished and true is returned. If there is no
     * activity attached, it returns true without finishing anything.
     */
    @Override
    public boolean onBackPressed() {
        if(transparentViewLLyt != null && transparentViewLLyt.getVisibility() == View.VISIBLE) {
            // Goes through the close button's click listener, so back, an overlay tap and the
            // close button all hide the panel the same way.
            closeTextView.callOnClick();
            return false;
        } else if (getActivity() != null) {
            getActivity().finish();
            return true;
        } else {
            return true;
        }
    }

    /**
     * The overlay and the bottom panel always change visibility together: both are shown when
     * details are opened and both are hidden in closeBankBottomView.
     */
    private View transparentViewLLyt, accountDetailsBottomView;
    ImageView socialFBImageView, twitterImageView, instaImageView, youtubeImageView, linkedInImageView, tiktokImageView, snapchatImageView,
            threadImageView;
    BankNamesAdapter bankNamesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against the container.
        mView = inflater.inflate(R.layout.layout_contactus_listing_view, null);
        // Only the contact info section is flipped to right-to-left when the language setting
        // equals 1; the rest of the layout keeps its own direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.findViewById(R.id.contactus_info_layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        tv_inspection_title = mView.findViewById(R.id.tv_inspection_title);
        tvOurBranches = mView.findViewById(R.id.tvOurBranches);
        tvOurBranchesDesc = mView.findViewById(R.id.tvOurBranchesDesc);
        tveAccountTitle = mView.findViewById(R.id.tveAccountTitle);
        tveAccountTitleDesc = mView.findViewById(R.id.tveAccountTitleDesc);
        tvAccountDetails = mView.findViewById(R.id.tvAccountDetails);
        tvPartnerWithUs = mView.findViewById(R.id.tvPartnerWithUs);
        tvPartnerWithUsDesc = mView.findViewById(R.id.tvPartnerWithUsDesc);
        tvSellYourVehicle = mView.findViewById(R.id.tvSellYourVehicle);
        tvSellYourVehicleDesc = mView.findViewById(R.id.tvSellYourVehicleDesc);
        tvStartLiveChat = mView.findViewById(R.id.tvStartLiveChat);
        tvStartLiveChatDesc = mView.findViewById(R.id.tvStartLiveChatDesc);
        tvCreateTicket = mView.findViewById(R.id.tvCreateTicket);
        tvCreateTicketDesc = mView.findViewById(R.id.tvCreateTicketDesc);

        // Every visible string comes from the phrase lookup by key, so changing wording means
        // changing the phrase data, not this code.
        tv_inspection_title.setText(phrases.getPhrase("lblHowCanHelpToday"));
        tvOurBranches.setText(phrases.getPhrase("lblOurBranches"));
        tvOurBranchesDesc.setText(phrases.getPhrase("lblFindeNearestOffice"));
        tveAccountTitle.setText(phrases.getPhrase("lblEABankAccountsCapital"));
        tveAccountTitleDesc.setText(phrases.getPhrase("lblEABankAccountsDesc"));
        tvAccountDetails.setText(phrases.getPhrase("btnViewDetails"));
        tvPartnerWithUs.setText(phrases.getPhrase("lblPartnerWithUs"));
        tvPartnerWithUsDesc.setText(phrases.getPhrase("lblPartnerWithUsDesc"));
        tvSellYourVehicle.setText(phrases.getPhrase("lblSellYourVehicle"));
        tvSellYourVehicleDesc.setText(phrases.getPhrase("lblSellYourVehicleDesc"));
        tvStartLiveChat.setText(phrases.getPhrase("lblStartLiveChat"));
        tvStartLiveChatDesc.setText(phrases.getPhrase("lblStartLiveChatDesc"));
        tvCreateTicket.setText(phrases.getPhrase("lblCreateTicket"));
        tvCreateTicketDesc.setText(phrases.getPhrase("lblCreateTicketDesc"));
        emailLLyt = mView.findViewById(R.id.emailLLyt);
        callLLyt = mView.findViewById(R.id.callLLyt);
        chatLLyt = mView.findViewById(R.id.chatLLyt);
        layoutCreateNewTicket = mView.findViewById(R.id.layoutCreateNewTicket);
        layoutStartLiveChat = mView.findViewById(R.id.layoutStartLiveChat);
        layoutOurBranches = mView.findViewById(R.id.layoutOurBranches);
        layoutPartnerWithUs = mView.findViewById(R.id.layoutPartnerWithUs);
        layoutSellYourVehicle = mView.findViewById(R.id.layoutSellYourVehicle);

        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        accountDetailsBottomView = mView.findViewById(R.id.accountDetailsBottomView);
        bankNamesRecyclerView = mView.findViewById(R.id.bankNamesRecyclerView);
        // The panel's fields are looked up inside accountDetailsBottomView rather than mView, so
        // that view must be found before any of them.
        eaBankAccountTextView = accountDetailsBottomView.findViewById(R.id.eaBankAccountTextView);
        bankTextView = accountDetailsBottomView.findViewById(R.id.bankTextView);
        accountTextView = accountDetailsBottomView.findViewById(R.id.accountTextView);
        accountNoLabelTextView = accountDetailsBottomView.findViewById(R.id.accountNoLabelTextView);
        ibanLabelTextView = accountDetailsBottomView.findViewById(R.id.ibanLabelTextView);
        swiftCodeLabelTextView = accountDetailsBottomView.findViewById(R.id.swiftCodeLabelTextView);
        routingNumberLabelTextView = accountDetailsBottomView.findViewById(R.id.routingNumberLabelTextView);
        bankAccountNameTextView = accountDetailsBottomView.findViewById(R.id.bankAccountNameTextView);
        accountNameTextView = accountDetailsBottomView.findViewById(R.id.accountNameTextView);
        accountNoTextView = accountDetailsBottomView.findViewById(R.id.accountNoTextView);
        ibanTextView = accountDetailsBottomView.findViewById(R.id.ibanTextView);
        swiftCodeTextView = accountDetailsBottomView.findViewById(R.id.swiftCodeTextView);
        routingNumberTextView = accountDetailsBottomView.findViewById(R.id.routingNumberTextView);
        copyIbanTextImageView = accountDetailsBottomView.findViewById(R.id.copyIbanTextImageView);
        copySwiftTextImageView = accountDetailsBottomView.findViewById(R.id.copySwiftTextImageView);
        shareAccountDetailsLLyt = accountDetailsBottomView.findViewById(R.id.shareAccountDetailsLLyt);
        shareDetailsTextView = accountDetailsBottomView.findViewById(R.id.shareDetailsTextView);
        closeTextView = accountDetailsBottomView.findViewById(R.id.closeTextView);

        // These are the fixed labels of the panel; the value fields beside them are filled later
        // by setBankDetails once bank data arrives.
        eaBankAccountTextView.setText(phrases.getPhrase("lblEABankAccounts"));
        bankTextView.setText(phrases.getPhrase("lblBank"));
        accountTextView.setText(phrases.getPhrase("lblAccountName"));
        accountNoLabelTextView.setText(phrases.getPhrase("lblAccountNumber"));
        ibanLabelTextView.setText(phrases.getPhrase("lblIBAN"));
        swiftCodeLabelTextView.setText(phrases.getPhrase("lblSwiftCode"));
        routingNumberLabelTextView.setText(phrases.getPhrase("lblRoutingNumber"));
        shareDetailsTextView.setText(phrases.getPhrase("btnShareAccountDetails"));
        closeTextView.setText(phrases.getPhrase("lblClose"));
        setBold(eaBankAccountTextView);
        setBold(bankAccountNameTextView);
        setBold(accountNameTextView);
        setBold(accountNoTextView);
        setBold(ibanTextView);
        setBold(swiftCodeTextView);
        setBold(routingNumberTextView);
        setBold(closeTextView);

        emailUsTextView = mView.findViewById(R.id.emailUsTextView);
        emailUsDescriptionTextView = mView.findViewById(R.id.emailUsDescriptionTextView);
        emailAddressTextView = mView.findViewById(R.id.emailAddressTextView);
        emailAddressIdTextView = mView.findViewById(R.id.emailAddressIdTextView);
        callUsTextView = mView.findViewById(R.id.callUsTextView);
        call24by7TextView = mView.findViewById(R.id.call24by7TextView);
        callUsDescriptionTextView = mView.findViewById(R.id.callUsDescriptionTextView);
        hotlineTextView = mView.findViewById(R.id.hotlineTextView);
        callTextView = mView.findViewById(R.id.callTextView);
        getInTouchTextView = mView.findViewById(R.id.getInTouchTextView);
        getInTouchDescriptionTextView = mView.findViewById(R.id.getInTouchDescriptionTextView);
        chatWithUsTextView = mView.findViewById(R.id.chatWithUsTextView);
        socialFBImageView = mView.findViewById(R.id.socialFBImageView);
        twitterImageView = mView.findViewById(R.id.twitterImageView);
        instaImageView = mView.findViewById(R.id.instaImageView);
        youtubeImageView = mView.findViewById(R.id.youtubeImageView);
        linkedInImageView = mView.findViewById(R.id.linkedInImageView);
        tiktokImageView = mView.findViewById(R.id.tiktokImageView);
        snapchatImageView = mView.findViewById(R.id.snapchatImageView);
        threadImageView = mView.findViewById(R.id.threadImageView);

        emailUsTextView.setText(phrases.getPhrase("lblEmailUs"));
        emailUsDescriptionTextView.setText(phrases.getPhrase("lblContactusEmailDescription"));
        emailAddressTextView.setText(phrases.getPhrase("lblEmailAddress"));
        emailAddressIdTextView.setText(phrases.getPhrase("lblsupportemail"));
        callUsTextView.setText(phrases.getPhrase("lblCallUs"));
        call24by7TextView.setText(phrases.getPhrase("lblHoursByDay"));
        callUsDescriptionTextView.setText(phrases.getPhrase("lblContactusCallDesc"));
        hotlineTextView.setText(phrases.getPhrase("lblHotline"));
        callTextView.setText(phrases.getPhrase("lblContactusNumber"));
        getInTouchTextView.setText(phrases.getPhrase("lblGetInTouch"));
        getInTouchDescriptionTextView.setText(phrases.getPhrase("lblStayUpdatedOnSocialMediaTitle"));
        chatWithUsTextView.setText(phrases.getPhrase("lblChatWithUs"));

        // Passing the current typeface with BOLD keeps the existing font family and only adds the
        // bold style.
        emailAddressIdTextView.setTypeface(emailAddressIdTextView.getTypeface(), Typeface.BOLD);
        callTextView.setTypeface(callTextView.getTypeface(), Typeface.BOLD);

        emailUsTextView.setTypeface(emailUsTextView.getTypeface(), Typeface.BOLD);
        callUsTextView.setTypeface(callUsTextView.getTypeface(), Typeface.BOLD);
        getInTouchTextView.setTypeface(getInTouchTextView.getTypeface(), Typeface.BOLD);

        ((LinearLayout) mView.findViewById(R.id.layoutContactUs)).setVisibility(phrases.enable("showCallUs") ?
                View.VISIBLE : View.GONE);

        // Creating a ticket needs a valid session; without one, the login screen opens with a fade
        // in and fade out transition instead.
        layoutCreateNewTicket.setOnClickListener(v -> {
            if (SessionManager.isUserSessionValid(getActivity())) {
                startActivity(new Intent(requireActivity(), CreateNewTicketActivity.class));
            } else {
                Intent login = new Intent(getActivity(), LoginActivity.class);
                startActivity(login);
                getActivity().overridePendingTransition(R.anim.anim_fade_in,
                        R.anim.anim_fade_out);
            }
        });

        // A tap on the dimmed overlay behind the panel dismisses it, using the same route as the
        // close button.
        transparentViewLLyt.setOnClickListener(v -> closeTextView.callOnClick());

        // The panel is shown before the request answers, so until the response arrives its fields
        // still hold their earlier text: empty or blank on the first open, or the previous bank on
        // later opens.
        tvAccountDetails.setOnClickListener(v -> {
            if (SessionManager.isUserSessionValid(getActivity())) {
                transparentViewLLyt.setVisibility(View.VISIBLE);
                accountDetailsBottomView.setVisibility(View.VISIBLE);
                // The data is requested again on every open, so each open rebuilds the adapter and
                // re-selects the first bank.
                fetchBankDetails();
            } else {
                Intent login = new Intent(getActivity(), LoginActivity.class);
                startActivity(login);
                getActivity().overridePendingTransition(R.anim.anim_fade_in,
                        R.anim.anim_fade_out);
            }
        });
        closeTextView.setOnClickListener(v -> closeBankBottomView());

        // Copies whatever IBAN text is on screen at tap time, so it always matches the bank most
        // recently passed to setBankDetails.
        copyIbanTextImageView.setOnClickListener(view -> Util.copyTextToClipboard(requireActivity(),
                ibanTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard")));

        copySwiftTextImageView.setOnClickListener(view -> Util.copyTextToClipboard(requireActivity(),
                swiftCodeTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard")));

        layoutStartLiveChat.setOnClickListener(v-> Util.startChat(requireActivity()));

        // Opens the branch finder with CheckoutType.OTHERS under the "type" extra.
        layoutOurBranches.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FindUsActivity.class);
            intent.putExtra("type", CheckoutType.OTHERS);
            startActivity(intent);
        });

        layoutPartnerWithUs.setOnClickListener(v -> {
            openPartnership();
        });

        // The analytics event is sent before the page opens, so it counts taps even if the
        // activity fails to start.
        layoutSellYourVehicle.setOnClickListener(v -> {
            AnalyticsHandler.sendSellYourVehicleEvent(requireActivity());
            Intent intent = new Intent(getActivity(), ResponsivePagesActivity.class);
            intent.putExtra("SelectedPageTypeEnum",
                    ResponsivePagesActivity.PageTypeEnum.SELL_YOUR_VEHICLE);
            startActivity(intent);
        });

        // Sends to the support address from the "lblsupportemail" phrase, carried in EXTRA_EMAIL
        // as a one-element array. The "message/rfc822" type limits the chooser to apps that handle
        // mail.
        emailLLyt.setOnClickListener(arg0 -> {

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setData(Uri.parse("mailto:" + phrases.getPhrase("lblsupportemail")));
            email.putExtra(Intent.EXTRA_EMAIL, new String[] { phrases.getPhrase("lblsupportemail") });

            email.setType("message/rfc822");

            startActivity(Intent.createChooser(email, "Send Email"));

        });

        // Opens the dialer prefilled with the hotline number and does not place the call itself.
        // The phrase is trimmed and every space is removed, so " 800 12 34 " becomes
        // "tel:8001234".
        callLLyt.setOnClickListener(arg0 -> {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phrases.getPhrase("lblContactusNumber").trim()
                        .replaceAll(" ", "")));
                startActivity(intent);
            }
            catch (Exception e) {
                e.printStackTrace();
                showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
            }

        });
        // Does the same thing as the start-live-chat card; both hand the activity to
        // Util.startChat.
        chatLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Util.startChat(requireActivity());
            }
        });

        // Each social icon opens the URL held under its own phrase key with ACTION_VIEW, written
        // here as its literal action string. Changing a link means changing the phrase data.
        socialFBImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_fb_Link"))));
        });
        twitterImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_twitter_link"))));
        });
        instaImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_insta_link"))));
        });
        youtubeImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_youtube_link"))));
        });
        linkedInImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_linkedin_link"))));
        });
        tiktokImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_tiktok_link"))));
        });
        snapchatImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_snap_link"))));
        });
        threadImageView.setOnClickListener(v -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(phrases.getPhrase("ea_thread_link"))));
        });

        return mView;
    }

    /**
     * Hides only the overlay and the panel. The adapter, the fields and the share listener are
     * left as they are, so the next open shows old data until the new response arrives.
     */
    private void closeBankBottomView() {
        transparentViewLLyt.setVisibility(View.GONE);
        accountDetailsBottomView.setVisibility(View.GONE);
    }

    /**
     * The request carries only what setUserData adds to the map. The answer comes back in
     * onAPIResponse, matched by this same path string.
     */
    private void fetchBankDetails() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("common/getbanksinfo", BankDepositInfos.class, params,
                false);
    }

    @Override
    public void onAPIResponse(Object result, String method) {
        super.onAPIResponse(result, method);
        dismissProgressDialog();
        // The result is cast to BankDepositInfos without a check, which relies on the class passed
        // to placeRequest for this path.
        if (method.equals("common/getbanksinfo")) {
            bankDepositInfos = (BankDepositInfos) result;
            setupBankDetails(bankDepositInfos);
        }
    }

    /**
     * Builds a fresh adapter over the response list and shows it in a horizontal list. The spacing
     * decoration is 0 dp, so the items sit flush against each other.
     */
    private void setupBankDetails(BankDepositInfos bankDepositInfos) {
        bankNamesAdapter = new BankNamesAdapter(bankDepositInfos.getBankDepositInfoArrayList(), bankNamesRecyclerView,
                this);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        bankNamesRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 0)));
        bankNamesRecyclerView.setLayoutManager(layoutManager);
        bankNamesRecyclerView.setAdapter(bankNamesAdapter);
        // With an empty list, nothing is selected and the fields and share action keep whatever
        // they showed before.
        if (bankDepositInfos.getBankDepositInfoArrayList().size() > 0) {
            BankDepositInfo bankDepositInfo = bankDepositInfos.getBankDepositInfoArrayList().get(0);
            // Selection is marked by bank id rather than position, so the adapter highlights the
            // first entry's id before the list is drawn.
            bankNamesAdapter.setSelectedPositionId(bankDepositInfo.getId());
            setBankDetails(bankDepositInfo);
        }
        // Forces the rows to rebind so the newly set selection is drawn.
        bankNamesAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the share button to this bank each time it is called, so sharing always sends the
     * bank whose details are currently displayed, whether it was picked first or tapped later.
     */
    private void setBankDetails(BankDepositInfo bankDepositInfo) {
        shareAccountDetailsLLyt.setOnClickListener(view -> {
            // The shared text has six lines in a fixed order: bank, account name, account number,
            // IBAN, swift code and routing number. The labels are English literals, not phrases,
            // so they are not localized.
            StringBuilder bankDetails = new StringBuilder("Bank: ");
            bankDetails.append(bankDepositInfo.getBankName());
            bankDetails.append("\nAccount Name: ").append(bankDepositInfo.getAccName());
            bankDetails.append("\nAccount Number: ").append(bankDepositInfo.getAccNumber());
            bankDetails.append("\nIBAN: ").append(bankDepositInfo.getIBAN());
            bankDetails.append("\nSwift Code: ").append(bankDepositInfo.getSwiftCode());
            bankDetails.append("\nRouting Number: ").append(bankDepositInfo.getRoutingNumber());
            // The dialog title is a fixed literal and is not looked up through the phrase data.
            Util.showSharingDialog(requireActivity(), "Harbor Bids Bank Account",
                    bankDetails.toString());
        });
        // Fills the value fields that the copy buttons later read, so IBAN and swift copies follow
        // this call.
        bankAccountNameTextView.setText(bankDepositInfo.getBankName());
        accountNameTextView.setText(bankDepositInfo.getAccName());
        accountNoTextView.setText(bankDepositInfo.getAccNumber());
        ibanTextView.setText(bankDepositInfo.getIBAN());
        swiftCodeTextView.setText(bankDepositInfo.getSwiftCode());
        routingNumberTextView.setText(bankDepositInfo.getRoutingNumber());
    }

    @Override
    public void onSelectBank(BankDepositInfo bankDepositInfo) {
        setBankDetails(bankDepositInfo);
        bankNamesAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the partnership screen with no extras.
     */
    private void openPartnership() {
        Intent intent = new Intent(getActivity(), PartnershipActivity.class);
        startActivity(intent);
    }

}
