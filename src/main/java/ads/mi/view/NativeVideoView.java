/*
 * Builds a native ad view that inflates one of two layouts chosen by the request's layout type,
 * fills title, source and ad id text from the native ad, and fills the media container with a
 * cover image, a mask and either a supplied view or a bitmap. initViews must run first: its call
 * to initLayout sets adRootView and layoutType, which formatCode, the layout listener and
 * onAttachAd then read. onAttachAd reveals the close button after the request's timeout and starts
 * a looping pulse animation on the button layout. release, also reached from the close button,
 * drops pending delayed callbacks and recycles the cover bitmap this view holds.
 */
package ads.mi.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.app.mi.R;
import com.mediaview.AdMediaView;

import app.messaging.device.AppLog;
import app.cache.image.BitmapCache;
import ads.sdk.nativead.core.AdSlot;
import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import app.ads.nativead.overlay.NativeAdView;
import ad.view.callback.NativeAdBaseView;

public class NativeVideoView extends NativeAdBaseView {
    public TextView titleView;
    public AdMediaView mediaView;
    public TextView sourceView;
    public TextView adIdView;
    public LinearLayout bottomLayout;
    public ImageView closeButton;
    public View adRootView;
    /**
     * Request layout type after initLayout has mapped it to 17 or 16; formatCode depends on it.
     */
    public int layoutType;
    public int layoutResId;
    /**
     * Cover bitmap owned by this view: either the RGB_565 copy made in setImageViewParams or the
     * bitmap from a successful image load; release recycles it.
     */
    public Bitmap coverBitmap;
    /**
     * Posts the delayed reveal of the close button; release removes its pending callbacks so a
     * reveal still waiting is dropped.
     */
    public final Handler closeHandler = new Handler();
    
    public NativeVideoView(@NonNull Context context, @NonNull AdBaseView overlayView) {
        super(context, overlayView);
    }

    @Override
    public void initViews() {
        // initLayout must come first because it inflates the layout and assigns adRootView, which
        // the binding and the listeners below use.
        initLayout();
        // The bottom layout id bound here is the same id given to the LinearLayout that is created
        // in code below.
        AdViewFactory.AdContentView contentView = new AdViewFactory.AdContentView(adRootView);
        contentView.bindAdId(R.id.lh8);
        contentView.bindMedia(R.id.hu);
        contentView.bindBottomLayout(R.id.qj5);
        contentView.bindTitle(R.id.title_text);
        contentView.bindSource(R.id.jxw);
        this.contentView = contentView;
        
        closeButton = findViewById(R.id.ned);
        // The bottom layout is built in code rather than found in the inflated layout;
        // setMediaViewParams or setImageViewParams later attach it to the media container at the
        // bottom right.
        bottomLayout = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        mediaView = findViewById(R.id.hu);
        sourceView = findViewById(R.id.jxw);
        adIdView = findViewById(R.id.lh8);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setId(R.id.qj5);

        // Root, media and ad id views are always clickable; the title is added only when the
        // layout has one.
        clickableViews.add(adRootView);
        clickableViews.add(mediaView);
        clickableViews.add(adIdView);

        // A null or empty source URL becomes an empty string, so the source view is hidden with
        // INVISIBLE and keeps its space in the layout.
        final String source = !TextUtils.isEmpty(nativeAd.getSourceUrl()) ? nativeAd.getSourceUrl() : "";
        if (!TextUtils.isEmpty(source)) {
            sourceView.setText(source);
        } else {
            sourceView.setVisibility(View.INVISIBLE);
        }

        // A non-empty ad id goes through formatCode; otherwise a fixed fallback string is
        // formatted instead.
        String adIdText = nativeAd.getAdId();
        if (!TextUtils.isEmpty(adIdText)) {
            adIdText = formatCode(adIdText);
        } else {
            adIdText = formatCode(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 139));
        }
        adIdView.setText(adIdText);

