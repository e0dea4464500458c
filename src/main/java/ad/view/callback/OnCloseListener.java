package ad.view.callback;

public interface OnCloseListener {
    /**
     * Called when the view is closed.
     */
    void onClose();
}
