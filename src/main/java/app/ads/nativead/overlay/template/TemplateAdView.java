/*
 * Builds a native ad overlay from one of several layout templates chosen by the request's template
 * type. initViews resolves the layout, reads the screen size, inflates the template, binds its
 * views into the content view and clickable list, fills the text and wires clicks; imageShown
 * later depends on those fields. imageShown reads width and margins from the request config, fits
 * the ad on screen, sizes button and text per template and writes the final geometry back into the
 * config. Media arrives through setImageViewParams or setMediaViewParams, both laying a background
 * image under it via attachImage. The close button appears only after onAttachAd's delay, and
 * close recycles the copied bitmap.
 */
package app.ads.nativead.overlay.template;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.jpkbfc.mi.R;
import com.media.AdMediaView;

import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import ad.view.callback.NativeAdBaseView;
import ads.base.agent.ActivityBridge;
import app.cache.image.BitmapCache;
import app.ads.util.common.ui.DensityUtils;
import app.messaging.device.AppLog;

public class TemplateAdView extends NativeAdBaseView {
    /**
     * Kept INVISIBLE from initViews until onAttachAd's delay passes; used without a null check, so
     * each template layout must contain it.
     */
    public ImageView closeView;

    public ViewGroup rootView;

    public AdMediaView mediaView;

    public TextView titleText;

    public TextView buttonText;

    public LinearLayout logoLayout;

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
     * async load; close recycles whichever it holds.
     */
    public Bitmap copiedBitmap;

    public TextView descText;

    public ImageView iconView;


    /**
     * Set by resolveLayout to 0..6; any other request value is stored as 0.
     */
    public int templateType;


    /**
     * Pixel size of the default display, read in initViews and used by imageShown to fit the ad.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * adWidth, adHeight and both margins are computed in imageShown and written back into the
     * request config.
     */
    public int adWidth;

    public int adHeight;

    public int topMargin;

    public int leftMargin;

    /**
     * Layout resource chosen by resolveLayout and inflated by initViews.
     */
    public int layoutRes;


    public TemplateAdView(@NonNull Context context, @NonNull AdBaseView adBaseView) {
        super(context, adBaseView);
    }


    /**
     * The image is shown at its own pixel size, centered, when either side is under 150; a 120x300
     * bitmap stays 120x300, while a 600x400 one fills the container.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView mediaImg = new ImageView(getContext());
        mediaImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 设置bitmap
        mediaImg.setImageBitmap(bitmap);
        mediaImg.setId(R.id.hk9);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 250) + templateType + Base64DecryptUtils.decrypt(new byte[]{}, 91) + mediaView.getRatio());
        //设置图片
        copiedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background is added before mediaImg, so in the FrameLayout the image is drawn above
        // its cropped copy and shadow.
        attachImage(mediaView, copiedBitmap);
        // 设置mediaImg到FrameLayout
        mediaView.addView(mediaImg, params);
        setGGLogo(logoLayout);
    }

    /**
     * 设置视频参数
     *
     * @param videoView
     */
    @Override
    public void setMediaViewParams(View videoView) {
        // The media bitmap is laid down first and the video added after it, so the video draws on
        // top of its backdrop.
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        //设置视频背景图片
        attachImage(mediaView, adData.getMediaBitmap());
        // 添加MediaView到容器
        mediaView.addView(videoView, videoParams);
        // 显示广告logo
        setGGLogo(logoLayout);
    }

    /**
     * 添加各种点击事件
     */
    public final void setupClickListeners() {
        // The empty listener consumes clicks on the ad's background so they do not reach views
        // behind the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，仅拦截背景点击
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Some templates have no button view, so the download listener is attached only when one
        // was found.
        if (buttonText != null) {
            setDownloadListener(buttonText);
        }

    }

    /**
     * Must run before inflation in initViews, since it sets layoutRes; its fallback to 0 makes
     * imageShown treat unknown types as template 0.
     */
    public final void resolveLayout() {
        templateType = request.getTemplateType();
        switch (templateType) {
            case 0:
                layoutRes = R.layout.p6m;
                break;
            case 1:
                layoutRes = R.layout.m5l;
                break;
            case 2:
                layoutRes = R.layout.svy;
                break;
            case 4:
                layoutRes = R.layout.mrx;
                break;
            case 3:
                layoutRes = R.layout.etl;
                break;
            case 5:
                layoutRes = R.layout.ae4;
                break;
            case 6:
                layoutRes = R.layout.pey;
                break;
            default:
                templateType = 0;
                layoutRes = R.layout.p6m;
                break;
        }
    }

