/*
 * Models the detail response for one plate as Gson reads it: plate identity, sharing texts, cart
 * flags, nested auction info, venue, terms and date objects, and a refresh interval.
 * @SerializedName maps the capitalized or renamed JSON keys onto these fields.
 * Plate.loadDataFromDetailsObject reads most of these values through the getters and copies them
 * onto a Plate. The boolean helpers treat an integer flag as set only when it equals 1, except
 * isHidePlateLogo, which also treats a missing value as true.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlateDetails extends BaseVO{

    @Expose
    private String plateCode;

    public Integer getHideBikeLogo() {
        return hideBikeLogo;
    }

    @Expose
    public Integer hideBikeLogo;

    @Expose
    private Integer plateNumber;

    @Expose
    private Integer plateId;

    @Expose
    private String sharingLink;

    /**
     * Only read through isPrayerTimeStarts; it has no getter or setter.
     */
    @Expose
    Integer enablePrayerTimeBanner;

    @Expose
    @SerializedName("sharingMsgEn")
    private String sharingMessageEn;

    @Expose
    public Integer isInCartOtherBidder;

    /**
     * Returns int, so a null field from JSON is unboxed and throws NullPointerException; Plate
     * catches that and uses 0. isInCart behaves the same way.
     */
    public int isInCartOtherBidder() {
        return isInCartOtherBidder;
    }



    @Expose
    @SerializedName("sharingMsgAr")
    private String sharingMessageAr;

    public String getSharingMessageEn() {
        return sharingMessageEn;
    }

    public void setSharingMessageEn(String sharingMessageEn) {
        this.sharingMessageEn = sharingMessageEn;
    }

    public String getSharingMessageAr() {
        return sharingMessageAr;
    }

    public void setSharingMessageAr(String sharingMessageAr) {
        this.sharingMessageAr = sharingMessageAr;
    }



    @Expose
    @SerializedName("AuctionInfo")
    private AuctionInfo auctionInfo;

    @Expose
    @SerializedName("AuctionVenue")
    private AuctionVenue auctionVenue;

    /**
     * True only when the banner flag is exactly 1; a null or 0 gives false.
     */
    public boolean isPrayerTimeStarts() {
        return enablePrayerTimeBanner!=null && enablePrayerTimeBanner == 1;
    }

    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;
    @Expose
    @SerializedName("AuctionDate")
    private AuctionDate auctionDate;

    /**
     * Kept as Integer, so callers get null when the JSON has no RefreshInterval key.
     */
    @Expose
    @SerializedName("RefreshInterval")
    private Integer refreshInterval;

    public int isInCart() {
        return isInCart;
    }

    @Expose
    public Integer isInCart;

    public Integer getIsBike() {
        return isBike;
    }

    public void setRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public Integer getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(Integer plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateCode(){
        return plateCode;
    }
    public void setPlateCode(String plateCode){
        this.plateCode = plateCode;
    }

    public Integer getPlateId(){
        return plateId;
    }
    public void setPlateId(Integer plateId){
        this.plateId = plateId;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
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

    @Expose
    private String cdnSuffixShortPlate;

    @Expose
    private String cdnSuffixLongPlate;

    @Expose
    private String descriptionEn;

    /**
     * Same rule as Plate: a missing hideBikeLogo means true, 1 means true, and any other value
     * means false.
     */
    public boolean isHidePlateLogo() {
        return hideBikeLogo != null ? hideBikeLogo == 1 : true;
    }

    public void setHideBikeLogo(Integer hideBikeLogo) {
        this.hideBikeLogo = hideBikeLogo;
    }

    public AuctionTerms getAuctionTerms() {
        return auctionTerms;
    }

    @Expose
    private String descriptionAr;

    @Expose
    private Integer isBike;

    /**
     * Bike or classic; each flag counts only when it equals 1.
     */
    public boolean isCdnPlate() {
        return isBike() || isClassic();
    }

    @Expose
    private Integer isClassic;

    public boolean isClassic()
    {
        return isClassic != null && isClassic == 1;
    }

    public Integer getIsClassic() {
        return isClassic;
    }

    public boolean isBike()
    {
        return isBike != null && isBike == 1;
    }

    public void setIsClassic(Integer isClassic) {
        this.isClassic = isClassic;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    /**
     * Returns an empty string in place of null, so callers can show or concatenate it directly;
     * getDescriptionAr does the same.
     */
    public String getDescriptionEn() {
        return descriptionEn!=null?descriptionEn:"";
    }

    public String getDescriptionAr() {
        return descriptionAr!=null?descriptionAr:"";
    }

    public Integer getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Returns the raw Integer, possibly null; Plate turns null into true in isShowOnPlateOption.
     */
    public Integer getShowOnPlateOption() {
        return showOnPlateOption;
    }

    @Expose
    private Integer showOnPlateOption;

    @Expose
    private Integer assetInfoId;

    public Integer getAssetInfoId() {
        return assetInfoId;
    }

    public void setAssetInfoId(Integer assetInfoId) {
        this.assetInfoId = assetInfoId;
    }
}
