/*
 * Robolectric tests of sign-in and the screens around it. Sign takes a ten-digit number (nine
 * digits are refused), requests a code and signs in with it, then opens UserDetails or Parlour
 * depending on whether User/<phone> already exists. UserDetails checks its fields and stores the
 * profile under the phone. Parlour signs out; Parlour, Sign and UserDetails each need two back
 * presses to leave; and the help link opens a web page. Every test starts signed out, and codes
 * come from Helpers.sentCode, which reads the last code sent.
 */
package com.cyrevio.handit;

import static com.cyrevio.handit.Helpers.idle;
import static com.cyrevio.handit.Helpers.read;
import static com.cyrevio.handit.Helpers.sentCode;
import static com.cyrevio.handit.Helpers.signIn;
import static com.cyrevio.handit.Helpers.startedClass;
import static com.cyrevio.handit.Helpers.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Sign-in, profile, sign out, back twice and links. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Opens Sign, types the number without a country code, taps Get OTP and idles so the request
     * callbacks run.
     */
    private Sign requestCode(String number) {
        Sign sign = Robolectric.buildActivity(Sign.class).setup().get();
        sign.phoneInput.setText(number);
        sign.findViewById(R.id.get_otp_btn).performClick();
        idle();
        return sign;
    }

    @Test
    public void newUserSignsInWithTheSentCodeAndGoesToProfile() {
        Sign sign = requestCode("9000000001");
        assertEquals(View.VISIBLE, sign.findViewById(R.id.otp_hint).getVisibility());
        // No node exists under User/+919000000001, so the flag is 0 and sign-in leads to
        // UserDetails.
        assertEquals(0, sign.userExistsFlag);

        sign.otpInput.setText(sentCode());
        sign.signButton.performClick();
        idle();

        // Sign adds the +91 prefix to the ten typed digits, as the stored phone number shows.
        assertEquals("+919000000001", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals(UserDetails.class.getName(), startedClass(sign));
    }

    @Test
    public void knownUserWithAutoRetrievedCodeGoesToParlour() {
        // Any node under the phone counts as an existing user; here only a name is stored.
        Map<String, String> profile = new HashMap<>();
        profile.put("name", "Asha");
        write("User/+919000000002", profile);
        Sign sign = requestCode("9000000002");
        assertEquals(1, sign.userExistsFlag);

        String code = sentCode();
        // Calls the callback the way automatic retrieval would, with a credential built from
        // Sign's verification id and the sent code. Sign then fills the code field and signs in
        // without a button tap.
        sign.verificationCallbacks.onVerificationCompleted(PhoneAuthProvider.getCredential(sign.verificationId, code));
        idle();

        assertEquals(code, sign.otpInput.getText().toString());
        assertEquals(Parlour.class.getName(), startedClass(sign));
    }

    @Test
    public void wrongNumberCodeOrNetworkIsRefused() {
        // Nine digits are refused with an error on the field and no code request, so the code hint
        // stays hidden.
        Sign sign = requestCode("900000000");
        assertEquals("Enter Correct Phone Number", sign.phoneInput.getError().toString());
        assertEquals(View.GONE, sign.findViewById(R.id.otp_hint).getVisibility());

        sign = requestCode("9000000003");
        // A five-digit code gets an error on the field at once, before any idle or sign-in
        // attempt.
        sign.otpInput.setText("12345");
        sign.signButton.performClick();
        assertEquals("Wrong OTP", sign.otpInput.getError().toString());

        // Picks a six-digit code that surely differs from the sent one, so the sign-in attempt
        // must fail.
        String wrong = sentCode().equals("000000") ? "111111" : "000000";
        sign.otpInput.setText(wrong);
        sign.signButton.performClick();
        idle();
        // The failure message is shown as a toast and no user is signed in.
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile network info removed, Sign refuses to request a code, shows a toast and
        // keeps the hint hidden.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        sign = requestCode("9000000004");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sign.findViewById(R.id.otp_hint).getVisibility());
    }

    @Test
    public void profileIsSavedUnderThePhoneAndOpensParlour() {
        signIn("+919000000005");
        UserDetails details = Robolectric.buildActivity(UserDetails.class).setup().get();
        // Submitting empty fields sets an error on both the name and address layouts.
        details.submitButton.performClick();
        assertEquals("Enter Your Full Name", details.nameLayout.getError().toString());
        assertEquals("Enter Your Address", details.addressLayout.getError().toString());

        details.nameLayout.getEditText().setText("Asha Rao");
        details.addressLayout.getEditText().setText("12 Main St");
        details.submitButton.performClick();

        assertEquals("Asha Rao", read("User/+919000000005/name").getValue(String.class));
        // The stored address is the street, a comma, the fixed town line, then a new line with Ph.
        // and the signed-in phone number.
        assertEquals("12 Main St, Nimbahera, Chittorgarh - 312601\nPh. +919000000005",
                read("User/+919000000005/address").getValue(String.class));
        assertEquals(Parlour.class.getName(), startedClass(details));

        signIn("+919000000008");
        details = Robolectric.buildActivity(UserDetails.class).setup().get();
        details.nameLayout.getEditText().setText("Ravi");
        details.addressLayout.getEditText().setText("4 Lake Rd");
        // A landmark, when given, goes between the street and the town line, with a comma on each
        // side.
        details.landmarkLayout.getEditText().setText("Near Temple");
        details.submitButton.performClick();
        assertEquals("4 Lake Rd, Near Temple, Nimbahera, Chittorgarh - 312601\nPh. +919000000008",
                read("User/+919000000008/address").getValue(String.class));
    }

    @Test
    public void signOutClearsTheUserAndOpensSignOnANewTask() {
        // Writing a name gives Parlour a profile, so it stays open for the sign-out tap.
        write("User/+919000000006/name", "Asha");
        signIn("+919000000006");
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();
        parlour.findViewById(R.id.sign_out).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent intent = shadowOf(parlour).getNextStartedActivity();
        assertEquals(Sign.class.getName(), intent.getComponent().getClassName());
        // Sign starts with exactly CLEAR_TASK and NEW_TASK, which clear the existing task so the
        // earlier screens are gone.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(parlour.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();
        // The first back only shows a toast; the second, made right after, finishes Parlour.
        parlour.onBackPressed();
        assertEquals("Press back again to Exit", ShadowToast.getTextOfLatestToast());
        parlour.onBackPressed();
        assertTrue(parlour.isFinishing());

        Sign sign = Robolectric.buildActivity(Sign.class).setup().get();
        sign.onBackPressed();
        // On Sign the second back kills the app's process instead of just finishing the screen.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        sign.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Resets the record of killed processes so the UserDetails check below is not satisfied by
        // Sign's kill.
        ShadowProcess.reset();
        // UserDetails needs a signed-in user. Its back behaves like Sign's: a toast, then a
        // process kill.
        signIn("+919000000007");
        UserDetails details = Robolectric.buildActivity(UserDetails.class).setup().get();
        details.onBackPressed();
        assertEquals("Press back again to Exit", ShadowToast.getTextOfLatestToast());
        details.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void helpLinkOpensItsPage() {
        Sign sign = Robolectric.buildActivity(Sign.class).setup().get();
        // The help link starts an ACTION_VIEW intent for a web page.
        sign.findViewById(R.id.need_help).performClick();

        Intent intent = shadowOf(sign).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.instagram.com/sample_app_page", intent.getDataString());
    }
}
