/*
 * Highlight heading in English and Arabic, with an importance flag and its "Items" list of
 * HighlightItems. getHighlightTitle picks English when Consts.CURRENTLANGUAGE is 0 and Arabic
 * otherwise. getIsImportant is true only for the stored value 1.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Highlights {

    private String HighlightEn;
    private String HighlightAr;
    private int IsImportant;

    /**
     * Has no initializer, so it stays null when the response lacks "Items" and callers must check
     * it before iterating.
     */
    @SerializedName("Items")
    @Expose
    private ArrayList<HighlightItems> highlightItemsArrayList;

    public String getHighlightTitle() {
        if (Consts.CURRENTLANGUAGE == 0)
            return HighlightEn;
        else
            return HighlightAr;
    }

    public String getHighlightEn() {
        return HighlightEn;
    }

    public String getHighlightAr() {
        return HighlightAr;
    }

    public boolean getIsImportant() {
        return IsImportant == 1;
    }

    public ArrayList<HighlightItems> getHighlightItemsArrayList() {
        return highlightItemsArrayList;
    }
}
