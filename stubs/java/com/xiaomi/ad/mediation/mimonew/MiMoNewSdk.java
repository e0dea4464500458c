package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the ad mediation SDK's entry point (the real SDK is a vendor AAR). Init answers
 * success on the main thread when it is given an app id; the ad classes of this stand-in answer
 * their loads and shows on the main thread and show a plain placeholder view for an ad.
 */
public class MiMoNewSdk {
    /** How long a shown splash or video stays before the player closes it. */
    public static final long SHOW_MS = 3000L;
    private static final String TAG = "MiMoNewSdk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        initialized = ok;
        if (config.debug) {
            Log.d(TAG, "init " + appName + " with app id " + appId + ": " + ok);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(-1);
                }
            }
        }, 0L);
    }

    /** The error a load answers with (before init, or without a placement id), or null when it can go ahead. */
    public static MMAdError loadError(String placementId) {
        if (!initialized) {
            return new MMAdError(-200, "sdk not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new MMAdError(-100, "no placement id");
        }
        return null;
    }

    /** Runs an answer of the SDK on the main thread, after delayMs. */
    public static void post(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    /** The plain view that stands for an ad: a solid block with the ad's kind written on it. */
    public static TextView placeholder(Context context, String text, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        return view;
    }
}
