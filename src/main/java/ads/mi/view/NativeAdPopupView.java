/*
 * Builds a fixed-position native ad popup. initViews creates a root frame holding a media
 * container and a horizontal logo row, registers the root as clickable, and tells an AdContentView
 * which child ids hold media and logo. buildAdLayout then sizes and stacks those views plus a GIF
 * border and a close button, and places the popup at offsets read from adConfig. The image and
 * media setters add into the media container, so initViews must run before them and before
 * buildAdLayout; otherwise the fields are still null.
 */
package ads.mi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import ad.view.callback.NativeAdBaseView;
import app.ads.util.nativead.display.DensityUtils;
import com.admedia.AdMediaView;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.adapp.mi.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdPopupView extends NativeAdBaseView {

    public FrameLayout rootFrame;//根布局
    public AdMediaView mediaContainer;//广告图标资源 + 广告视频
    public LinearLayout logoRow;

    public NativeAdPopupView(@NonNull Context context, @NonNull AdBaseView adView) {
        super(context, adView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imgView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio, so it may be letterboxed inside the
        // full-size container.
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(bitmap);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.addView(imgView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.addView(mediaView, params);
    }

    @Override
    public boolean buildAdLayout() {
        // Each value is a string from adConfig, and a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException. So this method fails by exception and
        // never returns false. These values are used as raw pixels, with no dp conversion.
        int leftMargin = Integer.parseInt(adConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 0xaa)));
        int topMargin = Integer.parseInt(adConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 0x66)));
        int adWidth = Integer.parseInt(adConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 0x06)));
        int adHeight = Integer.parseInt(adConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 0x40)));

        // Margin and close size are converted from dp so they scale with screen density, unlike
        // the config values.
        int margin = DensityUtils.dpToPx(getContext(), 2.0F);
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0F);

        // Media height comes from the width at a 6:5 ratio, not from adHeight. A width of 300
        // gives 360, and integer division truncates, so 301 gives 361.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(adWidth, adWidth * 6 / 5);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(margin, margin, margin, margin);
        rootFrame.addView(mediaContainer, mediaParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootFrame.addView(logoRow, logoParams);
        // setGGLogo fills the logo row after it is attached to the root.
        setGGLogo(logoRow);

        // FrameLayout draws children in the order they are added, so this full-size GIF border
        // sits above the media and logo.
        GifImageView msgGif = new GifImageView(getContext());
        msgGif.setScaleType(ImageView.ScaleType.FIT_XY);
        msgGif.setBackgroundResource(R.drawable.native_msg_gif_border);
        ViewGroup.LayoutParams msgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootFrame.addView(msgGif, msgParams);

        ImageView closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(margin, margin, margin, margin);
        // Added last, the close button draws on top and gets touches before the views beneath it.
        rootFrame.addView(closeImage, closeParams);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdPopupView.this.closeAd();
            }
        });

        // The popup's own box is adWidth by adHeight, offset by the configured top and left
        // margins.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        rootParams.topMargin = topMargin;
        rootParams.leftMargin = leftMargin;
        setLayoutParams(rootParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public String getText() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 31);
    }

    @Override
    public void initViews() {
        rootFrame = new FrameLayout(getContext());
        mediaContainer = new AdMediaView(getContext());//广告图标 + 视频
        logoRow = new LinearLayout(getContext());
        logoRow.setOrientation(LinearLayout.HORIZONTAL);

        // These ids let the AdContentView find the media and logo children inside rootFrame.
        rootFrame.setId(R.id.clk);
        mediaContainer.setId(R.id.hu);
        logoRow.setId(R.id.qj5);

        addView(rootFrame);
        // The whole root frame is the ad's click area. The close button's own listener handles
        // taps on it.
        clickViews.add(rootFrame);

        AdViewFactory.AdContentView contentView = new AdViewFactory.AdContentView(rootFrame);
        contentView.setMediaViewId(R.id.hu);
        contentView.setLogoViewId(R.id.qj5);
        // Stored in the inherited adContentView field, pointing at the two ids set just above.
        adContentView = contentView;
    }
}
