/*
 * Formats a card number field while the user types and shows the card scheme's icon beside it.
 * afterTextChanged strips non-digits, keeps at most 16 and puts a space before each group of four
 * after the first. It writes the text back only when it differs, then moves the cursor to the end.
 */
package com.ea.emiratesauction.cardpayments.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Watches the card number field: groups the digits by four ("4111 1111 1111 1111", at most 16
 * digits) and shows the icon of the card's scheme.
 */
public class CardNumberValidationView implements TextWatcher {

    private final EditText cardNumberEditText;
    private final ImageView cardTypeImageView;
    private boolean isFormatting = false;

    public CardNumberValidationView(EditText cardNumberEditText, ImageView cardTypeImageView) {
        this.cardNumberEditText = cardNumberEditText;
        this.cardTypeImageView = cardTypeImageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replacing the text calls this watcher again; the flag ends that nested call.
        if (isFormatting) {
            return;
        }
        isFormatting = true;
        String digits = s.toString().replaceAll("\\D", "");
        // Digits past 16 are dropped, so pasting 19 digits keeps the first 16.
        if (digits.length() > 16) {
            digits = digits.substring(0, 16);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Example: "41111111" becomes "4111 1111"; index 4 gets the space.
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            cardNumberEditText.setSelection(s.length());
        }
        isFormatting = false;

        // The icon is looked up only from two digits on, and the scheme is guessed from the digits
        // because no scheme is passed.
        if (cardTypeImageView != null && digits.length() > 1) {
            Glide.with(cardTypeImageView.getContext()).load(CardUtils.getCardIcon(digits, null)).into(cardTypeImageView);
        }
    }
}
