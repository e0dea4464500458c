/*
 * Counts shows per kind in one static map and writes log lines. The on*Show methods raise and log
 * a running total, and the report* methods log the position and placement where an ad appeared.
 */
package ad.sdk.base.report.stats;

import java.util.HashMap;
import java.util.Map;

import ads.base.agent.AdRequest;
import app.messaging.device.AppLog;

/**
 * Ad-show statistics: counts the shows of each kind and reports each shown ad to the log.
 */
public final class AdStats {
    private static final String TAG = "AdStats";
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private AdStats() {
    }

    public static void onSplashShow() {
        count("splash");
    }

    public static void onBannerShow() {
        count("banner");
    }

    public static void onVideoShow() {
        count("video");
    }

    public static void reportSplash(AdRequest request) {
        report("splash", request);
    }

    public static void reportBanner(AdRequest request) {
        report("banner", request);
    }

    public static void reportVideo(AdRequest request) {
        report("video", request);
    }

    /**
     * Synchronized because the HashMap is shared. The first show stores 1, so a third banner show
     * logs "banner shows: 3".
     */
    private static synchronized void count(String key) {
        Integer n = COUNTS.get(key);
        COUNTS.put(key, n == null ? 1 : n + 1);
        AppLog.info(TAG, key + " shows: " + COUNTS.get(key));
    }

    private static void report(String kind, AdRequest request) {
        // A null request stands for the launch splash, which has no request behind it.
        String where = request == null ? "launch" : request.getName() + " (" + request.getPlacementId() + ")";
        AppLog.info(TAG, kind + " shown at " + where);
    }
}
