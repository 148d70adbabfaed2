/*
 * Draws a ring on the largest centered square of the view: a full grey track, then a red arc whose
 * sweep follows the clamped progress.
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
 * Ring showing a progress from 0 to 100 percent, filled clockwise from the top over a grey track.
 */
public class CircularProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels: at density 2.0 the stroke is 12 px wide.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E8E8E8"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.ea_red));
    }

    /**
     * @param progress percent, kept within 0 to 100
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0; invalidate then
        // schedules a redraw.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring's outer edge stays inside the view; a 200 by 100
        // view gives a 100 px square shifted right by 50.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        rect.set(inset, inset, size - inset, size - inset);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(rect, trackPaint);
        // Starts at -90 degrees, the top; 25 percent sweeps 90 degrees clockwise, over the track
        // drawn first.
        canvas.drawArc(rect, -90, 360 * progress / 100f, false, progressPaint);
    }
}
