/*
 * Opens the app's two browser screens from any caller. open and startWebActivity post to the main
 * thread, wrap the URL and optional content in an AccountInfo and pass it as a single parcelable
 * extra to WebActivity. openWebView instead sends url, title and background URL as three string
 * extras to WebViewActivity. Callers share one instance obtained through SingletonFactory.
 */
package app.ui.system.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.messaging.device.AppLog;
import app.messaging.device.MainThreadHelper;
import app.ui.system.compat.base.SingletonFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.browser.WebViewActivity;
import com.browser.WebActivity;

public class NavigatorHelper extends SingletonFactory {
    /**
     * Returns the instance SingletonFactory keeps for this class; the cast depends on it having
     * been made as a NavigatorHelper.
     */
    public static NavigatorHelper getInstance() {
        return (NavigatorHelper) SingletonFactory.getInstance(NavigatorHelper.class);
    }

    /**
     * Passes no content, so the AccountInfo's extra stays null.
     */
    public void open(Context context, String url) {
        startWebActivity(context, url, null);
    }

    /**
     * 数据链接到webActivity
     */
    public void startWebActivity(final Context context, final String url, String content) {
        // Posting to the main thread lets background callers use this; the Intent is built and
        // started later, inside the posted Runnable.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(context, WebActivity.class);
                final AccountInfo data = new AccountInfo();
                data.url = url;
                data.extra = content;
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 92), data);
                context.startActivity(intent);
            }
        });
    }

    public void openWebView(final Context context, final String url,
                            final String title,
                            final String bgUrl
    ) {
        // Only an Activity context launches the screen; any other context logs a warning with the
        // url and nothing opens.
        if (context instanceof Activity) {
            Intent command = new Intent(context, WebViewActivity.class);
            command.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 133), url);
            command.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 29), title);
            command.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 71), bgUrl);
            context.startActivity(command);
        } else {
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 47) + url);
        }
    }
}
