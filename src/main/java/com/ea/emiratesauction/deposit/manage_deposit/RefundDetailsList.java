/*
 * Response body for the refund details request. Gson fills the "Refunds" array and
 * refundRequestCount, and getReceiptList maps each refund into a ReceiptModel so the refund screen
 * can reuse ReceiptsAdapter.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RefundDetailsList extends BaseVO {

    /**
     * Starts as an empty list, so when the response has no "Refunds" key getReceiptList returns an
     * empty list.
     */
    @SerializedName("Refunds")
    @Expose
    ArrayList<RefundDetails> refundDetailsArrayList = new ArrayList<>();

    @Expose
    int refundRequestCount;

    public RefundDetailsList() {
    }

    public ArrayList<RefundDetails> getRefundDetailsArrayList() {
        return refundDetailsArrayList;
    }

    public int getRefundRequestCount() {
        return refundRequestCount;
    }

    /**
     * Builds a new list on each call, keeping the server's order; with no refunds the result is
     * empty.
     */
    public ArrayList<ReceiptModel> getReceiptList() {
        ArrayList<ReceiptModel> receiptModels = new ArrayList<>();
        for (RefundDetails details : refundDetailsArrayList) {
            receiptModels.add(convertReceiptModel(details));
        }
        return receiptModels;
    }

    /**
     * The constructor receives the fields in this order: id, transaction number, amount, status,
     * status colour and date.
     */
    public ReceiptModel convertReceiptModel(RefundDetails refundDetails) {
        return new ReceiptModel(refundDetails.getId(), refundDetails.getTransactionNumber(), refundDetails.getAmount(), refundDetails.getStatus(), refundDetails.getStatusColor(), refundDetails.getTransactionDate());
    }
}
