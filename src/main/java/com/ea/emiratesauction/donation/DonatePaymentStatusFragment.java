/*
 * Shows the outcome of a donation payment. The "paymentSuccess" argument chooses between the
 * success and failure layouts, and the "Amount" argument is shown on the success screen with the
 * currency symbol placed according to language. Both branches fill their labels from the phrase
 * table and make the back-home label an underlined link that calls openHome on the hosting
 * BaseSlidingACBActivity. On the failure screen, the try-again button just finishes the activity.
 */
package com.ea.emiratesauction.donation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;

public class DonatePaymentStatusFragment extends BaseFragment {

    /**
     * Stays false when the "paymentSuccess" argument is absent, so a missing flag shows the
     * failure layout.
     */
    private boolean isSuccess;

    /**
     * Empty by default, so a missing "Amount" argument shows only the currency symbol.
     */
    String amount = "";


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // containsKey is checked first so the defaults above are kept when a key is absent.
        if (getArguments() != null && getArguments().containsKey("paymentSuccess"))
            isSuccess = getArguments().getBoolean("paymentSuccess");

        if (getArguments() != null && getArguments().containsKey("Amount"))
            amount = getArguments().getString("Amount");

        mView = inflater.inflate(isSuccess ? R.layout.success_donate_layout : R.layout.failure_donate_layout, null);
        // Language code 1 lays the view out right to left; other codes keep the inflated
        // direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (!isSuccess) {
            Button tryAgainBtn = (Button) mView.findViewById(R.id.try_again_btn);
            TextView paymentFailText = (TextView) mView.findViewById(R.id.paymentFailText);
            paymentFailText.setText(phrases.getPhrase("lblDonateFailed"));

            TextView failDescText = (TextView) mView.findViewById(R.id.failDescText);
            failDescText.setText(phrases.getPhrase("desContribution"));

            // Looks up the same try-again view as tryAgainBtn, only to set its label.
            TextView tryAgain = (Button) mView.findViewById(R.id.try_again_btn);
            tryAgain.setText(phrases.getPhrase("lblDonateTry"));

            TextView failureHome = (TextView) mView.findViewById(R.id.failureHome);
            failureHome.setText(phrases.getPhrase("lblBackHome"));

            // Same view as paymentFailText; this lookup only makes it bold.
            TextView backHome = (TextView) mView.findViewById(R.id.paymentFailText);
            backHome.setTypeface(backHome.getTypeface(), Typeface.BOLD);

            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing closes the status screen and returns to whatever activity lies
                    // beneath it.
                    Activity activity = getActivity();
                    activity.finish();
                }
            });

            TextView failureHomeText = (TextView) mView.findViewById(R.id.failureHome);
            String htmlString = phrases.getPhrase("lblBackHome");
            SpannableString content = new SpannableString(htmlString);
            // Underlines the whole phrase, from index 0 to its length, so the label reads as a
            // link.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            failureHomeText.setText(content);
            // The cast requires the host to be a BaseSlidingACBActivity; any other host makes the
            // click throw ClassCastException.
            failureHomeText.setOnClickListener(v -> ((BaseSlidingACBActivity) getActivity()).openHome());
        } else {

            TextView backHomeSuccessTxt = (TextView) mView.findViewById(R.id.backHomeSuccess);
            TextView amountText = (TextView) mView.findViewById(R.id.amountText);
            // English (code 0) puts the symbol first, e.g. symbol + " 100"; any other language
            // puts the amount first, "100 " + symbol.
            if (Consts.CURRENTLANGUAGE == 0) {
                amountText.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + amount);
            } else {
                amountText.setText(amount + " " + phrases.getPhrase("lblAEDNewSymbol"));
            }
            TextView successTxt = (TextView) mView.findViewById(R.id.successText);
            successTxt.setText(phrases.getPhrase("msgThankDonate"));
            TextView descTxt = (TextView) mView.findViewById(R.id.descriptionText);
            descTxt.setText(phrases.getPhrase("lblContribute"));

            backHomeSuccessTxt.setTypeface(backHomeSuccessTxt.getTypeface(), Typeface.BOLD);
            descTxt.setTypeface(descTxt.getTypeface(), Typeface.BOLD);
            String htmlString = phrases.getPhrase("lblBackHome");
            SpannableString content = new SpannableString(htmlString);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            backHomeSuccessTxt.setText(content);
            amountText.setTypeface(amountText.getTypeface(), Typeface.BOLD);
            backHomeSuccessTxt.setOnClickListener(v -> ((BaseSlidingACBActivity) getActivity()).openHome());
        }

        return mView;
    }


}
