/*
 * Gson model of one office, filled from JSON keys that match the field names, because no field
 * carries @SerializedName. Coordinates arrive as strings and must be parsed before they are used
 * as numbers.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One office of common/contactus and account/GetBranches: address, telephones, fax, email,
 * location and working hours (one text per language).
 */
public class ContactUs implements Serializable {

    /**
     * Address and working hours come as English and Arabic pairs, and no getter chooses by
     * language, so the caller does.
     */
    @Expose
    private String addressEn;
    @Expose
    private String addressAr;
    /**
     * Starts as an empty list, so a response without this key still gives a list, but an explicit
     * JSON null leaves it null.
     */
    @Expose
    private List<String> telephone = new ArrayList<>();
    @Expose
    private String fax;
    @Expose
    private String email;
    /**
     * Null when the response omits the key.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String workingHoursEn;
    @Expose
    private String workingHoursAr;

    public String getAddressEn() {
        return addressEn;
    }

    public String getAddressAr() {
        return addressAr;
    }

    public List<String> getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getWorkingHoursEn() {
        return workingHoursEn;
    }

    public String getWorkingHoursAr() {
        return workingHoursAr;
    }
}
