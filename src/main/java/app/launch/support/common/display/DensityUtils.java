/*
 * Converts sizes between density-independent units and pixels using the display metrics of the
 * given context, and removes a view from its parent.
 */
package app.launch.support.common.display;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** A width in pixels as density-independent pixels. */
    public static int convertWidth(Activity activity, int px) {
        // This is the inverse of dp2px, rounded the same way: 100 px at density 3 gives 33.33 +
        // 0.5, so 33.
        return (int) (px / activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Takes a view out of its parent. */
    public static final class ViewHelper {
        private ViewHelper() {
        }

        public static void remove(View view) {
            // The instanceof check also skips a view with no parent, since null is no ViewGroup.
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