    /**
     * Three cases: a given bitmap is shown center-cropped under a shadow overlay, a URL gets an
     * empty ImageView and shadow filled by an async load, and with neither the container only gets
     * a background color.
     */
    public final void attachImage(final AdMediaView container, Bitmap imageBitmap) {
        // 优先加载bitmap
        if (imageBitmap != null) {
            int width = imageBitmap.getWidth();
            int height = imageBitmap.getHeight();
            ImageView imgView = createImageView(getContext(), imageBitmap);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(imgView, imgParams);
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.r7n);
            container.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 没有bitmap，但是有mediaUrl，则用加载图片
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                // 创建ImageView 用于加载图片的
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //设置图片居中
                imgParams.gravity = Gravity.CENTER;
                container.addView(imageView, imgParams);

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.r7n);
                container.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 执行异步加载
                loadImage(mediaUrl, new BitmapCache.ImageCallback() {
                    @Override
                    public void onError(String url, String error) {
                        // A null request means this view was torn down before the load finished,
                        // so nothing is touched.
                        if (request == null) {
                            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 116));
                            return;
                        }
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 220) + error);
                        //异步下载失败，设置默认背景色
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 67)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (request == null) {
                            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 170));
                            return;
                        }
                        // A successful load with no bitmap falls back to the same background color
                        // as an error.
                        if (bitmap == null) {
                            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 14));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
                        } else {
                            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 58));
                            // The loaded bitmap replaces copiedBitmap, so close will recycle it.
                            copiedBitmap = bitmap;
                            imageView.setImageBitmap(copiedBitmap);
                            return;
                        }
                    }
                });


            } else {
                // 都没有，设置背景颜色
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 225)));
            }
        }
        // Logged in every branch, before any async load has finished.
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 59));

    }


    @Override
    public boolean imageShown() {
        try {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 38) + request.getTemplateName());
            // A missing or non-numeric config value makes parseInt throw, which the catch below
            // turns into a reported failure and false.
            adWidth = Integer.parseInt(request.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 195)));
            leftMargin = Integer.parseInt(request.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 21)));
            topMargin = Integer.parseInt(request.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 127)));

            // The ad is square by default, so its bottom is topMargin plus adWidth; if that passes
            // the screen it shrinks and centers horizontally: on 1080x1920 with width 900 and top
            // 1200, 2100 > 1920 gives width 720 and left 180. A top margin equal to the screen
            // height gives width 0.
            if (adWidth + topMargin > screenHeight && topMargin <= screenHeight) {
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // 展示失败
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 122), "", "");
                shown = false;
                return false;
            }
            // Square unless a template below changes it: type 1 goes full screen and type 3 uses a
            // 4:3 ratio.
            adHeight = adWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            // Types 4 to 6 resize the button: for 4 and 6 with adWidth 700 the width becomes 300
            // and the height target 133; type 5 keeps the layout's width and targets a sixth of
            // the height.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams buttonLayoutParams = buttonText.getLayoutParams();
                int buttonWidth = buttonLayoutParams.width;
                int buttonHeight = buttonLayoutParams.height;
                if (templateType == 4) {
                    buttonWidth = (adWidth * 3) / 7;
                    buttonHeight = (buttonWidth * 4) / 9;
                } else if (templateType == 5) {
                    buttonHeight = adHeight / 6;
                } else if (templateType == 6) {
                    try {
                        RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        relativeLayoutParam.topMargin = adHeight / 20;
                        mediaView.setLayoutParams(relativeLayoutParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonWidth = (adWidth * 3) / 7;
                    buttonHeight = (buttonWidth * 4) / 9;
                }
                // The height is only ever lowered to the target, never raised; the width is always
                // replaced.
                if (buttonLayoutParams.height > buttonHeight) {
                    buttonLayoutParams.height = buttonHeight;
                }
                buttonLayoutParams.width = buttonWidth;
                // The text size comes from two fifths of the button height in integer math,
                // converted by dpToPx and capped at 18, so the title, set 5 larger, is at most 23.
                float textSize = DensityUtils.dpToPx(getContext(), 2 * buttonLayoutParams.height / 5);
                buttonText.setTextSize(textSize > 18 ? 18 : textSize);
                buttonText.setLayoutParams(buttonLayoutParams);
                descText.setTextSize(textSize > 18 ? 18 : textSize);
                TextView titleView = rootView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize((textSize > 18 ? 18 : textSize) + 5);
                }
            } else if (templateType == 1) {
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                adHeight = screenHeight;
                adWidth = screenWidth;
                topMargin = 0;
                leftMargin = 0;
                mediaView.setRatio((float) 16 / 9);
            } else if (templateType == 2) {
                // 该模板无需调整
            } else if (templateType == 3) {
                // params.width still equals adWidth here, so the height becomes three quarters of
                // it: width 720 gives 540.
                params.height = adHeight = params.width * 3 / 4;
                if (titleText != null)
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                if (descText != null)
                    descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                if (buttonText != null) {
                    ViewGroup.LayoutParams layoutParams = buttonText.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    // The button is half the ad wide and 110/598 of it tall, so a 598-wide ad gets
                    // a 299x110 button.
                    layoutParams.height = adWidth * 110 / 598;
                    buttonText.setTextSize(DensityUtils.dpToPx(getContext(), adWidth * 110f / 598f) * 4 / 10);
                    buttonText.setLayoutParams(layoutParams);
                }
                ImageView borderView = rootView.findViewById(R.id.gu3);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);
            } else {
                if (titleText != null)
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                if (descText != null)
                    descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // The icon is square at 54/720 of the ad width: 54 px when adWidth is 720.
                    layoutParams.width = layoutParams.height = adWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(layoutParams);
                }
                if (buttonText != null) {
                    ViewGroup.LayoutParams layoutParams = buttonText.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    layoutParams.height = adWidth * 110 / 598;
                    buttonText.setTextSize(DensityUtils.dpToPx(getContext(), adWidth * 110f / 598f) * 4 / 10);
                    buttonText.setLayoutParams(layoutParams);
                }
                // 边框动图
                ImageView borderView = rootView.findViewById(R.id.gu3);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);
            }
            // The final values are written back so later readers of the request config see the
            // geometry actually applied, including type 1's screen size and zero margins.
            setLayoutParams(params);
            request.putConfig(HexDecryptUtils.decrypt(new byte[]{}, 137), adWidth + "");
            request.putConfig(HexDecryptUtils.decrypt(new byte[]{}, 61), adHeight + "");
            request.putConfig(Base64DecryptUtils.decrypt(new byte[]{}, 19), leftMargin + "");
            request.putConfig(Base64DecryptUtils.decrypt(new byte[]{}, 49), topMargin + "");
            return true;
        } catch (Exception e) {
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 99), "", "");
            AppLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 234) + request.getTemplateName() + HexDecryptUtils.decrypt(new byte[]{}, 34), e);
            return false;
        }
    }

    @Override
    public void initViews() {
        // resolveLayout runs first because the inflate below needs layoutRes.
        resolveLayout();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 210));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        //加载布局文件
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes,null);
        closeView = rootView.findViewById(R.id.ned);
        mediaView = rootView.findViewById(R.id.hu);
        descText = rootView.findViewById(R.id.jxw);
        buttonText = rootView.findViewById(R.id.lh8);
        iconView = rootView.findViewById(R.id.c0_);
        titleText = rootView.findViewById(R.id.title_text);
        logoLayout = rootView.findViewById(R.id.qj5);
        View clickContainer = rootView.findViewById(R.id.clk);
        app.ads.nativead.overlay.AdViewFactory.AdContentView defaultAdContentView = new app.ads.nativead.overlay.AdViewFactory.AdContentView(rootView);
        defaultAdContentView.bindMediaView(R.id.hu);
        defaultAdContentView.bindLogo(R.id.qj5);
        this.contentView = defaultAdContentView;
        // Only templates that contain an icon view bind it into the content view.
        if (iconView != null) {
            this.contentView.bindIcon(iconView.getId());
        }
        // 默认竖屏
        mediaView.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        //添加可点击的控件
        clickableViews.add(clickContainer);
        clickableViews.add(mediaView);
        // The icon is loaded asynchronously only when the template has an icon view and the ad
        // supplies an image URL; errors leave it blank.
        if (iconView != null && !TextUtils.isEmpty(adData.getImageUrl())) {
            loadImage(adData.getImageUrl(), new BitmapCache.ImageCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (request == null) {
                        //request 已经被回收
                        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                        return;
                    }
                    loadedBitmap = bitmap;
                    iconView.setImageBitmap(loadedBitmap);
                }

                @Override
                public void onError(String url, String error) {

                }
            });
        }

        //获取标题内容
        String title = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 187);
        String description = !TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : "";
        String buttonText = !TextUtils.isEmpty(adData.getButtonText()) ? adData.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 232);

        if (this.titleText != null) {
            this.titleText.setText(title);
            this.contentView.bindTitle(this.titleText.getId());
        }

        // The description view shows the description, or the title when the description is empty,
        // and becomes visible only if one of them is non-empty.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            String text = description;
            if (TextUtils.isEmpty(text)) {
                text = title;
            }

            if (this.descText != null) {
                this.descText.setVisibility(View.VISIBLE);
                this.descText.setText(text);
                this.contentView.bindDescription(this.descText.getId());
            }
        }

        // this.buttonText is the field; the local buttonText declared above shadows it and holds
        // the label string.
        if (this.buttonText != null) {
            this.clickableViews.add(this.buttonText);
            this.buttonText.setText(buttonText);
            this.contentView.bindButton(R.id.lh8);
        }
        //close默认隐藏，一定时间后显示
        closeView.setVisibility(View.INVISIBLE);
        // 添加各种点击事件
        setupClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Added last, after all bindings and listeners are set up.
        addView(rootView, layoutParams);
    }

    @Override
    public void onAttachAd(ActivityBridge activity, String sspId) {
        super.onAttachAd(activity, sspId);
        // A positive timeout reveals the close button after that many milliseconds; zero or less
        // shows it at once.
        int time = getTimeoutMillis(request);
        if (time > 0) {
            // new Handler() binds to the calling thread's Looper, so the delayed reveal runs on
            // that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, time);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getLogTag() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 203);
    }

    @Override
    public void close() {
        // super.close runs before the recycle, and the field is nulled afterwards so a second
        // close skips the recycle.
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 119) + request.getTemplateName());
        super.close();
        if (copiedBitmap != null && !copiedBitmap.isRecycled()) {
            copiedBitmap.recycle();
            copiedBitmap = null;
        }
    }
}
