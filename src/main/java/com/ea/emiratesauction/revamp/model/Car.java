/*
 * Holds one car listing read from JSON through Gson annotations, and derives the text shown and
 * searched for it. The getters that depend on language ask Consts at call time for the English or
 * Arabic field, so one object answers in whichever language is current. Titles use the inherited
 * titleEn/titleAr when titleEn is set, and otherwise compose make, model and year. The constructor
 * builds a car from specification data and takes carID from the auction info's lot.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Car extends BaseAuctionItem {
    @Expose
    private String descriptionAr;
    @Expose
    private String descriptionEn;
    @Expose
    private Integer imgCount;
    @Expose
    private String mileage;
    @Expose
    private Integer makeID;
    @Expose
    private Integer modelID;
    @Expose
    private int bodyId;
    @Expose
    private Integer year;
    @Expose
    private String makeEn;
    @Expose
    private String makeAr;
    @Expose
    private String modelEn;
    @Expose
    private String modelAr;
    @Expose
    private String bodyAr;
    @Expose
    private String bodyEn;
    @Expose
    private int categoryId;
    @Expose
    private String categoryEn;
    @Expose
    private String categoryAr;
    @Expose
    private Integer has360Image;
    /**
     * Filled from the JSON key "Images" rather than the field name.
     */
    @SerializedName("Images")
    @Expose
    private ArrayList<String> carImages;
    @Expose
    private String categoryImageUrl;
    @Expose
    private Integer carID;
    /**
     * Read from the JSON key "SpecificationsNew"; getSpecificationsVehicle exposes only its first
     * entry.
     */
    @SerializedName("SpecificationsNew")
    @Expose
    private ArrayList<SpecificationsModel> specificationsModel;

    /**
     * auctionInfo must be non-null, because its lot is read at once to set carID; the int year is
     * boxed, so cars built here always have a year.
     */
    public Car(int year, String makeEn, String makeAr,
               String modelEn, String modelAr, AuctionInfo auctionInfo) {
        this.year = year;
        this.makeEn = makeEn;
        this.makeAr = makeAr;
        this.modelEn = modelEn;
        this.modelAr = modelAr;
        this.auctionInfo = auctionInfo;
        carID = auctionInfo.getLot();
    }

    public Integer getCarID() {
        return carID;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public String getMillageString() {
        return mileage;
    }

    /**
     * Parses the raw mileage as a double and formats it with EAUtil.getPriceReadable; a null
     * mileage gives "0". Example: "45000" becomes 45000.0 before formatting, while "N/A" fails to
     * parse and is returned unchanged.
     */
    public String getMillage() {
        try {
            if (mileage != null) {
                double millage = Double.parseDouble(mileage);
                return EAUtil.getPriceReadable(millage);
            } else {
                return "0";
            }
        } catch (Exception e) {
            // Non-numeric mileage is shown as received
            return mileage;
        }
    }

    /**
     * False when getMillage yields "0" in any letter case, which includes a null mileage; any
     * other text, even non-numeric, counts as having mileage.
     */
    public boolean haveMillage() {
        return !getMillage().equalsIgnoreCase("0");
    }

    public String getUsageName() {
        return "KM";
    }

    public Integer getMakeID() {
        return makeID;
    }

    public Integer getModelID() {
        return modelID;
    }

    /**
     * bodyId is a primitive, so a missing value reads as 0 and this returns "0".
     */
    public String getBodyId() {
        return String.valueOf(bodyId);
    }

    /**
     * A null year, possible for cars read from JSON, is reported as 0.
     */
    public Integer getYear() {
        return year != null ? year : 0;
    }

    public String getMake() {
        if (Consts.isEnglish()) {
            return makeEn;
        } else {
            return makeAr;
        }
    }

    public String getMakeEn() {
        return makeEn;
    }

    public String getMakeAr() {
        return makeAr;
    }

    public String getModel() {
        if (Consts.isEnglish()) {
            return modelEn;
        } else {
            return modelAr;
        }
    }

    public String getModelEn() {
        return modelEn;
    }

    public String getModelAr() {
        return modelAr;
    }

    public String getBody() {
        if (Consts.isEnglish()) {
            return bodyEn;
        } else {
            return bodyAr;
        }
    }

    public String getBodyEn() {
        return bodyEn;
    }

    public String getBodyAr() {
        return bodyAr;
    }

    public String getCategory() {
        if (Consts.isEnglish()) {
            return categoryEn;
        } else {
            return categoryAr;
        }
    }

    public String getCategoryEn() {
        return categoryEn;
    }

    public String getCategoryAr() {
        return categoryAr;
    }

    @Override
    public boolean isEqualType(Object obj) {
        return false;
    }

    /**
     * Joins the lot in plain and converted digits, the year the same way when positive, then each
     * non-null title, make and model in both languages. Example: lot 12, year 2020, makeEn
     * "Nissan" and the other text fields null give "12 <converted 12> 2020 <converted 2020>
     * Nissan"; trim drops the final space.
     */
    @Override
    public String getSearchableTextForSearchView() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getAuctionInfo().getLot()).append(" ");
        stringBuilder.append(convertEnglishNumbersToArabic(getAuctionInfo().getLot())).append(" ");
        if (year != null && year > 0) {
            stringBuilder.append(year).append(" ");
            stringBuilder.append(convertEnglishNumbersToArabic(year)).append(" ");
        }
        if (titleEn != null) {
            stringBuilder.append(titleEn).append(" ");
        }
        if (titleAr != null) {
            stringBuilder.append(titleAr).append(" ");
        }
        if (makeEn != null) {
            stringBuilder.append(makeEn).append(" ");
        }
        if (makeAr != null) {
            stringBuilder.append(makeAr).append(" ");
        }
        if (modelEn != null) {
            stringBuilder.append(modelEn).append(" ");
        }
        if (modelAr != null) {
            stringBuilder.append(modelAr).append(" ");
        }
        return stringBuilder.toString().trim();
    }

    @Override
    public List<String> getSearchString() {

        // Unlike the search-view text, nulls are not skipped here: concatenation turns a null
        // title or year into the text "null".
        List<String> mSearchStrings = new ArrayList<>();
        mSearchStrings.add(getAuctionInfo().getLot() + "");
        mSearchStrings.add(getTitle() + "");
        mSearchStrings.add(year + "");
        return mSearchStrings;
    }

    /**
     * Unboxes carID, so carID must be non-null when this is called.
     */
    @Override
    public int getAssetId(boolean isGeneric) {
        return carID;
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
        return PhrasesManager.getInstance().getPhrase("lblLot") + " # " + auctionInfo.getLot();
    }

    /**
     * When titleEn is set, the language picks titleEn or titleAr, even if titleAr is null.
     * Otherwise make, model and year are joined, with the year only when positive. Example:
     * "Nissan", "Patrol", 2019 gives "Nissan Patrol 2019"; year 0 gives "Nissan Patrol " with a
     * trailing space. The English form is used whenever Consts.isArabic() is false.
     */
    @Override
    public String getTitle() {
        if (titleEn != null) {
            if (Consts.isEnglish()) {
                return titleEn;
            } else {
                return titleAr;
            }
        } else if (Consts.isArabic()) {
            return makeAr + " " + modelAr + " " + ((this.year != null && this.year > 0) ? year : "");
        } else {
            return makeEn + " " + modelEn + " " + ((this.year != null && this.year > 0) ? year : "");
        }
    }

    @Override
    public String getConfirmBidTitle() {
        return getTitle();
    }

    @Override
    public String toString() {
        return "Car{" +
                "carID=" + carID +
                ", descriptionAr='" + descriptionAr + '\'' +
                ", descriptionEn='" + descriptionEn + '\'' +
                ", imgCount=" + imgCount +
                ", mileage='" + mileage + '\'' +
                ", makeID=" + makeID +
                ", modelID=" + modelID +
                ", bodyId=" + bodyId +
                ", year=" + year +
                ", makeEn='" + makeEn + '\'' +
                ", makeAr='" + makeAr + '\'' +
                ", modelEn='" + modelEn + '\'' +
                ", modelAr='" + modelAr + '\'' +
                ", bodyEn='" + bodyEn + '\'' +
                ", bodyAr='" + bodyAr + '\'' +
                '}';
    }

    /**
     * Returns a new list holding at most the first specification, or an empty one, so callers
     * never get null and adding or removing items does not touch the stored list.
     */
    public ArrayList<SpecificationsModel> getSpecificationsVehicle() {
        if (specificationsModel != null && !specificationsModel.isEmpty()) {
            return new ArrayList<>(Collections.singletonList(specificationsModel.get(0)));
        }
        return new ArrayList<>();
    }

    public ArrayList<String> getCarImages() {
        return carImages;
    }

    public String getCategoryId() {
        return String.valueOf(categoryId);
    }

    /**
     * Only the value 1 counts as true; null and any other number give false.
     */
    public boolean isHas360Image() {
        return has360Image != null && has360Image == 1;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    /**
     * Setting titleEn also switches getTitle from the composed make/model/year text to the stored
     * titles.
     */
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }
}
