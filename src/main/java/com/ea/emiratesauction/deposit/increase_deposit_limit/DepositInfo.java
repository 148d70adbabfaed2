/*
 * A Serializable holder for deposit data, passed between screens as the DEPOSIT_INFO extra. It
 * carries the deposit limits, a payment URL, the network payment settings and a transaction
 * nature. getDepositLimit picks one limit by type, and getDepositTypeValue maps the nature to its
 * value string.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.NetworkIntPayment;

import java.io.Serializable;
import java.util.ArrayList;

public class DepositInfo implements Serializable {

    String PaymentURL;
    ArrayList<DepositLimit> depositLimits;
    NetworkIntPayment networkIntPayment;
    TransactionNature transactionNature;

    public DepositInfo(ArrayList<DepositLimit> depositLimits, String paymentURL, NetworkIntPayment networkIntPayment,TransactionNature transactionNature) {
        this.depositLimits = depositLimits;
        PaymentURL = paymentURL;
        this.networkIntPayment = networkIntPayment;
        this.transactionNature=transactionNature;
    }

    /**
     * Leaves depositLimits and PaymentURL null, so getDepositLimit and getPaymentURL both return
     * null for this instance.
     */
    public DepositInfo(NetworkIntPayment networkIntPayment,TransactionNature transactionNature) {
        this.networkIntPayment = networkIntPayment;
        this.transactionNature=transactionNature;
    }


    public String getPaymentURL() {
        return PaymentURL;
    }

    /**
     * Returns the first limit whose type equals depositTpe, or null when the list is null, empty
     * or has no match; for example, with limits of types 0 and 9, asking for 9 returns the type-9
     * entry.
     */
    public DepositLimit getDepositLimit(int depositTpe) {
        if (depositLimits != null && depositLimits.size() > 0) {
            for (DepositLimit depositLimit : depositLimits) {
                if (depositLimit.getType() == depositTpe) {
                    return depositLimit;
                }
            }
        }

        return null;
    }

    /**
     * A missing network payment config counts as disabled.
     */
    public boolean isEnableNetworkPayment(){
        if (networkIntPayment==null){
            return false;
        }
        return networkIntPayment.isEnableNetworkPayment();
    }

    public NetworkIntPayment getNetworkIntPayment() {
        return networkIntPayment;
    }

    public TransactionNature getDepositInfoNature() {
        return transactionNature;
    }

    /**
     * A null nature falls back to DEPOSIT, which gives AUTH.
     */
    public String getDepositTypeValue(){
        if (transactionNature!=null) {
            return transactionNature.getValue();
        }

        return TransactionNature.DEPOSIT.getValue();
    }

    /**
     * DEPOSIT and PAID_INSPECTION both map to AUTH and only PAYMENT maps to PURCHASE, so the value
     * string alone does not tell the first two apart.
     */
    public enum TransactionNature {
        DEPOSIT("AUTH"),
        PAID_INSPECTION("AUTH"),
        PAYMENT("PURCHASE");

        public String getValue() {
            return value;
        }

        private String value ;
        TransactionNature(String depositType) {
            this.value=depositType;
        }


    }


}
