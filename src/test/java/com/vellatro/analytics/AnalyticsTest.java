/*
 * Robolectric tests of the analytics path. Commands called on GameActivity and on AnalyticsAgent
 * must reach Umeng, either UMGameAgent, whose calls are recorded in UMGameAgent.calls, or
 * MobclickAgent, whose events a Robolectric shadow records. AnalyticsAgent must also keep
 * queryable state: key behaviours with their times, ad display counts, and play time in MmkvStore.
 * Each test first empties SingletonFactory's instance map, so no instance from an earlier test is
 * reused through the factory, and then builds a fresh activity.
 */
package com.vellatro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.game.bridge.GameActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.event.AnalyticsAgent;
import app.messaging.device.MmkvStore;
import app.ui.system.compat.base.SingletonFactory;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        SingletonFactory.InstanceMap.instances.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Cleared after setup(), so calls the activity makes while starting are not counted.
        UMGameAgent.calls.clear();
    }

    /**
     * Builds a map from alternating keys and values: map("item", "sword") gives {item=sword}. An
     * odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Records the events that reach Umeng's agent. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEventObject(Context context, String eventId, Map<String, Object> params) {
            events.add(eventId + " " + params);
        }
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void gameCommandsReachUmengWithTheirValues() {
        ShadowMobclickAgent.events.clear();
        activity.TJPayAndBuy(6.0, "sword", 1, 6.0, 1);
        activity.TJCustomEvent("open_shop", map("item", "sword"));
        activity.reportBalance(120, 1);
        activity.exposure("banner", "banner_home");
        // the pay source 1 goes to Umeng as 21
        assertEquals("[pay[6.0, sword, 1, 6.0, 21]]", UMGameAgent.calls.toString());
        assertEquals(3, ShadowMobclickAgent.events.size());
        // Matched by pattern against the map's toString, because HashMap gives no fixed order of
        // entries.
        assertTrue(ShadowMobclickAgent.events.get(0), ShadowMobclickAgent.events.get(0).matches("open_shop \\{.*item=sword.*"));
        // a report without an analytics member of its own is an event named after the command
        assertTrue(ShadowMobclickAgent.events.get(1), ShadowMobclickAgent.events.get(1).matches("reportBalance \\{.*balance=120.*"));
        assertTrue(ShadowMobclickAgent.events.get(2), ShadowMobclickAgent.events.get(2).matches("exposure \\{.*name=banner_home.*"));
    }

    @Test
    public void levelsReachUmengAndAreKeptAsKeyBehaviours() {
        activity.startLevel("3");
        activity.finishLevel("3", "three stars");
        // Runs work posted to the main looper before the recorded calls and key behaviours are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[startLevel[3], finishLevel[3]]", UMGameAgent.calls.toString());
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        assertTrue(agent.isQueryEventTrigger("_1213"));
        // Any positive time passes; the test checks only that a trigger time was stored.
        assertTrue(agent.queryEventTriggerNewTime("_1213") > 0);
        // A key behaviour the level commands do not set stays false.
        assertFalse(agent.isQueryEventTrigger("_643"));
    }

    @Test
    public void playTimeCountsWhileTheGameIsInFrontOnly() {
        // Timeline: 5 s in front, 60 s paused, then 3 s in front again, so the expected stored
        // total is 5 + 3 = 8 and the paused minute is left out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause();
        // Read after the second pause, so the last 3 s in front are already in the total.
        assertEquals(8L, MmkvStore.getLong("_149", 0L));
    }

    @Test
    public void theStatsPluginLoadsFromItsListAndTakesPayments() {
        // No shadow is configured here, so only the UMGameAgent record is checked.
        AnalyticsAgent.getInstance().pay(6.0, 60.0, 1);
        // UmengAnalyticsAdapter passes the source on as it is
        assertEquals("[pay[6.0, 60.0, 1]]", UMGameAgent.calls.toString());
    }

    @Test
    public void adDisplaysAreCountedPerTypeAndFailedOnesApart() {
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        // Two "_236" events for type "video" that differ only in the value under "_117", and one
        // event under another name.
        agent.event("_236", map("_248", "video", "_252", "video", "_117", "_157"));
        agent.event("_236", map("_248", "video", "_252", "video", "_117", "no fill"));
        agent.event("other", map("_248", "video", "_252", "video", "_117", "no fill"));
        // Both "_236" events count as displays, while the event named "other" adds nothing.
        assertEquals(2, agent.queryAdTypeDisPlayCount("video"));
        // Only one of the two counts here, so the value under "_117" decides it.
        assertEquals(1, agent.queryAdTypeDisPlayIgnoreAdOutsideCount("video"));
        // A type with no events counts 0.
        assertEquals(0, agent.queryAdTypeDisPlayCount("banner"));
    }
}
