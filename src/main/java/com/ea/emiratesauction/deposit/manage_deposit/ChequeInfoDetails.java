/*
 * Gson-mapped cheque record extending BaseVO, holding the cheque number, type, details and amount
 * as strings. The fields are public and also have setters, so code can read or change them either
 * way.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;

/**
 * This class used to map information about cheque deposit.
 */
public class ChequeInfoDetails extends BaseVO {

    @Expose
    public String CheckNumber;

    @Expose
    public String CheckType;

    @Expose
    public String CheckDetails;

    /**
     * The amount stays as the raw string from the response; this class does no numeric parsing.
     */
    @Expose
    public String Amount;

    public String getCheckNumber() {
        return CheckNumber;
    }

    public void setCheckNumber(String checkNumber) {
        CheckNumber = checkNumber;
    }

    public String getCheckType() {
        return CheckType;
    }

    public void setCheckType(String checkType) {
        CheckType = checkType;
    }

    public String getCheckDetails() {
        return CheckDetails;
    }

    public void setCheckDetails(String checkDetails) {
        CheckDetails = checkDetails;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
