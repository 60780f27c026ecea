package app.ringtone.maker.core.feature.recording;

import app.dialogs.EnterFilenameDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once the storage permissions are granted: asks for the ringtone's file name, which
 * FileNameCallback then saves.
 */
public final class RingtoneSaveAction extends Lambda implements Function1 {
    public final RecordingContext recordingContext;

    public RingtoneSaveAction(RecordingContext recordingContext) {
        // Arity 1 matches Function1; the permissions argument is not read in invoke.
        super(1);
        this.recordingContext = recordingContext;
    }

    @Override
    public Object invoke(Object permissions) {
        // The name typed by the user goes first; the quote flow has none, so it suggests "Quote".
        String defaultName = recordingContext.activity.name.length() > 0 ? recordingContext.activity.name : "Quote";
        new EnterFilenameDialog(recordingContext.activity, defaultName, new FileNameCallback(this)).show();
        // Kotlin callers of a Unit-returning function expect Unit.INSTANCE back.
        return Unit.INSTANCE;
    }
}
