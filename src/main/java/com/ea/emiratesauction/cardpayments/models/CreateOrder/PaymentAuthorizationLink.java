/*
 * Gson model of the "_links" object in an order-creation reply, holding the
 * "payment-authorization" and "payment" link entries.
 */
package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentAuthorizationLink {

    @SerializedName("payment-authorization")
    @Expose
    private PaymentAuthorization paymentAuthorization;

    @SerializedName("payment")
    @Expose
    private Payment1 Payment;

    public Payment1 getPayment() {
        return Payment;
    }

    public void setPayment(Payment1 Payment) {
        this.Payment = Payment;
    }

    public PaymentAuthorization getPaymentAuthorization() {
        return paymentAuthorization;
    }

    public void setPaymentAuthorization(PaymentAuthorization paymentAuthorization) {
        this.paymentAuthorization = paymentAuthorization;
    }

}
