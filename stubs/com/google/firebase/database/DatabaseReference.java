// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): one path, readable and writable.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(database.getReference(key).path);
        return new DatabaseReference(database, childPath);
    }

    /** Stores a string, number, map or object (as its fields); null removes the node. */
    public void setValue(Object value) {
        database.set(path, value);
    }
}
