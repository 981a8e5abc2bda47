/*
 * Creates five preference settings backed by the activity's default shared preferences and keeps
 * each one both as a named field and in entries.
 */
package app.tone;

import android.preference.PreferenceManager;

import com.obtaro.toneplayer.MainActivity;

import java.util.ArrayList;

public final class SettingsStore {
	/**
	 * Settings in creation order: pitch unit, waveform, volume, frequency, then the
	 * cached-waveform flag.
	 */
	public final ArrayList<PreferenceSetting> entries = new ArrayList<>();

	public final PreferenceSetting pitchUnitPref;
	public final PreferenceSetting waveformPref;
	public final PreferenceSetting volumePref;
	public final PreferenceSetting frequencyPref;
	public final PreferenceSetting useCachedWaveform;

	public SettingsStore(MainActivity activity) {
		var prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		// Each setting is added to entries before its field is assigned, so the list and the
		// fields hold the same objects.
		var pitchUnit = new PreferenceSetting(prefs, (PitchUnit) null);
		register(pitchUnit);
		this.pitchUnitPref = pitchUnit;

		var waveform = new PreferenceSetting(prefs, (WaveformType) null);
		register(waveform);
		this.waveformPref = waveform;

		var volume = new PreferenceSetting(prefs, (Object) null);
		register(volume);
		this.volumePref = volume;

		var frequency = new PreferenceSetting(prefs, 0);
		register(frequency);
		this.frequencyPref = frequency;

		var useCachedWaveform = new PreferenceSetting(prefs);
		register(useCachedWaveform);
		this.useCachedWaveform = useCachedWaveform;
	}

	/**
	 * Appends without checking, so registering one setting twice lists it twice.
	 */
	public final void register(PreferenceSetting setting) {
		entries.add(setting);
	}

}
