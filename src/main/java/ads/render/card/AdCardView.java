/*
 * Builds and lays out an ad card inside a BaseAdView. bindViews picks a layout from the slot's
 * style type and inflates it. It then fills the title, description, button and optional icon,
 * wires close and click handling, and sizes the card for the screen orientation. Last, it adds the
 * card and starts either an entrance animation or a repeating button animation. Media arrives
 * later through setMediaViewParams (a media view) or setImageViewParams (a bitmap); both fill
 * mediaLayout and pin ggLogoView to its bottom-right corner. adType, rootView, screenHeight and
 * screenOrientation are set during bindViews and read by every later method, so bindViews must run
 * first.
 */
package ads.render.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.ratiolayout.RatioFrameLayout;
import com.ripplebutton.RippleButtonLayout;

import ads.sdk.common.util.display.DisplayUtils;
import ads.sdk.common.util.helper.Logger;
import ads.sdk.common.util.helper.ScreenUtils;
import ads.sdk.common.util.image.ImageLoader;
import ads.sdk.core.model.AdResponse;
import ads.sdk.core.model.AdSlot;
import ads.sdk.core.render.AdContent;
import ads.sdk.core.render.base.BaseAdView;
import ads.sdk.core.render.binder.ViewBinder;

import java.util.List;

/**
 * Every view field is null until bindViews has run. The media methods and click handlers assume
 * that bindViews has already completed.
 */
public class AdCardView extends BaseAdView {
    /**
     * Layout resource chosen by resolveLayoutId from the slot's style type.
     */
    public int layoutResId;
    public View rootView;
    public TextView titleView;
    public View closeIconView;
    public FrameLayout maskLayout;
    public RatioFrameLayout mediaLayout;
    public TextView descriptionView;
    public TextView buttonView;
    public LinearLayout ggLogoView;
    /**
     * Style type copied from adSlot in resolveLayoutId. Any unmapped value is rewritten to 3, so
     * later checks only see handled types.
     */
    public int adType;
    /**
     * Optional callback that decides what tapping the close icon does; see setupListeners.
     */
    public ViewCloseCallback closeListener;
    public int screenWidth;
    public int screenHeight;
    /**
     * Set by adjustScreenOrientation: 0 when the display is wider than tall, otherwise 1. The
     * portrait-only branches compare it with 1.
     */
    public int screenOrientation;
    /**
     * Counts pre-draw passes of the landscape sizing listener. Once it exceeds 1, the listener
     * removes itself.
     */
    public int sizeType;
    /**
     * The card_layout view. It is the view resized in landscape and shifted up when the top bar is
     * hidden.
     */
    public View animatedView;
    /**
     * Optional top offset in pixels read from a slot extra. applyLayoutParams applies it only when
     * the value is positive.
     */
    public int topMarginPx;

    public AdCardView(@NonNull Context ctx, @NonNull AdContent adObj) {
        super(ctx, adObj);
    }

    @Override
    public String getPlatformName() {
        // The platform name is a fixed string produced by Base64DecryptUtils.
        return Base64DecryptUtils.decrypt(new byte[]{},220);
    }

