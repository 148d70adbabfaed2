/*
 * Callback that gets an already converted PrivateItemStatusList instead of a raw DataSnapshot.
 */
package com.ea.emiratesauction.manager;

import com.ea.emiratesauction.modal.PrivateItemStatusList;

public interface iPrivateFirebaseListener {
    void onPrivateConnectionUpdate(PrivateItemStatusList snapshot);
}
