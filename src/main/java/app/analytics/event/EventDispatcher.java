package app.analytics.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.messaging.device.MmkvStore;

public class EventDispatcher {

    public static EventDispatcher instance;
    /**
     * Receives events dispatched by the EventManager.
     */
    public interface Listener {
        void dispatchEvent(String event, HashMap<String, String> context);
    }
/**
     * Gets the singleton instance of the EventDispatcher.
     *
     * @return The EventDispatcher instance.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }
/**
     * Sets the allowed events to be dispatched.
     *
     * @param allowedEvents The list of allowed event names.
     */
    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        EventManager.getInstance().setAllowedEvents(allowedEvents);
    }
/**
     * Retrieves the long value of a statistic.
     *
     * @param key The statistic key.
     * @return The long value of the statistic, or -1 if not found.
     */
    public long getLongStat(String key) {
        return MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 235) + key, -1L);
    }



    /**
     * Retrieves the integer value of a statistic.
     *
     * @param key The statistic key.
     * @return The integer value of the statistic, or 0 if not found.
     */
    public int getIntStat(String key) {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 238) + key, 0);
    }


    /**
     * Retrieves the boolean value of a statistic.
     *
     * @param key The statistic key.
     * @return The boolean value of the statistic, or false if not found.
     */
    public boolean getBooleanStat(String key) {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 63) + key, false);
    }


    /**
     * Sets the listener to be notified of events.
     *
     * @param listener The listener instance.
     */
    public void setListener(Listener listener) {
        EventManager.getInstance().setListener(listener);
    }


    /**
     * Dispatches an event to the registered listener.
     *
     * @param event   The event name.
     * @param context The context containing additional event data.
     */
    public void dispatchEvent(String event, HashMap<String, String> context) {
        EventManager.getInstance().dispatchEvent(event, context);
    }


    /**
     * Retrieves the stored count for the given key.
     *
     * @param feature The feature name.
     * @return The count, or 0 if not found.
     */
    public int getCount(String feature) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 184) + feature, 0);
    }

}
