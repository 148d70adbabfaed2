/*
 * Gson model of an order-initiation reply: access token, config id, email, order reference, outlet
 * id, PPId and payment URL. With no @SerializedName, Gson matches JSON keys to these capitalised
 * field names exactly. For example, "OrderReference" binds but "orderReference" does not.
 */
package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;

public class InitiateOrderResponse extends BaseVO {

    /**
     * The accessors use camelCase while the fields are capitalised, and only the field names count
     * for JSON binding.
     */
    @Expose
    private String AccessToken;

    /**
     * ConfigId and PPId are Integer rather than int, so a missing key leaves them null instead of
     * 0. Unboxing them without a null check throws.
     */
    @Expose
    private Integer ConfigId;

    @Expose
    private String EmailAddress;

    @Expose
    private String OrderReference;

    @Expose
    private String OutletId;

    @Expose
    private Integer PPId;

    @Expose
    private String PaymentURL;

    public Integer getConfigId() {
        return this.ConfigId;
    }

    public void setConfigId(Integer configId) {
        this.ConfigId = configId;
    }

    public String getOrderReference() {
        return this.OrderReference;
    }

    public void setOrderReference(String orderReference) {
        this.OrderReference = orderReference;
    }

    public Integer getPPId() {
        return this.PPId;
    }

    public void setPPId(Integer PPId) {
        this.PPId = PPId;
    }

    public String getEmailAddress() {
        return this.EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.EmailAddress = emailAddress;
    }

    public String getPaymentURL() {
        return this.PaymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.PaymentURL = paymentURL;
    }

    public String getOutletId() {
        return this.OutletId;
    }

    public void setOutletId(String outletId) {
        this.OutletId = outletId;
    }

    public String getAccessToken() {
        return this.AccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.AccessToken = accessToken;
    }

}
