/*
 * Stateless helpers that check whether permissions are declared in the manifest or granted, and
 * that ask the user for them. hasAllPermissions is built on hasPermission, which picks its check
 * by API level.
 */
package app.messaging.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;


public class PermissionUtils {
    /**
     * 请求手机权限
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // The request code is always 1, so the Activity's result callback must match on 1.
                // Any exception from the request is ignored, and a null or empty list sends no
                // request.
                activity.requestPermissions(permissions, 1);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 判断某权限是否已被允许
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 the check goes through PackageManager for this package, because
        // Context.checkSelfPermission is available only from API 23.
        return Build.VERSION.SDK_INT >= 23 ? context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED : context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断某权限是否声明
     */
    public static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requested = packageInfo.requestedPermissions;
            // An app that declares no permissions has a null array, which is treated as zero
            // entries and gives false.
            int count = requested == null ? 0 : requested.length;

            for(int i = 0; i < count; ++i) {
                String name = requested[i];
                // The match is an exact, case-sensitive string comparison.
                if (name.equals(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * 系统版本大于等于23
     */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * 判断全部权限是否允许
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // An empty argument list returns true, and the loop stops at the first permission that is
        // not granted.
        int count = permissions.length;
        for(int i = 0; i < count; ++i) {
            String permission = permissions[i];
            if(!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
