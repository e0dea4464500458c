package app.messaging.device;

import ad.manager.MessageDispatcher;

/**
 * Runs work on the main thread, now or later, through the main-looper handler MessageDispatcher.
 */
public final class MainThreadHelper {
    private MainThreadHelper() {
    }

    public static void post(Runnable runnable) {
        MessageDispatcher.getInstance().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        MessageDispatcher.getInstance().postDelayed(runnable, delayMs);
    }
}
