/*
 * Receives a new latitude and longitude pair when a location changes.
 */
package com.ea.emiratesauction.interfaces;

public interface OnLocationChangeListener {
    public void onLocationChangeListener(double lat, double lng);
}
