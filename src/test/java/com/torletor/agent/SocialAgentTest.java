/*
 * Robolectric tests that drive GameActivity's social login, user info, share and customer-service
 * commands, and check the answer each one sends to Unity. That answer is read as the newest entry
 * of UnityPlayer.messages, after the main looper has run. Before each test, setUp drops the
 * SocialAgentManager singleton by reflection and builds a fresh GameActivity, so the plugins load
 * again from that test's screen. Answers are compared with fixed message codes as they stand.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.bridge.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launch.screen.GameManager;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        // a new manager, so that the plugins load from this test's game screen
        Field instance = SocialAgentManager.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its access modifier.
        instance.setAccessible(true);
        // The field is static, so Field.set takes null as its target; the manager left by an
        // earlier test is dropped.
        instance.set(null, null);
        // Cleared before the activity is built, so lastMessage sees only what this test's activity
        // sends.
        UnityPlayer.messages.clear();
        // setup() takes the activity through create, start and resume, so commands run on a
        // resumed screen.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Ends this test's activity before the next test builds its own.
        controller.pause().stop().destroy();
    }

    private static String lastMessage() {
        // Answers may be posted to the main looper, so queued work runs first. With no recorded
        // message, the get below throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        // Element 2 of the newest recorded array is the message text that the assertions compare.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    public static class Posted {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            texts.add(text);
        }
    }

    @Test
    public void loginAndUserInfoReachUnity() {
        activity.getUserInfo(1);
        assertEquals("no user info before a login", "_28", lastMessage());
        activity.login(1);
        assertEquals("_248", lastMessage());
        activity.getUserInfo(1);
        String info = lastMessage();
        // Passing the whole answer as the assertion message shows the text when the check fails.
        assertTrue(info, info.startsWith("{\"openid\":") && info.endsWith("_127"));

        activity.closeAccount();
        // After closeAccount, the combined call must still end with a user-info JSON answer.
        activity.loginAndGetUserInfo(1);
        assertTrue(lastMessage().startsWith("{\"openid\":"));
        activity.getWeChatInfo(1);
        assertTrue(lastMessage().startsWith("{\"openid\":"));
    }

    @Test
    public void shareAndCustomerServiceAnswer() {
        Posted posted = new Posted();
        // The default bus is shared by the whole process, so the subscriber is registered only
        // around share.
        EventBus.getDefault().register(posted);
        HashMap<String, String> params = new HashMap<>();
        params.put("_79", "1");
        params.put("_57", "1");
        params.put("title", "Come and play");
        activity.share(params);
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered before the assertions, so a failing check does not leave it on the shared
        // bus for later tests.
        EventBus.getDefault().unregister(posted);
        assertEquals(1, posted.texts.size());
        assertTrue(posted.texts.get(0).contains("\"title\":\"Come and play\""));

        // A one-element array, because the anonymous callback can't assign a local variable but
        // can write into an array.
        final String[] answer = new String[1];
        GameManager.getInstance().openWxCustomer("kf-1", "https://127.0.0.1/kf", new GameManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String info) {
                answer[0] = success + " " + info;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0], answer[0].startsWith("true {") && answer[0].contains("\"id\":\"kf-1\""));
    }

    @Test
    public void noPlatformOfTheTypeAnswersFailure() {
        assertTrue(activity.isSupportSocialAgent(1));
        assertFalse(activity.isSupportSocialAgent(7));
        activity.login(7);
        assertEquals("_201", lastMessage());

        // Clearing the collection that getAgents returns leaves the manager with no agents. Type
        // 1, supported above, is then reported as unsupported.
        SocialAgentManager.getAgents(SocialAgentManager.getInstance()).clear();
        assertFalse("plugin not loaded", activity.isSupportSocialAgent(1));
        activity.openWxCustomer("kf-1", "https://127.0.0.1/kf");
        assertEquals("customer service still answers the game", "_194", lastMessage());
    }
}
