/*
 * Base for oscillators that draw a limited number of harmonics. The gain is cached, and NaN marks
 * it stale. limitHarmonics clamps the count to maxHarmonics and marks the gain stale, and getGain
 * recomputes it on the next render.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

public abstract class HarmonicOscillator implements SignalGenerator {
	public int harmonics;

	public final int maxHarmonics;

	public float gain;


	public abstract void renderHarmonics(float[] outSignal, double phase, double phaseLength, int harmonics, float gain);


	/**
	 * Default gain: sample half a period at unit gain over 1000 points and return the reciprocal
	 * of the largest magnitude, so a peak of 1.25 yields 0.8.
	 */
	public float computeGain(int harmonics) {
		var buffer = new float[1000];
		// half a period at unit gain
		renderHarmonics(buffer, 0.0, Math.PI, harmonics, 1.0f);

		var max = buffer[0];
		for (int i = 1; i <= 999; i++) {
			max = Math.max(max, buffer[i]);
		}

		var min = buffer[0];
		for (int i = 1; i <= 999; i++) {
			min = Math.min(min, buffer[i]);
		}

		var amplitude = Math.max(max, -min);
		return 1.0f/amplitude;
	}


	public HarmonicOscillator(int maxHarmonics) {
		super();

		this.maxHarmonics = maxHarmonics;
		this.harmonics = maxHarmonics;

		this.gain = Float.NaN;
	}


	public final synchronized float getGain() {
		if (Float.isNaN(gain)) {
			gain = computeGain(harmonics);
		}

		return gain;
	}


	@Override
	public final void render(float[] outSignal, double phase, double phaseLength) {
		Intrinsics.checkNotNullParameter(outSignal, "outSignal");

		int harmonics;
		float gain;
		// harmonics and its gain are read under one lock, so limitHarmonics can't run between the
		// two.
		synchronized (this) {
			harmonics = this.harmonics;
			gain = getGain();
		}

		// Drawing happens outside the lock, so a long render does not hold up limitHarmonics.
		renderHarmonics(outSignal, phase, phaseLength, harmonics, gain);
	}


	@Override
	public final synchronized boolean limitHarmonics(int maxHarmonics) {
		// Requests above maxHarmonics are cut to it; true is returned only when the count actually
		// changed.
		var harmonics = Math.min(maxHarmonics, this.maxHarmonics);

		if (this.harmonics != harmonics) {
			this.harmonics = harmonics;
			gain = Float.NaN;
			return true;
		}

		return false;
	}
}
