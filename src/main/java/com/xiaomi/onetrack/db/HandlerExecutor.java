/*
 * Queues each posted Runnable, in order, onto one HandlerThread that starts on the first post,
 * since post is the only public entry.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 通过单独的 HandlerThread 执行任务的简单执行器。
 */
public class HandlerExecutor {
    /**
     * volatile so the unlocked null check sees a handler fully built by another thread.
     */
    private static volatile Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{},213);
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{},68);

    private static void ensureThread() {

        if (handler == null) {
            synchronized (HandlerExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable){
        ensureThread();
        // Returns at once; the runnable runs later on the handler thread.
        handler.post(runnable);

    }
}
