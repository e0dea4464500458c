/*
 * Resolves, derives and persists a device identifier through a lazily created singleton. resolveId
 * first reads a stored ID from MmkvStore and acts only when isValidId rejects it. In that case it
 * hashes the supplied android ID into a name-based UUID, or it falls back to generateIds, which
 * tries a chain of device attributes until one yields a valid ID. The ID and a label naming its
 * source are written back to MMKV. getDeviceId rereads the stored value and, when it is empty and
 * the environment allows it, retries resolution after a delay; retryCount and lastAttemptTime
 * carry state between these calls.
 */
package app.device.id.generator;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.messaging.device.AppLog;
import app.messaging.device.MmkvStore;
import app.messaging.device.Base64Codec;
import ad.config.AppContext;

public class DeviceIdGenerator {
    /**
     * Shared instance, assigned by getInstance on its first call.
     */
    public static DeviceIdGenerator instance;

    /**
     * Current ID; resolveId and getDeviceId overwrite it from storage at the start of each call.
     */
    public String deviceId;

    /**
     * Label of the attribute that produced deviceId; it is stored in MMKV next to the ID.
     */
    public String idSource;

    /**
     * Incremented by getDeviceId retries and by resolveId calls that are skipped; once it is above
     * zero, resolveId proceeds even when androidId is empty.
     */
    public int retryCount;
    /**
     * Time of the first empty read in getDeviceId; zero means no attempt has been recorded yet.
     */
    public long lastAttemptTime;

    public static DeviceIdGenerator getInstance() {
        if (instance == null) {
            instance = new DeviceIdGenerator();
        }
        return instance;
    }

