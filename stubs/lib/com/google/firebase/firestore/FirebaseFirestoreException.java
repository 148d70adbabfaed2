// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): a failed read or a refused listener.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(String message) {
        super(message);
    }
}
