/*
 * Starts a save when it receives a message whose obj is the new file title and whose arg1 is the
 * file kind. It converts the editor's start and end marker positions from pixels to seconds and
 * then to frames. It then shows a spinner that cannot be cancelled and hands the frame range to a
 * SaveRingtoneTask thread, which it stores in editor.saveThread.
 */
package app.ringtone.controller;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.RingtoneEditorActivity;

public class SaveHandler extends Handler {
    public final RingtoneEditorActivity editor;

    @Override
    public void handleMessage(Message response) {
        CharSequence newFileTitle = (CharSequence) response.obj;
        editor.newFileKind = response.arg1;
        double startSeconds = editor.waveformView.pixelsToSeconds(editor.startPosition);
        double endSeconds = editor.waveformView.pixelsToSeconds(editor.endPosition);
        int startPos = editor.waveformView.secondsToFrames(startSeconds);
        int endPos = editor.waveformView.secondsToFrames(endSeconds);
        editor.progressDialog = new ProgressDialog(editor);
        editor.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        editor.progressDialog.setTitle(R.string.progress_dialog_saving);
        editor.progressDialog.setIndeterminate(true);
        editor.progressDialog.setCancelable(false);
        editor.progressDialog.show();
        editor.saveThread = new SaveRingtoneTask(
                editor, newFileTitle, startPos, endPos,
                (int) (endSeconds - startSeconds + 0.5));
        editor.saveThread.start();
    }

    public SaveHandler(RingtoneEditorActivity editor) {
        this.editor = editor;
    }
}
