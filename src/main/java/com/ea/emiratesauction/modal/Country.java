package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A country of common/countries (and of the countries.json asset): its id, ISO code (e.g. "AE"),
 * dialling code (e.g. "+971") and name in English and Arabic.
 */
public class Country implements Serializable {

    @Expose
    private int id;
    @Expose
    private String countryCode;
    @Expose
    private String stdCode;
    @Expose
    private String en;
    @Expose
    private String ar;

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStdCode() {
        return stdCode;
    }

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    /**
     * The name in the current language.
     */
    public String getName() {
        return Consts.CURRENTLANGUAGE == 0 ? en : ar;
    }
}
