// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served by any registry): a database error as an exception.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
