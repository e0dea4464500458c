package app.device.info.collect;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ad.config.AppContext;
import app.config.core.StringConfig;
import app.messaging.device.AppLog;
import app.launch.screen.GameManager;
import sdk.core.common.app.activity.ActivityHolder;

/**
 * The pay layer's access to the app: the channel's settings (a JSON object in assets, key to
 * value) and the shutdown of the app, with the steps that run last.
 */
public final class PayAgent {
    public static final String CONFIG_FILE = "pay_config.json";
    private static final String TAG = "PayAgent";
    private static final PayAgent INSTANCE = new PayAgent();

    private final List<Runnable> exitSteps = new ArrayList<>();
    private JSONObject config;

    private PayAgent() {
    }

    public static PayAgent getInstance() {
        return INSTANCE;
    }

    /** A channel setting, such as its app id or key; null when the settings have none. */
    public synchronized String readConfig(String key) {
        if (config == null) {
            config = new JSONObject();
            try (InputStream in = AppContext.getContext().getAssets().open(CONFIG_FILE)) {
                config = new JSONObject(StringConfig.readText(in));
            } catch (IOException | JSONException e) {
                AppLog.warning(TAG, "no pay settings read from " + CONFIG_FILE + ": " + e);
            }
        }
        return config.has(key) ? config.optString(key) : null;
    }

    /** Keeps a step to run at shutdown, after the game has ended. */
    public synchronized void runBeforeExit(Runnable step) {
        exitSteps.add(step);
    }

    /** Ends the game (its exit callback and activity), then runs the kept steps. */
    public void shutdown() {
        GameManager.getInstance().exitGame();
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        List<Runnable> steps;
        synchronized (this) {
            steps = new ArrayList<>(exitSteps);
            exitSteps.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }
}
