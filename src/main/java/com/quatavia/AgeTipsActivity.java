/*
 * Shows a centered notice panel with an optional age-rating image, up to three notice lines and a
 * text whose linked phrases open the agreement, privacy and child-protection pages for the company
 * index taken from the launching intent. The positive button calls setFlag on LoginLauncher, fires
 * its callback's onConfirm and finishes. The close and negative buttons either finish through
 * closeDialog, which clears the flag and fires onDismiss, or first show a confirmation dialog,
 * depending on AgreementController's current state. Buttons are told apart by integer tags set in
 * onCreate, and the image by its view id. The back key is swallowed, so the screen ends only
 * through these controls.
 */
package com.quatavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.jpkbfc.mi.R;

import app.launcher.dialog.SizedDialog;
import app.launcher.LoginLauncher;
import app.http.sign.AgreementController;
import app.config.NoticeConfig;
import app.messaging.device.DeviceInfoUtils;
import app.messaging.device.AppLog;
import ad.config.Reporter;

public class AgeTipsActivity extends Activity implements View.OnClickListener {

    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 205);

    private Button closeBtn;
    private Button negativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Kept as a field so the confirmation dialog's own listeners can cancel it. It is replaced
     * each time showCancelDialog runs.
     */
    private Dialog cancelDialog;

    /**
     * Content root looked up in onCreate. It is made INVISIBLE while the confirmation dialog
     * shows, and each path out of that dialog either makes it VISIBLE again or finishes the
     * activity.
     */
    private View rootView = null;

    /**
     * Notice type copied from NoticeConfig in onCreate. It picks the age image and is passed to
     * getLinkUrl when that image is tapped.
     */
    public int flag = 0;

    /**
     * Set from the intent extra in onCreate, with 0 when absent. The ClickableSpans read it when
     * tapped, not when the text is built, so all links use the value from the intent.
     */
    public int companyIndex = 0;

    /**
     * Dismiss path: it clears the LoginLauncher flag before notifying the optional callback's
     * onDismiss, then finishes.
     */
    private void closeDialog() {
        LoginLauncher.getInstance(AgeTipsActivity.this).clearFlag();
        if (LoginLauncher.getInstance(AgeTipsActivity.this).callback != null) {
            LoginLauncher.getInstance(AgeTipsActivity.this).callback.onDismiss();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog through SizedDialog with the sizes 330 and -2. Its text view
     * is filled with createSpannableString(1), the dialog layout of the linked text, so it carries
     * the same clickable links as the main screen.
     */
    private Dialog createMyDialog(Context context, String title, String positiveBtnText, String negativeBtnText,
                                  View.OnClickListener positiveBtnListener,
                                  View.OnClickListener negativeBtnListener,
                                  View.OnClickListener closeListener) {
        Dialog dialog = new SizedDialog(context, 330f, -2.0F, R.layout.g60, R.style.a8f);
        dialog.setContentView(R.layout.g60);
        TextView titleView = dialog.findViewById(R.id.tw6);
        Button positiveBtn = dialog.findViewById(R.id.btn_positive);
        Button negativeBtn = dialog.findViewById(R.id.btn_negative);
        ImageView closeIcon = dialog.findViewById(R.id.exq);
        // Without LinkMovementMethod the ClickableSpans set on this text would not receive taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positiveBtnText);
        negativeBtn.setText(negativeBtnText);
        // Each listener is optional; a null one leaves that control without a click handler.
        if (positiveBtnListener != null) {
            positiveBtn.setOnClickListener(positiveBtnListener);
        }
        if (negativeBtnListener != null) {
            negativeBtn.setOnClickListener(negativeBtnListener);
        }
        if (closeListener != null) {
            closeIcon.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Builds the linked text in one of two layouts: 0 for the main screen and 1 for the
     * confirmation dialog. The string resource depends on whether NoticeConfig has notice text.
     * With none, only the first two parts are colored and linked; otherwise a third,
     * child-protection part is added. The offsets are fixed character positions that must match
     * the chosen strings, because setSpan throws IndexOutOfBoundsException if a range runs past
     * the text.
     */
    private SpannableStringBuilder createSpannableString(int dialogType) {
        String typeKeys = NoticeConfig.getInstance().getNoticeText();
        String text = TextUtils.isEmpty(typeKeys) ? getResources().getString(R.string.gr5) : getResources().getString(R.string.c1b);
        // start offsets and lengths of the linked parts of the text
        int s1s = 7;
        int s2s = 14;
        int s3s = 21;
        int s1sl = 6;
        int s2sl = 6;
        int s3sl = 8;
        // For dialogType 1 both the text and the offsets are replaced. For example, the first link
        // covers characters 2 up to 6 (2 + 4) instead of 7 up to 13 (7 + 6); ends are exclusive.
        if (dialogType == 1) {
            text = TextUtils.isEmpty(typeKeys) ? getResources().getString(R.string.dcf) : getResources().getString(R.string.jr_);
        }
        if (dialogType == 1) {
            s1s = 2;
            s2s = 7;
            s3s = 12;
            s1sl = 4;
            s2sl = 4;
            s3sl = 6;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        // Foreground colours are laid first. Each ClickableSpan's updateDrawState then also sets
        // the paint colour and removes the underline on the same range.
        if (TextUtils.isEmpty(typeKeys)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 165))),
                    s1s, s1s + s1sl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 53))),
                    s2s, s2s + s2sl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 85))),
                    s1s, s1s + s1sl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 83))),
                    s2s, s2s + s2sl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 172))),
                    s3s, s3s + s3sl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // When tapped, it logs an event and then opens the agreement page for the current
        // companyIndex.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                AgreementController.getInstance().openAgreement(AgeTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
                tp.setUnderlineText(false);
            }
        };

        spannableStringBuilder.setSpan(agreementSpan, s1s, s1s + s1sl, 0);

        // Same pattern as the agreement link, but it opens the privacy page before logging.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementController.getInstance().openPrivacy(AgeTipsActivity.this, companyIndex);
                Reporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 77));
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
                tp.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(privacySpan, s2s, s2s + s2sl, 0);

        // It is always created but attached only when notice text exists, which matches the third
        // colour span set above.
        ClickableSpan childProtectionSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementController.getInstance().openChildProtection(AgeTipsActivity.this, companyIndex);
                Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 76)));
                tp.setUnderlineText(false);
            }

        };


        if (!TextUtils.isEmpty(typeKeys)) {
            spannableStringBuilder.setSpan(childProtectionSpan, s3s, s3s + s3sl, 0);
        }

        return spannableStringBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NoticeConfig's orientation is applied unless the app targets API 28 or higher and runs
        // on API 26 or 27. In that case it only logs a warning and leaves orientation unset.
        if (getApplicationInfo().targetSdkVersion >= 28
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 226));

        } else {
            setRequestedOrientation(NoticeConfig.getInstance().getOrientation());
        }
        // Initialised after getOrientation above but before the views below read its keys, type
        // and text.
        NoticeConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qd8);

        rootView = findViewById(R.id.nv4);

        // Full width, content height and centered, so the activity appears as a panel rather than
        // a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView search = findViewById(R.id.hgj);
        TextView blockWords = findViewById(R.id.w36);
        TextView childProtectView = findViewById(R.id.lmk);

        // All three notice lines start hidden. A line becomes visible only when some notice key
        // contains its marker string.
        search.setVisibility(View.GONE);
        blockWords.setVisibility(View.GONE);
        childProtectView.setVisibility(View.GONE);

        // If the keys are null or empty, the block-words line is shown as the default. Each key is
        // tested against all three markers, so one key can reveal several lines, and a repeated
        // key just sets the same text again.
        if (NoticeConfig.getInstance().getNoticeKeys() != null && NoticeConfig.getInstance().getNoticeKeys().length > 0) {
            for (int i = 0; i < NoticeConfig.getInstance().getNoticeKeys().length; i++) {
                String key = NoticeConfig.getInstance().getNoticeKeys()[i];
                if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                    blockWords.setVisibility(View.VISIBLE);
                    blockWords.setText(getResources().getString(R.string.r40) + getResources().getString(R.string.tuw));
                }
                if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
                    search.setVisibility(View.VISIBLE);
                    search.setText(getResources().getString(R.string.g0q) + getResources().getString(R.string.d__));
                }
                if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
                    childProtectView.setVisibility(View.VISIBLE);
                    childProtectView.setText(getResources().getString(R.string.d43) + getResources().getString(R.string.l0));
                }
            }
        } else {
            blockWords.setVisibility(View.VISIBLE);
            blockWords.setText(getResources().getString(R.string.r40) + getResources().getString(R.string.tuw));
        }

        Intent intent = getIntent();
        companyIndex = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 78), 0);

        TextView content = findViewById(R.id.f8i);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Layout 0 places the links at characters 7 to 13, 14 to 20 and 21 to 29, with exclusive
        // ends.
        content.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.vvx);
        // Tags 1 (close), 3 (negative) and 2 (positive) are the values onClick switches on. The
        // image has no tag and is matched by its id instead.
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.co6);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.mbn);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.ujc);

        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                HexDecryptUtils.decrypt(new byte[]{}, 165) + NoticeConfig.getInstance().getNoticeType());

        // Notice types 1 to 3 each choose a drawable. Any other value hides the image, so its
        // click handler cannot fire.
        flag = NoticeConfig.getInstance().getNoticeType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.rvl));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.kzl));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.c4_));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);

        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // The negative button shows only in agreement states 4, 5 and 6. State 6 also covers the
        // -1 that getAgreementFlag maps to 6.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        // Device info collection and the show event run last, after the window and all views are
        // set up.
        DeviceInfoUtils.collect(this);
        Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 114));

    }

    /**
     * Reads AgreementController on every call, so clicks act on the current state rather than the
     * one seen in onCreate.
     */
    private int getAgreementFlag() {
        int flag = AgreementController.getInstance().getAgreementState();
        // an unknown state (-1) is handled as 6
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View view) {
        // Tagged views are handled by their tag, and untagged ones fall through to the id check.
        // The cast expects every tag on a listened view to be an Integer.
        if (view.getTag() != null) {
            switch ((int) view.getTag()) {
                case 1:
                    Reporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 159));
                    // This local shadows the flag field. Close asks for confirmation in states 2,
                    // 3, 5 and 6. In any other state, for example 4, it dismisses at once through
                    // closeDialog.
                    int flag = getAgreementFlag();
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    Reporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 171));
                    // Accept path: setFlag, then onConfirm, the mirror of closeDialog's clearFlag
                    // and onDismiss.
                    LoginLauncher.getInstance(AgeTipsActivity.this).setFlag();
                    if (LoginLauncher.getInstance(AgeTipsActivity.this).callback != null) {
                        LoginLauncher.getInstance(AgeTipsActivity.this).callback.onConfirm();
                    }
                    finish();
                    break;
                case 3:
                    Reporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 69));
                    int flag2 = getAgreementFlag();
                    // Negative asks for confirmation only in states 5 and 6. State 4, the other
                    // state in which it is shown, dismisses directly.
                    if (flag2 == 5 || flag2 == 6) {
                        showCancelDialog(flag2);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (view.getId() == R.id.ujc) {
            // The link is chosen by the notice type field; an empty or null result opens nothing.
            String content = NoticeConfig.getInstance().getLinkUrl(this, flag);
            if (!TextUtils.isEmpty(content)) {
                NoticeConfig.getInstance().openLink(this, content);
            }
        }
    }


    /**
     * Confirmation step before leaving. Its positive button accepts, exactly as the main positive
     * button does. Its negative button dismisses in states 3 and 6 and returns to the main panel
     * otherwise. Its close icon always returns. For example, tapping close in state 2, then the
     * dialog's negative button, cancels the dialog and shows rootView again.
     */
    private void showCancelDialog(final int flag) {
        Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        cancelDialog = createMyDialog(this, "", getString(R.string.rz9), getString(R.string.d26),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 72));
                        cancelDialog.cancel();
                        LoginLauncher.getInstance(AgeTipsActivity.this).setFlag();
                        if (LoginLauncher.getInstance(AgeTipsActivity.this).callback != null) {
                            LoginLauncher.getInstance(AgeTipsActivity.this).callback.onConfirm();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 56));
                        if (flag == 3 || flag == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Neither Back nor an outside tap can close it, so one of the three listeners must run,
        // and each one restores rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show() so only the dialog is visible on screen.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
