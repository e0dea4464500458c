/*
 * Robolectric tests of the real-name sign-up flow around GameActivity. They cover the ID-number
 * check, opening RegisterActivity from the game, saving an account through ToastActivity's
 * callback, and the register form's checks. UnityPlayer.messages records the messages sent to the
 * game and is cleared before each test, and each test gets a fresh GameActivity that is torn down
 * after. Toasts and dialogs are read through Robolectric shadows, and the main looper is idled
 * briefly after each action so that posted work runs.
 */
package com.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.game.bridge.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.feature.service.ToastActivity;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        // A shared static list; clearing it keeps earlier tests' messages out of the counts.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Advances the main looper's clock by ms and runs anything due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Robolectric hands out started intents one at a time, so each call consumes the next one.
     */
    private Intent lastStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void idCheckRefusesBadLengthAndWhatTheHiddenPatternsCannotPass() {
        // Five characters fail on length alone. The 18- and 15-character numbers below are refused
        // by the check's own rules.
        assertFalse(game.identityCardVerification("12345"));
        assertFalse(game.identityCardVerification("11010519491231002X"));
        assertFalse(game.identityCardVerification("110105491231002"));
        // a check that fails (no number at all) is no pass
        assertFalse(game.identityCardVerification(null));
    }

    @Test
    public void aRegisteredAccountSetsTheAuthStateAndReachesTheGame() {
        // Starts unauthenticated at 0. openAuth posts the launch, hence the idle before reading
        // the started activity.
        assertEquals(0, game.authState());
        game.openAuth();
        idle(10);
        assertEquals(RegisterActivity.class.getName(), lastStarted().getComponent().getClassName());
        // Counted before saving, so the assertion below sees exactly one new message.
        int before = UnityPlayer.messages.size();

        // Stands in for the register screen reporting a saved account. The game must then set
        // state 1 and send one message whose third field carries the account name.
        ToastActivity.callback.saveAccount("player@example");
        idle(10);
        assertEquals(1, game.authState());
        assertEquals(before + 1, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(before)[2].contains("player@example"));
    }

    private RegisterActivity fill(String account, String password, String confirm, String invite, String id) {
        // A fresh screen for each call. The fields are filled in the order account, password,
        // confirmation, invite code and ID number, the agreement box is ticked, and the form is
        // submitted.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.u07)).setText(account);
        ((EditText) screen.findViewById(R.id.ra4)).setText(password);
        ((EditText) screen.findViewById(R.id.w23)).setText(confirm);
        ((EditText) screen.findViewById(R.id.i99)).setText(invite);
        ((EditText) screen.findViewById(R.id.jjv)).setText(id);
        ((CheckBox) screen.findViewById(R.id.og2)).setChecked(true);
        screen.findViewById(R.id.tv_realname_register).performClick();
        idle(10);
        return screen;
    }

    @Test
    public void theFormStopsAtTheFirstEmptyFieldAndAtTheIdCheck() {
        // An empty account stops the form with its toast, before the later fields are looked at.
        fill("", "pw", "pw", "code", "11010519491231002X");
        assertEquals("_127", ShadowToast.getTextOfLatestToast());

        // With the account filled, an empty ID number stops the form with a toast of its own.
        fill("a_53", "pw", "pw", "code", "");
        assertEquals("_135", ShadowToast.getTextOfLatestToast());

        // Full input: the ID check's hidden patterns refuse the number, so the form is not sent.
        RegisterActivity screen = fill("a_53", "pw", "pw", "code", "11010519491231002X");
        // The refusal shows screen.message as the toast. That message must differ from the string
        // decrypt returns for these arguments.
        assertEquals(screen.message, ShadowToast.getTextOfLatestToast());
        assertFalse(HexDecryptUtils.decrypt(new byte[]{}, 188).equals(screen.message));
        // No progress dialog and no other dialog appear, which shows the form was not sent.
        assertNull(screen.progressDialog);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void acceptingTheAgreementPromptKeepsTheFormOpenWhenTheInputIsRefused() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Clicking register with the box unticked shows an agreement prompt. Accepting it ticks
        // the box and submits the empty form, which stops at the account toast and leaves the
        // screen open.
        screen.findViewById(R.id.tv_realname_register).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(((CheckBox) screen.findViewById(R.id.og2)).isChecked());
        assertEquals("_127", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
