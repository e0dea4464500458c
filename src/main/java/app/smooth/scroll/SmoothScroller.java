/*
 * Drives a RecyclerView smooth scroll. startTargetScroll moves in long linear steps along a
 * direction vector, and the View overload computes a snap offset for a given view and finishes
 * with a decelerating scroll. Scroll time depends on screen density: at 480 dpi a pixel costs
 * 25/480 ≈ 0.052 ms. remainingDx, remainingDy and targetVector are shared state: the step callback
 * counts them down, startTargetScroll refills them, and b() clears them.
 */
package app.smooth.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

public class SmoothScroller extends RecyclerView.z {

    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public int remainingDx = 0;
    public int remainingDy = 0;
    public PointF targetVector;
    public final float millisecondsPerPixel;

    public SmoothScroller(Context context) {
        this.millisecondsPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    @Override
    public void a() {
    }

    @Override
    public void a(View targetView, RecyclerView.a0 state, RecyclerView.z.a_2 action) {
        int dx = calculateDxForSnap(targetView, getHorizontalSnapDirection());
        int dy = calculateDyForSnap(targetView, getVerticalSnapDirection());
        // The straight-line distance is turned into a time. For example, dx 300 and dy 400 give
        // 500 px; at 480 dpi that is ceil(26.04) = 27 ms, and dividing by 0.3356 gives ceil(80.45)
        // = 81 ms.
        int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
        // The time is zero only when both deltas are zero, and then nothing is issued.
        if (time > 0) {
            action.a(-dx, -dy, time, decelerateInterpolator);
        }
    }

    @Override
    public void b() {
        this.remainingDy = 0;
        this.remainingDx = 0;
        this.targetVector = null;
    }

    public int getHorizontalSnapDirection() {
        PointF pointF = this.targetVector;
        // Returns 0 when the vector is null or its component is zero, 1 when the component is
        // positive and -1 when it is negative. These are the snap preferences that
        // calculateDeltaForSnap accepts.
        return (pointF == null || pointF.x == 0.0f) ? 0 : pointF.x > 0.0f ? 1 : -1;
    }

    public int getVerticalSnapDirection() {
        PointF pointF = this.targetVector;
        return (pointF == null || pointF.y == 0.0f) ? 0 : pointF.y > 0.0f ? 1 : -1;
    }

    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25.0f / displayMetrics.densityDpi;
    }

    public int calculateTimeForDistance(int distance) {
        return (int) Math.ceil(Math.abs(distance) * this.millisecondsPerPixel);
    }

    public int calculateTimeForDeceleration(int distance) {
        return (int) Math.ceil(calculateTimeForDistance(distance) / 0.3356);
    }

    public int calculateDxForSnap(View view, int snapPreference) {
        RecyclerView.o layoutManager = e();
        if (layoutManager == null || !layoutManager.d()) {
            return 0;
        }
        RecyclerView.p layoutParams = (RecyclerView.p) view.getLayoutParams();
        // The view's extent is widened by its margins before the snap is computed.
        return calculateDeltaForSnap(layoutManager.g(view) - layoutParams.leftMargin, layoutManager.i(view) + layoutParams.rightMargin, layoutManager.A(), layoutManager.y() - layoutManager.C(), snapPreference);
    }

    public int calculateDyForSnap(View view, int snapPreference) {
        RecyclerView.o layoutManager = e();
        if (layoutManager == null || !layoutManager.e()) {
            return 0;
        }
        RecyclerView.p layoutParams = (RecyclerView.p) view.getLayoutParams();
        return calculateDeltaForSnap(layoutManager.h(view) - layoutParams.topMargin, layoutManager.j(view) + layoutParams.bottomMargin, layoutManager.B(), layoutManager.z() - layoutManager.D(), snapPreference);
    }

    /**
     * A preference of -1 aligns the view's start with the box start, and 1 aligns the two ends. A
     * preference of 0 moves the least: with view 20..220 and box 0..200, deltaStart is -20, which
     * is not positive, so deltaEnd (-20) is returned. A view lying fully inside the box gives 0.
     * Any other preference throws.
     */
    public int calculateDeltaForSnap(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (snapPreference == -1) {
            return boxStart - viewStart;
        }
        if (snapPreference == 0) {
            int deltaStart = boxStart - viewStart;
            if (deltaStart > 0) {
                return deltaStart;
            }
            int deltaEnd = boxEnd - viewEnd;
            return deltaEnd < 0 ? deltaEnd : 0;
        } else if (snapPreference == 1) {
            return boxEnd - viewEnd;
        } else {
            throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
    }

    // Returns 0 once the scroll has used up (or overshot) the remaining distance.
    private int clampDelta(int remaining, int delta) {
        int result = remaining - delta;
        if (remaining * result <= 0) {
            return 0;
        }
        return result;
    }

    @Override
    public void a(int dx, int dy, RecyclerView.a0 state, RecyclerView.z.a_2 action) {
        if (j() == 0) {
            f();
            return;
        }
        remainingDx = clampDelta(remainingDx, dx);
        remainingDy = clampDelta(remainingDy, dy);
        // A new target scroll is requested only after both axes reach zero.
        if (remainingDx == 0 && remainingDy == 0) {
            startTargetScroll(action);
        }
    }

    // Keeps scrolling towards the target until it is laid out; stops if no direction is known.
    public void startTargetScroll(RecyclerView.z.a_2 action) {
        PointF pointF = d(i());
        if (pointF == null || (pointF.x == 0.0f && pointF.y == 0.0f)) {
        } else {
            a(pointF);
            this.targetVector = pointF;
            // A vector of (0, 1) sets remainingDy to 10000, and casting truncates any component
            // whose magnitude is below 0.0001 to 0.
            this.remainingDx = (int) (pointF.x * 10000.0f);
            this.remainingDy = (int) (pointF.y * 10000.0f);
            // The distance and time are both 1.2 times the remaining amount. At 480 dpi the time
            // is ceil(520.83) = 521 ms, which becomes 625 ms after scaling and truncation.
            action.a((int) (this.remainingDx * 1.2f), (int) (this.remainingDy * 1.2f), (int) (calculateTimeForDistance(10000) * 1.2f), this.linearInterpolator);
            return;
        }
        action.a(i());
        f();
    }
}
