/*
 * Final stage of the audio chain: render turns float samples into 16-bit PCM, writes them to the
 * AudioTrack and counts them in markerPosition, and setOnDone later places the track's
 * notification marker at that count. Its methods synchronize on the node, the same lock
 * PlayerAction takes before releasing the track.
 */
package app.tone;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * プレイヤーノード
 */
public final class PlayerNode extends AudioNode {

    public AudioTrack track;
    public float volume = 1.0F;
    public short[] pcm;

    public int playbackRate;

    public int frameCount;
    public int markerPosition; // 再生終端

    public static final int IDLE = 0;

    @Override
    public final synchronized void render(float[] buf) {
        Intrinsics.checkNotNullParameter(buf, "signal");
        if (!isReady()) {
            throw new RuntimeException("PlayerNode not initialized");
        }
        int size = buf.length;

        // The short buffer only grows, so blocks of equal or smaller size reuse it; a larger
        // buffer is written only up to buf.length.
        if ((pcm == null ? 0 : pcm.length) < size) {
            pcm = new short[size];
        }
        short[] shortBuf = pcm;
        if (shortBuf == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        int i = 0;
        // Scaling by Short.MAX_VALUE with rounding maps 1.0 to 32767, -1.0 to -32767 and 0.5 to
        // 16384 (16383.5 rounded up).
        for (int len = buf.length; i < len; i++) {
            // PCM変換にroundToInt()を使用
            shortBuf[i] = (short) MathKt.roundToInt(buf[i] * Short.MAX_VALUE);
        }

        if (track != null) {
            track.write(shortBuf, 0, buf.length);
        }
        // Counts samples written, e.g. three 1024-sample blocks put the marker at 3072.
        markerPosition += buf.length;
    }

    public final synchronized boolean isReady() {
        AudioTrack track = this.track;
        // Ready means a track exists and reports STATE_INITIALIZED; render and the getters throw
        // otherwise.
        return track != null && track.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public final synchronized int getFrameCount() {
        if (!isReady()) {
            throw new RuntimeException("PlayerNode not initialized");
        }
        return frameCount;
    }

    public final synchronized int getPlaybackRate() {
        if (!isReady()) {
            throw new RuntimeException("PlayerNode not initialized");
        }
        return playbackRate;
    }

    public final synchronized void setOnDone(PlayerAction onDone) {
        if (this.track != null) {
            // The listener's callbacks are delivered on the main looper.
            this.track.setPlaybackPositionUpdateListener(new PlaybackListener(this.track, onDone), new Handler(Looper.getMainLooper()));
            this.track.setNotificationMarkerPosition(this.markerPosition);
        }
    }

}
