/*
 * Shows one car-checkout invoice: its number, lot count, total, paid and balance amounts, the list
 * of items, and the payment, invoice, delivery-request and request-status controls. Arguments seed
 * the auction id and header values. Every onResume then posts a details request, and the response,
 * handled in onAPIResponse, fills the views and sets the two enable flags that the click handlers
 * check. The fetched CheckOutSOPDetails is shared state that the actions read to build the extras
 * for the activities they start. A second chain, recovery price then delivery-request creation, is
 * routed through onAPIResponse by endpoint name and ends on the delivery summary screen.
 */
package com.ea.emiratesauction.checkout.sop.details;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.checkout.delivery.DeliveryLocationMapActivity;
import com.ea.emiratesauction.checkout.delivery.RecoveryPrice;
import com.ea.emiratesauction.checkout.delivery.orderlist.DeliveryOrderListActivity;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryActivity;
import com.ea.emiratesauction.checkout.sop.payment.CheckoutPayBankActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CheckOutSOPDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the adapter's item listener through InvoiceDetailsListener and as the click listener for
 * the payment, invoice and delivery views, which all reach onClick and are told apart by view id.
 */
public class InvoiceDetailsFragment extends BaseFragment implements InvoiceDetailsListener, View.OnClickListener {
    public static final String TAG = "InvoiceDetailsFragment";
    /**
     * Sent as the auctionid parameter of the details request; stays empty if neither the auctionid
     * nor the carcheckout argument is supplied.
     */
    String auctionId = "";
    /**
     * Null until the first details response arrives; onClick, openPayBankInfo, onClickItem and the
     * delivery helpers read it without a check, so they rely on that response having been handled.
     */
    private CheckOutSOPDetails checkOutSOPDetails;
    private ListView listView;
    private InvoiceDetailsAdapter invoiceDetailsAdapter;
    private TextView totalAmountValueTextView;
    private TextView paidAmountValueTextView;
    private TextView totalAmountLabelTextView;
    private TextView paidAmountLabelTextView;
    private TextView balanceLabelTextView;
    private TextView balanceValueTextView;
    private LinearLayout bottomButtonsLLyt;
    private TextView requestStatusTextView;
    private TextView requestStatusCountTextView;
    private TextView deliveryRequestTextView;
    private TextView deliveryRequestCountTextView;
    /**
     * Recomputed on each details response: both start true, then enableRequestStatus is cleared
     * when there is no English invoice URL or delivery requests are disabled, and
     * enableDeliveryRequest when the delivery count is zero or delivery requests are disabled.
     * onClick ignores the matching row while its flag is false.
     */
    boolean enableRequestStatus, enableDeliveryRequest;
    /**
     * Read from the AUCTION_TYPE argument; left at 0 when absent, which onClickItem maps to node
     * 4; it also selects the action bar title.
     */
    int auctionType;
    private TextView selectSOPTextView, deliveryTextView, paymentTextView, SOPValueTextView, lotTextView, lotValueTextView, paymentInfoTextView;
    private Button paymentInstructionButton;
    private Button downloadInvoiceButton;
    AssetCheckOut assetCheckOut;
    /**
     * Header values seeded from the carcheckout argument and overwritten from the details response
     * when it carries them.
     */
    String lotsCount, SOPNumber;
    private LinearLayout requestStatusLLyt, deliveryRequestLLyt;
    private LinearLayout paymentInstructionLLyt;
    private TextView viewSOPTextView;
    private FragmentManager fragmentManager;
    View mainLyt;
    /**
     * isDeeplinkingForPayment comes from the arguments; isFromDeeplink records that the payment
     * screen was already opened, because every onResume refetches the details and would otherwise
     * open it again.
     */
    boolean isDeeplinkingForPayment;
    boolean isFromDeeplink = false;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        mView = inflater.inflate(R.layout.carcheckout_sop_details, container, false);
        // The main content stays hidden until onAPIResponse makes it visible on the first
        // response, so placeholder values are not shown.
        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
        if (mainLyt != null) {
            mainLyt.setVisibility(View.GONE);
        }
        // Language 1 flips the whole view to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (getArguments() != null && getArguments().containsKey("AUCTION_TYPE")) {
            auctionType = getArguments().getInt("AUCTION_TYPE");
        }
        if (getArguments() != null && getArguments().containsKey("auctionid")) {
            auctionId = getArguments().getString("auctionid");
        }
        if (getArguments() != null && getArguments().containsKey("IS_DEEPLINKING_FOR_PAYMENT")) {
            isDeeplinkingForPayment = getArguments().getBoolean("IS_DEEPLINKING_FOR_PAYMENT", false);
        }
        // Read after the auctionid argument, so when both are present the auction number from
        // carcheckout wins; the SOP number and lot count are taken here so the header can show
        // before the network returns.
        if (getArguments() != null && getArguments().containsKey("carcheckout")) {
            assetCheckOut = (AssetCheckOut) getArguments().get("carcheckout");
            auctionId = assetCheckOut.getAuctionNo() + "";
            SOPNumber = assetCheckOut.getSOPNumber();
            lotsCount = assetCheckOut.getLots() + "";
        }
        listView = (ListView) mView.findViewById(R.id.listView);
        totalAmountValueTextView = (TextView) mView.findViewById(R.id.totalAmountValueTextView);
        paidAmountValueTextView = (TextView) mView.findViewById(R.id.paidAmountValueTextView);
        totalAmountLabelTextView = (TextView) mView.findViewById(R.id.totalAmountLabelTextView);
        paidAmountLabelTextView = (TextView) mView.findViewById(R.id.paidAmountLabelTextView);
        bottomButtonsLLyt = (LinearLayout) mView.findViewById(R.id.bottomButtonsLLyt);
        balanceLabelTextView = (TextView) mView.findViewById(R.id.balanceLabelTextView);
        balanceValueTextView = (TextView) mView.findViewById(R.id.balanceValueTextView);
        deliveryTextView = (TextView) mView.findViewById(R.id.deliveryTextView);
        paymentTextView = (TextView) mView.findViewById(R.id.paymentTextView);
        selectSOPTextView = (TextView) mView.findViewById(R.id.selectSOPTextView);
        SOPValueTextView = (TextView) mView.findViewById(R.id.SOPValueTextView);
        lotTextView = (TextView) mView.findViewById(R.id.lotTextView);
        lotValueTextView = (TextView) mView.findViewById(R.id.lotValueTextView);
        paymentInfoTextView = (TextView) mView.findViewById(R.id.paymentInfoTextView);
        paymentInstructionButton = (Button) mView.findViewById(R.id.paymentInstructionButton);
        downloadInvoiceButton = (Button) mView.findViewById(R.id.downloadInvoiceButton);
        requestStatusLLyt = (LinearLayout) mView.findViewById(R.id.requestStatusLLyt);
        deliveryRequestLLyt = (LinearLayout) mView.findViewById(R.id.deliveryRequestLLyt);
        paymentInstructionLLyt = (LinearLayout) mView.findViewById(R.id.paymentInstructionLLyt);
        paymentInstructionLLyt.setOnClickListener(this);
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        selectSOPTextView.setText(phrasesManager.getPhrase("lblInvoiceNumberTitle") + " : ");
        deliveryTextView.setText(phrases.getPhrase("lblDeliveryInfoTitle"));
        lotTextView.setText(phrasesManager.getPhrase("lblInvoiceLots") + " : ");
        paymentInfoTextView.setText(phrasesManager.getPhrase("lblPaymentInfoTitle"));
        requestStatusTextView = (TextView) mView.findViewById(R.id.requestStatusTextView);
        requestStatusCountTextView = (TextView) mView.findViewById(R.id.requestStatusCountTextView);
        deliveryRequestTextView = (TextView) mView.findViewById(R.id.deliveryRequestTextView);
        deliveryRequestCountTextView = (TextView) mView.findViewById(R.id.deliveryRequestCountTextView);

        totalAmountLabelTextView.setText(phrasesManager.getPhrase("lblCheckOutTotalAmount") + " : ");
        paidAmountLabelTextView.setText(phrasesManager.getPhrase("lblCheckOutTotalAmountPaid") + " : ");
        balanceLabelTextView.setText(phrasesManager.getPhrase("lblCheckOutTotalAmountBalance") + " : ");
        paymentInstructionButton.setText(phrasesManager.getPhrase("btnCheckoutPayment"));
        paymentTextView.setText(phrasesManager.getPhrase("btnCheckoutPayment"));
        downloadInvoiceButton.setText(phrasesManager.getPhrase("btnDownloadOrViewInvoice"));

        requestStatusTextView.setText(phrasesManager.getPhrase("btnDeliveryRequestConfirmed"));
        deliveryRequestTextView.setText(phrasesManager.getPhrase("btnDeliveryRequest"));

        viewSOPTextView = (TextView) mView.findViewById(R.id.viewSOPTextView);
        try {
            // Underlines the link text with a span, and the paint flag below underlines it as
            // well; the try keeps a failure here from aborting the rest of the view setup.
            SpannableString content = new SpannableString(phrasesManager.getPhrase("lblViewDownloadInvoiceTitle"));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            viewSOPTextView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        viewSOPTextView.setPaintFlags(viewSOPTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        viewSOPTextView.setOnClickListener(this);
        paymentInstructionButton.setOnClickListener(this);
        downloadInvoiceButton.setOnClickListener(this);
        requestStatusLLyt.setOnClickListener(this);
        deliveryRequestLLyt.setOnClickListener(this);

        // Posted to the view's message queue, so the bold typeface is applied after onCreateView
        // returns.
        balanceValueTextView.post(new Runnable() {
            @Override
            public void run() {
                balanceLabelTextView.setTypeface(balanceLabelTextView.getTypeface(), Typeface.BOLD);
                balanceValueTextView.setTypeface(balanceValueTextView.getTypeface(), Typeface.BOLD);
            }
        });

        // Starts with an empty list; the details response supplies the items.
        invoiceDetailsAdapter = new InvoiceDetailsAdapter(getContext(), new ArrayList<>(), this, true);
        listView.setAdapter(invoiceDetailsAdapter);
        // Shows the invoice number and lot count from the arguments straight away.
        setInvoiceDetails();
        Util.checkAndRequestLocationPermission(getActivity(), 0);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the invoice on every resume, so returning from another screen shows current
        // amounts and button states.
        navigateToListing();

        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(Util.getCheckoutAuctionPhrase(auctionType));
    }

    /**
     * Writes only non-null, non-empty values, so a value missing from the response leaves the
     * previous text in place.
     */
    private void setInvoiceDetails() {
        if (SOPNumber != null && SOPNumber.length() > 0) {
            SOPValueTextView.setText(SOPNumber);
        }
        if (lotsCount != null && lotsCount.length() > 0) {
            lotValueTextView.setText(lotsCount);
        }
    }

    /**
     * Posts the details request for auctionId; the response lands in the final else branch of
     * onAPIResponse, which also dismisses the progress dialog shown here.
     */
    private void navigateToListing() {
        showProgressDialog("");
        HashMap<String, String> hm = new HashMap<>();
        hm.put("auctionid", auctionId);
        placeRequest("checkout/cars/getauctiondetails", CheckOutSOPDetails.class, hm, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches by endpoint name: a recovery-price result feeds a delivery-request creation, a
     * creation result moves to the summary screen, and any other name is treated as the invoice
     * details response.
     */
    @Override
    public void onAPIResponse(Object resultList, String apiName) {
        super.onAPIResponse(resultList, apiName);
        // Revealed on any response, including the recovery-price and creation steps.
        if (mainLyt != null) {
            mainLyt.setVisibility(View.VISIBLE);
        }
        if (apiName.equals("checkout/cars/getrecoverypricefromaddressid")) {
            RecoveryPrice mRecoveryPrice = (RecoveryPrice) resultList;
            // Only a non-error result with a valid total continues the chain; the request reuses
            // the address and invoice ids from the loaded details, so this branch relies on them
            // being present.
            if (!mRecoveryPrice.isError() && mRecoveryPrice.isValidTotalAmount()) {
                HashMap<String, String> hm = new HashMap<>();
                setUserData(hm);
                hm.put("PriceList", mRecoveryPrice.getRecoveryString() + "");
                hm.put("addressId", checkOutSOPDetails.getAddressId() + "");
                hm.put("invoiceId", checkOutSOPDetails.getSOPId() + "");
                placeRequest("checkout/cars/createdeliveryrequest", BaseVO.class, hm, false);
                return;
            }
        } else if (apiName.equals("checkout/cars/createdeliveryrequest")) {
            dismissProgressDialog();
            redirectsToDeliverySummary();
            return;
        } else {
            // Reaching here means the invoice details response; both flags are reset to true and
            // then narrowed by the checks below.
            dismissProgressDialog();
            enableRequestStatus = true;
            enableDeliveryRequest = true;
            checkOutSOPDetails = (CheckOutSOPDetails) resultList;

            // Amounts are boxed numbers converted to double for formatting; a null amount would
            // throw here.
            totalAmountValueTextView.setText(Util.getReadablePrice(checkOutSOPDetails.getTotalAmount().doubleValue()));
            paidAmountValueTextView.setText(Util.getReadablePrice(checkOutSOPDetails.getAmountPaid().doubleValue()));
            balanceValueTextView.setText(Util.getReadablePrice(checkOutSOPDetails.getBalance().doubleValue()));

            invoiceDetailsAdapter.setCarSOPArrayList(checkOutSOPDetails.getAssetSOPArrayList());
            invoiceDetailsAdapter.notifyDataSetChanged();
            invoiceDetailsAdapter.setEnableDeliveryRequest(checkOutSOPDetails.isEnableDeliveryRequest());
            int  deliveryRequestCount = checkOutSOPDetails.getDeliveryRequestCount();
            int requestStatusAvailableCount = checkOutSOPDetails.getRequestStatusAvailableCount();

            // Server values replace the argument values only when present.
            if (checkOutSOPDetails.getTotalLots() != null) {
                lotsCount = checkOutSOPDetails.getTotalLots() + "";
            }

            if (checkOutSOPDetails.getSOPNumber() != null) {
                SOPNumber = checkOutSOPDetails.getSOPNumber() + "";
            }
            setInvoiceDetails();

            // A zero or negative balance means nothing is owed, so the payment row is hidden and
            // the button is disabled with a faded colour; any positive balance shows and enables
            // both.
            if (checkOutSOPDetails.getBalance() <= 0) {
                paymentInstructionLLyt.setVisibility(View.GONE);
                paymentInstructionButton.setEnabled(false);
                paymentInstructionButton.setTextColor(getResources().getColor(R.color.ea_red_fad_color));
            } else {
                paymentInstructionLLyt.setVisibility(View.VISIBLE);
                paymentInstructionButton.setEnabled(true);
                paymentInstructionButton.setTextColor(getResources().getColor(R.color.ea_red));
            }

            // With no delivery items the row is hidden and the delivery action is switched off.
            if (deliveryRequestCount == 0) {
                deliveryRequestLLyt.setVisibility(View.GONE);
                enableDeliveryRequest = false;
            } else {
                deliveryRequestLLyt.setVisibility(View.VISIBLE);
            }


            // Only the English URL is tested. Its presence shows the view-invoice link and gives
            // the status button its normal background; its absence hides the link, greys the
            // button and disables status navigation.
            if (checkOutSOPDetails.getViewInvoiceURLEn() != null && checkOutSOPDetails.getViewInvoiceURLEn().length() > 0) {
                viewSOPTextView.setVisibility(View.VISIBLE);
                requestStatusLLyt.setBackground(getResources().getDrawable(R.drawable.button_eared_normal));
            } else {
                viewSOPTextView.setVisibility(View.GONE);
                requestStatusLLyt.setBackground(getResources().getDrawable(R.drawable.button_eared_disabled));
                enableRequestStatus = false;
            }

            // The whole button bar is hidden only when all three hold: no delivery items, no
            // balance due and no request statuses. Example: delivery count 0, balance 0 and status
            // count 2 keeps the bar shown.
            if (deliveryRequestCount == 0 && checkOutSOPDetails.getBalance() <= 0 && requestStatusAvailableCount == 0) {
                bottomButtonsLLyt.setVisibility(View.GONE);
            }
            // A server-side delivery switch-off overrides the earlier checks and disables both
            // actions.
            if (!checkOutSOPDetails.isEnableDeliveryRequest()) {
                enableRequestStatus = false;
                enableDeliveryRequest = false;
                requestStatusLLyt.setBackground(getResources().getDrawable(R.drawable.button_eared_disabled));
            }
            // The count label needs both the flag and a positive count, and a count of 1 uses the
            // singular phrase. For example, 1 gives "(1 " plus lblCar plus ")", while 3 uses
            // lblCars.
            if (enableRequestStatus && requestStatusAvailableCount > 0) {
                String phraseKey = "lblCars";
                if (requestStatusAvailableCount == 1) {
                    phraseKey = "lblCar";
                }
                requestStatusCountTextView.setText("(" + requestStatusAvailableCount + " " + PhrasesManager.getInstance().getPhrase(phraseKey) + ")");
                requestStatusCountTextView.setVisibility(View.VISIBLE);
            } else {
                requestStatusCountTextView.setVisibility(View.GONE);
            }


            // Same singular and plural rule as above, applied to delivery items.
            if (enableDeliveryRequest && deliveryRequestCount > 0) {
                String phraseKey = "lblDeliveryItems";
                if (deliveryRequestCount == 1) {
                    phraseKey = "lblDeliveryItem";
                }
                deliveryRequestCountTextView.setText("(" + deliveryRequestCount + " " + PhrasesManager.getInstance().getPhrase(phraseKey) + ")");
                deliveryRequestCountTextView.setVisibility(View.VISIBLE);
            } else {
                deliveryRequestCountTextView.setVisibility(View.GONE);
            }

            // The missing-documents prompt takes precedence: while the bidder needs it, the
            // payment deep link is not followed, and it waits for a later response that does not
            // need the prompt.
            if (checkOutSOPDetails.getBidder() != null && checkOutSOPDetails.getBidder().isNeedToShowBidderDocumentsVerificationAlert()) {
                showMissingDocumentsPrompt(checkOutSOPDetails.getBidder().getBidderVerificationPhraseKey());
            } else if (isDeeplinkingForPayment && !isFromDeeplink) {
                // Open the payment screen only once per deep link
                isFromDeeplink = true;
                openPayBankInfo();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Several ids share a case, so a row and its button behave the same.
        switch (view.getId()) {
            case R.id.paymentInstructionLLyt:
            case R.id.paymentInstructionButton:
                openPayBankInfo();
                break;

            case R.id.downloadInvoiceButton:
            case R.id.viewSOPTextView:
                // isOpenPDFLocally chooses between an external viewer through ACTION_VIEW and the
                // in-app document screen.
                Log.i(TAG, "ShowLocalPDF: " + checkOutSOPDetails.isOpenPDFLocally());
                if(!checkOutSOPDetails.isOpenPDFLocally()){
                    // Language 0 takes the English URL and any other language the Arabic one; a
                    // null or empty choice falls back to English.
                    String url = Consts.CURRENTLANGUAGE == 0 ? checkOutSOPDetails.getViewInvoiceURLEn() : checkOutSOPDetails.getViewInvoiceURLAr();
                    if (url == null || url.length() == 0) {
                        url = checkOutSOPDetails.getViewInvoiceURLEn();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }else{
                    // The in-app viewer receives the URL for the current language, the invoice
                    // number and a PDF flag.
                    Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                    intent.putExtra("INVOICE_URL", "" + (Consts.CURRENTLANGUAGE == 0 ? checkOutSOPDetails.getViewInvoiceURLEn() : checkOutSOPDetails.getViewInvoiceURLAr()));
                    intent.putExtra("SOP_NUMBER", SOPNumber);
                    intent.putExtra("PDF_DOCUMENT", true);
                    startActivity(intent);
                }

                break;
            case R.id.deliveryRequestLLyt:
                // Bidders who still need hyaza get a toast and nothing else, even when delivery is
                // enabled.
                if (checkOutSOPDetails.isRequiredBidderHyaza()) {
                    Toast.makeText(getContext(), PhrasesManager.getInstance().getPhrase("lblRequireHyazaToSelect"), Toast.LENGTH_LONG).show();
                    return;
                }
                if (enableDeliveryRequest) {
                    // Invoices with machinery go through a confirmation dialog first; calling
                    // deliveryRequest is left to that dialog.
                    if (checkOutSOPDetails.haveMachinery()) {
                        confirmDeliveryRequestPromptIfMachinery();
                    }
                    else {
                        deliveryRequest();
                    }
                }
                break;
            case R.id.requestStatusLLyt:
                // Opens the order list with the invoice id and the items that already have a
                // status. The lot comes from the first item, and the catch lets the screen open
                // without it when the list is empty or that item lacks auction info.
                if (enableRequestStatus) {
                    Intent intent = new Intent(getContext(), DeliveryOrderListActivity.class);
                    intent.putExtra("INVOICE_ID", "" + checkOutSOPDetails.getSOPId());
                    intent.putExtra("SOP_LIST", checkOutSOPDetails.getCarSOPHavingStatus());
                    try {
                        intent.putExtra("lot", "" + checkOutSOPDetails.getAssetSOPArrayList().get(0).getCarSOPAuctionInfo().getLot());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Passes the current balance as the amount to pay and marks the flow as car checkout; reached
     * from the payment row, the payment button and the one-time deep link.
     */
    private void openPayBankInfo() {
        Intent intent = new Intent(getActivity(), CheckoutPayBankActivity.class);
        intent.putExtra("Amount", checkOutSOPDetails.getBalance());
        intent.putExtra("INVOICE_ID", "" + checkOutSOPDetails.getSOPId());
        intent.putExtra("IS_CARS_CHECKOUT", true);
        startActivity(intent);
    }

    @Override
    public void onClickItem(AuctionBaseSOP item) {
        int auctionToShowDetails = auctionType;
        // An unset or non-positive auction type falls back to 4; for example, no AUCTION_TYPE
        // argument leaves 0, so the details node is built with 4.
        if (auctionToShowDetails <= 0) {
            auctionToShowDetails = 4;
        }

        Intent intent = new Intent(getActivity(), DetailsViewActivity.class);
        intent.putExtra("AUCTION_NODE", new AuctionNode(auctionToShowDetails));
        // Carries the item's delivery context and invoice data to the details screen; the lot is
        // added only if it can be read.
        intent.putExtra("ELEMENT_ID", item.getCarSOPAuctionInfo().getItemid() + "");
        intent.putExtra("IS_DEEPLINK", true);
        intent.putExtra("DELIVERY_STATUS_VALUE", item.getDeliveryStatus());
        intent.putExtra("IS_ENABLE_DELIVERY_REQUEST", checkOutSOPDetails.isEnableDeliveryRequest());
        intent.putExtra("INVOICE_ID", "" + checkOutSOPDetails.getSOPId());
        intent.putExtra("SOP_LIST", checkOutSOPDetails.getCarSOPHavingStatus());
        try {
            intent.putExtra("lot", "" + item.getCarSOPAuctionInfo().getLot());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * Starts the delivery location map with all invoice items, the ids, the lot string and the
     * recovery price string; the two try blocks let the map open even if the first item's lot or
     * the recovery string cannot be read.
     */
    public void deliveryRequest() {
        Intent intent = new Intent(getActivity(), DeliveryLocationMapActivity.class);
        intent.putExtra("LIST", checkOutSOPDetails.getAssetSOPArrayList());
        intent.putExtra("INVOICE_ID", "" + checkOutSOPDetails.getSOPId());
        intent.putExtra("SOP_NUMBER", "" + SOPNumber);
        intent.putExtra("LOTS_STRING", "" + checkOutSOPDetails.getLotsString());
        try {
            intent.putExtra("lot", "" + checkOutSOPDetails.getAssetSOPArrayList().get(0).getCarSOPAuctionInfo().getLot());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            intent.putExtra("recoveryPriceFromList", "" + checkOutSOPDetails.getRecoveryString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        startActivity(intent);
    }

    private void confirmDeliveryRequestPromptIfMachinery() {
        // Skips the dialog once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        // The runnable handed to the dialog calls deliveryRequest, so the map flow starts from the
        // dialog rather than directly.
        try {
            DialogUtils.showSimpleDialog(getChildFragmentManager(), phrases.getPhrase("lblMachineriesNotAvailableForDeliveryTitle"), phrases.getPhrase("lblMachineriesNotAvailableForDeliveryMsg"), new Runnable() {
                @Override
                public void run() {
                    deliveryRequest();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored city and country. The first runnable fetches a recovery price for that
     * stored address, starting the chain handled in onAPIResponse, and the second opens the map
     * flow to choose another address.
     */
    private void confirmSameAddressPrompt() {
        try {
            DialogUtils.showCustomDialog(getChildFragmentManager(), phrases.getPhrase("lblAddressAvailableForRequestTitle"), phrases.getPhrase("lblAddressAvailableForRequestMsg") + "" + "\n\n" + checkOutSOPDetails.getCity() + "\n" + checkOutSOPDetails.getCountry(), phrases.getPhrase("btnProceed"), phrases.getPhrase("btnAddNew"), true, new Runnable() {
                @Override
                public void run() {
                    placeRecoveryPriceFromAddressId();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    deliveryRequest();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * The response is handled by the recovery-price branch of onAPIResponse, which on success
     * creates the delivery request.
     */
    private void placeRecoveryPriceFromAddressId() {
        showProgressDialog("");
        HashMap<String, String> hm = new HashMap<>();
        hm.put("addressId", "" + checkOutSOPDetails.getAddressId());
        hm.put("invoiceId", checkOutSOPDetails.getSOPId() + "");
        showProgressDialog("");
        placeRequest("checkout/cars/getrecoverypricefromaddressid", RecoveryPrice.class, hm, false);
    }

    /**
     * Ends the stored-address chain: FIX_ADDRESS true and export 0 go to the summary screen, which
     * is started for a result with request code 0.
     */
    private void redirectsToDeliverySummary() {
        Intent intent = new Intent(getContext(), DeliverySummaryActivity.class);
        intent.putExtra("INVOICE_ID", "" + checkOutSOPDetails.getSOPId());
        intent.putExtra("export", 0);
        intent.putExtra("FIX_ADDRESS", true);
        startActivityForResult(intent, 0);
    }
}
