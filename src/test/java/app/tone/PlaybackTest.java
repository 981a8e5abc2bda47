/*
 * Plays real tones through the activity under Robolectric, with AudioTrack backed by a shadow that
 * records written samples. It checks the waveform, the fades, the volume and the failure path.
 * Rendering runs on its own thread, so the helpers poll for samples with a deadline and join that
 * thread when stopping. One test swaps in a shadow whose native setup fails, so the track cannot
 * open.
 */
package app.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.AudioTrack;
import android.os.Parcel;
import android.os.SystemClock;
import android.widget.TextView;

import com.obtaro.toneplayer.DeviceAudioTrack;
import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** Samples the device has taken, once it has at least count of them. */
    public static short[] awaitSamples(AudioTrack track, int count) throws InterruptedException {
        // The track's shadow holds the samples the render thread has written so far.
        DeviceAudioTrack device = Shadow.extract(track);
        long end = SystemClock.uptimeMillis() + 10_000;
        // Polls every 10 ms for up to 10 seconds. On timeout it returns the shorter array, so a
        // caller that indexes past its end fails instead of hanging.
        while (device.getWrittenSamples().length < count && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
        }
        return device.getWrittenSamples();
    }

    /** Stops the activity's tone from the play button and runs the main thread until it ends. */
    public static void stopFromButton(MainActivity activity) throws InterruptedException {
        // The thread is read before the click, because stopping clears the activity's player.
        Thread renderThread = activity.player.output.thread;
        activity.views.playButton.performClick();
        renderThread.join(10_000);
        // Idles at most 100 times while the player is still set, so the stop can finish its posted
        // steps on the main thread.
        for (int i = 0; i < 100 && activity.player != null; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void playButtonPlaysTheToneAndStopsItWithFades() throws InterruptedException {
        MainActivity activity = PitchTest.launch();
        activity.views.playButton.performClick();

        TonePlayer player = activity.player;
        AudioTrack track = player.state.track;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals("Pause", activity.views.playButton.getContentDescription());

        // 440 Hz crosses zero 880 times a second; 24000 frames after the fade-in are half a second.
        short[] samples = awaitSamples(track, 1200 + 24000);
        // Counting starts after the 1200-frame fade-in, which is 25 ms at 48000 frames a second.
        int crossings = 0;
        int peak = 0;
        for (int i = 1200; i < 1200 + 24000; i++) {
            if ((samples[i - 1] < 0) != (samples[i] < 0)) crossings++;
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        // Two either way allows for where the half-second window cuts the wave.
        assertEquals(440, crossings, 2);
        // At full volume the peak reaches the 16-bit maximum of 32767. The fade-in bound below,
        // 16500, is just above half of that.
        assertEquals(32767, peak, 30);
        // The 25 ms fade-in has reached about half way after 600 frames.
        for (int i = 0; i < 600; i++) assertTrue(Math.abs(samples[i]) <= 16500);

        stopFromButton(activity);
        assertNull(activity.player);
        // Stopping releases the track, which leaves it uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertEquals("Play", activity.views.playButton.getContentDescription());
        assertTrue(activity.views.playButton.isEnabled());
        // The 50 ms fade-out ends the tone in silence.
        samples = Shadow.<DeviceAudioTrack>extract(track).getWrittenSamples();
        assertEquals(0, samples[samples.length - 1]);
    }

    @Test
    public void volumeSliderSetsThePlayingTrackVolume() {
        MainActivity activity = PitchTest.launch();
        activity.views.playButton.performClick();
        PlayerNode state = activity.player.state;

        // Slider progress 25 maps to a volume of 0.25, which is applied to the playing node and
        // also kept by the activity.
        new VolumeChangeListener(activity).onProgressChanged(activity.views.volumeBar, 25, true);

        assertEquals(0.25f, state.volume, 0f);
        assertEquals(0.25f, activity.volume, 0f);
    }

    /** A device that cannot be opened. */
    @Implements(AudioTrack.class)
    public static class MissingDevice extends DeviceAudioTrack {
        @Implementation
        protected int native_setup(Object attributes, Object format, int[] sampleRate, int channelMask,
                                   int channelIndexMask, int audioFormat, int buffSizeInBytes, int mode,
                                   int[] sessionId, Parcel attributionSource, long nativeAudioTrack,
                                   boolean offload, int encapsulationMode, Object tunerConfiguration,
                                   String opPackageName) {
            // A nonzero result marks a failed native setup, so the track never initializes.
            return -1;
        }
    }

    @Test
    @Config(shadows = MissingDevice.class)
    public void aTrackThatCannotStartShowsTheFailureDialog() {
        MainActivity activity = PitchTest.launch();
        activity.views.playButton.performClick();

        // A failed start leaves no player and shows a dialog asking the user to restart if it
        // happens again.
        assertNull(activity.player);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_message_restart_if_failure_repeats), message.getText().toString());
    }
}
