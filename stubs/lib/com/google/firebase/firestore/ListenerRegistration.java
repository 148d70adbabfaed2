// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): detaches a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
