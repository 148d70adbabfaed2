/*
 * Shows one receipt's transaction number, amount and date together with refund instructions, and
 * sends a refund request when the confirm button is tapped. The receipt, deposit type and auction
 * type come from the fragment arguments. They are used both to fill the views and to build the
 * /account/refundrequest parameters. The reply sets the activity result: success finishes with
 * RESULT_OK, and an error finishes with RESULT_CANCELED and the server message in the message
 * extra.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.manage_deposit.ReceiptModel;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class NewRefundInfoFragment extends BaseFragment {


    /**
     * Read from DEPOSIT_TYPE; its getValue is sent as deposittype.
     */
    DepositType depositType;
    /**
     * Read from the auctiontype argument and sent unchanged in the refund request.
     */
    String auctionType;
    TextView transactionNumberTextView;
    TextView amountText;
    TextView dateText;
    TextView refundInstructionText;
    LinearLayout confirmRefundLLyt;
    TextView confirmRefundView;
    TextView transactionLabelTextView;
    TextView dateLabelTextView;
    TextView amountLabelText;
    TextView aedText;
    TextView noteText;

    /**
     * Read from RECEIPT_DATA; it supplies the displayed values and the amount and transactionno
     * sent in the request.
     */
    private ReceiptModel receiptModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_refund_info_layout, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            // All three values are read here, before setupView uses receiptModel.
            receiptModel = (ReceiptModel) bundle.getSerializable("RECEIPT_DATA");
            depositType = (DepositType) bundle.getSerializable("DEPOSIT_TYPE");
            auctionType = bundle.getString("auctiontype");
        }

        setupView();
        setClickListeners();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setupView() {

        transactionNumberTextView = mView.findViewById(R.id.transactionNumberTextView);
        amountText = mView.findViewById(R.id.amountText);
        dateText = mView.findViewById(R.id.dateText);
        confirmRefundLLyt = mView.findViewById(R.id.confirmRefundLLyt);
        confirmRefundView = mView.findViewById(R.id.confirmRefundView);
        refundInstructionText = mView.findViewById(R.id.refundInstructionText);

        transactionLabelTextView = mView.findViewById(R.id.transactionLabelTextView);
        dateLabelTextView = mView.findViewById(R.id.dateLabelTextView);
        amountLabelText = mView.findViewById(R.id.amountLabelText);
        aedText = mView.findViewById(R.id.aedText);
        noteText = mView.findViewById(R.id.noteText);

        // The transaction number gets a leading #, so a number 1234 shows as #1234.
        transactionNumberTextView.setText("#"+receiptModel.getTransactionNumber());
        // The display uses the amount as a double passed to Util.getFormattedAmount, while the
        // request sends getAmountInt instead.
        amountText.setText(Util.getFormattedAmount(receiptModel.getAmount().doubleValue()));
        dateText.setText(receiptModel.getDateTime());
        confirmRefundView.setText(phrases.getPhrase("btnConfirmRefund"));
        refundInstructionText.setText(phrases.getPhrase("lblDepositRefundTransferMsg"));

        transactionLabelTextView.setText(phrases.getPhrase("lblTransactionNo"));
        dateLabelTextView.setText(phrases.getPhrase("lblDate"));
        amountLabelText.setText(phrases.getPhrase("lblAmount"));
        aedText.setText(phrases.getPhrase("lblAEDNewSymbol"));
        noteText.setText(phrases.getPhrase("lblPleaseNote"));



        //Online Refund Points Recycler-View
        RecyclerView refundPointsRecyclerView = mView.findViewById(R.id.onlineRefundPointsRecyclerView);
        // Bullet texts come from the phrase key lblDepositRefundReqNote, which
        // Util.parsePointsList splits into points.
        PointsAdapter refundAdapter = new PointsAdapter(Util.parsePointsList("lblDepositRefundReqNote"));
        refundPointsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refundPointsRecyclerView.setHasFixedSize(true);
        refundPointsRecyclerView.setAdapter(refundAdapter);

        setBold(transactionNumberTextView);
        setBold(amountText);
        setBold(dateText);
        setBold(noteText);
    }

    @Override
    public void onAPIResponse(Object response, String requestTag) {
        dismissProgressDialog();
        // The tag is compared ignoring case and must match the one given to placeRequest,
        // including the leading slash.
        if (requestTag.equalsIgnoreCase("/account/refundrequest")) {
            if (!((BaseVO) response).isError()){
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
             } else {
                // The server's error message goes back to the calling screen in the message extra
                // of the result intent.
                Intent intent = new Intent();
                intent.putExtra("message", ((BaseVO) response).getMessage());
                requireActivity().setResult(Activity.RESULT_CANCELED, intent);
                requireActivity().finish();
                return;
            }


        }
    }

    /**
     * Each tap sends a new request; the progress dialog shown here is dismissed in onAPIResponse.
     */
    private void placeRefundRequest() {
        showProgressDialog("");
        HashMap<String, String> inputData = new HashMap<>();
        setUserData(inputData);
        inputData.put("auctiontype", auctionType);
        // deposittype is the numeric value of DepositType, sent as text.
        inputData.put("deposittype", String.valueOf(depositType.getValue()));
        inputData.put("amount", String.valueOf(receiptModel.getAmountInt()));
        inputData.put("transactionno", receiptModel.getTransactionNumber());


        placeRequest("/account/refundrequest", BaseVO.class, inputData, false);
    }



    /**
     * Click Listeners
     */

    private void setClickListeners() {

        // The refund is requested only on this tap, never on screen load.
        confirmRefundLLyt.setOnClickListener(view -> {
            placeRefundRequest();
        });
    }

}
