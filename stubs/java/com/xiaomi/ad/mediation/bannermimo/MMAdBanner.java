package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the ad mediation SDK's banner loader: a load answers one banner ad (or the error)
 * on the main thread.
 */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final Activity activity;
    private final String posId;

    public MMAdBanner(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        // The error is fixed when load is called, so a load made before MiMoNewSdk.init has been
        // called is answered with -200 later, even if init runs in between.
        final MMAdError error = MiMoNewSdk.loadError(posId);
        MiMoNewSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, posId, config)));
                }
            }
        }, 0L);
    }

    public String generateTriggerId() {
        return UUID.randomUUID().toString();
    }
}
