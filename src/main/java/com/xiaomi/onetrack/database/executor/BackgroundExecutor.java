package com.xiaomi.onetrack.database.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Runs posted tasks on one background HandlerThread that is started on first use and never quit
 * here, so tasks run one at a time in the order posted.
 */
public class BackgroundExecutor {
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 90);
    private static volatile Handler handler;
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 250);

    // Lazily starts the shared handler thread.
    private static void ensureHandler() {
        // The volatile handler plus the second null check under the class lock ensure concurrent
        // first calls start only one thread.
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
