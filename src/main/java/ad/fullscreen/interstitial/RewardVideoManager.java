/*
 * Loads and shows rewarded video ads through the mediation SDK for AdRequest objects and reports
 * each stage back to the request. loadAd builds an MMAdConfig sized to the configured orientation
 * and, on success, stores the loaded ad in ads under the request's id. showAd later looks the ad
 * up by that same id, attaches interaction callbacks and shows it on the current activity. The
 * shared rewarded flag is cleared before each show, set by the completion or reward callback, and
 * read by removeAd when the ad closes to choose between a reward report and an error report.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.messaging.device.AppLog;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSlot;
import ad.config.AppContext;
import app.config.NoticeConfig;
import ad.sdk.base.report.stats.AdStats;

public class RewardVideoManager {
    /**
     * Prefix put in front of every log message this class writes.
     */
    public String tag = Base64DecryptUtils.decrypt(new byte[]{}, 161);
    /**
     * Loaded ads keyed by AdRequest id; entries are added on load success, removed in removeAd,
     * and left mapped to null by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<Integer, MMRewardVideoAd>();
    /**
     * A single flag for the whole manager rather than one per ad, so it reflects whichever ad was
     * shown most recently.
     */
    public boolean rewarded;

    /**
     * Returns true whatever arguments are passed.
     */
    public boolean isAvailable(String... typeArgs) {
        return true;
    }

    public void loadAd(final AdRequest adRequest) {

        // Loading needs a top activity; without one the request gets an error report and nothing
        // is loaded.
        Activity topActivity = AppContext.getActivityBridge().getTopActivity();

        if (topActivity == null) {
            String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 78);
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 63), content);
            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 151),
                    Base64DecryptUtils.decrypt(new byte[]{}, 97), "", "");
            return;
        }

        final String positionId = adRequest.getPositionId();
        // The SDK object is built from the application of the top activity and the request's
        // position id.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(topActivity.getApplication(), positionId);

        String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 191);
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 32), content);

        MMAdConfig adConfig = new MMAdConfig();
        // These defaults are overwritten by both orientation branches below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;//奖励数量
        adConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 119);//奖励名称
        adConfig.userId = Base64DecryptUtils.decrypt(new byte[]{}, 192);

        // An orientation value of 0 selects landscape and any other value selects portrait; for
        // example 0 gives an image and view 1920 wide by 1080 high, while 1 gives 1080 by 1920.
        boolean horizontal = NoticeConfig.getConfig().getOrientation() == 0;
        if (horizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The activity handed to the config is the same top activity checked above.
        adConfig.setRewardVideoActivity(topActivity);

        // Loading is asynchronous; the result arrives only through one of the two callbacks below.
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String content = tag + HexDecryptUtils.decrypt(new byte[]{}, 122);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 179), content);

                // Stored before the notifications so a showAd triggered by them can find the ad;
                // put replaces any earlier ad under the same id.
                ads.put(adRequest.getId(), mmRewardVideoAd);
                adRequest.notifyLoaded();
                adRequest.notifyReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 208) +
                        mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 113) +
                        mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 208) + mmAdError.errorMessage;
                AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 112), content);
                // The load error code is passed as text, with the external code and message joined
                // into the last argument.
                adRequest.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 37), "", "" + mmAdError.errorCode, HexDecryptUtils.decrypt(new byte[]{}, 142) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 243) + mmAdError.errorMessage);
            }
        });
    }

    public void showAd(final AdRequest adRequest, AdSlot adSlot) {
        // Looked up before the activity check, by the same id loadAd stored it under.
        MMRewardVideoAd mmRewardVideoAd = ads.get(adRequest.getId());
        // Uses the current activity, unlike loadAd, which uses the top activity.
        Activity currentActivity = AppContext.getActivityBridge().getCurrentActivity();

        if (currentActivity == null) {
            String content = tag + HexDecryptUtils.decrypt(new byte[]{}, 206);

            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 166), content);
            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 152),
                    Base64DecryptUtils.decrypt(new byte[]{}, 139), "", "");
            return;
        }

        if (mmRewardVideoAd != null) {
            // Cleared before the listener is attached so the previous show's outcome cannot carry
            // over into this one.
            rewarded = false;
            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(final MMRewardVideoAd mmRewardVideoAd) {
                    String content = tag + HexDecryptUtils.decrypt(new byte[]{}, 220);
                    AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 81), content);

                    // Shown is reported to the request and counted in the video statistics.
                    adRequest.notifyShown();
                    AdStats.onVideoShow();
                    AdStats.reportVideo(adRequest);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 147) +
                            mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 109) +
                            mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 165) +
                            mmAdError.errorMessage;
                    AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 236), content);
                    adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 203), "", "" + mmAdError.errorCode, HexDecryptUtils.decrypt(new byte[]{}, 208) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 22) + mmAdError.errorMessage);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 41);
                    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 160), content);

                    adRequest.notifyClicked();
                }

                @Override
                public void onAdClosed(final MMRewardVideoAd mmRewardVideoAd) {
                    String content = tag + HexDecryptUtils.decrypt(new byte[]{}, 234);
                    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 246), content);

                    // Closing is where the reward outcome is reported and the stored ad entry is
                    // dropped.
                    removeAd(adRequest);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String content = tag + HexDecryptUtils.decrypt(new byte[]{}, 96);
                    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 145), content);

                    // Finishing the video counts as rewarded even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // Skipping only logs; rewarded stays as it was, so a skip without completion
                    // or reward ends in an error report at close.
                    String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 78);
                    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 102), content);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmRewardItem) {
                    String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 94);
                    AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 47), content);

                    // The reward item's contents are not read; only the flag is set.
                    rewarded = true;
                }
            });
            mmRewardVideoAd.showAd(currentActivity);
        } else {
            // Reached when no ad is stored for this id, for example when loading failed, was never
            // run, or the ad was already removed or destroyed.
            String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 82);
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 139), content);

            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 222),
                    Base64DecryptUtils.decrypt(new byte[]{}, 141), "", "");
        }
    }

    public void removeAd(AdRequest adRequest) {
        // A null request is ignored entirely, so nothing is reported or removed.
        if (adRequest != null) {
            // True only if onAdVideoComplete or onAdReward fired since the last showAd; otherwise
            // the close is reported as an error.
            if (rewarded) {
                adRequest.reportRewarded();
            } else {
                adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 145),
                        Base64DecryptUtils.decrypt(new byte[]{}, 207), "", "");
            }
            String content = tag + Base64DecryptUtils.decrypt(new byte[]{}, 22) + rewarded;
            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 132), content);
            // The request is told it was removed before its entry leaves the map.
            adRequest.notifyRemoved();
            if (ads != null && ads.size() > 0) {
                // Removal goes through the iterator so the map can be changed while it is being
                // walked.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> next = iterator.next();
                    if (next.getKey() == adRequest.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Any exception is swallowed, including one from a null request, so this method never throws.
     */
    public void destroyAd(AdRequest adRequest) {
        try {
            int id = adRequest.getId();
            MMRewardVideoAd rewardVideoAd = ads.get(id);
            if (rewardVideoAd != null) {
                // The key is kept but mapped to null, so a later showAd for this id finds no ad
                // and reports an error instead of showing a destroyed one.
                ads.put(id, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception ignore) {
        }
    }
}
