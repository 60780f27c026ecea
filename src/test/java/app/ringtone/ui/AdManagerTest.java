/*
 * Robolectric tests of the ad flow, in which preference flags and counters written through the
 * app's PrefsHelper decide whether an interstitial or native ad appears. setInterstitial prepares
 * one ad key before a scenario. The tests then drive real activities, or call
 * AdManager.shouldShowAd directly, and check which dialog, screen or view results.
 */
package app.ringtone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.Screens;
import com.selravia.myname.ringtone.maker.activities.CreateMenuActivity;
import com.selravia.myname.ringtone.maker.activities.MainMenuActivity;

import app.dialogs.LoadingAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Turns the key's flag on only for a positive count and stores the count under key + "_count".
     * It also sets key_loading_dialog_time to 50 so that the loading step ends within the
     * runFor(300) below.
     */
    private void setInterstitial(String key, int count) {
        PrefsHelper prefs = MyApplication.Companion.getPrefsHelper();
        prefs.setFlag(key, count > 0);
        // apply updates the in-memory preferences at once, so reads right after this see the new
        // values.
        prefs.prefs.edit().putInt(key + "_count", count).putInt("key_loading_dialog_time", 50).apply();
    }

    @Test
    public void dueInterstitialShowsLoadingThenAdAndClosingItOpensTheScreen() throws Exception {
        setInterstitial("key_menu_interstitial", 1);
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(R.id.card_create).performClick();
        // A count of 1 makes the first request due, so the click shows the loading dialog and does
        // not start the next screen yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingAdDialog);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Lets the loading delay pass on the main looper so that the ad dialog replaces the
        // loading one.
        Screens.runFor(300);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertFalse(ad instanceof LoadingAdDialog);
        assertTrue(ad.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The ad is closed through its Close button, found by text, and only after that does the
        // next screen start.
        Screens.withText(ad.getWindow().getDecorView(), "Close").performClick();
        // runFor(0) still idles the looper once, so work posted by the close runs.
        Screens.runFor(0);
        assertEquals(CreateMenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialCountShowsOnEveryNthRequestOnly() {
        setInterstitial("key_menu_interstitial", 3);
        AdManager ads = MyApplication.Companion.getAdManager();
        // With count 3 the requests return false, false, true, false: the third request is due,
        // and the fourth starts a new cycle.
        assertFalse(ads.shouldShowAd("key_menu_interstitial"));
        assertFalse(ads.shouldShowAd("key_menu_interstitial"));
        assertTrue(ads.shouldShowAd("key_menu_interstitial"));
        assertFalse(ads.shouldShowAd("key_menu_interstitial"));
        // A count of 0 also turns the flag off, so this key is never due.
        setInterstitial("key_createMenu_interstitial", 0);
        assertFalse(ads.shouldShowAd("key_createMenu_interstitial"));
    }

    @Test
    public void nativeSlotShowsTheNetworksAdWhenItsFlagIsOn() {
        MyApplication.Companion.getPrefsHelper().setFlag("key_createMenu_native", true);
        CreateMenuActivity create = Robolectric.setupActivity(CreateMenuActivity.class);
        FrameLayout slot = create.findViewById(R.id.native_ad);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The native slot's first child is a text view reading Ad.
        assertEquals("Ad", ((android.widget.TextView) slot.getChildAt(0)).getText().toString());
        // The banner container stays hidden while the native slot shows.
        assertEquals(View.GONE, create.findViewById(R.id.ll_banner).getVisibility());
    }
}
