/*
 * Shows one purchased item: its image, title, lot number, outstanding amount with a paid or
 * not-paid status, and a price breakdown loaded from the server. onCreateView reads the item, an
 * id and a list from the fragment arguments, fills the fixed views in setupView, and then calls
 * fetchCheckOutPurchase. The reply arrives in onAPIResponse, which fills the breakdown list and
 * sets whether the gate-pass row is visible. Pull-to-refresh sends the same request again without
 * the progress dialog. The delivery and gate-pass rows open other activities and pass along all
 * fragment arguments.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectDeliveryRequestActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.GatePass;
import com.ea.emiratesauction.modal.PurchaseBreakdownVO;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class SOPItemDetailsFragment extends BaseFragment {

    ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList = new ArrayList<>();
    TextView amountTextView, itemNameTextView, statusTextView, lotNumberTextView, outstandingAmountTextView, itemDetailsLblTextView, gatePassTextView, requestDeliveryTextView;
    ImageView itemImageView;
    RecyclerView itemPricingRecyclerView;
    View itemDetailsLLyt, outstandingAmountLLyt;
    ImageView progressImage;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout requestDeliveryLLyt, gatePassLLyt;

    AuctionBaseSOP auctionBaseSOP;
    String sopId;
    SOPItemPriceAdapter auctionPriceItemAdapter;
    /**
     * Set only by a successful breakdown response that includes a gate pass. The gate-pass click
     * starts nothing while this is null.
     */
    GatePass gatePass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.purchase_item_details_layout, null);
        // Language code 1 switches the whole layout to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // The arguments must be read before setupView and fetchCheckOutPurchase run, because both
        // read auctionBaseSOP and the request also sends sopId.
        if (getArguments() != null && getArguments().containsKey("CAR_SOP_LIST")) {
            auctionBaseSOP = (AuctionBaseSOP) getArguments().getSerializable("CAR_SOP_LIST");
        }
        if (getArguments() != null && getArguments().containsKey("SOPId")) {
            sopId = getArguments().getString("SOPId");
        }
        if (getArguments() != null && getArguments().containsKey("LIST")) {
            auctionBaseSOPArrayList = (ArrayList<AuctionBaseSOP>) getArguments().getSerializable("LIST");
        }
        setupView();
        fetchCheckOutPurchase(true);
        return mView;
    }

    @Override
    public void onAPIResponse(Object response, String serviceName) {
        super.onAPIResponse(response, serviceName);
        // The progress dialog is dismissed for any service response, but only the breakdown
        // service is handled below.
        dismissProgressDialog();
        if (serviceName.equals("account/getpurchasebreakdown")) {
            // Stops the refresh spinner whether or not the response reports an error.
            swipeRefreshLayout.setRefreshing(false);
            PurchaseBreakdownVO purchaseBreakdownVO = (PurchaseBreakdownVO) response;
            // On an error response nothing below runs. The earlier breakdown list, gatePass and
            // gate-pass row visibility stay as they were.
            if (!purchaseBreakdownVO.isError()) {
                if (purchaseBreakdownVO.getPurchaseBreakdown() != null) {
                    // A new adapter is built for each response, so a refresh replaces the whole
                    // list. A null breakdown leaves the previous list in place.
                    auctionPriceItemAdapter = new SOPItemPriceAdapter(requireContext(), purchaseBreakdownVO);
                    itemPricingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    itemPricingRecyclerView.setHasFixedSize(true);
                    itemPricingRecyclerView.setAdapter(auctionPriceItemAdapter);
                }
                if (purchaseBreakdownVO.getGatePass() != null) {
                    gatePass = purchaseBreakdownVO.getGatePass();
                    gatePassLLyt.setVisibility(View.VISIBLE);
                } else {
                    gatePassLLyt.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * show is true only for the first load. The refresh path passes false because
     * SwipeRefreshLayout shows its own indicator. Any exception while building the parameters is
     * printed, and then no request is placed.
     */
    private void fetchCheckOutPurchase(boolean show) {
        try {
            if (show) {
                showProgressDialog("");
            }
            HashMap<String, String> params = new HashMap<>();
            // itemid and auctiontype come from the item's auction info, and invid is the SOPId
            // argument. The auction type is turned into text by string concatenation.
            params.put("itemid", auctionBaseSOP.getCarSOPAuctionInfo().getItemid().toString());
            params.put("auctiontype", auctionBaseSOP.getCarSOPAuctionInfo().getItemAuctionType() + "");
            params.put("invid", sopId);
            // This service name must match the one onAPIResponse checks, or the reply is ignored.
            placeRequest("account/getpurchasebreakdown", PurchaseBreakdownVO.class, params, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        itemDetailsLLyt = mView.findViewById(R.id.itemDetailsLLyt);
        itemImageView = itemDetailsLLyt.findViewById(R.id.itemImageView);
        progressImage = itemDetailsLLyt.findViewById(R.id.progressImage);
        itemNameTextView = itemDetailsLLyt.findViewById(R.id.itemNameTextView);
        lotNumberTextView = itemDetailsLLyt.findViewById(R.id.lotNumberTextView);
        amountTextView = mView.findViewById(R.id.amountTextView);
        statusTextView = mView.findViewById(R.id.statusTextView);
        outstandingAmountTextView = mView.findViewById(R.id.outstandingAmountTextView);
        outstandingAmountLLyt = mView.findViewById(R.id.outstandingAmountLLyt);
        itemDetailsLblTextView = mView.findViewById(R.id.itemDetailsLblTextView);
        itemPricingRecyclerView = mView.findViewById(R.id.itemPricingRecyclerView);
        requestDeliveryLLyt = mView.findViewById(R.id.requestDeliveryLLyt);
        requestDeliveryTextView = mView.findViewById(R.id.requestDeliveryTextView);
        gatePassTextView = mView.findViewById(R.id.gatePassTextView);
        gatePassLLyt = mView.findViewById(R.id.gatePassLLyt);

        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        // The outstanding amount drives both the headline figure and the status. At 0 or below,
        // the item shows as paid and the outstanding row is hidden. At 2500.0, it shows as not
        // paid and the row is visible.
        double amount = auctionBaseSOP.getCarSOPAuctionInfo().getOutstandingAmount();
        amountTextView.setText(Util.getReadablePriceWithoutCurrency(amount));
        itemDetailsLblTextView.setText(phrases.getPhrase("lblItemPriceAED"));
        outstandingAmountTextView.setText(phrases.getPhrase("lblOutstandingAmt"));
        requestDeliveryTextView.setText(phrases.getPhrase("lblRequestDelivery"));
        gatePassTextView.setText(phrases.getPhrase("lblViewGatePass"));
        setBold(amountTextView);
        setBold(outstandingAmountTextView);
        loadCarImage(itemImageView, progressImage, auctionBaseSOP.getImage());
        itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());
        // Writes the lot label phrase followed by the lot number into one text view through
        // Util.setBold.
        Util.setBold(lotNumberTextView, phrases.getPhrase("lblLotHash"), auctionBaseSOP.getCarSOPAuctionInfo().getLot().toString(), "", -12369085);
        setBold(itemNameTextView);
        outstandingAmountLLyt.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
        if (amount <= 0) {
            statusTextView.setText(phrases.getPhrase("lblPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_paid_status));
        } else {
            statusTextView.setText(phrases.getPhrase("lblNotPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_unpaid_status));
        }
        // Delivery can be requested only when the delivery status is below 2 and the checkout info
        // both allows a request and has a source location.
        requestDeliveryLLyt.setVisibility(auctionBaseSOP.getDeliveryStatus() < 2 && auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest() && auctionBaseSOP.getCheckOutInfo().getHasSourceLocation() ? View.VISIBLE : View.GONE);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            fetchCheckOutPurchase(false);
        });
        // Starting the delivery request also finishes the host activity, so leaving that screen
        // does not return here.
        requestDeliveryLLyt.setOnClickListener(v -> {
            Intent deliveryIntent = new Intent(getActivity(), SelectDeliveryRequestActivity.class);
            if (getArguments() != null) {
                deliveryIntent.putExtras(getArguments());
            }
            startActivity(deliveryIntent);
            requireActivity().finish();
        });
        // Forwards the fragment arguments plus the loaded gate pass under GATE_PASS. Nothing
        // starts until a breakdown response has supplied one.
        gatePassLLyt.setOnClickListener(view -> {
            Intent gatePassIntent = new Intent(getActivity(), GatePassActivity.class);
            if (getArguments() != null) {
                gatePassIntent.putExtras(getArguments());
            }
            if (gatePass != null) {
                gatePassIntent.putExtra("GATE_PASS", gatePass);
                startActivity(gatePassIntent);
            }
        });
    }

    private void loadCarImage(ImageView carImageView, ImageView progressImage, String url) {
        Util.loadCdnImage(getActivity(), url, carImageView, null, progressImage);
    }

}
