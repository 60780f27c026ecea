/*
 * Connects AudioTrack position callbacks to a PcmPlayer: when the player's marker is reached, it
 * stops the player first and then calls markerCallback if one is set; periodic updates are
 * ignored.
 */
package app.audio.player;

import android.media.AudioTrack;

public class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final PcmPlayer player;

    public PlaybackMarkerListener(final PcmPlayer player) {
        this.player = player;
    }

    @Override
    public void onMarkerReached(final AudioTrack track) {
        this.player.stop();

        if (this.player.markerCallback != null) {
            this.player.markerCallback.onMarker();
        }
    }

    @Override
    public void onPeriodicNotification(final AudioTrack track) {}
}
