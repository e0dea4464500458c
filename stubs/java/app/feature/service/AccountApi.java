package app.feature.service;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-up service the register screen sends its form to (the game server's
 * account system is not here): it keeps the accounts of this process, takes a new account and
 * refuses one that is already taken. It answers on the main thread, as the screen expects.
 */
public final class AccountApi {
    private static final AccountApi INSTANCE = new AccountApi();

    /** Answers the registration: code 0 when it is done, else the reason in message. */
    public interface AccountCallback {
        void onResult(int code, String message, int errorCode);
    }

    private final Map<String, String> accounts = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    public void submitRegistration(String account, String password, String inviteCode, String idNumber,
                                   final AccountCallback callback) {
        final int code;
        final String message;
        synchronized (accounts) {
            if (accounts.containsKey(account)) {
                code = 1;
                message = "account taken";
            } else {
                accounts.put(account, idNumber);
                code = 0;
                message = "";
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, message, code);
            }
        });
    }
}
