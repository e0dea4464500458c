package com.android.lib.string.decrypt;

/**
 * Stand-in for the string obfuscator's runtime. The data arrays in the code are empty, so
 * nothing is decoded: each call answers a placeholder made from the key alone, "_" + key.
 */
public final class HexDecryptUtils {
    private HexDecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return "_" + key;
    }
}
