/*
 * Reads CounterHelper's count for the app context and returns it as a string.
 */
package device.probe;

import android.content.Context;

/**
 * Returns the CounterHelper's count as a string, or "-1" when reading it fails.
 */
public final class CounterProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            CounterHelper helper = CounterHelper.getInstance(context);
            String value = "";
            try {
                // The read holds the helper's monitor, so it cannot interleave with other code
                // synchronized on that same helper object.
                synchronized (helper) {
                    value = "" + helper.getCount();
                }
            } catch (Exception e) {
                // Any exception from the read becomes the string "-1" instead of propagating.
                value = "" + -1;
            }
            return value;
    }
}
