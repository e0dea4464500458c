package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Stand-in for the ad mediation SDK's loaded banner: show puts a placeholder of the configured
 * size (dp; the container's width when none is set) in the banner container and reports it
 * shown; it stays until the app takes the container away. A tap on it reports a click.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String msg);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }

    private final Activity activity;
    private final String posId;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, String posId, MMAdConfig config) {
        this.activity = activity;
        this.posId = posId;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        if (container == null) {
            listener.onAdRenderFail(-400, "no banner container");
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        View ad = MiMoNewSdk.placeholder(activity, "AD banner " + posId, Color.rgb(90, 90, 90),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
        int width = config.viewWidth > 0 ? (int) (config.viewWidth * density) : FrameLayout.LayoutParams.MATCH_PARENT;
        int height = config.viewHeight > 0 ? (int) (config.viewHeight * density) : FrameLayout.LayoutParams.WRAP_CONTENT;
        container.addView(ad, new FrameLayout.LayoutParams(width, height));
        MiMoNewSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, 0L);
    }
}
