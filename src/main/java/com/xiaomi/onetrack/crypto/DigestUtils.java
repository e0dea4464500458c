/*
 * Computes message digests of byte arrays and strings and renders them as hex text. Three private
 * getters each fetch a digest by a decrypted algorithm name through getDigest, and the public
 * *Bytes and *OfString methods feed input through them. String inputs are first encoded by
 * getBytesWithCharset, using a decrypted charset name. The *Hex variants pass the digest to
 * toHexString with the lower-case table, which maps each byte to two characters. hashString and
 * hashHex form a separate path that formats the digest as a non-negative BigInteger instead.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final String BASE64_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 0x10);

    /**
     * Sixteen digit characters indexed by nibble value 0 to 15; toHexString picks this table when
     * toLowerCase is true and the next one otherwise.
     */
    private static final char[] HEX_CHARS_LOWER = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};
    private static final char[] HEX_CHARS_UPPER = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};

    private static MessageDigest getTertiaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 0xf7));
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 0x2a));
    }

    /**
     * Returns a new MessageDigest on each call, so no digest state is shared between callers or
     * threads. An unknown algorithm becomes an unchecked RuntimeException that carries only the
     * message.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 0x95));
    }

    /**
     * Returns null both for null input and for a charset name the platform does not support, so
     * callers cannot tell the two cases apart.
     */
    private static byte[] getBytesWithCharset(String data, String charset) {
        if (data == null) {
            return null;
        }

        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] primaryDigestOfString(String data) {
        return primaryDigestBytes(getBytesWithCharset(data, HexDecryptUtils.decrypt(new byte[]{}, 0x54)));
    }

    public static byte[] primaryDigestBytes(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    public static String primaryDigestHexOfString(String data) {
        return toHexString(primaryDigestOfString(data), true);
    }

    public static String primaryDigestHex(byte[] data) {
        return toHexString(primaryDigestBytes(data), true);
    }

    public static byte[] secondaryDigestBytes(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] secondaryDigestOfString(String data) {
        return secondaryDigestBytes(getBytesWithCharset(data, Base64DecryptUtils.decrypt(new byte[]{}, 0x2a)));
    }

    public static byte[] tertiaryDigestOfString(String data) {
        return getTertiaryDigest().digest(getBytesWithCharset(data, Base64DecryptUtils.decrypt(new byte[]{}, 0x46)));
    }

    public static String tertiaryDigestHexOfString(String data) {
        return toHexString(tertiaryDigestOfString(data), true);
    }

    public static String secondaryDigestHexOfString(String data) {
        return toHexString(secondaryDigestOfString(data), true);
    }

    /**
     * Null and empty strings return "" without hashing. Other strings are encoded with the
     * platform default charset rather than the decrypted charset names the *OfString methods use.
     */
    public static String hashString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return hashHex(string.getBytes());
        }
    }

    public static String hashHex(byte[] data) {
        String hash = "";

        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x68));
                digest.update(data);
                // Signum 1 reads the digest as a non-negative magnitude, so a leading byte at or
                // above 0x80 does not turn into a minus sign when formatted.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                hash = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 0x6c), bigInt);
            } catch (Exception e) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 0xa1), Base64DecryptUtils.decrypt(new byte[]{}, 0xf4) + e);
            }
        }

        return hash.toLowerCase();
    }

    public static String secondaryDigestHex(byte[] data) {
        return toHexString(secondaryDigestBytes(data), true);
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {
        return new String(toHexChars(data, toLowerCase ? HEX_CHARS_LOWER : HEX_CHARS_UPPER));
    }

    /**
     * The output is twice the input length: each byte yields its high nibble and then its low
     * nibble, so byte 0x3C looks up digits[3] and then digits[12].
     */
    private static char[] toHexChars(byte[] bytes, char[] digits) {
        int len = bytes.length;
        char[] chars = new char[len << 1];

        int j = 0;
        for (int i = 0; i < len; i++) {
            // Masking with 0xF0 before the unsigned shift discards the sign extension of negative
            // bytes, so -1 (0xFF) gives index 15 rather than a negative index.
            chars[j++] = digits[(0xF0 & bytes[i]) >>> 4];
            chars[j++] = digits[0x0F & bytes[i]];
        }

        return chars;
    }
}
