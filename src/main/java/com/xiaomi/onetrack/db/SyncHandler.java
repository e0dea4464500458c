/*
 * Queues and handles batch uploads keyed by message type on one Looper. Callers queue a type
 * through schedule(), and handleMessage() uploads that batch through UploadManager. A failed
 * upload queues the retry message checkMessage. That message retries type 2 with a delay that
 * doubles on each failure and resets on success. While a retry is pending, schedule() requests are
 * dropped. The constructor registers a NetworkReceiver that is tied to this handler.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncHandler extends Handler {
    private static final int DEFAULT_DELAY = 15000;
    private static final int INITIAL_DELAY = 5000;
    private static final int LONG_DELAY = 1200000;
    private static final String logTag = null;
    /**
     * Message id 1000 is kept apart from the upload types (0 to 2 as CheckTask uses them), so
     * retries can be found with hasMessages.
     */
    private final int checkMessage;
    private BroadcastReceiver receiver;
    private final int normalDelay;
    private final int maxDelay;
    /**
     * Back-off delay in ms shared by handleMessage and performCheck. It starts at normalDelay
     * (10000) and stays between normalDelay and maxDelay.
     */
    private int currentDelay;
    private AtomicBoolean started;

    public SyncHandler(Looper looper) {
        super(looper);
        this.checkMessage = 1000;
        this.normalDelay = 10000;
        this.maxDelay = LONG_DELAY;
        this.currentDelay = normalDelay;
        this.started = new AtomicBoolean(false);
        this.receiver = new NetworkReceiver(this);
        // Passing this handler as the scheduler makes the receiver's onReceive run on this
        // handler's Looper.
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getStarted(SyncHandler handler) {
        return handler.started;
    }

    // Retries upload of type 2; on failure doubles the back-off delay up to the maximum.
    private void performCheck() {
        boolean uploaded = UploadManager.getInstance().uploadBatch(2);
        if (!uploaded) {
            // Clearing pending checks first leaves exactly one retry queued after the send below.
            removeMessages(checkMessage);
            // The delay doubles from 10000 through 20000, 40000 and so on up to 640000 ms. The
            // next doubling gives 1280000, which is clamped to 1200000.
            this.currentDelay *= 2;
            if (this.currentDelay > maxDelay) {
                this.currentDelay = maxDelay;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 77) + this.currentDelay);
            sendEmptyMessageDelayed(checkMessage, this.currentDelay);
        } else {
            // Resetting the delay means the next failure starts again from 10000 ms.
            this.currentDelay = normalDelay;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 103));
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Work goes ahead only when all three checks pass. Otherwise the message is dropped after
        // its flags are logged, and nothing is rescheduled.
        if (UploadControl.hasValidDeviceIds() && UploadControl.isPrivacyAllowed() && !UploadControl.isEnabled()) {
            int what = message.what;
            if (what == checkMessage) {
                performCheck();
                return;
            }
            boolean uploaded = UploadManager.getInstance().uploadBatch(what);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                    HexDecryptUtils.decrypt(new byte[]{}, 246) + uploaded
                    + HexDecryptUtils.decrypt(new byte[]{}, 180) + what);
            if (!uploaded) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 101));
                // The hasMessages check stops retries from stacking. The delay may already have
                // grown from earlier failures.
                if (!hasMessages(checkMessage)) {
                    sendEmptyMessageDelayed(checkMessage, this.currentDelay);
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 130),
                            HexDecryptUtils.decrypt(new byte[]{}, 130) + this.currentDelay);
                }
            }
            return;
        }
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                Base64DecryptUtils.decrypt(new byte[]{}, 101) + UploadControl.hasValidDeviceIds()
                + HexDecryptUtils.decrypt(new byte[]{}, 221) + UploadControl.isPrivacyAllowed()
                + HexDecryptUtils.decrypt(new byte[]{}, 205) + UploadControl.isEnabled());
    }

    public void schedule(final int what, boolean immediate) {
        // A pending retry blocks new scheduling, so no upload of any type is queued until the
        // back-off ends.
        if (hasMessages(checkMessage)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 104) + what);
            return;
        }
        if (immediate) {
            // With immediate set, the pending message of this type is replaced by a zero-delay
            // one. Without it, an existing message is kept as it is.
            removeMessages(what);
        }
        if (!hasMessages(what)) {
            long delay = immediate ? 0L : UploadControl.getIntervalMillis(what);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 102), (HexDecryptUtils.decrypt(new byte[]{}, 170) + what) + Base64DecryptUtils.decrypt(new byte[]{}, 217) + delay);
            postDelayed(what, delay);
        }
    }

    private void registerReceiver(Context context) {
        // Without a context, no network broadcasts arrive, but messages can still be scheduled.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            context.registerReceiver(this.receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 83) + e);
        }
    }

    private void postDelayed(int what, long delayMillis) {
        // Removing first keeps at most one queued message per type.
        removeMessages(what);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 144), (HexDecryptUtils.decrypt(new byte[]{}, 161) + what) + Base64DecryptUtils.decrypt(new byte[]{}, 183) + delayMillis);
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void start() {
        TaskExecutor.execute(new StartTask(this));
    }
}
