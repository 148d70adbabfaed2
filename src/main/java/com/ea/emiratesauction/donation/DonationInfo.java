/*
 * One donation option from the server: a bilingual title, an amount and a logo. getMealsTitle
 * returns English for language code 0 and Arabic otherwise.
 */
package com.ea.emiratesauction.donation;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DonationInfo implements Serializable {


    @Expose
    String MealsTitleEn;
    @Expose
    String MealsTitleAr;
    /**
     * Boxed, so it is null when the JSON omits the amount, and unboxing it then throws.
     */
    @Expose
    Integer Amount;
    @Expose
    String MealsLogo;


    public DonationInfo(String MealsTitleEn, String MealsTitleAr, Integer Amount, String MealsLogo) {
        this.MealsTitleEn = MealsTitleEn;
        this.MealsTitleAr = MealsTitleAr;
        this.Amount = Amount;
        this.MealsLogo = MealsLogo;

    }

    public String getMealsTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? MealsTitleEn : MealsTitleAr;
    }

    public Integer getAmount() {
        return Amount;
    }

    public String getMealsLogo() {
        return MealsLogo;
    }

}
