/*
 * Chooses the blur implementation by platform level: the RenderEffect version from API 31, the
 * bitmap box blur below it.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.content.Context;
import android.os.Build;

public class BlurManagerFactory {
    public static BlurManager create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new RenderEffectBlurManager(context);
        } else {
            return new BitmapBlurManager(context);
        }
    }
}
