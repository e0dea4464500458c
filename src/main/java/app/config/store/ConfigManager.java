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
    public HashMap<String, Object> cacheMap = new HashMap<>();
    public HashMap<String, Object> configMap = new HashMap<>();

    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bArr = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressed);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            bArr = byteArrayOutputStream.toByteArray();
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
        return bArr;
    }

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String decodeSetting(String str) {
        String assetName = HashUtils.hash(ConfigBridge.getAssetName());
        String str2 = "";
        try {
            byte[] readAssetBytes = readAssetBytes(assetName, AppContext.getEnvHelper().getContext());
            if (readAssetBytes != null) {
                byte[] gunzip = gunzip(readAssetBytes);
                str2 = AesCodec.decryptBase64(new String(gunzip), str);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 205) + th);
        }
        return str2;
    }

    public synchronized int incrementCounter(String str, int i) {
        int i2;
        i2 = MmkvStore.getInt(str, 0) + i;
        MmkvStore.putInt(str, i2);
        return i2;
    }

    public void saveInt(String str, int i) {
        MmkvStore.putInt(str, i);
    }


    public void reportEvent(String str, HashMap<String, String> hashMap) {
        char c;
        String str2;
        String str3;
        String str4;
        HashMap hashMap2 = new HashMap();
        switch (str.hashCode()) {
            case -1434360120:
                if (str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -1274241265:
                if (str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 207125154:
                if (str.equals(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 150))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 264576131:
                if (str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 270055497:
                if (str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1818829815:
                if (str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                str2 = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 86);
                break;
            case 1:
                str2 = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 38);
                break;
            case 2:
                str2 = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 239);
                break;
            case 3:
                str2 = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 161);
                break;
            case 4:
                str2 = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 245);
                break;
            case 5:
                str2 = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 80);
                break;
            default:
                str2 = "";
                break;
        }
        for (String str5 : hashMap.keySet()) {
            if (!com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 57).equals(str5)) {
                String obj = hashMap.get(str5);
                if (str5.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 181)) && !TextUtils.isEmpty(obj)) {
                    try {
                        hashMap2.put(str5, Integer.valueOf(obj));
                    } catch (Exception unused) {
                        hashMap2.put(str5, obj);
                    }
                } else {
                    hashMap2.put(str5, obj);
                }
            }
        }
        if (str2.length() > 0) {
            if (str.equals(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 123)) || str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 102)) || str.equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                StatsReporter.getInstance().reportInternal(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 180) + ((String) hashMap.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 201))) + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 184) + str2, hashMap2);
            }
            String str6 = (String) hashMap.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 213));
            if (str2.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                str3 = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 85);
            } else {
                str3 = str6;
            }
            str4 = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 176) + ((String) hashMap.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 158))) + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 191) + str3 + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 83) + str2;
        } else {
            str4 = str;
        }
        StatsReporter.getInstance().reportInternal(str4, hashMap2);
    }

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

    public void loadFromJson(String str) {
        AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 228), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 214) + str);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    cacheMap.put(next, obj);
                    AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 229), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 89) + next + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 105) + obj);
                }
            }
            saveCache();
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 41), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 125) + th);
        }
    }


    public void saveConfig() {
        if (configMap != null && configMap.size() > 0) {
            MmkvStore.putString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 132), new JSONObject(configMap).toString());
        }
    }

    public void saveCache() {
        if (cacheMap != null && cacheMap.size() > 0) {
            MmkvStore.putString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 233), new JSONObject(cacheMap).toString());
        }
    }

    public void markTimestamp() {
        ServerTimeHolder.getInstance().serverTime = System.currentTimeMillis();
    }

    public String getUserId() {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 194), "");
        if (TextUtils.isEmpty(string)) {
            return ConfigBridge.derive(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 65));
        }
        return string;
    }

    public String getAppKey() {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 17), "");
        if (TextUtils.isEmpty(string)) {
            return StringConstants.defaultAppKey;
        }
        return string;
    }

    public int getRetryLimit() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 190), 60);
    }

    public String getDeviceId(Context context) {
        String string = MmkvStore.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 57), "");
        try {
            if (TextUtils.isEmpty(string)) {
                string = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(string)) {
                    return "";
                }
                MmkvStore.putString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 42), string);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return string;
    }

    public int getVersion() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 158), 1);
    }

    public boolean isDebugEnabled() {
        return MmkvStore.getBoolean(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 18), false);
    }

    public String getStoredString() {
        return MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 34), "");
    }

    public int getUploadInterval() {
        return MmkvStore.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 73), 30);
    }

    public void restoreConfig() {
        try {
            String string = MmkvStore.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 197), "");
            if (!TextUtils.isEmpty(string)) {
                AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 82), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 162) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    configMap.put(next, jSONObject.get(next));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 215), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 242) + th);
        }
    }

    public void restoreCache() {
        try {
            String string = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 5), "");
            if (!TextUtils.isEmpty(string)) {
                AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 165), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 203) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    cacheMap.put(next, jSONObject.get(next));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 85), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 145) + th);
        }
    }

    public HashMap<String, Object> buildReportParams(String str, int i) {
        HashMap<String, Object> hashMap = new HashMap<>();
        int currentTimeMillis = (int) (ServerTimeSync.getInstance().currentDate().getTime() - StatsReporter.getInstance().launchTime);
        if (currentTimeMillis < 0) {
            currentTimeMillis = 0;
        }
        int i2 = currentTimeMillis;
        hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 215), Integer.valueOf(i2));
        if (i == 0) {
            i = (int) ((ServerTimeSync.getInstance().currentDate().getTime() - Reporter.getStartTime()) / 1000);
        }
        // Values above 40 are reported as 40
        if (i > 40) {
            hashMap.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 100), 40);
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 152), 40);
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 32), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 28));
        } else {
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 27), Integer.valueOf(i));
            hashMap.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 184), Integer.valueOf(i));
        }
        return hashMap;
    }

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
            return true;
        }
    }

    public byte[] readAssetBytes(String str, Context context) {
        byte[] bArr = null;
        if (AssetReader.assetExists(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bArr;
    }

    public byte[] gzip(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes().length);
        byte[] bArr = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes());
            gzipOutputStream.close();
            bArr = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bArr;
    }
}
