package app.support;

import android.app.Activity;
import android.os.Process;

import app.config.core.StringConfig;
import app.launch.screen.GameManager;

/** The app-wide switches and the way out of the app. */
public final class AppUtils {
    private AppUtils() {
    }

    /** True when the settings ask for the game-center sign-in as the game starts ("force_login"). */
    public static boolean evaluateFlag() {
        return Boolean.parseBoolean(StringConfig.getInstance().getValue("force_login", "false"));
    }

    /** Ends the game: the game's exit callback, the activity, then the process. */
    public static void exitApp(Activity activity) {
        GameManager.getInstance().exitGame();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
