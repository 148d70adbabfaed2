/*
 * Carries one package benefit: an icon URL, a numeric detail type, and names, type names and
 * header titles in two languages. Text getters return the En field when Consts.CURRENTLANGUAGE is
 * 0 and the Ar field otherwise. getDrawableResId turns the detail type into a bundled drawable.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.R;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MobilePackageBenefit implements Serializable {

    @Expose
    String BenefitIconUrl;

    @Expose
    Integer PacakgeDetailType;

    @Expose
    String BenefitNameAr;

    @Expose
    String BenefitNameEn;

    @Expose
    String BenefitTypeNameAr;

    @Expose
    String BenefitTypeNameEn;


    @Expose
    String PacakgeDetailTypeTitleAr;

    @Expose
    String PacakgeDetailTypeTitleEn;


    /**
     * Returns the benefit type name, not the benefit name, and MobilePackage filters its benefit
     * list on this value being non-empty.
     */
    public String getBenefitTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return BenefitTypeNameEn;
        } else {

            return BenefitTypeNameAr;
        }
    }

    public Integer getPacakgeDetailType() {
        return PacakgeDetailType;
    }

    /**
     * Maps detail types 1 to 7 and 10 to their own drawables, and every other value, such as 8 or
     * 9, to the star icon. The field must be non-null because the switch unboxes it.
     */
    public int getDrawableResId() {

        switch (PacakgeDetailType) {
            case 1:
                return R.drawable.mobile_call_icon;
            case 2:
                return R.drawable.mobile_globe_icon;
            case 3:
                return R.drawable.mobile_data_icon;
            case 4:
                return R.drawable.mobile_msg_icon;
            case 5:
                return R.drawable.mobile_custcare_icon;
            case 6:
                return R.drawable.dollar;
            case 7:
                return R.drawable.calendar;
            case 10:
                return R.drawable.phone;
        }
        return R.drawable.mobile_star_icon;
    }


    public String getBenefitName() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return BenefitNameEn;
        } else {

            return BenefitNameAr;
        }
    }

    public String getBenefitIconUrl() {
        return BenefitIconUrl;
    }


    /**
     * Reads the PacakgeDetailTypeTitle pair, so benefits that share a detail type can show the
     * same header.
     */
    public String getHeader() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return PacakgeDetailTypeTitleEn;
        } else {
            return PacakgeDetailTypeTitleAr;
        }
    }

    @Override
    public String toString() {
        return "MobilePackageBenefit{" +
                "PacakgeDetailType=" + PacakgeDetailType +
                ", BenefitNameEn='" + BenefitNameEn + '\'' +
                ", BenefitNameAr='" + BenefitNameAr + '\'' +
                '}';
    }
}
