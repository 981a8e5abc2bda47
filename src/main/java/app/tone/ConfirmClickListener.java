/*
 * Dialog button listener that runs the onYes action on any click, ignoring which button fired, so
 * every button it is attached to confirms.
 */
package app.tone;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import functions.Action0;

/**
 * 確認ダイアログのリスナー
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final Action0 onYes;

    /**
     * @param onYes 処理続行のコールバック
     */
    public ConfirmClickListener(Action0 onYes) {
        this.onYes = onYes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Action0 onYes = this.onYes;
        Intrinsics.checkNotNullParameter(onYes, "$onYes");
        onYes.invoke();
    }

}
