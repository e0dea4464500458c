/*
 * Symmetric encryption and decryption with caller-supplied keys, plus random key generation and a
 * salted hash. encrypt and decrypt build a SecretKeySpec from raw key bytes. The string methods
 * take the key as text and encode it with the platform default charset, then carry cipher bytes as
 * URL-safe Base64, through StreamUtils, or from hex via hexToBytes. Failures inside the cipher
 * steps are logged and returned as null rather than thrown. A static KeyGenerator set up when the
 * class loads serves generateKey, and sortedHash combines KeyStoreHelper.salt with
 * DigestUtils.hashString.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyCipher {
    private static final String hexText = HexDecryptUtils.decrypt(new byte[]{}, 0x60);
    private static final String otherBase64Text = Base64DecryptUtils.decrypt(new byte[]{}, 0x8e);
    private static KeyGenerator keyGenerator;
    private static final String base64Text = Base64DecryptUtils.decrypt(new byte[]{}, 0x32);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x6c));
            // Keys from generateKey are 128 bits, so 16 bytes long. If this block fails,
            // keyGenerator stays null and generateKey throws NullPointerException.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 0xd6)), HexDecryptUtils.decrypt(new byte[]{}, 0x37), e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 0xed));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x51));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 0xc7), Base64DecryptUtils.decrypt(new byte[]{}, 0x91), e);
            // The data and key lengths are logged so that a key of unexpected size or a bad input
            // length can be spotted.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 0xff), Base64DecryptUtils.decrypt(new byte[]{}, 0x1f) + data.length + HexDecryptUtils.decrypt(new byte[]{}, 0x54) + key.length);
            return null;
        }
    }

    public static String decryptFromBase64(String data, String key) {
        // The URL_SAFE | NO_WRAP flags match encryptToBase64, so its output decodes here.
        // Base64.decode runs outside decryptWithKey's try, so malformed text throws
        // IllegalArgumentException to the caller.
        byte[] bytes = decryptWithKey(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), key);
        // new String uses the platform default charset, the same one encryptString uses to encode
        // the input.
        return bytes == null ? null : new String(bytes);
    }

    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            // The key text is encoded with the platform default charset, so its byte length must
            // be one the cipher accepts; otherwise init fails and null is returned.
            byte[] keyBytes = stringToBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 0xd));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x4b));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 0xff)), HexDecryptUtils.decrypt(new byte[]{}, 0x54), e);
            return null;
        }
    }

    public static String decryptHex(String data, String key) {
        // hexToBytes runs outside the try, so a non-hex character throws NumberFormatException to
        // the caller instead of returning null.
        byte[] bytes = decryptWithKey(hexToBytes(data), key);
        return bytes == null ? null : new String(bytes);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 0x4b));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0xe));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 0x46)), Base64DecryptUtils.decrypt(new byte[]{}, 0xce), e);
            return null;
        }
    }

    private static byte[] encryptString(String input, String key) {
        // Both input and key are encoded with the platform default charset, so on the same
        // platform a key string gives the same key bytes as in decryptWithKey.
        return encrypt(input.getBytes(), key.getBytes());
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Null or empty input returns null. Otherwise each pair of characters becomes one byte, high
     * digit first, so "1f" becomes 1*16+15 = 31. An odd final character is ignored because the
     * length is halved with integer division.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, (i * 2) + 1), 16) * 16 + Integer.parseInt(hexString.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }

    private static byte[] stringToBytes(String input) {
        if (input != null) {
            return input.getBytes();
        }
        return null;
    }

    public static String encryptToBase64(String input, String key) {
        // NO_WRAP keeps the text on one line, and URL_SAFE uses '-' and '_' in place of '+' and
        // '/', so the result can sit in a URL without escaping.
        return Base64.encodeToString(encryptString(input, key), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String input, String key) {
        return StreamUtils.bytesToString(encryptString(input, key));
    }

    // Sorts the characters of the input joined with the salt, then hashes the result.
    public static String sortedHash(String input) {
        String result = "";
        try {
            char[] chars = (input + KeyStoreHelper.salt).toCharArray();
            // For each i, the inner loop swaps chars[i] and chars[j] whenever chars[i] is smaller.
            // On the array c,a,b the passes give a,c,b and then a,b,c.
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }
            result = DigestUtils.hashString(new String(chars));
        } catch (Exception e) {
            // Any failure is logged and leaves result as "", which is returned.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 0xb6), "" + Base64DecryptUtils.decrypt(new byte[]{}, 0xe1));
        }
        return result;
    }

}
