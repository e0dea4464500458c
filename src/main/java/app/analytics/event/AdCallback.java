/*
 * Forwards each host lifecycle callback from FullLifecycle to the AnalyticsAgent singleton, one
 * agent call per callback, so analytics sees application attach, context attach, creation and
 * activity transitions without extra wiring in the host. The class carries the @ServiceImpl
 * annotation from the razerdp annotations module.
 */
package app.analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.update.callback.FullLifecycle;

@ServiceImpl
public class AdCallback implements FullLifecycle {

    @Override
    public void onStart() {
        // Only fetches the singleton, so AnalyticsAgent is constructed at start without any method
        // being called on it.
        AnalyticsAgent.getInstance();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsAgent.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsAgent.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AnalyticsAgent.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreated(Application application) {
        AnalyticsAgent.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onContextAttached(Context application) {
        // The attached context is not passed on, because init takes no arguments.
        AnalyticsAgent.getInstance().init();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsAgent.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAttach(Application application, Context base) {
        AnalyticsAgent.getInstance().applicationAttachBaseContext(application, base);
    }
}
