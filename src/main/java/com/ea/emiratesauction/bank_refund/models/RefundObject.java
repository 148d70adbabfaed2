/*
 * Serializable holder that groups a bank account, a refund model, a deposit amount and type, an
 * auction type and a bank id into one value for an Intent or Bundle. The getters and setters only
 * store and return values, with no checks. Serializing it needs BankDetails, BankRefundModel and
 * DepositType to be serializable as well, or a NotSerializableException is thrown.
 */
package com.ea.emiratesauction.bank_refund.models;

import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.manage_deposit.BankRefundModel;

import java.io.Serializable;

public class RefundObject implements Serializable {

    private BankDetails bankDetails;
    private BankRefundModel bankRefundModel;
    /**
     * A boxed Long, so it stays null until set, while auctionType and bankid default to 0.
     */
    private Long depositAmount;
    private DepositType depositType;
    private int auctionType, bankid;

    public BankDetails getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(BankDetails bankDetails) {
        this.bankDetails = bankDetails;
    }

    public BankRefundModel getBankRefundModel() {
        return bankRefundModel;
    }

    public void setBankRefundModel(BankRefundModel bankRefundModel) {
        this.bankRefundModel = bankRefundModel;
    }

    public DepositType getDepositType() {
        return depositType;
    }

    public void setDepositType(DepositType depositType) {
        this.depositType = depositType;
    }

    public Long getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(Long depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getBankid() {
        return bankid;
    }

    public void setBankid(int bankid) {
        this.bankid = bankid;
    }
}
