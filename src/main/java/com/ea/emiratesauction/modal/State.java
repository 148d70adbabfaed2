/*
 * One state of the states response: its English and Arabic names and its plate code strings.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An emirate (plate state) of common/states, with its plate codes.
 */
public class State implements Serializable {

    @Expose
    private String en;
    @Expose
    private String ar;
    /**
     * Starts empty, so getCodes is not null when the key is missing. Order matters because
     * VehiclePlate refers to codes by 1-based position in these lists.
     */
    @Expose
    private List<String> codes = new ArrayList<>();

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    public List<String> getCodes() {
        return codes;
    }
}
