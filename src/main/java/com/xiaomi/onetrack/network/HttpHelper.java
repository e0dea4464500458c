/*
 * Sends HTTP requests and returns response bodies as strings. post writes a raw byte body with
 * identifying headers. get and postForm both go through doRequest, which uses buildQuery to encode
 * a parameter map, optionally appending a digest from signParams. checkRedirects probes a URL by
 * following redirects itself and reports pass or fail. post returns null after an IOException,
 * doRequest returns null after any Exception and checkRedirects returns false, so these failures
 * are logged rather than rethrown.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    /**
     * Class-level strings are produced by the two decrypt helpers when the class loads; the same
     * kind of call supplies header names, method names, charsets and log text inline below.
     */
    private static String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 231);

    public static final String ENCODED_STRING_C = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    public static final String ENCODED_STRING_D = HexDecryptUtils.decrypt(new byte[]{}, 91);
    public static final String ENCODED_STRING_E = HexDecryptUtils.decrypt(new byte[]{}, 239);
    public static final String ENCODED_STRING_F = HexDecryptUtils.decrypt(new byte[]{}, 232);

    public static final String ENCODED_STRING_G = Base64DecryptUtils.decrypt(new byte[]{}, 20);
    private static final String ENCODED_STRING_N = Base64DecryptUtils.decrypt(new byte[]{}, 161);
    private static final String ENCODED_STRING_I = HexDecryptUtils.decrypt(new byte[]{}, 14);
    private static final String ENCODED_STRING_J = HexDecryptUtils.decrypt(new byte[]{}, 30);
    private static final String ENCODED_STRING_K = HexDecryptUtils.decrypt(new byte[]{}, 164);
    /**
     * Both values are milliseconds, as HttpURLConnection expects: 10 s to connect and 15 s per
     * read, applied to every request here.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * checkRedirects reports success once this many redirects have been followed, so one check
     * makes at most four requests.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String ENCODED_STRING_L = Base64DecryptUtils.decrypt(new byte[]{}, 35);

    private static final String ENCODED_STRING_M = Base64DecryptUtils.decrypt(new byte[]{}, 135);

    private HttpHelper() {
    }

    /**
     * Writes data as the whole request body and returns the response decoded with a named charset,
     * or null once an IOException is caught. HttpURLConnection.getInputStream throws for error
     * statuses, so a failed status also ends as null rather than reaching the caller. data must be
     * non-null, since its length is read for the first log line before any connection exists.
     */
    public static String post(String url, byte[] data) throws IOException {
        Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 57) + url
                + HexDecryptUtils.decrypt(new byte[]{}, 31) + data.length);
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream is = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 71));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            // getKeys must return at least two entries; a shorter array throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            String key = RemoteConfig.getInstance().getKeys()[1];
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 236), key);
            // The send-time client clock, in milliseconds since the epoch, goes out as a header
            // value.
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 58), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 57), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 61), AppContext.getAppId());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 47));
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 227) + key);
            output = conn.getOutputStream();
            output.write(data, 0, data.length);
            output.flush();
            // Reading the status completes the request after the body is flushed; code is used
            // only in the log line below.
            int code = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] bytes = StreamUtils.toByteArray(is);
            Logger2.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 6), url, code));
            return new String(bytes, HexDecryptUtils.decrypt(new byte[]{}, 90));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 86), url, e.getMessage()));
        } finally {
            // Each helper gets whatever was assigned so far, which is still null for steps never
            // reached, for example when openConnection threw.
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(output);
            StreamUtils.disconnect(conn);
        }
        return null;
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    /**
     * doRequest decides how params travel by comparing the method name passed here against decoded
     * names.
     */
    public static String postForm(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(HexDecryptUtils.decrypt(new byte[]{}, 41), url, params, sign);
    }

    // Follows redirects by hand; a 5xx response fails, any other final status succeeds.
    public static boolean checkRedirects(String initialUrl) {
        HttpURLConnection conn = null;

        try {
            // A null or empty URL counts as passing without any request being made.
            if (TextUtils.isEmpty(initialUrl)) {
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 168));
                return true;
            }
            String url = initialUrl;
            int code = 0;
            int redirects = 0;
            while (true) {
                // Trace: responses 301, 302, 301, 301 give redirects 1, 2, 3 before the fourth,
                // fifth and sixth passes; on the fifth pass the fourth request is made, and the
                // sixth pass returns true here.
                if (redirects >= MAX_REDIRECTS) {
                    Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 49));
                    return true;
                }
                // The next URL is read from the previous response's header before conn is
                // replaced; on the first pass code is 0, so this is skipped.
                if (code / 100 == 3) {
                    redirects++;
                    url = conn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 237));
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 192) + url);
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Automatic following is off so each hop's status arrives here and can be counted.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 147));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                code = conn.getResponseCode();
                Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 124) + url + HexDecryptUtils.decrypt(new byte[]{}, 237) + code);
                // Example: 200 or 404 returns true, 503 returns false, and 302 loops to request
                // the next URL.
                if (code / 100 != 5 && code / 100 != 3) {
                    return true;
                }
                if (code / 100 != 3) {
                    return false;
                }
            }

        } catch (ProtocolException pe) {
            // Only a ProtocolException whose message contains a decoded marker counts as success;
            // any other one falls through to return false.
            if (!TextUtils.isEmpty(pe.getMessage()) && pe.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 141));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 213) + e.getMessage());
        } finally {
            try {
                // At this point conn holds only the connection from the last loop pass.
                StreamUtils.disconnect(conn);
            } catch (Exception ee) {
            }
        }

        return false;
    }

    public static String get(String url) throws IOException {
        // Sends no parameters and no signature.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        // Signs by default, unlike get(url).
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 78), url, params, sign);
    }


    /**
     * Builds the encoded parameters once, then compares method against decoded names at three
     * points: one match appends them to the URL, one sets a request method with no body, and one
     * writes them as a form body. Returns the response as a string, or null after any Exception,
     * including error statuses that make getInputStream throw.
     */
    private static String doRequest(String method, String url, Map<String, String> params, boolean sign) {
        String result = null;
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream is = null;

        try {
            String requestUrl = null;
            String encodedParams = null;

            // With null params there is no query and no signature, even when sign is true.
            if (params != null) {
                encodedParams = buildQuery(params, sign);
            }

            requestUrl = url;
            if (Base64DecryptUtils.decrypt(new byte[]{}, 171).equals(method)) {
                if (encodedParams != null) {
                    requestUrl = url + HexDecryptUtils.decrypt(new byte[]{}, 150) + encodedParams;
                }
            }

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (Base64DecryptUtils.decrypt(new byte[]{}, 247).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 72));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 137).equals(method)) {
                // When params is null this branch writes nothing and leaves the connection's
                // default method.
                if (encodedParams != null) {
                    conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 155));
                    conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 39));
                    conn.setDoOutput(true);
                    byte[] content = encodedParams.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    output = conn.getOutputStream();
                    output.write(content, 0, content.length);
                    output.flush();
                }
            }
            // getResponseCode sends the request, so it must come after any body has been written.
            int code = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] bytes = StreamUtils.toByteArray(is);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 254), url, code));
            result = new String(bytes, Base64DecryptUtils.decrypt(new byte[]{}, 224));

        } catch (Exception e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 144), e);
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(output);
            StreamUtils.disconnect(conn);
        }
        return result;
    }

    /**
     * Joins URL-encoded key and value pairs, skipping null or empty keys and using a decoded
     * default for a null value. When sign is true, one more pair carrying signParams over the same
     * map is appended. If a charset name is rejected, the error is logged and the text built so
     * far is returned.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pair order follows the map's own iteration order; only signParams sorts keys.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (sb.length() > 0) {
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 2)));
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 131));
                    String param = entry.getValue() == null ? Base64DecryptUtils.decrypt(new byte[]{}, 154) : entry.getValue();
                    sb.append(URLEncoder.encode(param, HexDecryptUtils.decrypt(new byte[]{}, 93)));
                }
            }
            if (sign) {
                String signature = signParams(params);
                // A delimiter is added only when pairs already exist, so a map whose keys are all
                // empty yields just the signature pair.
                if (sb.length() > 0) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 131));
                }
                sb.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 124)));
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 150));
                sb.append(URLEncoder.encode(signature, Base64DecryptUtils.decrypt(new byte[]{}, 19)));
            }

        } catch (UnsupportedEncodingException ex) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }

        return sb.toString();
    }

    // Digest over the keys in sorted order, each followed by its value.
    public static String signParams(Map<String, String> params) {
        // With null params the digest is taken over the appended constant alone.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList(params.keySet());
            // Natural String order is case-sensitive, so uppercase keys sort first: B comes before
            // a.
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    // StringBuilder appends a null value as the text null.
                    sb.append(params.get(key));
                }
            }
        }
        // This decoded constant follows every pair and is part of the digested text.
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        // DigestUtils.sha256Bytes hashes the concatenation; buildQuery URL-encodes the returned
        // string as the signature value.
        return DigestUtils.sha256Bytes(sb.toString());
    }
}
