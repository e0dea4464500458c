package ad.config;

import android.os.Process;
import android.os.SystemClock;

/**
 * Facts for reports about this run of the app.
 */
public final class Reporter {
    private Reporter() {
    }

    /** When the app's process started, in wall-clock milliseconds. */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
