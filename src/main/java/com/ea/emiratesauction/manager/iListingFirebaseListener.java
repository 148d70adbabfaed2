/*
 * Callback for a listing, given the raw DataSnapshot together with an AuctionNode parameter named
 * user.
 */
package com.ea.emiratesauction.manager;

import com.ea.emiratesauction.modal.AuctionNode;
import com.google.firebase.database.DataSnapshot;

public interface iListingFirebaseListener {
    void onListingConnectionUpdate(DataSnapshot snapshot, AuctionNode user);
}
