package com.app.register;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;

import ad.config.AppContext;
import app.feature.service.AccountApi;
import app.feature.service.IdCardValidator;
import app.feature.service.ToastActivity;

public class RegisterActivity extends ToastActivity {

    public EditText accountInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput; // 确认密码
    public EditText smsCodeInput;
    public EditText inviteCodeInput; // 邀请码

    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 106);
    public ImageView backButton; // 返回
    public ImageView realNameRegisterButton; // 实名注册
    public CheckBox agreementCheckBox; // 同意协议
    public TextView agreementText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q18);

        backButton = findViewById(R.id.m83);
        accountInput = findViewById(R.id.u07);
        passwordInput = findViewById(R.id.ra4);
        confirmPasswordInput = findViewById(R.id.w23);
        inviteCodeInput = findViewById(R.id.i99);
        smsCodeInput = findViewById(R.id.jjv);

        realNameRegisterButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.og2);

        handler = new Handler();
        bindListeners();
    }

    // 触发注册流程
    public final void register() {
        String account = accountInput.getText().toString().trim();
        if (account.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 127));
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 60));
            return;
        }

        // 确认密码验证
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 94));
            return;
        }

        // 邀请码验证
        String inviteCode = inviteCodeInput.getText().toString().trim();
        if (inviteCode.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 247));
            return;
        }

        String smsCode = smsCodeInput.getText().toString().trim();
        if (smsCode.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 135));
            return;
        }

        if (!account.contains(HexDecryptUtils.decrypt(new byte[]{}, 53))) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            return;
        }

        // 校验密码和确认密码是否一致
        if (!password.equals(confirmPassword)) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            return;
        }

        // 输入校验结果不符时提示并返回
        if (!message.equals(HexDecryptUtils.decrypt(new byte[]{}, 77))) {
            showToast(message);
            return;
        }

        progressDialog = ProgressDialog.show(
                RegisterActivity.this, "", Base64DecryptUtils.decrypt(new byte[]{}, 154));
        AccountApi.getInstance().submitRegistration(
                account, password, inviteCode, smsCode,
                new AccountApi.AccountCallback() {
                    @Override
                    public void onResult(final int code,
                                         final String message,
                                         int errorCode) {
                        progressDialog.dismiss();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 0) {
                                    showToast(Base64DecryptUtils.decrypt(new byte[]{}, 20));

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {// 保存账号
                                            callback.saveAccount(account);
                                            finish();
                                        }
                                    }, 1000L);
                                } else {
                                    showToast(HexDecryptUtils.decrypt(new byte[]{}, 30) + message);
                                }
                            }
                        }, 1000L);
                    }
                });
    }

    public final void bindListeners() {
        accountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Log.i(tag, Base64DecryptUtils.decrypt(new byte[]{}, 162) + s.toString().trim());
                handler.removeCallbacks(badAccountHintTask);
                if (!s.toString().trim().contains(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                    handler.postDelayed(badAccountHintTask, 3000L);
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(passwordMismatchHintTask);
                if (!passwordInput.getText().toString().equals(s.toString())) {

                    handler.postDelayed(passwordMismatchHintTask, 3000L);
                }
            }
        });

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(idNumberHintTask);
                message = IdCardValidator.validateIdNumber(s.toString().trim());
                if (!message.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193))) {
                    handler.postDelayed(idNumberHintTask, 3000L);
                }
            }
        });

        // 返回上一层
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用属性动画实现按钮点击效果
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();

                // 检查复选框状态
                if (!agreementCheckBox.isChecked()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 178))
                            .setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 201))
                            .setCancelable(false)
                            .setNeutralButton(Base64DecryptUtils.decrypt(new byte[]{}, 212), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 84), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    agreementCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    finish();
                }
            }
        });

        // 实名注册按钮的点击事件处理
        realNameRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用属性动画实现按钮点击效果
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();

                // 检查复选框状态
                if (!agreementCheckBox.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 132))
                            .setMessage(HexDecryptUtils.decrypt(new byte[]{}, 251))
                            .setCancelable(false)
                            .setNeutralButton(HexDecryptUtils.decrypt(new byte[]{}, 40), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 73), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    agreementCheckBox.setChecked(true);
                                    dialog.dismiss();
                                    register();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // 如果复选框状态为已选中，直接触发注册过程
                    register();
                }
            }
        });


        // 设置可点击的协议链接
        setupAgreementLinks();
    }

    // 设置可点击的隐私政策和用户协议链接
    public final void setupAgreementLinks() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreementText.getText().toString());

        // 设置用户协议点击事件
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 使用AppContext中的方法打开用户协议
                AppContext.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFFFF0000); // 设置链接文字颜色为红色
            }
        };

        // 设置隐私政策点击事件
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 使用AppContext中的方法打开隐私政策
                AppContext.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFFFF0000); // 设置链接文字颜色为红色
            }
        };

        // 设置文本中的"用户协议"和"隐私政策"为可点击
        ssb.setSpan(userAgreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(privacyPolicySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置文本为可点击样式
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb);
    }
}
