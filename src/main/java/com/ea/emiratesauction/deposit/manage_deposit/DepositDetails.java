/*
 * Serializable record of one deposit transaction, filled by Gson from its @Expose fields and read
 * only through getters. The refundable, open-cheque and manager-cheque flags arrive as nullable
 * Integers. The is* methods turn them into booleans, where only the value 1 counts as true.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * This class holds information of Deposit details.
 */
public class DepositDetails implements Serializable {

    @Expose
    private String transactionNumber;

    @Expose
    private String bankName;

    @Expose
    private String status;

    @Expose
    private String statusColor;

    @Expose
    private Double amount;

    @Expose
    private String transactionDate;

    /**
     * Nullable flag: null, 0 or any value other than 1 reads as false in isRefundable.
     */
    @Expose
    private Integer isRefundable;

    @Expose
    private Integer openCheque;

    @Expose
    private Integer managerCheque;

    @Expose
    Integer statusId;

    @Expose
    String onlineReferenceNo;

    @Expose
    Integer id;

    public Integer getStatusId() {
        return statusId;
    }

    public String getOnlineReferenceNo() {
        return onlineReferenceNo;
    }

    public Integer getId() {
        return id;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getBankName() {
        return bankName;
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

    public boolean isManagerCheque() {
        // The null check must come first because comparing an Integer with an int unboxes it and
        // throws on null. For example, a managerCheque of 2 gives false.
        return managerCheque != null && managerCheque == 1;
    }

    public boolean isOpenCheque() {
        return openCheque != null && openCheque == 1;
    }

    public boolean isRefundable() {
        return isRefundable != null && isRefundable == 1;
    }
}
