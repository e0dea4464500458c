/*
 * Fetches event threshold config from a server and serves the parsed thresholds to callers.
 * fetchIfNeeded and forceFetch both reach fetchConfig, which posts device and app parameters to
 * the URL from ConfigManager. parseConfig then saves the reply's data object through
 * PreferenceUtil, passes its event node to ConfigManager, clears configCache and stores a
 * randomized expiry. getThresholds rebuilds configCache from the saved string when the cache is
 * empty and otherwise falls back to a fixed default map. configCache is the state shared between
 * the reading path and the fetching path.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置拉取器
 * 负责从服务端请求配置，以及从本地读取已缓存的阈值配置。
 */
public class ConfigFetcher {

    // ===== 缓存与 TTL =====
    // 过期时间的最大超前量 48 小时
    private static final long CONFIG_TTL_MS = 48L * 60 * 60 * 1000;

    // ===== 键名常量 =====
    private static final String INNER_KEY    = HexDecryptUtils.decrypt(new byte[]{}, 52);
    public static final String CONFIG_KEY     = HexDecryptUtils.decrypt(new byte[]{}, 41);
    private static final String CACHE_KEY    = HexDecryptUtils.decrypt(new byte[]{}, 27);
    private static final String EXTRA_KEY      = HexDecryptUtils.decrypt(new byte[]{}, 17);
    private static final String RESERVED_KEY       = HexDecryptUtils.decrypt(new byte[]{}, 91);

    // 配置缓存器
    private static ConcurrentHashMap<Integer, Integer> configCache =
            new ConcurrentHashMap<>();

    // ===== 对外入口 =====

    /** 在后台线程执行 FetchTask */
    public static void scheduleFetch() {
        // Returns at once; the FetchTask runs on a TaskExecutor thread.
        TaskExecutor.execute(new FetchTask());
    }