    /**
     * Replaces the ID only when the stored one is not valid. allowGenerate lets generateIds run
     * even when the environment's version code is null.
     */
    public void resolveId(String androidId, boolean allowGenerate) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 207);
        this.deviceId = MmkvStore
                .getString(key, "");

        if (!isValidId(this.deviceId)) {
            // The first call with an empty androidId derives nothing and only bumps retryCount, so
            // the next call passes this check.
            if (this.retryCount > 0 || !TextUtils.isEmpty(androidId)) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 123);
                String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 122);
            	AppLog.warning(tag,  prefix + androidId);
                if (isValidId(androidId)) {
                    this.idSource = Base64DecryptUtils.decrypt(new byte[]{}, 133);
                    // nameUUIDFromBytes produces an MD5-based type 3 UUID, so the same android ID
                    // always maps to the same ID; getBytes uses the platform default charset.
                    this.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                    // The ID and its source label are stored under two separate keys.
                    MMKV mmkv = MmkvStore.getMMKV();
                    String prefKey = HexDecryptUtils.decrypt(new byte[]{}, 234);
                    mmkv.putString(prefKey, this.deviceId);
                    mmkv = MmkvStore.getMMKV();
                    prefKey = Base64DecryptUtils.decrypt(new byte[]{}, 37);
                    mmkv.putString(prefKey, this.idSource);
                } else if (AppContext.getEnvironment().getVersionCode() != null || allowGenerate) {
                    generateIds();
                }
            } else {
                this.retryCount++;
            }
        }
    }

    /**
     * Same as resolveId(androidId, false): generateIds runs only if the environment has a version
     * code.
     */
    public void resolveId(String androidId) {
        this.resolveId(androidId, false);
    }

    /**
     * Loads idSource lazily from MMKV, falls back to a fixed decoded default if it is still empty,
     * then returns it Base64 encoded.
     */
    public String getEncodedIdSource() {
        if (TextUtils.isEmpty(this.idSource)) {
        	this.idSource = MmkvStore.getMMKV().getString(Base64DecryptUtils.decrypt(new byte[]{}, 241), "");
        	if (TextUtils.isEmpty(this.idSource)) {
        		this.idSource = HexDecryptUtils.decrypt(new byte[]{}, 125);
        	}
        }
        String encoded = Base64Codec.encode(this.idSource.getBytes());
        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 1) + encoded);

        return encoded;
    }

    /**
     * Runs a series of stages. Each later stage runs only while deviceId is still not valid, and
     * each stage reads one attribute; a non-empty value sets a source label and hashes that value
     * into a UUID. Below API 26 the first stage uses the saved pseudo ID plus hardware. Later
     * stages use the cached token, the device key, a system property for two matching brands, the
     * reflected serial plus build ID on API 26 and above, and the boot timestamp plus hardware. A
     * fixed decoded ID is the last resort.
     */
    public final void generateIds() {
        String idSource;

        if (Build.VERSION.SDK_INT < 26) {
            idSource = DeviceInfo.getSavedPseudoId() + DeviceInfo.getHardware();

            if (!TextUtils.isEmpty(idSource)) {
                this.idSource = DeviceInfo.getHardware() + HexDecryptUtils.decrypt(new byte[]{}, 47);
                this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 25) + idSource);
        }

        if (!isValidId(this.deviceId)) {
            idSource = DeviceInfo.getCachedToken();

            if (!TextUtils.isEmpty(idSource)) {
                this.idSource = idSource + Base64DecryptUtils.decrypt(new byte[]{}, 228);
                this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 45) + idSource);
        }
        if (!isValidId(this.deviceId)) {
            idSource = DeviceInfo.getOrCreateDeviceKey();

            if (!TextUtils.isEmpty(idSource)) {
                this.idSource = idSource + HexDecryptUtils.decrypt(new byte[]{}, 15);
                this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 74) + idSource);
        }
        if (!isValidId(this.deviceId)) {
            idSource = DeviceInfo.getBrand();

            // This stage applies only when the lowercased brand equals one of the two decoded
            // names.
            if (!TextUtils.isEmpty(idSource)
                    && (idSource.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 190))
                    || idSource.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 59)))) {
                idSource = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(idSource)) {
                    this.idSource = DeviceInfo.getHardware() + HexDecryptUtils.decrypt(new byte[]{}, 99);
                    this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
                }
                AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 139) + idSource);
            }
        }
        if (!isValidId(this.deviceId) && Build.VERSION.SDK_INT >= 26) {
            idSource = DeviceInfo.getSerialViaReflection();

            // The serial is skipped when it is empty or equals the decoded value it is compared
            // with here.
            if (!TextUtils.isEmpty(idSource) && !idSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
                idSource = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(idSource)) {
                    this.idSource = DeviceInfo.getBuildId() + Base64DecryptUtils.decrypt(new byte[]{}, 50);
                    this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
                }
                AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 39) + idSource);
            }
        }
        if (!isValidId(this.deviceId)) {
            idSource = DeviceInfo.getBootTimestamp() + DeviceInfo.getHardware();

            if (!TextUtils.isEmpty(idSource)) {
                this.idSource = DeviceInfo.getHardware() + HexDecryptUtils.decrypt(new byte[]{}, 35);
                this.deviceId = UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
            }
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 66) + idSource);
        }
        if (!isValidId(this.deviceId)) {
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 217));
            // This ID is not derived from the device, so it is the same on every device that
            // reaches this step.
            this.deviceId = HexDecryptUtils.decrypt(new byte[]{}, 182);
        }
        // Nothing is persisted when deviceId equals the decoded value compared here; otherwise the
        // ID and its label are both stored.
        if (!this.deviceId.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
            MMKV mmkv = MmkvStore.getMMKV();
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 204);
            mmkv.putString(key, this.deviceId);
            mmkv = MmkvStore.getMMKV();
            key = HexDecryptUtils.decrypt(new byte[]{}, 104);
            mmkv.putString(key, this.idSource);
        }
    }

    /**
     * Returns the stored ID rather than the cached field. When storage is empty and retries are
     * allowed, the first such call only records the time. A later call more than 1500 ms after
     * that time bumps retryCount and calls resolveId with allowGenerate true. For example, a first
     * call at t=1000 stores 1000; a call at 2000 (difference 1000) does nothing; a call at 2600
     * (difference 1600) retries. lastAttemptTime is not reset, so every later call past the delay
     * retries.
     */
    public String getDeviceId() {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 227);
        this.deviceId = MmkvStore.getString(key, "");
        if (TextUtils.isEmpty(this.deviceId) && AppContext.getEnvironment().isRetryAllowed()) {
            long lastTime = this.lastAttemptTime;
            long now = System.currentTimeMillis();
            if (lastTime == 0L) {
                this.lastAttemptTime = now;
            } else if (now - this.lastAttemptTime > 1500L) {
                this.retryCount++;
                this.resolveId(DeviceInfo.getStoredAndroidId(), true);
            }
        }
        return this.deviceId;
    }

    /**
     * An ID counts as valid when it is non-empty and does not fully match the decoded pattern,
     * which is compiled again on each call.
     */
    public boolean isValidId(String id) {
    	if (!TextUtils.isEmpty(id)) {
            Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 104));
            Matcher matcher = pattern.matcher(id);
            return !matcher.matches();
    	}
    	return false;
    }
}
