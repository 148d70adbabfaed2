/*
 * Collects a free-form donation amount and returns it to the calling activity as a result. A text
 * watcher enables or disables the confirm view based on the typed text. Confirming puts the raw
 * text under "Amount" and a FROM_CUSTOM_AMOUNT flag into a RESULT_OK intent, then finishes the
 * activity; DonationActivity uses that flag to tell this result apart from a payment result. The
 * keyboard is shown one second after the view is built, shown again when the amount area is
 * tapped, and hidden on pause.
 */
package com.ea.emiratesauction.donation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.util.Util;

public class CustomDonateFragment extends BaseFragment {

    /**
     * Amount input; its text is read as-is on confirm, so no number parsing happens here.
     */
    EditText amountEditText;
    /**
     * Confirm view; the text watcher switches its enabled state and its background together.
     */
    View agreeLLyt;

    public CustomDonateFragment() {

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.custom_donate_layout, null);
        amountEditText = (EditText) mView.findViewById(R.id.amountEditText);
        TextView textView = (TextView) mView.findViewById(R.id.donateNowTextView);
        textView.setText(phrases.getPhrase("lblDonateNow"));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        TextView customDonateText = (TextView) mView.findViewById(R.id.customDonateText);
        customDonateText.setText(phrases.getPhrase("lblDonationCount"));

        TextView customDonateTextDesc = (TextView) mView.findViewById(R.id.customDonateDesc);
        customDonateTextDesc.setText(phrases.getPhrase("desGreatWay"));


        TextView customDonateTextView = (TextView) mView.findViewById(R.id.customDonateText);
        customDonateTextView.setTypeface(customDonateTextView.getTypeface(), Typeface.BOLD);

        TextView lblAED = (TextView) mView.findViewById(R.id.lblAED);
        lblAED.setText(phrases.getPhrase("lblAEDNewSymbol"));
        lblAED.setTypeface(lblAED.getTypeface(), Typeface.BOLD);

        agreeLLyt = mView.findViewById(R.id.agreeLLyt);
        // Starts disabled. It is enabled only once the field holds non-empty text other than an
        // all-zero amount.
        agreeLLyt.setEnabled(false);
        agreeLLyt.setBackgroundResource(R.drawable.button_eared_disabled);
        // The amount is returned exactly as typed, e.g. "0.5" stays "0.5"; parsing is left to the
        // receiver.
        agreeLLyt.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Amount", amountEditText.getText().toString());
            returnIntent.putExtra("FROM_CUSTOM_AMOUNT", true);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        });
        LinearLayout customAmountLayout = (LinearLayout) mView.findViewById(R.id.customAmountLayout);
        amountEditText.setTypeface(amountEditText.getTypeface(), Typeface.BOLD);
        // Focus is requested now, but the keyboard is only shown 1000 ms later through a Handler
        // on the current thread.
        amountEditText.requestFocus();
        new Handler().postDelayed(() -> Util.showKeyboard(getActivity(), amountEditText, true), 1000);
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Text made only of zeros is cleared. The setText call re-enters this method with
                // "", which disables the button. Other all-zero text such as "0.0" keeps it
                // disabled; "05" passes through and enables it.
                if (input.matches("0+")) {
                    amountEditText.setText("");
                } else {
                    // Trace: "0.5" has a non-zero digit, so valid is true; "." and "0.00" match
                    // [0.]+ and stay disabled; "" fails the length check.
                    boolean valid = input.length() > 0 && !input.matches("[0.]+");
                    agreeLLyt.setEnabled(valid);
                    agreeLLyt.setBackgroundResource(valid ? R.drawable.button_eared_darker_normal : R.drawable.button_eared_disabled);
                }
            }
        });

        // Tapping anywhere in the amount area refocuses the field and reopens the keyboard, for
        // example after the user dismissed it.
        customAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountEditText.requestFocus();
                Util.showKeyboard(getActivity(), amountEditText, true);
            }
        });
        return mView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground, including when the confirm
        // click finishes the activity.
        Util.showKeyboard(getActivity(), amountEditText, false);
    }
}
