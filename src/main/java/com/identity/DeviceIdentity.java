package com.identity;

/**
 * The device hub (com.device.DeviceInfo) under the name its callers here use.
 */
public final class DeviceIdentity extends com.device.DeviceInfo {
    private DeviceIdentity() {
    }
}
