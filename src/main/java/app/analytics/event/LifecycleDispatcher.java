/*
 * Keeps a map of UsageTimer instances and fans pause, resume, start and activity-close
 * notifications out to each one, while handing named events to the EventTracker singleton.
 * Instances come from SingletonFactory through getDispatcher, so the map is shared by every caller
 * of that method. Call init before relying on the notify methods: it is where this code adds a
 * timer, and until a timer is added each notify call finds an empty map and does nothing.
 */
package app.analytics.event;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.messaging.device.AppLog;
import app.messaging.device.MmkvStore;
import app.ui.system.compat.base.SingletonFactory;
import app.config.NoticeConfig;
import app.analytics.event.tracker.EventTracker;

public class LifecycleDispatcher extends SingletonFactory {

    /**
     * init stores its timer under key 0, so a second init call replaces that timer instead of
     * adding another one.
     */
    public final HashMap<Integer, UsageTimer> listeners = new HashMap<>();

    public LifecycleDispatcher() {
    }

    public static LifecycleDispatcher getDispatcher() {
        // Casts the shared instance that SingletonFactory keeps for this class.
        return (LifecycleDispatcher) SingletonFactory.getInstance(LifecycleDispatcher.class);
    }

    public void event(String eventName, HashMap<String, String> params) {
        EventTracker.getInstance().track(eventName, params);
    }

    public void init() {
        EventTracker.getInstance().init();
        listeners.put(0, new UsageTimer());
    }

    public void saveCount(int count) {
        // Writes the count to MmkvStore under a key decoded at call time.
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 44), count);
    }

    public void notifyStart() {
        if (listeners.size() > 0) {

            for (UsageTimer listener : listeners.values()) {

                listener.start();

            }

        }
    }

    public void notifyActivityClosed(Activity activity) {
        // Timers stop only when the closing activity's local class name equals the activity name
        // from NoticeConfig. A null activity or any other activity leaves them running.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), NoticeConfig.getInstance().getActivityName()) && listeners.size() > 0) {

            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 121));

            for (UsageTimer listener : listeners.values()) {

                listener.stop();

            }

        }
    }

    public void notifyPause() {
        if (listeners.size() > 0) {

            for (UsageTimer listener : listeners.values()) {

                // Pausing calls tick on each timer rather than stop.
                listener.tick();

            }

        }
    }

    public void notifyResume() {
        if (listeners.size() > 0) {

            for (UsageTimer listener : listeners.values()) {

                // Resuming calls reset on every timer in the map.
                listener.reset();

            }
        }
    }
}
