package app.ui.callback;

/**
 * Takes one text value when it is known.
 */
public interface StringCallback {
    void accept(String value);
}
