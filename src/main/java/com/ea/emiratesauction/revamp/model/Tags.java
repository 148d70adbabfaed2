/*
 * Serializable holder for a tag's icon URL, English and Arabic text and English key; getValue
 * returns the Arabic text when CURRENTLANGUAGE is 1 and the English text for any other value.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;

import java.io.Serializable;

public class Tags implements Serializable {

    private String iconURL;
    private String valueEn;
    private String valueAr;
    private String keyEn;

    public String getIconURL() {
        return iconURL;
    }

    public String getValue() {
        if(Consts.CURRENTLANGUAGE == 1) {
            return valueAr;
        } else {
            return valueEn;
        }
    }

    public String getValueEn() {
        return valueEn;
    }

    public String getValueAr() {
        return valueAr;
    }

    public String getKey() {
        return keyEn;
    }
}
