/*
 * Keeps an in-memory record of an enabled flag per package version string. enable and disable
 * write true or false, and isEnabled reads the flag back. Every method is static synchronized, so
 * all reads and writes lock on the class object. Before the lookup, isEnabled records a counter
 * event: 2094 when fromServer is true, 2092 otherwise.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyStatusStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean loaded = false;
    /**
     * Nothing here persists this map, so it starts empty and every key reads as not enabled until
     * enable is called.
     */
    private static Map<String, Boolean> statusMap = new HashMap<>();
    private static final String statusTag = HexDecryptUtils.decrypt(new byte[]{}, 14);

    private VerifyStatusStore() {
    }

    public static synchronized boolean isEnabled(boolean fromServer, String packageVersionCode) {
        boolean enabled = false;
        // The boolean is boxed as a Byte, 1 or 0. A supported result returns the proxy's value,
        // with no event and no lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(fromServer ? (byte) 1 : 0), packageVersionCode}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (fromServer) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 34)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        // Unknown keys count as not enabled
        Boolean record = statusMap.get(packageVersionCode);
        // For example, after disable("12") the record is false, and a key that was never set gives
        // null, so both return false.
        if (record != null) {
            enabled = record.booleanValue();
        }
        return enabled;
    }

    public static synchronized void enable(String packageVersionCode) {
        if (!PatchProxy.proxy(new Object[]{packageVersionCode}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A later call for the same key overwrites the earlier value.
            statusMap.put(packageVersionCode, true);
        }
    }

    public static synchronized void disable(String packageVersionCode) {
        if (!PatchProxy.proxy(new Object[]{packageVersionCode}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            statusMap.put(packageVersionCode, false);
        }
    }
}
