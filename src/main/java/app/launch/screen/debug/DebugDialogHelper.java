package app.launch.screen.debug;

import android.app.Activity;
import android.app.AlertDialog;

import app.launch.screen.GameManager;

/**
 * The debug dialog: the app's and the device's facts as the game reads them. The game opens it
 * with showYXDebugDialog; the hidden tap area opens it through show(Activity), which the
 * settings name.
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

    public void show(Activity owner) {
        GameManager gm = GameManager.getInstance();
        String text = "package: " + gm.getPkgName()
                + "\nversion: " + gm.getVerName()
                + "\nchannel: " + gm.getChannel()
                + "\nnetwork: " + gm.getNetState()
                + "\nkeys enabled: " + gm.getKeyEnable()
                + "\nelapsed ms: " + gm.getElapsedRealtime();
        new AlertDialog.Builder(owner)
                .setTitle("Debug")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
