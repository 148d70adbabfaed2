/*
 * Custom view that paints a full-width rounded track and, over it, a rounded fill whose width is
 * the stored percentage of the view width. setProgress clamps the value and invalidates. onDraw
 * reads the progress and layout direction on every pass and reuses one RectF for both shapes.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;

/**
 * Rounded horizontal bar showing a progress from 0 to 100 percent; it fills from the start side,
 * so from the right in right-to-left layouts.
 */
public class CustomHorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Percent in 0..100, kept in range by setProgress.
     */
    private int progress;

    public CustomHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E8E8E8"));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.ea_red));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 becomes 0 and 140 becomes 100; invalidate schedules
        // onDraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives pill-shaped ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Float division keeps fractions: a width of 250 at 37 percent fills 92.5 px.
        float filled = getWidth() * progress / 100f;
        // In right-to-left layouts the fill is anchored to the right edge instead of the left.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL)
            rect.set(getWidth() - filled, 0, getWidth(), getHeight());
        else
            rect.set(0, 0, filled, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
