/*
 * Caches one full period of another generator in a 1000-entry table and plays it back by linear
 * interpolation. After construction, the table is rebuilt under this object's lock only when
 * limitHarmonics reports that the source changed, so render never reads a half-written table.
 */
package app.tone;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class TableOscillator implements SignalGenerator {
	public final SignalGenerator source;
	public final int tableSize;

	public final float[] table;

	public TableOscillator(SignalGenerator source) {
		super();

		this.source = source;
		this.tableSize = 1000;
		this.table = new float[this.tableSize];

		synchronized (this) {
			source.render(table, 0.0, 2 * Math.PI);
			Log.i("OscillatorNode", "Cache data updated");
		}
	}

	@Override
	public final synchronized void render(float[] outSignal, double phase, double phaseLength) {
		Intrinsics.checkNotNullParameter(outSignal, "outSignal");

		for (int i = 0, n = outSignal.length; i < n; i++) {
			var phi = phase + phaseLength*i/outSignal.length;

			// Phase is folded into one period and scaled to table entries: phi = pi gives index
			// 500.0, while 999.5 blends entry 999 with entry 0 through the wrap in index1.
			var index = phi / (2 * Math.PI) % 1.0 * tableSize; // double
			var index0 = (int) index; // int
			var index1 = (index0 + 1) % tableSize; // int
			var fraction = index - index0; // 0~1

			var left = table[index0];
			var right = table[index1];
			outSignal[i] = left + (float) fraction*(right - left);
		}
	}

	@Override
	public final boolean limitHarmonics(int maxHarmonics) {
		var updated = source.limitHarmonics(maxHarmonics);

		if (updated) {
			synchronized (this) {
				source.render(table, 0.0, 2 * Math.PI);
				Log.i("OscillatorNode", "Cache data updated");
			}
		}

		return updated;
	}
}
