/*
 * Pitch-step action: invoke() applies one step, and invoke(RepeatButton) applies one step per
 * repeat and, at round values, puts the button back to its starting rate. Hz values are rounded to
 * a tenth, so 440.04 plus 0.1 becomes 440.1.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import com.obtaro.toneplayer.MainActivity;
import closures.ClosureBase;
import functions.Action0;
import functions.Action1;
import result.UnitValue;

import java.util.TimerTask;

public final class TuneStep extends ClosureBase implements Action0, Action1 {
	// 0: step in cents, otherwise step in Hz
	public final int mode;

	public final MainActivity activity;

	public final double step;

	public TuneStep(MainActivity activity, double step, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.step = step;
	}

	@Override
	public Object invoke() {
		switch (mode) {
			case 0:
				MainActivity.shiftPitchByCents(activity, step);
				break;
			default:
				activity.setPitch(MathKt.roundToInt((activity.pitchHz + step) * 10.0) / 10.0);
				break;
		}

		return UnitValue.INSTANCE;
	}

	@Override
	public Object invoke(Object o) {
		onRepeat((RepeatButton) o);
		return UnitValue.INSTANCE;
	}

	public void onRepeat(RepeatButton manager) {
		switch (mode) {
			case 0:
				Intrinsics.checkNotNullParameter(manager, "manager");

				// The reset check runs only when the shift succeeded.
				if (MainActivity.shiftPitchByCents(activity, step)) {
					double cents = MathKt.roundToInt(MainActivity.hzToCents(activity.pitchHz) * 10.0) / 10.0;

					int unit;
					if (Math.abs(step) >= 1.0) {
						// unit counts steps from zero; for steps smaller than 1 it multiplies by
						// the reciprocal instead of dividing.
						unit = (int) (cents / step);
					} else {
						unit = (int) (1.0 / step * cents);
					}

					// A step of exactly 100 cents resets every 12 steps: 1200 cents gives unit 12.
					var midi = Math.abs(step) == 100.0;
					var mod = midi ? (unit % 12) : (unit % 10);

					if (mod == 0) { // every 12 semitone steps, otherwise every 10 steps
						RepeatButton.reset(manager);
					}
				}
				return;
			default:
				Intrinsics.checkNotNullParameter(manager, "manager");

				if (activity.setPitch(MathKt.roundToInt((activity.pitchHz + step) * 10.0) / 10.0)) {
					double hz = MathKt.roundToInt(activity.pitchHz * 10.0) / 10.0;

					// At every tenth step, the interval goes back to initialDelay. A pending
					// task is cancelled and rescheduled so the slower rate applies at once.
					if ((Math.abs(step) >= 1.0 ? (int) (hz / step) : (int) (1.0 / step * hz)) % 10 == 0) {
						// At 440.0 Hz with step 0.1, the count is 4400, a multiple of 10, so this
						// branch runs.
						double interval = manager.initialDelay;

						synchronized (manager) {
							manager.delay = interval;

							TimerTask task = manager.task;
							// With no pending task, only the delay is changed.
							if (task != null) {
								task.cancel();
								manager.schedule();
							}
						}
					}
				}
				return;
		}
	}
}
