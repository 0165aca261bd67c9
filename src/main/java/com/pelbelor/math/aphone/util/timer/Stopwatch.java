/*
 * start zeroes the total and begins a run, pause adds the current run to spentMillis, resume opens
 * a new run, and stop is pause. elapsedRealtime keeps counting through deep sleep and ignores
 * wall-clock changes.
 */
package com.pelbelor.math.aphone.util.timer;

import android.os.SystemClock;

/**
 * Measures the time spent while running; pause and resume may be repeated.
 */
public class Stopwatch {

    private long spentMillis;
    /** When the running stretch began; -1 while paused or stopped. */
    private long runningSince = -1;

    public void start() {
        spentMillis = 0;
        runningSince = SystemClock.elapsedRealtime();
    }

    public void resume() {
        if (runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (runningSince >= 0) {
            spentMillis += SystemClock.elapsedRealtime() - runningSince;
            runningSince = -1;
        }
    }

    public void stop() {
        pause();
    }

    /**
     * Seconds spent so far.
     */
    public int getSpendTime() {
        long running = runningSince >= 0 ? SystemClock.elapsedRealtime() - runningSince : 0;
        // Truncated to whole seconds, so 2500 ms, a pause, then 1200 ms gives 3700 ms, which is 3.
        return (int) ((spentMillis + running) / 1000);
    }
}
