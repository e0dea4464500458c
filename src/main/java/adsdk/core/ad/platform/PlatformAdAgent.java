/*
 * Sends one ad platform's requests to its per-format agents: init, splash, interstitial, banner,
 * reward video and message, which a subclass assigns to the public fields. loadAD, closeAD,
 * clearTimeOutAd and openAD each read the request's ad source, switch on its hashCode and confirm
 * the match with equals against a name returned by a decrypt helper before calling the chosen
 * agent. A null agent turns a matched call into a silent no-op, while an unmatched source is
 * passed back through the request's reportError. loadAD can also hold a request back until the
 * init agent reports initialized, or for a configured number of seconds, before it routes it.
 */
package adsdk.core.ad.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.ad.agent.AdAgent;
import adsdk.core.ad.agent.BannerAgent;
import adsdk.core.ad.agent.InitAgent;
import adsdk.core.ad.agent.InterstitialAgent;
import adsdk.core.ad.agent.MsgAgent;
import adsdk.core.ad.agent.RewardVideoAgent;
import adsdk.core.ad.agent.SplashAgent;
import app.ads.nativead.overlay.AdBaseView;
import app.messaging.device.AppLog;
import app.messaging.device.MainThreadHelper;

public abstract class PlatformAdAgent {
    /**
     * Delay in seconds before a load is routed; loadAD multiplies it by 1000 when posting, and
     * zero means route at once unless init is pending.
     */
    private int delayLoadAdTime = 0;

    /**
     * getLogTag runs during this class's field initialization, so an override runs before the
     * subclass's own fields are assigned and must not depend on them.
     */
    public String TAG = getLogTag();

    /**
     * Default reports success with no work; platforms that need setup override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public String getLogTag() {
        return PlatformAdAgent.class.getSimpleName();
    }

    public void applicationAttachBaseContext(Application application, Context context) {

    }

    public void applicationOnCreate(Application app) {

    }

    public abstract String getName();

    /**
     * Loading is started only when an init agent exists and is not yet initialized; the anonymous
     * callback overrides nothing, so completion is not handled here.
     */
    public void loadAdSource(ConfigStore advertSource) {
        if(null != baseInitAgent&&!baseInitAgent.initialized){
            baseInitAgent.loadSource(advertSource, new InitAgent.LoadCallback() {});
        }
    }

