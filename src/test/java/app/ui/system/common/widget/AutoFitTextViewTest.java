/*
 * Checks that AutoFitTextView shrinks its text size to fit the measured width less textMargin,
 * bounded by maxTextSize and minTextSize. A subclass replaces text measuring with a fixed rule, so
 * the expected sizes can be worked out by hand. Each case sets the text and a starting size, draws
 * onto a bare Canvas, and reads the size back.
 */
package app.ui.system.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.ex.client.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AutoFitTextViewTest {
    /** Legacy graphics measure no glyphs: here each character is half the text size wide. */
    static class HalfEmTextView extends AutoFitTextView {
        HalfEmTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int measureTextWidth(Paint paint, String text) {
            // For example, 16 characters at size 16 measure 16 × 16 / 2 = 128 px.
            return (int) (text.length() * paint.getTextSize() / 2);
        }
    }

    @Test
    public void drawsTheTextShrunkToTheMeasuredWidthLessTheMarginWithinTheSizeAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textMargin, "10px")
                .addAttribute(R.attr.maxTextSize, "20px")
                .addAttribute(R.attr.minTextSize, "12px")
                .build();
        AutoFitTextView view = new HalfEmTextView(RuntimeEnvironment.getApplication(), attrs);
        // Measured at exactly 110 px wide, so after the 10 px margin there are 100 px for the
        // text.
        view.setLayoutParams(new ViewGroup.LayoutParams(110, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(MeasureSpec.makeMeasureSpec(110, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        assertEquals(20f, drawnSize(view, "Hi", 40), 0f);                 // fits: capped at maxTextSize
        // At 12.5 the 16 characters measure 16 × 12.5 / 2 = 100 px, exactly the room available.
        assertEquals(12.5f, drawnSize(view, "0123456789abcdef", 16), 0f);  // 128px wide into 110 - 10
        // 32 characters would need 100 × 2 / 32 = 6.25, which is below the floor, so 12 is kept.
        assertEquals(12f, drawnSize(view, "0123456789abcdef0123456789abcdef", 16), 0f); // floor: minTextSize
    }

    private static float drawnSize(AutoFitTextView view, String text, float size) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // The fitting happens during draw, so the size is read only after drawing.
        view.draw(new Canvas());
        return view.getTextSize();
    }
}
