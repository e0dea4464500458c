package app.messaging.device;

/**
 * The app's key-value store (MmkvStore) under the name these callers use.
 */
public final class PrefsStore extends MmkvStore {
    private PrefsStore() {
    }
}
