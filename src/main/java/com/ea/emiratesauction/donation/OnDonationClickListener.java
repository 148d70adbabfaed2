/*
 * Callbacks from donation adapters: preset amount chosen, custom tile reset.
 */
package com.ea.emiratesauction.donation;

public interface OnDonationClickListener {
    void onDonationClickEvent(int amount);
    void resetCustomItem();
}
