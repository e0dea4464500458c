package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Stand-in for the ad mediation SDK's splash ad: load shows it at once in the given container (a
 * placeholder view), reports it shown, and after SHOW_MS reports it dismissed, as when the
 * player lets it run out. A tap on it reports a click.
 */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String posId;

    public MMAdSplash(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdError error = MiMoNewSdk.loadError(posId);
        final ViewGroup container = config.getSplashContainer();
        if (error == null && container == null) {
            listener.onError(new MMAdError(-300, "no splash container"));
            return;
        }
        MiMoNewSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                final View ad = MiMoNewSdk.placeholder(activity, "AD splash " + posId, Color.rgb(20, 60, 140),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAdClicked();
                            }
                        });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                MiMoNewSdk.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(ad);
                        listener.onAdDismissed();
                    }
                }, MiMoNewSdk.SHOW_MS);
            }
        }, 0L);
    }
}
