/*
 * Forwards taps on the float view to its float listener as onFloatClick, but only while the view
 * is idle and allowed to act.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log runs before the guard, so ignored taps are logged too, and the listener may
        // print as null.
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],235)+MiFloatView.getFloatListener(floatView));

        // A tap is dropped while an animation runs, which DisableAnimationListener flags, while
        // status is NOTHING_CAN_DO, or when no float listener is registered. The listener is
        // fetched again for the call instead of being kept from the check.
        if (MiFloatView.isAnimating(floatView) || floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO || MiFloatView.getFloatListener(floatView) == null) {
            return;

        }
        MiFloatView.getFloatListener(floatView).onFloatClick();

    }
}
