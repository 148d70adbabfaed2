/*
 * Gson response wrapper for the "Deposits" array and the "Bank" refund summary. It also converts
 * each DepositDetails into a ReceiptModel for display, turning the integer flags into booleans on
 * the way.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class holds  list of Deposit details.
 */
public class DepositDetailsList extends BaseVO {

    @SerializedName(value = "Deposits")
    @Expose
    ArrayList<DepositDetails> depositDetailsArrayList = new ArrayList<>();

    @SerializedName(value = "Bank")
    @Expose
    BankRefundModel bankRefundModel;

    public ArrayList<DepositDetails> getDepositDetailsArrayList() {
        return depositDetailsArrayList;
    }

    public BankRefundModel getBankRefundModel() {
        return bankRefundModel;
    }

    public ArrayList<ReceiptModel> getReceiptList() {
        // Builds a new list on every call, with one receipt per deposit in the same order.
        ArrayList<ReceiptModel> list = new ArrayList<>();
        for (DepositDetails depositDetails : depositDetailsArrayList) {
            list.add(convertReceiptModel(depositDetails));
        }
        return list;
    }

    public ReceiptModel convertReceiptModel(DepositDetails depositDetails) {
        // The flags are passed already reduced to booleans, so a missing flag becomes false in the
        // receipt. The argument order must match the ReceiptModel constructor.
        return new ReceiptModel(
                depositDetails.getId(),
                depositDetails.getTransactionNumber(),
                depositDetails.getAmount(),
                depositDetails.getStatus(),
                depositDetails.getStatusColor(),
                depositDetails.getTransactionDate(),
                depositDetails.isRefundable(),
                depositDetails.isOpenCheque(),
                depositDetails.isManagerCheque(),
                depositDetails.getStatusId(),
                depositDetails.getOnlineReferenceNo()
        );
    }
}
