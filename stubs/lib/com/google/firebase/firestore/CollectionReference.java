// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): a collection of documents.
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, Sync.normalize(path + "/" + documentPath));
    }
}
