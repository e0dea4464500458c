/*
 * Builds a native ad with an icon, a media container and a separate bottom panel holding a title,
 * description, button and picture. inflateLayout must run before the setters, because it fills the
 * view fields and reads the title, description, icon and button text from adData.
 * setImageViewParams copies the picture into cachedBitmap and layers it as a cropped background
 * with a shade drawable beneath the picture itself. When no bitmap is usable, the background is
 * instead loaded asynchronously from the image URL. reset logs the request, runs the base reset
 * and recycles cachedBitmap.
 */
package ads.mi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.client.mi.R;
import com.admedia.AdMediaView;

import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import app.cache.image.BitmapCache;
import app.messaging.device.AppLog;
import ad.view.callback.NativeAdBaseView;
import ads.base.agent.AdRequest;

/**
 * 原生广告
 *
 */
public class NativeAdView extends NativeAdBaseView {

    private static final String TAG = NativeAdView.class.getSimpleName();
    private View              rootView;
    private RelativeLayout    bottomView;
    private ImageView         iconView;
    private AdMediaView       mediaContainer;  //  媒体加入这里面
    private ImageView         imageView;
    /**
     * Holds either the RGB_565 copy or the downloaded bitmap drawn as the media background. This
     * class owns it and recycles it in reset.
     */
    private Bitmap            cachedBitmap;
    private View.OnClickListener clickListener;

    public NativeAdView(@NonNull Context context, AdBaseView baseView) {
        super(context, baseView);
    }

    @Override
    public void inflateLayout() {

        // Inflated without a parent; it is attached at the end of this method with full-size,
        // centred params.
        rootView = View.inflate(getContext(), R.layout.cor, null);


        AdViewFactory.AdContentView adContentView = new AdViewFactory.AdContentView(rootView);
        adContentView.setMediaId(R.id.m3_);
        contentHelper = adContentView;

        mediaContainer = rootView.findViewById(R.id.m3_);


        iconView = rootView.findViewById(R.id.u27);
        // The bottom panel is inflated on its own and is not added to rootView in this class;
        // callers reach it through getBottomView.
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.tcx, null);
        TextView titleView = bottomView.findViewById(R.id.tv_tittle);
        imageView = bottomView.findViewById(R.id.c0_);
        adContentView.setTitleId(R.id.tv_tittle);

        TextView descView = bottomView.findViewById(R.id.tv_desc);
        adContentView.setDescId(R.id.tv_desc);
        TextView buttonView = bottomView.findViewById(R.id.tv_btn);
        adContentView.setButtonId(R.id.tv_btn);

        adContentView.setMediaId(R.id.m3_);


        // The text is read from adData while inflating, so adData must already be set when
        // inflateLayout is called.
        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        buttonView.setText(adData.getButtonText());


        childViews.add(titleView);
        childViews.add(descView);
        childViews.add(buttonView);


