/*
 * Loads the asset config.json into a string map the first time getInstance is called, using
 * readText to turn the stream into UTF-8 text. Every later lookup is served from that map for the
 * rest of the process. A missing or malformed file only logs a warning, so from then on lookups
 * give null or their default.
 */
package app.config.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.config.AppContext;
import app.messaging.device.AppLog;

/**
 * The app's own settings: key to value, read once from the JSON object shipped in assets.
 */
public final class StringConfig {
    public static final String FILE_NAME = "config.json";
    private static final String TAG = "StringConfig";
    private static StringConfig instance;

    /**
     * Filled only in the constructor. Each JSON value is stored through optString, so numbers and
     * booleans become their text; for example, 3 becomes "3".
     */
    private final Map<String, String> values = new HashMap<>();

    private StringConfig(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            JSONObject json = new JSONObject(readText(in));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
        } catch (IOException | JSONException e) {
            AppLog.warning(TAG, "no settings read from " + FILE_NAME + ": " + e);
        }
    }

    /**
     * Built lazily under the class lock, so concurrent first callers share one instance.
     * AppContext must already hold a context by then.
     */
    public static synchronized StringConfig getInstance() {
        if (instance == null) {
            instance = new StringConfig(AppContext.getContext());
        }
        return instance;
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The value of the key, or null when it is not set. */
    public String getValue(String key) {
        return values.get(key);
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
