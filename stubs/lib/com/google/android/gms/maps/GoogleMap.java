// Stand-in for the Google Maps SDK (play-services-maps, which draws through Google Play services, absent here): a plain map that keeps its markers, camera and settings, draws the markers on one solid colour and reports taps.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click is consumed: then no info window opens. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoWindow;
    private Surface surface;

    private final Runnable idle = () -> {
        if (cameraIdleListener != null)
            cameraIdleListener.onCameraIdle();
    };

    private final Marker.Owner owner = new Marker.Owner() {
        public void remove(Marker marker) {
            markers.remove(marker);
            hideInfoWindow(marker);
            changed();
        }

        public void showInfoWindow(Marker marker) {
            GoogleMap.this.showInfoWindow(marker);
        }

        public void hideInfoWindow(Marker marker) {
            if (infoMarker == marker) {
                infoMarker = null;
                infoWindow = null;
                changed();
            }
        }

        public boolean isInfoWindowShown(Marker marker) {
            return infoMarker == marker;
        }

        public void changed() {
            if (surface != null)
                surface.invalidate();
        }
    };

    GoogleMap() {
    }

    View createView(Context context) {
        surface = new Surface(context);
        return surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        owner.changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoMarker = null;
        infoWindow = null;
        owner.changed();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        camera = new CameraPosition(camera.target, Math.max(2, Math.min(21, camera.zoom)), camera.tilt, camera.bearing);
        owner.changed();
        main.removeCallbacks(idle);
        main.post(idle);
    }

    /** Moves at once: the plain map does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, surface == null ? 0 : surface.getWidth(), surface == null ? 0 : surface.getHeight(),
                surface == null ? 1 : surface.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        owner.changed();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored. No location dot is drawn and no permission is checked here, while the real
        // map throws SecurityException when location permission is missing.
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The adapter's window, else its contents in a white frame, else the title; none when there is nothing to show. */
    private void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || surface == null)
            return;
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            // The default window holds only the title. The real default window also shows the
            // marker's snippet under it.
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(surface.getContext());
                title.setText(marker.getTitle());
                title.setTextColor(Color.BLACK);
                contents = title;
            }
            if (contents != null) {
                if (contents.getParent() != null)
                    ((ViewGroup) contents.getParent()).removeView(contents);
                FrameLayout frame = new FrameLayout(surface.getContext());
                int padding = (int) (8 * surface.getResources().getDisplayMetrics().density);
                frame.setPadding(padding, padding, padding, padding);
                frame.setBackgroundColor(Color.WHITE);
                frame.addView(contents);
                window = frame;
            }
        }
        if (window == null)
            return;
        window.measure(View.MeasureSpec.makeMeasureSpec(Math.max(1, surface.getWidth()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        infoMarker = marker;
        infoWindow = window;
        owner.changed();
    }

    /** The map's view: one solid colour (per map type), the markers' pictures or a solid pin, the open info window. */
    private final class Surface extends View {

        private final Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            pin.setColor(0xFFD32F2F);
        }

        private RectF iconRect(Marker marker) {
            Point p = getProjection().toScreenLocation(marker.getPosition());
            BitmapDescriptor icon = marker.getOptions().getIcon();
            Bitmap bitmap = icon == null ? null : icon.bitmap(getContext());
            float w = bitmap == null ? 22 * density : bitmap.getWidth(), h = bitmap == null ? 32 * density : bitmap.getHeight();
            float left = p.x - marker.getOptions().getAnchorU() * w, top = p.y - marker.getOptions().getAnchorV() * h;
            return new RectF(left, top, left + w, top + h);
        }

        private RectF infoRect() {
            RectF icon = iconRect(infoMarker);
            float left = icon.centerX() - infoWindow.getWidth() / 2f;
            return new RectF(left, icon.top - infoWindow.getHeight(), left + infoWindow.getWidth(), icon.top);
        }

        private List<Marker> inDrawingOrder() {
            List<Marker> sorted = new ArrayList<>(markers);
            sorted.sort(Comparator.comparingDouble(m -> m.getOptions().getZIndex()));
            return sorted;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xFF3E5E3F : 0xFFE8E4D6);
            for (Marker marker : inDrawingOrder()) {
                RectF r = iconRect(marker);
                BitmapDescriptor icon = marker.getOptions().getIcon();
                if (icon != null) {
                    canvas.drawBitmap(icon.bitmap(getContext()), null, r, null);
                } else {
                    Path path = new Path();
                    path.addCircle(r.centerX(), r.top + r.width() / 2, r.width() / 2, Path.Direction.CW);
                    path.moveTo(r.left + r.width() * 0.1f, r.top + r.width() * 0.7f);
                    path.lineTo(r.centerX(), r.bottom);
                    path.lineTo(r.right - r.width() * 0.1f, r.top + r.width() * 0.7f);
                    path.close();
                    canvas.drawPath(path, pin);
                }
            }
            if (infoWindow != null) {
                RectF r = infoRect();
                canvas.save();
                canvas.translate(r.left, r.top);
                infoWindow.draw(canvas);
                canvas.restore();
            }
        }

        /** A tap, or a drag that moves the camera with the finger (unless gestures are off). */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Only a one-finger pan is handled. There is no pinch zoom, rotation, tilt or
                // fling, all of which the real map's gestures also do.
                dragging |= uiSettings.allGesturesEnabled
                        && Math.hypot(event.getX() - downX, event.getY() - downY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    Point centre = new Point((int) (getWidth() / 2f - event.getX() + lastX), (int) (getHeight() / 2f - event.getY() + lastY));
                    moveCamera(CameraUpdateFactory.newLatLng(getProjection().fromScreenLocation(centre)));
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        /** The open info window first, then the top marker, else the map itself. */
        private void tap(float x, float y) {
            if (infoWindow != null && infoRect().contains(x, y)) {
                if (infoWindowClickListener != null)
                    infoWindowClickListener.onInfoWindowClick(infoMarker);
                return;
            }
            List<Marker> sorted = inDrawingOrder();
            for (int i = sorted.size() - 1; i >= 0; i--) {
                Marker marker = sorted.get(i);
                if (iconRect(marker).contains(x, y)) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        showInfoWindow(marker);
                    }
                    return;
                }
            }
            owner.hideInfoWindow(infoMarker);
            if (mapClickListener != null)
                mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
