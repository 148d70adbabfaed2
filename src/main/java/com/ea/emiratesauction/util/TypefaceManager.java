package com.ea.emiratesauction.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;

/**
 * Holds the app's default font, one instance for the regular and one for the bold face, loaded
 * once. Both languages use the same faces.
 */
public class TypefaceManager {

    private static TypefaceManager regularInstance;
    private static TypefaceManager boldInstance;

    private final Typeface typeface;

    private TypefaceManager(Context context, boolean isBold) {
        Typeface font = null;
        try {
            font = ResourcesCompat.getFont(context, isBold ? R.font.gess_bold : R.font.gess_roboto);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Without the font resource the system face is used, so callers always get a typeface.
        typeface = font != null ? font : (isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static synchronized TypefaceManager getInstance(Context context, boolean isBold) {
        if (isBold) {
            if (boldInstance == null) {
                boldInstance = new TypefaceManager(context.getApplicationContext(), true);
            }
            return boldInstance;
        }
        if (regularInstance == null) {
            regularInstance = new TypefaceManager(context.getApplicationContext(), false);
        }
        return regularInstance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
