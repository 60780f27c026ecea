/*
 * Robolectric tests for RingtonPreviewActivity. They cover speaking the joined text with
 * TextToSpeech and saving it as a WAV through EnterFilenameDialog into the Ringtone Maker/Name
 * Ringtone folder with a media row. They also cover playing an already saved file, setting system
 * defaults, picking a contact in SelectContactDialog, and the missing-permission paths. setUp
 * registers the media and contacts providers and grants storage, so a save tap leads straight to
 * the filename dialog.
 */
package com.selravia.myname.ringtone.maker.nameRingtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;

import app.dialogs.EnterFilenameDialog;
import app.dialogs.SelectContactDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubs.host.ContactsProvider;
import stubs.host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RingtonPreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Contacts permissions are granted only in the chooser test; the denied test leaves them out
     * so the activity has to request them.
     */
    private static final String[] CONTACTS = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Contacts queries and updates in these tests go to ContactsProvider under the
        // "com.android.contacts" authority.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        shadowOf(app).grantPermissions(STORAGE);
    }

    /**
     * With these extras the joined text is "Hi Sam, pick up".
     */
    private RingtonPreviewActivity openPreview() {
        Intent intent = new Intent(app, RingtonPreviewActivity.class)
                .putExtra("prefix", "Hi").putExtra("name", "Sam").putExtra("postfix", "pick up").putExtra("language", "English");
        return Robolectric.buildActivity(RingtonPreviewActivity.class, intent).setup().get();
    }

    /** Taps the card, then names the file in the dialog that the storage grant opens. */
    private void saveThrough(RingtonPreviewActivity preview, int card, String fileName) {
        preview.findViewById(card).performClick();
        // Runs posted work so the dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_filename)).setText(fileName);
        dialog.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void playSpeaksAndSaveWritesTheFileAndItsMediaStoreRow() {
        RingtonPreviewActivity preview = openPreview();
        preview.findViewById(R.id.card_play_ringtone).performClick();
        // The joined text is "Hi" + " " + "Sam" + ", " + "pick up".
        assertEquals("Hi Sam, pick up", shadowOf(preview.tts).getLastSpokenText());

        // The host's engine finishes the file and reports it done.
        shadowOf(preview.tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        // Save opens EnterFilenameDialog prefilled with the name extra.
        preview.findViewById(R.id.card_save_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EnterFilenameDialog);
        assertEquals("Sam", ((EditText) dialog.findViewById(R.id.txt_filename)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txt_filename)).setText("");
        // An empty name toasts and leaves the dialog open.
        dialog.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter ringtone name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txt_filename)).setText("My Tone");
        dialog.findViewById(R.id.tv_save).performClick();

        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ringtone Maker/Name Ringtone/";
        // "My Tone" becomes My_Tone_ followed by digits and .wav inside the folder. Pattern.quote
        // keeps any regex characters in the folder path from being read as pattern syntax.
        assertTrue(preview.savedPath, preview.savedPath.matches(java.util.regex.Pattern.quote(folder) + "My_Tone_\\d+\\.wav"));
        // TextToSpeech synthesizes to exactly the saved path.
        assertEquals(preview.savedPath, shadowOf(preview.tts).getLastSynthesizeToFile().getAbsolutePath());
        assertEquals("Ringtone saved successfully.", ShadowToast.getTextOfLatestToast());
        // getContentUriForPath chooses the media table from the path; the row found by _data must
        // be flagged as a ringtone and hold the file's size.
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(preview.savedPath),
                new String[]{"is_ringtone", "_size"}, "_data = ?", new String[]{preview.savedPath}, null);
        assertTrue(row.moveToFirst());
        assertEquals("1", row.getString(0));
        assertEquals(new File(preview.savedPath).length(), row.getLong(1));
        // A plain save keeps the set-as options hidden; the set-ringtone card shows them.
        assertEquals(View.GONE, preview.findViewById(R.id.ll_set_as_options).getVisibility());
    }

    @Test
    public void failedSynthesisShowsNoSuccessAndAddsNoRow() {
        RingtonPreviewActivity preview = openPreview();
        // The synthesis result is set to ERROR before saving, so no success toast shows and no
        // media row is added.
        shadowOf(preview.tts).simulateSynthesizeToFileResult(TextToSpeech.ERROR);
        saveThrough(preview, R.id.card_save_ringtone, "Sam");

        assertFalse("Ringtone saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(preview.savedPath),
                new String[]{"_id"}, "_data = ?", new String[]{preview.savedPath}, null);
        assertFalse(row.moveToFirst());
    }

    @Test
    public void savedFilePlaysAndIsReleasedOnClose() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ringtone Maker/Name Ringtone/Sam_1.wav";
        // Registers 2000 ms of media info so the player shadow can prepare the saved file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<RingtonPreviewActivity> controller = Robolectric.buildActivity(RingtonPreviewActivity.class,
                new Intent(app, RingtonPreviewActivity.class).putExtra("savedRingtone", path)).setup();
        RingtonPreviewActivity preview = controller.get();
        preview.findViewById(R.id.card_play_ringtone).performClick();
        assertTrue(preview.mediaPlayer.isPlaying());

        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview.mediaPlayer).getState());
    }

    @Test
    public void setRingtoneCardSavesThenSetsTheDefaults() {
        RingtonPreviewActivity preview = openPreview();
        // The set-ringtone card saves first and then reveals the options. Alarm writes the saved
        // file path itself, not a content URI, into ALARM_ALERT, and the ringtone option does the
        // same for RINGTONE.
        saveThrough(preview, R.id.card_set_ringtone, "Alarm Tone");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_set_as_options).getVisibility());
        preview.findViewById(R.id.card_set_as_alarm).performClick();
        assertEquals(preview.savedPath, Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("Successfully set as Alarm.", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.card_set_as_ringtone).performClick();
        assertEquals(preview.savedPath, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void withoutWriteSettingsSetAsOpensTheWriteSettingsScreen() {
        RingtonPreviewActivity preview = openPreview();
        saveThrough(preview, R.id.card_set_ringtone, "Sam");
        // After the save, the WRITE_SETTINGS app-op is set to errored; a set-as tap then opens
        // ACTION_MANAGE_WRITE_SETTINGS for this package and no notification sound is written.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        preview.findViewById(R.id.card_set_as_notification).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertEquals(null, Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void contactChooserFiltersAndSetsTheContactsRingtone() {
        // Inserts two contacts, each with a display name and a number.
        for (String[] contact : new String[][]{{"Alice", "555-0101"}, {"Bob", "555-0202"}}) {
            ContentValues values = new ContentValues();
            values.put("display_name", contact[0]);
            values.put("number", contact[1]);
            app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        }
        shadowOf(app).grantPermissions(CONTACTS);
        RingtonPreviewActivity preview = openPreview();
        saveThrough(preview, R.id.card_set_ringtone, "Sam");
        preview.findViewById(R.id.card_set_as_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No success toast may show before a contact is chosen.
        assertFalse("no toast before a contact is chosen", "Successfully set as Contact ringtone.".equals(ShadowToast.getTextOfLatestToast()));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof SelectContactDialog);
        RecyclerView list = chooser.findViewById(R.id.rv_contactbook);
        assertEquals(2, list.getAdapter().getItemCount());
        EditText search = chooser.findViewById(R.id.txt_search);
        // Filtering ignores case on names ("ALI" finds Alice) and matches inside numbers ("0202"
        // finds Bob's 555-0202), so after the second filter row 0 is Bob.
        search.setText("ALI");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("0202");
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays out the filtered row before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_set_ringtone).performClick();

        assertEquals("Successfully set as Contact ringtone.", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isShowing());
        Cursor bob = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"custom_ringtone"},
                "display_name = ?", new String[]{"Bob"}, null);
        assertTrue(bob.moveToFirst());
        // Bob's custom_ringtone now holds the saved path, and the chooser has closed.
        assertEquals(preview.savedPath, bob.getString(0));
    }

    @Test
    public void deniedContactsPermissionToastsAndOpensNoChooser() {
        RingtonPreviewActivity preview = openPreview();
        saveThrough(preview, R.id.card_set_ringtone, "Sam");
        // The save dialog is kept so the test can check later that no newer dialog appeared.
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.card_set_as_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        // Both contacts permissions are denied; the activity toasts, and the latest dialog is
        // still the save dialog, so no chooser opened.
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Access to Contacts is Denied.\nPlease allow access to Contacts to proceed.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == saveDialog);
    }
}
