/*
 * Holds the registration requirements text and link in two languages. It returns the variant
 * chosen by Consts.CURRENTLANGUAGE at the moment of the call.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterRequirement implements Serializable {
    @Expose
    private String btnTextPhraseKey;
    @Expose
    private String lnkRegistrationLinkEn;
    @Expose
    private String lnkRegistrationLinkAr;
    /**
     * Because of the alternate name, Gson fills this field from either RequirementEn or
     * RequirementsEn. If both keys appear, the last one read wins.
     */
    @Expose
    @SerializedName(value = "RequirementEn", alternate = "RequirementsEn")
    private String RequirementEn;
    @Expose
    @SerializedName(value = "RequirementAr", alternate = "RequirementsAr")
    private String RequirementAr;


    public String getBtnTextPhraseKey() {
        return btnTextPhraseKey;
    }

    /**
     * Language 0 returns the En link, and any other value returns the Ar link.
     */
    public String getLnkRegistrationLink() {
        if (Consts.CURRENTLANGUAGE == 0)
            return lnkRegistrationLinkEn;
        else
            return lnkRegistrationLinkAr;
    }


    /**
     * This uses the same language test as getLnkRegistrationLink, so both getters always pick the
     * same language.
     */
    public String getParticipationRequirementsPoints() {
        if (Consts.CURRENTLANGUAGE == 0)
            return RequirementEn;
        else
            return RequirementAr;
    }

}
