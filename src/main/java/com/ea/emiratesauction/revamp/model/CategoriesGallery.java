/*
 * Holds one gallery category from JSON, with its id, names in both languages and image URLs.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesGallery implements Serializable {
    @SerializedName("CategoryAr")
    @Expose
    private String categoryAr;
    @SerializedName("CategoryEn")
    @Expose
    private String categoryEn;
    @SerializedName("CategoryId")
    @Expose
    private int categoryID;
    @SerializedName("ImageURLs")
    @Expose
    private ArrayList<String> ImageURLs;

    /**
     * CURRENTLANGUAGE 0 selects the English name; every other value selects the Arabic one.
     */
    public String getCategoryName() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return this.categoryEn;
        } else {
            return this.categoryAr;
        }
    }

    public ArrayList<String> getImageURLs() {
        return ImageURLs;
    }

    public int getCategoryID() {
        return categoryID;
    }
}
