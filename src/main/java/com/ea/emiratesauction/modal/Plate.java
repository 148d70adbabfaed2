/*
 * Holds one plate listing item as Gson reads it, with its number, code, id, type flags and image
 * suffixes, on top of the auction fields it inherits. Boolean methods read the server's Integer
 * flags as set when equal to 1, but a missing value means false for some flags and true for
 * others. loadDataFromDetailsObject refills the same object from a PlateDetails response and
 * returns it, so the call can be chained.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class Plate extends AuctionBaseVO {

    public Integer getPlateNumber() {
        return plateNumber;
    }

    @Expose
    private Integer plateNumber;

    @Expose
    private String plateCode;

    @Expose
    private Integer plateId;

    @Expose
    private Integer isBike;

    @Expose
    private Integer isClassic;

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

    /**
     * Gives 0 for a plate with no id, so callers can compare ids without unboxing null.
     */
    public int getPlateIdInt() {
        return plateId != null ? plateId : 0;
    }

    /**
     * A null or any value other than 1 counts as not a bike; isClassic and isGenericPlate follow
     * the same rule.
     */
    public boolean isBike()
    {
        return isBike != null && isBike == 1;
    }

    /**
     * True when either flag is set; for example isBike 0 and isClassic 1 gives true.
     */
    public boolean isCdnPlate() {
        return isBike() || isClassic();
    }

    @Expose
    private Integer showOnPlateOption;

    public void setShowOnPlateOption(Integer showOnPlateOption) {
        this.showOnPlateOption = showOnPlateOption;
    }

    public void setIsBike(Integer isBike) {
        this.isBike = isBike;
    }

    /**
     * Unlike the type flags, a missing value defaults to true, so the option shows unless the
     * server sends a value other than 1.
     */
    public boolean isShowOnPlateOption() {
        return showOnPlateOption != null ? showOnPlateOption == 1 : true;
    }

    /**
     * No method in this class assigns it, so it only gets a value from JSON.
     */
    @Expose
    private Integer IsGeneric;

    public boolean isGenericPlate() {
        return IsGeneric!=null && IsGeneric == 1;
    }

    @Expose
    private Integer hideBikeLogo;

    /**
     * Reads hideBikeLogo; a missing value means the logo is hidden.
     */
    public boolean isHidePlateLogo() {
        return hideBikeLogo != null ? hideBikeLogo == 1 : true;
    }

    public void setHideBikeLogo(Integer hideBikeLogo) {
        this.hideBikeLogo = hideBikeLogo;
    }

    public int getPlateNumberInt() {
        return plateNumber != null ? plateNumber : 0;
    }

    @Expose
    private String cdnSuffixShortPlate;

    @Expose
    private String cdnSuffixLongPlate;

    public void setPlateId(Integer plateId) {
        this.plateId = plateId;
    }

    @Override
    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    @Override
    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public boolean isClassic()
    {
        return isClassic != null && isClassic == 1;
    }

    public void setIsClassic(Integer isClassic) {
        this.isClassic = isClassic;
    }

    public void setCdnSuffixShortPlate(String cdnSuffixShortPlate) {
        this.cdnSuffixShortPlate = cdnSuffixShortPlate;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    public void setCdnSuffixLongPlate(String cdnSuffixLongPlate) {
        this.cdnSuffixLongPlate = cdnSuffixLongPlate;
    }

    /**
     * Overwrites this plate's fields from details and returns this. A null details throws at the
     * first assignment. A null AuctionInfo is caught below, leaving auctionType and TAG as they
     * were while auctionInfo becomes null.
     */
    public Plate loadDataFromDetailsObject(PlateDetails details){

        this.plateNumber = details.getPlateNumber();
        this.plateCode = details.getPlateCode();
        this.plateId = details.getPlateId();
        this.isBike = details.getIsBike();
        this.isClassic = details.getIsClassic();
        this.cdnSuffixShortPlate = details.getCdnSuffixShortPlate();
        this.cdnSuffixLongPlate = details.getCdnSuffixLongPlate();
        this.sharingLink = details.getSharingLink();
        this.sharingMsgEn = details.getSharingMessageEn();
        this.sharingMsgAr = details.getSharingMessageAr();
        this.auctionInfo = details.getAuctionInfo();
        try {
            this.auctionType = details.getAuctionInfo().getItemAuctionType();
            TAG = details.getAuctionInfo().getItemAuctionType();
        }catch (Exception e){

        }
        try {
            // These getters unbox an Integer, so a value missing from the JSON throws. A flag
            // whose getter throws is set to 0, not in a cart.
            isInCartOtherBidder = details.isInCartOtherBidder();
        }catch (Exception e){
            isInCartOtherBidder = 0;
        }
        try {
            isInCart = details.isInCart();
        }catch (Exception e){
            isInCart = 0;
        }
        try {
            this.hideBikeLogo = details.getHideBikeLogo();
            this.showOnPlateOption = details.getShowOnPlateOption();
        }catch (Exception e ){

        }
        // Every load marks the plate as not a previous result, whatever it was before.
        isPreviousResults = false;
        return this;
    }

    private Integer assetInfoId;

    public Integer getAssetInfoId() {
        return assetInfoId;
    }

    public void setAssetInfoId(Integer assetInfoId) {
        this.assetInfoId = assetInfoId;
    }
}
