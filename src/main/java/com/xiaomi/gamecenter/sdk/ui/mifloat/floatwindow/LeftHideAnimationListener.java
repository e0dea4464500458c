/*
 * Tracks the left-side hide animation of the float view. Status switches to LEFT_HIDE as soon as
 * the animation starts, so code reading status during the animation already sees the hidden state,
 * and the end callback only logs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/*
 @Description：左侧隐藏动画监听
 */
public class LeftHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView miFloatView) {
        floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This callback has no PatchProxy guard, unlike onAnimationEnd, so the status is set on
        // every start.
        floatView.status = MiFloatView.STATUS.LEFT_HIDE;


    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[0],172));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
