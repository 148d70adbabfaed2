/*
 * Carries two GeneralSpecification lists that Gson fills from the "GridView" and "ListView" JSON
 * keys, exposed only through getters. The grid list lives in generalSpecificationArrayList, and
 * each list stays null until its key is read.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecificationsNew implements Serializable {
    @Expose
    @SerializedName("GridView")
    private ArrayList<GeneralSpecification> generalSpecificationArrayList;
    @Expose
    @SerializedName("ListView")
    private ArrayList<GeneralSpecification> listViewArrayList;

    public ArrayList<GeneralSpecification> getGridViewArrayList() {
        return this.generalSpecificationArrayList;
    }
    public ArrayList<GeneralSpecification> getListViewArrayList() {
        return this.listViewArrayList;
    }

}
