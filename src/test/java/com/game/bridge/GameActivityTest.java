package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ad.config.AppContext;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startShowsTheUnityViewAndRunsThePartsThroughTheLifecycle() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals("orientation from the settings", 1, activity.getRequestedOrientation());
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(AppContext.getInstance().isInitialized());
        assertEquals(activity, AppContext.getInstance().getCurrentActivity());
        assertEquals(activity.getPackageName(), activity.getPkgName());
    }

    @Test
    public void keyLockHoldsWhatTheGameAskedAcrossPauseAndResume() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.setKeyEnable(false);
        assertFalse(activity.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, back));
        controller.pause().resume();
        idle(700);
        assertFalse(activity.getKeyEnable());

        activity.setKeyEnable(true);
        controller.pause();
        assertFalse(activity.getKeyEnable());
        controller.resume();
        assertFalse("keys come back only after the delay", activity.getKeyEnable());
        idle(700);
        assertTrue(activity.getKeyEnable());
    }

    @Test
    public void permissionIsAskedWithTheGamesRequestCodeAndItsAnswerCounts() {
        String camera = "android.permission.CAMERA";
        assertFalse(activity.grantedPermission(camera));
        activity.requestPermissions(camera);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(camera, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(camera);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        assertTrue(activity.grantedPermission(camera));
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        assertEquals("1.0", activity.getVerName());
        assertEquals("Game", activity.getAppName());
        assertTrue(activity.getAssetsFileData("config.json").contains("\"channel\""));
        assertEquals("", activity.getAssetsFileData("no-such-file"));
        String[] rect = activity.getScreenSafeRect().split(" ");
        assertEquals(4, rect.length);
        assertTrue(Integer.parseInt(rect[2]) > Integer.parseInt(rect[0]));

        assertEquals(-1, activity.getCurBatteryLev());
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertEquals(15, activity.getCurBatteryLev());

        activity.showToast("hi");
        idle(0);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configComesFromTheNativeLayerAndTheShippedSettings() {
        assertEquals("Play with me", activity.getConfigValue("share_title"));
        assertEquals("", activity.getConfigValue("missing_key"));
        assertEquals("{\"config_version\":\"1\",\"region\":\"cn\"}", activity.nativeGetConfigString());
        assertEquals("mi", activity.getChannel());
        assertTrue(activity.isExistModule("pay"));
        assertFalse(activity.isExistModule("pa"));
    }

    @Test
    public void fiveQuickTapsInTheCornerOpenTheDebugDialog() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View corner = content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < 4; i++) {
            corner.performClick();
        }
        shadowOf(activity).clearNextStartedActivities();
        corner.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quatetia.panel.DeviceInfoActivity", started.getComponent().getClassName());
    }

    @Test
    public void nodeInfoIsAskedOfTheGameUntilItGivesIt() {
        assertEquals("", activity.getAutoNodeInfo());
        assertEquals(1, UnityPlayer.messages.size());
        activity.setNodeInfo("node-7");
        assertEquals("node-7", activity.getAutoNodeInfo());
        assertEquals(1, UnityPlayer.messages.size());
    }
}
