package app.analytics.core.support.device;

import app.messaging.device.MmkvStore;

/**
 * The app's key-value store (MmkvStore) under the name these callers use.
 */
public final class PrefsStore extends MmkvStore {
    private PrefsStore() {
    }
}
