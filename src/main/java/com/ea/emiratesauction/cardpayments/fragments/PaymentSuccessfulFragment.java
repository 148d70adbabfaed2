/*
 * Shows the card payment success screen. It fills localized labels and reads "depositamount",
 * "orderNo" and "item_category" from the fragment arguments. For the "auction" category it records
 * in the session that the user has a deposit. Close returns RESULT_OK to the caller and finishes
 * the activity.
 */
package com.ea.emiratesauction.cardpayments.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;

import java.text.MessageFormat;

public class PaymentSuccessfulFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_payment_success, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvRefNo = view.findViewById(R.id.tvRefNumberValue);
        TextView tvAmount = view.findViewById(R.id.tvPaidAMount);
        // The amount text uses a bundled asset font. Loading fails if fonts/GessRoboto.ttf is
        // missing from assets.
        tvAmount.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(),"fonts/GessRoboto.ttf"));
        TextView tvthank = view.findViewById(R.id.tvThankYou);
        TextView tvCancel = view.findViewById(R.id.tvCloseDialog);
        TextView tvTitlePaid = view.findViewById(R.id.tvTitlePaidAmount);
        TextView tvRef = view.findViewById(R.id.tvReferenceNumber);
        TextView tvPayStatus = view.findViewById(R.id.tvPaymentStatus);

        setBold(tvRefNo);
        setBold(tvthank);
        setBold(tvTitlePaid);
        setBold(tvAmount);
        setBold(tvCancel);
        // A trailing space keeps the label apart from the reference number shown next to it.
        tvRef.setText(MessageFormat.format("{0} ", getPhrase("lblReferenceNo")));
        tvCancel.setText(getPhrase("lblClose"));
        tvthank.setText(getPhrase("lblThankForPayment"));
        tvPayStatus.setText(getPhrase("lblPaymentSuccessful"));
        CardUtils.underLineView(getPhrase("lblClose"), tvCancel);

        // RESULT_OK is set before finish() so the calling activity receives the success outcome.
        tvCancel.setOnClickListener(v ->{
            Intent intent = new Intent();
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        });

        // With no arguments, the amount, reference number and paid-amount title keep their layout
        // defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String depositAmount = bundle.getString("depositamount");
            String orderNo = bundle.getString("orderNo");
            String depositType = bundle.getString("item_category");
            // Only the exact, case-sensitive value "auction" counts as a deposit payment; a null
            // category or any other value shows the plain paid-amount label.
            if(depositType!=null && depositType.equals("auction")) {
                tvTitlePaid.setText(phrases.getPhrase("lblDepositedAmount"));
                SessionManager.setHasDeposit(requireActivity());
            } else {
                tvTitlePaid.setText(getPhrase("lblPaidAmt"));
            }
            // The amount and the "#"-prefixed order number are filled only when a non-empty amount
            // was passed.
            if (depositAmount != null && !depositAmount.isEmpty()) {
                // The currency symbol comes before the amount except when isShowAEDSymbol is
                // enabled and the language is not 0. For symbol S and amount "5,000", language 0
                // shows "S 5,000" and language 1 shows "5,000 S".
                if(phrases.enable("isShowAEDSymbol")) {
                    if(Consts.CURRENTLANGUAGE==0)
                        tvAmount.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), depositAmount));
                    else
                        tvAmount.setText(MessageFormat.format("{1} {0}", phrases.getPhrase("lblAEDNewSymbol"), depositAmount));
                } else {
                    tvAmount.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), depositAmount));
                }
                tvRefNo.setText(MessageFormat.format("#{0}", orderNo));
            }
        }
    }
 
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
