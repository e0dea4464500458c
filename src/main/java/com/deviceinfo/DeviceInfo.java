package com.deviceinfo;

/**
 * The device hub (com.device.DeviceInfo) under the name its callers here use.
 */
public final class DeviceInfo extends com.device.DeviceInfo {
    private DeviceInfo() {
    }
}
