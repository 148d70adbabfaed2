/*
 * Callback invoked with the auction whose item the user clicked.
 */
package com.ea.emiratesauction.interfaces;

import com.ea.emiratesauction.modal.Auction;

public interface OnClickAuctionListener {

    public void handleAuctionClickEvent(Auction auction);
}
