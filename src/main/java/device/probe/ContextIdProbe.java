package device.probe;

import android.content.Context;

/**
 * Returns the id reported by the ContextHelper of the app context.
 */
public final class ContextIdProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            ContextHelper helper = ContextHelper.getInstance(context);
            return helper.getId();
    }
}
