package com.selravia.myname.ringtone.maker

import android.app.Application
import app.audio.player.PermissionUtil
import app.ringtone.ui.AdManager
import app.ringtone.ui.AppLinks
import app.ringtone.ui.PrefsHelper
import app.ringtone.ui.RetrofitHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

/**
 * Builds the app-wide helpers every screen reads through the companion: the prefs, the ad manager
 * and the Retrofit client of the settings server named by the settings_base_url setting.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        prefsHelper = PrefsHelper(this)
        // Built after prefsHelper, which its constructor takes.
        adManager = AdManager(this, prefsHelper)
        // Retrofit rejects a base URL not ending in "/", and iconBaseUrl appends "icons/"
        // directly, so the setting must end with a slash.
        val baseUrl = getString(R.string.settings_base_url)
        AppLinks.iconBaseUrl = baseUrl + "icons/"
        RetrofitHolder.retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        PermissionUtil.initImageLoader(this)
    }

    /**
     * getLocale matches names exactly, case included, so "french" gives English. Spanish is built
     * from its language code because Locale has no SPANISH constant.
     */
    companion object {
        /**
         * Reading either before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var prefsHelper: PrefsHelper
        lateinit var adManager: AdManager

        /**
         * Maps a language_list name to the locale the speech engine uses; any other name gives
         * English.
         */
        fun getLocale(languageName: String): Locale = when (languageName) {
            "French" -> Locale.FRENCH
            "German" -> Locale.GERMAN
            "Italian" -> Locale.ITALIAN
            "Spanish" -> Locale("es")
            "Japanese" -> Locale.JAPANESE
            "Korean" -> Locale.KOREAN
            "Chinese" -> Locale.CHINESE
            else -> Locale.ENGLISH
        }
    }
}
