package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import ad.config.AppContext;
import app.launch.screen.GameManager;
import app.messaging.device.MmkvStore;

/**
 * The device's state: wifi, volume and battery; and the device's ids as the app keeps them.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The SSID of the connected wifi network, without quotes; "" when there is none. */
    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** The music stream's volume, in the stream's own steps. */
    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Flag A the device panel stores (1: debug mode); 0 until it is stored. */
    public static int getStoredFlagA() {
        return AppContext.getContext().getSharedPreferences("device", Context.MODE_PRIVATE).getInt("flag_a", 0);
    }

    /** The battery level in percent, from the system's last battery broadcast; -1 when there is none. */
    public static int getBatteryLevel() {
        Intent status = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The battery's BatteryManager status (charging, full...); -1 when the system has sent none. */
    public static int getBatteryStatus() {
        Intent status = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** The MD5 of the app's signing certificate. */
    public static String getAppMd5() {
        return GameManager.getInstance().getSignature();
    }

    public static String getDeviceId() {
        return MmkvStore.getString("device_id", "");
    }

    public static String getOrFetchId() {
        return MmkvStore.getString("oaid", "");
    }

    public static String getStoredWifiMac() {
        return MmkvStore.getString("wifi_mac", "");
    }

    public static String getCachedRegion() {
        return MmkvStore.getString("region", "");
    }

    public static String getDeviceNumber() {
        return MmkvStore.getString("device_number", "");
    }

    /** A random id made once for this install and kept in the app's preferences. */
    public static synchronized String getSavedPseudoId() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("pseudo_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("pseudo_id", id).apply();
        }
        return id;
    }
}
