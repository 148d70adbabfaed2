/*
 * Holds one auction's checkout summary: the auction number, date, lot count, total, paid and
 * balance amounts, main image, SOP id and number, and Arabic and English invoice URLs. There are
 * getters but no setters, so values come only from code that writes the fields directly, such as
 * Gson filling the CarCheckOut list in CarCheckOutListing.
 */
package com.ea.emiratesauction.modal;

public class CarCheckOut extends BaseVO {

    private Integer AuctionNo;
    private String Date;
    private Integer Lots;
    /**
     * The three amounts are primitive float, so a missing value reads as 0, while the Integer
     * fields read as null.
     */
    private float totalAmount;
    private float Paid;
    private float Balance;
    private String MainImage;
    private Integer SOPId;
    private String SOPNumber,ViewInvoiceURLAr,ViewInvoiceURLEn;

    public Integer getAuctionNo() {
        return AuctionNo;
    }


    public String getDate() {
        return Date;
    }

    public Integer getLots() {
        return Lots;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getPaid() {
        return Paid;
    }

    public float getBalance() {
        return Balance;
    }

    public String getMainImage() {
        return MainImage;
    }

    public Integer getSOPId() {
        return SOPId;
    }

    public String getSOPNumber() {
        return SOPNumber;
    }

    public String getViewInvoiceURLAr() {
        return ViewInvoiceURLAr;
    }

    public String getViewInvoiceURLEn() {
        return ViewInvoiceURLEn;
    }

    /**
     * Leaves out both invoice URLs.
     */
    @Override
    public String toString() {
        return "CarCheckOut{" +
                "AuctionNo=" + AuctionNo +
                ", Date='" + Date + '\'' +
                ", Lots=" + Lots +
                ", totalAmount=" + totalAmount +
                ", Paid=" + Paid +
                ", Balance=" + Balance +
                ", MainImage='" + MainImage + '\'' +
                ", SOPId=" + SOPId +
                ", SOPNumber='" + SOPNumber + '\'' +
                '}';
    }
}
