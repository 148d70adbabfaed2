package com.ea.emiratesauction.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last location fix for the requests that send the bidder's position (gx = latitude,
 * gy = longitude, accuracy in metres, provider). Give it to a location source as its listener.
 */
public class LocationServiceHandler implements LocationListener {

    private static Location lastLocation;

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * True once a fix has arrived; the getters below may only be used then.
     */
    public static boolean isValidLocation() {
        return lastLocation != null;
    }

    public static double getGx() {
        return lastLocation.getLatitude();
    }

    public static double getGy() {
        return lastLocation.getLongitude();
    }

    public static float getAccuracy() {
        return lastLocation.getAccuracy();
    }

    public static String getProvider() {
        return lastLocation.getProvider();
    }
}
