/*
 * Re-attaches the shared floating view to the manager's container when
 * FloatCheckUtils.canShowFloat accepts the container's context. A page-view event is tracked in
 * either case. When the check fails, the view is left where it is.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatCheckUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class FloatViewCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies both the context that is checked and the container the view is added to. The view
     * itself is the static MiFloatManager.mFloatView, which the show and hide tasks also use.
     */
    public final MiFloatManager manager;

    public FloatViewCheckTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        // When PatchProxy.proxy reports the call as supported, run returns at once and skips the
        // whole check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (FloatCheckUtils.canShowFloat(MiFloatManager.getContainer(this.manager).getContext())) {
            // The view is detached first, so addView below never receives it while it is still
            // attached to another parent.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // An extra event is tracked only for a NativeActivity context, and it comes before the
            // event that is tracked on every successful check.
            if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[0], 128)).curpageEventName(Base64DecryptUtils.decrypt(new byte[0], 119)).curpageEventId(Base64DecryptUtils.decrypt(new byte[0], 130)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[0], 99)).curpageEventName(HexDecryptUtils.decrypt(new byte[0], 91)).curpageEventId(Base64DecryptUtils.decrypt(new byte[0], 66)).build());
            MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
        } else {
            // On a failed check nothing is removed or added. Only this event is recorded, and the
            // view keeps whatever parent it had.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[0], 194)).curpageEventName(HexDecryptUtils.decrypt(new byte[0], 73)).curpageEventId(HexDecryptUtils.decrypt(new byte[0], 147)).build());
        }
    }
}
