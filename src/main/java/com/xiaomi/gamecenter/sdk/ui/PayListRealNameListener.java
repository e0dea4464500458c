/*
 * Returns a real-name verification result to the pay list flow. Success hands control to
 * onRealNameVerified, failure ends the payment through onPayFailed with code -1001, and
 * closeProgress is a no-op.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            // Unlike PayListRealNameFinishListener, this path leaves the activity open, so the
            // flow carries on after verification.
            PayListActivity.onRealNameVerified(this.activity);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.onPayFailed(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 79));
        }
    }

    @Override
    public void closeProgress() {
    }
}
