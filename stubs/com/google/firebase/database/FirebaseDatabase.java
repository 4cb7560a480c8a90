// Stand-in for Firebase Realtime Database (not served): a database that holds one JSON tree, read
// from the file that the system property "firebase.database.file" names (an empty tree when it
// names none).
package com.google.firebase.database;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Always returns the same instance here, while Firebase throws when no default FirebaseApp
        // has been initialized.
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
