/*
 * Holds the same key/value list pair as Details, exposed through IDictionary, so it fits code that
 * reads keys and values by matching index, as CarDetails does when it pairs specifications. Both
 * lists start empty in the constructor.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.revamp.listener.IDictionary;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetailsItem implements IDictionary {
    @SerializedName("Keys")
    @Expose
    private List<String> keys;
    @SerializedName("Values")
    @Expose
    private List<String> values;

    public DetailsItem() {
        keys = new ArrayList<>();
        values = new ArrayList<>();
    }

    @Override
    public List<String> getKeys() {
        return keys;
    }

    @Override
    public List<String> getValues() {
        return values;
    }

}
