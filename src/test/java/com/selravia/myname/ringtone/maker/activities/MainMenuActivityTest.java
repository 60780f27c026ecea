/*
 * Robolectric tests of the main and create menus, where each click is checked by the intent the
 * activity starts next, read from its shadow. clickAndNext reduces that intent to its target class
 * name, or to action plus data for an implicit intent, so one string comparison covers both kinds.
 * Other tests cover the fallback when no app handles a link, ad slots following their preference
 * flags, and exiting on a second back press within the time window.
 */
package com.selravia.myname.ringtone.maker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.GridView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.nameRingtone.PrefixNameActivity;

import app.info.AppInfo;
import app.ringtone.ui.AppLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Assumes the click starts something. With no next intent, next is null and this throws
     * NullPointerException.
     */
    private String clickAndNext(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void cardsAndLinksOpenTheirScreens() {
        // The cross-promotion list lives on the companion, so it is cleared and filled before the
        // activity is built. The grid's count of 1 below comes from this single entry.
        AppLinks.Companion.getCrossAdsList().clear();
        AppLinks.Companion.getCrossAdsList().add(new AppInfo("Sample Notes", "icon_a.png", "com.example.notes"));
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(CreateMenuActivity.class.getName(), clickAndNext(menu, R.id.card_create));
        assertEquals(SavedRingtonesActivity.class.getName(), clickAndNext(menu, R.id.card_saved));
        // The rate link points at this app's own package id.
        assertEquals("android.intent.action.VIEW market://details?id=com.selravia.myname.ringtone.maker", clickAndNext(menu, R.id.ll_rate));

        menu.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // Only the ending is checked, so any text before the store link passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selravia.myname.ringtone.maker"));

        GridView grid = menu.findViewById(R.id.grid_ads);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the single grid item opens the store page for that item's package.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.notes", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebAndPolicyToastsWhenNothingHandlesThem() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // checkActivities(true) makes startActivity fail for intents nothing resolves, so the
        // policy link shows the no-handler toast instead of being recorded.
        shadowOf(menu.getApplication()).checkActivities(true);
        menu.findViewById(R.id.ll_policy).performClick();
        assertEquals("No application can handle this request. Please install a web browser or check your URL.", ShadowToast.getTextOfLatestToast());

        // Only this https URL gets a handler, so the market intent still fails and the rate click
        // falls back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + menu.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.findViewById(R.id.ll_rate).performClick();
        assertEquals(web.getDataString(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void adSlotsFollowTheirFlags() {
        // The flag is set before the activity is built, since the slots are checked right after
        // setup.
        MyApplication.Companion.getPrefsHelper().setFlag("key_menu_banner", true);
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_banner).getVisibility());
        // The banner slot gets exactly one child, and the native slot stays hidden while the
        // banner shows.
        assertEquals(1, ((android.view.ViewGroup) menu.findViewById(R.id.ll_banner)).getChildCount());
        assertEquals(View.GONE, menu.findViewById(R.id.native_ad).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // The first press only shows the toast and does not exit.
        menu.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms passes the two-second window, so the next press counts as a first
        // press again and does not kill the process.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        menu.onBackPressed();
        assertTrue(!ShadowProcess.wasKilled(Process.myPid()));
        // This press comes right after the one before it, inside the window, so the process is
        // killed.
        menu.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void createMenuCardsOpenTheFourTools() {
        CreateMenuActivity create = Robolectric.setupActivity(CreateMenuActivity.class);
        assertEquals(PrefixNameActivity.class.getName(), clickAndNext(create, R.id.card_name_ringtone));
        assertEquals(QuoteRingtoneActivity.class.getName(), clickAndNext(create, R.id.card_quotes_ringtone));
        assertEquals(RingtoneEditorActivity.class.getName(), clickAndNext(create, R.id.card_ringtone_editor));
        assertEquals(SavedRingtonesActivity.class.getName(), clickAndNext(create, R.id.card_saved_ringtone));
        // The up arrow finishes the create menu.
        shadowOf(create).clickMenuItem(android.R.id.home);
        assertTrue(create.isFinishing());
    }
}
