/*
 * Handles the dialog button that turns the sensor feature off. It writes false to a private
 * preference flag, unregisters the manager's sensor listener, dismisses the dialog and then
 * notifies the optional callback. Every piece of state it touches belongs to the MiFloatManager
 * passed in, and EnableFloatClickListener does the reverse with the same flag and listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 对话框关闭按钮的点击事件监听器。
 * <p>
 * 保存关闭状态、注销传感器监听并关闭对话框。
 * </p>
 */
public class DisableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;

    public DisableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.floatManager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, the whole body is skipped, callback
        // included.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The preference file and key names come from Base64DecryptUtils; apply() writes to disk
        // in the background but updates the in-memory value at once.
        SharedPreferences.Editor editor = MiFloatManager.getContext(floatManager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 154), Context.MODE_PRIVATE).edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 104), false);
        editor.apply();
        MiFloatManager.getSensorManager(floatManager).unregisterListener(MiFloatManager.getSensorListener(floatManager));
        dialog.dismiss();
        // The callback is optional; with null the dialog still closes.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
