/*
 * Serializable holder for one mobile item inside a MobileSOP. Number has only a getter, and
 * AuctionTypeId is read only by isSkywards. ItemType follows the same rule as in
 * MobileDataDetails: 1 means premium number, 2 means hashtag, and anything else means neither.
 */
package com.ea.emiratesauction.checkoutnew.model;

import java.io.Serializable;

public class MobileSOPItem implements Serializable {

    String Number;

    String Code;

    String MobileNumber;

    int ItemType;

    int MobileCategoryId;

    Integer AuctionTypeId;

    public String getNumber() {
        return Number;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode() {
        return Code;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getItemType() {
        return ItemType;
    }

    public boolean isPremiumNumber() {
        return ItemType == 1;
    }


    public boolean isHashTag() {
        return ItemType == 2;
    }


    public void setMobileCategoryId(int mobileCategoryId) {
        MobileCategoryId = mobileCategoryId;
    }

    public int getMobileCategoryId() {
        return MobileCategoryId;
    }

    /**
     * Returns true only when AuctionTypeId is set and equals 63, the same test BaseSOP.isSkyWard
     * applies to ItemAuctionType. The null check avoids an unboxing NullPointerException.
     */
    public boolean isSkywards()
    {
        return (AuctionTypeId != null && AuctionTypeId == 63);
    }

}
