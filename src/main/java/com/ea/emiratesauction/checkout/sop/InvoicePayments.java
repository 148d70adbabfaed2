/*
 * Read-only holder for one invoice payment: its method, its date as text and its amount, with no
 * setters.
 */
package com.ea.emiratesauction.checkout.sop;

public class InvoicePayments {

    private String PaymentMethod;
    private String PaymentDate;
    private double Amount;

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public double getAmount() {
        return Amount;
    }
}
