/*
 * Shows the checkout statement for one invoice: amounts, paid status, purchased items, delivery
 * options, bank details and payment actions. Views are bound once in setupView, and every onResume
 * requests both the statement details and the user's traffic owners. onAPIResponse routes each
 * response by its apiType string, and handleCheckoutSOPDetails then configures the layout for the
 * CheckoutType taken from the arguments. Most click handlers read the shared checkOutSOPDetails
 * field when they run, so they depend on a details response having arrived. Payment goes either to
 * a saved-cards screen through an activity-result launcher or to a web checkout built from a
 * templated payment link.
 */
package com.ea.emiratesauction.checkoutnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.ea.emiratesauction.checkoutnew.model.SOPFee;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectDeliveryRequestActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.NewUploadReceiptActivity;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfo;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfos;
import com.ea.emiratesauction.deposit.manage_deposit.BankNamesAdapter;
import com.ea.emiratesauction.deposit.manage_deposit.OnBankSelectListener;
import com.ea.emiratesauction.deposit.manage_deposit.PaymentListActivity;
import com.ea.emiratesauction.deposit.manage_deposit.TransactionType;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.CheckOutSOPDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.OwnersListingV0;
import com.ea.emiratesauction.modal.TrafficOwner;
import com.ea.emiratesauction.profile.AddOwnerDetailsTrafficSheet;
import com.ea.emiratesauction.profile.AddTrafficProfileActivity;
import com.ea.emiratesauction.profile.TrafficActionListener;
import com.ea.emiratesauction.profile.TrafficListAdapter;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for item rows, bank chips and traffic-owner rows, so adapter and sheet
 * callbacks all return to this fragment and share its fields.
 */
public class SOPFragment extends BaseFragment implements SOPItemClickListener, OnBankSelectListener, TrafficActionListener {

    /**
     * Generic View references bound in setupView; accountDetailsBottomView and
     * assignOwnerBottomView are both shown on top of transparentViewLLyt and hidden together with
     * it.
     */
    View parentView, etisalatSOPView, transparentViewLLyt, accountDetailsBottomView,
            assignOwnerBottomView, deliveryBackgroundImageView, requestDeliveryBottomTabLLyt, requestDeliveryLLyt,
            receiptUploadButtonLLyt, payNowButtonLLyt, balanceAmountLLyt, downloadInvoiceLLyt, thankYouLLyt, outstandingPayBottomView,
            paymentHistoryLLyt, previousPaymentSlipLLyt, branchesLLyt, onlineAuctionLLyt, purchaseItemLLyt;

    TextView timerTextView, onlineAuctionTextView, deliveryNoteTextView, deliveryDetailsTextView, directionTextView,
            requestDeliveryTextView, balanceAmountTextView, thankYouAed, thankYouText, downloadInvoiceText,
            etisalatInvoiceText, paymentHistoryTextView, paymentSlipTextView, eaBankAccountTextView, bankTextView,
            accountTextView, accountNoLabelTextView, ibanLabelTextView, swiftCodeLabelTextView, routingNumberLabelTextView,
            bankAccountNameTextView, accountNameTextView, accountNoTextView, ibanTextView, swiftCodeTextView,
            routingNumberTextView, closeTextView, shareDetailsTextView, outstandingTextView, receiptTextView, payNowTextView,
            outstandingAEDTextView, viewBankDetailsTextView, doneOwnerTextView, dueDateTopTextView, dueDateTextView, dueWithinText,
            penaltyText, summaryText, etisalatMsgText, paidAmountLabelTextView, paidAmountValueTextView, statusTextView;

    ImageView arrowImageView, deliveryImageView, copyIbanTextImageView, copySwiftTextImageView;

    RecyclerView sopRecyclerView, bankNamesRecyclerView, etisalatRecyclerView, sopFeesRecyclerView;

    private CardView etisalatCardView;

    NestedScrollView nestedScrollView;

    RecyclerView trafficRecyclerView;

    View addMyDrivingLicenseLLyt;

    /**
     * Holds the latest details response. It is null until the first response, and click handlers,
     * getSOPId and putExtras all dereference it.
     */
    CheckOutSOPDetails checkOutSOPDetails;

    TrafficListAdapter trafficListAdapter;

    /**
     * Each adapter is created on the first response that needs it and reused afterwards, so the
     * item decorations added at creation are not stacked again on later refreshes.
     */
    SOPDetailsCarAdapter sopDetailsCarAdapter;
    SOPDetailsEtisalatAdapter SOPDetailsEtisalatAdapter;
    SOPDetailsFeesAdapter sopDetailsFeesAdapter;
    SOPDetailsPlateAdapter sopDetailsPlateAdapter;

    BankNamesAdapter bankNamesAdapter;

    /**
     * Read from the "type" argument; it picks the details endpoint and its parameter names, the
     * penalty phrase keys, and which layout branch handleCheckoutSOPDetails runs.
     */
    CheckoutType checkoutType;

    /**
     * sopId comes from the arguments and is sent as invoiceId; SOPNumber is the fallback for
     * getSOPNumber; lotsCount is filled only for CARS responses that include a lot total.
     */
    String sopId, SOPNumber, lotsCount;
    int auctionId;

    boolean enableDeliveryRequest;
    boolean isFromDeeplink = false;
    boolean isDeeplinkingForPayment;

    LinearLayout shareAccountDetailsLLyt, paymentSectionLLyt, paymentSectionEtisalatLLyt, payInfoLLyt;
    RelativeLayout dueDateLLyt;

    TextView otherTrafficTextView;

    CheckOut checkOut;

    /**
     * Starts as a fresh instance rather than null and is replaced by each account/GetMyOwners
     * response, so the owner sheet can read it before the first owners response arrives.
     */
    OwnersListingV0 ownersListingV0 = new OwnersListingV0();

    private boolean isSkyWards = false;
    /**
     * Stays null until assignPlateOwner builds it. onAPIResponse compares
     * apiType.equals(assignPlateOwnerApi), and equals(null) is false, so no response matches this
     * branch before the first owner assignment.
     */
    private String assignPlateOwnerApi;
    /**
     * Serves both as the request path and as the key that onAPIResponse uses to recognise the bank
     * response. fetchBankDetails overwrites it for PLATE checkouts, so the request and the match
     * always use the same string.
     */
    String bankInfoAPI = "common/getbanksinfo";

