package app.http.sign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.core.StringConfig;
import app.messaging.device.AppLog;

/**
 * The player's agreements: the consent state the age-tips screen follows, and the three pages
 * (user agreement, privacy policy, child protection), per company, from the app's settings.
 */
public final class AgreementController {
    private static final String TAG = "AgreementController";
    private static final AgreementController INSTANCE = new AgreementController();

    private AgreementController() {
    }

    public static AgreementController getInstance() {
        return INSTANCE;
    }

    /** The consent state from the settings ("agreement_state"); -1 when it is not set. */
    public int getAgreementState() {
        try {
            return Integer.parseInt(StringConfig.getInstance().getValue("agreement_state", "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openAgreement(Activity activity, int companyIndex) {
        open(activity, "user_agreement_url", companyIndex);
    }

    public void openPrivacy(Activity activity, int companyIndex) {
        open(activity, "privacy_policy_url", companyIndex);
    }

    public void openChildProtection(Activity activity, int companyIndex) {
        open(activity, "child_protection_url", companyIndex);
    }

    /** Opens the page of the key; a company other than the first has its own under key_N. */
    private void open(Activity activity, String key, int companyIndex) {
        StringConfig config = StringConfig.getInstance();
        String url = companyIndex > 0 ? config.getValue(key + "_" + companyIndex, "") : "";
        if (TextUtils.isEmpty(url)) {
            url = config.getValue(key, "");
        }
        if (activity == null || TextUtils.isEmpty(url)) {
            AppLog.warning(TAG, "no page for " + key);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
