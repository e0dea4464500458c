/*
 * Sends each server command as a form POST on one background thread and hands the reply to the
 * callback on the main thread as a code and a data string. send counts the request as pending,
 * then queues a worker. The worker builds the body with formOf, posts it with postForm, reads
 * "code" and "data" from the JSON reply, and posts the callback. The pending count drops only
 * after that post, so isBusy can turn false while the callback is still waiting in the main
 * thread's queue.
 */
package app.launch.screen;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.messaging.device.MainThreadHelper;
import app.messaging.device.AppLog;

/**
 * The game server's client: each command is one form POST ("cmd" names it, the other fields are
 * its arguments) answered with a JSON object {"code": 0 on success, "data": ...}. Requests run one
 * after another off the main thread; the answer comes back on the main thread.
 */
public final class GameServer {
    private static final String TAG = "GameServer";
    /** The answer's code when the server could not be reached or answered no 200. */
    public static final int CODE_UNREACHABLE = -1;
    /** The answer's code when the server's answer is no JSON object with a code. */
    public static final int CODE_BAD_ANSWER = -2;

    /**
     * One worker thread runs requests strictly in the order they were sent, so a slow request (up
     * to 10 s to connect plus 10 s to read) holds back every request queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Counts requests whose worker has not finished yet; it is shared by every caller and by the
     * worker thread.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();

    public interface Callback {
        void onAnswer(int code, String data);
    }

    private GameServer() {
    }

    /** True while a request has not yet handed its answer to the main thread. */
    public static boolean isBusy() {
        return PENDING.get() > 0;
    }

    public static void send(final String url, final Map<String, String> fields, final Callback callback) {
        // The count goes up on the caller's thread before the request is queued, so isBusy is
        // already true when send returns.
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty url skips the network entirely; like a failed or non-200 post, it
                    // gives an empty body and so CODE_UNREACHABLE.
                    String body = url.isEmpty() ? "" : postForm(url, formOf(fields));
                    final int code;
                    final String data;
                    if (body.isEmpty()) {
                        code = CODE_UNREACHABLE;
                        data = "";
                    } else {
                        int parsed;
                        String value;
                        try {
                            JSONObject answer = new JSONObject(body);
                            // getInt throws when "code" is missing or not a number, so {"data":1}
                            // becomes CODE_BAD_ANSWER; optString returns "" when "data" is absent.
                            // For example, {"code":0,"data":"ok"} gives code 0 and data "ok".
                            parsed = answer.getInt("code");
                            value = answer.optString("data");
                        } catch (JSONException e) {
                            parsed = CODE_BAD_ANSWER;
                            // The raw body is kept as data so the log and the callback can show
                            // what the server actually sent.
                            value = body;
                        }
                        code = parsed;
                        data = value;
                    }
                    // A missing "cmd" field is logged as "null".
                    AppLog.debug(TAG, fields.get("cmd") + " -> " + code + " " + data);
                    MainThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAnswer(code, data);
                        }
                    });
                } finally {
                    // Runs even when building the form or parsing throws, so the pending count
                    // cannot stay raised.
                    PENDING.decrementAndGet();
                }
            }
        });
    }

    /**
     * Joins the pairs in the map's own iteration order and URL-encodes each key and value; a null
     * value is sent as an empty value. For example, cmd=login and name="a b" give
     * "cmd=login&name=a+b" when the map yields cmd first.
     */
    static String formOf(Map<String, String> fields) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /** Posts the form; the answer's body, or "" when there is none. */
    static String postForm(String urlStr, String param) {
        HttpURLConnection urlConnection = null;
        StringBuilder builder = new StringBuilder();
        try {
            urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            urlConnection.setRequestMethod("POST");
            // The declared charset matches the UTF-8 that formOf encodes with and the bytes
            // written below.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            // Opening the output stream is what connects, so a host that cannot be reached fails
            // here and is handled by the catch.
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(param.getBytes(StandardCharsets.UTF_8));
            dos.close();
            // Any status other than 200 leaves the builder empty, and the method returns "".
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader buffer = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                String inputLine;
                while ((inputLine = buffer.readLine()) != null) {
                    // readLine strips line endings, so each line gets a '\n' back; trim removes
                    // the last one.
                    builder.append(inputLine).append('\n');
                }
                buffer.close();
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed. A failure in the middle of reading returns
            // the lines read before it, which usually then fail to parse as JSON.
            AppLog.warning(TAG, "no answer from " + urlStr + ": " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return builder.toString().trim();
    }
}
