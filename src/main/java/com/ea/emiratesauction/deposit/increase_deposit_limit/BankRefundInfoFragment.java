/*
 * Shows a bank refund request screen: localized labels for account name, IBAN, bank name, the
 * refund amount and a confirm button. It also lists note points parsed from one phrase key into a
 * RecyclerView. All setup runs from onCreateView, with view lookups happening before any text is
 * set.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class BankRefundInfoFragment extends BaseFragment {

    /**
     * Views are looked up in setupView and are valid only after onCreateView has inflated mView.
     */
    TextView refundMsgText, accountNameLblTextView, bankNameLblTextView, iBanLblTextView
            , accountNameTextView, iBanTextView, amountRefundText, aedText, amountText
            , noteText, confirmRequestView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; right-to-left direction is applied when the current language
        // setting is 1.
        mView = inflater.inflate(R.layout.bank_refund_request_layout, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        Bundle bundle = getArguments();
        setupView();
        setClickListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Views must be found here before the phrase texts below are assigned to them.
     */
    private void setupView() {
        refundMsgText = mView.findViewById(R.id.refundMsgText);
        accountNameLblTextView = mView.findViewById(R.id.accountNameLblTextView);
        accountNameTextView = mView.findViewById(R.id.accountNameTextView);
        iBanLblTextView = mView.findViewById(R.id.iBanLblTextView);
        iBanTextView = mView.findViewById(R.id.iBanTextView);
        amountRefundText = mView.findViewById(R.id.amountRefundText);
        aedText = mView.findViewById(R.id.aedText);
        amountText = mView.findViewById(R.id.amountText);
        noteText = mView.findViewById(R.id.noteText);
        bankNameLblTextView = mView.findViewById(R.id.bankNameLblTextView);
        confirmRequestView = mView.findViewById(R.id.confirmRequestView);

        // Label texts come from phrase keys; accountNameTextView, iBanTextView and amountText are
        // not filled here.
        refundMsgText.setText(phrases.getPhrase("lblBankRefundTransferMsg"));
        accountNameLblTextView.setText(phrases.getPhrase("lblAccountName"));
        iBanLblTextView.setText(phrases.getPhrase("lblIBAN"));
        bankNameLblTextView.setText(phrases.getPhrase("lblBankName"));
        amountRefundText.setText(phrases.getPhrase("lblEnterAmtToRefund"));
        aedText.setText(phrases.getPhrase("lblAEDNewSymbol"));
        noteText.setText(phrases.getPhrase("lblPleaseNote"));
        confirmRequestView.setText(phrases.getPhrase("btnConfirmRequest"));

        setBold(noteText);

        RecyclerView pointsRecyclerView = mView.findViewById(R.id.bankRefundPointsRecyclerView);
        // The note points come from the lblBankRefundReqNote phrase, parsed into an array by
        // Util.parsePointsList.
        final PointsModel[] points = Util.parsePointsList("lblBankRefundReqNote");

        PointsAdapter pointsAdapter = new PointsAdapter(points);
        pointsRecyclerView.setLayoutManager( new LinearLayoutManager(getActivity()));
        // Fixed size is declared because the points array does not change after the adapter is
        // set.
        pointsRecyclerView.setHasFixedSize(true);
        pointsRecyclerView.setAdapter(pointsAdapter);
    }

    private void setClickListeners() {

    }
}
