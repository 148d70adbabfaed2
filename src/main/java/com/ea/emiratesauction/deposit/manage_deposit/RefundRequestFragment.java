/*
 * Shows the user's submitted refund requests. It reads the deposit type and auction type from its
 * arguments and requests account/getrefunddetails on every resume. Each response is converted into
 * ReceiptModel rows shown by a ReceiptsAdapter in REFUND mode. The adapter, layout manager and
 * spacing are created once on the first response, and later responses swap the list into the same
 * adapter. A progress dialog shows before the request and is dismissed when any API response
 * arrives.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class RefundRequestFragment extends BaseFragment {

    ReceiptsAdapter receiptsAdapter;
    RecyclerView recyclerView;
    DepositType depositType;
    int auctionType;
    RefundDetailsList refundDetailsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_refund_requests, null);
        // Language 1 gets a right-to-left layout.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // fetchRefundRequests calls depositType.getValue(), so DEPOSIT_TYPE must be present in the
        // arguments.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_TYPE")) {
            depositType = (DepositType) getArguments().getSerializable("DEPOSIT_TYPE");
        }

        if (getArguments() != null && getArguments().containsKey("type")) {
            // When "type" is absent, auctionType stays 0 and maps to OTHERS.
            auctionType = getArguments().getInt("type");
        }

        recyclerView = mView.findViewById(R.id.recyclerView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen returns to the foreground,
        // for example after a refund screen closes.
        fetchRefundRequests();
    }

    private void fetchRefundRequests() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        // The base class fills the user fields first; the auction and deposit types are then added
        // as strings.
        setUserData(params);
        params.put("auctiontype", auctionType + "");
        params.put("deposittype", depositType.getValue() + "");

        placeRequest("account/getrefunddetails", RefundDetailsList.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String apiMethodName) {
        super.onAPIResponse(response, apiMethodName);
        // Only the refund details call updates the list, but the dialog is dismissed for every API
        // response.
        if (apiMethodName.equals("account/getrefunddetails")) {
            refundDetailsList = ((RefundDetailsList) response);
            updateList(refundDetailsList.getReceiptList());
        }
        dismissProgressDialog();
    }

    private void updateList(ArrayList<ReceiptModel> listList) {
        // The first response builds the adapter and adds the 10dp item decoration only once;
        // adding the decoration again would stack the spacing. Auction type 500 maps to PROPERTY
        // and anything else to OTHERS, so 500 makes refund screens receive 9.
        if (receiptsAdapter == null) {
            receiptsAdapter = new ReceiptsAdapter(listList, TransactionType.REFUND, depositType, auctionType == 500 ? ReceiptsAdapter.AuctionType.PROPERTY : ReceiptsAdapter.AuctionType.OTHERS, requireActivity());
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
            recyclerView.setAdapter(receiptsAdapter);
        } else {
            receiptsAdapter.setList(listList, auctionType == 500 ? ReceiptsAdapter.AuctionType.PROPERTY : ReceiptsAdapter.AuctionType.OTHERS);
        }
        // Needed in both branches because neither setList nor the constructor refreshes the
        // displayed rows.
        receiptsAdapter.notifyDataSetChanged();
    }
}
