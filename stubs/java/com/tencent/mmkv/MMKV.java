package com.tencent.mmkv;

import app.messaging.device.MmkvStore;

/**
 * Stand-in for Tencent's MMKV key-value library (an AAR): the members the app calls, kept in
 * the app's own key-value store (MmkvStore).
 */
public class MMKV {
    public boolean putString(String key, String value) {
        MmkvStore.putString(key, value);
        return true;
    }

    public String getString(String key, String defaultValue) {
        return MmkvStore.getString(key, defaultValue);
    }
}
