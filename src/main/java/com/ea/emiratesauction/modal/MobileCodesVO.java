/*
 * Maps a response holding a list of mobile codes under the MobileCodes key, with a getter and a
 * setter for that list.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileCodesVO extends BaseVO {

    /**
     * Starts as an empty list, so when the object is built through its no-arg constructor and the
     * key is absent, callers get an empty list rather than null.
     */
    @SerializedName("MobileCodes")
    @Expose
    private List<MobileCode> mobileCodes = new ArrayList<>();

    /**
     *
     * @return
     * The mobileCodes
     */
    public List<MobileCode> getMobileCodes() {
        return mobileCodes;
    }

    /**
     *
     * @param mobileCodes
     * The MobileCodes
     */
    public void setMobileCodes(List<MobileCode> mobileCodes) {
        this.mobileCodes = mobileCodes;
    }
}
