/*
 * Holds the pitch input dialog's views exactly as passed in, with no lookup: the root layout, the
 * text field for the pitch, and the labels for its limits and unit.
 */
package binding;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ピッチ入力ダイアログのビュー
 */
public final class PitchEditDialogBinding {
    public final RelativeLayout root;
    public final EditText editPitch;
    public final TextView textPitchLimit;
    public final TextView textPitchUnit;

    public PitchEditDialogBinding(RelativeLayout root, EditText editPitch, TextView textPitchLimit,
                                  TextView textPitchUnit) {
        this.root = root;
        this.editPitch = editPitch;
        this.textPitchLimit = textPitchLimit;
        this.textPitchUnit = textPitchUnit;
    }
}
