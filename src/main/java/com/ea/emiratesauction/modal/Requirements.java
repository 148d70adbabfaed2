/*
 * Keeps an info text and a list of requirement lines for each of two languages, all mapped by
 * Gson. getRequirements chooses the list by Consts.CURRENTLANGUAGE each time it is called.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Requirements extends BaseVO {

    @Expose
    private String infoEn;
    /**
     * Gson reads the RequirementsEn key into this field. The initializer gives an object made with
     * new an empty list rather than null.
     */
    @SerializedName("RequirementsEn")
    @Expose
    private List<String> requirementsEn = new ArrayList<String>();
    @Expose
    private String infoAr;
    /**
     * This field is mapped from RequirementsAr in the same way as the English list above.
     */
    @SerializedName("RequirementsAr")
    @Expose
    private List<String> requirementsAr = new ArrayList<String>();

    /**
     *
     * @return
     * The infoEn
     */
    public String getInfoEn() {
        return infoEn;
    }

    /**
     *
     * @param infoEn
     * The infoEn
     */
    public void setInfoEn(String infoEn) {
        this.infoEn = infoEn;
    }

    /**
     *
     * @return
     * The requirements in the current language
     */
    public List<String> getRequirements() {
        // The method returns the stored list itself, so a caller's edits change this object.
        // Language 0 selects English, and any other value selects Arabic.
        if (Consts.CURRENTLANGUAGE == 0) {
            return requirementsEn;
        } else {
            return requirementsAr;
        }
    }

    /**
     *
     * @return
     * The infoAr
     */
    public String getInfoAr() {
        return infoAr;
    }

    /**
     *
     * @param infoAr
     * The infoAr
     */
    public void setInfoAr(String infoAr) {
        this.infoAr = infoAr;
    }

}
