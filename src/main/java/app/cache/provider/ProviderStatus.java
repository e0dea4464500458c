/*
 * Static shortcuts that pass readiness and status text through to the shared ProviderClient for a
 * context.
 */
package app.cache.provider;

import android.content.Context;

public class ProviderStatus {

    public static boolean isReady(Context context) {
        return ProviderClient.getInstance(context).isAvailable();
    }

    public static String getStatus(Context context) {
        return ProviderClient.getInstance(context).getStatusText();
    }
}
