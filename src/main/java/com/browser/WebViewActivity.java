/*
 * Shows one URL in the WebView inherited from WebActivity, setting the screen's title first when
 * one is given; when no URL is given, the screen closes instead.
 */
package com.browser;

import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * A titled page: the in-app page (WebActivity) showing the URL NavigatorHelper.openWebView hands it.
 */
public class WebViewActivity extends WebActivity {
    @Override
    protected void show(Intent intent) {
        // Both extra keys are produced at run time by Base64DecryptUtils.decrypt, so the sender
        // must put its extras under the same keys; a missing extra reads as null.
        String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        String title = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 29));
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (TextUtils.isEmpty(url)) {
            // With no URL the screen closes, even when a title was set.
            finish();
        } else {
            webView.loadUrl(url);
        }
    }
}
