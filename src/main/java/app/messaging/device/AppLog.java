package app.messaging.device;

import android.util.Log;

import app.log.core.impl.printer.LogManager;

/**
 * The app's log: a thin facade over LogManager. LogPrinter reads its caller a fixed number of
 * frames up, so each method calls LogManager directly.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void debug(String tag, String msg) {
        LogManager.getInstance().print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().print(Log.INFO, tag, msg, null);
    }

    public static void warning(String tag, String msg) {
        LogManager.getInstance().print(Log.WARN, tag, msg, null);
    }
}
