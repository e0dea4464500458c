/*
 * Serves device state, ids, build and app facts through static methods, with no instance. The
 * device-state getters go through stored, so a non-empty value saved in MmkvStore under a
 * "device."-prefixed key wins over the live reading. Each paired put method writes exactly that
 * key. Id getters go through cached instead: it saves the first non-empty value made and returns
 * the saved one after that, so a random token or key stays fixed across calls. The build, app and
 * codec helpers read Build, the PackageManager and the JCA directly and keep nothing.
 */
package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ad.config.AppContext;
import app.device.id.generator.DeviceIdGenerator;
import app.messaging.device.MmkvStore;

/**
 * The device hub: the device's state (wifi, volume, battery), its ids, and the values the device
 * panel keeps. A value the panel has saved stands in for what the device reports.
 * Its callers also named it DeviceSettings, DeviceIdentity and com.deviceinfo.DeviceInfo.
 */
public final class DeviceInfo {
    /**
     * Every store key below starts with this prefix; for example, SERIAL is "device.serial".
     */
    private static final String PREFIX = "device.";
    private static final String SERIAL = PREFIX + "serial";
    private static final String WIFI_KEY = PREFIX + "wifi_key";
    private static final String USB_CHARGING = PREFIX + "usb_charging";
    private static final String USB_DEBUG = PREFIX + "usb_debug";
    private static final String CHECK_RESULT = PREFIX + "check_result";
    private static final String VPN = PREFIX + "vpn";
    private static final String DEV_MODE = PREFIX + "dev_mode";
    private static final String STORED_VPN = PREFIX + "stored_vpn";
    private static final String OAID = PREFIX + "oaid";
    private static final String CID = PREFIX + "cid";
    private static final String FLAG_A = PREFIX + "flag_a";
    private static final String PSEUDO_ID = PREFIX + "pseudo_id";
    private static final String TOKEN = PREFIX + "token";
    private static final String ANDROID_ID = PREFIX + "android_id";
    private static final String DEVICE_KEY = PREFIX + "device_key";
    private static final String REGION = PREFIX + "region";
    private static final String WIFI_MAC = PREFIX + "wifi_mac";

    private DeviceInfo() {
    }

    /**
     * A non-empty saved string under key is returned as it is; otherwise deviceValue is returned,
     * with null turned into "". Nothing is written, so the live value is read again on each call.
     * Java evaluates deviceValue before this runs, so the device is queried even when the saved
     * value wins.
     */
    private static String stored(String key, String deviceValue) {
        String value = MmkvStore.getString(key, "");
        return TextUtils.isEmpty(value) ? (deviceValue == null ? "" : deviceValue) : value;
    }

