/*
 * Handles the popup menu for one saved ringtone item. Both set-default entries call
 * setDefaultRingtone. The edit entry records EDIT_RINGTONE and the item on the activity, then
 * either shows an interstitial through LoadingAdDialog or opens the editor at once. On the ad
 * path, InterstitialAdCallback finishes the job by calling launchPendingEditor.
 */
package app.ringtone.controller;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.SavedRingtonesActivity;

import app.dialogs.LoadingAdDialog;
import app.info.DetailInfo;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final SavedRingtonesActivity activity;

    public final DetailInfo item;

    public MenuItemClickListener(final SavedRingtonesActivity activity, final DetailInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // This empty case falls through, so choosing the default-notification entry also runs
            // setDefaultRingtone for the item.
            case R.id.popup_song_set_default_notification: {
            }
            case R.id.popup_song_set_default_ringtone:
                activity.setDefaultRingtone(item);
                break;
            case R.id.popup_song_edit: {

                // Set before the ad check so this state is in place whichever path later calls
                // launchPendingEditor.
                activity.pendingAction = "EDIT_RINGTONE";
                activity.mData = item;

                AdManager adManager = MyApplication.Companion.getAdManager();

                // Show an interstitial first when one is due, otherwise open the editor directly
                if (adManager.shouldShowAd(AdKeys.Companion.savedRingtoneInterstitialKey())) {
                    new LoadingAdDialog(activity, new InterstitialAdCallback(activity)).show();
                } else {
                    activity.launchPendingEditor();
                }
            }
            break;

        }
        // False is returned for every item, including the ones handled above.
        return false;
    }
}
