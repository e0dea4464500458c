package com.flagstore;

import com.device.DeviceInfo;

/**
 * The flags the device panel stores, read for the parts that start with them.
 */
public final class StoredFlags {
    private StoredFlags() {
    }

    /** Flag A: 1 when the panel has switched the debug mode on. */
    public static int getStoredFlagA() {
        return DeviceInfo.getStoredFlagA();
    }
}
