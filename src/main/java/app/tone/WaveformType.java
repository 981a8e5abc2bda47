/*
 * Four waveforms, each bound to the view id of its option in the layout.
 */
package app.tone;

import com.obtaro.toneplayer.R;

public enum WaveformType {
	Sine(R.id.waveformSine),
	Triangle(R.id.waveformTriangle),
	Sawtooth(R.id.waveformSawtooth),
	Square(R.id.waveformSquare);

	public final int resourceId;

	WaveformType(int resourceId) {
		this.resourceId = resourceId;
	}
}
