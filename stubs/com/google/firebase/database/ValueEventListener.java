// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): what a read hands its value to.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
