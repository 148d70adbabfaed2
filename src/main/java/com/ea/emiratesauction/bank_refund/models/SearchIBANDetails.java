/*
 * Gson response model that maps the JSON keys IBAN, BankName, AccountHolderName and AccountNumber
 * onto read-only string fields next to the fields it inherits from BaseVO. Any key missing from
 * the response leaves its getter returning null.
 */
package com.ea.emiratesauction.bank_refund.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchIBANDetails extends BaseVO {
    @SerializedName("IBAN")
    @Expose
    private String IBAN;
    @SerializedName("BankName")
    @Expose
    private String bankName;
    @SerializedName("AccountHolderName")
    @Expose
    private String accountHolderName;
    @SerializedName("AccountNumber")
    @Expose
    private String accountNumber;


    public String getBankName() {
        return bankName;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIBAN() {
        return IBAN;
    }
}
