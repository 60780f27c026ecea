package app.ringtone.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, with boolean flags that read false when unset.
 */
public final class PrefsHelper {
    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        // One private file named ringtone_maker, so every PrefsHelper reads and writes the same
        // store.
        this.prefs = context.getSharedPreferences("ringtone_maker", Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        // apply writes to disk in the background; getFlag sees the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
