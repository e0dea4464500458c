/*
 * Loads and shows banner ads from the mediation SDK for AdRequest objects, and keeps the state for
 * each request in maps keyed by request id. checkConfig sets the banner width from the screen, and
 * requestBanner defers loadBanner by delay milliseconds. loadBanner builds a bottom-centred
 * container, configures and starts the SDK load, then records the banner, the container and a
 * trigger id. When a load succeeds, the first returned ad goes to showAd, whose listener forwards
 * render, show, dismiss and click events to the request. addRequest, destroyBanner and
 * clearBanners detach containers and drop map entries.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashMap;
import java.util.List;

import ad.sdk.base.report.stats.AdStats;
import ads.base.agent.ActivityBridge;
import ads.base.agent.AdRequest;
import ad.config.AppContext;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfo;
import app.messaging.device.Size;
import app.launch.support.common.display.DensityUtils;
import app.messaging.device.MainThreadHelper;

public class BannerAdManager {
    /**
     * The three sparse arrays and triggerIds are all keyed by AdRequest.getId(), so one id links a
     * banner, its container, a queued request and a trigger id.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray();
    public SparseArray<FrameLayout> containers = new SparseArray();
    public SparseArray<AdRequest> pendingRequests = new SparseArray();
    public HashMap<Integer, String> triggerIds = new HashMap();

    /**
     * Milliseconds that requestBanner waits before calling loadBanner; it is 0 unless a caller
     * changes it.
     */
    public int delay = 0;
    /**
     * The shorter screen side, set by checkConfig; it stays 0 until checkConfig runs, and
     * loadBanner sizes the ad view from it.
     */
    public int bannerWidth;

    /**
     * Always returns true and does not read the options. A 1080x2340 screen and a 2340x1080 screen
     * both give bannerWidth 1080.
     */
    public boolean checkConfig(String... options) {
        // Banner width is based on the shorter side of the screen
        Size size = DeviceInfo.getScreenSize(AppContext.getInstance().getApplication());
        this.bannerWidth = size.getWidth();
        int screenHeight = size.getHeight();
        if (this.bannerWidth > screenHeight) {
            this.bannerWidth = screenHeight;
        }


        return true;
    }


    public void handleRequest(AdRequest request) {
        request.load();

    }

    public void requestBanner(final AdRequest request, final ActivityBridge bridge) {
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 85));

        // The load runs later from the posted Runnable, so requestBanner returns before any banner
        // is stored.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, bridge);
            }
        }, delay);

    }

    public void addRequest(AdRequest request) {
        // All stored banners and their containers are removed before queuing, not just the one
        // with this id.
        this.clearBanners();

        if (request != null) {
            if (this.banners.get(request.getId()) != null) {
                this.banners.remove(request.getId());
            }

            // A second request with the same id replaces the earlier queued one, because put
            // overwrites the key.
            this.pendingRequests.put(request.getId(), request);
            request.release();
        }

    }


    public void destroyBanner(AdRequest request) {
        // A null request throws at getId inside the try and the exception is swallowed, so no map
        // changes; triggerIds keeps its entry in every case.
        try {
            int id = request.getId();
            this.banners.remove(id);
            FrameLayout layout = this.containers.get(id);
            if (layout != null) {
                DensityUtils.ViewHelper.remove(layout);
                this.containers.remove(id);
            }

            this.pendingRequests.remove(id);
        } catch (Exception e) {
        }

    }

    public void loadBanner(final AdRequest request, ActivityBridge bridge) {

        Activity activity = bridge.getActivity();
        // With no activity there is nothing to build views on, so the request gets an error and
        // nothing is stored in the maps.
        if (activity == null) {
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 101));
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 212), "", "");
            return;
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 116));

        MMAdConfig adConfig = new MMAdConfig();


        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The container fills the parent's width, wraps its height and sits at the bottom centre
        // before trackView hands it to the bridge.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bannerContainer.setLayoutParams(params);
        bridge.trackView(bannerContainer, Base64DecryptUtils.decrypt(new byte[]{}, 169));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DensityUtils.convertWidth(activity, this.bannerWidth);
        // The height keeps a 360:54 ratio using integer division: a viewWidth of 400 gives 21600 /
        // 360 = 60, and 411 gives 22194 / 360 = 61 after truncation.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner banner = new MMAdBanner(activity, request.getPlacementId());
        banner.onCreate();
        banner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // errorCode, externalErrorCode and errorMessage are joined with separators for the
                // log, while reportError gets errorCode as a string plus the other two joined.
                String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 163) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 250) + error.externalErrorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 27) + error.errorMessage;
                AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 223), errorMsg);
                request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 249), "", String.valueOf(error.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 53) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 208) + error.errorMessage);

            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAdList) {
                request.markLoaded();
                // markLoaded runs first, and an ad is shown only if the state is then READY; any
                // other state is reported as an error.
                if (request.getState() == AdRequest.READY) {
                    if (bannerAdList != null && bannerAdList.size() > 0) {
                        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 172));
                        // Only the first ad in the list is shown; a null or empty list goes to the
                        // error branch instead.
                        showAd(request, bannerAdList.get(0));
                    } else {
                        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 46));
                        request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 224), "", "");
                    }
                } else {
                    request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 121), "", "");
                }
            }
        });
        // The banner and container are stored under the request id after load is called, replacing
        // any earlier entries with that id.
        this.banners.put(request.getId(), banner);
        this.containers.put(request.getId(), bannerContainer);
        if (this.triggerIds != null) {
            this.triggerIds.put(request.getId(), banner.generateTriggerId());
        }

    }

    public final void showAd(AdRequest request, MMBannerAd banner) {
        banner.show(new MMBannerAd.AdBannerActionListener() {
            public void onAdRenderFail(int code, String msg) {
                AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 113));
                request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 209), "", String.valueOf(code), msg);
                // A render failure reports the SDK code and message, then releases the request.
                request.release();
            }

            public void onAdShow() {
                request.onShown();
                AdStats.onBannerShow();
                // Banner stats are reported only while some trigger id is stored, and then this
                // request's trigger id is removed.
                if (triggerIds != null && triggerIds.size() > 0) {
                    AdStats.reportBanner(request);
                    triggerIds.remove(request.getId());

                }
                // Each queued request with this id is re-added through addRequest, which clears
                // all banners and puts it back under the same key, so the size does not change
                // during the loop; the whole queue is then emptied before onFinished.
                for (int index = 0; index < pendingRequests.size(); ++index) {
                    int key = pendingRequests.keyAt(index);
                    AdRequest pending = pendingRequests.get(key);
                    if (pending.getId() == request.getId()) {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 199) + key;
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 168), msg);
                        addRequest(pending);
                    }
                }
                pendingRequests.clear();
                request.onFinished();
            }

            public void onAdDismissed() {
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                request.release();
            }

            public void onAdClicked() {
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                request.onClicked();
            }
        });
    }

    /**
     * Only banners and containers are cleared here; pendingRequests and triggerIds keep their
     * entries.
     */
    public void clearBanners() {
        // Walk backwards so removals do not shift entries still to be visited
        for (int i = this.banners.size() - 1; i >= 0; --i) {
            int id = this.banners.keyAt(i);
            this.banners.remove(id);
            FrameLayout holder = this.containers.get(id);
            if (holder != null) {
                DensityUtils.ViewHelper.remove(holder);
                this.containers.remove(id);
            }
        }

    }


}
