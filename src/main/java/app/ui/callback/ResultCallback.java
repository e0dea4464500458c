package app.ui.callback;

/**
 * The answer of a social platform's call; null when no platform answers.
 */
public interface ResultCallback {
    void onResult(ResponseData responseData);
}
