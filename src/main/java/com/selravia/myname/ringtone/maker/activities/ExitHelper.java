package com.selravia.myname.ringtone.maker.activities;

import android.os.Process;

/**
 * Ends the app: the main menu's second back press kills the app's own process.
 */
public final class ExitHelper {
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
