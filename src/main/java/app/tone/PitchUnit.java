/*
 * Pitch units the player offers, each pairing its options-menu item id with the string id of its
 * label; Preference stores them by name(), so renaming a constant makes saved values fall back to
 * Hz.
 */
package app.tone;

import com.obtaro.toneplayer.R;

/**
 * ピッチの単位を示す列挙型
 */
public enum PitchUnit {

    // Pitch in Hz
    Hz(R.id.menu_pitch_control_hz, R.string.label_pitch_unit_hz),

    // Pitch in cents
    Cent(R.id.menu_pitch_control_cents, R.string.label_pitch_unit_cents);

    /**
     * MenuChecker looks up this id to check the matching menu item.
     */
    public final int menuId;
    public final int labelId;

    PitchUnit(final int menuId, final int labelId) {
        this.menuId = menuId;
        this.labelId = labelId;
    }
}
