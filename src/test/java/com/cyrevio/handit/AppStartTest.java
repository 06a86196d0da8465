/*
 * Robolectric tests of what the Parlour launcher screen does on start. With nobody signed in it
 * opens Sign and finishes. With a signed-in user who has no User/<phone> profile, it opens
 * UserDetails and finishes. With neither mobile nor wifi network info, it shows a toast and keeps
 * the splash view visible until three seconds of main-looper time have passed.
 */
package com.cyrevio.handit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher screen with no signed-in user, with no profile, and with no network. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithoutUserOpensSignAndFinishes() {
        // Signing out first keeps the result independent of any user left signed in by an earlier
        // test.
        FirebaseAuth.getInstance().signOut();
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();

        assertEquals(Sign.class.getName(), shadowOf(parlour).getNextStartedActivity().getComponent().getClassName());
        assertTrue(parlour.isFinishing());
    }

    @Test
    public void startWithUserWithoutProfileOpensUserDetails() {
        // No profile is written for this number, and that is what sends Parlour to UserDetails.
        Helpers.signIn("+919300000001");
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();

        assertEquals(UserDetails.class.getName(), Helpers.startedClass(parlour));
        assertTrue(parlour.isFinishing());
    }

    @Test
    public void startOfflineToastsAndHidesSplashAfterThreeSeconds() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are cleared so the connectivity check finds no network at all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();

        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, parlour.findViewById(R.id.splash_screen).getVisibility());
        // Advancing the main looper by three seconds runs the delayed hide. Until then the splash
        // must stay visible, as the assert above shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, parlour.findViewById(R.id.splash_screen).getVisibility());
    }
}
