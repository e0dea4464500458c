package com.game.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.dialog.ExitDialogActivity;
import com.ex.game.mi.R;
import com.norlatix.PayManager;
import com.norlatix.PayProcessListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.device.info.collect.PayOrderManager;
import app.device.info.collect.PayParams;
import app.launch.screen.GameManager;

@RunWith(RobolectricTestRunner.class)
public class PayAndExitTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        TestStore.answerPaid(false);
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The last message the game got. */
    private static String lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    @Test
    public void aPurchaseTheStoreLeavesUnpaidReachesTheGameCancelledWithItsPayId() {
        activity.orderPay(2, "level5");
        idle();
        assertTrue(lastMessage(), lastMessage().startsWith("2_86level5_220"));
        assertEquals(PayParams.RESULT_CANCEL, GameManager.getInstance().getChargeStatus());
        assertEquals(0, activity.GetPayList().length);
    }

    @Test
    public void aPaidPurchaseLandsInTheLostOrderLists() {
        TestStore.answerPaid(true);
        activity.orderPay(1, 0, "Coins", "60 coins", 106, "user", "lv3", "order-7");
        idle();
        assertArrayEquals(new int[]{1}, activity.GetPayList());
        assertArrayEquals(new String[]{"order-7_2091"}, activity.GetLostTradeIdList());
        assertArrayEquals(new String[]{"order-7_1521_69lv3"}, activity.GetLostTradeInfoList());
        activity.ClearTradeIdList("order-7");
        assertEquals(0, activity.GetLostTradeIdList().length);
    }

    @Test
    public void feeReadsComeFromTheBillingPointFile() {
        assertTrue(activity.isPayReady());
        assertEquals(106, activity.getDefaultPayType());
        assertEquals("_1522_1820_152coins_300_213300 coins_7830.0_206", activity.getDefaultFeeItem(2));
        assertEquals(activity.getDefaultFeeItem(2), activity.getFeeItemByTypeAndId(106, 2));
        assertEquals("", activity.getFeeItemByTypeAndId(101, 2));
        assertEquals("", activity.getDefaultFeeItem(42));
        assertTrue(activity.isBillingPointExist("starter_pack"));
        assertFalse(activity.isBillingPointExist("gems_10"));
        assertEquals(1, activity.getGiftCtrlFlagUse(3));
        assertTrue(activity.getDefaultFeeInfo().contains("<_113>coins_60</_113>"));
        assertEquals("", activity.getFeeInfoByType(101));
    }

    @Test
    public void theStoresCodesBecomeResultCodes() {
        int[][] codes = {{0, PayParams.RESULT_SUCCESS}, {-18004, PayParams.RESULT_CANCEL}, {-12, PayParams.RESULT_CANCEL}, {-18003, PayParams.RESULT_FAIL}};
        for (int[] code : codes) {
            PayParams params = new PayParams(1, 600, "coins_60", "order-1", "");
            new PayProcessListener(new PayManager(), params, true, activity, null).finishPayProcess(code[0]);
            assertEquals(code[1], params.getResultCode());
            assertEquals(code[1], GameManager.getInstance().getChargeStatus());
        }
    }

    @Test
    public void aPayIdWithoutBillingPointOrAChannelNotReadyFails() {
        activity.orderPay(42);
        idle();
        assertEquals(PayParams.RESULT_NO_BILLING_ID, GameManager.getInstance().getChargeStatus());
        assertTrue(lastMessage().startsWith("_224"));

        new PayManager().pay(activity, new PayParams(1, 600, "coins_60", "order-2", ""));
        assertEquals(PayParams.RESULT_NOT_INITED, GameManager.getInstance().getChargeStatus());

        activity.orderPayWithType(1, 101, 600, "");
        idle();
        assertEquals(PayParams.RESULT_FAIL, GameManager.getInstance().getChargeStatus());
    }

    @Test
    public void theBackKeyRunsTheStoresExitDialogAndTheGameEnds() {
        assertTrue(activity.isSupportExit());
        activity.onBackPressed();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(((UnityPlayer) content.getChildAt(0)).isDestroyed());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutAChannelExitOpensTheExitDialogWhichCloses() {
        Runnable channelExit = PayOrderManager.getInstance().getOpenExitGameCallback();
        PayOrderManager.getInstance().setOpenExitGameCallback(null);
        try {
            activity.openExitGame();
            idle();
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(ExitDialogActivity.class.getName(), started.getComponent().getClassName());
            ExitDialogActivity dialog = Robolectric.buildActivity(ExitDialogActivity.class, started).setup().get();
            dialog.findViewById(R.id.btn_close).performClick();
            assertTrue(dialog.isFinishing());
        } finally {
            PayOrderManager.getInstance().setOpenExitGameCallback(channelExit);
        }
    }
}
