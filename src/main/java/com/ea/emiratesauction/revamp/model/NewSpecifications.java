/*
 * Gson fills two specification lists from the "GridView" and "ListView" JSON keys. The getters
 * never return null, and containsData reports whether either list has entries.
 */
package com.ea.emiratesauction.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class NewSpecifications implements Serializable {
    @Expose
    @SerializedName("GridView")
    ArrayList<SpecificationsModel> gridViewSpecification = new ArrayList<>();
    @Expose
    @SerializedName("ListView")
    ArrayList<SpecificationsModel> ListViewSpecification = new ArrayList<>();

    public ArrayList<SpecificationsModel> getGridViewSpecification() {
        // When the field is null a new empty list is returned without being stored, so items added
        // to it are not kept by this object.
        return Objects.requireNonNullElseGet(gridViewSpecification, ArrayList::new);
    }

    public ArrayList<SpecificationsModel> getListViewSpecification() {
        return Objects.requireNonNullElseGet(ListViewSpecification, ArrayList::new);
    }

    public void setGridViewSpecification(ArrayList<SpecificationsModel> gridViewSpecification) {
        this.gridViewSpecification = gridViewSpecification;
    }

    /**
     * True when either list is non-empty. For example, an empty grid list with one list-view entry
     * gives true, and null grid with an empty list view gives false.
     */
    public boolean containsData() {
        if ((gridViewSpecification == null || gridViewSpecification.isEmpty())) {

            return (ListViewSpecification != null && !ListViewSpecification.isEmpty());
        }
        return true;
    }
}
