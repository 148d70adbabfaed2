/*
 * Adds one record's plates to the fields inherited from BaseSOP, read from the "PlateItems" key
 * into platesItems. The setter lets callers replace that list after parsing.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlateSOP extends BaseSOP
{
    @Expose
    @SerializedName("PlateItems")
    ArrayList<PlateSOPItem> platesItems;

    public void setPlatesItems(ArrayList<PlateSOPItem> platesItems)
    {
        this.platesItems = platesItems;
    }

    public ArrayList<PlateSOPItem> getPlatesItems()
    {
        return platesItems;
    }
}
