/*
 * Carries one checkout entry read from JSON: a numeric type and an online-checkout detail taken
 * from the "Online" key.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckOut extends BaseVO {

    @Expose
    private Integer type;

    @Expose
    @SerializedName("Online")
    private CheckOutOnline checkOutOnline;

    public Integer getType() {
        return type;
    }

    public CheckOutOnline getCheckOutOnline() {
        return checkOutOnline;
    }

    @Override
    public String toString() {
        return "CheckOut{" +
                "type=" + type +
                ", checkOutOnline=" + checkOutOnline +
                '}';
    }

    /**
     * This is the only setter, so code can replace the online detail after the object has been
     * read.
     */
    public void setCheckOutOnline(CheckOutOnline checkOutOnline) {
        this.checkOutOnline = checkOutOnline;
    }
}
