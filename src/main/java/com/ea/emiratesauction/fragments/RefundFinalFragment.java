/*
 * Shows the last step of a deposit refund request: the pending amount in a localized message, two
 * notes with fixed character ranges bolded in English, and a button that leads to increasing the
 * deposit. The increase button opens the deposit activity and returns CLOSE_ACTIVITY, while the
 * back key returns RESULT_OK to the caller.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ResultConstant;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.Locale;

public class RefundFinalFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_refundfinal, null);
        Bundle bundle = getArguments();
        String amount = phrases.getPhrase("lblrefundpending");
        // Every {} in the phrase becomes the amount with US grouping, so 12500.5 gives "12,500.5"
        // and a missing Amount gives "0"; the result is then rendered as HTML.
        String amountRep = amount.replaceAll("\\{\\}","" + NumberFormat.getNumberInstance(Locale.US).format(bundle.getDouble("Amount")));

        // Arabic text is right-aligned.
        if (Consts.CURRENTLANGUAGE == 1)
            ((TextView) mView.findViewById(R.id.refund_info)).setGravity(Gravity.RIGHT);

        ((TextView) mView.findViewById(R.id.refund_info)).setText(Html.fromHtml(amountRep));

        SpannableStringBuilder str = new SpannableStringBuilder(phrases.getPhrase("lblrefundrequestemailconfirmation"));
        StyleSpan style_bold = new StyleSpan(Typeface.BOLD);
        // Bolds characters 49 to 57 of the phrase; if the phrase is shorter, setSpan throws
        // IndexOutOfBoundsException, which is caught and the text is shown without bold.
        int start = 49;
        int end = 57;
        try {
            str.setSpan(style_bold, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        // The fixed offsets are applied only in English; other languages get the plain phrase.
        if (Consts.CURRENTLANGUAGE == 0)
            ((TextView) mView.findViewById(R.id.refund_depositrefund)).setText(str);
        else
            ((TextView) mView.findViewById(R.id.refund_depositrefund)).setText(phrases.getPhrase("lblrefundrequestemailconfirmation"));


        SpannableStringBuilder str1 = new SpannableStringBuilder(phrases.getPhrase("lblincreasedeposittobidagain"));
        StyleSpan style_bold1 = new StyleSpan(Typeface.BOLD);
        int start1 = 0;
        // Bolds the first 24 characters under the same catch-and-show-plain rule.
        int end1 = 24;
        try {
            str1.setSpan(style_bold1, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        if (Consts.CURRENTLANGUAGE == 0)
            ((TextView) mView.findViewById(R.id.refund_depositrefund_bidagain)).setText(str1);
        else
            ((TextView) mView.findViewById(R.id.refund_depositrefund_bidagain)).setText(phrases.getPhrase("lblincreasedeposittobidagain"));

        ((Button) mView.findViewById(R.id.refund_continue)).setText(phrases.getPhrase("btnIncreaseyourdeposit").toUpperCase());
        mView.findViewById(R.id.refund_continue).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing after the launch hands CLOSE_ACTIVITY to the caller while the deposit
            // screen opens.
            case R.id.refund_continue:
                startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
                getActivity().setResult(ResultConstant.CLOSE_ACTIVITY);
                getActivity().finish();
                break;
            case R.id.refund_again:
                setRefundResult();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        setRefundResult();
        return true;
    }

    private void setRefundResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Phones set the sliding activity's title; tablets set the dialog title and hide its back
        // button, so each cast assumes its matching host.
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity)getActivity()).setActionBarTitle(phrases.getPhrase("btnDepositRefund"));
        } else {
            ((BaseTabletDialogActivity)getActivity()).setTitleText(phrases.getPhrase("btnDepositRefund"));
            ((BaseTabletDialogActivity)getActivity()).showBackButton(false);

        }
        sendGAViewScreen(phrases.getPhrase("btnDepositRefund", 0));
    }
}
