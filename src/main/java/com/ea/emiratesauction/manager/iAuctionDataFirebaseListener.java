/*
 * Callback that receives the raw Firebase DataSnapshot for auction data.
 */
package com.ea.emiratesauction.manager;

import com.google.firebase.database.DataSnapshot;

public interface iAuctionDataFirebaseListener {
    void onAuctionDataConnectionUpdate(DataSnapshot snapshot);
}
