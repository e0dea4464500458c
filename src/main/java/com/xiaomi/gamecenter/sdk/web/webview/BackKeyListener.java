/*
 * Turns back-key presses on a view into navigation inside an SdkWebView. On a back-key down event
 * it first checks a static flag on the web view, and if that is off it calls exit and consumes the
 * key. Otherwise it asks the view's historyRecorder for a target and goes there, falling back to
 * the inner WebView's own history. Returning true consumes the key, while false leaves it to other
 * handlers.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Hot-patch hook: an installed patch may handle this call instead.
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{view, new Integer(keyCode), keyEvent},
                this,
            changeQuickRedirect,
        false,
        2019,
                new Class[]{View.class, Integer.TYPE, KeyEvent.class},
                Boolean.TYPE
        );
        // When the proxy reports isSupported, its value is unboxed and returned and nothing below
        // runs, so that value must be a Boolean.
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the down action is handled, so one press of back causes a single navigation instead
        // of one for down and one for up.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (!SdkWebView.isBackNavigationEnabled(webView)) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 25));
            webView.exit(HexDecryptUtils.decrypt(new byte[]{}, 42));
            return true;
        }
        Logger.e(
                HexDecryptUtils.decrypt(new byte[]{}, 13),
                Base64DecryptUtils.decrypt(new byte[]{}, 66)
        );
        Logger.e(
            Base64DecryptUtils.decrypt(new byte[]{}, 247)
        );
        String gobackHistory = webView.historyRecorder.gobackHistory();
        Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 144) + gobackHistory);
        // isEmpty is true for both null and "", so either result moves on to the WebView's own
        // history.
        if (!TextUtils.isEmpty(gobackHistory)) {
            webView.goBackTo(gobackHistory);
            return true;
        }
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
            return true;
        }

        // Reached when neither source has a page to return to, leaving the key to default
        // handling.
        return false;
    }
}
