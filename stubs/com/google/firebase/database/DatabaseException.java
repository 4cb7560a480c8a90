// Stand-in for Firebase Realtime Database (not served): a failed read as an exception.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
