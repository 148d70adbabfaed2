/*
 * Describes one mobile plan package parsed by Gson: an id, a title in two languages and the
 * benefits read from the MobilePackageBenefits key. The title and benefit getters choose En or Ar
 * text through Consts.CURRENTLANGUAGE, where 0 selects En.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MobilePackage implements Serializable {


    @Expose
    Integer MobilePlanPackageId;

    @Expose
    String TitleAr;

    @Expose
    String TitleEn;

    public Integer getMobilePlanPackageId() {
        return MobilePlanPackageId;
    }

    public String getTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return TitleEn;
        } else {

            return TitleAr;
        }
    }

    @Expose
    @SerializedName("MobilePackageBenefits")
    private ArrayList<MobilePackageBenefit> MobilePackageBenefitsList = new ArrayList<MobilePackageBenefit>();

    /**
     * Builds a new list on each call holding only benefits whose current-language title is
     * non-null and non-empty. A benefit named only in Ar therefore drops out while the language is
     * 0, and the benefit objects are shared, not copied.
     */
    public ArrayList<MobilePackageBenefit> getMobilePackageBenefitsList() {
        ArrayList<MobilePackageBenefit> list = new ArrayList<MobilePackageBenefit>();
        for (MobilePackageBenefit item : MobilePackageBenefitsList) {
            if (item.getBenefitTitle() != null && !item.getBenefitTitle().isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }


    @Override
    public String toString() {
        return "MobilePackage{" +
                "MobilePackageBenefitsList=" + MobilePackageBenefitsList +
                ", MobilePlanPackageId=" + MobilePlanPackageId +
                ", TitleEn='" + TitleEn + '\'' +
                ", TitleAr='" + TitleAr + '\'' +
                '}';
    }


}
