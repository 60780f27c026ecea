/*
 * Kotlin one-argument function object that shows a long toast asking for permissions, using the
 * activity held by its recording context.
 */
package app.ringtone.maker.core.feature.recording;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionDeniedAction extends Lambda implements Function1 {
    public final RecordingContext owner;

    public PermissionDeniedAction(RecordingContext recordingContext) {
        // Arity one matches the single argument invoke receives.
        super(1);
        this.owner = recordingContext;
    }

    @Override
    public Object invoke(Object it) {
        // A null argument is rejected, though its value is otherwise unused.
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // The owner's activity must be set by now, or getBaseContext fails.
        Toast.makeText(this.owner.activity.getBaseContext(), "You should grand permissions to load contacts", Toast.LENGTH_LONG).show();
        // Unit is returned because the function yields no value.
        return Unit.INSTANCE;
    }
}
