/*
 * Ends a real-name verification step inside the payment flow. Whichever way verification ends, it
 * closes the pay list activity without a transition and reports the payment as failed with code
 * -1001. Only the message differs between the two outcomes, and closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            this.activity.finish();
            // Passing 0 for both animations makes the activity close with no exit transition.
            this.activity.overridePendingTransition(0, 0);
            // Even a successful verification reports this payment as failed, and the activity has
            // already been asked to finish before the report goes out.
            PayListActivity.onPayFailed(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 167));
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
            PayListActivity.onPayFailed(this.activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 160));
        }
    }

    @Override
    public void closeProgress() {
    }
}
