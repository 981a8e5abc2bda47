package app.tone;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.lifecycle.k0_2;

import com.obtaro.toneplayer.MainActivity;
import dialog.AppDialog;

/**
 * 完了アクションを処理するリスナー
 */
public final class DoneActionListener implements TextView.OnEditorActionListener {

    public final AppDialog dialog;

    /**
     * @param dialog この処理を登録したダイアログ
     */
    public DoneActionListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        int value = MainActivity.ZERO;
        AppDialog dialog = this.dialog;
        k0_2.q(dialog, "$dlg");
        // 6: 完了アクション
        boolean done = (actionId) == 6;
        // Clicking the positive button runs the same validation as tapping OK. Only Done is
        // consumed; other actions keep their default handling.
        if (done) dialog.controller.positiveButton.performClick();
        return done;
    }

}
