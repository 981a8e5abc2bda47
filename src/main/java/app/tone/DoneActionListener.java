/*
 * Maps the keyboard's Done action in the pitch field to a click on the dialog's OK button, so
 * pressing Done runs the same validation as tapping OK.
 */
package app.tone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

/**
 * 完了アクションを処理するリスナー
 */
public final class DoneActionListener implements TextView.OnEditorActionListener {

    public final AlertDialog dialog;

    /**
     * @param dialog この処理を登録したダイアログ
     */
    public DoneActionListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dlg");
        boolean done = actionId == EditorInfo.IME_ACTION_DONE;
        if (done) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // True consumes only the Done action; other actions return false and keep the editor's
        // default handling.
        return done;
    }

}
