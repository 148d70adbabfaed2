/*
 * Contract through which list pages read receipts by type and ask their owner to reload them.
 */
package com.ea.emiratesauction.payment_history;

import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.UploadedReceiptModel;

import java.util.ArrayList;

public interface PaymentHistoryDataListener {
    ArrayList<UploadedReceiptModel> getList(int type);
    public void fetchList();
}
