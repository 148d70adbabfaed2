// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any registry): one node of the tree, to listen to.
package com.google.firebase.database;

/** Listeners are called on the main thread, first with the current data and then on each change. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.sync.add(new Sync.Registration(path, listener, false));
        return listener;
    }

    /** The listener gets the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.sync.add(new Sync.Registration(path, listener, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.sync.add(new Sync.Registration(path, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.sync.remove(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.sync.remove(path, listener);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
