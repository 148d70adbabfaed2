/*
 * Serializable Gson model of one mobile-number item: code, number, names in two languages,
 * category, mobile id, nested auction and checkout info, and activation status with its colour.
 * ItemType drives the last two checks: 1 makes isPremiumNumber true, 2 makes isHashTag true, and
 * any other value makes both false. Java serialization of this object also needs SOPAuctionInfo
 * and CheckOutInfo to be serializable whenever they are non-null.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.modal.SOPAuctionInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MobileDataDetails implements Serializable {

    @Expose
    private String Code;

    /**
     * ItemType is a primitive int, so a missing value reads as 0, which matches neither type
     * check.
     */
    @Expose
    private int ItemType;

    @Expose
    private String Number;

    @Expose
    private String nameEn;

    @Expose
    private String nameAr;

    @Expose
    private int CategoryID;

    @Expose
    private int mobileID;

    /**
     * Read from the JSON key AuctionInfo and returned through getAuctionInfo.
     */
    @Expose
    @SerializedName("AuctionInfo")
    private SOPAuctionInfo SOPAuctionInfo;

    @Expose
    @SerializedName("CheckOutInfo")
    private CheckOutInfo checkOutInfo;

    @Expose
    private String ActivationStatus;

    @Expose
    private String ActivationStatusColor;

    public String getCode() {
        return Code;
    }

    public String getNumber() {
        return Number;
    }

    public int getItemType() {
        return ItemType;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public int getMobileID() {
        return mobileID;
    }

    public SOPAuctionInfo getAuctionInfo() {
        return SOPAuctionInfo;
    }

    public CheckOutInfo getCheckOutInfo() {
        return checkOutInfo;
    }

    public String getActivationStatus() {
        return ActivationStatus;
    }

    public String getActivationStatusColor() {
        return ActivationStatusColor;
    }

    public boolean isPremiumNumber() {
        return ItemType == 1;
    }


    public boolean isHashTag() {
        return ItemType == 2;
    }
}
