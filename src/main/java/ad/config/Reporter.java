package ad.config;

import android.os.Process;
import android.os.SystemClock;

import com.vellatro.analytics.AnalyticsManager;

/**
 * Facts for reports about this run of the app, and the app's own screen events (to analytics).
 */
public final class Reporter {
    private Reporter() {
    }

    /** When the app's process started, in wall-clock milliseconds. */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    public static void trackEvent(String event) {
        AnalyticsManager.getInstance().event(AppContext.getContext(), event);
    }
}
