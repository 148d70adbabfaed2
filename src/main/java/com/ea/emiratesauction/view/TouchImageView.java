/*
 * Shows an image through a matrix: baseMatrix fits the drawable inside the view, and drawMatrix is
 * that fit plus the user's zoom and pan. Pinch events go through zoomBy and one-finger moves
 * translate drawMatrix. Every change ends in applyMatrix, which pulls the image back over the view
 * before it is drawn. A new drawable or a new view size refits the image and drops any zoom.
 */
package com.ea.emiratesauction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image at zoom 1 and lets the user pinch it up to MAX_ZOOM and drag it
 * while zoomed. A touch listener set from outside gets every event after the zoom handling, and a
 * single tap still counts as a click.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound of currentZoom; zoomBy clamps every change into the range 1 to 3.
     */
    private static final float MAX_ZOOM = 3f;

    /**
     * Fit-to-view transform rebuilt by fitImage; it stays identity until both the drawable and the
     * view have a positive size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The matrix actually drawn: baseMatrix followed by the zoom and pan steps. applyMatrix folds
     * its clamping shifts into it, so later pans start from the clamped place.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Zoom relative to baseMatrix, kept between 1 and MAX_ZOOM; panning is allowed only above 1.
     */
    private float currentZoom = 1f;
    /**
     * Last finger position, used to turn ACTION_MOVE events into pan deltas.
     */
    private float lastX, lastY;
    private OnTouchListener userTouchListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // Without the MATRIX scale type, ImageView ignores the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The internal listener returns true for every event, so the view's own click
                // detection never runs; a confirmed single tap calls performClick instead.
                return performClick();
            }
        });
        // Calls the superclass method directly, because the override below only stores an outside
        // listener.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                tapDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // When one of two fingers lifts, panning continues from the other one. If
                    // pointer 0 lifts, index 1 becomes the anchor, so the next move does not jump
                    // by the distance between the fingers.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                        && currentZoom > 1f) {
                    // Pans only while no pinch is running and the image is zoomed in, following
                    // pointer 0. applyMatrix may then take back any part of the shift that would
                    // move the image off the view's edges.
                    drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    applyMatrix();
                }
                // The outside listener's return value is ignored, and the event is always
                // consumed.
                if (userTouchListener != null)
                    userTouchListener.onTouch(v, event);
                return true;
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stores the listener instead of installing it, so the internal zoom listener stays in
        // place.
        userTouchListener = listener;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Zooms to the given level around the centre of the view; 1 shows the whole image.
     */
    public void setZoom(float zoom) {
        // Starts again from the fitted matrix, so the zoom is absolute and any pan is dropped:
        // setZoom(2) at a zoom of 3 gives 2, not 6.
        currentZoom = 1f;
        drawMatrix.set(baseMatrix);
        zoomBy(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the new total and rescales the factor to the step actually allowed. At 2.5, a
        // factor of 1.5 asks for 3.75, so the target becomes 3 and the factor 1.2. At zoom 1, any
        // shrinking factor becomes 1.
        float target = Math.max(1f, Math.min(MAX_ZOOM, currentZoom * factor));
        factor = target / currentZoom;
        currentZoom = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the image over the view: centred where it is smaller, edge to edge where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // If the image is narrower than the view, it is centred: width 600 at left 100 in a
            // 1000-wide view gives dx 100. If it is wider, any gap is closed: left 50 and right
            // 1550 give dx -50.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            drawMatrix.postTranslate(dx, dy);
        }
        // Runs even without a drawable, so the current matrix is always applied.
        setImageMatrix(drawMatrix);
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Before layout, or with a drawable that has no intrinsic size, baseMatrix stays identity
        // and the image is drawn unscaled.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio, fits the whole image inside the view and centres it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setZoom(1f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the superclass constructor, before the matrices exist; the first
        // layout fits that image.
        if (baseMatrix != null)
            fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change refits, so a resize loses the current zoom and pan.
        fitImage();
    }
}
