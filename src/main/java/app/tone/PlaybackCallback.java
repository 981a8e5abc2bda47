/*
 * Callback with two behaviours picked by mode: mode 0 takes a number and sets it as the activity's
 * pitch in hertz; any other mode takes a TonePlayer and restores the play controls.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

import com.obtaro.toneplayer.MainActivity;
import closures.ClosureBase;
import functions.Action1;
import result.UnitValue;

public final class PlaybackCallback extends ClosureBase implements Action1 {
	public final int mode;

	public final MainActivity activity;

	public PlaybackCallback(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}


	@Override
	public final Object invoke(Object o) {
		switch (mode) {
			case 0: {
				double pitchHz = ((Number) o).doubleValue();
				activity.setPitch(pitchHz);
				break;
			}
			default: {
				var player = (TonePlayer) o;
				Intrinsics.checkNotNullParameter(player, "it");

				var activity = this.activity;

				synchronized (activity) {
					// Cleared only when it is still the current player, so a player started in the
					// meantime is kept.
					if (Intrinsics.areEqual(player, activity.player)) {
						activity.player = null;
					}

					activity.updatePlayButton();

					var views = activity.views;
					if (views == null) {
						Intrinsics.throwUninitializedPropertyAccessException("views");
						throw null;
					}
					// The play button is re-enabled whether or not the player matched; a null
					// views throws before this line.
					views.playButton.setEnabled(true);
				}
				break;
			}
		}

		return UnitValue.INSTANCE;
	}


}
