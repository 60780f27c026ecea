package app.ringtone.ui;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;

import stubs.ads.AdNetwork;

/**
 * Decides when an interstitial is due and fills the banner and native slots through the ad
 * network.
 */
public class AdManager {

    public interface AdCallback {
        void onAdClosed();
    }

    public final PrefsHelper prefsHelper;
    /** How many times each key has asked for an interstitial since the app started. */
    public final HashMap<String, Integer> requests = new HashMap<>();

    public AdManager(Application application, PrefsHelper prefsHelper) {
        this.prefsHelper = prefsHelper;
        AdNetwork.initialize(application);
    }

    /**
     * True when the key's flag is on and this is every N-th request for it, where N is the stored
     * <key>_count. For example, count 3 shows on the third, sixth, ... request.
     */
    public boolean shouldShowAd(String key) {
        if (!prefsHelper.getFlag(key)) {
            return false;
        }
        // A missing count reads as 1, which shows every time. A count of 0 or below never shows,
        // and the count > 0 test also keeps the modulo from dividing by zero.
        int count = prefsHelper.prefs.getInt(key + "_count", 1);
        // Only requests whose flag is on are counted; merge starts a new key at 1.
        int request = requests.merge(key, 1, Integer::sum);
        return count > 0 && request % count == 0;
    }

    public void showInterstitial(String key, AdCallback callback) {
        AdNetwork.showInterstitial(callback::onAdClosed);
    }

    public void loadBanner(LinearLayout container) {
        container.addView(AdNetwork.bannerView(container.getContext()));
    }

    public void loadNativeAd(FrameLayout container) {
        container.addView(AdNetwork.nativeAdView(container.getContext()));
    }
}
