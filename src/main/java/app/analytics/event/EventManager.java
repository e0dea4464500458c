package app.analytics.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.messaging.device.AppLog;
import app.messaging.device.MmkvStore;

public class EventManager {
    // Singleton instance
    public static EventManager instance;
    public EventDispatcher.Listener listener;
    public ArrayList<String> allowedEvents;
/**
     * Gets the singleton instance of the EventManager.
     *
     * @return The EventManager instance.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }
/**
     * Sets the listener to be notified of events.
     *
     * @param listener The listener instance.
     */
    public void setListener(EventDispatcher.Listener listener) {

        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 172),HexDecryptUtils.decrypt(new byte[]{}, 29)+listener);
        if (null != listener) {
            this.listener = listener;
        }
    }

    /**
     * Sets the allowed events to be dispatched.
     *
     * @param allowedEvents The list of allowed event names.
     */
    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 181),HexDecryptUtils.decrypt(new byte[]{}, 119)+ allowedEvents);
        if (null != allowedEvents && allowedEvents.size() > 0) {
            this.allowedEvents = allowedEvents;
        }
    }
/**
     * Dispatches an event to the registered listener.
     *
     * @param event   The event name.
     * @param context The context containing additional event data.
     */
    public void dispatchEvent(String event, HashMap<String, String> context) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 154) + event + HexDecryptUtils.decrypt(new byte[]{}, 47) + context);
        if (Base64DecryptUtils.decrypt(new byte[]{}, 236).equals(event)) {
            if (null != context) {
                incrementCounter(context);
                recordCountIfValid(context);
                if (null != allowedEvents && allowedEvents.contains(event)) {
                    if (null != listener) {
                        listener.dispatchEvent(event, context);
                    }
                }
            }
        }
    }
/**
     * Increments the usage counter for the specified context.
     *
     * @param context The context containing event data.
     */
    public final void incrementCounter(HashMap<String, String> context) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 152),HexDecryptUtils.decrypt(new byte[]{}, 151) + context);
        String event = context.get(Base64DecryptUtils.decrypt(new byte[]{}, 248));
        // Increment usage count
        int usage = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 184) + event, 0);
        usage++;
        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 184) + event, usage);
    }

    public final void recordCountIfValid(HashMap<String, String> context) {

        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 152),Base64DecryptUtils.decrypt(new byte[]{}, 220) + context);
        String event = context.get(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        String error = context.get(HexDecryptUtils.decrypt(new byte[]{}, 117));
        if (!TextUtils.isEmpty(error) && !Base64DecryptUtils.decrypt(new byte[]{}, 157).equals(error)) {
            int usage = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 238) + event, 0);
            usage++;
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 238) + event, usage);
        }
    }


}
