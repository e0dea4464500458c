/*
 * Maps the privacy dialog's typed reads and writes onto MmkvStore by Java type. get picks the
 * getter from the default's type, and put picks the setter from the value's type. The context
 * argument is used by neither method.
 */
package com.landeno.privacyview;

import android.content.Context;

import app.messaging.device.MmkvStore;

/** The privacy dialog's saved values in the app's key-value store, typed by the default given or the value put. */
public class SPUtil {

    /**
     * A String, Float, other object or null default all go to getString, with the default's
     * toString; a null default stays null.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return MmkvStore.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return MmkvStore.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return MmkvStore.getLong(key, (Long) defaultValue);
        }
        return MmkvStore.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Checks types in the same order as get, so a value put as an Integer comes back typed only
     * when read with an Integer default.
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            MmkvStore.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            MmkvStore.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            MmkvStore.putLong(key, (Long) value);
        } else {
            MmkvStore.putString(key, value == null ? null : value.toString());
        }
    }
}
