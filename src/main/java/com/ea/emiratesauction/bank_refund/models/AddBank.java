/*
 * Gson-mapped response that adds the nullable BankId, read from the JSON key "BankId", to the
 * fields it inherits from BaseVO.
 */
package com.ea.emiratesauction.bank_refund.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddBank extends BaseVO {

    @SerializedName("BankId")
    @Expose
    private Integer BankId;

    public Integer getBankId() {
        return BankId;
    }

}
