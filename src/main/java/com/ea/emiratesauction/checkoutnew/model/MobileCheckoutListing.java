/*
 * Gson model wrapping the "Mobiles" array of MobileSOP records. getMobiles returns the parsed
 * list, or null when the key is missing.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MobileCheckoutListing extends BaseVO {

    @Expose
    @SerializedName("Mobiles")
    ArrayList<MobileSOP> Mobiles;

    public ArrayList<MobileSOP> getMobiles() {
        return Mobiles;
    }
}
