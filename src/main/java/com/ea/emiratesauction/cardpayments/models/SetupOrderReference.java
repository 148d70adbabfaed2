/*
 * Gson model of an order-reference setup reply holding one "Result" string. It has a getter but no
 * setter, so only Gson fills it.
 */
package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetupOrderReference extends BaseVO {

    @Expose
    @SerializedName("Result")
    private String result;

    public String getResult() {
        return result;
    }

}
