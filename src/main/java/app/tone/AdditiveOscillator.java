/*
 * Builds a waveform as a sum of sine harmonics whose weights come from a subclass's
 * harmonicAmplitude. computeGain returns the reciprocal of the summed absolute weights, which
 * keeps the peak at or below 1, and renderHarmonics evaluates the series for each sample.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Generates the waveform from a truncated Fourier series of sine harmonics.
 */
public abstract class AdditiveOscillator extends HarmonicOscillator {

	/**
	 * Weight of harmonic number order, counted from 1; a negative value flips that harmonic's sign
	 * in the sum.
	 */
	public abstract double harmonicAmplitude(int order);


	@Override
	public final float computeGain(int harmonics) {
		double amplitude = 0.0;

		for (int order = 1; order <= harmonics; order++) {
			amplitude += Math.abs(harmonicAmplitude(order));
		}

		return (float)(1.0/amplitude);
	}

	@Override
	public final void renderHarmonics(float[] outSignal, double phase, double phaseLength, int harmonics, float gain) {
		Intrinsics.checkNotNullParameter(outSignal, "outSignal");

		// Weights are fetched once per call rather than once per sample.
		var amplitudes = new ArrayList<Double>();
		for (int order = 1; order <= harmonics; order++) {
			amplitudes.add(harmonicAmplitude(order));
		}

		for (int i = 0, n = outSignal.length; i < n; i++) {
			double signal = 0.0;

			for (int order = 1; order <= harmonics; order++) {
				var amplitude = amplitudes.get(order - 1);

				signal += amplitude*Math.sin(order*(phase + phaseLength*i/outSignal.length));
			}

			outSignal[i] = (float)signal*gain;
		}
	}

	protected AdditiveOscillator(int maxHarmonics) {
		super(maxHarmonics);
	}
}
