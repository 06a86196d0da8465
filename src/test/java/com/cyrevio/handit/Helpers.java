/*
 * Static helpers that sign in through Firebase phone auth and read or write the realtime database
 * from tests. Results that arrive through callbacks are caught in one-element arrays and returned
 * as soon as the call returns. They therefore rely on those callbacks having already run; if one
 * has not, the captured value is still null. sentCode reads the verification code back from the
 * log, and signIn uses it.
 */
package com.cyrevio.handit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the tests share: signing in through the auth stand-in and reading the database. */
final class Helpers {
    private Helpers() {
    }

    /**
     * Runs every task queued on the main looper, so posted callbacks and view updates happen
     * before the test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the auth stand-in last "sent", read from its log. */
    static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Takes the newest entry for the tag, so the result is the code from the latest request.
        // With no entry, get(-1) throws.
        String message = logs.get(logs.size() - 1).msg;
        // The code is the last six characters of the logged message.
        return message.substring(message.length() - 6);
    }

    static void signIn(String phoneNumber) {
        // A one-element array lets the anonymous callback pass the id out, since a captured local
        // must be effectively final.
        String[] verificationId = new String[1];
        // Runnable::run is the callback executor, so callbacks run on the calling thread. The
        // sign-in below depends on onCodeSent having filled verificationId by the time this call
        // returns.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, Runnable::run,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId[0] = id;
                    }
                });
        // The sign-in task is not awaited. Callers that check the current user or navigation right
        // after depend on it completing within this call.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId[0], sentCode()));
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] snapshot = new DataSnapshot[1];
        // A single-value read fires its listener once. A node that does not exist still produces a
        // snapshot, and its value is null.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {
                snapshot[0] = data;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Null if the listener has not run yet, or if the read was cancelled, because onCancelled
        // leaves the slot empty.
        return snapshot[0];
    }

    static void write(String path, Object value) {
        // Writing null deletes the node; ShopTest uses this to reset its data.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static String startedClass(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when no activity was started. Reading the next started intent also removes it from
        // the queue, so a second call sees only later starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
