/*
 * Robolectric tests of GameLifecycle, built on a GameActivity and driven by hand through onCreate,
 * onStart and the later calls. A LifecycleEventObserver records each event it hears into a list,
 * and each test compares that list and the current state. The first test checks that an observer
 * added after start catches up. The second checks the order of events, the state after stop, and
 * that a removed observer hears nothing more.
 */
package app.launch.screen;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.game.bridge.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts with this list empty.
     */
    private final List<Lifecycle.Event> events = new ArrayList<>();
    private final LifecycleEventObserver recorder = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            events.add(event);
        }
    };

    @Test
    public void anObserverAddedLateIsBroughtUpToTheCurrentState() {
        // get() without setup returns the activity without driving its own lifecycle, so only the
        // manual calls below move GameLifecycle.
        GameLifecycle lifecycle = new GameLifecycle(Robolectric.buildActivity(GameActivity.class).get());
        lifecycle.onCreate(null, null);
        lifecycle.onStart();
        // On add, the registry replays the events the observer missed, so the late observer still
        // hears ON_CREATE and then ON_START.
        lifecycle.getLifecycle().addObserver(recorder);
        assertEquals(List.of(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START), events);
    }

    @Test
    public void eachCallReachesTheObserversInOrderUntilRemoved() {
        GameLifecycle lifecycle = new GameLifecycle(Robolectric.buildActivity(GameActivity.class).get());
        lifecycle.getLifecycle().addObserver(recorder);
        lifecycle.onCreate(null, null);
        lifecycle.onStart();
        lifecycle.onResume(null);
        lifecycle.onPause(null);
        lifecycle.onStop();
        // After ON_STOP the state falls back to CREATED.
        assertEquals(Lifecycle.State.CREATED, lifecycle.getLifecycle().getCurrentState());
        // Removed before destroy, so ON_DESTROY is absent from the recorded list even though the
        // state still reaches DESTROYED.
        lifecycle.getLifecycle().removeObserver(recorder);
        lifecycle.onDestroy();
        assertEquals(List.of(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), events);
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getLifecycle().getCurrentState());
    }
}
