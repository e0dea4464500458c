package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Umeng's crash SDK helpers (not on Maven Central as a jar).
 */
public final class UMCrashUtils {
    private UMCrashUtils() {
    }

    /** The longest start of text whose UTF-8 bytes fit in maxBytes, without splitting a character. */
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int size = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }
}
