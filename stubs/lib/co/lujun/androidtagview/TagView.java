// Stand-in for AndroidTagView (co.lujun:androidtagview, not served by any registry): one tag of a TagContainerLayout.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows one tag as a rounded box. Its colours come as {background, border, text, selected background};
 * the selected background shows while the tag is pressed.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text, int[] colors) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (10 * density);
        int padV = (int) (6 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setText(text);
        setTextColor(colors[2]);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, box(colors[3], colors[1], density));
        background.addState(new int[]{}, box(colors[0], colors[1], density));
        setBackground(background);
    }

    private static GradientDrawable box(int fill, int border, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, (int) density), border);
        drawable.setCornerRadius(15 * density);
        return drawable;
    }
}
