/*
 * Wraps the list of checkout entries read from the "MyCheckOut" key. The list starts empty, so the
 * getter returns a list when nothing replaces it.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckOutListing extends BaseVO {

    @Expose
    @SerializedName("MyCheckOut")
    private ArrayList<CheckOut> checkOutArrayList = new ArrayList<CheckOut>();

    public ArrayList<CheckOut> getCheckOutArrayList() {
        return checkOutArrayList;
    }
}
