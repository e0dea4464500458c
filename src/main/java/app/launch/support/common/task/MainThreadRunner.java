package app.launch.support.common.task;

import ad.manager.MessageDispatcher;

/**
 * Runs work on the main thread, through the main-looper handler MessageDispatcher.
 */
public final class MainThreadRunner {
    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        MessageDispatcher.getInstance().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        MessageDispatcher.getInstance().postDelayed(runnable, delayMs);
    }
}
