package com.cyrevio.handit;

import android.os.Process;

/**
 * Ends the app: kills this app's process.
 */
public class AppExit {
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
