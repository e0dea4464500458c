package app.monitor;

import java.util.concurrent.ScheduledFuture;

import ad.config.AppContext;

/**
 * Run again and again by a scheduler: once the game is in front it calls its callback once
 * and stops; a forced stop ends it without the call.
 */
public class PollTask implements Runnable {
    private volatile ScheduledFuture<?> future;
    private volatile boolean forceStop;
    private volatile WatchCallback callback;
    private boolean triggered;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setCallback(WatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void run() {
        if (triggered) {
            return;
        }
        if (!forceStop) {
            if (!AppContext.getInstance().isForeground()) {
                return;
            }
            WatchCallback watch = callback;
            if (watch != null) {
                watch.onTrigger();
            }
        }
        triggered = true;
        ScheduledFuture<?> running = future;
        if (running != null) {
            running.cancel(false);
        }
    }
}
