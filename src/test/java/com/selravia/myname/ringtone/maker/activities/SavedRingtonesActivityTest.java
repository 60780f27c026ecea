/*
 * Robolectric tests for SavedRingtonesActivity. Tracks inserted into the media provider are
 * expected to appear in three tabs: name ringtones, quote ringtones and all tracks. Rows play
 * through a MediaPlayer and open the editor from a popup menu. A denied storage request leaves no
 * tabs, the popup menu hides entries by category, and setting a default writes the system setting
 * that the category chooses. Each test builds its own activity after setUp has registered the
 * media provider, and storage is granted before setup only where the lists must load.
 */
package com.selravia.myname.ringtone.maker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selravia.myname.ringtone.maker.R;

import app.adapters.TabPagerAdapter;
import app.info.DetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SavedRingtonesActivityTest {
    /**
     * Both storage permissions are granted before setup so the lists can load; the denied-storage
     * test leaves them out and the activity requests them instead.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers MediaStoreProvider under the "media" authority, the authority of
        // MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, so inserts from addTrack and the activity's
        // own queries go to it; it runs before every test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Inserts one audio row and returns its id. The flag argument decides which of the four
     * boolean columns is true: "is_ringtone" gives is_ringtone true and is_alarm, is_notification
     * and is_music false.
     */
    private String addTrack(String relativePath, String title, String flag) {
        ContentValues values = new ContentValues();
        // The stored path is absolute under external storage; the first test shows that only the
        // track under "Ringtone Maker/Name Ringtone/" reaches the name tab, while both tracks
        // reach the all tab.
        values.put("_data", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relativePath);
        values.put("title", title);
        values.put("artist", "Maker");
        // 65000 ms is what the row later shows as "1:05".
        values.put("duration", "65000");
        values.put("album_id", "1");
        for (String column : new String[]{"is_ringtone", "is_alarm", "is_notification", "is_music"}) {
            values.put(column, column.equals(flag));
        }
        // The last path segment of the inserted URI is the new row's id; a null return from insert
        // would throw here.
        return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment();
    }

    /**
     * Reads the text color of the custom view of tab i; the assertions expect the selected tab to
     * be yellow.
     */
    private static int tabColor(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTextView)).getCurrentTextColor();
    }

    @Test
    public void tabsListTheSavedRingtonesAndRowsPlayAndEdit() {
        addTrack("Ringtone Maker/Name Ringtone/Sam_1.wav", "Sam_1.wav", "is_ringtone");
        addTrack("Music/song.mp3", "Song", "is_music");
        shadowOf(app).grantPermissions(STORAGE);
        // setup() drives the activity through create, start and resume; the idle on the next line
        // runs the posted work so fragments and lists are filled before the asserts.
        ActivityController<SavedRingtonesActivity> controller = Robolectric.buildActivity(SavedRingtonesActivity.class).setup();
        SavedRingtonesActivity saved = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = saved.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        int yellow = app.getColor(R.color.yellow);
        assertEquals(yellow, tabColor(tabs, 0));
        ViewPager pager = saved.findViewById(R.id.viewPager);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        // adapter.fragments index 0 is the name tab, 1 the quote tab and 2 the all tab, as the
        // test uses them.
        View nameTab = adapter.fragments.get(0).getView();
        RecyclerView nameList = nameTab.findViewById(R.id.rv_name_ringtone);
        // Only Sam_1.wav counts here; Music/song.mp3 is outside the name-ringtone folder.
        assertEquals(1, nameList.getAdapter().getItemCount());
        View row = nameList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sam_1.wav", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
        assertEquals("Maker", ((TextView) row.findViewById(R.id.artist_name)).getText().toString());
        // 65000 ms is 65 s, which is 1 minute and 5 seconds, so the text is "1:05"; trim drops any
        // padding around it.
        assertEquals("1:05", ((TextView) row.findViewById(R.id.song_duration)).getText().toString().trim());
        assertEquals(View.GONE, nameTab.findViewById(R.id.tv_no_ringtone).getVisibility());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ringtone Maker/Name Ringtone/Sam_1.wav";
        // Robolectric's MediaPlayer shadow needs media info registered for a data source before
        // that source can be prepared; here it is 65000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        row.performClick();
        MediaPlayer first = saved.mediaPlayer;
        // A second tap on the same row must release the first player, whose state becomes END, and
        // start a new one that is playing.
        row.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(saved.mediaPlayer.isPlaying());
        row.findViewById(R.id.overflow).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // For a row in the ringtone category the default-notification entry is hidden.
        assertFalse(menu.findItem(R.id.popup_song_set_default_notification).isVisible());
        // Calls the popup's listener directly with the edit item, because the shadow popup is
        // never clicked on screen.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.popup_song_edit));
        Intent edit = shadowOf(saved).getNextStartedActivity();
        assertEquals(RingtoneEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("FILE_PATH"));

        // Switching the page moves the yellow highlight from tab 0 to tab 1.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yellow, tabColor(tabs, 1));
        assertNotEquals(yellow, tabColor(tabs, 0));
        View quoteTab = adapter.fragments.get(1).getView();
        // The quote tab has no tracks, so its empty message shows; tapping it opens
        // QuoteRingtoneActivity and finishes this screen.
        assertEquals(View.VISIBLE, quoteTab.findViewById(R.id.tv_no_ringtone).getVisibility());
        quoteTab.findViewById(R.id.tv_no_ringtone).performClick();
        assertEquals(QuoteRingtoneActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saved.isFinishing());

        RecyclerView allList = adapter.fragments.get(2).getView().findViewById(R.id.rv_name_ringtone);
        // The all tab lists both inserted tracks, whatever their folder.
        assertEquals(2, allList.getAdapter().getItemCount());
        // Destroying the activity must release the current player into END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(saved.mediaPlayer).getState());
    }

    @Test
    public void deniedStorageLeavesTheTabsEmpty() {
        // No storage grant here, so the activity asks for permission; the test then answers with
        // two denials.
        SavedRingtonesActivity saved = Robolectric.setupActivity(SavedRingtonesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(saved).getLastRequestedPermission();
        saved.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the denial no tabs are built.
        assertEquals(0, ((TabLayout) saved.findViewById(R.id.tabLayout)).getTabCount());
        // The home (up) item finishes the screen.
        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertTrue(saved.isFinishing());
    }

    /**
     * Builds a DetailInfo in which only the id and the category vary; the other fields are fixed
     * values.
     */
    private static DetailInfo song(String id, String category) {
        return new DetailInfo(id, "Song", "Maker", "1000", "", "/music/song.mp3", "1", category);
    }

    @Test
    public void songMenuHidesItemsByCategory() {
        SavedRingtonesActivity saved = Robolectric.setupActivity(SavedRingtonesActivity.class);
        // Category strings are upper case, unlike the lowercase column names used in addTrack.
        String[] categories = {"IS_RINGTONE", "IS_NOTIFICATION", "IS_MUSIC", "IS_ALARM"};
        // Visibility of: default ringtone, default notification, assign to contact.
        boolean[][] visible = {{true, false, true}, {false, true, false}, {true, false, true}, {true, true, true}};
        // Expected table: IS_RINGTONE and IS_MUSIC show the ringtone and contact entries and hide
        // notification, IS_NOTIFICATION shows only notification, and IS_ALARM shows all three. The
        // category is passed as the assert message so a failure names it.
        for (int i = 0; i < categories.length; i++) {
            // The anchor view is only where the popup attaches; the tab layout serves.
            saved.showSongMenu(saved.findViewById(R.id.tabLayout), song("1", categories[i]));
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            assertEquals(categories[i], visible[i][0], menu.findItem(R.id.popup_song_set_default_ringtone).isVisible());
            assertEquals(categories[i], visible[i][1], menu.findItem(R.id.popup_song_set_default_notification).isVisible());
            assertEquals(categories[i], visible[i][2], menu.findItem(R.id.popup_song_assign_to_contact).isVisible());
        }
    }

    @Test
    public void defaultSoundUsesTheVolumeAndTypeOfTheCategory() {
        SavedRingtonesActivity saved = Robolectric.setupActivity(SavedRingtonesActivity.class);
        saved.setDefaultRingtone(song("7", "IS_RINGTONE"));
        assertEquals("content://media/internal/audio/media/7", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(app.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        saved.setDefaultRingtone(song("8", "IS_ALARM"));
        assertEquals("content://media/internal/audio/media/8", Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertEquals(app.getString(R.string.default_notification_success_message), ShadowToast.getTextOfLatestToast());
        saved.setDefaultRingtone(song("9", "IS_MUSIC"));
        assertEquals("content://media/external/audio/media/9", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }
}
