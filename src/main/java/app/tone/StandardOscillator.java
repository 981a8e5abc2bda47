/*
 * Renders a sine, sawtooth, square or triangle wave from a truncated Fourier series, scaled by the
 * gain that the base class measures. The shape number also fixes the harmonic cap at construction.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

public final class StandardOscillator extends HarmonicOscillator {

	public final int shape;


	public StandardOscillator(int shape) {
		// Shape 2 (square) may use up to 20 harmonics and shape 1 (sine) needs only the
		// fundamental. Every other shape may use up to 10.
		super((shape == 2) ? 20 : (shape == 1) ? 1 : 10);

		this.shape = shape;
	}


	@Override
	public final void renderHarmonics(float[] outSignal, double phase, double phaseLength, int harmonics, float gain) {
		Intrinsics.checkNotNullParameter(outSignal, "outSignal");

		switch (shape) {
			case 0: // sawtooth
				for (int i = 0, n = outSignal.length; i < n; i++) {
					var phi = phase + phaseLength*i/outSignal.length;

					double signal = 0.0;
					for (int k = 1; k <= harmonics; k++) {
						signal += Math.sin(k*phi)/k;
					}

					outSignal[i] = (float)(2*signal/Math.PI)*gain;
				}
				break;
			case 1: // sine
				// Only the fundamental is drawn; harmonics is not read.
				for (int i = 0, n = outSignal.length; i < n; i++) {
					outSignal[i] = (float)Math.sin(phase + phaseLength*i/outSignal.length)*gain;
				}
				break;
			case 2: // square, odd harmonics only
				for (int i = 0, n = outSignal.length; i < n; i++) {
					var phi = phase + phaseLength*i/outSignal.length;

					double signal = 0.0;
					// harmonics is the highest order, not the term count: 20 gives orders 1, 3,
					// ..., 19, which is ten terms.
					for (int k = 1; k <= harmonics; k += 2) {
						signal += Math.sin(k*phi)/k;
					}

					outSignal[i] = (float)(4*signal/Math.PI)*gain;
				}
				break;
			// Any shape other than 0, 1 or 2 draws this wave.
			default: // triangle
				for (int i = 0, n = outSignal.length; i < n; i++) {
					var phi = phase + phaseLength*i/outSignal.length;

					double signal = 0.0;
					for (int k = 1; k <= harmonics; k++) {
						// sin(pi·k/2) is 0 for even k and alternates for odd k, so orders 1, 3 and
						// 5 get signs +, - and +.
						signal += Math.sin(Math.PI*k/2)*Math.sin(k*phi)/(k*k);
					}

					outSignal[i] = (float)(8*signal/(Math.PI*Math.PI))*gain;
				}
				break;
		}
	}

	/**
	 * Caps harmonics at 10 whatever the shape; variant has no effect.
	 */
	public StandardOscillator(int shape, int variant) {
		super(10);

		this.shape = shape;
	}

}
