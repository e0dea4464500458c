/*
 * Resumes a purchase after the new login that PayProcessListener starts. On success it runs
 * startUniPay again with the stored buy info and retry false, so a second -102 stops without
 * another login. On login failure it finishes with code 1.
 */
package com.norlatix;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PayRetryCallback implements PayManager.PayCallback {

    public final PayProcessListener outer;

    public PayRetryCallback(PayProcessListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String loginData) {
        PayManager.startUniPayFor(outer.manager, outer.activity, outer.payParams, outer.buyInfo, false);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        outer.payParams.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 72));
        outer.payParams.setResultCode(1);
        outer.manager.onPayFinish(outer.payParams);
    }
}
