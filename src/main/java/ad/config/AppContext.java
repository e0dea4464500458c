package ad.config;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.http.sign.AgreementController;

import app.config.core.StringConfig;

/**
 * The app-wide context holder: the application, the game's main activity and the activity
 * that is now in front.
 */
public final class AppContext implements Application.ActivityLifecycleCallbacks {
    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private Activity activity;
    private Activity currentActivity;
    private boolean foreground;

    private static final AppEnv ENV = new AppEnv();

    private AppContext() {
    }

    /** The app's environment: its version, the system's level and screen, and the panel's switch. */
    public static final class AppEnv {
        private boolean envValue;

        private AppEnv() {
        }

        /** The app's version code, or null when the package cannot be read. */
        public String getVersionCode() {
            Context context = getContext();
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /** Ids may be made again once the app has its context. */
        public boolean isRetryAllowed() {
            return INSTANCE.isInitialized();
        }

        public int getSdkLevel() {
            return Build.VERSION.SDK_INT;
        }

        /** The screen as "width x height @ dpi". */
        public String getScreenInfo() {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
        }

        public void setEnvValue(boolean value) {
            envValue = value;
        }
    }

    public static AppEnv getEnvironment() {
        return ENV;
    }

    public static AppEnv getAppEnv() {
        return ENV;
    }

    public void openUserAgreement() {
        AgreementController.getInstance().openAgreement(currentActivity, 0);
    }

    public void openPrivacyPolicy() {
        AgreementController.getInstance().openPrivacy(currentActivity, 0);
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** Takes the game's main activity; the parts read the context from here after that. */
    public synchronized void init(Activity mainActivity) {
        activity = mainActivity;
        currentActivity = mainActivity;
        Application app = mainActivity.getApplication();
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    /** The application context; before init, the running application's. */
    public static Context getContext() {
        Application app = INSTANCE.application;
        return app != null ? app : ActivityThread.currentApplication();
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The activity in front, for the ad managers. */
    public static AppContext getActivityBridge() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    /** The app's id in the app's settings. */
    public String getAppId() {
        return StringConfig.getInstance().getValue("app_id", "");
    }

    /** True while one of the app's activities is resumed. */
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        currentActivity = created;
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        currentActivity = resumed;
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity paused) {
        foreground = false;
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (currentActivity == destroyed) {
            currentActivity = destroyed == activity ? null : activity;
        }
        if (activity == destroyed) {
            activity = null;
        }
    }
}
