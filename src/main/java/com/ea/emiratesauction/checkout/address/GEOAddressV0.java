/*
 * Gson model that wraps a "results" array as a list of GEOAddress field descriptors, with the same
 * shape as CityAreasModel.
 */
package com.ea.emiratesauction.checkout.address;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GEOAddressV0 extends BaseVO {
    @Expose
    @SerializedName("results")
    private ArrayList<GEOAddress> geoAddressArrayList = new ArrayList<>();

    public ArrayList<GEOAddress> getGeoAddressArrayList() {
        return geoAddressArrayList;
    }
}
