/*
 * Feeds touch events of the held button into its RepeatButton: touch-down calls onPress and starts
 * the repeat unless already pressed, and touch-up or cancel stops it.
 */
package app.tone;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link RepeatButton}のボタン押下状態に応じたイベントをディスパッチするリスナー
 */
public final class RepeatTouchListener implements View.OnTouchListener {

    public final RepeatButton repeater;

    /**
     * @param repeater {@link RepeatButton}オブジェクト
     */
    public RepeatTouchListener(RepeatButton repeater) {
        this.repeater = repeater;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        RepeatButton repeater = this.repeater;
        Intrinsics.checkNotNullParameter(repeater, "this$0");
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // Lifting the finger or a cancelled touch ends the repeat.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                repeater.stop();
            }
        } else {
            repeater.onPress.invoke();
            synchronized (repeater) {
                // Checking pressed under the lock keeps a second down event from restarting the
                // timing of a repeat in progress.
                if (!repeater.pressed.get()) {
                    repeater.pressed.set(true);
                    repeater.lastTime = System.currentTimeMillis();
                    repeater.delay = (double) repeater.initialDelay;
                    repeater.fired = false;
                    repeater.schedule();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
