/*
 * Wraps the export country list from a checkout response and finds the entry matching a country
 * picked in the country picker, comparing ISO codes without regard to case.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkout.country.picker.CountryNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutExportCountriesVO extends BaseVO {
    @SerializedName("ExportCountries")
    @Expose
    private List<CheckoutExportCountry> checkoutExportCountries = new ArrayList<>();

    public CheckoutExportCountriesVO() {
    }

    /**
     * Returns the export country list itself, the same list setMobileCodes stores.
     */
    public List<CheckoutExportCountry> getMobileCodes() {
        return this.checkoutExportCountries;
    }

    public void setMobileCodes(List<CheckoutExportCountry> checkoutExportCountries) {
        this.checkoutExportCountries = checkoutExportCountries;
    }

    /**
     * Gives the first entry whose ISO code equals the node code ignoring case, or null when none
     * matches.
     */
    public CheckoutExportCountry getCheckoutExportCountry(CountryNode countryNode) {
        for(CheckoutExportCountry country : checkoutExportCountries) {
            if (country.getISOCode().equalsIgnoreCase(countryNode.getCode())) {
                return country;
            }
        }
        return null;
    }
}
