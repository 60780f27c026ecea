package com.selravia.myname.ringtone.maker.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.utils.writer.RingtoneWriter;

/**
 * Draws a RingtoneWriter's levels, one pixel per waveform frame, so a position in pixels is also a
 * position in frames. The part between the markers is drawn highlighted.
 */
public class WaveformView extends View {
    public int[] levels = new int[0];
    public int sampleRate = 1;
    public int selectionStart;
    public int selectionEnd;
    private final Paint paint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoundFile(RingtoneWriter soundFile) {
        levels = soundFile.levels;
        sampleRate = soundFile.sampleRate;
        requestLayout();
    }

    public void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        invalidate();
    }

    /** The last position, the width of the waveform. */
    public int maxPos() {
        return levels.length;
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) RingtoneWriter.SAMPLES_PER_FRAME / sampleRate;
    }

    /** Rounds to the nearest pixel, e.g. 1 second at 44100 Hz is 43 pixels. */
    public int secondsToPixels(double seconds) {
        return (int) (seconds * sampleRate / RingtoneWriter.SAMPLES_PER_FRAME + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return secondsToPixels(seconds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(levels.length, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        for (int x = 0; x < levels.length; x++) {
            paint.setColor(x >= selectionStart && x < selectionEnd ? Color.rgb(255, 193, 7) : Color.GRAY);
            float height = levels[x] * center / 32768f;
            canvas.drawLine(x, center - height, x, center + height, paint);
        }
    }
}