        // titleView is null when the chosen layout has no title_text view; then no title is set
        // and nothing extra becomes clickable.
        if (titleView != null) {
            final String title = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle() : com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 90);
            titleView.setText(title);
            clickableViews.add(titleView);
        }

        // Listeners are set only after the views are found, because they use adRootView and
        // closeButton.
        setViewListener(adIdView);
        // The close button starts hidden; onAttachAd reveals it at once or after the request
        // timeout.
        closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers the click, ad data and layout listeners.
     */
    private void setViewListener(final TextView downView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        nativeAd.setData(new NativeAdView.AdItem() {
        });

        // Runs on each layout pass until the view with id hpg is at least as large as the root in
        // both directions, then removes itself. Example: with a 1080x600 root and 1080x400
        // content, the root's params are copied with width 1080 and height 600 onto the content
        // view; the next pass finds 1080x600 and unregisters.
        adRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Copying the root's FrameLayout params carries its gravity and margins over; the
                // cast requires the root's params to be FrameLayout params.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) adRootView.getLayoutParams());
                int rootW = adRootView.getWidth();
                int rootH = adRootView.getHeight();
                View contentView = adRootView.findViewById(R.id.hpg);
                int contentViewW = contentView.getWidth();
                int contentViewH = contentView.getHeight();
                if (contentViewW >= rootW && contentViewH >= rootH) {
                    adRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layoutParams.width = rootW;
                    layoutParams.height = rootH;
                    contentView.setLayoutParams(layoutParams);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
            }
        });
    }

    @Override
    public boolean imageShown() {
        // Makes this view fill its parent, centered, and always reports the image as shown.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The media view's aspect ratio is fixed at 1.6 before children are added, and the same
        // value is logged.
        mediaView.setRatio(1.6F);
        AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 4), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 169) + 1.6F);
        // Cover image and mask are added first so the passed view is stacked above them.
        fillMediaContainer(mediaView, nativeAd.getCoverImage());
        // A ConstraintLayout is added with the layout params it already carries; any other view
        // gets centered match-parent params.
        if (view instanceof ConstraintLayout) {
            mediaView.addView(view);
        } else {
            mediaView.addView(view, params);
        }

        // The bottom layout is added last so it draws on top, anchored to the bottom-right corner,
        // and then receives the logo.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(bottomLayout, params);
        setGGLogo(bottomLayout);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        FrameLayout.LayoutParams params;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hk9);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy, not the passed bitmap, is stored in coverBitmap and used as
        // the cover, so release recycles only this copy; the FIT_CENTER image view still shows the
        // passed bitmap.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaContainer(mediaView, coverBitmap);
        mediaView.addView(imageView, params);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(bottomLayout, params);
        setGGLogo(bottomLayout);
    }

    /**
     * Adds the cover image (the given one, or one loaded from the image url) and its mask to the media container.
     */
    public final void fillMediaContainer(AdMediaView mediaView, Bitmap bitmap) {

        // With a bitmap, the cover and the FIT_XY mask are added at once. Without one, an empty
        // cover view and the mask are added and the image URL is loaded into the cover later; with
        // no URL only a background color is set.
        if (bitmap != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = createImageView(getContext(), bitmap);
            mediaView.addView(imageView, params);

            final ImageView maskBg = new ImageView(getContext());
            maskBg.setScaleType(ImageView.ScaleType.FIT_XY);
            maskBg.setImageResource(R.drawable.r7n);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.addView(maskBg, params);
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, params);

                final ImageView maskBg = new ImageView(getContext());
                maskBg.setScaleType(ImageView.ScaleType.FIT_XY);
                maskBg.setImageResource(R.drawable.r7n);
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaView.addView(maskBg, params);

                // Both callbacks return early, leaving the cover empty, when adRequest is null; a
                // failed load falls back to a background color on the media view.
                loadImage(url, new BitmapCache.ImageCallback() {
                    @Override
                    public void onError(String url, String error) {
                        if (adRequest == null) {
                            AppLog.warning(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 186), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 49));
                            return;
                        }

                        AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 17), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 134) + error);
                        mediaView.setBackgroundColor(Color.parseColor(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 127)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog.warning(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 63), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 33));
                            return;
                        }

                        // A successful load that delivers no bitmap is handled like a failure,
                        // with a background color.
                        if (bitmap == null) {
                            AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 108), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 54));
                            mediaView.setBackgroundColor(Color.parseColor(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 174)));
                            return;
                        }

                        AppLog.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 92), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 200));
                        // Storing the loaded bitmap in coverBitmap makes release recycle it later.
                        coverBitmap = bitmap;
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 168)));
            }
        }

        AppLog.info(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 170), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 10));
    }
    
    public final void initLayout() {
        // Type 17 picks one layout; 16 and every other value pick the other, and unknown values
        // are rewritten to 16 and reported so formatCode treats them as type 16.
        layoutType = adRequest.getLayoutType();
        switch (layoutType) {
            case 17:
                layoutResId = R.layout.alr;
                break;
            case 16:
                layoutResId = R.layout.sce;
                break;
            default:
                // Unknown layout types fall back to type 16
                layoutType = 16;
                adRequest.reportFallback(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 156), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 190));
                layoutResId = R.layout.sce;
                break;
        }

        // The inflated layout spans the width, wraps its height and is centered in this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Inflating with a null parent ignores the layout root's own params; the params built
        // above are used instead.
        View v = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(v, params);
        setBackgroundColor(Color.parseColor(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 13)));
        // adRootView is looked up after addView so findViewById can reach the inflated layout.
        adRootView = findViewById(R.id.clk);
    }

    /**
     * Inserts an extra string in the middle of a four-character id when the layout type is 16.
     */
    public final String formatCode(String adIdText) {
        // Example: under type 16, "AB12" becomes "AB" plus the inserted string plus "12". Null,
        // empty, any length other than four, or type 17 return the input unchanged.
        if (!TextUtils.isEmpty(adIdText) && adIdText.length() == 4 && layoutType == 16) {
            adIdText = adIdText.substring(0, 2) + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 98) + adIdText.substring(2);
        }
        return adIdText;
    }

    @Override
    public void onAttachAd(AdSlot adSlot, String videoUrl) {
        super.onAttachAd(adSlot, videoUrl);
        // A positive timeout delays the reveal by that many milliseconds; zero or a negative value
        // shows the button at once.
        int time = getTimeoutMillis(adRequest);
        if (time > 0) {
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, time);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // The button layout shrinks to 0.8 and grows back to full size once per second, without
        // end; the set is kept in the inherited animatorSet field.
        View animView = adRootView.findViewById(R.id.btn_layout);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 198),
                1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 167),
                1.0f, 0.8f, 1.0f);
        // Repeat counts go on each animator, since the set itself is not told to repeat.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's duration overrides both animators' durations, so each 1.0 to 0.8 to 1.0 cycle
        // takes 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        // Returns the same decrypted string that initLayout passes to Color.parseColor.
        return com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 13);
    }

    @Override
    public void release() {
        super.release();
        // Passing null removes every pending callback and message, including the delayed
        // close-button reveal.
        closeHandler.removeCallbacksAndMessages(null);
        // The isRecycled check and the reset to null keep a second release from recycling the same
        // bitmap again.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }
}
