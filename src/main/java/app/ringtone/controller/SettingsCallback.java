/*
 * Handles the Retrofit reply to the splash screen's settings request. A 200 reply has its body
 * stored as text under key_response_data, and its settings and crossAds sections are passed to the
 * activity when present. Every outcome, including other status codes, parse errors and network
 * failure, ends in openMainMenu, so startup carries on either way.
 */
package app.ringtone.controller;

import android.content.SharedPreferences;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.activities.SplashActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public final class SettingsCallback implements Callback<JsonObject> {

    public final SplashActivity activity;

    public SettingsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            if (200 == response.code()) {
                // The Gson JsonObject is turned into text and parsed again as an org.json
                // JSONObject, which is what the activity methods receive.
                String body = String.valueOf(response.body());
                JSONObject settingsObj = new JSONObject(body);
                SharedPreferences.Editor editor = MyApplication.Companion.getPrefsHelper().prefs.edit();
                editor.putString("key_response_data", body);
                editor.apply();

                if (settingsObj.has("settings")) {
                    this.activity.applySettings(settingsObj);
                }
                if (settingsObj.has("crossAds")) {
                    this.activity.loadCrossAds(settingsObj);
                }
            }
            this.activity.openMainMenu();
        } catch (Throwable th) {
            // A body that is not a JSON object, or a section that fails to apply, keeps what was
            // stored so far and still goes on to the main menu.
            this.activity.openMainMenu();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The call is cancelled before moving on. Nothing is stored on failure, so any data saved
        // earlier stays in place.
        call.cancel();
        this.activity.openMainMenu();
    }
}
