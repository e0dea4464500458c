/*
 * Base class for an analytics back end. Every method does nothing and init returns true, so a
 * subclass overrides only the calls its back end records. The calls cover application and activity
 * lifecycle steps, custom events, pages and levels, payments and item flows, player identity and
 * parameters, and crash and real-time uploads. Each call's arguments are passed on unchanged to
 * whatever the subclass does with them.
 */
package app.sdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A game-analytics back end that AnalyticsManager loads from the tracker lists in assets and
 * hands every call to; a plug-in overrides what its back end records and ignores the rest.
 */
public abstract class TrackerListener {
    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * Returns true unless a subclass overrides it, so a back end that needs no setup does not have
     * to implement it.
     */
    public boolean init(Context context) {
        return true;
    }

    public void setDebugMode(boolean mode) {
    }

    /**
     * The activity callbacks take the activity whose lifecycle step is being reported. A back end
     * that times sessions needs to override both onResume and onPause.
     */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    /**
     * These three overloads differ only in what comes with the event id: nothing, one label, or a
     * map of parameters. eventValue also adds an int value.
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void setPlayerLevel(int level) {
    }

    /**
     * One overload reports a payment as money for coins, the other as money for a number of items
     * at a price.
     */
    public void pay(double money, double coins, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    public void bonus(double money, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    /**
     * Receives the list of event ids as given, together with a context.
     */
    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String value) {
    }

    /**
     * Takes the crash report text plus extra custom data; realTimeUpload takes a method name with
     * the same kind of data.
     */
    public void crashUpload(String crashReport, HashMap<String, Object> customData) {
    }

    public void realTimeUpload(String methodName, HashMap<String, Object> customData) {
    }
}
