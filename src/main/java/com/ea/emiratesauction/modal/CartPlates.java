/*
 * Holds a cart's plates grouped into six lists, each filled from its own JSON key, and answers
 * whether any plate in any list reports itself as generic. Each list starts empty, so the getters
 * return a list rather than null unless a field is later set to null. isGenericPlateFound checks
 * the lists in a fixed order and stops at the first hit.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartPlates extends BaseVO {

    @Expose
    @SerializedName("FujPlates")
    private ArrayList<Plate> fujPlates = new ArrayList<>();
    @Expose
    @SerializedName("RAKPlates")
    private ArrayList<Plate> rakPlates = new ArrayList<>();
    @Expose
    @SerializedName("ShjPlates")
    private ArrayList<Plate> shjPlates = new ArrayList<>();
    @Expose
    @SerializedName("UQPlates")
    private ArrayList<Plate> uqPlates = new ArrayList<>();
    @Expose
    @SerializedName("ADPlates")
    private ArrayList<Plate> adPlates = new ArrayList<>();
    @Expose
    @SerializedName("AjmPlates")
    private ArrayList<Plate> ajmPlates = new ArrayList<>();

    public ArrayList<Plate> getFujPlates() {
        return fujPlates;
    }

    public ArrayList<Plate> getRakPlates() {
        return rakPlates;
    }

    public ArrayList<Plate> getShjPlates() {
        return shjPlates;
    }

    public ArrayList<Plate> getUqPlates() {
        return uqPlates;
    }

    public ArrayList<Plate> getAjmPlates() {
        return ajmPlates;
    }

    public ArrayList<Plate> getAdPlates() {
        return adPlates;
    }

    /**
     * The || chain skips the remaining lists once one contains a generic plate, and returns false
     * only when none of the six lists has one.
     */
    public boolean isGenericPlateFound(){
        return checkGenericPlate(ajmPlates) || checkGenericPlate(fujPlates) || checkGenericPlate(rakPlates) || checkGenericPlate(shjPlates) ||
                checkGenericPlate(uqPlates) || checkGenericPlate(adPlates);
    }

    private boolean checkGenericPlate(ArrayList<Plate> plates){
        // A null list counts as having no generic plate instead of failing the whole check.
        if (plates!=null){
            for (Plate p: plates) {
                if (p.isGenericPlate())
                    return true;
            }
        }
        return false;
    }
}
