/*
 * Serializable record of one refund request filled from the server response by Gson.
 * RefundDetailsList turns each one into a ReceiptModel, passing its id, transaction number,
 * amount, status, status colour and date.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RefundDetails implements Serializable {
    @Expose
    Integer id;

    @Expose
    private Double amount;

    @Expose
    private String transactionNumber;

    @Expose
    private String transactionDate;

    @Expose
    private String status;

    @Expose
    private String statusColor;

    public Integer getId() {
        return id;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusColor() {
        return statusColor;
    }
}
