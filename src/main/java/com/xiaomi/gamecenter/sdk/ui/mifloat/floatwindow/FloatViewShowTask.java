/*
 * Puts the shared floating view into the manager's container at a given position and marks it as
 * showing. The steps run in a fixed order: detach the view, drop messages 1003, 1001 and 1012 from
 * the manager's handler, reset the view's state, visibility and animation, and track events. Then
 * it attaches the view, moves it, notifies the manager, sets the showing flag and reports the
 * show. FloatViewHideTask undoes the attach and the flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatViewShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * Target coordinates, read only after the view has been added. Its string form also ends the
     * debug log message.
     */
    public final MiFloatPosition position;

    public FloatViewShowTask(MiFloatManager miFloatManager, MiFloatPosition miFloatPosition) {
        this.manager = miFloatManager;
        this.position = miFloatPosition;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaching first keeps addView further down from receiving a view that is still attached
        // elsewhere.
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Dropping these three message codes means none of them that was queued before this show
        // runs after it.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
        // prepareShow runs before the view is made visible, and clearAnimation then stops any
        // animation still set on the view.
        MiFloatManager.mFloatView.prepareShow();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[0], 222)).curpageEventName(HexDecryptUtils.decrypt(new byte[0], 134)).curpageEventId(Base64DecryptUtils.decrypt(new byte[0], 55)).build());
        // A second event is tracked only when the container's context is a NativeActivity.
        if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[0], 70)).curpageEventName(HexDecryptUtils.decrypt(new byte[0], 48)).curpageEventId(Base64DecryptUtils.decrypt(new byte[0], 186)).build());
        }
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
        // moveTo runs after addView, so the position is applied to a view that already sits in the
        // container.
        MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
        // This callback runs before setShowing(true), so while it runs the manager's showing flag
        // still holds its previous value.
        MiFloatManager.onFloatViewShown(this.manager);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[0], 11) + this.position);
        MiFloatManager.setShowing(this.manager, true);
        // Reporting is the last step and runs on every show that is not short-circuited by the
        // patch check.
        MiFloatDataReport.reportShow();
    }
}
