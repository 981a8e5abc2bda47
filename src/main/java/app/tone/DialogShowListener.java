/*
 * Prepares the pitch edit dialog each time it is shown: it writes the allowed range from the
 * activity's minPitch and maxPitch into the limit label, prefills the entry with the current
 * pitchHz, selects that text, and links the keyboard's Done action to the dialog through
 * DoneActionListener.
 */
package app.tone;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import binding.PitchEditDialogBinding;
import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;
import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * ダイアログの表示時に実行するリスナー
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final PitchEditDialogBinding binding;
    public final MainActivity activity;
    public final AlertDialog dialog;

    /**
     * @param binding ViewBindingオブジェクト
     * @param activity メインActivity
     * @param dialog ダイアログ
     */
    public DialogShowListener(PitchEditDialogBinding binding,
                              MainActivity activity, AlertDialog dialog) {
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        PitchEditDialogBinding bind = this.binding;
        Intrinsics.checkNotNullParameter(bind, "$bind");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AlertDialog dlg = this.dialog;
        Intrinsics.checkNotNullParameter(dlg, "$dlg");
        TextView limitText = bind.textPitchLimit;
        Intrinsics.checkNotNullExpressionValue(limitText, "bind.textPitchLimit");
        limitText.setText(activity.getString(R.string.format_pitch_limit, Double.valueOf(activity.minPitch), Double.valueOf(activity.maxPitch)));
        EditText editPitch = bind.editPitch;
        Intrinsics.checkNotNullExpressionValue(editPitch, "bind.editPitch");
        double pitch = activity.pitchHz;
        // Locale.US keeps a '.' decimal separator, which Double.parseDouble in
        // InputConfirmListener accepts; a locale using a comma would prefill text that fails to
        // parse back.
        Locale locale = Locale.US;
        // One decimal place, e.g. a pitch of 261.6256 is shown as "261.6".
        String text = String.format(locale, "%.1f", pitch);
        Intrinsics.checkNotNullExpressionValue(text, "format(locale, format, *args)");
        editPitch.setText(text);
        // Selecting all the text lets the first keystroke replace the old value.
        editPitch.setSelection(0, text.length());
        editPitch.setActivated(true);
        editPitch.setOnEditorActionListener(new DoneActionListener(dlg));
    }

}
