/*
 * Holds the country list of a server response, read through Gson. The list starts empty, so a
 * response without the "Countries" key still yields an empty list instead of null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of common/countries.
 */
public class Countries extends BaseVO {

    @SerializedName("Countries")
    @Expose
    private List<Country> countries = new ArrayList<>();

    public List<Country> getCountries() {
        return countries;
    }
}
