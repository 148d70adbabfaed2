/*
 * Carries one saved bank account between the server's JSON and the refund screens. Gson fills the
 * fields by their serialized names, and the setters let the app fill in the holder, account
 * number, IBAN and bank name itself. The bank id has only a getter, so it keeps whatever the
 * server sent. The account number has a setter but no getter.
 */
package com.ea.emiratesauction.bank_refund.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bidder's saved bank account for refunds (keys as in SearchIBANDetails). Serializable: it
 * travels inside RefundObject.
 */
public class BankDetails implements Serializable {

    @SerializedName("BankId")
    @Expose
    private String bankId;
    @SerializedName("AccountHolderName")
    @Expose
    private String accountHolderName;
    @SerializedName("AccountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("IBAN")
    @Expose
    private String IBAN;
    @SerializedName("BankName")
    @Expose
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIBAN() {
        return IBAN;
    }

    public void setIBAN(String IBAN) {
        this.IBAN = IBAN;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
