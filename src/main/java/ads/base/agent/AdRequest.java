package ads.base.agent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.launch.screen.CouponInfo;
import app.launch.screen.Event;
import app.messaging.device.AppLog;

/**
 * One ad request at an ad position: the ad managers report its load, show, click and result
 * here, and it hands what the game asked for on to Unity (GameActivity's events): the start as
 * Event(20, started, position), a click as a CouponInfo of rank 0, the result as a CouponInfo of
 * rank 3 (status 0 when the ad did its job), or Event(21, result) for a "msg" request. The launch
 * splash, which has no request, answers through logEvent as Event(25, state, placement id).
 */
public class AdRequest {
    private static final String TAG = "AdRequest";
    public static final int MODE_DEFAULT = 0;
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int READY = 2;
    public static final int SHOWING = 3;
    public static final int CLOSED = 4;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    private static int nextId = 1;

    public enum AdEvent {
        EVENT_ERROR, EVENT_SHOW, EVENT_SHOW_RESULT, EVENT_CLICK, EVENT_START
    }

    private final int id;
    private final String name;
    private final String type;
    private final String placementId;
    private final boolean msg;
    private int state = IDLE;
    private boolean opened;
    private boolean shown;
    private boolean resultSent;
    private AdSlot slot;

    public AdRequest(String name, String type, String placementId, boolean msg) {
        synchronized (AdRequest.class) {
            this.id = nextId++;
        }
        this.name = name;
        this.type = type;
        this.placementId = placementId;
        this.msg = msg;
    }

    public static void logEvent(String message, AdEvent event, String adId) {
        AppLog.info(TAG, message + " " + event + " " + adId);
        EventBus.getDefault().post(new Event(25, event.name(), adId));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPositionId() {
        return placementId;
    }

    public String getSlotId() {
        return placementId;
    }

    public int getState() {
        return state;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public String getLayoutName() {
        return type;
    }

    /** The game asked for this ad: from now on Unity gets its start, clicks and result. */
    public void open(AdSlot slot) {
        this.opened = true;
        this.slot = slot;
    }

    public boolean isOpened() {
        return opened;
    }

    public void load() {
        if (state == IDLE) {
            state = LOADING;
        }
    }

    public void markLoaded() {
        if (state != CLOSED) {
            state = READY;
        }
    }

    public void notifyLoaded() {
        markLoaded();
    }

    /** A loaded ad waits to be shown; the position layer shows it if the game asked for it. */
    public void notifyReady() {
        AdPositionManager.getInstance().onReady(this);
    }

    public void onShown() {
        state = SHOWING;
        shown = true;
        AppLog.info(TAG, name + " shown");
        if (opened && !msg) {
            EventBus.getDefault().post(new Event(20, true, name));
        }
    }

    public void notifyShown() {
        onShown();
    }

    public void notifyShow() {
        onShown();
    }

    /** The splash has shown: its show has a result; the ad itself stays until it is dismissed. */
    public void notifyShowResult() {
        AppLog.info(TAG, name + " show result");
    }

    public void onClicked() {
        AppLog.info(TAG, name + " clicked");
        if (opened && !msg) {
            EventBus.getDefault().post(coupon(0));
        }
    }

    public void notifyClicked() {
        onClicked();
    }

    public void notifyClick() {
        onClicked();
    }

    /** The banner is up: it did its job. */
    public void onFinished() {
        result(STATUS_SUCCESS, "shown");
    }

    /** The splash ran to its end. */
    public void notifyDismiss() {
        result(STATUS_SUCCESS, "dismissed");
    }

    /** The video was watched: the player earns the reward. */
    public void reportRewarded() {
        result(STATUS_SUCCESS, "rewarded");
    }

    public void reportError(String where, String what, String code, String detail) {
        AppLog.warning(TAG, name + " failed: " + where + " " + what + " " + code + " " + detail);
        if (opened && !shown && !msg && !resultSent) {
            EventBus.getDefault().post(new Event(20, false, name));
        }
        result(STATUS_FAILED, what);
        release();
    }

    public void reportLoadError(String where, String what, String code, String detail) {
        reportError(where, what, code, detail);
    }

    public void report(String where, String what, String code, String detail) {
        reportError(where, what, code, detail);
    }

    /** The video ad is gone from the screen. */
    public void notifyRemoved() {
        release();
        AdPositionManager.getInstance().onRemoved(this);
    }

    /** The ad is over; one the game asked for that has no result yet ends as failed. */
    public void release() {
        if (state == CLOSED) {
            return;
        }
        state = CLOSED;
        result(STATUS_FAILED, "closed");
        AdPositionManager.getInstance().forget(this);
    }

    private void result(int status, String why) {
        if (!opened || resultSent) {
            return;
        }
        resultSent = true;
        AppLog.info(TAG, name + " result " + status + " (" + why + ")");
        if (msg) {
            JSONObject json = new JSONObject();
            try {
                json.put("position", name).put("status", status).put("msg", why);
            } catch (JSONException ignored) {
            }
            EventBus.getDefault().post(new Event(21, json.toString()));
            return;
        }
        CouponInfo coupon = coupon(3);
        coupon.status = status;
        EventBus.getDefault().post(coupon);
    }

    private CouponInfo coupon(int rank) {
        return new CouponInfo(name, 0, "", "", "", type, 0, rank, MODE_DEFAULT, "", false);
    }
}
