/*
 * Repeats a task on the main looper at a fixed interval, and carries the unused part of an
 * interval across pause and resume. tick stamps lastTickTime, queues itself again and runs the
 * task. pause stores how much of the interval was left, and resume uses that as the first delay.
 * setEnabled turns the cycle on or off.
 */
package com.prisario.appwall.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.appwall.util.GiftUtils;

public class ScheduledTask {

    private long interval;
    /**
     * tick queues its next run before calling the task, so the rhythm continues however long the
     * task takes.
     */
    private Runnable task, tick = new Runnable() {
        @Override
        public void run() {
            lastTickTime = SystemClock.elapsedRealtime();
            handler.postDelayed(this, interval);
            task.run();
        }
    };
    private Handler handler;
    private long remainingDelay;
    private long lastTickTime;
    private boolean enabled, scheduled;

    public ScheduledTask(Runnable task, long interval) {
        this.interval = interval;
        this.task = task;
        this.handler = new Handler(Looper.getMainLooper());
        enabled = true;
    }

    public void resume() {
        if (GiftUtils.DEBUG) {
            Log.d("ScheduledTask-AppWall", "resume");
        }
        if (enabled) {
            // Example: interval 10000ms and a pause 3000ms after the last tick stores 7000, so the
            // next tick comes 7000ms after resume. A value of 0 or less, such as a pause before
            // any tick while lastTickTime is still 0, resets the delay to the full interval.
            if (remainingDelay <= 0 || remainingDelay > interval) {
                remainingDelay = interval;
            }
            scheduleAfter(remainingDelay);
        }
    }

    public void scheduleAfter(long delay) {
        // cancel clears scheduled and removes any pending tick, so each call replaces an earlier
        // schedule rather than adding a second one.
        cancel();
        if (!enabled) {
            return;
        }
        if (scheduled) {
            return;
        }
        scheduled = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delay);
    }

    public void setEnabled(boolean enabled) {
        // Repeating the current value does nothing, so enabling twice does not restart the
        // countdown.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                resume();
            } else {
                pause();
            }
        }
    }

    public void pause() {
        if (GiftUtils.DEBUG) {
            Log.d("ScheduledTask-AppWall", "pause");
        }
        // A pause while nothing is scheduled leaves remainingDelay as it was.
        if (scheduled) {
            cancel();
            // Stores the time still left of the interval, which resume() uses as the next delay.
            remainingDelay = interval - (SystemClock.elapsedRealtime() - lastTickTime);
        }
    }

    public void cancel() {
        // cancel does not change enabled, so a later resume or scheduleAfter can start the ticks
        // again.
        scheduled = false;
        handler.removeCallbacks(tick);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
