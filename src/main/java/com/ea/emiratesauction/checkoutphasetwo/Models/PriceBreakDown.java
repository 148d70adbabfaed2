/*
 * Maps one delivery charge from JSON and picks its title by the app language.
 */
package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One charge of an item's delivery (its title and amount in AED).
 */
public class PriceBreakDown implements Serializable {

    @Expose
    private int deliveryID;
    @Expose
    private String chargesTitleEn;
    @Expose
    private String chargesTitleAr;
    @Expose
    private int total;

    public int getDeliveryID() {
        return deliveryID;
    }

    /**
     * When Consts.CURRENTLANGUAGE is 0 the English title is returned; for any other value the
     * Arabic one is returned.
     */
    public String getChargesTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? chargesTitleEn : chargesTitleAr;
    }

    public int getTotal() {
        return total;
    }
}
