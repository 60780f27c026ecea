/*
 * Runs when the loading dialog shown before an edit finishes. On the UI thread it asks AdManager
 * to show the saved-ringtone interstitial, and once that ad is closed it calls launchPendingEditor
 * so the edit chosen from the menu goes ahead.
 */
package app.ringtone.controller;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.activities.SavedRingtonesActivity;

import app.dialogs.LoadingAdDialog;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;

public final class InterstitialAdCallback implements LoadingAdDialog.LoadingListener {

    public final SavedRingtonesActivity activity;

    public InterstitialAdCallback(SavedRingtonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // runOnUiThread runs the block at once when called on the UI thread and posts it to that
        // thread otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AdManager adManager = MyApplication.Companion.getAdManager();
                adManager.showInterstitial(AdKeys.Companion.savedRingtoneInterstitialKey(), new AdManager.AdCallback() {
                    @Override
                    public final void onAdClosed() {
                        activity.launchPendingEditor();
                    }
                });
            }
        });
    }
}
