package com.ea.emiratesauction.listener;

import com.google.firebase.database.DataSnapshot;

/**
 * Separate hooks for a removed child and an updated child.
 */
public interface OnFirebaseChildDataChangeListener {
    public void onChildRemoved(DataSnapshot  dataSnapshot);

    public void onChildUpdate(DataSnapshot  dataSnapshot);
}
