/*
 * Blurs the activity around one view and shows a dialog beside it, using a RenderEffect blur
 * instead of a software blur. applyBlurExcept runs entirely on the calling thread: it snapshots
 * the content view into a blurred full-window ImageView and the target into a second ImageView
 * placed at its screen position. It adds both to the decor view, positions the dialog and shows
 * it. Tapping the blurred layer calls removeBlur, which clears listeners, detaches both layers and
 * dismisses the dialog.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Objects;

public class RenderEffectBlurManager implements BlurManager {
    private final Context context;
    private ImageView blurOverlay;
    private ImageView excludedOverlay;
    private View excludedView;
    private Dialog optionsDialog;

    public RenderEffectBlurManager(Context context) {
        this.context = context;
    }

    @Override
    public void applyBlurExcept(View exceptViewId, Dialog optionsDialog) {
        // Does nothing unless the context is an Activity, which is needed for the content and
        // decor views.
        if (!(context instanceof Activity)) return;
        this.excludedView = exceptViewId;
        this.optionsDialog = optionsDialog;
        View rootView = ((Activity) context).findViewById(android.R.id.content);
        int[] location = new int[2];
        exceptViewId.getLocationOnScreen(location);
        int viewY = location[1];
        int viewHeight = exceptViewId.getHeight();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int verticalOffset = dpToPx(20);
        // Measured unconstrained because the dialog is not laid out yet; the height feeds both the
        // above-or-below choice and the above position.
        optionsDialog.getWindow().getDecorView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int dialogHeight = optionsDialog.getWindow().getDecorView().getMeasuredHeight();
        // True when the dialog, placed below the target, would extend past the bottom of the
        // screen.
        boolean showAbove = (viewY + viewHeight + verticalOffset + dialogHeight) > screenHeight;
        // The content view must be laid out with non-zero size for createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        blurOverlay = new ImageView(context);
        blurOverlay.setImageBitmap(bitmap);
        // A 20 px blur on both axes; CLAMP repeats edge pixels rather than blurring in
        // transparency.
        RenderEffect renderEffect = RenderEffect.createBlurEffect(20f, 20f, Shader.TileMode.CLAMP);
        blurOverlay.setRenderEffect(renderEffect);
        Bitmap excludedBitmap = Bitmap.createBitmap(exceptViewId.getWidth(), exceptViewId.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas excludedCanvas = new Canvas(excludedBitmap);
        exceptViewId.draw(excludedCanvas);
        excludedOverlay = new ImageView(context);
        excludedOverlay.setImageBitmap(excludedBitmap);
        // Screen coordinates are used directly as positions inside the decor view.
        excludedOverlay.setX(location[0]);
        excludedOverlay.setY(location[1]);
        excludedOverlay.setClickable(true);
        excludedOverlay.setFocusable(true);
        // An empty listener makes the copy consume taps, so tapping the target neither reaches the
        // blur layer nor dismisses.
        excludedOverlay.setOnClickListener(v -> {});
        FrameLayout frame = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        frame.addView(blurOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Any tap on the blurred area ends the blur.
        blurOverlay.setOnClickListener(v -> removeBlur());
        // Added after the blur layer, so it draws above it.
        frame.addView(excludedOverlay, new FrameLayout.LayoutParams(exceptViewId.getWidth(), exceptViewId.getHeight()));
        configureDialogPosition(location, showAbove);
        optionsDialog.show();
    }

    private void configureDialogPosition(int[] location, boolean showAbove) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(optionsDialog.getWindow()).getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = location[0];
        if (showAbove) {
            // Example at density 2 with target y 1500 and dialog 400: 1500 - 400 - 180 = 920.
            // Below the target no status bar height is added.
            lp.y = location[1] - optionsDialog.getWindow().getDecorView().getMeasuredHeight() - dpToPx(90);
        } else {
            lp.y = location[1] + excludedView.getHeight() + dpToPx(20);
        }
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable keeps focus on the activity; not touch-modal lets touches outside the
        // dialog reach the activity window and its blur layer.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        optionsDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void removeBlur() {
        // Each part is guarded and nulled, so a second call does nothing further.
        if (blurOverlay != null) {
            blurOverlay.setOnClickListener(null);
            if (blurOverlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) blurOverlay.getParent()).removeView(blurOverlay);
            }
            blurOverlay = null;
        }
        // excludedView and excludedOverlay are set in the same call, so the view check stands in
        // for the overlay.
        if (excludedView != null) {
            excludedOverlay.setOnClickListener(null);
            if (excludedOverlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) excludedOverlay.getParent()).removeView(excludedOverlay);
            }
            excludedOverlay = null;
        }
        if (optionsDialog != null) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        excludedView = null;
    }

    /**
     * Example: 20 dp at density 2 is 40 px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

}
