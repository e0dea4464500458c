/*
 * Asks the server whether the verify activity's user has passed identity verification and passes
 * the answer to MiAntiSDK. The request is built from the activity's session, uid, token and
 * account type, plus the app id. The JSON reply is parsed into a MessageVerifyId, and MiAntiSDK is
 * then started with a UserInfo marked verified or unverified. An empty or unparsable reply, or one
 * that is neither verified nor code 407, leaves MiAntiSDK untouched.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyRequestTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This ends as the server's code when a bean is parsed. Otherwise it ends as -3, because
        // the -1 and -2 paths both leave bean null.
        int ret;
        MessageVerifyId bean = null;
        boolean isAuth = false;
        // This stays empty unless a bean was parsed, and the UserInfo receives it either way.
        String verifyToken = "";
        String response = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getSession(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getToken(this.activity), MiVerifyActivity.getAccountType(this.activity)).execute();
        if (TextUtils.isEmpty(response)) {
            ret = -1;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                bean = new MessageVerifyId(json);
                ret = bean.getRetCode();
                isAuth = bean.isVerified();
                verifyToken = bean.getVerifyToken();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 161), String.valueOf(ret));
            } catch (JSONException e) {
                e.printStackTrace();
                ret = -2;
            }
        }
        // The response could not be turned into a result object
        if (bean == null) {
            // For example, an empty reply sets ret to -1 and then -3 here. Since -3 is not 407 and
            // isAuth is false, the task returns early.
            ret = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getAccountType(this.activity)), MiVerifyActivity.getToken(this.activity));
        userInfo.setVerifyToken(verifyToken);
        // A verified flag wins even when ret is 407. Only code 407 marks the user unverified, and
        // any other outcome returns without starting MiAntiSDK.
        if (isAuth) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (ret == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }
        MiAntiSDK.setUserInfo(userInfo);
        // This runs only after setUserInfo, so the user built above is already set when start is
        // called with the package name.
        MiAntiSDK.start(this.activity.getPackageName());
    }
}
