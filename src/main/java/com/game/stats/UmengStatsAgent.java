/*
 * Forwards analytics callbacks from TrackerListener to Umeng's MobclickAgent and UMGameAgent. On
 * application creation, UMConfigure is pre-initialized; init then runs AnalyticsHelper setup and
 * sets the inited flag, which gates the activity resume, pause and destroy forwarding. All three
 * event overloads funnel into the map version, which enriches parameters through AnalyticsHelper,
 * logs them and reports an event object. Payment calls remap their source code through
 * convertPayType before reaching UMGameAgent, while bonus, buy, use and level calls pass their
 * arguments straight through.
 */
package com.game.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.sdk.listener.TrackerListener;
import analytics.umeng.AnalyticsHelper;
import app.launch.screen.GameManager;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfoUtils;

public class UmengStatsAgent extends TrackerListener {

  public static final String TAG = null;

  /**
   * Set by init and never cleared; while false, the resume, pause and destroy callbacks return
   * without reporting anything to MobclickAgent.
   */
  private boolean inited = false;

  @Override
  public void applicationAttachBaseContext(Application application) {

  }

  @Override
  public void applicationOnCreate(Application application) {
    // Pre-initializes the Umeng SDK with two values: one fetched by DeviceInfoUtils.getMetaData
    // under a decrypted key, and the channel reported by GameManager.
    UMConfigure.preInit(application, DeviceInfoUtils.getMetaData(application,
        HexDecryptUtils.decrypt(new byte[]{}, 113)),
        GameManager.getInstance().getChannel());
  }

  @Override
  public void onCreate(Activity activity) {

  }

  public static String[] getTestDeviceInfo(Context context) {
    // Slot 0 holds the general device id and slot 1 the MAC. Both stay null when context is null
    // or when the first DeviceConfig call throws, because the exception also skips the second
    // call.
    String[] deviceInfo = new String[2];
    if (context != null) {
      try {
        deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
        deviceInfo[1] = DeviceConfig.getMac(context);
      } catch (Exception e) {

      }
    }
    return deviceInfo;
  }

  @Override
  public void onResume(Activity activity) {
    if (!inited) {
      return;
    }
    MobclickAgent.onResume(activity);
  }

  @Override
  public void onPause(Activity activity) {
    if (!inited) {
      return;
    }
    MobclickAgent.onPause(activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    if (!inited) {
      return;
    }
    MobclickAgent.onKillProcess(activity);
  }


  @Override
  public void setDebugMode(boolean mode) {

  }

  @Override
  public void eventValue(Context context, String eventId, HashMap<String, String> map,
      int value) {
    MobclickAgent.onEventValue(context, eventId, map, value);
  }

  @Override
  public void onPageStart(String pageName) {
    MobclickAgent.onPageStart(pageName);
  }

  @Override
  public void onPageEnd(String pageName) {
    MobclickAgent.onPageEnd(pageName);
  }

  @Override
  public boolean init(Context context) {
    // A repeated call skips AnalyticsHelper.init but still sets the flag and reports success.
    if (!inited) {
      AnalyticsHelper.init(context);
    }
    inited = true;
    return true;
  }

  @Override
  public void setOpenGLContext(GL10 gl) {

  }

  @Override
  public void event(Context context, String eventId) {
    // The cast selects the HashMap overload, since a bare null would be ambiguous with the String
    // overload.
    event(context, eventId, (HashMap) null);
  }

  @Override
  public void event(Context context, String eventId, String label) {
    // The single entry is keyed by the event id itself, so event(ctx, "x", "y") sends {"x": "y"}
    // into the map overload.
    HashMap<String, String> m = new HashMap<>();
    m.put(eventId, label);
    event(context, eventId, m);
  }

  @Override
  public void event(Context context, String eventId, HashMap<String, String> map) {
    HashMap params = AnalyticsHelper.buildDeviceStringParams(map);
    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 105),
        Base64DecryptUtils.decrypt(new byte[]{}, 108) + eventId
            + HexDecryptUtils.decrypt(new byte[]{}, 252) + params);
    // for one specific event, the parameter value is re-stored as an integer
    if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 224))
        && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
      // If the value is missing or not numeric, parseInt throws, the stack trace is printed and
      // params are sent unchanged.
      try {
        String str = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 66));
        int value = Integer.parseInt(str);
        params.remove(Base64DecryptUtils.decrypt(new byte[]{}, 224));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 244), value);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    // An empty parameter map is reported to MobclickAgent as null rather than as an empty map.
    if (params.size() == 0) {
      MobclickAgent.onEventObject(context, eventId, null);
    } else {
      MobclickAgent.onEventObject(context, eventId, params);
    }
  }

  @Override
  public void pay(double money, double coin, int source) {
    // The caller's source code is remapped by convertPayType before UMGameAgent receives it; the
    // item overload below does the same.
    UMGameAgent.pay(money, coin, convertPayType(source));
  }

  @Override
  public void pay(double money, String item, int number, double price, int source) {
    UMGameAgent.pay(money, item, number, price, convertPayType(source));
  }

  @Override
  public void bonus(double coin, int source) {
    // Unlike pay, the source value reaches UMGameAgent without passing through convertPayType.
    UMGameAgent.bonus(coin, source);
  }

  @Override
  public void bonus(String item, int num, double price, int source) {
    UMGameAgent.bonus(item, num, price, source);
  }

  @Override
  public void buy(String item, int num, double price) {
    UMGameAgent.buy(item, num, price);
  }

  @Override
  public void use(String item, int num, double price) {
    UMGameAgent.use(item, num, price);
  }

  @Override
  public void startLevel(String name) {
    UMGameAgent.startLevel(name);
  }

  @Override
  public void finishLevel(String name, String msg) {
    // The msg argument is not forwarded; UMGameAgent receives only the level name, as in failLevel
    // below.
    UMGameAgent.finishLevel(name);
  }

  @Override
  public void failLevel(String name, String msg) {
    UMGameAgent.failLevel(name);
  }

  @Override
  public void setPlayerLevel(int num) {
    UMGameAgent.setPlayerLevel(num);
  }

  @Override
  public void profileSignIn(String provider) {
    MobclickAgent.onProfileSignIn(provider);
  }

  @Override
  public void profileSignIn(String provider, String uId) {
    MobclickAgent.onProfileSignIn(provider, uId);
  }

  @Override
  public void profileSignOff() {
    MobclickAgent.onProfileSignOff();
  }

  @Override
  public void setFirstLaunchEvent(Context context, List<String> eventKeys) {
    MobclickAgent.setFirstLaunchEvent(context, eventKeys);
  }


  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  // maps a pay source into the 1..99 range, falling back to 1
  private static int convertPayType(int amount) {
    // Worked values: source 5 becomes 25 and source 120 becomes 70, while sources such as 0, 30 or
    // 150 fall outside both ranges and keep the default 1.
    int result = 1;
    if (amount >= 1 && amount <= 29) {
      result = 20 + amount;
    } else if (amount >= 100 && amount < 150) {
      result = 50 + amount - 100;
    }
    // Sources 1..29 map to 21..49 and sources 100..149 map to 50..99, so both ranges land inside
    // this bound.
    if (result > 0 && result < 100) {
      return result;
    }
    return 1;
  }
}
