/*
 * Two process-wide static switches, both false until set elsewhere.
 */
package app.cache.flags;

public class Flags {
    public static boolean debugEnabled = false;

    public static boolean signatureVerified = false;
}
