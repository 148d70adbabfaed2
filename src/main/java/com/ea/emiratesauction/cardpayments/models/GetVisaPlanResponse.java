/*
 * Carries one int transactionAmount on top of BaseVO. Without @Expose, Gson binds it by name only
 * when it is not restricted to exposed fields.
 */
package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.modal.BaseVO;

public class GetVisaPlanResponse extends BaseVO {
    private int transactionAmount;


    public int getTransactionAmount() {
        return this.transactionAmount;
    }

    public void setTransactionAmount(int transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

}
