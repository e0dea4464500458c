/*
 * Runs a connectivity check that starts the sync handler and, when the network is up, queues
 * delayed upload messages of types 0, 1 and 2 on the receiver's SyncHandler. Each delay comes from
 * UploadControl for that type.
 */
package com.xiaomi.onetrack.db;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class CheckTask implements Runnable {
    public final NetworkReceiver receiver;

    public CheckTask(NetworkReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        // start() only hands a StartTask to TaskExecutor, so the scheduling below goes ahead
        // without waiting for it to finish.
        this.receiver.syncHandler.start();
        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            byte[] encoded = {-102, -22, -122, -23, -120, -20, -72, -47, -68, -39, -85};
            Logger2.log(HexDecryptUtils.decrypt(encoded, 207), Base64DecryptUtils.decrypt(new byte[]{}, 85) + connected);
            if (connected) {
                for (int what : new int[]{0, 1, 2}) {
                    int intervalMillis = UploadControl.getIntervalMillis(what);
                    // A type that already has a pending message keeps it, so repeated runs neither
                    // duplicate it nor push it later.
                    if (!this.receiver.syncHandler.hasMessages(what)) {
                        this.receiver.syncHandler.sendEmptyMessageDelayed(what, intervalMillis);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the check or the scheduling is logged and swallowed, so run() never
            // throws to its caller.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 63) + e);
        }
    }
}
