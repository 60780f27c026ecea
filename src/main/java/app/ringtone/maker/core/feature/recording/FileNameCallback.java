package app.ringtone.maker.core.feature.recording;

import app.dialogs.EnterFilenameDialog;

import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import e.g.v;

import f.k.b.e_2;

import java.util.Random;

/**
 * Receives the name typed into the filename dialog and saves the recording under a name derived
 * from it.
 */
public final class FileNameCallback implements EnterFilenameDialog.FilenameListener {
    public final RecordingSaveHandler callback;

    public FileNameCallback(RecordingSaveHandler saveHandler) {
        this.callback = saveHandler;
    }

    @Override
    public void onFileNameEntered(String filename) {
        // A null name is rejected by throwing before any file name is built.
        if (filename == null) {
            e_2.a("fileName");
            throw null;
        }
        // Dots and spaces become underscores; a random suffix keeps file names apart.
        String str = v.a(v.a(filename, ".", "_", false, 4), " ", "_", false, 4) + '_' + new Random().nextInt(1000) + ".wav";
        // The activity and the set-as-ringtone choice come from the save handler's recording
        // context.
        RecordingContext recordingContext = this.callback.recordingContext;
        RingtonPreviewActivity.saveRingtoneToMediaStore(recordingContext.activity, recordingContext.setAsRingtone, str);
    }
}
