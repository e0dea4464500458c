/*
 * Relays soft keyboard show and hide events from the AndroidBug54971Workaround helper to whichever
 * keyboard listener the MiFloatView currently holds. The visible height is passed through
 * unchanged. Each event is logged first, and when no listener is registered the event ends there.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/*
 @Description：监听系统键盘
 */
public class FloatViewKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView floatView;

    public FloatViewKeyboardListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShown(int visibleHeight) {
        if (PatchProxy.proxy(new Object[]{visibleHeight}, this, changeQuickRedirect, false, 1303, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[0],192) + visibleHeight);
        // The MiFloatView's keyboard listener is optional and is looked up on every event, so one
        // set or cleared later takes effect on the next event.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardShown(visibleHeight);
        }
    }

    @Override
    public void onKeyboardHidden(int visibleHeight) {
        if (PatchProxy.proxy(new Object[]{visibleHeight}, this, changeQuickRedirect, false, 1304, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[0],233) + visibleHeight);

        // Same null rule as onKeyboardShown; the height reported on hide is forwarded exactly as
        // received.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardHidden(visibleHeight);
        }
    }
}
