/*
 * Runnable that tears down the expanded float window. It removes the content view and the float
 * layout, clears the layout reference and the showing flag, and optionally resets float state. It
 * then restores the main float view's layout when the main float is enabled. Any exception is
 * caught and logged with its stack trace, so a failed removal does not reach the thread running
 * it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 浮窗清理任务。
 * <p>
 * 负责移除浮窗视图并清理相关状态。
 * </p>
 */
public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * When true, run() also calls resetFloatState after the views are removed.
     */
    public final boolean hideAfter;

    public FloatCleanupTask(MiFloatManager manager, boolean hide) {
        this.floatManager = manager;
        this.hideAfter = hide;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            FloatViewUtils.removeView(MiFloatManager.getContentView(floatManager));
            FloatViewUtils.removeView(MiFloatManager.getFloatLayout(floatManager));
            // With the reference null, checks such as getFloatLayout(...) == null in
            // FloatEventHandler treat the window as not shown.
            MiFloatManager.setFloatLayout(floatManager, null);
            MiFloatManager.setFloatShowing(floatManager, false);
            if (hideAfter) {
                MiFloatManager.resetFloatState(floatManager);
            }
            // mFloatView is a static field of MiFloatManager, so it is shared and not tied to this
            // floatManager.
            if (MiFloatManager.isMainFloatEnabled(floatManager)) {
                MiFloatManager.mFloatView.restoreLayout();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 163) + Logger.getStackTraceString(e));
        }
    }
}
