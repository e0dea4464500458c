/*
 * Draws a circular countdown: a filled disc, a ring arc that grows clockwise from twelve o'clock,
 * and centred text showing whole seconds. The constructor reads six styled attributes and builds
 * the paints, plus a StaticLayout used only to size the view when a dimension is not exact.
 * startCountDown starts a CountDownTimer whose callbacks update the shared sweepAngle and text
 * every 50 ms and call invalidate so onDraw repaints. The listener gets onStart before the timer
 * starts and onFinish when it ends. Both the arc fraction and the timer span derive from
 * timeLength, so setTimeLength belongs before startCountDown.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;

import app.messaging.device.AppLog;

public class CountdownCircleView extends View {
    private Paint ringPaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;

    private Paint fillPaint;

    private int fillColor;
    private String text;

    private String defaultText = "";

    private float strokeWidth;
    private int ringColor;
    private int textColor;
    private float textSize;

    /**
     * Arc length in degrees: 0 draws no ring, and 360 draws the full ring set at finish.
     */
    private float sweepAngle = 0;

    private static final int DEFAULT_PROGRESS_COLOR = 0x50555555;
    private static final int DEFAULT_RING_COLOR = 0xff6adbfe;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final float DEFAULT_TEXT_SIZE = 50;

    /**
     * Total countdown length in milliseconds; it is the denominator of every arc fraction and part
     * of the timer span.
     */
    private long timeLength = 5000;

    /**
     * Each startCountDown call replaces this; cancelCountDown stops only the current instance.
     */
    public CountDownTimer timer = null;

    private static final String TAG = CountdownCircleView.class.getSimpleName();

    public interface CountdownListener {
        void onStart();

        void onFinish();
    }

    public CountdownCircleView(Context context) {
        this(context, null);
    }

    private CountdownListener listener;


    /**
     * Reads fillColor, textColor, textSize, ringColor, strokeWidth and text, so it must run after
     * the constructor has set them all.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        //字号
        textPaint.setTextSize(textSize);
        //居中
        textPaint.setTextAlign(Paint.Align.CENTER);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The layout is sized to the initial text only. Later text or size changes do not rebuild
        // it, so onMeasure keeps using this first size.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    public CountdownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices below follow this array's order: 0 fill colour, 1 ring colour, 2 stroke width, 3
        // text, 4 text colour, 5 text size.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ogp,
                R.attr.mgv, R.attr.fa4, R.attr.sy5, R.attr.p06, R.attr.nww});
        fillColor = a.getColor(0, DEFAULT_PROGRESS_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        ringColor = a.getColor(1, DEFAULT_RING_COLOR);
        text = a.getString(3);
        // Falling back to defaultText keeps measureText and StaticLayout in initPaints from
        // receiving null.
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        // Recycled only after every value has been read; the array must not be touched afterwards.
        a.recycle();
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is half the smaller side. For 200x120 this gives cx 100, cy 60 and radius 60,
        // so the disc fits the height.
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int cx = width / 2;
        int cy = height / 2;
        //填充背景颜色
        int radius = Math.min(width, height) / 2;
        canvas.drawCircle(cx, cy, radius, fillPaint);

        //绘画圆环
        RectF oval;
        // The oval is the centred square inset by half the stroke so the ring stays inside it.
        // With 200x120 and stroke 5 it spans 42.5, 2.5 to 157.5, 117.5.
        if (width > height) {
            oval = new RectF(cx - radius + strokeWidth / 2, strokeWidth / 2, cx + radius - strokeWidth / 2, height - strokeWidth / 2);
        } else {
            oval = new RectF(strokeWidth / 2, cy - radius + strokeWidth / 2, width - strokeWidth / 2, cy - strokeWidth / 2 + radius);
        }
        // A start of -90 puts zero at twelve o'clock, and a positive sweep grows clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, ringPaint);

        //绘制内容
        canvas.drawText(text, cx, cy - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth;
        int measuredHeight;
        // In AT_MOST and UNSPECIFIED modes the size comes from the initial text layout, and the
        // widthSize or heightSize limit is not consulted.
        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth = textLayout.getWidth();
        } else {
            measuredWidth = widthSize;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = textLayout.getHeight();
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    public void setCountDownTimerListener(CountdownListener lt) {
        listener = lt;
    }

    /**
     * 设置显示的文字
     *
     * @param text
     */
    public void setEndText(String text) {
        this.text = text;
        //TOGO修改这种字符串判断
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(Base64DecryptUtils.decrypt(new byte[]{},153))) {
            // The text size drops to 35 only when the new text equals one decoded string; no later
            // code restores the constructor's size.
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        // Integer division shows whole seconds: 5000 gives "5" and 2500 gives "2".
        this.text = String.valueOf(timeLength / 1000);
        invalidate();
    }

    public void startCountDown(long time) {
        if (listener != null) {
            listener.onStart();
        }
        // The previous timer is cancelled so two timers never write sweepAngle and text at once.
        if (timer != null) {
            timer.cancel();

        }

        if (time > 0) {
            // With timeLength 5000 and time 2000, the initial sweep is 3000/5000*360 = 216
            // degrees, the text is "2", and the timer below runs for 3000 ms.
            sweepAngle = (float) (timeLength - time) / timeLength * 360;
            text = String.valueOf(time / 1000);
            // time/50 > 0 means at least 50 ms, so the swap to another decoded string happens only
            // when the seconds text equals a decoded value and time is at least 50.
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{},195)) && ((time) / 50 > 0)) {
                text = HexDecryptUtils.decrypt(new byte[]{},207);
            }
            invalidate();
        } else {
            // A non-positive time resets the arc and becomes 0, so the timer runs the full
            // timeLength and the text keeps its old value until the first tick.
            sweepAngle = 0;
            time = 0;
        }

        AppLog.info(TAG, HexDecryptUtils.decrypt(new byte[]{},124) + timeLength + Base64DecryptUtils.decrypt(new byte[]{},213) + time);

        // Ticks come every 50 ms, and the span is whatever remains of timeLength after time.
        timer = new CountDownTimer(timeLength - time, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For timeLength 5000 and 1250 ms left, the sweep is 3750/5000*360 = 270 degrees
                // and the text is "1".
                sweepAngle = (float) (timeLength - millisUntilFinished) / timeLength * 360;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(HexDecryptUtils.decrypt(new byte[]{},174)) && ((millisUntilFinished) / 50 > 0)) {
                    text = Base64DecryptUtils.decrypt(new byte[]{},245);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The ring is set to full explicitly because the last tick need not land on zero;
                // the listener is called after the redraw is requested.
                sweepAngle = 360;
                invalidate();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /**
     * Cancelling leaves sweepAngle and text as they were. CountDownTimer.cancel does not run
     * onFinish, so the listener's onFinish is not called.
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }

    }
}
