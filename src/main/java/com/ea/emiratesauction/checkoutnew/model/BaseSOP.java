/*
 * Gson model of the fields shared by a checkout record: auction number, dates, lot count, amounts,
 * tag, ids and item auction type. PlateSOP and MobileSOP extend it. checkoutType has no @Expose
 * and is meant to be set in code through setCheckoutType rather than read from JSON.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;

public class BaseSOP extends BaseVO
{
    @Expose
    private Integer AuctionNo;

    @Expose
    private String Date;

    @Expose
    private String DueDate;

    @Expose
    private Integer Lots;

    /**
     * totalAmount, Paid and Balance are primitive floats, so a missing JSON value leaves 0.0
     * rather than null, unlike the Integer fields.
     */
    @Expose
    private float totalAmount;

    @Expose
    private float Paid;

    @Expose
    private float Balance;

    @Expose
    private String APITag;

    @Expose
    private Integer SOPId;

    @Expose
    private Integer ItemAuctionType;

    @Expose
    private String SOPNumber;

    public CheckoutType checkoutType;

    public Integer getAuctionNo()
    {
        return AuctionNo;
    }

    public String getDate()
    {
        return Date;
    }

    public String getDueDate()
    {
        return DueDate;
    }

    public Integer getLots()
    {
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

    public Integer getSOPId()
    {
        return SOPId;
    }

    public String getSOPNumber()
    {
        return SOPNumber;
    }

    public void setCheckoutType(CheckoutType checkoutType) {
        this.checkoutType = checkoutType;
    }
    public CheckoutType getCheckoutType() {
        return checkoutType;
    }
    public String getAPITag()
    {
        return APITag;
    }

    /**
     * Returns true only when ItemAuctionType is present and equals 63. The null check comes first
     * because comparing a null Integer with 63 unboxes it and throws NullPointerException.
     */
    public boolean isSkyWard()
    {
        return (ItemAuctionType != null && ItemAuctionType == 63);
    }
}
