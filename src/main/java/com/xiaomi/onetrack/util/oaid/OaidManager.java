/*
 * Caches the device OAID string in a lazily created singleton and fetches it on demand. getOaid
 * runs under the instance lock and refuses on devices that SystemUtils marks unsupported. If the
 * cache holds a non-empty value, that value is returned. Otherwise it asks DeviceIdUtils when
 * CommonUtil reports support, or else tries a ServiceIdReader and then a ReflectIdReader. Each
 * fetch attempt, whether it succeeds or not, increments retryCount, and once the count reaches
 * three, later calls return the cached value without trying again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemUtils;
import com.xiaomi.onetrack.util.oaid.helpers.ReflectIdReader;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceIdReader;

public class OaidManager {
    private volatile boolean requesting = false; // 是否处于请求中
    private volatile String oaid = "";

    private static final String EMPTY = "";

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile OaidManager instance;

    private final int maxRetryCount = 3; // 最大重试次数
    private volatile int retryCount = 0; // 当前重试次数

    public OaidManager() {

    }

    public static OaidManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    // 检查是否达到最大重试限制
    private boolean isRetryLimitReached() {
        // With maxRetryCount at 3, once three attempts have failed, every later call returns the
        // empty value without fetching.
        return retryCount >= maxRetryCount; // 判断最大重试次数
    }

    public String getOaid(Context context) {
        synchronized (this) {

            //不支持的设备不允许读oaid
            if (SystemUtils.isUnsupported()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 82));
                } else {
                    Logger2.e(EMPTY, HexDecryptUtils.decrypt(new byte[]{}, 207));
                    return "";
                }
            }

            //先从缓存读，有值 直接返回
            if (oaid != null && !oaid.equals(EMPTY)) {
                return oaid;
            } else if (isRetryLimitReached()) {
                Logger2.i(EMPTY, Base64DecryptUtils.decrypt(new byte[]{}, 86));
                return oaid;
            }

            //缓存没有，判断是否可直接获取
            if (CommonUtil.isSupported()) {
                // The result is cached as is, even if null or empty; in that case the next call
                // fetches again until the limit is reached.
                oaid = DeviceIdUtils.getOaid(context);
                retryCount++;
                return oaid;
            } else {
                //服务获取
                ServiceIdReader serviceIdReader = new ServiceIdReader();
                // The service lookup is tried first, and only a non-null, non-empty result is
                // cached.
                String oaidService = serviceIdReader.read(context);
                if (oaidService != null && !oaidService.equals(EMPTY)) {
                    oaid = oaidService;
                    retryCount++;
                    return oaidService;
                }
                //服务获取失败，反射获取
                ReflectIdReader reflectIdReader = new ReflectIdReader();
                String reflectOaid = reflectIdReader.read(context);
                if (reflectOaid != null && !reflectOaid.equals(EMPTY)) {
                    oaid = reflectOaid;
                    retryCount++;
                    return reflectOaid;
                }
                //反射获取失败，计数后下次重试
                retryCount++;
                return oaid;
            }
        }
    }
}
