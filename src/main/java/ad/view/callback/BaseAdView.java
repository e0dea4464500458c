/*
 * Base class for a FrameLayout-hosted ad view that manages its lifecycle. The constructor takes
 * the AdRequest from the given AdBaseView's controller and calls the subclass hook getSourceUrl.
 * show checks that a request exists and that the view has no parent before handing off to
 * prepareAd. destroy undoes this: it cancels the animation, removes children and the list of
 * views, and, when given 1, notifies the close listener, finishes the request and drops
 * references. Subclasses fill in the view factory, resources and binding.
 */
package ad.view.callback;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import ads.base.agent.ActivityBridge;
import ad.sdk.core.base.AdRequest;
import app.messaging.device.AppLog;
import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;

public abstract class BaseAdView extends FrameLayout implements ActivityHolder {

    /**
     * Emptied by destroy after the child views are removed.
     */
    public List<View> views = new ArrayList<>();
    /**
     * Cancelled and set to null in destroy, so a second destroy call skips it.
     */
    public Animator animator;
    public AdBaseView adView;

    public AdRequest request;

    public boolean attachHandler;
    public OnCloseListener closeListener;//视图关闭监听器

    public AdViewFactory.AdContentView contentView;


    public List<AdBaseView> adViews;
    public List<AdRequest> requests;
    public Bitmap coverImage;

    public BaseAdView(@NonNull Context context, AdBaseView nativeAdView) {
        // Each shorter constructor chains to the four-argument one with null attributes and a
        // default style of 0.
        this(context, null, nativeAdView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                      AdBaseView nativeAdView) {
        this(context, attrs, 0, nativeAdView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr, AdBaseView nativeAdView) {
        super(context, attrs, defStyleAttr);
        this.adView = nativeAdView;
        // With no ad view or no controller, request stays null and getSourceUrl is skipped, so a
        // later show only logs a warning and returns.
        if (nativeAdView == null || nativeAdView.getController() == null) return;
        adView = nativeAdView;
        request = nativeAdView.getController();
        getSourceUrl();
    }


    /**
     * 设置视图工厂 ，子类中实现
     */
    public abstract void setViewFactory(AdViewFactory factory);


    @Override
    public void onDetachedFromWindow() {
        // No cleanup happens on detach; callers must call release or destroy to free the ad.
        super.onDetachedFromWindow();

    }

    /**
     * 设置视图关闭，销毁监听器
     */
    @Override
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 销毁显示的一切东西
     */
    public void destroy(int gone) {
        //取消动画
        try {
            // A failure here is logged and does not stop the view teardown below.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(
                    new byte[]{},
                    192), e);
        }

        //回收视图和数据
        try {
            // Children are removed, the view is detached from its parent and the list is cleared,
            // in that order. An exception skips the remaining steps but is only logged.
            removeAllViews();
            ad.sdk.base.core.ui.ViewUtils.detach(this);
            views.clear();
        } catch (Exception e) {
            AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(
                    new byte[]{}, 6), e);
        }
        if (coverImage != null && !coverImage.isRecycled()) coverImage = null;
        // Any other value stops after the view teardown and keeps request and adView. Because the
        // view now has no parent, show can still pass its checks.
        if (gone == 1) {
            try {
                // The listener is notified before the request is finished.
                if (closeListener != null) closeListener.onClose();
                if (request != null) {
                    // Mode -1 records three entries with the request's value before closing; every
                    // other mode calls prepare instead. close runs in both cases.
                    if (request.getMode() != -1) request.prepare();
                    else {
                        AdRequest.addEntry(request.getKey(Base64DecryptUtils.decrypt(new byte[]{},
                                111)), AdRequest.EntryType.LOGO, request.getValue());
                        AdRequest.addEntry(request.getKey(HexDecryptUtils.decrypt(new byte[]{}, 143)), AdRequest.EntryType.SLOT_ID, request.getValue());
                        AdRequest.addEntry(request.getKey(HexDecryptUtils.decrypt(new byte[]{}, 163)), AdRequest.EntryType.SOURCE_DATA, request.getValue());
                    }
                    request.close();
                }
            } catch (Exception e) {
                AppLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(
                        new byte[]{},
                        162), e);
            }

            // This is a separate try block, so references are still released if the close path
            // above threw.
            try {//释放并清空引用
                if (adView != null) {
                    adView.release();
                    adView = null;
                }
                closeListener = null;
                contentView = null;
                request = null;
            } catch (Exception e) {
                AppLog.error(Base64DecryptUtils.decrypt(new byte[]{},
                        184), HexDecryptUtils.decrypt(
                        new byte[]{}, 182), e);
            }
        }
    }

    @Override
    public void release() {
        // Full teardown; the same as destroy(1).
        destroy(1);
    }

    /**
     * 显示加载好的广告素材
     */
    @Override
    public void show(ActivityBridge activityBridge) {
        // Request is null when construction had no controller or after release, so nothing is
        // prepared.
        if (request == null) {
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{},
                    132), HexDecryptUtils.decrypt(
                    new byte[]{}, 252));
            return;
        }

        // A view that already has a parent is reported and not prepared a second time.
        if (getParent() != null) {
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 113) + this);
            request.report(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 77), "", "");
            return;
        }
        //准备开始显示广告素材
        prepareAd(activityBridge);
    }


    /**
     * 准备开始显示广告素材
     */
    public abstract void prepareAd(ActivityBridge activityBridge);

    public abstract boolean getLabels();

    /**
     * Called from the base constructor before subclass field initializers run, so overrides must
     * not rely on those fields.
     */
    public abstract void getSourceUrl();

    public abstract String getLogo();

    /**
     * 设置资源
     */
    public abstract void setAdResources(ActivityBridge activityBridge);

    public abstract void setImageViewParams(final Bitmap resource);

    public abstract void setMediaViewParams(final View resource);

    /**
     * 视图被点击
     */
    @Override
    public void onClick() {

    }

    public abstract void bindAd(ActivityBridge activityBridge, final String slot);

}
