/*
 * Runnable that shows a long-duration Toast, with text from Base64DecryptUtils, using the
 * manager's context. Toast.makeText needs a thread with a Looper, so the caller chooses where it
 * is posted.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 浮窗Toast提示任务。
 * <p>
 * 负责显示浮窗相关的Toast提示信息。
 * </p>
 */
public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatToastTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            Toast.makeText(MiFloatManager.getContext(floatManager), Base64DecryptUtils.decrypt(new byte[]{}, 121), Toast.LENGTH_LONG).show();
        }
    }
}
