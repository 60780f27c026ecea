package app.ringtone.maker.core.feature.recording;

import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

/**
 * The preview that asked to save its ringtone, and whether the set-as options show afterwards.
 */
public final class RecordingContext {
    /**
     * Also hosts the filename dialog and supplies its suggested name through its name field.
     */
    public final RingtonPreviewActivity activity;
    public final boolean setAsRingtone;

    public RecordingContext(RingtonPreviewActivity activity, boolean setAsRingtone) {
        this.activity = activity;
        this.setAsRingtone = setAsRingtone;
    }
}
