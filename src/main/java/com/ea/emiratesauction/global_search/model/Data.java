/*
 * Gson-mapped search payload: the "Items" list and the "TotalRecords" count, with only the list
 * readable through a getter.
 */
package com.ea.emiratesauction.global_search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {
    @SerializedName("Items")
    @Expose
    private ArrayList<Items> items;
    @SerializedName("TotalRecords")
    @Expose
    private Integer totalRecords;

    public ArrayList<Items> getItems() {
        return items;
    }

}
