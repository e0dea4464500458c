/*
 * Routes the game's commands to the app's parts and sends answers back as EventBus Events, whose
 * code tells their kind. Device facts, ads and analytics pass straight through; local settings
 * come from StringConfig and remote values from RemoteConfig. Purchases go through one PayChannel
 * created in initContext and end in onPayFinish, which posts Event 11. Game-server commands are
 * built by request, routed by the SERVER_COMMANDS table to an event code, and their successful
 * answers are cached for getters that return the previous answer while asking again. The lifecycle
 * callbacks hand resume, pause and destroy on to the pay channel.
 */
package app.launch.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.register.RegisterActivity;
import com.dialog.ExitDialogActivity;
import com.ex.app.mi.R;
import com.ixsavo.RemoteConfig;
import com.milevio.GameAnalytics;
import com.norlatix.PayManager;
import com.pay.agent.PayChannel;
import com.share.platform.SharePlatform;
import com.torletor.agent.SocialAgentManager;
import com.vellatro.analytics.AnalyticsManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ad.config.AppContext;
import ads.base.agent.AdPositionManager;
import ads.base.agent.AdSlot;
import ad.manager.MessageDispatcher;
import app.cache.flags.Flags;
import app.config.core.StringConfig;
import app.device.id.generator.DeviceIdGenerator;
import app.device.info.collect.PageParser;
import app.device.info.collect.PayOrderManager;
import app.device.info.collect.PayParams;
import app.feature.service.IdCardValidator;
import app.feature.service.ToastActivity;
import app.http.sign.AgreementController;
import app.launcher.LoginLauncher;
import app.log.core.impl.printer.LogManager;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfo;
import app.messaging.device.DeviceInfoUtils;
import app.messaging.device.MainThreadHelper;
import app.messaging.device.PermissionUtils;
import app.support.AppUtils;
import app.ui.callback.ResponseData;
import app.ui.system.common.navigation.NavigatorHelper;
import app.ui.system.compat.toast.ToastUtils;

/**
 * The hub between the game's commands (GameActivity) and the app's parts. It observes the
 * game screen's lifecycle; answers that come later reach GameActivity as EventBus events.
 */
public class GameManager implements DefaultLifecycleObserver, AdClient.OnCdKeyListener {
    private static final String TAG = "GameManager";
    /** Network states answered by getNetState. */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    private static final String NOTIFICATION_CHANNEL = "game";

    /**
     * Double-checked locking: volatile makes a thread that sees a non-null instance also see it
     * fully constructed.
     */
    private static volatile GameManager instance;

