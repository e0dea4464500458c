package app.launch.screen.debug;

import android.app.Activity;
import android.content.Intent;

import com.quatetia.panel.DeviceInfoActivity;

/**
 * The debug dialog: the device panel behind its code dialog. The game opens it with
 * showYXDebugDialog; the hidden tap area opens it through show(Activity), which the settings name.
 */
public class DebugDialogHelper {
    private static final DebugDialogHelper INSTANCE = new DebugDialogHelper();

    private Activity activity;

    public static DebugDialogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        if (activity != null) {
            show(activity);
        }
    }

    /** Opens the device panel, whose code dialog is the debug dialog. */
    public void show(Activity owner) {
        owner.startActivity(new Intent(owner, DeviceInfoActivity.class));
    }
}
