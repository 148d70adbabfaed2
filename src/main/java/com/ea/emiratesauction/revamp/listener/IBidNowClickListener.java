/*
 * Callbacks a bidding view raises for bid, deposit and how-to actions; only one, for the
 * participation dialog, carries data.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.modal.RegisterRequirement;

public interface IBidNowClickListener {
    void onInsufficientDepositListener();
    void onBidNowClickListener();
    void onAddDepositClickListener();
    void onHowToPlaceBidClickListener();
    void showHowToParticipateDialog(RegisterRequirement requirement);
}
