/*
 * Builds a bottom-anchored native ad banner from an inflated layout with a media frame, a title, a
 * description filled from the ad's source URL, and an action button labelled from the ad id.
 * initViews wires the child views and registers their ids with an AdViewFactory.AdContentView, and
 * attachHandler then fixes the banner height at baseSize dp. Cover images reach the media frame
 * through setMediaViewParams or setImageViewParams, which both call attachImage and then place the
 * logo in the bottom bar. onAttachAd starts an endlessly repeating oscillation on the button, and
 * recycleCover frees the cover bitmap this view holds.
 */
package ads.mi.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.widget.AdMediaView;

import ads.mi.common.util.display.DensityUtils;
import app.cache.image.BitmapCache;
import app.messaging.device.AppLog;
import ads.mi.nativead.model.AdInfo;
import app.ads.nativead.overlay.AdViewFactory;
import app.ads.nativead.overlay.NativeAdView;
import ad.view.callback.NativeAdBaseView;

public class NativeAdView4 extends NativeAdBaseView {
    /**
     * Banner height in dp, used by attachHandler and by the media width calculation; being static,
     * a change affects every instance.
     */
    public static int baseSize = 100;
    public RelativeLayout container;
    public LinearLayout bottomBar;
    public TextView downloadButton;
    public AdMediaView mediaView;
    /**
     * Set either to an RGB_565 copy in setImageViewParams or by the image load callback in
     * attachImage; recycleCover recycles it and clears the field.
     */
    public Bitmap coverBitmap;
    public ViewGroup rootView;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 244);
    }

    public NativeAdView4(@NonNull Context context, NativeAdBaseView adBackupView) {
        super(context, adBackupView);
    }

    @Override
    public void initViews() {
        // Inflated without a parent, so the layout's own root params are dropped and the
        // FrameLayout params below decide placement.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wuq, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // BOTTOM gravity keeps the content on the lower edge whenever this view is taller than the
        // inflated layout.
        params.gravity= Gravity.BOTTOM;
        addView(rootView,params);
        this.container = this.findViewById(R.id.clk);
        downloadButton = findViewById(R.id.lh8);
        TextView titleTv = findViewById(R.id.title_text);
        TextView desTv = findViewById(R.id.jxw);
        mediaView = findViewById(R.id.hu);
        ImageView closeButton = findViewById(R.id.ned);

        // The bar is built in code and given id qj5 so that setBottomId below can refer to it; it
        // sits at the container's bottom right and setGGLogo fills it later.
        this.bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.qj5);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.container.addView(bottomBar, bottomParams);
