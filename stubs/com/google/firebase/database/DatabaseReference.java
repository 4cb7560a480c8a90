// Stand-in for Firebase Realtime Database (not served): a path in the JSON tree of the file that
// FirebaseDatabase names. A value listener gets the node at that path, read from the file when it
// is added, on the main thread; a file that cannot be read cancels it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;

public class DatabaseReference {

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Names are not checked here, where the real child throws DatabaseException for names
        // containing . # $ [ or ].
        String[] names = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + names.length);
        System.arraycopy(names, 0, childPath, path.length, names.length);
        return new DatabaseReference(childPath);
    }

    /**
     * Called once with the file's content at this moment; the real listener fires again on each
     * later change.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        JsonElement node = JsonNull.INSTANCE;
        DatabaseError error = null;
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                node = JsonParser.parseReader(reader);
            } catch (Exception e) {
                error = new DatabaseError(e.getMessage());
            }
        }
        for (String name : path) {
            node = DataSnapshot.childOf(node, name);
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        DatabaseError cancelled = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled != null) {
                listener.onCancelled(cancelled);
            } else {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
