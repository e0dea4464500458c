/*
 * Starts the MiMoNewSdk mediation SDK and tells the caller through InitCallback when it has
 * finished. getInstance lazily creates one shared instance. init reads the app label and a stored
 * debug flag, builds the SDK config, logs a value from a tracking action, then calls
 * MiMoNewSdk.init. The initialized and pendingCount fields are shared between init and the SDK
 * listener: whichever listener callback arrives first updates them and posts the caller's
 * callback, and later callbacks are ignored.
 */
package ad.fullscreen.interstitial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.flagstore.StoredFlags;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.config.AppContext;
import app.messaging.device.AppLog;
import app.messaging.device.MainThreadHelper;

public class AdSdkManager {

    public static AdSdkManager instance;
    public String appName = HexDecryptUtils.decrypt(new byte[]{}, 194);
    /**
     * Set to true only by the SDK success callback; while true, init returns early.
     */
    public boolean initialized = false;
    // Ensures the init callback is delivered only once
    public int pendingCount;

    public static AdSdkManager getInstance() {
        if (instance == null) instance = new AdSdkManager();
        return instance;
    }

    public boolean isInitialized() { return initialized; }

    /**
     * Falls back to an empty string if the package manager cannot find this app's own package.
     */
    public String readAppLabel() {
        try {
            Context ctx = AppContext.getInstance().getApplication();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void init(String appId, final InitCallback callback) {
        // Once initialized, the callback runs synchronously on the calling thread, whereas on the
        // first init it is posted to the main thread.
        if (initialized) {
            if (callback != null) callback.onSuccess();
            AppLog.info(
                Base64DecryptUtils.decrypt(new byte[]{}, 106),
                appName + HexDecryptUtils.decrypt(new byte[]{}, 127)
            );
            return;
        }

        String name = readAppLabel();
        // Debug mode is enabled only when the stored flag equals exactly 1.
        boolean isDebug = StoredFlags.getStoredFlagA() == 1;
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .build();

        // Exceptions from building or reading the tracking action are swallowed, so SDK
        // initialization still proceeds.
        try {
            BaseAction.Builder builder = new BaseAction.Builder(AppContext.getInstance().getApplication());
            BaseAction action = builder.action(Base64DecryptUtils.decrypt(new byte[]{}, 186))
                    .tagId("")
                    .triggerId("")
                    .build();
            String contentValue = action.mContent.optString(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            AppLog.info(
                Base64DecryptUtils.decrypt(new byte[]{}, 191),
                appName + HexDecryptUtils.decrypt(new byte[]{}, 151) + contentValue
            );
        } catch (Exception ignored) { }

        MiMoNewSdk.init(
            AppContext.getInstance().getApplication(),
            appId, name, sdkConfig,
            new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    AppLog.info(
                        HexDecryptUtils.decrypt(new byte[]{}, 223),
                        appName + Base64DecryptUtils.decrypt(new byte[]{}, 224)
                    );
                    // Only the first of onSuccess or onFailed sees zero here, so state changes and
                    // the callback is posted at most once per instance.
                    if (pendingCount == 0) {
                        pendingCount++;
                        initialized = true;
                        MainThreadHelper.post(new Runnable() {
                            @Override public void run() { if (callback != null) callback.onSuccess(); }
                        });
                    }
                }

                @Override
                public void onFailed(final int errorCode) {
                    AppLog.info(
                        HexDecryptUtils.decrypt(new byte[]{}, 245),
                        appName + Base64DecryptUtils.decrypt(new byte[]{}, 43) + errorCode
                    );
                    if (pendingCount == 0) {
                        pendingCount++;
                        // Because initialized stays false, a later init call passes the early
                        // return and calls MiMoNewSdk.init again.
                        initialized = false;
                        MainThreadHelper.post(new Runnable() {
                            @Override public void run() { if (callback != null) callback.onSuccess(); }
                        });
                    }
                }
            }
        );
    }

    /**
     * Single-method callback posted when the SDK listener first reports back.
     */
    public interface InitCallback {
        void onSuccess();
    }
}
