/*
 * Gets the ContextHelper for the application context from AppContextHolder, runs its init step and
 * returns null; the call arguments are not used.
 */
package device.probe;

import android.content.Context;

/**
 * Service to initialize the ContextHelper.
 */
public final class ContextInit extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            ContextHelper helper = ContextHelper.getInstance(context);
            helper.init();
            return null;
    }
}
