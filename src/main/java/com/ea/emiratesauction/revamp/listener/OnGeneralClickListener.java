/*
 * Two callbacks with no arguments: a terms and conditions click, and showing an ended auction.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnGeneralClickListener {
    void onTermsAndConditionsClick();
    void auctionEndedShow();
}
