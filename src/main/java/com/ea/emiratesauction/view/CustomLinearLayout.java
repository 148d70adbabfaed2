/*
 * Re-arranges the children already in this layout in place. switchLyt mirrors their order and sets
 * right gravity for Arabic or left gravity otherwise. switchLytToGrid and switchLytToList keep the
 * order and switch the orientation to vertical or horizontal. Each method copies the children,
 * removes them all and adds them back.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CustomLinearLayout extends LinearLayout {

    public static boolean isArabic = false;
    private Integer gavity = Gravity.LEFT;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public void switchLyt(boolean aArabic) {
        // The children are copied before removeAllViews because getChildAt finds nothing once they
        // are detached.
        int childCount = this.getChildCount();
        ArrayList<View> children = new ArrayList<View>(childCount);
        for (int i = 0; i < childCount; i++) {
            children.add(this.getChildAt(i));
        }
        this.removeAllViews();

        int gravity = (aArabic) ? Gravity.RIGHT : Gravity.LEFT;
        this.setGravity(gravity);
        // Re-add the children in reverse order
        for (int i = 0; i < children.size(); i++) {
            // Index size-i-1 reverses the order, so children A, B, C are re-added as C, B, A. Each
            // child is cast to LinearLayout to receive the same gravity, so a child of another
            // type throws ClassCastException.
            View t = children.get(children.size() - i - 1);
            ((LinearLayout) t).setGravity(gravity);
            this.addView(t, i);
        }

        this.invalidate();
    }

    public void switchLytToGrid() {
        int childCount = this.getChildCount();
        ArrayList<View> children = new ArrayList<View>(childCount);
        for (int i = 0; i < childCount; i++) {
            children.add(this.getChildAt(i));
        }
        this.removeAllViews();

        this.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < children.size(); i++) {
            View t = children.get(i);
            this.addView(t, i);
        }

        this.invalidate();
    }

    public void switchLytToList() {
        int childCount = this.getChildCount();
        ArrayList<View> children = new ArrayList<View>(childCount);
        for (int i = 0; i < childCount; i++) {
            children.add(this.getChildAt(i));
        }
        this.removeAllViews();

        this.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < children.size(); i++) {
            View t = children.get(i);
            this.addView(t, i);
        }

        this.invalidate();
    }
}
