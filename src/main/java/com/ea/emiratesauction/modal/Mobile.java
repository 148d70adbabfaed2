/*
 * Describes a mobile number item for auction, filled either by Gson from JSON or by
 * parseMobileFromHashMap from a generic map. Several fields accept more than one JSON key, and
 * some getters choose between two sources: getNumber prefers Number over mobileNumber, and
 * getPlansList prefers MobilePlans over Plans when that list is non-empty. Integer flags are read
 * as true only when they equal 1. The with- methods set a field and return this so calls can be
 * chained; auction and sharing fields come from AuctionBaseVO.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Mobile extends  AuctionBaseVO {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    private String code;
    @Expose
    private String mobile;
    @Expose
    private Integer primary;
    @Expose
    private Integer enabled;

    @Expose
    private Integer isCurrentNumber;

    /**
     * Filled from either the mobileNumber or the CardNumber key, so both response shapes land in
     * this one field.
     */
    @Expose
    @SerializedName(value = "mobileNumber", alternate = "CardNumber")
    private String mobileNumber;

    /**
     * When present, getNumber returns this in place of mobileNumber.
     */
    @Expose
    private String Number;

    /**
     * Filled from either the mobileId or the Id key.
     */
    @Expose
    @SerializedName(value = "mobileId", alternate = "Id")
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
    private Integer verified;

    @Expose
    private String mobileTagWords;

    @Expose
    @SerializedName("PackageDetail")
    private String packageDetail;

    /**
     * Two plan lists are kept because responses use either the Plans or the MobilePlans key;
     * getPlansList decides which one callers see.
     */
    @Expose
    @SerializedName("Plans")
    private ArrayList<Plan> plansList = new ArrayList<>();

    @Expose
    @SerializedName("MobilePlans")
    private ArrayList<Plan> mobilePlansList = new ArrayList<>();

    /**
     * ItemType drives isNormalMobileNumberType and isHashMobileNumberType, while mobileNumberType
     * drives the WishList variants; the two fields are independent.
     */
    @Expose
    private Integer ItemType;

    @Expose
    private Integer mobileNumberType;

    /**
     * The JSON key Code lands here, while the code field is matched by its own name;
     * parseMobileFromHashMap instead puts the map's Code value into code.
     */
    @Expose
    @SerializedName("Code")
    private String hashCodes;

    public String getMobileTagWords() {
        return mobileTagWords;
    }

    public void setMobileTagWords(String mobileTagWords) {
        this.mobileTagWords = mobileTagWords;
    }

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The code number only
     */
    public int getCodeOnly() {
        // Strips every plus sign, then one leading 00, then parses: "+12" and "0012" both give 12.
        // A null code or any text that is not a whole int ends in the catch and gives 0.
        try{
            String c = this.code.replace("+","");
            if(c.startsWith("00")){
                c = c.substring(2);
            }
            return Integer.parseInt(c);
        } catch (Exception ex){
            return 0;
        }
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The mobile
     */
    public String getMobile() {
        return mobile;
    }

    public String getCompleteMobile() {
        // Joins the two parts with no separator, so code "+12" and mobile "3456" give "+123456".
        return getCode() + getMobile();
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return The primary
     */
    public Integer getPrimary() {
        return primary;
    }

    public boolean isPrimary() {
        // Only the value 1 counts as primary; null and any other value give false.
        return primary != null && primary == 1;
    }

    /**
     * @param primary The primary
     */
    public void setPrimary(Integer primary) {
        this.primary = primary;
    }

    /**
     * @return The enabled
     */
    public Integer getEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public boolean isCurrentItemLive() {
        // Reads the isCurrentNumber flag, which is true only when it equals 1.
        return isCurrentNumber != null && isCurrentNumber == 1;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNumber() {
        // Number wins when set; otherwise the value from the mobileNumber or CardNumber key is
        // used, and that can be null too.
        if (Number != null) {
            return Number;
        }
        return mobileNumber;
    }

    public String getHashCodes() {
        return hashCodes;
    }

    public Integer getItemType() {
        return ItemType;
    }

    public boolean isNormalMobileNumberType() {
        // A missing ItemType is treated as normal, while hash needs exactly 2, so a value such as
        // 3 makes both checks false.
        return ItemType == null || ItemType == 1;
    }

    public boolean isHashMobileNumberType() {
        return ItemType != null && ItemType == 2;
    }

    public boolean isNormalMobileNumberTypeWishList() {
        // Same rule as the pair above, applied to mobileNumberType.
        return mobileNumberType == null || mobileNumberType == 1;
    }

    public boolean isHashMobileNumberTypeWishList() {
        return mobileNumberType != null && mobileNumberType == 2;
    }

    public boolean isVerified() {
        return verified != null && verified == 1;
    }

    /**
     * Builds a Mobile from an untyped map. The MobilePlans, categoryId, mobileId, mobileNumber and
     * isCurrentNumber keys must be present, with numbers held as Long, or the casts and calls
     * throw NullPointerException or ClassCastException.
     */
    public static Mobile parseMobileFromHashMap(HashMap response) {
        Mobile mobile = new Mobile();
        ArrayList<HashMap> planList = (ArrayList<HashMap>) response.get("MobilePlans");
        // Each plan map is turned into a Plan in order and added to mobilePlansList, so
        // getPlansList returns these.
        for (int i = 0; i < planList.size(); i++) {
            Plan plan = Plan.parsePlan(planList.get(i));
            mobile.mobilePlansList.add(plan);
        }
        mobile.code = (String) response.get("Code");
        mobile.categoryId = ((Long) response.get("categoryId")).intValue();
        mobile.mobileId = ((Long) response.get("mobileId")).intValue();
        mobile.mobileNumber = (String) response.get("mobileNumber");
        // For numbers longer than three characters, the first three replace the code read from
        // Code and the rest becomes mobile, so "5012345" gives code "501" and mobile "2345".
        // Shorter numbers keep the map's Code and leave mobile null.
        if (mobile.mobileNumber.length() > 3) {
            mobile.code = mobile.mobileNumber.substring(0, 3);
            mobile.mobile = mobile.mobileNumber.substring(3);
        }
        mobile.mobileTagWords = (String) response.get("mobileTagWords");
        mobile.descriptionEn = (String) response.get("descriptionEn");
        mobile.descriptionAr = (String) response.get("descriptionAr");
        mobile.sharingLink = (String) response.get("sharingLink");
        mobile.sharingMsgEn = (String) response.get("sharingMsgEn");
        mobile.sharingMsgAr = (String) response.get("sharingMsgAr");

        mobile.isCurrentNumber = ((Long) response.get("isCurrentNumber")).intValue();

        // The nested AuctionInfo map is handed to AuctionInfo's own parser; the result goes into
        // the inherited auctionInfo field.
        mobile.auctionInfo = AuctionInfo.parseAuctionInfoFromHashMap((HashMap) response.get("AuctionInfo"));

        return mobile;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Each with- method sets its field and returns this object rather than a copy, so chained
     * calls all change the same instance.
     */
    public Mobile withMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public Integer getMobileId() {
        return mobileId;
    }

    public void setMobileId(Integer mobileId) {
        this.mobileId = mobileId;
    }

    public Mobile withMobileId(Integer mobileId) {
        this.mobileId = mobileId;
        return this;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Mobile withCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public Mobile withNameEn(String nameEn) {
        this.nameEn = nameEn;
        return this;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public Mobile withNameAr(String nameAr) {
        this.nameAr = nameAr;
        return this;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public Mobile withDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
        return this;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public Mobile withDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
        return this;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    public Mobile withPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
        return this;
    }

    @Override
    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    @Override
    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public Mobile withAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public ArrayList<Plan> getPlansList() {
        // A non-empty MobilePlans list is returned; when it is null or empty, the Plans list is
        // returned instead, even if that one is empty too.
        if (mobilePlansList != null && mobilePlansList.size() > 0) {
            return mobilePlansList;
        }
        return plansList;
    }
}
