// Stand-in for the Google VR SDK panorama widget (com.google.vr.sdk.widgets.pano, not served by any registry): shows the panorama flat, dragged sideways to look around.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the bitmap scaled to the view's height; with touch tracking on, a horizontal drag turns the
 * view, wrapping around the 360-degree image.
 */
public class VrPanoramaView extends View {

    public static class Options {
        public static final int TYPE_MONO = 1;
        public int inputType = TYPE_MONO;
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private boolean touchTracking = true;
    private float yaw;
    private float lastX;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchTrackingEnabled(boolean enabled) {
        touchTracking = enabled;
    }

    public void shutdown() {
        image = null;
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        image = bitmap;
        yaw = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchTracking || image == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            yaw += lastX - event.getX();
            invalidate();
        }
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getHeight() == 0 || image.getHeight() == 0) {
            return;
        }
        float scale = (float) getHeight() / image.getHeight();
        int scaledWidth = Math.max(1, Math.round(image.getWidth() * scale));
        int x = -Math.floorMod(Math.round(yaw), scaledWidth);
        Rect source = new Rect(0, 0, image.getWidth(), image.getHeight());
        for (; x < getWidth(); x += scaledWidth) {
            canvas.drawBitmap(image, source, new Rect(x, 0, x + scaledWidth, getHeight()), paint);
        }
    }
}
