/*
 * Stand-in for the audio device, for tests on Robolectric: a shadow of AudioTrack that takes
 * 16-bit writes, paced as a device plays them at 48000 Hz, keeps what was written, reports an
 * output rate of 48000 Hz, and fires the notification marker once the frames written reach it.
 */
package com.obtaro.toneplayer;

import android.media.AudioTrack;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    public static final int OUTPUT_RATE = 48000;

    private static final int MARKER_EVENT = 3;

    @RealObject
    private AudioTrack realTrack;

    private short[] samples = new short[OUTPUT_RATE];
    private int framesWritten;
    private int marker;
    private long playStartNanos;

    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return OUTPUT_RATE;
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        synchronized (this) {
            playStartNanos = System.nanoTime();
        }
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
                                     int format, boolean isBlocking) {
        synchronized (this) {
            if (framesWritten + sizeInShorts > samples.length) {
                samples = Arrays.copyOf(samples, Math.max(samples.length * 2, framesWritten + sizeInShorts));
            }
            System.arraycopy(audioData, offsetInShorts, samples, framesWritten, sizeInShorts);
            framesWritten += sizeInShorts;
        }
        // A playing device takes no more than its buffer ahead of what it has played.
        while (isBlocking && realTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                && framesQueued() > realTrack.getBufferSizeInFrames()) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fireMarkerIfReached();
        return sizeInShorts;
    }

    @Implementation
    protected int native_set_marker_pos(int markerInFrames) {
        synchronized (this) {
            marker = markerInFrames;
        }
        fireMarkerIfReached();
        return AudioTrack.SUCCESS;
    }

    /** The 16-bit samples written so far, oldest first. */
    public synchronized short[] getWrittenSamples() {
        return Arrays.copyOf(samples, framesWritten);
    }

    private synchronized long framesQueued() {
        long played = (System.nanoTime() - playStartNanos) * OUTPUT_RATE / 1_000_000_000L;
        return framesWritten - played;
    }

    private void fireMarkerIfReached() {
        synchronized (this) {
            if (marker <= 0 || framesWritten < marker) {
                return;
            }
            marker = 0;
        }
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(realTrack)),
                ClassParameter.from(int.class, MARKER_EVENT),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
    }
}
