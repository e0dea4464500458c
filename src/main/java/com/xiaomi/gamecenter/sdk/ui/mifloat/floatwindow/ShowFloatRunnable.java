/*
 * Opens the float menu. It clears and resends handler messages, refreshes the float view's
 * location, and computes a menu position from where the float sits inside floatBounds. It then
 * adds the manager's mask view and the menu content view to the container and marks the menu as
 * showing before reporting the show. Any exception in these steps is caught and printed, and views
 * already added by then stay in place.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/*
  @description: 显示悬浮菜单
 */
public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final View contentView;
    public final MiFloatManager floatManager;
    public final MiFloatView floatView;

    public ShowFloatRunnable(MiFloatManager miFloatManager, MiFloatView floatView, View contentView) {
        this.floatManager = miFloatManager;
        this.floatView = floatView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getHandler(floatManager).removeMessages(1000);
            MiFloatManager.getHandler(floatManager).removeMessages(1012);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);
            // Pending 1000, 1012 and 1001 messages are dropped, and a single 1000 is sent right
            // away.
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1000);

            // 获取浮点view的位置信息
            int menuWidth = MiFloatMenuConfig.getInstance().getMenuWidth();
            int menuHeight = MiFloatMenuConfig.getInstance().getMenuHeight();
            // The state is reset and the location refreshed before the float's left, top and width
            // are read, so the numbers below use the current position.
            floatView.resetState();
            floatView.updateLocation();
            int floatLeft = floatView.getFloatLeft();
            int floatTop = floatView.getFloatTop();
            int floatWidth = floatView.getFloatWidth();
            floatView.getFloatHeight();
            FloatBounds bounds = floatManager.floatBounds;
            int padRight = bounds.width;
            int padBottom = bounds.height;

            // 浮标位于右半屏时菜单显示在左侧，否则紧贴浮标宽度右侧
            if ((padRight / 2 <= floatLeft + floatWidth / 2) || floatView.isRightSide()) {
                floatWidth = padRight - floatWidth - menuWidth;
            }
            // Example: bounds height 1920, float top 1700, menu height 400; 1920 <= 2100, so the
            // top is pulled up to 1520 and the menu ends at the bottom edge.
            if (padBottom <= floatTop + menuHeight) {
                floatTop = padBottom - menuHeight;
            }

            // The content view can be reused across shows; detaching it keeps addView from
            // throwing for a child that still has a parent.
            FloatViewUtils.detachFromParent(contentView);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            lp.leftMargin = floatWidth;
            lp.topMargin = floatTop;
            Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],70) + floatWidth + HexDecryptUtils.decrypt(new byte[0],137) + floatTop);

            // The mask goes in before the content so the menu is drawn above it.
            MiFloatManager.getContainer(floatManager).addView(MiFloatManager.getMenuMaskView(floatManager));
            MiFloatManager.getContainer(floatManager).addView(contentView, lp);
            // The showing flag is set only after both views are added, so an exception above
            // leaves it unchanged.
            MiFloatManager.setMenuShowing(floatManager, true);
            MiFloatManager.mFloatView.resetState();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
