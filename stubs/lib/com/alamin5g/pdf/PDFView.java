// Stand-in for the Alamin5G PDF viewer (com.alamin5g.pdf, not served by any registry): shows a PDF file's pages, rendered by android.graphics.pdf.PdfRenderer.
package com.alamin5g.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.alamin5g.pdf.listener.OnErrorListener;
import com.alamin5g.pdf.listener.OnLoadCompleteListener;
import com.alamin5g.pdf.listener.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders every page of the file once, fitted to the view's width (height when swiping horizontally),
 * and shows them one after the other. Drag scrolls, fling scrolls on, pinch zooms within the min and
 * max zoom, double tap zooms in and back out. Loading waits until the view has a size.
 */
public class PDFView extends View {

    private final List<Bitmap> pages = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private Configurator config;
    private boolean loadPending;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private int offsetX, offsetY;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (config == null || !config.enableSwipe) {
                    return false;
                }
                scrollContentTo(offsetX + (int) distanceX, offsetY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.enableSwipe) {
                    return false;
                }
                if (config.pageSnap && config.pageFling) {
                    float velocity = config.swipeHorizontal ? velocityX : velocityY;
                    int target = currentPage + (velocity < 0 ? 1 : -1);
                    animateToPage(Math.max(0, Math.min(pages.size() - 1, target)));
                } else {
                    scroller.fling(offsetX, offsetY, (int) -velocityX, (int) -velocityY, 0, maxOffsetX(), 0, maxOffsetY());
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.enableDoubletap) {
                    return false;
                }
                zoomAround(zoom > minZoom ? minZoom : Math.min(maxZoom, minZoom * 2.5f), e.getX(), e.getY());
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        zoomAround(Math.max(zoom, minZoom), 0, 0);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        zoomAround(Math.min(zoom, maxZoom), 0, 0);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean pageSnap;
        private boolean pageFling;
        private boolean enableDoubletap = true;
        private boolean antialiasing = true;
        private int defaultPage;
        private int spacing;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Lets a drag end on the nearest page's start. */
        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        /** With page snap, a fling moves exactly one page. */
        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        /** Spacing is always the fixed {@link #spacing(int)} here; pages are not fitted to the screen. */
        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        /** PdfRenderer always draws a page's annotations. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** PdfRenderer opens no password-protected files; those end in the error listener. */
        public Configurator password(String password) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        public void load() {
            config = this;
            if (getWidth() > 0 && getHeight() > 0) {
                render();
            } else {
                loadPending = true;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loadPending && w > 0 && h > 0) {
            loadPending = false;
            post(this::render);
        }
    }

    private void render() {
        Configurator c = config;
        for (Bitmap page : pages) {
            page.recycle();
        }
        pages.clear();
        currentPage = -1;
        offsetX = 0;
        offsetY = 0;
        zoom = minZoom;
        paint.setAntiAlias(c.antialiasing);
        paint.setFilterBitmap(c.antialiasing);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int width, height;
                    if (c.swipeHorizontal) {
                        height = getHeight();
                        width = Math.max(1, height * page.getWidth() / Math.max(1, page.getHeight()));
                    } else {
                        width = getWidth();
                        height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        } catch (Exception | LinkageError e) {
            pages.clear();
            invalidate();
            if (c.onError != null) {
                c.onError.onError(e);
            }
            return;
        }
        if (c.onLoad != null) {
            c.onLoad.loadComplete(pages.size());
        }
        if (!pages.isEmpty()) {
            int page = Math.max(0, Math.min(pages.size() - 1, c.defaultPage));
            scrollContentTo(c.swipeHorizontal ? pageStart(page) : 0, c.swipeHorizontal ? 0 : pageStart(page));
        }
        invalidate();
    }

    private int spacingPx() {
        return config == null ? 0 : (int) (config.spacing * getResources().getDisplayMetrics().density);
    }

    /** Start of a page along the swipe axis, in unzoomed pixels. */
    private int pageStart(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += pageLength(i) + spacingPx();
        }
        return (int) (start * zoom);
    }

    private int pageLength(int index) {
        Bitmap page = pages.get(index);
        return config.swipeHorizontal ? page.getWidth() : page.getHeight();
    }

    private int contentLength() {
        int length = 0;
        for (int i = 0; i < pages.size(); i++) {
            length += pageLength(i) + (i > 0 ? spacingPx() : 0);
        }
        return length;
    }

    private int maxOffsetX() {
        int contentWidth = config != null && config.swipeHorizontal ? contentLength() : getWidth();
        return Math.max(0, (int) (contentWidth * zoom) - getWidth());
    }

    private int maxOffsetY() {
        int contentHeight = config != null && !config.swipeHorizontal ? contentLength() : getHeight();
        return Math.max(0, (int) (contentHeight * zoom) - getHeight());
    }

    private void scrollContentTo(int x, int y) {
        offsetX = Math.max(0, Math.min(maxOffsetX(), x));
        offsetY = Math.max(0, Math.min(maxOffsetY(), y));
        updateCurrentPage();
        invalidate();
    }

    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        if (pages.isEmpty() || newZoom == zoom) {
            zoom = newZoom;
            return;
        }
        float factor = newZoom / zoom;
        zoom = newZoom;
        scrollContentTo((int) ((offsetX + focusX) * factor - focusX), (int) ((offsetY + focusY) * factor - focusY));
    }

    private void animateToPage(int page) {
        int start = pageStart(page);
        int dx = config.swipeHorizontal ? start - offsetX : 0;
        int dy = config.swipeHorizontal ? 0 : start - offsetY;
        scroller.startScroll(offsetX, offsetY, dx, dy);
        postInvalidateOnAnimation();
    }

    private void updateCurrentPage() {
        if (pages.isEmpty()) {
            return;
        }
        int centre = config.swipeHorizontal ? offsetX + getWidth() / 2 : offsetY + getHeight() / 2;
        int page = 0;
        while (page < pages.size() - 1 && pageStart(page + 1) <= centre) {
            page++;
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.onPageChange != null) {
                config.onPageChange.onPageChanged(page, pages.size());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleGestures.onTouchEvent(event);
        handled = gestures.onTouchEvent(event) || handled;
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && config != null && config.pageSnap && scroller.isFinished() && !pages.isEmpty()) {
            animateToPage(currentPage);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pages.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(-offsetX, -offsetY);
        canvas.scale(zoom, zoom);
        int position = 0;
        for (Bitmap page : pages) {
            if (config.swipeHorizontal) {
                canvas.drawBitmap(page, position, 0, paint);
                position += page.getWidth() + spacingPx();
            } else {
                canvas.drawBitmap(page, 0, position, paint);
                position += page.getHeight() + spacingPx();
            }
        }
        canvas.restore();
    }
}
