package app.ringtone.ui

/**
 * Prefs keys of each screen's ad flags, as SplashActivity.applySettings writes them:
 * key_<screen>_banner, key_<screen>_native and key_<screen>_interstitial.
 */
class AdKeys {
    /**
     * Screen parts keep their stored casing, as in createNameRT. Prefs keys are case-sensitive, so
     * a changed letter reads as an unset flag, which getFlag gives as false.
     */
    companion object {
        fun menuBannerKey() = "key_menu_banner"
        fun menuNativeKey() = "key_menu_native"
        fun menuInterstitialKey() = "key_menu_interstitial"
        fun createMenuBannerKey() = "key_createMenu_banner"
        fun createMenuNativeKey() = "key_createMenu_native"
        fun createMenuInterstitialKey() = "key_createMenu_interstitial"
        /**
         * This screen has no native key, and neither do quoteRingtone and savedRingtone.
         */
        fun createNameRtBannerKey() = "key_createNameRT_banner"
        fun createNameRtInterstitialKey() = "key_createNameRT_interstitial"
        fun quoteRingtoneBannerKey() = "key_quoteRingtone_banner"
        fun quoteRingtoneInterstitialKey() = "key_quoteRingtone_interstitial"
        fun saveRingtoneBannerKey() = "key_saveRingtone_banner"
        fun saveRingtoneNativeKey() = "key_saveRingtone_native"
        /**
         * AdManager reads this key's interval from key_saveRingtone_interstitial_count.
         */
        fun saveRingtoneInterstitialKey() = "key_saveRingtone_interstitial"
        fun savedRingtoneBannerKey() = "key_savedRingtone_banner"
        fun savedRingtoneInterstitialKey() = "key_savedRingtone_interstitial"
    }
}