    public interface ExitCallback {
        void exit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String info);
    }

    /**
     * Set by the game through setExitCallBack. exitGame reads it once into a local, so the null
     * check and the call use the same callback.
     */
    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private boolean updateWinHidden;
    /**
     * keyEnable is the lock now in effect and may trail a pending delayed switch; key is the last
     * value set while the app was in the foreground. Both start true.
     */
    private volatile boolean keyEnable = true;
    private volatile boolean key = true;
    /**
     * The delayed switch now waiting on MessageDispatcher. There is at most one, because each
     * setKeyEnable call and onDestroy remove it first.
     */
    private Runnable pendingKeySwitch;
    private int gameConfigType;
    private int domainType;
    private String nodeInfo = "";
    private String sceneName = "";
    private String gameName = "";
    private PayChannel payChannel;
    /**
     * -1 until the first purchase finishes, then that purchase's PayParams result code.
     */
    private volatile int chargeStatus = -1;

    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    // ---- Context and start-up ----

    /** Takes the game's screen and starts the parts. */
    public void initContext(Activity activity) {
        // AppContext is set up first, because StringConfig's first creation reads its assets
        // through AppContext.getContext(). The pay channel and the age tips come after settings
        // and ads are ready.
        AppContext.getInstance().init(activity);
        // Called only for its side effect: config.json is loaded now rather than at the first
        // lookup.
        StringConfig.getInstance();
        RemoteConfig.initSdk();
        AdPositionManager.getInstance().init(activity);
        initPay(activity);
        startAgeTips(activity);
        AppLog.info(TAG, "started in " + activity.getPackageName());
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        AppLog.info(TAG, "force update " + forceUpdate);
    }

    public void hideUpdateWin() {
        this.updateWinHidden = true;
        AppLog.info(TAG, "update window hidden");
    }

    /**
     * This and the other two callbacks arrive because GameManager observes the game screen's
     * Lifecycle. The cast throws ClassCastException if the owner is not an Activity.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        AppLog.debug(TAG, "game screen resumed");
        // payChannel is null until initPay has run, so lifecycle events before initContext do not
        // reach any channel.
        if (payChannel != null) {
            payChannel.onResume((Activity) owner);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        AppLog.debug(TAG, "game screen paused");
        if (payChannel != null) {
            payChannel.onPause((Activity) owner);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A pending delayed key switch is dropped when the screen is destroyed, so it cannot fire
        // afterwards.
        cancelKeySwitch();
        if (payChannel != null) {
            payChannel.onDestroy((Activity) owner);
        }
    }

    // ---- Keys ----

    /**
     * Switches the key lock now, or after delayMs. A call made while the game is in front is the
     * game's own choice, which isKey keeps; the screen's own calls on pause and resume are not.
     */
    public synchronized void setKeyEnable(final boolean enable, long delayMs) {
        // Only foreground calls update key. For example, setKeyEnable(false, 0) in the foreground
        // sets key to false; a later call from the background leaves key as it is but still
        // changes keyEnable.
        if (AppContext.getInstance().isForeground()) {
            key = enable;
        }
        // Any earlier delayed switch is cancelled first, so the latest call wins even when it is
        // immediate: setKeyEnable(true, 500) followed by setKeyEnable(false, 0) leaves false.
        cancelKeySwitch();
        if (delayMs <= 0L) {
            keyEnable = enable;
            return;
        }
        // The runnable locks GameManager itself, the same monitor as setKeyEnable and
        // cancelKeySwitch, so its write and the clearing of pendingKeySwitch cannot interleave
        // with them.
        pendingKeySwitch = new Runnable() {
            @Override
            public void run() {
                synchronized (GameManager.this) {
                    keyEnable = enable;
                    // Clearing the field after running means a later cancelKeySwitch has nothing
                    // to remove.
                    pendingKeySwitch = null;
                }
            }
        };
        MessageDispatcher.getInstance().postDelayed(pendingKeySwitch, delayMs);
    }

    /**
     * Uses the same monitor; it can be called from the synchronized setKeyEnable because Java
     * monitors are reentrant.
     */
    private synchronized void cancelKeySwitch() {
        if (pendingKeySwitch != null) {
            MessageDispatcher.getInstance().removeCallbacks(pendingKeySwitch);
            pendingKeySwitch = null;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    // ---- Logging ----

    public void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public void setLogFlag(boolean enabled) {
        LogManager.getInstance().setEnabled(enabled);
    }

    public void setDebug(boolean debug) {
        // A plain static flag; the change only affects code that reads Flags.debugEnabled
        // afterwards.
        Flags.debugEnabled = debug;
        AppLog.info(TAG, "debug " + debug);
    }

    /**
     * Logs the command followed by its arguments as a bracketed list, for example
     * reportPayResult[gem, 0, 600, 0].
     */
    private void logCall(String command, Object... args) {
        AppLog.info(TAG, command + Arrays.toString(args));
    }

    // ---- Permissions ----

    /** Asks for the permission with request code 1; GameActivity sends the answer to the game. */
    public void requestPermissions(String permission) {
        // Uses AppContext's game activity, so initContext must have run before this.
        PermissionUtils.requestPermissions(AppContext.getInstance().getActivity(), permission);
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(AppContext.getContext(), permission);
    }

    // ---- Device and app facts ----

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(AppContext.getContext());
    }

    public String getImei() {
        return DeviceInfo.getDeviceId(AppContext.getContext());
    }

    public String getImsi() {
        return DeviceInfo.getSubscriberId(AppContext.getContext());
    }

    public String getIp() {
        InetAddress address = DeviceInfo.getLocalInetAddress();
        // No local address gives "" instead of null, so callers can use the string directly.
        return address == null ? "" : address.getHostAddress();
    }

    /** NET_NONE, NET_WIFI (or another non-mobile network) or NET_MOBILE. */
    public int getNetState() {
        Context context = AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // The connected check comes first, so a mobile network that is present but not connected
        // gives NET_NONE.
        return DeviceInfoUtils.isMobileNetwork(context) ? NET_MOBILE : NET_WIFI;
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return DeviceInfo.isStatusBarShown(AppContext.getInstance().getActivity());
    }

    /** The area the game may draw in, as "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        // flattenToString is Rect's compact form; for example, a 1080x2340 screen with a 100 px
        // top inset gives "0 100 1080 2340".
        return DeviceInfo.getVisibleFrame(AppContext.getInstance().getActivity()).flattenToString();
    }

    public int getCurBatteryLev() {
        return com.device.DeviceInfo.getBatteryLevel();
    }

    public int getMusicVolume() {
        return com.device.DeviceInfo.getMusicVolume();
    }

    public String getWifiSSID() {
        return com.device.DeviceInfo.getWifiSsid();
    }

    public String getPkgName() {
        return AppContext.getContext().getPackageName();
    }

    public String getVerName() {
        return com.device.DeviceInfo.getVersionName();
    }

    public String getAppName() {
        Context context = AppContext.getContext();
        // loadLabel gives a CharSequence that may be styled; String.valueOf turns it into plain
        // text.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The MD5 of the app's signing certificate in hex; "" when the app has none. */
    public String getSignature() {
        return com.device.DeviceInfo.getAppMd5();
    }

    /** The text of an asset file; "" when there is no such file. */
    public String getAssetsFileData(String fileName) {
        // try-with-resources closes the asset stream whether or not reading succeeds. Any
        // IOException, including a missing file, gives "".
        try (InputStream in = AppContext.getContext().getAssets().open(fileName)) {
            return StringConfig.readText(in);
        } catch (IOException e) {
            AppLog.warning(TAG, "no asset " + fileName);
            return "";
        }
    }

    public long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep and unaffected by changes to the wall
        // clock.
        return SystemClock.elapsedRealtime();
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getGlEsVersion gives a text form such as "3.2"; a missing ActivityManager gives "".
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** The data the game screen was started with, such as a deep link; "" when none. */
    public String getLaunchOption() {
        Activity activity = AppContext.getInstance().getActivity();
        // Reads the intent the activity now holds, which is the starting intent unless the
        // activity replaced it with setIntent.
        String data = activity == null ? null : activity.getIntent().getDataString();
        return data == null ? "" : data;
    }

    public void showToast(final String text) {
        // Toasts need a thread with a Looper; posting to the main thread lets the game call this
        // from any thread.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AppContext.getContext(), text);
            }
        });
    }

    public void shockPhone() {
        shockPhoneTime(200L);
    }

    public void shockPhoneTime(long duration) {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Devices with no vibrator service or no vibrator are skipped without error.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(duration);
        }
    }

    // ---- Config ----

    /** A value of the server's config (RemoteConfig); "" when it has none. */
    public String getConfigValue(String key) {
        return RemoteConfig.getConfigValue(key);
    }

    public String nativeGetConfigString() {
        return RemoteConfig.fetchConfig();
    }

    public String getNativeData(String key) {
        return RemoteConfig.resolveKey(key);
    }

    /**
     * A missing key gives "" and never null, so callers may call string methods on the result.
     */
    private String setting(String key) {
        return StringConfig.getInstance().getValue(key, "");
    }

    private int intSetting(String key) {
        String value = setting(key);
        // Empty gives 0 and surrounding spaces are trimmed, so " 3 " gives 3.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public String getConfigVigameValue(String key) {
        return setting(key);
    }

    public String getCustomSwitch(String key) {
        return setting(key);
    }

    public boolean getAuditSwitch() {
        // parseBoolean is true only for "true" in any letter case; "", "1" or "yes" give false.
        return Boolean.parseBoolean(setting("audit_switch"));
    }

    /** The game server's address for a type ("host_" + type in the settings) joined with the path. */
    public String getHostUrl(String type, String path) {
        String host = setting("host_" + type);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // No slash is added between host and path: host_pay set to H and path "/v1" give H
        // followed by "/v1". An empty path gives the host alone.
        return TextUtils.isEmpty(path) ? host : host + path;
    }

    public int getButtonType(int index) {
        return intSetting("button_type_" + index);
    }

    public int getMarketType() {
        return intSetting("market_type");
    }

    public boolean isMoreGameBtn() {
        return Boolean.parseBoolean(setting("more_game_btn"));
    }

    public boolean isPatch() {
        return Boolean.parseBoolean(setting("patch"));
    }

    /** True when the module is in the settings' comma-separated "modules" list. */
    public boolean isExistModule(String module) {
        // Names are split on commas and trimmed, so modules "ads, cdkey" matches "cdkey". An empty
        // setting splits into one empty name.
        for (String name : setting("modules").split(",")) {
            if (name.trim().equals(module)) {
                return true;
            }
        }
        return false;
    }

    public void initGameConfig(int type) {
        this.gameConfigType = type;
        AppLog.info(TAG, "game config " + type);
        // Besides storing the type, this asks the game server; the answer comes back as Event 4
        // with the data and the code.
        request("initGameConfig", "type", type);
    }

    public void setDomainType(int type) {
        this.domainType = type;
        AppLog.info(TAG, "domain type " + type);
    }

    public void setGameName(String name) {
        this.gameName = name;
    }

    public void setSceneName(String name) {
        this.sceneName = name;
    }

    public void setNodeInfo(String info) {
        // null is stored as "", so getAutoNodeInfo treats "never given" and "cleared" alike.
        this.nodeInfo = info == null ? "" : info;
    }

    /** The node info the game last gave; when it gave none yet, the game is asked for it. */
    public String getAutoNodeInfo() {
        if (TextUtils.isEmpty(nodeInfo)) {
            // Event 18 carries no arguments. The current empty value is returned at once, so the
            // game's reply only shows in a later call, after it has called setNodeInfo.
            EventBus.getDefault().post(new Event(18));
        }
        return nodeInfo;
    }

    public String getChannel() {
        return setting("channel");
    }

    public String getSubChannel() {
        return setting("sub_channel");
    }

    public String getPrjid() {
        return setting("prjid");
    }

    public String getLsn() {
        return setting("lsn");
    }

    public String getCLsn() {
        return setting("clsn");
    }

    public String getDnid() {
        return setting("dnid");
    }

    public String getAppKey() {
        return setting("app_key");
    }

    public String getAppid() {
        return setting("app_id");
    }

    // ---- Ads: through the ad position layer (AdPositionManager) to the ad SDK. ----

    public void closeAd(String adName) {
        // Runs on the caller's thread, unlike closeAutoPos, which posts to the main thread.
        AdPositionManager.getInstance().closeAd(adName);
    }

    /** Called on Unity's thread, as are closeMSGAD, openAutoPos and showMsgAD: the ad views change on the main thread. */
    public void closeAutoPos(final String position) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                AdPositionManager.getInstance().closeAd(position);
            }
        });
    }

    public void closeMSGAD(String position) {
        closeAutoPos(position);
    }

    public void exposure(String type, String name) {
        // Goes to analytics as an "exposure" event with the type and name as parameters.
        report("exposure", "type", type, "name", name);
    }

    public String getAdPositionParam(String position, String key) {
        return AdPositionManager.getInstance().getAdPositionParam(position, key);
    }

    public int getBannerHeight(String position) {
        return AdPositionManager.getInstance().getBannerHeight(position);
    }

    public int getHideAdFlag() {
        return AdPositionManager.getInstance().getHideAdFlag();
    }

    public int getVideoLimitOpenNum() {
        return AdPositionManager.getInstance().getVideoLimitOpenNum();
    }

    public String getXyxConfigString() {
        return AdPositionManager.getInstance().getXyxConfigString();
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return AdPositionManager.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public boolean isAdReady(String adName) {
        return AdPositionManager.getInstance().isAdReady(adName);
    }

    public boolean isAdTypeExist(String adType) {
        return AdPositionManager.getInstance().isAdTypeExist(adType);
    }

    public void openAd(String adName) {
        // No slot lets the ad layer place the ad itself. The last argument is false here;
        // showMsgAD is the only caller that passes true.
        AdPositionManager.getInstance().openAd(adName, null, false);
    }

    public void openAd(String adName, int x, int y, int width, int height) {
        // Like openYsAd, the fifth AdSlot value is 0 here; only openYsAdLimitSize passes a maxSize
        // there.
        AdPositionManager.getInstance().openAd(adName, new AdSlot(x, y, width, height, 0), false);
    }

    public void openAutoPos(final String position) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                AdPositionManager.getInstance().openAd(position, null, false);
            }
        });
    }

    public void openYsAd(String adName, int type, int width, int height) {
        // type is not used; the slot sits at 0,0 with the given size.
        AdPositionManager.getInstance().openAd(adName, new AdSlot(0, 0, width, height, 0), false);
    }

    public void openYsAdLimitSize(String adName, int x, int y, int width, int height, int maxSize) {
        AdPositionManager.getInstance().openAd(adName, new AdSlot(x, y, width, height, maxSize), false);
    }

    /** The cross-promotion list is part of the ad configuration: it is read again. */
    public void pullLaunchAppList(String data) {
        // The data is not used; this, requestXyxConfig and updateADCfg all simply reload the ad
        // configuration.
        AdPositionManager.getInstance().readConfig();
    }

    public void requestXyxConfig(String data) {
        AdPositionManager.getInstance().readConfig();
    }

    public void setHideAdFlag(int flag) {
        AdPositionManager.getInstance().setHideAdFlag(flag);
    }

    public void showMsgAD(final String position, String params) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // Same as openAutoPos but with the last argument true; params is not used.
                AdPositionManager.getInstance().openAd(position, null, true);
            }
        });
    }

    public void updateADCfg() {
        AdPositionManager.getInstance().readConfig();
    }

    public void xyxAdClickExposure(boolean click, String data) {
        // click is sent as the text "true" or "false".
        report("xyxAdClickExposure", "click", click, "data", data);
    }

    // ---- Pay, orders and exit: PayManager (the game-center channel) pays and gives the exit flow;
    // the result reaches the game as Event 11. ----

    /** The pay statuses that GameActivity.PayResultCallUnity tells apart, made as it makes them. */
    public static final String PAY_SUCCESS = HexDecryptUtils.decrypt(new byte[]{}, 85);
    public static final String PAY_CANCEL = Base64DecryptUtils.decrypt(new byte[]{}, 164);
    /**
     * Plain text. Every result code other than success or cancel maps to it.
     */
    public static final String PAY_FAIL = "fail";

    /**
     * Synchronized so that two initContext calls create only one PayManager; a second call runs
     * init again on the same channel.
     */
    private synchronized void initPay(Activity activity) {
        if (payChannel == null) {
            payChannel = new PayManager();
        }
        // A failed init only logs. The channel stays set, so purchases still go to it, and its
        // isInited answers isPayReady.
        if (!payChannel.init(activity)) {
            AppLog.warning(TAG, "pay channel " + payChannel.getPayType() + " not ready: no billing points");
        }
    }

    /** The channel of that pay type (0 or less: the default one); null when there is none. */
    private PayChannel channelFor(int payType) {
        PayChannel channel = payChannel;
        // For example, with a channel of type 3, payType 0 or 3 gives that channel and 2 gives
        // null.
        return channel != null && (payType <= 0 || payType == channel.getPayType()) ? channel : null;
    }

    /**
     * Pays the game's pay id through the channel. The price (in fen) and the billing id come from
     * the billing point when the game gives no price; a new order id is made when it gives none.
     */
    private void pay(int payId, int payType, int price, String extra, String orderId) {
        PayChannel channel = channelFor(payType);
        PageParser.ParsedPage item = channel == null ? null : channel.getFeeItem(payId);
        if (price <= 0 && item != null) {
            // The billing point's ratio is multiplied by 100 and rounded to the nearest whole
            // unit; for example, a ratio of 6.0 gives 600. A price the game gave above 0 is kept
            // as it is.
            price = Math.round(item.ratio * 100);
        }
        if (TextUtils.isEmpty(orderId)) {
            // A random UUID with its dashes removed: 32 hex characters.
            orderId = UUID.randomUUID().toString().replace("-", "");
        }
        // The title is the billing point's name, or null without a billing point; a null extra
        // becomes "".
        PayParams params = new PayParams(payId, price, item == null ? null : item.getName(), orderId, extra == null ? "" : extra);
        AppLog.info(TAG, "pay " + params);
        // Without a channel the purchase fails at once through the same onPayFinish path, so the
        // game still gets Event 11.
        if (channel == null) {
            params.setResultCode(PayParams.RESULT_FAIL);
            onPayFinish(params);
            return;
        }
        // Nothing here posts Event 11 for this path; it comes from the call to onPayFinish that
        // ends the purchase.
        channel.pay(AppContext.getInstance().getActivity(), params);
    }

    /** A finished purchase: the game gets Event 11 (status, pay id, extra, order id). */
    public void onPayFinish(PayParams params) {
        // Recorded before the event is posted, so a handler that calls getChargeStatus sees this
        // result.
        chargeStatus = params.getResultCode();
        // For example, RESULT_NOT_INITED (-2) and RESULT_NO_BILLING_ID (-3) both map to PAY_FAIL.
        String status = params.getResultCode() == PayParams.RESULT_SUCCESS ? PAY_SUCCESS
                : params.getResultCode() == PayParams.RESULT_CANCEL ? PAY_CANCEL : PAY_FAIL;
        AppLog.info(TAG, "pay finished " + params);
        // Arguments in order: status, pay id, the label (the game's extra) and the tag (the order
        // id).
        EventBus.getDefault().post(new Event(11, status, params.getPayId(), params.getLabel(), params.getTag()));
    }

    /** A purchase from the game's key-value form: id, price, payType, extra, orderId. */
    private void pay(int payId, Map<String, String> params) {
        // A missing or empty price or payType becomes 0, which means the billing point's price and
        // the default channel.
        pay(payId, number(params.get("payType")), number(params.get("price")), params.get("extra"), params.get("orderId"));
    }

    private static int number(String value) {
        // Empty gives 0 and spaces are trimmed, as in intSetting.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    /** Runs the exit callback the game set (it ends the Unity player). */
    public void exitGame() {
        ExitCallback callback = exitCallback;
        if (callback != null) {
            callback.exit();
        }
    }

    public void applicationExit() {
        // Uses the activity now in front, which may be a screen other than the game's.
        AppUtils.exitApp(AppContext.getInstance().getCurrentActivity());
    }

    /** The result code of the last purchase (PayParams); -1 before the first. */
    public int getChargeStatus() {
        return chargeStatus;
    }

    public String getDefaultFeeInfo() {
        // Type 0 selects the default channel.
        return getFeeInfoByType(0);
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(0, id);
    }

    public int getDefaultPayType() {
        PayChannel channel = channelFor(0);
        return channel == null ? 0 : channel.getPayType();
    }

    public String getFeeInfoByType(int type) {
        PayChannel channel = channelFor(type);
        return channel == null ? "" : channel.getFeeInfo();
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        PayChannel channel = channelFor(type);
        PageParser.ParsedPage item = channel == null ? null : channel.getFeeItem(id);
        // describe() is the billing point's text form; "" when there is no channel or no such id.
        return item == null ? "" : item.describe();
    }

    /** The gift-control flag of the pay id's billing point (its index); 0 when there is none. */
    public int getGiftCtrlFlagUse(int id) {
        PayChannel channel = channelFor(0);
        PageParser.ParsedPage item = channel == null ? null : channel.getFeeItem(id);
        return item == null ? 0 : item.getIndex();
    }

    public boolean isBillingPointExist(String id) {
        PayChannel channel = channelFor(0);
        return channel != null && channel.isBillingPointExist(id);
    }

    public boolean isPayReady() {
        PayChannel channel = channelFor(0);
        return channel != null && channel.isInited();
    }

    /** True when a channel gives its own exit flow. */
    public boolean isSupportExit() {
        // True as soon as any part has set the callback on PayOrderManager.
        return PayOrderManager.getInstance().getOpenExitGameCallback() != null;
    }

    /** The channel's exit flow; where no channel gives one, the exit dialog. */
    public void openExitGame() {
        Runnable channelExit = PayOrderManager.getInstance().getOpenExitGameCallback();
        if (channelExit != null) {
            channelExit.run();
            return;
        }
        Context context = AppContext.getContext();
        // The dialog is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        context.startActivity(new Intent(context, ExitDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void orderPay(HashMap<String, String> params) {
        // The pay id is read from the map's "id"; a missing one gives pay id 0.
        pay(number(params.get("id")), params);
    }

    /** A purchase from a JSON object with the keys of orderPay(HashMap). */
    public void orderPay(String params) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // On a parse error the map stays empty, and orderPay runs with pay id 0, the default
            // channel and no price.
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            AppLog.warning(TAG, "orderPay: not a JSON object: " + params);
        }
        orderPay(map);
    }

    public void orderPay(int orderType) {
        // orderType is used as the pay id.
        pay(orderType, 0, 0, "", null);
    }

    public void orderPay(int id, HashMap<String, String> params) {
        pay(id, params);
    }

    public void orderPay(int id, String info) {
        pay(id, 0, 0, info, null);
    }

    public void orderPay(int id, int price) {
        pay(id, 0, price, "", null);
    }

    public void orderPay(int id, int price, String info) {
        pay(id, 0, price, info, null);
    }

    public void orderPay(int id, int price, String name, String desc, int payType, String userData, String extra, String orderId) {
        // name, desc and userData are not sent; the billing point supplies the title.
        pay(id, payType, price, extra, orderId);
    }

    public void orderPay(int id, int price, String name, String desc, int payType, String userData, String extra, String orderId, String custom) {
        // custom, like name, desc and userData, is not sent.
        pay(id, payType, price, extra, orderId);
    }

    public void orderPay(int id, int payType, int price, String info) {
        pay(id, payType, price, info, null);
    }

    public void orderPayWithType(int id, int payType, int price, String info) {
        pay(id, payType, price, info, null);
    }

    /** A payment's result; a paid one (result 0) goes to analytics as one item bought for its price. */
    public void reportPayResult(String item, int payType, int price, int result) {
        logCall("reportPayResult", item, payType, price, result);
        if (result == 0) {
            // AnalyticsManager.pay gets the price both as the amount paid and as the unit price,
            // with a count of 1.
            AnalyticsManager.getInstance().pay(price, item, 1, price, payType);
        }
    }

    /** WeChat pay first, where a channel offers the choice (the game center offers none). */
    public void setPayWxFirst() {
        // Only logs; neither this nor setPayZfbFirst changes the channel.
        AppLog.info(TAG, "pay first: wx");
    }

    /** Alipay first, where a channel offers the choice (the game center offers none). */
    public void setPayZfbFirst() {
        AppLog.info(TAG, "pay first: zfb");
    }

    public void showPayFailDialog() {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppContext.getInstance().getActivity();
                // A finishing activity is skipped, because showing a dialog on it fails with a
                // window error.
                if (activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(R.string.pay_fail_title)
                            .setMessage(R.string.pay_fail_message).setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    // ---- Social login and sharing: through SocialAgentManager to the platform plugins. ----

    /** Signs out of the default platform. */
    public void closeAccount() {
        SharePlatform agent = SocialAgentManager.getInstance().getDefaultAgent();
        if (agent != null) {
            // With no default agent there is nothing to sign out of.
            agent.logout();
        }
    }

    public void getUserInfo(int type, ResultCallback callback) {
        SocialAgentManager.getInstance().updateUserInfo(type, answerTo(callback));
    }

    /** Sends the user info the platform holds to the game, as getUserInfo's answer. */
    public void getWeChatInfo(int type) {
        HashMap<String, String> info = SocialAgentManager.getInstance().getUserInfo(type);
        // Event 1: whether info was found, then the map as JSON text, or "" when there is none.
        EventBus.getDefault().post(new Event(1, info != null, info != null ? new JSONObject(info).toString() : ""));
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void login(int type, ResultCallback callback) {
        SocialAgentManager.getInstance().login(type, answerTo(callback));
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        login(type, new ResultCallback() {
            // On login success the user info is fetched with the same callback, so the game gets
            // one result: either the user info or the login failure.
            @Override
            public void onResult(boolean success, String info) {
                if (success) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, info);
                }
            }
        });
    }

    /** Opens the mini program appId (the platform's name for it) at path, on the type 1 platform. */
    public void openMiniProgram(String appId, String path) {
        // The agent takes its arguments in a different order: platform type, path, then app id.
        SocialAgentManager.getInstance().launchMiniProgram(1, path, appId);
    }

    public void openWxCustomer(String id, String url, ResultCallback callback) {
        SocialAgentManager.getInstance().openWxCustomer(id, url, answerTo(callback));
    }

    public void share(HashMap<String, String> params) {
        SocialAgentManager.getInstance().share(params);
    }

    /** A platform's answer as (success, its body); no answer (null) is a failure with "". */
    private static app.ui.callback.ResultCallback answerTo(final ResultCallback callback) {
        return new app.ui.callback.ResultCallback() {
            @Override
            public void onResult(ResponseData responseData) {
                // Any non-null response counts as success, whatever its body.
                callback.onResult(responseData != null, responseData != null ? responseData.getBody() : "");
            }
        };
    }

    // ---- Analytics: through GameAnalytics and AnalyticsManager to the analytics back ends (Umeng). ----

    /** A report the back ends have no own member for: an AnalyticsManager event named after the command. */
    private void report(String command, Object... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // Pairs are read two at a time, and a trailing key without a value is dropped: ("a", 1,
        // "b") gives {a=1}. String.valueOf turns null into "null".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        AnalyticsManager.getInstance().event(AppContext.getContext(), command, params);
    }

    public void TJChargeResult(String result) {
        report("TJChargeResult", "result", result);
    }

    public void TJCustomEvent(String eventId) {
        GameAnalytics.logEvent(eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        GameAnalytics.logEventMap(eventId, params);
    }

    public void TJCustomEvent(String eventId, String label) {
        GameAnalytics.logEventLabeled(eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        GameAnalytics.logEventValue(eventId, params, value);
    }

    public void TJPay(double paid, double coinAmount, int source) {
        GameAnalytics.logPayment(paid, coinAmount, source);
    }

    public void TJPayAndBuy(double paid, String item, int count, double price, int source) {
        GameAnalytics.logPaymentWithCurrency(paid, item, count, price, source);
    }

    public void bonus(String item, int count, double price, int source) {
        GameAnalytics.logBonus(item, count, price, source);
    }

    public void bonus(double bonus, int source) {
        GameAnalytics.logBonusCoins(bonus, source);
    }

    public void buy(String item, int count, double price) {
        GameAnalytics.logPurchase(item, count, price);
    }

    public void failLevel(String level, String info) {
        GameAnalytics.logLevelFail(level, info);
    }

    public void finishLevel(String level, String info) {
        GameAnalytics.logLevelFinish(level, info);
    }

    /** The player's city as the game server last gave it (it is asked again). */
    public String getCity() {
        return lastAnswer("getCity");
    }

    /** 1 on HarmonyOS (the system's BuildEx names that OS brand), else 0. */
    public int getIsHarmonyOs() {
        try {
            // Reflection, because the class exists only on some systems; where it is absent,
            // Class.forName throws and 0 is returned.
            Object brand = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null);
            // String.valueOf(null) is "null", so a null brand gives 0.
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    public String getOaid() {
        return com.device.DeviceInfo.getSafeStoredValue();
    }

    public void getReportUserData() {
        // The table routes this to Event 23, as it does reportUserData.
        request("getReportUserData");
    }

    public String getUuid() {
        return DeviceIdGenerator.getInstance().getDeviceId();
    }

    public void kafkaReport(int type, String data) {
        report("kafkaReport", "type", type, "data", data);
    }

    public void onPageEnd(String page) {
        GameAnalytics.logPageEnd(page);
    }

    public void onPageStart(String page) {
        GameAnalytics.logPageStart(page);
    }

    public void profileSignIn(String userId, String provider) {
        GameAnalytics.signInProfileWithId(userId, provider);
    }

    public void profileSignOff() {
        GameAnalytics.signOffProfile();
    }

    public void reportAbTestAction(String action) {
        report("reportAbTestAction", "action", action);
    }

    public void reportBalance(int balance, int type) {
        report("reportBalance", "balance", balance, "type", type);
    }

    public void reportIntegral(String data) {
        report("reportIntegral", "data", data);
    }

    public void reportUserData(String data) {
        request("reportUserData", "data", data);
    }

    public void setALiYunUpData(String data) {
        report("setALiYunUpData", "data", data);
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }

    /** The game's common parameters for every event, as a JSON object. */
    public void setCommonParameter(String commonparameter) {
        try {
            JSONObject json = new JSONObject(commonparameter);
            Map<String, Object> params = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // json.get keeps each value's JSON type (number, boolean or nested object) instead
                // of turning it into text.
                params.put(key, json.get(key));
            }
            AnalyticsManager.getInstance().trackCommonParameter(params);
        } catch (JSONException e) {
            AppLog.warning(TAG, "common parameters are no JSON object: " + commonparameter);
        }
    }

    public void setTjParameter(String tjparameter) {
        AnalyticsManager.getInstance().trackCustomParameter(tjparameter);
    }

    public void setTrackArtifact(String trackartifact) {
        report("setTrackArtifact", "trackartifact", trackartifact);
    }

    public void startLevel(String level) {
        GameAnalytics.logLevelStart(level);
    }

    public void use(String item, int count, double price) {
        GameAnalytics.logUse(item, count, price);
    }

    // ---- Real-name and age tips ----

    /** Auth states answered by authState. */
    public static final int AUTH_NONE = 0;
    public static final int AUTH_DONE = 1;

    /**
     * volatile, so authState() on any thread sees the AUTH_DONE written by the register screen's
     * callback.
     */
    private volatile int authState = AUTH_NONE;

    /** Shows the age tips over the game until the player has agreed; a refusal leaves the game. */
    private void startAgeTips(final Activity game) {
        // The callback holds the game activity; a refusal finishes it.
        LoginLauncher.getInstance(game).start(game, new LoginLauncher.Callback() {
            @Override
            public void onConfirm() {
                AppLog.info(TAG, "age tips agreed");
            }

            @Override
            public void onDismiss() {
                AppLog.info(TAG, "age tips refused, leaving");
                game.finish();
            }
        });
    }

    public int authState() {
        return authState;
    }

    public void certification(String name, String idNumber) {
        // name and idNumber are not used; the register screen collects its own data.
        openAuth();
    }

    /** The holidays (the play-time rules for minors) from the game server, to Unity as Event 24. */
    public void gameHolidays() {
        // Answered as Event 24, the same code openAuth posts after registration.
        request("gameHolidays");
    }

    public boolean identityCardVerification(String idNumber) {
        // validateIdNumber gives a message string; the number passes only when that message equals
        // the fixed one decrypted here.
        return IdCardValidator.validateIdNumber(idNumber).equals(HexDecryptUtils.decrypt(new byte[]{}, 188));
    }

    /** Opens the real-name register screen; a registered account sets authState and goes to the game as Event 24. */
    public void openAuth() {
        // A static field, so the last openAuth call wins; the register screen reports the account
        // through it.
        ToastActivity.callback = new ToastActivity.AccountCallback() {
            @Override
            public void saveAccount(String account) {
                authState = AUTH_DONE;
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 0).put("account", account);
                } catch (JSONException e) {
                    // put with these keys and values does not throw, so the catch only satisfies
                    // the checked exception.
                    throw new IllegalStateException(e);
                }
                EventBus.getDefault().post(new Event(24, result.toString()));
            }
        };
        // Started from AppContext's game activity, so initContext must have run first.
        Activity activity = AppContext.getInstance().getActivity();
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    /** True closes the real-name screen that is open now. */
    public void setAuthForceClose(boolean forceClose) {
        Activity current = AppContext.getInstance().getCurrentActivity();
        // Only the register screen is closed, and only when it is the one in front.
        if (forceClose && current instanceof RegisterActivity) {
            current.finish();
        }
    }

    // ---- Game server and pages ----

    /** No event: the answer is only kept for the getters. */
    private static final int NO_EVENT = -1;
    /** Each server command: {the event its answer reaches the game through, the type it answers with}. */
    private static final Map<String, int[]> SERVER_COMMANDS = new HashMap<>();

    static {
        // commands() numbers names from 1 in the listed order: here gameSystemLogin gets type 1
        // and getReportUserData type 7, all routed to Event 23.
        commands(23, "gameSystemLogin", "gameSystemReport", "gameSystemBind", "getUserSysInfo", "reportUserGameInfo",
                "reportUserData", "getReportUserData");
        commands(28, "getAccountLevel");
        commands(8, "inviteLogin", "inviteVisit", "inviteShare", "inviteADReport", "invitePassReport", "inviteBindWX",
                "inviteGetRankInfo", "inviteWithDraw", "getInviteInfo", "getInviteDevoteList", "getInviteDrawList");
        commands(7, "netCashLogin", "netCashWXLogin", "netCashBindWX", "netCashBindAL", "netCashGetUserInfo",
                "netCashGetCoins", "netCashAwardCoins", "netCashQuickAward", "netCashEnterWallet", "netCashGetPiggly",
                "netCashGetPigglyInfo", "netCashGetWithDrawConfig", "netCashWithdraw", "netCashLimitWithdraw",
                "netCashWithDrawCoins", "netCashCustomWithDraw", "netCashGetNewWithDraw", "netCashGetRequireWithDraw",
                "netCashGetRecordRequire");
        commands(15, "pvpLogin", "pvpBindWX", "pvpGameStart", "pvpAdReport", "pvpTicketReport", "pvpReceiveAward",
                "pvpWithDraw", "pvpWithDrawList");
        commands(5, "cashMoney", "getCashConfig");
        commands(12, "getHbGroupMsg");
        commands(6, "getIntegralData");
        commands(13, "getQuestionWinConfig");
        commands(16, "getSurveyWinConfig", "getSurveyVerForNet");
        commands(27, "openQuestionnaire");
        commands(14, "useCDKey", "getDhmInfo");
        commands(17, "getVerForNet");
        commands(4, "initGameConfig");
        commands(26, "getOrderData", "getOrderDataV3", "getLostOrderData", "getLostOrderDataV3", "updateOrderState",
                "updateOrderStateV3", "getProdouctData", "getProdouctDataV3", "checkOrderId", "replenishmentPayOrder",
                "getUnshippedOrderListInThread");
        // These answers are still cached when their code is 0, but answer() reaches its default
        // case and posts nothing.
        commands(NO_EVENT, "getMailConfig", "getGameNoticeConfig", "getLoginNoticeConfig", "getBlackConfig",
                "getChatList", "wordFilterUpdate", "sumbitRankData", "getTasksActvitys", "getRedPacketSwitch",
                "getBuyUserId", "getBuyChannel", "consumePayOrder", "getCity");
        commands(24, "gameHolidays");
    }

    private static void commands(int event, String... names) {
        for (int i = 0; i < names.length; i++) {
            // Each call restarts numbering at 1, and a name listed twice keeps its last entry.
            SERVER_COMMANDS.put(names[i], new int[]{event, i + 1});
        }
    }

    /**
     * "" until setGameSystemUrl sets it; after that, serverUrl prefers it.
     */
    private String gameSystemUrl = "";
    /**
     * Concurrent maps let the answer callback write while the getters read from another thread.
     */
    private final Map<String, String> lastAnswers = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastCodes = new ConcurrentHashMap<>();
    /**
     * Only stored and read back; nothing else here uses it.
     */
    private boolean consumeOrderSwitch;

    /** The game server: the game's own URL when it set one, else the settings' host for the domain type. */
    private String serverUrl() {
        if (!TextUtils.isEmpty(gameSystemUrl)) {
            return gameSystemUrl;
        }
        // For example, domainType 2 looks up host_game_2, then falls back to host_game; "" when
        // neither is set.
        String url = getHostUrl("game_" + domainType, "");
        return TextUtils.isEmpty(url) ? getHostUrl("game", "") : url;
    }

    public void setGameSystemUrl(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            // With no path the URL is used alone; a null URL clears it.
            gameSystemUrl = url == null ? "" : url;
        } else {
            // Joins with one slash: "a/" + "b" and "a" + "/b" join directly, and "a" + "b" gives
            // "a/b"; "a/" + "/b" keeps both slashes.
            gameSystemUrl = url.endsWith("/") || path.startsWith("/") ? url + path : url + "/" + path;
        }
    }

    /** Sends the command with its arguments (name, value, ...) and the game's own facts. */
    private void request(final String command, Object... args) {
        // Looked up once and captured for the answer, which uses it to pick the event and the
        // default type.
        final int[] route = SERVER_COMMANDS.get(command);
        // Insertion order is cmd, then the caller's pairs, then the common facts. A caller key
        // equal to a common one would be overwritten, which is why the login calls use userChannel
        // and userVersion.
        final Map<String, String> fields = new LinkedHashMap<>();
        fields.put("cmd", command);
        for (int i = 0; i + 1 < args.length; i += 2) {
            Object value = args[i + 1];
            // A Map becomes JSON text, null becomes "", and anything else goes through
            // String.valueOf; for example, 1.5f becomes "1.5" and true becomes "true".
            fields.put(String.valueOf(args[i]), value instanceof Map ? new JSONObject((Map<?, ?>) value).toString()
                    : value == null ? "" : String.valueOf(value));
        }
        fields.put("channel", getChannel());
        fields.put("prjid", getPrjid());
        fields.put("appid", getAppid());
        fields.put("version", getVerName());
        fields.put("game", gameName);
        fields.put("scene", sceneName);
        fields.put("config_type", String.valueOf(gameConfigType));
        fields.put("domain", String.valueOf(domainType));
        // The answer goes to answer() with these same fields, so it can read back type, code or
        // url.
        GameServer.send(serverUrl(), fields, new GameServer.Callback() {
            @Override
            public void onAnswer(int code, String data) {
                answer(command, route, fields, code, data);
            }
        });
    }

    private void answer(String command, int[] route, Map<String, String> fields, int code, String data) {
        // Every code is kept, but only code 0 replaces the cached answer, so a failed request
        // leaves the previous good answer for the getters.
        lastCodes.put(command, code);
        if (code == 0) {
            lastAnswers.put(command, data);
        }
        String result = String.valueOf(code);
        String type = fields.get("type");
        // The game's own "type" field wins when it is an integer; otherwise the command's place in
        // the table is used. For example, getHbGroupMsg with type 3 gives 3, and inviteVisit gives
        // 2.
        int typeNo = type != null && type.matches("-?\\d+") ? Integer.parseInt(type) : route[1];
        Event event;
        switch (route[0]) {
            case 4:
                // Event 4 carries the data before the code, the reverse of Event 5 and Event 23.
                event = new Event(4, data, code);
                break;
            case 5:
                event = new Event(5, typeNo, code, data);
                break;
            case 6:
            case 13:
            case 16:
            case 26:
                event = new Event(route[0], result, data);
                break;
            case 7:
            case 8:
            case 12:
            case 15:
                event = new Event(route[0], typeNo, result, data);
                break;
            case 14:
                // Event 14 echoes back the code the player typed.
                event = new Event(14, fields.get("code"), result, data);
                break;
            case 17:
                // With the update window hidden, the answer is cached but no event is posted.
                if (updateWinHidden) {
                    return;
                }
                event = new Event(17, data);
                break;
            case 23:
                event = new Event(23, command, code, data);
                break;
            case 24:
                event = new Event(24, data);
                break;
            case 27:
                // Only a successful openQuestionnaire opens a page, and it uses the URL the game
                // sent rather than the server's data.
                if (code == 0) {
                    openPage(fields.get("url"), "");
                }
                event = new Event(27, code == 0);
                break;
            case 28:
                event = new Event(28, data);
                break;
            // Reached for NO_EVENT (-1).
            default:
                return;
        }
        EventBus.getDefault().post(event);
    }

    /** The last answer the server gave to the command ("" before any), and asks it again. */
    private String lastAnswer(String command, Object... args) {
        // Read before the request, so the caller gets the previous answer: the first call gives
        // "", and only later calls see the new one.
        String last = lastAnswers.get(command);
        request(command, args);
        return last == null ? "" : last;
    }

    private int lastCode(String command) {
        Integer code = lastCodes.get(command);
        // -1 when the command has never been answered.
        return code == null ? -1 : code;
    }

    /** The dialog's typed code goes on as useCDKey. */
    @Override
    public void startUseCDKey(String cdkey) {
        // Same request as useCDKey, so the answer reaches the game as Event 14.
        useCDKey(cdkey);
    }

    // Account system.

    public void gameSystemBind(String userId, String account, String password, String phone, String code, int type) {
        request("gameSystemBind", "userId", userId, "account", account, "password", password, "phone", phone,
                "code", code, "type", type);
    }

    public void gameSystemLogin(int op, String userId, String account, String password, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
        // A null map becomes "" and any other map becomes JSON text before the string overload
        // sends it.
        gameSystemLogin(op, userId, account, password, nickname, type, level, score, flag,
                extra == null ? "" : new JSONObject(extra).toString(), channel, version, info);
    }

    public void gameSystemLogin(int op, String userId, String account, String pass, String nickname, int type, int level, int score, int flag, String extra, String channel, String version, String info) {
        request("gameSystemLogin", "op", op, "userId", userId, "account", account, "password", pass,
                "nickname", nickname, "type", type, "level", level, "score", score, "flag", flag, "extra", extra,
                "userChannel", channel, "userVersion", version, "info", info);
    }

    public void gameSystemReport(int op, String userId, int type, int level, int score, HashMap<String, String> extra, String channel, String info) {
        gameSystemReport(op, userId, type, level, score, extra == null ? "" : new JSONObject(extra).toString(), channel, info);
    }

    public void gameSystemReport(int op, String userId, int type, int level, int score, String extra, String channel, String info) {
        request("gameSystemReport", "op", op, "userId", userId, "type", type, "level", level, "score", score,
                "extra", extra, "userChannel", channel, "info", info);
    }

    public void getUserSysInfo(String data) {
        request("getUserSysInfo", "data", data);
    }

    public void reportUserGameInfo(String userId, String name, int level, String server, String role, String extra, int power, int vip, String info) {
        request("reportUserGameInfo", "userId", userId, "name", name, "level", level, "server", server, "role", role,
                "extra", extra, "power", power, "vip", vip, "info", info);
    }

    public void getAccountLevel() {
        request("getAccountLevel");
    }

    public String getBuyUserId() {
        return lastAnswer("getBuyUserId");
    }

    public String getBuyChannel() {
        return lastAnswer("getBuyChannel");
    }

    // Cash, red packets, integral.

    public void cashMoney(int type, String account, String name, float amount, int extra) {
        request("cashMoney", "type", type, "account", account, "name", name, "amount", amount, "extra", extra);
    }

    public void getCashConfig() {
        request("getCashConfig");
    }

    public void getHbGroupMsg(int type, String data) {
        request("getHbGroupMsg", "type", type, "data", data);
    }

    public String getRedPacketSwitch() {
        return lastAnswer("getRedPacketSwitch");
    }

    public void getIntegralData() {
        request("getIntegralData");
    }

    public void openIntegralActivity() {
        // Opens the titled page with an empty title, while the New and V3 forms open the in-app
        // page with the given data.
        openPage(setting("url_integral"), "");
    }

    public void openNewIntegralActivity(String data) {
        openWeb(setting("url_integral"), data);
    }

    public void openNewIntegralActivityV3(String data) {
        openWeb(setting("url_integral"), data);
    }

    // Invite.

    public void inviteLogin() {
        request("inviteLogin");
    }

    public void inviteVisit() {
        request("inviteVisit");
    }

    public void inviteShare() {
        request("inviteShare");
    }

    public void inviteADReport(int count) {
        request("inviteADReport", "count", count);
    }

    public void invitePassReport(int level) {
        request("invitePassReport", "level", level);
    }

    public void inviteBindWX(String openId, String nickname, String avatar, String unionId) {
        request("inviteBindWX", "openId", openId, "nickname", nickname, "avatar", avatar, "unionId", unionId);
    }

    public void inviteGetRankInfo() {
        request("inviteGetRankInfo");
    }

    public void inviteWithDraw(int id, float coins) {
        request("inviteWithDraw", "id", id, "coins", coins);
    }

    public void getInviteInfo() {
        request("getInviteInfo");
    }

    public void getInviteDevoteList(int page, int size) {
        request("getInviteDevoteList", "page", page, "size", size);
    }

    public void getInviteDrawList(int page, int size) {
        request("getInviteDrawList", "page", page, "size", size);
    }

    // Net cash.

    public void netCashLogin() {
        request("netCashLogin");
    }

    public void netCashWXLogin(String openId, String nickname, String avatar, String unionId) {
        request("netCashWXLogin", "openId", openId, "nickname", nickname, "avatar", avatar, "unionId", unionId);
    }

    public void netCashBindWX(String openId, String nickname, String avatar, String unionId) {
        request("netCashBindWX", "openId", openId, "nickname", nickname, "avatar", avatar, "unionId", unionId);
    }

    public void netCashBindAL(String account) {
        request("netCashBindAL", "account", account);
    }

    public void netCashGetUserInfo(String userId, String token) {
        request("netCashGetUserInfo", "userId", userId, "token", token);
    }

    public void netCashGetCoins() {
        request("netCashGetCoins");
    }

    public void netCashAwardCoins(int coins) {
        request("netCashAwardCoins", "coins", coins);
    }

    public void netCashQuickAward(int type, String id, int coins) {
        // Sent as awardType rather than type, so answer() uses the command's table type, 8, for
        // the event; drawType, ticketType, rankType and recordType do the same.
        request("netCashQuickAward", "awardType", type, "id", id, "coins", coins);
    }

    public void netCashEnterWallet() {
        request("netCashEnterWallet");
    }

    public void netCashGetPiggly() {
        request("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        request("netCashGetPigglyInfo");
    }

    public void netCashGetWithDrawConfig() {
        request("netCashGetWithDrawConfig");
    }

    public void netCashWithdraw(String id, int coins, float rate) {
        request("netCashWithdraw", "id", id, "coins", coins, "rate", rate);
    }

    public void netCashLimitWithdraw(String id, int coins, float rate) {
        request("netCashLimitWithdraw", "id", id, "coins", coins, "rate", rate);
    }

    public void netCashWithDrawCoins(String id, int type, float coins) {
        request("netCashWithDrawCoins", "id", id, "drawType", type, "coins", coins);
    }

    public void netCashCustomWithDraw(String id, float coins) {
        request("netCashCustomWithDraw", "id", id, "coins", coins);
    }

    public void netCashGetNewWithDraw(String id, String type, float coins) {
        request("netCashGetNewWithDraw", "id", id, "drawType", type, "coins", coins);
    }

    public void netCashGetRequireWithDraw(String id, String type, float coins) {
        request("netCashGetRequireWithDraw", "id", id, "drawType", type, "coins", coins);
    }

    public void netCashGetRequireWithDraw(String id, String type, int coins) {
        request("netCashGetRequireWithDraw", "id", id, "drawType", type, "coins", coins);
    }

    public void netCashGetRecordRequire(String type) {
        request("netCashGetRecordRequire", "recordType", type);
    }

    // Pvp.

    public void pvpLogin(String userId, String token, String name) {
        request("pvpLogin", "userId", userId, "token", token, "name", name);
    }

    public void pvpBindWX(String openId, String nickname, String avatar) {
        request("pvpBindWX", "openId", openId, "nickname", nickname, "avatar", avatar);
    }

    public void pvpGameStart(String data) {
        request("pvpGameStart", "data", data);
    }

    public void pvpAdReport(int count) {
        request("pvpAdReport", "count", count);
    }

    public void pvpTicketReport(int type, int count) {
        request("pvpTicketReport", "ticketType", type, "count", count);
    }

    public void pvpReceiveAward(String id) {
        request("pvpReceiveAward", "id", id);
    }

    public void pvpWithDraw(String id) {
        request("pvpWithDraw", "id", id);
    }

    public void pvpWithDrawList(int page, int size) {
        request("pvpWithDrawList", "page", page, "size", size);
    }

    // Questions and surveys.

    /** The last code the server gave for the question window (0 = ready), -1 before any. */
    public int getQuestionResState() {
        // Reads the cached code without asking the server again.
        return lastCode("getQuestionWinConfig");
    }

    public void getQuestionWinConfig() {
        request("getQuestionWinConfig");
    }

    public void openQuestionH5(String url) {
        openPage(url, "");
    }

    public void openQuestionnaire(String h5Url) {
        // The URL travels in the "url" field so that answer() can open it on success.
        request("openQuestionnaire", "url", h5Url);
    }

    /** The last code the server gave for the survey window (0 = ready), -1 before any. */
    public int getSurveyResState() {
        return lastCode("getSurveyWinConfig");
    }

    public void getSurveyVerForNet() {
        request("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        request("getSurveyWinConfig");
    }

    public void openSurveyH5(String url) {
        openPage(url, "");
    }

    // CD key.

    public void useCDKey(String code) {
        request("useCDKey", "code", code);
    }

    public void getDhmInfo(String code) {
        request("getDhmInfo", "code", code);
    }

    public boolean CDKeyIsSupport() {
        return isExistModule("cdkey");
    }

    public boolean redeemEnable() {
        // Both the cdkey module and the redeem_enable setting must hold.
        return CDKeyIsSupport() && Boolean.parseBoolean(setting("redeem_enable"));
    }

    // Mail, notices, black list, chat, word filter, rank, tasks, update.

    public void getMailConfig(String data) {
        request("getMailConfig", "data", data);
    }

    public void getGameNoticeConfig() {
        request("getGameNoticeConfig");
    }

    public void getLoginNoticeConfig() {
        request("getLoginNoticeConfig");
    }

    public void getBlackConfig(String key) {
        request("getBlackConfig", "key", key);
    }

    public void getChatList() {
        request("getChatList");
    }

    public void wordFilterUpdate() {
        request("wordFilterUpdate");
    }

    /** The text with each word of the server's last word list ("words", comma-separated) masked. */
    public String wordFilter(String text) {
        String words = "";
        try {
            // Uses the last successful answer; before any, "{}" gives an empty word list, because
            // optString of a missing key is "".
            words = new JSONObject(lastAnswers.containsKey("wordFilterUpdate") ? lastAnswers.get("wordFilterUpdate") : "{}")
                    .optString("words");
        } catch (JSONException e) {
            AppLog.warning(TAG, "word list is no JSON object");
        }
        // An empty list splits into one empty string, which the check below skips.
        for (String word : words.split(",")) {
            word = word.trim();
            if (!word.isEmpty()) {
                // Each match is replaced by as many asterisks as it has characters, so "bad"
                // becomes "***".
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }

    public void sumbitRankData(String name, int score, int level, int type, int extra) {
        request("sumbitRankData", "name", name, "score", score, "level", level, "rankType", type, "extra", extra);
    }

    public String getTasksActvitys() {
        return lastAnswer("getTasksActvitys");
    }

    /** Asks the server for the newest version; the answer reaches the game unless the update window is hidden. */
    public void getVerForNet() {
        // forceUpdate is sent as "true" or "false".
        request("getVerForNet", "force", forceUpdate);
    }

    /** The server's last answer to the update check. */
    public String getUpdateInfo() {
        // Reads the cache without asking again, unlike the lastAnswer getters.
        String info = lastAnswers.get("getVerForNet");
        return info == null ? "" : info;
    }

    // Order server.

    public void getOrderData(String orderId) {
        request("getOrderData", "orderId", orderId);
    }

    public void getOrderDataV3(String orderId) {
        request("getOrderDataV3", "orderId", orderId);
    }

    public void getLostOrderData() {
        request("getLostOrderData");
    }

    public void getLostOrderDataV3() {
        request("getLostOrderDataV3");
    }

    public void updateOrderState(String orderId) {
        request("updateOrderState", "orderId", orderId);
    }

    public void updateOrderStateV3(String orderId) {
        request("updateOrderStateV3", "orderId", orderId);
    }

    public void getProdouctData() {
        request("getProdouctData");
    }

    public void getProdouctDataV3() {
        request("getProdouctDataV3");
    }

    public void checkOrderId(String orderId) {
        request("checkOrderId", "orderId", orderId);
    }

    public void replenishmentPayOrder() {
        request("replenishmentPayOrder");
    }

    public String consumePayOrder(String orderId) {
        // Returns the previous cached answer, whichever order it was for, and asks about this
        // order.
        return lastAnswer("consumePayOrder", "orderId", orderId);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        consumeOrderSwitch = enabled;
    }

    /** The last unshipped-order list the server gave (getUnshippedOrderListInThread asks for it). */
    public String getUnshippedOrderList() {
        String list = lastAnswers.get("getUnshippedOrderListInThread");
        return list == null ? "" : list;
    }

    public void getUnshippedOrderListInThread() {
        request("getUnshippedOrderListInThread");
    }

    // Pages.

    private Context screen() {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        // Falls back to the game activity when none is in front.
        return activity != null ? activity : AppContext.getInstance().getActivity();
    }

    /** The in-app page (WebActivity) for the URL, with the text it is given. */
    private void openWeb(String url, String content) {
        if (TextUtils.isEmpty(url)) {
            AppLog.warning(TAG, "no page to open");
            return;
        }
        // content may be null, as openUrl passes.
        NavigatorHelper.getInstance().startWebActivity(screen(), url, content);
    }

    /** The titled page (WebViewActivity) for the URL. */
    private void openPage(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            AppLog.warning(TAG, "no page to open");
            return;
        }
        NavigatorHelper.getInstance().openWebView(screen(), url, title, null);
    }

    public void openUrl(String url) {
        openWeb(url, null);
    }

    public void openInnerUrl(String url) {
        openWeb(url, null);
    }

    public void openActivityWeb(String url, String title) {
        openPage(url, title);
    }

    public void openDialogWeb(String url, String title) {
        openPage(url, title);
    }

    public void OpenWebGLGame(String url) {
        openWeb(url, null);
    }

    public void openUserAgreementByWeb() {
        openWeb(setting("url_user_agreement"), null);
    }

    public void openUserAgreementNoCompany() {
        openWeb(setting("url_user_agreement_no_company"), null);
    }

    public void openFeedback() {
        openWeb(setting("url_feedback"), null);
    }

    public void openFeedback(String feedbackUrl) {
        openWeb(feedbackUrl, null);
    }

    public void openFeedback(String url, String info) {
        openWeb(url, info);
    }

    public void openActivityNotice() {
        openWeb(setting("url_activity_notice"), null);
    }

    public void openActivityPage() {
        openWeb(setting("url_activity_page"), null);
    }

    public void openMoreGame() {
        openWeb(setting("url_more_game"), null);
    }

    public void openRank() {
        openWeb(setting("url_rank"), null);
    }

    public void openDB() {
        openWeb(setting("url_db"), null);
    }

    public void openPrivacyPolicy() {
        AgreementController.getInstance().openPrivacy(AppContext.getInstance().getCurrentActivity(), 0);
    }

    public void openUserAgreement() {
        AgreementController.getInstance().openAgreement(AppContext.getInstance().getCurrentActivity(), 0);
    }

    // Android intents.

    /** Starts the intent from the game's screen; false when nothing on the device takes it. */
    private boolean startIntent(Intent intent) {
        Context context = screen();
        if (!(context instanceof Activity)) {
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog.warning(TAG, "nothing opens " + intent);
            return false;
        }
    }

    public void openMarket(String packageName) {
        startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void openMarketPlus(String packageName, String market) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(market)) {
            // Limits the intent to that store's package; if that store is absent, nothing takes
            // the intent and startIntent returns false.
            intent.setPackage(market);
        }
        startIntent(intent);
    }

    public void openAppraise() {
        openMarket(getPkgName());
    }

    public void downloadApp(String url) {
        startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 1 when an app took the deep link, 0 when none did. */
    public int openDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return 0;
        }
        // The link is trimmed, so surrounding spaces are ignored.
        return startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.trim()))) ? 1 : 0;
    }

    public void openClientCenter(String pkgName, String clsName, boolean enabled) {
        // enabled is not used.
        startIntent(new Intent().setClassName(pkgName, clsName));
    }

    public boolean openNotificationSettings() {
        // Opens the system settings screen for this app's notifications.
        return startIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPkgName()));
    }

    // Local notifications.

    /** Posts a notification with the message after delay ms; tapping it opens the game with the extras. */
    public void notifyNotification(final int id, final String message, long delay, int type, final HashMap<String, String> extra) {
        // Runs after the delay on MessageDispatcher; a negative delay is treated as 0.
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null) {
                    // Event 3 with false reports that nothing was posted.
                    EventBus.getDefault().post(new Event(3, false));
                    return;
                }
                // Creating a channel with an existing id only updates it, so doing this on each
                // notification just refreshes its name.
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, getAppName(),
                        NotificationManager.IMPORTANCE_DEFAULT));
                Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (open != null && extra != null) {
                    for (Map.Entry<String, String> entry : extra.entrySet()) {
                        open.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(getAppName())
                        .setContentText(message)
                        .setAutoCancel(true);
                if (open != null) {
                    // The notification id doubles as the PendingIntent request code, so
                    // notifications with different ids keep their own extras; FLAG_UPDATE_CURRENT
                    // replaces the extras of an earlier one with the same id.
                    builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                // A second notification with the same id replaces the one already shown.
                manager.notify(id, builder.build());
                EventBus.getDefault().post(new Event(3, true));
            }
        }, Math.max(0L, delay));
    }
}
