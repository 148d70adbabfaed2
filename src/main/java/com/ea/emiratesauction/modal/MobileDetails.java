/*
 * Holds the details of one mobile number auction item as Gson reads it from JSON. Gson fills the
 * @Expose fields from the keys named in @SerializedName or, where there is none, from the field
 * name under Gson's default naming. Besides plain accessors, several getters turn raw server
 * values into simpler ones for callers. Integer flags become booleans, where only 1 counts as
 * true. Text is chosen in English or Arabic from Consts.CURRENTLANGUAGE. Missing descriptions and
 * tag words come back as empty strings, and the plan list falls back between two JSON arrays.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileDetails extends LiveBaseAuctionVO {

    @Expose
    private Integer mobileId;
    @Expose
    private Integer categoryId;
    @Expose
    private String nameEn;
    @Expose
    private String nameAr;
    @Expose
    private String descriptionEn;
    @Expose
    private String descriptionAr;
    @Expose
    private String mobileTagWords;

    @Expose
    private String mobileNumber;
    @Expose
    @SerializedName("AuctionInfo")
    private AuctionInfo auctionInfo;
    @Expose
    @SerializedName("AuctionVenue")
    private AuctionVenue auctionVenue;
    @Expose
    @SerializedName("AuctionDate")
    private AuctionDate auctionDate;
    @Expose
    @SerializedName("PackageDetails")
    private PackageDetails packageDetails;
    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;
    @Expose
    private String DetailsButtonTextEn;
    @Expose
    private String DetailsButtonTextAr;
    @Expose
    @SerializedName("Documents")
    private List<Document> documents;
    /**
     * This is the fallback plan list, used by getPlansList only when MobilePlans is null or empty.
     * The three plan lists start empty, so Gson, which runs the no-argument constructor, leaves
     * them empty rather than null when a key is absent.
     */
    @Expose
    @SerializedName("Plans")
    private ArrayList<Plan> plansList = new ArrayList<Plan>();
    @Expose
    @SerializedName("MobilePlans")
    private ArrayList<Plan> mobilePlansList = new ArrayList<Plan>();
    /**
     * getPlansList never reads this list; only getMobilePlansNewList returns it.
     */
    @Expose
    @SerializedName("MobilePlansNew")
    private ArrayList<Plan> mobilePlansNewList = new ArrayList<Plan>();

    /**
     * A value of 1 or null marks a normal number and 2 marks a hash number, as decided by the two
     * is...Type methods.
     */
    @Expose
    private Integer ItemType;
    @Expose
    private String Number;
    @Expose
    private String Code;

    /**
     * This is the raw server flag, where 1 means registered. It is protected so subclasses see it,
     * and isRegistered turns it into a boolean.
     */
    @Expose
    protected Integer IsRegistered;
    @Expose
    protected Integer AllowPreRegister;
    @Expose
    private String sharingLink;

    @Expose
    @SerializedName("sharingMsgEn")
    private String sharingMessageEn;

    @Expose
    @SerializedName("sharingMsgAr")
    private String sharingMessageAr;

    public String getSharingMessageAr() {
        return sharingMessageAr;
    }

    /**
     * A value of 0 in Consts.CURRENTLANGUAGE selects the English message, and any other value
     * selects the Arabic one.
     */
    public String getSharingMessage() {
        if(Consts.CURRENTLANGUAGE == 0)
            return sharingMessageEn;
        else
            return  sharingMessageAr;
    }

    public void setSharingMessageAr(String sharingMessageAr) {
        this.sharingMessageAr = sharingMessageAr;
    }

    @Expose
    Integer enablePrayerTimeBanner;

    @SerializedName("hasPackages")
    String hasPackages;

    /**
     * Returns true only when the flag is exactly 1; null, 0 or any other number gives false.
     */
    public boolean isPrayerTimeStarts() {
        if (enablePrayerTimeBanner != null && enablePrayerTimeBanner.intValue() == 1)
            return true;
        else
            return false;
    }

/**
 * Defaults to true: null, "True" or "1" in any letter case give true, while "false", "0" or any
 * other text give false.
 */
public boolean getHasPackages(){
        if(hasPackages==null|| hasPackages.equalsIgnoreCase("True")
                ||hasPackages.equalsIgnoreCase("1"))
            return true;
        else
            return false;

}

    public String getSharingMessageEn() {
        return sharingMessageEn;
    }

    public void setSharingMessageEn(String sharingMessageEn) {
        this.sharingMessageEn = sharingMessageEn;
    }

    public String getNumber() {
        return Number;
    }

    public boolean isAllowPreRegister() {
        if (AllowPreRegister != null && AllowPreRegister.intValue() == 1)
            return true;
        else
            return false;
    }

    /**
     * Returns true only when the server sent 1; null or any other number counts as not registered.
     */
    public boolean isRegistered() {
        if (IsRegistered != null && IsRegistered.intValue() == 1)
            return true;
        else
            return false;
    }

    public String getCode() {
        return Code;
    }

    public Integer getItemType() {
        return ItemType;
    }

    /**
     * A null ItemType counts as a normal number. Values other than null, 1 and 2 are neither
     * normal nor hash.
     */
    public boolean isNormalMobileNumberType() {
        if (ItemType == null || ItemType.intValue() == 1)
            return true;
        else
            return false;
    }

    /**
     * Unlike the normal check, null gives false here, so for any item at most one of the two
     * checks returns true.
     */
    public boolean isHashMobileNumberType() {
        if (ItemType != null && ItemType.intValue() == 2)
            return true;
        else
            return false;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getMobileId() {
        return mobileId;
    }

    /**
     * Returns an empty string instead of null, so callers can search or join the tag words without
     * a null check.
     */
    public String getMobileTagWords() {
        if (mobileTagWords != null)
            return mobileTagWords;
        else
            return "";
    }

    public void setMobileTagWords(String mobileTagWords) {
        this.mobileTagWords = mobileTagWords;
    }

    public void setMobileId(Integer mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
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

    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(PackageDetails packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getDescriptionEn() {
        if (descriptionEn != null)
            return descriptionEn;
        else
            return "";
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionAr() {
        if (descriptionAr != null)
            return descriptionAr;
        else
            return "";
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    /**
     * Prefers the MobilePlans array. For example, with 2 plans there and 5 in Plans it returns the
     * 2. Only when MobilePlans is null or empty does it return Plans, which may itself be empty.
     */
    public ArrayList<Plan> getPlansList() {
        if (mobilePlansList != null && mobilePlansList.size() > 0)
            return mobilePlansList;
        else
            return plansList;
    }

    public String getDetailsButtonTextAr() {
        return DetailsButtonTextAr;
    }

    public void setDetailsButtonTextAr(String detailsButtonTextAr) {
        DetailsButtonTextAr = detailsButtonTextAr;
    }

    public String getDetailsButtonTextEn() {
        return DetailsButtonTextEn;
    }

    public void setDetailsButtonTextEn(String detailsButtonTextEn) {
        DetailsButtonTextEn = detailsButtonTextEn;
    }

    public AuctionTerms getAuctionTerms() {
        return auctionTerms;
    }

    /**
     * Returns the list object itself, so changes the caller makes show up in this instance.
     */
    public ArrayList<Plan> getMobilePlansNewList() {
        return mobilePlansNewList;
    }


}
