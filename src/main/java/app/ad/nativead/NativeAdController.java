/*
 * Tracks the native ad views on screen and their ad data in two SparseArrays keyed by request id,
 * and chooses which view class renders each request. dispatchNativeAd gets the provider data from
 * AdManager, picks a view by the request's format, then by its type and template id, and posts
 * show to the main thread 200 ms later. show registers the view under the request id and sets a
 * close listener that removes both entries. It then attaches the view to the given ActivityBridge,
 * or to one AdManager builds. Callers can dismiss views by id, by placement id or through a merged
 * embedded request, and eventCallBack forwards clicks to the registered view.
 */
package app.ad.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cjqsrj.CountdownAdActivity;

import java.util.List;

import ads.mi.view.NativeVideoView;
import ads.mi.view.MiNativeAdView;
import ads.mi.view.AdContentView;
import ads.mi.view.NativeSplashView;
import ads.mi.view.NativeAdView2;
import ads.mi.view.NativeAdPopupView;
import ads.mi.view.NativeAdView4;
import ads.mi.view.FeedAdView;
import ads.mi.view.NativeAdView3;
import app.ad.nativead.display.view.NativeAdGroupView;
import ads.mi.view.NativeAdLayout;
import ad.view.callback.AdViewContract;
import ad.view.callback.OnCloseListener;
import app.ads.nativead.overlay.NativeAdView;
import app.ads.nativead.overlay.AdBaseView;
import app.ad.nativead.core.AdManager;
import app.ad.nativead.core.AdRequest;
import ads.base.agent.ActivityBridge;
import app.messaging.device.MainThreadHelper;
import app.messaging.device.AppLog;
import ad.config.AppContext;

public class NativeAdController {

    /**
     * Public and non-final; used as the log tag in removeNativeData and dispatchNativeAd.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[]{},168);

    // key: id, value: NativeData
    private SparseArray<NativeAdView> nativeDataArray = new SparseArray<>();

    /**
     * At most one splash view is referenced here: showNatSplash dismisses the previous one before
     * replacing it, and the close listener for a request id of -1 clears it.
     */
    private NativeSplashView nativeSplashView;

    // key: id, value: baseNativeview
    private SparseArray<AdViewContract> nativeViewArray = new SparseArray<>();

