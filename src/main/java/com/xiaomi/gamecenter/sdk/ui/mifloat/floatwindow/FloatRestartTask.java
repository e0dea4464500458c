/*
 * Runnable that re-initialises the MiFloatManager singleton with the context of the given manager
 * and then calls startFloat, in that order. Any Throwable from either call is caught and logged
 * with its stack trace, so a failed restart does not reach the thread running it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 浮窗重启任务。
 * <p>
 * 负责重新初始化并启动浮窗。
 * </p>
 */
public class FloatRestartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatRestartTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // floatManager only supplies the context; init and startFloat go to getInstance(),
            // which need not be the same object.
            MiFloatManager.getInstance().init(MiFloatManager.getContext(floatManager));
            MiFloatManager.getInstance().startFloat();
        } catch (Throwable th) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 119) + Logger.getStackTraceString(th));
        }
    }
}
