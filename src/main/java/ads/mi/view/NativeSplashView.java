/*
 * Builds a full-screen splash ad on top of NativeAdBaseView. initViews must run first: it inflates
 * a landscape or portrait template chosen by NoticeConfig, creates mediaView, logoLayout and the
 * countdown timer, fills in the title, source, button text and host app details, and registers
 * views in viewList and ackViews. setMediaViewParams and setImageViewParams then place either a
 * content view or a bitmap inside mediaView, with the logo row drawn over it. onAttachAd starts a
 * four-second countdown; its end, or a tap on the countdown label, calls destroy, which cancels
 * the timer before the base teardown.
 */
package ads.mi.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.media.AdMediaView;
import com.fenletec.RippleButtonView;

import app.config.NoticeConfig;
import app.cache.image.BitmapCache.ImageCallback;
import app.messaging.device.AppLog;
import ads.base.agent.AdRequest;
import app.ads.nativead.model.AdSlot;
import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import ad.view.callback.NativeAdBaseView;

public class NativeSplashView extends NativeAdBaseView {
    public ViewGroup rootView;
    /**
     * Set from the template in initViews; both content-placing methods add children to it and
     * change its ratio.
     */
    public AdMediaView mediaView;
    public TextView countdownText;
    /**
     * Created in code rather than inflated, and attached to mediaView only by setMediaViewParams
     * or setImageViewParams. A view can have just one parent, so only one of those calls may add
     * it per instance.
     */
    public LinearLayout logoLayout;
    /**
     * Null until initViews runs; onAttachAd and destroy both check for null before using it.
     */
    public CountDownTimer countDownTimer;

