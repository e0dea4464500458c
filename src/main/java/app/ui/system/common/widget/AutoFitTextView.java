/*
 * A TextView that shrinks its font to fit the width it was measured with, kept between a minimum
 * and maximum size. onMeasure stores the measured width minus a margin. Each onDraw measures the
 * current text with the paint, scales the size down by how far the text overflows, clamps it, and
 * applies it in pixels before drawing. init sets defaults of 8sp, 14sp and a 6sp margin, which XML
 * attributes or the setters can replace.
 */
package app.ui.system.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.client.mi.R;

import app.messaging.device.AppLog;
import app.launch.support.common.display.DensityUtils;

/**
 * 自动调整字体大小的TextView，注意，需要外部指定宽度
 */
@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    // 最大字体大小
    private float maxTextSize = 10.0F;
    // 最小字体大小
    private float minTextSize = 4.0F;
    // 指定的TextView长度
    private int maxWidth;
    /**
     * Subtracted from the measured width to leave space at the edges; held in pixels once init has
     * run.
     */
    private float margin = 6.0F;

    /**
     * Chains to the two-argument constructor, which reaches the three-argument one; init therefore
     * runs several times with the same result each time.
     */
    public AutoFitTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils.spToPx(context, 8.0F);
        maxTextSize = DensityUtils.spToPx(context, 14.0F);
        margin = DensityUtils.spToPx(context, 6.0F);
        if (attrs != null) {
            // 读取配置
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.textMargin, R.attr.maxTextSize, R.attr.minTextSize});
            minTextSize = attributes.getDimension(2, minTextSize);
            maxTextSize = attributes.getDimension(1, maxTextSize);
            margin = attributes.getDimension(0, margin);
            attributes.recycle();
        }
    }

    /**
     * 精确计算指定文字在画笔下确定字号后的宽度
     */
    public int measureTextWidth(Paint paint, String text) {
        // Each character's width is rounded up before summing, so the total is never below the
        // drawn width; null or empty text gives 0.
        int ret = 0;
        if (null != text && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                ret += (int) Math.ceil(widths[j]);
            }
        }
        return ret;
    }

    public float getmMargin() {
        return margin;
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textLen = measureTextWidth(getPaint(), getText().toString());
        if (textLen > maxWidth) {
            // Scales by the overflow ratio, for example 14px text measuring 280px in a 200px space
            // becomes 200 / (280 / 14) = 10px. Before the first measure maxWidth is 0, giving 0,
            // which the clamp below lifts to the minimum.
            textSize = maxWidth / (textLen / textSize);
        }
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 172) + textSize);
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 198) + maxTextSize);
        // Pixels are used because the limits were converted to pixels in init; setting the size
        // here changes the paint that super.onDraw draws with.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取指定的宽度[注意仅当AutoFitTextView的宽度被明确指定后]
        maxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }
}
