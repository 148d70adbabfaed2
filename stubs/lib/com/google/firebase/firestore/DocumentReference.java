// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): one document, to read or listen to.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** Results and snapshots are handed over on the main thread. */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Reads the document once; fails when the server cannot be reached or refuses the read. */
    public Task<DocumentSnapshot> get() {
        return firestore.sync.get(path);
    }

    /** The listener gets the document now and again each time it changes, until removed or refused. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.sync.listen(path, listener);
    }
}
