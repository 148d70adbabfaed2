// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): told each new state of a document.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
