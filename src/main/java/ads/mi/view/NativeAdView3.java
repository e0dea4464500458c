/*
 * Builds a native ad card whose layout depends on the ad style read from dataParser. bindView
 * either builds a bare frame with the ad's icon view and a close icon (styles 9, 10, 11) or
 * inflates the full card and fills its title, description and call-to-action views.
 * setImageViewParams or setMediaViewParams then fills mediaContainer with a background from
 * setupBackground and the creative on top. show sizes the view through adjustLayoutForStyle and
 * picks the display path from its result. close recycles the RGB_565 copy held in bgBitmap.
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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.widget.AdMediaView;

import app.messaging.device.AppLog;
import ads.sdk.common.core.ui.DensityUtils;
import app.cache.image.BitmapCache;
import ads.base.agent.ActivityBridge;
import app.ads.nativead.overlay.AdBaseView;
import ad.view.callback.NativeAdBaseView;
import ads.sdk.core.view.binder.AdContentView;

public class NativeAdView3 extends NativeAdBaseView {
    public ViewGroup adContainer;
    public ImageView closeIcon;
    public TextView descText, ctaButton, titleText;
    /**
     * Copy owned by this view, made in setImageViewParams or in the async load callback; close
     * recycles it.
     */
    public Bitmap bgBitmap;
    public LinearLayout contentLayout;
    public AdMediaView mediaContainer;

    /**
     * Read from dataParser in bindView; it selects the builder there and the height and line
     * counts in adjustLayoutForStyle.
     */
    public int adStyle;
    /**
     * Height in pixels from the last adjustLayoutForStyle call, also applied as this view's layout
     * height.
     */
    public int layoutHeight;

    public NativeAdView3(Context context, AdBaseView adBaseView) {
        super(context, adBaseView);
        String str = "";
        HexDecryptUtils.decrypt(str.getBytes(), 99);
    }

    /**
     * Shows a static image creative: setupBackground first adds a cropped copy under a mask, then
     * the sharp image is added last, so it draws on top in the FrameLayout.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hk9);
        // Float division, so 1200x628 gives about 1.91; a zero height gives Infinity or NaN
        // instead of throwing.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // RGB_565 has no alpha channel and uses two bytes per pixel; the original bitmap stays on
        // the foreground view.
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaContainer, bgBitmap);
        mediaContainer.addView(imageView, lp);
        int childCount = mediaContainer.getChildCount();
        String str = "";
        AppLog.debug(Base64DecryptUtils.decrypt(str.getBytes(), 214), HexDecryptUtils.decrypt(str.getBytes(), 107) + childCount);
        // Reached only after inflateLayout, because contentLayout and mediaContainer stay null on
        // the close-button-only path.
        setGGLogo(contentLayout);
    }

    /**
     * Shows a media view creative at a fixed 1.6 ratio, using the slot's media bitmap, if any, as
     * the background beneath it.
     */
    @Override
    public void setMediaViewParams(View view) {
        mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils.dpToPx(getContext(), 4.0f);
        lp.gravity = Gravity.CENTER;
        setupBackground(mediaContainer, adSlot.getMediaBitmap());
        mediaContainer.addView(view, lp);
        String str = "";
        AppLog.debug(Base64DecryptUtils.decrypt(str.getBytes(), 7), HexDecryptUtils.decrypt(str.getBytes(), 86));
        setGGLogo(contentLayout);
    }

    /**
     * Builds the style 9–11 layout: a full-size frame, an AdContentView whose container id is
     * R.id.hu, the slot's icon view if it has one, and an 18 dp close icon. titleText, descText,
     * ctaButton, contentLayout and mediaContainer are never set here.
     */
    public final void addCloseButton() {
        FrameLayout.LayoutParams params;
        this.adContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(adContainer, fullParams);
        AdContentView adContentView = new AdContentView(adContainer);
        adContentView.setContainerId(R.id.hu);
        this.contract = adContentView;
        int closeSize = DensityUtils.dpToPx(getContext(), 18.0f);
        if (this.adSlot.getIconView() != null) {
            View view = this.adSlot.getIconView();
            try {
                // Android throws if a view that already has a parent is added again, so the icon
                // view is first detached from any previous parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(R.id.hu);
            int iconSize = DensityUtils.dpToPx(getContext(), 2.0f);
            params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Half of the close size in pixels, using integer division, so the 2 dp icon frame
            // sits diagonally inside the close icon's corner.
            int margin = closeSize / 2;
            params.topMargin = margin;
            params.leftMargin = margin;
            frameLayout.addView(view);
            adContainer.addView(frameLayout, params);
        }
        // Added after the icon frame, so it draws above it at the same top-left corner.
        this.closeIcon = new ImageView(getContext());
        this.closeIcon.setImageResource(R.drawable.native_close);
        params = new FrameLayout.LayoutParams(closeSize, closeSize);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        adContainer.addView(closeIcon, params);
    }

    /**
     * Wires the close icon to close() and routes CTA taps through setDownloadListener; on the
     * style 9–11 path ctaButton is null and no download listener is set.
     */
    public final void setupClickListeners() {
        if (closeIcon != null) {
            this.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdView3.this.close();
                }
            });
        }
        // An empty listener still makes the root clickable, so taps on the card body are consumed
        // with no action.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }
    }

    @Override
    public boolean adjustLayoutForStyle() {
        boolean multiline = false;
        int height = 100;
        switch (adStyle) {
            case 1:
                descText.setLines(2);
                height = 80;
                multiline = true;
                break;
            case 2:
                descText.setLines(2);
                multiline = true;
                break;
            case 3:
                descText.setLines(3);
                height = 120;
                multiline = true;
                break;
            case 4:
                descText.setLines(3);
                height = 150;
                multiline = true;
                break;
            // Styles 9 to 11 only change the height: 50 dp, 80 dp, or the initial 100 dp for 11.
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            // Any unlisted style, such as 0 or 5, gets one-line title and description at 50 dp.
            default:
                titleText.setLines(1);
                descText.setLines(1);
                height = 50;
                multiline = true;
                break;
        }
        layoutHeight = DensityUtils.dpToPx(getContext(), height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutHeight);
        setLayoutParams(params);
        return multiline;
    }

    @Override
    public void bindView() {

        // The layout choice below must match the cases in adjustLayoutForStyle that skip the text
        // views.
        adStyle = dataParser.getAdStyle();

        // styles 9, 10 and 11 only get a close button instead of the inflated layout
        if (adStyle == 9 ||
                adStyle == 10 ||
                adStyle == 11) {
            addCloseButton();
        } else {
            inflateLayout();
        }
        // Added before the listeners are set; the inherited pendingViews is used only here.
        pendingViews.add(this);
        setupClickListeners();

    }

    /**
     * Inflates the full card and binds it. The ids given to AdContentView for container and
     * content are the same ones used to find mediaContainer and contentLayout.
     */
    public final void inflateLayout() {
        this.adContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.i0s, null);
        addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.titleText = findViewById(R.id.zfv);
        this.descText = findViewById(R.id.l5g);
        this.closeIcon = findViewById(R.id.qp6);
        this.contentLayout = findViewById(R.id.qj5);
        this.mediaContainer = findViewById(R.id.hu);
        View ctaContainer = findViewById(R.id.kvk);
        AdContentView adContentView = new AdContentView(adContainer);
        adContentView.setContainerId(R.id.hu);
        adContentView.setContentId(R.id.qj5);
        this.contract = adContentView;
        String str = "";
        // Default CTA text, replaced below whenever the slot supplies its own.
        String ctaText = HexDecryptUtils.decrypt(str.getBytes(), 63);
        if (!TextUtils.isEmpty(adSlot.getCtaText()))
            ctaText = adSlot.getCtaText();
        if (!TextUtils.isEmpty(this.adSlot.getTitle())) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(this.adSlot.getTitle());
        } else {
            this.titleText.setVisibility(View.GONE);
        }

        // 设置描述内容
        if (!TextUtils.isEmpty(this.adSlot.getDesc())) {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(this.adSlot.getDesc());
        } else {
            this.descText.setVisibility(View.GONE);
        }
        // Together with the branch above, the title ends up visible either way: with the slot's
        // title, or with fallback text when the title is empty.
        if (TextUtils.isEmpty(this.adSlot.getTitle())) {
            this.titleText.setVisibility(View.VISIBLE);
            str = "";
            this.titleText.setText(HexDecryptUtils.decrypt(str.getBytes(), 72));
        }
        ViewGroup.LayoutParams ctaParams = ctaContainer.getLayoutParams();

        // Style 4 uses a different CTA view and stretches its container to full width; every other
        // style uses a wrap-content one.
        if (adStyle == 4) {
            this.ctaButton = findViewById(R.id.av4);
            this.contract.setCtaId(R.id.av4);
            ctaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.ctaButton = findViewById(R.id.lh8);
            this.contract.setCtaId(R.id.lh8);
            ctaParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // 设置描述按钮文字
        this.ctaButton.setVisibility(View.VISIBLE);
        this.ctaButton.setText(ctaText);
        ctaContainer.setLayoutParams(ctaParams);
        // When the label matches the decrypted string, the close icon moves to the right edge; the
        // cast requires the inflated close icon to sit in a RelativeLayout.
        String name = this.dataParser.getLabel();
        if (!TextUtils.isEmpty(name)) {
            String nameString = HexDecryptUtils.decrypt(str.getBytes(), 250);
            if (nameString.equals(name)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.closeIcon.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, this.closeIcon.getId());
            }
        }
    }

    /**
     * Fills mediaContainer in one of three ways: a given bitmap is shown cropped under the r7n
     * mask; otherwise an image URL gets a placeholder under the mask and loads in the background;
     * with no URL, only a background color is set.
     */
    public final void setupBackground(AdMediaView mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            String str = "";
            AppLog.debug(
                    Base64DecryptUtils.decrypt(str.getBytes(), 165),
                    Base64DecryptUtils.decrypt(str.getBytes(), 198));
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.r7n);
            mediaContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Only reached when no bitmap was given, for example setMediaViewParams with no media
            // bitmap in the slot.
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                String str = "";
                AppLog.debug(Base64DecryptUtils.decrypt(str.getBytes(), 124), Base64DecryptUtils.decrypt(str.getBytes(), 102));
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, lp);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.r7n);
                mediaContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new BitmapCache.ImageCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Callbacks can arrive after binding has changed, so they do nothing once
                        // dataParser is null.
                        if (dataParser == null) {
                            AppLog.warning(HexDecryptUtils.decrypt("".getBytes(), 186), Base64DecryptUtils.decrypt("".getBytes(), 175));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog.info(
                                    Base64DecryptUtils.decrypt("".getBytes(), 94),
                                    Base64DecryptUtils.decrypt("".getBytes(), 200));
                            // 设置背景色，加载失败时
                            mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt("".getBytes(), 217)));
                            return;
                        }

                        AppLog.info(
                                Base64DecryptUtils.decrypt("".getBytes(), 153),
                                Base64DecryptUtils.decrypt("".getBytes(), 247));

                        // Replaces bgBitmap with a copy of the loaded image, which close later
                        // recycles; the placeholder captured above shows it.
                        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        imageView.setImageBitmap(bgBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (dataParser == null) {
                            AppLog.warning(
                                    HexDecryptUtils.decrypt("".getBytes(), 185),
                                    Base64DecryptUtils.decrypt("".getBytes(), 240)
                            );
                            return;
                        }
                        AppLog.info(
                                HexDecryptUtils.decrypt("".getBytes(), 255),
                                Base64DecryptUtils.decrypt("".getBytes(), 69) + error);
                        // 设置背景色，加载失败时
                        mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt("".getBytes(), 94)));
                    }
                });
            } else {
                String str = "";
                AppLog.debug(HexDecryptUtils.decrypt(str.getBytes(), 168), HexDecryptUtils.decrypt(str.getBytes(), 249));
                mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt("".getBytes(), 127)));
            }
        }
        String str2 = "";
        AppLog.info(HexDecryptUtils.decrypt(str2.getBytes(), 151), HexDecryptUtils.decrypt(str2.getBytes(), 42));
    }

    @Override
    public void onAttachAd(ActivityBridge activityBridge, String typeName) {
        super.onAttachAd(activityBridge, typeName);
        // Styles 9 to 11 have no CTA, so they skip the animation.
        if (ctaButton == null) {
            return;
        }
        // endless pulse on the CTA button
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ctaButton,
                HexDecryptUtils.decrypt("".getBytes(), 29), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ctaButton,
                HexDecryptUtils.decrypt("".getBytes(), 62), new float[]{1.0f, 0.8f, 1.0f});
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000L);
        set.play(animator).with(animator1);
        // Kept in the inherited animatorSet field.
        animatorSet = set;
        set.start();
    }

    @Override
    public String getAdTypeName() {
        return Base64DecryptUtils.decrypt("".getBytes(), 189);
    }

    @Override
    public void close() {
        // Runs the base close first, then frees the bitmap copy; setting it to null makes a second
        // close skip the recycle.
        super.close();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    public void show(ActivityBridge activityBridge) {
        if (getParent() != null) {
            String str = "";
            AppLog.warning(HexDecryptUtils.decrypt(str.getBytes(), 126),
                    HexDecryptUtils.decrypt(str.getBytes(), 20) + this);
            dataParser.report(Base64DecryptUtils.decrypt(str.getBytes(), 245), HexDecryptUtils.decrypt(str.getBytes(), 128), "", "");
        } else if (adjustLayoutForStyle()) {
            onDisplayAd(activityBridge);
        } else {
            // Set before adjustLayout so the inherited adjusted flag is raised even when contract
            // is null.
            adjusted = true;
            if (contract != null) {
                adjustLayout(contract.getAdRequest());
            }
            onAttachAd(activityBridge, getAdTypeName());
        }
    }

}
