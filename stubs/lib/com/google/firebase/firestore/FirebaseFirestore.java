// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): documents read from the stand-in server's Firestore side.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    final Sync sync = new Sync();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** A collection by its slash-separated path, e.g. "Auctions/A/CurrentItem". */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, Sync.normalize(collectionPath));
    }
}
