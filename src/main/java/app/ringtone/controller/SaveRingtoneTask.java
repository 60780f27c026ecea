/*
 * Writes the selected frame range of the editor's sound file to disk on a background thread,
 * trying an m4a file first and a wav file if that fails. The written file is then read back with
 * RingtoneWriter.load as a check. On success the editor records the ringtone, opens
 * RingtonPreviewActivity with the file path, and finishes. Errors are shown by posting dialogs to
 * editor.handler rather than from this thread.
 */
package app.ringtone.controller;

import android.content.Intent;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.RingtoneEditorActivity;
import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import app.utils.writer.RingtoneWriter;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SaveRingtoneTask extends Thread {
    public final RingtoneEditorActivity editor;
    public final CharSequence title;
    public final int startPos;
    public final int endPos;
    /**
     * The length in whole seconds, as rounded by SaveHandler, and passed on to onRingtoneSaved.
     */
    public final int duration;

    @Override
    public void run() {
        // First, get the output file path, starting with m4a.
        String outPath = RingtoneEditorActivity.makeRingtoneFilename(editor, title, ".m4a");
        // Null means no unused file name could be made for the title, so the save stops with an
        // error dialog.
        if (outPath == null) {
            Runnable runnable = () ->
                    RingtoneEditorActivity.showErrorDialog(editor, new Exception(), R.string.no_unique_filename);
            editor.handler.post(runnable);
            return;
        }
        File outFile = new File(outPath);

        // Create the m4a file, if it fails, go to the wav file
        boolean fallbackToWAV = false;
        try {
            // The third argument is a frame count, not an end position: startPos 100 and endPos
            // 350 write 250 frames.
            editor.soundFile.writeM4aFile(outFile, startPos, endPos - startPos);
        } catch (Exception e) {
            // try to create a .wav file instead
            if (outFile.exists()) {
                // A partly written m4a is removed so no broken file is left behind before the wav
                // attempt.
                outFile.delete();
            }
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            fallbackToWAV = true;
        }

        // Try to create the .wav file if creating a m4a file failed
        if (fallbackToWAV) {
            // Try to create the .wav file.
            outPath = RingtoneEditorActivity.makeRingtoneFilename(editor, title, ".wav");
            if (outPath == null) {
                Runnable runnable = () ->
                        RingtoneEditorActivity.showErrorDialog(editor, new Exception(), R.string.no_unique_filename);
                editor.handler.post(runnable);
                return;
            }
            outFile = new File(outPath);
            try {
                editor.soundFile.writeWavFile(outFile, startPos, endPos - startPos);
            } catch (Exception e) {
                // Creating the .wav file also failed. Stop the progress dialog, show an
                // error message and exit.
                editor.progressDialog.dismiss();
                if (outFile.exists()) {
                    outFile.delete();
                }
                final CharSequence errorMessage;
                final Exception error;
                // A full disk gets its own message and passes no exception; any other write
                // failure shows write_error together with the exception.
                if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                    errorMessage = editor.getResources().getText(R.string.no_space_error);
                    error = null;
                } else {
                    errorMessage = editor.getResources().getText(R.string.write_error);
                    error = e;
                }
                Runnable runnable = () -> RingtoneEditorActivity.showErrorMessage(editor, error, errorMessage);
                editor.handler.post(runnable);
                return;
            }
        }

        // Try to load the new file to make sure it worked
        try {
            // At this point outPath names whichever file was actually written, m4a or wav.
            RingtoneWriter.load(outPath, ProgressReporter.INSTANCE);
        } catch (Exception e) {
            editor.progressDialog.dismiss();
            Runnable runnable = () ->
                    RingtoneEditorActivity.showErrorMessage(
                            editor, e, editor.getResources()
                                    .getText(R.string.write_error));
            editor.handler.post(runnable);
            return;
        }

        editor.progressDialog.dismiss();
        // The saved ringtone is recorded before the preview starts, and the editor is then
        // finished so going back does not return to it.
        editor.onRingtoneSaved(outPath, title.toString(), this.duration);
        Intent intent = new Intent(editor, RingtonPreviewActivity.class);
        intent.putExtra("savedRingtone", outPath);
        editor.startActivity(intent);

        editor.finish();
    }

    public SaveRingtoneTask(RingtoneEditorActivity editor, CharSequence title, int startPos, int endPos, int duration) {
        this.editor = editor;
        this.title = title;
        this.startPos = startPos;
        this.endPos = endPos;
        this.duration = duration;
    }

    /**
     * Ignores the fraction and always returns true.
     */
    public static boolean onProgress(double fractionComplete) {
        return true;
    }
}
