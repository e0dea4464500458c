package com.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ui.system.common.navigation.AccountInfo;

/**
 * The in-app page: a WebView showing the URL NavigatorHelper hands it, or its text when there is no URL.
 */
public class WebActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        show(getIntent());
    }

    /** Loads the page the intent names; the screen closes when it names none. */
    protected void show(Intent intent) {
        AccountInfo data = intent.getParcelableExtra(HexDecryptUtils.decrypt(new byte[]{}, 92));
        if (data == null) {
            finish();
        } else if (!TextUtils.isEmpty(data.url)) {
            webView.loadUrl(data.url);
        } else if (data.extra != null) {
            webView.loadData(data.extra, "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
