/*
 * Blurs everything on screen except one view and places a dialog beside it, using a software box
 * blur. applyBlurExcept snapshots the target view and the whole window on the main thread and
 * positions the dialog. It then blurs the window snapshot on a one-off background thread and, back
 * on the main looper, stacks a blurred ImageView and a TouchableOverlay holding the target's
 * snapshot over the content view before showing the dialog. A touch outside the target's bounds,
 * or a direct call, runs removeBlur, which hides or detaches the layers, restores the target's
 * elevation, recycles the blurred bitmap and dismisses the dialog. The touch listener and
 * removeBlur read state that applyBlurExcept sets, namely excludedView, dialogRef and
 * originalElevation.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapBlurManager implements BlurManager {

    /**
     * Held weakly, yet every use dereferences it directly, so the context must still be alive
     * whenever these methods run.
     */
    private final WeakReference<Context> contextRef;
    private final ViewGroup rootView;
    private ImageView blurOverlay;
    /**
     * Kept so removeBlur can recycle the blurred bitmap once its overlay is detached.
     */
    private Bitmap blurredBitmap;
    /**
     * The dialog passed to applyBlurExcept; configureDialogPosition places it and removeBlur
     * dismisses it.
     */
    private WeakReference<Dialog> dialogRef;
    /**
     * The view left unblurred; the touch listener tests presses against its screen bounds and
     * removeBlur restores its elevation.
     */
    private View excludedView;
    /**
     * Created once and reused: it joins the content view on the first blur and afterwards is only
     * shown, hidden and refilled.
     */
    private final TouchableOverlay focusedItemOverlay;
    private float originalElevation;
    private ImageView focusedImageView;

    /**
     * The context must be an Activity, since it is cast to one to find the content view.
     */
    public BitmapBlurManager(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.rootView = ((Activity) context).findViewById(android.R.id.content);
        this.focusedItemOverlay = new TouchableOverlay(context);
        this.focusedItemOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts hidden so it intercepts no touches until a blur is shown.
        this.focusedItemOverlay.setVisibility(View.GONE);
        // A touch outside the focused item dismisses the blur
        this.focusedItemOverlay.setOnTouchListener((v, event) -> {
            // Only the initial press is tested; every other action returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw coordinates are screen coordinates, the same space as getLocationOnScreen
                // below.
                float x = event.getRawX();
                float y = event.getRawY();
                int[] location = new int[2];
                excludedView.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + excludedView.getWidth();
                int bottom = top + excludedView.getHeight();
                // Bounds are inclusive: with left 100 and width 200, right is 300, so a press at x
                // 300 stays while x 301 dismisses.
                if (x < left || x > right || y < top || y > bottom) {
                    // TouchableOverlay's performClick reports the click as handled before the blur
                    // is torn down.
                    v.performClick();
                    removeBlur();
                    return true;
                }
            }
            // Leaving the event unconsumed lets a press on the focused item fall through to the
            // views beneath the overlay.
            return false;
        });
    }

    @Override
    public void applyBlurExcept(View exceptView, Dialog optionsDialog) {
        // Returns without effect when there is no content view or no target; the dialog is not
        // checked and must be non-null.
        if (rootView == null || exceptView == null) return;

        this.excludedView = exceptView;
        this.dialogRef = new WeakReference<>(optionsDialog);
        int[] location = new int[2];
        exceptView.getLocationOnScreen(location);

        int viewY = location[1];
        int viewHeight = exceptView.getHeight();
        int screenHeight = contextRef.get().getResources().getDisplayMetrics().heightPixels;

        int verticalOffset = dpToPx(20);
        // The dialog is not laid out yet, so it is measured unconstrained to learn its natural
        // height.
        optionsDialog.getWindow().getDecorView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int dialogHeight = optionsDialog.getWindow().getDecorView().getMeasuredHeight();
        // Example: target y 1500, height 200, offset 40 at density 2 and dialog 400 give 2140,
        // which exceeds a 1920 screen, so the dialog goes above.
        boolean showAbove = (viewY + viewHeight + verticalOffset + dialogHeight) > screenHeight;

        // The target must be laid out with non-zero size, since createBitmap rejects zero
        // dimensions.
        Bitmap replacementBitmap = Bitmap.createBitmap(exceptView.getWidth(), exceptView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(replacementBitmap);
        exceptView.draw(canvas);
        // If capture fails it returns null, the background blur returns null too and the posted
        // block exits early, so no overlay is added and the dialog is not shown.
        Bitmap screenBitmap = captureScreen();
        configureDialogPosition(location[0], location[1], showAbove);

        // A fresh single-thread executor runs just this task; shutdown below lets its thread end
        // after the task without cancelling it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // The per-pixel blur runs off the main thread; views are touched only inside the
            // posted block.
            Bitmap blurred = applyBlur(screenBitmap);
            handler.post(() -> {
                if (blurred == null) return;
                this.blurredBitmap = blurred;
                blurOverlay = new ImageView(contextRef.get());
                blurOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                blurOverlay.setImageBitmap(blurred);
                rootView.addView(blurOverlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                focusedImageView = new ImageView(contextRef.get());
                focusedImageView.setImageBitmap(replacementBitmap);
                // The margins are the target's screen coordinates, so the copy lands where
                // getLocationOnScreen placed the target.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        exceptView.getWidth(), exceptView.getHeight());
                params.leftMargin = location[0];
                params.topMargin = location[1];
                // Drops the image from any earlier call before adding the new one.
                focusedItemOverlay.removeAllViews();
                focusedItemOverlay.addView(focusedImageView, params);
                focusedItemOverlay.setVisibility(View.VISIBLE);
                if (focusedItemOverlay.getParent() == null) {
                    rootView.addView(focusedItemOverlay);
                }
                // Saved before zeroing so removeBlur can restore it.
                originalElevation = exceptView.getElevation();
                exceptView.setElevation(0);
                // On a repeat call the new blurOverlay is added after the already attached focus
                // overlay, so this lifts the focus overlay back above the blur.
                focusedItemOverlay.bringToFront();
                optionsDialog.show();
            });
        });
        executor.shutdown();
    }

    /**
     * Top-start gravity makes lp.x and lp.y offsets from the top-left corner.
     */
    private void configureDialogPosition(int x, int y, boolean showAbove) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialogRef.get().getWindow()).getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        if (showAbove) {
            // Reuses the height measured in applyBlurExcept; at density 2 with target y 1500 and
            // dialog 400, y is 1500 - 400 - 140 = 960.
            lp.y = y - Objects.requireNonNull(dialogRef.get().getWindow()).getDecorView().getMeasuredHeight() - dpToPx(70);
        } else {
            int statusBarHeight = getStatusBarHeight();
            // Example at density 2: target y 600, height 200 and a 50 px status bar give 600 + 200
            // + 40 + 50 = 890.
            lp.y = y + excludedView.getHeight() + dpToPx(20) + statusBarHeight;
        }
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable keeps focus on the activity, and not touch-modal sends touches outside the
        // dialog to the window behind, where the focus overlay's listener can dismiss the blur.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        Objects.requireNonNull(dialogRef.get().getWindow()).setAttributes(lp);
    }

    /**
     * Every step is guarded, so calling this before applyBlurExcept or twice skips parts already
     * cleared.
     */
    @Override
    public void removeBlur() {
        if (blurOverlay != null) {
            rootView.removeView(blurOverlay);
            blurOverlay = null;
        }
        if (focusedItemOverlay != null) {
            // Hidden rather than detached, so the next applyBlurExcept can reuse it.
            focusedItemOverlay.setVisibility(View.GONE);
            focusedItemOverlay.removeAllViews();
        }
        if (excludedView != null) {
            excludedView.setElevation(originalElevation);
            excludedView = null;
        }
        // The blur overlay was detached above, so the recycled bitmap is no longer drawn.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        if (focusedImageView != null) {
            focusedImageView.setImageBitmap(null);
            focusedImageView = null;
        }
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
    }

    /**
     * Draws the window's root view into a new full-size bitmap; any exception, such as from zero
     * dimensions, yields null. The local rootView shadows the field.
     */
    private Bitmap captureScreen() {
        try {
            View rootView = this.rootView.getRootView();
            Bitmap screenshot = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            rootView.draw(canvas);
            return screenshot;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: a 1080 by 1920 capture shrinks to 270 by 480 and is blurred there with radius 15,
     * which spans about 60 pixels once scaled back; the shrink cuts the pixel count sixteenfold.
     */
    private Bitmap applyBlur(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        Bitmap boxBlurred = boxBlur(smallBitmap);
        Bitmap blurredBitmap = Bitmap.createScaledBitmap(boxBlurred, bitmap.getWidth(), bitmap.getHeight(), true);
        // createScaledBitmap can return its input when the size already matches, so the
        // intermediate is recycled only when a new bitmap came back.
        if (boxBlurred != blurredBitmap) {
            boxBlurred.recycle();
        }
        if (!smallBitmap.isRecycled()) {
            smallBitmap.recycle();
        }
        return blurredBitmap;
    }

    /**
     * Separable box blur: a horizontal then a vertical pass, each averaging up to 31 pixels per
     * channel. Near edges only in-range pixels count, so at x 0 the window is x 0 to 15 and
     * divides by 16. Returns a new bitmap and leaves the source unchanged.
     */
    private Bitmap boxBlur(Bitmap source) {
        if (source == null) return null;
        int radius = 15;
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);

        // Horizontal pass, reading from a copy so averaged pixels are not read again
        int[] src = pixels.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int red = 0, green = 0, blue = 0, alpha = 0, count = 0;
                for (int i = -radius; i <= radius; i++) {
                    int xi = x + i;
                    if (xi >= 0 && xi < w) {
                        int color = src[y * w + xi];
                        alpha += (color >> 24) & 0xFF;
                        red += (color >> 16) & 0xFF;
                        green += (color >> 8) & 0xFF;
                        blue += color & 0xFF;
                        count++;
                    }
                }
                if (count > 0) {
                    // Integer division truncates each channel average before repacking into ARGB;
                    // sums stay at most 31 * 255, well within int.
                    pixels[y * w + x] = ((alpha / count) << 24) | ((red / count) << 16)
                            | ((green / count) << 8) | (blue / count);
                }
            }
        }

        // Vertical pass, reading from a copy of the horizontal result
        src = pixels.clone();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int red = 0, green = 0, blue = 0, alpha = 0, count = 0;
                for (int i = -radius; i <= radius; i++) {
                    int yi = y + i;
                    if (yi >= 0 && yi < h) {
                        int color = src[yi * w + x];
                        alpha += (color >> 24) & 0xFF;
                        red += (color >> 16) & 0xFF;
                        green += (color >> 8) & 0xFF;
                        blue += color & 0xFF;
                        count++;
                    }
                }
                if (count > 0) {
                    pixels[y * w + x] = ((alpha / count) << 24) | ((red / count) << 16)
                            | ((green / count) << 8) | (blue / count);
                }
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * From API 30 the height comes from the decor view's window insets, null when not attached;
     * earlier it reads the platform status_bar_height dimension. Either way 0 when unavailable.
     */
    private int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = ((Activity) contextRef.get()).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                result = insets.getInsets(WindowInsets.Type.statusBars()).top;
            }
        } else {
            int resourceId = contextRef.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = contextRef.get().getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Example: 20 dp at density 2.625 is 52.5, rounded to 53 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * contextRef.get().getResources().getDisplayMetrics().density);
    }

}
