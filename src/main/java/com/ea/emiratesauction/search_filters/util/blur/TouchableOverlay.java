/*
 * A FrameLayout whose performClick always reports the click as handled; the bitmap blur's touch
 * listener calls it before dismissing.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.content.Context;
import android.widget.FrameLayout;

public class TouchableOverlay extends FrameLayout {
    public TouchableOverlay(Context context) {
        super(context);
    }
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
