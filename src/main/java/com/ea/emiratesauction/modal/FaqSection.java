package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One FAQ section: its id (an auction type) and its title in English and Arabic.
 */
public class FaqSection implements Serializable {

    @Expose
    private int Id;
    @Expose
    private String TitleEn;
    @Expose
    private String TitleAr;

    public int getId() {
        return Id;
    }

    /**
     * The title in the current language.
     */
    public String getFaqTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? TitleEn : TitleAr;
    }
}
