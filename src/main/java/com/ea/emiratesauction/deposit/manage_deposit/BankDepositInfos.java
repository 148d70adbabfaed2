/*
 * Response wrapper that Gson fills from the "Banks" array. Its getter returns an empty list when
 * the array was absent, so callers can loop over the result without a null check.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankDepositInfos extends BaseVO {

    @Expose
    @SerializedName(value ="Banks")
    ArrayList<BankDepositInfo> bankDepositInfoArrayList;

    public ArrayList<BankDepositInfo> getBankDepositInfoArrayList() {
        // The empty list is created on each call and never stored, so anything added to it is
        // lost.
        return bankDepositInfoArrayList != null ? bankDepositInfoArrayList : new ArrayList<>();
    }
}
