// Stand-in for Firebase phone sign-in (firebase-auth is not served): keeps the signed-in user of
// this process. Only the members that the app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds, and signs the number in, only with the code that was sent for that verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        String phoneNumber = PhoneAuthProvider.getInstance().phoneNumberFor(credential);
        if (phoneNumber == null) {
            result.setException(new FirebaseException("The verification code is invalid."));
        } else {
            currentUser = new FirebaseUser(phoneNumber);
            result.setResult(new AuthResult() {
            });
        }
        return result.getTask();
    }
}
