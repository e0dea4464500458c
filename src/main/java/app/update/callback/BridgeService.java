package app.update.callback;

/**
 * A component that refreshes itself when the configuration changes.
 */
public interface BridgeService {
    void refresh();
}