    /**
     * Chooses a view class from the request type, with templateId refining two of the types. It
     * returns null when no branch builds a view, including unmatched types and the branch that
     * launches an activity instead.
     */
    private AdViewContract getMsgViewByOpenType(Context context, final AdRequest request, AdBaseView nativeData){
        String type = request.getType();
        int templateId = request.getTemplateId();
        AdViewContract baseNativeView = null;
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{},71))) {
            baseNativeView = new NativeAdPopupView(context, nativeData);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{},216))) {
            baseNativeView = new NativeAdView2(context, nativeData);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{},129))) {
            // Template 5 and templates 6 to 8 get dedicated views; any other template id,
            // including negative ones, falls back to NativeAdView3.
            if(templateId == 5){
                baseNativeView = new NativeAdView4(context, nativeData);
            }else if(templateId > 5 && templateId < 9){
                baseNativeView = new FeedAdView(context, nativeData);
            }else {
                baseNativeView = new NativeAdView3(context, nativeData);
            }
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{},77))) {
            baseNativeView = new NativeSplashView(context, nativeData);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{},79))) {
            if(templateId == 27) { // is a group of ad
                // Template 27 is a group whose member requests are parsed from a request extra.
                // The group view is built only when that extra is non-empty and parses to exactly
                // two requests. Fewer than two falls back to a single AdContentView, and more than
                // two leaves the result null.
                String adGroupArray = request.getExtra(Base64DecryptUtils.decrypt(new byte[]{},142));
                List<AdRequest> listRequest = AdManager.getInstance().parseRequests(adGroupArray);
                // 组合广告 赋值
                if(!TextUtils.isEmpty(adGroupArray) && listRequest.size() == 2){
                    baseNativeView = new NativeAdGroupView(context, adGroupArray);
                }else if(listRequest != null && listRequest.size() < 2){
                    baseNativeView = new AdContentView(context, nativeData);
                }
            }
            else {
                switch (templateId){
                    case 16:
                    case 17:
                    case 18:
                        // Templates 16, 17 and 18 render as video; every other template of this
                        // type uses AdContentView.
                        baseNativeView = new NativeVideoView(context, nativeData);
                        break;
                    default:
                        baseNativeView = new AdContentView(context, nativeData);
                        break;
                }
            }
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{},126))) {
            // No view is built for this type; CountdownAdActivity is started with the request id
            // instead. FLAG_ACTIVITY_NEW_TASK is required because dispatchNativeAd passes the
            // Application, not an Activity, as the context.
            Intent intent = new Intent(context, CountdownAdActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},66), request.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return baseNativeView;
    }
    private void show(final AdRequest request, final ActivityBridge bridge, AdViewContract baseNativeView) {
        baseNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // A request id of -1 stands for the splash slot: closing it clears
                // nativeSplashView instead of removing entries from the id-keyed arrays.
                if(request.getId() != -1){
                    removeBaseNativeView(request.getId());
                    removeNativeData(request.getId());
                } else{
                    nativeSplashView = null;
                }
            }
        });
        // putBaseNativeView ignores negative ids, so such views can't be reached by eventCallBack,
        // getBaseNativeViewById or closeNativeAdById.
        putBaseNativeView(request.getId(), baseNativeView);
        //显示广告视图
        if(bridge != null){
            baseNativeView.attach(bridge);
        }else{
            // With no bridge from the caller, AdManager creates one from the request so the view
            // still has something to attach to.
            ActivityBridge adListener = AdManager.getInstance().createListener(request);
            baseNativeView.attach(adListener);
        }
    }
    /**
     * Only tag 1 is handled, and it calls onClick on the registered view. Other tags, the extra
     * argument and ids with no registered view do nothing.
     */
    public void eventCallBack(int id, int tag , Object extra){
        AdViewContract baseNativeView = nativeViewArray.get(id);
        switch (tag){
            case 1:// click
                if (baseNativeView != null) baseNativeView.onClick();
                break;
        }
    }

    public AdViewContract getBaseNativeViewById(int id){
        // Negative ids return null without a lookup; the same guard is used in getNativeDataById.
        if (id >= 0){
            return nativeViewArray.get(id);
        }
        return null;
    }
    public Object getNativeDataById(int id) {
        if (id >= 0){
            return nativeDataArray.get(id);
        }
        return null;
    }
    //加入 当前正在展示的广告
    public void putBaseNativeView(int id, AdViewContract baseNativeView){
        if (id >= 0){
            nativeViewArray.put(id, baseNativeView);
        }
    }

    public void putNativeData(int id, Object nativeData) {
        // 只保存有效且尚未存在的id
        if(id >= 0 && nativeDataArray.get(id) == null){
            nativeDataArray.put(id, (NativeAdView)nativeData);
        }
    }
    //移除当前 展示的广告
    public void removeBaseNativeView(int id){
        if(id >= 0){
            nativeViewArray.remove(id);
        }
    }
    public void removeNativeData(int id){
        AppLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{},188));
        // Unlike the put and get methods, there is no id >= 0 check here. A missing id just
        // returns null from SparseArray and leads to the last log line.
        if(null != nativeDataArray.get(id)){
            AppLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{},9) + id + HexDecryptUtils.decrypt(new byte[]{},223)+nativeDataArray.size());
            nativeDataArray.remove(id);
            AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{},23) + nativeDataArray.size());
        }
        else
            AppLog.debug(TAG, HexDecryptUtils.decrypt(new byte[]{},99) + id);
    }

    public boolean closeEmbeddedAd(AdRequest request){
        // The incoming request's fields are merged into the stored request with the same id, and
        // then the shown view is dismissed. The method returns false in every case, even after a
        // dismissal.
        AdRequest originRequest = AdManager.getInstance().getRequest(request.getId());
        if(originRequest != null){
            originRequest.mergeFrom(request);
            AdViewContract baseNativeView = nativeViewArray.get(request.getId());
            if(baseNativeView != null){
                baseNativeView.dismiss();
            }
        }
        return false;
    }
    public void closeNativeAdById(int id){
        AdViewContract baseNativeView = getBaseNativeViewById(id);
        if(baseNativeView != null){
            baseNativeView.dismiss();
        }
    }
    /**
     *  手动关闭广告
     */
    public void closeNativeAD(String taskId){
        try{
            // 遍历
            for(int i = 0; i < nativeDataArray.size(); i++){
                    NativeAdView nativeData = nativeDataArray.valueAt(i);
                    AdRequest request = nativeData.getController();
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{},76), Base64DecryptUtils.decrypt(new byte[]{},209) + request.getPlacementId());
                    // 广告位id相同
                    if(TextUtils.equals(request.getPlacementId(),taskId)  && nativeViewArray.get(request.getId()) != null){
                        AppLog.warning(HexDecryptUtils.decrypt(new byte[]{},151), Base64DecryptUtils.decrypt(new byte[]{},209) + request.getId());
                        closeNativeAdById(request.getId());
                        return;
                    }
            }
        }catch (Exception e){
            AppLog.error(Base64DecryptUtils.decrypt(new byte[]{},108), HexDecryptUtils.decrypt(new byte[]{},34),e);
        }
    }

    public boolean openEmbeddedAd(NativeAdView nativeAdView,ActivityBridge activityBridge){
        try {
            AdRequest request = nativeAdView.getController();
            // Embedded ads always use NativeAdLayout on the Application context, and show runs at
            // once rather than after a delay. Any Throwable makes the method return false.
            AdViewContract nativeAdLayout = new NativeAdLayout(AppContext.getInstance().getApplication(), (AdBaseView) nativeAdView);
            show(request, activityBridge, nativeAdLayout);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean dispatchNativeAd(final AdRequest request, final ActivityBridge bridge) {
        final AdViewContract baseNativeView;
        AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{},6) + request.getId());
        String format = request.getFormat();
        final NativeAdView nativeData = AdManager.getInstance().getProviderFor(request);

        final Application application = AppContext.getInstance().getApplication();
        final AdBaseView nativeBaseView = (AdBaseView) nativeData;
        final String slot = request.getSlot();
        // The cast on the line above accepts null, so a missing provider is caught here and the
        // method returns false without touching either array.
        if (nativeData == null){
            AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{},59));
            return false;
        }
        if (format.equals(HexDecryptUtils.decrypt(new byte[]{},63))) {
            // For this format, every type except one gets a MiNativeAdView, after an extra is
            // copied into a param; the excepted type goes through getMsgViewByOpenType.
            if(!request.getType().equals(Base64DecryptUtils.decrypt(new byte[]{},106))){
                request.setParam(HexDecryptUtils.decrypt(new byte[]{},12), request.getExtra(Base64DecryptUtils.decrypt(new byte[]{},173)));
                baseNativeView = new MiNativeAdView(application, nativeBaseView);
                request.setParam(Base64DecryptUtils.decrypt(new byte[]{},171), HexDecryptUtils.decrypt(new byte[]{},170));
            }else{
                baseNativeView = getMsgViewByOpenType(application, request, nativeBaseView);
            }
        } else if (format.equals(Base64DecryptUtils.decrypt(new byte[]{},80))) {
            baseNativeView = new NativeSplashView( application, nativeBaseView);
        } else if (format.equals(HexDecryptUtils.decrypt(new byte[]{},112))) {
            baseNativeView = getMsgViewByOpenType(application, request, nativeBaseView);

            // Getting no view counts as success for one particular type, which matches the
            // getMsgViewByOpenType branch that starts an activity instead of returning a view.
            if (baseNativeView == null && Base64DecryptUtils.decrypt(new byte[]{},14).equals(request.getType())) {
                return true;
            }
        } else {
            // For an unknown format, a param containing the slot is recorded and logged, the
            // stored data for this id is dropped, and the dispatch fails.
            request.addParam(Base64DecryptUtils.decrypt(new byte[]{},24), Base64DecryptUtils.decrypt(new byte[]{},164) + slot);
            AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{},96) + slot);
            removeNativeData(request.getId());
            return false;
        }
        if (baseNativeView == null){
            // If no view came out of the branches above, the dispatch fails in the same way: a
            // param is recorded and the stored data is removed.
            request.addParam(HexDecryptUtils.decrypt(new byte[]{},144), HexDecryptUtils.decrypt(new byte[]{},133));
            AppLog.info(TAG, Base64DecryptUtils.decrypt(new byte[]{},175));
            removeNativeData(request.getId());
            return false;
        }else {
            // The view is shown 200 ms later on the main thread. True is returned before it is
            // registered, so getBaseNativeViewById returns null during that window.
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(request, bridge, baseNativeView);
                }
            },200L);
        }
        return true;
    }


    public void showNatSplash(final NativeAdView nativeData) {
        // Showing a new splash first dismisses the current one, so two splash views are never
        // tracked at once.
        if(nativeSplashView != null){
            nativeSplashView.dismiss();
        }
        final AdRequest request = nativeData.getController();
            nativeSplashView = new NativeSplashView(AppContext.getInstance().getApplication(), (AdBaseView) nativeData);
            ActivityBridge adListener = AdManager.getInstance().createListener(request);
            show(request, adListener, nativeSplashView);
        }

    private AdViewContract getMsgViewByOpenType(Context context, List<AdRequest> requests, List<AdBaseView> nativeDatas) {
        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).getType().equals(HexDecryptUtils.decrypt(new byte[]{},118))) {
                return null;
            }
        }
        return null;
    }
}
