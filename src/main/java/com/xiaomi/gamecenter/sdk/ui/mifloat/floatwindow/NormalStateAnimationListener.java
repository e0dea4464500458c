/*
 * Tracks the animation that returns the float view to its normal state. Status becomes NORMAL at
 * the start rather than the end, so the view already reports NORMAL for the whole animation, and
 * the end callback only writes a log line.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/*
 @Description:正常动画动画监听器
 */
public class NormalStateAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public NormalStateAnimationListener(MiFloatView miFloatView) {
        floatView = miFloatView;

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Unlike DisableAnimationListener, this neither touches the animating flag nor changes
        // enabled or clickable state; only status changes.
        floatView.status = MiFloatView.STATUS.NORMAL;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[0],91));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
