/*
 * Drives the float view through a disable animation. When the animation starts, the view is
 * flagged as animating, put into DISABLE status and made non-interactive. When it ends, the view
 * is re-enabled, returned to NORMAL, given a transparent background, and the float listener is
 * told via onFloatEnabled. The animating flag is kept on MiFloatView and read by
 * FloatViewClickListener, so taps are dropped for the whole run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/*
 @Description：浮标禁用动画监听器
 */
public class DisableAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public DisableAnimationListener(MiFloatView miFloatView) {
        floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When the PatchProxy dispatch reports the call as supported, the redirected
        // implementation has already run and this body is skipped; the same guard opens the other
        // patched methods in these files.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],80));
        MiFloatView.setAnimating(floatView, true);
        floatView.status = MiFloatView.STATUS.DISABLE;
        floatView.setEnabled(false);
        floatView.setClickable(false);


    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[0],159));
        floatView.setEnabled(true);
        // The animating flag is cleared before status changes and before onFloatEnabled runs, so
        // the listener callback already sees the view as not animating.
        MiFloatView.setAnimating(floatView, false);
        floatView.status = MiFloatView.STATUS.NORMAL;
        MiFloatView.getFloatListener(floatView).onFloatEnabled();
        floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
