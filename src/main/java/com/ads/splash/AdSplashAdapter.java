/*
 * Maps the base ad-agent contract onto MessageBridge: loading, opening, closing, timeout clearing,
 * splash display and release are forwarded to its shared instance with the same arguments.
 * loadAdSource initialises the bridge with the store's app key, sets the static isAcBackOpen flag
 * from a remote config lookup and starts tracking; checkAD does nothing.
 */
package com.ads.splash;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ixsavo.RemoteConfig;

import ads.base.agent.AdPositionManager;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSlot;
import ads.base.agent.BaseAdAgent;
import ads.base.agent.ConfigStore;
import app.ads.base.bridge.track.BridgeTrack;
import app.messaging.device.AppLog;
import ad.fullscreen.interstitial.MessageBridge;

public class AdSplashAdapter extends BaseAdAgent {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 126);

    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 129);

    /**
     * Static, so all instances share one value; it stays false until loadAdSource compares the
     * remote config value.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 146);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        return true;
    }

    @Override
    public void checkAD(AdRequest adRequest) {

    }

    @Override
    public void loadAD(AdRequest adRequest) {
        MessageBridge.getInstance().load(adRequest);
    }

    @Override
    public void openAD(final AdRequest adRequest, AdSlot adSlot) {
        MessageBridge.getInstance().openAd(adRequest, adSlot);
    }

    @Override
    public void closeAD(AdRequest adRequest) {
        MessageBridge.getInstance().close(adRequest);
    }

    @Override
    public void clearTimeOutAd(AdRequest adRequest) {
        MessageBridge.getInstance().cancelTimeout(adRequest);
    }

    @Override
    public void loadAdSource(ConfigStore store) {
        String appKey = store.getAppKey();
        MessageBridge.getInstance().init(appKey);

        // Recomputed on every loadAdSource call, so a later call can switch the flag back to
        // false.
        isAcBackOpen = RemoteConfig.resolveKey(Base64DecryptUtils.decrypt(new byte[]{}, 12)).equals(HexDecryptUtils.decrypt(new byte[]{}, 191));

        // getInstance is called only for its effect before initAll; its return value is discarded.
        BridgeTrack.getInstance();
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 110));
        BridgeTrack.initAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 214));
    }

    @Override
    public void onDestroy() {
        // The bridge is released with AdPositionManager's current activity before the base
        // teardown runs.
        MessageBridge.getInstance().release(AdPositionManager.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void openSplash(String tag, String currentScene, String preTag, String skipClose) {
        MessageBridge.getInstance().showSplashAd(tag, currentScene, preTag, skipClose);
    }

    public void openSplash(AdRequest adRequest, String adSource) {
        MessageBridge.getInstance().showSplash(adRequest, adSource);
    }
}
