package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quatavia.AgeTipsActivity;

import app.messaging.device.MmkvStore;

/**
 * Shows the age-tips and consent screen at start until the player has agreed, and keeps that
 * answer. The callback hears whether the player agreed (the game goes on) or refused.
 */
public final class LoginLauncher {
    private static final String AGREED = "login.age_tips_agreed";
    private static LoginLauncher instance;

    public interface Callback {
        void onConfirm();

        void onDismiss();
    }

    public Callback callback;

    private LoginLauncher() {
    }

    public static synchronized LoginLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new LoginLauncher();
        }
        return instance;
    }

    public boolean isAgreed() {
        return MmkvStore.getInt(AGREED, 0) == 1;
    }

    public void setFlag() {
        MmkvStore.putInt(AGREED, 1);
    }

    public void clearFlag() {
        MmkvStore.putInt(AGREED, 0);
    }

    /** Opens the age-tips screen over the game unless the player has agreed already. */
    public void start(Activity game, Callback callback) {
        this.callback = callback;
        if (!isAgreed()) {
            game.startActivity(new Intent(game, AgeTipsActivity.class));
        }
    }
}
