// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a read at one path.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Hands the listener the current value now and again after every change at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Hands the listener the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.notify(path, listener);
    }

    /** Stops a listener that was added at this same path. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
