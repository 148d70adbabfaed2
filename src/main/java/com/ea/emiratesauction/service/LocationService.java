/*
 * Starts listening on every enabled location provider the first time the service is started, and
 * stops when the service is destroyed. It first seeds the handler with each provider's last known
 * fix. The anonymous LocationServiceHandler stores each fix through its superclass and forwards
 * latitude and longitude to one static listener, which any screen can replace or clear with
 * setOnLocationChangeListener.
 */
package com.ea.emiratesauction.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.ea.emiratesauction.interfaces.OnLocationChangeListener;

/**
 * Follows the device's location while a screen that sends the bidder's position is open: each fix
 * is kept by {@link LocationServiceHandler} for the requests and handed to the screen's listener.
 */
public class LocationService extends Service {

    /**
     * Static, so it holds only the most recently set listener and lives beyond any single service
     * instance. With null, fixes are stored but not forwarded.
     */
    private static OnLocationChangeListener onLocationChangeListener;

    private LocationManager locationManager;

    private final LocationServiceHandler locationHandler = new LocationServiceHandler() {
        @Override
        public void onLocationChanged(Location location) {
            // The super call stores the fix in LocationServiceHandler's lastLocation before the
            // screen hears of it.
            super.onLocationChanged(location);
            if (onLocationChangeListener != null) {
                onLocationChangeListener.onLocationChangeListener(location.getLatitude(), location.getLongitude());
            }
        }
    };

    public static void setOnLocationChangeListener(OnLocationChangeListener listener) {
        onLocationChangeListener = listener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Later start commands leave the existing registrations as they are.
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // getProviders(true) lists only providers enabled right now; a provider turned on
                // later is not registered.
                for (String provider : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        // Sends a cached fix down the same path as live updates, so
                        // isValidLocation can be true before any new fix arrives.
                        locationHandler.onLocationChanged(last);
                    }
                    // Asks for updates at least 10000 ms apart and only after a move of at least
                    // 10 m. The updates use the calling thread's Looper, and onStartCommand runs
                    // on the main thread, which has one.
                    locationManager.requestLocationUpdates(provider, 10000, 10, locationHandler);
                }
            }
        } catch (Exception e) {
            // A SecurityException from a missing location permission is caught here, so the
            // service keeps running.
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed. The new
        // instance registers again, because its locationManager starts as null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // One call removes this listener from every provider it was registered with.
            locationManager.removeUpdates(locationHandler);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
