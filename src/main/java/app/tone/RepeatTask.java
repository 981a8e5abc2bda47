/*
 * Timer task for one repeat of a held RepeatButton: on the Timer thread it posts onValueChange to
 * the main-thread handler, marks that a repeat fired, stamps lastTime and schedules the next task,
 * all under the button's lock.
 */
package app.tone;

import android.os.Handler;

import java.util.TimerTask;

/**
 * タイマータスク
 */
public final class RepeatTask extends TimerTask {

    public final RepeatButton repeater;

    /**
     * @param repeater {@link RepeatButton}オブジェクト
     */
    public RepeatTask(RepeatButton repeater) {
        super();
        this.repeater = repeater;
    }

    @Override
    public final void run() {
        synchronized (this.repeater) {
            RepeatButton repeater = this.repeater;
            Handler handler = repeater.handler;
            handler.post(() -> repeater.onValueChange.invoke(repeater));
            repeater.fired = true;
            repeater.lastTime = System.currentTimeMillis();
            repeater.schedule();
        }
    }

}
