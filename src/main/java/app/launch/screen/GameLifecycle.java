package app.launch.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.State;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycling;

import java.util.LinkedHashMap;
import java.util.Map;

import com.game.bridge.GameActivity;

import app.messaging.device.AppLog;
import sdk.core.common.app.activity.ActivityHolder;

/**
 * The game screen's lifecycle: GameActivity hands each of its lifecycle calls here, and this
 * hands them on to the observers of its Lifecycle (GameManager) and to the other parts.
 */
public class GameLifecycle {
    private static final String TAG = "GameLifecycle";

    private final GameActivity owner;
    private final GameLifecycleRegistry lifecycle = new GameLifecycleRegistry();

    /** Runs in the Activity's constructor: no Context is used here. */
    public GameLifecycle(GameActivity owner) {
        this.owner = owner;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppLog.debug(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
        ActivityHolder.getInstance().dispatchResult(requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        AppLog.debug(TAG, "onWindowFocusChanged " + hasFocus);
    }

    /** The back key leaves the game through the exit flow. */
    public void onBackPressed() {
        GameManager.getInstance().openExitGame();
    }

    /**
     * A Lifecycle that moves through the events it is handed and brings each observer up to
     * the current state (lifecycle-runtime's registry is not on the class path).
     */
    private final class GameLifecycleRegistry extends Lifecycle {
        private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            ObserverState entry = new ObserverState(observer);
            observers.put(observer, entry);
            entry.moveTo(state);
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
            observers.remove(observer);
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return state;
        }

        void handleLifecycleEvent(Event event) {
            state = event.getTargetState();
            for (ObserverState entry : observers.values().toArray(new ObserverState[0])) {
                entry.moveTo(state);
            }
        }
    }

    private final class ObserverState {
        private final LifecycleEventObserver observer;
        private State state = State.INITIALIZED;

        ObserverState(LifecycleObserver observer) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
        }

        void moveTo(State target) {
            while (state != target) {
                Lifecycle.Event event = state.compareTo(target) < 0 ? Lifecycle.Event.upFrom(state) : Lifecycle.Event.downFrom(state);
                if (event == null) {
                    return;
                }
                state = event.getTargetState();
                observer.onStateChanged(owner, event);
            }
        }
    }
}
