/*
 * Covers the whole window with a blurred snapshot of the activity's content, a translucent dark
 * layer and a caller-supplied view pinned near the bottom, and removes them again in dismiss. show
 * captures the content view, paints visible TextureViews into the capture separately, hides those
 * TextureViews and adds the three layers to the decor view in stacking order. dismiss detaches the
 * layers and makes the same TextureViews visible again through the shared list. The blur uses
 * RenderEffect, available from API 31.
 */
package com.ea.emiratesauction.search_filters.util.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenBlurManager {

    /**
     * TextureViews hidden by show; dismiss makes each visible again and clears the list.
     */
    private final List<TextureView> hiddenTextureViews = new ArrayList<>();
    private final Activity activity;
    private ImageView blurOverlay;
    private View darkOverlay;
    private View internetLayout;

    public FullScreenBlurManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * internetLayout must not already have a parent, since addView throws for a view still
     * attached elsewhere.
     */
    public void show(View internetLayout) {
        this.internetLayout = internetLayout;

        View rootView = activity.findViewById(android.R.id.content);
        // Clears entries from an earlier show so only the current TextureViews are tracked.
        hiddenTextureViews.clear();

        if (rootView instanceof ViewGroup) {
            collectVisibleTextureViews((ViewGroup) rootView, hiddenTextureViews);
        }

        // The content view must be laid out with non-zero size for createBitmap to succeed.
        Bitmap snapshot = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        rootView.draw(canvas);

        // TextureViews are not captured by draw(), so paint their content in separately
        for (TextureView textureView : hiddenTextureViews) {
            try {
                // A null bitmap or any exception skips that one TextureView without stopping the
                // loop.
                Bitmap textureBitmap = textureView.getBitmap();
                if (textureBitmap != null) {
                    int[] textureLoc = new int[2];
                    textureView.getLocationInWindow(textureLoc);
                    int[] rootLoc = new int[2];
                    rootView.getLocationInWindow(rootLoc);
                    // Converts window coordinates to snapshot offsets: a texture at window y 300
                    // under a content view at y 80 is drawn at y 220.
                    int left = textureLoc[0] - rootLoc[0];
                    int top = textureLoc[1] - rootLoc[1];
                    canvas.drawBitmap(textureBitmap, left, top, null);
                    // Its pixels are already copied into the snapshot, so the temporary bitmap is
                    // freed.
                    textureBitmap.recycle();
                }
            } catch (Exception ignored) {}
        }

        for (TextureView textureView : hiddenTextureViews) {
            textureView.setVisibility(View.INVISIBLE);
        }

        // Blur radius in pixels, applied on both axes.
        float radius = 40f;

        blurOverlay = new ImageView(activity);
        blurOverlay.setImageBitmap(snapshot);
        blurOverlay.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        // Clickable so touches on the blurred layer are consumed and never reach the content
        // beneath.
        blurOverlay.setClickable(true);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(blurOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        darkOverlay = new View(activity);
        // Alpha 140 of 255 is about 55 percent black over the blur.
        darkOverlay.setBackgroundColor(Color.argb(140, 0, 0, 0));
        // Not clickable, so touches pass through to the blur layer below, which consumes them.
        darkOverlay.setClickable(false);

        decor.addView(darkOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom, inset 15 dp at each side and 70 dp from the bottom; added last so
        // it sits above both overlays.
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = dp(15);
        lp.rightMargin = dp(15);
        lp.bottomMargin = dp(70);

        decor.addView(internetLayout, lp);
    }

    /**
     * Each removal is guarded, so calling dismiss twice or without show does nothing further.
     */
    public void dismiss() {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (blurOverlay != null) {
            decor.removeView(blurOverlay);
            blurOverlay = null;
        }
        if (darkOverlay != null) {
            decor.removeView(darkOverlay);
            darkOverlay = null;
        }
        if (internetLayout != null) {
            decor.removeView(internetLayout);
            internetLayout = null;
        }
        for (TextureView textureView : hiddenTextureViews) {
            textureView.setVisibility(View.VISIBLE);
        }
        hiddenTextureViews.clear();
    }

    private void collectVisibleTextureViews(ViewGroup group, List<TextureView> list) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only the TextureView's own visibility is checked, so one marked visible inside a
            // hidden parent is still collected.
            if (child instanceof TextureView && child.getVisibility() == View.VISIBLE) {
                list.add((TextureView) child);
            } else if (child instanceof ViewGroup) {
                collectVisibleTextureViews((ViewGroup) child, list);
            }
        }
    }

    /**
     * Example: 70 dp at density 3 is 210 px.
     */
    private int dp(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
