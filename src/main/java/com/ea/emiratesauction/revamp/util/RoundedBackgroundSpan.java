/*
 * Replaces a stretch of text with the same text drawn on a drawable background, with padding and
 * side margins. getSize reserves width for the text plus both paddings and both margins. draw then
 * fills the background between the margins and paints the text on the baseline in its own color.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private final Drawable backgroundDrawable;
    private final int textColor;
    private final int paddingHorizontal; // Left and right padding
    private final int paddingVertical;   // Top and bottom padding
    private final int startMargin;       // Left margin
    private final int endMargin;         // Right margin

    public RoundedBackgroundSpan(Context context, int drawableRes, int textColor) {
        this.backgroundDrawable = ContextCompat.getDrawable(context, drawableRes);
        this.textColor = textColor;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Each value is converted from dp to pixels and truncated. At density 2.0 this gives 8 px
        // horizontal padding, 4 px vertical padding and 14 px for each margin.
        this.paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        this.paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        this.startMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, metrics);
        this.endMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, metrics);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        // With those sizes, text 100 px wide takes 100 + 16 + 14 + 14 = 144 px. The font metrics
        // are left unchanged, so the span does not alter the line height.
        return bounds.width() + (paddingHorizontal * 2) + startMargin + endMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String spanText = text.subSequence(start, end).toString();
        float textWidth = paint.measureText(spanText);

        // Update the bounds to include margins
        int backgroundLeft = (int) (x + startMargin);
        // ascent is negative, so the top sits above the baseline by the font ascent plus the
        // vertical padding.
        int backgroundTop = (int) (y + paint.ascent() - paddingVertical);
        // The background ends after the text width plus both paddings, which leaves endMargin
        // empty to its right.
        int backgroundRight = (int) (x + startMargin + textWidth + (paddingHorizontal * 2));
        int backgroundBottom = (int) (y + paint.descent() + paddingVertical);

        // Set the bounds and draw the background
        backgroundDrawable.setBounds(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
        backgroundDrawable.draw(canvas);

        // Set text color and draw text, adjusted for padding and margin
        int originalColor = paint.getColor();
        paint.setColor(textColor);
        canvas.drawText(spanText, x + paddingHorizontal + startMargin, y, paint);
        paint.setColor(originalColor);
    }
}
