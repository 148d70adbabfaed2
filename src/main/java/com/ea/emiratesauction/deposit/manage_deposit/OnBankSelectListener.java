/*
 * Callback that reports which bank the user picked from a list.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

public interface OnBankSelectListener {
    void onSelectBank(BankDepositInfo bankDepositInfo);
}
