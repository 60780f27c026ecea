/*
 * A stateless singleton that forwards load progress to SaveRingtoneTask.onProgress and returns
 * true for every fraction, whatever that call returns.
 */
package app.ringtone.controller;

import app.utils.writer.RingtoneWriter;

public final class ProgressReporter implements RingtoneWriter.ProgressCallback {
    public static final ProgressReporter INSTANCE = new ProgressReporter();

    private ProgressReporter() {
    }

    @Override
    public final boolean onProgress(double it) {
        SaveRingtoneTask.onProgress(it);
        return true;
    }
}
