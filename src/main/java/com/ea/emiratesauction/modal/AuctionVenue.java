/*
 * Holds a venue's English and Arabic names plus its longitude and latitude as strings, mapped from
 * JSON through Gson annotations or built from a raw map. getVenue returns the English name when
 * Consts.CURRENTLANGUAGE is 0 and the Arabic name for any other value. Each with method sets one
 * field and returns this same object so calls can be chained, while the plain setters return
 * nothing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AuctionVenue {

    @Expose
    private String en;
    @Expose
    private String ar;
    /**
     * Gson reads the JSON key "long" into _long, because long is a Java keyword and cannot be a
     * field name.
     */
    @Expose
    @SerializedName("long")
    private String _long;
    @Expose
    private String lat;

    public AuctionVenue() {
    }

    public AuctionVenue(String en, String ar, String _long, String lat) {
        this.en = en;
        this.ar = ar;
        this._long = _long;
        this.lat = lat;
    }

    public String getVenue() {
        if (Consts.CURRENTLANGUAGE == 0){

            return en;
        }else{

            return ar;
        }
    }

    /**
     * Each of the four keys is cast to String, so a non-string value throws ClassCastException,
     * and a missing key leaves that field null.
     */
    public static  AuctionVenue parseAuctionVenue(HashMap auctionVenueHashMap) {
        AuctionVenue auctionVenue = new AuctionVenue();
        auctionVenue.setEn((String) auctionVenueHashMap.get("en"));
        auctionVenue.setAr((String) auctionVenueHashMap.get("ar"));
        auctionVenue.setLong((String) auctionVenueHashMap.get("long"));
        auctionVenue.setLat((String) auctionVenueHashMap.get("lat"));
        return  auctionVenue;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public AuctionVenue withEn(String en) {
        this.en = en;
        return this;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public AuctionVenue withAr(String ar) {
        this.ar = ar;
        return this;
    }

    public String getLong() {
        return _long;
    }

    public void setLong(String _long) {
        this._long = _long;
    }

    public AuctionVenue withLong(String _long) {
        this._long = _long;
        return this;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public AuctionVenue withLat(String lat) {
        this.lat = lat;
        return this;
    }
}
