/*
 * Validates the pitch typed in the edit dialog when OK is pressed: the text must match the
 * FloatFormat pattern, parse as a double and be finite. A valid value goes as a Double to the onOk
 * callback; rejected text leads to a short toast with the invalid-value message and no callback.
 */
package app.tone;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import binding.PitchEditDialogBinding;
import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;
import androidx.appcompat.app.AlertDialog;
import functions.Action1;
import regex.FloatFormat;
import regex.RegexWrapper;

/**
 * ピッチの入力数値を確認するリスナー
 */
public final class InputConfirmListener implements DialogInterface.OnClickListener {

    public final PitchEditDialogBinding binding;
    public final Action1 onOk;
    public final MainActivity activity;

    /**
     * @param binding ViewBindingオブジェクト
     * @param onOk 確認OKの時に呼び出すコールバック
     * @param activity メインActivity
     */
    public InputConfirmListener(PitchEditDialogBinding binding, PlaybackCallback onOk,
                                MainActivity activity) {
        this.binding = binding;
        this.onOk = onOk;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PitchEditDialogBinding bind = this.binding;
        Intrinsics.checkNotNullParameter(bind, "$bind");
        Action1 onOK = this.onOk;
        Intrinsics.checkNotNullParameter(onOK, "$onOK");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (dialog instanceof AlertDialog) {
            EditText editText = bind.editPitch;
            if (editText == null) {
                throw new IllegalArgumentException("Required value was null.");
            } else {
                String input = editText.getText().toString();

                Double d;
                try {
                    // 数値として解釈できる文字列のみ変換する
                    RegexWrapper regex = FloatFormat.regex;
                    // matches() requires the whole input to fit the pattern, not just a prefix of
                    // it.
                    if (regex.pattern.matcher(input).matches()) {
                        d = Double.parseDouble(input);
                    } else {
                        d = null;
                    }
                } catch (NumberFormatException e) {
                    d = null;
                }
                if (d != null) {
                    double dv = d;
                    // parseDouble returns infinity for magnitudes beyond the double range and NaN
                    // for "NaN" text, so this check rejects those whenever the pattern accepts
                    // them.
                    if (Double.isInfinite(dv) || Double.isNaN(dv)) {
                        d = null;
                    }
                }
                if (d != null) {
                    // Only finite values reach this callback.
                    onOK.invoke(d);
                } else {
                    String message = activity.getString(R.string.message_invalid_value_entered);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.message_invalid_value_entered)");
                    activity.showToast(Toast.LENGTH_SHORT, message);
                }
            }
        } else {
            // Only AlertDialog instances are expected; any other dialog fails here.
            throw new AssertionError();
        }
    }

}
