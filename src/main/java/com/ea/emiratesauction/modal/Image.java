package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One car model picture: the model name in English and Arabic and the picture's URL.
 */
public class Image implements Serializable {

    @Expose
    private String en;
    @Expose
    private String ar;
    @Expose
    private String url;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    public String getUrl() {
        return url;
    }
}
