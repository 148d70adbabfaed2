/*
 * Shows the checkout summary for one order. On creation it reads the invoice id and lot from the
 * fragment arguments, binds and labels the views, and requests "checkout/cars/getordersummary".
 * When the response arrives, onAPIResponse fills the car list adapter, the delivery progress bar,
 * the driver info, the fee rows with their total, the estimated date and the delivery address, and
 * hides any section that has no data. orderSummaryModel and showingOwnersSection are written by
 * that response and read later by setDeliveryTopBar, getCollapseHeight and closeIfNoCars. Dialog
 * callbacks and an empty car list finish the hosting activity.
 */
package com.ea.emiratesauction.checkout.delivery.order.details;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryListingAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.CheckoutFeesItems;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.OrderSummaryModel;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CheckoutOrderDetailsFragment extends BaseFragment {

    /**
     * Root content layout; it stays hidden from view creation until the first API response
     * arrives.
     */
    View mainLyt;
    private View mainView;
    private ListView swipeListView;
    private LinearLayout feesLLyt;
    private LinearLayout bottomLLyt;
    private TextView totalAmountTextView,
            totalAmountValueTextView, trackShipmentTextView;
    private TextView ownerTextView, ownerNameTextView,
            ownerTrafficFileNumberTextView, ownerTrafficColonTextView, ownerTrafficFileNumberTextViewValue,
            deliveryTextView, deliveryValueTextView,deliveryValueDetailsTextView,deliveryValuePhoneTextView;
    TextView changeOwnerButton, changeDeliveryButton;
    private TextView delivery1TextView, delivery2TextView,delivery3TextView;
    private Button proceedPaymentButton;
    private ImageView trackShipmentImageView, deliveryStatusImageView;
    /**
     * Set together with statusType only when the arguments contain the "purchasesid" key;
     * otherwise both stay null.
     */
    private String purchasesId;
    Bundle bundle;
    private DeliverySummaryListingAdapter adapter;
    /**
     * Written as a side effect of getCollapseHeight: true when the list is taller than the
     * computed collapse height.
     */
    private boolean isShowExpandCollapse;
    /**
     * Stays null until the first summary response, which is why closeIfNoCars checks it for null
     * before reading it.
     */
    private OrderSummaryModel orderSummaryModel;
    private LayoutInflater inflater;
    private TextView driverNameTextView,driverPhoneTextView,driverEidTextView,driverDetailsTextView;
    private LinearLayout shipmentTopBarLLyt,trackShipmentLLyt;
    private String statusType;
    private View ownerLLyt,amountSeperator,shippingTopViewSpacer;
    private View totalSeparatorView;
    private View deliveryLLyt ;
    private LinearLayout spacerLLyt;
    /**
     * lot and invoiceId are read from the arguments in onCreateView and sent by onRefresh as
     * "ciaId" and "invoiceID".
     */
    String lot ;
    String invoiceId ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }
    /**
     * Stays false until a summary response sets it, and the summary response always sets it to
     * false; getCollapseHeight adds half a screen to its height while it is false.
     */
    boolean showingOwnersSection ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.checkout_order_summary, null);
        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);

        // Hides the content until data is loaded; onAPIResponse makes it visible again.
        if(mainLyt != null){
            mainLyt.setVisibility(View.GONE);

        }

        if (getArguments() != null && getArguments().containsKey("purchasesid")) {
            purchasesId = getArguments().getString("purchasesid");
            statusType = getArguments().getString("statusType");

        }

        // These keys are read even when "purchasesid" is absent; a missing key yields null, which
        // is then sent as a request parameter.
        invoiceId = getArguments().getString("INVOICE_ID");
        lot= getArguments().getString("lot");

        // Language 1 lays the screen out right-to-left; setDeliveryTopBar treats language 0 as
        // English.
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        driverNameTextView = (TextView)mView.findViewById(R.id.driverNameTextView) ;
        driverPhoneTextView = (TextView)mView.findViewById(R.id.driverPhoneTextView) ;
        driverEidTextView = (TextView)mView.findViewById(R.id.driverEidTextView) ;
        driverDetailsTextView = (TextView)mView.findViewById(R.id.driverDetailsTextView) ;


        ((TextView)mView.findViewById(R.id.servicesLLyt)).setText(PhrasesManager.getInstance().getPhrase("lblCheckoutServices"));
        mainView = mView.findViewById(R.id.mainView);
        totalSeparatorView = mView.findViewById(R.id.totalSeparatorView);
        amountSeperator = mView.findViewById(R.id.amountSeperator);
        shippingTopViewSpacer = mView.findViewById(R.id.shippingTopViewSpacer);
        swipeListView = (ListView) mView.findViewById(R.id.swipeListView);
        trackShipmentTextView = (TextView) mView.findViewById(R.id.trackShipmentTextView);
        trackShipmentTextView.setText(phrases.getPhrase("lblTrackShipping"));
        shipmentTopBarLLyt = (LinearLayout) mView.findViewById(R.id.shipmentTopBarLLyt);
        trackShipmentLLyt = (LinearLayout) mView.findViewById(R.id.trackShipmentLLyt);
        trackShipmentLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        trackShipmentImageView = (ImageView) mView.findViewById(R.id.trackShipmentImageView);
        // In language 1 the tracking icon is swapped for its right-to-left drawable.
        if (Consts.CURRENTLANGUAGE == 1) {
            trackShipmentImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tracking_icon_arb));
        }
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
        // The phone line starts hidden, and the response handler sets only the delivery title and
        // address.
        deliveryValuePhoneTextView.setVisibility(View.GONE);

        deliveryStatusImageView = (ImageView) mView.findViewById(R.id.deliveryStatusImageView);
        delivery1TextView = (TextView) mView.findViewById(R.id.delivery1TextView);
        delivery2TextView = (TextView) mView.findViewById(R.id.delivery2TextView);
        delivery3TextView = (TextView) mView.findViewById(R.id.delivery3TextView);
        delivery1TextView.setTypeface(delivery1TextView.getTypeface(), Typeface.BOLD);

        changeOwnerButton = (TextView) mView.findViewById(R.id.changeOwnerButton);
        changeDeliveryButton = (TextView) mView.findViewById(R.id.changeDeliveryButton);
        // This fragment is the click listener for both change buttons and the payment button.
        changeOwnerButton.setOnClickListener(this);
        changeDeliveryButton.setOnClickListener(this);
        proceedPaymentButton = (Button) mView.findViewById(R.id.proceedPaymentButton);
        totalAmountTextView.setText(phrases.getPhrase("lblTotalAmountTitle")+" :");
        ownerTextView.setText(phrases.getPhrase("lblOwnerDetailsTitle"));
        deliveryTextView.setText(phrases.getPhrase("lblDeliveryTitle"));
        proceedPaymentButton.setText(phrases.getPhrase("lblProceedToPayment"));
        changeOwnerButton.setText(phrases.getPhrase("lblChange"));
        changeDeliveryButton.setText(phrases.getPhrase("lblChange"));
        ((TextView)mView.findViewById(R.id.driverTextView)).setText(phrases.getPhrase("lblDriverInfoTitle"));
        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);
        changeOwnerButton.setTypeface(changeOwnerButton.getTypeface(), Typeface.BOLD);
        changeDeliveryButton.setTypeface(changeDeliveryButton.getTypeface(), Typeface.BOLD);

        bottomLLyt = (LinearLayout) mView.findViewById(R.id.bottomLLyt);
        ownerLLyt = (LinearLayout) mView.findViewById(R.id.ownerLLyt);
        deliveryLLyt = (LinearLayout) mView.findViewById(R.id.deliveryLLyt);


        proceedPaymentButton.setOnClickListener(this);
        // The adapter starts empty; onAPIResponse hands it the car list and notifies it.
        adapter = new DeliverySummaryListingAdapter(getContext());
        swipeListView.setAdapter(adapter);




        // onRefresh sends the summary request; either onAPIResponse or onErrorResponse dismisses
        // the dialog.
        showProgressDialog("");
        onRefresh();


        return mView;
    }




        /**
         * Uses GONE, so the owner rows are removed from the layout and take up no space.
         */
        private void setOwnershipVisibility(boolean visible){
            int status = visible?View.VISIBLE:View.GONE;
            ownerTextView.setVisibility(status);
            ownerLLyt.setVisibility(status);
        }

    /**
     * Uses INVISIBLE rather than GONE, so the delivery block keeps its space in the layout even
     * when hidden.
     */
    private void setDeliveryVisibility(boolean visible){
        int status = visible?View.VISIBLE:View.INVISIBLE;
        deliveryTextView.setVisibility(status);
        deliveryLLyt.setVisibility(status);
    }

    /**
     * Builds a row height from the car-row dimension plus 10dp, takes the screen height in pixels,
     * scales it by 1.5 when owners are hidden, rounds it down to whole rows and adds half a row.
     * For example, with 300px rows and a 1000px screen with owners hidden, 1500 - (1500 % 300) +
     * 150 = 1650. It also updates isShowExpandCollapse, and it returns 600 if any step throws.
     */
    public int getCollapseHeight() {
        try {
            float eachItemHeight = getContext().getResources().getDimension(R.dimen.order_summary_car_height) + Util.convertDipToPixel(getContext(), 10);
            int allHeight = (int) Util.convertDipToPixel(getContext(), Util.getScreenHeightInDP(getContext()));
            // The owner section is hidden, so half a screen is added, giving 1.5 times the height;
            // for example, 1000 becomes 1500.
            if(!showingOwnersSection)
                allHeight = allHeight+(allHeight/2);
            // round down to whole item rows, then add half a row
            int getCollapseHeight = allHeight - (int) (allHeight % eachItemHeight) + ((int) eachItemHeight / 2);
            // This side effect depends on the list already being laid out; before layout
            // getHeight() is 0 and the flag comes out false.
            isShowExpandCollapse = swipeListView.getHeight() > getCollapseHeight;
            return getCollapseHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 600;
    }

    /**
     * Counts the whole rows that fall below the collapse height, plus one. For example, a 2000px
     * list with a 1650px collapse height and 300px rows gives 350 / 300 = 1, returned as 2. If the
     * list is shorter, say 1500px, then -150 / 300 truncates to 0 and the method returns 1.
     * Calling it also refreshes isShowExpandCollapse through getCollapseHeight.
     */
    public int getHiddenItemsCount() {
        int collapseHeight = getCollapseHeight();
        // The cast truncates to whole pixels, so this value can be slightly below the float row
        // height used inside getCollapseHeight.
        int eachItemHeight = (int) (getContext().getResources().getDimension(R.dimen.order_summary_car_height) + Util.convertDipToPixel(getContext(), 10));

        int count = (swipeListView.getHeight() - collapseHeight) / eachItemHeight;
        return count + 1;

    }




    /**
     * Dismisses the dialog and shows the content for every API name; only the summary response
     * fills in the screen.
     */
    @Override
    public void onAPIResponse(Object response, String apiname) {
        super.onAPIResponse(response, apiname);
        dismissProgressDialog();

        if(mainLyt != null)
            mainLyt.setVisibility(View.VISIBLE);


        if (apiname.equals("checkout/cars/getordersummary")) {
            orderSummaryModel = (OrderSummaryModel) response;


            // The adapter receives the list before the error flag is checked, so an error response
            // still replaces the displayed cars.
            adapter.setCarSOPArrayList(orderSummaryModel.getCarSOPArrayList());

            // Finishes the activity only for a successful response with no cars. An error response
            // with an empty list leaves the screen open with its sections unfilled.
            if(!orderSummaryModel.isError()){
                if(orderSummaryModel.getCarSOPArrayList().size() == 0)
                    getActivity().finish();
            }

            // All further filling needs at least one car; the first car's checkout info drives the
            // status bar, the driver section and the estimated date.
            if (orderSummaryModel.getCarSOPArrayList().size() != 0) {
                AuctionBaseSOP auctionBaseSOP = orderSummaryModel.getCarSOPArrayList().get(0);
                trackShipmentLLyt.setVisibility(View.GONE);
                shippingTopViewSpacer.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();


                // setDeliveryTopBar reads orderSummaryModel itself, so it must run after the field
                // is assigned above.
                setDeliveryTopBar(auctionBaseSOP.getCheckOutInfo().getDeliveryRequestStatus());


                mainView.setVisibility(View.VISIBLE);
                ownerTrafficColonTextView.setVisibility(View.GONE);
                setOwnershipVisibility(false);
                // Records that owners are hidden so that getCollapseHeight uses the taller
                // 1.5-screen basis.
                showingOwnersSection = false;
                // Each driver field is shown only when its string is non-empty; the length() calls
                // expect non-null strings.
                if (!auctionBaseSOP.getCheckOutInfo().hasDriverInfo()) {
                    mView.findViewById(R.id.driverLLyt).setVisibility(View.GONE);
                    mView.findViewById(R.id.driverTextView).setVisibility(View.GONE);
                } else {
                    driverNameTextView.setText(auctionBaseSOP.getCheckOutInfo().getRecDriverName());
                    driverNameTextView.setVisibility(auctionBaseSOP.getCheckOutInfo().getRecDriverName().length()>0?View.VISIBLE:View.GONE);
                    // Forces left-to-right so the phone digits keep their order inside an RTL
                    // layout.
                    driverPhoneTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    driverPhoneTextView.setText(auctionBaseSOP.getCheckOutInfo().getRecDriverPhone());
                    driverPhoneTextView.setVisibility(auctionBaseSOP.getCheckOutInfo().getRecDriverPhone().length()>0?View.VISIBLE:View.GONE);
                    driverEidTextView.setText(auctionBaseSOP.getCheckOutInfo().getRecDriverEID());
                    driverEidTextView.setVisibility(auctionBaseSOP.getCheckOutInfo().getRecDriverEID().length()>0?View.VISIBLE:View.GONE);
                    driverDetailsTextView.setText(auctionBaseSOP.getCheckOutInfo().getRecVehicleDetails());
                    driverDetailsTextView.setVisibility(auctionBaseSOP.getCheckOutInfo().getRecVehicleDetails().length()>0?View.VISIBLE:View.GONE);

                }
                setAmount(orderSummaryModel.getFeesItems());


                String expectedDeliveryDate = orderSummaryModel.getCarSOPArrayList().get(0).getCheckOutInfo().getExpectedDeliveryDate();
                // A null or empty date hides both the label and its row; otherwise the label gets
                // its phrase and the value the date.
                if(expectedDeliveryDate == null || expectedDeliveryDate.length() == 0){
                    mView.findViewById(R.id.estimateTextView).setVisibility(View.GONE);
                    mView.findViewById(R.id.estimateTimeLLyt).setVisibility(View.GONE);

                }else{
                    ((TextView)mView.findViewById(R.id.estimateTextView)).setText(phrases.getPhrase("lblEstimatedDeliveryTitle"));
                    ((TextView)mView.findViewById(R.id.estimateValueTextView)).setText(orderSummaryModel.getCarSOPArrayList().get(0).getCheckOutInfo().getExpectedDeliveryDate());

                }

                // Without delivery details the block is made invisible rather than removed, so its
                // space stays in the layout.
                if(orderSummaryModel.getCarCheckoutDeliveryDetails() != null){

                    setDeliveryVisibility(true);
                    deliveryValueTextView.setText(orderSummaryModel.getCarCheckoutDeliveryDetails().getDeliveryTitle());
                    deliveryValueDetailsTextView.setText(orderSummaryModel.getCarCheckoutDeliveryDetails().getAddressString());
                }
                else{
                    setDeliveryVisibility(false);
                }


            }



        }


    }

    /**
     * Only an "account/mycart" failure switches to the no-items view. A failed summary request
     * just dismisses the dialog, and mainLyt stays hidden.
     */
    @Override
    public void onErrorResponse(VolleyError error, String apiname) {
        super.onErrorResponse(error, apiname);
        dismissProgressDialog();
        if (apiname.equals("account/mycart")) {
            showNoItemsView(true);
        }

    }

    /**
     * Status -1 hides the bar. Statuses 1 to 4 pick a step image, with right-to-left variants for
     * steps 1 to 3. They then label the three steps: the step equal to the status shows the
     * server's delivery phrase in green, and earlier steps show fixed phrases. Status 4 shows
     * three fixed phrases and recolours nothing. Any other value shows the bar with the image and
     * texts left unchanged.
     */
    private void setDeliveryTopBar(int status) {
        // -1 hides the top bar
        boolean isEnglish =Consts.CURRENTLANGUAGE==0?true:false;
        if(status == -1){
            shipmentTopBarLLyt.setVisibility(View.GONE);
            return;
        }
        shipmentTopBarLLyt.setVisibility(View.VISIBLE);
        if(!isEnglish){
            // In languages other than English the bar's children are ordered right-to-left.
            shipmentTopBarLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        switch (status) {
            case 1:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish?R.drawable.delivery_1:R.drawable.delivery_1_ar
                        ));
                break;
            case 2:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish?R.drawable.delivery_2:R.drawable.delivery_2_ar
                ));
                break;
            case 3:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(isEnglish?R.drawable.delivery_3:R.drawable.delivery_3_ar
                ));
                break;
            case 4:
                deliveryStatusImageView.setImageDrawable(getResources().getDrawable(R.drawable.delivery_4
                ));
                break;
        }


        // The image is shown for every status except -1, even one that matched no case above.
        deliveryStatusImageView.setVisibility(View.VISIBLE);


        // This needs orderSummaryModel set and its car list non-empty; onAPIResponse calls this
        // method only in that case.
        String deliveryFormatedPhrase = orderSummaryModel.getCarSOPArrayList().get(0).getCheckOutInfo().getDelivery();




        switch (status) {
            case 1:
                delivery1TextView.setText(deliveryFormatedPhrase);
                delivery2TextView.setText(phrases.getPhrase("lblDeliveryRequestShipment"));
                delivery3TextView.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                // Green marks the current step. Colours set earlier on these views are never
                // reset, so repeated responses keep them.
                delivery1TextView.setTextColor(Color.parseColor("#72c84d"));
                break;
            case 2:
                delivery1TextView.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                delivery2TextView.setText(deliveryFormatedPhrase);
                delivery3TextView.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                delivery2TextView.setTextColor(Color.parseColor("#72c84d"));
                break;
            case 3:
                delivery1TextView.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                delivery2TextView.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                delivery3TextView.setText(deliveryFormatedPhrase);
                delivery3TextView.setTextColor(Color.parseColor("#72c84d"));

                break;
            case 4:
                delivery1TextView.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                delivery2TextView.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                delivery3TextView.setText(phrases.getPhrase("lblDeliveryRequestDelivered"));


                break;
            default:

                break;
        }




    }

    /**
     * Rebuilds one fees_item row per fee and sums the costs as a float. The total is formatted
     * with US grouping and the currency phrase placed before it in language 0 and after it
     * otherwise. For example, costs of 1250.5 and 300 give "1,550.5".
     */
    private void setAmount(ArrayList<CheckoutFeesItems> checkoutFeesItemsArrayList) {
        // Clearing first keeps repeated responses from stacking duplicate fee rows.
        feesLLyt.removeAllViews();
        inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty list hides the separator and leaves the total at 0.
        if(checkoutFeesItemsArrayList.size() == 0){
            amountSeperator.setVisibility(View.GONE);

        }

        float totalValue = 0;
        for (CheckoutFeesItems checkoutFeesItems : checkoutFeesItemsArrayList) {
            View feesItemView = inflater.inflate(R.layout.fees_item, null);
            TextView deliveryFeesTextView = (TextView) feesItemView.findViewById(R.id.deliveryFeesTextView);
            deliveryFeesTextView.setText(checkoutFeesItems.getNamePhrase() + " : ");
            String deliveryFees = Util.getReadablePrice(checkoutFeesItems.getCost());
            TextView deliveryFeesValueTextView = (TextView) feesItemView.findViewById(R.id.deliveryFeesValueTextView);
            deliveryFeesValueTextView.setText(deliveryFees);
            feesLLyt.addView(feesItemView);
            totalValue = totalValue + checkoutFeesItems.getCost();
        }
        if (Consts.CURRENTLANGUAGE == 0) {
            totalAmountValueTextView.setText(phrases.getPhrase("lblAEDNewSymbol")+" "+ NumberFormat.getNumberInstance(Locale.US).format(totalValue));
        } else {
            totalAmountValueTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(totalValue) + " "+phrases.getPhrase("lblAEDNewSymbol"));
        }

    }


    /**
     * Builds the request parameters from invoiceId and lot, passes the map to setUserData, then
     * places the summary request whose response arrives in onAPIResponse.
     */
    public void onRefresh() {
        showProgressDialog("");
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("invoiceID", invoiceId);
        map.put("ciaId", lot);

        setUserData(map);

        placeRequest("checkout/cars/getordersummary", OrderSummaryModel.class, map,false);
    }


    /**
     * Only dismisses the progress dialog shown for the pending request.
     */
    public void imageLoadDone(){
        dismissProgressDialog();
    }
    /**
     * true hides both the list and the bottom bar; false shows both.
     */
    public void showNoItemsView(boolean noItems) {

        swipeListView.setVisibility(noItems ? View.GONE : View.VISIBLE);

        bottomLLyt.setVisibility(!noItems ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onIQDialogCancel(int id, boolean isCancel) {
        // Dialog 117 finishes the activity directly; closeIfNoCars below still runs and may call
        // finish a second time.
        if (id == 117) {
            getActivity().finish();
        }
        closeIfNoCars();
    }

    @Override
    public void onIQDialogReset(int id, Object selectedItem) {
        closeIfNoCars();
    }

    @Override
    public void onIQDialogOk(int id, Object selectedItem) {
        closeIfNoCars();
    }

    @Override
    public void onIQDialogClose(int id, boolean isCancel) {
        closeIfNoCars();
    }
    /**
     * Finishes the activity only after a summary has loaded with an empty car list; before any
     * response it does nothing. Exceptions, such as getActivity() returning null once the fragment
     * is detached, are caught and printed.
     */
    public void closeIfNoCars(){
        try {
            if (orderSummaryModel != null && orderSummaryModel.getCarSOPArrayList() != null && orderSummaryModel.getCarSOPArrayList().size() == 0) {
                getActivity().finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
