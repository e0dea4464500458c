/*
 * Connects Unity game scripts to native Android services. Unity calls the public methods here, and
 * most of them hand off to the GameManager singleton, many wrapped in a Runnable given to
 * MainThreadHelper.post. Replies travel back asynchronously: GameManager callbacks post Event
 * objects to EventBus, and the @Subscribe handlers (run on the main thread) switch on the event
 * code and format string payloads for UnityPlayer.UnitySendMessage. Lifecycle callbacks are
 * forwarded to GameLifecycle, which also backs getLifecycle, and init registers GameManager as an
 * observer of that lifecycle. Successful payments are kept in three in-memory lists that Unity
 * reads back and clears by id.
 */
package com.game.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.launch.screen.CouponInfo;
import app.launch.screen.Event;
import app.launch.screen.GameLifecycle;
import app.launch.screen.GameManager;
import app.launch.screen.debug.DebugDialogHelper;
import app.component.ComponentRegistry;
import app.update.callback.BridgeService;
import app.update.callback.PrefsStore;
import app.launch.support.common.display.DensityUtils;
import app.messaging.device.AppLog;
import app.messaging.device.MainThreadHelper;
import app.messaging.device.StringCodec;
import app.launch.support.config.client.AdClient;
import app.config.core.StringConfig;

