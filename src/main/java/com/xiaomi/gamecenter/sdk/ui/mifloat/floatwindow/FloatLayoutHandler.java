/*
 * Implements FloatLayoutListener for one MiFloatManager with a Context fixed at construction,
 * keeping the manager's bounds in step with the screen. updateFloatPosition sets bounds.height
 * from the screen height and navigation-bar visibility. updateFloatSize sets bounds.width from a
 * measured view, or from the screen width as a fallback. onConfigurationChanged updates the
 * manager's context, clears and re-sends Handler messages, refreshes the view and requests a
 * relayout when the manager needs one. Each method does nothing more when PatchProxy reports the
 * call as supported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;

/**
 * 浮窗布局处理器。
 * <p>
 * 处理浮窗的布局更新、配置变化和大小调整。
 * </p>
 */
public class FloatLayoutHandler implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * This same object is passed to updateContext on every configuration change; newConfig itself
     * is never read.
     */
    public final Context context;

    /**
     * 构造器。
     *
     * @param floatManager MiFloatManager实例
     * @param context      应用上下文
     */
    public FloatLayoutHandler(MiFloatManager floatManager, Context context) {
        this.floatManager = floatManager;
        this.context = context;
    }

    @Override
    public void updateFloatPosition(int gravity) {
        if (!PatchProxy.proxy(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 102));
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 148) + gravity);
            int screenWidth = FloatScreenUtils.getScreenWidth(context);
            int screenHeight = FloatScreenUtils.getScreenHeight(context);
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 48) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 38) + screenHeight);
            FloatScreenUtils.isLandscape(context);
            FloatScreenUtils.hasNotch(context);
            int navigationBarHeight = FloatScreenUtils.getNavigationBarHeight(context);
            // The navigation bar height is subtracted only when the bar is not visible:
            // screenHeight 2340 with a 130 px bar gives 2210 when hidden and 2340 when visible.
            // Width is left unchanged here.
            if (!FloatScreenUtils.isNavigationBarVisible(context)) {
                this.floatManager.bounds.height = screenHeight - navigationBarHeight;
            } else {
                this.floatManager.bounds.height = screenHeight;
            }
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 114) + this.floatManager.bounds);
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            MiFloatManager.updateContext(floatManager, context);
            // When configured, 1000, 1012, 1003 and 1001 are removed and 1002 is sent before the
            // refresh, so it is queued ahead of the side message below.
            if (MiFloatManager.isFloatConfigured(floatManager)) {
                MiFloatManager.getHandler(floatManager).removeMessages(1000);
                MiFloatManager.getHandler(floatManager).removeMessages(1012);
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1002);
                MiFloatManager.getHandler(floatManager).removeMessages(1003);
                MiFloatManager.getHandler(floatManager).removeMessages(1001);
                MiFloatManager.mFloatView.refresh();
                // At most one of 1009 (left side) or 1010 (right side) is sent; a ball on neither
                // side gets neither.
                if (MiFloatManager.mFloatView.isLeftSide()) {
                    MiFloatManager.getHandler(floatManager).sendEmptyMessage(1009);
                } else if (MiFloatManager.mFloatView.isRightSide()) {
                    MiFloatManager.getHandler(floatManager).sendEmptyMessage(1010);
                }
                MiFloatManager.resetFloatState(floatManager);
            }
            // Checked whether or not the configured branch ran.
            if (MiFloatManager.needsRelayout(floatManager)) {
                MiFloatManager.relayoutFloat(floatManager);
            }
        }
    }

    @Override
    public void updateFloatSize(int width) {
        if (!PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 39));
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 242) + width);
            int screenWidth = FloatScreenUtils.getScreenWidth(context);
            int screenHeight = FloatScreenUtils.getScreenHeight(context);
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 119) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 180) + screenHeight);
            boolean isLandscape = FloatScreenUtils.isLandscape(context);
            // needsNavBar stays true only in landscape or with a notch; portrait without a notch
            // makes it false.
            boolean needsNavBar = true;
            boolean hasNotch = FloatScreenUtils.hasNotch(context);
            FloatScreenUtils.resetScreenSize(context);
            if (!isLandscape && !hasNotch) {
                needsNavBar = false;
            }
            if (needsNavBar) {
                FloatScreenUtils.getNavigationBarHeight(context);
            }
            // screenWidth and screenHeight were read before resetScreenSize and
            // updateScreenMetrics ran, and those earlier values are the ones used below.
            FloatScreenUtils.updateScreenMetrics(context);
            int measuredWidth = 0;
            if (MiFloatManager.getFloatMeasureView(this.floatManager) != null) {
                Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 152) + MiFloatManager.getFloatMeasureView(this.floatManager).getMeasuredHeight());
                Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 115) + MiFloatManager.getFloatMeasureView(this.floatManager).getMeasuredWidth());
                measuredWidth = MiFloatManager.getFloatMeasureView(this.floatManager).getMeasuredWidth();
            }
            // A measured width of 0, or no measure view, falls back to the screen width: measured
            // 0 with screenWidth 1080 gives 1080, while measured 720 gives 720. The width
            // parameter is only logged.
            this.floatManager.bounds.width = measuredWidth > 0 ? measuredWidth : screenWidth;
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 1) + this.floatManager.bounds);
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 27));
        }
    }
}
