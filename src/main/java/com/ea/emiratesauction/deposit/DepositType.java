/*
 * Deposit kinds, each holding a fixed integer code returned by getValue, with NON as -1.
 */
package com.ea.emiratesauction.deposit;

public enum DepositType{
    Debit_Credit_Card(3),
    Bank_Transfer_Deposit(1),
    Cheques(2),
    NON(-1);

    private int value;

    private DepositType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
