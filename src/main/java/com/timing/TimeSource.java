package com.timing;

import android.os.SystemClock;

/**
 * The clock the usage timers measure with: time since boot, which the wall clock cannot move.
 */
public final class TimeSource {
    private TimeSource() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
