/*
 * Holds one ad slot that attaches at most one AdRequest at a time, stamps it with slot ids and a
 * state, and relays lifecycle callbacks to a single AdSlotListener. load or bindAd attach a
 * request and report onLoaded. The notify and forward methods pass events through. close, dispose
 * and release detach the request and drop the listener, after which notifications reach no one.
 * Each callback method reads the listener field once into a local before the null check and the
 * call.
 */
package ads.base.agent;

import com.nativelib.NativeCore;

public class AdItem {

    public interface AdSlotListener {
         void onLoaded();
         void onAvailable(boolean available);
         void onClose();
         void onInteraction();
         void onShow();
         void onFailure(EventPayload payload);
         void onReward();
         void onEvent(EventPayload payload);
    }

    /**
     * Attaches and reports onLoaded without the loadStarted gate and without an availability
     * report; nothing happens if a request is already attached or the argument is null.
     */
    public void bindAd(AdRequest request) {
        if (this.loadedAd != null || request == null) {
             return;
         }
         attachAd(request);
         AdSlotListener current = this.listener;
         if (current != null) {
            current.onLoaded();
        }
    }

    /**
     * The listener hears onClose before dispose runs, because release clears the listener field.
     */
    public void close() {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onClose();
         }
        dispose();
    }

    public void dispose() {
        release();
     }

    public void notifyInteraction() {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onInteraction();
        }
    }

    /**
     * Runs only on the first call: a second call returns at once even with a different request.
     * Availability is reported whether or not a request was given; for example, a null request on
     * an empty item skips onLoaded and yields onAvailable(false).
     */
    public void load(AdRequest request) {
        if (this.loadStarted) {
             return;
         }
         this.loadStarted = true;
        if (request != null && this.loadedAd == null) {
             attachAd(request);
             AdSlotListener current = this.listener;
             if (current != null) {
                current.onLoaded();
            }
        }
        AdSlotListener availabilityListener = this.listener;
        if (availabilityListener != null) {
            availabilityListener.onAvailable(this.loadedAd != null);
        }
    }

    public void notifyEvent(EventPayload payload) {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onEvent(payload);
        }
    }

    public void notifyShow() {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onShow();
        }
    }

    public void notifyReward() {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onReward();
        }
    }

    /**
     * The request must be non-null while nothing is attached, since its setters are called without
     * a check; bindAd and load guard this.
     */
    public void attachAd(AdRequest request) {
        // Only the first request is attached to this item.
        if (this.loadedAd == null) {
            this.loadedAd = request;
            // The resolved id comes from getSlotId, and the raw slotId field is stored alongside
            // it.
            this.loadedAd.setResolvedSlotId(getSlotId());
            this.loadedAd.setSlotId(this.slotId);
            this.loadedAd.setState(1);
        }
    }

    /**
     * Marks the attached request with state 0 before dropping it, so a later attachAd can take a
     * new request; loadStarted stays set, so load remains a no-op.
     */
    public void release() {
        DeeplinkParams.shared().unregister(this);
        if (this.loadedAd != null) {
             this.loadedAd.setState(0);
         }
         this.loadedAd = null;
         this.listener = null;
     }

    public int getState() {
        return this.state;
    }

    /**
     * Routes the payload to onFailure, whereas notifyEvent routes it to onEvent.
     */
    public void forwardEvent(EventPayload payload) {
        AdSlotListener current = this.listener;
        if (current != null) {
            current.onFailure(payload);
        }
    }

    public String getSlotId() {
        return NativeCore.ZzyWkcLqi(this.slotId);
    }

    public AdRequest getAd() {
        return this.loadedAd;
    }

    public int state = -1;
    public String slotId = "";
    /**
     * The attached request; null means the item is empty and attachAd will accept one.
     */
    public AdRequest loadedAd = null;
    public AdSlotListener listener = null;
    /**
     * Set by the first load call and not reset by release.
     */
    public boolean loadStarted = false;
}
