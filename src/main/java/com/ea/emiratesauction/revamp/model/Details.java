/*
 * Holds two parallel lists read from the JSON keys "Keys" and "Values", where index i of one
 * belongs with index i of the other; both start empty when built with the constructor.
 */
package com.ea.emiratesauction.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Details implements Serializable {
    @SerializedName("Keys")
    @Expose
    private List<String> keys;
    @SerializedName("Values")
    @Expose
    private List<String> values;

    public Details(){
        keys = new ArrayList<>();
        values = new ArrayList<>();
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getValues() {
        return values;
    }

}
