/*
 * Routes ad callbacks for an AdRequest to listeners held in three maps on one shared instance
 * obtained through shared(). Slot callbacks (loaded, tap, slot events) are found by the request's
 * placement key. Item callbacks (click, show, reward, close, item events) are found by request id
 * first, then by placement key. Closing an item notifies its listener and then drops its id-keyed
 * entry. Reward and close dispatches also write log lines.
 */
package ads.base.agent;

import android.text.TextUtils;

import app.ads.nativead.overlay.NativeAdView;
import app.messaging.device.AppLog;
import app.ui.system.compat.base.SingletonFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class HttpResponse extends SingletonFactory {
    public interface ItemListener {
        void onClicked(AdRequest ad);
        void onEvent(AdRequest ad, EventPayload event);
        void onRewarded(AdRequest ad);
        void onClosed(AdRequest ad);
        void onShown(AdRequest ad);
    }

    public interface SlotListener {
        void onTap();
        void onEvent(AdRequest ad, EventPayload event);
        void onLoaded(AdRequest ad);
    }

    public final void removeItem(AdRequest ad) {
        // Only the id-keyed map is touched; a listener registered under the placement key survives
        // removal.
        if (ad == null || this.itemListenersById.size() <= 0) {
            return;
        }
        this.itemListenersById.remove(Integer.valueOf(ad.getRequestId()));
    }

    public static HttpResponse shared() {
        // getInstance from SingletonFactory supplies the object, which is cast to this class.
        return (HttpResponse) getInstance(HttpResponse.class);
    }

    public NativeAdView findNativeAdView(String key) {
        // Delegates the key lookup to the NativeAdRegistry singleton.
        return NativeAdRegistry.shared().getView(key);
    }

    public void dispatchLoaded(AdRequest ad) {
        SlotListener slotListener = findSlotListener(ad);
        if (slotListener != null) {
            slotListener.onLoaded(ad);
        }
    }

    /**
     * Unlike the other slot dispatches, the placement key is passed in directly instead of being
     * read from a request.
     */
    public void dispatchTap(String key) {
        SlotListener slotListener = this.slotListeners.get(key);
        if (slotListener != null) {
            slotListener.onTap();
        }
    }

    public void dispatchSlotEvent(AdRequest ad, EventPayload event) {
        SlotListener slotListener = findSlotListener(ad);
        if (slotListener != null) {
            slotListener.onEvent(ad, event);
        }
    }

    public void dispatchReward(AdRequest ad) {
        ItemListener itemListener = lookupItemListener(ad);
        // Logs before the listener check and again inside it; onRewarded runs only when a listener
        // was found.
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 205));
        if (itemListener != null) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 251));
            itemListener.onRewarded(ad);
        }
    }

    public void dispatchClosed(AdRequest ad) {
        // The message includes the current count of placement-keyed item listeners.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 190) + this.itemListeners.size();
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 238), message);
        ItemListener itemListener = lookupItemListener(ad);
        if (itemListener != null) {
            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            itemListener.onClosed(ad);
            // Removal happens only when a listener was found, and it follows onClosed so the
            // listener still receives the request.
            removeItem(ad);
        }
    }

    public void dispatchShown(AdRequest ad) {
        ItemListener itemListener = lookupItemListener(ad);
        if (itemListener != null) {
            itemListener.onShown(ad);
        }
    }

    public void dispatchItemEvent(AdRequest ad, EventPayload event) {
        ItemListener itemListener = lookupItemListener(ad);
        if (itemListener != null) {
            itemListener.onEvent(ad, event);
        }
    }

    public void dispatchClick(AdRequest ad) {
        ItemListener itemListener = lookupItemListener(ad);
        if (itemListener != null) {
            itemListener.onClicked(ad);
        }
    }

    public final SlotListener findSlotListener(AdRequest ad) {
        // A null request or an empty placement key yields null, so the dispatchers skip the call.
        if (ad == null || TextUtils.isEmpty(ad.getPlacementKey())) {
            return null;
        }
        return this.slotListeners.get(ad.getPlacementKey());
    }

    // Looks up by request id first, then falls back to the placement key.
    public final ItemListener lookupItemListener(AdRequest ad) {
        if (ad == null) {
            return null;
        }
        // An id entry wins over a placement entry. A request with id 7 and key "x" gets the id-7
        // listener if one is present. Otherwise it gets itemListeners.get("x"), or null when that
        // map is empty or the key is empty.
        if (this.itemListenersById.size() <= 0 || !this.itemListenersById.containsKey(Integer.valueOf(ad.getRequestId()))) {
            if (this.itemListeners.size() <= 0 || TextUtils.isEmpty(ad.getPlacementKey())) {
                return null;
            }
            return this.itemListeners.get(ad.getPlacementKey());
        }
        return this.itemListenersById.get(Integer.valueOf(ad.getRequestId()));
    }

    /**
     * Slot listeners keyed by placement key, used by the loaded, tap and slot-event dispatches.
     */
    public final HashMap<String, SlotListener> slotListeners = new HashMap<>();
    public final HashMap<String, ItemListener> itemListeners = new HashMap<>();
    /**
     * Item listeners keyed by request id, consulted before itemListeners and the only map
     * removeItem changes.
     */
    public final HashMap<Integer, ItemListener> itemListenersById = new HashMap<>();
}
