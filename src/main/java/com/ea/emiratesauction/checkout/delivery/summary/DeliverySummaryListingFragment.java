/*
 * Shows the delivery summary for one invoice and lets the user confirm the delivery request. Each
 * onStart calls onRefresh, which posts "checkout/cars/getdeliveryrequestforconfirm". onAPIResponse
 * then keeps the returned model and fills the car list adapter, the total and fee rows, the
 * services block and the delivery address. It also sizes the collapsible car list after layout.
 * The place-request button posts "checkout/cars/confirmdeliveryrequest" using that stored model,
 * and on success a dialog ends the host activity with RESULT_OK. Fields shared across callbacks
 * throttle refreshes and stop automatic collapse sizing once the user has toggled the list.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DeliverySummaryListingModel;
import com.ea.emiratesauction.modal.FeesItems;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.expandablelayout.ExpandableLayout;
import com.ea.emiratesauction.util.expandablelayout.OnExpandListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment whose host must be a DeliverySummaryActivity, because onPause and the cart timer cast
 * getActivity() to it to hide or update the timer.
 */
public class DeliverySummaryListingFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    View mainLyt;
    TextView changeDeliveryButton;
    /**
     * Latest model from the load call; it stays null until the first successful response, and
     * proceedPayment does nothing while it is null.
     */
    private DeliverySummaryListingModel deliverySummaryListingModel;
    private ListView swipeListView;
    private DeliverySummaryListingAdapter deliverySummaryListingAdapter;
    /**
     * Read from the "INVOICE_ID" argument and sent with both the load and the confirm requests.
     */
    String invoiceId;
    private LinearLayout bottomLLyt;
    private LinearLayout deliveryLLyt, mainViewLLyt;
    private LinearLayout servicesLLyt;
    private LinearLayout spacerLLyt;
    Bundle bundle;
    private Button proceedPaymentButton;
    private TextView totalAmountTextView, totalAmountValueTextView;
    private View totalSeparatorView, amountSeperator;
    private TextView servicesTextView, servicesNoteTextView, servicesNameTextView,
            servicesPriceTextView, estimateServicesTextView;
    private TextView deliveryTextView, deliveryValueTextView,
            deliveryValueDetailsTextView, deliveryValuePhoneTextView;

    /**
     * Seconds left on the cart, taken from the model's getMyCartExpiry. It is null before the
     * first load, and onPause sets it to 0, which lets onRefresh throttle the next call.
     */
    private Integer expiryMyCartIntegerValue;
    private Handler timerHandlerMyCart;
    private Runnable timerRunnableMyCart;

    private TextView toggleItemsCountTextView, toggleExpandTextView;
    private ImageView toggleImageView;
    private LinearLayout feesLLyt, toggleExpandLLyt, transparentViewLLyt;
    /**
     * Set in onPause and cleared in onStart; while set, the cart timer stops triggering refreshes.
     */
    private boolean manuallyStopTimer = false;
    /**
     * Becomes true once the user toggles the list. After that, later load responses leave the
     * collapse height alone until the next onStart resets it.
     */
    private boolean userManuallyExpandsCollapse = false;
    boolean isExport;
    boolean isFixAddress = false;
    private LayoutInflater inflater;
    private int extraPaymentRowsCount, screenWidthInDP;
    /**
     * Written as a side effect of getCollapseHeight: true when the measured list is taller than
     * the computed maximum. Only then does tapping a list row toggle expansion.
     */
    private boolean isShowExpandCollapse;
    private ExpandableLayout itemsExpandableLayout;

    /**
     * True when the last model has a plate owner. When false, getCollapseHeight allows a list one
     * and a half times the screen height.
     */
    boolean showingOwnersSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate; onCreateView reads the same arguments directly through
        // getArguments().
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root takes no layout params from the container.
        mView = inflater.inflate(R.layout.checkout_fragment_delivery_summarylisting, null);
        // Language code 1 switches the whole view to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        mainLyt = mView
                .findViewById(R.id.checkoutMainViewLyt);
        if (mainLyt != null) {
            // The main content stays hidden until onAPIResponse runs, so a half-filled screen is
            // never shown.
            mainLyt.setVisibility(View.GONE);
        }
        swipeListView = (ListView) mView.findViewById(R.id.swipeListView);

        toggleImageView = (ImageView) mView.findViewById(R.id.toggleImageView);
        toggleExpandTextView = (TextView) mView.findViewById(R.id.toggleExpandTextView);
        toggleItemsCountTextView = (TextView) mView.findViewById(R.id.toggleItemsCountTextView);
        toggleExpandTextView.setTypeface(toggleExpandTextView.getTypeface(), Typeface.BOLD);
        toggleExpandTextView.setText(phrases.getPhrase("lblExpand"));

        spacerLLyt = (LinearLayout) mView.findViewById(R.id.spacerLLyt);
        mainViewLLyt = (LinearLayout) mView.findViewById(R.id.mainViewLLyt);
        totalSeparatorView = mView.findViewById(R.id.totalSeparatorView);
        amountSeperator = mView.findViewById(R.id.amountSeperator);

        if (getArguments() != null) {
            invoiceId = getArguments().getString("INVOICE_ID");
            // With FIX_ADDRESS the change label is hidden and the delivery section gets no click
            // listener, so the user cannot go back to pick another address.
            isFixAddress = getArguments().getBoolean("FIX_ADDRESS", false);
        }
        transparentViewLLyt = (LinearLayout) mView.findViewById(R.id.transparentViewLLyt);
        itemsExpandableLayout = (ExpandableLayout) mView.findViewById(R.id.itemsExpandableLayout);
        toggleExpandLLyt = (LinearLayout) mView.findViewById(R.id.toggleExpandLLyt);
        toggleExpandLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpandLLyt();
            }
        });
        // Tapping any row toggles the list, but only when getCollapseHeight last found the list
        // taller than its limit.
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isShowExpandCollapse)
                    toggleExpandLLyt();
            }
        });
        screenWidthInDP = Util.getScreenWidthInDP(getActivity());

        feesLLyt = (LinearLayout) mView.findViewById(R.id.feesLLyt);

        // The arrow, the label and the hidden-item count follow the layout's real state, not the
        // tap that asked for it.
        itemsExpandableLayout.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpanded(ExpandableLayout expandableLayout) {
                toggleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                toggleExpandTextView.setText(phrases.getPhrase("lblCollapse"));

                toggleItemsCountTextView.setText("");
            }

            @Override
            public void onCollapsed(ExpandableLayout expandableLayout) {
                toggleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
                toggleExpandTextView.setText(phrases.getPhrase("lblExpand"));
                // Recomputes the count from the current list height, for example "(3 more items)"
                // when getHiddenItemsCount returns 3.
                toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");
                // The overlay is shown again on collapse; toggleExpandLLyt hides it before
                // expanding.
                transparentViewLLyt.setVisibility(View.VISIBLE);
            }
        });

        totalAmountTextView = (TextView) mView.findViewById(R.id.totalAmountTextView);
        totalAmountValueTextView = (TextView) mView.findViewById(R.id.totalAmountValueTextView);

        servicesTextView = (TextView) mView.findViewById(R.id.servicesTextView);
        servicesNameTextView = (TextView) mView.findViewById(R.id.servicesNameTextView);
        servicesNoteTextView = (TextView) mView.findViewById(R.id.servicesNoteTextView);
        estimateServicesTextView = (TextView) mView.findViewById(R.id.estimateServicesTextView);
        servicesPriceTextView = (TextView) mView.findViewById(R.id.servicesPriceTextView);
        servicesTextView.setText(PhrasesManager.getInstance().getPhrase("lblCheckoutServices"));
        estimateServicesTextView.setText(PhrasesManager.getInstance().getPhrase("lblEstimateCharges"));

        deliveryTextView = (TextView) mView.findViewById(R.id.deliveryTextView);
        deliveryValueTextView = (TextView) mView.findViewById(R.id.deliveryValueTextView);
        deliveryValueDetailsTextView = (TextView) mView.findViewById(R.id.deliveryValueDetailsTextView);
        deliveryValuePhoneTextView = (TextView) mView.findViewById(R.id.deliveryValuePhoneTextView);

        changeDeliveryButton = (TextView) mView.findViewById(R.id.changeDeliveryButton);
        proceedPaymentButton = (Button) mView.findViewById(R.id.proceedPaymentButton);

        servicesNameTextView.setTypeface(servicesNameTextView.getTypeface(), Typeface.BOLD);
        deliveryValueTextView.setTypeface(deliveryValueTextView.getTypeface(), Typeface.BOLD);

        totalAmountTextView.setText(phrases
                .getPhrase("lblTotalAmountTitle") + " :");

        deliveryTextView.setText(phrases
                .getPhrase("lblAddressDetailsTitle"));
        proceedPaymentButton.setText(phrases
                .getPhrase("btnPlaceRequest"));
        changeDeliveryButton.setText(phrases
                .getPhrase("lblChange"));
        bottomLLyt = (LinearLayout) mView.findViewById(R.id.bottomLLyt);
        servicesLLyt = (LinearLayout) mView.findViewById(R.id.servicesLLyt);
        deliveryLLyt = (LinearLayout) mView.findViewById(R.id.deliveryLLyt);
        // Without FIX_ADDRESS, a tap on the delivery section reaches onClick and ends the activity
        // with RESULT_CANCELED.
        if (isFixAddress)
            changeDeliveryButton.setVisibility(View.GONE);
        else
            deliveryLLyt.setOnClickListener(this);

        proceedPaymentButton.setOnClickListener(this);

        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);
        changeDeliveryButton.setTypeface(changeDeliveryButton.getTypeface(), Typeface.BOLD);

        deliverySummaryListingAdapter = new DeliverySummaryListingAdapter(getContext());
        // Adapter rows stay empty until the load response supplies the car list.
        deliverySummaryListingAdapter.setShowBottomSpacer(true);

        swipeListView.setAdapter(deliverySummaryListingAdapter);

        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                swipeListView.getChildAt(0);
            }
        });

        sendGAViewScreen(phrases.getPhrase("lblDeliverySummary", 0));
        // Dismissed by onAPIResponse, onErrorResponse or imageLoadDone.
        showProgressDialog("");
        return mView;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden block still keeps its space in the layout.
     */
    private void setOwnershipVisibility(boolean show) {
        servicesLLyt.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        servicesTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

    }

    private void setDeliveryVisibility(boolean show) {
        deliveryLLyt.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        deliveryTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Before expanding, the overlay is hidden. The manual flag is then set, so later refreshes do
     * not collapse the list again behind the user.
     */
    private void toggleExpandLLyt() {
        if (itemsExpandableLayout.isExpanded()) {
            itemsExpandableLayout.collapse();
        } else {
            transparentViewLLyt.setVisibility(View.GONE);
            itemsExpandableLayout.expand();
        }
        userManuallyExpandsCollapse = true;
    }

    /**
     * Rounds the usable height down to whole rows and then adds half a row, so the last visible
     * car is cut off to hint that more follow. A row is the car dimension plus 10dp. Example: a
     * 300px row and a 2000px screen with owners give 2000 - (2000 % 300 = 200) + 150 = 1950.
     * Without owners the screen counts as 3000, giving 3000 - 0 + 150 = 3150.
     */
    public int getCollapseHeight() {
        try {
            float spacerHeight = getContext().getResources().getDimension(R.dimen.order_summary_car_height) + Util.convertDipToPixel(getContext(), 10);

            int screenHeight = (int) Util.convertDipToPixel(getContext(), Util.getScreenHeightInDP(getContext()));
            if (!showingOwnersSection)
                screenHeight = screenHeight + screenHeight / 2;
            int maxHeight = screenHeight - (int) (screenHeight % spacerHeight) + ((int) spacerHeight / 2);

            // Side effect that the row click listener depends on.
            isShowExpandCollapse = swipeListView.getHeight() > maxHeight;
            return maxHeight;
        } catch (Exception e) {
            e.printStackTrace();
            return 600;
        }
    }

    /**
     * Number of rows below the collapse line, by integer division plus one for the cut-off row.
     * Example: list 2700px, limit 1950px, row 300px gives 750 / 300 = 2, then 2 + 1 = 3.
     */
    public int getHiddenItemsCount() {
        int collapseHeight = getCollapseHeight();
        float carHeight = getContext().getResources().getDimension(R.dimen.order_summary_car_height) + Util.convertDipToPixel(getContext(), 10);
        return (swipeListView.getHeight() - collapseHeight) / (int) carHeight + 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        manuallyStopTimer = false;
        userManuallyExpandsCollapse = false;
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((DeliverySummaryActivity) getActivity())
                .hideTimerForDeliverySummary();
        // Stops the cart timer from refreshing while paused. Expiry set to 0 makes an onRefresh
        // within 3 seconds of the last one return without a request.
        manuallyStopTimer = true;
        expiryMyCartIntegerValue = 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Dispatches on view id; only the place-request button and, when the address is not fixed,
        // the delivery section are registered with this listener here.
        if (id == R.id.proceedPaymentButton) {
            proceedPayment();
        } else if (id == R.id.continueShoppingButton) {
            getActivity().finish();
        } else if (id == R.id.deliveryLLyt) {
            getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
            getActivity().finish();
        }
    }

    /**
     * Sends the invoice id together with the delivery request ids from the last loaded model.
     * setUserData adds to the same map before the request is placed.
     */
    private void proceedPayment() {
        try {
            if (deliverySummaryListingModel != null) {
                showProgressDialog("");

                HashMap<String, String> reqParams = new HashMap<String, String>();
                reqParams.put("InvoiceID", invoiceId);
                reqParams.put("deliveryRequestIds", deliverySummaryListingModel.getDeliveryRequestIds());
                setUserData(reqParams);
                placeRequest("checkout/cars/confirmdeliveryrequest",
                        BaseVO.class, reqParams, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Both API calls end here. The progress dialog is closed and the main view is revealed first,
     * then the handling branches on the API name.
     */
    @Override
    public void onAPIResponse(Object response, String apiName) {
        super.onAPIResponse(response, apiName);
        dismissProgressDialog();
        if (mainLyt != null)
            mainLyt.setVisibility(View.VISIBLE);

        if (apiName.equals("checkout/cars/confirmdeliveryrequest")) {
            BaseVO baseVO = (BaseVO) response;
            if (!baseVO.isError()) {
                showSuccessPrompt();
                ArrayList items = deliverySummaryListingModel.getCheckOutArrayList();
                // The value argument is the total plus the fees, added as numbers before "" turns
                // the sum into text. The last argument is the number of cars.
                AnalyticsHandler.sendCheckoutEvent(getActivity(), "auction", "car",
                        deliverySummaryListingModel.getTotalamount() + deliverySummaryListingModel.getFeesTotal() + "",
                        items.size() + "");
            }
        } else if (apiName.equals("checkout/cars/getdeliveryrequestforconfirm")) {
            // Replaces the stored model, so a later confirm uses the ids from the newest load.
            deliverySummaryListingModel = (DeliverySummaryListingModel) response;
            extraPaymentRowsCount = deliverySummaryListingModel.getFeesCount();
            bottomLLyt.setVisibility(View.VISIBLE);
            ArrayList<AuctionBaseSOP> dataArray = deliverySummaryListingModel
                    .getCheckOutArrayList();
            // An empty car list means there is nothing to confirm, and the activity is closed (the
            // else branch below).
            if (dataArray.size() > 0) {
                deliveryTextView.setText(phrases.getPhrase("lblDeliveryTitle"));
                mainViewLLyt.setVisibility(View.VISIBLE);

                deliverySummaryListingModel
                        .setCheckOutArrayList(dataArray);
                deliverySummaryListingAdapter.setCarSOPArrayList(dataArray);
                deliverySummaryListingAdapter.notifyDataSetChanged();
                // Posted so that list and layout heights are measured after the adapter change has
                // been laid out; read straight away they would still show the old content.
                swipeListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before getCollapseHeight runs below, so that computation uses this
                        // response.
                        showingOwnersSection = deliverySummaryListingModel.getPlateOwner() != null;
                        // Runs only if the list is taller than the layout's current collapse
                        // height; otherwise the else branch hides the toggle and shows the spacer.
                        if (swipeListView.getHeight() > itemsExpandableLayout.getCollapseHight()) {
                            if (!userManuallyExpandsCollapse) {
                                int maxHeight = getCollapseHeight();
                                int itemsHeight = swipeListView.getHeight();
                                toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");
                                // The collapse height is the smaller of the list height and the
                                // limit. The toggle appears only when the list reaches the limit.
                                // When the heights are exactly equal, the toggle shows but the
                                // overlay and the spacer stay hidden.
                                itemsExpandableLayout.setCollapseHeight(itemsHeight < maxHeight ? itemsHeight : maxHeight);
                                toggleExpandLLyt.setVisibility(itemsHeight < maxHeight ? View.GONE : View.VISIBLE);
                                totalSeparatorView.setVisibility(itemsHeight < maxHeight ? View.VISIBLE : View.GONE);

                                transparentViewLLyt.setVisibility(itemsHeight > maxHeight ? View.VISIBLE : View.GONE);
                                if (itemsHeight < maxHeight) {
                                    showSpacer();
                                } else {
                                    spacerLLyt.setVisibility(View.GONE);
                                }
                                itemsExpandableLayout.collapse();
                            }
                        } else {
                            toggleExpandLLyt.setVisibility(View.GONE);
                            totalSeparatorView.setVisibility(View.VISIBLE);
                            showSpacer();
                        }
                        // The place-request button appears only after this layout pass, in both
                        // branches.
                        proceedPaymentButton.setVisibility(View.VISIBLE);
                    }
                });
                setData(deliverySummaryListingModel);
                expiryMyCartIntegerValue = deliverySummaryListingModel
                        .getMyCartExpiry();
                setOwnershipVisibility(true);

                // The address comes from the model's address object when one is present. Otherwise
                // it comes from the car delivery details, which also supply the estimated service
                // price.
                if (deliverySummaryListingModel.getDeliveryAddress() != null) {
                    setDeliveryVisibility(true);
                    deliveryValueTextView.setText(deliverySummaryListingModel.getDeliveryAddress().getTitle());
                    deliveryValueDetailsTextView.setText(deliverySummaryListingModel.getDeliveryAddress().getReadableMainAddress());
                    deliveryValuePhoneTextView.setText(deliverySummaryListingModel.getDeliveryAddress().getPhone());
                } else {
                    setDeliveryVisibility(true);

                    deliveryValueTextView
                            .setText(deliverySummaryListingModel
                                    .getCarCheckoutDeliveryDetails().getDeliveryTitle());

                    deliveryValueDetailsTextView
                            .setText(deliverySummaryListingModel
                                    .getCarCheckoutDeliveryDetails().getAddressString());
                    servicesPriceTextView.setText("" + Util.getReadablePrice(deliverySummaryListingModel
                            .getCarCheckoutDeliveryDetails().getDeliveryEstimateCharges()));
                }
                // The service name and note always come from the car delivery details, whichever
                // address branch ran.
                servicesNameTextView
                        .setText(deliverySummaryListingModel
                                .getCarCheckoutDeliveryDetails().getDeliveryType());
                servicesNoteTextView
                        .setText(deliverySummaryListingModel
                                .getCarCheckoutDeliveryDetails().getServicesInfo());
            } else
                getActivity().finish();

        }
    }

    /**
     * Spacer height is a share of the collapse limit: the limit divided by 2.5 when the adapter
     * has two rows or fewer, otherwise by 3.5. Example: a limit of 1950 gives 780px for two cars
     * and 557px for three.
     */
    private void showSpacer() {
        try {
            // screenWidthInDP is filled from Util.getScreenWidthInDP at creation. Values of 360 or less
            // get no spacer.
            if (screenWidthInDP <= 360) {
                spacerLLyt.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spacerLLyt.getLayoutParams();
                int maxHeight = getCollapseHeight();
                double val = deliverySummaryListingAdapter.getCount() <= 2 ? 2.5 : 3.5;
                params.height = (int) (maxHeight / (val));
                spacerLLyt.setLayoutParams(params);
                spacerLLyt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiName) {
        super.onErrorResponse(error, apiName);
        dismissProgressDialog();
    }

    /**
     * Language 0 puts the currency symbol before the number, other languages after it. Locale.US
     * always gives comma grouping and a dot for decimals, for example 12500.5 becomes "12,500.5".
     */
    private void setAmount(double amount, ArrayList<FeesItems> feesItems) {
        if (Consts.CURRENTLANGUAGE == 0) {
            totalAmountValueTextView.setText(phrases.getPhrase("lblAEDNewSymbol") + " "
                    + NumberFormat.getNumberInstance(Locale.US).format(amount));
        } else {
            totalAmountValueTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(amount) + " "
                    + phrases.getPhrase("lblAEDNewSymbol"));
        }
        // The fee rows are rebuilt from scratch on every load, so repeat refreshes do not stack
        // duplicate rows.
        feesLLyt.removeAllViews();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The separator under the total shows only when there is at least one fee row.
        if (feesItems.size() == 0) {
            amountSeperator.setVisibility(View.GONE);
        } else {
            amountSeperator.setVisibility(View.VISIBLE);
        }
        for (FeesItems item : feesItems) {
            View view = inflater.inflate(R.layout.fees_item, null);
            TextView deliveryFeesTextView = (TextView) view.findViewById(R.id.deliveryFeesTextView);
            // Each fee name is a phrase key that is looked up, not shown as it is.
            deliveryFeesTextView.setText(phrases.getPhrase(item.getNamePhrase()));

            String deliveryFeeCostStr;
            if (Consts.CURRENTLANGUAGE == 0) {
                deliveryFeeCostStr = phrases.getPhrase("lblAEDNewSymbol") + " "
                        + NumberFormat.getNumberInstance(Locale.US).format(item.getCost());
            } else {
                deliveryFeeCostStr = NumberFormat.getNumberInstance(Locale.US).format(item.getCost()) + " "
                        + phrases.getPhrase("lblAEDNewSymbol");
            }
            TextView deliveryFeesValueTextView = (TextView) view.findViewById(R.id.deliveryFeesValueTextView);
            deliveryFeesValueTextView.setText(deliveryFeeCostStr);

            feesLLyt.addView(view);
        }
    }

    private void setData(DeliverySummaryListingModel deliverySummaryListingModel) {
        // The shown total is the model's amount plus its fee total; the same sum is sent to
        // analytics on confirm.
        setAmount(deliverySummaryListingModel.getTotalamount() + deliverySummaryListingModel.getFeesTotal(), deliverySummaryListingModel.getFeesItems());
    }

    @Override
    public void onRefresh() {
        try {
            long currentLongTick = System.currentTimeMillis();
            // Skip refreshing an expired cart if the last refresh was within 3 seconds
            if (expiryMyCartIntegerValue != null
                    && expiryMyCartIntegerValue == 0
                    && currentLongTick - previousTickTime <= 3000) {
                // The tick is moved forward even when the request is skipped, so repeated calls
                // keep extending the 3-second quiet window.
                previousTickTime = currentLongTick;
                return;
            } else {
                sendRefreshRequest();
                previousTickTime = currentLongTick;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendRefreshRequest();
        }
    }

    /**
     * Shows the progress dialog and asks for the summary of the current invoice; the reply comes
     * back through onAPIResponse.
     */
    private void sendRefreshRequest() {
        showProgressDialog("");
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("invoiceid", invoiceId);
        setUserData(reqParams);
        placeRequest("checkout/cars/getdeliveryrequestforconfirm",
                DeliverySummaryListingModel.class, reqParams, false);
    }

    /**
     * Another way to close the progress dialog from outside the API callbacks.
     */
    public void imageLoadDone() {
        dismissProgressDialog();
    }

    @Override
    public void onIQDialogCancel(int which, boolean isPositiveButtonClick) {
        // Only code 117 has an action: it closes the activity.
        switch (which) {
            case 117:
                getActivity().finish();
                break;
        }
    }

    /**
     * Builds a one-second repeating tick on a new Handler, which binds to the looper of the
     * calling thread. Each tick calls updateTimeForMyCart and refreshes on multiples of 15
     * seconds. When the count runs out it refreshes one last time, hides the timer and drops the
     * handler. Example: 31 seconds ticks down to 30, and since 30 % 15 == 0 a refresh is sent.
     */
    private void startTimerForMyCart() {
        timerHandlerMyCart = new Handler();
        timerRunnableMyCart = new Runnable() {

            @Override
            public void run() {
                try {
                    // Ticks that arrive after the activity has gone or is finishing do nothing and
                    // do not reschedule, which ends the loop.
                    if (getActivity() != null
                            && !getActivity().isFinishing()) {
                        // Removes any queued copy of itself first, so only one tick is ever
                        // pending.
                        timerHandlerMyCart
                                .removeCallbacks(timerRunnableMyCart);
                        updateTimeForMyCart();

                        if (!manuallyStopTimer
                                && expiryMyCartIntegerValue > 0
                                && (expiryMyCartIntegerValue % 15 == 0)) {
                            onRefresh();
                        }

                        if (expiryMyCartIntegerValue > 0) {
                            timerHandlerMyCart.postDelayed(this, 1000);
                        } else {
                            if (!manuallyStopTimer)
                                onRefresh();
                            ((DeliverySummaryActivity) getActivity())
                                    .hideTimerForDeliverySummary();
                            timerHandlerMyCart = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();

                    timerHandlerMyCart = null;
                }
            }
        };
        if (timerHandlerMyCart != null)
            timerHandlerMyCart.postDelayed(timerRunnableMyCart, 1000);
    }

    /**
     * Counts down only while time remains and the session reports items in the cart. Otherwise it
     * reloads the summary and hides the timer in the host activity.
     */
    private void updateTimeForMyCart() {
        try {
            if (expiryMyCartIntegerValue > 0
                    && SessionManager.getMyCartCount(getActivity()) > 0) {
                expiryMyCartIntegerValue = expiryMyCartIntegerValue - 1;
                ((DeliverySummaryActivity) getActivity())
                        .updateTimerForDeliverySummary(Util
                                .getTimeFromSeconds(expiryMyCartIntegerValue));
            } else {
                onRefresh();
                ((DeliverySummaryActivity) getActivity())
                        .hideTimerForDeliverySummary();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its OK button is the only way out,
     * and it ends the host activity with RESULT_OK.
     */
    private void showSuccessPrompt() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // Created an AlertDialog builder

            final View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm_deliver, null);
            builder.setView(layout);

            TextView msgTxt = (TextView) layout.findViewById(R.id.alertTxt); // Found TextView from above layout
            TextView infoMsg = (TextView) layout.findViewById(R.id.alertInfoMsg); // Found TextView from above layout
            msgTxt.setText(PhrasesManager.getInstance().getPhrase("lblRequestReceivedTitle")); // Set the text of textview
            infoMsg.setText(PhrasesManager.getInstance().getPhrase("msgRequestReceiveSuccessfully")); // Set the text of textview

            Button okButton = (Button) layout.findViewById(R.id.okButton); // Found Button from above layout
            okButton.setText(PhrasesManager.getInstance().getPhrase("btnOk")); // Set the text of button

            final AlertDialog alertDialog = builder.create(); // Then finally created an AlertDialog

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    getActivity().finish();
                }
            });

            alertDialog.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last onRefresh call, whether or not it sent a request. It starts
     * at 0, so the first call is never throttled by time.
     */
    private long previousTickTime = 0;
}
