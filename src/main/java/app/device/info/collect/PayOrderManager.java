package app.device.info.collect;

/** Keeps the exit flow the pay channel gives (its store's exit dialog), which openExitGame runs. */
public final class PayOrderManager {
    private static final PayOrderManager INSTANCE = new PayOrderManager();

    private volatile Runnable openExitGameCallback;

    private PayOrderManager() {
    }

    public static PayOrderManager getInstance() {
        return INSTANCE;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public Runnable getOpenExitGameCallback() {
        return openExitGameCallback;
    }
}
