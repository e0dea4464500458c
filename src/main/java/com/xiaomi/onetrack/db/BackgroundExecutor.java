/*
 * Runs Runnables one at a time on a lazily created HandlerThread shared by every caller; post
 * starts the thread on first use and then queues the task on its looper.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 在单独的 HandlerThread 上执行任务。
 */
public class BackgroundExecutor {
    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 109);
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 157);

    public static void ensureThread() {

        // The outer check skips the lock once the handler exists; the inner check stops two racing
        // callers from starting two threads.
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    Log.d(HexDecryptUtils.decrypt(new byte[]{},245), HexDecryptUtils.decrypt(new byte[]{},213) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // Binds the handler to the new thread's looper, so posted runnables execute
                    // there in posting order.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{},182), HexDecryptUtils.decrypt(new byte[]{},79) + Thread.currentThread().getId());
        ensureThread();
        // Safe to dereference because ensureThread ran first.
        handler.post(runnable);

    }


}
