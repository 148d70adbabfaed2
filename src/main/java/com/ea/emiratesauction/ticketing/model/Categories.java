/*
 * Gson model of a ticket category with its id, its nested sub-categories and its names in English
 * and Arabic; it implements Serializable, so Java serialization can carry it.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Categories implements Serializable {
    @SerializedName("CategoryId")
    @Expose
    private int CategoryId;

    @SerializedName("SubCategories")
    @Expose
    private ArrayList<SubCategories> subCategoriesArrayList;

    @SerializedName("CategoryEn")
    @Expose
    private String CategoryEn;

    @SerializedName("CategoryAr")
    @Expose
    private String CategoryAr;

    public ArrayList<SubCategories> getSubCategoriesArrayList() {
        return subCategoriesArrayList;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName(){
        // A CURRENTLANGUAGE of 0 returns the English name; every other value, for example 1,
        // returns the Arabic one.
        if(Consts.CURRENTLANGUAGE==0)return CategoryEn;
        return CategoryAr;
    }
}
