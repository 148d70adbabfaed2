// Stand-in for the Google Maps SDK (play-services-maps, which draws through Google Play services, absent here): map points to screen pixels and back (Web Mercator, 256 dp world at zoom 0, the camera's target at the centre).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double world, centreX, centreY, width, height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.world = 256 * density * Math.pow(2, camera.zoom);
        this.centreX = x(camera.target);
        this.centreY = y(camera.target);
        this.width = width;
        this.height = height;
    }

    private double x(LatLng p) {
        return (p.longitude + 180) / 360 * world;
    }

    private double y(LatLng p) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location) - centreX + width / 2), (int) Math.round(y(location) - centreY + height / 2));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2, y = centreY + point.y - height / 2;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
    }
}
