// Stand-in for AndroidTagView (co.lujun:androidtagview, not served by any registry): a layout that flows its tags into rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays its tags out left to right (right to left in an RTL layout), wrapping into rows; each row is
 * placed by the gravity. A tap or long press on a tag reports its position and text.
 */
public class TagContainerLayout extends ViewGroup {

    private static final int[] DEFAULT_COLORS = {Color.WHITE, Color.GRAY, Color.BLACK, Color.LTGRAY};

    private final int spacing;
    private int gravity = Gravity.LEFT;
    private int tagTextDirection = View.TEXT_DIRECTION_INHERIT;
    private Typeface tagTypeface;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub fixes the gap at 8dp, the same across a row and between rows, and reads none
        // of its own settings from the layout's attributes, whereas AndroidTagView's
        // TagContainerLayout takes its horizontal and vertical intervals, tag theme and other
        // options from XML attributes.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces all tags. colorArrayList holds one {background, border, text, selected background}
     * set per tag, by position.
     */
    public void setTags(List<String> tags, List<int[]> colorArrayList) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            int[] colors = colorArrayList != null && i < colorArrayList.size() ? colorArrayList.get(i) : DEFAULT_COLORS;
            TagView tagView = new TagView(getContext(), text, colors);
            tagView.setTextDirection(tagTextDirection);
            if (tagTypeface != null) {
                tagView.setTypeface(tagTypeface);
            }
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, text);
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagLongClick(position, text);
                }
                return true;
            });
            addView(tagView);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setTagTextDirection(int textDirection) {
        tagTextDirection = textDirection;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTextDirection(textDirection);
        }
    }

    public void setTagTypeface(Typeface typeface) {
        tagTypeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
        int childWidthSpec = bounded ? MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int rowWidth = 0, rowHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            if (rowWidth > 0 && bounded && rowWidth + spacing + w > maxWidth) {
                widest = Math.max(widest, rowWidth);
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int end = start, rowWidth = 0, rowHeight = 0;
            while (end < getChildCount()) {
                int w = getChildAt(end).getMeasuredWidth();
                if (end > start && rowWidth + spacing + w > maxWidth) {
                    break;
                }
                rowWidth += (end > start ? spacing : 0) + w;
                rowHeight = Math.max(rowHeight, getChildAt(end).getMeasuredHeight());
                end++;
            }
            int x = getPaddingLeft();
            if (horizontal == Gravity.RIGHT) {
                x += maxWidth - rowWidth;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x += (maxWidth - rowWidth) / 2;
            }
            for (int i = 0; i < end - start; i++) {
                View child = getChildAt(rtl ? end - 1 - i : start + i);
                child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + spacing;
            }
            top += rowHeight + spacing;
            start = end;
        }
    }
}
