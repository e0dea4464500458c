package app.component;

import app.update.callback.BridgeService;
import app.update.callback.PrefsStore;

/**
 * The app's optional components; a part that is present registers itself here.
 */
public final class ComponentRegistry {
    public static PrefsStore dialogFactory;
    public static BridgeService uploadQueue;

    private ComponentRegistry() {
    }
}
