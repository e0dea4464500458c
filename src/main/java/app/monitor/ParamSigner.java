/*
 * Builds the form parameters for server requests. buildQuery makes a URL-encoded query, and sign
 * computes a hex HMAC-SHA1 over the same pairs left unencoded. Both walk a TreeMap copy, so keys
 * always come in natural String order whatever order the input map has. Both skip null values, so
 * the pairs that are signed are exactly the pairs that are sent.
 */
package app.monitor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Form parameters for the game's server: the query in key order, and its HMAC-SHA1 signature
 * under the app's key.
 */
public final class ParamSigner {
    private ParamSigner() {
    }

    /** "k1=v1&k2=v2" in key order, values URL-encoded; null values are left out. */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // The sorted copy leaves the caller's map untouched; a null key throws
        // NullPointerException while the copy is made.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                // Only values are encoded and keys go in as they are: {"b":"x y","a":"1"} gives
                // "a=1&b=x+y".
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    /** The hex HMAC-SHA1 of the unencoded "k1=v1&k2=v2" (key order) under appKey. */
    public static String sign(Map<String, String> params, String appKey) throws NoSuchAlgorithmException, InvalidKeyException {
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (plain.length() > 0) {
                plain.append('&');
            }
            // Values stay raw here, so the same map signs "a=1&b=x y", not the encoded query.
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8))) {
            // %02x on a byte prints it unsigned as two lower-case hex digits, so the 20-byte MAC
            // becomes 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
