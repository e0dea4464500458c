package com.quatavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.bridge.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.launcher.LoginLauncher;

/**
 * The consent at start. AgeTipsActivity itself stops in onCreate on a hidden colour (README), so
 * its answers are given here as it gives them: setFlag/clearFlag and the launcher's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeTipsTest {

    private static Intent started(GameActivity game) {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void agreedOnceTheAgeTipsNoLongerShowAtStart() {
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(AgeTipsActivity.class.getName(), started(first.get()).getComponent().getClassName());

        LoginLauncher launcher = LoginLauncher.getInstance(first.get());
        launcher.setFlag();
        launcher.callback.onConfirm();
        assertFalse(first.get().isFinishing());
        first.pause().stop().destroy();

        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
        assertNull(started(second.get()));
        second.pause().stop().destroy();
    }

    @Test
    public void refusingLeavesTheGameAndAsksAgainAtTheNextStart() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        LoginLauncher launcher = LoginLauncher.getInstance(game.get());
        launcher.clearFlag();
        launcher.callback.onDismiss();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();

        ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(AgeTipsActivity.class.getName(), started(again.get()).getComponent().getClassName());
        again.pause().stop().destroy();
    }
}
