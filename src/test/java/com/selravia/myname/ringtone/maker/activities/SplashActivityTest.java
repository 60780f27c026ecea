/*
 * Robolectric tests for SplashActivity's start-up. When SettingsServer answers, the response is
 * kept in PrefsHelper and its values are applied, a repeating reminder alarm is scheduled, and
 * MainMenuActivity opens. Further tests cover a server that is down, one that answers 404,
 * settings that fail to parse, and applySettings stopping partway. Each test that starts the
 * server stops it in a finally block, because every such test binds port 8089 again.
 */
package com.selravia.myname.ringtone.maker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.Screens;
import com.sun.net.httpserver.HttpServer;

import app.ringtone.ui.AppLinks;
import app.ringtone.ui.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Creates and resumes a splash screen and returns the Intent that Screens.nextStarted reports
     * for it.
     */
    private Intent openApp() throws InterruptedException {
        return Screens.nextStarted(Robolectric.setupActivity(SplashActivity.class));
    }

    @Test
    public void storesServerSettingsSchedulesReminderAndOpensMainMenu() throws Exception {
        // The data folder holds this package's settings, which give the values checked below.
        HttpServer server = SettingsServer.start(8089, Paths.get("stubs/settings-server/data"));
        try {
            Intent next = openApp();
            assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // stop(0) closes at once; the finally frees the port even when an assertion fails, so
            // the next test can bind it.
            server.stop(0);
        }
        PrefsHelper prefs = MyApplication.Companion.getPrefsHelper();
        // The raw response body is stored under key_response_data, and it contains the crossAds
        // section.
        assertTrue(prefs.prefs.getString("key_response_data", "").contains("\"crossAds\""));
        assertTrue(prefs.getFlag("key_menu_banner"));
        assertFalse(prefs.getFlag("key_createNameRT_banner"));
        assertEquals(500, prefs.prefs.getInt("key_loading_dialog_time", 0));
        assertEquals("com.example.notes", AppLinks.Companion.getCrossAdsList().get(0).appPackage);

        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours between reminders.
        assertEquals(3 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(2002, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void serverDownOpensMainMenuWithStoredSettingsUnchanged() throws Exception {
        // The flag is preset so the test can show that a failed fetch leaves stored settings as
        // they were.
        MyApplication.Companion.getPrefsHelper().setFlag("key_menu_banner", true);
        Intent next = openApp();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.Companion.getPrefsHelper().getFlag("key_menu_banner"));
        // With nothing listening on the port, no response is stored.
        assertFalse(MyApplication.Companion.getPrefsHelper().prefs.contains("key_response_data"));
    }

    @Test
    public void answerOtherThan200IsIgnored() throws Exception {
        // A server with no entry for this package answers 404.
        HttpServer server = SettingsServer.start(8089, Files.createTempDirectory("no-apps"));
        try {
            Intent next = openApp();
            assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop(0);
        }
        // The 404 body is not stored.
        assertFalse(MyApplication.Companion.getPrefsHelper().prefs.contains("key_response_data"));
    }

    @Test
    public void answerWhoseSettingsFailStillOpensMainMenu() throws Exception {
        // A temporary data folder holds apps/<package>.json, whose one entry has only key and
        // banner; the body is still stored and the main menu still opens.
        Path data = Files.createTempDirectory("bad-settings");
        Files.createDirectories(data.resolve("apps"));
        Files.write(data.resolve("apps/" + RuntimeEnvironment.getApplication().getPackageName() + ".json"),
                "{\"settings\": [{\"key\": \"menu\", \"banner\": true}]}".getBytes());
        HttpServer server = SettingsServer.start(8089, data);
        try {
            Intent next = openApp();
            assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop(0);
        }
        assertTrue(MyApplication.Companion.getPrefsHelper().prefs.getString("key_response_data", "").contains("\"menu\""));
    }

    @Test
    public void entryMissingAFieldStopsTheSettingsThere() throws Exception {
        // Built without setup(), so onCreate does not run and no fetch happens; applySettings is
        // called directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        try {
            // The first entry is complete and the second lacks "native", so a JSONException is
            // thrown at the second entry. The first entry's values stay: interstitial 3 gives the
            // flag true and the count 3, while createMenu's banner is never written.
            splash.applySettings(new JSONObject("{\"settings\": [{\"key\": \"menu\", \"banner\": true, \"native\": false, \"interstitial\": 3},"
                    + " {\"key\": \"createMenu\", \"banner\": true, \"interstitial\": 1}]}"));
            // Reaching fail means no exception was thrown.
            fail();
        } catch (JSONException expected) {
        }
        PrefsHelper prefs = MyApplication.Companion.getPrefsHelper();
        assertTrue(prefs.getFlag("key_menu_interstitial"));
        assertEquals(3, prefs.prefs.getInt("key_menu_interstitial_count", 0));
        assertFalse(prefs.getFlag("key_createMenu_banner"));
        // dialogTime is optional: without it the stored time stays.
        assertFalse(prefs.prefs.contains("key_loading_dialog_time"));
    }
}
