/*
 * Callbacks for a child item being updated or removed, each given the raw DataSnapshot plus an
 * AuctionNode.
 */
package com.ea.emiratesauction.manager;

import com.ea.emiratesauction.modal.AuctionNode;
import com.google.firebase.database.DataSnapshot;

public interface iChildItemFirebaseListener {
    void onChildItemUpdateConnection(DataSnapshot snapshot, AuctionNode auction);
    void onChildItemRemovedConnection(DataSnapshot snapshot, AuctionNode result);
}
