/*
 * Applies user moves of the volume bar. The value goes to the activity, to the running player's
 * track if there is one, and to the saved volume setting, and then the icon is refreshed.
 */
package app.tone;

import android.media.AudioTrack;
import android.widget.SeekBar;

import com.obtaro.toneplayer.MainActivity;

public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
	public final MainActivity activity;


	public VolumeChangeListener(MainActivity activity) { super(); this.activity = activity; }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic changes return here, so setting the bar from code neither saves nor changes
		// playback.
		if (!fromUser) return;
		var volume = (float)progress / 100;

		var activity = this.activity;

		activity.volume = volume;

		var player = activity.player;

		if (player != null) {
			var state = player.state;
			state.volume = volume;

			var track = state.track;
			if (track != null) {
				track.setVolume(AudioTrack.getMaxVolume() * state.volume);
			}
		}

		var pref = activity.getSettings().volumePref;
		pref.set(volume);

		activity.updateVolumeIcon();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) { }
}
