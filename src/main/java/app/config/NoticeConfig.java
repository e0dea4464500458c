package app.config;

import android.content.Context;
import android.content.Intent;

import ad.config.AppContext;
import app.config.core.StringConfig;

/**
 * The app's setup as the parts read it: settings by key and the game's main screen.
 */
public final class NoticeConfig {
    private static final NoticeConfig INSTANCE = new NoticeConfig();

    private NoticeConfig() {
    }

    public static NoticeConfig getInstance() {
        return INSTANCE;
    }

    /** A setting of the app (StringConfig); null when it is not set. */
    public String getString(String key) {
        return StringConfig.getInstance().getValue(key);
    }

    /** The launcher activity's name as Activity.getLocalClassName gives it; null when there is none. */
    public String getActivityName() {
        Context context = AppContext.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        String name = launch.getComponent().getClassName();
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
