/*
 * Holds the Gson-mapped reply of a payment authorisation: an error code, the "_links" object, and
 * order and outlet references. It extends BaseVO and only stores what Gson or the setters put in.
 */
package com.ea.emiratesauction.cardpayments.models.AuthorisePayment;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorisePaymentResponse extends BaseVO {


    /**
     * Read from the JSON key "code". Being a primitive int, it stays 0 when the key is absent, so
     * a code of 0 cannot be told apart from a missing one.
     */
    @Expose
    @SerializedName("code")
    private int errorcode;
    @Expose
    @SerializedName("_links")
    private Links links;
    @Expose
    @SerializedName("orderRef")
    private String orderRef;
    @Expose
    @SerializedName("outletRef")
    private String outletRef;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }


    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getOutletRef() {
        return outletRef;
    }

    public void setOutletRef(String outletRef) {
        this.outletRef = outletRef;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }
}
