/*
 * The openId is made at the first login and kept through logout, so every later login in the same
 * object answers the same id; updateUserInfo copies what setUserInfo has gathered and then writes
 * openid over any openid given there.
 */
package com.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

import app.ui.callback.ResponseData;
import app.ui.callback.ResultCallback;

/**
 * Stand-in for a social platform's sign-in plugin (platform type 1). It signs the player in
 * on this device with an account id it makes once, answers the user info it was given
 * (setUserInfo) with that id, and answers share, invite and customer service with what it was
 * asked. Nothing leaves the device.
 */
public class LocalSharePlatform extends SharePlatform {
    private static final String TAG = "LocalSharePlatform";
    public static final int TYPE = 1;

    private Context context;
    private String openId;
    private HashMap<String, String> account;
    private HashMap<String, String> userInfo;
    private final HashMap<String, String> givenUserInfo = new HashMap<>();

    @Override
    public void init(Activity activity, Runnable onReady) {
        context = activity.getApplicationContext();
        onReady.run();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isInited() {
        return context != null;
    }

    @Override
    public boolean isSupport() {
        return isInited();
    }

    @Override
    public boolean isLogined() {
        return account != null;
    }

    @Override
    public void login(ResultCallback callback) {
        login(0, callback);
    }

    @Override
    public void login(int loginType, ResultCallback callback) {
        if (openId == null) {
            openId = UUID.randomUUID().toString();
        }
        account = new HashMap<>();
        account.put("openid", openId);
        account.put("login_type", String.valueOf(loginType));
        Log.i(TAG, "signed in " + openId);
        callback.onResult(new ResponseData(account));
    }

    @Override
    public void logout() {
        account = null;
        userInfo = null;
    }

    @Override
    public ResponseData getLoginResult() {
        return account == null ? null : new ResponseData(account);
    }

    @Override
    public ResponseData getUserInfo() {
        return userInfo == null ? null : new ResponseData(userInfo);
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        if (account == null) {
            callback.onResult(null);
            return;
        }
        userInfo = new HashMap<>(givenUserInfo);
        userInfo.put("openid", openId);
        callback.onResult(new ResponseData(userInfo));
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int filter) {
        updateUserInfo(callback);
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        givenUserInfo.putAll(info);
    }

    @Override
    public void share(HashMap<String, String> params, ResultCallback callback) {
        Log.i(TAG, "shared " + params);
        callback.onResult(new ResponseData(params));
    }

    @Override
    public void invite(HashMap<String, String> params, ResultCallback callback) {
        Log.i(TAG, "invited " + params);
        callback.onResult(new ResponseData(params));
    }

    @Override
    public boolean inviteEnable() {
        return isLogined();
    }

    @Override
    public void openWxCustomer(String id, String url, ResultCallback callback) {
        HashMap<String, String> answer = new HashMap<>();
        answer.put("id", id);
        answer.put("url", url);
        callback.onResult(new ResponseData(answer));
    }

    @Override
    public void launchMiniProgram(String path, String userName) {
        Log.i(TAG, "mini program " + userName + " opened at " + path);
    }

    @Override
    public void openApplication() {
        Log.i(TAG, "platform app opened");
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String rational, ResultCallback callback) {
        HashMap<String, String> answer = new HashMap<>();
        for (String permission : permissions) {
            boolean granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            answer.put(permission, String.valueOf(granted));
        }
        callback.onResult(new ResponseData(answer));
    }
}
