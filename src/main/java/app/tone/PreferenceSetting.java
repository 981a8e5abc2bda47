/*
 * Defines the five stored settings, one per constructor overload; the extra argument only picks
 * the overload and its value is ignored, while each constructor sets the key, default and kind
 * used by Preference.
 */
package app.tone;

import android.content.SharedPreferences;

public final class PreferenceSetting extends Preference {

    public final int kind;

    public PreferenceSetting(final SharedPreferences sharedPreferences) {
        super(sharedPreferences, "use_cached_waveform", true);
        this.kind = 0;
    }

    public PreferenceSetting(final SharedPreferences sharedPreferences, final int n) {
        super(sharedPreferences, "pitch", 440.0);
        this.kind = 1;
    }

    public PreferenceSetting(final SharedPreferences sharedPreferences, final PitchUnit unit) {
        super(sharedPreferences, "pitch_control_type", PitchUnit.Hz);
        this.kind = 3;
    }

    /**
     * Overloads resolve by static type, so a PitchUnit or WaveformType held in an Object variable
     * selects this volume setting.
     */
    public PreferenceSetting(final SharedPreferences sharedPreferences, final Object o) {
        super(sharedPreferences, "volume", 1.0f);
        this.kind = 2;
    }

    public PreferenceSetting(final SharedPreferences sharedPreferences, final WaveformType type) {
        super(sharedPreferences, "waveform", WaveformType.Sine);
        this.kind = 4;
    }
}
