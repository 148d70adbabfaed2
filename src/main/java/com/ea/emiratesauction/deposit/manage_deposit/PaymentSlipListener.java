/*
 * Callback that passes a tapped payment slip's image URL to its host, as PaymentListFragment does.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

public interface PaymentSlipListener {
    void onOpenPayment(String imageUrl);
}
