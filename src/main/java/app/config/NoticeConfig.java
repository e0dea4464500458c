package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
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
 * The settings of the app's own screens (age tips, exit notice, the splash's logo), read from the
 * app's settings (config.json): the notice text and keys, the age rating, its link, the
 * orientation and window set-up, the main screen.
 */
public final class NoticeConfig {
    private static final NoticeConfig INSTANCE = new NoticeConfig();

    private NoticeConfig() {
    }

    public static NoticeConfig getInstance() {
        return INSTANCE;
    }

    public static NoticeConfig getConfig() {
        return INSTANCE;
    }

    public String getString(String key) {
        return StringConfig.getInstance().getValue(key, "");
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getNoticeText() {
        return getString("notice_text");
    }

    /** The notice lines to show, from the comma list "notice_keys"; empty when there is none. */
    public String[] getNoticeKeys() {
        String keys = getString("notice_keys");
        return TextUtils.isEmpty(keys) ? new String[0] : keys.split(",");
    }

    /** The age rating shown as a badge: 0 none, 1 to 3 the three ratings. */
    public int getNoticeType() {
        return getInt("notice_type", 0);
    }

    /** The page behind the age badge of the given rating; "" when there is none. */
    public String getLinkUrl(Context context, int noticeType) {
        return getString("notice_url_" + noticeType);
    }

    public void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The game screen's ActivityInfo orientation (0 is landscape). */
    public int getOrientation() {
        return AdClient.getConfig().getScreenOrientation();
    }

    /** Gives a notice screen the game's orientation. */
    public void init(Activity activity) {
        setupActivity(activity);
    }

    /** The game's orientation, full screen as the game screen is. */
    public void setupActivity(Activity activity) {
        activity.setRequestedOrientation(getOrientation());
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The game's main activity: the launcher activity's class name. */
    public String getMainActivity() {
        Context context = AppContext.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }

    /** The main activity's name as Activity.getLocalClassName gives it. */
    public String getActivityName() {
        String name = getMainActivity();
        String prefix = AppContext.getContext().getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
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
}
