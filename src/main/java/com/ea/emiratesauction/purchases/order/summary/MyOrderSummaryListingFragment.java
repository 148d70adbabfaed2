/*
 * Shows a cart's order summary before payment. It requests account/getordersummary on each resume
 * and feeds the MyOrderSummaryListingModel from the response into the adapter, the total, the fee
 * rows and the owner and delivery panels. A post-layout pass measures the list and, when it is
 * taller than a screen-based height, collapses it into an ExpandableLayout with a fade overlay and
 * a "more items" count. A Handler loop counts the cart expiry down each second into the host
 * MyOrderSummaryActivity toolbar and re-requests the summary every 15 seconds and at zero. The
 * payment button either opens an owner-details sheet, sometimes after a cart time extension
 * request, or starts payment.
 */
package com.ea.emiratesauction.purchases.order.summary;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.PackagePlanDetailsActivity;
import com.ea.emiratesauction.activity.PackagePlanListingActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.interfaces.OnOrderSummaryItemClick;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.FeesItems;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MyOrderSummaryListingModel;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateOwner;
import com.ea.emiratesauction.profile.AddOwnerDetailsTrafficSheet;
import com.ea.emiratesauction.profile.AddTrafficProfileActivity;
import com.ea.emiratesauction.profile.AddressListActivity;
import com.ea.emiratesauction.profile.AddressListAdapter;
import com.ea.emiratesauction.profile.TrafficListActivity;
import com.ea.emiratesauction.profile.TrafficListAdapter;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.expandablelayout.ExpandableLayout;
import com.ea.emiratesauction.util.expandablelayout.OnExpandListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the refresh listener, which the countdown loop also calls directly, as the click
 * listener for the owner, delivery and payment controls, and as the adapter's item-click callback,
 * which the adapter receives through setMyOrderSummaryListing.
 */
public class MyOrderSummaryListingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnOrderSummaryItemClick {
    private ListView swipeListView;
    private MyOrderSummaryListingAdapter cartListingAdapter;

    //====== To represent total Amount & Items Expand/Collapse =======================================
    private TextView toggleExpandTextView, totalAmountTextView, totalAmountValueTextView;
    private View totalSeparatorView, amountSeperator;
    private LinearLayout feesLLyt;
    private RelativeLayout mainViewLLyt;
    private LinearLayout toggleExpandLLyt, spacerLLyt;
    //================================================================================================
    private ExpandableLayout itemsExpandableLayout;
    private TextView toggleItemsCountTextView;
    private ImageView toggleImageView;
    /**
     * Written only by getCollapseHeight: true when the list is taller than the computed collapse
     * height. Row taps toggle the list only while it is true.
     */
    private boolean isShowExpandCollapse;
    TextView tapEtisalatInfo;
    //====== To represent Owner & Delivery =======================================================
    private TextView ownerTextView, ownerNameTextView, ownerTrafficFileNumberTextView,
            ownerTrafficColonTextView, deliveryTextView, deliveryValueDetailsTextView,
            deliveryValuePhoneTextView, deliveryValueTextView, ownerTrafficFileNumberTextViewValue;
    TextView changeOwnerButton, changeDeliveryButton;

