/*
 * Payment methods for car and property deposits, each tied to a phrase key that getText resolves
 * through PhrasesManager at call time.
 */
package com.ea.emiratesauction.deposit;

import com.ea.emiratesauction.manager.PhrasesManager;

public enum PaymentMethod {

    CAR_DEBIT_CARD("lblDebitOrCreditCard"),       // Credit Debit Card
    CAR_BANK_DEPOSIT("lblBankDepositTransfer"),   // Bank deposit mapped car deposit
    CAR_CHEQUE("lblChequenew"),
    PROPERTY_BANK_DEPOSIT("lblBankDepositTransfer"), // Bank deposit mapped property deposit
    PROPERTY_MANAGER_CHEQUE("lblManagersCheque");

    public final String phraseKey;

    PaymentMethod(String phraseKey) {
        this.phraseKey = phraseKey;
    }

    public String getText() {
        return PhrasesManager.getInstance().getPhrase(phraseKey);
    }

    /**
     * True for both bank deposit variants, which also share one phrase key.
     */
    public static boolean isBankDeposit(PaymentMethod method) {
        return method == CAR_BANK_DEPOSIT || method == PROPERTY_BANK_DEPOSIT;
    }
}
