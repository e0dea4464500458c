/*
 * Receives the outcome of a payment, records one counter event, and forwards the outcome to the
 * pay list activity. Success records 3083 and passes the order id to onPaySuccess. An error
 * records 3085 for code 185 or 3084 for any other code, then calls onPayFailed with the original
 * code and message.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

/**
 * Built the same way as PayListSecondaryResultCallback, and differs only in its counter numbers
 * and event strings, so the two show up as separate counts.
 */
public class PayListPrimaryResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListPrimaryResultCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String error) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // For example, errorCode 185 records 3085 and errorCode 7 records 3084, and both still
            // reach onPayFailed unchanged.
            if (errorCode == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 255)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(HexDecryptUtils.decrypt(new byte[]{}, 66)).build());
            }
            PayListActivity.onPayFailed(this.activity, errorCode, error);
        }
    }

    @Override
    public void onSuccess(String orderId) {
        if (!PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The event is recorded before the activity is told, so the count is logged ahead of
            // any success handling.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(HexDecryptUtils.decrypt(new byte[]{}, 208)).build());
            PayListActivity.onPaySuccess(this.activity, orderId);
        }
    }
}
