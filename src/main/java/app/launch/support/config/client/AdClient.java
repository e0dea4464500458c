package app.launch.support.config.client;

import android.content.pm.ActivityInfo;

import app.config.core.StringConfig;

/**
 * The start-up settings of the game screen: orientation and the update window, from the
 * app's settings (StringConfig).
 */
public final class AdClient {
    private static final AdClient CONFIG = new AdClient();

    private AdClient() {
    }

    public static AdClient getConfig() {
        return CONFIG;
    }

    /** An ActivityInfo orientation; unspecified when the settings give none. */
    public int getScreenOrientation() {
        String value = StringConfig.getInstance().getValue("orientation");
        return value == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : Integer.parseInt(value.trim());
    }

    public boolean shouldHideUpdateWin() {
        return Boolean.parseBoolean(StringConfig.getInstance().getValue("hide_update_win"));
    }

    public boolean isForceUpdate() {
        return Boolean.parseBoolean(StringConfig.getInstance().getValue("force_update"));
    }
}
