/*
 * Listens for broadcasts and logs a state string under a fixed tag, keeping no state of its own.
 * An intent is acted on only when its action equals one of two decoded action names; the action
 * alone chooses which of two decoded state strings is logged.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class EventBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored. Inside the accepted pair, an action equal to a third
        // decoded name selects the first state, and every other action falls through to the
        // second.
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 235)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
            String state = "";
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                state = HexDecryptUtils.decrypt(new byte[]{}, 5);
            } else {
                state = HexDecryptUtils.decrypt(new byte[]{}, 198);
            }
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 152), state);
        }
    }
}
