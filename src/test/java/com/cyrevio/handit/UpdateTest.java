/*
 * Checks that Parlour runs a flexible in-app update from the offered dialog through download to
 * install, using the Play library's FakeAppUpdateManager under Robolectric.
 * ShadowAppUpdateManagerFactory makes Parlour receive the fake that the test builds, and
 * ShadowFakeAppUpdateManager records the request code and every unregistered listener in static
 * fields before passing each call on to the fake. The test drives the fake's user and download
 * events, cycles the activity's lifecycle mid-download, and then reads those static records to
 * check what Parlour did.
 */
package com.cyrevio.handit;

import static com.cyrevio.handit.Helpers.idle;
import static com.cyrevio.handit.Helpers.signIn;
import static com.cyrevio.handit.Helpers.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;

/** The flexible in-app update, through the library's own FakeAppUpdateManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpdateTest.ShadowAppUpdateManagerFactory.class, UpdateTest.ShadowFakeAppUpdateManager.class},
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class UpdateTest {

    /** Hands Parlour the test's update manager in place of the Play Store's. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Must be assigned before Parlour is created, because create hands back whatever this
         * field holds at that moment.
         */
        static AppUpdateManager manager;

        /**
         * The context is ignored, so every caller gets the same manager object.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    /** Records the request code and the listeners that Parlour unregisters; the fake does the work. */
    @Implements(FakeAppUpdateManager.class)
    public static class ShadowFakeAppUpdateManager {
        /**
         * Holds the request code of the most recent startUpdateFlowForResult call, overwritten on
         * each call.
         */
        static int requestCode;
        /**
         * A static list shared by every fake instance, with listeners appended in call order; the
         * test's assertions depend on that order.
         */
        static final List<InstallStateUpdatedListener> unregistered = new ArrayList<>();
        @RealObject
        FakeAppUpdateManager realManager;

        /**
         * Parlour calls the overload that takes an int type. This shadow wraps the type with
         * AppUpdateOptions.defaultOptions and forwards to the options overload, so the fake still
         * tracks the dialog state.
         */
        @Implementation
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            ShadowFakeAppUpdateManager.requestCode = requestCode;
            return realManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), requestCode);
        }

        @Implementation
        public void unregisterListener(InstallStateUpdatedListener listener) throws Throwable {
            // Calling realManager.unregisterListener here would route back into this shadow and
            // recurse. Shadow.directMethodName names the instrumented original body, so the
            // listener is actually removed from the fake.
            unregistered.add(listener);
            // The fake's own method, looked up alone: its class names types that this build lacks.
            MethodHandles.privateLookupIn(FakeAppUpdateManager.class, MethodHandles.lookup())
                    .findVirtual(FakeAppUpdateManager.class,
                            Shadow.directMethodName(FakeAppUpdateManager.class.getName(), "unregisterListener"),
                            MethodType.methodType(void.class, InstallStateUpdatedListener.class))
                    .invoke(realManager, listener);
        }
    }

    // Depth-first, pre-order search that returns the first TextView whose text exactly equals the
    // argument, or null if none matches.
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void flexibleUpdateIsStartedDownloadedAndInstalled() {
        // The fake offers version code 2 as a flexible update, and it is installed in the factory
        // before Parlour is built.
        FakeAppUpdateManager manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        manager.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        ShadowAppUpdateManagerFactory.manager = manager;
        // A name is stored for the number, and that number is signed in, before the activity is
        // set up.
        write("User/+919200000001/name", "Asha");
        signIn("+919200000001");
        ActivityController<Parlour> controller = Robolectric.buildActivity(Parlour.class).setup();
        Parlour parlour = controller.get();
        idle();
        // Parlour must have started the update flow with request code 4.
        assertEquals(4, ShadowFakeAppUpdateManager.requestCode);
        assertTrue(manager.isConfirmationDialogVisible());

        manager.userAcceptsUpdate();
        manager.downloadStarts();
        // The user leaves Parlour while the update downloads and comes back.
        controller.pause().stop().restart().resume();
        manager.downloadCompletes();
        idle();
        View decor = parlour.getWindow().getDecorView();
        assertNotNull(findText(decor, "App Updated!"));
        // If the button were missing, findText would return null and this click would throw.
        findText(decor, "Install").performClick();
        assertTrue(manager.isInstallSplashScreenVisible());

        manager.installCompletes();
        // Once installation completes, exactly two listeners have been unregistered, and the
        // second one is Parlour's installStateListener.
        assertEquals(2, ShadowFakeAppUpdateManager.unregistered.size());
        assertEquals(parlour.installStateListener, ShadowFakeAppUpdateManager.unregistered.get(1));
        controller.pause().stop();
        // Pausing and stopping Parlour adds exactly one more unregistration.
        assertEquals(3, ShadowFakeAppUpdateManager.unregistered.size());
    }
}
