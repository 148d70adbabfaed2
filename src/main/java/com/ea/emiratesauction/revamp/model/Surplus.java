/*
 * Models a surplus auction item parsed from JSON and exposes it through the BaseAuctionItem
 * interface used by listings and search. Language-dependent getters choose the En or Ar field
 * through Consts.isEnglish. The plate is only returned when a phrase flag is enabled.
 * SurplusDetails builds instances through the two constructors, copying its own parsed fields into
 * them.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Surplus extends BaseAuctionItem {

    @Expose
    @SerializedName("Info")
    private Info info;

    @Expose
    private Integer surplusId;

    @Expose
    private Integer imgCount;

    @Expose
    @SerializedName("Images")
    private List<String> images = new ArrayList<>();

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

    @Expose
    private Integer showOnMobileOption;

    @Expose
    @SerializedName("DetailsEn")
    private Details detailsEn;

    @Expose
    @SerializedName("DetailsAr")
    private Details detailsAr;

    /**
     * Package-private and read through getPlate, which hides it unless "enableDXBPlateFormat" is
     * enabled.
     */
    @Expose
    @SerializedName("Plate")
    Plate plate;

    @Expose
    private Integer ItemType;

    public Info getInfo() {
        return info;
    }

    public String getConfirmBidTitle() {
        return getTitle();
    }

    public Integer getSurplusId() {
        return surplusId;
    }

    public Integer getItemType() { return ItemType; }

    public Integer getImgCount() {
        return imgCount;
    }

    public List<String> getImages() {
        return images;
    }

    public String getSubTitle() {
        return Consts.isEnglish() ? subTitleEn : subTitleAr;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeString() {
        return Consts.isEnglish() ? typeEn : typeAr;
    }

    public Details getDetails() {
        return Consts.isEnglish() ? detailsEn : detailsAr;
    }

    /**
     * Returns null when the flag is off, even when a plate was parsed.
     */
    public Plate getPlate() {
        return PhrasesManager.getInstance().enable("enableDXBPlateFormat") ? plate : null;
    }

    /**
     * Reads titleEn and titleAr from info, so info must not be null. The surplusId argument is the
     * one stored, not any value inside info.
     */
    public Surplus(Info info, AuctionInfo auctionInfo, Integer surplusId, Integer imgCount, List<String> images, String subTitleEn, String subTitleAr, Integer typeId, String typeEn, String typeAr, Details detailsEn, Details detailsAr) {
        this.info = info;
        this.titleEn = info.getTitleEn();
        this.titleAr = info.getTitleAr();
        this.auctionInfo = auctionInfo;
        this.surplusId = surplusId;
        this.imgCount = imgCount;
        this.images = images;
        this.subTitleEn = subTitleEn;
        this.subTitleAr = subTitleAr;
        this.typeId = typeId;
        this.typeEn = typeEn;
        this.typeAr = typeAr;
        this.detailsEn = detailsEn;
        this.detailsAr = detailsAr;
    }

    /**
     * Used when no Info is available. info, surplusId and the inherited titles stay unset.
     */
    public Surplus(AuctionInfo auctionInfo, Integer imgCount, List<String> images, String subTitleEn, String subTitleAr, Integer typeId, String typeEn, String typeAr, Details detailsEn, Details detailsAr) {
        this.auctionInfo = auctionInfo;
        this.imgCount = imgCount;
        this.images = images;
        this.subTitleEn = subTitleEn;
        this.subTitleAr = subTitleAr;
        this.typeId = typeId;
        this.typeEn = typeEn;
        this.typeAr = typeAr;
        this.detailsEn = detailsEn;
        this.detailsAr = detailsAr;
    }

    @Override
    public List<String> getSearchString() {
        List<String> searchableText = new ArrayList<String>();
        // Concatenating with an empty string turns the int lot into a string. A null title becomes
        // the text "null".
        searchableText.add("" + getAuctionInfo().getLot());

        searchableText.add("" + getTitle());
        return searchableText;
    }

    @Override
    public String getSearchableTextForSearchView() {
        StringBuilder titleBuilder = new StringBuilder();

        // Produces the lot number, then its Arabic-digit form from convertEnglishNumbersToArabic,
        // then each non-null title, all joined by single spaces and trimmed. Example: lot 12 with
        // only titleEn "Desk" gives the lot, its converted form, and "Desk".
        titleBuilder.append(getAuctionInfo().getLot()).append(" ");
        titleBuilder.append(convertEnglishNumbersToArabic(getAuctionInfo().getLot())).append(" ");

        if (titleEn != null) {
            titleBuilder.append(titleEn).append(" ");
        }

        if (titleAr != null) {
            titleBuilder.append(titleAr).append(" ");
        }

        return titleBuilder.toString().trim();
    }

    @Override
    public int getLot() {
        return auctionInfo.getLot();
    }

    @Override
    public String getItemTitle() {
        return getTitle();
    }

    @Override
    public String getItemSubTitle() {
        // Example: a "lblLot" phrase of "Lot" and lot 7 give "Lot # 7".
        return PhrasesManager.getInstance().getPhrase("lblLot") + " # " + auctionInfo.getLot();
    }

    @Override
    public boolean isEqualType(Object o) {
        // Returns false for any argument.
        return false;
    }

    @Override
    public int getAssetId(boolean isGeneric) {
        return surplusId;
    }

    public boolean showViewOnMobile() {
        // Only an exact value of 1 counts. A null value counts as false.
        return showOnMobileOption != null && showOnMobileOption == 1;
    }

    public boolean isEtislatItem() {
        // True only when ItemType is exactly 2. A null value counts as false.
        return ItemType != null && ItemType == 2;
    }

}
