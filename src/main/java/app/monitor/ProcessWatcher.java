package app.monitor;

import java.util.concurrent.ScheduledFuture;

import ad.config.AppContext;
import app.messaging.device.AppLog;

/**
 * Watches, once a second, that the game stays in front while the sign-in runs; it logs each
 * time the game leaves or comes back, until it is told to stop.
 */
public class ProcessWatcher implements Runnable {
    private static final String TAG = "ProcessWatcher";
    private volatile ScheduledFuture<?> future;
    private volatile boolean stopped;
    private Boolean foreground;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void stopWatching(boolean stop) {
        stopped = stop;
        ScheduledFuture<?> running = future;
        if (stop && running != null) {
            running.cancel(false);
        }
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        boolean now = AppContext.getInstance().isForeground();
        if (foreground == null || foreground != now) {
            foreground = now;
            AppLog.debug(TAG, now ? "game in front" : "game left the front");
        }
    }
}
