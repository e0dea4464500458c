/*
 * Static upload gate built from four parts. The first is an enabled flag. The second checks that
 * both remote device ids are present and that CommonUtil does not restrict the tag. The third is a
 * network permission check delegated to NetworkUtils. The fourth gives per-index intervals taken
 * from the ConfigFetcher thresholds.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

public class UploadControl {
    private static String tag = HexDecryptUtils.decrypt(new byte[]{}, 78);

    /**
     * Starts false and is changed only through the synchronized setEnabled.
     */
    private static volatile boolean enabled = false;

    private static volatile boolean ready = true;

    /**
     * 两个标识都不为空，且 CommonUtil 的检查未命中时返回 true；出错时返回 false。
     */
    public static boolean hasValidDeviceIds() {
        boolean valid = false;

        try {
            String[] ids = RemoteConfig.getInstance().getIds();
            // Needs getIds to return at least two entries; a shorter array throws, is caught and
            // gives false.
            boolean hasBothIds = !(TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1]));
            boolean restricted = CommonUtil.isRestricted(tag);
            valid = hasBothIds && !restricted;
        } catch (Exception e) {
            Logger2.logError(tag, Base64DecryptUtils.decrypt(new byte[]{}, 140), e);
        }
        return valid;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean isPrivacyAllowed() {
        return NetworkUtils.isEnabledNetwork();
    }

    // 按序号取间隔（毫秒），取不到时用默认的 60000；debugMode 下返回 0
    public static  int getIntervalMillis(int index) {
        int result = 60000;

        if(Logger2.debugMode) {
            Logger2.log(tag,HexDecryptUtils.decrypt(new byte[]{},242));
            return 0;
        }

        try {
            // The index is shifted by one, so index 2 reads threshold entry 3; any exception here
            // leaves the 60000 default.
            result = ConfigFetcher.getThresholds().get(index+1);
        } catch (Exception e) {
            // 取不到时保留默认值
        }
        Logger2.log(tag,Base64DecryptUtils.decrypt(new byte[]{},254)+result);
        return result;
    }

    /**
     * Sets the enabled flag.
     *
     * @param value The flag to be set.
     */
    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }

}
