package app.ringtone.maker.core.feature.recording;

import app.dialogs.EnterFilenameDialog;

import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * Receives the name typed into the filename dialog and saves the recording under a name derived
 * from it.
 */
public final class FileNameCallback implements EnterFilenameDialog.FilenameListener {
    public final RingtoneSaveAction saveAction;

    public FileNameCallback(RingtoneSaveAction saveAction) {
        this.saveAction = saveAction;
    }

    @Override
    public void onFileNameEntered(String filename) {
        // A null name is rejected by throwing before any file name is built.
        if (filename == null) {
            Intrinsics.checkNotNullParameter(filename, "fileName");
            throw null;
        }
        // Dots and spaces become underscores; a random suffix keeps file names apart.
        String savedFileName = StringsKt.replace(StringsKt.replace(filename, ".", "_", false), " ", "_", false) + '_' + new Random().nextInt(1000) + ".wav";
        // The activity and the set-as-ringtone choice come from the save action's recording
        // context.
        RecordingContext recordingContext = this.saveAction.recordingContext;
        RingtonPreviewActivity.saveRingtoneToMediaStore(recordingContext.activity, recordingContext.setAsRingtone, savedFileName);
    }
}
