/*
 * Holds one native ad's content (text, labels, images, URLs) together with an AdRequest controller
 * and optional handlers. Showing the ad goes through attachAd or bindAd. Each first passes its
 * arguments to the matching handler if one is set. It then configures the controller with a pair
 * of values chosen by isReady() and calls load(), skipping both when the controller is null or its
 * status is -1. release() resets the controller, recycles the cover bitmap, drops the shared
 * references and finally destroys the controller.
 */
package app.ads.nativead.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.nativead.base.AdRequest;
import app.messaging.device.AppLog;

public class NativeAdView {
    /**
     * attachAd hands the container, clickable views and layout params to this callback; when it is
     * null, attachAd only configures and loads the controller.
     */
    public interface AdAttachHandler { void attachTo(ViewGroup group, List<View> views, FrameLayout.LayoutParams params); }

    /**
     * Playback callbacks for a video ad, held in listener and cleared by release.
     */
    public interface VideoAdListener {
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onVideoAdComplete();
        void onVideoAdError(int errorCode, String errorMsg);
        void onVideoLoad();
    }

    public String adId;
    public String slotId;
    public String title;
    public String desc;
    public List<String> labels = new ArrayList<>();
    public Bitmap coverImage;
    public Bitmap logo;
    public String sourceUrl;
    public String iconUrl;
    public Object payload;
    public AdRequest controller;

    /**
     * bindAd's counterpart to AdAttachHandler, receiving the factory instead of a container.
     */
    public interface AdRenderHandler { void render(AdViewFactory factory, List<View> views, FrameLayout.LayoutParams params); }

    public AdAttachHandler attachHandler;
    public AdRenderHandler renderHandler;
    public AdState state;
    public AdItem data;
    public VideoAdListener listener;

    public NativeAdView() {}

    /**
     * Only the controller is kept from these arguments.
     */
    public NativeAdView(Context context, AdRequest controller) {
        this.controller = controller;
    }

    public String getTitle() { return title; }

    public View adView;

    public View getAdView() { return adView; }

    public void attachAd(ViewGroup adViewContainer, List<View> clickableViews, FrameLayout.LayoutParams params) {
        if (attachHandler != null) attachHandler.attachTo(adViewContainer, clickableViews, params);
        // Configure and load the controller unless its status is -1
        if (controller != null && controller.getStatus() != -1) {
            // A ready controller gets one pair of configure values and any other controller a
            // different pair.
            if (controller.isReady()) controller.configure(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 125));
            else controller.configure(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 135));
            // load() always follows configure, so every call that passes the status check
            // reconfigures and reloads the controller.
            controller.load();
        }
    }

    /**
     * The cast requires a FrameLayout.LayoutParams or null, otherwise it throws
     * ClassCastException.
     */
    public void attachAd(ViewGroup adViewContainer, List<View> clickableViews, ViewGroup.LayoutParams params) {
        attachAd(adViewContainer, clickableViews, (FrameLayout.LayoutParams)params);
    }

    public List<String> getLabels() { return labels; }

    public String getSourceUrl() { return sourceUrl; }

    public String getAdId() { return adId; }

    /**
     * Same controller sequence as attachAd, after rendering through the factory.
     */
    public void bindAd(AdViewFactory factory, List<View> clickableViews, FrameLayout.LayoutParams params) {
        if (renderHandler != null) renderHandler.render(factory, clickableViews, params);
        // Configure and load the controller unless its status is -1
        if (controller != null && controller.getStatus() != -1) {
            if (controller.isReady()) controller.configure(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 37));
            else controller.configure(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 176));
            controller.load();
        }
    }

    public void setData(AdItem data) { this.data = data; }

    public Bitmap getCoverImage() { return coverImage; }

    public Bitmap getLogo() { return logo; }

    public String getSlotId() { return slotId; }

    public void release() {
        // reset() runs first and destroy() runs last, after the other fields are dropped; the
        // controller reference itself is kept, so getController still returns it.
        if (controller != null) controller.reset();
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 171));
        // The isRecycled check means a second release call does not recycle the bitmap again.
        if (coverImage != null && !coverImage.isRecycled()) { coverImage.recycle(); }
        coverImage = null;
        logo = null;
        if (payload != null) payload = null;
        // Clearing before dropping also empties the list for any caller still holding the
        // reference from getLabels, which returns null afterwards.
        if (labels != null) { labels.clear(); labels = null; }
        if (state != null) state = null;
        if (attachHandler != null) attachHandler = null;
        if (data != null) data = null;
        if (listener != null) listener = null;
        if (controller != null) controller.destroy();
        if (adView != null) adView = null;
    }

    public String getDesc() { return desc; }

    public void setCoverImage(Bitmap image) { coverImage = image; }

    public String getIconUrl() { return iconUrl; }

    public AdRequest getController() { return controller; }

    public interface AdItem {}

    public interface AdState {}
}
