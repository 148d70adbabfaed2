/*
 * Shows one purchase's details: onCreateView binds and localizes the views, then onRefresh
 * requests "account/GetPurchaseDetails" with the invoice id taken from the fragment arguments.
 * onAPIResponse stores the result in purchasesDetails, fills the item list adapter, the tracking
 * row, the delivery status bar, the owner and address sections and the total with its fee rows,
 * then posts a runnable that measures the list after layout. That runnable decides whether the
 * items get a collapsed height with an expand toggle. Shared state links the steps:
 * purchasesDetails is read by the tracking click, showingOwnersSection by getCollapseHeight, and
 * isShowExpandCollapse (set inside getCollapseHeight) by the list's item-click listener.
 */
package com.ea.emiratesauction.purchases.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.FeesItems;
import com.ea.emiratesauction.purchases.listing.TrackWebViewActivity;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.expandablelayout.ExpandableLayout;
import com.ea.emiratesauction.util.expandablelayout.OnExpandListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment that owns all views of the purchase details screen and reacts to the purchase-details
 * API response; it is also passed to the adapter as a callback target.
 */
public class MyPurchasesDetailsFragment extends BaseFragment {

    private LayoutInflater inflater;
    private TextView toggleExpandTextView;

    private View mainView;

    private TextView totalAmountValueTextView;
    private TextView ownerTrafficFileNumberTextViewValue;
    private TextView trackShipmentNumberTextView;

    /**
     * Null until the first successful response; click handlers test it before use.
     */
    private PurchasesDetailsV0 purchasesDetails;
    private MyPurchasesDetailsAdapter adapter;
    private ImageView trackShipmentImageView;

    /**
     * Invoice id sent as "invoiceID" in onRefresh; it stays null when the arguments lack
     * "purchasesid".
     */
    private String purchasesId;

    private TextView trackShipmentTextView;

    private TextView shipmentNumberTitleTextView;

    private LinearLayout trackShipmentLLyt;
    private LinearLayout shipmentTopBarLLyt;
    private LinearLayout transparentViewLLyt;
    private LinearLayout bottomLLyt, ownerLLyt, deliveryLLyt;

    private ImageView deliveryStatusImageView;

    private TextView delivery1TextView;

    private TextView delivery2TextView;

    private TextView delivery3TextView;
    private Button proceedPaymentButton;
    private LinearLayout feesLLyt;
    private ListView swipeListView;

    private LinearLayout toggleExpandLLyt;
    private TextView toggleItemsCountTextView;
    private ImageView toggleImageView;
    private ExpandableLayout itemsExpandableLayout;

    TextView changeDeliveryButton;
    private TextView deliveryValuePhoneTextView;
    private TextView deliveryValueDetailsTextView;
    private TextView deliveryValueTextView;
    private TextView deliveryTextView;

    private TextView ownerTrafficColonTextView;
    private TextView ownerTrafficFileNumberTextView;
    private TextView ownerNameTextView;

    TextView changeOwnerButton;
    private TextView ownerTextView;
    private TextView totalAmountTextView;
    private View shippingTopViewSpacer;
    private View amountSeperator;
    private View totalSeparatorView;
    private String statusType;
    private LinearLayout spacerLLyt;

    /**
     * Written only by getCollapseHeight, so list taps do not toggle anything until a collapse
     * height has been computed.
     */
    private boolean isShowExpandCollapse;
    /**
     * Set from the response before the height runnable runs; getCollapseHeight uses it to choose
     * between one and one-and-a-half screen heights.
     */
    boolean showingOwnersSection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        mView = inflater.inflate(R.layout.fragment_mypurchaselistingdetails2, null);

        // Both values are read only when "purchasesid" is present, so statusType can stay null
        // even if it was passed on its own.
        if (getArguments() != null && getArguments().containsKey("purchasesid")) {
            purchasesId = getArguments().getString("purchasesid");
            statusType = getArguments().getString("statusType");
        }

