/*
 * Input filter that lets typed or pasted text through only when every character is an Arabic
 * letter (U+0621 to U+064A) or whitespace.
 */
package com.ea.emiratesauction.util;

import android.text.InputFilter;
import android.text.Spanned;

public class ArabicInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            String character = String.valueOf(source.charAt(i));
            if (!character.matches("^[\\u0621-\\u064A\\s]*$")) {
                // Any one bad character drops the whole inserted chunk; returning null keeps it
                // unchanged.
                return ""; // Reject input containing non-Arabic characters
            }
        }
        return null; // Accept the input
    }
}