    @Override
    public void bindViews() {
        // Must come first: it sets adType and inflates rootView, and every lookup below depends on
        // both.
        resolveLayoutId();

        // The binder records which child ids hold media, logo, button, title and text. It is
        // stored on the base class for use outside this method.
        ViewBinder builder = new ViewBinder(rootView);
        builder.setMediaLayoutId(R.id.media_layout);
        builder.setLogoLayoutId(R.id.logo_layout);
        builder.setButtonId(R.id.action_button);
        builder.setTitleViewId(R.id.title_text);
        builder.addTextViewId(R.id.desc_text);
        this.viewBinder = builder;

        titleView = rootView.findViewById(R.id.title_text);
        closeIconView = rootView.findViewById(R.id.close_icon);
        maskLayout = rootView.findViewById(R.id.close_container);
        mediaLayout = rootView.findViewById(R.id.media_layout);
        descriptionView = rootView.findViewById(R.id.desc_text);
        buttonView = rootView.findViewById(R.id.action_button);

        // Some layouts have no plain action_button and use a RippleButtonLayout instead. Its inner
        // button is given the action_button id so that the binder and the later findViewById-based
        // code still resolve it.
        if (null == buttonView){
            RippleButtonLayout rippleButton = rootView.findViewById(R.id.ripple_button);
            buttonView = rippleButton.getButtonView();
            buttonView.setId(R.id.action_button);
            rippleButton.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121)));
            rippleButton.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 73)));
        }

        // The logo container is created here, not inflated. It is added to mediaLayout only by
        // setMediaViewParams or setImageViewParams.
        ggLogoView = new LinearLayout(getContext());
        ggLogoView.setOrientation(LinearLayout.HORIZONTAL);
        ggLogoView.setId(R.id.logo_layout);

        View topBar = rootView.findViewById(R.id.top_bar);
        View cardLayout = rootView.findViewById(R.id.card_layout);
        this.animatedView = cardLayout;
        // clickViews collects the views whose taps count as ad clicks. The card and the media area
        // are always included, and the top bar and button are added further down when present.
        this.clickViews.add(cardLayout);
        this.clickViews.add(mediaLayout);

        if (topBar != null) {
            // For styles 10, 12 and 14, the top bar is hidden and the card's top margin is zeroed
            // so no gap is left. This cast requires card_layout to sit in a RelativeLayout.
            if (adType == 10 || adType == 12 || adType == 14) {
                topBar.setVisibility(GONE);
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                mParams.topMargin = 0;
                animatedView.setLayoutParams(mParams);
            }
            else {
                this.clickViews.add(topBar);
            }
        }

        // Only style 15 shows an icon. The icon view is registered with the binder before the
        // image arrives, and it stays empty if loading fails.
        if (adType == 15) {
            String url = this.adContent.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView logoView = rootView.findViewById(R.id.icon_image);
                logoView.setVisibility(VISIBLE);
                this.viewBinder.setIconId(R.id.icon_image);

                ImageLoader.getInstance().loadImage(getContext(), url, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (logoView == null) {
                            return;
                        }
                        // The loaded bitmap is kept in the base-class iconBitmap field as well as
                        // shown in the view.
                        iconBitmap = bitmap;
                        logoView.setImageBitmap(iconBitmap);
                    }

                    @Override
                    public void onFailed(String url, String message) {

                    }
                });
            }
        }

        // A missing title becomes an empty string, while missing description and button texts fall
        // back to fixed strings. After this, descText and buttonText are never empty unless those
        // fixed strings are.
        String titleText = !TextUtils.isEmpty(this.adContent.getTitle()) ? this.adContent.getTitle() : "";
        String descText = !TextUtils.isEmpty(this.adContent.getDescription()) ? this.adContent.getDescription() : HexDecryptUtils.decrypt(new byte[]{},212);
        String buttonText = !TextUtils.isEmpty(this.adContent.getButtonText()) ? this.adContent.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{},145);
        if (titleView != null) {
            // titleView is filled with descText, not titleText. titleText only reaches the screen
            // through the description line below.
            if (!TextUtils.isEmpty(descText)) {
                titleView.setText(descText);
            }
            this.viewBinder.setTitleViewId(R.id.title_text);
        }
        if (!TextUtils.isEmpty(titleText) || !TextUtils.isEmpty(descText)) {
            String tip = "";
            // Styles 3 and 6 join description, a separator string and title into one line. For
            // other styles, the title is used, or the description when the title is empty.
            // Example: title "" and description "Play now" give "Play now" for style 1.
            if (adType == 3 || adType == 6) {
                tip = descText + Base64DecryptUtils.decrypt(new byte[]{},16) + titleText;
            } else {
                tip = titleText;
                if (TextUtils.isEmpty(titleText)){
                    tip = descText;
                }
            }

            if (descriptionView != null) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(tip);
                this.viewBinder.addTextViewId(R.id.desc_text);
            }
        }
        if (buttonView != null) {
            this.clickViews.add(buttonView);
            buttonView.setText(buttonText);
            // The button's text view is registered by its id, which is action_button in both the
            // plain and the ripple-button cases.
            this.viewBinder.addTextViewId(buttonView.getId());
        }
        // Listener setup must follow the view lookups, because it dereferences closeIconView and
        // buttonView.
        setupListeners();
        // updateIconSize finishes by hiding the close container. The reveal logic further down is
        // what shows it again.
        updateIconSize();

        // rootView was inflated with a null parent, so its XML layout_ attributes are not applied.
        // These explicit params decide how it sits inside this view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This call fills screenWidth, screenHeight and screenOrientation. In landscape it also
        // rewrites these params to wrap width and match height before the adjustments below.
        adjustScreenOrientation(mediaLayout, layoutParams);

        // Style 15 fills the whole height and starts below the status bar. This overrides any
        // height set for landscape.
        if (adType == 15) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        }
        else {
            layoutParams.gravity = Gravity.CENTER;
            // In portrait, a 10dp side margin is added only when the slot region equals one of
            // four fixed strings. Any exception, such as a null region, skips the margin silently.
            if (screenOrientation ==1) {
                try {
                    String region = adSlot.getRegion().toLowerCase();
                    if (TextUtils.equals(region,HexDecryptUtils.decrypt(new byte[]{},43))||
                            TextUtils.equals(region, HexDecryptUtils.decrypt(new byte[]{},45))||
                            TextUtils.equals(region, Base64DecryptUtils.decrypt(new byte[]{},212)) ||
                            TextUtils.equals(region, HexDecryptUtils.decrypt(new byte[]{},155))) {
                        layoutParams.rightMargin = layoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 10.0f);
                    }
                }
                catch (Exception e) {}
            }
        }

        addView(rootView, layoutParams);
        // With a positive delay from getMaskDelay, the close container appears only after that
        // many milliseconds. Otherwise it appears at once. The Handler uses the current thread's
        // looper, so this must run on the UI thread.
        int maskDelay = getMaskDelay(adSlot);
        if (maskDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (maskLayout != null) {
                        maskLayout.setVisibility(VISIBLE);
                    }
                }
            }, maskDelay);
        }
        else {
            if (maskLayout != null) {
                maskLayout.setVisibility(VISIBLE);
            }
        }

        // Style 15 animates card_layout on a property named by a fixed string, from screenHeight
        // down to 0 over 500 ms. This is why screenHeight must already be set by
        // adjustScreenOrientation.
        if (adType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.card_layout), Base64DecryptUtils.decrypt(new byte[]{},187), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        }
        else {
            // Other styles pulse the button on two properties named by fixed strings. Each cycle
            // goes 1 to 0.8 and back to 1 in 1000 ms and repeats forever until the base class
            // stops the animator.
            AnimatorSet butAS = new AnimatorSet();
            ObjectAnimator butAnimatorX = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{},70), 1f, 0.8f, 1f);
            ObjectAnimator butAnimatorY = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{},210), 1f, 0.8f, 1f);
            butAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            butAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            butAS.setDuration(1000);
            butAS.play(butAnimatorX).with(butAnimatorY);
            animator = butAS;
            animator.start();
        }
    }

    /**
     * Sizes this view inside its parent according to the slot's display mode. It returns true in
     * every case.
     */
    @Override
    public boolean applyLayoutParams() {
        // The emptiness check and the parse read two separately computed extra keys. The parsed
        // value must be a decimal int.
        if (!TextUtils.isEmpty(adSlot.getExtra(Base64DecryptUtils.decrypt(new byte[]{},52)))) {
            topMarginPx = Integer.parseInt(adSlot.getExtra(Base64DecryptUtils.decrypt(new byte[]{},186)));
        }

        FrameLayout.LayoutParams layoutParams;
        // When the display mode matches neither fixed string, this view fills its parent;
        // otherwise it wraps its content. Either way it is centred.
        if (!adSlot.getDisplayMode().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},26)) &&
                !adSlot.getDisplayMode().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},64))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.gravity = Gravity.CENTER;
        // When exactly one child, the card root, is present and an offset was given, the card is
        // pinned horizontally centred that many pixels from the top. The change takes effect with
        // the setLayoutParams call that follows.
        if (getChildCount() == 1 && topMarginPx > 0) {
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMarginPx;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Returns the binder made by bindViews. If bindViews has not run yet, it builds one with the
     * same ids, but rootView is still null at that point.
     */
    public ViewBinder getBuilder() {
        if (this.viewBinder != null) {
            return this.viewBinder;
        }

        ViewBinder builder = new ViewBinder(rootView);
        builder.setMediaLayoutId(R.id.media_layout);
        builder.setLogoLayoutId(R.id.logo_layout);
        builder.setButtonId(R.id.action_button);
        builder.setTitleViewId(R.id.title_text);
        builder.addTextViewId(R.id.desc_text);
        this.viewBinder = builder;
        return this.viewBinder;
    }

    public void setChildViewCloseListener(ViewCloseCallback listener) {
        closeListener = listener;
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adType == 19 ||
                    adType == 20 ||
                    adType == 21) {
                int closeSize = DisplayUtils.dp2px(getContext(), 25.0f);
                ViewGroup.LayoutParams layoutParams = closeIconView.getLayoutParams();
                layoutParams.width = closeSize;
                layoutParams.height = closeSize;
                closeIconView.setLayoutParams(layoutParams);
                Logger.d(HexDecryptUtils.decrypt(new byte[]{},254), HexDecryptUtils.decrypt(new byte[]{},89));
            }
        }
        catch (Exception e) {}
    }

    @Override
    public void onCountdown(int countdownTime) {
        super.onCountdown(countdownTime);
    }

    @Override
    public void onLoad(AdResponse adObj, String text) {
        // Repeats the reveal and the animation from bindViews once the ad has loaded, using the
        // same delay and the same two animation cases.
        super.onLoad(adObj, text);
        int maskDelay = getMaskDelay(adSlot);
        if (maskDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (maskLayout != null) {
                        maskLayout.setVisibility(VISIBLE);
                    }
                }
            }, maskDelay);
        }
        else {
            if (maskLayout != null) {
                maskLayout.setVisibility(VISIBLE);
            }
        }

        if (adType == 15) {
            // Same entrance animation as in bindViews for style 15, but with the property name
            // taken from HexDecryptUtils.
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.card_layout), HexDecryptUtils.decrypt(new byte[]{},136), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        }
        else {
            // Same pulsing pair as in bindViews for other styles. The new set replaces the
            // animator field.
            AnimatorSet alphaAS = new AnimatorSet();
            ObjectAnimator alphaAnimatorX = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{},111), 1f, 0.8f, 1f);
            ObjectAnimator alphaAnimatorY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{},123), 1f, 0.8f, 1f);
            alphaAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            alphaAS.setDuration(1000);
            alphaAS.play(alphaAnimatorX).with(alphaAnimatorY);
            animator = alphaAS;
            animator.start();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{},54), HexDecryptUtils.decrypt(new byte[]{},192) + 1.6f);
        setMediaBitmap(mediaLayout, adContent.getCoverBitmap());
        mediaLayout.addView(mediaView, params);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(ggLogoView, logoParams);
        setGGLogo(ggLogoView);

        // Style 15 also shifts the media area down and reshapes the title and button rows; see
        // setDialog15TopLayoutParams.
        if (adType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(imageBitmap);
        imageView.setId(R.id.ad_image);

        int bitmapWidth = imageBitmap.getWidth();
        int bitmapHeight = imageBitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // Small square bitmaps keep their pixel size instead of being stretched. For example, a
        // 100x100 bitmap is shown at 100x100 and centred, while 200x200 or 100x80 fill the area.
        if (bitmapWidth == bitmapHeight && (bitmapWidth < 150 || bitmapHeight < 150)) {
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }

        // Styles 9 to 17 keep the ratio their layout already has. Of these, only style 15 gets a
        // 2dp horizontal and 4dp vertical padding with a border drawable.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int padV = DisplayUtils.dp2px(getContext(), 4.0f);
                int padH = DisplayUtils.dp2px(getContext(), 2.0f);

                imageView.setPadding(padH, padV, padH, padV);
                imageView.setBackgroundResource(R.drawable.ad_image_border);
            }
        }
        else {
            // Other styles take the bitmap's own ratio, so 1200x600 gives 2.0. A zero-width bitmap
            // gives 0, which is replaced by 1.6.
            float ratio = (float) bitmapWidth / (float) bitmapHeight;
            if (ratio == 0.0) {
                ratio = 1.6f;
            }
            mediaLayout.setRatio(ratio);
        }

        Logger.d(HexDecryptUtils.decrypt(new byte[]{},237), HexDecryptUtils.decrypt(new byte[]{},51) + adType + Base64DecryptUtils.decrypt(new byte[]{},53) + mediaLayout.getRatio());
        // Every style except 15 draws an RGB_565 mutable copy behind the image and stores that
        // copy as the ad's cover bitmap.
        if (adType != 15) {
            Bitmap mediaBitmap = imageBitmap.copy(Bitmap.Config.RGB_565, true);
            adContent.setCoverBitmap(mediaBitmap);
            setMediaBitmap(mediaLayout, mediaBitmap);
        }

        // The image view is added after the cover drawing, so it is stacked above it. The logo is
        // added after the image, so it sits on top.
        mediaLayout.addView(imageView, imageParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(ggLogoView, logoParams);
        setGGLogo(ggLogoView);
    }

    /**
     * Draws a background image into mediaLayout, with the overlay drawable stretched over it. It
     * either uses the given bitmap or, when that is null, loads the ad's image URL. When there is
     * neither a bitmap nor a URL, only a fixed background colour is set.
     */
    public final void setMediaBitmap(RatioFrameLayout mediaLayout, Bitmap mediaBitmap) {
        if (mediaBitmap != null) {
            float width = mediaBitmap.getWidth();
            float height = mediaBitmap.getHeight();
            // In portrait, styles 9 to 17 always get the image and overlay.
            if (screenOrientation == 1) {
                if (adType >= 9 && adType <= 17) {
                    mediaLayout.addView(createImageView(getContext(), mediaBitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView gdtAdIcon = new ImageView(getContext());
                    gdtAdIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    gdtAdIcon.setImageResource(R.drawable.ad_media_overlay);
                    mediaLayout.addView(gdtAdIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                else {
                    // Other portrait styles get them only when the bitmap is narrower than
                    // 1.6667:1 or either side is under 150px. In that case the ratio is forced to
                    // 1.6667 and the image is centre-cropped. Example: 1280x720 (1.78) adds
                    // nothing here, while 1000x1000 (1.0) is cropped to 1.6667.
                    float aspectRatio = width / height;
                    float baseRatio = 1.6666666f;
                    if (aspectRatio < baseRatio || width < 150.0f || height < 150.0f) {
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},83), HexDecryptUtils.decrypt(new byte[]{},141) + baseRatio);
                        mediaLayout.setRatio(baseRatio);
                        ImageView mediaView = createImageView(getContext(), mediaBitmap);
                        mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaLayout.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView gdtAdIcon = new ImageView(getContext());
                        gdtAdIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        gdtAdIcon.setImageResource(R.drawable.ad_media_overlay);
                        mediaLayout.addView(gdtAdIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
            else {
                // In landscape, the image and overlay are always added at full size, with no ratio
                // change.
                mediaLayout.addView(createImageView(getContext(), mediaBitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView gdtAdIcon = new ImageView(getContext());
                gdtAdIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                gdtAdIcon.setImageResource(R.drawable.ad_media_overlay);
                mediaLayout.addView(gdtAdIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // With no bitmap, an empty image view and the overlay are added at once. The
                // callback fills the view later.
                ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView gdtAdIcon = new ImageView(getContext());
                gdtAdIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                gdtAdIcon.setImageResource(R.drawable.ad_media_overlay);
                mediaLayout.addView(gdtAdIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // A null adSlot means the card has been released, so the result is
                        // dropped.
                        if (adSlot == null) {
                            Logger.e(Base64DecryptUtils.decrypt(new byte[]{},108), Base64DecryptUtils.decrypt(new byte[]{},100));
                            return;
                        }
                        // A null bitmap counts as a failure and is shown as a fixed background
                        // colour. A real bitmap also becomes the ad's cover bitmap.
                        if (bitmap == null) {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{},127), Base64DecryptUtils.decrypt(new byte[]{},205));
                            mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},82)));
                        }
                        else {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{},155), Base64DecryptUtils.decrypt(new byte[]{},252));
                            adContent.setCoverBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailed(String url, String errorMsg) {
                        if (adSlot == null) {
                            Logger.e(HexDecryptUtils.decrypt(new byte[]{},180), HexDecryptUtils.decrypt(new byte[]{},71));
                            return;
                        }
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},63), Base64DecryptUtils.decrypt(new byte[]{},173) + errorMsg);
                        mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},131)));
                    }
                });
            }
            else {
                mediaLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},39)));
            }
        }

        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},6), Base64DecryptUtils.decrypt(new byte[]{},255));
    }

    /**
     * Reads the display size to decide the orientation, stores it on this view and on mediaLayout,
     * and in landscape resizes both the card's params and the card to fit the media.
     */
    public final void adjustScreenOrientation(RatioFrameLayout mediaLayout, FrameLayout.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{},147));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // A width greater than height means landscape (0). A square display counts as portrait
        // (1).
        if (screenWidth > screenHeight) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{},24), HexDecryptUtils.decrypt(new byte[]{},169));
            screenOrientation = 0;
            // In landscape, the media area fills the card's height, and its width is worked out in
            // the pre-draw listener below.
            ViewGroup.LayoutParams childParams = mediaLayout.getLayoutParams();
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(childParams);
        }
        else {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{},47), HexDecryptUtils.decrypt(new byte[]{},158));
            screenOrientation = 1;
        }
        mediaLayout.setScreenOrientation(screenOrientation);

        if (screenOrientation == 0) {
            // These are the params bindViews later uses to add rootView, so in landscape the card
            // wraps its width and fills the height.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{},128), Base64DecryptUtils.decrypt(new byte[]{},62));
            sizeType = 0;
            // Styles 2 and 5 also make content_layout wrap its width so the card can shrink to the
            // media.
            if (adType == 2 || adType == 5) {
                View layoutView = rootView.findViewById(R.id.content_layout);
                if (layoutView != null) {
                    ViewGroup.LayoutParams mParams = layoutView.getLayoutParams();
                    mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutView.setLayoutParams(mParams);
                }
            }
            // In landscape, fit the card width to the media width, capped at 90% of the root height
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on the third pass but still runs the body on
                    // that pass, so the sizing runs at most three times.
                    if (sizeType > 1) {
                        mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animatedParams = animatedView.getLayoutParams();
                    if (animatedParams != null) {
                        int paddingLeft = animatedView.getPaddingLeft();
                        int paddingRight = animatedView.getPaddingRight();
                        int paddingHorizontal = paddingLeft + paddingRight;
                        int currentWidth = mediaLayout.getWidth();
                        // The needed card width is the media width plus the card's horizontal
                        // padding, plus 10dp on each side for styles 9 to 17.
                        int totalWidth = currentWidth + paddingHorizontal;
                        if (adType >= 9 && adType <= 17) {
                            totalWidth += DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                        }
                        // The card may take at most 90% of the root's height as its width.
                        // Example: root height 1000 gives 900.
                        int maxWidth = rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams currentParams = mediaLayout.getLayoutParams();
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},119), HexDecryptUtils.decrypt(new byte[]{},146) + totalWidth + Base64DecryptUtils.decrypt(new byte[]{},63) + mediaLayout.getHeight() + Base64DecryptUtils.decrypt(new byte[]{},101) + mediaLayout.getRatio());
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},147), HexDecryptUtils.decrypt(new byte[]{},100) + totalWidth + Base64DecryptUtils.decrypt(new byte[]{},189) + maxWidth);
                        // Narrow media is widened to fill the cap. For example, with media 600
                        // wide, padding 20+20 and 10dp=20px, style 10 needs 680, which is below
                        // 900. The media then becomes 900-40-40=820 wide, its ratio becomes
                        // 820/height, and the card width becomes 900.
                        if (totalWidth < maxWidth) {
                            if (adType >= 9 && adType <= 17) {
                                currentParams.width = maxWidth - paddingHorizontal - DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                            }
                            else {
                                currentParams.width = maxWidth - paddingHorizontal;
                            }
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{},203), Base64DecryptUtils.decrypt(new byte[]{},158) + currentParams.width);
                            mediaLayout.setRatio((float) currentParams.width / (float) mediaLayout.getHeight());
                            mediaLayout.setLayoutParams(currentParams);
                            totalWidth = maxWidth;
                        }
                        else {
                            // When the media already meets the cap, its drawn ratio is compared
                            // with mediaLayout's ratio.
                            int currentW = mediaLayout.getWidth();
                            int currentH = mediaLayout.getHeight();
                            float currentRatio = (float)currentW / (float)currentH;
                            // A drawn ratio more than 1.0 away from the set ratio resets the width
                            // to height times the set ratio and clears the ratio to 0. For
                            // example, 1000x400 (2.5) against a set ratio of 1.2 becomes 480 wide.
                            if (mediaLayout.getRatio() != 0.0f && (currentRatio > mediaLayout.getRatio() + 1.0f || currentRatio < mediaLayout.getRatio() - 1.0f)) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{},51), HexDecryptUtils.decrypt(new byte[]{},4) + mediaLayout.getRatio());
                                currentParams.width = (int) ((float) mediaLayout.getHeight() * mediaLayout.getRatio());
                                mediaLayout.setRatio(0.0f);
                                mediaLayout.setLayoutParams(currentParams);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight + DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                                }
                                else {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight;
                                }
                            }
                            else if (mediaLayout.getRatio() == 0.0) {
                                // A cleared ratio of 0 falls back to a width of 1.6 times the
                                // height, with the ratio set back to 1.6. The card width is then
                                // recomputed from that width, the padding and any style 9 to 17
                                // margin.
                                Log.d(HexDecryptUtils.decrypt(new byte[]{},143), HexDecryptUtils.decrypt(new byte[]{},230) + mediaLayout.getRatio());
                                currentParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(currentParams);
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{},65), HexDecryptUtils.decrypt(new byte[]{},49) + currentParams.width + Base64DecryptUtils.decrypt(new byte[]{},144) + currentParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight + DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                                }
                                else {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight;
                                }
                            }
                            else if (mediaLayout.getRatio() == 0.0) {
                                Logger.i(Base64DecryptUtils.decrypt(new byte[]{},207), Base64DecryptUtils.decrypt(new byte[]{},176) + mediaLayout.getRatio());
                                currentParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(currentParams);
                                Logger.i(Base64DecryptUtils.decrypt(new byte[]{},212), HexDecryptUtils.decrypt(new byte[]{},35) + currentParams.width + HexDecryptUtils.decrypt(new byte[]{},186) + currentParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight + DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                                }
                                else {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight;
                                }
                            }
                            else if (mediaLayout.getRatio() == 0.0) {
                                Logger.i(HexDecryptUtils.decrypt(new byte[]{},80), HexDecryptUtils.decrypt(new byte[]{},73) + mediaLayout.getRatio());
                                currentParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(currentParams);
                                Logger.i(Base64DecryptUtils.decrypt(new byte[]{},171), HexDecryptUtils.decrypt(new byte[]{},110) + currentParams.width + Base64DecryptUtils.decrypt(new byte[]{},133) + currentParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight + DisplayUtils.dp2px(getContext(), 10.0f) * 2;
                                }
                                else {
                                    totalWidth = currentParams.width + paddingLeft + paddingRight;
                                }
                            }
                        }

                        // The card width is set to whichever total was settled above. It uses the
                        // cap when the media was widened, or the recomputed width otherwise.
                        animatedParams.width = totalWidth;
                        animatedParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(animatedParams);
                    }
                    sizeType++;
                    // Returning false cancels this frame so that the new sizes are measured before
                    // anything is drawn.
                    return false;
                }
            });
        }
    }

    /**
     * Style 15 only. It moves the media 44dp further down, lets the title row wrap its content
     * without weight, and lets the button row fill the height. The casts require RelativeLayout
     * params on the media and LinearLayout params on both rows.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        mediaParams.topMargin += DisplayUtils.dp2px(getContext(), 44.0f);
        mediaLayout.setLayoutParams(mediaParams);
        RelativeLayout titleLayout = rootView.findViewById(R.id.title_container);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleParams.weight = 0.0f;
        titleLayout.setLayoutParams(titleParams);
        RelativeLayout buttonLayout = rootView.findViewById(R.id.button_container);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        buttonLayout.setLayoutParams(buttonParams);
    }

    /**
     * Wires the close icon and the action button, then makes the whole card clickable.
     */
    public final void setupListeners() {
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    // A callback result of 1 ends the countdown at 0. Any other result, or no
                    // callback at all, releases the ad.
                    if (closeListener.resolveCloseAction(adSlot) == 1) {
                        onCountdown(0);
                    } else {
                        onRelease();
                    }
                } else {
                    onRelease();
                }
            }
        });
        // The button's click handling is delegated to setDownloadListener from the base class.
        setDownloadListener(buttonView);
        // An empty click listener still makes this view clickable, so taps on the card's
        // background are consumed rather than reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Gives the close icon a fixed size for styles 19 to 23: 19 is 11dp, 20 and 23 are 15dp, 21 is
     * 20dp and 22 is 10dp. Other styles keep the layout's size.
     */
    public final void updateIconSize() {
        int iconSize = 0;
        if (adType == 19) {
            iconSize = DisplayUtils.dp2px(getContext(), 11);
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{},172),Base64DecryptUtils.decrypt(new byte[]{},224));
        }
        else if (adType == 20 || adType == 23) {
            iconSize = DisplayUtils.dp2px(getContext(), 15);
            Logger.d(HexDecryptUtils.decrypt(new byte[]{},49), Base64DecryptUtils.decrypt(new byte[]{},17));
        }
        else if (adType == 21) {
            iconSize = DisplayUtils.dp2px(getContext(), 20);
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{},155), HexDecryptUtils.decrypt(new byte[]{},236));
        }
        else if (adType == 22) {
            iconSize = DisplayUtils.dp2px(getContext(), 10);
            Logger.d(HexDecryptUtils.decrypt(new byte[]{},94),HexDecryptUtils.decrypt(new byte[]{},175));
        }
        else {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{},95),Base64DecryptUtils.decrypt(new byte[]{},139));
        }

        if (iconSize > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = closeIconView.getLayoutParams();
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                closeIconView.setLayoutParams(layoutParams);
                // For one fixed region string, the close container is aligned right. This requires
                // LinearLayout params; a null region or another params type ends in the catch and
                // leaves the size already applied.
                String region = adSlot.getRegion().toLowerCase();
                if (!TextUtils.isEmpty(region) && Base64DecryptUtils.decrypt(new byte[]{},93).equals(region) && maskLayout != null) {
                    ((LinearLayout.LayoutParams) maskLayout.getLayoutParams()).gravity = Gravity.RIGHT;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The close container always starts invisible. bindViews and onLoad reveal it, at once or
        // after the mask delay.
        if (maskLayout != null) {
            maskLayout.setVisibility(INVISIBLE);
        }
    }

    public final void resolveLayoutId() {
        // Maps the style type to a layout. Styles 9 to 14 share a layout with their neighbour, 19
        // to 23 reuse layout 3, and 24 to 26 reuse layout 11. Styles 16 to 18 and any other value
        // fall to the default.
        adType = adSlot.getStyleType();
        switch (adType) {
            case 1:
                layoutResId = R.layout.ad_dialog_style_1;
                break;
            case 2:
                layoutResId = R.layout.ad_dialog_style_2;
                break;
            case 3:
                layoutResId = R.layout.ad_dialog_style_3;
                break;
            case 4:
                layoutResId = R.layout.ad_dialog_style_4;
                break;
            case 5:
                layoutResId = R.layout.ad_dialog_style_5;
                break;
            case 6:
                layoutResId = R.layout.ad_dialog_style_6;
                break;
            case 7:
                layoutResId = R.layout.ad_dialog_style_7;
                break;
            case 8:
                layoutResId = R.layout.ad_dialog_style_8;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.ad_dialog_style_9;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.ad_dialog_style_11;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.ad_dialog_style_13;
                break;
            case 15:
                layoutResId = R.layout.ad_dialog_style_15;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.ad_dialog_style_3;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.ad_dialog_style_11;
                break;
            default:
                // Unknown styles are reported through the slot and then handled exactly as style
                // 3, including every later adType check.
                adSlot.reportEvent(Base64DecryptUtils.decrypt(new byte[]{},157), Base64DecryptUtils.decrypt(new byte[]{},42));
                layoutResId = R.layout.ad_dialog_style_3;
                adType = 3;
                break;
        }

        // Inflating with a null parent returns the layout's own root without layout params.
        // bindViews supplies them when adding it.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The background colour is set only when the display mode matches neither fixed string,
        // which is the same condition under which applyLayoutParams fills the parent.
        if (!adSlot.getDisplayMode().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},91)) &&
                !adSlot.getDisplayMode().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},174))) {
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},88)));
        }
    }

    public List<View> getClickViewList() {
        return clickViews;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Lets the host choose the close behaviour per slot. Returning 1 means finish via
     * onCountdown(0), and any other value means onRelease.
     */
    public interface ViewCloseCallback {
        int resolveCloseAction(AdSlot adData);
    }
}
