package ad.config;

import app.messaging.device.AppLog;

/**
 * Reports the app's own screen events (here: to the log).
 */
public final class Reporter {
    private Reporter() {
    }

    public static void trackEvent(String event) {
        AppLog.info("Reporter", event);
    }
}
