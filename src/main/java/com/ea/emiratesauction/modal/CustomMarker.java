/*
 * Pairs a map position with the property it marks, along with a label and an icon name. All five
 * fields are final and set only in the constructor, so a marker cannot change after it is created.
 */
package com.ea.emiratesauction.modal;

/**
 * A property's marker on the map: its label, icon name, position and the property.
 */
public class CustomMarker {

    private final String mLabel;
    private final String mIcon;
    private final double mLatitude;
    private final double mLongitude;
    private final Property property;

    /**
     * Latitude and longitude are stored exactly as given, with no range check or rounding.
     */
    public CustomMarker(String label, String icon, double latitude, double longitude, Property property) {
        this.mLabel = label;
        this.mIcon = icon;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.property = property;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public Property getProperty() {
        return property;
    }
}
