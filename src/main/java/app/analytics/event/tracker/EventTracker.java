package app.analytics.event.tracker;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.messaging.device.AppLog;
import app.messaging.device.MmkvStore;

/**
 * Records the game's key behaviours (levels, events) that LifecycleDispatcher hands on: that
 * each has happened and when, under the keys EventDispatcher's queries read. Behaviours
 * tracked before init are kept and recorded at init.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private final Map<String, Long> pending = new LinkedHashMap<>();
    private boolean initialized;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        initialized = true;
        for (Map.Entry<String, Long> entry : pending.entrySet()) {
            record(entry.getKey(), entry.getValue());
        }
        pending.clear();
    }

    public synchronized void track(String eventName, HashMap<String, String> params) {
        AppLog.info(TAG, "key behaviour " + eventName + " " + params);
        if (initialized) {
            record(eventName, System.currentTimeMillis());
        } else {
            pending.put(eventName, System.currentTimeMillis());
        }
    }

    private void record(String eventName, long time) {
        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 63) + eventName, true);
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 235) + eventName, time);
    }
}
