/*
 * Builds a CountdownCircleView from an attribute set and checks its size when measured freely
 * against a StaticLayout of its label. It then runs a 3000 ms countdown on the main looper and
 * reads what the view draws through Robolectric's ShadowCanvas. That draw history is recorded in
 * LEGACY graphics mode, which the class selects.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.ex.app.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CountdownCircleViewTest {
    /**
     * Slot 0 records onStart, slot 1 onFinish.
     */
    private final boolean[] calls = new boolean[2];

    @Test
    public void measuresAndDrawsFromItsAttributesAndTheRingClosesWhenTheCountdownEnds() {
        // Sizes are given in px, so they reach the view unchanged at any density: 8px becomes
        // stroke width 8 and 30px text size 30.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ogp, "#ff112233")
                .addAttribute(R.attr.mgv, "#ff445566")
                .addAttribute(R.attr.fa4, "8px")
                .addAttribute(R.attr.sy5, "Skip")
                .addAttribute(R.attr.p06, "#ff778899")
                .addAttribute(R.attr.nww, "30px")
                .build();
        CountdownCircleView view = new CountdownCircleView(RuntimeEnvironment.getApplication(), attrs);
        // Reference layout for the label at the same text size 30 and exactly as wide as the text.
        // Under an AT_MOST 500 limit the view is expected to measure to this layout's size.
        TextPaint paint = new TextPaint();
        paint.setTextSize(30);
        StaticLayout text = new StaticLayout("Skip", paint, (int) paint.measureText("Skip"),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(text.getWidth(), view.getMeasuredWidth());
        assertEquals(text.getHeight(), view.getMeasuredHeight());

        // With an exact 200 × 100 size the centre is (100, 50) and the shorter side is 100, which
        // gives the radius of 50 checked below.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.setCountDownTimerListener(new CountdownCircleView.CountdownListener() {
            @Override
            public void onStart() {
                calls[0] = true;
            }

            @Override
            public void onFinish() {
                calls[1] = true;
            }
        });
        view.setTimeLength(3000);
        view.startCountDown(0);
        // Halfway through the 3000 ms, so the countdown has started but not finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(calls[0]);
        assertFalse(calls[1]);
        // 1500 / 3000 of a full turn is 180 degrees; up to 6 degrees either way is accepted.
        assertEquals(180f, draw(view).getDrawnArc(0).sweepAngle, 6f);

        // 1500 + 1600 = 3100 ms, past the 3000 ms length, so onFinish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(calls[1]);
        ShadowCanvas canvas = draw(view);
        ShadowCanvas.CirclePaintHistoryEvent circle = canvas.getDrawnCircle(0);
        assertEquals(50f, circle.radius, 0f);
        assertEquals(0xff112233, circle.paint.getColor());
        ShadowCanvas.ArcPaintHistoryEvent ring = canvas.getDrawnArc(0);
        assertEquals(360f, ring.sweepAngle, 0f);
        // The ring sits inside the circle by half the stroke: 50 − 8 / 2 = 46 around (100, 50)
        // gives left 54, top 4, right 146, bottom 96.
        assertEquals(new RectF(54, 4, 146, 96), ring.oval);
        assertEquals(0xff445566, ring.paint.getColor());
        assertEquals(8f, ring.paint.getStrokeWidth(), 0f);
        ShadowCanvas.TextHistoryEvent digits = canvas.getDrawnTextEvent(0);
        assertEquals("0", digits.text);
        StringBuilder layoutText = new StringBuilder();
        // This canvas collects text passed to drawText(CharSequence, int, int, ...). It reports
        // wide clip bounds, because Layout.draw picks the lines to draw from the canvas clip and
        // draws none when getClipBounds returns false.
        view.draw(new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                layoutText.append(text, start, end);
            }

            @Override
            public boolean getClipBounds(Rect bounds) {
                bounds.set(-1000, -1000, 1000, 1000);
                return true;
            }
        });
        // After the countdown ends, no text reaches this canvas through that overload.
        assertEquals("", layoutText.toString());
        assertEquals(0xff778899, digits.paint.getColor());
        assertEquals(30f, digits.paint.getTextSize(), 0f);
    }

    /**
     * Draws onto a fresh Canvas each time, so the history holds only this draw and index 0 is the
     * first shape of each kind.
     */
    private static ShadowCanvas draw(CountdownCircleView view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }
}