        // Language 1 is Arabic, so the whole screen is mirrored right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) { // العربية
            mView.setLayoutDirection(ViewGroup.LAYOUT_DIRECTION_RTL);
        }

        mainView = mView.findViewById(R.id.mainView);

        totalSeparatorView = mView.findViewById(R.id.totalSeparatorView);
        amountSeperator = mView.findViewById(R.id.amountSeperator);

        shippingTopViewSpacer = mView.findViewById(R.id.shippingTopViewSpacer);
        swipeListView = (ListView) mView.findViewById(R.id.swipeListView);

        trackShipmentTextView = (TextView) mView.findViewById(R.id.trackShipmentTextView);
        trackShipmentTextView.setText(phrases.getPhrase("lblTrackShipping"));

        shipmentNumberTitleTextView = (TextView) mView.findViewById(R.id.shipmentNumberTitleTextView);
        shipmentNumberTitleTextView.setText(phrases.getPhrase("lblShipmentNumber") + " :");
        trackShipmentNumberTextView = (TextView) mView.findViewById(R.id.shipmentNumberValueTextView);

        shipmentTopBarLLyt = (LinearLayout) mView.findViewById(R.id.shipmentTopBarLLyt);

        trackShipmentLLyt = (LinearLayout) mView.findViewById(R.id.trackShipmentLLyt);
        trackShipmentLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // A tap before the response arrives, or when no shipment URL exists, does
                    // nothing; the row is also hidden in that case by onAPIResponse.
                    if (purchasesDetails != null) {

                        if (purchasesDetails.getShipmentURL() != null) {

                            // The tracking page opens in TrackWebViewActivity, which receives the
                            // shipment URL under the "url" extra.
                            Intent intent = new Intent(getContext(), TrackWebViewActivity.class);
                            intent.putExtra("url", purchasesDetails.getShipmentURL());
                            getActivity().startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }

            }
        });

        trackShipmentImageView = (ImageView) mView.findViewById(R.id.trackShipmentImageView);
        // Arabic uses a separate tracking icon drawable; other languages keep the layout's
        // default.
        if (Consts.CURRENTLANGUAGE == 1) {
            trackShipmentImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tracking_icon_arb));
        }

        toggleImageView = (ImageView) mView.findViewById(R.id.toggleImageView);
        toggleExpandTextView = (TextView) mView.findViewById(R.id.toggleExpandTextView);

        toggleItemsCountTextView = (TextView) mView.findViewById(R.id.toggleItemsCountTextView);

        toggleExpandTextView.setTypeface(toggleExpandTextView.getTypeface(), Typeface.BOLD);
        toggleExpandTextView.setText(phrases.getPhrase("lblExpand"));

        transparentViewLLyt = (LinearLayout) mView.findViewById(R.id.transparentViewLLyt);
        itemsExpandableLayout = (ExpandableLayout) mView.findViewById(R.id.itemsExpandableLayout);
        toggleExpandLLyt = (LinearLayout) mView.findViewById(R.id.toggleExpandLLyt);
        toggleExpandLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandLLyt();
            }
        });

        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any list item acts like tapping the toggle, but only once the list is
                // known to be taller than the collapse height.
                if (isShowExpandCollapse) {
                    toggleExpandLLyt();
                }
            }
        });

        // Keeps the toggle arrow, label and hidden-item count in step with the expandable layout's
        // state.
        itemsExpandableLayout.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpanded(ExpandableLayout view) {
                toggleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                toggleExpandTextView.setText(phrases.getPhrase("lblCollapse"));
                // The "(n more items)" hint is cleared while everything is visible.
                toggleItemsCountTextView.setText("");
            }

            @Override
            public void onCollapsed(ExpandableLayout view) {
                toggleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
                toggleExpandTextView.setText(phrases.getPhrase("lblExpand"));
                // On collapse the hidden count is recomputed from current heights, and the fade
                // overlay returns because toggleExpandLLyt hides it before expanding.
                toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");
                transparentViewLLyt.setVisibility(View.VISIBLE);
            }
        });

        feesLLyt = (LinearLayout) mView.findViewById(R.id.feesLLyt);

        totalAmountTextView = (TextView) mView.findViewById(R.id.totalAmountTextView);
        totalAmountValueTextView = (TextView) mView.findViewById(R.id.totalAmountValueTextView);

        ownerTextView = (TextView) mView.findViewById(R.id.ownerTextView);

        ownerNameTextView = (TextView) mView.findViewById(R.id.ownerNameTextView);
        ownerTrafficFileNumberTextView = (TextView) mView.findViewById(R.id.ownerTrafficFileNumberTextView);
        ownerTrafficFileNumberTextViewValue = (TextView) mView.findViewById(R.id.ownerTrafficFileNumberTextViewValue);
        ownerTrafficColonTextView = (TextView) mView.findViewById(R.id.ownerTrafficColonTextView);

        deliveryTextView = (TextView) mView.findViewById(R.id.deliveryTextView);

        deliveryValueTextView = (TextView) mView.findViewById(R.id.deliveryValueTextView);
        deliveryValueDetailsTextView = (TextView) mView.findViewById(R.id.deliveryValueDetailsTextView);
        deliveryValuePhoneTextView = (TextView) mView.findViewById(R.id.deliveryValuePhoneTextView);

        deliveryStatusImageView = (ImageView) mView.findViewById(R.id.deliveryStatusImageView);

        delivery1TextView = (TextView) mView.findViewById(R.id.delivery1TextView);
        delivery2TextView = (TextView) mView.findViewById(R.id.delivery2TextView);
        delivery3TextView = (TextView) mView.findViewById(R.id.delivery3TextView);

        changeOwnerButton = (TextView) mView.findViewById(R.id.changeOwnerButton);
        changeDeliveryButton = (TextView) mView.findViewById(R.id.changeDeliveryButton);

        // Clicks on the two change buttons and on the payment button are dispatched to this
        // fragment itself.
        changeOwnerButton.setOnClickListener(this);
        changeDeliveryButton.setOnClickListener(this);

        proceedPaymentButton = (Button) mView.findViewById(R.id.proceedPaymentButton);

        totalAmountTextView.setText(phrases.getPhrase("lblTotalAmountTitle") + " :");
        ownerTextView.setText(phrases.getPhrase("lblOwnerDetailsTitle"));
        deliveryTextView.setText(phrases.getPhrase("lblAddressDetailsTitle"));
        proceedPaymentButton.setText(phrases.getPhrase("lblProceedToPayment"));

        changeOwnerButton.setText(phrases.getPhrase("lblChange"));
        changeDeliveryButton.setText(phrases.getPhrase("lblChange"));

        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);
        changeOwnerButton.setTypeface(changeOwnerButton.getTypeface(), Typeface.BOLD);
        changeDeliveryButton.setTypeface(changeDeliveryButton.getTypeface(), Typeface.BOLD);

        bottomLLyt = (LinearLayout) mView.findViewById(R.id.bottomLLyt);
        ownerLLyt = (LinearLayout) mView.findViewById(R.id.ownerLLyt);
        deliveryLLyt = (LinearLayout) mView.findViewById(R.id.deliveryLLyt);

        proceedPaymentButton.setOnClickListener(this);

        adapter = new MyPurchasesDetailsAdapter(getContext());
        swipeListView.setAdapter(adapter);

        // The dialog stays up until a response or an error arrives, or until imageLoadDone is
        // called.
        showProgressDialog("");
        onRefresh();
        return mView;
    }

    private void setOwnershipVisibility(boolean showing) {

        // INVISIBLE keeps the section's space in the layout, unlike GONE, so the screen's layout
        // height does not change when there is no owner.
        ownerTextView.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
        ownerLLyt.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
    }

    private void setDeliveryVisibility(boolean showing) {
        deliveryTextView.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
        deliveryLLyt.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Expands or collapses the item list; the overlay is hidden first so it does not cover the
     * rows that become visible.
     */
    private void toggleExpandLLyt() {
        if (itemsExpandableLayout.isExpanded()) {
            itemsExpandableLayout.collapse();
        } else {
            transparentViewLLyt.setVisibility(View.GONE);
            itemsExpandableLayout.expand();
        }
    }

    /**
     * Computes the collapsed list height in pixels as a whole number of plate rows plus half a
     * row, so the last visible row is cut in half. Example with a 100 px row and a 1920 px screen:
     * with owners shown, 1920 rounds down to 1900 and the result is 1950; without owners, 1920
     * becomes 2880, stays 2800 after rounding, and gives 2850.
     */
    public int getCollapseHeight() {

        try {

            // Row height is the plate dimension (getDimension returns pixels) plus
            // Util.convertDipToPixel of 10 for the gap between rows.
            float plateHeightWithDP = getContext().getResources().getDimension(R.dimen.order_summary_plate_height) + Util.convertDipToPixel(getContext(), 10);

            int screenHeight = (int) Util.convertDipToPixel(getContext(), Util.getScreenHeightInDP(getContext()));

            if (!showingOwnersSection) {

                // With no owner section there is more free space, so the screen height is raised
                // by half.
                screenHeight += screenHeight / 2;
            }

            // Round down to a whole number of plates, then add half a plate
            screenHeight -= (int) (screenHeight % plateHeightWithDP);

            int collapseHeight = screenHeight + ((int) plateHeightWithDP) / 2;

            // Side effect that enables list-tap toggling only when the measured list exceeds the
            // collapsed height.
            isShowExpandCollapse = swipeListView.getHeight() > collapseHeight;

            return collapseHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback height used when any step above throws, for example with no context;
        // isShowExpandCollapse then keeps its previous value.
        return 600;
    }

    /**
     * Number of rows beyond the collapsed height, counting the half-cut row as hidden. Example:
     * list 2500 px, collapse 1950 px, row 100 px gives 550 / 100 = 5, plus 1, so 6; integer
     * division truncates toward zero.
     */
    public int getHiddenItemsCount() {

        // Also refreshes isShowExpandCollapse as a side effect of getCollapseHeight.
        int collapseHeight = getCollapseHeight();
        int totalHeigh = swipeListView.getHeight();
        int plateHeight = (int) (getContext().getResources().getDimension(R.dimen.order_summary_plate_height) + Util.convertDipToPixel(getContext(), 10));


        return ((totalHeigh - collapseHeight) / plateHeight) + 1;
    }

    @Override
    public void onAPIResponse(Object response, String apiCall) {
        super.onAPIResponse(response, apiCall);

        // The dialog is dismissed for every API response, whichever call it belongs to.
        dismissProgressDialog();

        // Only the purchase-details call is handled here; other responses are ignored after the
        // base class handles them.
        if (apiCall.equals("account/GetPurchaseDetails")) {

            purchasesDetails = (PurchasesDetailsV0) response;
            // The adapter gets both the data and this fragment; the list is refreshed with
            // notifyDataSetChanged below.
            adapter.setMyOrderSummaryListing(purchasesDetails, this);

            // The tracking row needs a known status other than 4 and a non-empty shipment URL; the
            // null check comes first so the Integer is never unboxed when null.
            if (purchasesDetails.getStatusType() != null && purchasesDetails.getStatusType() != 4 && purchasesDetails.getShipmentURL() != null && purchasesDetails.getShipmentURL().length() > 0) {
                trackShipmentLLyt.setVisibility(View.VISIBLE);
            } else {
                trackShipmentLLyt.setVisibility(View.GONE);
                shippingTopViewSpacer.setVisibility(View.VISIBLE);
            }

            // The shipment-number row is only ever made visible here, never hidden again.
            if (purchasesDetails.getShipmentNumber() != null && purchasesDetails.getShipmentNumber().length() > 0) {
                mView.findViewById(R.id.shipmentNumberLLyt).setVisibility(View.VISIBLE);
                trackShipmentNumberTextView.setText(purchasesDetails.getShipmentNumber());
            }

            adapter.notifyDataSetChanged();

            // Must run after purchasesDetails is assigned, because it reads the status from it.
            setDeliveryTopBar();

            mainView.setVisibility(View.VISIBLE);

            // An empty item list closes the hosting activity instead of showing an empty screen.
            if (purchasesDetails.getPurchasesDetails().size() > 0) {


                // Purchases that contain a mobile item switch both section titles to their
                // plates-only phrases.
                if (purchasesDetails.isContainsMobile()) {

                    ownerTextView.setText(phrases.getPhrase("lblOwnerDetailsTitleOnlyPlates"));
                    deliveryTextView.setText(phrases.getPhrase("lblAddressDetailsTitleOnlyPlates"));
                }

                if (purchasesDetails.getPlateOwner() != null) {

                    setOwnershipVisibility(true);

                    ownerNameTextView.setText(purchasesDetails.getPlateOwner().getName());
                    ownerTrafficFileNumberTextViewValue.setText(purchasesDetails.getPlateOwner().getTrafficFileNumber());
                    ownerTrafficFileNumberTextView.setText(phrases.getPhrase("lblTrafficFileNumber") + " ");
                } else {
                    // Without an owner the traffic-file colon is removed and both owner views are
                    // made invisible.
                    ownerTrafficColonTextView.setVisibility(View.GONE);
                    setOwnershipVisibility(false);
                }

                // Must be set before the posted runnable calls getCollapseHeight.
                showingOwnersSection = purchasesDetails.getPlateOwner() != null;

                if (purchasesDetails.getDeliveryAddress() != null) {

                    setDeliveryVisibility(true);

                    deliveryValueTextView.setText(purchasesDetails.getDeliveryAddress().getTitle());
                    deliveryValueDetailsTextView.setText(purchasesDetails.getDeliveryAddress().getReadableMainAddress());
                    // Forces left-to-right order so the phone number's digits and symbols are not
                    // rearranged inside the RTL layout.
                    deliveryValuePhoneTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    deliveryValuePhoneTextView.setText(purchasesDetails.getDeliveryAddress().getPhone());
                } else {
                    setDeliveryVisibility(false);
                }

                // The displayed total is the items total plus the fees total, while each fee is
                // also listed on its own row.
                setAmount(purchasesDetails.getTotal() + purchasesDetails.getFeesTotal(), purchasesDetails.getFeesItems());

                // Posted to the list's queue so it runs after layout, when getHeight returns the
                // real measured height.
                swipeListView.post(new Runnable() {
                    @Override
                    public void run() {


                        int totalHeight = swipeListView.getHeight();
                        int collapsedHeight = itemsExpandableLayout.getCollapseHight();

                        // Compares against the expandable layout's current collapse height; if the
                        // list already fits, the toggle is hidden and the separator shown.
                        if (totalHeight > collapsedHeight) {


                            int collapseHeight = getCollapseHeight();

                            totalHeight = swipeListView.getHeight();


                            toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");
                            // Collapse height is the smaller of the list height and the computed
                            // height, so a short list is never padded out.
                            itemsExpandableLayout.setCollapseHeight((totalHeight < collapseHeight ? totalHeight : collapseHeight));

                            // When the list is shorter than the computed height the toggle is
                            // hidden and the separator shown; when they are equal the toggle stays
                            // visible but the overlay is hidden.
                            toggleExpandLLyt.setVisibility((totalHeight < collapseHeight ? View.GONE : View.VISIBLE));
                            totalSeparatorView.setVisibility((totalHeight < collapseHeight ? View.VISIBLE : View.GONE));

                            transparentViewLLyt.setVisibility(totalHeight > collapseHeight ? View.VISIBLE : View.GONE);

                        } else {

                            toggleExpandLLyt.setVisibility(View.GONE);
                            totalSeparatorView.setVisibility(View.VISIBLE);
                        }

                    }
                });

            } else {
                // Reached when the response has no purchase items.
                getActivity().finish();
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String apiCall) {
        super.onErrorResponse(error, apiCall);
        dismissProgressDialog();
        // Only the "account/mycart" call switches to the no-items view; other errors just close
        // the progress dialog.
        if (apiCall.equals("account/mycart")) {
            showNoItemsView(true);
        }
    }

    /**
     * Draws the three-step delivery progress bar from the purchase status: a null status hides the
     * bar, and statuses 1 to 3 highlight the current step.
     */
    private void setDeliveryTopBar() {


        boolean isEnglish = false;
        if (Consts.CURRENTLANGUAGE == 0) {
            isEnglish = true;
        }

        // Returning here is required, because switching on a null Integer throws
        // NullPointerException.
        if (purchasesDetails.getStatusType() == null) {

            shipmentTopBarLLyt.setVisibility(View.GONE);
            return;
        } else {
            shipmentTopBarLLyt.setVisibility(View.VISIBLE);
        }

        // The bar is mirrored for any language other than 0.
        if (!isEnglish) {
            shipmentTopBarLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Statuses 1 to 3 have separate drawables for English and other languages, status 4 uses
        // one image for all, and other values keep the existing image.
        switch (purchasesDetails.getStatusType()) {
            case 1:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish ? R.drawable.delivery_1 : R.drawable.delivery_1_ar));
                break;
            case 2:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish ? R.drawable.delivery_2 : R.drawable.delivery_2_ar));
                break;
            case 3:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish ? R.drawable.delivery_3 : R.drawable.delivery_3_ar));
                break;
            case 4:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(R.drawable.delivery_4));
                break;
            default:
                break;
        }

        // Made visible even for an unknown status, in which case it keeps whatever image the
        // layout set.
        deliveryStatusImageView.setVisibility(View.VISIBLE);


        // Each status sets all three step labels and colours the active step; status 4 sets the
        // labels and colours no step.
        switch (purchasesDetails.getStatusType()) {
            case 1:

                delivery1TextView.setText(phrases.getPhrase("lblPurchaseProcessing"));
                delivery2TextView.setText(phrases.getPhrase("lblPurchaseShipment"));
                delivery3TextView.setText(phrases.getPhrase("lblPurchaseDelivery"));

                delivery1TextView.setTextColor(Color.parseColor("#72c84d"));

                break;
            case 2:

                delivery1TextView.setText(phrases.getPhrase("lblPurchaseProcessed"));
                delivery2TextView.setText(phrases.getPhrase("lblPurchaseShipping"));
                delivery3TextView.setText(phrases.getPhrase("lblPurchaseDelivery"));

                delivery2TextView.setTextColor(Color.parseColor("#72c84d"));
                break;
            case 3:

                delivery1TextView.setText(phrases.getPhrase("lblPurchaseProcessed"));
                delivery2TextView.setText(phrases.getPhrase("lblPurchaseShipped"));
                delivery3TextView.setText(phrases.getPhrase("lblPurchaseOnDelivery"));
                delivery3TextView.setTextColor(Color.parseColor("#72c84d"));
                break;
            case 4:

                delivery1TextView.setText(phrases.getPhrase("lblPurchaseProcessed"));
                delivery2TextView.setText(phrases.getPhrase("lblPurchaseShipped"));
                delivery3TextView.setText(phrases.getPhrase("lblPurchaseDelivered"));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the total and rebuilds one row per fee. Numbers use US grouping in every language:
     * 12500.5 becomes "12,500.5". The currency phrase comes before the number for language 0 and
     * after it otherwise.
     */
    private void setAmount(float amount, ArrayList<FeesItems> feesItems) {


        if (Consts.CURRENTLANGUAGE == 0) {
            totalAmountValueTextView.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(amount));
        } else {
            totalAmountValueTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(amount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
        }

        // Clearing first keeps a repeated response from duplicating the fee rows.
        feesLLyt.removeAllViews();

        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // With no fees the separator above them is hidden; it is not shown again in this fragment.
        if (feesItems.size() == 0) {
            amountSeperator.setVisibility(View.GONE);
        }

        for (FeesItems item : feesItems) {
            View feeView = inflater.inflate(R.layout.fees_item, null);

            TextView deliveryFeesTextView = (TextView) feeView.findViewById(R.id.deliveryFeesTextView);
            // Each fee's name is itself a phrase key that gets looked up.
            deliveryFeesTextView.setText(phrases.getPhrase(item.getNamePhrase()));

            TextView deliveryFeesValueTextView = (TextView) feeView.findViewById(R.id.deliveryFeesValueTextView);


            String value = Consts.CURRENTLANGUAGE == 0 ?
                    phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(item.getCost()) :
                    NumberFormat.getNumberInstance(Locale.US).format(item.getCost()) + " " + phrases.getPhrase("lblAEDNewSymbol");

            deliveryFeesValueTextView.setText(value);

            feesLLyt.addView(feeView);
        }
    }

    /**
     * Starts the details request; the result comes back through onAPIResponse or onErrorResponse,
     * matched by the call name.
     */
    public void onRefresh() {
        showProgressDialog("");
        HashMap<String, String> param = new HashMap();
        param.put("invoiceID", purchasesId);
        // Adds the user fields to the same map before the request is placed.
        setUserData(param);
        placeRequest("account/GetPurchaseDetails", PurchasesDetailsV0.class, param, false);
    }

    /**
     * Closes the progress dialog; the adapter holds this fragment and can call it.
     */
    public void imageLoadDone() {
        dismissProgressDialog();
    }

    /**
     * Hides both the item list and the bottom bar together when there are no items.
     */
    public void showNoItemsView(boolean noItems) {
        swipeListView.setVisibility(noItems ? View.GONE : View.VISIBLE);
        bottomLLyt.setVisibility(noItems ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onIQDialogCancel(int dialogId, boolean wasCancelled) {
        // Only dialog 117 closes the activity; cancelling any other dialog has no effect here.
        if (dialogId == 117) {
            getActivity().finish();
        }
    }
}
