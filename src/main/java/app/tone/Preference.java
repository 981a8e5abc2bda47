/*
 * Reads and writes one SharedPreferences entry, choosing the value type from the kind of its
 * PreferenceSetting: 0 boolean, 1 double kept as a string, 2 float, 3 PitchUnit and anything else
 * WaveformType, the two enums stored by constant name. get returns the default while the key is
 * absent or an enum name is unknown, and set writes through an editor and applies it.
 */
package app.tone;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * Preferenceの設定値を取得・保存するユーティリティ
 */
public abstract class Preference {

    public final SharedPreferences prefs;
    public final String key;
    public final Object defaultValue;

    /**
     * @param prefs {@link SharedPreferences}オブジェクト
     * @param key 設定キー
     * @param defaultValue デフォルト値
     */
    public Preference(SharedPreferences prefs, String key,
                      Object defaultValue) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final Object get() {
        SharedPreferences prefs = this.prefs;
        Object rv;
        rv = this.defaultValue;
        // An absent key returns the default without reading, so a first run yields the
        // constructor's default.
        if (prefs.contains(this.key)) {
            // get and set cast this to PreferenceSetting, so both work only on that subclass, and
            // a value of the wrong type for the kind fails its cast.
            PreferenceSetting setting = (PreferenceSetting) this;
            int kind = setting.kind;
            String key = setting.key;
            Object fallback = setting.defaultValue;
            switch (kind) {
                case 0:
                    rv = prefs.getBoolean(key, (Boolean) fallback);
                    break;
                case 1: {
                    // The double is stored as text, e.g. 440.0 as "440.0", and parsed back with
                    // Double.parseDouble.
                    String v = prefs.getString(key, null);
                    if (v == null)
                        v = String.valueOf(((Number) fallback).doubleValue());
                    rv = Double.parseDouble(v);
                    break;
                }
                case 2:
                    rv = prefs.getFloat(key, ((Number) fallback).floatValue());
                    break;
                case 3:
                    try {
                        String v = prefs.getString(key, null);
                        if (v == null)
                            v = ((PitchUnit) fallback).name();
                        Intrinsics.checkNotNullExpressionValue(v, "prefs.getString(key, null) ?: default.name");
                        // valueOf throws IllegalArgumentException for a name with no matching
                        // constant, such as one saved before a rename, and the default is used
                        // instead.
                        rv = PitchUnit.valueOf(v);
                    } catch (IllegalArgumentException e) {
                        rv = fallback;
                    }
                    break;
                default:
                    try {
                        String v = prefs.getString(key, null);
                        if (v == null)
                            v = ((WaveformType) fallback).name();
                        Intrinsics.checkNotNullExpressionValue(v, "prefs.getString(key, null) ?: default.name");
                        rv = WaveformType.valueOf(v);
                    } catch (IllegalArgumentException e) {
                        rv = fallback;
                    }
            }
        }
        return rv;
    }

    public final void set(Object value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "it");
        PreferenceSetting setting = (PreferenceSetting) this;
        int kind = setting.kind;
        String key = setting.key;
        switch (kind) {
            case 0:
                editor.putBoolean(key, (Boolean) value);
                break;
            case 1:
                // String.valueOf of the double gives the text that get later parses, e.g. 261.63
                // becomes "261.63".
                editor.putString(key, String.valueOf(((Number) value).doubleValue()));
                break;
            case 2:
                editor.putFloat(key, ((Number) value).floatValue());
                break;
            case 3: {
                PitchUnit unit = (PitchUnit) value;
                Intrinsics.checkNotNullParameter(unit, "value");
                editor.putString(key, unit.name());
                break;
            }
            default: {
                WaveformType type = (WaveformType) value;
                Intrinsics.checkNotNullParameter(type, "value");
                editor.putString(key, type.name());
            }
        }
        // apply() updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
