/*
 * Turns a MiCommplatform payment result code into a PayParams result and hands it to the manager's
 * onPayFinish. It keeps the activity and the MiBuyInfo, so that on code -102 it can log in again
 * and repeat the same purchase through PayRetryCallback. That retry runs with allowRetry false, so
 * each purchase is retried at most once.
 */
package com.norlatix;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.messaging.device.AppLog;
import app.device.info.collect.PayParams;

public class PayProcessListener implements OnPayProcessListener {

	public final PayManager manager;
	public final PayParams payParams;
	public final boolean allowRetry;
	public final Activity activity;
	public final MiBuyInfo buyInfo;

	public PayProcessListener(PayManager obj, PayParams aPayParams, boolean arg2, Activity activity, final MiBuyInfo buyInfo) {
		manager = obj;
		payParams = aPayParams;
		allowRetry = arg2;
		this.activity = activity;
		this.buyInfo = buyInfo;
	}

	@Override
	public void finishPayProcess(int resultCode) {
		AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 108) + resultCode);

		// Mapping: 0 gives 0 and reports the order as delivered; -12 and -18004 give 2; any other
		// code gives 1. Code -102 with allowRetry false calls nothing, so onPayFinish is not
		// reached.
		switch (resultCode) {
			case 0: { // 支付成功
				payParams.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 70));
				payParams.setResultCode(0);
				manager.onPayFinish(payParams);

				PayManager.reportOrderFor(manager, payParams.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 26), true);
				break;
			}

			case -102: {
				if (allowRetry) {
					PayManager.loginFor(manager, activity, new PayRetryCallback(this));
				}
				break;
			}

			case -12:
			case -18004: {
				payParams.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 164));
				payParams.setResultCode(2);
				manager.onPayFinish(payParams);
				break;
			}

			default: {
				payParams.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 196));
				payParams.setResultCode(1);
				manager.onPayFinish(payParams);
				break;
			}
		}
	}
}
