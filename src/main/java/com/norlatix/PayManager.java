/*
 * Connects a payment channel to the MiCommplatform game SDK. init reads an app id and key from
 * config, registers the exit and activity-result hooks, starts a 200 ms polling task and schedules
 * a banner for two seconds later. pay needs a finished init; it logs in first when no login has
 * happened, then doPay builds a MiBuyInfo for startUniPay, whose PayProcessListener sends the
 * outcome to onPayFinish. A successful login stores userId and sessionId, sets isLogin and starts
 * reportOrderAsync. The poll callback, exitGame and exitRunnable share bannerEnabled,
 * exitDialogShowing and the two single-thread schedulers.
 */
package com.norlatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.pay.agent.PayChannel;
import com.vellatro.analytics.AnalyticsManager;
import com.ixsavo.RemoteConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ads.base.agent.AdPositionManager;
import sdk.core.common.app.activity.ActivityHolder;
import app.config.NoticeConfig;
import ad.manager.MessageDispatcher;
import app.messaging.device.AppLog;
import app.messaging.device.MainThreadHelper;
import app.monitor.ParamSigner;
import app.monitor.PollTask;
import app.monitor.ProcessWatcher;
import app.monitor.WatchCallback;
import app.device.info.collect.PayAgent;
import app.device.info.collect.PayOrderManager;
import app.device.info.collect.PayParams;
import app.crash.model.CrashHolder;
import app.crash.model.CrashInfo;
import support.base.core.ui.ResourceDrawable;
import app.support.AppUtils;

public class PayManager extends PayChannel {

    /**
     * Public and not final, so getServerUrl returns whatever value the field holds when
     * reportOrderAsync runs, not the value it had at class load.
     */
    public static String serverUrl = Base64DecryptUtils.decrypt(new byte[]{}, 9);

