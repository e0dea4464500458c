/*
 * Listener for the reset animation of the float view. Status is set to NORMAL when the animation
 * starts, and the end callback only logs. Apart from the log text and patch index, it behaves like
 * NormalStateAnimationListener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/*
 @Description:重设动画监听接口
 */
public class ResetStateAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public ResetStateAnimationListener(MiFloatView miFloatView){
        floatView = miFloatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        // Setting the status at start means a read mid-animation already returns NORMAL; the
        // animating flag and enabled state are left as they are.
        floatView.status = MiFloatView.STATUS.NORMAL;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],69));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
