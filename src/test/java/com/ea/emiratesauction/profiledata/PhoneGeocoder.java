package com.ea.emiratesauction.profiledata;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoder for the map tests: place names (the Places search) and positions (the map's
 * reverse lookup) both find the addresses the test gives (Robolectric answers only the latter).
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
    static final List<Address> KNOWN = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return new ArrayList<>(KNOWN);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(KNOWN);
    }
}
