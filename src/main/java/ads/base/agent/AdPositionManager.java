package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ads.splash.AdSplashAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.config.AppContext;
import app.config.core.StringConfig;
import app.messaging.device.AppLog;
import app.messaging.device.MmkvStore;

/**
 * The ad position layer. It reads the ad configuration shipped in assets (the ad platform's
 * settings for ConfigStore, and each position with its ad type and placement id), starts the
 * platform's agent, makes an AdRequest for each ad the game opens and hands it to the agent, and
 * keeps the named overlay layers of the game screen in which the ads are shown.
 */
public class AdPositionManager implements DefaultLifecycleObserver {
    private static final String TAG = "AdPositionManager";
    public static final String CONFIG_FILE = "ad_config.json";
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_VIDEO = "video";
    private static final String KEY_HIDE_AD = "hide_ad_flag";
    private static final AdPositionManager INSTANCE = new AdPositionManager();

    private JSONObject config = new JSONObject();
    private BaseAdAgent agent;
    private boolean sdkReady;
    private final Map<String, FrameLayout> layouts = new HashMap<>();
    private final Map<String, AdRequest> requests = new HashMap<>();

    private AdPositionManager() {
    }

    public static AdPositionManager getInstance() {
        return INSTANCE;
    }

    /** Starts the ad layer for the game's screen: the configuration, the agent and its platform. */
    public synchronized void init(Activity activity) {
        layouts.clear();
        requests.clear();
        sdkReady = false;
        readConfig();
        agent = new AdSplashAdapter();
        agent.init(activity);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        ConfigStore store = new ConfigStore();
        JSONObject platform = config.optJSONObject("platform");
        if (platform != null && store.load(platform.toString())) {
            agent.loadAdSource(store);
        } else {
            AppLog.warning(TAG, "no ad platform in " + CONFIG_FILE);
        }
    }

    /** Reads the ad configuration again (updateADCfg). */
    public synchronized void readConfig() {
        try (InputStream in = AppContext.getContext().getAssets().open(CONFIG_FILE)) {
            config = new JSONObject(StringConfig.readText(in));
        } catch (IOException | JSONException e) {
            AppLog.warning(TAG, "no ad configuration read: " + e);
            config = new JSONObject();
        }
    }

    /** The platform is up: the video positions load, and the launch splash opens. */
    public void onSdkReady() {
        sdkReady = true;
        JSONObject positions = positions();
        for (Iterator<String> names = positions.keys(); names.hasNext(); ) {
            String name = names.next();
            if (TYPE_VIDEO.equals(typeOf(name)) && !requests.containsKey(name)) {
                preload(name);
            }
        }
        String launch = config.optString("launch_splash");
        if (position(launch) != null && agent != null && getHideAdFlag() == 0) {
            agent.openSplash(launch, "", "", "");
        }
    }

    public Application getApplication() {
        return AppContext.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return AppContext.getInstance().getCurrentActivity();
    }

