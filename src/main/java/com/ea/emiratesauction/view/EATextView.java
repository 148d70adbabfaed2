/*
 * Adds nothing of its own; each constructor passes its arguments unchanged to BaseTextView.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView whose font follows the current language (see BaseTextView).
 */
public class EATextView extends BaseTextView {

    public EATextView(Context context) {
        super(context);
    }

    public EATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EATextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
