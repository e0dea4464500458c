/*
 * Loads a splash ad and shows it in a full-screen FrameLayout, placed either in the Activity a
 * bridge supplies or in the app's current Activity. startSplash and startSplashInContainer store
 * the request and call loadSplash, which builds the ad config and container and starts the load.
 * The listener passes show, click, dismiss and error events to the stored AdRequest, or logs them
 * through AdRequest.logEvent when there is none. A missing Activity, a dismiss, a skip and an
 * error all end in finishSplash. The single shared instance keeps requester, adId and container
 * between calls, so a new load replaces the state of the previous one.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdPositionManager;
import ad.sdk.base.agent.AdProviderHolder;
import ads.base.agent.AdRequest;
import ad.sdk.base.report.stats.AdStats;
import ad.config.AppContext;
import app.config.NoticeConfig;
import app.launch.support.common.display.DensityUtils;
import app.messaging.device.AppLog;

public class SplashAdManager {

    /**
     * Replaced on every loadSplash call; finishSplash removes whichever container is current at
     * that moment.
     */
    public FrameLayout container;
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 12);
    public AdRequest requester;  // 开屏广告请求
    /**
     * Assigned only after an Activity is found, so an early failure logs the previous id, or null
     * on the first load.
     */
    public String adId;
    public static SplashAdManager instance;

    /**
     * Created on the first call and returned unchanged afterwards, so all callers share the fields
     * below.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * The request is stored before loading because the listener callbacks and finishSplash read
     * this field rather than a parameter.
     */
    public void startSplash(AdRequest requester) {
        this.requester = requester;
        loadSplash(requester.getSlotId(), null);
    }

    /**
     * 通过桥接提供的容器启动开屏广告
     */
    public void startSplashInContainer(AdRequest requester, ActivityBridge bridge) {
        this.requester = requester;
        loadSplash(requester.getSlotId(), bridge);
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onLoadComplete(AdRequest requester) {}

    /**
     * A bridge's Activity takes priority over the app's current Activity.
     */
    public final void loadSplash(String id, final ActivityBridge bridge) {
        Activity activity;
        if (bridge != null) {
            activity = bridge.getActivity();
        } else {
            activity = AppContext.getInstance().getCurrentActivity();  // 当前活动
        }
        // Without an Activity no ad can be created, so the failure is reported and the splash is
        // finished at once.
        if (activity == null) {
            if (requester != null) {
                requester.report(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 166), "", "");
            } else {
                AdRequest.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 100), AdRequest.AdEvent.EVENT_ERROR, adId);
            }
            finishSplash();  // 完成开屏
            return;
        }
        // 创建开屏广告
        adId = id;
        String prefix = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 5) + adId;
        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 137), prefix);
        MMAdSplash splash = new MMAdSplash(activity, adId);
        // 添加参数
        MMAdConfig config = new MMAdConfig();
        // Requests a 1080 by 1920 portrait image, allows deep links and sets the splash timeout
        // value to 6000.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(activity);
        container = new FrameLayout(activity);  // 创建容器
        // Any exception while placing the container is printed and swallowed, and the load still
        // goes ahead. If the throw comes before setSplashContainer, the config has neither the
        // container nor the slogan colour.
        try {
            // The bridge case hands the container to the bridge for tracking. Otherwise a logo
            // view fills the container, and the container is attached full-size to a layout from
            // AdPositionManager.
            if (bridge != null) {
                bridge.trackView(container, Base64DecryptUtils.decrypt(new byte[]{}, 172));
            } else {
                View logoView = NoticeConfig.getInstance().createView(AppContext.getInstance().getAppId(), false);
                if (logoView != null) {
                    container.addView(logoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                ViewGroup layer = AdPositionManager.getInstance().getLayout(Base64DecryptUtils.decrypt(new byte[]{}, 124));
                layer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        String loadMsg = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 159);
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 151), loadMsg);
        // Every listener callback reads requester and adId from the instance when it runs, so it
        // sees values set by a later load.
        splash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String showMsg = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 122);
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 32), showMsg);
                // Statistics are recorded before the request is notified, and show and show-result
                // are reported together.
                AdStats.onSplashShow();  // 记录展示统计
                AdStats.reportSplash(requester);  // 上报开屏广告统计
                // 通知上报器广告已打开
                if (requester != null) {
                    requester.notifyShow();
                    requester.notifyShowResult();
                } else {
                    AdRequest.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 71), AdRequest.AdEvent.EVENT_SHOW, adId);
                    AdRequest.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 81), AdRequest.AdEvent.EVENT_SHOW_RESULT, adId);
                }
            }

            @Override
            public void onAdClicked() {
                String clickMsg = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 252);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 60), clickMsg);
                if (requester != null) {
                    requester.notifyClick();
                } else {
                    AdRequest.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 74), AdRequest.AdEvent.EVENT_CLICK, adId);
                }
            }

            @Override
            public void onAdDismissed() {
                // Dismiss and skip are handled identically: the request is notified of dismissal
                // and the splash finishes.
                String dismissMsg = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 20);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 69), dismissMsg);
                if (requester != null) {
                    requester.notifyDismiss();
                }
                finishSplash();
            }

            @Override
            public void onAdSkip() {
                String skipMsg = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 241);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 52), skipMsg);
                if (requester != null) {
                    requester.notifyDismiss();
                }
                finishSplash();
            }

            @Override
            public void onError(MMAdError error) {
                // The log line joins the error code, the external error code and the message.
                String errorMsg = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 80) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 244) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 7) + error.errorMessage;
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 84), errorMsg);
                if (requester != null) {
                    // The error code is passed as its own string, while the external code and
                    // message are joined into the last argument.
                    requester.report(HexDecryptUtils.decrypt(new byte[]{}, 250), "", String.valueOf(error.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 218) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 252) + error.errorMessage);
                } else {
                    AdRequest.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222), AdRequest.AdEvent.EVENT_ERROR, adId);
                }
                finishSplash();
            }
        });
    }

    /**
     * With a request, the request's layout is loaded before the request is released. Without one,
     * a start event is logged. In both cases the current container is then removed.
     */
    public final void finishSplash() {
        if (requester != null) {
            AdProviderHolder.getProvider().loadLayout(requester.getLayoutName());  // 加载布局
            requester.release();  // 释放资源
        } else {
            AdRequest.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 68), AdRequest.AdEvent.EVENT_START, adId);
        }
        DensityUtils.ViewHelper.remove(container);
    }
}