// 内容视图
        AdViewFactory.AdContentView contentView = new AdViewFactory.AdContentView(rootView);
        contentView.setDownloadId(R.id.lh8);
        contentView.setMediaId(R.id.hu);
        contentView.setBottomId(R.id.qj5);
        contentView.setTitleId(R.id.title_text);
        contentView.setDescId(R.id.jxw);
        this.contentView = contentView;
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Width is 16:9 of the banner height: with baseSize 100 at density 2, dipToPx gives 200 px
        // and 200 * 16 / 9 truncates to 355 px.
        layoutParams.width=DensityUtils.dipToPx(getContext(),baseSize) * 16 / 9;
        mediaView.setLayoutParams(layoutParams);
        // Only these four views are collected in views; the description and close button are left
        // out.
        views.add(container);
        views.add(mediaView);
        views.add(downloadButton);
        views.add(titleTv);
        // When the source URL is null or empty the description becomes INVISIBLE rather than GONE,
        // so it still takes its space in the layout.
        String desc = "";
        if (!TextUtils.isEmpty(nativeAd.getSourceUrl()))
            desc = nativeAd.getSourceUrl();
        if (!TextUtils.isEmpty(desc)) {
            desTv.setText(desc);
        } else {
            desTv.setVisibility(View.INVISIBLE);
        }
        // The button label comes from getAdId and falls back to a fixed string when that is null
        // or empty.
        String buttonText = nativeAd.getAdId();
        if (!TextUtils.isEmpty(buttonText)) {
            downloadButton.setText(buttonText);
        } else {
            downloadButton.setText(HexDecryptUtils.decrypt(new byte[]{}, 213));
        }
        // Same fallback rule as the button: an empty title is replaced by a fixed string.
        String title = nativeAd.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(nativeAd.getTitle());
        } else {
            titleTv.setText(Base64DecryptUtils.decrypt(new byte[]{}, 156));
        }
        // Setting any click listener makes this view clickable, so taps on the banner are consumed
        // here and do not reach views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only frees the cover bitmap; the banner itself is not removed here.
                recycleCover();
            }
        });
        setDownloadListener(downloadButton);
    }

    @Override
    public boolean attachHandler() {
        // Full width and exactly baseSize dp tall, matching the height the media width was derived
        // from; the method always returns true.
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dipToPx(getContext(),baseSize)
                )
        );
        return true;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 162);
    }

    @Override
    public void onAttachAd(AdInfo facade, String appName) {
        super.onAttachAd(facade, appName);
        // A fresh AnimatorSet replaces the field on each call.
        animatorSet = new AnimatorSet();
        // The 13 key values hold three swings of plus and minus 15 around 0, so each 1000 ms cycle
        // shakes three times.
        ObjectAnimator animator = ObjectAnimator.ofFloat(downloadButton, HexDecryptUtils.decrypt(new byte[]{}, 242), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        // The animator repeats without end, and setDuration on the set applies the 1000 ms to it.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator);
        animatorSet.start();
    }


    @Override
    public void setDownloadListener(TextView btDownload) {
        nativeAd.setData(new NativeAdView.AdItem() {
        });
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Cover and mask are added before the passed view, and FrameLayout draws later children on
        // top, so the passed view appears above them.
        attachImage(this.mediaView, nativeAd.getCoverImage());
        this.mediaView.addView(mediaView, layoutParams);
        setGGLogo(bottomBar);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hk9);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // A square bitmap under 150 px on a side, for example 120x120, keeps its pixel size
        // instead of being scaled up; every other bitmap fills the frame with FIT_CENTER.
        if (!((width < 150 || height < 150) && width == height)) {

        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The mutable RGB_565 copy drops alpha and becomes coverBitmap and the cover layer, while
        // imageView keeps showing the original bitmap.
        Bitmap src =
                coverBitmap =
                        bitmap.copy(Bitmap.Config.RGB_565, true);
        attachImage(this.mediaView, src);
        this.mediaView.addView(imageView, layoutParams);
        setGGLogo(this.bottomBar);
    }

    /**
     * Layers a full-size cover image under the r7n mask; without a bitmap it loads one from
     * getImageUrl, and with no URL either it only sets a background colour.
     */
    public final void attachImage(FrameLayout mediaView, Bitmap coverBitmap) {
        if (coverBitmap != null) {
            ImageView coverImageView = createImageView(getContext(), coverBitmap);
            mediaView.addView(coverImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.r7n);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Starts empty; onSuccess sets the loaded bitmap on it later.
                ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.r7n);
                mediaView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl,
                        new BitmapCache.ImageCallback() {
                            @Override
                            public void onSuccess(String imageUrl, Bitmap bitmap) {
                                // If adRequest is null by the time the callback runs, the result
                                // is dropped after a warning.
                                if (adRequest == null) {
                                    AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 166));
                                    return;
                                }
                                // A null bitmap is handled like an error: the frame gets a
                                // background colour and coverBitmap stays unchanged.
                                if (bitmap == null) {
                                    AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 248));
                                    mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 158)));
                                    return;
                                }
                                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 77));
                                // Storing the loaded bitmap here means recycleCover will later
                                // recycle it.
                                NativeAdView4.this.coverBitmap = bitmap;
                                imageView.setImageBitmap(NativeAdView4.this.coverBitmap);
                            }

                            @Override
                            public void onError(String imageUrl, String error) {
                                // The same adRequest check as onSuccess applies before the error
                                // is logged and the colour applied.
                                if (adRequest == null) {
                                    AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 81));
                                    return;
                                }
                                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 113) + error);
                                mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 189)));
                            }
                        });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 253)));
            }
        }
        // Logged in every branch, even before an asynchronous load has finished.
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 7));
    }

    @Override
    public void recycleCover() {
        // The superclass cleanup runs first; clearing the field afterwards makes a repeat call,
        // such as a second close tap, do nothing.
        super.recycleCover();
        Bitmap bitmap = coverBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

}
