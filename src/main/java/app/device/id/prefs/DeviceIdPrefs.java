/*
 * Maps numeric type codes to MMKV keys and reads or writes ints and byte arrays under them. Byte
 * arrays are stored as hex strings through DeviceInfo.bytesToHex and read back with hexToBytes.
 * Int codes are 12 and 23, and byte codes are 19 to 22, 24 and 25. Unknown codes read as 0 or an
 * empty array, and writes with them are ignored.
 */
package app.device.id.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.messaging.device.MmkvStore;

public final class DeviceIdPrefs {
	/**
	 * Empty body; calling it has no effect.
	 */
	public static void init(Context context) {
    }
    /**
     * Any exception from decoding the key or reading the value is caught and printed, and 0 is
     * returned.
     */
    public static int getIntPref(int type) {
        String key = "";
        try {
            switch (type) {
                case 12:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 110);
                    break;
                case 23:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 22);
                    break;
                default:
                    return 0;
            }
            return MmkvStore.getInt(key, 0);
        } catch (Exception de) {
            de.printStackTrace();
        }
        return 0;
    }

    public static byte[] getBytesPref(int type) {
        String key = "";
        switch (type) {
            case 19:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 52);
                break;
            case 20:
                key = HexDecryptUtils.decrypt(new byte[]{}, 254);
                break;
            case 21:
                key = HexDecryptUtils.decrypt(new byte[]{}, 114);
                break;
            case 22:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 251);
                break;
            case 24:
                key = HexDecryptUtils.decrypt(new byte[]{}, 225);
                break;
            case 25:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 4);
                break;
            default:
                return "".getBytes();
        }
        // For an unset key, the empty default string is passed to hexToBytes.
        return DeviceInfo.hexToBytes(MmkvStore.getString(key, ""));
    }
    /**
     * The key for each code comes from its own decrypt call, separate from the one in getIntPref.
     */
    public static void putIntPref(int type, int value) {
        String key = "";
        switch (type) {
            case 12:
                key = HexDecryptUtils.decrypt(new byte[]{}, 6);
                break;
            case 23:
                key = HexDecryptUtils.decrypt(new byte[]{}, 44);
                break;
            default:
                return;
        }
        MmkvStore.putInt(key, value);
    }
    /**
     * The value is hex encoded before storing, which matches the hexToBytes decoding in
     * getBytesPref.
     */
    public static void putBytesPref(int type, byte[] value) {
        String key = "";
        switch (type) {
            case 19:
                key = HexDecryptUtils.decrypt(new byte[]{}, 236);
                break;
            case 20:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 228);
                break;
            case 21:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 77);
                break;
            case 22:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                break;
            case 24:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 187);
                break;
            case 25:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                break;
            default:
                return;
        }
        MmkvStore.putString(key, DeviceInfo.bytesToHex(value));
    }
}
