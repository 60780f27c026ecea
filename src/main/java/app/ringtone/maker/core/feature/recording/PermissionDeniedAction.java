package app.ringtone.maker.core.feature.recording;

import android.widget.Toast;

import f.g_2;
import f.k.b.e_2;
import f.k.b.f_2;

public final class PermissionDeniedAction extends f_2 implements f.k.a.b {
    public final RecordingContext owner;

    public PermissionDeniedAction(RecordingContext recordingContext) {
        super(1);
        this.owner = recordingContext;
    }

    @Override
    public Object a(Object it) {
        // The argument must be a non-null String array; a null one is rejected by throwing.
        if ((String[]) it == null) {
            e_2.a("it");
            throw null;
        }
        // The toast uses the long duration constant, 1.
        Toast.makeText(this.owner.activity.getBaseContext(), "You should grand permissions to load contacts", 1).show();
        return g_2.a;
    }
}
