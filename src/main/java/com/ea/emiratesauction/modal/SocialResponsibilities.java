package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A text (or HTML) in English and Arabic.
 */
public class SocialResponsibilities implements Serializable {

    @Expose
    private String en;
    @Expose
    private String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
