/*
 * Streams 16-bit PCM samples taken from a RingtoneWriter to an AudioTrack in streaming mode.
 * start() launches a writer thread that copies the samples from seekOffset to the end into the
 * track, chunk by chunk, until the end or until stop() clears playing. Position is seekOffset plus
 * the track's head position, converted to milliseconds. A notification marker on the last frame
 * fires PlaybackMarkerListener, which stops the player and then calls markerCallback. seekTo()
 * stops, recomputes the offset and the marker, and restarts only if the track was playing.
 */
package app.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.utils.writer.RingtoneWriter;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class PcmPlayer {

    public interface PlaybackCallback {
        void onMarker();
    }

    public AudioTrack track;
    public volatile boolean playing;

    public int sampleRate;
    public int channels;
    public int lengthFrames;

    /**
     * Read-only view of the interleaved source samples, or null if the source has none; positions
     * in it count shorts, so a frame index maps to frame * channels.
     */
    public ShortBuffer readOnlyBuffer;
    public short[] writeBuffer;

    public Thread writer;
    /**
     * Frame where the current run began; the head position restarts from zero after the stop and
     * flush in stop(), so this offset is added back to it.
     */
    public int seekOffset;

    public PlaybackCallback markerCallback;

    public PcmPlayer(RingtoneWriter source) {
        readOnlyBuffer = source.samples != null
                ? source.samples.asReadOnlyBuffer()
                : null;
        sampleRate = source.sampleRate;
        channels = source.channels;
        lengthFrames = source.lengthFrames;

        seekOffset = 0;

        final int playerBufSize = AudioTrack.getMinBufferSize(this.sampleRate, this.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // One second of 16-bit audio in bytes, raised to the platform minimum if that is larger;
        // for example 44100 Hz stereo gives 44100 * 2 * 2 = 176400 bytes.
        int bufSize = this.sampleRate * this.channels * 2;

        if (playerBufSize > bufSize) {
            bufSize = playerBufSize;
        }

        // Bytes halved into shorts, e.g. 176400 bytes gives 88200 shorts per write.
        writeBuffer = new short[bufSize / 2];

        track = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, this.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, writeBuffer.length * 2, AudioTrack.MODE_STREAM);

        track.setNotificationMarkerPosition(lengthFrames - 1);
        track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));

        writer = null;
        playing = true;
        markerCallback = null;
    }

    public int getPositionMs() {
        // Example: at 44100 Hz with seekOffset 44100 and head position 22050, this gives 66150
        // frames, which is 1500 ms.
        return (int)((1000.0 / sampleRate) * (double)(seekOffset + track.getPlaybackHeadPosition()));
    }

    public void seekTo(final int ms) {
        final boolean wasPlaying = isPlaying();

        stop();

        // Milliseconds to frames, e.g. 2500 ms at 44100 Hz gives 110250; the result is clamped to
        // lengthFrames below.
        seekOffset = (int)(((double)sampleRate / 1000.0) * (double)ms);

        if (seekOffset > lengthFrames) {
            seekOffset = lengthFrames;
        }

        // Moves the marker back by the offset, because after the restart the head position counts
        // from zero rather than from the start of the clip.
        track.setNotificationMarkerPosition(lengthFrames - 1 - seekOffset);

        if (wasPlaying) {
            start();
        }
    }

    public boolean isPaused() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public boolean isPlaying() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void release() {
        stop();

        track.release();
    }

    public void start() {
        if (isPlaying()) {
            return;
        }

        playing = true;

        // Drops anything left queued, so old data does not play before the new run.
        track.flush();
        track.play();

        writer = new Thread() {
            @Override
            public void run() {
                ((Buffer) readOnlyBuffer).position(seekOffset * channels);

                final int length = lengthFrames * channels;

                while (readOnlyBuffer.position() < length && playing) {
                    final int toCopy = length - readOnlyBuffer.position();

                    // On the last partial chunk, the tail past toCopy is zeroed so the full-length
                    // write below pads with silence; e.g. 100 samples left in an 88200-sample
                    // buffer leaves indexes 100 onward at 0.
                    if (toCopy < writeBuffer.length) {
                        for (int i = toCopy; i < writeBuffer.length; i++) {
                            writeBuffer[i] = 0;
                        }

                        readOnlyBuffer.get(writeBuffer, 0, toCopy);
                    } else {
                        readOnlyBuffer.get(writeBuffer);
                    }

                    track.write(writeBuffer, 0, writeBuffer.length);
                }
            }
        };

        writer.start();
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            // Cleared before the join so that the writer loop exits after its current write.
            playing = false;

            // Pause halts output at once, whereas stop alone in streaming mode lets data already
            // written play out.
            track.pause();
            track.stop();

            if (writer != null) {
                try {
                    writer.join();
                } catch (final InterruptedException e) {
                    // NOP
                }

                writer = null;
            }

            // Discards any data still queued, so the next start begins clean.
            track.flush();
        }
    }
}