    /**
     * Set when the owner sheet opens for a plate, and read by onChooseTrafficFile to decide
     * whether a pending owner needs the details sheet.
     */
    private PlateSOPItem selectedPlateSopItem = null;


    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. An OK result from the card payment screen marks the
     * host activity OK and finishes it. Any other result leaves this screen open.
     */
    private final ActivityResultLauncher<Intent> LauncherNetworkPayment =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent returnIntent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK, returnIntent);
                    requireActivity().finish();
                }
            });


    /**
     * Together these fields carry a pending re-selection across a trip to the owner update screen.
     * When the flag is set, the next owners response re-selects the owner whose id is in
     * lastSelectedOwnerId.
     */
    private boolean isRequestedForUpdateProfile = false;
    private int lastSelectedOwnerId = 1;

    /**
     * Only inflates, reads arguments and binds views. Data is loaded in onResume. Each argument is
     * optional, and a missing key leaves the field's default, for example auctionId 0 or a null
     * checkoutType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sop_details_fragment, null);

        // When Consts.CURRENTLANGUAGE is 1, the whole inflated tree is mirrored right-to-left
        // before any child is configured.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The "auctionid" argument is read as an int here, while putExtras later writes the same
        // key as a String for the screens it starts.
        if (getArguments() != null && getArguments().containsKey("auctionid")) {
            auctionId = getArguments().getInt("auctionid");
        }

        if (getArguments() != null && getArguments().containsKey("type")) {
            checkoutType = (CheckoutType) getArguments().getSerializable("type");
        }

        if (getArguments() != null && getArguments().containsKey("CHECKOUT")) {
            checkOut = (CheckOut) getArguments().getSerializable("CHECKOUT");
        }

        if (getArguments() != null && getArguments().containsKey("SOPId")) {
            sopId = getArguments().getString("SOPId");
        }

        if (getArguments() != null && getArguments().containsKey("SOP_NUMBER")) {
            SOPNumber = getArguments().getString("SOP_NUMBER");
        }

        if (getArguments() != null && getArguments().containsKey("IS_SKYWARD")) {
            isSkyWards = getArguments().getBoolean("IS_SKYWARD", false);
        }

        // sopRecyclerView is looked up before setupView, which binds the remaining views and
        // attaches the listeners.
        sopRecyclerView = mView.findViewById(R.id.sopRecyclerView);
        setupView();

        return mView;
    }

    /**
     * Any exception thrown by the superclass while saving state is logged under the SOPFragment
     * tag and not rethrown, so it does not crash the app. onViewStateRestored below handles
     * restore the same way.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.e("SOPFragment", "Error saving instance state: " + e.getMessage());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
            Log.e("SOPFragment", "Error restoring view state: " + e.getMessage());
        }
    }

    /**
     * Both requests are sent on every resume, so returning from the payment, delivery-method,
     * receipt or add-owner screens reloads the statement and the owner list. The two responses can
     * arrive in either order because each is matched by its apiType.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchSOPDetails();
        fetchTrafficFiles();
    }

    /**
     * Builds the details request for the current checkout type. MOBILE and PLATE send "aid" and
     * the default branch sends "auctionid", each together with invoiceId. For example, an api tag
     * of "cars" in the default branch gives "checkout/cars/getauctiondetails".
     */
    private void fetchSOPDetails() {

        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("invoiceId", sopId);

        // Needs checkoutType to be set, and checkOut needs to be set for every branch except
        // MOBILE with isSkyWards false, because those paths read checkOut.getCheckOutOnline().
        switch (checkoutType) {
            case MOBILE:
                params.put("aid", String.valueOf(auctionId));
                String urlEtisalat = "checkout/" +
                        (isSkyWards ? (checkOut.getCheckOutOnline().getApiTag() + "/getauctiondetails") :
                                "etisalatonline/getauctiondetails");
                placeRequest(urlEtisalat, CheckOutSOPDetails.class, params, false);
                break;

            case PLATE:
                params.put("aid", String.valueOf(auctionId));
                String urlPlate = "checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/getcheckoutdetails";
                placeRequest(urlPlate, CheckOutSOPDetails.class, params, false);
                break;

            default:
                params.put("auctionid", String.valueOf(auctionId));
                String urlDefault = "checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/getauctiondetails";
                placeRequest(urlDefault, CheckOutSOPDetails.class, params, false);
                break;
        }
    }


    /**
     * Branches are checked in order: owner assignment, bank info, tracking link, owners list, and
     * then a default that casts everything else to CheckOutSOPDetails. Any new request type must
     * be matched before the default, or its response will be cast as details.
     */
    @Override
    public void onAPIResponse(Object response, String apiType) {
        super.onAPIResponse(response, apiType);

        // Dismissed for every response, including the owners list, which never showed a dialog of
        // its own.
        dismissProgressDialog();

        // Only a successful assignment closes the owner sheet and reloads the details so the plate
        // rows show the new owner. When the response is an error, the sheet stays open.
        if (apiType.equals(assignPlateOwnerApi)) {
            BaseVO item = (BaseVO) response;
            if (!item.isError()) {
                transparentViewLLyt.setVisibility(View.GONE);
                assignOwnerBottomView.setVisibility(View.GONE);
                fetchSOPDetails();
            }
        } else if (apiType.equals(bankInfoAPI)) {
            setupBankDetails((BankDepositInfos) response);
        } else {
            // The tracking link is opened in DocumentViewActivity under the lblTracking title
            // rather than in an external browser.
            switch (apiType) {
                case "checkout/cars/gettrackinglink":
                    TrackingData trackingData = (TrackingData) response;
                    Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                    intent.putExtra("title", phrases.getPhrase("lblTracking"));
                    intent.putExtra("data", trackingData.getTrackingLink());
                    startActivity(intent);
                    break;
                // When the user came back from updating an owner, that owner is re-selected
                // through onChooseTrafficFile before the list is rebound. updateOwnersList runs on
                // every owners response, even when the sheet is closed.
                case "account/GetMyOwners":
                    ownersListingV0 = (OwnersListingV0) response;
                    if (isRequestedForUpdateProfile) {
                        isRequestedForUpdateProfile = false;
                        TrafficOwner trafficOwner = getOwnerById(lastSelectedOwnerId);
                        if (trafficOwner != null) {
                            onChooseTrafficFile(trafficOwner);
                        }
                    }
                    updateOwnersList();
                    break;
                default:
                    dismissProgressDialog();

                    // The response is kept in the shared field first, because
                    // handleCheckoutSOPDetails and the click handlers read the field as well as
                    // the argument.
                    checkOutSOPDetails = (CheckOutSOPDetails) response;

                    handleCheckoutSOPDetails(checkOutSOPDetails);
                    // parentView is made visible only here, so the layout stays hidden until the
                    // first details response has been bound.
                    parentView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Binds one details response to the views. The steps shared by all types run first: amounts,
     * due date, penalty text, paid status and the bottom-bar visibility. Then exactly one of the
     * CARS, PLATE or MOBILE branches may run. SURPLUS, SHOP_FOR_RENT and PROPERTIES only fill the
     * item list.
     */
    private void handleCheckoutSOPDetails(CheckOutSOPDetails checkOutSOPDetails) {

        // Update amount views
        setAmount(mView.findViewById(R.id.totalAmountView), checkOutSOPDetails.getTotalAmountTitle(), checkOutSOPDetails.getTotalAmount(), checkOutSOPDetails.getTotalAmountColor());
        // Each amount row uses the title, value and title colour sent by the server. The same paid
        // and balance values are also copied into the bottom bar.
        setAmount(mView.findViewById(R.id.paidAmountView), checkOutSOPDetails.getAmountPaidTitle(), checkOutSOPDetails.getAmountPaid(), checkOutSOPDetails.getPaidAmountColor());
        setAmount(mView.findViewById(R.id.outstandingView), checkOutSOPDetails.getBalanceTitle(), checkOutSOPDetails.getBalance(), checkOutSOPDetails.getBalanceColor());

        paidAmountValueTextView.setText(Util.getReadablePriceWithoutCurrency(checkOutSOPDetails.getAmountPaid()));
        balanceAmountTextView.setText(Util.getReadablePriceWithoutCurrency(checkOutSOPDetails.getBalance()));

        setBold(paidAmountValueTextView);

        // MOBILE checkouts hide the paid-amount row but keep the total and outstanding rows.
        if (checkoutType == CheckoutType.MOBILE) {
            mView.findViewById(R.id.paidAmountView).setVisibility(View.GONE);
        }

        // Set due date info
        dueDateTopTextView.setText(checkOutSOPDetails.getDueDate());
        dueDateTextView.setText(checkOutSOPDetails.getDueDate());
        dueWithinText.setText(phrases.getPhrase("lblDueWithin"));
        // For language 1, this label is end-aligned but keeps left-to-right text direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            dueWithinText.setGravity(Gravity.END);
            dueWithinText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        // Penalty message
        String penaltyKey;
        // Picks a regular phrase key and a bold-part key per checkout type. The bold phrase is
        // emphasised inside the regular phrase by Util.getSpannableString.
        String penaltyBoldKey;
        switch (checkoutType) {
            case MOBILE:
                penaltyKey = "msgPenaltyMobileCheckout";
                penaltyBoldKey = "msgPenaltyMobileCheckoutBold";
                break;
            case PLATE:
                penaltyKey = "msgPenaltyPlatesCheckout";
                penaltyBoldKey = "msgPenaltyPlatesCheckoutBold";
                break;
            default:
                penaltyKey = "msgPaymentNote";
                penaltyBoldKey = "msgPaymentNoteBold";
                break;
        }
        penaltyText.setText(Util.getSpannableString(phrases.getPhrase(penaltyKey), phrases.getPhrase(penaltyBoldKey), Util.SpannableType.BOLD));

        // The invoice counts as unpaid only when the balance is above zero, so a zero or negative
        // balance shows the paid status. When unpaid and the penalty phrase is empty, the pay info
        // and due-date rows are still hidden. For example, a balance of 1500 with an empty phrase
        // shows "not paid" and no due date.
        boolean isUnpaidInvoice = checkOutSOPDetails.getBalance() > 0;
        if (isUnpaidInvoice) {
            statusTextView.setText(phrases.getPhrase("lblNotPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_unpaid_status));
            if (phrases.getPhrase(penaltyKey).isEmpty()) {
                payInfoLLyt.setVisibility(View.GONE);
                dueDateLLyt.setVisibility(View.GONE);
            } else {
                payInfoLLyt.setVisibility(View.VISIBLE);
                dueDateLLyt.setVisibility(View.VISIBLE);
            }

        } else {
            payInfoLLyt.setVisibility(View.GONE);
            dueDateLLyt.setVisibility(View.GONE);
            statusTextView.setText(phrases.getPhrase("lblPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_paid_status));
        }

        // Show/Hide the outstanding section based on balance
        outstandingPayBottomView.setVisibility(checkOutSOPDetails.getBalance() > 0 ? View.VISIBLE : View.GONE);
        // All four rows follow the balance sign: a positive balance shows the outstanding bar,
        // balance, and online-auction rows and hides the thank-you row. The pay-now button depends
        // only on whether a payment link exists.
        balanceAmountLLyt.setVisibility(checkOutSOPDetails.getBalance() > 0 ? View.VISIBLE : View.GONE);
        thankYouLLyt.setVisibility(checkOutSOPDetails.getBalance() > 0 ? View.GONE : View.VISIBLE);
        onlineAuctionLLyt.setVisibility(checkOutSOPDetails.getBalance() > 0 ? View.VISIBLE : View.GONE);

        payNowButtonLLyt.setVisibility(checkOutSOPDetails.hasInvoicePaymentLink() ? View.VISIBLE : View.GONE);

        // Visibility depends only on the English invoice URL, even in language 1, which matches
        // the English fallback used by downloadPDF.
        if (checkOutSOPDetails.getViewInvoiceURLEn() != null && checkOutSOPDetails.getViewInvoiceURLEn().length() > 0) {
            downloadInvoiceLLyt.setVisibility(View.VISIBLE);
        } else {
            downloadInvoiceLLyt.setVisibility(View.GONE);
        }

        // Show the SOP list based on checkout type
        if (checkoutType == CheckoutType.CARS || checkoutType == CheckoutType.SURPLUS
                || checkoutType == CheckoutType.SHOP_FOR_RENT ||
                checkoutType == CheckoutType.PROPERTIES) {
            // CARS, SURPLUS, SHOP_FOR_RENT and PROPERTIES share the car adapter. The layout
            // manager and adapter are attached once, and each later response only replaces the
            // list.
            if (sopDetailsCarAdapter == null) {
                sopDetailsCarAdapter = new SOPDetailsCarAdapter(requireContext());
                sopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                sopRecyclerView.setHasFixedSize(true);
                sopRecyclerView.setAdapter(sopDetailsCarAdapter);
            }
            sopDetailsCarAdapter.setCarSOPArrayList(checkOutSOPDetails.getAssetSOPArrayList(), checkoutType, this);
        }

        // For CARS, enableDeliveryRequest is worked out in stages: it becomes true only when the
        // delivery request count is above zero, and it is then forced false if the server disables
        // delivery requests. For example, a count of 2 with isEnableDeliveryRequest false gives
        // false.
        if (checkoutType == CheckoutType.CARS) {
            enableDeliveryRequest = true;
            sopRecyclerView.setVisibility(View.VISIBLE);
            etisalatSOPView.setVisibility(View.GONE);
            int countRequestv = checkOutSOPDetails.getRequestStatusAvailableCount();
            int deliveryRequestCountv = checkOutSOPDetails.getDeliveryRequestCount();

            if (checkOutSOPDetails.getTotalLots() != null){
                lotsCount = checkOutSOPDetails.getTotalLots() +"";
            }

            enableDeliveryRequest = deliveryRequestCountv > 0;

            // The bottom bar is hidden when nothing is owed and no delivery requests or request
            // statuses are available. This overrides the balance-based visibility set above.
            if (deliveryRequestCountv == 0 && checkOutSOPDetails.getBalance() <= 0 && countRequestv == 0) {
                outstandingPayBottomView.setVisibility(View.GONE);
            }

            if (!checkOutSOPDetails.isEnableDeliveryRequest()) {
                enableDeliveryRequest = false;
            }

            // While a delivery request waits for payment, the delivery row is shown only when a
            // payment link exists, and a click on it starts payment. Otherwise the row is shown
            // when the delivery request count is above zero.
            if (checkOutSOPDetails.isDeliveryRequestButPaymentDue()) {
                requestDeliveryLLyt.setVisibility(checkOutSOPDetails.hasInvoicePaymentLink() ? View.VISIBLE : View.GONE);
            }else{
                requestDeliveryLLyt.setVisibility(deliveryRequestCountv > 0 ? View.VISIBLE : View.GONE);
            }

            // Colour, icon, note and button text all switch together on
            // isDeliveryRequestButPaymentDue, so these four lines must stay consistent with each
            // other.
            deliveryBackgroundImageView.setBackgroundColor(checkOutSOPDetails.isDeliveryRequestButPaymentDue() ? Color.parseColor("#CE0E2D") : Color.parseColor("#536276"));
            deliveryImageView.setImageResource(checkOutSOPDetails.isDeliveryRequestButPaymentDue() ? R.drawable.checkout_delivery_white_progress : R.drawable.checkout_delivery_white);
            deliveryNoteTextView.setText(checkOutSOPDetails.isDeliveryRequestButPaymentDue() ? phrases.getPhrase("lblDeliveryAwaitingMsg") : phrases.getPhrase("msgDeliverAddress"));
            requestDeliveryTextView.setText(checkOutSOPDetails.isDeliveryRequestButPaymentDue() ? phrases.getPhrase("lblFinishPayment") : phrases.getPhrase("lblRequestDelivery"));

            // When the bidder must be shown the document verification prompt, the method returns
            // here, and the deeplink step below is skipped for this response.
            if (checkOutSOPDetails.getBidder() != null && checkOutSOPDetails.getBidder().isNeedToShowBidderDocumentsVerificationAlert()) {
                showMissingDocumentsPrompt(checkOutSOPDetails.getBidder().getBidderVerificationPhraseKey());
                return;
            }

            if (isDeeplinkingForPayment && !isFromDeeplink) {
                isFromDeeplink = true;
            }

        } else if (checkoutType == CheckoutType.PLATE) {

            // Configure layout visibility and adapters
            sopRecyclerView.setVisibility(View.VISIBLE);
            // Plates show the item list and a server-driven fee list instead of the three fixed
            // amount rows, which are hidden below.
            etisalatSOPView.setVisibility(View.GONE);
            paymentSectionLLyt.setVisibility(View.VISIBLE);
            paymentSectionEtisalatLLyt.setVisibility(View.GONE);

            mView.findViewById(R.id.totalAmountView).setVisibility(View.GONE);
            mView.findViewById(R.id.paidAmountView).setVisibility(View.GONE);
            mView.findViewById(R.id.outstandingView).setVisibility(View.GONE);

            sopFeesRecyclerView.setVisibility(View.VISIBLE);

            // Initialize SOPDetailsPlateAdapter and RecyclerView
            if (sopDetailsPlateAdapter == null) {
                // Vertical and horizontal spacing are added only when the adapter is first
                // created, so repeated responses do not accumulate spacing.
                sopDetailsPlateAdapter = new SOPDetailsPlateAdapter(requireContext());
                sopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                sopRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 15)));
                sopRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
                sopRecyclerView.setHasFixedSize(true);
                sopRecyclerView.setAdapter(sopDetailsPlateAdapter);
            }
            // This fragment is passed as the item listener, so row taps and assign-owner taps
            // return to onSOPItemClickListener and onClickAssignPlateOwner.
            sopDetailsPlateAdapter.setSOPArrayList(checkOutSOPDetails.getPlateSOPArrayList(), this);

            // Set amounts and delivery method info
            setDynamicAmounts(checkOutSOPDetails.getSopFeeArrayList());
            // The delivery banner uses one background colour when the server returns a positive
            // address id and another otherwise.
            deliveryBackgroundImageView.setBackgroundColor(checkOutSOPDetails.getAddressId() > 0 ? Color.parseColor("#434343") : Color.parseColor("#536276"));

            // Delivery type 0 shows the prompt to select a method. Type 1 shows the pickup address
            // with the directions link, and type 2 shows the shipping address. Any other non-zero
            // type shows the details row without changing its text, and the button reads "change
            // delivery method".
            if (checkOutSOPDetails.getDeliveryType() == 0) {
                deliveryImageView.setImageResource(R.drawable.checkout_delivery_white);
                deliveryNoteTextView.setText(phrases.getPhrase("lblShippingPickup"));
                requestDeliveryTextView.setText(phrases.getPhrase("lblSelectDeliveryMethod"));
            } else {
                // Setup for specific delivery types (pickup or shipping)
                directionTextView.setVisibility(View.GONE);
                deliveryDetailsTextView.setVisibility(View.VISIBLE);
                deliveryDetailsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                if (checkOutSOPDetails.getDeliveryType() == 1) {
                    deliveryNoteTextView.setText(phrases.getPhrase("lblCheckoutPickupFrom"));
                    deliveryDetailsTextView.setText(Util.parseNextLine(checkOutSOPDetails.getAddress()));
                    deliveryImageView.setImageResource(R.drawable.checkout_pickup_white);
                    directionTextView.setVisibility(View.VISIBLE);
                } else if (checkOutSOPDetails.getDeliveryType() == 2) {
                    deliveryNoteTextView.setText(phrases.getPhrase("lblShippingTo"));
                    deliveryDetailsTextView.setText(Util.parseNextLine(checkOutSOPDetails.getAddress()));
                    deliveryImageView.setImageResource(R.drawable.checkout_delivery_white);
                }
                requestDeliveryTextView.setText(phrases.getPhrase("lblChangeDeliveryMethod"));
            }

            // For plates, the delivery row is always visible. Whether it can be used is decided by
            // allowChangeDeliveryAddress, both for the bottom tab here and in the row's click
            // handler.
            requestDeliveryLLyt.setVisibility(View.VISIBLE);

            // Hide the delivery tab when the delivery method can no longer be changed
            requestDeliveryBottomTabLLyt.setVisibility(allowChangeDeliveryAddress() ? View.VISIBLE : View.GONE);

        } else if (checkoutType == CheckoutType.MOBILE) {
            // Configure layout visibility and adapters for mobile checkout
            sopRecyclerView.setVisibility(View.GONE);
            // The mobile layout replaces the item list with its own card list and payment section.
            // The header message and the find-branch label are set on every response.
            etisalatSOPView.setVisibility(View.VISIBLE);
            paymentSectionLLyt.setVisibility(View.GONE);
            paymentSectionEtisalatLLyt.setVisibility(View.VISIBLE);

            etisalatMsgText = mView.findViewById(R.id.etisalatMsgText);
            etisalatMsgText.setText(Util.getSpannableString(phrases.getPhrase("msgMobileSOPHeader"),
                    phrases.getPhrase("msgToBoldInMobileCheckOutHeader"), Util.SpannableType.BOLD));

            TextView findBranchTextView = mView.findViewById(R.id.findBranchTextView);
            findBranchTextView.setText(phrases.getPhrase("lblFindEtisalatBranches"));

            ImageView arrowBranchImageView = mView.findViewById(R.id.arrowBranchImageView);
            // In language 1, the branch arrow is swapped for a left-pointing image to match the
            // mirrored layout.
            if (Consts.CURRENTLANGUAGE == 1)
                arrowBranchImageView.setImageResource(R.drawable.arrow_red_left);

            setBold(findBranchTextView);

            // The branch card is hidden when isSkyWards is set; the statement list below is still
            // shown.
            if (isSkyWards) {
                etisalatCardView.setVisibility(View.GONE);
            } else {
                etisalatCardView.setVisibility(View.VISIBLE);
            }

            // Initialize SOPDetailsEtisalatAdapter and RecyclerView
            if (SOPDetailsEtisalatAdapter == null) {
                // This adapter receives the whole details object rather than a list. Later
                // responses hand it the new object, and notifyDataSetChanged runs in both cases.
                SOPDetailsEtisalatAdapter = new SOPDetailsEtisalatAdapter(requireActivity(), checkOutSOPDetails);
                LinearLayoutManager llm = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
                etisalatRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
                etisalatRecyclerView.setLayoutManager(llm);
                etisalatRecyclerView.setAdapter(SOPDetailsEtisalatAdapter);
            } else {
                SOPDetailsEtisalatAdapter.setCheckOutSOPDetails(checkOutSOPDetails);
            }
            SOPDetailsEtisalatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True for every non-plate checkout. For plates, it is true only while no delivery method is
     * chosen or money is still owed. For example, a plate with delivery type 2 and a balance of 0
     * gives false, which hides the tab and ignores clicks on the row.
     */
    private boolean allowChangeDeliveryAddress() {
        return checkoutType != CheckoutType.PLATE || checkOutSOPDetails.getDeliveryType() == 0 || checkOutSOPDetails.getBalance() > 0;
    }

    /**
     * Creates the fee adapter and its spacing on the first call. Later calls swap in the new fee
     * list, and both paths refresh the whole list.
     */
    private void setDynamicAmounts(ArrayList<SOPFee> sopFees) {

        if (sopDetailsFeesAdapter == null) {
            sopDetailsFeesAdapter = new SOPDetailsFeesAdapter(requireActivity(), sopFees);
            LinearLayoutManager llm = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
            sopFeesRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
            sopFeesRecyclerView.setLayoutManager(llm);
            sopFeesRecyclerView.setAdapter(sopDetailsFeesAdapter);
        } else {
            sopDetailsFeesAdapter.setSopFeeArrayList(sopFees);
        }
        sopDetailsFeesAdapter.notifyDataSetChanged();
    }

    /**
     * Fills an included amount row that must contain amountTitleTextView, aedTextView and
     * amountTextView. The title gets a trailing colon; for example, "Total" becomes "Total:".
     */
    private void setAmount(View view, String title, double amount, String titleTextColor) {
        TextView amountTitleTextView = view.findViewById(R.id.amountTitleTextView);
        TextView aedTextView = view.findViewById(R.id.aedTextView);
        TextView amountTextView = view.findViewById(R.id.amountTextView);

        aedTextView.setText(phrases.getPhrase("lblAEDNewSymbol"));
        amountTitleTextView.setText(title + ":");

        // The colour string is passed to Color.parseColor, which throws IllegalArgumentException
        // for a string it cannot parse, so the server must send a valid colour.
        amountTitleTextView.setTextColor(Color.parseColor(titleTextColor));

        setBold(aedTextView);
        setBold(amountTextView);
        setBold(amountTitleTextView);

        amountTextView.setText(Util.getReadablePriceWithoutCurrency(amount));
    }

    /**
     * Runs once per view creation. It binds the views, sets the fixed phrases and bold styling,
     * and attaches every click listener. The handlers read checkOutSOPDetails when clicked, and
     * parentView stays hidden until that field is filled.
     */
    private void setupView() {
        etisalatSOPView = mView.findViewById(R.id.etisalatSOPView);
        branchesLLyt = mView.findViewById(R.id.branchesLLyt);
        paymentSectionLLyt = mView.findViewById(R.id.paymentSectionLLyt);
        paymentSectionEtisalatLLyt = mView.findViewById(R.id.paymentSectionEtisalatLLyt);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        accountDetailsBottomView = mView.findViewById(R.id.accountDetailsBottomView);
        assignOwnerBottomView = mView.findViewById(R.id.assignOwnerBottomView);
        trafficRecyclerView = assignOwnerBottomView.findViewById(R.id.trafficRecyclerView);
        nestedScrollView = assignOwnerBottomView.findViewById(R.id.scrollViewParentView);
        addMyDrivingLicenseLLyt = assignOwnerBottomView.findViewById(R.id.addMyDrivingLicenseLLyt);
        bankNamesRecyclerView = mView.findViewById(R.id.bankNamesRecyclerView);
        etisalatRecyclerView = mView.findViewById(R.id.etisalatRecyclerView);
        sopFeesRecyclerView = mView.findViewById(R.id.sopFeesRecyclerView);
        parentView = mView.findViewById(R.id.parentView);
        timerTextView = mView.findViewById(R.id.timerTextView);
        onlineAuctionTextView = mView.findViewById(R.id.onlineAuctionTextView);
        deliveryNoteTextView = mView.findViewById(R.id.deliveryNoteTextView);
        deliveryDetailsTextView = mView.findViewById(R.id.deliveryDetailsTextView);
        directionTextView = mView.findViewById(R.id.directionTextView);
        requestDeliveryTextView = mView.findViewById(R.id.requestDeliveryTextView);
        arrowImageView = mView.findViewById(R.id.arrowImageView);
        balanceAmountTextView = mView.findViewById(R.id.balanceAmountTextView);
        requestDeliveryLLyt = mView.findViewById(R.id.requestDeliveryLLyt);
        requestDeliveryBottomTabLLyt = mView.findViewById(R.id.requestDeliveryBottomTabLLyt);
        outstandingPayBottomView = mView.findViewById(R.id.outstandingPayBottomView);
        dueDateTopTextView = mView.findViewById(R.id.dueDateTopTextView);
        dueDateTextView = mView.findViewById(R.id.dueDateTextView);
        paidAmountValueTextView = mView.findViewById(R.id.paidAmountValueTextView);
        paidAmountLabelTextView = mView.findViewById(R.id.paidAmountLabelTextView);
        thankYouAed = mView.findViewById(R.id.thankYouAed);
        thankYouText = mView.findViewById(R.id.thankYouText);
        receiptUploadButtonLLyt = mView.findViewById(R.id.receiptUploadButtonLLyt);
        statusTextView = mView.findViewById(R.id.statusTextView);
        downloadInvoiceLLyt = mView.findViewById(R.id.downloadInvoiceLLyt);
        paymentHistoryLLyt = mView.findViewById(R.id.paymentHistoryLLyt);
        previousPaymentSlipLLyt = mView.findViewById(R.id.previousPaymentSlipLLyt);
        payNowButtonLLyt = mView.findViewById(R.id.payNowButtonLLyt);
        onlineAuctionLLyt = mView.findViewById(R.id.onlineAuctionLLyt);
        dueWithinText = mView.findViewById(R.id.dueWithinText);
        penaltyText = mView.findViewById(R.id.penaltyText);
        etisalatCardView = mView.findViewById(R.id.etisalatCardView);
        summaryText = mView.findViewById(R.id.summaryText);

        payInfoLLyt = mView.findViewById(R.id.payInfoLLyt);
        dueDateLLyt = mView.findViewById(R.id.dueDateLLyt);

        downloadInvoiceText = mView.findViewById(R.id.downloadInvoiceText);
        etisalatInvoiceText = mView.findViewById(R.id.etisalatInvoiceText);
        paymentHistoryTextView = mView.findViewById(R.id.paymentHistoryTextView);
        paymentSlipTextView = mView.findViewById(R.id.paymentSlipTextView);

        viewBankDetailsTextView = mView.findViewById(R.id.viewBankDetailsTextView);

        outstandingTextView = mView.findViewById(R.id.outstandingTextView);
        receiptTextView = mView.findViewById(R.id.receiptTextView);
        payNowTextView = mView.findViewById(R.id.payNowTextView);
        outstandingAEDTextView = mView.findViewById(R.id.outstandingAEDTextView);
        balanceAmountLLyt = mView.findViewById(R.id.balanceAmountLLyt);
        thankYouLLyt = mView.findViewById(R.id.thankYouLLyt);
        deliveryImageView = mView.findViewById(R.id.deliveryImageView);
        deliveryBackgroundImageView = mView.findViewById(R.id.deliveryBackgroundImageView);
        onlineAuctionLLyt = mView.findViewById(R.id.onlineAuctionLLyt);


        outstandingTextView.setText(phrases.getPhrase("lblOutstanding"));
        receiptTextView.setText(phrases.getPhrase("lblReceipt"));
        payNowTextView.setText(phrases.getPhrase("lblPayNow"));
        outstandingAEDTextView.setText(phrases.getPhrase("lblAEDNewSymbol"));
        paidAmountLabelTextView.setText(phrases.getPhrase("lblPaidAmount"));
        thankYouAed.setText(phrases.getPhrase("lblAEDNewSymbol"));
        thankYouText.setText(phrases.getPhrase("msgThankYouPayment"));
        onlineAuctionTextView.setText(phrases.getPhrase("lblOnlineAuction"));
        deliveryNoteTextView.setText(phrases.getPhrase("msgDeliverAddress"));
        requestDeliveryTextView.setText(phrases.getPhrase("requestDeliveryTextView"));
        summaryText.setText(phrases.getPhrase("lblPaymentSummary"));
        viewBankDetailsTextView.setText(Util.getSpannableString(phrases.getPhrase("lblViewBankDetails"),
                phrases.getPhrase("lblViewBankDetails"), Util.SpannableType.BOLD_UNDERLINE));

        // Language-1 tweaks: a left arrow, smaller penalty text, and explicit text directions for
        // a few labels that mix numbers and text.
        if (Consts.CURRENTLANGUAGE == 1) {
            arrowImageView.setImageResource(R.drawable.white_arrow_left);
            penaltyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            outstandingTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            paidAmountLabelTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            deliveryDetailsTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        downloadInvoiceText.setText(phrases.getPhrase("lblDownloadInvoice"));


        String downloadInvoiceTextMobile = phrases.getPhrase("lblDownloadInvoiceMobile");

        // In this phrase, "~" marks a line break and is turned into a newline. In a regular
        // expression "~" has no special meaning, so replaceAll treats it literally.
        downloadInvoiceTextMobile = downloadInvoiceTextMobile.replaceAll("~", "\n");

        etisalatInvoiceText.setText(downloadInvoiceTextMobile);

        paymentHistoryTextView.setText(phrases.getPhrase("lblPaymentHistory"));
        paymentSlipTextView.setText(phrases.getPhrase("lblPreviousSlips"));

        // Bank Details Bottom View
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

        setBold(timerTextView);
        setBold(onlineAuctionTextView);
        setBold(deliveryNoteTextView);
        setBold(requestDeliveryTextView);
        setBold(balanceAmountTextView);
        setBold(downloadInvoiceText);
        setBold(etisalatInvoiceText);
        setBold(paymentHistoryTextView);
        setBold(paymentSlipTextView);
        setBold(receiptTextView);
        setBold(payNowTextView);
        setBold(summaryText);
        setBold(dueDateTextView);


        // The directions label is underlined across its full length to look like a link.
        SpannableString content = new SpannableString(phrases.getPhrase("lblGetDirection"));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        directionTextView.setText(content);

        downloadInvoiceLLyt.setOnClickListener(v -> downloadPDF());

        paymentSectionEtisalatLLyt.setOnClickListener(v -> downloadPDF());

        // Payment history is filtered by the invoice id from getSOPId, while the previous-slips
        // screen below is opened without an invoice id.
        paymentHistoryLLyt.setOnClickListener(v -> {
                Intent intent = new Intent(requireActivity(), PaymentListActivity.class);
                intent.putExtra("INVOICE_ID",  getSOPId());
                intent.putExtra("type", TransactionType.SOP_PAYMENT_HISTORY);
                startActivity(intent);
        });

        previousPaymentSlipLLyt.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), PaymentListActivity.class);
            intent.putExtra("type", TransactionType.PREVIOUS_SLIPS);
            startActivity(intent);
        });

        // Builds a maps directions URI from the GX and GY strings. A parse failure or a missing
        // maps app is caught and printed, so the tap does nothing.
        directionTextView.setOnClickListener(v -> {

            try {
                String uriBegin = "http://maps.google.com/maps?daddr=%f,%f";
                double latitude = Double.parseDouble(checkOutSOPDetails.getGX());
                double longitude = Double.parseDouble(checkOutSOPDetails.getGY());
                Locale locale = Locale.ENGLISH;
                // Locale.ENGLISH keeps a dot as the decimal separator on any device locale. With
                // %f, 25.2 and 55.3 become "daddr=25.200000,55.300000".
                String uriString = String.format(locale, uriBegin, latitude, longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                // The intent is pinned to the maps app's activity, so if that app is missing,
                // startActivity throws and the catch above handles it.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // For plates, the click opens the delivery method screen with this fragment's own
        // arguments, but only while a change is allowed. For cars, it either starts payment for a
        // delivery request waiting on payment or opens the delivery request screen when
        // enableDeliveryRequest is true. Other types ignore the click.
        requestDeliveryLLyt.setOnClickListener(v -> {
            if (checkoutType == CheckoutType.PLATE) {
                if (allowChangeDeliveryAddress()) {
                    Intent intent = new Intent(requireActivity(), SelectDeliveryMethodActivity.class);
                    if (getArguments() != null) {
                        intent.putExtras(getArguments());
                    }
                    startActivity(intent);
                }
            } else if (checkoutType == CheckoutType.CARS) {
                if (checkOutSOPDetails.isDeliveryRequestButPaymentDue()) {
                    confirmPayment();
                } else {
                    if (enableDeliveryRequest) deliveryRequest();
                }

            }
        });

        // PROPERTIES uploads receipts under the PROPERTIES deposit type; every other checkout type
        // uses CARS_PLATES.
        receiptUploadButtonLLyt.setOnClickListener(v -> {
            Intent intent =  new Intent(requireActivity(), NewUploadReceiptActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", checkoutType == CheckoutType.PROPERTIES ? IncreaseDepositActivity.DepositAuctionType.PROPERTIES : IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
            intent.putExtra("INVOICE_ID", getSOPId());
            startActivity(intent);
        });

        payNowButtonLLyt.setOnClickListener(v -> {
            if (checkOutSOPDetails.hasInvoicePaymentLink()) confirmPayment();
        });

        // The sheet is shown at once and the bank fields are filled when the bank response arrives
        // in setupBankDetails.
        viewBankDetailsTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            accountDetailsBottomView.setVisibility(View.VISIBLE);
            fetchBankDetails();
        });

        // Copies whatever text is currently shown, so the copied value follows the bank selected
        // last.
        copyIbanTextImageView.setOnClickListener(v ->
                Util.copyTextToClipboard(requireActivity(), ibanTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard")));
        copySwiftTextImageView.setOnClickListener(v ->
                Util.copyTextToClipboard(requireActivity(), swiftCodeTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard")));

        closeTextView.setOnClickListener(v -> closeBankBottomView());
        branchesLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FindUsActivity.class);
            intent.putExtra("type", checkoutType);
            startActivity(intent);
        });
    }

    /**
     * Two paths: when the PDF is not opened locally, the invoice URL goes to any app that handles
     * ACTION_VIEW; otherwise DocumentViewActivity renders it with the SOP number.
     */
    private void downloadPDF() {
        if (!checkOutSOPDetails.isOpenPDFLocally()) {
            String viewInvoiceURL = Consts.CURRENTLANGUAGE == 0 ? checkOutSOPDetails.getViewInvoiceURLEn() : checkOutSOPDetails.getViewInvoiceURLAr();
            // In the external path, a missing or empty Arabic URL falls back to the English one.
            if (viewInvoiceURL == null || viewInvoiceURL.length() == 0) {
                viewInvoiceURL = checkOutSOPDetails.getViewInvoiceURLEn();
            }
            Intent downloadInvoiceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewInvoiceURL));
            startActivity(downloadInvoiceIntent);
            return;
        }

        // The local viewer gets the URL for the current language as is, prefixed with an empty
        // string to make it a String extra.
        Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
        String viewInvoiceURL = Consts.CURRENTLANGUAGE == 0 ? checkOutSOPDetails.getViewInvoiceURLEn() : checkOutSOPDetails.getViewInvoiceURLAr();
        intent.putExtra("INVOICE_URL", "" + viewInvoiceURL);
        intent.putExtra("SOP_NUMBER", getSOPNumber());
        intent.putExtra("PDF_DOCUMENT", true);
        startActivity(intent);
    }

    private void closeBankBottomView() {
        transparentViewLLyt.setVisibility(View.GONE);
        accountDetailsBottomView.setVisibility(View.GONE);
    }

    /**
     * For PLATE, the bank endpoint is rebuilt from the api tag and stored back in bankInfoAPI,
     * which keeps the request path and the response match in onAPIResponse the same.
     */
    private void fetchBankDetails() {
        if (checkoutType == CheckoutType.PLATE) bankInfoAPI = "checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/getbankinfo";
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest(bankInfoAPI, BankDepositInfos.class, params, false);
    }

    /**
     * The first bank in the list is preselected and its details are shown. With an empty list, the
     * adapter is still updated but the detail fields keep their previous text.
     */
    private void setupBankDetails(BankDepositInfos bankDetails) {
        if (bankNamesAdapter == null) {
            bankNamesAdapter = new BankNamesAdapter(bankDetails.getBankDepositInfoArrayList(), bankNamesRecyclerView, this);
            LinearLayoutManager llm = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
            bankNamesRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 0)));
            bankNamesRecyclerView.setLayoutManager(llm);
            bankNamesRecyclerView.setAdapter(bankNamesAdapter);
        } else {
            bankNamesAdapter.setBankList(bankDetails.getBankDepositInfoArrayList());
        }

        // The selected position is tracked by bank id, not by list index.
        if (bankDetails.getBankDepositInfoArrayList().size() > 0) {
            BankDepositInfo bankDepositInfo = bankDetails.getBankDepositInfoArrayList().get(0);
            bankNamesAdapter.setSelectedPositionId(bankDepositInfo.getId());
            setBankDetails(bankDepositInfo);
        }
        bankNamesAdapter.notifyDataSetChanged();
    }

    /**
     * The share listener is rebound on every selection, so the shared text always describes the
     * bank whose details are shown.
     */
    private void setBankDetails(BankDepositInfo bankDepositInfo) {
        shareAccountDetailsLLyt.setOnClickListener(v -> {

                    String textToShare = "Bank: " + bankDepositInfo.getBankName();
                    textToShare = textToShare + "\nAccount Name: " + bankDepositInfo.getAccName();
                    textToShare = textToShare + "\nAccount Number: " + bankDepositInfo.getAccNumber();
                    textToShare = textToShare + "\nIBAN: " + bankDepositInfo.getIBAN();
                    textToShare = textToShare + "\nSwift Code: " + bankDepositInfo.getSwiftCode();
                    textToShare = textToShare + "\nRouting Number: " + bankDepositInfo.getRoutingNumber();

                    Util.showSharingDialog(requireActivity(), "Acme Bidding Bank Account", textToShare);
                }
        );

        bankAccountNameTextView.setText(bankDepositInfo.getBankName());
        accountNameTextView.setText(bankDepositInfo.getAccName());
        accountNoTextView.setText(bankDepositInfo.getAccNumber());
        ibanTextView.setText(bankDepositInfo.getIBAN());
        swiftCodeTextView.setText(bankDepositInfo.getSwiftCode());
        routingNumberTextView.setText(bankDepositInfo.getRoutingNumber());
    }

    /**
     * Shows a single-button dialog whose confirm action calls deliveryRequest, and it returns at
     * once when the fragment is detached.
     */
    private void confirmDeliveryRequestPromptIfMachinery() {
        if (getActivity() == null) return;
        try {
            DialogUtils.showCustomDialog(getParentFragmentManager(), phrases.getPhrase("lblMachineriesNotAvailableForDeliveryTitle"),
                    phrases.getPhrase("lblMachineriesNotAvailableForDeliveryMsg"), phrases.getPhrase("btnOk"), null, false,
                    () -> deliveryRequest(), null);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Opens the delivery request screen with the shared extras from putExtras, which include the
     * asset list and invoice identifiers.
     */
    public void deliveryRequest() {
        Intent intent = new Intent(getActivity(), SelectDeliveryRequestActivity.class);
        putExtras(intent);
        startActivity(intent);
    }

    /**
     * Prefers the id from the server response and falls back to the "SOPId" argument when the
     * response has none.
     */
    public String getSOPId() {
        return checkOutSOPDetails.getSOPId() != null ? String.valueOf(checkOutSOPDetails.getSOPId()) : sopId;
    }

    /**
     * Prefers a non-empty SOP number from the response; otherwise it uses the "SOP_NUMBER"
     * argument.
     */
    public String getSOPNumber() {
        return checkOutSOPDetails.getSOPNumber() != null && !checkOutSOPDetails.getSOPNumber().isEmpty() ? checkOutSOPDetails.getSOPNumber() : SOPNumber;
    }

    /**
     * Writes the extras shared by the delivery request and item details screens. "auctionid" is
     * written as a String, although it was read as an int in onCreateView.
     */
    private void putExtras(Intent intent) {
        intent.putExtra("LIST", checkOutSOPDetails.getAssetSOPArrayList());
        intent.putExtra("INVOICE_ID", getSOPId());
        intent.putExtra("SOP_NUMBER", getSOPNumber());
        intent.putExtra("auctionid", String.valueOf(auctionId));
        intent.putExtra("CHECKOUT", checkOut);
        intent.putExtra("SOPId", sopId);
        intent.putExtra("LOTS_STRING", checkOutSOPDetails.getLotsString()+"");
        try {
            // The lot number comes from the first asset. An empty list or a null link in the chain
            // throws, which is caught, so the extra is just left out.
            intent.putExtra("LOT_NO", checkOutSOPDetails.getAssetSOPArrayList().get(0).getCarSOPAuctionInfo().getLot() + "");
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            intent.putExtra("recoveryPriceFromList", checkOutSOPDetails.getRecoveryString()+"");
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Opens the item details screen with the shared extras plus the tapped item.
     */
    @Override
    public void onSOPItemClickListener(AuctionBaseSOP carSOP) {
        Intent intent = new Intent(getActivity(), SOPItemDetailsActivity.class);
        putExtras(intent);
        intent.putExtra("CAR_SOP_LIST", carSOP);
        requireActivity().startActivity(intent);
    }

    /**
     * Requests the tracking link for the item's job order; onAPIResponse opens it when the
     * response arrives.
     */
    @Override
    public void onClickLiveTracking(AuctionBaseSOP carSOP) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("joborderid", String.valueOf(carSOP.getCarSOPAuctionInfo().getJobOrderId()));
        placeRequest("checkout/cars/gettrackinglink", TrackingData.class, params, false);
    }

    /**
     * Opens the owner sheet for one plate. The sheet is scrolled to the top, the check box is
     * cleared, and Done stays disabled until an owner is chosen. Listeners are rebound on each
     * open, so Done always acts on the plate passed to this call.
     */
    @Override
    public void onClickAssignPlateOwner(PlateSOPItem plateSopItem, boolean isOwnersExist) {
        transparentViewLLyt.setVisibility(View.VISIBLE);
        assignOwnerBottomView.setVisibility(View.VISIBLE);
        nestedScrollView.scrollTo(0, 0);
        selectedPlateSopItem = plateSopItem;
        ImageView plateImageView = assignOwnerBottomView.findViewById(R.id.plateImageView);
        ImageView progressImageView = assignOwnerBottomView.findViewById(R.id.progressImageView);
        TextView assignOwnerTextView = assignOwnerBottomView.findViewById(R.id.assignOwnerTextView);
        ImageView classicBikeImageView = assignOwnerBottomView.findViewById(R.id.classicBikeImageView);
        classicBikeImageView.setVisibility(plateSopItem.isBike() ? View.VISIBLE : View.GONE);
        CheckBox setOwnerForAllCheckBox;
        TextView cancelTextView;

        View addMyLicenseLLyt = assignOwnerBottomView.findViewById(R.id.addOtherButtonLLyt);
        View ownerLLyt = assignOwnerBottomView.findViewById(R.id.ownerLLyt);
        TextView addMyDrivingLicenseTextView = assignOwnerBottomView.findViewById(R.id.addMyLicenseTextView);
        TextView addOtherDrivingLicenseTextView = assignOwnerBottomView.findViewById(R.id.addOtherDrivingTextView);
        TextView myTrafficTextView = assignOwnerBottomView.findViewById(R.id.myTrafficTextView);
        otherTrafficTextView = assignOwnerBottomView.findViewById(R.id.otherTrafficTextView);
        setOwnerForAllCheckBox = assignOwnerBottomView.findViewById(R.id.setOwnerForAllCheckBox);
        cancelTextView = assignOwnerBottomView.findViewById(R.id.cancelTextView);
        doneOwnerTextView = assignOwnerBottomView.findViewById(R.id.doneTextView);
        // Done is disabled first because no owner choice is assumed when the sheet opens;
        // onChooseTrafficFile enables it again.
        setEnableOwnerDone(false);
        addOtherDrivingLicenseTextView.setText(phrases.getPhrase("lblAddDrivingLicense"));
        setOwnerForAllCheckBox.setText(phrases.getPhrase("lblSetOwnerForAllPlates"));
        cancelTextView.setText(phrases.getPhrase("btnCancel"));
        doneOwnerTextView.setText(phrases.getPhrase("btnDone"));
        assignOwnerTextView.setText(phrases.getPhrase("lblCheckoutAssignOwner"));

        if (Consts.CURRENTLANGUAGE == 1) {
            setOwnerForAllCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        setOwnerForAllCheckBox.setChecked(false);

        addMyLicenseLLyt.setVisibility(View.VISIBLE);

        // The driving-licence buttons open the add-profile screen with
        // defaultSelectedMyProfileType true or false. On return, onResume reloads the owners, and
        // updateOwnersList refreshes the sheet.
        if (ownersListingV0 != null) {

            List<TrafficOwner> listingList = ownersListingV0.getOwners();
            boolean haveOwners = listingList.size() > 0;

            trafficRecyclerView.setVisibility(haveOwners ? View.VISIBLE : View.GONE);

            // "Set for all plates" is hidden when there are no owners or when ownership is already
            // printed for any plate in this statement.
            setOwnerForAllCheckBox.setVisibility(!haveOwners || checkOutSOPDetails.isOwnerShipPrintedForAnyPlateInSOP() ? View.GONE : View.VISIBLE);

            addMyDrivingLicenseLLyt.setOnClickListener(v -> {
                Intent addTrafficProfile = new Intent(requireContext(), AddTrafficProfileActivity.class);
                addTrafficProfile.putExtra("defaultSelectedMyProfileType", true);
                startActivity(addTrafficProfile);
            });

            addMyLicenseLLyt.setOnClickListener(v -> {
                Intent addTrafficProfile = new Intent(requireContext(), AddTrafficProfileActivity.class);
                addTrafficProfile.putExtra("defaultSelectedMyProfileType", false);
                startActivity(addTrafficProfile);
            });

            // When the plate already has an owner, that owner is preselected. Scrolling is posted
            // so that it runs after the list has been laid out with the new selection.
            if (listingList.size() > 0) {
                updateOwnersList();
                if (isOwnersExist) {
                    trafficListAdapter.setDefaultSelectedOwnerId(plateSopItem.getCheckOutInfo().getOwnerID());
                    trafficRecyclerView.post(() -> {
                        trafficListAdapter.notifyDataSetChanged();
                        trafficRecyclerView.scrollToPosition(trafficListAdapter.getFocusItemPosition());
                    });

                }
            }
        }
        loadPlateImage(plateImageView, progressImageView, plateSopItem);

        cancelTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            assignOwnerBottomView.setVisibility(View.GONE);
        });

        // The printed-ownership check is repeated here, so "all plates" is sent only when the box
        // is ticked and no plate's ownership has been printed.
        doneOwnerTextView.setOnClickListener(v -> {
            boolean isApplyToAllPlates = setOwnerForAllCheckBox.isChecked() && !checkOutSOPDetails.isOwnerShipPrintedForAnyPlateInSOP();
            assignPlateOwner(plateSopItem, isApplyToAllPlates);
        });
    }

    /**
     * Stores the endpoint in assignPlateOwnerApi before sending, so onAPIResponse can recognise
     * the reply.
     */
    private void assignPlateOwner(PlateSOPItem sopItem, boolean allPlates) {
        assignPlateOwnerApi = "checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/selectowner";
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The owner id is sent only when an owner is selected; otherwise the request goes out
        // without "id".
        if (trafficListAdapter.getSelectTrafficOwner() != null)
            params.put("id", String.valueOf(trafficListAdapter.getSelectTrafficOwner().getId()));
        params.put("itemid", String.valueOf(sopItem.getPlateId()));
        params.put("invoiceId", sopId);
        // allitemowner is "1" to apply the owner to every plate and "0" for this plate only.
        params.put("allitemowner", allPlates ? String.valueOf(1) : String.valueOf(0));

        placeRequest(assignPlateOwnerApi, BaseVO.class, params, false);
    }

    /**
     * Creates the owner adapter in checkout-selection mode on first use and swaps the list later.
     * The list is shown only when it has owners.
     */
    private void updateOwnersList() {
        if (trafficListAdapter == null) {
            trafficListAdapter = new TrafficListAdapter(ownersListingV0.getOwners(), requireActivity(), this, TrafficListAdapter.ItemViewType.CHECKOUT_SELECTION_VIEW);
            trafficRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            trafficRecyclerView.setAdapter(trafficListAdapter);
        } else {
            trafficListAdapter.setTrafficList(ownersListingV0.getOwners(), TrafficListAdapter.ItemViewType.CHECKOUT_SELECTION_VIEW);
        }
        trafficRecyclerView.setVisibility(ownersListingV0.getOwners().size() > 0 ? View.VISIBLE : View.GONE);
        trafficListAdapter.notifyDataSetChanged();

        // The null checks matter because otherTrafficTextView is bound only when the owner sheet
        // first opens. The "add my licence" row shows only when there are no owners, and the
        // other-profile label hides once such a profile exists.
        if (addMyDrivingLicenseLLyt!=null)
            addMyDrivingLicenseLLyt.setVisibility(ownersListingV0.getOwners().size()>0?View.GONE:View.VISIBLE);

        if (otherTrafficTextView!=null)
            otherTrafficTextView.setVisibility(ownersListingV0.hasOtherTrafficProfile()?View.GONE:View.VISIBLE);
    }

    /**
     * Draws the plate image in the sheet from the plate's CDN suffix, code and number, while
     * progressImageView stands in during loading.
     */
    private void loadPlateImage(ImageView plateImageView, ImageView progressImageView, PlateSOPItem plateSopItem) {
        plateImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Util.loadPlateImage(requireActivity(), plateSopItem.getCdnSuffixShortPlate(), plateSopItem.getPlateCode(), plateSopItem.getPlateNumber().toString(), plateImageView, progressImageView);
    }

    /**
     * The amount dialog is used only when partial payment is allowed; otherwise the full balance
     * is paid.
     */
    private void confirmPayment() {

        if (checkOutSOPDetails.isAllowPartialPayment()) confirmPaymentDialog();
        else proceedPayment(false, "0");
    }


    /**
     * Shows a bottom sheet where the user types a whole-number amount up to the rounded balance.
     * If any step of building the dialog throws, the catch at the end pays the full balance
     * instead.
     */
    private void confirmPaymentDialog() {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            dialog.setContentView(R.layout.dialog_confirm_partial_amount);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            EditText etPayableAmount = dialog.findViewById(R.id.etPayableAmount);
            if (etPayableAmount != null) {
                // The field is prefilled with the balance rounded to the nearest whole number; for
                // example, 1234.6 becomes "1235".
                etPayableAmount.setText(String.valueOf(Math.round(checkOutSOPDetails.getBalance())));
            }
            TextView tvPayNow = dialog.findViewById(R.id.tvPayNow);
            TextView tvDesc = dialog.findViewById(R.id.tvDesc);
            TextView tvAed = dialog.findViewById(R.id.tvAed);
            TextView tvTitle = dialog.findViewById(R.id.tvConfirmPayment);
            if (tvTitle != null) {
                tvTitle.setText(phrases.getPhrase("lblConfirmAmount"));
            }

            if (tvDesc != null) {
                tvDesc.setText(phrases.getPhrase("msgPartialAmount"));
            }
            if (tvAed != null) {
                tvAed.setText(phrases.getPhrase("lblAEDNewSymbol"));
            }
            if (tvPayNow != null) {
                tvPayNow.setText(phrases.getPhrase("btnPayNow"));
            }

            setBold(etPayableAmount);
            setBold(tvPayNow);
            setBold(tvTitle);
            if (etPayableAmount != null) {
                etPayableAmount.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Util.hideKeyboard(requireActivity());
                        return true;
                    }
                    return false;
                });

            }
            // The watcher marks the pay button through its tag: "Enable" only for amounts from 1
            // up to the rounded balance, and "Disable" for empty input, 0, or anything larger.
            if (etPayableAmount != null && tvPayNow != null) {
                etPayableAmount.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Empty input disables the button before any parsing, so Long.parseLong
                        // below never sees an empty string.
                        if (s.toString().isEmpty()) {
                            tvPayNow.setTextColor(Color.parseColor("#7b7b7b"));
                            tvPayNow.setTag("Disable");
                            tvPayNow.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);

                        } else {
                            // With a balance of 1234.6, the limit is 1235: "1235" enables the
                            // button and "1236" disables it.
                            long amount = Long.parseLong(s.toString());
                            if (amount > Math.round(checkOutSOPDetails.getBalance())) {
                                tvPayNow.setTextColor(Color.parseColor("#7b7b7b"));
                                tvPayNow.setTag("Disable");
                                tvPayNow.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
                            } else if (amount == 0) {
                                tvPayNow.setTextColor(Color.parseColor("#7b7b7b"));
                                tvPayNow.setTag("Disable");
                                tvPayNow.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
                            } else {
                                tvPayNow.setTag("Enable");
                                tvPayNow.setTextColor(Color.WHITE);
                                tvPayNow.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Strips leading zeros, so "007" becomes "7" and the cursor moves to the
                        // end. The setText call triggers the watcher again, but the new text no
                        // longer starts with zero, so it stops.
                        String text = etPayableAmount.getText().toString();
                        if (text.length() > 1 && text.startsWith("0")) {
                            text = text.replaceFirst("^0+", "");
                            etPayableAmount.setText(text);
                            etPayableAmount.setSelection(text.length());
                        }
                    }
                });

            }

            if (tvPayNow != null) {
                tvPayNow.setOnClickListener(v -> {
                    // The click acts only when the watcher has tagged the button "Enable".
                    if (tvPayNow.getTag().equals("Enable")) {
                        long amount = etPayableAmount != null ? Long.parseLong(etPayableAmount.getText().toString()) : 0;

                        // The amount is checked against the rounded balance again at click time
                        // before the dialog closes and payment starts.
                        if (amount > Math.round(checkOutSOPDetails.getBalance())) return;

                        dialog.dismiss();
                        proceedPayment(true, etPayableAmount.getText().toString());
                    }
                });
            }


            dialog.show();


        } catch (Exception e) {
            // When the dialog cannot be built, the full-balance flow runs instead.
            proceedPayment(false, "0");
        }
    }

    /**
     * Starts payment. When network payment is enabled, the saved-cards screen opens through
     * LauncherNetworkPayment, so its OK result finishes the host activity. Otherwise a web
     * checkout URL is built from the invoice payment link. Any exception is printed and no payment
     * screen opens.
     */
    private void proceedPayment(boolean isPartialAmount, String enteredAmount) {
        try {
            // The saved-cards screen receives the amount as a String, the deposit info for a
            // PAYMENT transaction and the invoice ids.
            if (checkOutSOPDetails.isEnableNetworkPayment()) {
                Intent in = new Intent(requireActivity(), SavedCardsActivity.class);
                in.putExtra("isFromSavedCards", false);
                // A partial payment sends the typed amount. A full payment sends the balance
                // truncated by intValue, so 1234.6 is sent as "1234".
                if (isPartialAmount)
                    in.putExtra("depositamount", enteredAmount);
                else
                    in.putExtra("depositamount", String.valueOf(checkOutSOPDetails.getBalance().intValue()));
                in.putExtra("DEPOSIT_INFO", new DepositInfo(checkOutSOPDetails.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.PAYMENT));
                in.putExtra("IDS", checkOutSOPDetails.getIds());
                LauncherNetworkPayment.launch(in);

            } else {
                // Fills the templated placeholders: "lang={0}" becomes "lang=e" for language 0 and
                // "lang=a" otherwise, and "callback={0}" gets the fixed callback name.
                String viewInvoiceURL = checkOutSOPDetails.getInvoicePaymentLink()
                        .replace("lang={0}", "lang=".concat(Consts.CURRENTLANGUAGE == 0 ? "e" : "a"))
                        .replace("callback={0}", "callback=eaandroidcallback");
                // For a partial payment, "amount={0}" is replaced with the typed amount; a full
                // payment leaves that placeholder unchanged.
                if (isPartialAmount)
                    viewInvoiceURL = viewInvoiceURL.replace("amount={0}", "amount=" + enteredAmount);


                Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                intent.putExtra("DIRECT_CHECKOUT", false);
                intent.putExtra("IS_CARS_CHECKOUT", true);
                intent.putExtra("mycart", false);
                intent.putExtra("url", viewInvoiceURL);

                // Started through the host activity's startActivityForResult, so the result goes
                // to the activity and not to this fragment's launcher. An analytics start event
                // follows.
                requireActivity().startActivityForResult(intent, 97);
                sendGAEvent("Payment", "Start");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen bank's details, rebinds the share action to it and redraws the chips so the
     * selection moves.
     */
    @Override
    public void onSelectBank(BankDepositInfo bankDepositInfo) {
        setBankDetails(bankDepositInfo);
        bankNamesAdapter.notifyDataSetChanged();
    }


    /**
     * Sent on every resume. The response refreshes ownersListingV0 and the owner list, and it also
     * completes any pending re-selection.
     */
    private void fetchTrafficFiles() {

        HashMap<String, String> params = new HashMap<>();

        setUserData(params);
        placeRequest("account/GetMyOwners", OwnersListingV0.class, params, false);
    }

    /**
     * When an owner still has pending details and the plate's auction type is 15, a sheet asks for
     * those details and Done stays disabled. Otherwise the pending flag is cleared and Done
     * follows the adapter's current selection.
     */
    @Override
    public void onChooseTrafficFile(TrafficOwner selectedTrafficOwner) {

        if (selectedTrafficOwner.getIsOwnerDetailPending() != null
                && selectedTrafficOwner.getIsOwnerDetailPending() == 1) {
            // selectedPlateSopItem and its auction info are null-checked, because this callback
            // can also run from the owners response before any sheet has opened.
            if (selectedPlateSopItem != null && selectedPlateSopItem.getSOPAuctionInfo() != null
                    && selectedPlateSopItem.getSOPAuctionInfo().getItemAuctionType() == 15) {

                // Returns when a sheet with this tag is already showing, so repeated taps do not
                // stack copies.
                if (getParentFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet") != null) {
                    return;
                }

                setEnableOwnerDone(false);
                AddOwnerDetailsTrafficSheet addTrafficProfileSheet = new AddOwnerDetailsTrafficSheet();
                // For "add_details", the owner id and the re-selection flag are recorded before
                // the update screen opens. Back in the fragment, onResume reloads the owners, and
                // the owners response calls this method again for that owner.
                addTrafficProfileSheet.sendListData(true, action -> {
                    switch (action) {
                        case "add_details":
                            lastSelectedOwnerId = selectedTrafficOwner.getId();
                            isRequestedForUpdateProfile = true;
                            openTrafficUpdateActivity(selectedTrafficOwner);
                            break;
                    }
                    return null;
                });
                addTrafficProfileSheet.show(getParentFragmentManager(), "AddOwnerDetailsTrafficSheet");
                return;
            }
        }

        // Clearing the flag here ends any re-selection that was pending, so a later owners
        // response will not replay a selection.
        isRequestedForUpdateProfile = false;
        setEnableOwnerDone(trafficListAdapter.isOwnerSelected());
    }

    @Override
    public void onChooseDeleteTraffic(TrafficOwner selectedTrafficOwner) {

    }

    /**
     * Opens the add-profile screen in update mode, prefilled with this owner's names, traffic
     * number, document link and id.
     */
    private void openTrafficUpdateActivity(TrafficOwner selectedTrafficOwner) {
        Intent addTrafficProfileIntent = new Intent(requireContext(), AddTrafficProfileActivity.class);
        addTrafficProfileIntent.putExtra("isForUpdateTrafficProfile", true);
        addTrafficProfileIntent.putExtra("nameEn", selectedTrafficOwner.getName());
        addTrafficProfileIntent.putExtra("nameAr", selectedTrafficOwner.getNameAr());
        addTrafficProfileIntent.putExtra("trafficProfileNumber", selectedTrafficOwner.getTrafficno());
        addTrafficProfileIntent.putExtra("imageHash", selectedTrafficOwner.getDocumentLink());
        addTrafficProfileIntent.putExtra("ownerId", selectedTrafficOwner.getId());
        requireActivity().startActivity(addTrafficProfileIntent);
    }

    /**
     * Does nothing before the owner sheet has first opened, because doneOwnerTextView is bound in
     * onClickAssignPlateOwner. Otherwise the text colour and the enabled state change together.
     */
    private void setEnableOwnerDone(boolean status) {
        if (doneOwnerTextView != null) {
            int color = status ? R.color.ea_dark_red : R.color.ea_red_faded;
            doneOwnerTextView.setTextColor(getResources().getColor(color));
            doneOwnerTextView.setEnabled(status);
        }
    }
    /**
     * Searches the current owner list in order and returns the first owner with a matching id. It
     * returns null when the listing, its list, or a match is missing.
     */
    public TrafficOwner getOwnerById(int ownerId) {
        if (ownersListingV0 != null) {
            if (ownersListingV0.getOwners() != null) {
                for (TrafficOwner owner : ownersListingV0.getOwners()) {
                    if (ownerId == owner.getId()) return owner;
                }
            }
        }
        return null;
    }

    /**
     * Gives listeners the current owners listing, which is the initial empty instance until the
     * first owners response arrives.
     */
    @Override
    public OwnersListingV0 getOwnersListing() {
        return ownersListingV0;
    }

}
