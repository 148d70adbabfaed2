/*
 * Models one surplus lot as parsed by Gson: bilingual subtitle, type, description and details,
 * plus image count, status and flags that the server sends as 0/1 integers. Each field has a plain
 * getter and setter, and most also have a with-method that sets the value and returns this, so
 * several fields can be set in one chained expression. The flag readers turn the integer fields
 * into booleans, and getSubTitle picks the English or Arabic subtitle from the app-wide language
 * setting. SurplusListingVO filters, searches and sorts lists of these objects.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Surplus extends AuctionBaseVO {

    @Expose
    private Integer imgCount;

    @Expose
    private Integer surplusId;
    @Expose
    private String subTitleEn;
    @Expose
    private String subTitleAr;
    @Expose
    private Integer typeId;
    @Expose
    private String typeEn;
    @Expose
    private String typeAr;
    /**
     * Mapped from the JSON key "Info"; unlike most fields here, the key differs from the field
     * name.
     */
    @SerializedName("Info")
    @Expose
    private Info info;
    @SerializedName("itemStatus")
    @Expose
    private Integer itemStatus;
    @Expose
    private Integer isCurrentItem;
    @Expose
    private String descriptionEn;
    @Expose
    private String descriptionAr;

    @Expose
    private Integer privateAuction;
    @Expose
    private Integer PrivateAuctionShowBids;
    @Expose
    private DetailsEn detailsEn;
    @Expose
    private DetailsAr detailsAr;

    private boolean special;

    private boolean isShowRoom;

    public Info getInfo(){
        return info;
    }

    public void setInfo(Info info){
        this.info=info;
    }

    /**
     * Fluent setter with the same effect as setInfo but returning this, e.g.
     * surplus.withSurplusId(7).withImgCount(3) sets both fields and yields the same object.
     */
    public Surplus withInfo(Info info){
        this.info=info;
        return this;
    }

    /**
     * True only when the server sent exactly 1; a missing value (null) or any other number, such
     * as 0 or 2, reads as not live.
     */
    public boolean isCurrentItemLive()
    {
        return isCurrentItem != null && isCurrentItem.intValue() == 1;
    }

    /**
     * Same 0/1 rule as isCurrentItemLive: null or anything but 1 means not private.
     */
    public boolean isPrivateAuction()
    {
        return privateAuction != null && privateAuction.intValue() == 1;
    }

    public Integer getSurplusId() {
        return surplusId;
    }

    public void setSurplusId(Integer surplusId) {
        this.surplusId = surplusId;
    }

    public Surplus withSurplusId(Integer surplusId) {
        this.surplusId = surplusId;
        return this;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public Surplus withDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
        return this;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public Surplus withDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
        return this;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public Surplus withImgCount(Integer imgCount) {
        this.imgCount = imgCount;
        return this;
    }

    public String getSubTitleEn() {
        return subTitleEn;
    }

    public void setSubTitleEn(String subTitleEn) {
        this.subTitleEn = subTitleEn;
    }

    public Surplus withSubTitleEn(String subTitleEn) {
        this.subTitleEn = subTitleEn;
        return this;
    }

    public String getSubTitleAr() {
        return subTitleAr;
    }

    /**
     * Language 0 selects the English subtitle and every other value the Arabic one; either may be
     * null if the JSON lacked it.
     */
    public String getSubTitle(){
        if ( Consts.CURRENTLANGUAGE == 0 ) {
            return subTitleEn;
        }else {
            return subTitleAr;
        }
    }

    public void setSubTitleAr(String subTitleAr) {
        this.subTitleAr = subTitleAr;
    }

    public Surplus withSubTitleAr(String subTitleAr) {
        this.subTitleAr = subTitleAr;
        return this;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Surplus withTypeId(Integer typeId) {
        this.typeId = typeId;
        return this;
    }

    public String getTypeEn() {
        return typeEn;
    }

    public void setTypeEn(String typeEn) {
        this.typeEn = typeEn;
    }

    public Surplus withTypeEn(String typeEn) {
        this.typeEn = typeEn;
        return this;
    }

    public String getTypeAr() {
        return typeAr;
    }

    public void setTypeAr(String typeAr) {
        this.typeAr = typeAr;
    }

    public Surplus withTypeAr(String typeAr) {
        this.typeAr = typeAr;
        return this;
    }

    public DetailsEn getDetailsEn() {
        return detailsEn;
    }

    public void setDetailsEn(DetailsEn detailsEn) {
        this.detailsEn = detailsEn;
    }

    public Surplus withDetailsEn(DetailsEn detailsEn) {
        this.detailsEn = detailsEn;
        return this;
    }

    public DetailsAr getDetailsAr() {
        return detailsAr;
    }

    public void setDetailsAr(DetailsAr detailsAr) {
        this.detailsAr = detailsAr;
    }

    public Surplus withDetailsAr(DetailsAr detailsAr) {
        this.detailsAr = detailsAr;
        return this;
    }

    /**
     * Returned as sent, possibly null; unlike the 0/1 flags it has no default.
     */
    public Integer getItemStatus()
    {
        return itemStatus;
    }

    public Integer getPrivateAuctionShowBids() {
        return PrivateAuctionShowBids;
    }
}
