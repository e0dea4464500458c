package com.quatetia.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.device.DeviceInfo;
import com.ex.app.mi.R;
import com.game.bridge.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.account.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        AccountInfo.unlocked = false;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theDebugDialogIsThePanelBehindItsCode() {
        game.showYXDebugDialog();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), started.getComponent().getClassName());

        DeviceInfoActivity panel = Robolectric.buildActivity(DeviceInfoActivity.class, started).setup().get();
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.sxe).getVisibility());
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) code.findViewById(R.id.jm4)).setText("wrong");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("_65", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.sxe).getVisibility());
    }

    @Test
    public void whatThePanelSavesIsWhatItAndTheGameReadBack() {
        AccountInfo.unlocked = true;
        DeviceInfoActivity panel = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) panel.findViewById(R.id.onl)).setText("SERIAL-9");
        ((EditText) panel.findViewById(R.id.zr1)).setText("wifi-key");
        ((Spinner) panel.findViewById(R.id.fne)).setSelection(1);
        ((EditText) panel.findViewById(R.id.bwt)).setText("checked");
        ((EditText) panel.findViewById(R.id.eq0)).setText("oaid-42");
        ((EditText) panel.findViewById(R.id.lz)).setText("cid-7");
        ((Spinner) panel.findViewById(R.id.ln_)).setSelection(1);
        panel.findViewById(R.id.ebi).performClick();

        assertEquals("oaid-42", game.getOaid());
        assertEquals("false", DeviceInfo.getUsbCharging());
        assertEquals(1, DeviceInfo.getStoredFlagA());

        DeviceInfoActivity reopened = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("SERIAL-9", ((EditText) reopened.findViewById(R.id.onl)).getText().toString());
        assertEquals("wifi-key", ((EditText) reopened.findViewById(R.id.zr1)).getText().toString());
        assertEquals("checked", ((EditText) reopened.findViewById(R.id.bwt)).getText().toString());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.fne)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.ln_)).getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oaid-42", ((EditText) reopened.findViewById(R.id.eq0)).getText().toString());
        assertEquals("cid-7", ((EditText) reopened.findViewById(R.id.lz)).getText().toString());
    }
}
