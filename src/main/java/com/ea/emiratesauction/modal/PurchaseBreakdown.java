/*
 * One line of a purchase cost breakdown, read by Gson, with a title in English and Arabic, a
 * price, VAT, a total and a title color.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseBreakdown implements Serializable {


    @SerializedName("TitleEn")
    @Expose
    private String titleEn;
    @SerializedName("TitleAr")
    @Expose
    private String titleAr;
    @SerializedName("Price")
    @Expose
    private double price;
    /**
     * VAT is boxed, so it is null when the JSON has no Vat, while price and total default to 0.0.
     */
    @SerializedName("Vat")
    @Expose
    private Double vat;

    @SerializedName("Total")
    @Expose
    private double total;

    @SerializedName("TitleColor")
    @Expose
    private String titleColor;

    /**
     * Language 0 returns the English title and any other value returns the Arabic title, with no
     * fallback when the chosen one is null.
     */
    public String getTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return titleEn;
        } else {
            return titleAr;
        }
    }


    public String getTitleColor() {
        return titleColor;
    }

    public double getPrice() {
        return price;
    }

    public Double getVat() {
        return vat;
    }

    public double getTotal() {
        return total;
    }
}
