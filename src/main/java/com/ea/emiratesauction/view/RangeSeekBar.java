/*
 * Thumb positions are stored as fractions from 0 to 1. They are converted to pixels to draw and to
 * hit-test, and to the caller's number type only when reported. A DOWN picks one thumb and
 * trackTouch moves it on every later event. The range is reported on release, and during the drag
 * as well when notifyWhileDragging is set.
 */
package com.ea.emiratesauction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. The minimum
 * thumb is drawn on the left; a minimum above the maximum makes the bar run the other way.
 *
 * @param <T> the number type of the values, e.g. Integer
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Values arrive in the number type of the absolute minimum. The down and up callbacks bracket
     * each drag.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

        void onThumbActionDown();

        void onThumbActionUp();
    }

    /**
     * Kept only for its runtime type, which decides the type of the reported values.
     */
    private final T absoluteMinValue;
    private final double absoluteMin, absoluteMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are in pixels, scaled from dp by density. thumbRadius is also the track's margin
     * at each end.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private final int activeColor;

    /**
     * Normalized positions of the thumbs, from 0 (left) to 1 (right).
     */
    private double normalizedMin = 0d, normalizedMax = 1d;
    private boolean pressedMin, pressedMax;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        activeColor = ContextCompat.getColor(context, R.color.ea_red);
        setFocusable(true);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The value is clamped to 0 and to the current maximum, and no listener is called. With bounds
     * 0..100 and the maximum at 0.5, setting 80 gives min(0.8, 0.5), so the minimum lands at 0.5
     * (value 50).
     */
    public void setSelectedMinValue(T value) {
        normalizedMin = Math.max(0d, Math.min(valueToNormalized(value), normalizedMax));
        invalidate();
    }

    /**
     * This mirrors the minimum setter: it clamps to 1 and to the current minimum.
     */
    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(valueToNormalized(value), normalizedMin));
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can still move that way.
                double touched = screenToNormalized(event.getX());
                double toMin = Math.abs(touched - normalizedMin), toMax = Math.abs(touched - normalizedMax);
                // With both thumbs at 0.5, a touch at 0.3 ties and lies below them, so the minimum
                // thumb moves. A touch at 0.5 ties without lying below, so the maximum thumb
                // moves.
                pressedMin = toMin < toMax || (toMin == toMax && touched < normalizedMin);
                pressedMax = !pressedMin;
                setPressed(true);
                // The parent (often a scroll view) must not take over the drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onThumbActionDown();
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                if (notifyWhileDragging)
                    notifyChange();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied before reporting. CANCEL also moves the thumb
                // and reports.
                trackTouch(event);
                pressedMin = pressedMax = false;
                setPressed(false);
                notifyChange();
                if (listener != null)
                    listener.onThumbActionUp();
                break;
        }
        // Returning true for every action keeps the whole gesture coming to this view.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        double value = screenToNormalized(event.getX());
        // The pressed thumb follows the finger but cannot pass the other thumb. With no thumb
        // pressed, nothing moves.
        if (pressedMin)
            normalizedMin = Math.min(value, normalizedMax);
        else if (pressedMax)
            normalizedMax = Math.max(value, normalizedMin);
        invalidate();
    }

    private void notifyChange() {
        if (listener != null)
            listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMin), normalizedToValue(normalizedMax));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width falls back to 200 px only when unbounded; AT_MOST also takes the full size.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        // The wanted height is one thumb diameter plus the vertical padding, cut down to any limit
        // the parent sets.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The grey track runs between the extreme thumb centres, and the red part runs between the
        // two thumbs.
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
        float minX = normalizedToScreen(normalizedMin), maxX = normalizedToScreen(normalizedMax);
        paint.setColor(activeColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        drawThumb(canvas, minX, centerY, pressedMin);
        drawThumb(canvas, maxX, centerY, pressedMax);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? activeColor : Color.WHITE);
        // The stroke width is never set, so the outline is a hairline. One pixel off the radius
        // keeps it inside a view exactly one diameter tall.
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(activeColor);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
    }

    private float normalizedToScreen(double normalized) {
        // For width 300 and radius 30, the track runs from 30 to 270, so 0.5 maps to 30 + 0.5 ×
        // 240 = 150.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float screenX) {
        int width = getWidth();
        // A view no wider than two thumbs has no track, so every touch maps to 0 rather than
        // dividing by zero or a negative width.
        if (width <= 2 * thumbRadius)
            return 0d;
        double result = (screenX - thumbRadius) / (width - 2 * thumbRadius);
        return Math.min(1d, Math.max(0d, result));
    }

    private double valueToNormalized(T value) {
        if (absoluteMax == absoluteMin)
            return 0d;
        // The result is not clamped here; the setters do that. With bounds 100..0, 25 maps to (25
        // − 100) / (0 − 100) = 0.75.
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * Gives the value in the same number type as the absolute minimum, rounded for whole-number
     * types.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // For Integer bounds 0..1000, a position of 0.3337 gives 333.7, which is reported as 334.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer)
            return (T) Integer.valueOf((int) Math.round(value));
        if (absoluteMinValue instanceof Long)
            return (T) Long.valueOf(Math.round(value));
        if (absoluteMinValue instanceof Float)
            return (T) Float.valueOf((float) value);
        return (T) Double.valueOf(value);
    }
}
