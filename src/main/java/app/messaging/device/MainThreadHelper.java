package app.messaging.device;

import ad.manager.MessageDispatcher;

/** Runs work on the main thread later, through the main-looper handler MessageDispatcher. */
public final class MainThreadHelper {
    private MainThreadHelper() {
    }

    public static void postDelayed2(Runnable runnable, long delayMs) {
        MessageDispatcher.getInstance().postDelayed(runnable, delayMs);
    }
}
