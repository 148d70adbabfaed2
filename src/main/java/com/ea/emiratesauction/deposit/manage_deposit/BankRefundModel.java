/*
 * Serializable refund summary holding a deposit amount, the refundable part of it and a count of
 * refund requests. It is filled by Gson or by the constructor and has no setters, so its values
 * stay fixed once built.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BankRefundModel implements Serializable {

    @Expose
    private Float amount;

    @Expose
    private Float refundableAmount;

    @Expose
    private int refundRequestCount;

    public BankRefundModel(Float amount, Float refundableAmount, int refundRequestCount) {
        this.amount = amount;
        this.refundableAmount = refundableAmount;
        this.refundRequestCount = refundRequestCount;
    }

    public Float getAmount() {
        return amount;
    }

    public Float getRefundableAmount() {
        return refundableAmount;
    }

    public int getRefundRequestCount() {
        return refundRequestCount;
    }
}
