// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a failed read. The in-memory
// database never fails, so it makes none.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
