package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

/**
 * Stand-in for the game-center SDK (account, billing, exit dialog); no store is reached.
 * Login answers a signed-in account with a uid; a purchase answers unpaid (the cancel code);
 * the exit dialog answers that the player leaves. Each answer comes on the calling thread.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** Codes the SDK answers with. */
    public static final int CODE_OK = 0;
    public static final int CODE_PAY_CANCEL = -18004;
    public static final int CODE_EXIT = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /** The code a purchase answers with; it stays the cancel code outside the tests. */
    int payCode = CODE_PAY_CANCEL;
    private String uid;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        }
        Log.d(TAG, "login: account " + uid);
        listener.finishLoginProcess(CODE_OK, new MiAccountInfo(uid, "player", "session-" + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.d(TAG, "pay " + buyInfo + ": " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.d(TAG, "report " + order);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.d(TAG, "exit dialog: the player leaves");
        listener.onExit(CODE_EXIT);
    }
}
