package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad mediation SDK's load settings (the real SDK is a vendor AAR): the fields
 * and setters the app's ad managers use.
 */
public class MMAdConfig {
    public enum Orientation {
        ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL
    }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    /**
     * The banner stub multiplies viewWidth and viewHeight by the screen density; a value of 0 or
     * less makes the banner fill the container's width or wrap its height.
     */
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public int splashAdTimeOut;
    public int sloganColor;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;

    ViewGroup bannerContainer;
    Activity bannerActivity;
    Activity rewardVideoActivity;
    Activity splashActivity;
    ViewGroup splashContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
