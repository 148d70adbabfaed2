/*
 * Wraps the package list that Gson reads from the Packages key; the getter returns the live list,
 * so changes to it affect this object.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MobilePackages extends BaseVO {
    @Expose
    @SerializedName("Packages")
    private ArrayList<MobilePackage> packagesList = new ArrayList<MobilePackage>();

    public ArrayList<MobilePackage> getPackagesList() {
        return packagesList;
    }
}
