/*
 * Robolectric tests of the GameManager singleton, with a GameActivity set up before each test and
 * torn down after it. They cover the delayed key switch, host URLs joined from settings, the
 * network state, and delivery by MessageDispatcher. Posted work runs only when a test idles the
 * main looper.
 */
package app.launch.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.game.bridge.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.manager.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
    private ActivityController<GameActivity> controller;
    private GameManager manager;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so the game screen is live before each test.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        manager = GameManager.getInstance();
    }

    @After
    public void tearDown() {
        // Winds the activity down in order, so no test leaves a live screen behind for the next.
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewerKeySwitchCancelsOneStillWaiting() {
        // The true switch below waits 600 ms. The later false must cancel it, so after 700 ms of
        // looper time the key is still off.
        manager.setKeyEnable(false, 0L);
        manager.setKeyEnable(true, 600L);
        manager.setKeyEnable(false, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(manager.getKeyEnable());
    }

    @Test
    public void hostUrlJoinsTheSettingsHostAndThePath() {
        assertEquals("http://127.0.0.1:8080/api", manager.getHostUrl("game", "/api"));
        assertEquals("http://127.0.0.1:8080", manager.getHostUrl("game", ""));
        assertEquals("", manager.getHostUrl("unknown", "/api"));
    }

    @Test
    public void netStateTellsNoNetworkFromMobile() {
        // Robolectric's default active network is mobile; clearing it to null must give NET_NONE.
        assertEquals(GameManager.NET_MOBILE, manager.getNetState());
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(GameManager.NET_NONE, manager.getNetState());
    }

    @Test
    public void theMainThreadDispatcherHandsAMessageToItsListeners() {
        List<Integer> got = new ArrayList<>();
        MessageDispatcher.MessageListener listener = msg -> got.add(msg.what);
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // Added directly to the public list and removed after, because the dispatcher singleton
        // outlives this test.
        dispatcher.listeners.add(listener);
        dispatcher.sendEmptyMessage(7);
        // The message is queued on the main looper and reaches the listener only when idle runs
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.listeners.remove(listener);
        assertEquals(List.of(7), got);
    }
}