    /**
     * 条件拉取：配置过期时才拉取，否则只记录日志
     */
    public static void fetchIfNeeded() {
        // Being offline counts as not expired, so no request is tried then and only a debug line
        // is logged.
        if (isConfigExpired()) {
            fetchConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},246), Base64DecryptUtils.decrypt(new byte[]{},22));
        }
    }

    /**
     * 从本地存储读取事件阈值配置，无配置时返回默认阈值
     */
    public static Map<Integer, Integer> getThresholds() {
        try {
            // 缓存中已有数据，表示已拉取过，直接使用缓存即可
            if (!configCache.isEmpty()) {
                // The shared map is returned as it is, not copied, and it is refilled only after
                // parseConfig has cleared it.
                return configCache;
            }
            // 从本地存储读取配置
            String configStr = PreferenceUtil.getEventConfig();
            if (!TextUtils.isEmpty(configStr)) {
                JSONArray eventArray = new JSONObject(configStr).optJSONArray(HexDecryptUtils.decrypt(new byte[]{},67));
                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject item = eventArray.getJSONObject(i);
                    int code = item.optInt(HexDecryptUtils.decrypt(new byte[]{},154));
                    int count = item.optInt(Base64DecryptUtils.decrypt(new byte[]{},10));
                    // An entry missing either value (optInt gives 0) or having a non-positive one
                    // is skipped; if a code repeats, the count from its last entry wins.
                    if (code > 0 && count > 0) {
                        configCache.put(code, count);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including a saved string without the array, ends in this log, and
            // the code falls through to the return below.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},30), HexDecryptUtils.decrypt(new byte[]{},26) + e.toString());
        }
        // The cache stays empty when nothing is saved or no entry passed the check, and then
        // defaults are returned instead.
        return configCache.isEmpty() ? defaultThresholds() : configCache;
    }

    /** 直接拉取，不判断是否过期 */
    public static void forceFetch() {
        // Bypasses isConfigExpired, so it sends even while offline or before expiry; the
        // isDisabled check inside fetchConfig still applies.
        fetchConfig();
    }

    // ===== 内部方法 =====

    private static boolean isConfigExpired() {
        //网络断开，不更新配置
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{},53), HexDecryptUtils.decrypt(new byte[]{},120));
            // Reporting "not expired" here stops fetchIfNeeded from sending a request without a
            // network.
            return false;
        }

        if (TextUtils.isEmpty(PreferenceUtil.getEventConfig())) {
            // With nothing saved yet, a fetch is always due while online.
            return true;
        }
        // parseConfig stores now + 24 h + less than 24 h, so a valid expiry is always under
        // CONFIG_TTL_MS ahead; if the clock is set back three days, exTime - now exceeds 48 h and
        // the config is fetched again.
        long exTime = PreferenceUtil.getConfigExpireTime();
        // 过期时间已过，或离过期超过两天，则更新配置
        return exTime < System.currentTimeMillis()
                || exTime - System.currentTimeMillis() > CONFIG_TTL_MS;
    }

    /**
     * Runs the request synchronously on the calling thread and hands the reply to parseConfig.
     */
    private static void fetchConfig() {
        // 满足该条件时不拉取
        if (CommonUtil.isDisabled(HexDecryptUtils.decrypt(new byte[]{},95))) {
            // When disabled, no parameters are built and the saved config and expiry stay as they
            // are.
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(Base64DecryptUtils.decrypt(new byte[]{},178), OaidManager.getInstance().getOaid(context));
            params.put(Base64DecryptUtils.decrypt(new byte[]{},61), CommonUtil.getSystemVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{},13), CommonUtil.getAndroidVersion());
            // One parameter carries one of two fixed values, chosen by
            // CommonUtil.isInternational().
            params.put(Base64DecryptUtils.decrypt(new byte[]{},192), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{},134) : Base64DecryptUtils.decrypt(new byte[]{},173));
            params.put(Base64DecryptUtils.decrypt(new byte[]{},216), Base64DecryptUtils.decrypt(new byte[]{},128));
            params.put(Base64DecryptUtils.decrypt(new byte[]{},20), AppContext.getAppId());
            params.put(HexDecryptUtils.decrypt(new byte[]{},171), CommonUtil.getRegion());
            params.put(HexDecryptUtils.decrypt(new byte[]{},234), DeviceUtil.getModel());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},32), CommonUtil.getLanguage());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},106), Base64DecryptUtils.decrypt(new byte[]{}, 216));

            // 获取事件需要上报阈值的url
            String url = ConfigManager.getInstance().getConfigUrl();
            // Only IOException is caught; a null or empty response still goes to parseConfig,
            // which returns early on empty text.
            String response = HttpHelper.postFormSigned(url, params, true);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},82), HexDecryptUtils.decrypt(new byte[]{},22) + url + HexDecryptUtils.decrypt(new byte[]{},63) + response);
            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},73), Base64DecryptUtils.decrypt(new byte[]{},121) + e.toString());
        }
    }

    /**
     * A new map is built on each call and never put into configCache, so getThresholds keeps
     * rereading the saved config. Key 3 maps to 15 * 60 * 1000 = 900000.
     */
    private static HashMap<Integer, Integer> defaultThresholds() {
        HashMap<Integer, Integer> defaultConfig = new HashMap<>();
        defaultConfig.put(1, 1000);
        defaultConfig.put(2, 15000);
        defaultConfig.put(3, 15 * 60 * 1000);
        return defaultConfig;
    }

    private static void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when the field is missing, so a reply without a status field is
            // treated like a success.
            int status = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{},244));
            // Any other status leaves the saved config and expiry untouched, so isConfigExpired
            // keeps its earlier answer.
            if (status == 0) {
                String msg = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{},142));
                JSONObject data = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},80));
                // If status is 0 but data is absent, the saved config is kept, yet the expiry
                // below is still renewed.
                if (data != null) {
                    // 提取子配置节点并应用
                    JSONObject event = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},180));
                    if (event != null) {
                        // The event node is applied first; the whole data object is saved
                        // afterward whether or not it has that node.
                        ConfigManager.getInstance().updateConfig(event);
                    }
                    // 存储所有配置项到本地
                    PreferenceUtil.setEventConfig(data.toString());
                    // Clearing the cache makes the next getThresholds call parse the newly saved
                    // string instead of returning old entries.
                    configCache.clear();
                    PreferenceUtil.setConfigMessage(msg);
                }
                // 过期时间：24 小时 + 0~24 小时随机
                PreferenceUtil.setConfigExpireTime(
                        System.currentTimeMillis() + 86400000L
                        + new Random().nextInt(86400000)
                );
            }
        } catch (JSONException e) {
            // A malformed body is only logged; nothing is saved and the expiry is not moved.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},79), HexDecryptUtils.decrypt(new byte[]{},222) + e.toString());
        }
    }
}
