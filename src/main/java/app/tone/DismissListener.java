/*
 * Clears the activity's dialogRef when the dialog this listener was built for is dismissed, so the
 * activity stops holding a closed dialog.
 */
package app.tone;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.obtaro.toneplayer.MainActivity;
import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * ダイアログを閉じる時の処理を行うリスナー
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    /**
     * @param activity メインActivity
     * @param dialog ダイアログ
     */
    public DismissListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AlertDialog d = this.dialog;
        Intrinsics.checkNotNullParameter(d, "$d");
        AtomicReference atomicReference = activity.dialogRef;
        // compareAndSet clears the reference only while it still points to this dialog; if another
        // dialog has been stored meanwhile, get() no longer equals d and the loop ends, leaving it
        // in place.
        while (!atomicReference.compareAndSet(d, null) && atomicReference.get() == d) {
        }
    }

}
