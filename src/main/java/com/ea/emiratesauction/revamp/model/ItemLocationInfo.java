/*
 * Serializable location record with coordinates, a title, a price and a property id, all set by
 * the constructor and read through getters that fill in defaults for null title and id.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

public class ItemLocationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private String title;

    /**
     * Holds the price as a Long that may be null; no formatting is applied here.
     */
    private Long currentPriceStr;

    private Integer propertyID = 0;

    public ItemLocationInfo(double latitude, double longitude, String title, Long currentPrice, Integer propertyID) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.currentPriceStr = currentPrice;
        this.propertyID = propertyID;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getTitle() {
        // A null title is returned as "" so display code never receives null.
        return this.title != null ? this.title : "";
    }

    @Override
    public String toString() {
        return "ItemLocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", title='" + title + '\'' +
                '}';
    }

    public Long getCurrentPriceStr() {
        return this.currentPriceStr;
    }

    public Integer getPropertyID() {
        // A null id is replaced with 0 and stored, so later calls return 0 directly.
        return this.propertyID != null ? propertyID : (this.propertyID = 0);
    }
}
