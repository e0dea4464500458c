package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. It draws nothing; the game's side is played by
 * the host (stubs/host), which reads each message sent to the game through {@link #messageListener}.
 */
public class UnityPlayer extends FrameLayout {

    /** What the game receives: one UnitySendMessage(object, method, message) call. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static final List<String[]> messages = new ArrayList<>();
    public static MessageListener messageListener;

    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(gameObject, method, message);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
