/*
 * A localized specification row with a key, a value and an icon URL. The getters choose English or
 * Arabic text by Consts.CURRENTLANGUAGE.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralSpecification implements Serializable {


    @Expose
    @SerializedName("keyEn")
    private String keyEn;

    @Expose
    @SerializedName("keyAr")
    private String keyAr;

    @Expose
    @SerializedName("valueEn")
    private String valueEn;

    @Expose
    @SerializedName("valueAr")
    private String valueAr;

    @Expose
    @SerializedName("iconURL")
    private String iconURL;

    public String getSpecificationIconURL() {
        return iconURL;
    }

    /**
     * A Consts.CURRENTLANGUAGE of 0 gives keyEn, and any other value gives keyAr.
     */
    public String getKeyTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return keyEn;
        }
        return keyAr;
    }

    /**
     * Returns valueEn only when Consts.CURRENTLANGUAGE is 0, and valueAr otherwise.
     */
    public String getValueEn() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return valueEn;
        }
        return valueAr;
    }
}
