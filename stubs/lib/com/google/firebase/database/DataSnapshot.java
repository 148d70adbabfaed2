// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any registry): the value of one node at one moment.
package com.google.firebase.database;

/**
 * The value is what the node's JSON holds as plain Java: HashMap for objects, ArrayList for arrays,
 * String, Long for whole numbers, Double for others, Boolean; null when the node is absent.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
