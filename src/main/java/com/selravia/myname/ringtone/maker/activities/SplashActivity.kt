package com.selravia.myname.ringtone.maker.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.Window
import android.view.WindowManager
import app.ringtone.controller.SettingsCallback
import app.info.AppInfo
import app.ringtone.ui.AppLinks
import app.ringtone.ui.PackageApi
import app.ringtone.ui.TransitionHelper
import app.ringtone.ui.RetrofitHolder
import com.selravia.myname.ringtone.maker.MyApplication
import com.selravia.myname.ringtone.maker.R
import com.selravia.myname.ringtone.maker.helpers.AlarmReceiver
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Splash screen: schedules the repeating alarm, then asks the package API for settings; the
 * callback receives this activity to apply them.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        showRepeatAlarmReceiver()

        // Throws if RetrofitHolder.retrofit is still null when the splash opens.
        RetrofitHolder.retrofit!!.create(PackageApi::class.java)
            .getPackageInfo(packageName)
            .enqueue(SettingsCallback(this@SplashActivity))
    }

    /**
     * Applies the given initial parameters. Mapping the given ad keys to
     * the prefs keys using the given flags that indicates if the ad type is shown or not!
     * This also stores the loading dialog time when it is present.
     * @param responses Json object that contains list of settings for initial parameters
     */
    fun applySettings(responses: JSONObject) {
        val settingsArray = responses.getJSONArray("settings")

        var i = 0
        // dialogTime is optional; when absent the stored loading dialog time keeps its earlier
        // value.
        if (responses.has("dialogTime")) {
            MyApplication.prefsHelper.prefs.edit().putInt("key_loading_dialog_time", responses.getInt("dialogTime")).apply()
        }

        // Each entry writes four prefs keys: key_<key>_banner, key_<key>_native,
        // key_<key>_interstitial and key_<key>_interstitial_count. An entry missing any field
        // throws JSONException, leaving earlier entries already saved.
        while (i < settingsArray.length()) {
            val jsonObject = settingsArray.getJSONObject(i)

            val key = jsonObject.getString("key")
            val banner = jsonObject.getBoolean("banner")
            val ntv = jsonObject.getBoolean("native")
            val interstitial = jsonObject.getInt("interstitial")

            MyApplication.prefsHelper.setFlag("key_" + key + "_banner", banner)
            MyApplication.prefsHelper.setFlag("key_" + key + "_native", ntv)
            // The interstitial number is both the on/off flag (above zero) and the stored count;
            // for example 3 stores true and 3, while 0 stores false and 0.
            MyApplication.prefsHelper.setFlag("key_" + key + "_interstitial", interstitial > 0)
            MyApplication.prefsHelper.prefs.edit().putInt("key_" + key + "_interstitial" + "_count", interstitial).apply()
            i++
        }
    }

    /**
     * Replaces the CrossAdsList with the entries of the given json object
     * @param jsonObject Json object that contains cross ads list
     */
    @Throws(JSONException::class)
    fun loadCrossAds(jsonObject: JSONObject) {
        val jsonArray = jsonObject.getJSONArray("crossAds")

        // The list is cleared before parsing, so a malformed entry leaves it holding only the
        // entries parsed before it.
        AppLinks.crossAdsList.clear()
        // An empty array gives the range 0..-1, which runs no iterations and leaves the list
        // empty.
        for (i in 0..(jsonArray.length() - 1)) {
            val json = jsonArray.getJSONObject(i)
            AppLinks.crossAdsList.add(AppInfo(json.getString("appName"), json.getString("appIcon"), json.getString("appPackage")))
        }
    }

    /**
     * Create pending intent to receive alarm
     * and repeat it every three hours
     */
    private fun showRepeatAlarmReceiver() {
        val intentReceiver = Intent(this@SplashActivity, AlarmReceiver::class.java)
        // Request code 2002 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
        // launch, so the alarm is replaced rather than stacked.
        val receiverPending = PendingIntent.getBroadcast(this@SplashActivity, 2002, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // 1000 * 60 * 60 * 3 = 10,800,000 ms, three hours, first fired three hours from now.
        // ELAPSED_REALTIME_WAKEUP counts time while asleep and wakes the device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (1000 * 60 * 60 * 3), 1000L * 60 * 60 * 3, receiverPending)
    }

    fun openMainMenu() {
        val intent = Intent(this@SplashActivity, MainMenuActivity::class.java)
        startActivity(intent)
        finish()
        // Called after finish() so the transition applies to this activity's exit.
        TransitionHelper.overrideTransition(this@SplashActivity, 1)
    }
}
