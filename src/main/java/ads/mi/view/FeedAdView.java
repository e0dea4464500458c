/*
 * Builds a feed-style native ad whose height depends on the request status and whose width is
 * always six times that height. When needed, it also widens a shared layout fetched from
 * AdPositionManager. inflateLayout must run first: it inflates the layout, fills the view fields,
 * registers the media and logo ids with the content helper and wires the action button to reset.
 * isLayoutReady then sizes this view, the animated background and the shared layout. It records
 * the layout's old width in savedWidth so that reset can put it back.
 */
package ads.mi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.client.mi.R;
import com.admedia.AdMediaView;

import app.ads.nativead.overlay.AdBaseView;
import app.ads.nativead.overlay.AdViewFactory;
import ad.view.callback.NativeAdBaseView;
import ads.base.agent.AdPositionManager;
import app.ads.common.support.util.DensityUtils;

public class FeedAdView extends NativeAdBaseView {


    /**
     * These four fields stay null until inflateLayout fills them, and the setters and
     * isLayoutReady use them without null checks.
     */
    public View contentView;
    public AdMediaView videoView;
    public ImageView actionButton;
    public ImageView gifImageView;






    public FeedAdView(@NonNull Context context,  AdBaseView baseView) {
        super(context, baseView);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Adds the bitmap as another child of the media container, keeping its aspect ratio with
        // FIT_CENTER inside a frame that is full height and content width.
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        videoView.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }



    @Override
    public void setMediaViewParams(View view) {
        videoView.addView(view, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void inflateLayout() {
         // Inflated without a parent, so the root params of the layout only come into play once
         // addView attaches it to this view.
         contentView = LayoutInflater.from( getContext()).inflate(R.layout.dzy, null);
        addView(this.contentView);
        videoView =  contentView.findViewById(R.id.hu);
        actionButton =  contentView.findViewById(R.id.ned);
        LinearLayout logoBottomView =  contentView.findViewById(R.id.qj5);
        gifImageView =  contentView.findViewById(R.id.i36);


        // The content helper is told which ids hold the media and the logo. These are the same ids
        // looked up just above, so both places must change together if the layout changes.
        AdViewFactory.AdContentView adContentView = new AdViewFactory.AdContentView(contentView);
        adContentView.setMediaId(R.id.hu);
        adContentView.setLogoId(R.id.qj5);

        contentHelper = adContentView;
        videoView.setRatio(1.6f);
        videoView.setScreenOrientation(0);

        Glide.with(getContext()).load( R.drawable.native_msg_gif_bg).into(gifImageView);



        setGGLogo(logoBottomView);

        childViews.add(this.contentView);
        childViews.add(videoView);


        // Tapping the action button runs this class's reset, which restores the shared layout
        // width before the base reset.
        actionButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });


    }

    /**
     * Width the shared layout had before isLayoutReady widened it. Zero means it was never
     * widened, and reset then leaves the layout alone.
     */
    public int  savedWidth;
    @Override
    public boolean isLayoutReady(){


        int  status = adRequest.getStatus();

        // Height starts at 50dp, giving a 300dp-wide view. Status 7 picks 80dp, giving 480dp wide
        // and a 20dp button. Status 8 picks 100dp, giving 600dp wide and also a 20dp button. Any
        // other status keeps the default and the button's own height.
        int size = DensityUtils.dpToPx(getContext() ,50);  // 默认值
        ViewGroup.LayoutParams buttonParams = actionButton.getLayoutParams();
        switch (status){
            case 7:
                size = DensityUtils.dpToPx(getContext() ,80);
                buttonParams.height = size/4;
                actionButton.setLayoutParams(buttonParams);
                break;

            case 8:
                size = DensityUtils.dpToPx(getContext() ,100);
                buttonParams.height = size/5;
                actionButton.setLayoutParams(buttonParams);
                break;
        }




        // Width is six times the height, and the view is centred horizontally in a FrameLayout
        // parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size *6, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        //调用了这个view 本身的宽高
        setLayoutParams(params);



        // The animated background gets the same size, so it covers the whole ad area.
        ViewGroup.LayoutParams layoutParams =  gifImageView.getLayoutParams();
        layoutParams.width = size*6;
        layoutParams.height = size;
        gifImageView.setLayoutParams(layoutParams);

        //动态设置信息流界面宽度





        ViewGroup msgUpLayout = AdPositionManager.getInstance().getLayout(HexDecryptUtils.decrypt(new byte[]{},82));
        if (msgUpLayout != null){
            ViewGroup.LayoutParams layerParams =  msgUpLayout.getLayoutParams();
            int layerWidth = layerParams.width;
            // The shared layout is only widened, never narrowed. With a 400px layout and a 480px
            // ad, the layout becomes 480px and 400 is saved. A 600px layout is left untouched and
            // savedWidth keeps its earlier value.
            if ((size*6)>layerWidth){
                savedWidth = layerWidth;
                layerParams.width =  size*6;
                msgUpLayout.setLayoutParams(layerParams);
            }
        }



        // Always reports ready, since the sizing is done as a side effect of this call.
        return true;
    }


    @Override
    public String getAdLabel() {
        return HexDecryptUtils.decrypt(new byte[]{},205);
    }


    @Override
    public void reset() {


        ViewGroup msgUpLayout = AdPositionManager.getInstance().getLayout(HexDecryptUtils.decrypt(new byte[]{},194));
        // Restores only when a width was saved, so a layout that was never widened keeps its
        // current width.
        if (msgUpLayout != null && savedWidth != 0){
            ViewGroup.LayoutParams layerParams =  msgUpLayout.getLayoutParams();
            layerParams.width =  savedWidth;
            msgUpLayout.setLayoutParams(layerParams);
        }

        // The shared width is put back before the base reset runs.
        super.reset();
    }



}
