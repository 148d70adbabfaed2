// Stand-in for the Google Maps SDK (play-services-maps, which draws through Google Play services, absent here): the map's controls and gestures; the plain map draws neither.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true, allGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