    public void loadAD(AdRequest adAction) {
        AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 232)+adAction.getAdSource());
        String adSource = adAction.getAdSource();
        // Captured once, so the posted Runnable acts on the state seen at scheduling time, not at
        // run time.
        boolean initPending = null != baseInitAgent && !baseInitAgent.initialized;
        // Either condition defers the request: with init pending it retries in 2000 ms; with init
        // done and a delay of 3 it routes after 3000 ms.
        if (initPending || delayLoadAdTime != 0) {
            AppLog.info(TAG, adAction.getAdDescription() + Base64DecryptUtils.decrypt(new byte[]{}, 215) + adAction.getAdSource());
            // retry later while the init agent is not ready; once the configured delay has passed, route the ad
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retrying through loadAD re-checks both conditions, so once init finishes a
                    // non-zero delay still adds one more wait of delayLoadAdTime seconds before
                    // routing.
                    if (initPending) loadAD(adAction);
                    else routeAd(adSource, adAction);
                }
            }, initPending ? 2000L : (delayLoadAdTime * 1000));
            return;
        }
        routeAd(adSource,adAction);
    }

    // Each source is matched by its hash first, then by its decrypted name
    private void routeAd(String adSource,AdRequest adAction){
        // The ad source must be non-null, since hashCode on null throws NullPointerException.
        switch (adSource.hashCode()) {
            case -1643404568:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},178))) {
                    if (null != baseMsgAgent) baseMsgAgent.preloadAd(adAction);
                    return;
                }
                break;
            case -1396342996:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},202))) {
                    if (null != baseBannerAgent) baseBannerAgent.loadAd(adAction);
                    return;
                }
                break;
            case -985760068:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},155))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.requestAd(adAction);
                    return;
                }
                break;
            case -895866265:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},64))) {
                    if (null != baseSplashAgent) baseSplashAgent.requestAd(adAction);
                    return;
                }
                break;
            case 108417:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},10))) {
                    if (null != baseMsgAgent) baseMsgAgent.requestAd(adAction);
                    return;
                }
                break;
            case 3091780:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},159))) {
                    if (null != baseMsgAgent) baseMsgAgent.loadAd(adAction);
                    return;
                }
                break;
            case 3226745:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},57))) {
                    if (null != baseMsgAgent) baseMsgAgent.loadAd(adAction);
                    return;
                }
                break;
            case 112202875:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},133))) {
                    if (null != baseRewardVideoAgent) baseRewardVideoAgent.loadAd(adAction);
                    return;
                }
                break;
            case 115328330:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},141))) {
                    if (null != baseMsgAgent) baseMsgAgent.playAd(adAction);
                    return;
                }
                break;
            case 433879839:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},158))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.preloadAd(adAction);
                    return;
                }
                break;
            case 797318756:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},141))) {
                    if (null != baseMsgAgent) baseMsgAgent.loadAd(adAction);
                    return;
                }
                break;
            default:
                break;
        }
        // Reached only when no case matched or a hash matched but equals failed; a matched source
        // always returns above, even when its agent is null.
        adAction.reportError("", Base64DecryptUtils.decrypt(new byte[]{},213));
    }

    public abstract void checkAD(AdRequest adAction);


    public boolean onBackPressed() {
        return false;
    }

    /**
     * Handles fewer sources than loading: banner, splash, reward video and two sources that both
     * go to the interstitial agent; the splash agent's closeAd takes no request.
     */
    public void closeAD(AdRequest adAction) {
        AppLog.info(TAG, HexDecryptUtils.decrypt(new byte[]{},188) + adAction.getAdSource());
        String adSource = adAction.getAdSource();
        switch (adSource.hashCode()) {
            case -1396342996:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},6))) {
                    if (null != baseBannerAgent) baseBannerAgent.closeAd(adAction);
                    return;
                }
                break;
            case -985760068:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},240))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.closeAd(adAction);
                    return;
                }
                break;
            case -895866265:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},169))) {
                    if (null != baseSplashAgent) baseSplashAgent.closeAd();
                    return;
                }
                break;
            case 112202875:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},165))) {
                    if (null != baseRewardVideoAgent) baseRewardVideoAgent.closeAd(adAction);
                    return;
                }
                break;
            case 433879839:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},112))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.closeAd(adAction);
                    return;
                }
                break;
            default:
                break;
        }
        // Any source not closed above, including ones loadAD accepts, ends here as an error.
        adAction.reportError("", HexDecryptUtils.decrypt(new byte[]{},196));
    }

    /**
     * Unlike the other dispatchers, an unknown source is reported before any agent is touched, and
     * a known source whose agent is null returns silently.
     */
    public void clearTimeOutAd(AdRequest adAction) {
        AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{},28) + adAction.getAdSource());
        String adSource = adAction.getAdSource();
        // The default case leaves this null, but known is then false, so the early return comes
        // before it could be used.
        AdAgent adAgent = null;
        boolean known;
        switch (adSource.hashCode()) {
            case -2143881299:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},101));
                adAgent = baseMsgAgent;
                break;
            case -1733298371:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},210));
                adAgent = baseMsgAgent;
                break;
            case -1396342996:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},164));
                adAgent = baseBannerAgent;
                break;
            case -985760068:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},77));
                adAgent = baseInterstitialAgent;
                break;
            case -895866265:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},248));
                adAgent = baseSplashAgent;
                break;
            case 108417:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},106));
                adAgent = baseMsgAgent;
                break;
            case 3091780:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},149));
                adAgent = baseMsgAgent;
                break;
            case 3226745:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},84));
                adAgent = baseMsgAgent;
                break;
            case 112202875:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},28));
                adAgent = baseRewardVideoAgent;
                break;
            case 115328330:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},195));
                adAgent = baseMsgAgent;
                break;
            case 433879839:
                known = adSource.equals(HexDecryptUtils.decrypt(new byte[]{},27));
                adAgent = baseInterstitialAgent;
                break;
            case 797318756:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},65));
                adAgent = baseMsgAgent;
                break;
            case 2027751386:
                known = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},128));
                adAgent = baseMsgAgent;
                break;
            default:
                known = false;
                break;
        }
        if (!known) {
            adAction.reportError("", Base64DecryptUtils.decrypt(new byte[]{},160));
            return;
        }
        if (null == adAgent) return;
        // Timeouts are cleared by request id, so only that request's pending timeout is affected.
        adAgent.clearTimeOut(adAction.getRequestId());
    }

    /**
     * The init agent is handed over first so the splash agent holds the current one when
     * openSplash runs; with no splash agent the call is only logged.
     */
    public void openSplash(String tag, String currentScene, String preTag, String skipClose) {
        if (null != baseSplashAgent) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(tag, currentScene, preTag, skipClose);
        } else {
            AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{},4));
        }
    }

    /**
     * Default has no native view; platforms that serve native ads override it.
     */
    public AdBaseView getNativeAd(AdRequest adAction) {
        return null;
    }

    /**
     * params reaches only the banner and splash agents; the interstitial and reward video agents
     * get the request alone.
     */
    public void openAD(AdRequest adAction, AccountInfo params) {
        AppLog.info(TAG, HexDecryptUtils.decrypt(new byte[]{},69) + adAction.getAdSource());
        String adSource = adAction.getAdSource();
        switch (adSource.hashCode()) {
            // This source is accepted but has nothing to open, so it returns without the error
            // report.
            case -1643404568:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},189))) {
                    // known source with nothing to open
                    return;
                }
                break;
            case -1396342996:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},9))) {
                    if (null != baseBannerAgent) baseBannerAgent.showAd(adAction, params);
                    return;
                }
                break;
            // The two interstitial sources differ here: this one calls playAd, the one at the
            // later case calls openAd.
            case -985760068:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},129))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.playAd(adAction);
                    return;
                }
                break;
            case -895866265:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},116))) {
                    if (null != baseSplashAgent) baseSplashAgent.openAd(adAction, params);
                    return;
                }
                break;
            // For reward video, opening issues requestAd on the agent rather than a show call.
            case 112202875:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{},147))) {
                    if (null != baseRewardVideoAgent) baseRewardVideoAgent.requestAd(adAction);
                    return;
                }
                break;
            case 433879839:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{},40))) {
                    if (null != baseInterstitialAgent) baseInterstitialAgent.openAd(adAction);
                    return;
                }
                break;
            default:
                break;
        }
        // Reached for any source that loads but has no open path above, such as the message
        // agent's sources.
        adAction.reportError("", Base64DecryptUtils.decrypt(new byte[]{},201));
    }

    public void loadAndShowAD(AdRequest adAction) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Public so a subclass or caller can assign them; any may stay null, and every dispatch checks
     * before use.
     */
    public InitAgent baseInitAgent;
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseInterstitialAgent;
    public BannerAgent baseBannerAgent;
    public RewardVideoAgent baseRewardVideoAgent;

    public MsgAgent baseMsgAgent;

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Read again on each loadAD and on each retry, so a change affects requests already waiting on
     * init.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

}
