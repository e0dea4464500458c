package app.feature.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ui.system.compat.toast.ToastUtils;

/**
 * The base of the account screens: toasts, the delayed input hints, and the hook that hears the
 * registered account.
 */
public class ToastActivity extends Activity {
    /** Hears the account a screen has registered. */
    public interface AccountCallback {
        void saveAccount(String account);
    }

    /** Set by whoever opens the screen. */
    public static AccountCallback callback;

    /** The last check of the ID number. */
    public String message = "";
    public Handler handler;
    public ProgressDialog progressDialog;

    /** The account is badly formed. */
    public Runnable badAccountHintTask = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
    };

    /** The two passwords differ. */
    public Runnable passwordMismatchHintTask = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 81));
        }
    };

    /** The ID number's check. */
    public Runnable idNumberHintTask = new Runnable() {
        @Override
        public void run() {
            showToast(message);
        }
    };

    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }
}
