/*
 * Forwards the app's analytics calls to Umeng. init logs and calls AnalyticsHelper.init, and both
 * pay overloads pass straight to UMGameAgent.pay. The lifecycle hooks, onActivityResult and the
 * two event overloads without a map do nothing. The map-taking event overload carries the logic:
 * it picks a type string from the event name, copies the caller's parameters (turning some values
 * into integers), adds device fields from DeviceInfo, passes the map through
 * AnalyticsHelper.buildDeviceParams, and sends one or two events through
 * MobclickAgent.onEventObject.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import analytics.umeng.AnalyticsHelper;
import app.analytics.event.StatsProvider;
import app.messaging.device.AppLog;

public class UmengAnalyticsAdapter extends StatsProvider {
    private static final String nullTag = null;

    @Override
    public boolean init(Context context) {
        // Returns true without checking anything AnalyticsHelper.init does.
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{},151), Base64DecryptUtils.decrypt(new byte[]{},118));
        AnalyticsHelper.init(context);
        return true;
    }

    @Override
    public void pay(double money, double coin, int way) {
        UMGameAgent.pay(money, coin, way);
    }

    @Override
    public void pay(double money, String item, int quantity, double price, int way) {
        UMGameAgent.pay(money, item, quantity, price, way);
    }

    /**
     * These lifecycle hooks, onActivityResult and the two event overloads below send nothing to
     * Umeng.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void event(Context context, String eventName) {

    }

    @Override
    public void event(Context context, String eventName, String label) {

    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> eventParams) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{},100), Base64DecryptUtils.decrypt(new byte[]{},244)+ eventName);
        // A raw map is used so that numeric values can be stored as Integer and the other values
        // as String in the same map passed to onEventObject.
        HashMap params = new HashMap();
        // type stays empty unless eventName equals one of six decoded names; an empty type means
        // the event is sent once under its own name at the end.
        String type = "";
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{},212))) {
            type = Base64DecryptUtils.decrypt(new byte[]{},135);
        } else if(eventName.equals(HexDecryptUtils.decrypt(new byte[]{},229))){
            type = HexDecryptUtils.decrypt(new byte[]{},111);
        } else if(eventName.equals(HexDecryptUtils.decrypt(new byte[]{},139))){
            type = Base64DecryptUtils.decrypt(new byte[]{},230);
        } else if(eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},143))){
            type = HexDecryptUtils.decrypt(new byte[]{},236);
        } else if(eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},51))){
            type = HexDecryptUtils.decrypt(new byte[]{},88);
        } else if(eventName.equals(HexDecryptUtils.decrypt(new byte[]{},201))){
            type = Base64DecryptUtils.decrypt(new byte[]{},101);
        }
        // eventParams must be non-null, and eventName was already dereferenced above, so a null
        // for either throws NullPointerException.
        for (String key : eventParams.keySet()) {
            // One decoded key is left out of the copied parameters entirely.
            if (Base64DecryptUtils.decrypt(new byte[]{},81).equals(key)) {
                continue;
            }
            String value = eventParams.get(key);
            // Values whose key contains a decoded substring are parsed as integers. For example,
            // "12" becomes Integer 12, while "1.5" makes Integer.valueOf throw and is kept as the
            // String "1.5".
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{},187)) && !TextUtils.isEmpty(value)) {
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        }
        // Device fields are put after the copy, so they overwrite any caller entry with the same
        // key.
        params.put(HexDecryptUtils.decrypt(new byte[]{},1), DeviceInfo.getCachedRegion());
        params.put(HexDecryptUtils.decrypt(new byte[]{},175), DeviceInfo.getAppMd5());
        params.put(HexDecryptUtils.decrypt(new byte[]{},50), DeviceInfo.getDeviceNumber());
        // The id and the MAC are added only when non-empty; otherwise their keys stay absent.
        if (!TextUtils.isEmpty(DeviceInfo.getOrFetchId())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{},190), DeviceInfo.getOrFetchId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredWifiMac())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{},204), DeviceInfo.getStoredWifiMac());
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{},92),Base64DecryptUtils.decrypt(new byte[]{},223) + eventName+HexDecryptUtils.decrypt(new byte[]{},116) + type+Base64DecryptUtils.decrypt(new byte[]{},124) + params.toString());
        // params is replaced by the helper's result, so the log line above shows the map before
        // this step.
        params = AnalyticsHelper.buildDeviceParams(params);
        if (type.length() > 0) {
            // For three decoded names an extra event is sent. Its id joins a prefix, a value from
            // eventParams, a separator and the type. If that value is missing, concatenation
            // inserts the text "null".
            if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{},224))
                    || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},144))
                    || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},43))) {

                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{},51) + ((String) eventParams.get(Base64DecryptUtils.decrypt(new byte[]{},26))) + Base64DecryptUtils.decrypt(new byte[]{},236) + type, params);
            }
            // The middle part of the second event id comes from eventParams unless the type
            // contains a decoded substring, in which case a fixed decoded name replaces it.
            String event = (String) eventParams.get(Base64DecryptUtils.decrypt(new byte[]{},45));
            if (type.contains(HexDecryptUtils.decrypt(new byte[]{},88))) {
                event = Base64DecryptUtils.decrypt(new byte[]{},225);
            }
            // This event is sent whenever type is non-empty, and the return stops the plain
            // eventName event below from also being sent.
            MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{},199) + ((String) eventParams.get(HexDecryptUtils.decrypt(new byte[]{},217))) + Base64DecryptUtils.decrypt(new byte[]{},217) + event + HexDecryptUtils.decrypt(new byte[]{},16) + type, params);
            return;
        }
        // Names that matched no type are reported once, under eventName itself, with the enriched
        // map.
        MobclickAgent.onEventObject(context, eventName, params);
    }
}
