package com.landeno.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ex.app.mi.R;
import com.game.bridge.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {
    private ActivityController<GameActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void consentIsAskedOnceAndItsPhrasesOpenThePages() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        shadowOf(game).getNextStartedActivity();
        int[] confirmed = {0};
        PrivicyHelper helper = new PrivicyHelper(game).setConfirmClickListener(() -> confirmed[0]++);

        helper.check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(tips);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/user-agreement.html", page.getDataString());

        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(1, confirmed[0]);
        ShadowDialog.reset();
        helper.check();
        assertEquals(2, confirmed[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitCallsTheCancelListenerAndClosesTheDialog() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        int[] cancelled = {0};
        new PrivicyHelper(controller.get()).setCancelClickListener(() -> cancelled[0]++).showPrivacy();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals(1, cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
