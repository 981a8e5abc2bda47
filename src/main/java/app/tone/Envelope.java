/*
 * The fade calls set a direction and a step count under the lock; advance then moves level by
 * equal steps and pins it to the target at the end.
 */
package app.tone;

/**
 * Ramps the level toward 1 (fade in) or 0 (fade out), one step per {@link #advance()}.
 */
public final class Envelope {
	public int direction;

	public double level;

	public int remaining;

	public final synchronized void fadeIn(int frameCount) {
		direction = 1;
		// The count scales with the distance left: 100 frames from level 0.25 gives 75 steps.
		remaining = (int)Math.ceil(frameCount * (1 - level));
	}

	public final synchronized void fadeOut(int frameCount) {
		direction = -1;
		remaining = (int)Math.ceil(frameCount * level);
	}


	public final synchronized int getDirection() {
		return direction;
	}


	public final synchronized double advance() {
		if (direction > 0) {
			// Each step covers 1/remaining of the gap, so the ramp is linear: from 0 with 4 steps
			// it goes 0.25, 0.5, 0.75, 1.
			level += (1 - level)/remaining;
			remaining--;

			if (remaining <= 0) {
				level = 1.0;
				direction = 0;
				remaining = 0;
			}
		}
		else if (direction < 0) {
			level -= level/remaining;
			remaining--;

			if (remaining <= 0) {
				level = 0.0;
				direction = 0;
				remaining = 0;
			}
		}

		return level;
	}
}
