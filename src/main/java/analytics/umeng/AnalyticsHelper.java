/*
 * Sends analytics events to Umeng with device details and timing values attached. init must run
 * first: it starts the Umeng SDKs, records the start time used for timing, and registers a crash
 * callback. The onEvent and onTimedEvent entry points build timing fields through
 * buildTimedParams, which starts from the device map. reportEvent then merges everything into the
 * device map again and hands it to MobclickAgent. logAndReport sends error text through
 * ComponentRegistry.networkClient and is skipped when that client is null.
 */
package analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.crash.callback.CrashClient;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfoUtils;
import ad.config.AppContext;
import ad.config.Reporter;
import app.component.ComponentRegistry;

public class AnalyticsHelper {
   public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 148);
   /**
    * Set once by init and used by buildTimedParams as the base for the elapsed-time field.
    */
   private static long startTimeMillis;
   /**
    * Set to true before any SDK setup, so a second init call does nothing, even if the first one
    * threw part way.
    */
   private static boolean initialized;
   private static String wifiSsid = "";

   public static void logAndReport(String errorMsg) {
      Log.d(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 235) + errorMsg);
      if (ComponentRegistry.networkClient != null) {
         HashMap<String, Object> params = new HashMap();
         params.put(HexDecryptUtils.decrypt(new byte[]{}, 112), errorMsg);
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 30));
         // When networkClient is null the message is only written to the debug log and nothing is
         // sent.
         ComponentRegistry.networkClient.report(HexDecryptUtils.decrypt(new byte[]{}, 14), params);
      }
   }

   public static void init(Context context) {
      if (!initialized) {
         initialized = true;
         startTimeMillis = System.currentTimeMillis();
         UMGameAgent.init(context);
         String meta = DeviceInfoUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 132));
         String channelId = DeviceInfoUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 143));
         String id = DeviceInfo.getDeviceId();

         AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 206) + id);
         // Passes the two manifest meta-data values to UMConfigure, along with device type 1 and a
         // null push secret.
         UMConfigure.init(context, meta, channelId, 1, null);
         UMConfigure.setLogEnabled(true);
         UMConfigure.setProcessEvent(true);
         MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
         initCrashSdk();
      }
   }

   /**
    * sceneData is not read here, and the result does not depend on the event id.
    */
   private static HashMap<String, Object> buildTimedParams(String sceneData, int reportTimes) {
      HashMap<String, Object> params = buildDeviceStringParams(null);
      // This holds elapsed milliseconds since init, not seconds, cast to int. It is clamped to
      // zero if the clock has moved backwards.
      int playedSeconds = (int)(System.currentTimeMillis() - startTimeMillis);
      if (playedSeconds < 0) {
         playedSeconds = 0;
      }

      // Uses the same key expression as the region entry from buildDeviceStringParams, so this
      // value replaces that entry.
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 239), playedSeconds);
      // A reportTimes of 0 means the duration is derived here as whole seconds since
      // Reporter.getStartTime(). For example, 25,900 ms gives 25.
      if (reportTimes == 0) {
         reportTimes = (int)((System.currentTimeMillis() - Reporter.getStartTime()) / 1000);
      }

      // Durations above this limit are reported as the limit itself
      int MAX_REPORT_SEC = 40;
      // Capped and uncapped durations are written under different keys. For example, 90 seconds
      // stores 40, "40" and an extra marker entry, while 25 seconds stores 25 and "25".
      if (reportTimes > MAX_REPORT_SEC) {
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), MAX_REPORT_SEC);
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), MAX_REPORT_SEC + "");
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 218));
      } else {
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), reportTimes);
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), reportTimes + "");
      }

      return params;
   }

   /**
    * Optional fields are added only when their value is non-empty. Caller entries are copied last,
    * so they override any default with the same key.
    */
   public static HashMap<String, Object> buildDeviceParams(Map<String, Object> commonParams) {
      HashMap<String, Object> params = new HashMap();
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 227), DeviceInfo.getAppMd5());
      if (!TextUtils.isEmpty(DeviceInfo.getOrFetchId())) {
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), DeviceInfo.getOrFetchId());
      }

      if (!TextUtils.isEmpty(DeviceInfo.getStoredWifiMac())) {
         params.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), DeviceInfo.getStoredWifiMac());
      }

      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), DeviceInfo.getCachedRegion());
      if (commonParams != null) {
         for (String key : commonParams.keySet()) {
            params.put(key, commonParams.get(key));
         }
      }

      return params;
   }

   /**
    * Builds the same kind of map as buildDeviceParams but accepts String values. buildTimedParams
    * calls it with null, so it adds only the device fields.
    */
   public static HashMap<String, Object> buildDeviceStringParams(Map<String, String> commonParams) {
      HashMap<String, Object> params = new HashMap();
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), DeviceInfo.getAppMd5());
      if (!TextUtils.isEmpty(DeviceInfo.getOrFetchId())) {
         params.put(HexDecryptUtils.decrypt(new byte[]{}, 43), DeviceInfo.getOrFetchId());
      }

      if (!TextUtils.isEmpty(DeviceInfo.getStoredWifiMac())) {
         params.put(HexDecryptUtils.decrypt(new byte[]{}, 8), DeviceInfo.getStoredWifiMac());
      }

      params.put(HexDecryptUtils.decrypt(new byte[]{}, 239), DeviceInfo.getCachedRegion());
      if (commonParams != null) {
         for (String key : commonParams.keySet()) {
            params.put(key, commonParams.get(key));
         }
      }

      return params;
   }

   public static void reportEvent(String eventId, Map<String, Object> params) {
      Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 48) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 23) + params);
      // Without an application context the event is dropped silently, after the log line.
      Context context = AppContext.getContext();
      if (context != null) {
         if (params != null) {
            // A non-null map is merged into a fresh device map before sending. A null map sends
            // the bare event id with no attributes.
            MobclickAgent.onEventObject(context, eventId, buildDeviceParams(params));
         } else {
            MobclickAgent.onEvent(context, eventId);
         }
      }

   }

   // Registers the crash callback with the crash SDK through reflection
   private static void initCrashSdk() {
      try {
         CrashClient client = new CrashClient();
         // The crash SDK class and its setter are looked up by name and invoked with a null
         // receiver, so the setter must be static. Any Throwable is caught and logged, so init
         // still completes.
         Class crashSdk = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 165));
         Method setClient = crashSdk.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 120), ICrashClient.class);
         setClient.invoke(null, client);
         AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 107));
      } catch (Throwable e) {
         e.printStackTrace();
         AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 212) + e);
      }

   }

   public static void onEvent(String eventId) {
      // Only for one specific event id, the current Wi-Fi SSID is cached in wifiSsid before
      // reporting.
      if (Base64DecryptUtils.decrypt(new byte[]{}, 53).equals(eventId)) {
         wifiSsid = DeviceInfo.getWifiSsid();
      }

      reportEvent(eventId, buildTimedParams(eventId, 0));
   }

   public static void onEvent(String eventId, Map<String, Object> params) {
      HashMap<String, Object> eventParams = buildTimedParams(eventId, 0);
      if (params != null) {
         // Caller values are applied after the timing fields, so they override any that share a
         // key.
         eventParams.putAll(params);
      }

      reportEvent(eventId, eventParams);
   }

   public static void onTimedEvent(String eventId, int reportTimes) {
      Log.i(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 148) + eventId);
      // An explicit non-zero reportTimes is used as given, subject to the 40 cap. Passing 0 falls
      // back to the computed duration.
      reportEvent(eventId, buildTimedParams(eventId, reportTimes));
   }
}
