package app.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of a set size: the width in dp (or a LayoutParams constant when it is not positive),
 * the height likewise. It only sizes its window; the caller sets the content.
 */
public class SizedDialog extends Dialog {
    private final float width;
    private final float height;

    public SizedDialog(Context context, float width, float height, int layoutRes, int themeRes) {
        super(context, themeRes);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size(width);
            params.height = size(height);
            window.setAttributes(params);
        }
    }

    private int size(float value) {
        if (value <= 0f) {
            return (int) value;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
