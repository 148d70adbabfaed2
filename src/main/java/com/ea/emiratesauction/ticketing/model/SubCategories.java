package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub-category of a ticket category (keys as in Categories). Serializable: it is passed in
 * intents.
 */
public class SubCategories implements Serializable {

    @SerializedName("SubCategoryId")
    @Expose
    private int SubCategoryId;
    @SerializedName("SubCategoryEn")
    @Expose
    private String SubCategoryEn;
    @SerializedName("SubCategoryAr")
    @Expose
    private String SubCategoryAr;

    public int getSubCategoryId() {
        return SubCategoryId;
    }

    public String getCategoryName() {
        return Consts.CURRENTLANGUAGE == 0 ? SubCategoryEn : SubCategoryAr;
    }
}
