// Stand-in for Dimezis BlurView v3 (eightbitlab.com.blurview, not served by any registry): a layout whose background is a blurred copy of the BlurTarget behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Before its children, draws the part of the target under it, scaled down by 4, box-blurred by the
 * radius, scaled back up, then the overlay colour. With auto update on it redraws whenever the target
 * is about to draw; otherwise when invalidated.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final int SCALE = 4;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private final ViewTreeObserver.OnPreDrawListener onTargetDraw = () -> {
        invalidate();
        return true;
    };
    private BlurTarget target;
    private Drawable frameClearDrawable;
    private float radius = 16f;
    private int overlayColor;
    private boolean autoUpdate = true;
    private boolean drawingTarget;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(BlurTarget target) {
        this.target = target;
        updateAutoUpdate();
        invalidate();
        return this;
    }

    public void setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        updateAutoUpdate();
    }

    private void updateAutoUpdate() {
        if (target != null) {
            target.getViewTreeObserver().removeOnPreDrawListener(onTargetDraw);
            if (autoUpdate) {
                target.getViewTreeObserver().addOnPreDrawListener(onTargetDraw);
            }
        }
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (target != null) {
            target.getViewTreeObserver().removeOnPreDrawListener(onTargetDraw);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / SCALE, height = getHeight() / SCALE;
        if (target == null || drawingTarget || width == 0 || height == 0) {
            return;
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas small = new Canvas(blurred);
        target.getLocationOnScreen(targetLocation);
        getLocationOnScreen(ownLocation);
        small.scale(1f / SCALE, 1f / SCALE);
        small.translate(targetLocation[0] - ownLocation[0], targetLocation[1] - ownLocation[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            frameClearDrawable.draw(small);
        }
        drawingTarget = true;
        try {
            target.draw(small);
        } finally {
            drawingTarget = false;
        }
        // A box blur run on the CPU at every draw; the library blurs with a Gaussian (RenderEffect
        // or RenderScript), so the same radius gives a different result.
        boxBlur(blurred, Math.max(1, Math.round(radius / SCALE)));
        canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        blurred.recycle();
        canvas.drawColor(overlayColor);
    }

    /** Two passes (rows, then columns) of a moving-average blur. */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, out, w, h, r, 1, w);
        blurPass(out, pixels, h, w, r, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
