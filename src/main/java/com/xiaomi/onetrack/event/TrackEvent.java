/*
 * Models one tracking event and builds the JSON payloads that describe an event together with its
 * device and app context. Events are made either through Builder, whose build copies every field
 * into a new TrackEvent, or through the no-arg constructor and setters that subclasses use.
 * isValid checks required extras and names before use. The static builders fill keys from
 * EventKeys with data from the configuration, device and app-context helpers. Whether identifier
 * and session data are included depends on the realtime flag and on a region check.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackRequest;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.DigestUtil;
import com.xiaomi.onetrack.util.ExtraProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent {
    private static final String TAG = null;
    /**
     * Priority levels for the priority field. TYPE_NORMAL is also what an event gets when no
     * priority is set, since an int field defaults to 0.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIORITY = 2;
    public static final int TYPE_REALTIME = 1;
    private String category;
    private JSONObject extras;
    private String eventName;
    private int priority;
    private String source;
    private long timestamp;
    /**
     * Kept separate from timestamp. LocalEvent sets it to the wall-clock time at construction,
     * while timestamp stays at whatever the creator assigns.
     */
    private long uploadTime;

    /**
     * JSON field names shared by buildEventJson and buildEventJsonFromApi. Each one is resolved
     * once when the class is first used, so both payloads use identical key strings.
     */
    public static class EventKeys {
        public static String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 242);
        public static String imei = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        public static String oaid = Base64DecryptUtils.decrypt(new byte[]{}, 83);
        public static String clientType = Base64DecryptUtils.decrypt(new byte[]{}, 223);
        public static String gaid = Base64DecryptUtils.decrypt(new byte[]{}, 93);
        public static String reserved = HexDecryptUtils.decrypt(new byte[]{}, 152);
        public static String sessionId = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        public static String serialNumber = Base64DecryptUtils.decrypt(new byte[]{}, 189);
        public static String deviceModel = HexDecryptUtils.decrypt(new byte[]{}, 96);
        public static String deviceBrand = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        public static String osVersion = Base64DecryptUtils.decrypt(new byte[]{}, 63);
        public static String romVersion = Base64DecryptUtils.decrypt(new byte[]{}, 192);
        public static String locale = HexDecryptUtils.decrypt(new byte[]{}, 172);
        public static String packageName = Base64DecryptUtils.decrypt(new byte[]{}, 106);
        public static String appId = Base64DecryptUtils.decrypt(new byte[]{}, 125);
        public static String processName = HexDecryptUtils.decrypt(new byte[]{}, 226);
        public static String channel = HexDecryptUtils.decrypt(new byte[]{}, 202);
        public static String eventTime = Base64DecryptUtils.decrypt(new byte[]{}, 95);
        public static String networkType = HexDecryptUtils.decrypt(new byte[]{}, 198);
        public static String networkInfo = Base64DecryptUtils.decrypt(new byte[]{}, 219);
        public static String sysProperty = HexDecryptUtils.decrypt(new byte[]{}, 43);
        public static String pluginId = HexDecryptUtils.decrypt(new byte[]{}, 220);
        public static String sdkType = Base64DecryptUtils.decrypt(new byte[]{}, 221);
        public static String appVersionName = Base64DecryptUtils.decrypt(new byte[]{}, 144);
        public static String appVersionCode = HexDecryptUtils.decrypt(new byte[]{}, 39);
        public static String miuiVersion = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        public static String mode = Base64DecryptUtils.decrypt(new byte[]{}, 234);
        public static String debugFlag = HexDecryptUtils.decrypt(new byte[]{}, 107);
        public static String isSync = HexDecryptUtils.decrypt(new byte[]{}, 42);
        public static String trackProvider = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        public static String deviceName = Base64DecryptUtils.decrypt(new byte[]{}, 241);
        public static String isAdEvent = HexDecryptUtils.decrypt(new byte[]{}, 221);
        public static String isInternational = Base64DecryptUtils.decrypt(new byte[]{}, 105);
        public static String extraInfo = Base64DecryptUtils.decrypt(new byte[]{}, 37);
        public static String sdkVersion = Base64DecryptUtils.decrypt(new byte[]{}, 237);
    }

    /**
     * Collects the same seven fields as TrackEvent. Setters return the builder so calls can be
     * chained, and unset fields stay at null or 0.
     */
    public static class Builder {
        private String category;
        private JSONObject extras;
        private String eventName;
        private int priority;
        private String source;
        private long timestamp;
        private long uploadTime;

        /**
         * These static readers let the private TrackEvent constructor pull each field out of a
         * builder.
         */
        public static String eventNameOf(Builder builder) {
            return builder.eventName;
        }

        public static String categoryOf(Builder builder) {
            return builder.category;
        }

        public static String sourceOf(Builder builder) {
            return builder.source;
        }

        public static long timestampOf(Builder builder) {
            return builder.timestamp;
        }

        public static long uploadTimeOf(Builder builder) {
            return builder.uploadTime;
        }

        public static int priorityOf(Builder builder) {
            return builder.priority;
        }

        public static JSONObject extrasOf(Builder builder) {
            return builder.extras;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call produces a new event with copied values, so the builder can be changed
         * afterwards without affecting events already built. The extras JSONObject is the same
         * reference in both, though, so mutating it shows through.
         */
        public TrackEvent build() {
            return new TrackEvent(this);
        }
    }

    private TrackEvent(Builder builder) {
        this.timestamp = Builder.timestampOf(builder);
        this.eventName = Builder.eventNameOf(builder);
        this.category = Builder.categoryOf(builder);
        this.source = Builder.sourceOf(builder);
        this.priority = Builder.priorityOf(builder);
        this.extras = Builder.extrasOf(builder);
        this.uploadTime = Builder.uploadTimeOf(builder);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSource() {
        return this.source;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    /**
     * Returns true only when extras is non-null, contains both decoded keys, and both eventName
     * and category are non-empty. For example, an event with valid extras but an empty category
     * yields false. Any exception is logged and also yields false, so callers never see it thrown.
     */
    public boolean isValid() {
        try {
            return (this.extras == null || !this.extras.has(Base64DecryptUtils.decrypt(new byte[]{}, 114)) || !this.extras.has(Base64DecryptUtils.decrypt(new byte[]{}, 43)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.category)) ? false : true;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 162), e);
            return false;
        }
    }

    /**
     * Leaves every field at null or 0. LocalEvent calls this constructor implicitly and then fills
     * fields through the setters.
     */
    public TrackEvent() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Delegates with an empty source, so putPluginId always falls back to the configuration's
     * plugin id for these payloads.
     */
    public static JSONObject buildCommonJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ExtraProvider extraProvider, boolean isRealtime, boolean isAd) throws JSONException {
        return buildEventJson(eventName, configuration, eventHook, "", extraProvider, isRealtime, isAd);
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Builds the common payload from live device state and the given configuration. eventTime is
     * taken from the clock at build time, not from any stored event timestamp.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String source, ExtraProvider extraProvider, boolean isRealtime, boolean isAd) throws JSONException {
        JSONObject eventJson = new JSONObject();
        Context context = AppContext.getContext();
        eventJson.put(EventKeys.eventName, eventName);
        // Realtime payloads skip the whole block, so identifiers, session id, plugin id, app
        // version and system version are added only when isRealtime is false.
        if (!isRealtime) {
            // An explicit region setting, when present, overrides the configuration. With no
            // setting and a non-international configuration, imei and oaid are written. With a
            // setting whose region is international, this branch is skipped.
            if (!CommonUtil.hasRegionSetting() ? !configuration.isInternational() : !CommonUtil.isInternationalRegion()) {
                eventJson.put(EventKeys.imei, DeviceUtil.getImei(context));
                eventJson.put(EventKeys.oaid, OaidManager.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                String gaidStr = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(gaidStr)) {
                    eventJson.put(EventKeys.gaid, gaidStr);
                }
            }
            eventJson.put(EventKeys.sessionId, SessionManager.getInstance().getSessionId());
            putPluginId(eventJson, configuration, source);
            putAppVersion(eventJson, context);
            eventJson.put(EventKeys.miuiVersion, CommonUtil.getMiuiVersion());
        }
        eventJson.put(EventKeys.serialNumber, DeviceUtil.getSerialNumber());
        eventJson.put(EventKeys.deviceModel, DeviceUtil.getModel());
        eventJson.put(EventKeys.deviceBrand, Base64DecryptUtils.decrypt(new byte[]{}, 131));
        eventJson.put(EventKeys.osVersion, CommonUtil.getOsVersion());
        eventJson.put(EventKeys.romVersion, CommonUtil.getRomVersion());
        eventJson.put(EventKeys.locale, CommonUtil.getLocale());
        eventJson.put(EventKeys.appId, AppContext.getAppId());
        eventJson.put(EventKeys.eventTime, System.currentTimeMillis());
        eventJson.put(EventKeys.networkType, CommonUtil.getNetworkType());
        eventJson.put(EventKeys.networkInfo, NetworkUtils.getNetworkInfo(context).toString());
        eventJson.put(EventKeys.sysProperty, CommonUtil.getSysProperty());
        eventJson.put(EventKeys.sdkType, Base64DecryptUtils.decrypt(new byte[]{}, 222));
        // Ad events report the configuration's ad-event app id under the packageName key. All
        // other events report the regular app id, and isAdEvent records which was chosen.
        if (isAd) {
            eventJson.put(EventKeys.packageName, configuration.getAdEventAppId());
        } else {
            eventJson.put(EventKeys.packageName, configuration.getAppId());
        }
        eventJson.put(EventKeys.isAdEvent, isAd);
        eventJson.put(EventKeys.processName, AppContext.getProcessName());
        // An empty or null configured channel is replaced by a decoded default, so the channel key
        // is always present.
        String channel = "";
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = Base64DecryptUtils.decrypt(new byte[]{}, 103);
        }
        eventJson.put(EventKeys.channel, channel);
        // A null mode falls back to OneTrack.Mode.APP before its type is written, which avoids
        // calling getType on null.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, mode.getType());
        // Only a digest of the stored debug flag is sent, not the raw preference value.
        eventJson.put(EventKeys.debugFlag, DigestUtil.digest(PreferenceUtil.getDebugFlag()));
        // isSync is written only in debug mode. Outside it the key is absent rather than false.
        if (Logger2.debugMode) {
            eventJson.put(EventKeys.isSync, true);
        }
        eventJson.put(EventKeys.trackProvider, extraProvider.provide());
        eventJson.put(EventKeys.deviceName, DeviceUtil.getDeviceName());
        eventJson.put(EventKeys.isInternational, isRealtime);
        return eventJson;
    }

    /**
     * Same shape as buildEventJson, but event name, app version, timestamp, app id and channel
     * come from the request. This lets an event recorded by another caller be reported with its
     * own metadata. Unlike buildEventJson, packageName ignores isAd, and an sdkVersion key is
     * added.
     */
    public static JSONObject buildEventJsonFromApi(TrackRequest trackRequestInfo, Configuration configuration, OneTrack.IEventHook eventHook, ExtraProvider extraProvider, boolean isRealtime, boolean isAd) throws JSONException {
        JSONObject eventJson = new JSONObject();
        Context context = AppContext.getContext();
        eventJson.put(EventKeys.eventName, trackRequestInfo.getEventName());
        if (!isRealtime) {
            if (!CommonUtil.hasRegionSetting() ? !configuration.isInternational() : !CommonUtil.isInternationalRegion()) {
                eventJson.put(EventKeys.imei, DeviceUtil.getImei(context));
                eventJson.put(EventKeys.oaid, OaidManager.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(trackRequestInfo.getEventName())) {
                String gaidStr = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(gaidStr)) {
                    eventJson.put(EventKeys.gaid, gaidStr);
                }
            }
            eventJson.put(EventKeys.sessionId, SessionManager.getInstance().getSessionId());
            // There is no source argument here, so the plugin id always comes from the
            // configuration.
            eventJson.put(EventKeys.pluginId, configuration.getPluginId());
            // Both request fields must be non-empty before either is written. This mirrors
            // putAppVersion, so a payload never carries only half of the version pair.
            if (!TextUtils.isEmpty(trackRequestInfo.getAppVersionName()) && !TextUtils.isEmpty(trackRequestInfo.getAppVersionCode())) {
                eventJson.put(EventKeys.appVersionName, trackRequestInfo.getAppVersionName());
                eventJson.put(EventKeys.appVersionCode, trackRequestInfo.getAppVersionCode());
            }
            eventJson.put(EventKeys.miuiVersion, CommonUtil.getMiuiVersion());
        }
        eventJson.put(EventKeys.isAdEvent, isAd);
        eventJson.put(EventKeys.serialNumber, DeviceUtil.getSerialNumber());
        eventJson.put(EventKeys.deviceModel, DeviceUtil.getModel());
        eventJson.put(EventKeys.deviceBrand, HexDecryptUtils.decrypt(new byte[]{}, 55));
        eventJson.put(EventKeys.osVersion, CommonUtil.getOsVersion());
        eventJson.put(EventKeys.romVersion, CommonUtil.getRomVersion());
        eventJson.put(EventKeys.locale, CommonUtil.getLocale());
        eventJson.put(EventKeys.appId, AppContext.getAppId());
        // The request's own timestamp is used, so a delayed report keeps the original event time
        // instead of the build time.
        eventJson.put(EventKeys.eventTime, trackRequestInfo.getTimestamp());
        eventJson.put(EventKeys.networkType, CommonUtil.getNetworkType());
        eventJson.put(EventKeys.networkInfo, NetworkUtils.getNetworkInfo(context).toString());
        eventJson.put(EventKeys.sysProperty, CommonUtil.getSysProperty());
        eventJson.put(EventKeys.sdkType, Base64DecryptUtils.decrypt(new byte[]{}, 189));
        eventJson.put(EventKeys.packageName, trackRequestInfo.getAppId());
        eventJson.put(EventKeys.processName, AppContext.getProcessName());
        String channel = "";
        // Falls back to a decoded default when the request carries no channel, as the common
        // builder does with the configuration's channel.
        if (!TextUtils.isEmpty(trackRequestInfo.getChannel())) {
            channel = trackRequestInfo.getChannel();
        } else {
            channel = Base64DecryptUtils.decrypt(new byte[]{}, 192);
        }
        eventJson.put(EventKeys.channel, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, mode.getType());
        eventJson.put(EventKeys.debugFlag, DigestUtil.digest(PreferenceUtil.getDebugFlag()));
        if (Logger2.debugMode) {
            eventJson.put(EventKeys.isSync, true);
        }
        eventJson.put(EventKeys.trackProvider, extraProvider.provide());
        eventJson.put(EventKeys.deviceName, DeviceUtil.getDeviceName());
        eventJson.put(EventKeys.isInternational, isRealtime);
        eventJson.put(EventKeys.sdkVersion, Base64DecryptUtils.decrypt(new byte[]{}, 115));
        return eventJson;
    }

    // Adds the stored app version only when both name and code are present
    private static void putAppVersion(JSONObject eventJson, Context context) throws JSONException {
        String versionName = PreferenceUtil.getAppVersionName();
        String versionCode = PreferenceUtil.getAppVersionCode();
        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(versionCode)) {
            return;
        }
        eventJson.put(EventKeys.appVersionName, versionName);
        eventJson.put(EventKeys.appVersionCode, versionCode);
    }

    /**
     * A non-empty source wins. For example, source "abc" writes "abc", while "" or null writes
     * configuration.getPluginId(). That fallback is why buildCommonJson passes "".
     */
    private static void putPluginId(JSONObject eventJson, Configuration configuration, String source) throws JSONException {
        if (!TextUtils.isEmpty(source)) {
            eventJson.put(EventKeys.pluginId, source);
        } else {
            eventJson.put(EventKeys.pluginId, configuration.getPluginId());
        }
    }
}
