/*
 * Lists the kinds of filter entries. getLabel maps each kind to a localized title, fetched by
 * phrase key from the PhrasesManager singleton at the moment of the call.
 */
package com.ea.emiratesauction.revamp.type;

import com.ea.emiratesauction.manager.PhrasesManager;

import java.io.Serializable;

public enum EAFilterItemType implements Serializable {
    NORMAL_MAIN,
    SUB_MAIN,
    PARENT_MAIN,
    CAR_TYPE, CAR_MAKER, CAR_MODEL, CAR_YEAR, CAR_PRICE, CAR_MILEAGE,
    MOBILE_PACKAGE, MOBILE_CODE;

    /**
     * NORMAL_MAIN and SUB_MAIN have no case, so they return the initial empty string, and callers
     * should be ready for a blank label. A null itemType throws NullPointerException at the
     * switch. Whatever getPhrase returns for a key, including a null or an empty value, is
     * returned unchanged. The phrases are looked up fresh on each call, so the label follows the
     * language currently loaded in PhrasesManager.
     */
    public static String getLabel(EAFilterItemType itemType) {
        String label = "";
        switch (itemType){
            case PARENT_MAIN:
                label = PhrasesManager.getInstance().getPhrase("lblFilters");
                break;
            case CAR_TYPE:
                label = PhrasesManager.getInstance().getPhrase("lblCarType");
                break;
            case CAR_MAKER:
                label = PhrasesManager.getInstance().getPhrase("lblMakers");
                break;
            case CAR_MODEL:
                label = PhrasesManager.getInstance().getPhrase("lblModels");
                break;
            case CAR_YEAR:
                label = PhrasesManager.getInstance().getPhrase("lblYears");
                break;
            case CAR_PRICE:
                label = PhrasesManager.getInstance().getPhrase("lblPrice");
                break;
            case CAR_MILEAGE:
                label = PhrasesManager.getInstance().getPhrase("lblMileage");
                break;
            case MOBILE_PACKAGE:
                label = PhrasesManager.getInstance().getPhrase("lblPackageType");
                break;
            case MOBILE_CODE:
                label = PhrasesManager.getInstance().getPhrase("lblMobileCodeType");
                break;

        }

        return label;
    }
}
