/*
 * Drives a mono 16-bit streaming AudioTrack at the device's native output rate. The constructor
 * fills the shared PlayerNode state and then links a ToneNode ahead of it. setFrequency and
 * setWaveform update that node under its lock and cap the generator's harmonics at half the sample
 * rate. start fades in and launches a RenderThread, and stop fades out and defers its callback.
 */
package app.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class TonePlayer {
	public final PlayerNode state = new PlayerNode();
	public final ToneNode output;

	public TonePlayer() throws PlayerInitException {
		synchronized (state) {
			int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
			state.playbackRate = sampleRate;

			// frames in 100 ms
			int blockSize = MathKt.roundToInt(sampleRate * 0.1);
			state.frameCount = blockSize;

			// blockSize*2 bytes is one block of 16-bit mono frames, so the buffer holds at least
			// one block: 48000 Hz gives 4800 frames and 9600 bytes.
			int bufferSize = Math.max(AudioTrack.getMinBufferSize(state.playbackRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), blockSize * 2);
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, state.playbackRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			state.track = track;
			track.setVolume(AudioTrack.getMaxVolume() * state.volume);
		}

		// Construction throws when state reports it is not ready, before the output node exists.
		if (!state.isReady()) {
			throw new PlayerInitException();
		}

		output = new ToneNode(state.getPlaybackRate(), state.getFrameCount());
		output.setNext(state);
	}

	public final void setFrequency(double frequency) {
		var output = this.output;

		synchronized (output) {
			// An unchanged frequency skips limitHarmonics, so the generator does not recompute
			// anything.
			if (output.frequency != frequency) {
				output.frequency = frequency;
				// The cap is half the sample rate over the frequency: 48000 Hz at 440 Hz gives 54.
				// A zero frequency gives Integer.MAX_VALUE, which HarmonicOscillator clamps to
				// maxHarmonics.
				output.generator.limitHarmonics((int) (output.sampleRate / 2.0 / frequency));
			}
		}
	}

	public final void setWaveform(SignalGenerator generator) {
		var output = this.output;

		synchronized (output) {
			if (!Intrinsics.areEqual(output.generator, generator)) {
				output.generator = generator;
				// A newly set generator gets its cap from the current frequency at once.
				generator.limitHarmonics((int) (output.sampleRate / 2.0 / output.frequency));
			}
		}
	}

	public final void start() {
		var output = this.output;

		synchronized (output) {
			// A running player keeps its existing thread; only the track's play call below
			// repeats.
			if (!output.isRunning()) {
				var handler = new Handler(Looper.getMainLooper());

				// fade in over 25 ms
				int fadeFrames = MathKt.roundToInt(output.sampleRate * 0.025);
				output.envelope.fadeIn(fadeFrames);

				Thread thread = new RenderThread(output, handler);
				thread.start();
				output.thread = thread;
			}
		}

		var track = state.track;
		if (track == null) {
			throw new IllegalArgumentException("Required value was null.");
		}

		track.play();
	}

	public final void stop(PlaybackCallback onDone) {
		var output = this.output;
		var action = new PlayerAction(this, onDone, 1);

		synchronized (output) {
			// When nothing is running, onDone runs at once. Otherwise it is stored in onDone,
			// and a 50 ms fade begins. For example, 48000 Hz gives 2400 frames.
			if (!output.isRunning()) {
				action.execute();
			} else {
				// fade out over 50 ms
				int fadeFrames = MathKt.roundToInt(output.sampleRate * 0.05);
				output.envelope.fadeOut(fadeFrames);
				output.onDone = action;
			}
		}
	}
}
