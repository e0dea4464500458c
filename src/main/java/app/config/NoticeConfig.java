package app.config;

import android.app.Activity;
import android.view.WindowManager;

import ad.config.AppContext;
import app.launch.support.config.client.AdClient;

/**
 * The app's screen settings for its own screens: the main (game) activity, the orientation,
 * and the window set-up they share with the game screen.
 */
public final class NoticeConfig {
    private static final NoticeConfig INSTANCE = new NoticeConfig();

    private NoticeConfig() {
    }

    public static NoticeConfig getInstance() {
        return INSTANCE;
    }

    /** The class name of the game's main activity; "" before the game has started. */
    public String getMainActivity() {
        Activity main = AppContext.getInstance().getActivity();
        return main == null ? "" : main.getClass().getName();
    }

    public int getOrientation() {
        return AdClient.getConfig().getScreenOrientation();
    }

    /** Full screen, as the game screen is. */
    public void setupActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
