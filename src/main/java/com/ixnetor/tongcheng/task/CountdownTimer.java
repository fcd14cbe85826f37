package com.ixnetor.tongcheng.task;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls a TaskCallback on its own timer thread, first after one period, then (when repeating)
 * every period until stop.
 */
public class CountdownTimer {

    private final long period;
    private final TaskCallback callback;
    private Timer timer;

    public CountdownTimer(long period, TaskCallback callback) {
        this.period = period;
        this.callback = callback;
    }

    /**
     * Starts (or restarts) the timer. The second argument is taken in the callers' form; the
     * timing comes from the period alone.
     */
    public synchronized void start(final boolean repeat, int count) {
        stop();
        final Timer t = new Timer(true);
        timer = t;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!repeat) {
                    finish(t);
                }
                callback.process();
            }
        };
        if (repeat) {
            t.schedule(task, period, period);
        } else {
            t.schedule(task, period);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    private synchronized void finish(Timer t) {
        t.cancel();
        if (timer == t) {
            timer = null;
        }
    }
}
