/*
 * Callback for a tapped cheque, which receives the cheque picture as a string.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

public interface ChequeListener {
 void onClickCheque(String chequePicture);
}
