/*
 * Robolectric tests of the ringtone editor and its helpers, run on generated .wav tones. setUp
 * grants storage permissions and registers a stub media provider under the media authority, so
 * MediaStore inserts and queries go to it. writeTone builds the audio files. The tests join the
 * editor's load and save threads and then idle the main looper, so that work those threads post
 * back runs before the checks. The cases cover picking, trimming, playing and saving a song, a
 * non-audio file, an extension-less path, writing a range back out, WaveformView unit conversions,
 * and choosing a free file name.
 */
package com.selravia.myname.ringtone.maker.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.helpers.WaveformView;
import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.FileSaveDialog;
import app.utils.writer.RingtoneWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import stubs.host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditorActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stub answers the media authority, so both the song row inserted by the test and the
        // row written on save live in it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a 16-bit PCM .wav of a 440 Hz tone at 8000 Hz under external storage. */
    private static String writeTone(String name, int channels, int seconds) throws Exception {
        // Total samples across channels. For example, 1 channel for 20 s gives 160000 samples, or
        // 320000 data bytes.
        int count = 8000 * seconds * channels;
        // 44 bytes is the size of a canonical PCM RIFF/WAVE header.
        ByteBuffer wav = ByteBuffer.allocate(44 + count * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields in order are: RIFF size 36 + data bytes, an fmt chunk of 16 bytes,
        // format 1 (PCM), channels, 8000 Hz, byte rate 8000 * 2 * channels, block align 2 *
        // channels, 16 bits, and then the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + count * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(8000).putInt(16000 * channels).putShort((short) (2 * channels))
                .putShort((short) 16).put("data".getBytes()).putInt(count * 2);
        for (int i = 0; i < count; i++) {
            // i / channels is integer division, so every channel of a frame gets the same sample.
            // Amplitude 10000 stays inside the 16-bit range.
            wav.putShort((short) (10000 * Math.sin(i / channels * 2 * Math.PI * 440 / 8000)));
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cutsARingtoneFromAPickedSong() throws Exception {
        String song = writeTone("tone.wav", 1, 20);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, "Tone");
        row.put(MediaStore.Audio.Media.DATA, song);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

        // Opened as the create menu opens it, the editor first asks for a song.
        RingtoneEditorActivity editor = Robolectric.buildActivity(RingtoneEditorActivity.class).setup().get();
        // The pick intent both builds the picker and keys the result handed back below.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pick).setup().get();
        // Idling lets the list lay out its one row, so getChildAt(0) exists.
        idle();
        ((RecyclerView) picker.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ShadowActivity pickerShadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        // Loading runs on loadThread. Joining it and then idling runs the UI updates it posted.
        editor.loadThread.join();
        idle();

        // 20 s at 8000 Hz is 157 frames of 1024 samples; the end marker starts at 15 s.
        assertEquals("tone", editor.getTitle().toString());
        // 20 * 8000 = 160000 samples, and 160000 / 1024 = 156.25, counted as 157 frames of one
        // pixel each.
        assertEquals(157, editor.waveformView.maxPos());
        // 15 s is 15 * 8000 / 1024 = 117.19 frames, which rounds to 117.
        assertEquals(117, editor.endPosition);
        View endMarker = editor.findViewById(R.id.endmarker);
        // The marker is dragged 40 pixels left (x 50 to 10), moving the end from 117 to 77.
        endMarker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
        endMarker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 5, 0));
        assertEquals(77, editor.endPosition);
        // The end label shows seconds with two decimals: 77 * 1024 / 8000 = 9.856, shown as 9.86.
        assertEquals(String.format("%.2f", 77 * 1024 / 8000.0), ((TextView) editor.findViewById(R.id.endtext)).getText().toString());

        editor.findViewById(R.id.play).performClick();
        assertTrue(editor.player.isPlaying());

        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Save opens a FileSaveDialog, and its name field is set before pressing save.
        FileSaveDialog dialog = (FileSaveDialog) ShadowDialog.getLatestDialog();
        dialog.filenameInput.setText("Cut");
        dialog.findViewById(R.id.save).performClick();
        // Idling runs the save click's posted work before saveThread is joined, and the second
        // idle runs what the thread posts back.
        idle();
        editor.saveThread.join();
        idle();

        // No AAC encoder here, so the ringtone is the .wav fallback.
        String saved = new File(Environment.getExternalStorageDirectory(), "Ringtone Maker/Cut.wav").getPath();
        // The saved file holds exactly the selected 77 frames of 1024 samples, which is 78848
        // samples.
        assertEquals(77 * 1024, RingtoneWriter.load(saved, fraction -> true).lengthFrames);
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(saved),
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.IS_RINGTONE},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{saved}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Cut", cursor.getString(0));
            // The media row carries the chosen name as its title and is flagged as a ringtone.
            assertEquals(1, cursor.getInt(1));
        }
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(RingtonPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // After saving, the editor opens the preview with the saved path.
        assertEquals(saved, preview.getStringExtra("savedRingtone"));
    }

    @Test
    public void showsTheErrorForAFileThatIsNotAudio() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.mp3");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not audio".getBytes());
        }
        RingtoneEditorActivity editor = Robolectric.buildActivity(RingtoneEditorActivity.class,
                new Intent(app, RingtoneEditorActivity.class).putExtra("FILE_PATH", notes.getPath())).setup().get();
        editor.loadThread.join();
        idle();

        // A file named .mp3 that holds text fails to load, and the editor shows the read_error
        // message in an alert.
        assertEquals(editor.getText(R.string.read_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void opensASongWithoutAnExtensionUnderADottedFolder() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "my.tones").mkdirs();
        // The dot in the folder name must not be taken as the file's extension, so the title comes
        // out as tone.
        String song = writeTone("my.tones/tone", 1, 1);
        RingtoneEditorActivity editor = Robolectric.buildActivity(RingtoneEditorActivity.class,
                new Intent(app, RingtoneEditorActivity.class).putExtra("FILE_PATH", song)).setup().get();
        editor.loadThread.join();
        idle();

        assertEquals("tone", editor.getTitle().toString());
        // 1 s at 8000 Hz is 8000 / 1024 = 7.8 frames, counted as 8.
        assertEquals(8, editor.waveformView.maxPos());
    }

    @Test
    public void writesAndReadsBackAWavRange() throws Exception {
        RingtoneWriter source = RingtoneWriter.load(writeTone("stereo.wav", 2, 1), fraction -> true);
        File cut = new File(Environment.getExternalStorageDirectory(), "cut.wav");
        // Writes two waveform frames starting at frame 1, so the output holds 2 * 1024 sample
        // frames starting at sample frame 1024.
        source.writeWavFile(cut, 1, 2);

        RingtoneWriter back = RingtoneWriter.load(cut.getPath(), fraction -> true);
        assertEquals(8000, back.sampleRate);
        assertEquals(2, back.channels);
        assertEquals(2 * 1024, back.lengthFrames);
        short[] expected = new short[2 * 1024 * 2];
        short[] actual = new short[expected.length];
        // samples holds interleaved shorts, so sample frame 1024 in stereo starts at index 1024 *
        // 2. The expected array covers 2048 frames of 2 channels.
        source.samples.position(1024 * 2);
        source.samples.get(expected);
        back.samples.get(actual);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void convertsPixelsSecondsAndFrames() throws Exception {
        WaveformView view = new WaveformView(app, null);
        view.setSoundFile(RingtoneWriter.load(writeTone("short.wav", 1, 1), fraction -> true));

        // One pixel is one frame of 1024 samples: 125 pixels at 8000 Hz are 16 s.
        assertEquals(16.0, view.pixelsToSeconds(125), 0.0);
        // 16 * 8000 / 1024 = 125 exactly, so rounding does not change it.
        assertEquals(125, view.secondsToPixels(16.0));
        // Converting pixels to seconds and back gives the same 77.
        assertEquals(77, view.secondsToFrames(view.pixelsToSeconds(77)));
        // 0.07 s is 560 / 1024 = 0.547 frames, and adding 0.5 before truncating gives 1.
        assertEquals(1, view.secondsToFrames(0.07));
    }

    @Test
    public void makesAFreeRingtoneName() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Ringtone Maker");
        dir.mkdirs();
        new File(dir, "Cut.wav").createNewFile();

        // Cut.wav is taken, so the name gets the suffix 1. Cut.m4a is free and kept as is, so the
        // check depends on the extension.
        assertEquals(new File(dir, "Cut1.wav").getPath(), RingtoneEditorActivity.makeRingtoneFilename(null, "Cut", ".wav"));
        assertEquals(new File(dir, "Cut.m4a").getPath(), RingtoneEditorActivity.makeRingtoneFilename(null, "Cut", ".m4a"));
    }
}
