// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any registry): the live tree, read from the stand-in server's Firebase side.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final Sync sync = new Sync();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The node at a slash-separated path, e.g. "Public/ServerInfo". */
    public DatabaseReference getReference(String path) {
        StringBuilder normal = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normal.append(normal.length() > 0 ? "/" : "").append(segment);
            }
        }
        return new DatabaseReference(this, normal.toString());
    }
}
