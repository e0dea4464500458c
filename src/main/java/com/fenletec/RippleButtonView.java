/*
 * Builds a button-like view: a text label over a filled center shape, two rings behind it that
 * grow and fade, and three small images that slide sideways and fade, all looping. The constructor
 * only creates and stacks the children. Sizing and animation wait until onMeasure has an exact
 * width and height; it then derives the button size and calls layoutAndStart once. layoutAndStart
 * fills the shared animators list with one AnimatorSet per animated child, then starts them all.
 * Detaching cancels and clears that list and re-arms the start flag.
 */
package com.fenletec;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.game.mi.R;
import com.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import gamesdk.core.common.utils.display.DensityUtils;

public class RippleButtonView extends RelativeLayout {

    private RoundImageView rippleCircle1, rippleCircle2;
    private RoundImageView centerCircle;
    private TextView buttonView;
    private ImageView rippleImage1, rippleImage2, rippleImage3;
    /**
     * Holds every set built by layoutAndStart and its helpers so that onDetachedFromWindow can
     * cancel them together.
     */
    private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();
    /**
     * Updated only by an EXACTLY measure spec; other modes keep the earlier value, so both stay 0
     * until an exact size arrives.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Guards against repeated measure passes adding duplicate animators; cleared on detach.
     */
    private boolean animationStarted;

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

    /**
     * Every set is added to the list before any is started. Example: a width of 300 and a height
     * of 60 make the center shape, both rings and the label 300x60 and centered.
     */
    private void layoutAndStart(int rippleWidth, int rippleHeight) {
        layoutCircle(centerCircle, rippleWidth, rippleHeight);

        layoutCircle(rippleCircle1, rippleWidth, rippleHeight);
        AnimatorSet animator1 = createCircleAnimator(rippleCircle1, 0, rippleWidth, rippleHeight);
        animators.add(animator1);

        layoutCircle(rippleCircle2, rippleWidth, rippleHeight);
        // A 1000 ms delay is half of the 2000 ms cycle, so the two rings alternate.
        AnimatorSet animator2 = createCircleAnimator(rippleCircle2, 1000, rippleWidth, rippleHeight);
        animators.add(animator2);

        // adjust layout params
        LayoutParams params1 = (LayoutParams) buttonView.getLayoutParams();
        params1.height = rippleHeight;
        params1.width = rippleWidth;
        params1.addRule(CENTER_IN_PARENT);

        buttonView.setLayoutParams(params1);

        rippleImage1.setImageResource(R.drawable.ripple_image);
        rippleImage2.setImageResource(R.drawable.ripple_image);
        rippleImage3.setImageResource(R.drawable.ripple_image);

        // Delays of 0, 400 and 800 ms stagger the three images within their 2000 ms cycle.
        setupRipple(rippleImage1, 0, rippleWidth, rippleHeight);
        setupRipple(rippleImage2, 400, rippleWidth, rippleHeight);
        setupRipple(rippleImage3, 800, rippleWidth, rippleHeight);

        // start all animations
        for (AnimatorSet s : animators) {
            s.start();
        }
    }

    /**
     * Each image is a square one fifth of the button height, vertically centered against the right
     * edge. Example: view width 600, button 300x60 and margin2 of 30 px give size 12 and
     * rightMargin (600 - 150)/2 - 15 = 210. The travel is then 210 - (600 - 300)/2 - 30 = 30.
     */
    private void setupRipple(ImageView view, long delay, int buttonWidth, int buttonHeight) {
        int margin2 = DensityUtils.dpToPx(getContext(), 10f);
        int size = buttonHeight / 5;
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = (measuredWidth - buttonWidth / 2) / 2 - buttonHeight / 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        view.setLayoutParams(params);

        AnimatorSet animatorSet = createRippleAnimator(view, delay,
                params.rightMargin
                        - (measuredWidth - buttonWidth) / 2 - margin2);
        animators.add(animatorSet);
    }

    /**
     * The radius passed is half the height, so a height of 60 gives 30.
     */
    private void layoutCircle(RoundImageView circle, int rippleWidth, int rippleHeight) {
        LayoutParams params2 = (LayoutParams) circle.getLayoutParams();
        params2.width = rippleWidth;
        params2.height = rippleHeight;
        params2.addRule(CENTER_IN_PARENT);

        circle.setLayoutParams(params2);
        circle.setRadius(rippleHeight / 2);
    }

