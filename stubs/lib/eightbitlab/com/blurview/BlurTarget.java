// Stand-in for Dimezis BlurView v3 (eightbitlab.com.blurview, not served by any registry): the layout whose content a BlurView blurs.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {

    public BlurTarget(Context context) {
        super(context);
    }

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
