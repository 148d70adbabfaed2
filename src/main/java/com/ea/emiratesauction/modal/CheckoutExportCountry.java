/*
 * One export country entry read by Gson, holding an id, English and Arabic names, an ISO code used
 * for picker matching and a priority value.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckoutExportCountry implements Serializable {
    @Expose
    private Integer CountryId;
    @Expose
    private String CountryEn;
    @Expose
    private String CountryAr;
    @Expose
    private String ISOCode;

    @Expose
    private Integer Priority;

    public CheckoutExportCountry() {
    }

    public Integer getCountryId() {
        return this.CountryId;
    }


    public String getCountryEn() {
        return this.CountryEn;
    }

    public String getCountryAr() {
        return this.CountryAr;
    }

    public String getISOCode() {
        return this.ISOCode;
    }

    /**
     * The only setter, so the ISO code is the one field that can be changed after parsing.
     */
    public void setISOCode(String ISOCode) {
        this.ISOCode = ISOCode;
    }

    public Integer getPriority() {
        return Priority;
    }
}
