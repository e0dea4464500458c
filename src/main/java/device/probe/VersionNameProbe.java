/*
 * Returns the app's own versionName, read from the PackageManager.
 */
package device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Service to get the versionName of the app.
 */
public final class VersionNameProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            // Starts empty, so a failed lookup returns "" rather than null; a manifest without a
            // versionName can still produce null from the lookup itself.
            String name = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
            } catch (Throwable ignored) {
            }
            return name;
    }
}