    /** The overlay layer of that name over the game screen, made when first asked for. */
    public FrameLayout getLayout(String name) {
        FrameLayout layout = layouts.get(name);
        Activity activity = getCurrentActivity();
        if (layout == null || layout.getParent() == null) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    /** An ad shown over the game has finished: the layers it leaves empty go. */
    public void loadLayout(String name) {
        AppLog.debug(TAG, "back to the game after " + name);
        for (Iterator<FrameLayout> it = layouts.values().iterator(); it.hasNext(); ) {
            FrameLayout layout = it.next();
            if (layout.getChildCount() == 0) {
                ViewGroup parent = (ViewGroup) layout.getParent();
                if (parent != null) {
                    parent.removeView(layout);
                }
                it.remove();
            }
        }
    }

    public JSONObject position(String name) {
        return name == null ? null : positions().optJSONObject(name);
    }

    public String getPlacementId(String name) {
        JSONObject position = position(name);
        return position == null ? "" : position.optString("placement");
    }

    private JSONObject positions() {
        JSONObject positions = config.optJSONObject("positions");
        return positions != null ? positions : new JSONObject();
    }

    private String typeOf(String name) {
        JSONObject position = position(name);
        return position == null ? "" : position.optString("type");
    }

    private AdRequest newRequest(String name, boolean msg) {
        AdRequest request = new AdRequest(name, typeOf(name), getPlacementId(name), msg);
        requests.put(name, request);
        return request;
    }

    private void preload(String name) {
        AdRequest request = newRequest(name, false);
        request.load();
        agent.loadAD(request);
    }

    /** Opens the ad of a position; Unity gets its start and result (or, for msg, Event 21). */
    public void openAd(String name, AdSlot slot, boolean msg) {
        AdRequest request = requests.get(name);
        if (request != null && (request.getState() == AdRequest.SHOWING || request.isOpened())) {
            AppLog.info(TAG, name + " is already open");
            return;
        }
        if (request == null || msg) {
            request = newRequest(name, msg);
        }
        request.open(slot);
        String type = typeOf(name);
        if (position(name) == null) {
            request.reportError(TAG, "no ad position " + name, "", "");
        } else if (getHideAdFlag() != 0 && !TYPE_VIDEO.equals(type)) {
            request.reportError(TAG, "ads are hidden", "", "");
        } else if (agent == null) {
            request.reportError(TAG, "no ad agent", "", "");
        } else if (TYPE_VIDEO.equals(type) && request.getState() != AdRequest.READY) {
            if (request.getState() == AdRequest.IDLE) {
                request.load();
                agent.loadAD(request);
            }
        } else {
            agent.openAD(request, slot);
        }
    }

    /** A video has loaded: it shows now if the game has asked for it. */
    public void onReady(AdRequest request) {
        if (request.isOpened() && request.getState() == AdRequest.READY && agent != null) {
            agent.openAD(request, request.getSlot());
        }
    }

    /** A shown video has gone: the position loads the next one. */
    public void onRemoved(AdRequest request) {
        if (sdkReady && agent != null && !requests.containsKey(request.getName())) {
            preload(request.getName());
        }
    }

    public void forget(AdRequest request) {
        if (requests.get(request.getName()) == request) {
            requests.remove(request.getName());
        }
    }

    public void closeAd(String name) {
        AdRequest request = requests.get(name);
        if (request != null && agent != null) {
            agent.closeAD(request);
        }
    }

    /** A video is ready when it has loaded; a splash or banner loads when opened, once the platform is up. */
    public boolean isAdReady(String name) {
        String type = typeOf(name);
        if (TYPE_VIDEO.equals(type)) {
            AdRequest request = requests.get(name);
            return request != null && request.getState() == AdRequest.READY;
        }
        return sdkReady && (TYPE_SPLASH.equals(type) || TYPE_BANNER.equals(type));
    }

    /** True when a position of that type is configured and the program has a manager for it. */
    public boolean isAdTypeExist(String type) {
        if (!TYPE_SPLASH.equals(type) && !TYPE_BANNER.equals(type) && !TYPE_VIDEO.equals(type)) {
            return false;
        }
        for (Iterator<String> names = positions().keys(); names.hasNext(); ) {
            if (type.equals(typeOf(names.next()))) {
                return true;
            }
        }
        return false;
    }

    /** True when the position opens at that level: from its "open_level" on. */
    public boolean isAdBeOpenInLevel(String name, int level) {
        JSONObject position = position(name);
        return position != null && level >= position.optInt("open_level", 0);
    }

    public String getAdPositionParam(String name, String key) {
        JSONObject position = position(name);
        return position == null ? "" : position.optString(key);
    }

    /** A banner's height in pixels: 54/360 of the screen's shorter side, as BannerAdManager sizes it. */
    public int getBannerHeight(String name) {
        if (!TYPE_BANNER.equals(typeOf(name))) {
            return 0;
        }
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 54 / 360;
    }

    public int getVideoLimitOpenNum() {
        return config.optInt("video_limit_open_num");
    }

    /** The cross-promotion settings, as JSON; "" when there are none. */
    public String getXyxConfigString() {
        JSONObject xyx = config.optJSONObject("xyx");
        return xyx == null ? "" : xyx.toString();
    }

    public int getHideAdFlag() {
        return MmkvStore.getInt(KEY_HIDE_AD, 0);
    }

    /** While the flag is set, positions other than rewarded videos open no ad. */
    public void setHideAdFlag(int flag) {
        MmkvStore.putInt(KEY_HIDE_AD, flag);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (agent != null) {
            agent.onPause();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (agent != null) {
            agent.onDestroy();
        }
        owner.getLifecycle().removeObserver(this);
    }
}
