package app.ads.base.bridge.track;

import android.app.Activity;
import android.view.View;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdPositionManager;
import app.launch.support.common.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge between the ad managers and the game screen: the activity to show ads in, and the
 * ad views it tracks, each laid in the position layer's overlay layer named by its tag.
 */
public class BridgeTrack implements ActivityBridge {
    private static final BridgeTrack INSTANCE = new BridgeTrack();
    private final List<View> tracked = new ArrayList<>();

    public static BridgeTrack getInstance() {
        return INSTANCE;
    }

    /** Takes away the ad views tracked so far (those of an earlier start). */
    public static void initAll() {
        for (View view : INSTANCE.tracked) {
            DensityUtils.ViewHelper.remove(view);
        }
        INSTANCE.tracked.clear();
    }

    @Override
    public Activity getActivity() {
        return AdPositionManager.getInstance().getCurrentActivity();
    }

    @Override
    public void trackView(View view, String tag) {
        tracked.add(view);
        AdPositionManager.getInstance().getLayout(tag).addView(view);
    }
}
