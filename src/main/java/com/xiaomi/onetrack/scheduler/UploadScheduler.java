/*
 * Runs uploads on one background HandlerThread. getInstance builds the single scheduler lazily,
 * using double-checked locking on a volatile field. Building it starts the thread and registers a
 * broadcast receiver through AppContext. A message's what equals its delay type, and at most one
 * message per type stays queued. When what is 10, the handler checks the network and, if
 * connected, reposts type 0. Any other what calls EventUploader.uploadEvents on the handler
 * thread.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class UploadScheduler {
    private static final String TAG = null;

    private static final int MSG_UPLOAD = 10;

    private static volatile UploadScheduler instance;
    private UploadHandler handler;
    /**
     * Created in the field initializer, so it already exists when the constructor registers it.
     */
    private BroadcastReceiver receiver = new ActionReceiver(this);

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        // The thread is started before getLooper is called, because getLooper returns null for a
        // HandlerThread that is not alive.
        thread.start();
        handler = new UploadHandler(thread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // With no context the receiver is not registered, but requestUpload and schedule still
        // work.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 73));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                    Base64DecryptUtils.decrypt(new byte[]{}, 26) + e);
        }
    }

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * If a message of this type is already queued, the call only logs, so repeated requests
         * keep the earlier deadline. For example, two calls 5 s apart with a 30 s interval fire
         * once, 30 s after the first call.
         */
        public void schedule(int delayType) {
            if (!hasMessages(delayType)) {
                long delay = UploadControl.getIntervalMillis(delayType);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                        HexDecryptUtils.decrypt(new byte[]{}, 125) + delayType + Base64DecryptUtils.decrypt(new byte[]{}, 15) + delay);
                sendDelayed(delayType, delay);
            } else {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 188),
                        Base64DecryptUtils.decrypt(new byte[]{}, 19) + delayType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 24),
                    Base64DecryptUtils.decrypt(new byte[]{}, 33) + msg.what);
            // Type 10 only checks the network. When connected it posts type 0 after 1000 ms, which
            // then reaches the else branch and uploads. When disconnected, nothing is posted.
            if (msg.what == MSG_UPLOAD) {
                boolean connected = NetworkUtils.isNetworkConnected();
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 140),
                        HexDecryptUtils.decrypt(new byte[]{}, 145) + connected);
                if (connected) {
                    // 如果网络联通，1秒后上传
                    sendDelayed(0, 1000);
                }
            } else {
                // Messages are handled one at a time on the handler thread, so uploads started
                // here never overlap.
                EventUploader.uploadEvents();
            }
        }

        /**
         * Passing null removes every pending message and callback of this handler.
         */
        public void cancelAll() {
            this.removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int delayType, long timeMills) {
            // 发消息之前，先删除之前的消息，保证一个 delayType 保证只有一个消息
            removeMessages(delayType);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                    HexDecryptUtils.decrypt(new byte[]{}, 84) + delayType + HexDecryptUtils.decrypt(new byte[]{}, 74)
                    + timeMills);
            sendEmptyMessageDelayed(delayType, timeMills);
        }
    }
}
