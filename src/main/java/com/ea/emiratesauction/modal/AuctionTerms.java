/*
 * Holds auction terms text, link and VAT application strings in English and Arabic, filled through
 * the Gson Expose fields. Each getter returns the English field when Consts.CURRENTLANGUAGE is 0
 * and the Arabic one for any other value. The contains checks look only at the English fields.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AuctionTerms implements Serializable{

    @Expose
    String auctionTermsTextAr;
    @Expose
    String auctionTermsTextEn;
    @Expose
    String auctionTermsLinkAr;
    @Expose
    String auctionTermsLinkEn;
    @Expose
    String VATApplicationAr;
    @Expose
    String VATApplicationEn;

    public String getAuctionTermsText() {
        if (Consts.CURRENTLANGUAGE == 0){

            return auctionTermsTextEn;
        }else{

            return auctionTermsTextAr;
        }
    }

    public String getAuctionTermsLink() {
        if (Consts.CURRENTLANGUAGE == 0){

            return auctionTermsLinkEn;
        }else{

            return auctionTermsLinkAr;
        }
    }



    public String getVATApplication() {
        if (Consts.CURRENTLANGUAGE == 0){

            return VATApplicationEn;
        }else{

            return VATApplicationAr;
        }
    }
    public boolean containsAuctionTerms() {
        // Only the English text is tested, so this can be true while the Arabic text is null or
        // empty.
        return auctionTermsTextEn != null && auctionTermsTextEn.length() > 0;
    }

    public boolean containsAuctionLink() {
        return auctionTermsLinkEn != null && auctionTermsLinkEn.length() > 0;
    }
    public boolean containsVATApplication() {
        return VATApplicationEn != null && VATApplicationEn.length() > 0;
    }
}
