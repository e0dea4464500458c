/*
 * Defines what an analytics backend must provide: setup from a Context, activity lifecycle hooks,
 * payment reports, and named events with no parameter, one parameter or a map of parameters.
 */
package app.analytics.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 数据上报or统计
 */
public abstract class StatsProvider {
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double money, double coin, int way);

    public abstract void pay(double money, String item, int number, double price, int way);

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String param);

    public abstract void event(Context context, String event, HashMap<String, String> params);

    /**
     * Unlike the abstract members, this has an empty default body, so a subclass may leave it out
     * and calls then do nothing.
     */
    public void trackEvent(Context context, String event, HashMap<String, String> params) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
