package app.update.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A lifecycle service (ServiceRegistry lists them through ComponentRegistry): the app's start
 * and each step of the game screen's lifecycle.
 */
public interface FullLifecycle {
    void onAttach(Application application, Context base);

    void onApplicationCreated(Application application);

    void onContextAttached(Context application);

    void onStart();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
