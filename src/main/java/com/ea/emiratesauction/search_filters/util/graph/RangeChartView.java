package com.ea.emiratesauction.search_filters.util.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RangeChartView extends View {

    // Constants for adaptive height scaling
    private static final float MIN_HEIGHT_PERCENTAGE = 0.05f; // 5% height for zero values
    private static final float LOG_BASE_THRESHOLD = 100f; // Threshold for logarithmic scaling

    // Data structure for histogram bars
    public static class BarData {
        /**
         * The data value itself, a bucket's weighted mean or midpoint, or a placeholder position;
         * findClosestBarIndex matches against it.
         */
        public long value;
        public float height; // Fraction of the max bar height; -1 marks an empty bar
        public boolean isSelected;
        public long bucketStart; // Start of the bucket this bar covers
        public long bucketEnd;   // End of the bucket this bar covers

        public BarData(long value, float height, long bucketStart, long bucketEnd) {
            this.value = value;
            this.height = height;
            this.isSelected = false;
            this.bucketStart = bucketStart;
            this.bucketEnd = bucketEnd;
        }
    }
    
    // Listener interface for range change events
    public interface OnRangeChangeListener {
        void onRangeChanged(long leftValue, long rightValue, long sumValue);
    }


    /**
     * Receives the same arguments as OnRangeChangeListener, right after it.
     */
    public interface OnRangeChangeListenerNew {
        void onRangeChangedNew(long leftValue, long rightValue, long sumValue);
    }

    private List<Pair<Long, Integer>> data;
    // Paints
    private Paint selectedBarPaint;
    private Paint unselectedBarPaint;
    private Paint handlePaint;
    private Paint handleBorderPaint;
    
    private OnRangeChangeListener rangeChangeListener;
    private OnRangeChangeListenerNew rangeChangeListenerNew;
    
    // Dimensions and constants
    private static final float BAR_WIDTH_DP = 5;
    private static final float BAR_HEIGHT_DP = 60;
    private static final float BAR_CORNER_RADIUS_DP = 10;
    /**
     * Used as raw pixels, not dp, unlike the *_DP constants.
     */
    private static final float CHART_BOTTOM_PADDING = 38;
    private static final float HANDLE_RADIUS_DP = 12;
    private static final float HANDLE_TOUCH_PADDING_DP = 4;
    
    // Data properties
    private int NUMBER_OF_BARS = 25; // Can be changed via setNumberOfBars
    private final List<BarData> barData = new ArrayList<>();
    private long minValue = 0;
    private long maxValue = 0;
    private long leftThumbValue = 0;
    private long rightThumbValue = 0;
    private long sumOfValues = 0;
    
    // Touch handling
    private boolean isDraggingLeft = false;
    private boolean isDraggingRight = false;
    private float leftThumbPosition = 0;
    private float rightThumbPosition = 0;
    private int leftThumbIndex = 0;
    private int rightThumbIndex = 0;
    
    public RangeChartView(Context context) {
        super(context);
        init();
    }
    
    public RangeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init() must run first, because the default colours read below come from the paints it
        // creates.
        init();
        
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.RangeChartView,
                    0, 0);
            
            try {
                // These thumb values are replaced by the next addData, which resets the selection
                // to the full range.
                leftThumbValue = a.getInteger(R.styleable.RangeChartView_leftThumbValue, 0);
                rightThumbValue = a.getInteger(R.styleable.RangeChartView_rightThumbValue, 0);
                
                // Get colors
                int selectedColor = a.getColor(R.styleable.RangeChartView_selectedBarColor, selectedBarPaint.getColor());
                int unselectedColor = a.getColor(R.styleable.RangeChartView_unSelectedBarColor, unselectedBarPaint.getColor());
                
                selectedBarPaint.setColor(selectedColor);
                unselectedBarPaint.setColor(unselectedColor);
            } finally {
                a.recycle();
            }
        }
    }
    
    private void init() {
        // Initialize paints
        selectedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        selectedBarPaint.setStyle(Paint.Style.FILL);
        
        unselectedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.unselected_chart));
        unselectedBarPaint.setStyle(Paint.Style.FILL);
        
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        
        handleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleBorderPaint.setColor(Color.parseColor("#B0B0B0")); // Light gray border
        handleBorderPaint.setStyle(Paint.Style.STROKE);
        handleBorderPaint.setStrokeWidth(dpToPx(1));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Thumb pixel positions depend on the width, so they are recomputed on every size change
        // once bars exist.
        if (w > 0 && h > 0 && !barData.isEmpty()) {
            calculateThumbPositions();
            invalidate(); // Force a redraw to update handle positions
        }
    }

    // Calculate the pixel positions of the thumbs based on bar indices
    private void calculateThumbPositions() {
        // Turns indices into pixels and values. The left thumb takes its bar's bucketStart and the
        // right thumb its bucketEnd, so a selection always covers whole buckets.
        if (getWidth() == 0 || barData.isEmpty()) return;
        // Get the center position of the bars at leftThumbIndex and rightThumbIndex
        leftThumbPosition = getBarCenterPosition(leftThumbIndex);
        rightThumbPosition = getBarCenterPosition(rightThumbIndex);
        // Update bucket values
        leftThumbValue = barData.get(leftThumbIndex).bucketStart;
        rightThumbValue = barData.get(rightThumbIndex).bucketEnd;
        // Update bar selection
        updateBarSelection();
    }

    /**
     * Selection includes both thumb indices.
     */
    private void updateBarSelection() {
        for (int i = 0; i < barData.size(); i++) {
            barData.get(i).isSelected = (i >= leftThumbIndex && i <= rightThumbIndex);
        }
        // Redraw with the new selection
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barData.isEmpty() || getWidth() == 0) return;

        // First draw the bars
        drawHistogram(canvas);
        
        // Then draw the handles on top
        drawHandles(canvas);
    }


    public int getLeftThumbIndex() {
        return leftThumbIndex;
    }
    public int getRightThumbIndex() {
        return rightThumbIndex;
    }
    /**
     * Clamps both indices into [0, size - 1] and pulls the left index down onto the right one if
     * they cross. Listeners are not called and the sum is not recomputed.
     */
    public void setThumbIndices(int left, int right) {
        leftThumbIndex = Math.max(0, Math.min(barData.size() - 1, left));
        rightThumbIndex = Math.max(0, Math.min(barData.size() - 1, right));
        if (leftThumbIndex > rightThumbIndex) leftThumbIndex = rightThumbIndex;
        calculateThumbPositions();
        invalidate();
    }

    private void drawHistogram(Canvas canvas) {
        // A 4dp inset on each side beyond the view padding; getBarCenterPosition and
        // handleTouchMove use the same inset.
        float padding = getPaddingStart() + dpToPx(4);
        float paddingEnd = getPaddingEnd() + dpToPx(4);
        float availableWidth = getWidth() - padding - paddingEnd;
        float chartHeight = getHeight() - CHART_BOTTOM_PADDING;
        boolean isRTL = Consts.CURRENTLANGUAGE != 0;
        float barWidth = dpToPx(BAR_WIDTH_DP);
        // Leftover width is spread over size + 1 gaps: one before each bar and one after the last.
        // For example, 300px usable, 5dp bars at density 2 (10px) and 25 bars give (300 - 250) /
        // 26 ≈ 1.92px per gap.
        float gap = (availableWidth - (barWidth * barData.size())) / (barData.size() + 1); // gap between bars and at edges

        for (int index = 0; index < barData.size(); index++) {
            BarData bar = barData.get(index);
            float leftEdge, rightEdge;
            // Any non-zero language code mirrors the layout, so data index 0 is drawn at the right
            // end.
            if (isRTL) {
                int dataIdx = barData.size() - 1 - index;
                leftEdge = padding + gap + dataIdx * (barWidth + gap);
                rightEdge = leftEdge + barWidth;
                if (rightEdge > getWidth() - paddingEnd) {
                    leftEdge = padding + (dataIdx * availableWidth) / barData.size();
                    rightEdge = leftEdge + barWidth;
                }
            } else {
                leftEdge = padding + gap + index * (barWidth + gap);
                rightEdge = leftEdge + barWidth;
                // When the bars do not fit, the gap turns negative. The layout then falls back to
                // one slot of availableWidth / size per bar, with each bar at its slot's left
                // edge.
                if (rightEdge > getWidth() - paddingEnd) {
                    float spacing = availableWidth / barData.size();
                    leftEdge = padding + (index * spacing);
                    rightEdge = leftEdge + barWidth;
                }
            }

            // Calculate height based on percentage
            float barHeight = bar.height * dpToPx(BAR_HEIGHT_DP);
            // Bars grow upward from chartHeight, and a fraction of 1 reaches 60dp.
            float top = chartHeight - barHeight;
            float bottom = chartHeight;

            // Select paint and draw
            Paint paint = bar.isSelected ? selectedBarPaint : unselectedBarPaint;
            // Heights of -1 (placeholder) and 0 would give no visible rect, so they are drawn as a
            // 3dp dot resting on the baseline.
            if (bar.height != -1 && bar.height != 0) {
                RectF barRect = new RectF(leftEdge, top, rightEdge, bottom);
                float cornerRadius = dpToPx(BAR_CORNER_RADIUS_DP);
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            } else {
                float centerX = (leftEdge + rightEdge) / 2f;
                float dotRadius = dpToPx(3);
                canvas.drawCircle(centerX, bottom - dotRadius, dotRadius, paint);
            }

        }
    }
    
    private void drawHandles(Canvas canvas) {
        // Handles sit 10px above the bar baseline; both offsets are pixels, not dp.
        float handleY = getHeight() - CHART_BOTTOM_PADDING - 10;
        float handleRadius = dpToPx(HANDLE_RADIUS_DP);
        
        // Left handle
        canvas.drawCircle(leftThumbPosition, handleY, handleRadius, handlePaint);
        // The border is drawn after the fill so it stays visible on the white handle.
        canvas.drawCircle(leftThumbPosition, handleY, handleRadius, handleBorderPaint);
        
        // Right handle
        canvas.drawCircle(rightThumbPosition, handleY, handleRadius, handlePaint);
        canvas.drawCircle(rightThumbPosition, handleY, handleRadius, handleBorderPaint);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true); // Prevent parent scroll
                return handleTouchDown(x);
            case MotionEvent.ACTION_MOVE:
                // Always prevent parent scrolling while dragging
                getParent().requestDisallowInterceptTouchEvent(true);
                return handleTouchMove(x);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch handling back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                handleTouchUp();
                // Reports the release as a click so accessibility services and click listeners see
                // it.
                performClick();
                return true;
        }
        
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
    
    private boolean handleTouchDown(float x) {
        float touchArea = dpToPx(HANDLE_RADIUS_DP + HANDLE_TOUCH_PADDING_DP);
        
        // If thumbs are close by, use left position for left thumb and right position for right thumb
        if (Math.abs(leftThumbPosition - rightThumbPosition) < 5) {
            // When thumbs are on top of each other, check which direction we come from
            if (Math.abs(x - leftThumbPosition) <= touchArea) {
                if (x < leftThumbPosition) {
                    isDraggingLeft = true;
                } else {
                    isDraggingRight = true;
                }
                return true;
            }
        } else {
            // Normal separated thumbs
            if (Math.abs(x - leftThumbPosition) <= touchArea) {
                isDraggingLeft = true;
                return true;
            }
            else if (Math.abs(x - rightThumbPosition) <= touchArea) {
                isDraggingRight = true;
                return true;
            }
        }
        // Returning false on ACTION_DOWN means this view receives no further events of that
        // gesture.
        return false;
    }

    private boolean handleTouchMove(float x) {
        if (!(isDraggingLeft || isDraggingRight)) return false;
        float padding = getPaddingStart() + dpToPx(4);
        float paddingEnd = getPaddingEnd() + dpToPx(4);
        float usableWidth = getWidth() - padding - paddingEnd;
        boolean isRTL = Consts.CURRENTLANGUAGE != 0;
        // Clamping the finger to the inset area keeps percent within [0, 1].
        x = Math.max(padding, Math.min(getWidth() - paddingEnd, x));

        if (isDraggingLeft) {
            float percent = (x - padding) / usableWidth;
            percent = Math.max(0, Math.min(1, percent));
            // Maps the finger to the nearest bar index. With 300px usable, x at padding + 150 and
            // 25 bars, percent is 0.5 and the index is round(0.5 × 24) = 12. RTL uses 1 - percent
            // so the mapping follows the mirrored layout.
            int newIndex = Math.round((isRTL ? (1 - percent) : percent) * (barData.size() - 1));
            newIndex = Math.max(0, Math.min(barData.size() - 1, newIndex));
            // The left thumb may reach but never pass the right thumb's index, so both thumbs can
            // rest on the same bar.
            newIndex = Math.max(0, Math.min(rightThumbIndex, newIndex));
            // Clamp between leftEdge and next bar's center
            float minX = newIndex > 0 ? getBarCenterPosition(newIndex - 1) : (isRTL ? getWidth() - paddingEnd : padding);
            float maxX = newIndex < rightThumbIndex ? getBarCenterPosition(newIndex + 1) : getBarCenterPosition(rightThumbIndex);
            leftThumbPosition = Math.max(Math.min(minX, maxX), Math.min(Math.max(minX, maxX), x));
            if (newIndex != leftThumbIndex) {
                leftThumbIndex = newIndex;
                leftThumbValue = barData.get(leftThumbIndex).bucketStart;
            }
        } else if (isDraggingRight) {
            float percent = (x - padding) / usableWidth;
            percent = Math.max(0, Math.min(1, percent));
            int newIndex = Math.round((isRTL ? (1 - percent) : percent) * (barData.size() - 1));
            newIndex = Math.max(0, Math.min(barData.size() - 1, newIndex));
            // Mirrors the left thumb: the right index never drops below the left index.
            newIndex = Math.max(leftThumbIndex, Math.min(barData.size() - 1, newIndex));
            // Clamp between previous bar's center and rightEdge
            float minX = newIndex > leftThumbIndex ? getBarCenterPosition(newIndex - 1) : getBarCenterPosition(leftThumbIndex);
            float maxX = newIndex < barData.size() - 1 ? getBarCenterPosition(newIndex + 1) : (isRTL ? padding : getWidth() - paddingEnd);
            rightThumbPosition = Math.max(Math.min(minX, maxX), Math.min(Math.max(minX, maxX), x));
            if (newIndex != rightThumbIndex) {
                rightThumbIndex = newIndex;
                rightThumbValue = barData.get(rightThumbIndex).bucketEnd;
            }
        }
        // Listeners hear every move, not only the release, and the sum is recounted over the raw
        // data each time.
        sumOfValues = getSumValue(leftThumbValue, rightThumbValue);
        updateBarSelection();
        if (rangeChangeListener != null)
            rangeChangeListener.onRangeChanged(leftThumbValue, rightThumbValue, sumOfValues);
        if (rangeChangeListenerNew != null)
            rangeChangeListenerNew.onRangeChangedNew(leftThumbValue, rightThumbValue, sumOfValues);
        return true;
    }

    private void handleTouchUp() {
        // Final snap to bar center to ensure precision
        if (isDraggingLeft) {
            leftThumbPosition = getBarCenterPosition(leftThumbIndex);
        }
        if (isDraggingRight) {
            rightThumbPosition = getBarCenterPosition(rightThumbIndex);
        }
        isDraggingLeft = false;
        isDraggingRight = false;
        invalidate(); // Redraw to show final position
    }
    
    /**
     * Adds the counts of raw data values in [left, right], both ends inclusive, and skips -1
     * counts. Before any data is added it returns 0.
     */
    private long getSumValue(long left, long right) {
        if (data == null) return 0;
        long sum = 0L;
        for (Pair<Long, Integer> point : data) {
            if (point.first >= left && point.first <= right && point.second != -1) {
                sum += point.second;
            }
        }
        return sum;
    }
    
    private float dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }
    
    // Helper to find the closest bar index for a given value
    private int findClosestBarIndex(float value) {
        // Ties go to the lower index. With no bars it returns 0, and later barData.isEmpty()
        // checks guard its use.
        if (barData == null || barData.isEmpty()) return 0;
        int bestIdx = 0;
        float minDiff = Math.abs(barData.get(0).value - value);
        for (int i = 1; i < barData.size(); i++) {
            float diff = Math.abs(barData.get(i).value - value);
            if (diff < minDiff) {
                minDiff = diff;
                bestIdx = i;
            }
        }
        return bestIdx;
    }

    // Calculate the center position of a bar at the given index
    private float getBarCenterPosition(int index) {
        float padding = getPaddingStart() + dpToPx(4);
        float paddingEnd = getPaddingEnd() + dpToPx(4);
        float availableWidth = getWidth() - padding - paddingEnd;
        float barWidth = dpToPx(BAR_WIDTH_DP);
        boolean isRTL = Consts.CURRENTLANGUAGE != 0;
        float gap = (availableWidth - (barWidth * barData.size())) / (barData.size() + 1);
        float leftEdge, rightEdge;
        if (isRTL) {
            int dataIdx = barData.size() - 1 - index;
            leftEdge = padding + gap + dataIdx * (barWidth + gap);
            rightEdge = leftEdge + barWidth;
            if (rightEdge > getWidth() - paddingEnd) {
                leftEdge = padding + (dataIdx * availableWidth) / barData.size();
                rightEdge = leftEdge + barWidth;
            }
        } else {
            leftEdge = padding + gap + index * (barWidth + gap);
            rightEdge = leftEdge + barWidth;
            if (rightEdge > getWidth() - paddingEnd) {
                float spacing = availableWidth / barData.size();
                leftEdge = padding + (index * spacing);
                rightEdge = leftEdge + barWidth;
            }
        }
        return (leftEdge + rightEdge) / 2f;
    }


    public void setBarColors(int selectedColor, int unselectedColor) {
        selectedBarPaint.setColor(selectedColor);
        unselectedBarPaint.setColor(unselectedColor);
        invalidate();
    }
    
    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    public void setOnRangeChangeListenerNew(OnRangeChangeListenerNew listener) {
        this.rangeChangeListenerNew = listener;
    }
    
    /**
     * Requires minValue <= value < rightThumbValue. The thumb snaps to the closest bar, and once
     * laid out its value becomes that bar's bucketStart. Listeners are not called.
     */
    public void setLeftThumbValue(long value) {
        if (value > maxValue) {
            throw new IllegalArgumentException("left thumb value should be less or equal than max value");
        }
        if (value < minValue) {
            throw new IllegalArgumentException("left thumb value should be greater or equal than min value");
        }
        if(value >= rightThumbValue) {
            throw new IllegalArgumentException("left thumb value should be less than right thumb value");
        }
        
        leftThumbValue = value;
        leftThumbIndex = findClosestBarIndex(value);
        if (getWidth() > 0) {
            calculateThumbPositions();
        }
        invalidate();
    }
    
    public void setRightThumbValue(long value) {
        // Validation checks
        if (value < minValue ) {
            throw new IllegalArgumentException("right thumb value should be greater or equal  min value");
        }
        
        // If the value is greater than the max value of the highest bucket,
        // set it to the highest bucket instead of throwing an exception
        if (!barData.isEmpty() && value >= barData.get(barData.size() - 1).value) {
            // Set to the last bucket
            rightThumbIndex = barData.size() - 1;
            // Values at or beyond the last bar pin to it. rightThumbValue takes the bar's value
            // here, and once laid out calculateThumbPositions swaps it for the bar's bucketEnd.
            rightThumbValue = barData.get(rightThumbIndex).value;
        } else {
            // Set to the exact value and find the closest index
            rightThumbValue = value;
            rightThumbIndex = findClosestBarIndex(value);
        }
        
        if (getWidth() > 0) {
            calculateThumbPositions();
        }
        invalidate();
    }
    
    public long getLeftValue() {
        return leftThumbValue;
    }
    
    public long getRightValue() {
        return rightThumbValue;
    }

    public long getSumValue() {
        return sumOfValues;
    }

    /**
     * Gets the bucket start value for the currently selected range.
     * This is particularly useful for bucket-aware selections.
     *
     * @return The start value of the bucket that the left thumb is in, or the exact start value if no buckets
     */
    public long getCurrentBucketStart() {
        if (!barData.isEmpty() && leftThumbIndex >= 0 && leftThumbIndex < barData.size()) {
            return barData.get(leftThumbIndex).bucketStart;
        }
        return leftThumbValue;
    }

    /**
     * Gets the bucket end value for the currently selected range.
     * This is particularly useful for bucket-aware selections.
     *
     * @return The end value of the bucket that the right thumb is in, or the exact end value if no buckets
     */
    public long getCurrentBucketEnd() {
        if (!barData.isEmpty() && rightThumbIndex >= 0 && rightThumbIndex < barData.size()) {
            return barData.get(rightThumbIndex).bucketEnd;
        }
        return rightThumbValue;
    }

    public void setSelectedRange(long left, long right) {
        // Requires left < right. The sum is recounted over the raw data for the selected range.
        if (left >= right) {
            throw new IllegalArgumentException("left value should be less than right value");
        }

        leftThumbValue = left;
        rightThumbValue = right;
        leftThumbIndex = findClosestBarIndex(left);
        rightThumbIndex = findClosestBarIndex(right);
        
        if (getWidth() > 0) {
            calculateThumbPositions();
        }
        sumOfValues = getSumValue(leftThumbValue, rightThumbValue);
        invalidate();
    }

    /**
     * Calculate adaptive height based on data distribution
     * Uses logarithmic scaling for large value ranges
     */
    private float getAdaptiveScaledHeight(int value, int maxValue, int minValue) {
        // Handle zero or negative values
        if (value <= 0) return MIN_HEIGHT_PERCENTAGE;

        // Handle edge cases
        if (maxValue <= 0) return 0F;
        // Only positive values get here; a -1 "no items" count has already returned the 5% height
        // above. If no count is positive, maxValue is 0 and the bar gets 0.
        if (maxValue == minValue) return 0.8f; // All values are equal and > 0, use 80% height

        // Calculate range and determine if we need logarithmic scaling
        int range = maxValue - minValue;
        float normalizedValue;

        // Log scaling is used only when both the largest count and the count spread exceed 100.
        // For example, value 9 with max 999 gives log10(10) / log10(1000) ≈ 0.33.
        if (maxValue > LOG_BASE_THRESHOLD && range > LOG_BASE_THRESHOLD) {
            // Use logarithmic scaling for large ranges
            // Add 1 to avoid log(0) and normalize
            normalizedValue = (float) (Math.log10(value + 1) / Math.log10(maxValue + 1));
        } else {
            // Use linear normalization for smaller ranges
            normalizedValue = (float) value / maxValue;

            // Apply square root scaling to enhance smaller values
            normalizedValue = (float) Math.sqrt(normalizedValue);
        }

        // Ensure minimum visible height for non-zero values
        float minVisibleHeight;

        if (value == minValue) {
            // The minimum non-zero value gets at least 20% height
            minVisibleHeight = Math.max(MIN_HEIGHT_PERCENTAGE, 0.2f);
        } else {
            // For other values, ensure they get at least 20% height as well
            // Use a slightly decreasing scale based on position in range
            float positionRatio = (float)(value - minValue) / range;
            // dynamicMin is never above 0.05, so the 0.2 floor below always wins. Every positive
            // count ends up in [0.2, 1]; for example, value 25 with max 100 on the linear path
            // gives sqrt(0.25) = 0.5.
            float dynamicMin = (1.0f - positionRatio * 0.7f) * MIN_HEIGHT_PERCENTAGE; // Starts at 5% and shrinks as the value grows

            // But never less than 20% for any bar
            minVisibleHeight = Math.max(dynamicMin, 0.2f);
        }

        return Math.max(minVisibleHeight, normalizedValue);
    }


    /**
     * Calculates buckets based on a dynamic multiplier that depends on the data range.
     * This creates more adaptive bucketing based on the scale of the data.
     *
     * @param allValues List of all individual values
     * @param maxBars Maximum number of buckets to create
     * @return List of bucket ranges (start, end pairs)
     */
    private List<Pair<Long, Long>> calculateDynamicBucketRanges(List<Long> allValues, int maxBars) {
        // Expects allValues sorted ascending, because the first and last entries are taken as min
        // and max.
        List<Pair<Long, Long>> ranges = new ArrayList<>();

        if (allValues.isEmpty()) {
            return ranges;
        }

        long minValue = allValues.get(0);
        long maxValue = allValues.get(allValues.size() - 1);
        long range = maxValue - minValue;

        // For very small ranges, create equal-sized buckets directly from values
        if (range == 0) {
            // All values are the same, create one bucket
            ranges.add(new Pair<>(minValue, maxValue));
            return ranges;
        } else if (range <= 1000) {
            // For smaller ranges, create buckets that adapt directly to data
            return calculateNormalBucketRanges(allValues, maxBars);
        }

        // Dynamic multiplier based on range
        // This makes sure smaller value ranges get smaller multipliers for more detail
        long multiplier = determineMultiplier(range);

        // Log extensively for debugging
        Log.d("BucketCalc", "Selected " + multiplier + " multiplier for bucketing based on range: " + range);
        Log.d("BucketCalc", "min=" + minValue + ", max=" + maxValue + ", range=" + range + ", dataSize=" + allValues.size());

        // Calculate bucket ranges using multipliers
        long roundedMax = ((maxValue + multiplier - 1) / multiplier) * multiplier;
        long currentStart = minValue;

        // Example: min 12,345 and max 80,000 (range 67,655, multiplier 5,000) give [12,345,
        // 15,000], [15,000, 20,000] … [75,000, 80,000], 14 buckets. Neighbours share their
        // boundary value, and findBucketIndex puts it in the lower bucket. The loop can end with
        // fewer than maxBars buckets.
        for (int i = 0; i < maxBars && currentStart <= maxValue; i++) {
            long bucketEnd;

            // First bucket might need to start at data min
            if (i == 0) {
                bucketEnd = Math.min(((minValue / multiplier) + 1) * multiplier, maxValue);
            } else if (i == maxBars - 1) {
                // Last bucket should include up to max value
                bucketEnd = maxValue;
            } else {
                // Middle buckets are one multiplier wide. If the range needs more than maxBars of
                // them, the bucket at i == maxBars - 1 stretches to max. For example, a 40,000
                // range (multiplier 1,000) with 25 bars gives 24 buckets over roughly the first
                // 24,000, and the 25th covers the rest.
                bucketEnd = currentStart + multiplier;
                // Don't exceed rounded max
                if (bucketEnd > roundedMax) {
                    bucketEnd = maxValue;
                }
            }

            ranges.add(new Pair<>(currentStart, bucketEnd));

            // For next bucket, round up to next multiplier
            if (i == 0 && bucketEnd % multiplier != 0) {
                currentStart = ((bucketEnd + multiplier - 1) / multiplier) * multiplier;
            } else {
                currentStart = bucketEnd;
            }

            // Exit if we've covered the full range
            if (bucketEnd >= maxValue) {
                break;
            }
        }

        return ranges;
    }

    /**
     * Calculate bucket ranges for smaller datasets where using multipliers might not be appropriate
     */
    private List<Pair<Long, Long>> calculateNormalBucketRanges(List<Long> allValues, int maxBars) {
        // Always yields exactly maxBars inclusive ranges of whole numbers, with the remaining
        // range split evenly each step.
        List<Pair<Long, Long>> ranges = new ArrayList<>();

        long minValue = allValues.get(0);
        long maxValue = allValues.get(allValues.size() - 1);
        long range = maxValue - minValue;

        // If all values are the same, return single range
        if (range == 0) {
            ranges.add(new Pair<>(minValue, maxValue));
            return ranges;
        }

        long currentStart = minValue;

        for (int i = 0; i < maxBars; i++) {
            long bucketEnd;

            if (i == maxBars - 1) {
                // Last bucket should include up to max value
                bucketEnd = maxValue;
            } else {
                // Calculate size for this bucket based on remaining range
                long remainingRange = maxValue - currentStart;
                long remainingBars = maxBars - i;

                // Distribute range evenly among remaining buckets
                long bucketSize = Math.max(1, remainingRange / remainingBars);
                bucketEnd = currentStart + bucketSize - 1;

                // Make sure we don't exceed the max value
                bucketEnd = Math.min(bucketEnd, maxValue - 1);
            }

            ranges.add(new Pair<>(currentStart, bucketEnd));
            currentStart = bucketEnd + 1;
        }

        return ranges;
    }

    /**
     * Find which bucket a value belongs to
     */
    private int findBucketIndex(long value, List<Pair<Long, Long>> bucketRanges) {
        // The first match wins, so a value on a shared boundary goes to the lower bucket. With no
        // ranges the method returns -1, which the caller's bounds check skips.
        for (int i = 0; i < bucketRanges.size(); i++) {
            Pair<Long, Long> range = bucketRanges.get(i);
            if (value >= range.first && value <= range.second) {
                return i;
            }
        }
        // If outside all buckets, put in last bucket
        return bucketRanges.size() - 1;
    }


    /**
     * Adds data to the range chart with dynamic bucketing based on cardinality
     * @param data List of pairs where first is the value and second is the count
     */
    public void addData(List<Pair<Long, Integer>> data) {
        // Only the bars are cleared; the stored data list, the bounds and the thumb values keep
        // their previous state.
        if (data == null || data.isEmpty()) {
            barData.clear();
            invalidate();
            return;
        }

        // The caller's list is kept as is and read by getSumValue on every drag. It must be sorted
        // ascending by value, since its first and last entries become min and max.
        this.data = data;
        long minValue = data.get(0).first;
        long maxValue = data.get(data.size() - 1).first;


        List<BarData> bars = new ArrayList<>();

        // Few distinct values: one bar per value (bucketStart == bucketEnd == value), padded with
        // empty placeholder bars up to NUMBER_OF_BARS. The placement rules below may add fewer
        // placeholders, so the total can stay below NUMBER_OF_BARS.
        if (data.size() <= NUMBER_OF_BARS) {
            Log.d("BarCreation", "Creating " + NUMBER_OF_BARS + " bars " +
                    "(" + data.size() + " data + " + (NUMBER_OF_BARS - data.size()) + " empty)");

            // Calculate max and min values for scaling
            int maxCount = 0;
            int minCount = Integer.MAX_VALUE;
            for (Pair<Long, Integer> point : data) {
                // Skip no items bar (-1) when calculating max/min
                if (point.second != -1) {
                    maxCount = Math.max(maxCount, point.second);
                    minCount = Math.min(minCount, point.second);
                }
            }

            // Determine the appropriate multiplier based on the range
            long dataRange = data.get(data.size() - 1).first - data.get(0).first;
            // Here the multiplier only steers placeholder spacing; the data bars keep their exact
            // values.
            long multiplier = determineMultiplier(dataRange);

            Log.d("BarCreation", "Using " + multiplier + " multiplier for range: " + dataRange);

            // Add all actual data bars first
            for (Pair<Long, Integer> point : data) {
                // Calculate adaptive height for actual values
                float height = getAdaptiveScaledHeight(point.second, maxCount, minCount);
                // A count of -1 reaches getAdaptiveScaledHeight and gets its 5% height.
                bars.add(new BarData(point.first, height, point.first, point.first));
                Log.i("DataBar", "Added data bar for value " + point.first + ": occurrence=" + point.second + ", height=" + height);
            }

            // Calculate how many empty bars we need
            int emptyBarsNeeded = NUMBER_OF_BARS - data.size();
            Log.d("BarCreation", "Need to add " + emptyBarsNeeded + " empty bars");

            // Create a list to track all potential empty bar positions
            List<Long> emptyBarPositions = new ArrayList<>();

            // First, try to place empty bars at clean multiplier intervals
            long candidateValue = ((data.get(0).first / multiplier) + 1) * multiplier;

            // Try to fill empty positions at multiplier boundaries
            while (candidateValue < data.get(data.size() - 1).first &&
                    emptyBarPositions.size() < emptyBarsNeeded) {

                // Candidates are multiples of the multiplier strictly between min and max; one
                // lying within multiplier / 4 of a data value is skipped. For data 1,200 and 5,000
                // (multiplier 100), the first candidate is 1,300.
                boolean hasDataPoint = false;
                for (Pair<Long, Integer> dataPoint : data) {
                    if (Math.abs(candidateValue - dataPoint.first) < (multiplier / 4)) {
                        hasDataPoint = true;
                        break;
                    }
                }

                if (!hasDataPoint) {
                    emptyBarPositions.add(candidateValue);
                    Log.i("EmptyBar", "Added empty bar at multiplier boundary: " + candidateValue);
                }
                candidateValue += multiplier;
            }

            // If we still need more empty bars, find strategic positions across the range
            if (emptyBarPositions.size() < emptyBarsNeeded) {
                int remainingNeeded = emptyBarsNeeded - emptyBarPositions.size();

                // Calculate positions that aren't too close to existing values or previously added empty bars
                double spacingFactor = (double)(data.get(data.size() - 1).first - data.get(0).first) / (remainingNeeded + 1);

                for (int i = 1; i <= remainingNeeded; i++) {
                    // Calculate position based on even distribution
                    long position = (long)(data.get(0).first + (spacingFactor * i));

                    // Round to nearest multiplier for cleaner visualization
                    position = ((position + (multiplier / 2)) / multiplier) * multiplier;

                    // Check if this position is far enough from existing bars
                    boolean tooClose = false;
                    for (Long existingPos : emptyBarPositions) {
                        if (Math.abs(existingPos - position) < (multiplier / 2)) {
                            tooClose = true;
                            break;
                        }
                    }

                    // Also check against actual data points
                    for (Pair<Long, Integer> dataPoint : data) {
                        if (Math.abs(dataPoint.first - position) < (multiplier / 4)) {
                            tooClose = true;
                            break;
                        }
                    }

                    if (!tooClose && position > data.get(0).first && position < data.get(data.size() - 1).first) {
                        emptyBarPositions.add(position);
                        Log.i("EmptyBar", "Added additional empty bar at: " + position);
                    }
                }
            }

            // Add the empty bars with a fixed height of -1
            for (Long position : emptyBarPositions) {
                 // Height -1 marks a placeholder, which drawHistogram shows as a dot.
                 bars.add(new BarData(position, -1f, position, position));
            }

            // Sort bars by value to ensure proper display order
            bars.sort(Comparator.comparingLong(a -> a.value));
        } else {
            // Bucketing logic
            Log.d("BarCreation", "Creating " + NUMBER_OF_BARS + " buckets (bucketing mode)");
            List<Pair<Long, Long>> bucketRanges;
            // With more than NUMBER_OF_BARS sorted entries, this holds only when one value is
            // repeated. A single full-height bar is drawn.
            if (maxValue == minValue) {
                // Handle single value case
                int singleValueCount = 0;
                for (Pair<Long, Integer> point : data) {
                    singleValueCount = point.second;
                }
                bars.add(new BarData(minValue, 1f, minValue, maxValue));
            } else {
                List<Long> allValues = data.stream().map(d -> d.first).sorted().collect(Collectors.toList());
                bucketRanges = calculateDynamicBucketRanges(allValues, NUMBER_OF_BARS);
                // The arrays are sized by NUMBER_OF_BARS, but there may be fewer ranges; unused
                // slots stay zero.
                int[] bucketCounts = new int[NUMBER_OF_BARS];
                double[] bucketWeightedSums = new double[NUMBER_OF_BARS];
                // Populate counts and weighted sums for each bucket
                for (Pair<Long, Integer> point : data) {
                    int bucketIndex = findBucketIndex(point.first, bucketRanges);
                    if (bucketIndex >= 0 && bucketIndex < NUMBER_OF_BARS) {
                        bucketCounts[bucketIndex] += point.second;
                        bucketWeightedSums[bucketIndex] += point.second * (double) point.first;
                    }
                }
                // Find max/min counts for normalization
                int maxCount = 0;
                int minCount = Integer.MAX_VALUE;
                for (int i = 0; i < NUMBER_OF_BARS; i++) {
                    if (bucketCounts[i] > 0) {
                        maxCount = Math.max(maxCount, bucketCounts[i]);
                        minCount = Math.min(minCount, bucketCounts[i]);
                    }
                }
                // Create bars for each bucket, including empty ones
                for (int i = 0; i < bucketRanges.size(); i++) {
                    Pair<Long, Long> range = bucketRanges.get(i);
                    long barValue;
                    // A bucket's bar value is the count-weighted mean of its values: 3 × 10,000
                    // and 1 × 12,000 give 42,000 / 4 = 10,500. Empty buckets use the range
                    // midpoint.
                    if (i < bucketCounts.length && bucketCounts[i] > 0) {
                        barValue = (long) (bucketWeightedSums[i] / bucketCounts[i]);
                    } else {
                        barValue = range.first + ((range.second - range.first) / 2);
                    }
                    float height = 0f;
                    if (i >= bucketCounts.length || bucketCounts[i] == 0) {
                        // Empty bucket: still add a bar
                        height = -1f;
                    } else if (i < bucketCounts.length) {
                        // Data bucket: normalize height
                        height = getAdaptiveScaledHeight(bucketCounts[i], maxCount, minCount);
                    }
                    bars.add(new BarData(barValue, height, range.first, range.second));
                    Log.i("Bar", i+" : " +range.first + " : " + range.second);
                }
            }
        }

        // Update the bar data and reset range values
        barData.clear();
        barData.addAll(bars);
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Each new data set resets the selection to the full range, with indices found from the
        // bars' values. Once laid out, calculateThumbPositions replaces both thumb values with the
        // outer bucket bounds.
        this.leftThumbValue = this.minValue;
        this.rightThumbValue = this.maxValue;
        this.leftThumbIndex = findClosestBarIndex(this.minValue);
        this.rightThumbIndex = findClosestBarIndex(this.rightThumbValue);
        calculateThumbPositions();
        // Computed after calculateThumbPositions so the sum covers the snapped bucket bounds.
        sumOfValues = getSumValue(this.leftThumbValue, this.rightThumbValue);

        invalidate();
    }

    public void setNumberOfBars(int number) {
        // Takes effect on the next addData or setData; the current bars are not rebuilt.
        this.NUMBER_OF_BARS = number;
    }

    /**
     * Counts each value's occurrences and passes the counts to addData sorted ascending, as
     * addData requires.
     */
    public void setData(ArrayList<Long> data) {
        List<Pair<Long, Integer>> pairList = getDataFromArray(data);
        pairList.sort(Comparator.comparingLong(pair -> pair.first));
        addData(pairList);
    }

    private List<Pair<Long, Integer>> getDataFromArray(ArrayList<Long> array) {

        Map<Long, Integer> valueCount = new HashMap<>();
        for (long num : array) {
            valueCount.put(num, valueCount.getOrDefault(num, 0) + 1);
        }
        return valueCount.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> new Pair<>(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Determines an appropriate multiplier based on the range of values in the dataset
     * Larger ranges get larger multipliers for better visualization
     * @param range The range (max-min) of values in the dataset
     * @return A multiplier value appropriate for the range
     */
    private long determineMultiplier(long range) {
        // For large ranges (millions of units)
        if (range > 5000000) {
            if (range > 50000000) return 1000000L;    // 50M+ range -> 1M multiplier
            if (range > 25000000) return 500000L;     // 25M-50M range -> 500K multiplier
            if (range > 15000000) return 250000L;     // 15M-25M range -> 250K multiplier
            if (range > 10000000) return 100000L;     // 10M-15M range -> 100K multiplier
            if (range > 7000000) return 50000L;       // 7M-10M range -> 50K multiplier
            return 25000L;                        // 5M-7M range -> 25K multiplier
        }

        // For medium ranges (thousands of units)
        if (range > 50000) return 5000L;       // 50K-5M range -> 5K multiplier
        if (range > 10000) return 1000L;       // 10K-50K range -> 1K multiplier

        // For smaller ranges
        return 100L;                        // < 10K range -> 100 multiplier
    }
}
