/*
 * Gson model of an order-creation reply: embedded data, the "_links" object, id, referrer,
 * merchant reference, formatted and structured amounts, and payment methods typed with
 * Order.PaymentMethods from the Samsung Pay core. outletId and reference carry no @Expose, so a
 * Gson instance that requires @Expose skips them. They then hold only what callers pass to their
 * setters.
 */
package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import com.ea.emiratesauction.cardpayments.samsungpay.core.Order;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderResponse extends BaseVO {


    @Expose
    private Embedded _embedded;

    /**
     * "_links" is read here as PaymentAuthorizationLink, not as the CreateOrder Links class. Only
     * its "payment-authorization" and "payment" entries are kept, because Gson drops keys it has
     * no field for.
     */
    @Expose
    @SerializedName("_links")
    private PaymentAuthorizationLink links;

    @Expose
    private String _id;

    @Expose
    private String referrer;

    @Expose
    private String merchantOrderReference;

    @Expose
    private String formattedAmount;

    @Expose
    @SerializedName("amount")
    private Amount amount;

    @Expose
    @SerializedName("paymentMethods")
    private Order.PaymentMethods paymentMethods;


    private String outletId;
    private String reference;

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }


    public Order.PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(Order.PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public PaymentAuthorizationLink getLinks() {
        return links;
    }

    public void setLinks(PaymentAuthorizationLink links) {
        this.links = links;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getMerchantOrderReference() {
        return merchantOrderReference;
    }

    public void setMerchantOrderReference(String merchantOrderReference) {
        this.merchantOrderReference = merchantOrderReference;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public Embedded get_embedded() {
        return _embedded;
    }

    public void set_embedded(Embedded _embedded) {
        this._embedded = _embedded;
    }

    public String getReference(){return reference;}

    public void setReference(String reference) {
        this.reference = reference;
    }
}
