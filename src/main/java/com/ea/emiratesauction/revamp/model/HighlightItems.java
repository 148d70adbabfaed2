/*
 * One highlight entry with English and Arabic text mapped from "En" and "Ar". HighlightItemTitle
 * returns English only when Consts.CURRENTLANGUAGE is 0 and Arabic for any other value, which is
 * the opposite test to Foundation's.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HighlightItems {

    @SerializedName("En")
    @Expose
    private String ItemsEn;
    @SerializedName("Ar")
    @Expose
    private String ItemsAr;

    public String HighlightItemTitle() {
        if (Consts.CURRENTLANGUAGE == 0)
            return ItemsEn;
        else
            return ItemsAr;
    }

    public String getItemsEn() {
        return ItemsEn;
    }

    public String getItemsAr() {
        return ItemsAr;
    }
}
