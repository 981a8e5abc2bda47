/*
 * Turns press-and-hold on an ImageButton into repeated onValueChange calls that speed up.
 * RepeatTouchListener starts the repeat on touch-down and calls stop on release; each RepeatTask
 * posts onValueChange to the main thread and schedules the next task on the shared Timer. The
 * delay, task, lastTime and fired fields are guarded by the button's own lock, which the listener,
 * tasks, stop and reset all take.
 */
package app.tone;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import kotlin.jvm.internal.Intrinsics;

import functions.Action0;
import functions.Action1;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 押し続けられた時にリピート動作を行う代理オブジェクト
 */
public final class RepeatButton {

    public final long initialDelay;
    public final long minDelay;
    public final double accelerate;

    public final Action0 onPress;
    public final Action0 onRelease;
    public final Action1 onValueChange;

    public final AtomicBoolean pressed;
    public double delay;
    public final Handler handler;
    public final Timer timer;

    // For task
    public RepeatTask task;
    public long lastTime;
    public boolean fired;

    public RepeatButton(ImageButton view, Action0 onPress, Action0 onRelease,
                        Action1 onValueChange) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.initialDelay = 500L;
        this.minDelay = 40L;
        this.accelerate = 0.2;
        this.onPress = onPress;
        this.onRelease = onRelease;
        this.onValueChange = onValueChange;
        this.pressed = new AtomicBoolean(false);
        this.delay = (double) initialDelay;
        this.handler = new Handler(Looper.getMainLooper());
        this.timer = new Timer();
        view.setOnTouchListener(new RepeatTouchListener(this));
    }

    /**
     * Restarts the acceleration from the initial delay; a pending task is replaced by one timed
     * from lastTime, so the next repeat comes 500 ms after the last one.
     */
    public static void reset(RepeatButton button) {
        double initialDelay = (double) button.initialDelay;
        synchronized (button) {
            button.delay = initialDelay;
            TimerTask t = button.task;
            if (t != null) {
                t.cancel();
                button.schedule();
            }
        }
    }

    public final void schedule() {
        // A new task is needed each time because a cancelled or finished TimerTask cannot be
        // scheduled again.
        RepeatTask task = new RepeatTask(this);
        this.task = task;
        Timer timer = this.timer;
        long current_time = java.lang.System.currentTimeMillis();
        long target_time = this.lastTime + (long) this.delay;
        long time_to_run = target_time - current_time;
        // A target time already passed fires at once.
        if (time_to_run < 0L) {
            time_to_run = 0L;
        }
        // Each step multiplies the delay by 0.2 with a 40 ms floor, so the gaps run 500, 100, 40,
        // 40 ms.
        double next_delay = this.delay * this.accelerate;
        long delay_min = this.minDelay;
        if (next_delay < (double) delay_min) {
            next_delay = (double) delay_min;
        }
        this.delay = next_delay;
        timer.schedule(task, time_to_run);
    }

    public final synchronized void stop() {
        if (pressed.get()) {
            pressed.set(false);
            TimerTask t = this.task;
            if (t != null) {
                t.cancel();
            }
            this.task = null;
            // onRelease is posted only for a short press that never repeated.
            if (!fired) {
                handler.post(onRelease::invoke);
            }
        }
    }

}
