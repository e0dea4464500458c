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
                activity.requestPermissions(permissions, 1);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 判断某权限是否已被允许
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= 23 ? context.checkSelfPermission(permission) == 0 : context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    /**
     * 判断某权限是否声明
     */
    public static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
            String[] permissions = packageInfo.requestedPermissions;
            String[] requested = permissions;
            int count = permissions == null ? 0 : permissions.length;

            for(int i = 0; i < count; ++i) {
                String p = requested[i];
                if (p.equals(permission)) {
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
    public static boolean hasAllPermissions(Context context, String... permission) {
        String[] perms = permission;
        int count = permission.length;
        for(int i = 0; i < count; ++i) {
            String v = perms[i];
            if(!hasPermission(context, v)) {
                return false;
            }
        }
        return true;
    }
}