    private LinearLayout ownerLLyt, deliveryLLyt;
    private LinearLayout bottomLLyt;
    private Button proceedPaymentButton;
    private MyOrderSummaryListingModel myOrderSummaryListingModel;
    /**
     * Seconds left before the cart expires, taken from each summary response and decremented by
     * the timer. It is null until the first response, and onPause forces it to 0.
     */
    private Integer expiryMyCartIntegerValue;
    /**
     * Non-null only while a countdown loop is running; onAPIResponse starts a new loop only when
     * it is null, so refreshes never stack a second loop.
     */
    private Handler timerHandlerMyCart;
    private Runnable timerRunnableMyCart;
    /**
     * Set while the fragment is paused or the cart has expired. It blocks the timer's own refresh
     * calls but not the per-tick update.
     */
    private boolean manuallyStopTimer = false;
    /**
     * Once the user toggles the list, the post-layout pass in onAPIResponse stops resetting the
     * collapse state on later refreshes. onResume clears it again.
     */
    private boolean userManuallyExpandsCollapse = false;
    /**
     * Item count from the last non-empty response; the countdown only decrements while it is above
     * zero.
     */
    private int cartCounter = 0;
    private LayoutInflater inflater;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. A RESULT_OK from the saved-cards payment opens My Purchases and
     * finishes the host with RESULT_OK; any other result leaves the summary open.
     */
    private final ActivityResultLauncher<Intent> LauncherPaymentNetwork =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            ((BaseSlidingACBActivity) requireActivity()).openDirectNativeMyPurchases(false);
                            requireActivity().setResult(Activity.RESULT_OK);
                            requireActivity().finish();
                        }
                    });
    /**
     * Set while account/carttimeextension is in flight. Both response handlers clear it, and the
     * payment button ignores taps while it is set.
     */
    private boolean isRequestInProgress = false;
    /**
     * Time of the previous onRefresh call, used to drop repeated refreshes within 3 seconds once
     * the cart is at zero.
     */
    private long previousTickTime = 0;
    /**
     * Holds the screen width in dp despite its name. showSpacer compares it with 360.
     */
    private int  heightInDP, extraPaymentRowsCount;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        mView = inflater.inflate(R.layout.fragment_myorder_summarylisting, null);

        // Language 1 mirrors the whole view to right-to-left. setAmount and showPlans also branch
        // on this value.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        swipeListView = mView.findViewById(R.id.swipeListView);

        toggleImageView = mView.findViewById(R.id.toggleImageView);
        toggleExpandTextView = mView.findViewById(R.id.toggleExpandTextView);
        toggleItemsCountTextView = mView.findViewById(R.id.toggleItemsCountTextView);
        toggleExpandTextView.setTypeface(toggleExpandTextView.getTypeface(), Typeface.BOLD);
        toggleExpandTextView.setText(phrases.getPhrase("lblExpand"));
        spacerLLyt = mView.findViewById(R.id.spacerLLyt);
        mainViewLLyt = mView.findViewById(R.id.mainViewLLyt);
        totalSeparatorView = mView.findViewById(R.id.totalSeparatorView);
        amountSeperator = mView.findViewById(R.id.amountSeperator);
        tapEtisalatInfo = mView.findViewById(R.id.tapEtisalatInfo);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        itemsExpandableLayout = mView.findViewById(R.id.itemsExpandableLayout);
        toggleExpandLLyt = mView.findViewById(R.id.toggleExpandLLyt);
        // The toggle bar and row taps, when collapse is active, both go through toggleExpandLLyt,
        // so the manual-toggle flag is set on either path.
        toggleExpandLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandLLyt();
            }
        });

        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isShowExpandCollapse)
                    toggleExpandLLyt();
            }
        });

        // Read once per view creation; showSpacer uses it to decide whether a spacer is added at
        // all.
        heightInDP = Util.getScreenWidthInDP(getActivity());

        feesLLyt = mView.findViewById(R.id.feesLLyt);

        // The listener updates the arrow, the label and the hidden-row count. On expand the count
        // text is cleared because every row is visible.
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
                toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");
                // The fade overlay returns when the list is collapsed with rows cut off
                // (getHiddenItemsCount above refreshes isShowExpandCollapse). toggleExpandLLyt
                // hides it just before expanding.
                transparentViewLLyt.setVisibility(isShowExpandCollapse ? View.VISIBLE : View.GONE);
            }
        });
        //===============================================================================================
        totalAmountTextView = mView.findViewById(R.id.totalAmountTextView);
        totalAmountValueTextView = mView.findViewById(R.id.totalAmountValueTextView);


        ownerTextView = mView.findViewById(R.id.ownerTextView);
        ownerNameTextView = mView.findViewById(R.id.ownerNameTextView);
        ownerTrafficFileNumberTextView = mView.findViewById(R.id.ownerTrafficFileNumberTextView);
        ownerTrafficFileNumberTextViewValue = mView.findViewById(R.id.ownerTrafficFileNumberTextViewValue);
        ownerTrafficColonTextView = mView.findViewById(R.id.ownerTrafficColonTextView);

        deliveryTextView = mView.findViewById(R.id.deliveryTextView);
        deliveryValueTextView = mView.findViewById(R.id.deliveryValueTextView);

        deliveryValueDetailsTextView = mView.findViewById(R.id.deliveryValueDetailsTextView);
        deliveryValuePhoneTextView = mView.findViewById(R.id.deliveryValuePhoneTextView);


        changeOwnerButton = mView.findViewById(R.id.changeOwnerButton);
        changeDeliveryButton = mView.findViewById(R.id.changeDeliveryButton);

        proceedPaymentButton = mView.findViewById(R.id.proceedPaymentButton);


        ownerNameTextView.setTypeface(ownerNameTextView.getTypeface(), Typeface.BOLD);
        deliveryValueTextView.setTypeface(deliveryValueTextView.getTypeface(), Typeface.BOLD);

        // Static labels come from the phrase table; the owner and delivery titles are replaced in
        // onAPIResponse when the cart holds Etisalat lines.
        totalAmountTextView.setText(phrases.getPhrase("lblTotalAmountTitle") + " :");
        ownerTextView.setText(phrases.getPhrase("lblOwnerDetailsTitle"));
        deliveryTextView.setText(phrases.getPhrase("lblAddressDetailsTitle"));

        proceedPaymentButton.setText(phrases.getPhrase("lblProceedToPayment"));
        changeOwnerButton.setText(phrases.getPhrase("lblChange"));

        changeDeliveryButton.setText(phrases.getPhrase("lblChange"));

        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);

        changeOwnerButton.setTypeface(changeOwnerButton.getTypeface(), Typeface.BOLD);

        changeDeliveryButton.setTypeface(changeDeliveryButton.getTypeface(), Typeface.BOLD);


        //================ Bottom Panel ===============================================================
        bottomLLyt = mView.findViewById(R.id.bottomLLyt);
        //========================= Added OnClick on Owner & Delivery Panel ---- LHS ==================
        ownerLLyt = mView.findViewById(R.id.ownerLLyt);
        deliveryLLyt = mView.findViewById(R.id.deliveryLLyt);
        // Tapping either whole panel, not only the Change labels, opens the owner or address
        // picker through onClick.
        ownerLLyt.setOnClickListener(this);
        deliveryLLyt.setOnClickListener(this);

        //==============================================================================================
        proceedPaymentButton.setOnClickListener(this);
        // The adapter starts empty; it is filled in onAPIResponse through setMyOrderSummaryListing
        // with this fragment as both click targets.
        cartListingAdapter = new MyOrderSummaryListingAdapter(getContext());

        swipeListView.setAdapter(cartListingAdapter);


        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleItemCount, int j2) {
                swipeListView.getChildAt(0);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });
        sendGAViewScreen(phrases.getPhrase("lblOrderSummary", 0));
        // The progress dialog stays up until the first response or error dismisses it.
        // imageLoadDone can also dismiss it.
        showProgressDialog("");
        return mView;
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's space, so the bottom layout does not shift when
     * the owner is missing. The delivery panel below works the same way.
     */
    private void setOwnershipVisibility(boolean hasData) {
        ownerTextView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
        ownerLLyt.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
    }

    private void setDeliveryVisibility(boolean hasData) {
        deliveryTextView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
        deliveryLLyt.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
    }

    private LinearLayout transparentViewLLyt;

    /**
     * The overlay is hidden before expanding so it never covers rows that become visible.
     * Collapsing leaves it to the onCollapsed listener.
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
     * Derives the collapsed list height from the screen height in pixels and one row height, which
     * is the plate dimension plus 10dp. Without an owner section it allows one and a half screens.
     * It rounds to a whole number of rows plus half a row, so a cut-off row hints at more content.
     * As a side effect it refreshes isShowExpandCollapse.
     */
    public int getCollapseHeight() {
        try {
            float plateHeight = getContext().getResources().getDimension(R.dimen.order_summary_plate_height) +
                    Util.convertDipToPixel(getContext(), 10);
            int windowHeight = (int) Util.convertDipToPixel(getContext(), Util.getScreenHeightInDP(getContext()));
            // showingOwnersSection is set inside the post-layout runnable in onAPIResponse, before
            // this method runs there, so this check sees the current response.
            if (!showingOwnersSection) {
                //should show one and half item from list
                windowHeight += windowHeight / 2;
            }
            // Example: screen 1920px and rows of 200px with an owner shown gives 1920 - 120 + 100
            // = 1900. Without an owner, 2880 gives 2880 - 80 + 100 = 2900.
            windowHeight = windowHeight - (int) (windowHeight % plateHeight) + (int) (plateHeight / 2);
            isShowExpandCollapse = swipeListView.getHeight() > windowHeight;
            return windowHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when the context or resources are unavailable, such as after the fragment is
        // detached; isShowExpandCollapse then keeps its old value.
        return 600;
    }

    /**
     * Counts rows below the collapse line with integer division plus one for the half row cut at
     * the edge. Example: list 2600px, collapse 1900px and rows of 200px give 700 / 200 + 1 = 4.
     */
    public int getHiddenItemsCount() {
        int collapseHeight = getCollapseHeight();

        int listHeight = swipeListView.getHeight();

        float plateHeight = getContext().getResources().getDimension(R.dimen.order_summary_plate_height) +
                Util.convertDipToPixel(getContext(), 10);

        return (listHeight - collapseHeight) / (int) plateHeight + 1;
    }

    @Override
    public void onResume() {
        // Each return to the screen re-enables the timer's refreshes, lets the next layout pass
        // choose the collapse state again, and reloads the summary.
        super.onResume();
        manuallyStopTimer = false;
        userManuallyExpandsCollapse = false;
        sendRefreshRequest();
    }

    @Override
    public void onPause() {
        // Requires the host to be MyOrderSummaryActivity. Zeroing the expiry makes the pending
        // tick take the zero branch, so the loop ends without reposting. manuallyStopTimer stops
        // that tick from calling onRefresh itself, though updateTimeForMyCart may still do so.
        super.onPause();
        ((MyOrderSummaryActivity) getActivity()).hideTimerForMyOrderSummary();
        manuallyStopTimer = true;
        expiryMyCartIntegerValue = 0;
    }

    /**
     * Opens the traffic profile picker in direct-sale selection mode, passing the current owner id
     * when the summary already has an owner.
     */
    private void changeOwnerActivity() {
        Intent intent = new Intent(requireActivity(), TrafficListActivity.class);
        intent.putExtra("type", TrafficListAdapter.ItemViewType.DIRECT_SALE_SELECTION_VIEW);
        if (myOrderSummaryListingModel.getPlateOwner() != null) {
            intent.putExtra("ownerid", myOrderSummaryListingModel.getPlateOwner().getOID());
        }
        startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.proceedPaymentButton:
                try {
                    // Integer comparison guarded for null; only a value of exactly 1 routes the
                    // tap to the owner-details sheet instead of payment.
                    if (myOrderSummaryListingModel.getIsOwnerDetailPending() != null
                            && myOrderSummaryListingModel.getIsOwnerDetailPending() == 1) {

                        // The tag lookup stops a double tap from stacking a second sheet, and the
                        // flag blocks it while an extension request is pending.
                        if (!(isRequestInProgress || getParentFragmentManager()
                                .findFragmentByTag("AddOwnerDetailsTrafficSheet") != null)) {

                            // Tells the sheet whether the cart time has already been extended, the
                            // same condition the "add_details" branch checks below.
                            boolean expiredCartAfterTimeExtend = myOrderSummaryListingModel.getHasCartTimeExtended() != null && myOrderSummaryListingModel.getHasCartTimeExtended() == 1;
                            AddOwnerDetailsTrafficSheet addOwnerDetailsTrafficSheet = new AddOwnerDetailsTrafficSheet();
                            // The sheet reports the user's choice as a string: "change_owner"
                            // opens the owner picker and "add_details" leads to the traffic
                            // profile update. Any other value does nothing.
                            addOwnerDetailsTrafficSheet.sendListData(expiredCartAfterTimeExtend, new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String s) {
                                    switch (s) {
                                        case "change_owner":
                                            changeOwnerActivity();
                                            break;
                                        case "add_details":
                                            // With the time already extended, the update screen
                                            // opens at once; otherwise the extension request goes
                                            // first and its response opens the screen.
                                            if (myOrderSummaryListingModel.getHasCartTimeExtended() != null
                                                    && myOrderSummaryListingModel.getHasCartTimeExtended() == 1) {
                                                openTrafficUpdateActivity();
                                            } else {
                                                isRequestInProgress = true;
                                                addExtraFiveMinutesRequest();
                                            }
                                            break;
                                    }
                                    return null;
                                }
                            });
                            addOwnerDetailsTrafficSheet.show(getParentFragmentManager(), "AddOwnerDetailsTrafficSheet");
                        }
                        // Leaves the case without calling proceedPayment whenever owner details
                        // are pending, whether or not the sheet was shown.
                        break;
                    }

                    proceedPayment();
                } catch (Exception ignore) {
                }
                break;
            // No view in this fragment registers this click listener on continueShoppingButton, so
            // this case only runs if something else routes that view's clicks here.
            case R.id.continueShoppingButton:
                getActivity().finish();
                break;
            case R.id.ownerLLyt:
                changeOwnerActivity();
                break;
            case R.id.deliveryLLyt:
                // Opens the address picker in direct-sale selection mode with the current address
                // id when one exists. The new choice shows up through the refresh on onResume.
                Intent intent = new Intent(requireActivity(), AddressListActivity.class);
                intent.putExtra("type", AddressListAdapter.ItemViewType.DIRECT_SALE_SELECTION_VIEW);
                if (myOrderSummaryListingModel.getDeliveryAddress() != null) {
                    intent.putExtra("ADDRESS_ID", myOrderSummaryListingModel.getDeliveryAddress().getAddressID());
                }
                startActivity(intent);
                break;
        }

    }

    private void proceedPayment() {
        try {
            if (myOrderSummaryListingModel != null) {
                // The charged amount is the item total plus all fees, the same sum setData shows
                // as the total.
                float totalWithFees = (myOrderSummaryListingModel.getTotalamount() + myOrderSummaryListingModel.getFeesTotal());

                // Network payment goes through saved cards and returns through the launcher;
                // otherwise the payment URL opens in the checkout web screen.
                if (myOrderSummaryListingModel.isEnableNetworkPayment()) {
                    Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                    intent.putExtra("isFromSavedCards", false);
                    // The amount is truncated to whole units for this extra: 10250.75 becomes
                    // "10250". The DepositInfo carries the full payment model.
                    intent.putExtra("depositamount", String.valueOf((int) totalWithFees));
                    intent.putExtra("DEPOSIT_INFO", new DepositInfo(
                            myOrderSummaryListingModel.getNetworkIntPaymentModel(),
                            DepositInfo.TransactionNature.PAYMENT));
                    intent.putExtra("IDS", myOrderSummaryListingModel.getIds());
                    LauncherPaymentNetwork.launch(intent);
                } else {
                    // Fills the {0} placeholders of the server-supplied URL. The amount uses
                    // Float.toString, so 10250 becomes "amount=10250.0". The callback names and
                    // method id are fixed.
                    String url = myOrderSummaryListingModel.getPaymentURL().replace("amount={0}", "amount=" + totalWithFees)
                            .replace("callback={0}", "callback=" + "eaandroidcallback")
                            .replace("callbackfailure={0}", "callbackfailure=" + "eaandroidcallbackFailure")
                            .replace("dmethodid={0}", "dmethodid=2");
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("DIRECT_CHECKOUT", true);
                    intent.putExtra("mycart", true);
                    intent.putExtra("url", url);
                    // Started through the activity rather than the fragment, so result code 95 is
                    // delivered to the host activity's onActivityResult.
                    requireActivity().startActivityForResult(intent, 95);
                }

                // Analytics fire for both payment routes as soon as the payment screen is
                // launched, before any result is known.
                sendGAEvent("Payment", "Start");
                AnalyticsHandler.sendCheckoutEvent(getActivity(), "direct_sale", myOrderSummaryListingModel.getAllItemCategoriesForAnalytics(),
                        myOrderSummaryListingModel.getTotalamount() + myOrderSummaryListingModel.getFeesTotal() + "", myOrderSummaryListingModel.getPlatesCount() + "");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and posts the user parameters to account/carttimeextension. The
     * response handlers dismiss the dialog and clear isRequestInProgress.
     */
    private void addExtraFiveMinutesRequest() {
        showProgressDialog(phrases.getPhrase("lblPleaseWait"));
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("account/carttimeextension", BaseVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);
        dismissProgressDialog();
        if (tag.equals("account/getordersummary")) {

            // The tag selects the response type: placeRequest was given
            // MyOrderSummaryListingModel.class for this endpoint.
            myOrderSummaryListingModel = (MyOrderSummaryListingModel) response;
            extraPaymentRowsCount = myOrderSummaryListingModel.getFeesCount();
            // A non-zero expiry means the cart is still live. Zero means it has expired: the
            // expiry prompt is shown, the timer stops, the summary is hidden and any open
            // owner-details sheet is dismissed.
            if (myOrderSummaryListingModel.getMyCartExpiry() != 0) {
                if (myOrderSummaryListingModel.getCount() == 0) {
                    showNoItemsView(myOrderSummaryListingModel.getCount() == 0);
                }
            } else {
                showPrompt();
                manuallyStopTimer = true;
                expiryMyCartIntegerValue = 0;
                mainViewLLyt.setVisibility(View.GONE);
                proceedPaymentButton.setVisibility(View.GONE);
                try {
                    // Dismissal errors are ignored, so a detached fragment manager cannot break
                    // the expiry handling.
                    Fragment fragment = getParentFragmentManager().findFragmentByTag("AddOwnerDetailsTrafficSheet");
                    if (fragment instanceof AddOwnerDetailsTrafficSheet)
                        ((AddOwnerDetailsTrafficSheet) fragment).dismiss();
                } catch (Exception e) {
                }
                return;
            }
            // With items present, the list, totals, timer and panels are rebuilt from this
            // response. Any other count ends in the host activity finishing.
            if (myOrderSummaryListingModel.getCount() > 0) {
                // Carts holding Etisalat lines get plate-specific owner and address titles and a
                // hint that tapping a line shows its package details.
                if (myOrderSummaryListingModel.getEtisalat().size() > 0) {

                    ownerTextView.setText(phrases.getPhrase("lblOwnerDetailsTitleOnlyPlates"));
                    deliveryTextView.setText(phrases.getPhrase("lblAddressDetailsTitleOnlyPlates"));

                    tapEtisalatInfo.setText(phrases.getPhrase("msgShowPackageDetailsOnTap"));
                    tapEtisalatInfo.setVisibility(View.VISIBLE);
                } else {
                    tapEtisalatInfo.setVisibility(View.GONE);
                }
                // Stores the count for the countdown and in the session for other screens.
                cartCounter = myOrderSummaryListingModel.getCount();
                SessionManager.setMyCartCount(getActivity(), myOrderSummaryListingModel.getCount());
                mainViewLLyt.setVisibility(View.VISIBLE);
                proceedPaymentButton.setVisibility(View.VISIBLE);
                // The list needs the adapter refreshed before it can be measured. The measuring is
                // deferred with post so it runs after the new rows are laid out and getHeight
                // reflects them.
                cartListingAdapter.setMyOrderSummaryListing(myOrderSummaryListingModel, this, this);

                cartListingAdapter.notifyDataSetChanged();
                swipeListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the posted runnable, after this handler has already filled
                        // the owner panel, so getCollapseHeight sees the current response.
                        showingOwnersSection = myOrderSummaryListingModel.getPlateOwner() != null;
                        // Collapse logic runs only when the measured list is taller than the
                        // layout's current collapse height; a shorter list gets no toggle, a
                        // visible separator and the spacer.
                        if (swipeListView.getHeight() > itemsExpandableLayout.getCollapseHight()) {
                            if (!userManuallyExpandsCollapse) {
                                int collapseHeight = getCollapseHeight();
                                int listHeight = swipeListView.getHeight();

                                toggleItemsCountTextView.setText("(" + getHiddenItemsCount() + " " + phrases.getPhrase("lblMoreItems") + ")");

                                // Caps the collapse height at the list height, so a list shorter
                                // than the computed height collapses to its full size. Example:
                                // list 1500px and computed 1900px gives 1500, with no toggle and
                                // no overlay.
                                itemsExpandableLayout.setCollapseHeight(listHeight < collapseHeight ? listHeight
                                        : collapseHeight);

                                // When listHeight equals collapseHeight, the toggle shows while
                                // the separator, overlay and spacer are all hidden.
                                toggleExpandLLyt.setVisibility(listHeight < collapseHeight ? View.GONE
                                        : View.VISIBLE);
                                totalSeparatorView.setVisibility(listHeight < collapseHeight ? View.VISIBLE
                                        : View.GONE);
                                transparentViewLLyt.setVisibility(listHeight > collapseHeight ? View.VISIBLE
                                        : View.GONE);

                                if (listHeight < collapseHeight) {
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

                        // The item count is above zero on this path, so this call restores the
                        // list and bottom panel rather than showing the prompt.
                        showNoItemsView(myOrderSummaryListingModel.getCount() == 0);
                        proceedPaymentButton.setVisibility(View.VISIBLE);
                    }
                });
                // Runs synchronously, before the posted measuring runnable, so the total and fee
                // rows are already in place when the list is measured.
                setData(myOrderSummaryListingModel);
                expiryMyCartIntegerValue = myOrderSummaryListingModel.getMyCartExpiry();
                // A refresh every 15 seconds overwrites the remaining seconds with the server
                // value, but the loop starts only when none is running.
                if (expiryMyCartIntegerValue > 0 && timerHandlerMyCart == null)
                    startTimerForMyCart();

                // With no owner, the owner title and panel become invisible and the colon before
                // the traffic file number is hidden.
                if (myOrderSummaryListingModel.getPlateOwner() != null) {
                    setOwnershipVisibility(true);
                    ownerNameTextView.setText(myOrderSummaryListingModel.getPlateOwner().getName());
                    ownerTrafficFileNumberTextViewValue.setText(myOrderSummaryListingModel.getPlateOwner().getTrafficFileNumber());
                    ownerTrafficFileNumberTextView.setText(phrases.getPhrase("lblTrafficFileNumber"));
                } else {
                    ownerTrafficColonTextView.setVisibility(View.GONE);
                    setOwnershipVisibility(false);
                }

                if (myOrderSummaryListingModel.getDeliveryAddress() != null) {
                    setDeliveryVisibility(true);
                    deliveryValueTextView.setText(myOrderSummaryListingModel.getDeliveryAddress().getTitle());
                    deliveryValueDetailsTextView.setText(myOrderSummaryListingModel.getDeliveryAddress().getReadableMainAddress());
                    deliveryValuePhoneTextView.setText(myOrderSummaryListingModel.getDeliveryAddress().getPhone());
                } else {
                    setDeliveryVisibility(false);
                }
            } else {
                // Reached when the count is not above zero, including a live cart with no items
                // handled above.
                getActivity().finish();
            }
        } else if (tag.equals("account/carttimeextension")) {
            // Any successful extension response clears the flag and opens the traffic profile
            // update; the response body is not read.
            isRequestInProgress = false;
            openTrafficUpdateActivity();
        }
    }

    /**
     * getPlateOwner() is dereferenced without a null check, so an owner must be present when this
     * runs. The owner's names, traffic file number, image hash and id travel as extras with
     * isForUpdateTrafficProfile set to true.
     */
    private void openTrafficUpdateActivity() {
        PlateOwner plateOwner = myOrderSummaryListingModel.getPlateOwner();

        Intent intent = new Intent(requireContext(), AddTrafficProfileActivity.class);
        intent.putExtra("isForUpdateTrafficProfile", true);
        intent.putExtra("nameEn", plateOwner.getName());
        intent.putExtra("nameAr", plateOwner.getNameAr());
        intent.putExtra("trafficProfileNumber", plateOwner.getTrafficFileNumber());
        intent.putExtra("imageHash", plateOwner.getImageHash());
        intent.putExtra("ownerId", plateOwner.getOID());
        requireActivity().startActivity(intent);
    }

    /**
     * True when the last response had a plate owner. It shrinks the collapse height from one and a
     * half screens to one screen.
     */
    boolean showingOwnersSection = false;

    /**
     * Adds blank space below a list that needs no collapse toggle. Screens up to 360dp wide get
     * none.
     */
    private void showSpacer() {
        try {
            if (heightInDP <= 360) {
                spacerLLyt.setVisibility(View.GONE);
            } else {
                /*Spacer*/

                LinearLayout.LayoutParams spacerParams =
                        (LinearLayout.LayoutParams) spacerLLyt.getLayoutParams();

                // Short carts of up to two rows get a taller spacer. Example: collapse 1900px
                // gives 1900 / 2.5 = 760px for two rows and 1900 / 3.5 = 542px for three or more.
                double spacerDivideFactor = cartListingAdapter.getCount() <= 2 ? 2.5 : 3.5;
                spacerParams.height = (int) (getCollapseHeight() / spacerDivideFactor);
                spacerLLyt.setLayoutParams(spacerParams);
                spacerLLyt.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        super.onErrorResponse(error, tag);
        dismissProgressDialog();
        // Only a failed first load ends in the no-items view; a failed refresh keeps the summary
        // already shown until the next one.
        if (tag.equals("account/getordersummary") && myOrderSummaryListingModel == null) {
            showNoItemsView(true);
        } else if (tag.equals("account/carttimeextension")) {
            isRequestInProgress = false;
        }
    }

    /**
     * Writes the total and rebuilds one row per fee. Amounts use US grouping with at most three
     * decimals, so 12500.5 shows as "12,500.5". The currency phrase goes before the amount in
     * language 0 and after it otherwise.
     */
    private void setAmount(float Amount, ArrayList<FeesItems> totalFeesItem) {

        if (Consts.CURRENTLANGUAGE == 0) {
            totalAmountValueTextView.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(Amount));
        } else {
            totalAmountValueTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(Amount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
        }

        // Old fee rows are removed first; without this each 15-second refresh would append a
        // duplicate set.
        feesLLyt.removeAllViews();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no fees, the separator between total and fees is hidden, and it is shown again
        // when fees are present.
        amountSeperator.setVisibility(totalFeesItem.size() == 0 ? View.GONE : View.VISIBLE);

        for (FeesItems fee : totalFeesItem) {

            View view = inflater.inflate(R.layout.fees_item, null);
            TextView deliveryFeesTextView = (TextView) view.findViewById(R.id.deliveryFeesTextView);
            deliveryFeesTextView.setText(phrases.getPhrase(fee.getNamePhrase()));
            TextView deliveryFeesValueTextView = (TextView) view.findViewById(R.id.deliveryFeesValueTextView);
            String cost = "";
            if (Consts.CURRENTLANGUAGE == 0) {
                cost = phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(fee.getCost());
            } else {
                cost = NumberFormat.getNumberInstance(Locale.US).format(fee.getCost()) + " " + phrases.getPhrase("lblAEDNewSymbol");
            }
            deliveryFeesValueTextView.setText(cost);
            feesLLyt.addView(view);

        }
    }

    private void setData(MyOrderSummaryListingModel myOrderSummaryListingModel) {

        // Example: items 10000 plus fees 250 shows 10250. The fee rows list the 250 separately.
        float Amount = myOrderSummaryListingModel.getTotalamount() + myOrderSummaryListingModel.getFeesTotal();
        setAmount(Amount, myOrderSummaryListingModel.getFeesItems());

    }

    /**
     * Called by the swipe refresh and by the countdown loop. Once the expiry value is 0, calls
     * less than 3 seconds apart are dropped.
     */
    @Override
    public void onRefresh() {
        try {
            long currentTimeInMills = System.currentTimeMillis();
            // Example: expiry 0 and a previous call 2 seconds ago skips the request; 4 seconds ago
            // sends it. A null expiry, before any response, never skips.
            boolean hasManuallyRefreshed = expiryMyCartIntegerValue != null && expiryMyCartIntegerValue == 0 && currentTimeInMills - previousTickTime <= 3000;
            if (!hasManuallyRefreshed) {
                sendRefreshRequest();
            }
            // Updated even when the call is skipped, so calls arriving every 3 seconds or less
            // stay suppressed.
            previousTickTime = currentTimeInMills;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure in the check still sends the refresh.
            sendRefreshRequest();
        }
    }

    /**
     * Every summary load goes through here with only the user parameters; onAPIResponse handles
     * the result under the same tag.
     */
    private void sendRefreshRequest() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("account/getordersummary", MyOrderSummaryListingModel.class, params, false);
    }

    /**
     * Public hook that closes the loading dialog from outside the fragment's request flow.
     */
    public void imageLoadDone() {
        dismissProgressDialog();
    }

    /**
     * Hides the list and bottom panel for an empty cart and raises the expiry prompt. With items,
     * both are shown again.
     */
    public void showNoItemsView(boolean noItems) {
        swipeListView.setVisibility(noItems ? View.GONE : View.VISIBLE);
        bottomLLyt.setVisibility(noItems ? View.GONE : View.VISIBLE);
        if (noItems) {
            showPrompt();
        }
    }

    /**
     * Shared by the expiry path and the empty-cart path; both choices close the host activity. One
     * choice sets RESULT_OK first, so the caller can react to it, and the other does not.
     */
    private void showPrompt() {
        try {
            DialogUtils.showCustomDialog(getParentFragmentManager(), null, phrases.getPhrase("msgPlaceOrderExpired"), phrases.getPhrase("lblContinueShopping"), null, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
    }

    /**
     * Only dialog id 117 is handled: it closes the host activity. Other ids are ignored.
     */
    @Override
    public void onIQDialogCancel(int dialogId, boolean isChoosePositive) {
        if (dialogId == 117) {
            getActivity().finish();
        }

    }

    /**
     * Starts a one-second tick on a Handler created on the calling thread's looper, the main
     * thread here. Each tick decrements and shows the remaining time, refreshes on multiples of 15
     * seconds, and reposts itself until the value reaches zero.
     */
    private void startTimerForMyCart() {
        this.timerHandlerMyCart = new Handler();
        this.timerRunnableMyCart = new Runnable() {
            public void run() {
                try {
                    // With the activity gone or finishing, the tick does nothing and does not
                    // repost.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Clears any pending copy of this runnable so only one tick is ever
                        // queued.
                        timerHandlerMyCart.removeCallbacks(timerRunnableMyCart);
                        updateTimeForMyCart();
                        if (!manuallyStopTimer) {
                            // Example: starting at 300, the decrements reach 285, 270 and so on,
                            // and each of those ticks requests a fresh summary.
                            if (expiryMyCartIntegerValue > 0 && expiryMyCartIntegerValue % 15 == 0) {
                                onRefresh();
                            }
                        }
                        if (expiryMyCartIntegerValue > 0) {
                            timerHandlerMyCart.postDelayed(this, 1000);
                        } else {
                            // At zero the loop refreshes once more unless paused, hides the
                            // toolbar timer and releases the handler so a later response can start
                            // a new loop.
                            if (!manuallyStopTimer) {
                                onRefresh();
                            }
                            ((MyOrderSummaryActivity) getActivity()).hideTimerForMyOrderSummary();
                            timerHandlerMyCart = null;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.printStackTrace();
                    // Any failure also ends the loop and releases the handler for a restart.
                    timerHandlerMyCart = null;
                }
            }
        };
        if (timerHandlerMyCart != null)
            timerHandlerMyCart.postDelayed(timerRunnableMyCart, 1000L);
    }

    /**
     * Decrements the remaining seconds and pushes the item count and formatted time to the host's
     * toolbar. With no seconds or no items left, it requests a refresh and shows 0 items instead.
     */
    private void updateTimeForMyCart() {

        try {
            if (expiryMyCartIntegerValue > 0 && cartCounter > 0) {
                expiryMyCartIntegerValue--;
                if (getActivity() != null) {
                    ((MyOrderSummaryActivity) getActivity()).updateTimerForToolbar(cartCounter, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                }
            } else {
                // This call ignores manuallyStopTimer, so even the last tick after a pause can
                // request the summary, within onRefresh's 3-second filter.
                onRefresh();
                if (getActivity() != null) {
                    ((MyOrderSummaryActivity) getActivity()).updateTimerForToolbar(0, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

    }

    /**
     * A mobile line with exactly one plan opens that plan's details. Any other count, including
     * zero, opens the plan listing with the lot, mobile id, number, plans and the name in the
     * current language.
     */
    public void showPlans(Mobile cartLineModel) {
        if (cartLineModel.getPlansList().size() == 1) {
            Intent intent = new Intent(getActivity(), PackagePlanDetailsActivity.class);
            intent.putExtra("plan", (Serializable) cartLineModel.getPlansList().get(0));
            intent.putExtra("AUCTION_NODE", new AuctionNode(11, AuctionNode.AuctionNature.DIRECT));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PackagePlanListingActivity.class);
            intent.putExtra("LOT_NUMBER", cartLineModel.getAuctionInfo().getLot());
            intent.putExtra("mobileid", cartLineModel.getMobileId());
            intent.putExtra("AUCTION_NODE", new AuctionNode(11, AuctionNode.AuctionNature.DIRECT));
            // the listing's title
            intent.putExtra("MOBILE_NUMBER", cartLineModel.getMobileNumber());
            intent.putExtra("plans", cartLineModel.getPlansList());
            intent.putExtra("name", Consts.CURRENTLANGUAGE == 0 ? cartLineModel.getNameEn() : cartLineModel.getNameAr());
            startActivity(intent);
        }

    }
    /**
     * Adapter callback for a tapped mobile line; it opens its plans through showPlans.
     */
    @Override
    public void onClickMobileItemOrderSummary(Mobile item) {
        showPlans(item);
    }
    /**
     * Plate lines have no tap action on this screen.
     */
    @Override
    public void onClickPlateItemOrderSummary(Plate item) {

    }

}
