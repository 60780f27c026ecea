package app.ringtone.ui;

import android.app.Activity;

/**
 * Screen transition with the framework's fade animations; kind 1, the only one asked for, fades.
 */
public final class TransitionHelper {
    /**
     * Call right after startActivity or finish, as overridePendingTransition requires.
     */
    public static void overrideTransition(Activity activity, int kind) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