    public NativeSplashView(Context context, AdBaseView baseView) {
        super(context, baseView);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 0x08);
    }

    @Override
    public void setMediaViewParams(View mediaContent) {
        // The content fills the width and keeps its own height, centred vertically inside
        // mediaView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Fixes the media ratio at 4/3 (1.3333334f), the same value that is logged next.
        mediaView.setRatio(1.3333334f);
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 0x0E), HexDecryptUtils.decrypt(new byte[]{}, 0xD2)
                + Float.valueOf(1.3333334f));
        // With a null bitmap this takes the URL path. It runs before mediaContent is added, so the
        // background image and mask are earlier children and FrameLayout draws the content over
        // them.
        setBackgroundImage(mediaView, null);
        mediaView.addView(mediaContent, layoutParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added last so the logo is drawn above the content, in the bottom-right corner.
        mediaView.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setImageViewParams(Bitmap content) {
        if (content == null) {
            // No bitmap: report it and mark the image as not shown
            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 0x63), HexDecryptUtils.decrypt(new byte[]{}, 0x66));
            // A layout type other than -1 clears the label; a type of -1 sends a SPLASH request
            // for this slot instead.
            if (adDataParser.getLayoutType() != -1) {
                adDataParser.setLabel(Base64DecryptUtils.decrypt(new byte[]{}, 0xB3), "");
            } else {
                AdRequest.send(adDataParser.getRequestUrl(HexDecryptUtils.decrypt(new byte[]{}, 0xD2)),
                        AdRequest.Format.SPLASH, adDataParser.getSlotId());
            }
            // Returns before anything is added, so mediaView keeps no image and no logo row.
            imageShown = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(content);
        imageView.setId(R.id.splash_image);
        int width = content.getWidth();
        int height = content.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Bitmaps under 150 px on either side keep their pixel size instead of filling the view. A
        // 120x300 bitmap is laid out at 120x300 and centred; a 400x300 one stays MATCH_PARENT.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Only landscape bitmaps change the ratio: 400x300 gives 400/300 = 1.3333334. The float
        // cast avoids integer division, which would give 1. Portrait and square bitmaps keep the
        // earlier ratio.
        if (width > height) {
            mediaView.setRatio((1.0f * ((float) width)) / height);
        }
        mediaView.addView(imageView, layoutParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public boolean applyFullScreenLayout() {
        // Makes this view fill its parent; the method returns true in every case.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void initViews() {
        // A template type of 0 selects the landscape layout and screen orientation 0; any other
        // value selects portrait and orientation 1.
        int templateType = NoticeConfig.getInstance().getTemplateType();
        if (templateType == 0) {
            // Inflated with no parent, so the XML root's layout_ attributes are dropped; rootView
            // gets explicit MATCH_PARENT params when it is added at the end.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_landscape, null, false);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_portrait, null, false);
        }
        TextView titleText = rootView.findViewById(R.id.title_text);
        countdownText = rootView.findViewById(R.id.countdown_text);
        mediaView = rootView.findViewById(R.id.media_view);
        TextView sourceText = rootView.findViewById(R.id.source_text);
        RippleButtonView rippleButtonView = rootView.findViewById(R.id.ripple_button);
        // The inner button gets the action_button id so contentView can find it by that id.
        rippleButtonView.getButtonView().setId(R.id.action_button);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.logo_layout);
        // Maps each ad role (button, title, source, media, logo) to its view id and keeps the
        // mapping in ackViews.
        AdViewFactory.AdContentView contentView = new AdViewFactory.AdContentView(rootView);
        contentView.setButtonViewId(R.id.action_button);
        contentView.setTitleViewId(R.id.title_text);
        contentView.setSourceViewId(R.id.source_text);
        contentView.setMediaViewId(R.id.media_view);
        contentView.setLogoViewId(R.id.logo_layout);
        ackViews = contentView;
        if (templateType == 0) {
            mediaView.setScreenOrientation(0);
        } else {
            mediaView.setScreenOrientation(1);
        }
        // Built here but only started in onAttachAd. It ticks every 100 ms for 4000 ms.
        countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long leftSeconds = millisUntilFinished / 1000;
                // The countdown label only shows once fewer than four seconds remain
                if (getCountdownText(NativeSplashView.this) == null || leftSeconds >= 4L) return;
                getCountdownText(NativeSplashView.this).setVisibility(View.VISIBLE);
                // The label shows leftSeconds + 1 between a fixed prefix and suffix, so it counts
                // 4, 3, 2, 1. For example, 2500 ms left gives 2500/1000 = 2 and displays 3.
                getCountdownText(NativeSplashView.this)
                        .setText(Base64DecryptUtils.decrypt(new byte[]{}, 0x8B) + (leftSeconds + 1)
                                + Base64DecryptUtils.decrypt(new byte[]{}, 0xFB));
            }

            @Override
            public void onFinish() {
                // destroy cancels the timer, which has already finished by then, and then runs the
                // base teardown.
                destroy();
            }
        };

        View adContainer = rootView.findViewById(R.id.ad_container);
        adContainer.setBackgroundColor(Color.WHITE);
        adContainer.setPadding(0, 0, 0, 0);
        // The cast needs ad_container's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams adContainerParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        adContainerParams.setMargins(0, 0, 0, 0);
        adContainer.setLayoutParams(adContainerParams);
        // Registered before the adData check, so the container is in viewList even when there is
        // no ad data.
        viewList.add(adContainer);
        // Without ad data, rootView is never added to this view, so nothing from the template is
        // shown.
        if (adData == null) {
            return;
        }

        if (rippleButtonView != null) {
            // Color.parseColor throws IllegalArgumentException if the string is not a valid
            // colour.
            rippleButtonView.setButtonColor(Color.parseColor(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x4B)));
            rippleButtonView.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xC3)));
        }

        String sourceString = !TextUtils.isEmpty(adData.getAppName()) ? adData.getAppName() : "";
        // The title and button text fall back to fixed defaults when the ad leaves them empty; the
        // source falls back to "".
        String titleString = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle()
                : Base64DecryptUtils.decrypt(new byte[]{}, 0xD9);
        String buttonString = !TextUtils.isEmpty(adData.getButtonText()) ? adData.getButtonText()
                : Base64DecryptUtils.decrypt(new byte[]{}, 0xC8);
        if (titleText != null && !TextUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }
        // An empty source borrows the title. An app name of "" with title "X" shows "X" in
        // sourceText. The label stays as inflated only when both strings are empty.
        if (!TextUtils.isEmpty(sourceString) || !TextUtils.isEmpty(titleString)) {
            if (TextUtils.isEmpty(sourceString)) {
                sourceString = titleString;
            }
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(sourceString);
        }
        viewList.add(mediaView);
        viewList.add(rippleButtonView);
        rippleButtonView.getButtonView().setText(buttonString);
        fillAppInfo();
        setListener(rippleButtonView);
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 0x54), Base64DecryptUtils.decrypt(new byte[]{}, 0xD7));

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last, so the template appears only after its text, app info and listeners are set.
        this.addView(rootView, frameParams);
    }

    /**
     * Static accessor used from the anonymous timer to reach countdownText.
     */
    public static TextView getCountdownText(NativeSplashView instance) {
        return instance.countdownText;
    }

    /**
     * Returns adDataParser; the image callback checks it for null before touching the view.
     */
    public static AdRequest getAdData(NativeSplashView instance) {
        return instance.adDataParser;
    }

    /**
     * With a bitmap, the image and the splash_mask overlay are added at once. Without one, an
     * empty image and the mask are added and the image is filled when getImageUrl finishes
     * loading. An empty URL adds nothing. The mask is always added after the image so it draws on
     * top.
     */
    public final void setBackgroundImage(AdMediaView targetView, Bitmap image) {
        if (image != null) {
            ImageView imageView = createImageView(getContext(), image);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            targetView.addView(imageView, params);
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.splash_mask);
            targetView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                targetView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.splash_mask);
                targetView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl,
                        new ImageCallback() {
                            @Override
                            public void onSuccess(String url, Bitmap bitmap) {
                                // With no ad data, the load result is only logged and the image is
                                // not set.
                                if (getAdData(NativeSplashView.this) == null) {
                                    AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 0x72),
                                            HexDecryptUtils.decrypt(new byte[]{}, 0x2B));
                                    return;
                                }
                                // A null bitmap leaves the image view empty under the mask.
                                if (bitmap == null) {
                                    AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 0x29),
                                            HexDecryptUtils.decrypt(new byte[]{}, 0xCB));
                                    return;
                                }
                                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 0x12),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 0x7E));
                                // Sets the bitmap on the view added earlier, so the image stays
                                // under the mask however late the load completes.
                                imageView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onError(String url, String error) {
                                // Errors are only logged; the empty image view and mask stay in
                                // place.
                                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 0x2F),
                                        HexDecryptUtils.decrypt(new byte[]{}, 0x7D) + error);
                            }
                        });
            }
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 0x74), HexDecryptUtils.decrypt(new byte[]{}, 0x69));
    }

    private void setListener(RippleButtonView rippleButtonView) {
        // Swallows clicks on the splash itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown label closes the splash early through destroy, which also cancels
        // the timer.
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        // The ad action is attached to the inner button of the ripple view, the same view whose id
        // was registered as the button.
        setDownloadListener(rippleButtonView.getButtonView());
    }

    /**
     * Fills the template's app name, version and icon from the host package, looked up by
     * getContext().getPackageName() with flags 0. If the lookup throws, the stack trace is printed
     * and the views keep their template contents.
     */
    public final void fillAppInfo() {
        TextView appNameView = rootView.findViewById(R.id.app_name);
        TextView versionView = rootView.findViewById(R.id.app_version);
        ImageView iconView = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(
                    getContext().getPackageName(),
                    0);
            CharSequence appName = info.applicationInfo.loadLabel(packageManager);
            appNameView.setText(appName);
            versionView.setText(info.versionName);
            Drawable icon = info.applicationInfo.loadIcon(packageManager);
            iconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown starts at attach time, not in initViews, and only after the base class has
     * handled the slot.
     */
    @Override
    public void onAttachAd(AdSlot adSlot, String slotId) {
        super.onAttachAd(adSlot, slotId);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * The timer is cancelled first so no later tick updates countdownText once the view is torn
     * down. When called from onFinish, the cancel has no effect.
     */
    @Override
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.destroy();
    }
}
