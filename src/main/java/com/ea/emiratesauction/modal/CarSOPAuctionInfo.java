/*
 * Holds a car's auction details: the lot and item id, the current price, minimum increment and VAT
 * percent, the end date as a number and as English and Arabic text, the approval value, and
 * currency names. It is Serializable, its fields carry @Expose for Gson, and it has getters only;
 * CarCheckOutSOPDetailsListing reads getLot when it builds its lots string.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CarSOPAuctionInfo implements Serializable {
     /**
      * The numbers are boxed Integers, so any value that was never set reads as null, and
      * itemAuctionType has no getter.
      */
     @Expose
     Integer lot,itemid,currentPrice,minIncrement,VATPercent,endDate,approved,itemAuctionType;
     @Expose
     String currencyEn,currencyAr,endDateEn,endDateAr;

    public Integer getLot() {
        return lot;
    }

    public Integer getItemid() {
        return itemid;
    }

    public String getCurrencyEn() {
        return currencyEn;
    }

    public String getCurrencyAr() {
        return currencyAr;
    }

    public Integer getCurrentPrice() {
        return currentPrice;
    }

    public Integer getMinIncrement() {
        return minIncrement;
    }

    public Integer getVATPercent() {
        return VATPercent;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public String getEndDateEn() {
        return endDateEn;
    }

    public String getEndDateAr() {
        return endDateAr;
    }

    public Integer getApproved() {
        return approved;
    }

    /**
     * itemAuctionType is not included.
     */
    @Override
    public String toString() {
        return "CarSOPAuctionInfo{" +
                "lot=" + lot +
                ", itemid=" + itemid +
                ", currencyEn='" + currencyEn + '\'' +
                ", currencyAr='" + currencyAr + '\'' +
                ", currentPrice=" + currentPrice +
                ", minIncrement=" + minIncrement +
                ", VATPercent=" + VATPercent +
                ", endDate=" + endDate +
                ", endDateEn='" + endDateEn + '\'' +
                ", endDateAr='" + endDateAr + '\'' +
                ", approved=" + approved +
                '}';
    }
}
