package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import ad.config.AppContext;
import app.config.core.StringConfig;

/**
 * The notice settings of the app's own screens (age tips, exit notice), read from the app's
 * settings (config.json): the notice text and keys, the age rating, its link, the orientation.
 */
public final class NoticeConfig {
    private static final NoticeConfig INSTANCE = new NoticeConfig();

    private NoticeConfig() {
    }

    public static NoticeConfig getInstance() {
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

    public int getOrientation() {
        return getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Gives a notice screen the game's orientation. */
    public void init(Activity activity) {
        setupActivity(activity);
    }

    public void setupActivity(Activity activity) {
        activity.setRequestedOrientation(getOrientation());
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
}
