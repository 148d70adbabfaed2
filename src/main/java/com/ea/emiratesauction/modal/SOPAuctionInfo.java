/*
 * Holds one item's auction state as Gson maps it: lot, item id, prices, currency names, end date,
 * approval, outstanding amount and job order. Every field is boxed, so a missing key leaves null.
 * The currency getters decode Unicode escapes on each call. isSkywards is the only derived flag,
 * and toString prints a subset of the fields.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SOPAuctionInfo implements Serializable {

    /**
     * The prices and the increment are boxed Integers, so they cannot hold fractions. Unboxing a
     * null one into an int throws.
     */
    @Expose
     Integer minIncrement;
    @Expose
     String currencyEn;
    @Expose
     String currencyAr;
    @Expose
     Integer lot;
    @Expose
     Integer currentPrice;
    @Expose
     Integer VATPercent;
    /**
     * endDate is an Integer, and endDateEn and endDateAr carry separate text forms. Nothing in
     * this class keeps them consistent.
     */
    @Expose
     Integer endDate;
    @Expose
     String endDateEn;
    @Expose
     String endDateAr;
    @Expose
     Integer itemid;
    @Expose
     Integer itemAuctionType;
    @Expose
     Integer approved;
    /**
     * This is the only fractional amount, kept as a Double.
     */
    @Expose
    Double outstandingAmount;
    @Expose
    private Integer jobOrderId;

    public Integer getLot() {
        return lot;
    }

    public Integer getItemid() {
        return itemid;
    }

    /**
     * The stored string is decoded through Util.decodeUnicodeEscapes on every call, and the
     * decoded result is never cached.
     */
    public String getCurrencyEn() {
        return Util.decodeUnicodeEscapes(currencyEn);
    }

    public String getCurrencyAr() {
        return Util.decodeUnicodeEscapes(currencyAr);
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

    public Double getOutstandingAmount() {
        return outstandingAmount;
    }

    public Integer getJobOrderId() {
        return jobOrderId;
    }

    public Integer getItemAuctionType() {
        return itemAuctionType;
    }

    /**
     * The flag is true only when itemAuctionType equals 63. The null check comes first, so a
     * missing type gives false rather than an unboxing exception.
     */
    public boolean isSkywards(){
        return (itemAuctionType != null && itemAuctionType == 63);
    }

    /**
     * The output omits itemAuctionType, outstandingAmount and jobOrderId.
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
