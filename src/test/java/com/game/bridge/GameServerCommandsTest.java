package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.browser.WebActivity;
import com.browser.WebViewActivity;
import com.game.server.GameServerStandIn;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import app.launch.screen.GameManager;
import app.launch.screen.GameServer;
import app.ui.system.common.navigation.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class GameServerCommandsTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        GameServerStandIn.start(activity.getHostUrl("game", ""));
    }

    @After
    public void tearDown() {
        activity.setGameSystemUrl("", "");
        controller.pause().stop().destroy();
    }

    /** Lets the request run and its answer reach the main thread. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && GameServer.isBusy(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    @Test
    public void aServerCommandsAnswerReachesUnityThroughItsEvent() throws Exception {
        activity.setSceneName("level-3");
        activity.inviteBindWX("open-1", "Hero", "", "union-1");
        settle();
        String message = lastMessage();
        assertTrue(message, message.startsWith("6_2300_32{"));
        assertTrue(message, message.contains("\"cmd\":\"inviteBindWX\""));
        assertTrue(message, message.contains("\"openId\":\"open-1\""));
        assertTrue(message, message.contains("\"scene\":\"level-3\""));
    }

    @Test
    public void aGetterAnswersTheLastValueTheServerGave() throws Exception {
        assertEquals("", activity.getTasksActvitys());
        settle();
        assertTrue(activity.getTasksActvitys().contains("\"cmd\":\"getTasksActvitys\""));
        assertEquals("", activity.getUnshippedOrderList());
        activity.getUnshippedOrderListInThread();
        settle();
        assertTrue(lastMessage().startsWith("_1140_11{"));
        assertTrue(activity.getUnshippedOrderList().contains("\"cmd\":\"getUnshippedOrderListInThread\""));
    }

    @Test
    public void anUnreachableServerOrABadAnswerReachesUnityAsAFailureCode() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        activity.setGameSystemUrl("http://127.0.0.1:" + closedPort, "api");
        activity.useCDKey("ABC");
        settle();
        assertEquals("ABC_206-1_221", lastMessage());

        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "busy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            activity.setGameSystemUrl("http://127.0.0.1:" + busy.getAddress().getPort(), "api");
            activity.useCDKey("ABC");
            settle();
            assertEquals("ABC_206-2_221busy", lastMessage());
        } finally {
            busy.stop(0);
        }
    }

    @Test
    public void aPageOpensItsScreenShowingTheConfiguredUrl() {
        Application app = (Application) activity.getApplicationContext();
        activity.openActivityWeb("http://127.0.0.1:8080/page/event", "Event");
        shadowOf(Looper.getMainLooper()).idle();
        Intent titled = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), titled.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, titled).setup().get();
        assertEquals("Event", page.getTitle().toString());

        activity.openUserAgreementByWeb();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        AccountInfo data = web.getParcelableExtra("_92");
        assertEquals("http://127.0.0.1:8080/page/agreement", data.url);
        WebActivity agreement = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(data.url, shadowOf(view).getLastLoadedUrl());

        assertEquals(1, activity.openDeepLink("game://shop"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aNotificationIsPostedAfterItsDelay() {
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        HashMap<String, String> extra = new HashMap<>();
        extra.put("page", "energy");
        activity.notifyNotification(7, "Energy is full", 1000L, 0, extra);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Notification posted = notifications.getNotification(7);
        assertEquals("Energy is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("_19", lastMessage());
    }
}
