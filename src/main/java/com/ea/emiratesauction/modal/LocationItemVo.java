/*
 * Wraps a latitude and longitude in an immutable map LatLng so it can be placed as a map position.
 */
package com.ea.emiratesauction.modal;

import com.google.android.gms.maps.model.LatLng;

public class LocationItemVo {
    private final LatLng mPosition;

    public LocationItemVo(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
