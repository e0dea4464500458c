/*
 * Returns the app's own versionCode as a string, read from the PackageManager by the app's package
 * name.
 */
package device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Service to get the versionCode of the app.
 */
public final class VersionCodeProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            // Stays -1 when the package info lookup fails, so the caller then gets "-1".
            int versionCode = -1;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (Throwable ignored) {
            }
            String logMsg = (String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}) + versionCode;
            return String.valueOf(versionCode);
    }
}
