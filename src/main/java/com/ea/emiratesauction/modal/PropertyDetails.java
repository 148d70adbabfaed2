/*
 * The response for one property's detail view. It carries the Property, a sharing link and
 * messages in both languages, a refresh interval, the auction date, venue and terms, and a
 * prayer-time banner flag. The error field is inherited and exposed through overrides.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PropertyDetails extends BaseVO {

    /**
     * Gson reads each field from the key given in SerializedName, or from the field name itself
     * where none is given, such as sharingLink and enablePrayerTimeBanner.
     */
    @SerializedName("Property")
    @Expose
    private Property property;
    @Expose
    private String sharingLink;
    @Expose
    @SerializedName("RefreshInterval")
    private Integer refreshInterval;
    @Expose
    @SerializedName("AuctionDate")
    private AuctionDate auctionDate;
    @Expose
    @SerializedName("AuctionVenue")
    private AuctionVenue auctionVenue;
    @SerializedName("AuctionTerms")
    @Expose
    AuctionTerms auctionTerms;
    @SerializedName("sharingMsgEn")
    @Expose
    private String sharingMessageEn;
    @SerializedName("sharingMsgAr")
    @Expose
    private String sharingMessageAr;

    /**
     * An integer flag where 1 means the banner applies; it is read through isPrayerTimeStarts.
     */
    @Expose
    Integer enablePrayerTimeBanner;
     public AuctionTerms getAuctionTerms() {
        return auctionTerms;
    }

    public String getSharingMessageEn() {
        return sharingMessageEn;
    }

    public void setSharingMessageEn(String sharingMessageEn) {
        this.sharingMessageEn = sharingMessageEn;
    }

    /**
     * Null, 0 or any value other than 1 gives false.
     */
    public boolean isPrayerTimeStarts() {
         return  enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1 ;
    }

    public String getSharingMessageAr() {
        return sharingMessageAr;
    }

    public void setSharingMessageAr(String sharingMessageAr) {
        this.sharingMessageAr = sharingMessageAr;
    }

    /**
     * Both overrides just read and write the error field from BaseVO.
     */
    @Override
    public Error getError() {
        return error;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }

    public AuctionVenue getAuctionVenue() {
        return auctionVenue;
    }

    public void setAuctionVenue(AuctionVenue auctionVenue) {
        this.auctionVenue = auctionVenue;
    }

    public AuctionDate getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(AuctionDate auctionDate) {
        this.auctionDate = auctionDate;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    /**
     * Returned as received; it is null when the JSON had no RefreshInterval.
     */
    public Integer getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval;
    }


}
