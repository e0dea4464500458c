/*
 * Relays each lifecycle call of the game activity to its listeners, where each one applies: first
 * its own Lifecycle, which drives observers such as GameManager, then SocialAgentManager and
 * AnalyticsManager, then the FullLifecycle services, looked up fresh from ComponentRegistry on
 * each call. Before any of that, onCreate runs a one-time application start-up, keyed by the
 * Application object held in a static field. The inner registry tracks one state for the screen
 * and steps each observer through every intermediate event to reach it. Activity results also go
 * to ActivityHolder, and back presses go to GameManager's exit flow.
 */
package app.launch.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.State;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycling;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.game.bridge.GameActivity;
import com.torletor.agent.SocialAgentManager;
import com.vellatro.analytics.AnalyticsManager;

import ad.config.AppContext;
import app.component.ComponentRegistry;
import app.messaging.device.AppLog;
import app.messaging.device.SessionCounter;
import app.update.callback.FullLifecycle;
import sdk.core.common.app.activity.ActivityHolder;

/**
 * The game screen's lifecycle: GameActivity hands each of its lifecycle calls here, and this
 * hands them on to the observers of its Lifecycle (GameManager), to the lifecycle services
 * (ComponentRegistry) and to analytics (AnalyticsManager). The first screen of an app starts
 * the app's parts.
 */
public class GameLifecycle {
    private static final String TAG = "GameLifecycle";
    /**
     * Static, so it spans every GameLifecycle instance. A second game screen in the same process
     * skips start-up because it sees the same Application.
     */
    private static Application startedApp;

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
        // Runs before ON_CREATE reaches observers, so services and analytics are set up before
        // anything reacts to the screen's creation. The cast needs AppContext's context to be the
        // Application itself; otherwise it throws ClassCastException.
        startApp((Application) AppContext.getContext());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SocialAgentManager.getInstance().activityOnCreate(activity);
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    /** The app's start, once for each application: the lifecycle services and analytics. */
    private static synchronized void startApp(Application app) {
        // Compared by identity, so the body runs once per Application object. The method is
        // synchronized, so two screens created at the same moment cannot both pass this check.
        if (startedApp == app) {
            return;
        }
        startedApp = app;
        // Each service gets the four start calls in this order before the next service gets any of
        // them.
        for (FullLifecycle service : services()) {
            service.onAttach(app, app.getBaseContext());
            service.onApplicationCreated(app);
            service.onContextAttached(app);
            service.onStart();
        }
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.applicationAttachBaseContext(app, app.getBaseContext());
        analytics.applicationOnCreate(app);
        SessionCounter.sharedInstance().init();
        analytics.init(app);
    }

    /**
     * Asked anew on each lifecycle call rather than cached, so each call sees the registry's
     * current list in registry order.
     */
    private static List<FullLifecycle> services() {
        return ComponentRegistry.getServices(FullLifecycle.class);
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // onStart, onStop and onDestroy hand the owner GameActivity to the agents, while onCreate,
        // onResume and onPause hand on the Activity they were given.
        SocialAgentManager.getInstance().activityonStart(owner);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SocialAgentManager.getInstance().activityOnResume(activity);
        AnalyticsManager.getInstance().activityOnResume(activity);
        for (FullLifecycle service : services()) {
            service.onActivityResumed(activity);
        }
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SocialAgentManager.getInstance().activityOnPause(activity);
        AnalyticsManager.getInstance().activityOnPause(activity);
        for (FullLifecycle service : services()) {
            service.onActivityPaused(activity);
        }
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SocialAgentManager.getInstance().activityOnStop(owner);
        for (FullLifecycle service : services()) {
            service.onActivityStopped(owner);
        }
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        SocialAgentManager.getInstance().activityOnDestroy(owner);
        AnalyticsManager.getInstance().activityOnDestroy(owner);
        for (FullLifecycle service : services()) {
            service.onActivityDestroyed(owner);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppLog.debug(TAG, "onNewIntent " + intent);
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        // ActivityHolder gets only the request code; the result code and data go only to the
        // social and analytics agents.
        ActivityHolder.getInstance().dispatchResult(requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        AppLog.debug(TAG, "onWindowFocusChanged " + hasFocus);
    }

    /** The back key leaves the game through the exit flow. */
    public void onBackPressed() {
        // Nothing here runs the default back behaviour, so this call does not finish the activity
        // itself.
        GameManager.getInstance().openExitGame();
    }

    /**
     * A Lifecycle that moves through the events it is handed and brings each observer up to
     * the current state (lifecycle-runtime's registry is not on the class path).
     */
    private final class GameLifecycleRegistry extends Lifecycle {
        /**
         * LinkedHashMap keeps observers in the order they were added, so each event reaches them
         * in that order. Keys are the observers as given, so adding the same one twice is ignored.
         */
        private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            ObserverState entry = new ObserverState(observer);
            observers.put(observer, entry);
            // A late observer is brought up at once. For example, one added while the screen is
            // RESUMED receives ON_CREATE, ON_START and ON_RESUME in turn.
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
            // The registry's state jumps straight to the event's target: ON_PAUSE gives STARTED,
            // ON_STOP gives CREATED, and ON_DESTROY gives DESTROYED.
            state = event.getTargetState();
            // Iterates over a copy, so an observer may add or remove observers from its callback
            // without a ConcurrentModificationException. An observer removed during the pass still
            // gets this event; one added during it is brought up by addObserver.
            for (ObserverState entry : observers.values().toArray(new ObserverState[0])) {
                entry.moveTo(state);
            }
        }
    }

    /**
     * Keeps each observer's own state apart from the registry's, so every observer is moved one
     * step at a time and no event is skipped for it.
     */
    private final class ObserverState {
        private final LifecycleEventObserver observer;
        private State state = State.INITIALIZED;

        ObserverState(LifecycleObserver observer) {
            // Lifecycling adapts any kind of observer (DefaultLifecycleObserver,
            // LifecycleEventObserver and others) to a single onStateChanged callback.
            this.observer = Lifecycling.lifecycleEventObserver(observer);
        }

        void moveTo(State target) {
            while (state != target) {
                // Moving up uses upFrom and moving down uses downFrom. For example, going from
                // RESUMED to CREATED gives ON_PAUSE (to STARTED), then ON_STOP (to CREATED).
                Lifecycle.Event event = state.compareTo(target) < 0 ? Lifecycle.Event.upFrom(state) : Lifecycle.Event.downFrom(state);
                // Some steps have no event. An observer still INITIALIZED when the target is
                // DESTROYED gets null from downFrom(INITIALIZED), so it stays INITIALIZED and
                // receives nothing.
                if (event == null) {
                    return;
                }
                state = event.getTargetState();
                observer.onStateChanged(owner, event);
            }
        }
    }
}
