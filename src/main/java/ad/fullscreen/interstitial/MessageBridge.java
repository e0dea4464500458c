/*
 * Holds one BannerAdManager and one RewardVideoManager for its whole life, while splash work goes
 * through SplashAdManager's shared instance and its requester field. AdPositionManager calls in
 * here with each AdRequest, and the managers report load, show and result back on that same
 * request. close always ends by releasing the request, so every type gets the same ending whatever
 * its manager did.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;

import ads.base.agent.AdPositionManager;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSlot;
import app.ads.base.bridge.track.BridgeTrack;
import app.messaging.device.AppLog;

/**
 * Hands the agent's requests to the ad SDK's managers by ad type: the SDK init to AdSdkManager,
 * splash to SplashAdManager, banner to BannerAdManager, reward video to RewardVideoManager. The
 * program has no manager for other types: such a request ends in its own error report.
 */
public class MessageBridge {
    private static final String TAG = "MessageBridge";
    private static final MessageBridge INSTANCE = new MessageBridge();

    /**
     * Kept per bridge, so banners and videos opened through this bridge share these two managers
     * and their state.
     */
    private final BannerAdManager banners = new BannerAdManager();
    private final RewardVideoManager videos = new RewardVideoManager();

    public static MessageBridge getInstance() {
        return INSTANCE;
    }

    public void init(String appKey) {
        // Once the SDK is up, onSdkReady marks the platform ready, preloads each video position
        // and may open the launch splash.
        AdSdkManager.getInstance().init(appKey, new AdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                AdPositionManager.getInstance().onSdkReady();
            }
        });
    }

    public void load(AdRequest request) {
        // Only videos are loaded ahead. Any other type goes to reportLoadError, which posts a
        // failed result if the game opened the request and then releases it.
        if (AdPositionManager.TYPE_VIDEO.equals(request.getType())) {
            videos.loadAd(request);
        } else {
            request.reportLoadError(TAG, "no loader for " + request.getType(), "", "");
        }
    }

    public void openAd(AdRequest request, AdSlot slot) {
        String type = request.getType();
        if (AdPositionManager.TYPE_SPLASH.equals(type)) {
            SplashAdManager.getInstance().startSplash(request);
        } else if (AdPositionManager.TYPE_BANNER.equals(type)) {
            // The banner config is checked before each banner request.
            banners.checkConfig();
            banners.requestBanner(request, BridgeTrack.getInstance());
        } else if (AdPositionManager.TYPE_VIDEO.equals(type)) {
            videos.showAd(request, slot);
        } else {
            request.reportError(TAG, "no ad manager for " + type, "", "");
        }
    }

    public void close(AdRequest request) {
        String type = request.getType();
        if (AdPositionManager.TYPE_BANNER.equals(type)) {
            banners.destroyBanner(request);
        } else if (AdPositionManager.TYPE_VIDEO.equals(type)) {
            videos.destroyAd(request);
        } else if (SplashAdManager.getInstance().requester == request) {
            SplashAdManager.getInstance().finishSplash();
        }
        // Runs after the type's own teardown; AdRequest.release returns early once CLOSED, so a
        // request the manager already released gets no second result.
        request.release();
    }

    public void cancelTimeout(AdRequest request) {
        // No timeouts are kept, so this only logs.
        AppLog.debug(TAG, "no timeout kept for " + request.getName());
    }

    /** The launch splash, which no request of the game stands behind; it answers through Event 25. */
    public void showSplashAd(String tag, String currentScene, String preTag, String skipClose) {
        SplashAdManager splash = SplashAdManager.getInstance();
        // Clearing requester first means close can no longer match an older request to this launch
        // splash.
        splash.requester = null;
        // An unknown tag gives an empty placement id, from getPlacementId.
        splash.loadSplash(AdPositionManager.getInstance().getPlacementId(tag), null);
    }

    public void showSplash(AdRequest request, String adSource) {
        SplashAdManager.getInstance().startSplash(request);
    }

    public void release(Activity activity) {
        // Only banners are cleared here; video and splash ads are left as they are.
        banners.clearBanners();
        AppLog.debug(TAG, "ads released for " + activity);
    }
}
