// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf, not served by any registry): hands the URL connection back as it is, measuring nothing.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
