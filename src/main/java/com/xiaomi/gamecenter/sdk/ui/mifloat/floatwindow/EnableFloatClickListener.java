/*
 * Handles the dialog button that turns the sensor feature on. It dismisses the dialog, obtains a
 * SensorManager through the manager's context and stores it on the manager. It then registers the
 * manager's shared sensor listener on the first accelerometer found, logs the outcome, saves a
 * true preference flag and calls the optional callback. Storing the SensorManager on the manager
 * is what lets DisableFloatClickListener later unregister the same listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * 对话框开启按钮的点击事件监听器。
 * <p>
 * 关闭对话框、注册加速度传感器监听并保存开启状态。
 * </p>
 */
public class EnableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;

    public EnableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.floatManager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, the body is skipped, so nothing is
        // registered or saved.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        // The service name comes from Base64DecryptUtils; the result replaces whatever
        // SensorManager the manager held before.
        MiFloatManager.setSensorManager(floatManager, (SensorManager) MiFloatManager.getContext(floatManager).getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 103)));
        // A null SensorManager skips registration and logging, but the enabled flag below is still
        // written.
        if (MiFloatManager.getSensorManager(floatManager) != null) {
            List<Sensor> sensors = MiFloatManager.getSensorManager(floatManager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String message;
            // Exactly one message is logged: one for a null list, one for an empty list, or a
            // prefix followed by the registration result, such as the prefix plus "true".
            if (sensors == null) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 197);
            } else if (sensors.size() == 0) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 35);
            } else {
                // Only the first accelerometer in the list is used, at the SENSOR_DELAY_UI rate.
                boolean isSuccess = MiFloatManager.getSensorManager(floatManager).registerListener(MiFloatManager.getSensorListener(floatManager), sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                message = Base64DecryptUtils.decrypt(new byte[]{}, 143) + isSuccess;
            }
            Logger.e(message);
        }
        // Written as true even when no sensor could be registered.
        SharedPreferences.Editor editor = MiFloatManager.getContext(floatManager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 53), Context.MODE_PRIVATE).edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 40), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
