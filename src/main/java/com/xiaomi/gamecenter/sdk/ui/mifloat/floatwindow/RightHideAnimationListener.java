/*
 * Tracks the right-side hide animation of the float view. Status becomes RIGHT_HIDE at the start.
 * When the animation ends, the float view's image is switched to a drawable resolved by name
 * through ResourceUtils if it is visible, and a log line is written.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/*

 @Description:右侧隐藏动画回调
 */
public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView miFloatView) {
        floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        floatView.status = MiFloatView.STATUS.RIGHT_HIDE;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The swap is skipped for an invisible or gone image, so such an image keeps its old
        // drawable.
        if (MiFloatView.getImageView(floatView).getVisibility() == View.VISIBLE) {
            // The drawable id is resolved from the view's own context each time the animation
            // ends.
            int rightProgressBarImg = ResourceUtils.getDrawableId(floatView.getContext(), HexDecryptUtils.decrypt(new byte[0],146));
            MiFloatView.getImageView(floatView).setImageResource(rightProgressBarImg);
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[0],207));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
