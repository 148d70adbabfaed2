/*
 * Holds one deposit or payment receipt, with Gson @Expose fields, in the lists PaymentListFragment
 * hands to ReceiptsAdapter. Three constructors fill different subsets of the fields; anything a
 * constructor skips stays null, or false for the booleans. The class is Serializable, so instances
 * can travel in a Bundle or Intent.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiptModel implements Serializable {

    /**
     * With Gson's default field naming this field reads the JSON key "Id" with a capital I, and
     * PaymentTypeId likewise reads "PaymentTypeId".
     */
    @Expose
    Integer Id;
    @Expose
    String transactionNumber;
    @Expose
    Double amount;
    @Expose
    String linkedStatus;
    @Expose
    String linkedStatusColor;
    @Expose
    String dateTime;
    @Expose
    String imageLink;
    @Expose
    boolean isRefundable;
    @Expose
    Integer statusId;
    @Expose
    String onlineReferenceNo;
    @Expose
    Integer PaymentTypeId;
    boolean isOpenCheque;
    boolean isManagerCheque;

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public String getOnlineReferenceNo() {
        return onlineReferenceNo;
    }

    public Integer getStatusId() {
        return statusId;
    }

    /**
     * Constructor for entries that carry an image link and payment type but no transaction number
     * or cheque flags.
     */
    public ReceiptModel(Integer id, Double amount, String linkedStatus, String linkedStatusColor, String dateTime, String imageLink, Integer paymentTypeId) {
        Id = id;
        this.amount = amount;
        this.linkedStatus = linkedStatus;
        this.linkedStatusColor = linkedStatusColor;
        this.dateTime = dateTime;
        this.imageLink = imageLink;
        PaymentTypeId = paymentTypeId;
    }

    /**
     * The fullest constructor and the only one that sets the refund, cheque, status and online
     * reference fields. imageLink and PaymentTypeId stay null.
     */
    public ReceiptModel(Integer id, String transactionNumber, Double amount, String linkedStatus, String linkedStatusColor, String dateTime, boolean isRefundable, boolean isOpenCheque, boolean isManagerCheque, Integer statusId, String onlineReferenceNo) {
        Id = id;
        this.transactionNumber = transactionNumber;
        this.amount = amount;
        this.linkedStatus = linkedStatus;
        this.linkedStatusColor = linkedStatusColor;
        this.dateTime = dateTime;
        this.isRefundable = isRefundable;
        this.isOpenCheque = isOpenCheque;
        this.isManagerCheque = isManagerCheque;
        this.statusId = statusId;
        this.onlineReferenceNo = onlineReferenceNo;
    }

    public ReceiptModel(Integer id, String transactionNumber, Double amount, String linkedStatus, String linkedStatusColor, String dateTime) {
        Id = id;
        this.transactionNumber = transactionNumber;
        this.amount = amount;
        this.linkedStatus = linkedStatus;
        this.linkedStatusColor = linkedStatusColor;
        this.dateTime = dateTime;
    }

    public Integer getId() {
        return Id;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Truncates toward zero and maps a missing amount to 0: 1250.75 gives 1250, -3.7 gives -3 and
     * null gives 0.
     */
    public int getAmountInt() {
        if(amount != null)
            return amount.intValue();
        return 0;
    }

    public String getLinkedStatus() {
        return linkedStatus;
    }

    public String getLinkedStatusColor() {
        return linkedStatusColor;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImageLink() {
        return imageLink;
    }

    public boolean isRefundable() {
        return isRefundable;
    }

    public boolean isManagerCheque() {
        return isManagerCheque;
    }

    public boolean isOpenCheque() {
        return isOpenCheque;
    }
}