public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
  /**
   * Built in the constructor with this activity. Every lifecycle override forwards to it and
   * getLifecycle returns its Lifecycle, so it has to exist before onCreate runs.
   */
  public GameLifecycle gameLifecycle;
  /**
   * Stays null until init runs inside onCreate. The key handlers, onPause, onResume and
   * isExistModule read this field instead of calling GameManager.getInstance(), so they depend on
   * onCreate having run first.
   */
  public GameManager gameManager;

  private String TAG;
  /**
   * Pay ids of payments reported as successful through PayResultCallUnity. Unity reads them with
   * GetPayList and removes them one at a time with ClearPayList. They live only in memory on this
   * activity instance.
   */
  public ArrayList<Integer> payList;
  /**
   * One string per successful payment that combines tradeId, payId and extra. ClearTradeInfoList
   * matches entries by substring.
   */
  public ArrayList<String> tradeInfoList;
  /**
   * One string per successful payment that combines tradeId and payId. ClearTradeIdList matches
   * entries by substring.
   */
  public ArrayList<String> tradeList;
  /**
   * Time in milliseconds of the first tap in the current tap sequence of the corner area added by
   * test(). Zero means no sequence is in progress.
   */
  private long clickStartTime;
  /**
   * Number of taps counted since clickStartTime. It is reset to 0 after a trigger and to 1 when a
   * tap starts a new sequence.
   */
  private int clickTime;

  /**
   * Runs before onCreate, so the lists and gameLifecycle are ready before any lifecycle forward or
   * Unity call reaches this instance.
   */
  public GameActivity() {
    this.gameLifecycle = new GameLifecycle(this);
    TAG = (Base64DecryptUtils.decrypt(new byte[]{}, 84));
    payList = new ArrayList<>();
    tradeList = new ArrayList<>();
    tradeInfoList = new ArrayList<>();
  }

  /**
   * Builds one JSON object per permission by concatenating helper fragments around the permission
   * name and its grant result, then parses that text with new JSONObject. If parsing throws, or
   * grantResults is shorter than permissions, the catch swallows the error: the whole report is
   * dropped and only a stack trace is printed. The state argument uses the codes listed above
   * onRequestPermissionsResult.
   */
  private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int state) {
    try {
      JSONObject json = new JSONObject();
      JSONArray array = new JSONArray();
      // Both arrays are indexed by the same i, so grantResults[i] must belong to permissions[i],
      // as Android delivers them.
      for (int i = 0; i < permissions.length; i++) {
        String entry = (HexDecryptUtils.decrypt(new byte[]{}, 30)) + permissions[i] + (Base64DecryptUtils.decrypt(new byte[]{}, 109)) + grantResults[i] + (Base64DecryptUtils.decrypt(new byte[]{}, 126));
        array.put(new JSONObject(entry));
      }
      // The top-level object carries the request code, the state and the per-permission array
      // under three separate keys.
      json.put((Base64DecryptUtils.decrypt(new byte[]{}, 253)), requestCode);
      json.put((HexDecryptUtils.decrypt(new byte[]{}, 199)), state);
      json.put((HexDecryptUtils.decrypt(new byte[]{}, 93)), array);
      AppLog.warning(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 152)) + json.toString());
      // Unity receives the whole object as one JSON string.
      UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 209)), (HexDecryptUtils.decrypt(new byte[]{}, 198)), json.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called by adevent for coupons of rank 0. The coupon code is passed to Unity unchanged.
   */
  public void AdClickedCall(String code) {
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 206)), (Base64DecryptUtils.decrypt(new byte[]{}, 53)), code);
  }

  /**
   * String.format takes the coupon fields in this order: code, the success flag, number, title,
   * subtitle, description, label, enabled. A second message then sends coupon.toString() to
   * another Unity target. coupon must not be null; adevent checks this before calling.
   */
  public void AdResultCall(boolean success, CouponInfo coupon) {
    String message = String.format((Base64DecryptUtils.decrypt(new byte[]{}, 107)), coupon.getCode(), success, coupon.getNumber(), coupon.getTitle(), coupon.getSubtitle(), coupon.getDescription(), coupon.getLabel(), coupon.getEnabled());
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 208)), (Base64DecryptUtils.decrypt(new byte[]{}, 215)), message);
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 16)), (Base64DecryptUtils.decrypt(new byte[]{}, 18)), coupon.toString());
  }

  public boolean CDKeyIsSupport() {
    return GameManager.getInstance().CDKeyIsSupport();
  }

  /**
   * Removes only the first entry equal to payId and then returns. If the same id was recorded
   * twice, Unity must call once per copy. An unknown id leaves the list unchanged. The Integer
   * element is unboxed for the comparison, so values are compared, not references.
   */
  public void ClearPayList(int payId) {
    for (int i = 0; i < payList.size(); i++) {
      if (payList.get(i) == payId) {
        payList.remove(i);
        return;
      }
    }
  }

  /**
   * Matches with contains rather than equals, so the first entry whose text includes tradeId is
   * removed, and only that one. Entries are tradeId joined to payId, so passing the bare tradeId
   * finds its entry.
   */
  public void ClearTradeIdList(String tradeId) {
    for (int i = 0; i < tradeList.size(); i++) {
      if (tradeList.get(i).contains(tradeId)) {
        tradeList.remove(i);
        return;
      }
    }
  }

  /**
   * Same substring rule as ClearTradeIdList, applied to the entries that also carry extra.
   */
  public void ClearTradeInfoList(String tradeId) {
    for (int i = 0; i < tradeInfoList.size(); i++) {
      if (tradeInfoList.get(i).contains(tradeId)) {
        tradeInfoList.remove(i);
        return;
      }
    }
  }

  /**
   * Copies the list into a new array, so Unity gets a snapshot that later adds or removes do not
   * change. Each entry is also logged. An empty list yields a zero-length array.
   */
  public String[] GetLostTradeIdList() {
    String[] result = new String[tradeList.size()];
    for (int i = 0; i < tradeList.size(); i++) {
      Log.e(TAG, (HexDecryptUtils.decrypt(new byte[]{}, 143)) + tradeList.get(i));
      result[i] = tradeList.get(i);
    }
    return result;
  }

  /**
   * Snapshot copy in the same way as GetLostTradeIdList, without logging.
   */
  public String[] GetLostTradeInfoList() {
    String[] result = new String[tradeInfoList.size()];
    for (int i = 0; i < tradeInfoList.size(); i++) {
      result[i] = tradeInfoList.get(i);
    }
    return result;
  }

  /**
   * Unboxes each Integer into a primitive int array sized to the list at the time of the call.
   */
  public int[] GetPayList() {
    int[] result = new int[payList.size()];
    for (int i = 0; i < payList.size(); i++) {
      result[i] = payList.get(i);
    }
    return result;
  }

  public void OpenWebGLGame(String url) {
    GameManager.getInstance().OpenWebGLGame(url);
  }

  /**
   * Reached through Event code 11 with (status, payId, extra, tradeId). The status string selects
   * a branch. The first branch records the payment in all three lists before it builds the
   * message, so later Get* calls from Unity report it until Unity clears it. The other matching
   * status joins payId and extra with a different fragment. Any unrecognised status sends the
   * default message, which carries no payId. status must not be null, because equals is called on
   * it.
   */
  public void PayResultCallUnity(String status, int payId, String extra, String tradeId) {
    String message;
    String defaultMessage = (Base64DecryptUtils.decrypt(new byte[]{}, 224));
    if (status.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
      // The three adds together form one payment record, but they are removed separately by
      // ClearPayList, ClearTradeIdList and ClearTradeInfoList.
      payList.add(payId);
      tradeList.add(tradeId + (Base64DecryptUtils.decrypt(new byte[]{}, 209)) + payId);
      tradeInfoList.add(tradeId + (HexDecryptUtils.decrypt(new byte[]{}, 152)) + payId + (Base64DecryptUtils.decrypt(new byte[]{}, 69)) + extra);
      Log.e(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 163)) + tradeId + (Base64DecryptUtils.decrypt(new byte[]{}, 14)) + payId + (HexDecryptUtils.decrypt(new byte[]{}, 21)) + extra);
      message = payId + (Base64DecryptUtils.decrypt(new byte[]{}, 21)) + extra;
    } else if (status.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
      message = payId + (HexDecryptUtils.decrypt(new byte[]{}, 87)) + extra;
    } else {
      message = status.equals((Base64DecryptUtils.decrypt(new byte[]{}, 164))) ? payId + (Base64DecryptUtils.decrypt(new byte[]{}, 86)) + extra : defaultMessage;
    }
    // tradeId is appended after a separator to every outcome, including the default message, so
    // Unity can always tell which trade a reply belongs to.
    String payload = message + (Base64DecryptUtils.decrypt(new byte[]{}, 220)) + tradeId;
    Log.e(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 213)) + payload);
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 231)), (HexDecryptUtils.decrypt(new byte[]{}, 208)), payload);
  }

  public void TJBonus(double bonus, int source) {
    GameManager.getInstance().bonus(bonus, source);
  }

  public void TJBuy(String item, int count, double price) {
    GameManager.getInstance().buy(item, count, price);
  }

  public void TJChargeResult(String result) {
    GameManager.getInstance().TJChargeResult(result);
  }

  public void TJCustomEvent(String eventId) {
    GameManager.getInstance().TJCustomEvent(eventId);
  }

  public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
    GameManager.getInstance().TJEventValue(eventId, params, value);
  }

  public void TJPay(double paid, double coinAmount, int source) {
    GameManager.getInstance().TJPay(paid, coinAmount, source);
  }

  public void TJPayAndBuy(double paid, String item, int count, double price, int source) {
    GameManager.getInstance().TJPayAndBuy(paid, item, count, price, source);
  }

  public void TJPayCharge(String item, int price, int result) {
    // The pay type is not supplied by Unity. It comes from GameManager's default pay type, while
    // item, price and result are passed through.
    GameManager manager = GameManager.getInstance();
    int payType = GameManager.getInstance().getDefaultPayType();
    manager.reportPayResult(item, payType, price, result);
  }

  public void TJProfileSignIn(String userId, String provider) {
    GameManager.getInstance().profileSignIn(userId, provider);
  }

  public void TJProfileSignOff() {
    GameManager.getInstance().profileSignOff();
  }

  public void TJUse(String item, int count, double price) {
    GameManager.getInstance().use(item, count, price);
  }

  /**
   * Reached through Event code 28. level + "" turns a null level into the text "null" instead of
   * failing.
   */
  public void accountLevelUnity(String level) {
    AppLog.info(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 86)) + level);
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 50)), (HexDecryptUtils.decrypt(new byte[]{}, 45)), level + "");
  }

  /**
   * EventBus delivers posted CouponInfo objects here on the main thread. Rank 0 reports a click.
   * Rank 3 reports a result unless the type equals one excluded key; status 0 counts as success
   * and any other status as failure. Every other rank is only logged. For rank 3 the type must not
   * be null, because equals is called on it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adevent(CouponInfo coupon) {
    if (coupon != null) {
      String code = coupon.getCode();
      String type = coupon.getType();
      int status = coupon.getStatus();
      AppLog.warning((HexDecryptUtils.decrypt(new byte[]{}, 239)), (HexDecryptUtils.decrypt(new byte[]{}, 141)) + coupon.getRank() + (Base64DecryptUtils.decrypt(new byte[]{}, 112)) + code);
      if (coupon.getRank() == 0) {
        AdClickedCall(code);
        return;
      }
      if (coupon.getRank() == 3) {
        if (type.equals((Base64DecryptUtils.decrypt(new byte[]{}, 205)))) {
          return;
        }
        AppLog.warning((HexDecryptUtils.decrypt(new byte[]{}, 176)), (HexDecryptUtils.decrypt(new byte[]{}, 210)) + status);
        if (status == 0) {
          AdResultCall(true, coupon);
        } else {
          AdResultCall(false, coupon);
        }
      }
    }
  }

  public void applicationExit() {
    // The exit runs inside a Runnable handed to MainThreadHelper.post rather than directly in the
    // caller, like the other calls here that open or close screens.
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().applicationExit();
      }
    });
  }

  /**
   * Reached through Event code 24. Defaults are code 1 and amount 0. If the JSON has the code key,
   * code is read. Only when code is 0 and a data key exists is that value passed through
   * StringCodec.decode, parsed as a second JSON object, and its amount read. For example, code 0
   * with a decoded detail holding amount 50 sends code 0, the raw data and 50. Every path sends
   * exactly one message, and null or empty input gets a message without code or amount.
   */
  public void authCertifyCallUnity(String data) {
    AppLog.info(TAG, data);
    if (!TextUtils.isEmpty(data)) {
      int code = 1;
      int amount = 0;
      boolean parseFailed = false;
      try {
        try {
          JSONObject json = new JSONObject(data);
          if (json.has((HexDecryptUtils.decrypt(new byte[]{}, 255)))) {
            code = json.getInt((Base64DecryptUtils.decrypt(new byte[]{}, 36)));
            if (code == 0 && json.has((HexDecryptUtils.decrypt(new byte[]{}, 167)))) {
              String decoded = StringCodec.decode(json.getString((HexDecryptUtils.decrypt(new byte[]{}, 247))));
              JSONObject detail = new JSONObject(decoded);
              if (detail.has((Base64DecryptUtils.decrypt(new byte[]{}, 75)))) {
                amount = detail.getInt((HexDecryptUtils.decrypt(new byte[]{}, 29)));
              }
            }
          }
        } catch (JSONException e) {
          // A JSON failure leaves code and amount at whatever was read before it. For example, a
          // code of 0 read before the detail fails to parse is sent with amount 0.
          parseFailed = true;
          AppLog.info(TAG, (HexDecryptUtils.decrypt(new byte[]{}, 110)));
        }
      } catch (RuntimeException | Error e) {
        // Unity still gets a result before the failure is passed on
        UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 103)), (Base64DecryptUtils.decrypt(new byte[]{}, 22)), code + (HexDecryptUtils.decrypt(new byte[]{}, 89)) + data + (HexDecryptUtils.decrypt(new byte[]{}, 35)) + "0");
        throw e;
      }
      if (parseFailed) {
        // Both outcomes send code, the original data and amount, but joined with different
        // fragments, so Unity can tell a parse failure apart by its format.
        UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 101)), (HexDecryptUtils.decrypt(new byte[]{}, 215)), code + (Base64DecryptUtils.decrypt(new byte[]{}, 39)) + data + (HexDecryptUtils.decrypt(new byte[]{}, 193)) + amount);
      } else {
        UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 182)), (Base64DecryptUtils.decrypt(new byte[]{}, 176)), code + (Base64DecryptUtils.decrypt(new byte[]{}, 147)) + data + (Base64DecryptUtils.decrypt(new byte[]{}, 128)) + amount);
      }
    } else {
      // With no data there is nothing to parse, so only the data is sent, wrapped in two
      // fragments, with no code or amount.
      UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 25)), (HexDecryptUtils.decrypt(new byte[]{}, 187)), (Base64DecryptUtils.decrypt(new byte[]{}, 123)) + data + (Base64DecryptUtils.decrypt(new byte[]{}, 142)));
    }
  }

  public int authState() {
    return GameManager.getInstance().authState();
  }

  public void cashMoney(int type, String account, String name, float amount, int extra) {
    GameManager.getInstance().cashMoney(type, account, name, amount, extra);
  }

  public void certification(String name, String idNumber) {
    GameManager.getInstance().certification(name, idNumber);
  }

  /**
   * The reflection exceptions declared by GameManager.checkHasCutout propagate unchanged to the
   * caller.
   */
  public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
    return GameManager.getInstance().checkHasCutout();
  }

  public void checkOrderId(String orderId) {
    GameManager.getInstance().checkOrderId(orderId);
  }

  public void closeAccount() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().closeAccount();
      }
    });
  }

  /**
   * adName is captured by the Runnable, which is allowed because it is effectively final, so the
   * value is taken at the time of the call.
   */
  public void closeAd(String adName) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().closeAd(adName);
      }
    });
  }

  public void closeAutoPos(String position) {
    GameManager.getInstance().closeAutoPos(position);
  }

  public void closeMSGAD(String position) {
    GameManager.getInstance().closeMSGAD(position);
  }

  public String consumePayOrder(String orderId) {
    return GameManager.getInstance().consumePayOrder(orderId);
  }

  /**
   * Reached through Event code 25. state and message are logged and then sent joined by one
   * fragment.
   */
  public void coolSplashCallUnity(String state, String message) {
    AppLog.info(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 30)) + state + (Base64DecryptUtils.decrypt(new byte[]{}, 127)) + message);
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 217)), (Base64DecryptUtils.decrypt(new byte[]{}, 141)), state + (HexDecryptUtils.decrypt(new byte[]{}, 27)) + message);
  }

  public void d(String tag, String message) {
    GameManager.getInstance().d(tag, message);
  }

  public void downloadApp(String url) {
    GameManager.getInstance().downloadApp(url);
  }

  /**
   * Single dispatcher for Event posts, run on the main thread by EventBus. The arguments are cast
   * by position, so whoever posts a code must put values of the expected types in the expected
   * order. A mismatch throws ClassCastException here, and a null Integer or Boolean throws when it
   * is unboxed. For example, login's callback posts Event(0, success), and args[0] is cast to
   * Boolean for loginResultCallUnity. A null event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(Event event) {
    if (event != null) {
      Object[] args = event.getArgs();
      switch (event.getCode()) {
        case 0:
          loginResultCallUnity((Boolean) args[0]);
          return;
        case 1:
        // Code 1 (posted by getUserInfo) and code 2 (posted by loginAndGetUserInfo) both carry
        // (success, info) and share one handler.
        case 2:
          getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
          return;
        case 3:
          requestPushInfoCallUnity((Boolean) args[0]);
          return;
        case 4:
          requestGameParamCallUnity((String) args[0], (Integer) args[1]);
          return;
        case 5:
          requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
          return;
        case 6:
          requestIntegralDataCallUnity((String) args[0], (String) args[1]);
          return;
        case 7:
          requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
          return;
        case 8:
          requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
          return;
        case 9:
          requestGetSceneNameCallUnity();
          return;
        // A switch matches by value, not by position, so the cases listed after default are still
        // reached. Codes 10, 19 and any other unlisted code end up here and are dropped.
        default:
          return;
        case 11:
          PayResultCallUnity((String) args[0], (Integer) args[1], (String) args[2], (String) args[3]);
          return;
        case 12:
          requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
          return;
        case 13:
          requestQuestionCallUnity((String) args[0], (String) args[1]);
          return;
        case 14:
          requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
          return;
        case 15:
          requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
          return;
        case 16:
          requestSurveyCallUnity((String) args[0], (String) args[1]);
          return;
        case 17:
          requestApkUpdateCallUnity((String) args[0]);
          return;
        case 18:
          requestGetNodeInfoCallUnity();
          return;
        case 20:
          onAdStart((Boolean) args[0], (String) args[1]);
          return;
        case 21:
          msgAdResultCall((String) args[0]);
          return;
        case 22:
          // Code 22 is posted by the callback in openWxCustomer with (code, message) taken from
          // its JSON result.
          openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
          return;
        case 23:
          reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
          return;
        case 24:
          authCertifyCallUnity((String) args[0]);
          return;
        case 25:
          coolSplashCallUnity((String) args[0], (String) args[1]);
          return;
        case 26:
          unshippedCallUnity((String) args[0], (String) args[1]);
          return;
        case 27:
          questionnaireUnity(((Boolean) args[0]));
          return;
        case 28:
          accountLevelUnity((String) args[0]);
          return;
      }
    }
  }

  public void exposure(String type, String name) {
    GameManager.getInstance().exposure(type, name);
  }

  public void failLevel(final String level, final String info) {
    // The final parameters let the Runnable carry level and info to the deferred call.
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().failLevel(level, info);
      }
    });
  }

  public void finishLevel(final String level, final String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().finishLevel(level, info);
      }
    });
  }

  public void gameHolidays() {
    GameManager.getInstance().gameHolidays();
  }

  public void gameSystemBind(String userId, String account, String password, String phone, String code, int type) {
    GameManager.getInstance().gameSystemBind(userId, account, password, phone, code, type);
  }

  public void gameSystemLogin(String userId, String account, String password, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
    // Login, query and register all go into GameManager.gameSystemLogin. The first argument
    // selects the request: 1001 for login and register, 1002 for query.
    GameManager.getInstance().gameSystemLogin(1001, userId, account, password, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemQuery(String userId, String account, String password, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
    GameManager.getInstance().gameSystemLogin(1002, userId, account, password, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemRegister(String account, String password, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
    // Register differs from the plain login call only in passing an empty userId.
    GameManager.getInstance().gameSystemLogin(1001, "", account, password, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemReport(String userId, int type, int level, int score, HashMap<String, String> extra, String channel, String info) {
    // Reports use request code 2001 on GameManager.gameSystemReport.
    GameManager.getInstance().gameSystemReport(2001, userId, type, level, score, extra, channel, info);
  }

  public void getAccountLevel() {
    GameManager.getInstance().getAccountLevel();
  }

  public String getAdPositionParam(String position, String key) {
    return GameManager.getInstance().getAdPositionParam(position, key);
  }

  public String getAndroidId() {
    return GameManager.getInstance().getAndroidId();
  }

  public String getAppKey() {
    return GameManager.getInstance().getAppKey();
  }

  public String getAppName() {
    return GameManager.getInstance().getAppName();
  }

  public String getAppid() {
    return GameManager.getInstance().getAppid();
  }

  public String getAssetsFileData(String fileName) {
    return GameManager.getInstance().getAssetsFileData(fileName);
  }

  public boolean getAuditSwitch() {
    return GameManager.getInstance().getAuditSwitch();
  }

  public String getAutoNodeInfo() {
    return GameManager.getInstance().getAutoNodeInfo();
  }

  public int getBannerHeight(String position) {
    return GameManager.getInstance().getBannerHeight(position);
  }

  public void getBlackConfig(String key) {
    GameManager.getInstance().getBlackConfig(key);
  }

  public int getButtonType(int index) {
    return GameManager.getInstance().getButtonType(index);
  }

  public String getBuyChannel() {
    return GameManager.getInstance().getBuyChannel();
  }

  public String getBuyUserId() {
    return GameManager.getInstance().getBuyUserId();
  }

  public String getCLsn() {
    return GameManager.getInstance().getCLsn();
  }

  public void getCashConfig() {
    GameManager.getInstance().getCashConfig();
  }

  public String getChannel() {
    return GameManager.getInstance().getChannel();
  }

  public int getChargeStatus() {
    return GameManager.getInstance().getChargeStatus();
  }

  public void getChatList() {
    GameManager.getInstance().getChatList();
  }

  public String getCity() {
    return GameManager.getInstance().getCity();
  }

  public String getConfigValue(String key) {
    return GameManager.getInstance().getConfigValue(key);
  }

  public String getConfigVigameValue(String key) {
    return GameManager.getInstance().getConfigVigameValue(key);
  }

  public boolean getConsumeOrderSwitch() {
    return GameManager.getInstance().getConsumeOrderSwitch();
  }

  public int getCurBatteryLev() {
    return GameManager.getInstance().getCurBatteryLev();
  }

  public String getCustomSwitch(String key) {
    return GameManager.getInstance().getCustomSwitch(key);
  }

  public String getDefaultFeeInfo() {
    return GameManager.getInstance().getDefaultFeeInfo();
  }

  public String getDefaultFeeItem(int id) {
    return GameManager.getInstance().getDefaultFeeItem(id);
  }

  public int getDefaultPayType() {
    return GameManager.getInstance().getDefaultPayType();
  }

  public void getDhmInfo(String code) {
    GameManager.getInstance().getDhmInfo(code);
  }

  public String getDnid() {
    return GameManager.getInstance().getDnid();
  }

  public long getElapsedRealtime() {
    return GameManager.getInstance().getElapsedRealtime();
  }

  public String getFeeInfoByType(int type) {
    return GameManager.getInstance().getFeeInfoByType(type);
  }

  public String getFeeItemByTypeAndId(int type, int id) {
    return GameManager.getInstance().getFeeItemByTypeAndId(type, id);
  }

  public void getGameNoticeConfig() {
    GameManager.getInstance().getGameNoticeConfig();
  }

  public int getGiftCtrlFlagUse(int id) {
    return GameManager.getInstance().getGiftCtrlFlagUse(id);
  }

  public void getHbGroupMsg(int type, String data) {
    GameManager.getInstance().getHbGroupMsg(type, data);
  }

  public int getHideAdFlag() {
    return GameManager.getInstance().getHideAdFlag();
  }

  public String getHostUrl(String type, String path) {
    return GameManager.getInstance().getHostUrl(type, path);
  }

  public String getImei() {
    return GameManager.getInstance().getImei();
  }

  public String getImsi() {
    return GameManager.getInstance().getImsi();
  }

  public void getIntegralData() {
    GameManager.getInstance().getIntegralData();
  }

  public void getInviteDevoteList(int page, int size) {
    GameManager.getInstance().getInviteDevoteList(page, size);
  }

  public void getInviteDrawList(int page, int size) {
    GameManager.getInstance().getInviteDrawList(page, size);
  }

  public void getInviteInfo() {
    GameManager.getInstance().getInviteInfo();
  }

  public String getIp() {
    return GameManager.getInstance().getIp();
  }

  public int getIsHarmonyOs() {
    return GameManager.getInstance().getIsHarmonyOs();
  }

  public boolean getKeyEnable() {
    return GameManager.getInstance().getKeyEnable();
  }

  public String getLaunchOption() {
    return GameManager.getInstance().getLaunchOption();
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    // Observers added here, including gameManager in init, receive the lifecycle states that
    // gameLifecycle drives from the forwarded callbacks.
    return this.gameLifecycle.getLifecycle();
  }

  public void getLoginNoticeConfig() {
    GameManager.getInstance().getLoginNoticeConfig();
  }

  public void getLostOrderData() {
    GameManager.getInstance().getLostOrderData();
  }

  public void getLostOrderDataV3() {
    GameManager.getInstance().getLostOrderDataV3();
  }

  public String getLsn() {
    return GameManager.getInstance().getLsn();
  }

  public void getMailConfig(String data) {
    GameManager.getInstance().getMailConfig(data);
  }

  public int getMarketType() {
    return GameManager.getInstance().getMarketType();
  }

  public int getMusicVolume() {
    return GameManager.getInstance().getMusicVolume();
  }

  public String getNativeData(String key) {
    return GameManager.getInstance().getNativeData(key);
  }

  public int getNetState() {
    return GameManager.getInstance().getNetState();
  }

  public String getOaid() {
    return GameManager.getInstance().getOaid();
  }

  public String getOpenGLVersion() {
    return GameManager.getInstance().getOpenGLVersion();
  }

  public void getOrderData(String orderId) {
    GameManager.getInstance().getOrderData(orderId);
  }

  public void getOrderDataV3(String orderId) {
    GameManager.getInstance().getOrderDataV3(orderId);
  }

  public String getPkgName() {
    return GameManager.getInstance().getPkgName();
  }

  public String getPrjid() {
    return GameManager.getInstance().getPrjid();
  }

  public void getProdouctData() {
    GameManager.getInstance().getProdouctData();
  }

  public void getProdouctDataV3() {
    GameManager.getInstance().getProdouctDataV3();
  }

  public int getQuestionResState() {
    return GameManager.getInstance().getQuestionResState();
  }

  public void getQuestionWinConfig() {
    GameManager.getInstance().getQuestionWinConfig();
  }

  public String getRedPacketSwitch() {
    return GameManager.getInstance().getRedPacketSwitch();
  }

  public void getReportUserData() {
    GameManager.getInstance().getReportUserData();
  }

  /**
   * The reflection exceptions from GameManager.getScreenSafeRect reach the caller unchanged.
   */
  public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
    return GameManager.getInstance().getScreenSafeRect();
  }

  public String getSignature() {
    return GameManager.getInstance().getSignature();
  }

  public String getSubChannel() {
    return GameManager.getInstance().getSubChannel();
  }

  public int getSurveyResState() {
    return GameManager.getInstance().getSurveyResState();
  }

  public void getSurveyVerForNet() {
    GameManager.getInstance().getSurveyVerForNet();
  }

  public void getSurveyWinConfig() {
    GameManager.getInstance().getSurveyWinConfig();
  }

  public String getTasksActvitys() {
    return GameManager.getInstance().getTasksActvitys();
  }

  public String getUnshippedOrderList() {
    return GameManager.getInstance().getUnshippedOrderList();
  }

  public void getUnshippedOrderListInThread() {
    GameManager.getInstance().getUnshippedOrderListInThread();
  }

  public String getUpdateInfo() {
    return GameManager.getInstance().getUpdateInfo();
  }

  public void getUserInfo(int type) {
    // The callback does not call Unity itself. It posts Event(1, success, info), so the reply
    // reaches Unity through event(Event) on the main thread, whatever thread the callback runs on.
    GameManager.getInstance().getUserInfo(type, new GameManager.ResultCallback() {
      @Override
      public void onResult(boolean success, String info) {
        EventBus.getDefault().post(new Event(1, success, info));
      }
    });
  }

  /**
   * Adds one of two fixed suffixes to info depending on success, so Unity can read the outcome
   * from the end of the string. A null info becomes the text "null".
   */
  public void getUserInfoResultCallUnity(boolean success, String info) {
    String message;
    if (success) {
      message = info + (Base64DecryptUtils.decrypt(new byte[]{}, 127));
    } else {
      message = info + (Base64DecryptUtils.decrypt(new byte[]{}, 28));
    }
    AppLog.info((Base64DecryptUtils.decrypt(new byte[]{}, 90)), (HexDecryptUtils.decrypt(new byte[]{}, 93)) + message);
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 26)), (HexDecryptUtils.decrypt(new byte[]{}, 1)), message);
  }

  public void getUserSysInfo(String data) {
    GameManager.getInstance().getUserSysInfo(data);
  }

  public String getUuid() {
    return GameManager.getInstance().getUuid();
  }

  public void getVerForNet() {
    GameManager.getInstance().getVerForNet();
  }

  public String getVerName() {
    return GameManager.getInstance().getVerName();
  }

  public int getVideoLimitOpenNum() {
    return GameManager.getInstance().getVideoLimitOpenNum();
  }

  public void getWeChatInfo(int type) {
    GameManager.getInstance().getWeChatInfo(type);
  }

  public String getWifiSSID() {
    return GameManager.getInstance().getWifiSSID();
  }

  public String getXyxConfigString() {
    return GameManager.getInstance().getXyxConfigString();
  }

  public boolean grantedPermission(String permission) {
    return GameManager.getInstance().grantedPermission(permission);
  }

  public void hideUpdateWin() {
    GameManager.getInstance().hideUpdateWin();
  }

  public boolean identityCardVerification(String idNumber) {
    return GameManager.getInstance().identityCardVerification(idNumber);
  }

  /**
   * Called from onCreate after super.onCreate and the EventBus registration. The steps are
   * ordered: the debug helper gets this activity, the field is filled, GameManager receives the
   * context, and only then is the manager added as a lifecycle observer, which needs the field to
   * be set.
   */
  public void init() {
    DebugDialogHelper.getInstance().init(this);
    this.gameManager = GameManager.getInstance();
    this.gameManager.initContext(this);
    getLifecycle().addObserver(this.gameManager);
  }

  public void initGameConfig(int type) {
    GameManager.getInstance().initGameConfig(type);
  }

  public void inviteADReport(int count) {
    GameManager.getInstance().inviteADReport(count);
  }

  public void inviteBindWX(String openId, String nickname, String avatar, String unionId) {
    GameManager.getInstance().inviteBindWX(openId, nickname, avatar, unionId);
  }

  public void inviteGetRankInfo() {
    GameManager.getInstance().inviteGetRankInfo();
  }

  public void inviteLogin() {
    GameManager.getInstance().inviteLogin();
  }

  public void invitePassReport(int level) {
    GameManager.getInstance().invitePassReport(level);
  }

  public void inviteShare() {
    GameManager.getInstance().inviteShare();
  }

  public void inviteVisit() {
    GameManager.getInstance().inviteVisit();
  }

  public void inviteWithDraw(int id, float coins) {
    GameManager.getInstance().inviteWithDraw(id, coins);
  }

  public boolean isAdBeOpenInLevel(String adName, int level) {
    return GameManager.getInstance().isAdBeOpenInLevel(adName, level);
  }

  public boolean isAdReady(String adName) {
    return GameManager.getInstance().isAdReady(adName);
  }

  public boolean isAdTypeExist(String adType) {
    return GameManager.getInstance().isAdTypeExist(adType);
  }

  public boolean isBillingPointExist(String id) {
    return GameManager.getInstance().isBillingPointExist(id);
  }

  public boolean isExistModule(String module) {
    // Uses the field set in init, not getInstance(), so it needs onCreate to have run.
    return this.gameManager.isExistModule(module);
  }

  public boolean isMoreGameBtn() {
    return GameManager.getInstance().isMoreGameBtn();
  }

  public boolean isPatch() {
    return GameManager.getInstance().isPatch();
  }

  public boolean isPayReady() {
    return GameManager.getInstance().isPayReady();
  }

  public boolean isSupportExit() {
    return GameManager.getInstance().isSupportExit();
  }

  public boolean isSupportSocialAgent(int type) {
    return GameManager.getInstance().isSupportSocialAgent(type);
  }

  public void kafkaReport(int type, String data) {
    GameManager.getInstance().kafkaReport(type, data);
  }

  public void login(int type) {
    // Only the success flag travels in Event(0, success); the info string from the callback is
    // dropped.
    GameManager.getInstance().login(type, new GameManager.ResultCallback() {
      @Override
      public void onResult(boolean success, String info) {
        EventBus.getDefault().post(new Event(0, success));
      }
    });
  }

  public void loginAndGetUserInfo(int type) {
    // Posts code 2, which event(Event) sends through the same handler as getUserInfo.
    GameManager.getInstance().loginAndGetUserInfo(type, new GameManager.ResultCallback() {
      @Override
      public void onResult(boolean success, String info) {
        EventBus.getDefault().post(new Event(2, success, info));
      }
    });
  }

  /**
   * Unity receives one of two fixed strings chosen by success, with no further detail.
   */
  public void loginResultCallUnity(boolean success) {
    String result;
    if (success) {
      result = HexDecryptUtils.decrypt(new byte[]{}, 248);
    } else {
      result = Base64DecryptUtils.decrypt(new byte[]{}, 201);
    }
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 71)), (HexDecryptUtils.decrypt(new byte[]{}, 87)), result);
  }

  /**
   * Reached through Event code 21. The result is logged and passed through unchanged.
   */
  public void msgAdResultCall(String result) {
    Log.e((Base64DecryptUtils.decrypt(new byte[]{}, 240)), (Base64DecryptUtils.decrypt(new byte[]{}, 10)) + result);
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 56)), (HexDecryptUtils.decrypt(new byte[]{}, 220)), result);
  }

  public String nativeGetConfigString() {
    return GameManager.getInstance().nativeGetConfigString();
  }

  public void netCashAwardCoins(int coins) {
    GameManager.getInstance().netCashAwardCoins(coins);
  }

  public void netCashBindAL(String account) {
    GameManager.getInstance().netCashBindAL(account);
  }

  public void netCashBindWX(String openId, String nickname, String avatar, String unionId) {
    GameManager.getInstance().netCashBindWX(openId, nickname, avatar, unionId);
  }

  public void netCashCustomWithDraw(String id, float coins) {
    GameManager.getInstance().netCashCustomWithDraw(id, coins);
  }

  public void netCashEnterWallet() {
    GameManager.getInstance().netCashEnterWallet();
  }

  public void netCashGetCoins() {
    GameManager.getInstance().netCashGetCoins();
  }

  public void netCashGetNewWithDraw(String id, String type, float coins) {
    GameManager.getInstance().netCashGetNewWithDraw(id, type, coins);
  }

  public void netCashGetPiggly() {
    GameManager.getInstance().netCashGetPiggly();
  }

  public void netCashGetPigglyInfo() {
    GameManager.getInstance().netCashGetPigglyInfo();
  }

  public void netCashGetRecordRequire(String type) {
    GameManager.getInstance().netCashGetRecordRequire(type);
  }

  public void netCashGetRequireWithDraw(String id, String type, int coins) {
    GameManager.getInstance().netCashGetRequireWithDraw(id, type, coins);
  }

  public void netCashGetUserInfo(String userId, String token) {
    GameManager.getInstance().netCashGetUserInfo(userId, token);
  }

  public void netCashGetWithDrawConfig() {
    GameManager.getInstance().netCashGetWithDrawConfig();
  }

  public void netCashLimitWithdraw(int coins, float rate) {
    // This overload supplies a fixed id from a helper call. The overload taking (String, int,
    // float) further down lets Unity choose the id.
    GameManager.getInstance().netCashLimitWithdraw((Base64DecryptUtils.decrypt(new byte[]{}, 173)), coins, rate);
  }

  public void netCashLogin() {
    GameManager.getInstance().netCashLogin();
  }

  public void netCashQuickAward(int type, String id, int coins) {
    GameManager.getInstance().netCashQuickAward(type, id, coins);
  }

  public void netCashWXLogin(String openId, String nickname, String avatar, String unionId) {
    GameManager.getInstance().netCashWXLogin(openId, nickname, avatar, unionId);
  }

  public void netCashWithDrawCoins(String id, int type, float coins) {
    GameManager.getInstance().netCashWithDrawCoins(id, type, coins);
  }

  public void netCashWithdraw(int coins, float rate) {
    // Same pattern as netCashLimitWithdraw: a fixed id here, and a caller-supplied id in the
    // three-argument overload.
    GameManager.getInstance().netCashWithdraw((Base64DecryptUtils.decrypt(new byte[]{}, 29)), coins, rate);
  }

  public void notifyNotification(final int id, final String message, final long delay, final int type, final HashMap<String, String> extra) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().notifyNotification(id, message, delay, type, extra);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first so Unity's own activity-result handling happens before gameLifecycle sees
    // the same result.
    super.onActivityResult(requestCode, resultCode, data);
    this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * Reached through Event code 20. Unity receives the started flag as text followed by a fragment
   * and adName.
   */
  public void onAdStart(boolean started, String adName) {
    String message = Boolean.toString(started) + (Base64DecryptUtils.decrypt(new byte[]{}, 226)) + adName;
    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 125), (HexDecryptUtils.decrypt(new byte[]{}, 217)) + message);
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 81)), (HexDecryptUtils.decrypt(new byte[]{}, 40)), message);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the activity's default back handling does not run from here. What
    // happens on back is decided entirely by gameLifecycle.
    this.gameLifecycle.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Both registry fields are read and null-checked on every configuration change, so nothing
    // happens for a component that was never set. Otherwise the dialog store reloads and the
    // upload queue refreshes for the new configuration.
    PrefsStore prefsStore = ComponentRegistry.dialogFactory;
    if (prefsStore != null) {
      prefsStore.reload();
    }
    BridgeService bridgeService = ComponentRegistry.uploadQueue;
    if (bridgeService != null) {
      bridgeService.refresh();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The orientation is requested before super.onCreate so the Unity view is created in the
    // configured orientation. Any exception, for example while reading the config, is ignored and
    // the default orientation stays.
    try {
      setRequestedOrientation(AdClient.getConfig().getScreenOrientation());
    } catch (Exception e) {
    }
    // Resets the tap counters used by the corner area that test() adds on each resume.
    this.clickStartTime = 0;
    this.clickTime = 0;
    super.onCreate(savedInstanceState);
    // Registered before init and gameLifecycle.onCreate, so any Event or CouponInfo posted while
    // they run reaches this activity's subscribers.
    EventBus.getDefault().register(this);
    init();
    this.gameLifecycle.onCreate(savedInstanceState, this);
    try {
      // The update flags come from the same config as the orientation. A failure here is ignored,
      // so neither hideUpdateWin nor setForceUpdate runs.
      if (AdClient.getConfig().shouldHideUpdateWin()) {
        hideUpdateWin();
      }
      boolean isForceUpdate = AdClient.getConfig().isForceUpdate();
      if (isForceUpdate) {
        GameManager.getInstance().setForceUpdate(isForceUpdate);
      }
    } catch (Exception e) {
    }
    // When GameManager asks to exit, the callback destroys mUnityPlayer, the player field
    // inherited from UnityPlayerActivity.
    GameManager.getInstance().setExitCallBack(new GameManager.ExitCallback() {
      @Override
      public void exit() {
        AppLog.warning(GameActivity.this.TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 161)));
        GameActivity.this.mUnityPlayer.destroy();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering after super.onDestroy stops EventBus from delivering Unity-bound events to a
    // destroyed activity and drops its reference to it.
    EventBus.getDefault().unregister(this);
    this.gameLifecycle.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While GameManager reports keys as disabled, the event is reported as not handled and super's
    // key handling is skipped.
    if (!this.gameManager.getKeyEnable()) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Uses the same gate as onKeyDown, so key down and key up are blocked or passed together.
    if (!this.gameManager.getKeyEnable()) {
      return false;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.gameLifecycle.onNewIntent(this, intent);
  }

  public void onPageEnd(final String page) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().onPageEnd(page);
      }
    });
  }

  public void onPageStart(final String page) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().onPageStart(page);
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Keys are disabled at once (delay 0) when the activity pauses. onResume turns them back on
    // with a 600 ms delay, using GameManager.isKey() as the target state.
    this.gameManager.setKeyEnable(false, 0L);
    this.gameLifecycle.onPause(this);
  }

  // Result sent to Unity: 0 all granted, 1 denied for good, 2 denied but may ask again, 3 other request
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // denied ends as the index of the last denied permission, because later matches overwrite it.
    // Only that permission is checked for a rationale.
    boolean allGranted = true;
    int denied = 0;
    // Any request code other than 1 is reported with state 3 and returns early, so super is not
    // called for it.
    if (requestCode != 1) {
      requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
      return;
    }
    // shouldShowRequestPermissionRationale exists only from API 23. A code-1 result on an older
    // SDK sends nothing to Unity and only calls super.
    if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
      for (int i = 0; i < permissions.length; i++) {
        // -1 is PackageManager.PERMISSION_DENIED. For example, permissions [A, B] with results [0,
        // -1] leave allGranted false and denied 1; if B may not be asked again, Unity gets state
        // 1.
        if (grantResults[i] == -1) {
          allGranted = false;
          denied = i;
        }
      }
      if (allGranted) {
        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
      } else {
        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[denied]);
        if (!shouldShowRequestPermissionRationale) {
          requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
        } else {
          requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Keys come back 600 ms after resume, and only if GameManager.isKey() allows them.
    this.gameManager.setKeyEnable(this.gameManager.isKey(), 600L);
    this.gameLifecycle.onResume(this);
    // Forces a focus-gained notification on every resume, so gameLifecycle sees focus even if the
    // system does not report it.
    onWindowFocusChanged(true);
    // test() runs on every resume and adds the hidden tap area with addContentView.
    test();
  }

  @Override
  public void onStart() {
    super.onStart();
    this.gameLifecycle.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    this.gameLifecycle.onStop();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // super runs first and then gameLifecycle, as in the other lifecycle forwards.
    this.gameLifecycle.onWindowFocusChanged(hasFocus);
    AppLog.warning(this.TAG, (HexDecryptUtils.decrypt(new byte[]{}, 144)));
  }

  public void openActivityNotice() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openActivityNotice();
      }
    });
  }

  public void openActivityPage() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openActivityPage();
      }
    });
  }

  public void openActivityWeb(final String url, final String title) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openActivityWeb(url, title);
      }
    });
  }

  public void openAd(final String adName) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openAd(adName);
      }
    });
  }

  public void openAppraise() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openAppraise();
      }
    });
  }

  public void openAuth() {
    GameManager.getInstance().openAuth();
  }

  public void openAutoPos(String position) {
    GameManager.getInstance().openAutoPos(position);
  }

  public void openClientCenter(String pkgName, String clsName, boolean enabled) {
    GameManager.getInstance().openClientCenter(pkgName, clsName, enabled);
  }

  public void openDB() {
    GameManager.getInstance().openDB();
  }

  public int openDeepLink(String deeplink) {
    return GameManager.getInstance().openDeepLink(deeplink);
  }

  public void openDialogWeb(final String url, final String title) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openDialogWeb(url, title);
      }
    });
  }

  public void openExitGame() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openExitGame();
      }
    });
  }

  public void openFeedback() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openFeedback();
      }
    });
  }

  public void openInnerUrl(final String url) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openInnerUrl(url);
      }
    });
  }

  public void openIntegralActivity() {
    GameManager.getInstance().openIntegralActivity();
  }

  public void openMarket(final String packageName) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openMarket(packageName);
      }
    });
  }

  public void openMarketPlus(final String packageName, final String market) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openMarketPlus(packageName, market);
      }
    });
  }

  public void openMiniProgram(final String appId, final String path) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openMiniProgram(appId, path);
      }
    });
  }

  public void openMoreGame() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openMoreGame();
      }
    });
  }

  public void openNewIntegralActivity(String data) {
    GameManager.getInstance().openNewIntegralActivity(data);
  }

  public void openNewIntegralActivityV3(String data) {
    GameManager.getInstance().openNewIntegralActivityV3(data);
  }

  public boolean openNotificationSettings() {
    return GameManager.getInstance().openNotificationSettings();
  }

  public void openPrivacyPolicy() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openPrivacyPolicy();
      }
    });
  }

  public void openQuestionH5(String url) {
    GameManager.getInstance().openQuestionH5(url);
  }

  public void openQuestionnaire(String h5Url) {
    GameManager.getInstance().openQuestionnaire(h5Url);
  }

  public void openRank() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openRank();
      }
    });
  }

  public void openSurveyH5(String url) {
    GameManager.getInstance().openSurveyH5(url);
  }

  public void openUrl(final String url) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openUrl(url);
      }
    });
  }

  public void openUserAgreement() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openUserAgreement();
      }
    });
  }

  public void openUserAgreementByWeb() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openUserAgreementByWeb();
      }
    });
  }

  public void openUserAgreementNoCompany() {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openUserAgreementNoCompany();
      }
    });
  }

  public void openWxCustomer(String id, String url) {
    // The callback parses result as JSON for two keys. If a key is missing or parsing fails, the
    // error is printed and the affected value stays "" (or keeps the code if only the message key
    // is absent). Event 22 is posted in every case, so Unity always gets a reply.
    GameManager.getInstance().openWxCustomer(id, url, new GameManager.ResultCallback() {
      @Override
      public void onResult(boolean success, String result) {
        String message = "";
        String code = "";
        try {
          JSONObject json = new JSONObject(result);
          code = json.getString((HexDecryptUtils.decrypt(new byte[]{}, 212)));
          message = json.getString((HexDecryptUtils.decrypt(new byte[]{}, 72)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        EventBus.getDefault().post(new Event(22, code, message));
      }
    });
  }

  /**
   * Unity receives code and message joined by one fragment. The same string is logged first.
   */
  public void openWxCustomerResultCallUnity(String code, String message) {
    StringBuilder builder = new StringBuilder();
    builder.append(code);
    builder.append((Base64DecryptUtils.decrypt(new byte[]{}, 194)));
    builder.append(message);
    AppLog.debug((Base64DecryptUtils.decrypt(new byte[]{}, 215)), (Base64DecryptUtils.decrypt(new byte[]{}, 23)) + builder.toString());
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 122)), (Base64DecryptUtils.decrypt(new byte[]{}, 23)), builder.toString());
  }

  public void openYsAd(final String adName, final int type, final int flag, final int width, final int height) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        // Forwards adName, type, width and height to GameManager.openYsAd.
        GameManager.getInstance().openYsAd(adName, type, width, height);
      }
    });
  }

  /**
   * Reads an asset file whose name comes from a helper call, then opens its contents as a deep
   * link. The int from GameManager.openDeepLink is returned as is.
   */
  public int openZfbDp() {
    String assetsFileData = getAssetsFileData(HexDecryptUtils.decrypt(new byte[]{}, 6));
    return GameManager.getInstance().openDeepLink(assetsFileData);
  }

  public void orderPay(int orderType) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(orderType);
      }
    });
  }

  public void orderPayWithType(final int id, final int payType, final int price, final String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPayWithType(id, payType, price, info);
      }
    });
  }

  public void pullLaunchAppList(String data) {
    GameManager.getInstance().pullLaunchAppList(data);
  }

  public void pvpAdReport(int count) {
    GameManager.getInstance().pvpAdReport(count);
  }

  public void pvpBindWX(String openId, String nickname, String avatar) {
    GameManager.getInstance().pvpBindWX(openId, nickname, avatar);
  }

  public void pvpGameStart(String data) {
    GameManager.getInstance().pvpGameStart(data);
  }

  public void pvpLogin(String userId, String token, String name) {
    GameManager.getInstance().pvpLogin(userId, token, name);
  }

  public void pvpReceiveAward(String id) {
    GameManager.getInstance().pvpReceiveAward(id);
  }

  public void pvpTicketReport(int type, int count) {
    GameManager.getInstance().pvpTicketReport(type, count);
  }

  public void pvpWithDraw(String id) {
    GameManager.getInstance().pvpWithDraw(id);
  }

  public void pvpWithDrawList(int page, int size) {
    GameManager.getInstance().pvpWithDrawList(page, size);
  }

  /**
   * Reached through Event code 27. The flag is sent as "true" or "false".
   */
  public void questionnaireUnity(boolean finished) {
    AppLog.info(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 57)) + finished);
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 110)), (HexDecryptUtils.decrypt(new byte[]{}, 86)), finished + "");
  }

  public boolean redeemEnable() {
    return GameManager.getInstance().redeemEnable();
  }

  public void replenishmentPayOrder() {
    GameManager.getInstance().replenishmentPayOrder();
  }

  public void reportAbTestAction(String action) {
    GameManager.getInstance().reportAbTestAction(action);
  }

  public void reportBalance(int balance, int type) {
    GameManager.getInstance().reportBalance(balance, type);
  }

  public void reportIntegral(String data) {
    GameManager.getInstance().reportIntegral(data);
  }

  public void reportUserData(String data) {
    GameManager.getInstance().reportUserData(data);
  }

  /**
   * Reached through Event code 23. status 0 selects the first fixed value and any other status the
   * second. The payload is type#value#data, for example "t#<value>#payload" for type "t" with
   * status 0.
   */
  public void reportUserDataCallUnity(String type, int status, String data) {
    AppLog.info(TAG, data);
    String value;
    if (status == 0) {
      value = (Base64DecryptUtils.decrypt(new byte[]{}, 198));
    } else {
      value = (Base64DecryptUtils.decrypt(new byte[]{}, 103));
    }
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 192)), (Base64DecryptUtils.decrypt(new byte[]{}, 216)), type + "#" + value + "#" + data);
  }

  public void reportUserGameInfo(String userId, String name, int level, String server, String role, String extra, int power, int vip, String info) {
    GameManager.getInstance().reportUserGameInfo(userId, name, level, server, role, extra, power, vip, info);
  }

  /**
   * Reached through Event code 17. info is passed through unchanged.
   */
  public void requestApkUpdateCallUnity(String info) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 4)), (HexDecryptUtils.decrypt(new byte[]{}, 53)), info);
  }

  /**
   * Reached through Event code 14. code, result and message are joined in that order by two
   * fragments.
   */
  public void requestCDKeyCallUnity(String code, String result, String message) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 137)), (Base64DecryptUtils.decrypt(new byte[]{}, 180)), code + (HexDecryptUtils.decrypt(new byte[]{}, 206)) + result + (HexDecryptUtils.decrypt(new byte[]{}, 221)) + message);
  }

  /**
   * Reached through Event code 5. Note the order: data first, then type, then result.
   */
  public void requestCashInfoCallUnity(int type, int result, String data) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 248)), (Base64DecryptUtils.decrypt(new byte[]{}, 229)), data + (HexDecryptUtils.decrypt(new byte[]{}, 79)) + type + (Base64DecryptUtils.decrypt(new byte[]{}, 1)) + result);
  }

  /**
   * Reached through Event code 4. Only value is sent, as decimal text.
   */
  public void requestGameParamCallUnity(String key, int value) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 246)), (Base64DecryptUtils.decrypt(new byte[]{}, 142)), value + "");
  }

  /**
   * Reached through Event code 18. Unity gets an empty payload, so the message is only a signal.
   */
  public void requestGetNodeInfoCallUnity() {
    AppLog.warning((HexDecryptUtils.decrypt(new byte[]{}, 17)), (Base64DecryptUtils.decrypt(new byte[]{}, 216)));
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 54)), (HexDecryptUtils.decrypt(new byte[]{}, 172)), "");
  }

  /**
   * Reached through Event code 9, again with an empty payload.
   */
  public void requestGetSceneNameCallUnity() {
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 175)), (Base64DecryptUtils.decrypt(new byte[]{}, 66)), "");
  }

  /**
   * Reached through Event code 12. type, code and data are joined in that order.
   */
  public void requestHbGroupInfoCallUnity(int type, String code, String data) {
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 234)), (HexDecryptUtils.decrypt(new byte[]{}, 195)), type + (HexDecryptUtils.decrypt(new byte[]{}, 129)) + code + (Base64DecryptUtils.decrypt(new byte[]{}, 242)) + data);
  }

  /**
   * Reached through Event code 6. data and extra are joined by one fragment.
   */
  public void requestIntegralDataCallUnity(String data, String extra) {
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 5)), (HexDecryptUtils.decrypt(new byte[]{}, 147)), data + (Base64DecryptUtils.decrypt(new byte[]{}, 22)) + extra);
  }

  /**
   * Reached through Event code 8, with the same type, code, data layout as the other info replies.
   */
  public void requestInviteInfoCallUnity(int type, String code, String data) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 137)), (HexDecryptUtils.decrypt(new byte[]{}, 7)), type + (HexDecryptUtils.decrypt(new byte[]{}, 230)) + code + (Base64DecryptUtils.decrypt(new byte[]{}, 32)) + data);
  }

  /**
   * Reached through Event code 7. type, code and data are joined in that order.
   */
  public void requestNetCashInfoCallUnity(int type, String code, String data) {
    UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 137)), (Base64DecryptUtils.decrypt(new byte[]{}, 186)), type + (HexDecryptUtils.decrypt(new byte[]{}, 27)) + code + (Base64DecryptUtils.decrypt(new byte[]{}, 84)) + data);
  }

  public void requestPermissions(String permission) {
    GameManager.getInstance().requestPermissions(permission);
  }

  /**
   * Reached through Event code 3. Unity gets one of two fixed strings chosen by success.
   */
  public void requestPushInfoCallUnity(boolean success) {
    String result;
    if (success) {
      result = HexDecryptUtils.decrypt(new byte[]{}, 19);
    } else {
      result = HexDecryptUtils.decrypt(new byte[]{}, 123);
    }
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 87)), (HexDecryptUtils.decrypt(new byte[]{}, 221)), result);
  }

  /**
   * Reached through Event code 15. type, code and data are joined in that order.
   */
  public void requestPvpInfoCallUnity(int type, String code, String data) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 183)), (Base64DecryptUtils.decrypt(new byte[]{}, 221)), type + (Base64DecryptUtils.decrypt(new byte[]{}, 14)) + code + (Base64DecryptUtils.decrypt(new byte[]{}, 252)) + data);
  }

  /**
   * Reached through Event code 13. state and data are joined by one fragment.
   */
  public void requestQuestionCallUnity(String state, String data) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 13)), (HexDecryptUtils.decrypt(new byte[]{}, 124)), state + (Base64DecryptUtils.decrypt(new byte[]{}, 44)) + data);
  }

  /**
   * Reached through Event code 16, with the same state, data layout as the question reply.
   */
  public void requestSurveyCallUnity(String state, String data) {
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 23)), (Base64DecryptUtils.decrypt(new byte[]{}, 30)), state + (HexDecryptUtils.decrypt(new byte[]{}, 44)) + data);
  }

  public void requestXyxConfig(String data) {
    GameManager.getInstance().requestXyxConfig(data);
  }

  public void setALiYunUpData(String data) {
    GameManager.getInstance().setALiYunUpData(data);
  }

  public void setAccountId(String accountId) {
    GameManager.getInstance().setAccountId(accountId);
  }

  public void setAuthForceClose(boolean forceClose) {
    GameManager.getInstance().setAuthForceClose(forceClose);
  }

  public void setCommonParameter(String commonparameter) {
    GameManager.getInstance().setCommonParameter(commonparameter);
  }

  public void setConsumeOrderSwitch(boolean enabled) {
    GameManager.getInstance().setConsumeOrderSwitch(enabled);
  }

  public void setDebug(boolean debug) {
    GameManager.getInstance().setDebug(debug);
  }

  public void setDomainType(int type) {
    GameManager.getInstance().setDomainType(type);
  }

  public void setGameName(String name) {
    GameManager.getInstance().setGameName(name);
  }

  public void setGameSystemUrl(String url) {
    // Passes a fixed second argument from a helper call. The two-argument overload lets Unity
    // supply it.
    GameManager.getInstance().setGameSystemUrl(url, (Base64DecryptUtils.decrypt(new byte[]{}, 169)));
  }

  public void setHideAdFlag(int flag) {
    GameManager.getInstance().setHideAdFlag(flag);
  }

  public void setKeyEnable(boolean enabled) {
    // Uses delay 0, unlike onResume's 600 ms, so a call from Unity takes effect at once.
    GameManager.getInstance().setKeyEnable(enabled, 0L);
  }

  public void setLogFlag(boolean enabled) {
    GameManager.getInstance().setLogFlag(enabled);
  }

  public void setNodeInfo(String nodeinfo) {
    GameManager.getInstance().setNodeInfo(nodeinfo);
  }

  public void setPayWxFirst() {
    GameManager.getInstance().setPayWxFirst();
  }

  public void setPayZfbFirst() {
    GameManager.getInstance().setPayZfbFirst();
  }

  public void setSceneName(String sceneName) {
    GameManager.getInstance().setSceneName(sceneName);
  }

  public void setTjParameter(String tjparameter) {
    GameManager.getInstance().setTjParameter(tjparameter);
  }

  public void setTrackArtifact(String trackartifact) {
    GameManager.getInstance().setTrackArtifact(trackartifact);
  }

  public void share(final HashMap<String, String> params) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().share(params);
      }
    });
  }

  public void shockPhone() {
    GameManager.getInstance().shockPhone();
  }

  public void shockPhoneTime(long duration) {
    GameManager.getInstance().shockPhoneTime(duration);
  }

  public void showMsgAD(String position, String params) {
    GameManager.getInstance().showMsgAD(position, params);
  }

  public void showPayFailDialog() {
    GameManager.getInstance().showPayFailDialog();
  }

  public void showToast(final String text) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().showToast(text);
      }
    });
  }

  public void showYXDebugDialog() {
    DebugDialogHelper.getInstance().showDialog();
  }

  public void startLevel(final String level) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().startLevel(level);
      }
    });
  }

  public void sumbitRankData(final String name, final int score, final int level, final int type, final int extra) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().sumbitRankData(name, score, level, type, extra);
      }
    });
  }

  // Invisible tap area in the top-right corner: five taps within two seconds invoke a configured class
  public void test() {
    // The transparent view is an invisible target. Its click listener takes taps in that corner.
    FrameLayout frameLayout = new FrameLayout(this);
    frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    frameLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // A tap counts toward the sequence only if it comes within 2000 ms of the first tap. For
        // example, taps at 0, 500, 900, 1400 and 1800 ms reach count 5 and trigger at 1800. A tap
        // at 2100 ms after a first tap at 0 starts a new sequence at count 1.
        if (currentTimeMillis - GameActivity.this.clickStartTime < 2000) {
          GameActivity.this.clickTime++;
          if (GameActivity.this.clickTime >= 5) {
            // Both counters are cleared before the trigger runs, so the next tap starts a fresh
            // sequence even if the reflective call fails.
            GameActivity.this.clickTime = 0;
            GameActivity.this.clickStartTime = 0;
            AppLog.warning(GameActivity.this.TAG, (HexDecryptUtils.decrypt(new byte[]{}, 187)));
            // The class name comes from StringConfig. If it is missing or unknown, Class.forName
            // throws and the catch below only logs the error.
            String className = StringConfig.getInstance().getValue((HexDecryptUtils.decrypt(new byte[]{}, 95)));
            AppLog.warning(GameActivity.this.TAG, (HexDecryptUtils.decrypt(new byte[]{}, 245)) + className);
            try {
              Class<?> clazz = Class.forName(className);
              // newInstance needs a public no-argument constructor. The method is then looked up
              // with one Activity parameter and called with this activity.
              Object instance = clazz.newInstance();
              Class<?>[] parameterTypes = new Class[1];
              parameterTypes[0] = Activity.class;
              Object[] args = new Object[1];
              args[0] = GameActivity.this;
              // The method name is read from config with a default value. If the result is still
              // empty, a fixed fallback name is used.
              String methodName = StringConfig.getInstance().getValue((Base64DecryptUtils.decrypt(new byte[]{}, 27)), (HexDecryptUtils.decrypt(new byte[]{}, 253)));
              clazz.getMethod(TextUtils.isEmpty(methodName) ? (HexDecryptUtils.decrypt(new byte[]{}, 187)) : methodName, parameterTypes).invoke(instance, args);
            } catch (Exception e) {
              // Every failure, whether lookup, construction or the invoked method, is reduced to a
              // log line, so the tap handler never throws.
              AppLog.warning(GameActivity.this.TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 58)) + e.toString());
            }
          }
        } else {
          GameActivity.this.clickTime = 1;
          GameActivity.this.clickStartTime = currentTimeMillis;
        }
        AppLog.warning(GameActivity.this.TAG, (HexDecryptUtils.decrypt(new byte[]{}, 223)) + GameActivity.this.clickTime);
      }
    });
    // The area is 10 dp wide and 60 dp tall. dp2px converts it to pixels for this screen, so the
    // area keeps its physical size across densities.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 10.0f), DensityUtils.dp2px(this, 60.0f));
    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
    addContentView(frameLayout, layoutParams);
  }

  public void unshippedCallUnity(String code, String data) {
    // Reached through Event code 26. code and data are logged and then sent wrapped in three
    // fragments.
    AppLog.info(this.TAG, (HexDecryptUtils.decrypt(new byte[]{}, 51)) + code + (HexDecryptUtils.decrypt(new byte[]{}, 33)) + data);
    UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 111)), (HexDecryptUtils.decrypt(new byte[]{}, 92)), (HexDecryptUtils.decrypt(new byte[]{}, 114)) + code + (Base64DecryptUtils.decrypt(new byte[]{}, 11)) + data);
  }

  public void updateADCfg() {
    GameManager.getInstance().updateADCfg();
  }

  public void updateOrderState(String orderId) {
    GameManager.getInstance().updateOrderState(orderId);
  }

  public void updateOrderStateV3(String orderId) {
    GameManager.getInstance().updateOrderStateV3(orderId);
  }

  public void useCDKey(String code) {
    GameManager.getInstance().useCDKey(code);
  }

  public String wordFilter(String text) {
    return GameManager.getInstance().wordFilter(text);
  }

  public void wordFilterUpdate() {
    GameManager.getInstance().wordFilterUpdate();
  }

  public void xyxAdClickExposure(boolean click, String data) {
    GameManager.getInstance().xyxAdClickExposure(click, data);
  }

  public void TJBonus(String item, int count, double price, int source) {
    GameManager.getInstance().bonus(item, count, price, source);
  }

  public void TJCustomEvent(String eventId, String label) {
    GameManager.getInstance().TJCustomEvent(eventId, label);
  }

  /**
   * Turns a JSON object string into a String map. Entries with empty keys are skipped, and values
   * are read with getString. A value of -1 reports a custom event carrying the map; any other
   * value goes to TJEventValue. For example, data {"lv":"3"} with value -1 calls
   * TJCustomEvent(eventId, {lv=3}). Empty data reports nothing, and parse errors are only printed.
   */
  public void TJEventValue(String eventId, String data, int value) {
    try {
      if (!TextUtils.isEmpty(data)) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject(data);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
          String key = keys.next().toString();
          String string = json.getString(key);
          if (!TextUtils.isEmpty(key)) {
            params.put(key, string);
          }
        }
        if (value == -1) {
          GameManager.getInstance().TJCustomEvent(eventId, params);
        } else {
          GameManager.getInstance().TJEventValue(eventId, params, value);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void TJPay(String paid, String coinAmount, int source) {
    // parseDouble throws NumberFormatException for non-numeric text and NullPointerException for
    // null. Neither is caught here, so both reach the caller.
    double paidValue = Double.parseDouble(paid);
    double coinValue = Double.parseDouble(coinAmount);
    GameManager.getInstance().TJPay(paidValue, coinValue, source);
  }

  public void TJPayAndBuy(String paid, String item, int count, String price, int source) {
    // Same parsing rule as TJPay(String...): bad numbers or null propagate to the caller.
    double paidValue = Double.parseDouble(paid);
    double priceValue = Double.parseDouble(price);
    GameManager.getInstance().TJPayAndBuy(paidValue, item, count, priceValue, source);
  }

  public void gameSystemLogin(String account, String pass, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
    // String login overloads also use request 1001 with an empty userId, matching
    // gameSystemRegister.
    GameManager.getInstance().gameSystemLogin(1001, "", account, pass, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemQuery(String userId, String account, String pass, String nickname, int type, int level, int score, int flag, String extra, String channel, String version, String info) {
    // This query overload passes extra as a String instead of a map, and still uses request 1002.
    GameManager.getInstance().gameSystemLogin(1002, userId, account, pass, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemReport(String userId, int type, int level, int score, String extra, String channel, String info) {
    GameManager.getInstance().gameSystemReport(2001, userId, type, level, score, extra, channel, info);
  }

  public void netCashGetRequireWithDraw(String id, String type, float coins) {
    GameManager.getInstance().netCashGetRequireWithDraw(id, type, coins);
  }

  /**
   * Lets the caller choose the id, unlike the two-argument netCashLimitWithdraw.
   */
  public void netCashLimitWithdraw(String id, int type, float coins) {
    GameManager.getInstance().netCashLimitWithdraw(id, type, coins);
  }

  public void netCashWithdraw(String id, int type, float coins) {
    GameManager.getInstance().netCashWithdraw(id, type, coins);
  }

  public void openAd(final String adName, final int x, final int y, final int width, final int height) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openAd(adName, x, y, width, height);
      }
    });
  }

  public void openFeedback(String feedbackUrl) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openFeedback(feedbackUrl);
      }
    });
  }

  public void openYsAd(final String adName, final int x, final int y, final int width, final int height, final int maxSize) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        // The six-argument form goes to openYsAdLimitSize, which also receives maxSize.
        GameManager.getInstance().openYsAdLimitSize(adName, x, y, width, height, maxSize);
      }
    });
  }

  public void orderPay(final int id, final int price) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, price);
      }
    });
  }

  public void setGameSystemUrl(String url, String path) {
    GameManager.getInstance().setGameSystemUrl(url, path);
  }

  public void share(String data) {
    try {
      // The JSON is parsed on the calling thread and the map is filled before posting, so
      // GameManager receives a complete map. A parse failure posts nothing and only prints the
      // error.
      JSONObject json = new JSONObject(data);
      Iterator<String> keys = json.keys();
      final HashMap params = new HashMap<>();
      while (keys.hasNext()) {
        String key = keys.next();
        params.put(key, json.getString(key));
      }
      MainThreadHelper.post(new Runnable() {
        @Override
        public void run() {
          GameManager.getInstance().share(params);
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void TJCustomEvent(String eventId, HashMap<String, String> params) {
    GameManager.getInstance().TJCustomEvent(eventId, params);
  }

  public void gameSystemLogin(String account, String pass, String nickname, int type, int level, int score, int flag, String extra, String channel, String version, String info) {
    GameManager.getInstance().gameSystemLogin(1001, "", account, pass, nickname, type, level, score, flag, extra, channel, version, info);
  }

  public void gameSystemQuery(String userId) {
    // The single-argument query fills every other field with "" or 0 and keeps request 1002.
    GameManager.getInstance().gameSystemLogin(1002, userId, "", "", "", 0, 0, 0, 0, "", "", "", "");
  }

  public void openFeedback(String url, String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().openFeedback(url, info);
      }
    });
  }

  public void orderPay(final int id, final String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, info);
      }
    });
  }

  public void orderPay(final int id, final int price, final String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, price, info);
      }
    });
  }

  /**
   * Each orderPay overload forwards to the GameManager.orderPay overload with the same arguments
   * inside a posted Runnable. Unity selects one by argument count and types.
   */
  public void orderPay(final int id, final int payType, final int price, final String info) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, payType, price, info);
      }
    });
  }

  public void orderPay(final int id, final int price, final String name, final String desc, final int payType, final String userData, final String extra, final String orderId) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, price, name, desc, payType, userData, extra, orderId);
      }
    });
  }

  public void orderPay(final int id, final int price, final String name, final String desc, final int payType, final String userData, final String extra, final String orderId, final String custom) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, price, name, desc, payType, userData, extra, orderId, custom);
      }
    });
  }

  public void orderPay(final HashMap<String, String> params) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(params);
      }
    });
  }

  public void orderPay(final int id, final HashMap<String, String> params) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(id, params);
      }
    });
  }

  public void orderPay(final String params) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        GameManager.getInstance().orderPay(params);
      }
    });
  }

  /**
   * Receives plain String posts on the main thread. The first of three markers found in the
   * message decides the Unity target, and later branches are not checked. The value is element [1]
   * of the split, so the message needs text after the separator. The second and third branches add
   * a fragment before the value. Empty messages, and messages with no marker, are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(String message) {
    if (!TextUtils.isEmpty(message) && message.contains((Base64DecryptUtils.decrypt(new byte[]{}, 9)))) {
      String value = message.split((Base64DecryptUtils.decrypt(new byte[]{}, 228)))[1];
      UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 1)), (Base64DecryptUtils.decrypt(new byte[]{}, 186)), value);
    } else if (!TextUtils.isEmpty(message) && message.contains((HexDecryptUtils.decrypt(new byte[]{}, 230)))) {
      String value = message.split((HexDecryptUtils.decrypt(new byte[]{}, 151)))[1];
      UnityPlayer.UnitySendMessage((Base64DecryptUtils.decrypt(new byte[]{}, 102)), (Base64DecryptUtils.decrypt(new byte[]{}, 110)), (Base64DecryptUtils.decrypt(new byte[]{}, 64)) + value);
    } else if (!TextUtils.isEmpty(message) && message.contains((HexDecryptUtils.decrypt(new byte[]{}, 126)))) {
      String value = message.split((HexDecryptUtils.decrypt(new byte[]{}, 112)))[1];
      UnityPlayer.UnitySendMessage((HexDecryptUtils.decrypt(new byte[]{}, 45)), (HexDecryptUtils.decrypt(new byte[]{}, 17)), (Base64DecryptUtils.decrypt(new byte[]{}, 115)) + value);
    }
  }
}
