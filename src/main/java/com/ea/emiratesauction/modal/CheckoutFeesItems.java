/*
 * One fee line for checkout, with headings in two languages and an amount kept as a float.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class CheckoutFeesItems {
    @Expose
    String HeadingAr;
    @Expose
    String HeadingEn;
    @Expose
    float Amount;
    public String getNamePhrase(){
        // Language 0 selects the English heading and any other value the Arabic one.
        if(Consts.CURRENTLANGUAGE==0)
            return HeadingEn;
        else
            return HeadingAr;
    }
    public float getCost() {
        return Amount;
    }
}
