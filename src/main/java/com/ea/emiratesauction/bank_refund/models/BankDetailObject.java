/*
 * Gson fills the list from the "BankDetails" key; the list starts empty, so it is not null when
 * that key is missing.
 */
package com.ea.emiratesauction.bank_refund.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of /account/getbankdetails: the bidder's saved bank accounts.
 */
public class BankDetailObject extends BaseVO {

    @SerializedName("BankDetails")
    @Expose
    private ArrayList<BankDetails> bankDetails = new ArrayList<>();

    public ArrayList<BankDetails> getBankDetails() {
        return bankDetails;
    }
}
