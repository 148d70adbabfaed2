/*
 * Serializable key/value pair held in both English and Arabic. getKey and getValue return the
 * English strings when EALocale.isEnglish() is true and the Arabic ones otherwise. The constructor
 * takes the English key, the English value, then the Arabic key and value.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.revamp.type.EALocale;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    private String keyEn;
    private String keyAr;
    private String valueEn;
    private String valueAr;

    public ItemInfo(String keyEn, String valueEn, String keyAr, String valueAr) {
        this.keyEn = keyEn;
        this.valueEn = valueEn;
        this.keyAr = keyAr;
        this.valueAr = valueAr;
    }

    public String getKey() {
        if(EALocale.isEnglish()) return this.keyEn;
        else return this.keyAr;
    }

    public String getValue() {
        if(EALocale.isEnglish()) return this.valueEn;
        else return this.valueAr;
    }
}
