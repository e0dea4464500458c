/*
 * Reports, as a Boolean, whether the application is marked debuggable.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Service to check the debuggability of the app.
 */
public final class DebuggableCheck extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            try {
                Context ctx = AppContextHolder.getInstance().getContext();
                // True only when the context and its ApplicationInfo exist and FLAG_DEBUGGABLE is
                // set; a missing context gives false, and so does any thrown error.
                return ctx != null
                        && ctx.getApplicationInfo() != null
                        && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable t) {
                return false;
            }
    }
}
