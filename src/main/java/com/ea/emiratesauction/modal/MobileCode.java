package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A dialling code (e.g. "+971") with its country's name in English and Arabic.
 */
public class MobileCode implements Serializable {

    @Expose
    private String code;
    @Expose
    private String country;
    @Expose
    private String countryAr;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryAr() {
        return countryAr;
    }
}
