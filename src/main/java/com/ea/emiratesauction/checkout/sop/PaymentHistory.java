/*
 * Value object holding a list of InvoicePayments. The getter returns that same list, which is null
 * if it was never filled.
 */
package com.ea.emiratesauction.checkout.sop;

import com.ea.emiratesauction.modal.BaseVO;

import java.util.ArrayList;

public class PaymentHistory extends BaseVO {
    private ArrayList<InvoicePayments> InvoicePayments;

    public ArrayList<com.ea.emiratesauction.checkout.sop.InvoicePayments> getInvoicePaymentsArrayList() {
        return InvoicePayments;
    }
}
