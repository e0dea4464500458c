/*
 * Relays the two buttons of a pay-limit notice dialog to the pay list activity reached through the
 * handler. Cancel reports a failed payment with code 3106. Confirm resumes the payment only when
 * the stored expected string equals a fixed value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnNoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is compared against a fixed string in onConfirm, and any other value makes confirm do
     * nothing.
     */
    public final String expected;
    public final PayListActivity.LimitNoticeHandler host;

    public PayLimitNoticeListener(PayListActivity.LimitNoticeHandler host, String expected) {
        this.host = host;
        this.expected = expected;
    }

    @Override
    public void onCancel() {
        // A supported proxy result means the call was handled by the redirect, so the failure
        // report is skipped.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.onPayFailed(this.host.payListActivity, 3106, Base64DecryptUtils.decrypt(new byte[]{}, 248));
        }
    }

    @Override
    public void onConfirm() {
        // Both conditions must hold: the proxy declines and the expected string matches, otherwise
        // the payment stays paused.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported && Base64DecryptUtils.decrypt(new byte[]{}, 183).equals(this.expected)) {
            PayListActivity.continuePay(this.host.payListActivity);
        }
    }
}
