/*
 * Modes that decide which parts of a row ReceiptsAdapter shows and which number it displays.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

public enum TransactionType {
    PREVIOUS_SLIPS, SOP_PAYMENT_HISTORY, DEPOSIT, REFUND
}
