/*
 * Receives the outcome of a payment for the pay list activity, records one counter event, and
 * forwards the outcome. Success records 3080 and calls onPaySuccess with the order id. An error
 * records 3082 for code 185 or 3081 otherwise, then calls onPayFailed with the unchanged code and
 * message.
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
 * Shares its structure with PayListPrimaryResultCallback, and only the counter numbers and event
 * strings differ, so the two can be told apart in the counts.
 */
public class PayListSecondaryResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListSecondaryResultCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String error) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // For example, errorCode 185 records 3082 and errorCode 0 records 3081, and the
            // failure call below runs in both cases.
            if (errorCode == 185) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(HexDecryptUtils.decrypt(new byte[]{}, 118)).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(HexDecryptUtils.decrypt(new byte[]{}, 147)).build());
            }
            PayListActivity.onPayFailed(this.activity, errorCode, error);
        }
    }

    @Override
    public void onSuccess(String orderId) {
        if (!PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 144)).build());
            PayListActivity.onPaySuccess(this.activity, orderId);
        }
    }
}
