// Stand-in for Dimezis BlurView v3 (eightbitlab.com.blurview, not served by any registry): the settings of a set-up BlurView.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    /** Drawn under the target's content in each blurred frame, e.g. the window background. */
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);

    /** Drawn over the blurred content. */
    BlurViewFacade setOverlayColor(int overlayColor);
}
