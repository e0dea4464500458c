/*
 * Holds two in-memory key-value maps, a configuration map and a cache map, that are filled from
 * JSON strings or caller maps, written to MmkvStore as JSON text and read back into memory later,
 * along with typed getters that fall back to fixed defaults when a stored value is missing.
 * Callers reach it through the lazily created shared instance from getInstance. It also turns
 * named events into report names and parameter maps for StatsReporter, builds timing parameters
 * from two clock sources, checks network state and reads, gzips and gunzips byte data.
 * decodeSetting chains readAssetBytes, gunzip and AesCodec so a setting can be decoded from a
 * packaged asset.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bridge.ConfigBridge;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.strings.decrypt.StringConstants;
import app.payload.json.StatsReporter;
import app.time.ServerTimeHolder;
import ad.config.AppContext;
import ad.config.Reporter;
import app.messaging.device.AesCodec;
import app.messaging.device.AppLog;
import app.messaging.device.AssetReader;
import app.messaging.device.HashUtils;
import app.messaging.device.MmkvStore;
import app.messaging.device.ServerTimeSync;

public class ConfigManager {
    /**
     * Merged from JSON by loadFromJson and restoreCache, never cleared here, and persisted by
     * saveCache.
     */
    public HashMap<String, Object> cacheMap = new HashMap<>();
    /**
     * Replaced as a whole by updateConfig, merged into by restoreConfig and persisted by
     * saveConfig.
     */
    public HashMap<String, Object> configMap = new HashMap<>();

    /**
     * Inflates gzip data fully into memory and returns the bytes, or null when any failure happens
     * before the output array is taken; failures are logged, not thrown.
     */
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressed);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // Copies the inflated stream in chunks of up to 1024 bytes until read reports -1 at
            // the end of the data.
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // The result is captured before the streams are closed, so a failure while closing
            // still returns the full data.
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            try {
                byteArrayOutputStream.close();
                gzipInputStream.close();
                byteArrayInputStream.close();
            } catch (Throwable th) {
                th.printStackTrace();
                AppLog.warning(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 224), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 34) + th);
            }
        } catch (Throwable th2) {
            // If reporting the failure itself fails, still close the streams before rethrowing
            try {
                th2.printStackTrace();
                AppLog.warning(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 145), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 120) + th2);
            } catch (Throwable th4) {
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable th5) {
                    th5.printStackTrace();
                    AppLog.warning(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 203), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 19) + th5);
                }
                throw th4;
            }
            // On the usual failure path the streams are closed here after logging, and result
            // keeps its null value for the caller.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable th3) {
                th3.printStackTrace();
                AppLog.warning(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 248), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 184) + th3);
            }
        }
        return result;
    }

    /**
     * Shared instance, created on the first getInstance call and kept for the rest of the process.
     */
    public static ConfigManager instance;

    /**
     * Lazily creates the single instance; there is no locking around the null check.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Returns the decoded text, or an empty string when the asset is absent or any step throws.
     */
    public String decodeSetting(String setting) {
        // The asset file name is the HashUtils hash of the name from ConfigBridge, not that name
        // itself.
        String assetName = HashUtils.hash(ConfigBridge.getAssetName());
        String decoded = "";
        try {
            byte[] readAssetBytes = readAssetBytes(assetName, AppContext.getEnvHelper().getContext());
            if (readAssetBytes != null) {
                byte[] unzipped = gunzip(readAssetBytes);
                // The gunzipped asset bytes become a String with the platform default charset; a
                // null result from gunzip makes new String throw, which the catch below turns into
                // an empty return.
                decoded = AesCodec.decryptBase64(new String(unzipped), setting);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 205) + th);
        }
        return decoded;
    }

    /**
     * Read-modify-write under the instance lock, so concurrent calls through this instance do not
     * lose updates; for example, a stored 3 with delta 2 saves and returns 5, and a missing key
     * counts from 0.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int count;
        count = MmkvStore.getInt(key, 0) + delta;
        MmkvStore.putInt(key, count);
        return count;
    }

    /**
     * Writes directly without the lock that incrementCounter takes, so a saveInt running at the
     * same time as an increment may be overwritten.
     */
    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }


    /**
     * Sends one StatsReporter event for every call, plus a second one for three particular names;
     * known names get a composed report name, others are reported under their own name.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        char c;
        String mappedName;
        String namePart;
        String reportName;
        HashMap reportParams = new HashMap();
        // Matches the hash first and then confirms with equals, giving an index 0 to 5, or 65535
        // when the name is not one of the six known names or only shares a hash with one.
        switch (eventName.hashCode()) {
            case -1434360120:
                if (eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -1274241265:
                if (eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 207125154:
                if (eventName.equals(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 150))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 264576131:
                if (eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 270055497:
                if (eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1818829815:
                if (eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Turns the index into the mapped name; an unmatched event gets an empty string, which
        // later selects the plain report path.
        switch (c) {
            case 0:
                mappedName = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 86);
                break;
            case 1:
                mappedName = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 38);
                break;
            case 2:
                mappedName = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 239);
                break;
            case 3:
                mappedName = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 161);
                break;
            case 4:
                mappedName = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 245);
                break;
            case 5:
                mappedName = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 80);
                break;
            default:
                mappedName = "";
                break;
        }
        // Copies every parameter except one excluded key into the map that gets reported.
        for (String key : params.keySet()) {
            if (!com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 57).equals(key)) {
                String value = params.get(key);
                // For keys containing a certain substring, a non-empty value is sent as an Integer
                // when it parses; "12" becomes 12, while "abc" fails and stays the string "abc".
                if (key.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 181)) && !TextUtils.isEmpty(value)) {
                    try {
                        reportParams.put(key, Integer.valueOf(value));
                    } catch (Exception unused) {
                        reportParams.put(key, value);
                    }
                } else {
                    reportParams.put(key, value);
                }
            }
        }
        if (mappedName.length() > 0) {
            // For three specific event names an extra report is sent first, named from fixed text,
            // one parameter value and the mapped name; it gets the same reportParams map as the
            // final call.
            if (eventName.equals(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 123)) || eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 102)) || eventName.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                StatsReporter.getInstance().reportInternal(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 180) + params.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 201)) + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 184) + mappedName, reportParams);
            }
            String paramPart = params.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 213));
            // The middle part of the name is fixed text when the mapped name contains a given
            // substring, and otherwise the value of one parameter.
            if (mappedName.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                namePart = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 85);
            } else {
                namePart = paramPart;
            }
            // String concatenation writes a missing parameter as the text "null" inside the report
            // name.
            reportName = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 176) + params.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 158)) + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 191) + namePart + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 83) + mappedName;
        } else {
            reportName = eventName;
        }
        StatsReporter.getInstance().reportInternal(reportName, reportParams);
    }

    /**
     * A null or empty map is ignored, so the current configuration is kept; otherwise the old
     * entries are discarded before the new ones are copied in and saved.
     */
    public void updateConfig(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 16), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 116) + map);
                if (configMap != null) {
                    configMap.clear();
                    configMap.putAll(map);
                    saveConfig();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 43), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 98) + th);
        }
    }

    /**
     * Merges the JSON object's top-level entries into cacheMap, overwriting matching keys and
     * keeping others, then persists the whole cache.
     */
    public void loadFromJson(String json) {
        AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 228), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 214) + json);
        try {
            // An empty or null string skips parsing but still reaches saveCache, which rewrites
            // the existing cache if it has entries.
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    cacheMap.put(key, value);
                    AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 229), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 89) + key + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 105) + value);
                }
            }
            // Malformed JSON throws before this line, so nothing is saved in that case; entries
            // put before a failure stay in memory.
            saveCache();
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 41), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 125) + th);
        }
    }


    /**
     * An empty map writes nothing, so a previously stored copy stays in MmkvStore and
     * restoreConfig will bring it back.
     */
    public void saveConfig() {
        if (configMap != null && configMap.size() > 0) {
            MmkvStore.putString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 132), new JSONObject(configMap).toString());
        }
    }

    /**
     * As with saveConfig, an empty cache leaves the earlier stored text in place.
     */
    public void saveCache() {
        if (cacheMap != null && cacheMap.size() > 0) {
            MmkvStore.putString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 233), new JSONObject(cacheMap).toString());
        }
    }

    /**
     * Sets the shared serverTime to the device's local clock, not to a time received from a
     * server.
     */
    public void markTimestamp() {
        ServerTimeHolder.getInstance().serverTime = System.currentTimeMillis();
    }

    /**
     * Returns the stored value, or a value computed by ConfigBridge.derive when nothing is stored;
     * the derived value is not written back.
     */
    public String getUserId() {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 194), "");
        if (TextUtils.isEmpty(string)) {
            return ConfigBridge.derive(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 65));
        }
        return string;
    }

    /**
     * Falls back to StringConstants.defaultAppKey when no non-empty value is stored.
     */
    public String getAppKey() {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 17), "");
        if (TextUtils.isEmpty(string)) {
            return StringConstants.defaultAppKey;
        }
        return string;
    }

    /**
     * Defaults to 60 when no value is stored.
     */
    public int getRetryLimit() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 190), 60);
    }

    /**
     * Returns the stored identifier, or asks UMConfigure for one when none is stored; an empty
     * answer from UMConfigure makes the method return an empty string without writing anything.
     */
    public String getDeviceId(Context context) {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 57), "");
        try {
            if (TextUtils.isEmpty(string)) {
                string = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(string)) {
                    return "";
                }
                // Writes the identifier from UMConfigure to MmkvStore before returning it.
                MmkvStore.putString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 42), string);
            }
        } catch (Throwable th) {
            // Errors are swallowed without logging, and the method returns whatever string held at
            // that point.
            th.printStackTrace();
        }
        return string;
    }

    /**
     * Defaults to 1 when no value is stored.
     */
    public int getVersion() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 158), 1);
    }

    /**
     * Defaults to false when no value is stored.
     */
    public boolean isDebugEnabled() {
        return MmkvStore.getBoolean(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 18), false);
    }

    public String getStoredString() {
        return MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 34), "");
    }

    /**
     * Defaults to 30 when no value is stored.
     */
    public int getUploadInterval() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 73), 30);
    }

    /**
     * Merges the stored configuration JSON into configMap without clearing it first; keys already
     * present are overwritten, others are kept.
     */
    public void restoreConfig() {
        try {
            String string = MmkvStore.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 197), "");
            if (!TextUtils.isEmpty(string)) {
                AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 82), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 162) + string);
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    configMap.put(key, jsonObject.get(key));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 215), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 242) + th);
        }
    }

    /**
     * Same merge as restoreConfig, but from the stored cache text into cacheMap.
     */
    public void restoreCache() {
        try {
            String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 5), "");
            if (!TextUtils.isEmpty(string)) {
                AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 165), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 203) + string);
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    cacheMap.put(key, jsonObject.get(key));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 85), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 145) + th);
        }
    }

    /**
     * Builds timing parameters: milliseconds since the StatsReporter launch time, and a seconds
     * value that is either passed in or measured from the Reporter start time.
     */
    public HashMap<String, Object> buildReportParams(String str, int seconds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both times come from ServerTimeSync and StatsReporter; the difference is narrowed to int
        // before the check below.
        int elapsedMillis = (int) (ServerTimeSync.getInstance().currentDate().getTime() - StatsReporter.getInstance().launchTime);
        // A launch time later than the current time gives a negative difference, which is reported
        // as 0.
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 215), Integer.valueOf(elapsedMillis));
        // Only 0 triggers the measurement; any other value, negative ones included, is used as
        // given.
        if (seconds == 0) {
            // Integer division drops the fraction, so 12,900 ms since the start gives 12 seconds.
            seconds = (int) ((ServerTimeSync.getInstance().currentDate().getTime() - Reporter.getStartTime()) / 1000);
        }
        // Values above 40 are reported as 40
        if (seconds > 40) {
            // A value of 55, for example, puts 40 under two keys and a fixed string under a third;
            // the keys differ from those used in the else branch.
            hashMap.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 100), 40);
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 152), 40);
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 32), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 28));
        } else {
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 27), Integer.valueOf(seconds));
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 184), Integer.valueOf(seconds));
        }
        return hashMap;
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * reports it is not available.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 140));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.warning(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 180), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 156) + th);
            // Any exception is logged and the method reports the network as available.
            return true;
        }
    }

    /**
     * Returns null when the asset does not exist or opening or reading it raises an IOException.
     */
    public byte[] readAssetBytes(String fileName, Context context) {
        byte[] bytes = null;
        if (AssetReader.assetExists(fileName, context)) {
            try {
                InputStream in = context.getAssets().open(fileName);
                // The array is sized from in.available() and filled by one read call.
                bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Gzips the text's bytes in the platform default charset and returns them, or null on an
     * IOException; gunzip on the result gives back those bytes.
     */
    public byte[] gzip(String text) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(text.getBytes().length);
        byte[] bytes = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(text.getBytes());
            // Closing the gzip stream writes its trailer, so the output must be taken after this
            // call to hold complete gzip data.
            gzipOutputStream.close();
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
