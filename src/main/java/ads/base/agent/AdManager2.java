package ads.base.agent;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ad.config.AppContext;

/** The ad positions' containers: one full-screen layer a name, over the game's screen. */
public final class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    private final Map<String, FrameLayout> layouts = new HashMap<>();

    private AdManager2() {
    }

    public static AdManager2 getInstance3() {
        return INSTANCE;
    }

    /** The container of that name on the game's screen; null before the game has started. */
    public synchronized FrameLayout getLayout(String name) {
        Activity activity = AppContext.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout layout = layouts.get(name);
        if (layout == null || layout.getContext() != activity) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
            layouts.put(name, layout);
        }
        return layout;
    }
}
