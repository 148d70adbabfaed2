/*
 * Gson model for a city-areas response whose "results" array is read into a list of GEOAddress
 * field descriptors.
 */
package com.ea.emiratesauction.checkout.address;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityAreasModel extends BaseVO {
    @Expose
    @SerializedName("results")
    private ArrayList<GEOAddress> geoAddressArrayList = new ArrayList<>();

    public ArrayList<GEOAddress> getGeoAddressArrayList() {
        return geoAddressArrayList;
    }
}
