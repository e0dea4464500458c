package com.device;

/**
 * The device hub (com.device.DeviceInfo) under the name its callers here use.
 */
public final class DeviceSettings extends com.device.DeviceInfo {
    private DeviceSettings() {
    }
}
