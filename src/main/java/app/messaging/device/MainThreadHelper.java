package app.messaging.device;

import ad.manager.MessageDispatcher;

/**
 * Runs work on the main thread, through the main-looper handler MessageDispatcher.
 */
public final class MainThreadHelper {
    private MainThreadHelper() {
    }

    public static void post(Runnable runnable) {
        MessageDispatcher.getInstance().post(runnable);
    }

    public static void post3(Runnable runnable) {
        post(runnable);
    }
}
