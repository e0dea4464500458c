/*
 * Removes the float layout from the manager's container and adds it back with its size taken from
 * floatBounds. It then reapplies the manager's float params and schedules handler message 1008
 * half a second later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * @description 移除浮标布局并按整体尺寸重新添加
 */
public class ReAddViewRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReAddViewRunnable(MiFloatManager miFloatManager) {
        manager = miFloatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing first matters because addView throws for a child that still has a parent.
        MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatLayout(manager));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(manager.floatBounds.width,
                manager.floatBounds.height);
        // A parent still set here means the layout sits in some other parent; only an error is
        // logged, and addView still proceeds.
        if (MiFloatManager.getFloatLayout(manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],239));
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatLayout(manager), lp);
        MiFloatManager.getFloatLayout(manager).applyParams(MiFloatManager.getFloatParams(manager));
        // Cancelling before re-sending keeps a single pending 1008, so repeated runs push it to
        // 500 ms after the latest run.
        MiFloatManager.getHandler(manager).removeMessages(1008);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500);
    }
}
