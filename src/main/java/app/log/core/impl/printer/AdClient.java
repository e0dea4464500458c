package app.log.core.impl.printer;

/**
 * The log's client settings: whether the log keeps a cache, which the device panel switches.
 */
public final class AdClient {
    private static final AdClient CONFIG = new AdClient();

    private boolean cacheValue;

    private AdClient() {
    }

    public static AdClient config() {
        return CONFIG;
    }

    public void setCacheValue(boolean cacheValue) {
        this.cacheValue = cacheValue;
    }
}
