package app.monitor;

/** Called once when a watch sees what it waits for. */
public interface WatchCallback {
    void onTrigger();
}
