package com.landeno.privacyview;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own facts that the privacy dialog compares. */
public class AppUtil {

    /** The installed version code; 0 when the package cannot be read. */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
