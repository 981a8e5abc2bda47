/*
 * Reacts to the AudioTrack notification marker, placed at the end of written audio by
 * PlayerNode.setOnDone: it stops the track if still playing and then runs the finishing action.
 */
package app.tone;

import android.media.AudioTrack;

import functions.Action0;

/**
 * 再生終了を処理するリスナー
 */
public final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    public final AudioTrack track;
    public final Action0 onFinished;

    /**
     * @param track AudioTrackオブジェクト
     * @param onFinished 再生終了時のコールバック
     */
    public PlaybackListener(AudioTrack track, PlayerAction onFinished) {
        this.track = track;
        this.onFinished = onFinished;
    }

    @Override
    public void onMarkerReached(AudioTrack audioTrack) {
        // Stop playback when marker is reached
        AudioTrack track = this.track;
        // stop() is skipped when the track has already left the playing state.
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            track.stop();
        }
        Action0 onFinished = this.onFinished;
        if (onFinished != null) {
            onFinished.invoke();
        }
    }

    @Override
    public void onPeriodicNotification(AudioTrack audioTrack) {
    }

}
