/*
 * Thin pass-through that hands ad requests to the AdController singleton for requesting, loading
 * and showing, while closing and load reporting act on the request itself.
 */
package ad.fullscreen.interstitial;

import ad.core.manager.request.AdManagerHolder;
import ad.core.manager.request.AdRequest;
import ad.core.manager.request.AdSlot;

public class AdSdkBridge {

    public AdSdkBridge() {

    }

    public void showAd(AdRequest adRequest) {
        AdController.getInstance().showAd(adRequest);
    }

    public void onAdClosed(AdRequest adRequest) {
        adRequest.close();
    }

    public void loadAd(AdRequest adRequest) {
        AdController.getInstance().loadAd(adRequest);
    }

    /**
     * Null requests are ignored; otherwise the request is released before its slot is reported to
     * AdManagerHolder.
     */
    public void reportAdLoaded(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.release();
            AdManagerHolder.getInstance().report(adRequest.getSlot());
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean hasPermissions(String... permissions) { return true; }

    public void requestAd(AdRequest adRequest, AdSlot adSlot) {
        AdController.getInstance().requestAd(adRequest, adSlot);
    }
}
