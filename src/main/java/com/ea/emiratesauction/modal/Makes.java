package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response listing car makes with their item counts.
 */
public class Makes extends BaseVO {

    @SerializedName("Makes")
    @Expose
    private List<Make> makes = new ArrayList<>();

    public List<Make> getMakes() {
        return makes;
    }
}