        // Without an icon bitmap, the icon view keeps whatever the layout gives it.
        if (adData.getIcon() != null) {
            iconView.setImageBitmap(adData.getIcon());
        }


        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        addView(rootView,params);

    }

    @Override
    public boolean isLayoutReady(){
        return true;
    }




    /**
     * These static accessors let the anonymous image callback below reach this instance's fields.
     * getAdData and getAdInfo both return adRequest.
     */
    public static Bitmap getCachedBitmap( NativeAdView view) {
        return view.cachedBitmap;
    }



    public static Bitmap setCachedBitmap( NativeAdView view, Bitmap cachedBitmap) {
         view.cachedBitmap = cachedBitmap;
        return cachedBitmap;
    }

    public static AdRequest getAdData(NativeAdView view) {
        return view.adRequest;
    }

    public static String getLogTag() {
        return TAG;
    }
    public static AdRequest getAdInfo(NativeAdView view) {
        return view.adRequest;
    }

    /**
     * Adds a background and then a shade layer, in that order so the shade draws over the picture.
     * A null bitmap switches to the URL path.
     */
    private void setupImageLayers(AdMediaView container, Bitmap bitmap){
        if (bitmap != null){
            //将此图片作为背景图片
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            //处理背景图片
            ImageView backImageView =  createImageView( getContext(),bitmap);
            backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //添加蒙层

            final ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.r7n);
            container.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        }else {

            // An empty URL gives a plain colour background. Otherwise an empty background view and
            // the shade are added now, and the background is filled when the download finishes.
            String url = getImageUrl();
            if (TextUtils.isEmpty(url)){
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},121)));
            }else {

                //将此图片作为背景图片
                final ImageView backImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(backImageView, params);


                //添加蒙层
                final ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.r7n);
                container.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


                // The callback can run after the view has been reset, so both branches first check
                // that a request is still attached.
                loadImage(url, new BitmapCache.ImageCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // If the request is gone, the result is logged and dropped, leaving the
                        // background view empty.
                        if (NativeAdView.getAdData( NativeAdView.this) == null) {
                            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 124));
                            return;
                        }

                        // A null bitmap on success is handled like a failure and falls back to a
                        // plain colour.
                        if (bitmap==null){
                            AppLog.info( getLogTag(), HexDecryptUtils.decrypt(new byte[]{},155));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},88)));
                        }else {
                            AppLog.info( getLogTag(), HexDecryptUtils.decrypt(new byte[]{},103));

                            //处理背景图片

                            setCachedBitmap( NativeAdView.this, bitmap);
                            backImageView.setImageBitmap(NativeAdView.getCachedBitmap( NativeAdView.this));

                        }

                    }

                    @Override
                    public void onError(String code, String error) {

                        if (NativeAdView.getAdInfo( NativeAdView.this) == null) {
                            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 213));
                            return;
                        }

                        // On error, the message is logged and the container switches to a plain
                        // colour background.
                        AppLog.info( getLogTag(), Base64DecryptUtils.decrypt(new byte[]{},2)+error);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 109)));

                    }



                });

            }


        }
        AppLog.info(TAG, HexDecryptUtils.decrypt(new byte[]{},109));
    }






    @Override
    public void setImageViewParams(Bitmap bitmap)
    {


        // The full picture gets its own id and is added to the media container last, so it sits
        // above the background and shade layers.
        final ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        img.setId(R.id.hk9);

        // The bottom panel picture shows the original bitmap, not the copy.
        imageView.setImageBitmap(bitmap);  // 这个是下面底部区域的图片




        int w = bitmap.getWidth();
        int h = bitmap.getHeight();



        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Small pictures keep their pixel size, centred. A 120x400 bitmap is laid out at 120x400
        // because its width is under 150, while a 300x200 one fills the container.
        if (w<150f || h<150f){
            layoutParams.width = w;  //图片宽度
            layoutParams.height = h;  //图片高度
        }


        // A mutable RGB_565 copy is kept so reset can recycle it without touching the caller's
        // bitmap. Bitmap.copy returns null on failure, which sends setupImageLayers down the URL
        // path.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        setupImageLayers(mediaContainer,cachedBitmap);

        mediaContainer.addView(img,layoutParams);




    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view fills the container, and when adData has an image URL, Glide loads it
        // into the bottom panel picture.
        mediaContainer.addView( view,new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 加载封面图
        if (!TextUtils.isEmpty(adData.getImageUrl())){
            Glide.with( view.getContext()).load(adData.getImageUrl()).into(imageView);
        }
    }

    public RelativeLayout getBottomView() {
        return bottomView;
    }


    @Override
    public String getAdLabel() {
        return Base64DecryptUtils.decrypt(new byte[]{},252);
    }

    @Override
    public void reset() {
        // The request id is read before the base reset runs, so adRequest must still be set at
        // this point.
        AppLog.warning(TAG, HexDecryptUtils.decrypt(new byte[]{},238) + adRequest.getRequestId());
        super.reset();

        //清理方法





        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            //置空
            cachedBitmap.recycle();
            // The isRecycled check and the cleared field together let reset run more than once
            // without recycling twice.
            cachedBitmap = null;
        }

    }





}
