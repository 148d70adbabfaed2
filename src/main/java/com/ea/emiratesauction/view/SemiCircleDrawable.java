package com.ea.emiratesauction.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled pie slice of swipeAngle degrees (360 is a full disc), starting at the given side and
 * running clockwise, drawn inside the bounds less the padding. Used as a limit gauge.
 */
public class SemiCircleDrawable extends Drawable {

    public enum Direction {
        LEFT
    }

    private final Paint paint;
    private final Direction angle;
    private final int padding;
    private final RectF ovalRect = new RectF();
    private float swipeAngle = 360;

    public SemiCircleDrawable(int color, Direction angle, int padding, boolean isTablet) {
        this.angle = angle;
        this.padding = padding;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setSwipeAngle(float swipeAngle) {
        this.swipeAngle = swipeAngle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        ovalRect.set(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
        // The shorter side sets the size, so the gauge stays round on phone and tablet badges.
        float size = Math.min(ovalRect.width(), ovalRect.height());
        ovalRect.set(ovalRect.centerX() - size / 2, ovalRect.centerY() - size / 2,
                ovalRect.centerX() + size / 2, ovalRect.centerY() + size / 2);
        canvas.drawArc(ovalRect, startAngle(), swipeAngle, true, paint);
    }

    private float startAngle() {
        switch (angle) {
            case LEFT:
            default:
                return 180;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
