package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car make, with the number of items of that make where the server counts them. Inside a car's
 * Specifications the names come as "en" and "ar".
 */
public class Make implements Serializable {

    @Expose
    private Integer makeId;
    @SerializedName(value = "makeEn", alternate = "en")
    @Expose
    private String makeEn;
    @SerializedName(value = "makeAr", alternate = "ar")
    @Expose
    private String makeAr;
    @Expose
    private Integer count;

    public Integer getMakeId() {
        return makeId;
    }

    public String getMakeEn() {
        return makeEn;
    }

    public String getMakeAr() {
        return makeAr;
    }

    public Integer getCount() {
        return count;
    }
}
