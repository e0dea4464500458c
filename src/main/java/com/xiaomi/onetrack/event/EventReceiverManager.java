/*
 * Attaches one shared broadcast receiver to the system for two decoded actions. init creates the
 * singleton at most once, and its constructor schedules a RegisterTask on TaskExecutor with the
 * application context. register builds the same intent filter and registers directly on the
 * caller's thread.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class EventReceiverManager {
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 129);
    private static EventReceiverManager instance;
    /**
     * Created once when the class loads and reused by every registration, so repeated
     * registerActions calls always pass this same receiver object.
     */
    private static BroadcastReceiver receiver = new EventBroadcastReceiver();

    private EventReceiverManager(Context context) {
        // The application context is passed on instead of the caller's context, so the scheduled
        // task does not keep a shorter-lived component such as an activity alive.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new RegisterTask(this, appContext));
    }

    public static void init(Context context) {
        // Once an instance exists, later init calls return without scheduling anything, so this
        // path queues the task at most once while the static field is set.
        if (instance == null) {
            instance = new EventReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 190));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 65));
        context.registerReceiver(receiver, intentFilter);
    }
}
