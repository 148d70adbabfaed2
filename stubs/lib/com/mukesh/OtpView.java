// Stand-in for mukesh OtpView (com.mukesh, not served by any registry): a digit field drawn as one box per digit.
package com.mukesh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Four boxes, each with its background and an underline; the box to be typed next shows the cursor
 * while the field has focus. Filling the last box reports the code.
 */
public class OtpView extends EditText {

    /**
     * Fixed at four boxes here; in the library the box count comes from its itemCount attribute or
     * setItemCount, and four is only the default.
     */
    private static final int ITEM_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int cursorColor;
    private int lineColor;
    private int itemBackgroundColor = Color.TRANSPARENT;
    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        // The attributes go only to EditText; the library also reads its own box count, sizes and
        // line and cursor colours from them, which this stub ignores.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        cursorColor = getCurrentTextColor();
        lineColor = getCurrentTextColor();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        setCursorVisible(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == ITEM_COUNT && onOtpCompletionListener != null) {
                    onOtpCompletionListener.onOtpCompleted(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        onOtpCompletionListener = listener;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (ITEM_COUNT - 1)) / ITEM_COUNT;
        CharSequence text = getText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = left + i * (itemWidth + gap);
            paint.setColor(itemBackgroundColor);
            canvas.drawRect(x, top, x + itemWidth, bottom, paint);
            paint.setColor(lineColor);
            canvas.drawRect(x, bottom - 2 * density, x + itemWidth, bottom, paint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, x + itemWidth / 2, baseline, textPaint);
            } else if (i == text.length() && isFocused()) {
                paint.setColor(cursorColor);
                float centre = x + itemWidth / 2;
                canvas.drawRect(centre - density, top + 8 * density, centre + density, bottom - 8 * density, paint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Typing always goes to the next empty box.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }
}
