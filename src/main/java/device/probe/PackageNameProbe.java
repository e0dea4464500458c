package device.probe;

import android.content.Context;

/**
 * Service to get the package name of the app.
 */
public final class PackageNameProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            return (context != null) ? context.getPackageName() : "";
    }
}
