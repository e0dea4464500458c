/*
 * Builds and positions a native ad view around an AdMediaView, either as a bare white frame or as
 * an inflated layout with extra image controls, chosen by the ad's placement id. initView creates
 * the views and registers listeners and clickable views, so it must run before the other methods
 * use the view fields. setImageViewParams and setMediaViewParams put the creative into mediaView.
 * updateLayout reads size, offset, network, position and orientation data from adDataParser and
 * turns them into layout params for this view and its children. The fields set in initView, above
 * all adType and the inflated controls, are shared by every later method.
 */
package ads.mi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.media.AdMediaView;

import ads.base.agent.AdPositionManager;
import app.cache.LayoutWidthHelper;
import app.ads.nativead.overlay.AdBaseView;
import ads.sdk.ad.view.NativeAdContent;
import ad.view.callback.NativeAdBaseView;
import ad.config.AppContext;
import app.config.NoticeConfig;
import app.messaging.device.AppLog;
import app.messaging.device.DeviceInfo;
import app.messaging.device.Size;
import ads.sdk.common.util.ui.DensityUtils;
import ads.sdk.common.util.ui.ScreenUtils;

public class MiNativeAdView extends NativeAdBaseView {
    public ViewGroup container;
    public RelativeLayout rootLayout;
    public AdMediaView mediaView;
    public ImageView clickButton;
    public ImageView closeButton;
    public ImageView touchView;
    public ImageView logoView;
    public ImageView actionButton;
    /**
     * Set from the placement id in initView; updateLayout's last branch overwrites it, which
     * changes later comparisons in onClick.
     */
    public String adType;
    /**
     * Log tag used by the debug, info and error calls below.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 163);

    public MiNativeAdView(@NonNull Context context, AdBaseView adBaseView) {
        super(context, adBaseView);
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams lp;
        // Kept in adType so onClick and updateLayout can compare it without asking the parser
        // again.
        adType = adDataParser.getPlacementId();
        // When the placement id equals this fixed string, only a plain frame with a media view is
        // built, so rootLayout, clickButton, closeButton, touchView, logoView and actionButton
        // stay null, and the null checks in bindClickListeners skip them.
        if (TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 128))) {

            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            mediaView = new AdMediaView(getContext());
            container.addView(mediaView);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {

            // Inflated with a null parent, so the layout's root params are not applied; lp below
            // supplies the params used when the container is added.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h_u, null);

            rootLayout = container.findViewById(R.id.clk);
            mediaView = container.findViewById(R.id.hu);
            clickButton = container.findViewById(R.id.ned);
            closeButton = container.findViewById(R.id.yy1);
            touchView = container.findViewById(R.id.s3o);
            logoView = container.findViewById(R.id.jkg);
            actionButton = container.findViewById(R.id.jkl);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The media view id given here is the same id looked up for mediaView in the inflated
        // layout.
        NativeAdContent.AdContentView contentView = new NativeAdContent.AdContentView(container);
        contentView.setMediaViewId(R.id.hu);
        this.contentView = contentView;

        // Must follow the view lookups, because bindClickListeners only attaches listeners to
        // controls that are already non-null.
        bindClickListeners();


        // The root layout and media view are the views registered as clickable for the ad.
        clickableViews.add(rootLayout);

        clickableViews.add(mediaView);
        lp.gravity = Gravity.CENTER;
        // The container is centered inside this view at its natural size.
        addView(container, lp);
    }

    // Resizes the close button to the given size in dp; small sizes also get a fixed margin.
    private void setCloseButtonSize(float sizeDp) {
        // Despite its name, this method sizes actionButton. At 10 dp or less, new RelativeLayout
        // params are copied from the current ones with 22 pixel left and top margins, in raw
        // pixels rather than dp.
        if (sizeDp <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(actionButton.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            actionButton.setLayoutParams(layoutParams);
        }
        // Width and height both become dpToPx(sizeDp), so the button is square; for example 10 dp
        // at density 3 gives 30 by 30 pixels.
        actionButton.getLayoutParams().width = DensityUtils.dpToPx(AppContext.getInstance().getApplication(), sizeDp);
        actionButton.getLayoutParams().height = DensityUtils.dpToPx(AppContext.getInstance().getApplication(), sizeDp);
        // The params were changed in place, and this request is what makes the new size take
        // effect.
        actionButton.requestLayout();
    }

    /**
     * clickButton, closeButton and actionButton each dismiss the ad through close(). touchView
     * only logs, but returning true consumes its touches so they do not reach views beneath it.
     */
    public final void bindClickListeners() {
        if ( clickButton!= null ) {
            clickButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (touchView != null) {
            touchView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    AppLog.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 59));

                    return true;
                }
            });
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppLog.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 252));

                    close();
                }
            });
        }
        // Consumes clicks on the ad view itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The position is lowercased, or empty when missing. Only when it and adType both match fixed
     * strings is actionButton resized to 20 dp; since 20 is above 10, no margins are reset.
     */
    @Override
    public void onClick() {

        String position = !TextUtils.isEmpty(adDataParser.getPosition()) ? adDataParser.getPosition().toLowerCase() : "";



        if (TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 42)) && Base64DecryptUtils.decrypt(new byte[]{}, 136).equals(adType)) {
            AppLog.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 11));

            setCloseButtonSize(20);
        }

    }

    @Override
    public void setImageViewParams(Bitmap iconBitmap) {
        // FIT_CENTER keeps the icon's aspect ratio inside a full-width view.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(iconBitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(imageView, lp);
    }

    @Override
    public void setMediaViewParams(View creativeVideoView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(creativeVideoView, lp);
        LayoutWidthHelper.trackViewWidth(creativeVideoView);
    }


    @Override
    public boolean updateLayout() {
        Size screenSize = DeviceInfo.getScreenSize(AdPositionManager.getInstance().getApplication());

        String strWidth = adDataParser.getAttribute(HexDecryptUtils.decrypt(new byte[]{}, 105));
        String strHeight = adDataParser.getAttribute(HexDecryptUtils.decrypt(new byte[]{}, 89));
        String strLeft = adDataParser.getAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 36));
        String strTop = adDataParser.getAttribute(HexDecryptUtils.decrypt(new byte[]{}, 35));
        int nWidth = Integer.parseInt(strWidth);
        int nHeight = Integer.parseInt(strHeight);
        int nLeft = Integer.parseInt(strLeft);
        int nTop = Integer.parseInt(strTop);
        FrameLayout.LayoutParams lp;

        // For the two matching networks the view wraps its content; every other network gets full
        // width.
        if (adDataParser.getNetwork().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 142)) ||
                adDataParser.getNetwork().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {

            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 181) + adDataParser.getAdId());
        try {
            String position = !TextUtils.isEmpty(adDataParser.getPosition()) ? adDataParser.getPosition().toLowerCase() : "";
            // In this branch the height depends on the network: full height on a colored
            // background, or wrapped and centered for the two listed networks.
            if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                int nLeftMargin = DensityUtils.dpToPx(getContext(), 10);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 62) + adDataParser.getNetwork());
                if (!adDataParser.getNetwork().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 147)) &&
                        !adDataParser.getNetwork().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 243)));

                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                }
                // For this position the root layout becomes a square as wide as the screen.
                if (TextUtils.equals(position, Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                    ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                    params.width = params.height = screenSize.getWidth();
                    rootLayout.setLayoutParams(params);
                }
                String orientation = adDataParser.getOrientation();
                int screenOrientation = AppContext.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 161))) {
                    // In landscape, for example on a screen 1920 wide, the root layout becomes
                    // 1920*3/4 = 1440 by 1440*3/4 = 1080, a 4:3 box; the integer steps run left to
                    // right.
                    if (orientation.contains(HexDecryptUtils.decrypt(new byte[]{}, 144)) && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                        params.width = screenSize.getWidth() * 3 / 4;
                        params.height = screenSize.getWidth() * 3 / 4 * 3 / 4;
                        rootLayout.setLayoutParams(params);
                    }
                }

                // These three positions get 10 dp padding and a framed background. Layout type 0
                // shows closeButton; any other type shows the p_x view and clickButton.
                if (TextUtils.equals(position, Base64DecryptUtils.decrypt(new byte[]{}, 115)) || TextUtils.equals(position, Base64DecryptUtils.decrypt(new byte[]{}, 132)) || TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 216))) {
                    rootLayout.setPadding(nLeftMargin, nLeftMargin, nLeftMargin, nLeftMargin);
                    rootLayout.setBackgroundResource(R.drawable.li6);
                    if (NoticeConfig.getInstance().getLayoutType() == 0) {
                        closeButton.setVisibility(VISIBLE);
                    } else {
                        container.findViewById(R.id.p_x).setVisibility(VISIBLE);
                        clickButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 83))) {
                    // A positive value is clamped into 10..20 dp, so 25 becomes 20 and 5 becomes
                    // 10. Zero or a negative value skips the block, and the extra controls stay as
                    // inflated.
                    int albumSize = adDataParser.getIntParam(Base64DecryptUtils.decrypt(new byte[]{}, 193));

                    AppLog.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 37) + albumSize);

                    if (albumSize > 0) {
                        // clamp the close button size to 10..20 dp
                        if (albumSize >= 20) {
                            albumSize = 20;
                        } else if (albumSize < 10) {
                            albumSize = 10;
                        }
                        touchView.setVisibility(VISIBLE);
                        logoView.setVisibility(VISIBLE);
                        actionButton.setVisibility(VISIBLE);

                        setCloseButtonSize(albumSize);
                    }
                }
            } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 180))) {
                // Replaces the params chosen above with a full-width, wrap-height, centered set.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
            } else {
                // Fallback branch: adType is overwritten, and the ad box is kept on screen. With
                // screen height 1080, nTop 600 and nHeight 600, the bottom at 1200 overflows, so
                // the box becomes 480 by 480 and, on a screen 1920 wide, nLeft = (1920-480)/2 =
                // 720.
                adType = HexDecryptUtils.decrypt(new byte[]{}, 122);
                if ((nTop + nHeight) > screenSize.getHeight() && nTop <= screenSize.getHeight()) {
                    nWidth = screenSize.getHeight() - nTop;
                    nHeight = nWidth;
                    nLeft = (screenSize.getWidth() - nWidth) / 2;
                } else if (nTop > screenSize.getHeight()) {
                    adDataParser.reportError(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 120), "", "");
                    return false;
                }

                // For this position, widths under 240 dp are raised to a 240 dp square.
                if (TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 215)) && nWidth < DensityUtils.dpToPx(AppContext.getInstance().getContext(), 240)) {
                    nHeight = DensityUtils.dpToPx(AppContext.getInstance().getContext(), 240);
                    nWidth = nHeight;
                }
                lp.width = nWidth;
                lp.height = nHeight;
                lp.topMargin = nTop;
                lp.leftMargin = nLeft;

                if (TextUtils.equals(position, Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // The container height becomes 90% of the width, for example 480 to 432, and
                    // this view's height follows it.
                    containerParams.height = (int) (nWidth * 0.9);
                    lp.height = containerParams.height;
                    container.setLayoutParams(containerParams);
                }
                // The final geometry is written back as parameters, so later readers see the
                // adjusted values rather than the original attributes.
                adDataParser.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 176), "" + nWidth);
                adDataParser.putParam(HexDecryptUtils.decrypt(new byte[]{}, 130), "" + nHeight);
                adDataParser.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 202), "" + nLeft);
                adDataParser.putParam(HexDecryptUtils.decrypt(new byte[]{}, 241), "" + nTop);
                if (TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 130)) || TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 50))) {

                    // These positions get a thinner 5 dp padding than the first branch, plus the
                    // framed background and a visible closeButton.
                    int nLeftMargin = DensityUtils.dpToPx(getContext(), 5);
                    rootLayout.setPadding(nLeftMargin, nLeftMargin, nLeftMargin, nLeftMargin);
                    rootLayout.setBackgroundResource(R.drawable.li6);
                    closeButton.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams mediaLp = mediaView.getLayoutParams();
                // Both cases fill the width, but only phones also get ratio 1 and orientation 0 on
                // the media view.
                if (!ScreenUtils.isTablet(AppContext.getInstance().getActivity())) {
                    mediaLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1);
                    mediaView.setScreenOrientation(0);
                } else {
                    mediaLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(mediaLp);
            }
            // Applies whichever params the branch produced to this view itself.
            setLayoutParams(lp);
            return true;
        } catch (Exception e) {
            // Any exception thrown while applying the layout is reported and logged with the ad
            // id, and the method returns false.
            adDataParser.reportError(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 111), "", "");
            AppLog.error(tag, Base64DecryptUtils.decrypt(new byte[]{}, 192) + adDataParser.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 104), e);
        }
        return false;
    }

    @Override
    public String getPlacementId() {
        // Read fresh from the parser, so it is unaffected by updateLayout overwriting adType.
        return adDataParser.getPlacementId();
    }

    @Override
    public void close() {
        // The three dismiss controls all reach the base class through this override.
        super.close();
    }


}
