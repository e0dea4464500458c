/*
 * Reacts to a received intent: when its action matches either of two accepted actions, it logs,
 * asks the upload manager to schedule an upload and requests one from the upload scheduler. Other
 * actions are ignored.
 */
package com.xiaomi.onetrack.db;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Handles a received intent by scheduling an upload
 */
public class IntentActionTask implements Runnable {
    public final ActionReceiver service;
    public final Intent intent;

    public IntentActionTask(ActionReceiver service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A null action would throw here, because equals is called on it.
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18)) || 
        action.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 163), 
            Base64DecryptUtils.decrypt(new byte[]{}, 137));

            // Priority defaults to 2 and drops to 0 only for one specific action; both accepted
            // actions still reach the same two upload calls.
            int priority = 2;
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                priority = 0;
            }
            UploadManager.getInstance().scheduleUpload(priority,false);

            UploadScheduler.getInstance().requestUpload();
        }
    }
}
