/*
 * A main-looper Handler that hands each Message it receives to every registered MessageListener,
 * and is used as a single shared instance. getInstance reads InstanceHolder, so the instance is
 * built the first time the holder class is touched. handleMessage runs on the main thread and
 * passes the message to dispatchToListeners, which calls the listeners from the last element of
 * the public Vector to the first. When the Vector is empty, the message is only logged and then
 * dropped.
 */
package ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public Vector<MessageListener> listeners = new Vector<>();

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread whatever thread
        // creates the instance or sends to it.
        super(Looper.getMainLooper());

        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 16));
    }

    /**
     * 获得单例对象
     */
    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //将消息分发到指定的监听器
        if (getListenerCount() > 0) {
            dispatchToListeners(msg);
        } else {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 204));
        }
    }

    /**
     * 将消息分发到指定的监听器
     */
    public final void dispatchToListeners(Message msg) {
        // Working on an array copy lets a listener add or remove entries in the Vector from inside
        // handleMsg without affecting the pass already in progress.
        Object[] messageListeners = listeners.toArray();
        //将消息分发到指定的监听器
        for (int i = messageListeners.length - 1; i >= 0; i--) {
            MessageListener messageListener = (MessageListener) messageListeners[i];
            messageListener.handleMsg(msg);
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public interface MessageListener {
        public void handleMsg(Message msg);
    }

    public static class InstanceHolder {
        /**
         * The JVM initialises this holder class once, on first access, so the constructor runs a
         * single time even under concurrent calls.
         */
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

}
