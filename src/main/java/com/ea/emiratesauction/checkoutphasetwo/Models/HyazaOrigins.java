package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An emirate where a bought vehicle can be registered (its "hyaza" origin), with the same keys as
 * modal.HyazaOrigin.
 */
public class HyazaOrigins implements Serializable {

    @Expose
    private int Id;
    @Expose
    private String NameEn;
    @Expose
    private String NameAr;

    public int getId() {
        return Id;
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String nameEn) {
        NameEn = nameEn;
    }

    public String getNameAr() {
        return NameAr;
    }

    public void setNameAr(String nameAr) {
        NameAr = nameAr;
    }

    /**
     * The emirate's name in the current language.
     */
    public String getHayazaTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? NameEn : NameAr;
    }
}
