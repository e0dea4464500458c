/*
 * Handles the login result for LoginWithTypeTask. It does the same as LoginCallback: it gives the
 * ResponseData a fresh HashMap through setExtras and posts an Event built from 0 and true, so a
 * non-null result is expected.
 */
package com.torletor.agent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.launch.screen.Event;
import app.ui.callback.ResponseData;
import app.ui.callback.ResultCallback;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ResponseData responseData) {
        HashMap<String, String> paramsMap = new HashMap<>();
        responseData.setExtras(paramsMap);
        EventBus.getDefault().post(new Event(0, true));
    }
}
