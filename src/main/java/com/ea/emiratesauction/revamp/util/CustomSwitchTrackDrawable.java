package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Track of a switch that carries a label: a rounded bar in the checked or unchecked colour with
 * the label on the side the thumb leaves free. Colours are resource ids.
 */
public class CustomSwitchTrackDrawable extends Drawable {

    private final String text;
    private final int checkedTrackColor, uncheckedTrackColor, checkedTextColor, uncheckedTextColor;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;

    public CustomSwitchTrackDrawable(Context context, String text, int checkedTrackColorRes, int uncheckedTrackColorRes,
                                     int checkedTextColorRes, int uncheckedTextColorRes) {
        this.text = text == null ? "" : text;
        checkedTrackColor = ContextCompat.getColor(context, checkedTrackColorRes);
        uncheckedTrackColor = ContextCompat.getColor(context, uncheckedTrackColorRes);
        checkedTextColor = ContextCompat.getColor(context, checkedTextColorRes);
        uncheckedTextColor = ContextCompat.getColor(context, uncheckedTextColorRes);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The switch passes its checked state on to its track.
        boolean nowChecked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked)
                nowChecked = true;
        }
        if (nowChecked == checked)
            return false;
        checked = nowChecked;
        return true;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        float radius = rect.height() / 2;
        trackPaint.setColor(checked ? checkedTrackColor : uncheckedTrackColor);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The thumb sits at the end when checked and at the start otherwise (right to left, the
        // switch draws it mirrored); the label takes the rest of the track.
        boolean rtl = getCallback() instanceof View && ((View) getCallback()).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float labelCenterX = checked != rtl ? rect.left + (rect.width() - rect.height()) / 2 : rect.left + rect.height() + (rect.width() - rect.height()) / 2;
        textPaint.setColor(checked ? checkedTextColor : uncheckedTextColor);
        float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, labelCenterX, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
