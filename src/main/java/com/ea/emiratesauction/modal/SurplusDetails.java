/*
 * Carries the detail payload for a surplus auction: date, venue, info, auction info, terms,
 * sharing link and messages, and several 0/1 banner and permission flags. Gson fills the annotated
 * fields by the JSON keys given; the getters and setters expose them, and the is-methods convert
 * the integer flags into booleans. SurplusCurrentLiveItem extends it with live-state fields.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurplusDetails extends LiveBaseAuctionVO {

    @Expose
    @SerializedName("AuctionDate")
    private AuctionDate auctionDate;
    @Expose
    @SerializedName("AuctionVenue")
    private AuctionVenue auctionVenue;
    @Expose
    @SerializedName("Info")
    private Info info;
    @Expose
    @SerializedName("AuctionInfo")
    private AuctionInfo auctionInfo;
    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;
    @Expose
    private String sharingLink;

    public String getSharingMessageEn() {
        return sharingMessageEn;
    }

    public void setSharingMessageEn(String sharingMessageEn) {
        this.sharingMessageEn = sharingMessageEn;
    }

    /**
     * The JSON key sharingMsgEn maps onto the longer field name; the Arabic message below follows
     * the same pattern.
     */
    @Expose
    @SerializedName("sharingMsgEn")
    private String sharingMessageEn;

    public AuctionTerms getAuctionTerms() {
        return auctionTerms;
    }

    public String getSharingMessageAr() {
        return sharingMessageAr;
    }

    public void setSharingMessageAr(String sharingMessageAr) {
        this.sharingMessageAr = sharingMessageAr;
    }

    @Expose
    @SerializedName("sharingMsgAr")
    private String sharingMessageAr;

    @Expose
    private Integer privateAuction;

    @Expose
    Integer enablePrayerTimeBanner;

    @Expose
    Integer enableOdometerBanner;

    /**
     * True only for an explicit 1; a missing key reads as false.
     */
    public boolean isPrayerTimeStarts() {
        return enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1;
    }

    @Expose
    Integer allowCustomerInspection;

    public boolean isOdometerIncorrect() {
        return enableOdometerBanner != null && enableOdometerBanner == 1;
    }

    /**
     * Defaults to allowed: a missing value counts as true, and a sent value is true only when it
     * equals 1, e.g. null gives true, 1 gives true, 0 gives false.
     */
    public boolean isAllowCustomerInspection() {
        return  allowCustomerInspection == null || (allowCustomerInspection != null && allowCustomerInspection == 1);
    }

    public boolean isPrivateAuction(){
        return privateAuction != null && privateAuction.intValue() == 1;
    }

    public AuctionVenue getAuctionVenue(){
        return auctionVenue;
    }

    public AuctionDate getAuctionDate(){
        return auctionDate;
    }

    /**
     * Reads and writes the error field inherited from the parent class.
     */
    @Override
    public Error getError() {
        return error;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }


    public Info getInfo(){
        return info;
    }

    public void setInfo(Info info){
        this.info=info;
    }

    public AuctionInfo getAuctionInfo(){
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo){
        this.auctionInfo=auctionInfo;
    }

}
