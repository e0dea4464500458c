package app.analytics.pending;

import android.content.Context;

import java.util.HashMap;

import app.messaging.device.AppLog;

/**
 * Holds PayManager's place until the analytics issue joins com.vellatro.analytics.AnalyticsManager
 * (its chain is not in this branch's build): the events only go to the log. At the merge, point
 * PayManager's import back at com.vellatro.analytics.AnalyticsManager and drop this file.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String event) {
        AppLog.info("Analytics", "event " + event);
    }

    public void event(Context context, String event, HashMap<String, String> params) {
        AppLog.info("Analytics", "event " + event + " " + params);
    }
}
