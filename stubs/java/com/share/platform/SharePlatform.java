package com.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.ui.callback.ResponseData;
import app.ui.callback.ResultCallback;

/**
 * Stand-in for the social-platform plugin API: the base class of a platform plugin (sign-in,
 * user info, sharing). A plugin has a public no-argument constructor; the app names its class
 * in an asset file and hands it the activity's lifecycle, which a plugin may ignore.
 */
public abstract class SharePlatform {

    /** Gets the plugin ready on the activity and runs onReady when it is. */
    public abstract void init(Activity activity, Runnable onReady);

    /** The platform this plugin serves (1 to 4). */
    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isSupport();

    public abstract boolean isLogined();

    public abstract void login(ResultCallback callback);

    public abstract void login(int loginType, ResultCallback callback);

    public abstract void logout();

    /** The answer of the last login; null when not logged in. */
    public abstract ResponseData getLoginResult();

    /** The user info last fetched; null when there is none. */
    public abstract ResponseData getUserInfo();

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback, int filter);

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void share(HashMap<String, String> params, ResultCallback callback);

    public abstract void invite(HashMap<String, String> params, ResultCallback callback);

    public abstract boolean inviteEnable();

    public abstract void openWxCustomer(String id, String url, ResultCallback callback);

    public abstract void launchMiniProgram(String path, String userName);

    public abstract void openApplication();

    public abstract void askPeopleForSomething(int requestCode, String[] permissions, String title, String rational, ResultCallback callback);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
