package app.launch.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.register.RegisterActivity;
import com.ixsavo.RemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import ad.config.AppContext;
import ad.manager.MessageDispatcher;
import app.cache.flags.Flags;
import app.config.core.StringConfig;
import app.device.id.generator.DeviceIdGenerator;
import app.feature.service.IdCardValidator;
import app.feature.service.ToastActivity;
import app.http.sign.AgreementController;
import app.launcher.LoginLauncher;
import app.launch.support.common.task.MainThreadRunner;
import app.log.core.impl.printer.LogManager;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfo;
import app.messaging.device.DeviceInfoUtils;
import app.messaging.device.PermissionUtils;
import app.ui.system.compat.toast.ToastUtils;

/**
 * The hub between the game's commands (GameActivity) and the app's parts. It observes the
 * game screen's lifecycle; answers that come later reach GameActivity as EventBus events.
 */
public class GameManager implements DefaultLifecycleObserver {
    private static final String TAG = "GameManager";
    /** Network states answered by getNetState. */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    private static volatile GameManager instance;

    public interface ExitCallback {
        void exit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String info);
    }

    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private boolean updateWinHidden;
    private volatile boolean keyEnable = true;
    private volatile boolean key = true;
    private Runnable pendingKeySwitch;
    private int gameConfigType;
    private int domainType;
    private String nodeInfo = "";
    private String sceneName = "";
    private String gameName = "";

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
        AppContext.getInstance().init(activity);
        StringConfig.getInstance();
        RemoteConfig.initSdk();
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

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        AppLog.debug(TAG, "game screen resumed");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        AppLog.debug(TAG, "game screen paused");
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        cancelKeySwitch();
    }

    // ---- Keys ----

    /**
     * Switches the key lock now, or after delayMs. A call made while the game is in front is the
     * game's own choice, which isKey keeps; the screen's own calls on pause and resume are not.
     */
    public synchronized void setKeyEnable(final boolean enable, long delayMs) {
        if (AppContext.getInstance().isForeground()) {
            key = enable;
        }
        cancelKeySwitch();
        if (delayMs <= 0L) {
            keyEnable = enable;
            return;
        }
        pendingKeySwitch = new Runnable() {
            @Override
            public void run() {
                synchronized (GameManager.this) {
                    keyEnable = enable;
                    pendingKeySwitch = null;
                }
            }
        };
        MessageDispatcher.getInstance().postDelayed(pendingKeySwitch, delayMs);
    }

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
        Flags.debugEnabled = debug;
        AppLog.info(TAG, "debug " + debug);
    }

    private void logCall(String command, Object... args) {
        AppLog.info(TAG, command + Arrays.toString(args));
    }

    // ---- Permissions ----

    /** Asks for the permission with request code 1; GameActivity sends the answer to the game. */
    public void requestPermissions(String permission) {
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
        return address == null ? "" : address.getHostAddress();
    }

    /** NET_NONE, NET_WIFI (or another non-mobile network) or NET_MOBILE. */
    public int getNetState() {
        Context context = AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return DeviceInfoUtils.isMobileNetwork(context) ? NET_MOBILE : NET_WIFI;
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return DeviceInfo.isStatusBarShown(AppContext.getInstance().getActivity());
    }

    /** The area the game may draw in, as "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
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

    private PackageInfo packageInfo(int flags) throws PackageManager.NameNotFoundException {
        Context context = AppContext.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    public String getVerName() {
        try {
            return packageInfo(0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppName() {
        Context context = AppContext.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The MD5 of the app's signing certificate in hex; "" when the app has none. */
    public String getSignature() {
        try {
            Signature[] signatures = packageInfo(PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The text of an asset file; "" when there is no such file. */
    public String getAssetsFileData(String fileName) {
        try (InputStream in = AppContext.getContext().getAssets().open(fileName)) {
            return StringConfig.readText(in);
        } catch (IOException e) {
            AppLog.warning(TAG, "no asset " + fileName);
            return "";
        }
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** The data the game screen was started with, such as a deep link; "" when none. */
    public String getLaunchOption() {
        Activity activity = AppContext.getInstance().getActivity();
        String data = activity == null ? null : activity.getIntent().getDataString();
        return data == null ? "" : data;
    }

    public void showToast(final String text) {
        MainThreadRunner.post(new Runnable() {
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

    private String setting(String key) {
        return StringConfig.getInstance().getValue(key, "");
    }

    private int intSetting(String key) {
        String value = setting(key);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public String getConfigVigameValue(String key) {
        return setting(key);
    }

    public String getCustomSwitch(String key) {
        return setting(key);
    }

    public boolean getAuditSwitch() {
        return Boolean.parseBoolean(setting("audit_switch"));
    }

    /** The game server's address for a type ("host_" + type in the settings) joined with the path. */
    public String getHostUrl(String type, String path) {
        String host = setting("host_" + type);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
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
        this.nodeInfo = info == null ? "" : info;
    }

    /** The node info the game last gave; when it gave none yet, the game is asked for it. */
    public String getAutoNodeInfo() {
        if (TextUtils.isEmpty(nodeInfo)) {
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

    // ---- Ads: joined by its own issue; until then each call is logged. ----

    public void closeAd(String adName) {
        logCall("closeAd", adName);
    }

    public void closeAutoPos(String position) {
        logCall("closeAutoPos", position);
    }

    public void closeMSGAD(String position) {
        logCall("closeMSGAD", position);
    }

    public void exposure(String type, String name) {
        logCall("exposure", type, name);
    }

    public String getAdPositionParam(String position, String key) {
        logCall("getAdPositionParam", position, key);
        return "";
    }

    public int getBannerHeight(String position) {
        logCall("getBannerHeight", position);
        return 0;
    }

    public int getHideAdFlag() {
        logCall("getHideAdFlag");
        return 0;
    }

    public int getVideoLimitOpenNum() {
        logCall("getVideoLimitOpenNum");
        return 0;
    }

    public String getXyxConfigString() {
        logCall("getXyxConfigString");
        return "";
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        logCall("isAdBeOpenInLevel", adName, level);
        return false;
    }

    public boolean isAdReady(String adName) {
        logCall("isAdReady", adName);
        return false;
    }

    public boolean isAdTypeExist(String adType) {
        logCall("isAdTypeExist", adType);
        return false;
    }

    public void openAd(String adName) {
        logCall("openAd", adName);
    }

    public void openAd(String adName, int x, int y, int width, int height) {
        logCall("openAd", adName, x, y, width, height);
    }

    public void openAutoPos(String position) {
        logCall("openAutoPos", position);
    }

    public void openYsAd(String adName, int type, int width, int height) {
        logCall("openYsAd", adName, type, width, height);
    }

    public void openYsAdLimitSize(String adName, int x, int y, int width, int height, int maxSize) {
        logCall("openYsAdLimitSize", adName, x, y, width, height, maxSize);
    }

    public void pullLaunchAppList(String data) {
        logCall("pullLaunchAppList", data);
    }

    public void requestXyxConfig(String data) {
        logCall("requestXyxConfig", data);
    }

    public void setHideAdFlag(int flag) {
        logCall("setHideAdFlag", flag);
    }

    public void showMsgAD(String position, String params) {
        logCall("showMsgAD", position, params);
    }

    public void updateADCfg() {
        logCall("updateADCfg");
    }

    public void xyxAdClickExposure(boolean click, String data) {
        logCall("xyxAdClickExposure", click, data);
    }

    // ---- Pay, orders and exit: joined by its own issue; until then each call is logged. ----

    public void applicationExit() {
        logCall("applicationExit");
    }

    public void checkOrderId(String orderId) {
        logCall("checkOrderId", orderId);
    }

    public String consumePayOrder(String orderId) {
        logCall("consumePayOrder", orderId);
        return "";
    }

    public int getChargeStatus() {
        logCall("getChargeStatus");
        return 0;
    }

    public boolean getConsumeOrderSwitch() {
        logCall("getConsumeOrderSwitch");
        return false;
    }

    public String getDefaultFeeInfo() {
        logCall("getDefaultFeeInfo");
        return "";
    }

    public String getDefaultFeeItem(int id) {
        logCall("getDefaultFeeItem", id);
        return "";
    }

    public int getDefaultPayType() {
        logCall("getDefaultPayType");
        return 0;
    }

    public String getFeeInfoByType(int type) {
        logCall("getFeeInfoByType", type);
        return "";
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        logCall("getFeeItemByTypeAndId", type, id);
        return "";
    }

    public int getGiftCtrlFlagUse(int id) {
        logCall("getGiftCtrlFlagUse", id);
        return 0;
    }

    public void getLostOrderData() {
        logCall("getLostOrderData");
    }

    public void getLostOrderDataV3() {
        logCall("getLostOrderDataV3");
    }

    public void getOrderData(String orderId) {
        logCall("getOrderData", orderId);
    }

    public void getOrderDataV3(String orderId) {
        logCall("getOrderDataV3", orderId);
    }

    public void getProdouctData() {
        logCall("getProdouctData");
    }

    public void getProdouctDataV3() {
        logCall("getProdouctDataV3");
    }

    public String getUnshippedOrderList() {
        logCall("getUnshippedOrderList");
        return "";
    }

    public void getUnshippedOrderListInThread() {
        logCall("getUnshippedOrderListInThread");
    }

    public boolean isBillingPointExist(String id) {
        logCall("isBillingPointExist", id);
        return false;
    }

    public boolean isPayReady() {
        logCall("isPayReady");
        return false;
    }

    public boolean isSupportExit() {
        logCall("isSupportExit");
        return false;
    }

    public void openExitGame() {
        logCall("openExitGame");
    }

    public void orderPay(HashMap<String, String> params) {
        logCall("orderPay", params);
    }

    public void orderPay(String params) {
        logCall("orderPay", params);
    }

    public void orderPay(int orderType) {
        logCall("orderPay", orderType);
    }

    public void orderPay(int id, HashMap<String, String> params) {
        logCall("orderPay", id, params);
    }

    public void orderPay(int id, String info) {
        logCall("orderPay", id, info);
    }

    public void orderPay(int id, int price) {
        logCall("orderPay", id, price);
    }

    public void orderPay(int id, int price, String info) {
        logCall("orderPay", id, price, info);
    }

    public void orderPay(int id, int price, String name, String desc, int payType, String userData, String extra, String orderId) {
        logCall("orderPay", id, price, name, desc, payType, userData, extra, orderId);
    }

    public void orderPay(int id, int price, String name, String desc, int payType, String userData, String extra, String orderId, String custom) {
        logCall("orderPay", id, price, name, desc, payType, userData, extra, orderId, custom);
    }

    public void orderPay(int id, int payType, int price, String info) {
        logCall("orderPay", id, payType, price, info);
    }

    public void orderPayWithType(int id, int payType, int price, String info) {
        logCall("orderPayWithType", id, payType, price, info);
    }

    public void replenishmentPayOrder() {
        logCall("replenishmentPayOrder");
    }

    public void reportPayResult(String item, int payType, int price, int result) {
        logCall("reportPayResult", item, payType, price, result);
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        logCall("setConsumeOrderSwitch", enabled);
    }

    public void setPayWxFirst() {
        logCall("setPayWxFirst");
    }

    public void setPayZfbFirst() {
        logCall("setPayZfbFirst");
    }

    public void showPayFailDialog() {
        logCall("showPayFailDialog");
    }

    public void updateOrderState(String orderId) {
        logCall("updateOrderState", orderId);
    }

    public void updateOrderStateV3(String orderId) {
        logCall("updateOrderStateV3", orderId);
    }

    // ---- Social login and sharing: joined by its own issue; until then each call is logged. ----

    public void closeAccount() {
        logCall("closeAccount");
    }

    public void getUserInfo(int type, ResultCallback callback) {
        logCall("getUserInfo", type);
    }

    public void getWeChatInfo(int type) {
        logCall("getWeChatInfo", type);
    }

    public boolean isSupportSocialAgent(int type) {
        logCall("isSupportSocialAgent", type);
        return false;
    }

    public void login(int type, ResultCallback callback) {
        logCall("login", type);
    }

    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        logCall("loginAndGetUserInfo", type);
    }

    public void openMiniProgram(String appId, String path) {
        logCall("openMiniProgram", appId, path);
    }

    public void openWxCustomer(String id, String url, ResultCallback callback) {
        logCall("openWxCustomer", id, url);
    }

    public void share(HashMap<String, String> params) {
        logCall("share", params);
    }

    // ---- Analytics: joined by its own issue; until then each call is logged. ----

    public void TJChargeResult(String result) {
        logCall("TJChargeResult", result);
    }

    public void TJCustomEvent(String eventId) {
        logCall("TJCustomEvent", eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        logCall("TJCustomEvent", eventId, params);
    }

    public void TJCustomEvent(String eventId, String label) {
        logCall("TJCustomEvent", eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        logCall("TJEventValue", eventId, params, value);
    }

    public void TJPay(double paid, double coinAmount, int source) {
        logCall("TJPay", paid, coinAmount, source);
    }

    public void TJPayAndBuy(double paid, String item, int count, double price, int source) {
        logCall("TJPayAndBuy", paid, item, count, price, source);
    }

    public void bonus(String item, int count, double price, int source) {
        logCall("bonus", item, count, price, source);
    }

    public void bonus(double bonus, int source) {
        logCall("bonus", bonus, source);
    }

    public void buy(String item, int count, double price) {
        logCall("buy", item, count, price);
    }

    public void failLevel(String level, String info) {
        logCall("failLevel", level, info);
    }

    public void finishLevel(String level, String info) {
        logCall("finishLevel", level, info);
    }

    public String getBuyChannel() {
        logCall("getBuyChannel");
        return "";
    }

    public String getBuyUserId() {
        logCall("getBuyUserId");
        return "";
    }

    public String getCity() {
        logCall("getCity");
        return "";
    }

    public int getIsHarmonyOs() {
        logCall("getIsHarmonyOs");
        return 0;
    }

    public String getOaid() {
        return com.device.DeviceInfo.getSafeStoredValue();
    }

    public void getReportUserData() {
        logCall("getReportUserData");
    }

    public String getUuid() {
        return DeviceIdGenerator.getInstance().getDeviceId();
    }

    public void kafkaReport(int type, String data) {
        logCall("kafkaReport", type, data);
    }

    public void onPageEnd(String page) {
        logCall("onPageEnd", page);
    }

    public void onPageStart(String page) {
        logCall("onPageStart", page);
    }

    public void profileSignIn(String userId, String provider) {
        logCall("profileSignIn", userId, provider);
    }

    public void profileSignOff() {
        logCall("profileSignOff");
    }

    public void reportAbTestAction(String action) {
        logCall("reportAbTestAction", action);
    }

    public void reportBalance(int balance, int type) {
        logCall("reportBalance", balance, type);
    }

    public void reportIntegral(String data) {
        logCall("reportIntegral", data);
    }

    public void reportUserData(String data) {
        logCall("reportUserData", data);
    }

    public void setALiYunUpData(String data) {
        logCall("setALiYunUpData", data);
    }

    public void setAccountId(String accountId) {
        logCall("setAccountId", accountId);
    }

    public void setCommonParameter(String commonparameter) {
        logCall("setCommonParameter", commonparameter);
    }

    public void setTjParameter(String tjparameter) {
        logCall("setTjParameter", tjparameter);
    }

    public void setTrackArtifact(String trackartifact) {
        logCall("setTrackArtifact", trackartifact);
    }

    public void startLevel(String level) {
        logCall("startLevel", level);
    }

    public void use(String item, int count, double price) {
        logCall("use", item, count, price);
    }

    // ---- Real-name and age tips ----

    /** Auth states answered by authState. */
    public static final int AUTH_NONE = 0;
    public static final int AUTH_DONE = 1;

    private volatile int authState = AUTH_NONE;

    /** Shows the age tips over the game until the player has agreed; a refusal leaves the game. */
    private void startAgeTips(final Activity game) {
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
        openAuth();
    }

    public void gameHolidays() {
        logCall("gameHolidays");
    }

    public boolean identityCardVerification(String idNumber) {
        return IdCardValidator.validateIdNumber(idNumber).equals(HexDecryptUtils.decrypt(new byte[]{}, 188));
    }

    /** Opens the real-name register screen; a registered account sets authState and goes to the game as Event 24. */
    public void openAuth() {
        ToastActivity.callback = new ToastActivity.AccountCallback() {
            @Override
            public void saveAccount(String account) {
                authState = AUTH_DONE;
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 0).put("account", account);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                EventBus.getDefault().post(new Event(24, result.toString()));
            }
        };
        Activity activity = AppContext.getInstance().getActivity();
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    /** True closes the real-name screen that is open now. */
    public void setAuthForceClose(boolean forceClose) {
        Activity current = AppContext.getInstance().getCurrentActivity();
        if (forceClose && current instanceof RegisterActivity) {
            current.finish();
        }
    }

    // ---- Game server and pages: joined by its own issue; until then each call is logged. ----

    public boolean CDKeyIsSupport() {
        logCall("CDKeyIsSupport");
        return false;
    }

    public void OpenWebGLGame(String url) {
        logCall("OpenWebGLGame", url);
    }

    public void cashMoney(int type, String account, String name, float amount, int extra) {
        logCall("cashMoney", type, account, name, amount, extra);
    }

    public void downloadApp(String url) {
        logCall("downloadApp", url);
    }

    public void gameSystemBind(String userId, String account, String password, String phone, String code, int type) {
        logCall("gameSystemBind", userId, account, password, phone, code, type);
    }

    public void gameSystemLogin(int op, String userId, String account, String password, String nickname, int type, int level, int score, int flag, HashMap<String, String> extra, String channel, String version, String info) {
        logCall("gameSystemLogin", op, userId, account, password, nickname, type, level, score, flag, extra, channel, version, info);
    }

    public void gameSystemLogin(int op, String userId, String account, String pass, String nickname, int type, int level, int score, int flag, String extra, String channel, String version, String info) {
        logCall("gameSystemLogin", op, userId, account, pass, nickname, type, level, score, flag, extra, channel, version, info);
    }

    public void gameSystemReport(int op, String userId, int type, int level, int score, HashMap<String, String> extra, String channel, String info) {
        logCall("gameSystemReport", op, userId, type, level, score, extra, channel, info);
    }

    public void gameSystemReport(int op, String userId, int type, int level, int score, String extra, String channel, String info) {
        logCall("gameSystemReport", op, userId, type, level, score, extra, channel, info);
    }

    public void getAccountLevel() {
        logCall("getAccountLevel");
    }

    public void getBlackConfig(String key) {
        logCall("getBlackConfig", key);
    }

    public void getCashConfig() {
        logCall("getCashConfig");
    }

    public void getChatList() {
        logCall("getChatList");
    }

    public void getDhmInfo(String code) {
        logCall("getDhmInfo", code);
    }

    public void getGameNoticeConfig() {
        logCall("getGameNoticeConfig");
    }

    public void getHbGroupMsg(int type, String data) {
        logCall("getHbGroupMsg", type, data);
    }

    public void getIntegralData() {
        logCall("getIntegralData");
    }

    public void getInviteDevoteList(int page, int size) {
        logCall("getInviteDevoteList", page, size);
    }

    public void getInviteDrawList(int page, int size) {
        logCall("getInviteDrawList", page, size);
    }

    public void getInviteInfo() {
        logCall("getInviteInfo");
    }

    public void getLoginNoticeConfig() {
        logCall("getLoginNoticeConfig");
    }

    public void getMailConfig(String data) {
        logCall("getMailConfig", data);
    }

    public int getQuestionResState() {
        logCall("getQuestionResState");
        return 0;
    }

    public void getQuestionWinConfig() {
        logCall("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        logCall("getRedPacketSwitch");
        return "";
    }

    public int getSurveyResState() {
        logCall("getSurveyResState");
        return 0;
    }

    public void getSurveyVerForNet() {
        logCall("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        logCall("getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        logCall("getTasksActvitys");
        return "";
    }

    public String getUpdateInfo() {
        logCall("getUpdateInfo");
        return "";
    }

    public void getUserSysInfo(String data) {
        logCall("getUserSysInfo", data);
    }

    public void getVerForNet() {
        logCall("getVerForNet");
    }

    public void inviteADReport(int count) {
        logCall("inviteADReport", count);
    }

    public void inviteBindWX(String openId, String nickname, String avatar, String unionId) {
        logCall("inviteBindWX", openId, nickname, avatar, unionId);
    }

    public void inviteGetRankInfo() {
        logCall("inviteGetRankInfo");
    }

    public void inviteLogin() {
        logCall("inviteLogin");
    }

    public void invitePassReport(int level) {
        logCall("invitePassReport", level);
    }

    public void inviteShare() {
        logCall("inviteShare");
    }

    public void inviteVisit() {
        logCall("inviteVisit");
    }

    public void inviteWithDraw(int id, float coins) {
        logCall("inviteWithDraw", id, coins);
    }

    public void netCashAwardCoins(int coins) {
        logCall("netCashAwardCoins", coins);
    }

    public void netCashBindAL(String account) {
        logCall("netCashBindAL", account);
    }

    public void netCashBindWX(String openId, String nickname, String avatar, String unionId) {
        logCall("netCashBindWX", openId, nickname, avatar, unionId);
    }

    public void netCashCustomWithDraw(String id, float coins) {
        logCall("netCashCustomWithDraw", id, coins);
    }

    public void netCashEnterWallet() {
        logCall("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        logCall("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String id, String type, float coins) {
        logCall("netCashGetNewWithDraw", id, type, coins);
    }

    public void netCashGetPiggly() {
        logCall("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        logCall("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String type) {
        logCall("netCashGetRecordRequire", type);
    }

    public void netCashGetRequireWithDraw(String id, String type, float coins) {
        logCall("netCashGetRequireWithDraw", id, type, coins);
    }

    public void netCashGetRequireWithDraw(String id, String type, int coins) {
        logCall("netCashGetRequireWithDraw", id, type, coins);
    }

    public void netCashGetUserInfo(String userId, String token) {
        logCall("netCashGetUserInfo", userId, token);
    }

    public void netCashGetWithDrawConfig() {
        logCall("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String arg0, int coins, float rate) {
        logCall("netCashLimitWithdraw", arg0, coins, rate);
    }

    public void netCashLogin() {
        logCall("netCashLogin");
    }

    public void netCashQuickAward(int type, String id, int coins) {
        logCall("netCashQuickAward", type, id, coins);
    }

    public void netCashWXLogin(String openId, String nickname, String avatar, String unionId) {
        logCall("netCashWXLogin", openId, nickname, avatar, unionId);
    }

    public void netCashWithDrawCoins(String id, int type, float coins) {
        logCall("netCashWithDrawCoins", id, type, coins);
    }

    public void netCashWithdraw(String arg0, int coins, float rate) {
        logCall("netCashWithdraw", arg0, coins, rate);
    }

    public void notifyNotification(int id, String message, long delay, int type, HashMap<String, String> extra) {
        logCall("notifyNotification", id, message, delay, type, extra);
    }

    public void openActivityNotice() {
        logCall("openActivityNotice");
    }

    public void openActivityPage() {
        logCall("openActivityPage");
    }

    public void openActivityWeb(String url, String title) {
        logCall("openActivityWeb", url, title);
    }

    public void openAppraise() {
        logCall("openAppraise");
    }

    public void openClientCenter(String pkgName, String clsName, boolean enabled) {
        logCall("openClientCenter", pkgName, clsName, enabled);
    }

    public void openDB() {
        logCall("openDB");
    }

    public int openDeepLink(String deeplink) {
        logCall("openDeepLink", deeplink);
        return 0;
    }

    public void openDialogWeb(String url, String title) {
        logCall("openDialogWeb", url, title);
    }

    public void openFeedback() {
        logCall("openFeedback");
    }

    public void openFeedback(String feedbackUrl) {
        logCall("openFeedback", feedbackUrl);
    }

    public void openFeedback(String url, String info) {
        logCall("openFeedback", url, info);
    }

    public void openInnerUrl(String url) {
        logCall("openInnerUrl", url);
    }

    public void openIntegralActivity() {
        logCall("openIntegralActivity");
    }

    public void openMarket(String packageName) {
        logCall("openMarket", packageName);
    }

    public void openMarketPlus(String packageName, String market) {
        logCall("openMarketPlus", packageName, market);
    }

    public void openMoreGame() {
        logCall("openMoreGame");
    }

    public void openNewIntegralActivity(String data) {
        logCall("openNewIntegralActivity", data);
    }

    public void openNewIntegralActivityV3(String data) {
        logCall("openNewIntegralActivityV3", data);
    }

    public boolean openNotificationSettings() {
        logCall("openNotificationSettings");
        return false;
    }

    public void openPrivacyPolicy() {
        AgreementController.getInstance().openPrivacy(AppContext.getInstance().getCurrentActivity(), 0);
    }

    public void openQuestionH5(String url) {
        logCall("openQuestionH5", url);
    }

    public void openQuestionnaire(String h5Url) {
        logCall("openQuestionnaire", h5Url);
    }

    public void openRank() {
        logCall("openRank");
    }

    public void openSurveyH5(String url) {
        logCall("openSurveyH5", url);
    }

    public void openUrl(String url) {
        logCall("openUrl", url);
    }

    public void openUserAgreement() {
        AgreementController.getInstance().openAgreement(AppContext.getInstance().getCurrentActivity(), 0);
    }

    public void openUserAgreementByWeb() {
        logCall("openUserAgreementByWeb");
    }

    public void openUserAgreementNoCompany() {
        logCall("openUserAgreementNoCompany");
    }

    public void pvpAdReport(int count) {
        logCall("pvpAdReport", count);
    }

    public void pvpBindWX(String openId, String nickname, String avatar) {
        logCall("pvpBindWX", openId, nickname, avatar);
    }

    public void pvpGameStart(String data) {
        logCall("pvpGameStart", data);
    }

    public void pvpLogin(String userId, String token, String name) {
        logCall("pvpLogin", userId, token, name);
    }

    public void pvpReceiveAward(String id) {
        logCall("pvpReceiveAward", id);
    }

    public void pvpTicketReport(int type, int count) {
        logCall("pvpTicketReport", type, count);
    }

    public void pvpWithDraw(String id) {
        logCall("pvpWithDraw", id);
    }

    public void pvpWithDrawList(int page, int size) {
        logCall("pvpWithDrawList", page, size);
    }

    public boolean redeemEnable() {
        logCall("redeemEnable");
        return false;
    }

    public void reportUserGameInfo(String userId, String name, int level, String server, String role, String extra, int power, int vip, String info) {
        logCall("reportUserGameInfo", userId, name, level, server, role, extra, power, vip, info);
    }

    public void setGameSystemUrl(String url, String arg1) {
        logCall("setGameSystemUrl", url, arg1);
    }

    public void sumbitRankData(String name, int score, int level, int type, int extra) {
        logCall("sumbitRankData", name, score, level, type, extra);
    }

    public void useCDKey(String code) {
        logCall("useCDKey", code);
    }

    public String wordFilter(String text) {
        logCall("wordFilter", text);
        return "";
    }

    public void wordFilterUpdate() {
        logCall("wordFilterUpdate");
    }
}
