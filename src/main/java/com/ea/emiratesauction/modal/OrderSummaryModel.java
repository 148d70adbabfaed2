/*
 * Carries a checkout order summary decoded by Gson: fee lines, the cars in the order, English and
 * Arabic titles for the total, paid and balance rows, an invoice link per language and delivery
 * details. The class only has getters, and nothing here computes amounts. Balance is whatever the
 * response holds, not TotalAmount minus AmountPaid.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkout.delivery.summary.CarCheckoutDeliveryDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderSummaryModel extends BaseVO {

    Integer AuctionID;

    /**
     * The empty default stops getFeesItems from returning null when the object is built normally
     * and the Fees key is absent.
     */
    @Expose
    @SerializedName("Fees")
    private ArrayList<CheckoutFeesItems> feesItems = new ArrayList<>();
    Integer TotalLots;

    /**
     * Read from the JSON key Cars. The getter that exposes it is named getCarSOPArrayList.
     */
    @Expose
    @SerializedName("Cars")
    private ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList = new ArrayList<>();

    @Expose
    private String TotalAmountTitleAr;
    @Expose
    private String TotalAmountTitleEn;

    @Expose
    private String AmountPaidTitleAr;

    @Expose
    private String AmountPaidTitleEn;
    @Expose
    private String BalanceTitleAr;
    @Expose
    private String BalanceTitleEn;
    @Expose
    private Integer SOPId;
    @Expose
    private String SOPNumber;
    /**
     * The amounts are primitive floats, so a missing key reads back as 0.0 rather than null, and
     * float rounding applies to these money values.
     */
    @Expose
    private float TotalAmount;
    @Expose
    private float AmountPaid;
    @Expose
    private float Balance;
    @Expose
    private String ViewInvoiceURLAr;
    @Expose
    private String ViewInvoiceURLEn;
    /**
     * Mapped from DeliveryDetails. It is null when the response omits that key, and toString does
     * not print it.
     */
    @Expose
    @SerializedName("DeliveryDetails")
    private CarCheckoutDeliveryDetails carCheckoutDeliveryDetails;

    public CarCheckoutDeliveryDetails getCarCheckoutDeliveryDetails() {
        return carCheckoutDeliveryDetails;
    }

    public Integer getAuctionID() {
        return AuctionID;
    }

    public Integer getTotalLots() {
        return TotalLots;
    }

    /**
     * Returns the live list, so a caller that modifies it changes this summary.
     */
    public ArrayList<AuctionBaseSOP> getCarSOPArrayList() {
        return auctionBaseSOPArrayList;
    }

    public String getTotalAmountTitleAr() {
        return TotalAmountTitleAr;
    }

    public String getTotalAmountTitleEn() {
        return TotalAmountTitleEn;
    }

    public String getAmountPaidTitleAr() {
        return AmountPaidTitleAr;
    }

    public String getAmountPaidTitleEn() {
        return AmountPaidTitleEn;
    }

    public String getBalanceTitleAr() {
        return BalanceTitleAr;
    }

    public String getBalanceTitleEn() {
        return BalanceTitleEn;
    }

    public Integer getSOPId() {
        return SOPId;
    }

    public String getSOPNumber() {
        return SOPNumber;
    }

    public float getTotalAmount() {
        return TotalAmount;
    }

    public float getAmountPaid() {
        return AmountPaid;
    }

    public float getBalance() {
        return Balance;
    }

    public String getViewInvoiceURLAr() {
        return ViewInvoiceURLAr;
    }

    public String getViewInvoiceURLEn() {
        return ViewInvoiceURLEn;
    }

    public ArrayList<CheckoutFeesItems> getFeesItems() {
        return feesItems;
    }

    @Override
    public String toString() {
        // Labels the output CarCheckOutSOPDetailsListing rather than the class name. It leaves out
        // the fees and delivery details, so the output shows only ids, totals, titles and cars.
        return "CarCheckOutSOPDetailsListing{" +
                "AuctionID=" + AuctionID +
                ", TotalLots=" + TotalLots +
                ", CarSOPArrayList=" + auctionBaseSOPArrayList +
                ", TotalAmountTitleAr='" + TotalAmountTitleAr + '\'' +
                ", TotalAmountTitleEn='" + TotalAmountTitleEn + '\'' +
                ", AmountPaidTitleAr='" + AmountPaidTitleAr + '\'' +
                ", AmountPaidTitleEn='" + AmountPaidTitleEn + '\'' +
                ", BalanceTitleAr='" + BalanceTitleAr + '\'' +
                ", BalanceTitleEn='" + BalanceTitleEn + '\'' +
                ", SOPId=" + SOPId +
                ", SOPNumber='" + SOPNumber + '\'' +
                ", TotalAmount=" + TotalAmount +
                ", AmountPaid=" + AmountPaid +
                ", Balance=" + Balance +
                ", ViewInvoiceURLAr='" + ViewInvoiceURLAr + '\'' +
                ", ViewInvoiceURLEn='" + ViewInvoiceURLEn + '\'' +
                '}';
    }
}
