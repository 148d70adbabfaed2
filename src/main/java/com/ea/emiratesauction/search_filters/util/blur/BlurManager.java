/*
 * Contract for blurring everything except one view while a dialog shows, and undoing it.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.app.Dialog;
import android.view.View;

public interface BlurManager {
    void applyBlurExcept(View exceptViewId, Dialog optionsDialog);
    void removeBlur();
}
