// Stand-in for Cloud Firestore (com.google.firebase.firestore, not served by any registry): a document's fields at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * The fields as a HashMap (nested maps are HashMaps, arrays ArrayLists, whole numbers Long, other
     * numbers Double); null when the document does not exist.
     */
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + id + ", data=" + data + "}";
    }
}