    /**
     * Children draw in the order they are added: the rings lie beneath the center shape, the label
     * is above it and the images are on top.
     */
    private void initViews() {
        rippleCircle1 = new RoundImageView(getContext());
        rippleCircle2 = new RoundImageView(getContext());
        centerCircle = new RoundImageView(getContext());
        buttonView = new TextView(getContext());

        rippleImage1 = new ImageView(getContext());
        rippleImage2 = new ImageView(getContext());
        rippleImage3 = new ImageView(getContext());

        addView(rippleCircle1);
        addView(rippleCircle2);
        addView(centerCircle);

        addView(buttonView);
        addView(rippleImage1);
        addView(rippleImage2);
        addView(rippleImage3);

        // keep center view transparent
        buttonView.setBackgroundColor(Color.TRANSPARENT);
        buttonView.setId(R.id.button_text);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(-1);
        // The 9 dp size is converted to pixels and set in raw pixel units, so the system font
        // scale does not apply.
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9f));

    }

    /**
     * Builds 40 keyframes that end at offsetX. Frames 0 to 34 advance by 29/35 of a thirtieth
     * each, and the last five cover the final thirtieth in fifths. For offsetX 30 the step is 1:
     * frames run from 0 to about 28.17, then 29.2, 29.4, 29.6, 29.8 and 30.
     */
    private AnimatorSet createRippleAnimator(View rippleImage1, long delay,
			int offsetX) {
		AnimatorSet ripple = new AnimatorSet();

		float xValue = offsetX;

		// 1) move to about 29/30th of the distance in 7/8th of the frames
		// 2) move the remaining distance in the last 5 frames

		float stepSize = xValue / 30f;

		float bigStepPortion = 29 * stepSize / 35f;

		final int FRAME_COUNT = 40;
		float[] xFrames = new float[FRAME_COUNT];

		int bigStepFrames = FRAME_COUNT - 5;

		for (int i = 0; i < bigStepFrames; i++) {
			xFrames[i] = bigStepPortion * i;
		}

		float smallStepPortion = stepSize / 5f;

		for (int i = 0, j = bigStepFrames; j < FRAME_COUNT; i++, j++) {
			xFrames[j] = xValue - stepSize + (smallStepPortion * (i + 1));
		}

		ObjectAnimator ripplePos = ObjectAnimator.ofFloat(rippleImage1, HexDecryptUtils.decrypt(new byte[]{},57), xFrames);
		// These 40 values match the 40 frames. They rise to 1 over the first ten frames, hold 1
		// for six, then drop by 1/24 per frame to 0.
		ObjectAnimator rippleAlpha = ObjectAnimator
				.ofFloat(rippleImage1, HexDecryptUtils.decrypt(new byte[]{},101),
						0.00f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f,
						0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f, 23f / 24,
						22f / 24, 21f / 24, 20f / 24, 19f / 24, 18f / 24,
						17f / 24, 16f / 24, 15f / 24, 14f / 24, 13f / 24,
						12f / 24, 11f / 24, 10f / 24, 9f / 24, 8f / 24,
						7f / 24, 6f / 24, 5f / 24, 4f / 24, 3f / 24, 2f / 24,
						1f / 24, 0f);

		// Repeat is set on each child animator because an AnimatorSet has no repeat count; the
		// set's start delay applies only before the first run.
		ripplePos.setRepeatCount(ValueAnimator.INFINITE);
		rippleAlpha.setRepeatCount(ValueAnimator.INFINITE);

		final int rippleAnimationDuration = 2 * 1000;

		ripple.setDuration(rippleAnimationDuration);
		ripple.setStartDelay(delay);
		ripple.play(ripplePos).with(rippleAlpha);

		return ripple;
	}

    /**
     * Grows each axis by the same number of pixels, two thirds of the spare height. Example: view
     * height 90 and button 300x60 give senseOfFill 20, xScale 320/300 ≈ 1.067, yScale 80/60 ≈
     * 1.333 and midpoints ≈ 1.044 and ≈ 1.222.
     */
    private AnimatorSet createCircleAnimator(RoundImageView rippleCircle1,
			long delay, int width, int height) {
		AnimatorSet rCircle1 = new AnimatorSet();

		final int senseOfFill = (measuredHeight - height) * 2 / 3;

		final float xScale = 1.0f * (width + senseOfFill) / width;
		final float yScale = 1.0f * (height + senseOfFill) / height;

		final float x1Scale = 1f + (xScale - 1f) * 2 / 3;
		final float y1Scale = 1f + (yScale - 1f) * 2 / 3;

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(rippleCircle1,
                HexDecryptUtils.decrypt(new byte[]{},175), 1f, x1Scale, xScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rippleCircle1,
                Base64DecryptUtils.decrypt(new byte[]{}, 32),1f, y1Scale, yScale);
        ObjectAnimator rippleAlpha = ObjectAnimator.ofFloat(rippleCircle1,
                Base64DecryptUtils.decrypt(new byte[]{}, 201), 1f, 0.7f, 0f);

		scaleX.setRepeatCount(ValueAnimator.INFINITE);
		scaleY.setRepeatCount(ValueAnimator.INFINITE);
		rippleAlpha.setRepeatCount(ValueAnimator.INFINITE);

		final int rippleAnimationDuration = 2 * 1000;

		rCircle1.setDuration(rippleAnimationDuration);
		rCircle1.setStartDelay(delay);
		rCircle1.play(scaleX).with(scaleY).with(rippleAlpha);

		return rCircle1;
	}


    /**
     * Clearing the list and the flag lets the next exact measure after re-attach build and start
     * fresh animators; exceptions while cancelling are swallowed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            for (AnimatorSet set : animators) {
                set.cancel();
            }
            animators.clear();
            animationStarted = false;
        }catch (Exception e){
            //ignore
        }
    }

	public TextView getButtonView() {
		return buttonView;
	}
	
	/**
	 * Button height is two thirds of the view height, and width is five times that, capped at four
	 * fifths of the view width. Example: 600x90 gives 60 and min(300, 480) = 300; a 300x90 view
	 * gives min(300, 240) = 240.
	 */
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        if (!animationStarted && measuredWidth > 0 && measuredHeight > 0) {
            animationStarted = true;
            int w = measuredHeight * 2 / 3;
            layoutAndStart(Math.min(w * 5, measuredWidth * 4 / 5), w);
        }
    }

    public void setButtonColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        centerCircle.setImageDrawable(drawable);
    }

    /**
     * Both rings receive the same drawable instance.
     */
    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        rippleCircle1.setImageDrawable(drawable);
        rippleCircle2.setImageDrawable(drawable);
    }

}
