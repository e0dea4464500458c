package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.launch.screen.CouponInfo;

/** The ad commands, from GameActivity to what Unity gets (ad_config.json's positions). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityAdsTest {
    private static final long WATCHED = 3100;
    private final List<CouponInfo> coupons = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Subscribe
    public void onCoupon(CouponInfo coupon) {
        coupons.add(coupon);
    }

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean sent(String message) {
        for (String[] m : UnityPlayer.messages) {
            if (m[2].equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** The status of the last result (rank 3) for the position; -1 when there is none. */
    private int result(String position) {
        int status = -1;
        for (CouponInfo coupon : coupons) {
            if (coupon.getRank() == 3 && coupon.getCode().equals(position)) {
                status = coupon.getStatus();
            }
        }
        return status;
    }

    private View ad(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchSplashAnswersThroughTheSplashEvent() {
        assertTrue(sent("EVENT_SHOW_27mi-splash-001"));
        assertNotNull(ad("AD splash"));
        idle(WATCHED);
        assertTrue(sent("EVENT_START_27mi-splash-001"));
        assertNull(ad("AD splash"));
    }

    @Test
    public void splashOpenedByTheGameStartsAndSucceedsWhenItRunsOut() {
        idle(WATCHED);
        activity.openAd("splash_start");
        idle(0);
        assertTrue(sent("true_226splash_start"));
        assertEquals(-1, result("splash_start"));
        idle(WATCHED);
        assertEquals(0, result("splash_start"));
        assertNull(ad("AD splash"));
    }

    @Test
    public void bannerShowsReportsItsClickAndGoesOnClose() {
        activity.openAd("banner_home");
        idle(0);
        assertTrue(sent("true_226banner_home"));
        assertEquals(0, result("banner_home"));
        ad("AD banner").performClick();
        assertEquals(0, coupons.get(coupons.size() - 1).getRank());
        assertTrue("AdClickedCall", sent("banner_home"));
        activity.closeAd("banner_home");
        idle(0);
        assertNull(ad("AD banner"));
    }

    @Test
    public void rewardVideoSucceedsWhenWatchedAndFailsWhenClosedEarly() {
        assertTrue("loaded at start", activity.isAdReady("video_reward"));
        activity.openAd("video_reward");
        idle(0);
        assertTrue(sent("true_226video_reward"));
        assertFalse(activity.isAdReady("video_reward"));
        idle(WATCHED);
        assertEquals(0, result("video_reward"));
        assertTrue("the next one loads", activity.isAdReady("video_reward"));

        activity.openAd("video_reward");
        idle(0);
        activity.closeAd("video_reward");
        idle(WATCHED);
        assertEquals(1, result("video_reward"));
        assertNull(ad("AD video"));
    }

    @Test
    public void positionsAreLookedUpAndThoseWithoutAManagerFail() {
        assertEquals("mi-video-001", activity.getAdPositionParam("video_reward", "placement"));
        assertEquals("", activity.getAdPositionParam("nowhere", "placement"));
        assertFalse(activity.isAdBeOpenInLevel("video_reward", 1));
        assertTrue(activity.isAdBeOpenInLevel("video_reward", 2));
        assertTrue(activity.isAdTypeExist("banner"));
        assertFalse("no manager for interstitials", activity.isAdTypeExist("plaque"));

        activity.openAd("plaque_pause");
        activity.openAd("nowhere");
        idle(0);
        assertTrue(sent("false_226plaque_pause"));
        assertEquals(1, result("plaque_pause"));
        assertTrue(sent("false_226nowhere"));
        assertEquals(1, result("nowhere"));

        activity.showMsgAD("msg_feed", "{}");
        idle(0);
        assertTrue(sent("{\"position\":\"msg_feed\",\"status\":1,\"msg\":\"no ad manager for msg\"}"));
    }

    @Test
    public void hiddenAdsLeaveOnlyRewardVideos() {
        activity.setHideAdFlag(1);
        assertEquals(1, activity.getHideAdFlag());
        activity.openAd("banner_home");
        activity.openAd("video_reward");
        idle(0);
        assertEquals(1, result("banner_home"));
        assertTrue(sent("true_226video_reward"));
    }
}
