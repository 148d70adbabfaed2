/*
 * Shows one list of payment records in a RecyclerView: either the user's uploaded payment slips,
 * split by two tabs into car plates/others and properties, or a payment history. onCreateView
 * reads the transaction type from the arguments and builds the views and tabs in setupView. It
 * then sends one request, whose endpoint depends on that type. onAPIResponse routes the reply by
 * request code, and tab changes re-filter the stored receipt response without a new request. Taps
 * on receipt rows come back through onOpenPayment, which opens the image full screen.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.InvoicePayments;
import com.ea.emiratesauction.checkout.sop.PaymentHistory;
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.FullReceiptViewActivity;
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.UploadedReceiptList;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentListFragment extends BaseFragment implements PaymentSlipListener {

    RecyclerView recyclerView;
    View noItemsLLyt;
    LinearLayout topBarLLyt;
    /**
     * Last upload-receipts response. It stays null until that reply arrives, and every tab and
     * setup path checks it before calling getItemsList.
     */
    UploadedReceiptList uploadedReceiptList;
    /**
     * Set on each view creation from the "type" argument. It picks the endpoint, which lists
     * getItemsList returns, and how ReceiptsAdapter renders rows.
     */
    TransactionType transactionType;
    /**
     * Position of the current tab: 0 is car plates/others and 1 is properties, matching the order
     * in which setupView adds the tabs.
     */
    private int selectedTabs = 0;
    ReceiptsAdapter receiptsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_previous_payment_slips, null);
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Without a "type" argument the fragment falls back to PREVIOUS_SLIPS, which requests
        // listuploadreceipts.
        if(getArguments() != null && getArguments().containsKey("type")){
            transactionType = (TransactionType) getArguments().getSerializable("type");
        } else {
            transactionType = TransactionType.PREVIOUS_SLIPS;
        }
        // setupView must run first because fetchUploadReceipts writes to topBarLLyt, which
        // setupView looks up.
        setupView();
        fetchUploadReceipts();
        return mView;
    }

    /**
     * Shows a progress dialog and adds the user fields through setUserData, then posts to one of
     * two endpoints. onAPIResponse dismisses the dialog when the reply arrives.
     */
    private void fetchUploadReceipts() {
        showProgressDialog("");
        HashMap<String, String> requestMap = new HashMap<>();
        setUserData(requestMap);
        if(transactionType == TransactionType.SOP_PAYMENT_HISTORY) {
            // An INVOICE_ID argument limits the history request to that invoice and hides
            // topBarLLyt. Without it the whole history is requested.
            if(getArguments() != null && getArguments().containsKey("INVOICE_ID")) {
                topBarLLyt.setVisibility(View.GONE);
                requestMap.put("invoiceId", getArguments().getString("INVOICE_ID"));
            }
            placeRequest("checkout/cars/listpaymenthistory", PaymentHistory.class, requestMap, false);
        } else {
            placeRequest("checkout/cars/listuploadreceipts", UploadedReceiptList.class, requestMap, false);
        }
    }

    @Override
    public void onAPIResponse(Object response, String requestCode) {
        // The request code is the endpoint string passed to placeRequest, so these comparisons
        // must match those literals exactly.
        super.onAPIResponse(response, requestCode);
        dismissProgressDialog();
        if(requestCode.equals("checkout/cars/listuploadreceipts")) {
            uploadedReceiptList = (UploadedReceiptList) response;
            // Each new receipt response starts on the OTHERS list, whatever tab selectedTabs
            // holds.
            updateList(getItemsList(ReceiptsAdapter.AuctionType.OTHERS), ReceiptsAdapter.AuctionType.OTHERS);
        } else if(requestCode.equals("checkout/cars/listpaymenthistory")){
            updateList(((PaymentHistory)response).getInvoicePaymentsArrayList());
        }
    }

    /**
     * Picks one of the four lists in uploadedReceiptList by transaction type and tab. For example,
     * PREVIOUS_SLIPS with PROPERTY returns getPropertyPaymentReceipt, and SOP_PAYMENT_HISTORY with
     * OTHERS returns getOthersDepositReceipt. Any other type yields a new empty list, which
     * updateList shows as the no-items view. Callers must ensure uploadedReceiptList is non-null.
     */
    private ArrayList<ReceiptModel> getItemsList(ReceiptsAdapter.AuctionType type) {
        switch (transactionType) {
            case SOP_PAYMENT_HISTORY:
                if (type == ReceiptsAdapter.AuctionType.OTHERS)
                    return uploadedReceiptList.getOthersDepositReceipt();
                else
                    return uploadedReceiptList.getPropertyDepositReceipt();
            case PREVIOUS_SLIPS:
                if (type == ReceiptsAdapter.AuctionType.OTHERS)
                    return uploadedReceiptList.getOthersPaymentReceipt();
                else
                    return uploadedReceiptList.getPropertyPaymentReceipt();
        }
        return new ArrayList<>();
    }

    /**
     * Shows a receipt list for the given tab, then chooses between the list and the no-items
     * placeholder by the list's size.
     */
    private void updateList(ArrayList<ReceiptModel> itemsList, ReceiptsAdapter.AuctionType auctionType) {
        // The adapter, layout manager and spacing decoration are created once per view. Later calls
        // only swap the list, so the 5dp decoration is not stacked.
        if (receiptsAdapter == null || recyclerView.getAdapter() != receiptsAdapter) {
            // A new adapter is built when none exists or when recyclerView holds a different one,
            // as after a view rebuild or after a payment-history adapter was set.
            receiptsAdapter = new ReceiptsAdapter(itemsList, transactionType, DepositType.NON, auctionType, requireActivity());
            receiptsAdapter.setPaymentSlipListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
            recyclerView.setAdapter(receiptsAdapter);
        } else {
            receiptsAdapter.setList(itemsList, auctionType);
        }
        if (itemsList.size() == 0) {
            noItemsLLyt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noItemsLLyt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        receiptsAdapter.notifyDataSetChanged();
    }

    /**
     * Payment-history variant: it builds a new PaymentHistoryAdapter on every call and, unlike the
     * receipt path, adds no spacing decoration. An empty list shows the no-items placeholder
     * instead.
     */
    private void updateList(ArrayList<InvoicePayments> paymentsList) {
        PaymentHistoryAdapter paymentHistoryAdapter = new PaymentHistoryAdapter(paymentsList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(paymentHistoryAdapter);
        if(paymentsList.isEmpty()){
            noItemsLLyt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noItemsLLyt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views, adds the two tabs and attaches the tab listener. The first tab starts
     * black and the second gray, because TabLayout selects the first tab added; the listener then
     * swaps the colours on each change. Reselecting a tab does nothing.
     */
    private void setupView() {
        TabLayout tabLayout = mView.findViewById(R.id.tab_layout);
        Typeface typeface = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_medium : R.font.gess_medium);
        setupTabCarsOthers(tabLayout, Color.BLACK, typeface);
        setupTabProperties(tabLayout, Color.GRAY, typeface);
        recyclerView = mView.findViewById(R.id.recyclerView);
        topBarLLyt = mView.findViewById(R.id.topBarLLyt);
        noItemsLLyt = mView.findViewById(R.id.noItemsLLyt);
        TextView noItemTextView = mView.findViewById(R.id.noItemTextView);
        noItemTextView.setText(phrases.getPhrase("lblNoTransactions"));
        setBold(noItemTextView);
        // This is only non-null when the instance already holds a response and its view is being
        // rebuilt. On a first creation the list waits for onAPIResponse.
        if(uploadedReceiptList != null)
            updateList(getItemsList(ReceiptsAdapter.AuctionType.OTHERS), ReceiptsAdapter.AuctionType.OTHERS);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView)
                    ((TextView)view).setTextColor(Color.BLACK);
                selectedTabs = tab.getPosition();
                if(selectedTabs == 0) {
                    if(uploadedReceiptList != null)
                        updateList(getItemsList(ReceiptsAdapter.AuctionType.OTHERS), ReceiptsAdapter.AuctionType.OTHERS);
                } else if(selectedTabs == 1) {
                    if(uploadedReceiptList != null)
                        updateList(getItemsList(ReceiptsAdapter.AuctionType.PROPERTY), ReceiptsAdapter.AuctionType.PROPERTY);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView)
                    ((TextView)view).setTextColor(Color.GRAY);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the car-plates/others tab at position 0 as a centred custom TextView with the
     * localized label, the shared typeface and the given colour, then appends it.
     */
    private void setupTabCarsOthers(TabLayout tabLayout, int textColor, Typeface typeface) {
        TabLayout.Tab tabTextView = tabLayout.newTab();
        TextView carsOthersTextView = new TextView(requireActivity());
        carsOthersTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
        carsOthersTextView.setAllCaps(false);
        carsOthersTextView.setTextSize(14);
        carsOthersTextView.setTypeface(typeface);
        carsOthersTextView.setGravity(Gravity.CENTER);
        setBold(carsOthersTextView);
        carsOthersTextView.setTextColor(textColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        carsOthersTextView.setLayoutParams(params);
        tabTextView.setCustomView(carsOthersTextView);
        tabLayout.addTab(tabTextView);
    }

    /**
     * Same construction as setupTabCarsOthers, for the properties tab at position 1. The size 14
     * is in scaled pixels, the unit TextView.setTextSize uses by default.
     */
    private void setupTabProperties(TabLayout tabLayout, int textColor, Typeface typeface) {
        TabLayout.Tab tabTextView = tabLayout.newTab();
        TextView propertiesTextView = new TextView(requireActivity());
        propertiesTextView.setText(phrases.getPhrase("lblProperties"));
        propertiesTextView.setAllCaps(false);
        propertiesTextView.setTextSize(14);
        propertiesTextView.setTypeface(typeface);
        propertiesTextView.setGravity(Gravity.CENTER);
        setBold(propertiesTextView);
        propertiesTextView.setTextColor(textColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        propertiesTextView.setLayoutParams(params);
        tabTextView.setCustomView(propertiesTextView);
        tabLayout.addTab(tabTextView);
    }

    @Override
    public void onOpenPayment(String imageUrl) {
        // Null or empty URLs are ignored, so rows without an image open nothing. Otherwise the URL
        // goes to FullReceiptViewActivity under the "image" extra.
        if(imageUrl != null && !imageUrl.isEmpty()) {
            Intent intent = new Intent(requireActivity(), FullReceiptViewActivity.class);
            intent.putExtra("image", imageUrl);
            requireActivity().startActivity(intent);
        }
    }
}
