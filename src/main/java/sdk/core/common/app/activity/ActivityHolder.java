package sdk.core.common.app.activity;

import android.app.Activity;

import ad.config.AppContext;

/**
 * The activity the app now has in front, as AppContext follows it.
 */
public final class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AppContext.getInstance().getCurrentActivity();
    }
}
