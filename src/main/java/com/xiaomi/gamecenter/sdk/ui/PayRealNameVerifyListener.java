/*
 * Completes a payment once the real-name step ends. On either outcome it removes the activity's
 * entry from CallModel and passes the stored result code, with a message for that outcome, to the
 * pay callback if one exists. It then closes the activity with no transition. The result code is
 * fixed at construction, so success and failure report the same code and differ only in the
 * message.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayRealNameVerifyListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * This may be null, and both outcomes check it before calling it.
     */
    public final PayCallback payCallback;
    public final int resultCode;

    public PayRealNameVerifyListener(PayListActivity activity, PayCallback callback, int resultCode) {
        this.activity = activity;
        this.payCallback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            // The removal runs ahead of the callback and the finish, on both the success and the
            // failure path.
            CallModel.remove(PayListActivity.getCallKey(this.activity));
            PayCallback callback = this.payCallback;
            if (callback != null) {
                callback.onResult(this.resultCode, HexDecryptUtils.decrypt(new byte[]{}, 233));
            }
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            CallModel.remove(PayListActivity.getCallKey(this.activity));
            PayCallback callback = this.payCallback;
            if (callback != null) {
                callback.onResult(this.resultCode, HexDecryptUtils.decrypt(new byte[]{}, 237));
            }
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void closeProgress() {
    }
}
