/*
 * Implements FloatEventListener for one MiFloatManager. It turns float-ball events into changes to
 * the static mFloatView, calls to the manager's state helpers and messages on the manager's
 * Handler. Most paths first remove pending 1001 and/or 1003 messages so that a queued message
 * cannot act on state the event has just changed. scheduleHide is the one path that queues 1003,
 * three seconds out. Each method does nothing more when PatchProxy reports the call as supported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 浮窗事件处理器。
 * <p>
 * 处理浮窗显示、位置更新、边缘隐藏、点击事件和计划悬浮球隐藏。
 * </p>
 */
public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    /**
     * 构造器。
     *
     * @param floatManager MiFloatManager实例
     */
    public FloatEventHandler(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            // An expanded window on screen is hidden first, so the ball comes back without it.
            if (MiFloatManager.getFloatLayout(floatManager) != null && MiFloatManager.getFloatLayout(floatManager).isShown()) {
                floatManager.hideFloatWindow();
            }
            MiFloatManager.clearHideState(floatManager);
            MiFloatManager.resetFloatState(floatManager);
            // The ball is made visible after its hide state is cleared and reset; pending 1003 and
            // 1001 are dropped before refresh so neither acts right after it appears.
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);
            MiFloatManager.mFloatView.refresh();
        }
    }

    @Override
    public void setPosition(int x, int y) {
        if (!PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Logs the coordinates and saves them through FloatPositionUtils as a new
            // MiFloatPosition; nothing here moves the view.
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 157) + x + Base64DecryptUtils.decrypt(new byte[]{}, 103) + y);
            MiFloatPosition position = new MiFloatPosition();
            position.setX(x);
            position.setY(y);
            FloatPositionUtils.savePosition(MiFloatManager.getContext(floatManager), position);
        }
    }

    @Override
    public void onEdgeHidden() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            // A ball hidden at an edge is refreshed and expanded from that same side; any other
            // status only drops the pending 1001 message.
            MiFloatManager.getHandler(floatManager).removeMessages(1001);
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
                MiFloatManager.mFloatView.refresh();
                MiFloatManager.mFloatView.expandFromLeft();
            } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
                MiFloatManager.mFloatView.refresh();
                MiFloatManager.mFloatView.expandFromRight();
            }
        }
    }

    @Override
    public void onFloatClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            MiFloatManager.cancelHideTask(floatManager);
            // In NORMAL or DISABLE status a click toggles the expanded window: it opens when the
            // layout is null or not shown, otherwise it closes.
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
                MiFloatManager.getHandler(floatManager).removeMessages(1003);
                MiFloatManager.getHandler(floatManager).removeMessages(1001);
                if (MiFloatManager.getFloatLayout(floatManager) == null || !MiFloatManager.getFloatLayout(floatManager).isShown()) {
                    MiFloatManager.showFloatWindow(floatManager);
                } else {
                    floatManager.hideFloatWindow();
                }
            } else {
                // In any other status, pending 1002 is dropped and 1011 is sent at once instead of
                // toggling.
                MiFloatManager.getHandler(floatManager).removeMessages(1002);
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1011);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 254));
            // State is reset and any hide task cancelled before deciding; when the float is not in
            // its enabled state nothing more happens.
            MiFloatManager.resetFloatState(floatManager);
            MiFloatManager.cancelHideTask(floatManager);
            if (MiFloatManager.isFloatEnabledState(floatManager)) {
                if (FloatPositionUtils.canShowFloat(MiFloatManager.getContext(floatManager))) {
                    MiFloatManager.enableFloatDisplay(floatManager);
                    return;
                }
                // Without display permission the ball is made unclickable and disabled, marked
                // NOTHING_CAN_DO, and the permission dialog is shown.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showPermissionDialog(floatManager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            // Schedules only while the expanded window is absent or hidden; removing 1003 first
            // keeps at most one pending, so repeated calls restart the 3000 ms delay instead of
            // stacking.
            if (MiFloatManager.getFloatLayout(floatManager) == null || !MiFloatManager.getFloatLayout(floatManager).isShown()) {
                MiFloatManager.getHandler(floatManager).removeMessages(1003);
                MiFloatManager.getHandler(floatManager).sendEmptyMessageDelayed(1003, 3000L);
            }
        }
    }
}