    public static final String CHANNEL_LABEL = HexDecryptUtils.decrypt(new byte[]{}, 83);
    public static final String CHANNEL_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 42);

    public static String getServerUrl() {
        return serverUrl;
    }

    /** 支付类型*/
    public static final int PAY_TYPE = 106;
    /** 支付属性*/
    public static final int PAY_ATTRIBUTE = 3;

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    /**
     * The name is rebuilt by HexDecryptUtils on every call rather than held in a field.
     */
    @Override
    public String getFeeInfoFileName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 150);
    }

    /**
     * Both stay null until init reads them; reportOrderAsync sends appId as a request parameter
     * and uses appKey to sign the request.
     */
    public String appId = null;
    public String appKey = null;
    /**
     * Stops exitRunnable from opening a second exit dialog while one is open. The exit callback,
     * onResume and onDestroy clear it.
     */
    public boolean exitDialogShowing = false;
    /**
     * Merges repeated login failures that arrive within the one-second delay in login into one
     * onFailure call; the delayed runnable clears it again.
     */
    public boolean loginFailurePending = false;

    /** 游戏(渠道)信息*/
    public String userId = null;
    /**
     * Both are filled from MiAccountInfo only when login returns code 0 with non-null info, and
     * are then sent by reportOrderAsync.
     */
    public String sessionId = null;
    /**
     * In this class it is only ever set to true, in the login success branch. pay and exitRunnable
     * branch on it.
     */
    public boolean isLogin = false;

    /**
     * Gates showBanner. The poll callback sets it true when AppUtils.evaluateFlag returns true and
     * false otherwise, and exitGame clears it when the activity is not a launcher activity.
     */
    public boolean bannerEnabled = true;      // 是否开放2s后展示广告的条件
    /**
     * Each executor has one thread. pollExecutor runs pollTask. exitExecutor runs exitChecker, and
     * stopTimers shuts it down.
     */
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService exitExecutor = Executors.newScheduledThreadPool(1);
    public PollTask pollTask = new PollTask();
    /**
     * Stays null until startExitCheck first runs, which happens on the first login call.
     */
    public ProcessWatcher exitChecker;

    public PayManager() { }

    /**
     * The isInited guard makes repeated calls return true without scheduling pollTask a second
     * time. If initFeeInfo fails, init returns false, but the poll task and the banner post are
     * already scheduled and onInitFinish is not called.
     */
    @Override
    public boolean init(Context context) {
        if (isInited())
            return true;

        appId = PayAgent.getInstance().readConfig(HexDecryptUtils.decrypt(new byte[]{}, 172));
        appKey = PayAgent.getInstance().readConfig(Base64DecryptUtils.decrypt(new byte[]{}, 27));

        // A fixed substring is removed from each config value that is present; null or empty
        // values are kept unchanged.
        if (appId != null && appId.length() > 0)
            appId = appId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 69), "");
        if (appKey != null && appKey.length() > 0)
            appKey = appKey.replace(HexDecryptUtils.decrypt(new byte[]{}, 173), "");

        // The SDK is told the user agreed, using the current activity, before any login or payment
        // call can reach it.
        MiCommplatform.getInstance().onUserAgreed(ActivityHolder.getInstance().getActivity());
        PayOrderManager.getInstance().setOpenExitGameCallback(exitRunnable);
        ActivityHolder.getInstance().addResultListener(resultCallback);
        // The poll callback is installed before the task is scheduled with zero initial delay, so
        // the first run already has it.
        checkLoginState();
        // With a fixed delay, each run starts 200 ms after the previous one ends. The future is
        // handed back to pollTask so it holds the handle of its own schedule.
        ScheduledFuture<?> future = pollExecutor.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);
        scheduleBannerShow();

        if (!initFeeInfo(context)) return false;
        onInitFinish();
        return true;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        exitDialogShowing = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Clears the dialog flag on return to the foreground, so a later exit request is not
        // ignored if the exit callback never arrived.
        if (exitDialogShowing) {
            exitDialogShowing = false;
        }
    }

    /**
     * Result codes set here: -2 when init has not finished, 1 when the login started here fails.
     * Every other outcome is decided by doPay and PayProcessListener.
     */
    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        if (!isInited()) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 26));
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }

        if (true == isLogin) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 225));
            doPay(activity, payParams, true);

        } else if (!isLogin) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 179));
            // Payment is deferred until login succeeds. Login success always calls onSuccess on
            // the UI thread, and doPay then starts the purchase.
            login(activity, new PayCallback() {
                public void onSuccess(String loginData) {
                    doPay(activity, payParams, true);
                }

                public void onFailure(int errCode, String errMsg) {
                    payParams.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 109));
                    payParams.setResultCode(1);
                    onPayFinish(payParams);
                }
            });
        }
    }


    /**
     * Returns true when the remote value is null or empty (TextUtils.isEmpty accepts null) or
     * equals one fixed constant. exitGame uses it to decide whether a failed login starts another
     * login.
     */
    public final boolean shouldRetryLogin() {
        String metaVal = RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 39));
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 201) + metaVal);
        return TextUtils.isEmpty(metaVal) || metaVal.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99));
    }

    /**
     * Called two seconds after init through scheduleBannerShow. The layout lookup result is cached
     * in bannerLayout; if the lookup returns null, the method stops and tries the lookup again on
     * the next call. The old content is then replaced by one image.
     */
    public final void showBanner() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 49) + bannerEnabled);
        if (!bannerEnabled)
            return;

        if (null == bannerLayout) {
            bannerLayout = AdPositionManager.getInstance().getLayout(HexDecryptUtils.decrypt(new byte[]{}, 248));
        }

        if (null == bannerLayout) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 143));
            return;
        }

        bannerLayout.removeAllViews();
        ImageView imageView = new ImageView(ActivityHolder.getInstance().getContext());
        // -1 is MATCH_PARENT, so the image fills the banner layout in both directions.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Taps on the banner are only logged and start no other action.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 173));
            }
        });
        imageView.setImageDrawable(new ResourceDrawable(ActivityHolder.getInstance().getActivity(), HexDecryptUtils.decrypt(new byte[]{}, 34)));

        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 29));
        bannerLayout.addView(imageView);
    }

    public final void removeBanner() {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 166) + bannerEnabled + HexDecryptUtils.decrypt(new byte[]{}, 122) + bannerLayout);
        // The view changes are posted through MessageDispatcher rather than done inline, because
        // callers include the poll callback and the SDK login callback. The null check sits inside
        // the runnable because the layout may still be unset when the post runs.
        MessageDispatcher.getInstance().post(new Runnable() {
            public void run() {
                if (bannerLayout == null)
                    return;
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 22));

                bannerLayout.removeAllViews();
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 退出游戏
     */
    public void exitApp() {
        // The kill runnable is registered with runBeforeExit before shutdown is called, so ending
        // the process is the last step of the exit.
        PayAgent.getInstance().runBeforeExit(new Runnable() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PayAgent.getInstance().shutdown();
    }

    public final void scheduleBannerShow() {
        // 2000 ms is the two-second delay that bannerEnabled refers to.
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000);
    }

    /**
     * Called from every login. Each call schedules the same exitChecker again: first run after 8
     * s, then every second. setFuture keeps only the newest handle.
     */
    public final void startExitCheck() {
        if (null == exitChecker) {
            exitChecker = new ProcessWatcher();
        }

        ScheduledFuture<?> future = exitExecutor.scheduleWithFixedDelay(exitChecker, 8, 1, TimeUnit.SECONDS);
        exitChecker.setFuture(future);
    }

    /**
     * Returns null when the package is not installed or no activity matches the intent. When
     * several match, the first ResolveInfo in the list is used. The loop only logs each match.
     */
    public final String findLauncherActivity(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return null;

        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 20));
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 87));
        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo reInfo : resolveInfos) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 9) +  reInfo);
        }

        ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }

        return null;
    }

    /**
     * A login starts only when the given activity's class is either the configured main activity
     * or the package's launcher activity. Otherwise the banner is disabled and removed. On login
     * failure, a true shouldRetryLogin calls exitGame again, so logins repeat until one succeeds
     * or the remote value changes; each repeat also calls startExitCheck through login.
     */
    public final void exitGame(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 3));
            return;
        }

        String mainCls = NoticeConfig.getInstance().getMainActivity();
        final String actualCls = activity.getClass().getName();

        String activityClass = findLauncherActivity(activity, activity.getPackageName());
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 252) + mainCls + Base64DecryptUtils.decrypt(new byte[]{}, 195) + actualCls + HexDecryptUtils.decrypt(new byte[]{}, 136) + activityClass);

        // Class names are compared as strings, so a subclass of the main activity does not match.
        if (mainCls.equals(actualCls) || activityClass.equals(actualCls)) {
            login(activity, new PayCallback() {

                @Override
                public void onSuccess(String loginInfo) {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 198) + loginInfo);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 93));
                    if (shouldRetryLogin()) {
                        exitGame(activity);
                    }
                }
            });

        } else {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            bannerEnabled = false;
            removeBanner();
        }
    }


    /**
     * Any activity result, whatever its request code, force-stops the poll task, which ends the
     * periodic evaluateFlag checks.
     */
    public ActivityHolder.OnResultListener resultCallback = new ActivityHolder.OnResultListener() {
        @Override
        public void onResult(int requestCode) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 4));
            pollTask.setForceStop(true);
        }
    };

    /**
     * On each trigger, AppUtils.evaluateFlag decides between two paths. True re-enables the banner
     * and sends the current activity to exitGame, which may start a login. False disables and
     * removes the banner.
     */
    public final void checkLoginState() {
        pollTask.setCallback(new WatchCallback() {
            @Override
            public void onTrigger() {
                final boolean need = AppUtils.evaluateFlag();
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 191) + need);
                if (need) {
                    bannerEnabled = true;

                    Activity activity = ActivityHolder.getInstance().getActivity();
                    exitGame(activity);

                } else {
                    bannerEnabled = false;
                    removeBanner();
                }
            }
        });
    }

    /**
     * Returns the body, with a fixed separator after each line, only on HTTP 200. A non-200 status
     * or any exception gives an empty string. Connect and read timeouts are 10 s each.
     */
    public final String postForm(String urlStr, String param) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuilder builder = new StringBuilder();
        int res = 0;
        try {
            url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 220));
            urlConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 194));
            urlConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 6));
            urlConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 13));
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.connect();

            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes writes only the low byte of each char, so param must be single-byte text
            // or it is sent corrupted.
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            res = urlConnection.getResponseCode();
            if (res == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), HexDecryptUtils.decrypt(new byte[]{}, 163));
                BufferedReader buffer = new BufferedReader(in);
                String inputLine = null;
                while (((inputLine = buffer.readLine()) != null)) {
                    builder.append(inputLine).append(HexDecryptUtils.decrypt(new byte[]{}, 130));
                }
            } else {
                builder = new StringBuilder();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The connection is released on every path once it has been opened, including after an
            // exception.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return builder.toString();
    }

    /**
     * Runs on a new thread on each call, because postForm blocks on the network. An empty response
     * ends the work with no event. respCode defaults to -1 and minutes to 0. Only when respCode is
     * 200 can the inner code 407, 408 or 409 replace the default action and message; any other
     * code keeps them. For example, a response with respCode 200, inner code 408 and 30 minutes
     * sends the 408 action and message with a minutes entry of "30".
     */
    public final void reportOrderAsync() {
        (new Thread(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 232), appId);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 187), userId);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), sessionId);

                // The signature covers the same map that buildQuery turns into the query line. It
                // is appended after a fixed separator, so the server receives the parameters and
                // their signature in one body.
                String paramLine = ParamSigner.buildQuery(params);
                String signExt = null;

                try {
                    signExt = ParamSigner.sign(params, appKey);
                    String postStr = paramLine + HexDecryptUtils.decrypt(new byte[]{}, 216) + signExt;

                    String retBody = postForm(getServerUrl(), postStr);
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 193) + retBody);
                    if (TextUtils.isEmpty(retBody))
                        return;

                    JSONObject data = new JSONObject(retBody);
                    String action = HexDecryptUtils.decrypt(new byte[]{}, 193);
                    String message = Base64DecryptUtils.decrypt(new byte[]{}, 35);

                    int respCode = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 105), -1);
                    int minutes = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 32) + minutes);

                    if (200 == respCode) {
                        int code = data.optInt(HexDecryptUtils.decrypt(new byte[]{}, 220), -1);
                        switch (code) {
                            case 409:
                                action = HexDecryptUtils.decrypt(new byte[]{}, 168);
                                message = HexDecryptUtils.decrypt(new byte[]{}, 24);
                                break;

                            case 407:
                                action = Base64DecryptUtils.decrypt(new byte[]{}, 203);
                                message = HexDecryptUtils.decrypt(new byte[]{}, 80);
                                break;

                            case 408:
                                action = Base64DecryptUtils.decrypt(new byte[]{}, 46);
                                message = Base64DecryptUtils.decrypt(new byte[]{}, 50);
                                break;
                        }
                    }

                    HashMap<String, String> eventInfo = new HashMap<String, String>();
                    eventInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 120), action);
                    eventInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), message);
                    eventInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                    // Minutes are added only when positive, so a missing or zero value leaves the
                    // key out of the event.
                    if (minutes > 0)
                        eventInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), String.valueOf(minutes));

                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 243));
                    AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(),
                            Base64DecryptUtils.decrypt(new byte[]{}, 180), eventInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * The listener keeps this manager, the params, the retry flag, the activity and the buy info,
     * so it can repeat the same purchase after a new login.
     */
    public final void startUniPay(final Activity activity, final PayParams payParams, MiBuyInfo miBuyInfo, boolean shouldRetry) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new PayProcessListener(this, payParams, shouldRetry, activity, miBuyInfo));
    }

    /**
     * The order tag becomes the SDK's order id, and cond is sent as the delivery flag.
     */
    public final void reportOrder(String tag, String failReason, boolean cond) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(tag);
        miReportOrder.setDelivery(cond);
        miReportOrder.setErrMsg(failReason);

        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    /**
     * Set as the exit-game callback in init. Without a login it exits at once. With a login it
     * opens the SDK exit dialog once: code 10001 stops the timers and calls AppUtils.exitApp,
     * -18006 calls exitApp, and any other code only clears the dialog flag.
     */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 61) + exitDialogShowing);
            if (exitDialogShowing)
                return;

            if (isLogin) {
                exitDialogShowing = true;

                MiCommplatform.getInstance().miAppExit(ActivityHolder.getInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 182) + code + Base64DecryptUtils.decrypt(new byte[]{}, 6) + isLogin);

                        exitDialogShowing = false;
                        if (code == 10001) {
                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 45));

                            stopTimers();
                            AppUtils.exitApp(ActivityHolder.getInstance().getActivity());

                        } else if (code == -18006) {
                            exitApp();
                        }
                    }
                });
            } else {
                exitApp();
            }

        }
    };

    /**
     * Only the exit-check scheduler is stopped; pollExecutor keeps running.
     */
    public final void stopTimers() {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        if (exitExecutor != null && !exitExecutor.isShutdown()) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 148));
            if (exitChecker != null) {
                exitChecker.stopWatching(true);
            }

            exitExecutor.shutdownNow();
        }
    }


    /**
     * The PayParams title is used as the product code, and a null title finishes with code -3.
     * cpUserInfo joins the app MD5, the saved pseudo id and the label with fixed separators. Each
     * purchase is for one unit.
     */
    public final void doPay(final Activity activity, final PayParams payParams, boolean shouldRetry) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 240) + payParams);

        final String billId = payParams.getTitle();
        if (billId == null) {
            payParams.setResultCode(-3);
            onPayFinish(payParams);
            return;
        }
        String appScma = DeviceInfo.getAppMd5();
        String deviceId = DeviceInfo.getSavedPseudoId();
        String cpPayInfo = appScma + Base64DecryptUtils.decrypt(new byte[]{}, 154) + deviceId + HexDecryptUtils.decrypt(new byte[]{}, 1) + payParams.getLabel();

        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParams.getTag());
        miBuyInfo.setProductCode(billId);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(cpPayInfo);

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 233) + payParams.getTag());
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 56) + cpPayInfo);
        startUniPay(activity, payParams, miBuyInfo, true);
    }

    /**
     * Every call starts an exit check and sends an analytics event before miLogin. Code -18006
     * calls no callback. Code 0 records the account, removes the banner, sets isLogin, calls
     * onSuccess("") on the UI thread and then starts reportOrderAsync. Any other code calls
     * onFailure one second later, unless the callback is null or a failure is already waiting.
     */
    public final void login(final Activity activity, final PayCallback callback) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 196));
        startExitCheck();

        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 99));
        AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 7));

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo info) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 85) + code);

                switch (code) {
                    case -18006:
                        break;

                    case 0: // 登录成功
                        String debugInfo = HexDecryptUtils.decrypt(new byte[]{}, 229);
                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 232), debugInfo);
                        // The CrashInfo fields are filled with the uid, nickname and session id,
                        // and only when the uid is non-empty.
                        if (null != info && false == TextUtils.isEmpty(info.getUid())) {
                            CrashInfo ci = new CrashInfo();
                            ci.setLogName(info.getUid());
                            ci.setLogPath(info.getNikename());
                            ci.setLogTime(info.getSessionId());

                            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 51) + ci.toString());
                            CrashHolder.getInstance().bindInfo(ci);
                        }

                        removeBanner();

                        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 142));
                        AnalyticsManager.getInstance().event(ActivityHolder.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 105));
                        // isLogin becomes true even when info is null; in that case userId and
                        // sessionId keep their previous values.
                        if (null != info) {
                            userId = info.getUid();
                            sessionId = info.getSessionId();
                        }
                        isLogin = true;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onSuccess("");
                            }
                        });

                        reportOrderAsync();
                        break;

                    default:
                        if (callback != null && !loginFailurePending) {
                            loginFailurePending = true;
                            MainThreadHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginFailurePending = false;
                                    callback.onFailure(code, HexDecryptUtils.decrypt(new byte[]{}, 120) + code);
                                }
                            }, 1000);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Login outcome callback. login always passes an empty string to onSuccess, and onFailure
     * receives the SDK code.
     */
    public interface PayCallback {
        void onSuccess(String loginData);
        void onFailure(int errCode, String errMsg);
    }

    /**
     * Static bridges that PayProcessListener and PayRetryCallback use to reach login, startUniPay
     * and reportOrder on a given manager.
     */
    public static void loginFor(PayManager manager, Activity activity, PayCallback callback) {
        manager.login(activity, callback);
    }

    public static void startUniPayFor(PayManager manager, Activity activity, PayParams payParams, MiBuyInfo miBuyInfo, boolean shouldRetry) {
        manager.startUniPay(activity, payParams, miBuyInfo, shouldRetry);
    }

    public static void reportOrderFor(PayManager manager, String tag, String failReason, boolean cond) {
        manager.reportOrder(tag, failReason, cond);
    }

    /**
     * Cached by showBanner and never reset to null here; removeBanner reads it from the posted
     * runnable.
     */
    public FrameLayout bannerLayout;

}
