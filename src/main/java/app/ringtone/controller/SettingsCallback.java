package app.ringtone.controller;

import android.content.SharedPreferences;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.activities.SplashActivity;

import e.e.d.r;

import i.d_2;
import i.f_2;

import org.json.JSONObject;

/**
 * Handles the settings response on the splash screen, then always continues to the main menu.
 */
public final class SettingsCallback implements f_2<r> {

    public final SplashActivity activity;

    public SettingsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2<r> call, i.g0<r> response) {
        try {
            // Only status 200 is parsed. Any other status skips straight to the main menu.
            if (200 == response.a.d) {
                String body = String.valueOf(response.b);

                SplashActivity splashActivity = this.activity;
                JSONObject settingsObj = new JSONObject(body);
                SharedPreferences.Editor editor = MyApplication.Companion.getPreferences().sharedPreferences.edit();
                // The raw body is stored before its sections are applied.
                editor.putString("key_response_data", body);
                editor.apply();

                // Each section is applied only when its key is present in the response.
                if (settingsObj.has("settings")) {
                    SplashActivity.applySettingsTo(splashActivity, settingsObj);
                }
                if (settingsObj.has("crossAds")) {
                    SplashActivity.applyCrossAdsTo(splashActivity, settingsObj);
                }
            }
            SplashActivity.goToMainMenu(this.activity);
        } catch (Throwable th) {
            // A JSON or other checked failure is rethrown unchecked. When that happens,
            // goToMainMenu is not reached.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void a(d_2<r> call, Throwable t) {
        // On failure the call is cancelled and the app moves on without settings.
        call.cancel();
        SplashActivity.goToMainMenu(this.activity);
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
