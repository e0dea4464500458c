package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.config.AppContext;
import app.config.core.StringConfig;
import app.launch.support.config.client.AdClient;

/**
 * The app's setup as the parts read it: settings by key, the game's main screen, the screen
 * orientation and window set-up, and the logo view laid under the splash ad.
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

    public static NoticeConfig getConfig() {
        return INSTANCE;
    }

    /** The game screen's ActivityInfo orientation (0 is landscape). */
    public int getOrientation() {
        return AdClient.getConfig().getScreenOrientation();
    }

    /** The app's logo in the middle of the screen, with the app's name under it when withName. */
    public View createView(String appId, boolean withName) {
        Context context = AppContext.getInstance().getCurrentActivity();
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        LinearLayout logo = new LinearLayout(context);
        logo.setOrientation(LinearLayout.VERTICAL);
        logo.setGravity(Gravity.CENTER);
        logo.setContentDescription(appId);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
        logo.addView(icon);
        if (withName) {
            TextView name = new TextView(context);
            name.setText(info.loadLabel(context.getPackageManager()));
            logo.addView(name);
        }
        return logo;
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

    /** Full screen, as the game screen is. */
    public void setupActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
