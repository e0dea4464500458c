/*
 * Decides whether to show a privacy consent dialog, and builds it. check reads the stored version
 * code and consent flag through SPUtil; if consent was given under the current version it calls
 * the confirm listener at once, otherwise it shows the dialog. In the dialog text, two key phrases
 * become blue clickable links that open the user agreement and the privacy policy through
 * GameManager. Confirming stores the current version and consent; cancelling stores nothing. Set
 * the listeners before calling check, since the skip path calls the confirm listener immediately.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.launch.screen.GameManager;

public class PrivicyHelper {

    /**
     * The version key holds a long and the consent key a boolean, matching the defaults passed to
     * SPUtil.get.
     */
    private static String SP_PRIVACY = "sp_privacy";
    private static String SP_VERSION_CODE = "sp_version_code";

    private Context act;

    //监听
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;
    //是否同意过隐私协议
    private static boolean isCheckPrivacy;
    //之前版本号
    private static long  versionCode;
    //当前版本号
    private static long  currentVersionCode;

    public PrivicyHelper(Context act) {
        this.act =  act;
    }
    /**
     * 判断是否要弹隐私协议框
     * 1,未同意过隐私协议
     * 2,同意协议后，版本升级
     */
    public void check(){
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // The defaults 0L and false fix the types that this cast and the next one expect.
        versionCode = (long) SPUtil.get(act,SP_VERSION_CODE,0L);
        isCheckPrivacy = (boolean) SPUtil.get(act,SP_PRIVACY,false);
        // Example: stored 5 with consent and current 5 skips the dialog; an upgrade to 6 shows it
        // again even though consent was recorded.
        if (isCheckPrivacy && (versionCode ==currentVersionCode)){
            if (mConfirmClickListener!=null) mConfirmClickListener.onClick();
        }else {
            showPrivacy();
        }

    }
    /**
     * 点击取消回调
     */
    public PrivicyHelper  setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }
    /**
     * 点击确认回调
     */
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }
    /**
     * 点击消失回调接口
     */
    public interface OnSweetClickListener {
        void onClick();
    }
    /**
     * 隐私协议提示框
     */
    public void  showPrivacy(){
        // This is the form check calls when consent is missing or outdated.
        showPrivacy(true);
    }
    public void  showPrivacy(boolean isOutTouch){
        PrivacyDialog mDialog = new PrivacyDialog(act);
        TextView tips = mDialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView cancle = mDialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView valid = mDialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        mDialog.show();
        String text = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips"));
        String clickText1 =  act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips_key1"));
        String clickText2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips_key2"));
        // Both key phrases must occur in the tips text; a missing one gives index -1, which
        // setSpan rejects with an exception.
        int indexText1 = text.indexOf(clickText1);
        int indexText2 = text.indexOf(clickText2);
        SpannableString Sp = new SpannableString(text);
        // Each phrase gets three spans over the same range (colour, 18dp size and click);
        // EXCLUSIVE_INCLUSIVE makes text inserted at a range's end join its span.
        Sp.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(),"colorBlue"))),indexText1, indexText1 + clickText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Sp.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(),"colorBlue"))), indexText2, indexText2 + clickText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Sp.setSpan(new AbsoluteSizeSpan(18,true), indexText1, indexText1 + clickText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Sp.setSpan(new AbsoluteSizeSpan(18,true), indexText2, indexText2 + clickText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline so the links stand out only by colour.
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                GameManager.getInstance().openUserAgreement();
            }
        }, indexText1, indexText1 + clickText1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                GameManager.getInstance().openPrivacyPolicy();
            }
        }, indexText2, indexText2 + clickText2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The transparent highlight hides the tap highlight, and LinkMovementMethod is what lets
        // the ClickableSpans receive touches.
        tips.setHighlightColor(Color.TRANSPARENT);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(Sp);
        Display m = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int h = m.getHeight();
        int w = m.getWidth();//手机屏幕宽高获取
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        // On a 1080 by 1920 screen this gives a width of 864 and a y offset of -288.
        p.width = (int) (w * 0.8);
        p.y = -(int)(h * 0.15);
        mDialog.getWindow().setAttributes(p);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the stored flags untouched, so the next check shows the dialog
                // again.
                if (mCancelClickListener!=null)mCancelClickListener.onClick();
                mDialog.dismiss();
            }
        });
        valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener!=null)mConfirmClickListener.onClick();
                mDialog.dismiss();
                // Saves the currentVersionCode set by the last check call, so later checks under
                // the same version skip the dialog.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
    }
}
