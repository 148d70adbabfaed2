package com.ea.emiratesauction.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Underlines phrases inside a text and makes each one clickable.
 */
public class UnderlineHelper {

    public interface OnPhraseClickListener {
        void onPhraseClick(String clickedText);
    }

    /**
     * Each phrase is underlined at its first place in fullText; an empty or missing phrase is
     * skipped. A tap reports the phrase as it was given. isBold also sets the phrases in bold.
     */
    public static void underlineMultiplePhrases(TextView textView, String fullText, List<String> phrases,
                                                OnPhraseClickListener listener, boolean isBold) {
        if (fullText == null) fullText = "";
        SpannableString spannable = new SpannableString(fullText);
        for (final String phrase : phrases) {
            if (phrase == null || phrase.isEmpty())
                continue;
            int start = fullText.indexOf(phrase);
            if (start < 0)
                continue;
            int end = start + phrase.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null)
                        listener.onPhraseClick(phrase);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the text colour; only the underline marks the link.
                    ds.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold)
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
