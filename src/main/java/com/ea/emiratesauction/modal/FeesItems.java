/*
 * Maps one fee entry from JSON with Gson. Its getters pick between alternate fields, so callers
 * get a name and a cost whichever field set the response filled.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class FeesItems {

    @Expose
    float Amount;
    @Expose
    String NamePhrase;
    @Expose
    Integer Id;
    @Expose
    Float Cost;

    @Expose
    String HeadingEn;
    @Expose
    String HeadingAr;
    public Integer getId() {
        return Id;
    }

    /**
     * Uses NamePhrase when present. Otherwise a Consts.CURRENTLANGUAGE of 0 gives HeadingEn and
     * any other value gives HeadingAr.
     */
    public String getNamePhrase() {
        if (NamePhrase != null) {
            return NamePhrase;
        }else {
            if (Consts.CURRENTLANGUAGE == 0) {
                return HeadingEn;
            } else {
                return HeadingAr;
            }
        }
    }

    /**
     * Uses Cost when present. Otherwise it returns Amount, which as a primitive float is 0.0 if
     * never set.
     */
    public float getCost() {
        if (Cost != null){
            return Cost;
        }
        return Amount;
    }
}
