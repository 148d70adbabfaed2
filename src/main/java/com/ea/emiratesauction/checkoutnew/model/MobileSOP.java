/*
 * Adds the "MobileItems" array of MobileSOPItem to the fields inherited from BaseSOP, with a
 * setter so callers can replace the list after parsing.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MobileSOP extends BaseSOP {

    @Expose
    @SerializedName("MobileItems")
    ArrayList<MobileSOPItem> MobileItems;

    public ArrayList<MobileSOPItem> getMobileItems() {
        return MobileItems;
    }

    public void setMobileItems(ArrayList<MobileSOPItem> mobileItems) {
        MobileItems = mobileItems;
    }
}
