package app.update.callback;

/**
 * A component that reloads itself when the configuration changes.
 */
public interface PrefsStore {
    void reload();
}
