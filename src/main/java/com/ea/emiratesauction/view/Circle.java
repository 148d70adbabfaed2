/*
 * setAngle stores the sweep in degrees and invalidates the view. onDraw rebuilds the oval from the
 * current size on each pass, so a resize needs no extra handling. The stroke is four dp wide,
 * scaled by screen density.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;

/**
 * A ring drawn clockwise from the top over the current angle (0 to 360 degrees). Animated by
 * CircleAngleAnimation.
 */
public class Circle extends View {

    /**
     * Canvas angles start at three o'clock and grow clockwise, so 270 is the top.
     */
    private static final int START_ANGLE_POINT = 270;

    private final Paint paint;
    private final RectF rect = new RectF();
    private float angle;

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.ea_red));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so an inset of half its width keeps the line
        // inside the view. For example, a 4 px stroke on a 100 px view gives an oval from 2 to 98.
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, START_ANGLE_POINT, angle, false, paint);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }
}
