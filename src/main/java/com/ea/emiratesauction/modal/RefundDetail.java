/*
 * Holds the fields of one deposit refund record as Gson maps them. Every field is a boxed or
 * String type, so any key missing from the JSON stays null. Each field has a getter, a setter, and
 * a with-method that sets the field and returns this for chaining. Because the class is
 * Serializable, a whole record can go into a Bundle or an Intent extra.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RefundDetail implements Serializable {

    /**
     * The type is a boxed Integer, so a record with no depositId stays null instead of 0. Unboxing
     * that null into an int throws.
     */
    @Expose
    private Integer depositId;
    /**
     * The amount is a Double, so a JSON value such as 150.5 keeps its fraction. It is null when
     * the key is absent.
     */
    @Expose
    private Double amount;
    /**
     * The status is kept as the raw integer code the JSON carries, and this class does no mapping
     * on it.
     */
    @Expose
    private Integer refundStatus;
    /**
     * The date is a plain String, and nothing here parses it or checks its format.
     */
    @Expose
    private String dateIn;
    /**
     * The type is kept as the raw integer code the JSON carries, like refundStatus.
     */
    @Expose
    private Integer depositType;
    /**
     * The receipt number is held as a String, so a value such as "00123" keeps its leading zeros.
     */
    @Expose
    private String receiptNumber;
    /**
     * The cheque fields and the bank fields below are all plain Strings with no validation. Any of
     * them is null when its key is missing.
     */
    @Expose
    private String chequeAccount;
    @Expose
    private String chequeNumber;
    @Expose
    private String chequeDate;
    @Expose
    private String bankName;
    @Expose
    private String bankBranch;

    /**
     *
     * @return
     * The depositId
     */
    public Integer getDepositId() {
        return depositId;
    }

    /**
     *
     * @param depositId
     * The depositId
     */
    public void setDepositId(Integer depositId) {
        this.depositId = depositId;
    }

    /**
     * The with-methods let a record be built in one expression, for example new
     * RefundDetail().withDepositId(7).withAmount(150.0).withRefundStatus(1).
     */
    public RefundDetail withDepositId(Integer depositId) {
        this.depositId = depositId;
        return this;
    }

    /**
     *
     * @return
     * The amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     *
     * @param amount
     * The amount
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Like the setter, this stores the reference it is given, so passing null clears the amount.
     */
    public RefundDetail withAmount(Double amount) {
        this.amount = amount;
        return this;
    }

    /**
     *
     * @return
     * The refundStatus
     */
    public Integer getRefundStatus() {
        return refundStatus;
    }

    /**
     *
     * @param refundStatus
     * The refundStatus
     */
    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public RefundDetail withRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
        return this;
    }

    /**
     *
     * @return
     * The dateIn
     */
    public String getDateIn() {
        return dateIn;
    }

    /**
     *
     * @param dateIn
     * The dateIn
     */
    public void setDateIn(String dateIn) {
        this.dateIn = dateIn;
    }

    public RefundDetail withDateIn(String dateIn) {
        this.dateIn = dateIn;
        return this;
    }

    /**
     *
     * @return
     * The depositType
     */
    public Integer getDepositType() {
        return depositType;
    }

    /**
     *
     * @param depositType
     * The depositType
     */
    public void setDepositType(Integer depositType) {
        this.depositType = depositType;
    }

    /**
     * This stores the code unchecked, as withRefundStatus does.
     */
    public RefundDetail withDepositType(Integer depositType) {
        this.depositType = depositType;
        return this;
    }

    /**
     *
     * @return
     * The receiptNumber
     */
    public String getReceiptNumber() {
        return receiptNumber;
    }

    /**
     *
     * @param receiptNumber
     * The receiptNumber
     */
    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public RefundDetail withReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
        return this;
    }

    /**
     *
     * @return
     * The chequeAccount
     */
    public String getChequeAccount() {
        return chequeAccount;
    }

    /**
     *
     * @param chequeAccount
     * The chequeAccount
     */
    public void setChequeAccount(String chequeAccount) {
        this.chequeAccount = chequeAccount;
    }

    public RefundDetail withChequeAccount(String chequeAccount) {
        this.chequeAccount = chequeAccount;
        return this;
    }

    /**
     *
     * @return
     * The chequeNumber
     */
    public String getChequeNumber() {
        return chequeNumber;
    }

    /**
     *
     * @param chequeNumber
     * The chequeNumber
     */
    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public RefundDetail withChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
        return this;
    }

    /**
     *
     * @return
     * The chequeDate
     */
    public String getChequeDate() {
        return chequeDate;
    }

    /**
     *
     * @param chequeDate
     * The chequeDate
     */
    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public RefundDetail withChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
        return this;
    }

    /**
     *
     * @return
     * The bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     *
     * @param bankName
     * The bankName
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public RefundDetail withBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    /**
     *
     * @return
     * The bankBranch
     */
    public String getBankBranch() {
        return bankBranch;
    }

    /**
     *
     * @param bankBranch
     * The bankBranch
     */
    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    /**
     * This is the last chaining setter. Each with-method changes this same object rather than a
     * copy.
     */
    public RefundDetail withBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
        return this;
    }
}