    /** The stored value, or the one made now, which is then kept. */
    private static String cached(String key, String made) {
        String value = MmkvStore.getString(key, "");
        // Saves made only when nothing non-empty is stored and made itself is non-empty. A null or
        // "" from the device is returned but not kept, so a later call can still store a real
        // value. Once a value is kept it wins, even if the device later reports another.
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(made)) {
            MmkvStore.putString(key, made);
            value = made;
        }
        return value;
    }

    /**
     * Booleans reach stored as the strings "true" or "false".
     */
    private static String bool(boolean value) {
        return String.valueOf(value);
    }

    // ---- What the device panel shows and saves, in pairs ----

    public static String getStoredSerial() {
        // With no saved serial, this falls back to the ro.serialno system property.
        return stored(SERIAL, getSerialViaReflection());
    }

    /**
     * Writes the key that getStoredSerial reads; a non-empty value then replaces the device's
     * serial there.
     */
    public static void storeTokenA(String serial) {
        MmkvStore.putString(SERIAL, serial);
    }

    public static String getStoredWifiKey() {
        // With nothing saved, this is the live SSID from getWifiSsid, which is "" when not on
        // wifi.
        return stored(WIFI_KEY, getWifiSsid());
    }

    /**
     * Writes the key that getStoredWifiKey reads.
     */
    public static void storeSavedName(String wifiKey) {
        MmkvStore.putString(WIFI_KEY, wifiKey);
    }

    public static String getUsbCharging() {
        // registerReceiver with a null receiver registers nothing; it returns the sticky
        // ACTION_BATTERY_CHANGED intent, or null if there has been none.
        Intent status = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Only USB counts: AC or wireless charging gives false, and so does a missing extra, which
        // reads as 0.
        boolean usb = status != null
                && status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
        return stored(USB_CHARGING, bool(usb));
    }

    /**
     * Writes the key that getUsbCharging reads.
     */
    public static void storeMode(String usbCharging) {
        MmkvStore.putString(USB_CHARGING, usbCharging);
    }

    public static String getUsbDebugStatus() {
        // ADB_ENABLED is 1 when USB debugging is on; a missing setting reads as the default 0,
        // which gives false.
        return stored(USB_DEBUG, bool(Settings.Global.getInt(AppContext.getContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) == 1));
    }

    /**
     * Writes the key that getUsbDebugStatus reads.
     */
    public static void storeChoice(String usbDebug) {
        MmkvStore.putString(USB_DEBUG, usbDebug);
    }

    public static String getCachedCheckResult() {
        // There is no device reading behind this, so it is "" until a result is stored.
        return stored(CHECK_RESULT, "");
    }

    /**
     * Writes the key that getCachedCheckResult reads.
     */
    public static void storeUsbChargingFlag(String checkResult) {
        MmkvStore.putString(CHECK_RESULT, checkResult);
    }

    public static String getVpnStatus() {
        // The live fallback comes from isVpnActive.
        return stored(VPN, bool(isVpnActive()));
    }

    /**
     * Writes the key that getVpnStatus reads.
     */
    public static void storeAltDeviceId(String vpn) {
        MmkvStore.putString(VPN, vpn);
    }

    public static String getStoredDevMode() {
        // 1 means the developer options are switched on; a missing setting reads as 0.
        return stored(DEV_MODE, bool(Settings.Global.getInt(AppContext.getContext().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1));
    }

    /**
     * Writes the key that getStoredDevMode reads.
     */
    public static void storeDeviceName(String devMode) {
        MmkvStore.putString(DEV_MODE, devMode);
    }

    public static String getStoredVpnStatus() {
        // Uses the same live fallback as getVpnStatus but a key of its own, so the two can be set
        // apart.
        return stored(STORED_VPN, bool(isVpnActive()));
    }

    /**
     * Writes the key that getStoredVpnStatus reads.
     */
    public static void storeUsbDebug(String storedVpn) {
        MmkvStore.putString(STORED_VPN, storedVpn);
    }

    /** The OAID, as the panel saved it. */
    public static String getSafeStoredValue() {
        return stored(OAID, "");
    }

    /**
     * Writes the key that getSafeStoredValue and getOrFetchId read.
     */
    public static void storeOaid(String oaid) {
        MmkvStore.putString(OAID, oaid);
    }

    public static String getStoredCid() {
        // There is no device reading behind this, so it is "" until a cid is stored.
        return stored(CID, "");
    }

    /**
     * Writes the key that getStoredCid reads.
     */
    public static void storeVpnFlag(String cid) {
        MmkvStore.putString(CID, cid);
    }

    public static int getStoredFlagA() {
        // Read straight from the store as an int, 0 when never set; there is no device value
        // behind it.
        return MmkvStore.getInt(FLAG_A, 0);
    }

    /**
     * Writes the int that getStoredFlagA reads.
     */
    public static void storeDevIntA(int flagA) {
        MmkvStore.putInt(FLAG_A, flagA);
    }

    private static boolean isVpnActive() {
        // True only when an active network exists and carries the VPN transport. A missing
        // service, no active network or no capabilities each give false.
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // ---- Ids ----

    /** The OAID the hub keeps. */
    public static String getOrFetchId() {
        // Nothing here fetches an OAID, so this stays "" until storeOaid has saved one.
        return getSafeStoredValue();
    }

    public static String getDeviceId() {
        // Delegated to DeviceIdGenerator's singleton; nothing of it is kept here.
        return DeviceIdGenerator.getInstance().getDeviceId();
    }

    public static String getStoredAndroidId() {
        // ANDROID_ID is kept on its first non-empty read, so later calls return that value even if
        // Settings reports another.
        return cached(ANDROID_ID, Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /** An id made from the build's fields, kept once made. */
    public static String getSavedPseudoId() {
        // Seven build fields joined together: devices that share all seven get the same string,
        // and so the same id.
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes gives a name-based (version 3) UUID, so the same fields always give
        // the same value. It is computed on every call but saved only the first time.
        return cached(PSEUDO_ID, UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** A random token, made once and kept. */
    public static String getCachedToken() {
        // A new random UUID is made on each call but saved only when none is stored, so the first
        // one made is returned ever after.
        return cached(TOKEN, UUID.randomUUID().toString());
    }

    /** A random key for this installation, made once and kept. */
    public static String getOrCreateDeviceKey() {
        // A random UUID with its four dashes removed, leaving 32 hex digits.
        return cached(DEVICE_KEY, UUID.randomUUID().toString().replace("-", ""));
    }

    public static String getCachedRegion() {
        // The default locale's country at the first call, for example "US". An empty country is
        // not saved, and a later locale change does not alter a kept value.
        return cached(REGION, Locale.getDefault().getCountry());
    }

    public static String getStoredWifiMac() {
        WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A null WifiManager or connection info gives null, which cached does not save.
        return cached(WIFI_MAC, info == null ? null : info.getMacAddress());
    }

    public static String getDeviceNumber() {
        return Build.MODEL;
    }

    public static String getEnvHelper() {
        return Build.FINGERPRINT;
    }

    // ---- The build and the system ----

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** When the device booted, in ms since the epoch. */
    public static long getBootTimestamp() {
        // Wall-clock time now minus the time since boot. For example, a clock of 1,000,000 ms with
        // 400,000 ms since boot gives 600,000. Unlike elapsedRealtime, this result shifts if the
        // wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** A system property, through android.os.SystemProperties; "" when it cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection. Any
            // failure, such as a missing class or method, denied access or an invocation error,
            // falls to the catch and returns "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialViaReflection() {
        return getSystemProperty("ro.serialno");
    }

    // ---- The app ----

    private static PackageInfo packageInfo(int flags) {
        // Looks up this app's own package. It returns null when the lookup throws
        // NameNotFoundException, and each caller maps null to "".
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo(0);
        // getLongVersionCode joins versionCode and versionCodeMajor into one long.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /** The MD5 of the app's first signing certificate, in hex; "" when there is none. */
    public static String getAppMd5() {
        // GET_SIGNATURES is what fills info.signatures; only the first certificate is hashed.
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        // The 16-byte MD5 becomes 32 lowercase hex characters.
        return bytesToHex(md5(info.signatures[0].toByteArray()));
    }

    // ---- Codecs ----

    /** AES (key: the MD5 of key) of data, in Base64; "" when it fails. */
    public static String encryptData(String data, String key) {
        try {
            // ECB with PKCS5 padding uses no IV, so equal data under the same key always gives
            // equal output.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // MD5 yields 16 bytes, so the key is AES-128 whatever the length of key. A null key or
            // null data throws inside the try and ends as "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            // MD5 is an algorithm every Java platform must provide; should it be missing, the
            // checked exception is rethrown unchecked.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        // Two lowercase digits per byte. Masking with 0xff turns -1 into 255, so it prints "ff"
        // rather than a sign-extended value.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Length divided by 2 gives the byte count, so an odd trailing digit is dropped: "abc"
        // gives the single byte 0xab. A pair that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---- State ----

    /** The SSID of the connected wifi network, without quotes; "" when there is none. */
    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // UNKNOWN_SSID is what the system reports when there is no network or the app may not see
        // its name.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The system wraps UTF-8 SSIDs in double quotes. Every quote is removed, including any
        // inside the name itself.
        return ssid.replace("\"", "");
    }

    /** The music stream's volume, in the stream's own steps. */
    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // 0 when there is no AudioManager; the range of steps depends on the device.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The battery level in percent, from the system's last battery broadcast; -1 when there is none. */
    public static int getBatteryLevel() {
        Intent status = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 on a scale of 50 gives 90. Missing extras or a zero scale give -1
        // instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The battery's status (BatteryManager.BATTERY_STATUS_*), from the last battery broadcast; -1 when there is none. */
    public static int getBatteryStatus() {
        Intent status = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // -1 also when the broadcast carries no status extra.
        return status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }
}
