/*
 * Describes one export destination city as deserialized by Gson, with Arabic and English names, a
 * whole-number price and currency labels in each language. The export delivery screen turns each
 * instance into a spinner label and, on confirmation, reads its id and price.
 */
package com.ea.emiratesauction.checkout.delivery.export;

import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckExportCity implements Serializable{
    @Expose
    private int CityId;
    @Expose
    private String NameAr;
    @Expose
    private String NameEn;
    @Expose
    private String Bahrain;
    @Expose
    private int Price;

    @Expose
    private String CurrencyEn;
    @Expose
    private String CurrencyAr;

    /**
     * Language code 0 selects the English name; any other value gives the Arabic one.
     */
    public String getName() {
        if (Consts.CURRENTLANGUAGE == 0)
            return NameEn;
        else
            return NameAr;
    }

    public String getPriceWithCurrency(){
        return Util.getReadablePrice(Price);
    }

    public int getCityId() {
        return CityId;
    }

    public String getBahrain() {
        return Bahrain;
    }
    /**
     * Returns the price as decimal text, e.g. 1500 becomes "1500", for substitution into the price
     * list.
     */
    public String getPrice() {
        return Price+"";
    }

    public String getCurrencyEn() {
        return CurrencyEn;
    }

    public String getCurrencyAr() {
        return CurrencyAr;
    }
}
