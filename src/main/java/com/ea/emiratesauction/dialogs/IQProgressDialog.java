/*
 * Builds the spinner dialog in code each time it is shown: a rounded card holding a ProgressBar
 * and, for a non-empty message, a centred line of text. Only one Dialog is held at a time. Showing
 * again first dismisses the previous one, and dismiss clears the reference so that isShowing
 * reports false afterwards.
 */
package com.ea.emiratesauction.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" dialog: a spinner with an optional message. init shows it on a dark card,
 * initLight on a white one. It cannot be cancelled by the user; its owner dismisses it.
 */
public class IQProgressDialog {

    private Dialog dialog;

    public void init(Context context, String message) {
        show(context, message, false);
    }

    public void initLight(Context context, String message) {
        show(context, message, true);
    }

    private void show(Context context, String message, boolean light) {
        // Closes any dialog still held, so repeated calls never leave an earlier one on screen.
        dismiss();
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp and 8dp are scaled by screen density: at density 2.0 the padding is 40px and the
        // corner radius 16px.
        int padding = (int) (20 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The dark card is black at alpha 0xCC, about 80% opaque; the text colour below is chosen
        // to contrast with whichever card is used.
        background.setColor(light ? Color.WHITE : Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(8 * density);
        card.setBackground(background);

        card.addView(new ProgressBar(context));
        if (message != null && message.length() > 0) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(light ? Color.BLACK : Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, 0);
            card.addView(text);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(card);
        dialog.setCancelable(false);
        // The window background is made transparent so that only the rounded card shows, not the
        // default dialog frame.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
