/*
 * Gson model wrapping the "Plates" array of PlateSOP records. hasPlates lets callers test for at
 * least one plate without their own null check, since the list is null when the key is absent.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlateCheckoutListing extends BaseVO {

    @Expose
    @SerializedName("Plates")
    ArrayList<PlateSOP> Plates;

    public ArrayList<PlateSOP> getPlates() {
        return Plates;
    }

    public boolean hasPlates() {
        return Plates != null && Plates.size() > 0;
    }
}
