/*
 * Gson-mapped search result entry whose fields mirror JSON keys of the same names. Gson fills each
 * field when parsing, while the constructor sets only the titles, auction type, lot and item ids,
 * leaving the rest null or zero. Getters mostly pass fields through. getTitle and getIsBike derive
 * their results from the global language setting and from the template and IsBike values.
 */
package com.ea.emiratesauction.global_search.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Items {
    @SerializedName("TitleEn")
    @Expose
    private String TitleEn;
    @SerializedName("TitleAr")
    @Expose
    private String TitleAr;
    @SerializedName("AuctionTypeId")
    @Expose
    private int AuctionTypeId;
    @SerializedName("LotNumber")
    @Expose
    private int LotNumber;
    @SerializedName("ItemId")
    @Expose
    private int ItemId;

    @SerializedName("IsPreviousProperty")
    @Expose
    private Integer IsPreviousProperty;

    @SerializedName("CurrentPrice")
    @Expose
    private String CurrentPrice;

    @SerializedName("AuctionTemplate")
    @Expose
    private int AuctionTemplate;

    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    @SerializedName("cdnSuffixShortPlate")
    @Expose
    private String cdnSuffixShortPlate;
    /**
     * Used to differentiate bikes from cars
     */
    @SerializedName("IsBike")
    @Expose
    private Integer IsBike;

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public Items(String titleEn, String titleAr, int auctionTypeId, int lotNumber, int itemId) {
        TitleEn = titleEn;
        TitleAr = titleAr;
        AuctionTypeId = auctionTypeId;
        LotNumber = lotNumber;
        ItemId = itemId;


    }


    /**
     * Chooses TitleEn when Consts.CURRENTLANGUAGE is 0 and TitleAr for any other value, then turns
     * each literal backslash-n pair into a real line break; if the chosen title is null, replace
     * throws and the catch returns that null unchanged.
     */
    public String getTitle() {
        try {
            String tempTitle = Consts.CURRENTLANGUAGE == 0 ? TitleEn : TitleAr;
            return tempTitle.replace("\\n", "\n");
        } catch (Exception e) {
            return Consts.CURRENTLANGUAGE == 0 ? TitleEn : TitleAr;
        }
    }

    public int getAuctionTypeId() {
        return AuctionTypeId;
    }

    public int getLotNumber() {
        return LotNumber;
    }

    public int getItemId() {
        return ItemId;
    }

    public Integer getIsPreviousProperty() {
        return IsPreviousProperty;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public int getAuctionTemplate() {
        return AuctionTemplate;
    }

    /**
     * True only for template 1 with IsBike equal to 1. The null check comes before the comparison,
     * so unboxing a missing IsBike cannot throw, and a missing value counts as false.
     */
    public boolean getIsBike() {
        if (getAuctionTemplate() == 1
                && IsBike != null
                && IsBike == 1)
            return true;
        else return false;

    }

}
