/*
 * Mutable holder for the float area's size and offset. ReAddViewRunnable reads width and height as
 * the float layout's size, and ShowFloatRunnable reads them as the right and bottom limits when
 * placing the menu.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    @Override
    public String toString() {
        // A supported PatchProxy result replaces the whole string; otherwise the four fields are
        // joined with their labels and closed by a brace.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return HexDecryptUtils.decrypt(new byte[]{},131) + width
                + Base64DecryptUtils.decrypt(new byte[]{},221) + height
                + HexDecryptUtils.decrypt(new byte[]{},89) + offsetX
                + HexDecryptUtils.decrypt(new byte[]{},208) + offsetY + "}";
    }
}
