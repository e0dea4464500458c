package app.messaging.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the device's network.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /** True when the active network is a mobile (cellular) one. */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Logs the device facts a screen shows with. */
    public static void collect(Context context) {
        AppLog.info("DeviceInfoUtils", android.os.Build.MODEL + " sdk " + android.os.Build.VERSION.SDK_INT
                + (isMobileNetwork(context) ? " mobile" : ""));
    }
}
