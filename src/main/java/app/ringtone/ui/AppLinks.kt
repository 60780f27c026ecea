package app.ringtone.ui

import app.info.AppInfo

/**
 * Links the app shows: the cross-promotion list that SplashActivity fills, the base of its icon
 * URLs and the privacy policy page.
 */
class AppLinks {
    companion object {
        val crossAdsList: ArrayList<AppInfo> = ArrayList()
        /**
         * Empty until MyApplication.onCreate sets it to the settings base URL plus "icons/".
         */
        var iconBaseUrl: String = ""

        fun getPolicyUrl() = "https://privacy-policy.example/policy.html"
    }
}
