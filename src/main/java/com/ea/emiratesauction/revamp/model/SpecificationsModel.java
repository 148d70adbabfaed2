/*
 * Stores one specification entry as an En and Ar key and value plus an icon URL, with every field
 * marked @Expose. getKey and getValue return the En field when Consts.CURRENTLANGUAGE is 0 and the
 * Ar field otherwise. keyAr can only be read through getKey.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SpecificationsModel implements Serializable {

    public String getValueEn() {
        return valueEn;
    }
    public String getKeyEn() {
        return keyEn;
    }
    public String getValueAr() {
        return valueAr;
    }
    public String getIconURL() {
        return iconURL;
    }

    @Expose
    String keyEn;

    @Expose
    String valueEn;

    @Expose
    String keyAr;

    @Expose
    String valueAr;

    @Expose
    String iconURL;

    public String getKey() {
        return Consts.CURRENTLANGUAGE == 0 ? keyEn : keyAr;
    }

    public String getValue() {
        return Consts.CURRENTLANGUAGE == 0 ? valueEn : valueAr;
    }
}
