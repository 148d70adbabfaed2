package com.ea.emiratesauction.listener;

import com.google.firebase.database.DataSnapshot;

/**
 * Receives the DataSnapshot each time the watched data changes.
 */
public interface OnFirebaseDataChangeListener {
    public void onDataChangedEvent(DataSnapshot dataSnapshot);
}
