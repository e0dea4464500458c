/*
 * Keeps one shared instance that obtains a JSON configuration and reads two id strings out of it.
 * getIds calls getConfig, which tries the in-memory cachedConfig first, then a keystore-encrypted
 * copy in preferences, and falls back to fetchConfig. fetchConfig sends a fresh AES key,
 * RSA-encrypted, to the config URL and decrypts the returned data with that key. It then stores
 * the result together with the signature in memory, and also encrypted in preferences with a
 * timestamp. cachedConfig is read and written by both paths, and getIds is the only synchronized
 * method.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * fetchConfig returns this instance when the flag check passes, without assigning cachedConfig
     * or writing preferences.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String UNUSED_B64_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 33);
    private static final String UNUSED_B64_TEXT_ALT = Base64DecryptUtils.decrypt(new byte[]{}, 196);
    private static final String UNUSED_HEX_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 208);
    private static final String UNUSED_B64_TEXT_EXTRA = Base64DecryptUtils.decrypt(new byte[]{}, 175);

    /**
     * Stays null until a stored or fetched config succeeds, and is written by both getConfig and
     * fetchConfig.
     */
    private JSONObject cachedConfig = null;
    private Context context;
    /**
     * getIds overwrites both slots on every call and returns this same array, so all callers share
     * one instance.
     */
    private String[] ids = new String[2];

    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }
    private RemoteConfig() {
        context = AppContext.getContext();
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so INSTANCE is built
     * lazily and exactly once.
     */
    public static final class InstanceHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    private void logIds() {
        if (Logger2.debugEnabled) {
            // Chooses between the two debug messages by whether both ids are non-empty.
            if (!TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 176));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 84));
            }
        }
    }


    // Memory cache first, then the stored copy, else fetch from the server
    private JSONObject getConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = loadCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        // The fetch result is not stored here; fetchConfig caches on success, but EMPTY_CONFIG is
        // never cached, so later calls repeat the whole lookup.
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    private JSONObject loadCachedConfig() {
        try {
            String storedConfig = PreferenceUtil.getRemoteConfig();
            if (TextUtils.isEmpty(storedConfig)) {
                return null;
            }
            // Any keystore or JSON failure lands in the catch and yields null, which makes
            // getConfig fetch instead.
            String decrypted = KeyStoreHelper.decryptWithKeyStore(context, storedConfig);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized String[] getIds() {
        final JSONObject config = getConfig();
        // A null config gives empty strings, and optString also gives "" when the key is absent.
        ids[0] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 205)) : "";
        ids[1] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 100)) : "";
        logIds();
        return ids;
    }

    public JSONObject fetchConfig() {
        try {
            if (CommonUtil.isFlagSet(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                return EMPTY_CONFIG;
            }

            // The AES key is sent RSA-encrypted; the returned data is AES-encrypted with it
            byte[] secureKey = AesCipher.generateKey();
            String keyString = KeySource.encode(RsaEncryptor.encrypt(secureKey));

            Map<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 142), keyString);
            String response = HttpHelper.postFormSigned(ConfigManager.getInstance().getConfigUrl(), params, true);

            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 3));
                JSONObject dataObject = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                // optInt returns 0 for a missing key, so a response without the code field but
                // with a data object is handled as success.
                if (retCode == 0 && dataObject != null) {
                    String encryptData = dataObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 159));
                    String signature = dataObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    if (!TextUtils.isEmpty(encryptData) && !TextUtils.isEmpty(signature)) {

                        byte[] encryptByteData = KeySource.decode(encryptData);
                        byte[] byteContent = AesCipher.decrypt(encryptByteData, secureKey);
                        // The decrypted bytes are turned back into a string with KeySource.encode
                        // before being wrapped.
                        String configContent = KeySource.encode(byteContent);


                        JSONObject newConfig = new JSONObject();
                        newConfig.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), configContent);
                        newConfig.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), signature);
                        // The memory copy is set before persisting, so if keystore encryption
                        // throws, this call still has the new config in memory but preferences
                        // keep the old one.
                        cachedConfig = newConfig;

                        String encrypted = KeyStoreHelper.encryptWithKeyStore(context, newConfig.toString());
                        PreferenceUtil.setRemoteConfig(encrypted);
                        PreferenceUtil.setRemoteConfigTime(System.currentTimeMillis());
                    }

                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 90) + e.toString());
        }
        // After a failure this is the previous value, possibly null.
        return cachedConfig;
    }
}
