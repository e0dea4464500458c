/*
 * Gives static access to remotely supplied configuration through a native lookup, plus one static
 * exit callback. resolveKey logs the request and asks the native gjqBfV for the value only once
 * AppContext reports it is initialized. It turns any missing answer into an empty string.
 * fetchConfig and getConfigValue both build on resolveKey; getConfigValue parses the returned text
 * as a JSON object and picks one entry from it.
 */
package com.ixsavo;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ydlrvu.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import ad.config.AppContext;
import app.messaging.device.AppLog;

/**
 * 远程配置
 */
public final class RemoteConfig {
    /**
     * Only one listener is held: a later setExitListener call replaces the earlier one, and
     * passing null clears it.
     */
    private static ExitListener exitListener;

    private RemoteConfig() {

    }

    public static void initSdk() {
        //初始化SDK
        JsBridge.init();
    }

    public interface ExitListener {
        /**
         * 退出弹窗提醒
         */
        void onExit();
    }

    public static void setExitListener(ExitListener listener){
        exitListener = listener;
    }

    public static void notifyExit(){
        // With no listener set, notifyExit does nothing.
        if (null != exitListener){
            exitListener.onExit();
        }
    }

    /**
     * 获取远程配置
     *
     * @return 配置数据
     */
    public static String fetchConfig() {
        return resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 60));
    }

    /**
     * 由C层实现
     */
    public static native String gjqBfV(String key);

    /**
     * 解析key
     *
     * @return 指定key的值
     */
    public static String resolveKey(String key) {
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 69) + key);
        String result = "";
        // Before AppContext is initialized the native call is skipped and the result stays "".
        if (AppContext.getInstance().isInitialized()) {
            result = gjqBfV(key);
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 233) + key + HexDecryptUtils.decrypt(new byte[]{}, 84) + result);
        }
        // Covers the native side returning null, so callers get "" instead.
        if (result == null) result = "";
        return result;
    }

    /**
     * 获取固定key的值
     *
     * @param appKey 远程数据key
     * @return key对应的值
     */
    public static String getConfigValue(String appKey) {
        String configJsonStr = resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 59));

        String configItem = "";
        // An empty config yields "" without parsing, and malformed JSON is caught and also leaves
        // "".
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(configJsonStr);
                if (jsonObjectAll.has(appKey)) {
                    // String.valueOf turns non-string values into text, e.g. a number 3 becomes
                    // "3". A key that is absent leaves "".
                    configItem = String.valueOf(jsonObjectAll.get(appKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 191) + appKey + HexDecryptUtils.decrypt(new byte[]{}, 88) + configItem);
        return configItem;
    }
}
