/*
 * Holds a payment order as plain data. Setters fill the outlet, reference, amount, payment methods
 * and three gateway links, and no getter reads them back. The class and its two nested types
 * implement Serializable so a filled order can be written out as one object graph.
 */
package com.ea.emiratesauction.cardpayments.samsungpay.core;

import java.io.Serializable;

/**
 * The order handed to the Samsung Pay sheet: outlet, reference, amount, accepted methods and the
 * gateway links to complete it.
 */
public class Order implements Serializable {

    private String outletId;
    private String reference;
    private Amount amount;
    private PaymentMethods paymentMethods;
    private String samsungPayLink;
    private String paymentAuthorizationUrl;
    private String paymentUrl;

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setSamsungPayLink(String samsungPayLink) {
        this.samsungPayLink = samsungPayLink;
    }

    public void setPaymentAuthorizationUrl(String paymentAuthorizationUrl) {
        this.paymentAuthorizationUrl = paymentAuthorizationUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    /**
     * Implements Serializable because Order does: Java serialization of an order fails with
     * NotSerializableException if a non-null field's class is not serializable.
     */
    public static class Amount implements Serializable {
        private String currencyCode;
        private double value;

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        /**
         * The value is stored as given; no rounding or currency check happens here.
         */
        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * The payment methods the gateway accepts for the order ("paymentMethods").
     */
    public static class PaymentMethods implements Serializable {
    }
}
