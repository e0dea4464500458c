package sdk.core.common.app.activity;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.config.AppContext;

/**
 * The activity now in front and the app's context (both from AppContext), and the listeners
 * told of each activity result the game's screen gets.
 */
public final class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public interface OnResultListener {
        void onResult(int requestCode);
    }

    private final List<OnResultListener> resultListeners = new CopyOnWriteArrayList<>();

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AppContext.getInstance().getCurrentActivity();
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    public void addResultListener(OnResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    /** Hands an activity result on to the listeners. */
    public void dispatchResult(int requestCode) {
        for (OnResultListener listener : resultListeners) {
            listener.onResult(requestCode);
        }
    }
}
